// 外部ライブラリ com.kt のスタンドイン (どのレジストリにもないため、呼ばれるメンバーのみ実装)
package com.kt.util.tree;

/**
 * 文字列の値を持つ名前付きノード
 */
public class ObjectNode {
	private String mName = null;

	private String mValue = null;

	/**
	 * @param name ノード名
	 * @param value 値
	 */
	public ObjectNode(String name, String value) {
		mName = name;
		mValue = value;
	}

	/**
	 * @return ノード名
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return 値
	 */
	public String getValue() {
		return mValue;
	}
}
