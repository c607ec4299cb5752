package fr.pcsoft.wdjava.framework.hf.schema;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SQLite database of the application: rows read from a query. */
@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseTest {
	private SqliteDatabase base;

	@Before
	public void ouvrir() throws Exception {
		ProjetDeTest.installer();
		base = new SqliteDatabase();
		// open() finds its folder through names hidden in this build: the database is handed in directly
		Field database = SqliteDatabase.class.getDeclaredField("database");
		database.setAccessible(true);
		database.set(base, SQLiteDatabase.create(null));
		assertTrue(base.execute("CREATE TABLE NOTE (ID INTEGER PRIMARY KEY, MEMO BLOB)", 0));
	}

	@After
	public void fermer() {
		base.disconnect();
	}

	@Test
	public void auDelaDeLaDerniereLigneIlNYAPasDeLigne() {
		assertTrue(base.runQuery("SELECT MEMO FROM NOTE", true));
		assertNull(base.readRows(new Object[] {new ColumnDef("MEMO", 30)}, 1, 1));
	}
}
