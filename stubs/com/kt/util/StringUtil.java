// 外部ライブラリ com.kt のスタンドイン (どのレジストリにもないため、呼ばれるメンバーのみ実装)
package com.kt.util;

import java.nio.charset.Charset;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * 文字列ユーティリティ
 */
public class StringUtil {
	/**
	 * @param str 文字列
	 * @return nullまたは空文字の場合true
	 */
	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	/**
	 * @param str 文字列
	 * @param defaultStr 空の場合の値
	 * @return strが空の場合defaultStr、それ以外はstr
	 */
	public static String emptyToDefault(String str, String defaultStr) {
		return StringUtils.defaultIfEmpty(str, defaultStr);
	}

	/**
	 * @param list 文字列一覧
	 * @param delimiter 区切り文字
	 * @return 連結した文字列
	 */
	public static String concat(Collection<String> list, String delimiter) {
		return StringUtils.join(list, delimiter);
	}

	/**
	 * MS932でbyteLengthバイト以内に、文字を分断せずに切り詰める。
	 *
	 * @param str 文字列
	 * @param byteLength 最大バイト数
	 * @return 切り詰めた文字列
	 */
	public static String getLimitString(String str, int byteLength) {
		if(str == null) {
			return null;
		}
		Charset charset = Charset.forName("MS932");
		int end = 0;
		while(end < str.length() && str.substring(0, end + 1).getBytes(charset).length <= byteLength) {
			end++;
		}
		return str.substring(0, end);
	}
}
