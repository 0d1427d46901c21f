package option.gad.core.dao;

import com.kt.annotation.Reflectable;
import com.kt.util.StringUtil;
import com.kt.util.tree.ObjectFolder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import option.gad.core.annotation.GdPrefix;
import option.gad.core.annotation.GdProperty;
import option.gad.core.annotation.GdVersion;
import option.gad.core.util.ObjectFolderUtil;
import option.gad.core.util.ObjectNodeUtil;
import option.gad.core.util.ReflectUtil;

import org.apache.commons.lang.math.NumberUtils;

public abstract class GdAbstractSaveFileDao<IN, OUT, DOC> implements GdSaveFileDao<IN, OUT, DOC> {
	protected ArrayList<String> mMessageList = new ArrayList<String>();

	/**
	 * コンストラクタ
	 */
	protected GdAbstractSaveFileDao() {
	}

	/**
	 * [概要] フォルダー
	 * [説明] fieldName要素をフォルダに変換する。dataがnullの場合は何もしない。
	 *
	 * @param folder ObjectFolder
	 * @param fieldName String
	 * @param data Object
	 */
	protected <T> void saveFolder(ObjectFolder folder, String fieldName, T data) {
		if(data == null) {
			return;
		}
		folder.addChild(ObjectFolderUtil.createFolder(data, fieldName, GdProperty.class));
	}

	/**
	 * [概要] フォルダー
	 * [説明] フィールドの値が列として存在する場合に使用する。
	 *
	 * @param folder ObjectFolder
	 * @param fieldName String
	 * @param rowLabel String
	 * @param dataList Collection<T>
	 */
	protected <T> void saveFolders(ObjectFolder folder, String fieldName, String rowLabel, Collection<T> dataList) {
		// Nothing is added for a null or empty list, so on load the folder is absent.
		if(dataList == null || dataList.isEmpty()) {
			return;
		}
		ObjectFolder dataListFolder = ObjectFolderUtil.createFolder(dataList, fieldName, GdProperty.class);
		for(Object data : dataList) {
			ObjectFolder row = ObjectFolderUtil.createFolder(data, rowLabel, GdProperty.class);
			dataListFolder.addChild(row, true);
		}
		folder.addChild(dataListFolder);
	}

	/**
	 * コンフィグ ロードリスト
	 *
	 * @return Class<?>[] クラス一覧
	 */
	protected abstract Class<?>[] configLoadClasses();

	/**
	 * 対象クラスを検索する。
	 *
	 * @param baseName String
	 * @param loopStart int
	 * @return Class<?>
	 */
	protected Class<?> findClass(String baseName, int loopStart) {
		// loopStart 0 searches for baseName itself, and n > 0 searches for baseName + "V" + n. For
		// example, ("Unit", 2) looks for "UnitV2", or "GdUnitV2" when @GdPrefix is "Gd".
		String suffixBase = "";
		if (loopStart == 0) {
			suffixBase = baseName;
		}
		else {
			String suffix = "V" + loopStart;
			suffixBase = baseName + suffix;
		}

		Class<?> result = null;
		Class<?>[] classes = configLoadClasses();
		for (Class<?> clazz : classes) {
			Reflectable reflect = clazz.getAnnotation(Reflectable.class);
			// Every class from configLoadClasses must carry @Reflectable. The assert only runs
			// with -ea; otherwise reflect.name() throws NullPointerException.
			assert(reflect != null) : "Reflectable not found from " + clazz.getSimpleName() + ".";

			GdPrefix prefix = clazz.getAnnotation(GdPrefix.class);

			String namespace = reflect.name();
			String searchName = suffixBase;
			if (prefix != null) {
				String searchPrefix = prefix.name();
				searchName = searchPrefix + suffixBase;
			}

			if (loopStart == 0 && baseName.equals(namespace)) {
				result = clazz;
				break;
			}

			if (suffixBase.equals(namespace)) {
				result = clazz;
				break;
			}

			if (searchName.equals(namespace)) {
				result = clazz;
				break;
			}
		}

		assert(StringUtil.isEmpty(baseName) == false) : "clazzName is empty.";

		// The fallback looks up the unsuffixed baseName, so a search for a version above 0 can
		// still return the base class.
		if (result == null) {
			result = ReflectUtil.getClass(baseName);
		}

		return result;
	}

