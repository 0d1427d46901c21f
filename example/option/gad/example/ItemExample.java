/*
 * Runs a command-line round trip. It reads an item CSV (args[0]), prints every row and the row
 * whose code is args[1], then saves all rows to args[2] and loads them back. Item serves as both
 * the CSV row and the save-file row. ItemSaveDao lists Item as a load class, so saved rows come
 * back as Items. ItemSaveDaoFactory picks a DAO from the document's mVersion. That field is set
 * from the saving DAO before createByDocument is called, so the reading DAO matches the writing
 * one.
 */
package option.gad.example;

import com.kt.annotation.Reflectable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import option.gad.core.annotation.GdProperty;
import option.gad.core.annotation.GdVersion;
import option.gad.core.dao.AbstractLocalCsvDao;
import option.gad.core.dao.GdAbstractIOStreamSaveFileDao;
import option.gad.core.dao.GdAbstractSaveFileDaoFactory;
import option.gad.core.dao.GdDao;
import option.gad.core.dao.GdSaveFileDao;
import option.gad.core.entity.GdEntity;
import option.gad.core.inject.GdInstanceFactory;

/**
 * 使用例: CSVマスターを検索し、その行をドキュメントとしてセーブ・ロードする。
 *
 * 引数: CSVファイル 検索するコード セーブファイル
 */
public class ItemExample {
	/**
	 * アイテム(CSVの行、セーブファイルの行)
	 */
	@GdEntity(name = "item")
	@Reflectable(name = "Item")
	public static class Item {
		@GdProperty
		public String code;
		@GdProperty
		public String name;
		/**
		 * Integer rather than int, so a missing price stays null and toString prints "null"
		 * instead of 0.
		 */
		@GdProperty
		public Integer price;

		@Override
		public String toString() {
			// The tests compare whole lists against this format, for example "A01:薬草:10".
			return code + ":" + name + ":" + price;
		}
	}

	/**
	 * アイテムマスターのDao
	 */
	@GdDao(entity = Item.class)
	public static class ItemDao extends AbstractLocalCsvDao<Item> {
	}

	/**
	 * ドキュメント
	 */
	public static class ItemDoc {
		/**
		 * Stays null until main copies the saving DAO's version into it;
		 * ItemSaveDaoFactory.getVersion reads it.
		 */
		public String mVersion = null;

		@Reflectable(name = "mItemList")
		public List<Item> mItemList = new ArrayList<Item>();
	}

	/**
	 * ドキュメントのセーブファイルDao
	 */
	@GdVersion("1.0")
	public static class ItemSaveDao extends GdAbstractIOStreamSaveFileDao<ItemDoc> {
		@Override
		protected Class<?>[] configLoadClasses() {
			// The classes the loader may instantiate; without Item here, saved list rows could not
			// be turned back into Items.
			return new Class<?>[] { Item.class };
		}
	}

	/**
	 * セーブファイルDaoのファクトリー
	 */
	public static class ItemSaveDaoFactory extends GdAbstractSaveFileDaoFactory<GdSaveFileDao<InputStream, OutputStream, ItemDoc>, Object, ItemDoc> {
		@Override
		protected Collection<Class<?>> configTargetClasses() {
			return Arrays.<Class<?>>asList(ItemSaveDao.class);
		}

		@Override
		protected String getVersion(ItemDoc doc) {
			// The factory uses this value to choose which registered DAO version handles a
			// document.
			return doc.mVersion;
		}
	}

	public static void main(String[] args) throws Exception {
		// Builds ItemDao with its no-arg constructor and fills any @GdInject fields.
		ItemDao dao = GdInstanceFactory.getInstance().getInstance(ItemDao.class);
		// Must come before any find call; testNoInput shows findAll fails with "master csv isn't
		// load." otherwise.
		dao.setInput(new File(args[0]));
		ItemDoc doc = new ItemDoc();
		doc.mItemList.addAll(dao.findAll());
		System.out.println("findAll: " + doc.mItemList);
		// Only code is set; the other null fields place no condition on the lookup.
		Item key = new Item();
		key.code = args[1];
		Item item = dao.findOne(key);
		System.out.println("findOne(" + args[1] + "): " + (item == null ? "none" : item));

		ItemSaveDaoFactory factory = new ItemSaveDaoFactory();
		// create() gives the newest registered DAO, here the only one, ItemSaveDao.
		GdSaveFileDao<InputStream, OutputStream, ItemDoc> saveDao = factory.create();
		OutputStream os = new FileOutputStream(args[2]);
		try {
			saveDao.save(os, doc);
		}
		finally {
			// Closed in finally so the file handle is released even when save throws.
			os.close();
		}
		// Records which version wrote the file, so createByDocument at the load step picks the
		// same DAO.
		doc.mVersion = saveDao.getSaveDataVersion();
		ItemDoc loaded = new ItemDoc();
		InputStream is = new FileInputStream(args[2]);
		try {
			factory.createByDocument(doc).load(is, loaded);
		}
		finally {
			is.close();
		}
		// loaded.mVersion is never assigned here, so the printed version is the saving DAO's.
		System.out.println("loaded (" + doc.mVersion + "): " + loaded.mItemList);
	}
}
