/*
 * Adapter that builds the row views of a repeated zone's list. A row with no recycled view gets a
 * new RepeatedItemLayout, and the first such row also receives one LayoutZR holding the zone's
 * fields, which the list view later moves between rows. Before an item is first shown, the zone's
 * display code runs once for it with delays turned off. The zone's affichageEnCours flag stays
 * raised for the whole call.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ItemZoneRepeteeFichier;
import fr.pcsoft.wdjava.framework.ihm.cache.DelayUtils;

import java.util.Collection;

public class WDZoneRepetee2$ModeleDonneesZR extends ArrayAdapter {
  /**
   * Computed once when the class loads, by passing a string through convertirEnTableau and then
   * decoderChaine, and printed on each getView call.
   */
  private static String chaineTrace = decoderChaine(convertirEnTableau(""));
  final WDZoneRepetee2 zoneRepetee;

  public WDZoneRepetee2$ModeleDonneesZR(WDZoneRepetee2 zoneRepetee, Context context, int resource)
  {
    super(context, resource);
    this.zoneRepetee = zoneRepetee;
  }

  @Override
  public View getView(int nIndiceItem, View vue, ViewGroup oGroup)
  {
    System.out.println(chaineTrace);
    // Cleared in the finally block, so the flag never stays set even if building the row throws.
    this.zoneRepetee.affichageEnCours = true;
    RepeatedItemLayout vueLigne;
    try {
      // A null view means the list has no recycled row to reuse, so a new row container is made;
      // otherwise the recycled one is cast and reused.
      if (vue == null)
      {
        vueLigne = new RepeatedItemLayout(this.zoneRepetee, ActivityHolder.getActiviteCourante());
        // On crée le layout partagé contenant les champs s'il n'existe pas encore
        if (this.zoneRepetee.getLayout() == null) {
          this.zoneRepetee.setLayout(new LayoutZR(this, ActivityHolder.getActiviteCourante()));
          for (WDChamp oChamp : (Collection<WDChamp>) this.zoneRepetee.champs.values()) {
            this.zoneRepetee.getLayout().addView(oChamp.getCompConteneur());

            if (ObjetAPCode.flagBoucle != 0)
              break;
          }
          this.zoneRepetee.getLayout().setBackgroundDrawable(null);
          // The shared layout is given no background so the row's own color shows, and it fills
          // the row in both directions (-1 is MATCH_PARENT).
          vueLigne.addView(this.zoneRepetee.getLayout(), new LinearLayout.LayoutParams(-1, -1));
        }
        vueLigne.requestLayout();
      }
      else {
        vueLigne = (RepeatedItemLayout)vue;
      }
      // Row height comes from property 10, as stored by setHauteurLigne, and falls back to 40 when
      // it was never set.
      Integer hauteurLigne = (Integer)this.zoneRepetee.getProprietes().getProperty(10);
      int nHauteur = hauteurLigne != null ? hauteurLigne.intValue() : 40;
      WDAbstractZoneRepetee$WDItemZR item = (WDAbstractZoneRepetee$WDItemZR)getItem(nIndiceItem);
      if (item != null) {
        // The item flag is set before the display code runs, so later rebuilds of the same index,
        // such as after scrolling, skip it.
        if ((this.zoneRepetee.isPCodeAffichageLigne()) && 
          (!item.isCelluleAffichee())) {
          item.setCelluleAffichee(true);
          this.zoneRepetee.setCellulePaintEnCours(nIndiceItem);
          try {
            // Delays stay off while the display code runs and are switched back on in finally,
            // even if that code throws.
            DelayUtils.ms_bTemporisationActive = false;
            if (item.isItemFichier()) {
              ((ItemZoneRepeteeFichier)item).getPositionFichier();
            }
            this.zoneRepetee.appelPCode(21);
          }
          finally {
            DelayUtils.ms_bTemporisationActive = true;
          }
        }
        // A recycled row gets its stored index overwritten here with the item it now shows.
        vueLigne.m_nIndiceItem = nIndiceItem;
      }
      vueLigne.setRowHeight(nHauteur);
    } finally {
      this.zoneRepetee.affichageEnCours = false;
    }

    return vueLigne;
  }

  /**
   * Converts the string to a char array and applies the 0x59 mask only when it has exactly one
   * character; other lengths pass through unchanged.
   */
  private static char[] convertirEnTableau(String chaine) {
    char[] tableau = chaine.toCharArray();
    if (tableau.length == 1)
      tableau[0] = (char)(tableau[0] ^ 0x59);
    return tableau;
  }

  /**
   * XORs each character in place with one of five keys chosen by i % 5, then interns the resulting
   * string.
   */
  private static String decoderChaine(char[] tableau) {
    int nTaille = tableau.length;
    for (int i = 0; nTaille > i; i++) {
      char c = tableau[i];
      switch (i % 5) {
      case 0:
        c = (char)(c ^ 0x4D);
        break;
      case 1:
        c = (char)(c ^ 0x28);
        break;
      case 2:
        c = (char)(c ^ 0x49);
        break;
      case 3:
        c = (char)(c ^ 0x12);
        break;
      default:
        c = (char)(c ^ 0x59);
      }
      tableau[i] = c;
    }
    return new String(tableau).intern();
  }
}
