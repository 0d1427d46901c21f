/*
 * Creates objects through their no-arg constructor and fills each @GdInject field, including
 * inherited ones, with an object of the field's declared type. That object is built by this same
 * method, so injection recurses. One shared instance serves all callers.
 */
package option.gad.core.inject;

import java.lang.reflect.Field;

import option.gad.core.util.ReflectUtil;

/**
 * GdInjectが付いたフィールドを設定したインスタンスを生成する。
 */
public class GdInstanceFactory {
	private static final GdInstanceFactory INSTANCE = new GdInstanceFactory();

	/**
	 * @return インスタンス
	 */
	public static GdInstanceFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * 引数なしコンストラクタで生成し、GdInjectが付いたフィールド(スーパークラスも含む)にその型のインスタンスを設定する。
	 *
	 * @param clazz 生成するクラス
	 * @return 生成したインスタンス
	 */
	public <T> T getInstance(Class<T> clazz) {
		T instance = ReflectUtil.newInstance(clazz);
		for(Field field : ReflectUtil.getFields(instance)) {
			if(field.getAnnotation(GdInject.class) != null) {
				// Each injected field gets its own new object, so the field's declared type needs
				// a no-arg constructor.
				ReflectUtil.setFieldValue(instance, field.getName(), getInstance(field.getType()));
			}
		}
		return instance;
	}
}
