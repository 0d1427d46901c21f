/*
 * Gives entity-typed lookup and append-style writing over a CSV resource. The entity class comes
 * from the GdDao annotation on the concrete subclass, and that class's GdEntity annotation
 * supplies the resource name and whether a header row exists. The find methods load the in-memory
 * Csv lazily through the subclass's loadResource, filter it with CsvUtil.select and map each
 * matching row back to an entity. The regist methods turn entities into CSV lines in the AbstFile
 * buffer, then copy that buffer to the output file, the output stream, or both.
 */
package option.gad.core.dao;

import com.kt.io.AbstFile;
import com.kt.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import option.gad.core.annotation.GdByteLength;
import option.gad.core.annotation.GdProperty;
import option.gad.core.annotation.GdQuote;
import option.gad.core.db.NoUniqueRuntimeException;
import option.gad.core.entity.GdEntity;
import option.gad.core.inject.GdInject;
import option.gad.core.io.FileIOUtil;
import option.gad.core.util.ClassInfo;
import option.gad.core.util.ClassInfoManager;
import option.gad.core.util.ListNotNullDecorator;
import option.gad.core.util.StructUtil;
import option.gad.core.util.csv.Csv;
import option.gad.core.util.csv.CsvBuilder;
import option.gad.core.util.csv.CsvUtil;

import org.apache.commons.lang.math.NumberUtils;

/**
 * CSVファイルを操作するDao
 *
 * @param <E> エンティティー
 */
public abstract class AbstractCsvDao<E> {
	/**
	 * csvBuilder
	 */
	@GdInject
	protected CsvBuilder mCsvBuilder = null;

	/**
	 * リソース名
	 */
	protected String mResourceName = null;

	/**
	 * CSV読み込み時、ヘッダがあるか
	 */
	protected boolean mHeadExist = true;

	/**
	 * CSVを作成するエンティティークラスの情報
	 */
	protected ClassInfo mEntityClazzInfo = null;

	/**
	 * インメモリーエリアを持つCSV
	 */
	protected Csv mCsv = null;

	/**
	 * 書き込み先バッファー
	 */
	protected AbstFile mAbstFile = null;

	/**
	 * 書き込み先ファイル
	 */
	protected File mFile = null;

	/**
	 * 書き込み先OutputStream
	 */
	protected OutputStream mOutputStream = null;

	/**
	 * コンストラクタ
	 */
	protected AbstractCsvDao() {
		// init runs from this constructor, so an override of it runs before any subclass field
		// initializer or constructor body.
		init();
	}

	/**
	 * 初期化
	 */
	protected void init() {
		ClassInfo clazzInfo = ClassInfoManager.getInstance().getClassInfo(getClass());
		// The annotation is read from the concrete runtime class, so each subclass must carry its
		// own GdDao or construction fails with IllegalStateException.
		GdDao annotation = clazzInfo.getType().getAnnotation(GdDao.class);
		if(annotation == null) {
			throw new IllegalStateException("GdDao is not defined in " + clazzInfo.getType().getName() + ".");
		}

		mEntityClazzInfo = ClassInfoManager.getInstance().getClassInfo(annotation.entity());
		GdEntity entityAnnotation = mEntityClazzInfo.getType().getAnnotation(GdEntity.class);
		if (entityAnnotation == null) {
			throw new IllegalStateException("GdEntity is not defined in " + mEntityClazzInfo.getType().getName() + ".");
		}

		mResourceName = entityAnnotation.name();
		mHeadExist = entityAnnotation.head();
	}

	/**
	 * コンフィグ エンコーディング
	 *
	 * @return String エンコーディング
	 */
	protected String configDefaultCharacterEncoding() {
		return "UTF-8";
	}

	/**
	 * Entityの値を条件にデータを取得する。
	 *
	 * @param entity 検索条件のEntity
	 * @param likes SQL Like句の条件のフィールドを指定。
	 * @return  条件に一致するEntity
	 */
	public E findOne(E entity, boolean... likes) {
		return findOne(StructUtil.createStrings(entity), likes);
	}

	/**
	 * 検索条件配列の値を条件にデータを取得する。
	 *
	 * 以下の検索条件配列の場合、コード列がunitに等しく、nameがjobに等しいデータを取得する。
	 * ['unit', 'null', 'job']
	 *
	 * どの列のデータも不要な場合は nullとする。
	 *
	 * @param entity 検索条件
	 * @param likes SQL Like句の条件のフィールドを指定。
	 * @return  条件に一致するEntity
	 */
	public E findOne(String[] entity, boolean... likes) {
		return findOne(Arrays.asList(entity), likes);
	}

