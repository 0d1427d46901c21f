/*
 * Small stream helpers. readOpen passes a null file through as a null stream. close swallows and
 * logs an IOException, so it can run in a finally block without replacing an exception already in
 * flight.
 */
package option.gad.core.io;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ファイル入出力ユーティリティ
 */
public class FileIOUtil {
	private static final Log log = LogFactory.getLog(FileIOUtil.class);

	/**
	 * ファイルを読込用に開く。
	 *
	 * @param file ファイル
	 * @return InputStream、fileがnullの場合null
	 * @throws FileNotFoundException ファイルが存在しない
	 */
	public static InputStream readOpen(File file) throws FileNotFoundException {
		if(file == null) {
			// A null file gives a null stream rather than an exception.
			return null;
		}
		return new FileInputStream(file);
	}

	/**
	 * 例外を出さずに閉じる。
	 *
	 * @param closeable 閉じる対象、null可
	 */
	public static void close(Closeable closeable) {
		try {
			if(closeable != null) {
				closeable.close();
			}
		}
		catch(IOException e) {
			// Logged only, never rethrown.
			log.warn("close failed.", e);
		}
	}
}
