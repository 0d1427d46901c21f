/*
 * Keeps the rows of a Csv that satisfy per-column conditions. A null condition accepts any value.
 * Otherwise a column must be equal, or, where its likes flag is true, match an SQL LIKE pattern
 * turned into a regex. The result holds the same row objects as the input.
 */
package option.gad.core.util.csv;

import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Csvユーティリティ
 */
public class CsvUtil {
	/**
	 * nullでない条件が全て列の値に一致する行を選択する。
	 *
	 * @param csv 検索対象
	 * @param conditions 列ごとの条件(nullは任意の値)
	 * @param likes 列ごとに、trueの場合SQL Like句(% 任意の文字列、_ 任意の1文字)で比較する
	 * @return 一致した行のCsv
	 */
	public static Csv select(Csv csv, Collection<String> conditions, boolean... likes) {
		Csv result = new Csv();
		for(Collection<String> row : csv.mRowList) {
			if(matches(row, conditions, likes)) {
				result.mRowList.add(row);
			}
		}
		return result;
	}

	private static boolean matches(Collection<String> row, Collection<String> conditions, boolean[] likes) {
		Iterator<String> values = row.iterator();
		int pos = 0;
		for(String condition : conditions) {
			String value = null;
			// When a row is shorter than the conditions, the missing columns count as null and
			// fail any non-null condition.
			if(values.hasNext()) {
				value = values.next();
			}
			// Columns past the end of likes use exact match; with conditions ("%", null, "100")
			// and likes (true, true), the third column must equal "100".
			boolean like = pos < likes.length && likes[pos];
			pos++;
			if(condition == null) {
				continue;
			}
			if(value == null) {
				return false;
			}
			boolean match = like ? like(value, condition) : condition.equals(value);
			if(match == false) {
				return false;
			}
		}
		return true;
	}

	private static boolean like(String value, String pattern) {
		StringBuilder regex = new StringBuilder();
		for(char c : pattern.toCharArray()) {
			if(c == '%') {
				regex.append(".*");
			}
			else if(c == '_') {
				regex.append('.');
			}
			else {
				// All other characters are quoted, so regex symbols match themselves: "A.1"
				// matches no code.
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		// matches() needs the whole value to fit: "A_" fails on "A01" because _ is one character,
		// while "A_1%" matches it. DOTALL lets % and _ cover newlines.
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
	}
}
