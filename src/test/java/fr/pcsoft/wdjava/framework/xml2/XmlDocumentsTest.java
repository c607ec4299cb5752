/*
 * Tests XmlDocuments, which keeps named documents, each with a cursor on a current node. Every
 * test creates a document from text under a name. It moves the cursor, reads or changes nodes,
 * then writes the tree back with readText. Each test releases its name in a finally block, so the
 * static registry does not keep the document after the test.
 */
package fr.pcsoft.wdjava.framework.xml2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.framework.WDChaine;

import org.junit.Test;

/** An XML document read, walked, changed and written back. */
public class XmlDocumentsTest {

	@Test
	public void readWalkChangeWrite() throws Exception {
		// The cursor starts on the root element, which is why getName answers "stations".
		XmlDocuments.createDocument("Doc", new WDChaine("<stations><station id=\"7\">Nord</station></stations>"));
		try {
			assertEquals("stations", XmlDocuments.getName("Doc"));
			assertTrue(XmlDocuments.moveToFirstChild("Doc"));
			assertEquals("station", XmlDocuments.getName("Doc"));
			assertEquals("/stations/station", XmlDocuments.getPath("Doc"));
			assertEquals("7", XmlDocuments.getAttribute("Doc", "ID", 0x10));
			// An empty attribute name reads the element's text.
			assertEquals("Nord", XmlDocuments.getAttribute("Doc", "", 0));

			// changed: text, a new attribute, a new sibling after it
			XmlDocuments.setText("Doc", "Sud");
			// The expected output lists actif before id, so attributes are written in name order,
			// not in the order they were added.
			XmlDocuments.addAttribute("Doc", "actif", "1", false);
			XmlDocuments.insertElement("Doc", "station", "Est", 0, true);
			// The cursor is now on the new sibling, which is the last child, so moveNext fails.
			assertEquals("Est", XmlDocuments.getAttribute("Doc", "", 0));
			assertFalse(XmlDocuments.moveNext("Doc"));

			XmlDocuments.moveToRoot("Doc");
			// With 1 the expected text has no XML header, unlike the call with 0 in
			// buildFromEmpty.
			assertEquals("<stations><station actif=\"1\" id=\"7\">Sud</station><station>Est</station></stations>",
					XmlDocuments.readText("Doc", 1, 0));
		} finally {
			assertTrue(XmlDocuments.release("Doc"));
		}
		// The name was already released, so a second release answers false.
		assertFalse(XmlDocuments.release("Doc"));
	}

	// A search walks the matching children; deleting a node puts the cursor on its parent
	@Test
	public void searchAndDelete() throws Exception {
		XmlDocuments.createDocument("Liste", new WDChaine("<l><a/><b/><a n=\"2\"/></l>"));
		try {
			assertTrue(XmlDocuments.search("Liste", new WDChaine("a"), 1, 0));
			// The search stops on the first <a>, which has no attribute n, so getAttribute gives
			// "".
			assertEquals("", XmlDocuments.getAttribute("Liste", "n", 0));
			assertTrue(XmlDocuments.moveNext("Liste"));
			assertEquals("2", XmlDocuments.getAttribute("Liste", "n", 0));
			// <b> is skipped and nothing matches after the second <a>.
			assertFalse(XmlDocuments.moveNext("Liste"));

			assertTrue(XmlDocuments.removeCurrent("Liste"));
			assertEquals("l", XmlDocuments.getName("Liste"));
			assertEquals("<l><a/><b/></l>", XmlDocuments.readText("Liste", 1, 0));
		} finally {
			XmlDocuments.release("Liste");
		}
	}

	// An empty document gets its root from the first element added; the whole document is written with its header
	@Test
	public void buildFromEmpty() throws Exception {
		// Empty text gives an unset document with no root.
		XmlDocuments.createDocument("Neuf", new WDChaine(""));
		try {
			assertTrue(XmlDocuments.isUnset("Neuf"));
			XmlDocuments.appendElement("Neuf", "radar", "", false);
			// The first element became the root and the cursor went onto it, so this element is
			// added inside <radar>.
			XmlDocuments.appendElement("Neuf", "vitesse", "50", false);
			assertTrue(XmlDocuments.hasChildOfType("Neuf", 1));
			assertFalse(XmlDocuments.hasChildOfType("Neuf", 2));
			String xml = XmlDocuments.readText("Neuf", 0, 0);
			assertTrue(xml.startsWith("<?xml"));
			assertTrue(xml.endsWith("<radar><vitesse>50</vitesse></radar>"));
		} finally {
			XmlDocuments.release("Neuf");
		}
	}
}
