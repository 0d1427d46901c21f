// 外部ライブラリ com.kt のスタンドイン (どのレジストリにもないため、呼ばれるメンバーのみ実装)
package com.kt.dao;

import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * フォルダーツリーをテキストとして書き込み、読み込む。
 *
 * 1行目はヘッダー(本文の文字コード名)、以降は「[フォルダー名」で始まり「]」で終わるフォルダーと「ノード名=値」の行。
 */
public class ObjectFolderDao {
	/** エスケープする文字 */
	private static final String PLAIN = "\\\n\r=[";

	/** エスケープ後の文字(\の後に続く) */
	private static final String ESCAPED = "\\nre(";

	private OutputStream mOutput = null;

	private InputStream mInput = null;

	/**
	 * @param os 出力先
	 */
	public void setOutput(OutputStream os) {
		mOutput = os;
	}

	/**
	 * @param is 入力元
	 */
	public void setInput(InputStream is) {
		mInput = is;
	}

	/**
	 * フォルダーツリーを書き込む。
	 *
	 * @param folder ルートフォルダー
	 * @param headerEncoding ヘッダーの文字コード
	 * @param encoding 本文の文字コード
	 */
	public void save(ObjectFolder folder, String headerEncoding, String encoding) {
		try {
			mOutput.write((encoding + "\n").getBytes(headerEncoding));
			Writer writer = new OutputStreamWriter(mOutput, encoding);
			write(writer, folder);
			writer.flush();
		}
		catch(IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void write(Writer writer, ObjectFolder folder) throws IOException {
		writer.write("[" + escape(folder.getName()) + "\n");
		for(ObjectNode node : folder.getNodes()) {
			writer.write(escape(node.getName()) + "=" + escape(node.getValue()) + "\n");
		}
		for(ObjectFolder child : folder.getChildren()) {
			write(writer, child);
		}
		writer.write("]\n");
	}

	/**
	 * フォルダーツリーを読み込む。
	 *
	 * @param encoding 本文の文字コード
	 * @return ルートフォルダー
	 */
	public ObjectFolder load(String encoding) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(mInput, encoding));
			reader.readLine();
			return read(reader, reader.readLine());
		}
		catch(IOException e) {
			throw new RuntimeException(e);
		}
	}

	private ObjectFolder read(BufferedReader reader, String folderLine) throws IOException {
		ObjectFolder folder = new ObjectFolder(unescape(folderLine.substring(1)));
		String line;
		while((line = reader.readLine()).equals("]") == false) {
			if(line.startsWith("[")) {
				folder.addChild(read(reader, line), true);
			}
			else {
				int pos = line.indexOf('=');
				folder.addNode(new ObjectNode(unescape(line.substring(0, pos)), unescape(line.substring(pos + 1))));
			}
		}
		return folder;
	}

	private static String escape(String str) {
		StringBuilder result = new StringBuilder();
		for(char c : str.toCharArray()) {
			int pos = PLAIN.indexOf(c);
			if(pos < 0) {
				result.append(c);
			}
			else {
				result.append('\\').append(ESCAPED.charAt(pos));
			}
		}
		return result.toString();
	}

	private static String unescape(String str) {
		StringBuilder result = new StringBuilder();
		for(int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if(c == '\\') {
				i++;
				c = PLAIN.charAt(ESCAPED.indexOf(str.charAt(i)));
			}
			result.append(c);
		}
		return result.toString();
	}
}
