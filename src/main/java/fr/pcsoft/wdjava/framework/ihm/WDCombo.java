/*
 * Single-selection drop-down list. It supplies a ComboVue as the main adapter view and a
 * RendererCombo to draw its rows, and it reports itself as a combo without multi-selection. Both
 * selection callbacks are empty.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

/**
 * Classe représentant une liste déroulante en mode sélection unique
 */
public class WDCombo extends WDListeEtCombo implements AdapterView.OnItemSelectedListener
{
	/**
	 * The type name is built once when the class loads, and getNomType passes it to WDMSG to get
	 * the text shown.
	 */
	private static String nomType = decodeString(toKeyChars(""));

	public WDCombo()
	{
		super();
		
		// This control becomes the selection listener only if the view has none yet, so a listener
		// set while ComboVue was being created is kept.
		if (composantPrincipal.getOnItemSelectedListener() == null)
			composantPrincipal.setOnItemSelectedListener(this);
		
	}

	@Override
	protected AdapterView creerComposantPrincipal()
	{
		return new ComboVue(this, ActivityHolder.getActiviteCourante());
	}
	
	@Override
	protected RendererListeBase creerRenderer(Context contexte)
	{
		return new RendererCombo(this, contexte);
	}
	
	@Override
	public String getNomType()
	{
		return WDMSG.getMessage(nomType);
	}

	@Override
	public boolean isCombo()
	{
		return true;
	}
	@Override
	protected boolean isMultiselection()
	{
		return false;
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View vue, int position, long id)
	{
	}

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Each character is XORed with one of five values, picked by its index modulo 5, and the
     * result is interned.
     */
    private static String decodeString(char[] chars) {
		final int sizeChain = chars.length;
		
		for (int caract=0; sizeChain>caract; ++caract) {
			switch (caract%5) {
				case 0 : chars[caract]^=8;
					break;
				case 1 : chars[caract]^=119;
					break;
				case 2 : chars[caract]^=30;
					break;
				case 3 : chars[caract]^=7;
					break;
				default: chars[caract]^=57;
			}
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(String str) {
		char keyChars[] = str.toCharArray();
		// A single character gets one extra XOR before decodeString runs.
		if (keyChars.length == 1)
			keyChars[0]^=57;
		return keyChars;
	}
}
