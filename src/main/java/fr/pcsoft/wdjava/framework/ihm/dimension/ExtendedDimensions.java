/*
 * Stores height, depth and extent in its own fields and inherits width storage from
 * BaseDimensions. The enabled state is also inherited, so it stays false and setEnabled has no
 * effect. Construction may flip WDObjet.toggleFlag, depending on initFlag.
 */
package fr.pcsoft.wdjava.framework.ihm.dimension;

import fr.pcsoft.wdjava.framework.WDObjet;

public class ExtendedDimensions extends BaseDimensions {

	private int height = 0;
	private int depth = 0;
	private int extent = 0;

	public ExtendedDimensions() {
		super();
		// Each instance flips the toggle once, so creating two instances while initFlag is set
		// brings it back to its earlier value.
		if (initFlag != 0) {
			WDObjet.toggleFlag = !WDObjet.toggleFlag;
		}
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void setHeight(int param1) {
		height = param1;
	}

	@Override
	public int getDepth() {
		return depth;
	}

	@Override
	public void setDepth(int param1) {
		depth = param1;
	}

	@Override
	public int getExtent() {
		return extent;
	}

	@Override
	public void setExtent(int param1) {
		extent = param1;
	}
}
