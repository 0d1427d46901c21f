package option.gad.core.db;

/**
 * 一意であるべきデータが複数存在する場合の例外
 */
public class NoUniqueRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param count 件数
	 * @param message メッセージ
	 */
	public NoUniqueRuntimeException(int count, String message) {
		// The count leads the message, e.g. 2 gives "2 rows found. " followed by message.
		super(count + " rows found. " + message);
	}
}
