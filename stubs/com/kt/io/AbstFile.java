// 外部ライブラリ com.kt のスタンドイン (どのレジストリにもないため、呼ばれるメンバーのみ実装)
package com.kt.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * メモリー上のテキストファイル
 */
public class AbstFile {
	private StringBuilder mText = null;

	private String mEncoding = null;

	private byte[] mBytes = new byte[0];

	/**
	 * 空のバッファーを開始する。
	 *
	 * @param name ファイル名
	 * @param encoding 文字コード
	 */
	public void openNewFileToBuffer(String name, String encoding) {
		mText = new StringBuilder();
		mEncoding = encoding;
	}

	/**
	 * 一行追加する。
	 *
	 * @param str 行
	 */
	public void writeStringToBufferln(String str) {
		mText.append(str).append('\n');
	}

	/**
	 * バッファーを閉じてバイト列にする。
	 */
	public void closeNewFileToBuffer() {
		try {
			mBytes = mText.toString().getBytes(mEncoding);
		}
		catch(IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * バッファーの内容を書き込む。
	 *
	 * @param os 出力先
	 * @throws IOException 書き込み失敗
	 */
	public void BufferToOutputStream(OutputStream os) throws IOException {
		os.write(mBytes);
		os.flush();
	}
}
