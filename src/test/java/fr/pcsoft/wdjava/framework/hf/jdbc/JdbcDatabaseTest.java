/*
 * Connects before each test to an in-memory H2 database through the framework's connection object,
 * creates a table, and drops the table and disconnects after the test. One test inserts two rows
 * with bound parameters and reads the second one back through fetchRow, using column definitions
 * registered on a CursorState. The other test checks that a failing query leaves its error on the
 * access object and that reading an empty result gives null. DB_CLOSE_DELAY=-1 keeps the database
 * alive after the connection closes, so the drop in the teardown is what lets the next setup
 * create the table again.
 */
package fr.pcsoft.wdjava.framework.hf.jdbc;

import static org.junit.Assert.*;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.HFSqlContext;
import fr.pcsoft.wdjava.framework.cursor.WDHF_Connexion;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * SQL over JDBC against an embedded database (H2 in memory): connect, write with parameters, query, read.
 */
@RunWith(RobolectricTestRunner.class)
public class JdbcDatabaseTest {
	private WDHF_Connexion cnx;
	private HFSqlContext base;

	@Before
	public void connecter() {
		ProjetDeTest.installer();
		// parameters are first looked up as file paths, under the application's directory
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		cnx = new WDHF_Connexion("CNX", 3);
		cnx._setSourceConnexion("jdbc:h2:mem:radar;DB_CLOSE_DELAY=-1");
		cnx._setInfosEtendues("org.h2.Driver");
		cnx._setNomUtilisateur("sa");
		assertTrue(cnx.connecte(false, ""));
		base = cnx.getDBAccess();
		assertTrue(base instanceof TransactionalJdbcDialect);
		// The table must not already exist here, which holds only because each teardown drops it.
		assertTrue(base.executeQuery("CREATE TABLE DESTINATION (ID INT AUTO_INCREMENT PRIMARY KEY, NOM VARCHAR(50))", false));
	}

	@After
	public void deconnecter() {
		// The drop runs before deconnecte because it needs the open connection.
		base.executeQuery("DROP TABLE DESTINATION", false);
		cnx.deconnecte();
	}

	@Test
	public void ecritPuisLitUneLigne() {
		assertTrue(base.executePrepared("INSERT INTO DESTINATION (NOM) VALUES (?)", new Object[] {new WDChaine("Lyon")}));
		assertTrue(base.executePrepared("INSERT INTO DESTINATION (NOM) VALUES (?)", new Object[] {new WDChaine("Nice")}));
		CursorState fichier = new CursorState("DESTINATION");
		ColumnDef id = new ColumnDef("ID", 24);
		ColumnDef nom = new ColumnDef("NOM", 2);
		fichier.addColumn(id);
		fichier.addColumn(nom);
		assertTrue(base.executeQuery("SELECT ID, NOM FROM DESTINATION ORDER BY ID", true));
		// IDs start at 1, so Lyon gets ID 1 and Nice ID 2; with rows ordered by ID, asking for row
		// 2 gives ID 2 and "Nice".
		Object[] ligne = base.fetchRow(new Object[] {id, nom}, 2, 2);
		// The ID is read only as a Number, whatever concrete class the driver returns.
		assertEquals(2, ((Number) ligne[0]).intValue());
		assertEquals("Nice", ligne[1]);
	}

	@Test
	public void requeteFausseGardeLErreur() {
		assertFalse(base.executeQuery("SELECT * FROM ABSENTE", false));
		assertTrue(base.lastErrorCode != 0);
		assertNotNull(base.lastErrorMessage);
		// past the last row there is no row
		assertTrue(base.executeQuery("SELECT ID FROM DESTINATION", true));
		// The table was created empty in the setup, so the result has no first row and fetchRow
		// returns null.
		assertNull(base.fetchRow(new Object[] {new ColumnDef("ID", 24)}, 1, 1));
	}
}
