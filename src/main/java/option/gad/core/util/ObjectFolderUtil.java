/*
 * Converts between objects and ObjectFolder trees. createFolder writes a "type" node plus one
 * string node for each non-null field that carries the given annotation. createObject reads those
 * nodes back by field name and parses them with StructUtil.setValue. findChildFolders selects
 * child folders by exact name.
 */
package option.gad.core.util;

import com.kt.annotation.Reflectable;
import com.kt.util.StringUtil;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

/**
 * オブジェクトとObjectFolderを変換する。
 */
public class ObjectFolderUtil {
	/**
	 * 型名("type"ノード)と、propertyが付いたnullでないフィールドのノードを持つフォルダーを作成する。
	 *
	 * @param data オブジェクト
	 * @param name フォルダー名
	 * @param property 保存するフィールドのアノテーション
	 * @return フォルダー
	 */
	public static ObjectFolder createFolder(Object data, String name, Class<? extends Annotation> property) {
		ObjectFolder folder = new ObjectFolder(name);
		Reflectable reflect = data.getClass().getAnnotation(Reflectable.class);
		String reflectName = null;
		if(reflect != null) {
			reflectName = reflect.name();
		}
		// The type node holds the @Reflectable name when one is given, with the fully qualified
		// class name passed as the fallback.
		folder.addNode(new ObjectNode("type", StringUtil.emptyToDefault(reflectName, data.getClass().getName())));
		for(Field field : ReflectUtil.getFields(data)) {
			// Only annotated fields are written; for example Player.memo has no @GdProperty, and
			// the save-file test expects it to load as null.
			if(field.getAnnotation(property) == null) {
				continue;
			}
			Object value = ReflectUtil.getFieldValue(data, field.getName());
			// Null values are left out, so on load the field keeps whatever the no-arg constructor
			// gave it; an Item with no name loads as "A01:null:10".
			if(value != null) {
				// Values are stored as toString text, so they only come back if setValue can parse
				// them: String, primitives and their wrappers.
				folder.addNode(new ObjectNode(field.getName(), value.toString()));
			}
		}
		return folder;
	}

	/**
	 * @param folder フォルダー
	 * @param name 子フォルダー名
	 * @return nameの子フォルダー一覧
	 */
	public static Collection<ObjectFolder> findChildFolders(ObjectFolder folder, String name) {
		Collection<ObjectFolder> result = new ArrayList<ObjectFolder>();
		for(ObjectFolder child : folder.getChildren()) {
			// Matching is exact; with no match the result is an empty list, never null.
			if(child.getName().equals(name)) {
				result.add(child);
			}
		}
		return result;
	}

	/**
	 * propertyが付いたフィールドにノードの値を設定したインスタンスを生成する。
	 *
	 * @param clazz 生成するクラス
	 * @param folder フォルダー
	 * @param property 値を設定するフィールドのアノテーション
	 * @return 生成したインスタンス
	 */
	public static Object createObject(Class<?> clazz, ObjectFolder folder, Class<? extends Annotation> property) {
		Object result = ReflectUtil.newInstance(clazz);
		for(Field field : ReflectUtil.getFields(result)) {
			ObjectNode node = folder.getNode(field.getName());
			// Nodes with no matching annotated field, such as "type", are ignored; annotated
			// fields with no node keep their constructor value.
			if(field.getAnnotation(property) != null && node != null) {
				StructUtil.setValue(result, field, node.getValue());
			}
		}
		return result;
	}
}
