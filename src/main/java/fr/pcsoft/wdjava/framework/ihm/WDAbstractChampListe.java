package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.pourtout.liste.ListParcours;

import java.util.LinkedList;

/**
 * Champ qui présente une suite d'éléments (liste, combo, zone répétée). Sa valeur est l'indice (à
 * partir de 1) de l'élément sélectionné. Les propriétés de liaison fichier ne sont valides que pour
 * un champ rempli depuis un fichier, qui les redéfinit.
 */
public abstract class WDAbstractChampListe extends WDChamp implements ZoneRepeteeBinding
{
	/**
	 * Indice (à partir de 1) de l'élément sélectionné, -1 si aucun.
	 */
	protected int indiceSelection = -1;

	/**
	 * Position (à partir de 1) affectée par programmation, -1 si hors du champ.
	 */
	protected int positionCourante = -1;

	/**
	 * Vrai pendant l'affectation de la valeur par programmation.
	 */
	protected boolean enModification = false;

	/**
	 * Read and set only through the accessors below; this class gives it no other meaning.
	 */
	private boolean selectionParProgrammation = false;

	/**
	 * Parcours "POUR TOUT" en cours sur le champ, le dernier est le plus interne.
	 */
	private final LinkedList<ListParcours> parcours = new LinkedList<ListParcours>();

	/**
	 * Elément d'une liste ou d'un combo : un libellé affiché et une valeur mémorisée.
	 */
	public static class WDItem extends WDObjet
	{
		protected final WDAbstractChampListe liste;
		private String libelle;
		private String valeurMemorisee;
		/**
		 * Position of the element in its field, -1 until setIndiceItem is called.
		 */
		private int indiceItem = -1;

		public WDItem(WDAbstractChampListe liste, String libelle, String valeurMemorisee)
		{
			this.liste = liste;
			this.libelle = libelle;
			this.valeurMemorisee = valeurMemorisee;
		}

		public void setIndiceItem(int indice)
		{
			indiceItem = indice;
		}

		public int getIndiceItem()
		{
			return indiceItem;
		}

		public String _getValeurAffichee()
		{
			return libelle;
		}

		/**
		 * Valeur mémorisée, le libellé si l'élément n'en a pas.
		 */
		public String _getValeurMemorisee()
		{
			// Example: an element with the label "A" and no stored value returns "A".
			return valeurMemorisee != null ? valeurMemorisee : libelle;
		}

		public void setValeurMemorisee(String valeur)
		{
			valeurMemorisee = valeur;
		}

		@Override
		public WDObjet getValeur()
		{
			// The value of an element is its label, not its stored value.
			return new WDChaine(libelle);
		}

		@Override
		public String getString()
		{
			return libelle;
		}

		@Override
		public WDObjet getValeurMemorisee()
		{
			return new WDChaine(_getValeurMemorisee());
		}

		@Override
		public void setValeur(WDObjet valeur)
		{
			// Replaces the label only; the stored value is unchanged.
			libelle = valeur.getString();
		}

		/**
		 * Texte affiché par la vue de la liste.
		 */
		@Override
		public String toString()
		{
			return libelle;
		}
	}

	/**
	 * Elément lu dans un fichier : il retient la position de son enregistrement.
	 */
	public static class WDItemFichier extends WDItem
	{
		private final int hPosition;

		public WDItemFichier(WDAbstractChampListe liste, String libelle, String valeurMemorisee, int indice, int hPosition)
		{
			// The index is set at construction, unlike for plain elements.
			super(liste, libelle, valeurMemorisee);
			setIndiceItem(indice);
			this.hPosition = hPosition;
		}

		/**
		 * Position de l'enregistrement dans le fichier parcouru.
		 */
		public int getHPosition()
		{
			return hPosition;
		}
	}

	@Override
	public boolean isChampListe()
	{
		return true;
	}

	/**
	 * Nombre d'éléments du champ.
	 */
	public abstract int _getOccurrence();

	@Override
	public WDEntier getOccurrence()
	{
		return new WDEntier(_getOccurrence());
	}

	public int getNbElement()
	{
		return _getOccurrence();
	}

	@Override
	public WDBooleen getVide()
	{
		return new WDBooleen(_getOccurrence() == 0);
	}

	/**
	 * Vrai si le champ est rempli par programmation (faux s'il est lié à un fichier).
	 */
	public boolean isMemoire()
	{
		// Overridden to return false by fields bound to a file.
		return true;
	}

	// Sélection

	protected boolean isMultiselection()
	{
		// Single selection here, so at most one element is selected.
		return false;
	}

	public WDBooleen getMultiselection()
	{
		return new WDBooleen(isMultiselection());
	}

