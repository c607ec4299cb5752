package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;

import java.util.Comparator;

/**
 * Liste ou combo : une vue Android (composantPrincipal) qui affiche les éléments (WDItem) tenus par
 * un adaptateur ; un renderer dessine chaque élément.
 */
public abstract class WDListeEtCombo extends WDAbstractChampListe
{
	/**
	 * Hauteur d'une ligne de la liste.
	 */
	private static final int HAUTEUR_LIGNE = 40;

	/**
	 * The view aliases (listView, vueListe, vueCombo) are set to this same object, and release
	 * clears them all together.
	 */
	protected AdapterView composantPrincipal;

	/**
	 * Autres noms de la vue, selon la classe qui l'utilise.
	 */
	protected AdapterView listView, vueListe, vueCombo;

	protected ArrayAdapter adapter;

	/**
	 * Autres noms de l'adaptateur, selon la classe qui l'utilise.
	 */
	protected ArrayAdapter adapteur, modele;

	protected RendererListeBase renderer;

	/**
	 * Vrai si la valeur du champ a été sauvegardée (persistance) et peut être restaurée.
	 */
	protected boolean valeurSauvegardee = false;

	/**
	 * Vrai si les éléments sont gardés dans l'ordre de leur libellé.
	 */
	private boolean listeTriee = false;

	/**
	 * Adaptateur des éléments d'une liste ou d'un combo remplis par programmation : chaque élément
	 * est dessiné par le renderer du champ.
	 */
	public static class ModeleListeEtComboMemoire extends ArrayAdapter
	{
		/**
		 * Read at each getView call, so the list's renderer must exist before the view asks for
		 * rows.
		 */
		final WDListeEtCombo liste;

		public ModeleListeEtComboMemoire(WDListeEtCombo liste, Context context, int idRessource)
		{
			super(context, idRessource);
			this.liste = liste;
		}

		@Override
		public View getView(int position, View vue, ViewGroup parent)
		{
			return liste.renderer.getVue(getItem(position), vue, parent);
		}

		@Override
		public View getDropDownView(int position, View vue, ViewGroup parent)
		{
			return liste.renderer.getVue(getItem(position), vue, parent);
		}
	}

	/**
	 * Order matters: the view comes first, then the renderer, because the adapter draws through
	 * liste.renderer. setAdapter is called last. The abstract factories run before subclass field
	 * initializers, so they must not use subclass fields.
	 */
	public WDListeEtCombo()
	{
		composantPrincipal = creerComposantPrincipal();
		listView = vueListe = vueCombo = composantPrincipal;
		renderer = creerRenderer(getContexteAndroid());
		adapter = creerModele();
		adapteur = modele = adapter;
		composantPrincipal.setAdapter(adapter);
	}

	protected abstract AdapterView creerComposantPrincipal();

	protected abstract RendererListeBase creerRenderer(Context context);

	/**
	 * Resource id 0 is never inflated: both getView and getDropDownView go through the renderer.
	 */
	protected ArrayAdapter creerModele()
	{
		return new ModeleListeEtComboMemoire(this, getContexteAndroid(), 0);
	}

	@Override
	public View getCompPrincipal()
	{
		return composantPrincipal;
	}

	public int _getHauteurLigne()
	{
		return HAUTEUR_LIGNE;
	}

	@Override
	public int _getOccurrence()
	{
		return adapter.getCount();
	}

	/**
	 * Le contenu initial : un élément par ligne.
	 */
	protected void _setContenuInitial(String contenuInitial)
	{
		// An empty string leaves the list empty rather than adding one blank item. Splits on CRLF,
		// LF or CR, so "a\r\nb\nc" gives three items. String.split drops trailing empty pieces, so
		// "a\n" gives one item.
		adapter.clear();
		if (!contenuInitial.equals(""))
		{
			for (String libelle : contenuInitial.split("\r\n|\n|\r"))
			{
				_insererItem(new WDItem(this, libelle, null), -1);
			}
		}
	}

	/**
	 * Insère l'élément à l'indice donné (à partir de 0), en fin si l'indice est hors de la liste.
	 */
	protected void _insererItem(WDItem item, int indice)
	{
		// Out-of-range indexes append: with 3 items, indice 7 or -1 inserts at 3.
		if (indice < 0 || indice > adapter.getCount())
		{
			indice = adapter.getCount();
		}
		adapter.insert(item, indice);
		// Only items from the insertion point shift, so renumbering starts there.
		for (int i = indice; i < adapter.getCount(); i++)
		{
			((WDItem) adapter.getItem(i)).setIndiceItem(i);
		}
		// Re-sorting a sorted list renumbers every item again.
		if (listeTriee)
		{
			setTriee(true);
		}
	}

