/*
 * Tests the local CSV DAO. ItemDao reads a temporary UTF-8 file written before each test, and
 * RowDao writes rows to a file or a stream. The tests cover exact and LIKE lookups, the uniqueness
 * check, a DAO without @GdDao, a missing input, and written output with quoting and a byte-length
 * limit.
 */
package option.gad.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import option.gad.core.annotation.GdByteLength;
import option.gad.core.annotation.GdProperty;
import option.gad.core.annotation.GdQuote;
import option.gad.core.db.NoUniqueRuntimeException;
import option.gad.core.entity.GdEntity;
import option.gad.core.inject.GdInstanceFactory;
import option.gad.example.ItemExample.Item;
import option.gad.example.ItemExample.ItemDao;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbstractLocalCsvDaoTest {
	/**
	 * head = false, so no header row is written or skipped; findAll after regist reads every line
	 * as data.
	 */
	@GdEntity(name = "row", head = false)
	public static class Row {
		@GdProperty
		public String code;
		/**
		 * testRegistLine expects raw, which is null there, to be written as an empty unquoted
		 * column.
		 */
		@GdProperty
		@GdQuote(add = false)
		public String raw;
		/**
		 * testRegistLine expects "あ\"いうえ" to be cut to あ"い, with the inner quote doubled in the
		 * output.
		 */
		@GdProperty
		@GdByteLength(5)
		public String name;

		/**
		 * Required because rows are built reflectively through the no-arg constructor.
		 */
		public Row() {
		}

		public Row(String code, String raw, String name) {
			this.code = code;
			this.raw = raw;
			this.name = name;
		}
	}

	@GdDao(entity = Row.class)
	public static class RowDao extends AbstractLocalCsvDao<Row> {
	}

	public static class NoAnnotationDao extends AbstractLocalCsvDao<Row> {
	}

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private ItemDao mItemDao = null;

	@Before
	public void setUp() throws Exception {
		File file = mFolder.newFile("item.csv");
		FileOutputStream fos = new FileOutputStream(file);
		// Header plus three rows: one ends in CRLF, one has a quoted comma, one has doubled quotes
		// and a quoted newline.
		fos.write("code,name,price\nA01,薬草,10\r\nA02,\"毒消し草,上\",25\nB01,\"銅の\"\"剣\"\"\n改\",100\n".getBytes("UTF-8"));
		fos.close();
		mItemDao = GdInstanceFactory.getInstance().getInstance(ItemDao.class);
		mItemDao.setInput(file);
	}

	@Test
	public void testFind() {
		// Conditions follow column order (code, name, price); null accepts any value.
		Item item = mItemDao.findOne(new String[] { "A02", null, null });
		assertEquals("毒消し草,上", item.name);
		assertEquals(Integer.valueOf(25), item.price);
		// "A%" as a LIKE pattern matches A01 and A02.
		assertEquals(2, mItemDao.findMany(new String[] { "A%", null, null }, true).size());
		// findAll keeps file order; B01's name has its doubled quotes collapsed and keeps the
		// embedded newline.
		assertEquals("[A01:薬草:10, A02:毒消し草,上:25, B01:銅の\"剣\"\n改:100]", mItemDao.findAll().toString());
		Item condition = new Item();
		condition.code = "C01";
		// An entity works as a condition too; its null fields are ignored, and no C01 row gives
		// null.
		assertNull(mItemDao.findOne(condition));
	}

	@Test
	public void testLike() {
		// "A_" covers two characters but each code has three.
		assertEquals(0, mItemDao.findMany(new String[] { "A_", null, null }, true).size());
		assertEquals("[A01:薬草:10]", mItemDao.findMany(new String[] { "A_1%", null, null }, true).toString());
		assertEquals(0, mItemDao.findMany(new String[] { "A.1", null, null }, true).size());
		// Only the first flag is given, so "薬%" is compared literally and does not equal 薬草.
		assertEquals(0, mItemDao.findMany(new String[] { "A%", "薬%", null }, true).size());
		// "%" matches every code, and the third column, with no flag, must equal "100", which only
		// B01 does.
		assertEquals(1, mItemDao.findMany(Arrays.asList("%", null, "100"), true, true).size());
	}

	@Test(expected = NoUniqueRuntimeException.class)
	public void testFindOneNoUnique() {
		// A01 and A02 both match, so findOne refuses with NoUniqueRuntimeException.
		mItemDao.findOne(new String[] { "A%", null, null }, true);
	}

	@Test(expected = IllegalStateException.class)
	public void testNoGdDao() {
		new NoAnnotationDao();
	}

	@Test
	public void testNoInput() {
		try {
			// No setInput call, so the read fails with the message below.
			GdInstanceFactory.getInstance().getInstance(ItemDao.class).findAll();
			fail();
		}
		catch(IllegalArgumentException e) {
			assertEquals("master csv isn't load.", e.getMessage());
		}
	}

	@Test
	public void testRegist() throws Exception {
		RowDao dao = GdInstanceFactory.getInstance().getInstance(RowDao.class);
		dao.setOutput(mFolder.newFile("row.csv"));
		// findAll afterwards returns both rows, so the test expects the DAO to read back the file
		// it wrote.
		dao.regist(Arrays.asList(new Row("1", "x", "ab"), new Row("B2", "y", "c d")));
		List<Row> rows = (List<Row>) dao.findAll();
		assertEquals(2, rows.size());
		assertEquals("B2", rows.get(1).code);
		assertEquals("y", rows.get(1).raw);
		assertEquals("c d", rows.get(1).name);
	}

	@Test
	public void testRegistLine() throws Exception {
		RowDao dao = GdInstanceFactory.getInstance().getInstance(RowDao.class);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		dao.setOutput(os);
		dao.regist(new Row("123", null, "あ\"いうえ"));
		// No header, the null raw column left empty, name shortened and quoted with its inner
		// quote doubled, and lines ended with "\n".
		assertEquals("123,,\"あ\"\"い\"\n", os.toString("UTF-8"));
	}

	@Test(expected = IllegalStateException.class)
	public void testRegistNoTarget() {
		// No output was set, so regist throws IllegalStateException.
		GdInstanceFactory.getInstance().getInstance(RowDao.class).regist(new Row());
	}
}
