/*
 * Picks a save-file DAO class by version string and instantiates it. The candidate classes come
 * from configTargetClasses. With no version or an empty one, the GdVersion value of the last
 * candidate is used, and GdVersionUtil.findClass chooses the matching class.
 */
package option.gad.core.dao;

import com.kt.util.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

import option.gad.core.annotation.GdVersion;
import option.gad.core.inject.GdInstanceFactory;
import option.gad.core.util.GdVersionUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class GdAbstractSaveFileDaoFactory<DAO, PER, DOC> implements GdSaveFileDaoFactory<DAO, PER, DOC> {
	private static Log log = LogFactory.getLog(GdAbstractSaveFileDaoFactory.class);

	protected GdAbstractSaveFileDaoFactory() {
	}

	public DAO create() {
		String saveDataVersion = configDefaultVersion();
		return createByVersion(saveDataVersion);
	}

	public DAO createByPersistent(PER data) {
		// Always throws here unless a subclass overrides it.
		throw new UnsupportedOperationException();
	}

	public DAO createByDocument(DOC data) {
		String saveDataVersion = getVersion(data);
		return createByVersion(saveDataVersion);
	}

	public DAO createByVersion(String saveFileVersion) {
		return createInstance(saveFileVersion);
	}

	/**
	 * saveFileVersionからDAOインスタンスを生成する。
	 *
	 * @param saveFileVersion セーブファイルバージョン
	 * @return DAOインスタンス
	 */
	@SuppressWarnings("unchecked")
	protected DAO createInstance(String saveFileVersion) {
		log.debug("saveFileVersion[" + saveFileVersion + "]");

		if(StringUtil.isEmpty(saveFileVersion)) {
			saveFileVersion = configDefaultVersion();
		}

		Collection<Class<?>> daoClazzes = configTargetClasses();

		Class<?> classObj = GdVersionUtil.findClass(daoClazzes, saveFileVersion);
		if (classObj == null) {
			// When no candidate matches, the IllegalStateException names the requested version.
			throw new IllegalStateException(saveFileVersion + " not found.");
		}

		return (DAO) GdInstanceFactory.getInstance().getInstance(classObj);
	}

	protected abstract Collection<Class<?>> configTargetClasses();

	protected String configDefaultVersion() {
		LinkedList<Class<?>> daoClassList = new LinkedList<Class<?>>(configTargetClasses());
		// The last class in the configured order is the default; an empty collection makes getLast
		// throw NoSuchElementException, and a missing or empty GdVersion gives "Unknown".
		Class<?> lastDaoClass = daoClassList.getLast();
		GdVersion lastDaoAnnotation = lastDaoClass.getAnnotation(GdVersion.class);
		return StringUtil.emptyToDefault(lastDaoAnnotation == null ? "" : lastDaoAnnotation.value(), "Unknown");
	}

	/**
	 * ドキュメントのバージョンを取得する。
	 *
	 * @param doc ドキュメント
	 * @return バージョン
	 */
	protected abstract String getVersion(DOC doc);
}
