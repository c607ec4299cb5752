/*
 * Turns focus changes of a WDChamp's view into framework calls: a field in state 0 that gains
 * focus becomes the focused field of WDProjet.getInstance() and runs codes 11 and 15, and a field
 * losing focus runs codes 12 and 16, each pair only while the parent window is open and displayed.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;

import fr.pcsoft.wdjava.framework.projet.WDProjet;

class ChampFocusListener implements View.OnFocusChangeListener {
	final WDChamp owner;

	ChampFocusListener(WDChamp champ) {
		owner = champ;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (owner._getEtat() != 0)
				return;

			WDProjet wdProjet = WDProjet.getInstance();
			wdProjet.setChampFocus(owner);

			if (owner.parent != null && owner.parent.estOuverteEtAffichee()) {
				owner.appelPCode(11);
				owner.appelPCode(15);
				// With bypassFlag at zero this return keeps a focus gain from also running the
				// loss codes below.
				if( ObjetAPCode.bypassFlag == 0 )
					return;
			}
		}

		if (owner.parent != null && owner.parent.estOuverteEtAffichee()) {
			owner.appelPCode(12);
			owner.appelPCode(16);
		}

	}
}
