/*
 * Implements Dimensions but stores only the width. The other setters discard their values, the
 * other getters return 0, and isEnabled is always false. ExtendedDimensions adds storage for
 * height, depth and extent.
 */
package fr.pcsoft.wdjava.framework.ihm.dimension;

public class BaseDimensions implements Dimensions {

	/**
	 * Read by the ExtendedDimensions constructor; a nonzero value flips WDObjet.toggleFlag on each
	 * construction.
	 */
	public static int initFlag;

	private int width = 0;

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void setWidth(int value) {
		width = value;
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void setHeight(int value) {
	}

	@Override
	public int getDepth() {
		return 0;
	}

	@Override
	public void setDepth(int value) {
	}

	@Override
	public int getExtent() {
		return 0;
	}

	@Override
	public void setExtent(int value) {
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