	/**
	 * Liste[i] : l'élément i (à partir de 1).
	 */
	@Override
	public WDObjet get(int indice)
	{
		// The index is 1-based here; outside 1..count the call goes to the parent class.
		return indice >= 1 && indice <= adapter.getCount() ? (WDObjet) adapter.getItem(indice - 1) : super.get(indice);
	}

	/**
	 * Vrai si la valeur du champ est la valeur mémorisée de l'élément sélectionné (et non son
	 * indice).
	 */
	public boolean isSelectionSurValeurMemorisee()
	{
		return false;
	}

	@Override
	public WDObjet getValeur()
	{
		int indice = getIndiceElementCourant();
		if (isSelectionSurValeurMemorisee())
		{
			// No selection or an out-of-range index gives an empty string, not null.
			return indice >= 1 && indice <= adapter.getCount() ? new WDChaine(((WDItem) adapter.getItem(indice - 1))._getValeurMemorisee()) : new WDChaine("");
		}
		return new WDEntier(indice);
	}

	/**
	 * Sélectionne l'élément dont la valeur mémorisée est la valeur donnée, ou l'élément à cet indice.
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		if (isSelectionSurValeurMemorisee())
		{
			for (int i = 0; i < adapter.getCount(); i++)
			{
				if (((WDItem) adapter.getItem(i))._getValeurMemorisee().equals(valeur.getString()))
				{
					positionnerSurIndice(i);
					return;
				}
			}
			// With no matching value the selection becomes -1; the view is not changed.
			indiceSelection = -1;
			return;
		}
		super.setValeur(valeur);
	}

	@Override
	public void setValeur(int indice)
	{
		if (indice >= 1 && indice <= adapter.getCount())
		{
			positionnerSurIndice(indice - 1);
		}
		else
		{
			indiceSelection = -1;
		}
	}

	/**
	 * Sélectionne l'élément à l'indice donné (à partir de 0).
	 */
	protected void positionnerSurIndice(int indice)
	{
		// indiceSelection is 1-based while the Android view is 0-based.
		indiceSelection = indice + 1;
		composantPrincipal.setSelection(indice);
	}

	@Override
	public int getPosition()
	{
		// The first visible row is converted to 1-based.
		return composantPrincipal.getFirstVisiblePosition() + 1;
	}

	@Override
	public void setPosition(int indice)
	{
		// Out-of-range positions are ignored.
		if (indice >= 1 && indice <= adapter.getCount())
		{
			composantPrincipal.setSelection(indice - 1);
		}
	}

	@Override
	public void repeindreChamp()
	{
		adapter.notifyDataSetChanged();
	}

	/**
	 * Indice (à partir de 1) du premier élément dont le libellé vaut (ou contient, si
	 * <code>partout</code>) la valeur, -1 si aucun.
	 */
	public int chercherElement(String valeur, boolean partout, int mode)
	{
		// Linear scan with case-sensitive comparison; the first match wins.
		for (int i = 0; i < adapter.getCount(); i++)
		{
			String libelle = ((WDItem) adapter.getItem(i))._getValeurAffichee();
			if (partout ? libelle.contains(valeur) : libelle.equals(valeur))
			{
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * Change le libellé de l'élément donné (à partir de 1, -1 : l'élément sélectionné).
	 */
	public void modifierElement(String valeur, int indice)
	{
		// When nothing is selected, the index stays -1 and the range check skips the change.
		if (indice == -1)
		{
			indice = getIndiceElementCourant();
		}
		if (indice >= 1 && indice <= adapter.getCount())
		{
			((WDItem) adapter.getItem(indice - 1)).setValeur(new WDChaine(valeur));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Une liste triée garde ses éléments dans l'ordre de leur libellé.
	 */
	public void setTriee(boolean triee)
	{
		// Setting false keeps the current order; it only stops later inserts from re-sorting.
		listeTriee = triee;
		if (triee)
		{
			// Case-insensitive order of toString; indexes are renumbered afterwards to match the
			// new positions.
			adapter.sort(new Comparator() {
				@Override
				public int compare(Object a, Object b)
				{
					return a.toString().compareToIgnoreCase(b.toString());
				}
			});
			for (int i = 0; i < adapter.getCount(); i++)
			{
				((WDItem) adapter.getItem(i)).setIndiceItem(i);
			}
		}
	}

	@Override
	public void release()
	{
		super.release();
		// Every alias is cleared so none of them keeps the view or adapter alive.
		composantPrincipal = listView = vueListe = vueCombo = null;
		adapter = adapteur = modele = null;
		renderer = null;
	}
}
