/*
 * Gets and sets four integer measures (width, height, depth, extent) and an enabled flag.
 * BaseDimensions and ExtendedDimensions implement it.
 */
package fr.pcsoft.wdjava.framework.ihm.dimension;

public interface Dimensions {

	public int getWidth();

	public void setWidth(int param1);

	public void setEnabled(boolean param1);

	public int getHeight();

	public void setHeight(int param1);

	public int getDepth();

	public void setDepth(int param1);

	public int getExtent();

	public void setExtent(int param1);

	public boolean isEnabled();
}