	/**
	 * 検索条件Collectionの値を条件にデータを取得する。
	 *
	 * 条件に一致するデータが2件以上の場合はエラーとする。
	 * ['unit', 'null', 'job']
	 *
	 * どの列のデータも不要な場合は nullとする。
	 *
	 * @param entity 検索条件
	 * @param likes SQL Like句の条件のフィールドを指定。
	 * @return  条件に一致するEntity
	 */
	public E findOne(Collection<String> entity, boolean... likes) {
		// The first call triggers loadResource; if mCsv is still null afterwards, the second check
		// turns that into an IllegalArgumentException before select is reached.
		if(mCsv == null) {
			loadResource();
		}
		if(mCsv == null) {
			throw new IllegalArgumentException("master csv isn't load.");
		}

		Csv csv = CsvUtil.select(mCsv, entity, likes);
		// The exception carries the match count and the condition values joined with commas.
		if(csv.mRowList.size() > 1) {
			throw new NoUniqueRuntimeException(csv.mRowList.size(), "keys[" + StringUtil.concat(entity, ",") + "]");
		}
		if(csv.mRowList.size() == 0) { // データが存在しない場合
			return null;
		}

		// Exactly one row remains at this point, so the first element is the match.
		Collection<String> val = csv.mRowList.iterator().next();
		return createEntity(val);
	}

	/**
	 * 全ての行を取得する。
	 *
	 * @return 検索結果データ
	 */
	public Collection<E> findAll() {
		// One null per entity field; by the search-condition convention each null means no
		// condition on that column, so this asks for every row.
		String[] allNull = new String[mEntityClazzInfo.getFields().size()];

		return findMany(allNull);
	}

	/**
	 * Entityの値を条件にデータを取得する。
	 *
	 * @param entity 検索条件のEntity
	 * @param likes SQL Like句の条件のフィールドを指定。
	 * @return  条件に一致するEntity
	 */
	public Collection<E> findMany(E entity, boolean... likes) {
		return findMany(StructUtil.createStrings(entity), likes);
	}

	/**
	 * 検索条件配列の値を条件にデータを取得する。
	 *
	 * 以下の検索条件配列の場合、コード列がunitに等しく、nameがjobに等しいデータを取得する。
	 * ['unit', 'null', 'job']
	 *
	 * どの列のデータも不要な場合は nullとする。
	 *
	 * @param entity 検索条件
	 * @param likes SQL Like句の条件のフィールドを指定。
	 * @return  条件に一致するEntity
	 */
	public Collection<E> findMany(String[] entity, boolean... likes) {
		return findMany(Arrays.asList(entity), likes);
	}

	/**
	 * 検索条件Collectionの値を条件にデータを取得する。
	 *
	 * どの列のデータも不要な場合は nullとする。
	 *
	 * @param entity 検索条件
	 * @param likes Like句での反映するIndex
	 * @return  条件に一致するEntity
	 */
	public Collection<E> findMany(Collection<String> entity, boolean... likes) {
		if(mCsv == null) {
			loadResource();
		}
		if(mCsv == null) {
			throw new IllegalArgumentException("master csv isn't load.");
		}

		Csv csv = CsvUtil.select(mCsv, entity, likes);
		// Rows are added in the order select returns them.
		List<E> list = new ListNotNullDecorator<E>(new ArrayList<E>());
		for(Collection<String> line : csv.mRowList) {
			list.add(createEntity(line));
		}
		return list;
	}

	/**
	 * リソースを読み込む。
	 */
	protected abstract void loadResource();

	/**
	 * CSV IO EntityをCsvとして出力ターゲット及びHDDの出力対象ファイルに出力する。
	 *
	 * @param entity E2
	 */
	public <E2 extends E> void regist(E2 entity) {
		if(mAbstFile == null && mFile == null) {
			throw new IllegalStateException("The target isn't set.");
		}

		// Each call opens a fresh buffer with an empty name in the configured encoding, writes the
		// lines and closes it before any copy is made.
		mAbstFile.openNewFileToBuffer("", configDefaultCharacterEncoding());

		String csvLine = createCsvLine(StructUtil.createStrings(entity));
		mAbstFile.writeStringToBufferln(csvLine);

		mAbstFile.closeNewFileToBuffer();
		// When both targets are set, the same buffer goes to the file first and to the stream
		// second.
		if(mFile != null) {
			// ファイルに書き込み
			writeToFile(mAbstFile, mFile);
		}
		if(mOutputStream != null) {
			// OutputStreamに書き込み
			writeToStream(mAbstFile, mOutputStream);
		}
	}

