package option.gad.core.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CSVのDaoが扱うエンティティー
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GdDao {
	/**
	 * @return エンティティークラス
	 */
	Class<?> entity();
}
