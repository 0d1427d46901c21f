package option.gad.core.dao;

import java.util.List;

/**
 * ドキュメントをセーブファイルとして保存・読込するDao
 *
 * @param <IN> 入力元
 * @param <OUT> 出力先
 * @param <DOC> ドキュメント
 */
public interface GdSaveFileDao<IN, OUT, DOC> {
	/**
	 * @param os 出力先
	 * @param doc ドキュメント
	 */
	void save(OUT os, DOC doc);

	/**
	 * @param is 入力元
	 * @param doc 読込先ドキュメント
	 */
	void load(IN is, DOC doc);

	/**
	 * @return セーブデータのバージョン
	 */
	String getSaveDataVersion();

	/**
	 * @return メッセージ一覧
	 */
	List<String> getMessageList();
}
