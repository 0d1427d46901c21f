/*
 * Scans a collection in iteration order and returns the first class whose @GdVersion value equals
 * the given version, or null when none matches.
 */
package option.gad.core.util;

import java.util.Collection;

import option.gad.core.annotation.GdVersion;

/**
 * GdVersionユーティリティ
 */
public class GdVersionUtil {
	/**
	 * @param classes クラス一覧
	 * @param version バージョン
	 * @return GdVersionがversionと等しいクラス、ない場合null
	 */
	public static Class<?> findClass(Collection<Class<?>> classes, String version) {
		for(Class<?> clazz : classes) {
			GdVersion annotation = clazz.getAnnotation(GdVersion.class);
			// Classes without the annotation are skipped; a null version never matches, since
			// equals(null) is false.
			if(annotation != null && annotation.value().equals(version)) {
				return clazz;
			}
		}
		return null;
	}
}
