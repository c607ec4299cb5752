package fr.pcsoft.wdjava.framework.ihm;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.filter.DateTimeMask;
import fr.pcsoft.wdjava.framework.ihm.filter.FeatureFlags;
import fr.pcsoft.wdjava.framework.ihm.filter.MaskFormatter;
import fr.pcsoft.wdjava.framework.ihm.filter.NumericFormatter;
import fr.pcsoft.wdjava.framework.ihm.font.FontStyle;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;

/**
 * Champ de saisie : une zone de saisie et son libellé. Sa valeur est le texte saisi.
 */
public abstract class ChampSaisie extends WDChamp implements TextControl
{
	/**
	 * Both views are created as the instance is built, so getContexteAndroid() must already answer
	 * at that point.
	 */
	protected final EditText zoneSaisie = new EditText(getContexteAndroid());

	private final TextView vueLibelle = new TextView(getContexteAndroid());

	/**
	 * Vrai pendant une modification du texte par le programme : le code de modification ne s'exécute pas.
	 */
	protected boolean updatingText = false;

	private boolean finSaisieAutomatique = false;

	/**
	 * Zone de saisie, sous le nom qu'emploie le filtre de frappe (TextInputFilter).
	 */
	final EditText editText = zoneSaisie;

	/**
	 * Type de saisie (0 texte, 1 numérique, 2 date, 3 heure, 4 monétaire) et formateur de son masque (null : saisie libre).
	 */
	int typeCode = 0;

	MaskFormatter formatter = null;

	/**
	 * silent : la frappe est prise en bloc, sans code de modification ; strict : passé tel quel au formateur.
	 */
	boolean silent = false, strict = false;

	private int tailleMax = 0;

