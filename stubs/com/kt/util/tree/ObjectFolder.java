// 外部ライブラリ com.kt のスタンドイン (どのレジストリにもないため、呼ばれるメンバーのみ実装)
package com.kt.util.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 名前付きノードと子フォルダーを順に持つフォルダー
 */
public class ObjectFolder {
	private String mName = null;

	private Map<String, ObjectNode> mNodeMap = new LinkedHashMap<String, ObjectNode>();

	private List<ObjectFolder> mChildList = new ArrayList<ObjectFolder>();

	/**
	 * @param name フォルダー名
	 */
	public ObjectFolder(String name) {
		mName = name;
	}

	/**
	 * @return フォルダー名
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param name ノード名
	 * @return ノード、ない場合null
	 */
	public ObjectNode getNode(String name) {
		return mNodeMap.get(name);
	}

	/**
	 * @return ノード一覧
	 */
	public Collection<ObjectNode> getNodes() {
		return mNodeMap.values();
	}

	/**
	 * ノードを追加する。同名のノードは置き換える。
	 *
	 * @param node ノード
	 */
	public void addNode(ObjectNode node) {
		mNodeMap.put(node.getName(), node);
	}

	/**
	 * @return 子フォルダー一覧
	 */
	public List<ObjectFolder> getChildren() {
		return mChildList;
	}

	/**
	 * 子フォルダーを追加する。同名の子フォルダーは置き換える。
	 *
	 * @param child 子フォルダー
	 */
	public void addChild(ObjectFolder child) {
		addChild(child, false);
	}

	/**
	 * 子フォルダーを追加する。
	 *
	 * @param child 子フォルダー
	 * @param append trueの場合、同名の子フォルダーがあっても末尾に追加する
	 */
	public void addChild(ObjectFolder child, boolean append) {
		for(int i = 0; append == false && i < mChildList.size(); i++) {
			if(mChildList.get(i).getName().equals(child.getName())) {
				mChildList.set(i, child);
				return;
			}
		}
		mChildList.add(child);
	}
}
