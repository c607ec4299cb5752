package fr.pcsoft.wdjava.framework.hf.schema;

import static org.junit.Assert.*;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SQLite database of the application: values bound to a statement, rows read from a query. */
@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseTest {
	private SqliteDatabase base;

	@Before
	public void ouvrir() throws Exception {
		ProjetDeTest.installer();
		// the value is first looked up as a file path, under the application's directory
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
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

	// a buffer that names no file is stored as its bytes, and read back as they were
	@Test
	public void unMemoGardeSesOctets() {
		WDBuffer memo = new WDBuffer();
		memo.setValeur(new WDChaine(new byte[] {(byte) 0xE9, 0x41, (byte) 0xFF}));
		assertTrue(base.executeWithArgs("INSERT INTO NOTE (MEMO) VALUES (?)", 0, new Object[] {memo}));
		ColumnDef colonne = new ColumnDef("MEMO", 30);
		new CursorState("NOTE").addColumn(colonne);
		assertTrue(base.runQuery("SELECT MEMO FROM NOTE", true));
		assertEquals("\u00E9A\u00FF", ((WDChaine) base.readRows(new Object[] {colonne}, 1, 1)[0]).getString());
	}

	@Test
	public void auDelaDeLaDerniereLigneIlNYAPasDeLigne() {
		assertTrue(base.runQuery("SELECT MEMO FROM NOTE", true));
		assertNull(base.readRows(new Object[] {new ColumnDef("MEMO", 30)}, 1, 1));
	}

	// a query that returns no row gives no number
	@Test
	public void unEntierSansLigneNEstPasLu() {
		assertTrue(base.runQuery("SELECT ID FROM NOTE", true));
		assertNull(base.fetchInt(1, true));
	}
}
