/*
 * Mutable parsing state: the current element, its DOM node, and the skip and enabled switches.
 */
package fr.pcsoft.wdjava.framework.xml2;

import org.w3c.dom.Node;

public class ParseContext {

	ElementState current = null;
	boolean skip = false;
	boolean enabled = true;
	Node node = null;

	/**
	 * reset state
	 */
	public void reset() {
		current = null;
		node = null;
	}

}
