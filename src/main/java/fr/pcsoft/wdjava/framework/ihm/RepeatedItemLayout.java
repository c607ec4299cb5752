/*
 * Draws one row of a WDZoneRepetee2 list: it paints the row background from the item's style or an
 * alternating cell colour, then, when the row has no child views, copies the item's attributes
 * into the zone's fields and draws the zone's layout onto this row's canvas. Rows with children
 * fall back to LinearLayout drawing. Fixed strings built at class load are printed while drawing
 * and used for the error report.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractZoneRepetee.WDItemZR;
import fr.pcsoft.wdjava.framework.ihm.color.Couleur;

class RepeatedItemLayout extends LinearLayout
{

	final WDZoneRepetee2 repetee;
	
	private int height = 40;
	
	/**
	 * Position in repetee.model of the item this row shows; at -1 onDraw paints no background and
	 * copies no attributes.
	 */
	public int m_nIndiceItem = -1;

	public RepeatedItemLayout(WDZoneRepetee2 wdzoneRepetee, Context context)
	{
		super(context);
		this.repetee = wdzoneRepetee;
		setBackgroundColor(Color.TRANSPARENT);
	}

	public void setRowHeight(int height)
	{
		this.height = height;
	}

	@Override
	public boolean hasFocusable()
	{
		return false;
	}

	/*
	 * Sert à bloquer le comportement par défaut de dispatchSetPressed.
	 */
	@Override
	protected void dispatchSetPressed(boolean pressed)
	{
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int optimiseFlag = ObjetAPCode.bypassFlag;
		System.out.println(strings[1]);
		WDItemZR itemZR = null;
		itemStyle:
		if (m_nIndiceItem >= 0)
		{
			itemZR = (WDItemZR) repetee.model.getItemAt(m_nIndiceItem);
			if (itemZR == null) {
				ErrorReporter.report(strings[3]);
				if( optimiseFlag == 0 )
					break itemStyle;
			}
			// Style entry 3 overrides the row colour; without it, and with bypassFlag at zero,
			// even rows take getCouleurCellule and odd rows getCouleurFondCellule, e.g. row 4 the
			// first and row 5 the second.
			Couleur couleurItem = (Couleur) itemZR.getInfoStyle(3);
			if (couleurItem == null)
			{
				if (m_nIndiceItem % 2 == 0)
				{
					couleurItem = WDZoneRepetee2.getCouleurCellule(repetee);
					if( optimiseFlag != 0 )
						couleurItem = WDZoneRepetee2.getCouleurFondCellule(repetee);
					
				}
				else
				{
					couleurItem = WDZoneRepetee2.getCouleurFondCellule(repetee);
				}
			}
			if (couleurItem != null && couleurItem.getValue() != 0)
			{
				// A zero colour value, or a pressed or selected row, gets no fill.
				if (!isPressed() && !isSelected())
					canvas.drawColor(couleurItem.getValue());
			}
		}
		final int nbChildren = getChildCount();
		if (nbChildren == 0)
		{
			if (itemZR != null)
			{
				// The item's attributes go into the fields before the layout is drawn, so the
				// drawing shows this row's values.
				repetee.affecterAttributVersPropChamp(itemZR);
			}
			WDZoneRepetee2.getLayout(repetee).draw(canvas);
			System.out.println(strings[2]);
			if( optimiseFlag==0 )
				return;
		}
		System.out.println(strings[0]);
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Both sizes ignore the given specs: width is the list view's current width and height the
		// row height, or 40 when it is zero or negative, e.g. setRowHeight(0) gives 40.
		super.onMeasure(repetee.listView.getWidth(), height > 0 ? height : 40);
		setMeasuredDimension(repetee.listView.getWidth(), height > 0 ? height : 40);
	}

	/**
	 * XORs each char with a key picked by index modulo 5, overwriting the given array, and returns
	 * the interned result.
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
				k = 52;
				break;

			case 1:
				k = 28;
				break;

			case 2:
				k = 24;
				break;

			case 3:
				k = 13;
				break;

			default:
				k = 84;
				break;
			}
			cArray[i] = (char) (c ^ k);
		}

		return (new String(cArray)).intern();
	}

	private static char[] toCharArray(String s)
	{
		char chars[] = s.toCharArray();
		// A one-char input gets an extra XOR with 84 before xorDecode runs.
		if (chars.length == 1)
		{
			chars[0] ^= 84;
		}
		return chars;
	}
	
	private static String[] strings = {
		xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray(""))
	};
}
