package option.gad.core.dao;

/**
 * バージョンに合うセーブファイルDaoを生成するファクトリー
 *
 * @param <DAO> Dao
 * @param <PER> 永続データ
 * @param <DOC> ドキュメント
 */
public interface GdSaveFileDaoFactory<DAO, PER, DOC> {
	/**
	 * @return 最新バージョンのDao
	 */
	DAO create();

	/**
	 * @param data 永続データ
	 * @return 永続データのバージョンのDao
	 */
	DAO createByPersistent(PER data);

	/**
	 * @param data ドキュメント
	 * @return ドキュメントのバージョンのDao
	 */
	DAO createByDocument(DOC data);

	/**
	 * @param saveFileVersion セーブファイルバージョン
	 * @return そのバージョンのDao
	 */
	DAO createByVersion(String saveFileVersion);
}
