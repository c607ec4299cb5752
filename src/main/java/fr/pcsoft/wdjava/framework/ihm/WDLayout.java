/*
 * An AbsoluteLayout whose default child layout parameters place a child at the origin with zero
 * width and height.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

public class WDLayout extends AbsoluteLayout {
	public WDLayout(Context context) {
		super(context);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new WDLayout$LayoutParams( 0, 0, 0, 0 );
	}
}
