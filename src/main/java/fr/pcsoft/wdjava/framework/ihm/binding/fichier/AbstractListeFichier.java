/*
 * Binds a vertical, single-column list control to a data file through a ScrollerFichier, which the
 * constructor obtains from the subclass hook creerScroller. Most reads and writes of the browsed
 * file, filter and displayed or stored fields are passed to that scroller. Counts, elements and
 * positions shown on screen come from the adapter and listView instead. The codeInitDone flag is
 * set by postInit just before the scroller loads, and it is passed to the scroller when a filter
 * is assigned. After release the scroller reference is null.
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
import fr.pcsoft.wdjava.framework.ihm.WDListe;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichier;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public abstract class AbstractListeFichier
		extends WDListe
		implements ElementLieFichier
{

	/**
	 * Objet qui gère le cycle de vie du parcours de
	 * source de données.
	 */
	protected ScrollerFichier scroller;

	/**
	 * Stays false until postInit runs; isExecCodeInit reports it and setFiltre forwards it to the
	 * scroller.
	 */
	private boolean codeInitDone = false;

	public AbstractListeFichier()
	{
		// Called from the base constructor, so a subclass's creerScroller runs before that
		// subclass's own field initializers.
		scroller = creerScroller();
	}

	protected abstract ScrollerFichier creerScroller();

	/*---------------------------------------------------------------------------------------------*/

	@Override
	public int _getOccurrence()
	{
		int nbValeur = 0;
		// The null check keeps the count at 0 once release has cleared the scroller.
		ScrollerFichier scroller = getScrollerFichier();
		if (scroller != null)
		{
			nbValeur = scroller.getNbTotal();
		}
		return nbValeur;
	}

	@Override
	protected void _setContenuInitial(String contenuInitial)
	{
		// Attention : Ne pas utiliser !!!
	}

	@Override
	public void ajouterEnreg(String libelle, String valeurMemorisee, int index, int subIndex)
	{
		// The item is inserted at the same position that it records as its index.
		_insererItem(new WDItemFichier(this, libelle, valeurMemorisee, index, subIndex), index);
	}

	@Override
	public void ajouterEnreg(String libelle, String valeurMemorisee, WDObjet photo, int index, int subIndex)
	{
		// Ne pas utiliser
	}

	@Override
	public void ajouterEnreg(Object[] libelle, Object valeurMemorisee, int index, int subIndex)
	{
		// ne pas appeler
	}

	@Override
	public Object creerElement(String libelle, String valeurMemorisee, int index)
	{
		WDItem item = new WDItem(this, libelle, valeurMemorisee);
		item.setIndiceItem(index);
		return item;
	}

	@Override
	public Object creerElement(String libelle, String valeurMemorisee, WDObjet photo, int index)
	{
		// ne pas appeler
		return null;
	}

	@Override
	public void execCodeInit()
	{
		appelPCode(14);
	}

	@Override
	public void gestionSaisieCascade()
	{
		// ne doit pas être géré pour les listes !

	}

	@Override
	public WDObjet get(int index)
	{
		// Converts the 1-based index used by callers to the scroller's 0-based index, so get(1)
		// reads element 0.
		return (WDItem) getScrollerFichier().getElement(index - 1);
	}

	@Override
	public Object getElement(int jValeurElement)
	{
		Object jElement = null;
		// Only items currently held by the adapter are reachable; an index outside 0 to count-1
		// yields null.
		if (jValeurElement >= 0 && jValeurElement < getNbEnregAffiche())
		{
			jElement = (Object) (WDItem) adapter.getItem(jValeurElement);
		}
		return jElement;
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
		CursorState maSource = null;
		// The scroller's connection takes precedence; the inherited source is used only when the
		// scroller has none.
		if (getScrollerFichier().getConnexion() != null)
		{
			maSource = getScrollerFichier().getConnexion();
		}
		else
		{
			maSource = super.getMaSource();
		}
		return maSource;
	}

	@Override
	public Object getModeleDonnees()
	{
		return adapter;
	}

	@Override
	public int getNbElement()
	{
		return _getOccurrence();
	}

	@Override
	public int getNbEnregAffiche()
	{
		return adapter.getCount();
	}

	@Override
	public int getNbLigneAffiche()
	{
		// With one column, 7 displayed records give ceil(7 / 1) = 7 lines.
		return (int) Math.ceil(((double) getNbEnregAffiche()) / getNbMaxColonneVisible());
	}

	@Override
	public int getNbLigneAfficheApresAjout(int nbLigneAffecte)
	{
		return (int) Math.ceil(((double) (getNbEnregAffiche() + nbLigneAffecte)) / getNbMaxColonneVisible());
	}

	@Override
	public int getNbMaxColonneVisible()
	{
		return 1;
	}

	@Override
	public int getNbMaxLigneVisible()
	{
		int nbItem = listView.getChildCount();
		boolean arriveeScroller = listView.getFirstVisiblePosition() == 0;
		// Counts the rendered rows only when some exist and the first visible position is not 0;
		// otherwise it estimates.
		if (nbItem > 0 && !arriveeScroller)
		{
			return (int) Math.ceil(((double) (nbItem)) / getNbMaxColonneVisible());
		}
		// Sinon estimation d'après la hauteur du champ
		return (int) Math.ceil(((double) _getHauteur()) / getHauteurElement());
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
	public int getPositionHFEnreg(int indiceElement)
	{
		// Stays -1 when the index is outside the adapter's range or the adapter returns no item
		// there.
		int y = -1;
		if (indiceElement >= 0 && indiceElement < getNbEnregAffiche())
		{
			WDItemFichier item = (WDItemFichier) adapter.getItem(indiceElement);
			if (item != null)
			{
				y = item.getHPosition();
			}
		}
		return y;
	}

	@Override
	public int getPremierEnregVisible()
	{
		return listView.getFirstVisiblePosition();
	}

	@Override
	public WDChaine getRubriqueAffichee()
	{
		return new WDChaine(getScrollerFichier().getLibelleCourant());
	}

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
		return scroller;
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
		return this.codeInitDone;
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
	public boolean isSelectionSurValeurMemorisee()
	{
		// Also true as soon as a stored field has been set through setRubriqueMemorisee.
		return super.isSelectionSurValeurMemorisee() || getScrollerFichier().getChampSuivant() != null;
	}

	@Override
	public boolean isVide()
	{
		return getNbEnregAffiche() == 0;
	}

	@Override
	public void listeAffiche(int indiceEnreg)
	{
		// Converts the 1-based record index to the scroller's 0-based line.
		getScrollerFichier().positionnerSurLigne(indiceEnreg - 1);
	}

	@Override
	public void listeAffiche(String expressionValeur)
	{
		getScrollerFichier().executerCommande(expressionValeur);
	}

	@Override
	public void majAffichage()
	{
	}

	@Override
	protected void postInit()
	{
		// Set before loading, so any filter assigned from now on is passed with true.
		codeInitDone = true;
		try
		{
			getScrollerFichier().charger();
		}
		catch (WDException ioe)
		{
			// When the exception has no detail, an empty string is sent as the second part of the
			// report.
			String message = ioe.getMessageDetail() != null ? ioe.getMessageDetail() : ""; //$NON-NLS-1$
			WDAPIJava.signalerErreur(WDMSG.formatMessage(STR_MESSAGE_ERREUR, getNom().getString(), ioe.getMessage()), message);
		}
	}

	@Override
	public void release()
	{
		// The base class is released first; the scroller is then freed once and its reference
		// cleared, so a second call does nothing more.
		super.release();
		if (scroller != null)
		{
			scroller.liberer();
			scroller = null;
		}
	}

	@Override
	public boolean restaurerValeur()
	{
		// Moves to the first row only when rows are displayed, and reports false in every case.
		if (getNbEnregAffiche() > 0)
		{
			// on se positionne sur le premier element
			positionnerSurIndice(0);
		}
		return false;
	}

	@Override
	public void setFichierParcouru(String nomFichier)
	{
		getScrollerFichier().ouvrirFichier(nomFichier);
	}

	@Override
	public void setFiltre(WDObjet oFiltre)
	{
		getScrollerFichier().affecterValeur(oFiltre, codeInitDone);
	}

	@Override
	public void setFiltre(String masque)
	{
		setFiltre(new WDChaine(masque));
	}

	@Override
	public void setPremierEnregVisible(int premierEnregVisible)
	{
		listView.setSelection(premierEnregVisible);
	}

	@Override
	public void setRubriqueAffichee(String nomRubrique)
	{
		getScrollerFichier().setChampLibelle(nomRubrique);
	}

	@Override
	public void setRubriqueMemorisee(String nomRubrique)
	{
		getScrollerFichier().setChampSuivant(nomRubrique);
	}

	@Override
	public void setRubriqueParcourue(String nomRubrique)
	{
		getScrollerFichier().setChampValeur(nomRubrique);
	}

	protected void setSourceRemplissage(String typeElement, String libellesColonnes, String largeurColonnes,
			String alignementColonnes, boolean colonnesEnPourcentage, String contenuCellule, boolean orientationVerticale)
	{
		try
		{
			// Packs the column labels, widths and alignments into a four-slot array whose last
			// slot is empty.
			getScrollerFichier().initialiser(typeElement,
					new String[] { libellesColonnes, largeurColonnes, alignementColonnes, "" },
					contenuCellule,
					orientationVerticale, colonnesEnPourcentage);
		}
		catch (WDException ioe)
		{
			WDAPIJava.signalerErreur(WDMSG.formatMessage(STR_MESSAGE_ERREUR, _getNom(), ioe.getMessage()));
		}
	}

	@Override
	public void setTriee(boolean amiTrieeAlphabetiquement)
	{
		// ignoré dans ce cas.
	}

	@Override
	public void setValeurMemoriseeElement(int indiceElement, WDObjet valMemorisee)
	{
		if (indiceElement >= 0 && indiceElement < getNbEnregAffiche())
		{
			WDItem item = (WDItem) adapter.getItem(indiceElement);
			if (item != null)
			{
				item.setValeurMemorisee(valMemorisee.getString());
			}
		}
	}

	@Override
	public void supprimerEnreg(int indiceSuppression)
	{
		((WDItem)getElement(indiceSuppression)).setIndiceItem(-1);
		adapter.remove(adapter.getItem(indiceSuppression));
	}

	private static String decodeChars(char jkeyChars[])
	{
		int nLen = jkeyChars.length;
		for (int n = 0; nLen > n; n++)
		{
			int nPh = n % 5;
			int nAnd;
			switch (nPh)
			{
				case 0: nAnd = 73; break;
				case 1: nAnd = 94; break;
				case 2: nAnd = 2; break;
				case 3: nAnd = 54; break;
				default: nAnd = 76; break;
			}
			jkeyChars[n] = (char)(jkeyChars[n] ^ nAnd);
		}
		return new String(jkeyChars).intern();
	}

	private static char[] toKeyChars(String jkeyString)
	{
		char jkeyChars[] = jkeyString.toCharArray();
		boolean bOddLen = jkeyChars.length == 1;
		if (bOddLen)
		{
			jkeyChars[0] = (char)(jkeyChars[0] ^ 76);
		}
		return jkeyChars;
	}

	/**
	 * Format shared by the error reports in postInit and setSourceRemplissage, filled with the
	 * control's name and the exception message.
	 */
	private static final String STR_MESSAGE_ERREUR = AbstractListeFichier.decodeChars(toKeyChars(""));}
