/*
 * Binds a combo box to a data file by handing the file work to a ScrollerFichier that each
 * subclass supplies through creerScroller while the object is being built. Counts, filter,
 * browsed, displayed and memorised fields, and positioning are all forwarded to that scroller. The
 * entries actually shown live in the inherited adapteur, and scrolling goes through vueCombo.
 * postInit sets codeInitExecute and then loads the scroller, and setFiltre passes that flag on to
 * the scroller. release frees the scroller and clears the field, after which _getOccurrence
 * reports 0.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractChampListe.WDItem;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractChampListe.WDItemFichier;
import fr.pcsoft.wdjava.framework.ihm.WDCombo;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichier;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public abstract class AbstractComboFichier extends WDCombo implements ElementLieFichier
{
	/**
	 * Message pattern shared by the load error in postInit and the initialisation error in
	 * setSourceRemplissage; it is built once, at class load, by passing the literal through
	 * toKeyChars and then decodeString.
	 */
	private static String messageErreurFichier = decodeString(toKeyChars(""));

	/**
	 * Set to true at the start of postInit and never reset in this class; setFiltre hands it to
	 * the scroller with each filter value.
	 */
	private boolean codeInitExecute = false;

	/**
	 * Assigned in the constructor and set back to null by release.
	 */
	protected ScrollerFichier scrollerFichier = null;

	public AbstractComboFichier()
	{
		super();
		// creerScroller is abstract and runs inside this constructor, so a subclass implementation
		// runs before that subclass's own field initialisers and must not depend on them.
		ScrollerFichier sc = creerScroller();
		scrollerFichier = sc;
	}

	// Déchiffre une chaîne masquée par XOR avec une clé cyclique
	private static String decodeString(char[] caracteres)
	{
		// The array is changed in place. Each char is XORed with one of five constants picked by
		// its index modulo 5; for example, index 7 gives 7 % 5 = 2 and so the key 17.
		int longueur = caracteres.length;
		for (int i = 0; longueur > i; i++)
		{
			char c = caracteres[i];
			int cle;
			switch (i % 5)
			{
				case 0:
					cle = 20;
					break;
				case 1:
					cle = 8;
					break;
				case 2:
					cle = 17;
					break;
				case 3:
					cle = 76;
					break;
				default:
					cle = 68;
					break;
			}
			caracteres[i] = (char) (c ^ cle);
		}
		// Interning means equal decoded texts share one String instance.
		return new String(caracteres).intern();
	}

	private static char[] toKeyChars(String chaine)
	{
		char[] caracteres = chaine.toCharArray();
		// Only a one-char array is altered, by XOR with 0x44; empty and longer arrays are returned
		// untouched.
		if (caracteres.length == 1)
		{
			caracteres[0] ^= 0x44;
		}
		return caracteres;
	}

	@Override
	public int _getOccurrence()
	{
		ScrollerFichier sc = getScrollerFichier();
		// Counts the records known to the scroller, not the entries held in adapteur (see
		// getNbEnregAffiche); the null check keeps this at 0 after release.
		return sc != null ? sc.getNbTotal() : 0;
	}

	/**
	 * Permet de setter la valeur de l'attribut contenuInitial;
	 * 
	 * @param wContenuInitial
	 *           : String
	 */
	@Override
	protected void _setContenuInitial(String wContenuInitial)
	{
	}

	@Override
	public void ajouterEnreg(String nomTable, String nomColonne, int position, int positionFichier)
	{
		// The file-backed item keeps both its list position and its record position in the file,
		// and is inserted at the list position.
		WDItemFichier item = new WDItemFichier(this, nomTable, nomColonne, position, positionFichier);
		_insererItem(item, position);
	}

	@Override
	public void ajouterEnreg(String nomTable, String nomColonne, WDObjet valeur, int position, int positionFichier)
	{

	}

	@Override
	public void ajouterEnreg(Object[] values, Object tag, int index, int position)
	{
	}

	@Override
	public Object creerElement(String nomTable, String nomColonne, int position)
	{
		// Builds a plain WDItem rather than a file-backed item, with its index set to position.
		WDItem itemCombo = new WDItem(this, nomTable, nomColonne);
		itemCombo.setIndiceItem(position);
		return itemCombo;
	}

	@Override
	public Object creerElement(String nomTable, String nomColonne, WDObjet valeur, int position)
	{
		return null;
	}

	protected abstract ScrollerFichier creerScroller();

	@Override
	public void execCodeInit()
	{
		appelPCode(14);
	}

	@Override
	public void gestionSaisieCascade()
	{
	}

	@Override
	public WDObjet get(int index)
	{
		// The index is 1-based and is shifted to the scroller's 0-based numbering, so get(1) reads
		// element 0.
		return (WDItem) getScrollerFichier().getElement(index - 1);
	}

	@Override
	public Object getElement(int index)
	{
		// The index is 0-based and limited to the entries in adapteur; anything outside that range
		// gives null.
		return index >= 0 && index < getNbEnregAffiche() ? (WDItem) adapteur.getItem(index) : null;
	}

	@Override
	public WDChaine getFichierParcouru()
	{
		return new WDChaine(getScrollerFichier().getDescription());
	}

	@Override
	public WDChaine getFiltre()
	{
		return new WDChaine(getScrollerFichier().getFiltre());
	}

	@Override
	public int getHauteurElement()
	{
		return _getHauteurLigne();
	}

	@Override
	public CursorState getMaSource()
	{
		// The scroller's connection is used when it has one; otherwise the inherited source is
		// returned.
		return getScrollerFichier().getConnexion() != null ? getScrollerFichier().getConnexion() : super.getMaSource();
	}

	@Override
	public Object getModeleDonnees()
	{
		return adapteur;
	}

	@Override
	public int getNbElement()
	{
		return _getOccurrence();
	}

	@Override
	public int getNbEnregAffiche()
	{
		return (int) adapteur.getCount();
	}

	@Override
	public int getNbLigneAffiche()
	{
		// With one column, this equals the displayed count; for example, 7 entries / 1 gives
		// ceil(7.0) = 7 lines.
		return (int) Math.ceil((double) getNbEnregAffiche() / getNbMaxColonneVisible());
	}

	@Override
	public int getNbLigneAfficheApresAjout(int nbAjout)
	{
		// Same rounding with nbAjout added first; for example, 7 + 3 entries gives 10 lines.
		return (int) Math.ceil((double) (getNbEnregAffiche() + nbAjout) / getNbMaxColonneVisible());
	}

	@Override
	public int getNbMaxColonneVisible()
	{
		return 1;
	}

	@Override
	public int getNbMaxLigneVisible()
	{
		return 10;
	}

	@Override
	public String getNomChampLie()
	{
		return _getNom();
	}

	@Override
	public WDEntier getOccurrence()
	{
		return new WDEntier(_getOccurrence());
	}

	@Override
	public int getPositionHFEnreg(int index)
	{
		if (index >= 0 && index < getNbEnregAffiche())
		{
			WDItemFichier wdItemZR = (WDItemFichier) adapteur.getItem(index);
			// Returns -1 both for an index outside the displayed entries and for a null item.
			return wdItemZR != null ? wdItemZR.getHPosition() : -1;
		}
		return -1;
	}

	@Override
	public int getPremierEnregVisible()
	{
		return vueCombo.getFirstVisiblePosition();
	}

	@Override
	public WDChaine getRubriqueAffichee()
	{
		return new WDChaine(getScrollerFichier().getLibelleCourant());
	}

	/**
	 * The memorised field maps to the scroller's "suivant" value, matching setRubriqueMemorisee
	 * and setChampSuivant.
	 */
	@Override
	public WDChaine getRubriqueMemorisee()
	{
		return new WDChaine(getScrollerFichier().getValeurSuivante());
	}

	@Override
	public WDChaine getRubriqueParcourue()
	{
		return new WDChaine(getScrollerFichier().getValeurCourante());
	}

	@Override
	public final ScrollerFichier getScrollerFichier()
	{
		return scrollerFichier;
	}

	@Override
	public WDBooleen getVide()
	{
		return new WDBooleen(_getOccurrence() == 0);
	}

	@Override
	public void initLiaisonFichier()
	{
	}

	public abstract boolean isAccesDirect();

	@Override
	public boolean isExecCodeInit()
	{
		return codeInitExecute;
	}

	@Override
	public boolean isMemoire()
	{
		return false;
	}

	@Override
	public boolean isOrientationVerticale()
	{
		return true;
	}

	@Override
	public boolean isPositionnementDansFichierEnSelection()
	{
		return false;
	}

	@Override
	public boolean isSansSelection()
	{
		return true;
	}

	@Override
	public boolean isVide()
	{
		return getNbEnregAffiche() == 0;
	}

	@Override
	public void listeAffiche(int numIndex)
	{
		// Converts the 1-based row number to the scroller's 0-based line.
		getScrollerFichier().positionnerSurLigne(numIndex - 1);
	}

	@Override
	public void listeAffiche(String filtre)
	{
		getScrollerFichier().executerCommande(filtre);
	}

	@Override
	public void majAffichage()
	{
	}

	@Override
	protected void postInit()
	{
		// The flag is set before charger, so it stays true even when loading throws.
		codeInitExecute = true;
		try
		{
			getScrollerFichier().charger();
		}
		catch (WDException e)
		{
			// An exception without detail text is reported with an empty detail.
			String detail = e.getMessageDetail() != null ? e.getMessageDetail() : "";
			WDAPIJava.signalerErreur(WDMSG.formatMessage(messageErreurFichier, getNom().getString(), e.getMessage()), detail);

		}
	}

	@Override
	public void release()
	{
		super.release();
		// The null check makes a second release skip the scroller.
		if (scrollerFichier != null)
		{
			scrollerFichier.liberer();
			scrollerFichier = null;
		}
	}

	@Override
	public boolean restaurerValeur()
	{
		boolean retour = true;
		// With no saved value and at least one entry, the first entry is selected and true is
		// returned; in every other case the inherited restore decides.
		if (!valeurSauvegardee && getNbEnregAffiche() > 0)
		{
			positionnerSurIndice(0);
		}
		else
		{
			retour = super.restaurerValeur();
		}
		return retour;
	}

	@Override
	public void setFichierParcouru(String nomFichier)
	{
		getScrollerFichier().ouvrirFichier(nomFichier);
	}

	@Override
	public void setFiltre(WDObjet valeur)
	{
		getScrollerFichier().affecterValeur(valeur, codeInitExecute);
	}

	@Override
	public void setFiltre(String filtre)
	{
		setFiltre(new WDChaine(filtre));
	}

	@Override
	public void setPremierEnregVisible(int premierElem)
	{
		vueCombo.setSelection(premierElem);
	}

	@Override
	public void setRubriqueAffichee(String aliasRubrique)
	{
		getScrollerFichier().setChampLibelle(aliasRubrique);
	}

	@Override
	public void setRubriqueMemorisee(String aliasRubrique)
	{
		getScrollerFichier().setChampSuivant(aliasRubrique);
	}

	@Override
	public void setRubriqueParcourue(String aliasRubrique)
	{
		getScrollerFichier().setChampValeur(aliasRubrique);
	}

	protected void setSourceRemplissage(String fichier, String aliasRubriqueRetour, String aliasRubriqueParcours, String aliasRubriqueAffichee, boolean verifierExistanceIndex, String aliasRubriqueMemo, boolean accesSequentiel)
	{
		try
		{
			// The aliases go in a four-slot array: return, browsed, displayed, and an empty fourth
			// slot. The browsed alias is passed as given, even when empty.
			getScrollerFichier().initialiser(fichier, new String[] {aliasRubriqueRetour, aliasRubriqueParcours, aliasRubriqueAffichee, ""}, aliasRubriqueMemo, accesSequentiel, verifierExistanceIndex);
		}
		catch (WDException e)
		{
			// Only the formatted message is reported here, with no detail text.
			WDAPIJava.signalerErreur(WDMSG.formatMessage(messageErreurFichier, _getNom(), e.getMessage()));
		}
	}

	@Override
	public void setValeurMemoriseeElement(int i, WDObjet valeur)
	{
		if (i >= 0 && i < getNbEnregAffiche())
		{
			WDItem wdItem = (WDItem) adapteur.getItem(i);
			if (wdItem != null)
			{
				// valeur must not be null, since getString is called on it; an index out of range
				// or a null item is ignored.
				wdItem.setValeurMemorisee(valeur.getString());
			}
		}
	}

	@Override
	public void supprimerEnreg(int index)
	{
		((WDItem) getElement(index)).setIndiceItem(-1);
		// The index is 0-based and must fall within the displayed entries, because getElement
		// returns null outside them. The item's index is reset to -1 before the item is removed
		// from adapteur.
		adapteur.remove(adapteur.getItem(index));
	}

}
