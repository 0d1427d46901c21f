/*
 * Converts between objects and strings, field by field in ClassInfo order (superclass fields
 * first). createStrings renders every instance field. createStruct fills only annotated fields,
 * taking one value each in turn. setValue parses a single string into the type of one field.
 */
package option.gad.core.util;

import com.kt.util.StringUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.ClassUtils;

/**
 * 構造体(フィールドを持つオブジェクト)と文字列を変換する。
 */
public class StructUtil {
	/**
	 * @param obj オブジェクト
	 * @return フィールドの値を文字列にした配列(nullはnull)
	 */
	public static String[] createStrings(Object obj) {
		Collection<Field> fields = ReflectUtil.getFields(obj);
		// One slot per instance field, annotated or not; a null field leaves its slot null.
		String[] result = new String[fields.size()];
		int pos = 0;
		for(Field field : fields) {
			Object value = ReflectUtil.getFieldValue(obj, field.getName());
			if(value != null) {
				result[pos] = value.toString();
			}
			pos++;
		}
		return result;
	}

	/**
	 * propertyが付いたフィールドに値を列の順に設定したインスタンスを生成する。
	 *
	 * @param type 生成するクラス
	 * @param values 値
	 * @param property 値を設定するフィールドのアノテーション
	 * @return 生成したインスタンス
	 */
	@SuppressWarnings("unchecked")
	public static <T> T createStruct(Class<?> type, Collection<String> values, Class<? extends Annotation> property) {
		Object result = ReflectUtil.newInstance(type);
		Iterator<String> valueIterator = values.iterator();
		for(Field field : ReflectUtil.getFields(result)) {
			// Only annotated fields consume values, so unannotated fields do not shift columns.
			// For Item, the values "A01","薬草","10" set code, name and price 10. Extra values are
			// ignored, and missing ones leave the remaining fields untouched.
			if(field.getAnnotation(property) != null && valueIterator.hasNext()) {
				setValue(result, field, valueIterator.next());
			}
		}
		return (T) result;
	}

	/**
	 * 文字列をフィールドの型(String、プリミティブとそのラッパー)に変換して設定する。
	 * String以外で値が空の場合は設定しない。
	 *
	 * @param obj オブジェクト
	 * @param field フィールド
	 * @param value 値
	 */
	public static void setValue(Object obj, Field field, String value) {
		// A primitive field type becomes its wrapper, so an int field is parsed with
		// Integer.valueOf and unboxed by field.set.
		Class<?> type = ClassUtils.primitiveToWrapper(field.getType());
		try {
			if(type == String.class) {
				// Strings are stored exactly as given, empty included.
				field.set(obj, value);
			}
			else if(StringUtil.isEmpty(value)) {
				// An empty value for a non-String field leaves it unchanged: an Integer price
				// stays null, an int level stays 0.
				return;
			}
			else if(type == Character.class) {
				// Only the first character is kept, so "xy" becomes 'x'.
				field.set(obj, value.charAt(0));
			}
			else {
				// Other types are parsed by their static valueOf(String), for example
				// Integer.valueOf("25"). An unparsable string or a type without valueOf ends in a
				// RuntimeException wrapping the reflection error.
				field.set(obj, type.getMethod("valueOf", String.class).invoke(null, value));
			}
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
}