	/**
	 * [概要] フォルダー
	 * [説明] フィールドが単一の場合。
	 *
	 * @param folder ObjectFolder
	 * @param fieldName String
	 * @return Class //< T > T
	 */
	protected <T> T loadFolder(ObjectFolder folder, String fieldName) {
		return loadFolder(folder, fieldName, "");
	}

	/**
	 * [概要] フォルダー
	 * [説明] デフォルト型をクラスで指定する場合。
	 *
	 * @param folder ObjectFolder
	 * @param fieldName String
	 * @param defaultType Class<?>
	 * @return Class //< T > T
	 */
	protected <T> T loadFolder(ObjectFolder folder, String fieldName, Class<?> defaultType) {
		Reflectable reflect = defaultType.getAnnotation(Reflectable.class);
		assert(reflect != null) : "Reflectable not found from " + defaultType.getSimpleName() + ".";
		return loadFolder(folder, fieldName, reflect.name());
	}

	/**
	 * フォルダーのロードを行う。
	 *
	 * @param folder ObjectFolder
	 * @param fieldName フィールド名
	 * @param defaultType デフォルト型名
	 * @return T
	 */
	protected <T> T loadFolder(ObjectFolder folder, String fieldName, String defaultType) {
		Collection<ObjectFolder> objectFolderList = ObjectFolderUtil.findChildFolders(folder, fieldName);
		// Zero matches and several matches both return null.
		if(objectFolderList.size() != 1) {
			return null;
		}

		ObjectFolder child = objectFolderList.iterator().next();

		return createObject(child, fieldName, defaultType);
	}

	/**
	 * [概要] フォルダー
	 * [説明] フィールドが列となっている場合。
	 *
	 * @param folder ObjectFolder
	 * @param fieldName String
	 * @param rowLabel String
	 * @return Collection<Class //< T > T>
	 */
	protected <T> Collection<T> loadFolders(ObjectFolder folder, String fieldName, String rowLabel) {
		return loadFolders(folder, fieldName, rowLabel, "");
	}

	/**
	 * [概要] フォルダー
	 * [説明] フィールドが列となっている場合。
	 *
	 * @param folder ObjectFolder
	 * @param fieldName String
	 * @param rowLabel String
	 * @param defaultType Class<?>
	 * @return Collection&lt;Class //< T > T&gt;
	 */
	protected <T> Collection<T> loadFolders(ObjectFolder folder, String fieldName, String rowLabel, Class<?> defaultType) {
		Reflectable reflect = defaultType.getAnnotation(Reflectable.class);
		assert(reflect != null) : "Reflectable not found from " + defaultType.getSimpleName() + ".";
		return loadFolders(folder, fieldName, rowLabel, reflect.name());
	}

	/**
	 * 列となっているフィールドのフォルダーをロードする。
	 *
	 * @param folder ObjectFolder
	 * @param fieldName String
	 * @param rowLabel String
	 * @param defaultType String
	 * @return Collection //< T > T
	 */
	@SuppressWarnings("unchecked")
	protected <T> Collection<T> loadFolders(ObjectFolder folder, String fieldName, String rowLabel, String defaultType) {
		Collection<ObjectFolder> dataListFolderList = ObjectFolderUtil.findChildFolders(folder, fieldName);
		if(dataListFolderList.size() != 1) {
			return null;
		}

		ObjectFolder dataListFolder = dataListFolderList.iterator().next();

		// The list folder's "type" node names the collection class, defaulting to ArrayList. It
		// must be a Collection that ReflectUtil can instantiate.
		String clazzName = ObjectNodeUtil.toString(dataListFolder.getNode("type"));
		if(StringUtil.isEmpty(clazzName)) {
			clazzName = ArrayList.class.getName();
		}

		Class<?> collectionClazz = ReflectUtil.getClass(clazzName);
		if(collectionClazz == null || Collection.class.isAssignableFrom(collectionClazz) == false) {
			throw new IllegalStateException("'" + clazzName + "' is not a collection type.");
		}

		Collection<T> result = (Collection<T>) ReflectUtil.newInstance(clazzName);

		Collection<ObjectFolder> rowFolders = ObjectFolderUtil.findChildFolders(dataListFolder, rowLabel);
		for(ObjectFolder rowFolder : rowFolders) {
			T data = createObject(rowFolder, fieldName, defaultType);

			result.add(data);
		}

		return result;
	}

