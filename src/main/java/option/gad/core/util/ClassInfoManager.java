/*
 * Keeps one ClassInfo per class for the whole process, built on first request. The method is
 * synchronized, so concurrent callers share a single entry per class.
 */
package option.gad.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassInfoを生成し保持する。
 */
public class ClassInfoManager {
	private static final ClassInfoManager INSTANCE = new ClassInfoManager();

	private Map<Class<?>, ClassInfo> mClassInfoMap = new HashMap<Class<?>, ClassInfo>();

	/**
	 * @return インスタンス
	 */
	public static ClassInfoManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @param clazz クラス
	 * @return クラスの情報
	 */
	public synchronized ClassInfo getClassInfo(Class<?> clazz) {
		ClassInfo classInfo = mClassInfoMap.get(clazz);
		if(classInfo == null) {
			// Entries are never removed, so each class is scanned at most once.
			classInfo = new ClassInfo(clazz);
			mClassInfoMap.put(clazz, classInfo);
		}
		return classInfo;
	}
}
