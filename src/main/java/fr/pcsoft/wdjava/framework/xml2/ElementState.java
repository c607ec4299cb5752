/*
 * Holds the parsing context of one element: its tag name, self-closing flag, source line and
 * column, depth, case flag, child stack and the DOM node built for it.
 */
package fr.pcsoft.wdjava.framework.xml2;

import java.util.Stack;

// element state is a container for parsing context
public class ElementState {

	private String tagName = null;
	private boolean selfClosing = false;
	private int line = 1;
	private int column = 1;
	private boolean ignoreCase = false;
	private int depth = 0;
	private Stack children = new Stack();
	private org.w3c.dom.Node node = null;

	/**
	 * The column comes last in the arguments, after depth and ignoreCase.
	 */
	public ElementState(String name, boolean selfClosing, int line, int depth, boolean ignoreCase, int column) {
		tagName = name;
		this.selfClosing = selfClosing;
		this.line = line;
		this.depth = depth;
		this.ignoreCase = ignoreCase;
		this.column = column;
	}

	/**
	 * Drops the name, children and node. Children is set to null after being emptied, so
	 * getChildren returns null afterwards, and the null check lets clear run twice.
	 */
	public void clear() {
		tagName = null;
		if (children != null) {
			children.clear();
			children = null;
		}
		node = null;
	}

	public void setNode(org.w3c.dom.Node node) {
		this.node = node;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setSelfClosing(boolean selfClosing) {
		this.selfClosing = selfClosing;
	}

	public String getTagName() {
		return tagName;
	}

	public boolean isSelfClosing() {
		return selfClosing;
	}

	public int getDepth() {
		return depth;
	}

	public int getLine() {
		return line;
	}

	public Stack getChildren() {
		return children;
	}

	public int getColumn() {
		return column;
	}

	public boolean isIgnoreCase() {
		return ignoreCase;
	}

	public org.w3c.dom.Node getNode() {
		return node;
	}
}
