/*
 * Saves a document object as an ObjectFolder tree and reads it back, with one child folder for
 * each field annotated with Reflectable. Collection fields become a list folder holding one row
 * folder per element; other fields become a single folder. ObjectFolderDao then writes the tree to
 * the stream using a header encoding and a body encoding. Loading reverses these steps and
 * resolves classes through the versioned lookup of the parent class.
 */
package option.gad.core.dao;

import com.kt.annotation.Reflectable;
import com.kt.dao.ObjectFolderDao;
import com.kt.util.tree.ObjectFolder;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedList;

import option.gad.core.util.ReflectUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Reflectable
public abstract class GdAbstractIOStreamSaveFileDao<DOC> extends GdAbstractSaveFileDao<InputStream, OutputStream, DOC> {
	private static final Log log = LogFactory.getLog(GdAbstractIOStreamSaveFileDao.class);

	protected GdAbstractIOStreamSaveFileDao() {
	}

	/**
	 * セーブデータヘッダーエンコード
	 *
	 * @return ヘッダー文字コード
	 */
	protected String configHeaderEncoding() {
		return "Shift_JIS";
	}

	/**
	 * 読込文字コード
	 *
	 * @return 読込文字コード
	 */
	protected String configInputEncoding() {
		return "MS932";
	}

	/**
	 * 出力文字コード
	 *
	 * @return 出力文字コード
	 */
	protected String configOutputEncoding() {
		return "MS932";
	}

	/**
	 * FolderName
	 *
	 * @return String
	 */
	protected String configFolderName() {
		return "data";
	}

	/**
	 * RowSuffix
	 *
	 * @return String
	 */
	protected String configRowSuffix() {
		return "Row";
	}

	/**
	 * Rowフォルダ名を作る。
	 *
	 * @param folderName フォルダ名
	 * @return String
	 */
	protected String createRowName(String folderName) {
		return folderName + configRowSuffix();
	}

	public void save(OutputStream os, DOC doc) {
		save(os, doc, configHeaderEncoding(), configOutputEncoding());
	}

	public void save(OutputStream os, DOC doc, String headerEnc) {
		// The single encoding given is used for both the header and the body.
		save(os, doc, headerEnc, headerEnc);
	}

	public void save(OutputStream os, DOC doc, String headerEnc, String encoding) {
		// The root folder name comes from configFolderName, which is "data" by default.
		ObjectFolder folder = new ObjectFolder(configFolderName());
		// フィールド一覧を取得
		Collection<Field> fieldList = ReflectUtil.getFields(doc);
		// フィールド数分ループ
		for(Field field : fieldList) {
			Reflectable reflect = field.getAnnotation(Reflectable.class);
			if (reflect == null) {
				log.debug("Reflectable not found from " + field.getType() + ".");
				continue;
			}
			String fieldName = reflect.name();
			// The value is looked up by the Reflectable name rather than by the Java field's own
			// name.
			Object fieldData = ReflectUtil.getFieldValue(doc, fieldName);
			if(Collection.class.isAssignableFrom(field.getType())) {
				// Row folders are labeled with the field name plus the row suffix, so a field
				// named items gets rows labeled itemsRow.
				saveFolders(folder, fieldName, createRowName(fieldName), (Collection<?>)fieldData);
			}
			else {
				saveFolder(folder, fieldName, fieldData);
			}
		}
		// フォルダーノード保存
		ObjectFolderDao folderDao = new ObjectFolderDao();
		folderDao.setOutput(os);
		folderDao.save(folder, headerEnc, encoding);
	}

	public void load(InputStream sis, DOC doc) {
		load(sis, doc, configInputEncoding());
	}

	public void load(InputStream sis, DOC doc, String encoding) {
		ObjectFolderDao folderDao = new ObjectFolderDao();
		folderDao.setInput(sis);
		ObjectFolder folder = folderDao.load(encoding);

		// フィールド一覧を取得
		Collection<Field> fieldList = ReflectUtil.getFields(doc);
		// フィールド数分ループ
		for(Field field : fieldList) {
			Reflectable reflect = field.getAnnotation(Reflectable.class);
			if (reflect == null) {
				log.debug("Reflectable not found from " + field.getType() + ".");
				continue;
			}
			String fieldName = reflect.name();
			if(Collection.class.isAssignableFrom(field.getType())) {
				Collection<?> dataList = loadFolders(folder, fieldName, createRowName(fieldName));
				// loadFolders returns null when the list folder is missing or appears more than
				// once; an empty LinkedList is set in that case instead.
				if(dataList == null) {
					dataList = new LinkedList<Object>();
				}
				ReflectUtil.setFieldValue(doc, fieldName, dataList);
			}
			else {
				Object data = loadFolder(folder, fieldName);
				// A missing single-value folder leaves the document's existing field value as it
				// was.
				if(data != null) {
					ReflectUtil.setFieldValue(doc, fieldName, data);
				}
			}
		}
	}
}
