package option.gad.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CSV出力時の列の囲み文字
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GdQuote {
	/**
	 * @return 囲み文字を付けるか
	 */
	boolean add() default true;

	/**
	 * @return 囲み文字
	 */
	char type() default '"';
}
