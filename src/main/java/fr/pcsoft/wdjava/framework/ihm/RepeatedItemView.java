/*
 * Draws one row of a WDZoneRepetee list as a FrameLayout: it paints a background from the item's
 * style or an alternating cell colour, copies the item's attributes into the zone's fields, and
 * then draws the zone's item layout onto this row's canvas in place of any children. Each row is
 * pinned to the list view's width and the set row height.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractZoneRepetee.WDItemZR;
import fr.pcsoft.wdjava.framework.ihm.color.Couleur;

class RepeatedItemView extends FrameLayout {

	final WDZoneRepetee repetee;
	
	private static String errorMessage = xorDecode(toCharArray(""));
	private int height = 40;
	
	/**
	 * Index into repetee.modeleDonnees; while it is -1 only the item layout is drawn, with no
	 * background and no attribute copy.
	 */
	public int m_nIndiceItem = -1;

	public RepeatedItemView(WDZoneRepetee wdzoneRepetee, Context context) {
		super(context);
		this.repetee = wdzoneRepetee;
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * XORs each char with one of five keys picked by index modulo 5, in place, and returns the
	 * interned string; errorMessage is built with it when the class loads.
	 */
	private static String xorDecode(char[] cArray)
	{
		int i = 0;
		int nLength = cArray.length;
		for (; nLength > i; i++)
		{
			char c = cArray[i];
			int k;
			switch (i % 5)
			{
			case 0:
				k = 70;
				break;

			case 1:
				k = 55;
				break;

			case 2:
				k = 64;
				break;

			case 3:
				k = 31;
				break;

			default:
				k = 11;
				break;
			}
			cArray[i] = (char) (c ^ k);
		}

		return (new String(cArray)).intern();
	}

	private static char[] toCharArray(String s)
	{
		char chars[] = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 11;
		}
		return chars;
	}

	public void setRowHeight(int height) {
		this.height = height;
	}

	@Override
	public boolean hasFocusable() {
		return false;
	}

	/*
	 * Sert à bloquer le comportement par défaut de dispatchSetPressed.
	 */
	@Override
	protected void dispatchSetPressed(boolean pressed) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int optimiseFlag = ObjetAPCode.bypassFlag;
		if (m_nIndiceItem >= 0) {
			final WDItemZR itemZR = (WDItemZR) repetee.modeleDonnees.getItemAt(m_nIndiceItem);
			// A missing item is reported; with bypassFlag at zero the layout is drawn as it stands
			// and the method ends before reading the item.
			if (itemZR == null) {
				ErrorReporter.report(errorMessage);
				if( optimiseFlag == 0 ) {
					WDZoneRepetee.getLayoutItem(repetee).draw(canvas);
					return;
				}
			}
			Couleur couleurItem = (Couleur) itemZR.getInfoStyle(3);
			// Without style entry 3, even rows use the cell colour and odd rows the secondary
			// colour when bypassFlag is zero.
			if (couleurItem == null) {
				if (m_nIndiceItem % 2 == 0) {
					couleurItem = WDZoneRepetee.getCouleurCellule(repetee);
					if( optimiseFlag != 0 )
						couleurItem = WDZoneRepetee.getCouleurCelluleSecondaire(repetee);
					
				} else {
					couleurItem = WDZoneRepetee.getCouleurCelluleSecondaire(repetee);
				}
			}
			if (couleurItem != null && couleurItem.getValue() != 0) {
				if (!isPressed() && !isSelected())
					canvas.drawColor(couleurItem.getValue());
			}
			repetee.affecterAttributVersPropChamp(itemZR);
		}

		WDZoneRepetee.getLayoutItem(repetee).draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The row measures as the list view's width by the row height, with 40 used for a height
		// of zero or less.
		super.onMeasure(repetee.listView.getWidth(), height > 0 ? height : 40);
		setMeasuredDimension(repetee.listView.getWidth(), height > 0 ? height : 40);
	}
}
