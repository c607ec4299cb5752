/*
 * Binds a repeated zone to a file or query source and pages through it by the zone's first visible
 * record. The total record count comes from the source and is cached in positionRepetee by
 * updatePosition; getNbTotal and the paging checks read that cached value. When the zone is a
 * repeated file zone, rows are built from its cell values rather than from the label field.
 * executerCommande runs named commands, and supprimerElementFichier deletes a record either from
 * the displayed page or by moving through the stream from the first file-backed item.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.cursor.HFRequest;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractZoneRepetee;
import fr.pcsoft.wdjava.framework.ihm.cache.DelayUtils;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.AbstractZoneRepeteeFichier;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ElementLieFichier;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ItemZoneRepeteeFichier;
import fr.pcsoft.wdjava.framework.ihm.zr.ZRModel;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.Objects;

public abstract class ScrollerFichier extends AbstractZoneRepeteeBinding {
	
	/**
	 * Index 0 is the message template used for an unknown command; indexes 1 and 2 are command
	 * names that executerCommande compares without regard to case.
	 */
	private static String[] chaines={dechiffrer(versTableau("")),dechiffrer(versTableau("")),dechiffrer(versTableau(""))};
	
	/**
	 * Algorithme de déchiffrement xor
	 */
	private static String dechiffrer(char[] t) {
		// Each character is XORed with a key that cycles every five positions; the array passed in
		// is changed in place, and the result is interned.
		for (int i=0,size=t.length;size>i;i++) {
			char c=t[i];
			int a;
			switch (i % 5) {
				case 0 : a=83; break;
				case 1 : a=90; break;
				case 2 : a=51; break;
				case 3 : a=67; break;
				default : a=54; break;
			}
			t[i]=(char) (c ^ a);
		}
		return new String(t).intern();
	}
	
	/**
	 * Utilitaire de décryptage.
	 */
	private static char[] versTableau(String t) {
		char[] buf=t.toCharArray();
		if (buf.length == 1) {
			// A one-character array gets an extra XOR before dechiffrer runs.
			buf[0]=(char) (buf[0] ^ 54);
		}
		return buf;
	}

	public ScrollerFichier(ElementLieFichier zone) {
		super(zone);
	}

	@Override
	protected void onAvantAffichage() {
	}
	
	/**
	 * Action effectuée après le chargement de la liaison fichier.
	 */
	@Override
	protected void onApresChargement() {
	}
	
	@Override
	protected long compterNbTotal() {
		// With no source the total is 0; otherwise the source's count becomes the total through
		// updatePosition.
		return (connexion==null)?0:connexion.compter(0,"",null,true);
	}

	@Override
	protected void ajouterEnreg(int indice, int nb) {
		// A repeated zone gets the zone's cell values plus the next-field value; unless sFlag is
		// set it returns here, skipping the label-based parent version.
		if (((WDChamp)zone).isZoneRepetee()) {
			WDObjet[] elem=((AbstractZoneRepeteeFichier)zone).getValeurCelluleLiaisonFichier();
			WDObjet suivant=null;
			if (champSuivant != null) {
				suivant=champSuivant.getValeur();
			}
			zone.ajouterEnreg(elem,suivant,indice,nb);
			if (!AbstractZoneRepeteeBinding.sFlag) {
				return;
			}
		}
		super.ajouterEnreg(indice,nb);
	}
	
	@Override
	public int getIndexPremiereLigne(boolean enSelection) {
		// This is the cached total from updatePosition, not a display index.
		return getPosition();
	}
	
	@Override
	public void positionnerPremierVisible(int position, boolean bEnSelection) {
		zone.setPremierEnregVisible(position);
	}
	
	@Override
	protected Object creerElement(int indice) {
		Object vu;
		if (((WDChamp)zone).isZoneRepetee()) {
			AbstractZoneRepeteeFichier zoneFichier=(AbstractZoneRepeteeFichier)zone;
			// The item wraps the zone's current cell values and records its display index.
			vu=new ItemZoneRepeteeFichier(Objects.requireNonNull(zoneFichier),zoneFichier.getValeurCelluleLiaisonFichier(),null);
			((ItemZoneRepeteeFichier)vu).setIndiceItem(indice);
		} else {
			vu=super.creerElement(indice);
		}
		return vu;
	}
	
	@Override
	public void executerCommande(String indiceCommande) {
		// Each matching branch returns unless sFlag is set, in which case later branches are
		// tested too; if nothing returns, an error is raised from chaines[0] formatted with the
		// command name.
		if (indiceCommande.equalsIgnoreCase(chaines[1])) {
			zone.execCodeInit();
			positionnerSurLigne(0);
			if (!AbstractZoneRepeteeBinding.sFlag) {
				return;
			}
		}
		if (indiceCommande.equalsIgnoreCase("")) {
			positionnerSurLigne(0);
			if (!AbstractZoneRepeteeBinding.sFlag) {
				return;
			}
		}
		if (indiceCommande.equalsIgnoreCase(chaines[2])) {
			if (!connexion.isRequete()) {
				executerCommande("");
				return;
			}
			preparerLiaison();
			if (!((HFRequest)connexion).execute("",0,null,true)) {
				ExceptionRaiser.throwErrorWithDetail(WDAPIHF.hErreurInfo(1070).getString(),WDAPIHF.hErreurInfo(1089).getString());	
				if (AbstractZoneRepeteeBinding.sFlag) {
					positionnerSurLigne(0);
				}
			} else {
				positionnerSurLigne(0);
			}
			if (!AbstractZoneRepeteeBinding.sFlag) {
				return;
			}
		}
		if (indiceCommande.equalsIgnoreCase("")) {
			positionnerSurLigne(getPremierEnregVisible());
			if (!AbstractZoneRepeteeBinding.sFlag) {
				return;
			}
		}
		if (indiceCommande.equalsIgnoreCase("")) {
			// The total is recounted before getIndex so that it reads the fresh count.
			updatePosition();
			getIndex(true,true);
			if (!AbstractZoneRepeteeBinding.sFlag) {
				return;
			}
		}
		
		ExceptionRaiser.throwError(WDMSG.formatMessage(chaines[0],indiceCommande));
	}
	
	public boolean supprimerElementFichier(int indice) {
		boolean supp=false;
		
		// Only file-bound repeated zones can delete; any other zone returns false.
		if (!((zone instanceof AbstractZoneRepeteeFichier))) {
			supp=false;
		} else {
			AbstractZoneRepeteeFichier zoneFichier=(AbstractZoneRepeteeFichier)zone;
			boolean accesDirect=zoneFichier.isAccesDirect();
			int position=getPremierEnregVisible();
			// In direct access, indice is a stream index. For example, first visible 20 and indice
			// 23 give local row 3, while an indice outside the page is handled by the stream
			// search below.
			boolean horsPage=accesDirect && !estVisible(indice);
			
			if (horsPage) {
				supp = false;
			} else {
				if (accesDirect) {
					indice-=position;
				}
				WDAbstractZoneRepetee.WDItemZR item=(WDAbstractZoneRepetee.WDItemZR)zone.getElement(indice);
				// L'élément doit correspondre à un enregistrement du fichier
				if (item.isItemFichier() && ((ItemZoneRepeteeFichier)item).getPositionFichier()!=-1) {
					connexion.lirePosition(((ItemZoneRepeteeFichier)item).getPositionFichier(),0);
					
					ColumnDef c=connexion.getRubriqueParcours();
					// The delete runs with champValeur as the browse field, and the previous field
					// is restored afterwards; positionRepetee drops by one to keep the total in
					// step.
					connexion.setRubriqueParcours(champValeur);
					connexion.supprimer(0L,0);
					connexion.setRubriqueParcours(c);
					positionRepetee--;
					supp=true;
				} else {
					supp=false;
				}
				((ZRModel)zone.getModeleDonnees()).removeItemAt(indice);
				if (accesDirect) {
					positionnerSurLigne(indice);
				}
			}
			
			// Élément hors de la page affichée : on le recherche dans le flux à partir du premier élément fichier
			if (horsPage || AbstractZoneRepeteeBinding.sFlag) {
				WDAbstractZoneRepetee.WDItemZR ref=(WDAbstractZoneRepetee.WDItemZR)zone.getElement(0);
				int i=0;
				// Leading items without a stream position (-1) are skipped to find a reference
				// item.
				while (ref.isItemFichier() && ((ItemZoneRepeteeFichier)ref).getPositionFichier()==-1) {
					i++;
					ref=(WDAbstractZoneRepetee.WDItemZR)zone.getElement(i);	
					if (AbstractZoneRepeteeBinding.sFlag) {
						break;
					}
				}
				
				if (ref.isItemFichier()) {
					connexion.lirePosition(((ItemZoneRepeteeFichier)ref).getPositionFichier(),2);
					// This is the offset from the reference item. For example, indice 50, first
					// visible 20 and i 1 give 29, so the cursor moves forward 29; a negative value
					// moves it backward by its absolute value.
					int nIndice=indice-(position+i);
					connexion.deplacer(champValeur,(nIndice>0),true, Math.abs(nIndice),0);

					if (connexion.estTrouve()) {
						ColumnDef c=connexion.getRubriqueParcours();
						connexion.setRubriqueParcours(champValeur);
						connexion.supprimer(0L,0);
						connexion.setRubriqueParcours(c);
						positionRepetee--;
						positionnerSurLigne(indice);
						supp=true;
						DelayUtils.sleepDefault();
					}
				}
			}
			if (supp) {
				// The page is reset to the first visible record it had before the deletion.
				positionnerPremierVisible(position, false);
			}
		}
		return supp;
	}

	@Override
	protected void reinitialiserSelection() {
	}

	

	@Override
	public int getPremierEnregVisible() {
		return zone.getPremierEnregVisible();
	}
	
	@Override
	protected boolean estDernierePage() {
		// For example, first 90, 5 lines times 2 columns = 10, and a total of 100 give 100 >= 100,
		// so this is the last page.
		return getPremierEnregVisible()+getIndexLimite(false)>=getNbTotal();
	}
	
	@Override
	public int getNbMaxVisible() {
		return zone.getNbMaxLigneVisible();
	}

	@Override
	protected void mettreAJour() {
	}

}
