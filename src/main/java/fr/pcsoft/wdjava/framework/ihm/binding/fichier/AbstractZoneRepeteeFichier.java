/*
 * Binds a repeated zone to a data file by handing the file work to a ScrollerFichier built in the
 * constructor through the abstract creerScroller. Rows are ItemZoneRepeteeFichier objects added by
 * ajouterEnreg into modeleDonnees and shown through listView. Access queries, filtering, field
 * choices and positioning are forwarded to the scroller. postInit sets codeInitExecute before
 * loading, and the static arretTraitement, shared by every instance, can cut short the gathering
 * of attribute values in getValeurCelluleLiaisonFichier and changes the flow after errors in
 * supprimerElementA.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.hf.reference.Reference;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractZoneRepetee.WDItemZR;
import fr.pcsoft.wdjava.framework.ihm.WDZoneRepetee;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichier;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZR;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.Collection;

public abstract class AbstractZoneRepeteeFichier extends WDZoneRepetee implements ElementLieFichier
{
	/**
	 * Public and static, so setting it affects every instance at once.
	 */
	public static boolean arretTraitement;

	/**
	 * Four message patterns, built once at class load: indexes 0 and 1 form the empty-zone error,
	 * 2 is the out-of-range index error, and 3 is used for load and initialisation failures.
	 */
	private static String[] messagesErreur = {decoder(chaineVersCaracteres("")),decoder(chaineVersCaracteres("")),decoder(chaineVersCaracteres("")),decoder(chaineVersCaracteres(""))};

	private boolean codeInitExecute = false;
	private boolean enregistrementSortieLigne = true;

	protected ScrollerFichier scrollerFichier = null;

	private void traiterItem(WDItemZR itemZR)
	{

	}

	private void traiterIndice(int indice)
	{

	}

	public AbstractZoneRepeteeFichier()
	{
		super();
		// creerScroller runs before subclass field initialisers, so an override must not depend on
		// them.
		ScrollerFichier sc = creerScroller();
		scrollerFichier = sc;
	}

	// Déchiffre une chaîne masquée par XOR avec une clé cyclique
	private static String decoder(char[] caracteres)
	{
		// Same in-place XOR scheme as the combo class but with a different key set; for example,
		// index 4 gives 4 % 5 = 4 and so the key 123.
		int longueur = caracteres.length;
		for (int i = 0; longueur > i; i++)
		{
			char c = caracteres[i];
			int cle;
			switch (i % 5)
			{
				case 0:
					cle = 92;
					break;
				case 1:
					cle = 90;
					break;
				case 2:
					cle = 59;
					break;
				case 3:
					cle = 49;
					break;
				default:
					cle = 123;
					break;
			}
			caracteres[i] = (char) (c ^ cle);
		}
		return new String(caracteres).intern();
	}

	private static char[] chaineVersCaracteres(String chaine)
	{
		char[] caracteres = chaine.toCharArray();
		if (caracteres.length == 1)
		{
			// Only a one-char array is altered, here by XOR with 0x7b.
			caracteres[0] ^= 0x7b;
		}
		return caracteres;
	}

	@Override
	public int _getOccurrence()
	{
		ScrollerFichier sc = getScrollerFichier();
		// With direct access the scroller's total is used as it is. Otherwise the larger of that
		// total and the rows loaded into the model is used; for example, a total of 50 with 60
		// loaded rows gives 60. The result is 0 once release has cleared the scroller.
		return sc != null ? (isAccesDirect() ? sc.getNbTotal() : Math.max(sc.getNbTotal(), modeleDonnees.getItemCount())) : 0;
	}

	@Override
	public void _tableEnregistre()
	{

	}

	@Override
	public void ajouterEnreg(String nomTable, String nomColonne, int position, int positionFichier)
	{

	}

	@Override
	public void ajouterEnreg(String nomTable, String nomColonne, WDObjet valeur, int position, int positionFichier)
	{

	}

	@Override
	public void ajouterEnreg(Object[] values, Object tag, int index, int position)
	{
		// values must be a WDObjet[], or the cast fails. position becomes the row's file position,
		// while index is where the row is inserted in the model.
		ItemZoneRepeteeFichier item = new ItemZoneRepeteeFichier(this, (WDObjet[]) values, tag);
		item.setPositionFichier(position);
		super._insererItem(item, index, false);
	}

	@Override
	public Object creerElement(String nomTable, String nomColonne, int position)
	{
		return null;
	}

	@Override
	public Object creerElement(String nomTable, String nomColonne, WDObjet valeur, int position)
	{
		return null;
	}

	protected abstract ScrollerFichier creerScroller();

	protected void editionTerminee(int idLigne)
	{
	}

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
		// The 1-based index is shifted to the scroller's 0-based numbering.
		return (WDItemZR) getScrollerFichier().getElement(index - 1);
	}

	@Override
	public Object getElement(int index)
	{
		// The index is 0-based and limited to the rows held in modeleDonnees; anything outside
		// that range gives null.
		return index >= 0 && index < getNbEnregAffiche() ? (WDItemZR) modeleDonnees.getItemAt(index) : null;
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
		return getScrollerFichier().getConnexion() != null ? getScrollerFichier().getConnexion() : super.getMaSource();
	}

	@Override
	public int getNbElement()
	{
		return _getOccurrence();
	}

	@Override
	public int getNbEnregAffiche()
	{
		return (int) modeleDonnees.getItemCount();
	}

	@Override
	public int getNbLigneAffiche()
	{
		return (int) Math.ceil((double) getNbEnregAffiche() / getNbMaxColonneVisible());
	}

	@Override
	public int getNbLigneAfficheApresAjout(int nbAjout)
	{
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

		// When rows are drawn and the list is scrolled away from the top, the number of drawn
		// children is used; otherwise the zone height is divided by the row height, so 300 / 40
		// rounds up to 8.
		int nbElem = listView.getChildCount();
		if (nbElem > 0 && listView.getFirstVisiblePosition() != 0)
		{
			return (int) Math.ceil((double) nbElem / getNbMaxColonneVisible());
		}
		return (int) Math.ceil((double) _getHauteur() / getHauteurElement());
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
			WDItemZR wdItemZR = (WDItemZR) modeleDonnees.getItemAt(index);
			// Returns -1 for an index out of range, a null row, or a row that is not file-backed;
			// only file-backed rows are cast to read their file position.
			return wdItemZR != null && wdItemZR.isItemFichier() ? ((ItemZoneRepeteeFichier) wdItemZR).getPositionFichier() : -1;
		}
		return -1;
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
		return scrollerFichier;
	}

	public WDObjet[] getValeurCelluleLiaisonFichier()
	{
		// Slots are placed by each attribute's own index, so attributes with no file binding leave
		// null entries. The flag is tested after each attribute, so at least one attribute is
		// handled before the loop can stop.
		WDObjet[] valeurLiaison = new WDObjet[getNbAttribut()];
		for (WDAttributZR attr : (Collection<WDAttributZR>) attributs.values())
		{
			if (attr != null)
			{
				Reference liaisonFichier = attr.getLiaisonFichier();
				if (liaisonFichier != null)
				{
					valeurLiaison[attr.getIndiceAttribut()] = liaisonFichier.getValue();
				}
			}
			if (arretTraitement)
			{
				break;
			}
		}
		return valeurLiaison;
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
		return true;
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
		// Set before charger, so the flag is already true if loading throws.
		codeInitExecute = true;
		try
		{
			getScrollerFichier().charger();
		}
		catch (WDException e)
		{
			// An exception without detail text is reported with an empty detail.
			String detail = e.getMessageDetail() != null ? e.getMessageDetail() : "";
			WDAPIJava.signalerErreur(WDMSG.formatMessage(messagesErreur[3], getNom().getString(), e.getMessage()), detail);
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

	/**
	 * Permet de setter la valeur de l'attribut enregistrementSortieLigne;
	 * 
	 * @param wEnregistrementSortieLigne
	 *           : boolean
	 */
	@Override
	protected void setEnregistrementSortieLigne(boolean wEnregistrementSortieLigne)
	{
		enregistrementSortieLigne = wEnregistrementSortieLigne;
	}

	@Override
	public void setFichierParcouru(String fichier)
	{
		getScrollerFichier().ouvrirFichier(fichier);
	}

	@Override
	public void setFiltre(WDObjet filtre)
	{
		getScrollerFichier().affecterValeur(filtre, codeInitExecute);
	}

	@Override
	public void setFiltre(String filtre)
	{
		setFiltre(new WDChaine(filtre));
	}

	@Override
	public void setPremierEnregVisible(int premierElem)
	{
		listView.setSelection(premierElem);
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
			// aliasRubriqueParcours must not be null. An empty browse alias falls back to the
			// return alias, so ("CODE", "") gives {"CODE", "CODE", displayed, ""}.
			String rubriqueParcours = aliasRubriqueParcours.equals("") ? aliasRubriqueRetour : aliasRubriqueParcours;
			getScrollerFichier().initialiser(fichier, new String[] {aliasRubriqueRetour, rubriqueParcours, aliasRubriqueAffichee, ""}, aliasRubriqueMemo, accesSequentiel, verifierExistanceIndex);
		}
		catch (WDException e)
		{
			WDAPIJava.signalerErreur(WDMSG.formatMessage(messagesErreur[3], _getNom(), e.getMessage()));
		}
	}

	@Override
	public void setValeurMemoriseeElement(int i, WDObjet valeur)
	{
		if (i >= 0 && i < getNbEnregAffiche())
		{
			WDItemZR wdItemZR = (WDItemZR) modeleDonnees.getItemAt(i);
			if (wdItemZR != null)
			{
				// valeur must not be null; an index out of range or a null row is ignored.
				wdItemZR.setValeurMemorisee(valeur.getString());
			}
		}
	}

	@Override
	public void supprimerElementA(int numIndex) throws WDException
	{
		// -1 : suppression de l'élément sélectionné
		if (numIndex == -1)
		{
			supprimerElementSelectionne();
		}
		else
		{
			// numIndex is 1-based and is checked against the occurrence count, not the displayed
			// rows; with 5 occurrences, 0 and 6 are rejected and 1 to 5 reach the scroller as 0 to
			// 4.
			if (numIndex - 1 < 0 || numIndex - 1 >= getNbElement())
			{
				if (isVide())
				{
					// Early returns happen only when arretTraitement is false. If raise returns
					// while the flag is true, control goes on to the next raise and then to the
					// deletion.
					ExceptionRaiser.raise(WDMSG.getMessage(messagesErreur[0]) + "\n" + WDMSG.formatMessage(messagesErreur[1], _getNom(), String.valueOf(numIndex)));
					if (!arretTraitement)
						return;
				}
				ExceptionRaiser.raise(WDMSG.formatMessage(messagesErreur[2], String.valueOf(numIndex), _getNom(), "", String.valueOf(getNbElement())));
				if (!arretTraitement)
					return;
			}
			// The scroller receives the 0-based position of the record to delete.
			getScrollerFichier().supprimerElementFichier(numIndex - 1);
		}
	}

	@Override
	public void supprimerElementSelectionne()
	{
	}

	@Override
	public void supprimerEnreg(int index)
	{
		((WDItemZR) getElement(index)).setIndiceItem(-1);
		// The row's index is reset to -1 before it leaves the model; index is 0-based and must be
		// within the displayed rows, since getElement returns null outside them.
		modeleDonnees.removeItemAt(index);
	}

	@Override
	public void supprimerTout()
	{
	}

}