	public ChampSaisie()
	{
		zoneSaisie.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int debut, int nb, int apres)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int debut, int avant, int nb)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The modification code (appelPCode 17) runs only for user edits, only when the
				// listener is enabled, and only with no mask formatter.
				if (!updatingText && ecouteurModification && formatter == null)
					appelPCode(17);
			}
		});
	}

	@Override
	public View getCompPrincipal()
	{
		return zoneSaisie;
	}

	@Override
	protected View getCompLibelle()
	{
		return vueLibelle;
	}

	public boolean isChampSaisieMultiLigne()
	{
		return false;
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(getTexteAffiche());
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		modifValeurInterne(valeur.getString());
	}

	@Override
	public void setLibelle(String libelle)
	{
		super.setLibelle(libelle);
		vueLibelle.setText(libelle);
	}

	// TextControl

	@Override
	public String getTexteAffiche()
	{
		return zoneSaisie.getText().toString();
	}

	@Override
	public void modifValeurInterne(String texte)
	{
		// Android calls afterTextChanged during setText, so the flag must be set first. The
		// finally clears it even if setText throws.
		updatingText = true;
		try
		{
			zoneSaisie.setText(texte);
		}
		finally
		{
			updatingText = false;
		}
	}

	@Override
	public int getDebutSelection()
	{
		return zoneSaisie.getSelectionStart();
	}

	@Override
	public int getFinSelection()
	{
		return zoneSaisie.getSelectionEnd();
	}

	@Override
	public boolean isFinSaisieAutomatique()
	{
		return finSaisieAutomatique;
	}

	@Override
	public void selectionnerTout()
	{
		zoneSaisie.selectAll();
	}

	@Override
	public void copier()
	{
		zoneSaisie.onTextContextMenuItem(android.R.id.copy);
	}

	@Override
	public void couper()
	{
		zoneSaisie.onTextContextMenuItem(android.R.id.cut);
	}

	@Override
	public void coller()
	{
		zoneSaisie.onTextContextMenuItem(android.R.id.paste);
	}

	// Propriétés de saisie

	/**
	 * Type de saisie : 0 texte, sinon numérique (signé, décimal).
	 */
	public void setTypeSaisie(int type)
	{
		typeCode = type;
		// Type 0 adds the text class to the existing input-type flags. Every other type, including
		// 2, 3 and 4, replaces them with a signed decimal number keyboard. Call this before
		// setMasqueSaisie, which picks the formatter from typeCode.
		zoneSaisie.setInputType(type == 0 ? (zoneSaisie.getInputType() | InputType.TYPE_CLASS_TEXT)
				: (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL));
	}

	/**
	 * Masque de saisie, selon le type de saisie : texte ("0" ou "" : saisie libre), numérique, date ou heure.
	 * Un masque pose le filtre de frappe qui le fait respecter.
	 */
	public void setMasqueSaisie(WDChaine masque)
	{
		String texte = masque.getString();
		switch (typeCode)
		{
			case 1:
			case 4:
				// Types 1 and 4 share the numeric formatter; the flag is true only for 4.
				formatter = new NumericFormatter(this, typeCode == 4);
				break;
			case 2:
			case 3:
				// Types 2 and 3 share the date-time formatter; the flag is true only for 2.
				formatter = new DateTimeMask(this, typeCode == 2);
				break;
			default:
				formatter = texte.equals("") || texte.equals("0") ? null : new FeatureFlags();
				break;
		}
		// A replaced formatter takes the new mask text before the filters are rebuilt.
		if (formatter != null)
			formatter.setText(texte);
		majFiltres();
	}

	/**
	 * Nombre maximal de caractères (0 : sans limite).
	 */
	@Override
	public void setTaille(int taille)
	{
		tailleMax = taille;
		majFiltres();
	}

	private void majFiltres()
	{
		// A formatter sets TextInputFilter as the only filter, with no LengthFilter, yet tailleMax
		// stays readable through getLongueurMaxSaisie. With neither a formatter nor a limit, all
		// filters are removed.
		zoneSaisie.setFilters(formatter != null ? new InputFilter[] {new TextInputFilter(this)}
				: tailleMax > 0 ? new InputFilter[] {new InputFilter.LengthFilter(tailleMax)} : new InputFilter[0]);
	}

	static int getLongueurMaxSaisie(ChampSaisie champ)
	{
		return champ.tailleMax;
	}

	static boolean isPassageAutomatique(ChampSaisie champ)
	{
		return champ.finSaisieAutomatique;
	}

	/**
	 * Après la frappe : pose la sélection demandée par le filtre du masque.
	 */
	static void actualiser(ChampSaisie champ)
	{
		int[] selection = FeatureFlags.getSelection();
		// A start of -1 means no selection is pending.
		if (selection[0] >= 0)
		{
			int longueur = champ.zoneSaisie.length();
			// The bounds are clamped to the text length: a pending 5 to 8 on 6 characters selects
			// 5 to 6.
			champ.zoneSaisie.setSelection(Math.min(selection[0], longueur), Math.min(selection[1], longueur));
			// Reset in the returned array so the same selection is not applied twice.
			selection[0] = selection[1] = -1;
		}
	}

	public void setCadrageHorizontal(int cadrage)
	{
		zoneSaisie.setGravity(WDLibelle.getGravite(cadrage, 1));
	}

	public void setMotDePasse(boolean motDePasse)
	{
		zoneSaisie.setTransformationMethod(motDePasse ? PasswordTransformationMethod.getInstance() : null);
	}

	/**
	 * Texte affiché tant que la zone est vide.
	 */
	public void setIndication(String indication)
	{
		zoneSaisie.setHint(indication);
	}

	/**
	 * Le texte est sélectionné à l'entrée dans le champ : la frappe le remplace.
	 */
	public void setEffacementAutomatique(boolean effacement)
	{
		zoneSaisie.setSelectAllOnFocus(effacement);
	}

	public void setFinSaisieAutomatique(boolean finSaisie)
	{
		finSaisieAutomatique = finSaisie;
	}

	/**
	 * La zone de saisie fait défiler son texte elle-même ; le texte saisi n'est pas coupé.
	 */
	public void setModeAscenseur(int horizontal, int vertical)
	{
	}

	public void setEllipse(int ellipse)
	{
	}

	public void setSelectionEnAffichage(boolean selection)
	{
	}

	/**
	 * Style du libellé : couleur (BVR) et police ; le dernier paramètre (cadre) est sans effet.
	 */
	public void setStyleLibelle(int couleur, FontStyle police, int cadre)
	{
		appliquerStyleTexte(vueLibelle, couleur, police);
	}

	/**
	 * Style du texte saisi : couleurs (BVR, -1 : transparent) du texte et du fond, police.
	 */
	public void setStyleSaisie(int couleur, int couleurFond, FontStyle police)
	{
		appliquerStyleTexte(zoneSaisie, couleur, police);
	}

	/**
	 * Cadre de la zone de saisie : son image, étirée sur toute la zone.
	 */
	public void setCadreInterne9Images(String image, int[] modes, int[] marges, int x, int y)
	{
		// An empty name keeps the current background.
		if (!image.equals(""))
			zoneSaisie.setBackground(ImageLoader.loadImage(image));
	}

	@Override
	protected void appliquerCouleur(int argb)
	{
		// The colour applies to the typed text, not to the label.
		zoneSaisie.setTextColor(argb);
	}
}