	/**
	 * [概要] フォルダー
	 * [説明] フォルダーの内容からオブジェクトを生成する。
	 *
	 * @param childFolder ObjectFolder
	 * @param fieldName String
	 * @param defaultType String
	 * @return Class //< T > T
	 */
	@SuppressWarnings("unchecked")
	protected <T> T createObject(ObjectFolder childFolder, String fieldName, String defaultType) {
		// An element's own "type" node takes priority over defaultType. If both are empty, loading
		// fails.
		String baseName = ObjectNodeUtil.toString(childFolder.getNode("type"));

		if(StringUtil.isEmpty(baseName)) {
			baseName = defaultType;
		}

		if(StringUtil.isEmpty(baseName)) {
			throw new IllegalStateException("type not found from '" + fieldName + "' node.");
		}

		Class<?> clazz = null;
		// Versions are tried from highest to 0, and the first class found wins. Exceptions from
		// findClass only move the search to the next version.
		int version = getDaoVersion();
		// 新しいバージョンから順にクラスを検索する
		for (int loop = version; loop >= 0; loop--) {
			try {
				if(loop >= 0) {
					clazz = findClass(baseName, loop);
					if (clazz == null) {
						continue;
					}
				}

				break;
			}
			catch(Exception e) {
				continue;
			}
		}
		// If no version matched, defaultType is looked up without a version suffix.
		if(clazz == null) {
			if (StringUtil.isEmpty(defaultType)) {
				throw new IllegalStateException("default-type not found.");
			}
			clazz = findClass(defaultType, 0);
		}

		if(clazz == null) {
			throw new IllegalStateException("class not found from '" + baseName + "' type.");
		}

		return (T) ObjectFolderUtil.createObject(clazz, childFolder, GdProperty.class);
	}

	/**
	 * GdDaoのバージョンを取得する。
	 *
	 * @return バージョン
	 */
	protected int getDaoVersion() {
		GdVersion ann = getClass().getAnnotation(GdVersion.class);
		String version = "";
		if(ann != null) {
			// Dots are removed before parsing, so "1.2" gives 12 and "1.10" gives 110. The search
			// in createObject then tries that many versions plus one. A missing or non-numeric
			// value gives 0.
			version = ann.value().replaceAll("\\.", "");
		}
		return NumberUtils.toInt(version, 0);
	}

	public String getSaveDataVersion() {
		GdVersion verAnnotation = getClass().getAnnotation(GdVersion.class);
		// A missing or empty @GdVersion value reports "Unknown".
		return StringUtil.emptyToDefault(verAnnotation == null ? "" : verAnnotation.value(), "Unknown");
	}

	/**
	 * ビルド番号を取得する。
	 *
	 * @return Integer ビルド番号
	 */
	protected Integer getBuildNumber() {
		String buildNumber = "0";
		// A missing resource or property yields 0, and read errors are ignored. A non-numeric
		// build.number still throws NumberFormatException from parseInt.
		try (InputStream is = getClass().getClassLoader().getResourceAsStream("buildnumber.properties")) {
			Properties properties = new Properties();
			properties.load(is);

			buildNumber = properties.getProperty("build.number", buildNumber);
		}
		catch (Exception e) {
		}
		return Integer.parseInt(buildNumber);
	}

	public List<String> getMessageList() {
		// This returns the live list, so callers' changes affect this DAO.
		return mMessageList;
	}
}
