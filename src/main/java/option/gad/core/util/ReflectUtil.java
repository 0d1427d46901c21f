package option.gad.core.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collection;

/**
 * リフレクションユーティリティ
 */
public class ReflectUtil {
	/**
	 * @param obj オブジェクト
	 * @return オブジェクトのクラスのインスタンスフィールド一覧
	 */
	public static Collection<Field> getFields(Object obj) {
		// Uses the runtime class and the cached ClassInfo, so superclass fields are included.
		return ClassInfoManager.getInstance().getClassInfo(obj.getClass()).getFields();
	}

	/**
	 * @param obj オブジェクト
	 * @param fieldName フィールド名
	 * @return フィールドの値
	 */
	public static Object getFieldValue(Object obj, String fieldName) {
		try {
			return getField(obj, fieldName).get(obj);
		}
		catch(IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param obj オブジェクト
	 * @param fieldName フィールド名
	 * @param value 設定する値
	 */
	public static void setFieldValue(Object obj, String fieldName, Object value) {
		try {
			getField(obj, fieldName).set(obj, value);
		}
		catch(IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field getField(Object obj, String fieldName) {
		// Linear search by name; when a subclass declares a field with the same name as a
		// superclass field, the superclass field comes first and wins.
		for(Field field : getFields(obj)) {
			if(field.getName().equals(fieldName)) {
				return field;
			}
		}
		throw new IllegalArgumentException(fieldName + " is not defined in " + obj.getClass().getName() + ".");
	}

	/**
	 * @param className クラス名
	 * @return クラス、存在しない場合null
	 */
	public static Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * @param className クラス名
	 * @return 引数なしコンストラクタで生成したインスタンス
	 */
	public static Object newInstance(String className) {
		// An unknown class name gives null from getClass, which fails inside newInstance and
		// surfaces as a RuntimeException.
		return newInstance(getClass(className));
	}

	/**
	 * @param clazz クラス
	 * @return 引数なしコンストラクタ(protected等も可)で生成したインスタンス
	 */
	public static <T> T newInstance(Class<T> clazz) {
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			// Allows private and protected constructors; a class without a no-arg constructor
			// fails with a RuntimeException.
			constructor.setAccessible(true);
			return constructor.newInstance();
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
}
