/*
 * Wraps AbsoluteLayout.LayoutParams so that callers pass the position first: x, y, then width,
 * height.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.widget.AbsoluteLayout;

public class WDLayout$LayoutParams extends AbsoluteLayout.LayoutParams {
	public WDLayout$LayoutParams(int x, int y, int width, int height) {
		super(width, height, x, y);
	}
}
