/*
 * Tests stream save-file DAOs. A document holding an object and a list must survive a save and
 * load. Other tests check the default and explicit encodings, empty lists, and how a stored type
 * name resolves to a load class. SaveDaoV11 inherits V10's load classes and differs only in its
 * version.
 */
package option.gad.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kt.annotation.Reflectable;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import option.gad.core.annotation.GdPrefix;
import option.gad.core.annotation.GdProperty;
import option.gad.core.annotation.GdVersion;
import option.gad.example.ItemExample.Item;

import org.junit.Test;

public class GdAbstractIOStreamSaveFileDaoTest {
	@Reflectable(name = "Player")
	public static class Player {
		@GdProperty
		public String name;
		@GdProperty
		public int level;
		public String memo;
	}

	/**
	 * testFindClass expects a folder of type "Hero" to load as HeroV10, with its name set.
	 */
	@Reflectable(name = "Hero")
	public static class Hero {
	}

	@Reflectable(name = "HeroV10")
	public static class HeroV10 {
		@GdProperty
		public String name;
	}

	/**
	 * testFindClass expects type "Sword" to load as this class.
	 */
	@GdPrefix(name = "Ex")
	@Reflectable(name = "ExSword")
	public static class ExSword {
	}

	public static class SaveDoc {
		public String mVersion = null;
		@Reflectable(name = "mPlayer")
		public Player mPlayer = null;
		@Reflectable(name = "mItemList")
		public List<Item> mItemList = null;
	}

	@GdVersion("1.0")
	public static class SaveDaoV10 extends GdAbstractIOStreamSaveFileDao<SaveDoc> {
		@Override
		protected Class<?>[] configLoadClasses() {
			// SaveDaoV11 inherits this list unchanged.
			return new Class<?>[] { Player.class, Item.class, Hero.class, HeroV10.class, ExSword.class };
		}
	}

	@GdVersion("1.1")
	public static class SaveDaoV11 extends SaveDaoV10 {
	}

	/**
	 * Saves and loads with one V11 DAO in memory, using the default encoding both ways.
	 */
	private static SaveDoc saveLoad(SaveDoc doc) throws Exception {
		SaveDaoV11 dao = new SaveDaoV11();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		dao.save(os, doc);
		SaveDoc loaded = new SaveDoc();
		dao.load(new ByteArrayInputStream(os.toByteArray()), loaded);
		return loaded;
	}

	/**
	 * Builds a folder shaped like ObjectFolderUtil.createFolder output: a type node plus a name
	 * node.
	 */
	private static ObjectFolder createFolder(String type) {
		ObjectFolder folder = new ObjectFolder("row");
		folder.addNode(new ObjectNode("type", type));
		folder.addNode(new ObjectNode("name", "n"));
		return folder;
	}

	@Test
	public void testSaveLoad() throws Exception {
		SaveDoc doc = new SaveDoc();
		doc.mPlayer = new Player();
		// The equals sign, brackets and newline must all survive the round trip.
		doc.mPlayer.name = "勇者=[1]\n二行目";
		doc.mPlayer.level = 3;
		doc.mPlayer.memo = "memo";
		doc.mItemList = new ArrayList<Item>();
		for(String code : new String[] { "A01", "A02" }) {
			Item item = new Item();
			item.code = code;
			item.price = 10;
			doc.mItemList.add(item);
		}
		SaveDoc loaded = saveLoad(doc);
		assertEquals("勇者=[1]\n二行目", loaded.mPlayer.name);
		assertEquals(3, loaded.mPlayer.level);
		assertNull(loaded.mPlayer.memo);
		// Item names were never set and come back null; list order is kept.
		assertEquals("[A01:null:10, A02:null:10]", loaded.mItemList.toString());
	}

	@Test
	public void testEncoding() throws Exception {
		SaveDoc doc = new SaveDoc();
		doc.mPlayer = new Player();
		doc.mPlayer.name = "勇者";
		SaveDaoV11 dao = new SaveDaoV11();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		dao.save(os, doc);
		// The default save encoding is expected to produce bytes readable as MS932.
		assertTrue(os.toString("MS932").contains("勇者"));
		os.reset();
		dao.save(os, doc, "UTF-8");
		assertTrue(os.toString("UTF-8").contains("勇者"));
		SaveDoc loaded = new SaveDoc();
		// Loading must use the same encoding the save used.
		dao.load(new ByteArrayInputStream(os.toByteArray()), loaded, "UTF-8");
		assertEquals("勇者", loaded.mPlayer.name);
	}

	@Test
	public void testEmptyList() throws Exception {
		SaveDoc doc = new SaveDoc();
		doc.mItemList = new ArrayList<Item>();
		SaveDoc loaded = saveLoad(doc);
		// An unset player stays null, and an empty list loads as an empty list, not null.
		assertNull(loaded.mPlayer);
		assertTrue(loaded.mItemList.isEmpty());
	}

	@Test
	public void testFindClass() {
		SaveDaoV11 dao = new SaveDaoV11();
		HeroV10 hero = dao.createObject(createFolder("Hero"), "hero", "");
		assertEquals("n", hero.name);
		assertTrue(dao.createObject(createFolder("Sword"), "sword", "") instanceof ExSword);
	}

	@Test(expected = IllegalStateException.class)
	public void testUnknownType() {
		// No load class matches "Nothing", so IllegalStateException is expected.
		new SaveDaoV11().createObject(createFolder("Nothing"), "nothing", "");
	}
}
