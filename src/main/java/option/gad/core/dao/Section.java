package option.gad.core.dao;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * セクション
 */
public class Section {
	/**
	 * A section is a "[name]" line followed by its data lines.
	 */
	public static final String SECTION_START = "[";
	public static final String SECTION_END = "]";

	/** タイプ 終端 */
	public static final int TYPE_EOF = 0;
	/** タイプ 空白 */
	public static final int TYPE_SPACE = 1;
	/** タイプ セクション */
	public static final int TYPE_SECTION = 2;
	/** タイプ データ */
	public static final int TYPE_DATA = 3;

	/** セクション名 */
	private String mSectionName;
	/** データのリスト */
	private Vector mDataList = new Vector();

	public static String toSectionString(String sectionName) {
		return SECTION_START + sectionName + SECTION_END;
	}

	/**
	 * getStrのタイプを返します。
	 *
	 * @param getStr 判別対象の文字列
	 * @return タイプ
	 */
	public static int getType(String getStr) {
		int type;

		// The checks run in order: null means end of input, a zero-length line is blank, a line
		// wrapped in [ ] is a section header, and anything else is data. A line of only spaces is
		// data. "[]" is a section with an empty name.
		if (getStr == null) {
			// nullの場合は終端文字
			type = TYPE_EOF;
		}
		else if (getStr.length() == 0) {
			// 空文字の場合は空白行
			type = TYPE_SPACE;
		}
		else if (getStr.startsWith(Section.SECTION_START)
				&& getStr.endsWith(Section.SECTION_END)) {
			// 先頭と末尾がセクション文字の場合はセクション
			type = TYPE_SECTION;
		}
		else {
			// その他ぜんぶデータ
			type = TYPE_DATA;
		}

		return type;
	}

	/**
	 * セクション名を設定します。
	 *
	 * @param val セクション名
	 */
	public void setSectionName(String val) {
		this.mSectionName = val;
	}

	/**
	 * セクション名を返します。
	 *
	 * @return mSectionName String
	 */
	public String getSectionName() {
		return this.mSectionName;
	}

	/**
	 * データを追加します。
	 *
	 * @param data String
	 */
	public void addData(String data) {
		this.mDataList.addElement(data);
	}

	/**
	 * データ数を返します。
	 *
	 * @return int
	 */
	public int getDataCount() {
		return this.mDataList.size();
	}

	/**
	 * データを返します。
	 *
	 * @param idx int
	 * @return String
	 */
	public String getData(int idx) {
		return (String)this.mDataList.elementAt(idx);
	}

	/**
	 * データを指定されたデリミタで分離します。
	 *
	 * @param idx データ番号
	 * @param delim デリミタ文字
	 * @return String
	 */
	public String[] getSplitData(int idx, String delim) {
		// delim is a set of characters, and empty tokens are dropped. For example, "a,,b" with ","
		// gives ["a", "b"].
		StringTokenizer st = new StringTokenizer(getData(idx), delim);
		String[] retstr = new String[st.countTokens()];
		for (int cnt = 0; cnt < retstr.length; cnt++) {
			retstr[cnt] = st.nextToken();
		}
		return retstr;
	}

	/**
	 * セクション名が等しいかチェックします。
	 *
	 * @param str String
	 * @return boolean
	 */
	public boolean equals(String str) {

		// This overloads equals(String) rather than overriding equals(Object). It needs the
		// section name to be set.
		return mSectionName.equals(str);
	}

	/**
	 * toString
	 * 機  能： このオブジェクトの文字列表記を行います。
	 * 備  考： なし
	 * @return 変換後の文字列
	*/
	@Override
	public final String toString() {
		int cnt;
		// The output is "[name]" and then each data line, each ending in "\n". This mirrors the
		// form getType() recognizes.
		StringBuffer buf = new StringBuffer(SECTION_START);

		buf.append(mSectionName);
		buf.append(SECTION_END);
		buf.append("\n");

		for (cnt = 0; cnt < this.getDataCount(); cnt++) {
			buf.append(this.getData(cnt));
			buf.append("\n");
		}

		return buf.toString();
	}

}