	/**
	 * CSV IO EntityをCsvとして出力ターゲット及びHDDの出力対象ファイルに出力する。
	 *
	 * @param entityList Collection&lt;E&gt;
	 */
	public <E2 extends E> void regist(Collection<E2> entityList) {
		if(mAbstFile == null && mFile == null) {
			throw new IllegalStateException("The target isn't set.");
		}

		mAbstFile.openNewFileToBuffer("", configDefaultCharacterEncoding());

		// Lines follow the collection's iteration order; an empty collection still opens and
		// closes the buffer and copies it to the targets.
		for(Object entity : entityList) {
			String csvLine = createCsvLine(StructUtil.createStrings(entity));
			mAbstFile.writeStringToBufferln(csvLine);
		}

		mAbstFile.closeNewFileToBuffer();
		if(mFile != null) {
			// ファイルに書き込み
			writeToFile(mAbstFile, mFile);
		}
		if(mOutputStream != null) {
			// OutputStreamに書き込み
			writeToStream(mAbstFile, mOutputStream);
		}
	}

	/**
	 * 一行分のCSVデータを作成する。
	 *
	 * @param row 行要素
	 * @return Csvの1行分の文字列
	 */
	private String createCsvLine(String[] row) {
		// Builds per-column annotation lists in field order, so the value at position pos in row
		// is formatted by the pos-th entity field's annotations; a null entry means that field
		// lacks the annotation.
		Collection<Field> fields = mEntityClazzInfo.getFields();

		List<GdQuote> quotes = new ArrayList<GdQuote>();
		List<GdByteLength> byteLengths = new ArrayList<GdByteLength>();
		for(Field field : fields) {
			GdQuote quote = field.getAnnotation(GdQuote.class);
			quotes.add(quote);
			GdByteLength byteLength = field.getAnnotation(GdByteLength.class);
			byteLengths.add(byteLength);
		}

		StringBuilder csvLine = new StringBuilder();
		int pos = 0;
		for(String val : row) {
			GdByteLength byteLength = byteLengths.get(pos);
			if(byteLength != null) {
				// A negative length leaves the value untouched; zero or more passes it to
				// StringUtil.getLimitString with that limit.
				if(byteLength.value() >= 0) {
					val = StringUtil.getLimitString(val, byteLength.value());
				}
			}

			Character quote = null;
			GdQuote quoteAnnotation = quotes.get(pos);
			// With GdQuote present, its add flag alone decides quoting and its type gives the
			// character; without it, any value that is not all digits gets double quotes, so "12"
			// stays bare while "ab" becomes "ab".
			if(quoteAnnotation != null) {
				if(quoteAnnotation.add()) {
					quote = quoteAnnotation.type();
				}
			}
			else {
				if(NumberUtils.isDigits(val) == false) {
					// 文字列
					quote = '"';
				}
			}

			// A null value writes nothing, leaving an empty unquoted field between the commas.
			if(val != null) {
				val = escape(val);
				if(quote != null) {
					csvLine.append(quote);
				}
				csvLine.append(val);
				if(quote != null) {
					csvLine.append(quote);
				}
			}
			// Commas go only between fields; for ["12", "ab", null] with no annotations the line
			// is 12,"ab", where the trailing empty field comes from the null.
			if(pos == row.length - 1) {
				break;
			}
			pos += 1;
			csvLine.append(',');
		}
		return csvLine.toString();
	}

	/**
	 * 文字列を出力前にエスケープして返す。
	 *
	 * TODO:このエスケープあっているのか？
	 * @param val 変換対象の文字列
	 * @return String 変換後の文字列
	 */
	protected String escape(String val) {
		// Doubles every double quote, so a"b becomes a""b.
		val = val.replaceAll("\"", "\"\"");
		return val;
	}

	/**
	 * 出力対象のファイルにバッファーの内容を書き込む。
	 *
	 * @param abstFile 書き込み対象のバッファー
	 * @param file 出力先ファイル
	 */
	private void writeToFile(AbstFile abstFile, File file) {
		FileOutputStream fos = null;
		try {
			// Writability is checked only for an existing file; FileOutputStream creates a missing
			// file and truncates an existing one. Any failure, this check included, is rethrown as
			// a RuntimeException, and the stream is closed in finally.
			if(file.exists()) {
				if(file.canWrite() == false) {
					throw new RuntimeException("can't write " + file.getName() + ".");
				}
			}
			fos = new FileOutputStream(file);

			writeToStream(abstFile, fos);
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			FileIOUtil.close(fos);
		}
	}

	/**
	 * [概要] Stream作成
	 * [説明] 出力対象のストリームに出力する。
	 *
	 * @param abstFile 出力対象のバッファー
	 * @param outputStream 出力ストリーム
	 */
	private static void writeToStream(AbstFile abstFile, OutputStream outputStream) {
		try {
			// Wrapping checked exceptions lets regist callers do without a throws clause.
			abstFile.BufferToOutputStream(outputStream);
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected E createEntity(String[] val) {
		return createEntity(Arrays.asList(val));
	}

	/**
	 * StructUtil.createStruct builds the configured entity type from the column values, with
	 * GdProperty given as the annotation to match.
	 */
	protected E createEntity(Collection<String> val) {
		return StructUtil.createStruct(mEntityClazzInfo.getType(), val, GdProperty.class);
	}
}
