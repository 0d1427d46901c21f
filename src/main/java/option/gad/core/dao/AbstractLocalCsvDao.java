/*
 * Backs the CSV DAO with a local file: loadResource reads mFile, and the setters choose the file,
 * stream or buffer that regist writes to.
 */
package option.gad.core.dao;

import com.kt.io.AbstFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import option.gad.core.io.FileIOUtil;

/**
 * ローカルのCSVリソースを操作するAbstractCsvDao
 *
 * @param <E> エンティティー型
 */
public abstract class AbstractLocalCsvDao<E> extends AbstractCsvDao<E> {
	/**
	 * コンストラクタ
	 */
	protected AbstractLocalCsvDao() {
	}

	/**
	 * リソースを読み込む。
	 */
	@Override
	protected void loadResource() {
		try {
			InputStream is = FileIOUtil.readOpen(mFile);
			// A null stream leaves mCsv unset, so the calling find method throws.
			if (is == null) {
				return;
			}

			mCsv = mCsvBuilder.build(is, mHeadExist, configDefaultCharacterEncoding());
		}
		catch(FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * インプット値を設定する。
	 *
	 * @param file 入力ファイル
	 */
	public void setInput(File file) {
		// The same mFile serves as input for finds and as output for regist, so regist will
		// overwrite this file.
		mFile = file;
		mAbstFile = new AbstFile();
	}

	/**
	 * 出力先を設定する。
	 *
	 * @param fos 出力先ストリーム
	 */
	public void setOutput(OutputStream fos) {
		mOutputStream = fos;
		mAbstFile = new AbstFile();
	}

	/**
	 * 出力先バッファーを設定する。
	 *
	 * @param buf 出力先バッファー
	 */
	public void setOutput(AbstFile buf) {
		mAbstFile = buf;
	}

	/**
	 *	出力対象Fileをセットする。
	 *
	 * @param file 出力先File
	 */
	public void setOutput(File file) {
		mFile = file;
		mAbstFile = new AbstFile();
	}
}
