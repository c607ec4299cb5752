package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;

/**
 * Masque de saisie d'un champ texte : un filtre de frappe prédéfini, choisi par son numéro, ou un masque
 * à trous ('#' chiffre, 'U' lettre mise en majuscule, '\'' devant un caractère fixe) tenu par un InputMask.
 * "0" ou "" : saisie libre.
 */
public class FeatureFlags implements MaskFormatter
{
	/**
	 * Indicateurs de déroulement lus par les filtres (toujours 0).
	 */
	public static int state = 0, counter = 0, controlFlag = 0;

	/**
	 * Sélection à appliquer au champ après la frappe (début, fin), posée par les filtres ; -1 : aucune.
	 */
	private static final int[] selection = {-1, -1};

	private TextFilter filtre = null;

	private InputMask masque = null;

	private String texteMasque = "";

	/**
	 * Texte du masque à trous vide ('_' à la place des caractères à saisir).
	 */
	private String masqueVide = "";

	private boolean valide = true;

	public static int[] getSelection()
	{
		return selection;
	}

	public static int[] getSelectionRange()
	{
		return selection;
	}

	@Override
	public void setText(String mask)
	{
		texteMasque = mask;
		filtre = null;
		masque = null;
		masqueVide = "";
		int numero;
		try
		{
			// trim lets " 3 " select filter 3; non-numeric text gives -1 and is treated as a hole
			// mask.
			numero = Integer.parseInt(mask.trim());
		}
		catch (NumberFormatException e)
		{
			numero = -1;
		}
		// "0" or an unknown number (one with no filter, such as 35) means free entry. "-5" parses,
		// so it is taken as mask text.
		if (numero > 0)
		{
			filtre = creerFiltre(numero);
		}
		else if (numero < 0 && !mask.equals(""))
		{
			masque = new InputMask();
			masque.setSource(mask);
			masqueVide = masque.getResult();
		}
	}

	/**
	 * Filtre prédéfini de numéro donné ; null si le numéro n'en désigne aucun.
	 */
	private TextFilter creerFiltre(int numero)
	{
		switch (numero)
		{
			case 1: return new UpperCaseFormatter(this);
			case 2: return new LowerCaseFilter(this);
			case 3: return new NormalizeFilter(this);
			case 4: return new UpperCaseFilter(this);
			case 5: return new CardNumberSpacer(this);
			case 6: return new GroupSpaceFilter(this);
			case 7: return new GroupSpacer(this);
			case 8: return new DotPairFilter(this);
			case 9: return new DecimalPointFormatter(this);
			case 10: return new ChecksumFilter(this);
			case 11: return new ShortChecksumFilter(this);
			case 12: return new MultiChecksumFilter(this);
			case 13: return new CheckDigitMod10Filter(this);
			case 14: return new CheckDigitMod11Filter(this);
			case 15: return new SpecialCaseFilter(this);
			case 16: return new AmpersandFilter(this);
			case 17: return new ReplaceFilter(this);
			case 18: return new SubstituteReplaceFilter(this);
			case 19: return new RestoreFilter(this);
			case 20: return new AlternateReplaceFilter(this);
			case 21: return new AlternateRestoreFilter(this);
			case 22: return new DirectReplaceFilter(this);
			case 23: return new PlainReplaceFilter(this);
			case 24: return new PlainReplaceFilter2(this);
			case 25: return new ReverseReplaceFilter(this);
			case 26: return new ShiftReplaceFilter(this);
			case 27: return new SubstituteFilter(this);
			case 28: return new SwapFilter(this);
			case 29: return new SwapReplaceFilter(this);
			case 30: return new TrimFilter(this);
			case 31: return new DashSeparatorFilter(this);
			case 32: return new DelimiterFormatter(this);
			case 33: return new PrefixFormatter(this);
			case 34: return new SuffixFormatter(this);
			default: return null;
		}
	}

	/**
	 * Texte à insérer à la place de la frappe 'add' (en position debut, remplaçant nb caractères) : "" si elle est refusée.
	 */
	@Override
	public String formatFull(TextControl tc, String add, int debut, int nb, boolean isAtomic, boolean isUnicode)
	{
		selection[0] = selection[1] = -1;
		String texte = add;
		if (filtre != null)
			texte = filtre.filter(texte, debut, tc);
		// The predefined filter runs first; the hole mask applies to what it keeps.
		if (masque != null && !texte.equals(""))
		{
			// le masque est repris vide : seuls comptent les caractères saisis à partir de debut
			masque.setSource(texteMasque);
			masque.replaceRange(debut, 0, texte);
			String resultat = masque.getResult();
			int fin = debut;
			// fin is one past the last position that differs from the empty mask. If positions
			// debut to debut+1 differ and the rest match, the result is two characters. Requires
			// the result to be no longer than masqueVide.
			for (int i = debut; i < resultat.length(); i++)
				if (resultat.charAt(i) != masqueVide.charAt(i))
					fin = i + 1;
			texte = debut < fin ? resultat.substring(debut, fin) : "";
		}
		// A refused keystroke (non-empty add giving "") is invalid. An empty add, such as a
		// deletion, stays valid.
		valide = texte.length() > 0 || add.length() == 0;
		return texte;
	}

	@Override
	public String format(TextControl tc, String add, int debut, int nb)
	{
		return formatFull(tc, add, debut, nb, false, false);
	}

	/**
	 * Vrai si le texte respecte le masque à trous : pas plus long, caractères fixes à leur place.
	 */
	public boolean verifierTexte(String texte)
	{
		if (masque == null)
			return true;
		if (texte.length() > masqueVide.length())
			return false;
		for (int i = 0; i < texte.length(); i++)
		{
			char c = masqueVide.charAt(i);
			// '_' accepts any character; every other mask character must match exactly.
			if (c != '_' && c != texte.charAt(i))
				return false;
		}
		return true;
	}

	public int getLongueurMax()
	{
		// 0 when there is no hole mask.
		return masqueVide.length();
	}

	@Override
	public int getMaxLength()
	{
		return getLongueurMax();
	}

	@Override
	public boolean isValid()
	{
		return valide;
	}

	@Override
	public int getCursor()
	{
		// The end of the selection set by the filters, -1 when none was set.
		return selection[1];
	}

	@Override
	public void clear()
	{
		// texteMasque and masqueVide are kept, so getLongueurMax still reports the last mask's
		// length until setText.
		filtre = null;
		masque = null;
	}
}
