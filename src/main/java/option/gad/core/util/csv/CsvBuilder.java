/*
 * Parses CSV text one character at a time into a Csv of string rows. Commas split fields and
 * newlines end rows, except inside quotes, so quoted fields may hold commas and line breaks.
 * Carriage returns are dropped. The stream is always closed, and the first row is removed when
 * head is true.
 */
package option.gad.core.util.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import option.gad.core.io.FileIOUtil;

/**
 * CSVを読み込みCsvを作成する。
 */
public class CsvBuilder {
	/**
	 * CSV(カンマ区切り、ダブルクォート囲みは任意)を読み込み、ストリームを閉じる。
	 *
	 * @param is 入力ストリーム
	 * @param head 1行目がヘッダーの場合true(読み飛ばす)
	 * @param encoding 文字コード
	 * @return Csv
	 */
	public Csv build(InputStream is, boolean head, String encoding) {
		Csv csv = new Csv();
		try {
			Reader reader = new BufferedReader(new InputStreamReader(is, encoding));
			List<String> row = new ArrayList<String>();
			StringBuilder value = new StringBuilder();
			boolean quoted = false;
			int prev = -1;
			int c;
			do {
				c = reader.read();
				if(c == '"') {
					// 囲みの中の "" は " 1文字
					if(quoted == false && prev == '"') {
						value.append('"');
					}
					// Every quote toggles the quoted state, so enclosing quote marks never reach
					// the value.
					quoted = (quoted == false);
				}
				else if(quoted == false && c == ',') {
					row.add(value.toString());
					value.setLength(0);
				}
				else if(quoted == false && (c == '\n' || c == -1)) {
					// A line with no fields and no text is skipped, so blank lines and a trailing
					// newline add no empty row.
					if(row.isEmpty() == false || value.length() > 0) {
						row.add(value.toString());
						csv.mRowList.add(row);
					}
					row = new ArrayList<String>();
					value.setLength(0);
				}
				else if(c != '\r' && c != -1) {
					value.append((char) c);
				}
				prev = c;
			} while(c != -1);
		}
		catch(IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			// Closed in finally, even when reading throws.
			FileIOUtil.close(is);
		}
		if(head && csv.mRowList.isEmpty() == false) {
			// Removed after parsing, so a header that contains quoted newlines still counts as one
			// row.
			csv.mRowList.remove(0);
		}
		return csv;
	}
}
