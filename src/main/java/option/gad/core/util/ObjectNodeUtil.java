package option.gad.core.util;

import com.kt.util.tree.ObjectNode;

/**
 * ObjectNodeユーティリティ
 */
public class ObjectNodeUtil {
	/**
	 * @param node ノード
	 * @return ノードの値、ノードがnullの場合null
	 */
	public static String toString(ObjectNode node) {
		// Lets an absent node from getNode read as null instead of failing.
		if(node == null) {
			return null;
		}
		return node.getValue();
	}
}
