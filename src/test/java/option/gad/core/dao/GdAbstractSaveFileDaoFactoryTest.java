/*
 * Tests the version-selecting factory with SaveDaoV10 ("1.0") and SaveDaoV11 ("1.1"). create() and
 * an empty version give the newest DAO. A document's mVersion or an explicit version picks the
 * matching DAO. An unknown version throws IllegalStateException, and createByPersistent is
 * unsupported.
 */
package option.gad.core.dao;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;

import option.gad.core.dao.GdAbstractIOStreamSaveFileDaoTest.SaveDaoV10;
import option.gad.core.dao.GdAbstractIOStreamSaveFileDaoTest.SaveDaoV11;
import option.gad.core.dao.GdAbstractIOStreamSaveFileDaoTest.SaveDoc;

import org.junit.Test;

public class GdAbstractSaveFileDaoFactoryTest {
	public static class SaveDaoFactory extends GdAbstractSaveFileDaoFactory<GdSaveFileDao<InputStream, OutputStream, SaveDoc>, Object, SaveDoc> {
		@Override
		protected Collection<Class<?>> configTargetClasses() {
			// The two DAO versions the factory may choose between.
			return Arrays.<Class<?>>asList(SaveDaoV10.class, SaveDaoV11.class);
		}

		@Override
		protected String getVersion(SaveDoc doc) {
			return doc.mVersion;
		}
	}

	private SaveDaoFactory mFactory = new SaveDaoFactory();

	@Test
	public void testCreate() {
		assertEquals(SaveDaoV11.class, mFactory.create().getClass());
		assertEquals("1.0", mFactory.createByVersion("1.0").getSaveDataVersion());
		SaveDoc doc = new SaveDoc();
		doc.mVersion = "1.0";
		// The document says "1.0", so the older DAO class is chosen.
		assertEquals(SaveDaoV10.class, mFactory.createByDocument(doc).getClass());
		// An empty version string is treated as the newest, "1.1".
		assertEquals("1.1", mFactory.createByVersion("").getSaveDataVersion());
	}

	@Test(expected = IllegalStateException.class)
	public void testUnknownVersion() {
		mFactory.createByVersion("9.9");
	}

	@Test(expected = UnsupportedOperationException.class)
	public void testCreateByPersistent() {
		// Expected to throw UnsupportedOperationException even for null input.
		mFactory.createByPersistent(null);
	}
}
