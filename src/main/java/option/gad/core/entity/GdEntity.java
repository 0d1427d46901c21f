package option.gad.core.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CSVのエンティティー
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GdEntity {
	/**
	 * @return リソース名
	 */
	String name();

	/**
	 * @return CSVの1行目がヘッダーか
	 */
	boolean head() default true;
}
