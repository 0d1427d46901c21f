/*
 * Collects a class's instance fields once, superclass fields first, and makes them accessible for
 * the reflection helpers. The constructor is package-private, so ClassInfoManager is the one place
 * that builds and caches these objects.
 */
package option.gad.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * クラスの情報
 */
public class ClassInfo {
	private Class<?> mType = null;

	private List<Field> mFieldList = new ArrayList<Field>();

	/**
	 * @param type クラス
	 */
	ClassInfo(Class<?> type) {
		mType = type;
		addFields(type);
	}

	private void addFields(Class<?> clazz) {
		if(clazz == null) {
			return;
		}
		// Recursing first puts inherited fields ahead of the class's own fields; the recursion
		// stops at the null superclass above Object.
		addFields(clazz.getSuperclass());
		for(Field field : clazz.getDeclaredFields()) {
			// Static fields and compiler-added synthetic fields are left out, so only real
			// per-instance state is listed.
			if(Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			try {
				field.setAccessible(true);
			}
			catch(RuntimeException e) {
				// JDKのクラスなど、公開されていないモジュールのフィールドはそのまま
			}
			// The field is listed even when setAccessible was refused; reading or writing it may
			// then fail later.
			mFieldList.add(field);
		}
	}

	/**
	 * @return クラス
	 */
	public Class<?> getType() {
		return mType;
	}

	/**
	 * @return インスタンスフィールド一覧(スーパークラスから宣言順)
	 */
	public Collection<Field> getFields() {
		// Returns the cached list itself, not a copy.
		return mFieldList;
	}
}
