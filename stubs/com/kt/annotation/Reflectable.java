// 外部ライブラリ com.kt のスタンドイン (どのレジストリにもないため、呼ばれるメンバーのみ実装)
package com.kt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * リフレクションで扱う型とフィールドに付ける名前
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD })
public @interface Reflectable {
	/**
	 * @return 名前
	 */
	String name() default "";
}