	/**
	 * Has no effect for a single-selection field; multi-selection subclasses override it.
	 */
	public void setMultiselection(boolean multiselection)
	{
	}

	/**
	 * Indice de l'élément en cours : celui du parcours "POUR TOUT" le plus interne s'il y en a un,
	 * sinon l'élément sélectionné.
	 */
	@Override
	public int getIndiceElementCourant()
	{
		// Example: inside a nested "POUR TOUT" loop at element 4 this returns 4, even if element 2
		// is selected.
		return parcours.isEmpty() ? indiceSelection : parcours.getLast().getIndex();
	}

	/**
	 * Indice du n-ième élément sélectionné (n à partir de 1), -1 s'il n'y en a pas.
	 */
	public int getElementSelectionne(int n)
	{
		// Only n = 1 can succeed, because a single-selection field has at most one selected
		// element.
		return n == 1 && indiceSelection > 0 ? indiceSelection : -1;
	}

	public int getNbElementSelectionne()
	{
		return indiceSelection > 0 ? 1 : 0;
	}

	public boolean isSelectionParProgrammation()
	{
		return selectionParProgrammation;
	}

	public void setSelectionParProgrammation(boolean selection)
	{
		selectionParProgrammation = selection;
	}

	@Override
	public boolean isValeurEnAjustement()
	{
		return enModification;
	}

	// Valeur : l'indice de l'élément sélectionné

	@Override
	public WDObjet getValeur()
	{
		// The value follows getIndiceElementCourant, so inside a "POUR TOUT" loop it is the loop
		// element, not the selection.
		return new WDEntier(getIndiceElementCourant());
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getInt());
	}

	@Override
	public abstract void setValeur(int indice);

	/**
	 * Indice (à partir de 1) du premier élément affiché.
	 */
	public abstract int getPosition();

	/**
	 * Réaffiche le champ à partir de l'élément donné.
	 */
	@Override
	public void listeAffiche(int indice)
	{
		repeindreChamp();
		// With an index of 0 or less, the field is only repainted and its position is unchanged.
		if (indice > 0)
		{
			setPosition(indice);
		}
	}

	/**
	 * Réaffiche le champ à partir de sa position : la commande n'a de sens que pour un champ lié à
	 * un fichier.
	 */
	public void listeAffiche(String commande)
	{
		listeAffiche(getPosition());
	}

	/**
	 * Redessine les éléments affichés.
	 */
	public void repeindreChamp()
	{
		getCompPrincipal().invalidate();
	}

	// Parcours "POUR TOUT"

	public void empileParcours(ListParcours parcoursListe)
	{
		parcours.addLast(parcoursListe);
	}

	public void depileParcours()
	{
		// Popping with no loop in progress is ignored.
		if (!parcours.isEmpty())
		{
			parcours.removeLast();
		}
	}

	// Propriétés du remplissage depuis un fichier

	/**
	 * 0 : champ rempli par programmation ; les champs liés à un fichier renvoient leur mode.
	 */
	public WDEntier getTypeRemplissage()
	{
		return new WDEntier(0);
	}

	private WDChaine proprieteFichier(String nomPropriete)
	{
		// For a field not bound to a file, each file property signals an error. Getters then
		// return null and setters change nothing.
		WDAPIJava.signalerErreur(getMessageMauvaisePropriete(nomPropriete));
		return null;
	}

	public WDChaine getFichierParcouru()
	{
		return proprieteFichier("FichierParcouru");
	}

	public void setFichierParcouru(String fichier)
	{
		proprieteFichier("FichierParcouru");
	}

	public WDChaine getFiltre()
	{
		return proprieteFichier("Filtre");
	}

	public void setFiltre(WDObjet filtre)
	{
		proprieteFichier("Filtre");
	}

	public void setFiltre(String filtre)
	{
		// Goes through the WDObjet version, so a subclass only needs to override that one.
		setFiltre(new WDChaine(filtre));
	}

	public WDChaine getRubriqueAffichee()
	{
		return proprieteFichier("RubriqueAffichee");
	}

	public void setRubriqueAffichee(String rubrique)
	{
		proprieteFichier("RubriqueAffichee");
	}

	public WDChaine getRubriqueMemorisee()
	{
		return proprieteFichier("RubriqueMemorisee");
	}

	public void setRubriqueMemorisee(String rubrique)
	{
		proprieteFichier("RubriqueMemorisee");
	}

	public WDChaine getRubriqueParcourue()
	{
		return proprieteFichier("RubriqueParcourue");
	}

	public void setRubriqueParcourue(String rubrique)
	{
		proprieteFichier("RubriqueParcourue");
	}

	@Override
	public void release()
	{
		super.release();
		// Drops any unfinished "POUR TOUT" loops.
		parcours.clear();
	}
}
