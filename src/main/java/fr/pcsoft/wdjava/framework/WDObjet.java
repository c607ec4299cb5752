/*
 * Abstract base of every WLangage value, giving each operation a default that subclasses override.
 * Conversions chain back to getString: getDouble parses it through a WDChaine, getLong and getInt
 * narrow that result, and the date, time and binary forms reuse the string. A subclass that
 * supplies getString therefore gets the rest, while getString itself raises an error. The typed
 * overloads of setValeur, of the comparisons and of the binary operators wrap their argument in
 * WDEntier, WDEntier8, WDReel, WDChaine or WDBooleen and call the WDObjet version. opEgal, opDiff,
 * opInf, opInfEgal, opSup and opSupEgal all rest on compare. Operators, indexing and properties
 * that a type does not support raise an error through ExceptionRaiser.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;

import java.math.BigDecimal;
import java.text.Normalizer;

/**
 * Classe mère de toutes les valeurs du WLangage.<br>
 * Par défaut, une valeur se convertit par ses propres accesseurs (getString...) ;
 * une opération ou une propriété que le type ne sait pas traiter lève une erreur.
 */
public abstract class WDObjet implements Cloneable
{
	// Indicateurs globaux lus par les appelants (faux par défaut)
	public static boolean toggleFlag, stateFlag, globalFlag, controlFlag, flowToggle, basculeDebogage, toggleState,
			sIndicateur, modeFlag, indicateurGlobal, indicateur, flagInversion, flag, ignoreFlag, debugToggle, checkFlag,
			countingEnabled, counterEnabled;

	/**
	 * Indicateur "ErreurDétectée" du WLangage.
	 */
	public static WDBooleen ErreurDetectee = new WDBooleen(false);

	/**
	 * Valeur Null du WLangage (vide en chaîne, 0 en nombre).
	 */
	public static final WDObjet NULL = new WDObjet()
	{
		// Only getString and isValeurNull are overridden. Every other conversion, comparison and
		// operator of NULL uses the defaults of this class on its empty string.
		@Override
		public String getString()
		{
			return "";
		}

		// This lets code tell the NULL value apart from a value that merely converts to empty or
		// zero, which isNull cannot do because it rests on getBoolean.
		@Override
		public boolean isValeurNull()
		{
			return true;
		}
	};

	// ////////////////////////////////////////////////////////
	// Erreurs

	protected void erreurOperation(String operation, WDObjet opDroit)
	{
		// The message is the left type name, the operator and, for a binary operation, the right
		// type name, separated by spaces. Callers return null after this call; that null is only
		// seen if throwError returns.
		ExceptionRaiser.throwError(getNomType() + " " + operation + (opDroit != null ? " " + opDroit.getNomType() : ""));
	}

	private WDObjet proprieteInvalide(String nomPropriete)
	{
		ExceptionRaiser.throwError(getMessageMauvaisePropriete(nomPropriete));
		return null;
	}

	public String getMessageMauvaisePropriete(String nomPropriete)
	{
		// The type name, two dots and the property name, following the ..Nom property syntax.
		return getNomType() + ".." + nomPropriete;
	}

	// ////////////////////////////////////////////////////////
	// Valeur et conversions

	public WDObjet getValeur()
	{
		// Operators and setters call getValeur on the right operand before reading it, so a
		// subclass that overrides this method is read through the value it returns.
		return this;
	}

	public String getString()
	{
		// Most other conversions default to getString, so a subclass that does not override it
		// gets this error from them too.
		erreurOperation("getString", null);
		return null;
	}

	public double getDouble()
	{
		// WDChaine.atof trims the string and keeps its longest leading part that parses as a
		// number. For "12abc" it tries "12abc", "12ab" and "12a", then "12", and returns 12; for
		// "abc" it returns 0.
		return new WDChaine(getString()).getDouble();
	}

	public long getLong()
	{
		// Java's cast truncates toward zero (2.9 gives 2, -2.9 gives -2), turns NaN into 0 and
		// clamps values beyond the long range.
		return (long) getDouble();
	}

	public int getInt()
	{
		// Narrowing keeps the low 32 bits, so a long of 2^32 + 5 gives 5.
		return (int) getLong();
	}

	public boolean getBoolean()
	{
		// Any non-zero number is true. A string that does not start with a number converts to 0
		// and is false.
		return getDouble() != 0;
	}

	public BigDecimal getMonetaire()
	{
		// BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than
		// its binary expansion.
		return BigDecimal.valueOf(getDouble());
	}

	public String getDate()
	{
		// The date and time forms are the string itself unless a subclass overrides them, as
		// WDDate, WDHeure and WDDateHeure do.
		return getString();
	}

	public String getHeure()
	{
		return getString();
	}

	public String getDateHeure()
	{
		return getString();
	}

	public long getDuree()
	{
		// A duration is read as the plain number, in the milliseconds that WDDuree stores.
		return getLong();
	}

	public byte[] getDonneeBinaire()
	{
		// String.getBytes() uses the platform default charset; WDChaine overrides this method with
		// its own choice of encoding.
		return getString().getBytes();
	}

	public int getNbCaractere()
	{
		// Counts UTF-16 code units, so a character outside the Basic Multilingual Plane counts as
		// 2.
		return getString().length();
	}

	public String getNomType()
	{
		// An anonymous class, such as the one behind NULL, has an empty simple name.
		return getClass().getSimpleName();
	}

	public int getTypeVar()
	{
		// Subclasses return their own code; 0 means the type did not override this method.
		return 0;
	}

	public String getTypeXMLPourSerialisation()
	{
		return getNomType();
	}

	public String getValeurXMLPourSerialisation()
	{
		return getString();
	}

	public void setValeurXMLDeserialisation(String valeur)
	{
		// The read string is assigned through setValeur(String), so it is parsed exactly as a
		// string assignment would be.
		setValeur(valeur);
	}

	public WDObjet getValeurMemorisee()
	{
		return getValeur();
	}

	public WDObjet getClone()
	{
		try
		{
			// WDObjet implements Cloneable, so Object.clone does not throw here. The copy is
			// shallow, so a subclass with mutable fields, like WDDateHeure, must replace them with
			// clones of its own.
			return (WDObjet) clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	public void release()
	{
	}

	public void liberer()
	{
		// liberer and release do the same thing, so a subclass only overrides release.
		release();
	}

	/**
	 * Does nothing here; WDChaine overrides it to reset its text to empty.
	 */
	public void razVariable()
	{
	}

	// ////////////////////////////////////////////////////////
	// Affectation

	public void setValeur(WDObjet valeur)
	{
		// Every typed setValeur overload ends here through its wrapper. A type that overrides
		// neither this method nor the typed overload it receives raises an error on assignment.
		erreurOperation("=", valeur);
	}

	public void setValeur(int valeur)
	{
		setValeur(new WDEntier(valeur));
	}

	public void setValeur(long valeur)
	{
		setValeur(new WDEntier8(valeur));
	}

	public void setValeur(double valeur)
	{
		setValeur(new WDReel(valeur));
	}

	public void setValeur(String valeur)
	{
		setValeur(new WDChaine(valeur));
	}

	public void setValeur(boolean valeur)
	{
		setValeur(new WDBooleen(valeur));
	}

	// ////////////////////////////////////////////////////////
	// Tests de type

	public boolean isNotNull()
	{
		// Rests on getBoolean, so 0, "0" and an empty string all count as null here; isValeurNull
		// is the test for the NULL value itself.
		return getBoolean();
	}

	public boolean isNull()
	{
		return !isNotNull();
	}

	public boolean isValeurNull()
	{
		return false;
	}

	/**
	 * Each type test is false here, and a subclass returns true for its own kind, as WDChaine does
	 * for isChaine and WDDate for isDate.
	 */
	public boolean isNumerique()
	{
		return false;
	}

	public boolean isEntier()
	{
		return false;
	}

	public boolean isReel()
	{
		return false;
	}

	public boolean isDecimal()
	{
		return false;
	}

	public boolean isMonetaire()
	{
		return false;
	}

	public boolean isBooleen()
	{
		return false;
	}

	public boolean isChaine()
	{
		return false;
	}

	public boolean isMemoBinaire()
	{
		return false;
	}

	public boolean isDate()
	{
		return false;
	}

	public boolean isHeure()
	{
		return false;
	}

	public boolean isDateHeure()
	{
		return false;
	}

	public boolean isDuree()
	{
		return false;
	}

	public boolean isVoid()
	{
		return false;
	}

	public boolean isTableau()
	{
		return false;
	}

	public boolean isTableauFixe()
	{
		return false;
	}

	public boolean isTableauAssociatif()
	{
		return false;
	}

	public boolean isSerie()
	{
		return false;
	}

	public boolean isObjetAPCode()
	{
		return false;
	}

	public boolean isConnexion()
	{
		return false;
	}

	public boolean isSourceDonnees()
	{
		return false;
	}

	public boolean isRubrique()
	{
		return false;
	}

	public boolean isChamp()
	{
		return false;
	}

	public boolean isFenetre()
	{
		return false;
	}

	public boolean isGroupe()
	{
		return false;
	}

	public boolean isColonne()
	{
		return false;
	}

	public boolean isColonneCombo()
	{
		return false;
	}

	public boolean isChampListe()
	{
		return false;
	}

	public boolean isListe()
	{
		return false;
	}

	public boolean isListeImage()
	{
		return false;
	}

	public boolean isCombo()
	{
		return false;
	}

	public boolean isTable()
	{
		return false;
	}

	public boolean isTableHierarchique()
	{
		return false;
	}

	public boolean isArbre()
	{
		return false;
	}

	public boolean isNoeud()
	{
		return false;
	}

	public boolean isZoneRepetee()
	{
		return false;
	}

	public boolean isAttributZR()
	{
		return false;
	}

	public boolean isLibelle()
	{
		return false;
	}

	public boolean isBouton()
	{
		return false;
	}

	public boolean isChampImage()
	{
		return false;
	}

	public boolean isForme()
	{
		return false;
	}

	public boolean isMenuContextuel()
	{
		return false;
	}

	public boolean isOptionMenu()
	{
		return false;
	}

	public boolean isChampFenetreInterne()
	{
		return false;
	}

	public boolean isCalendrier()
	{
		return false;
	}

	public boolean isChampCamera()
	{
		return false;
	}

	public boolean isVoletOnglet()
	{
		return false;
	}

	// ////////////////////////////////////////////////////////
	// Comparaisons

	/**
	 * Compare la valeur à une autre : en nombre si les deux sont numériques, en chaîne sinon.
	 * @return < 0, 0 ou > 0
	 */
	protected double compare(WDObjet opDroit)
	{
		WDObjet droit = opDroit.getValeur();
		// Numbers are compared only when both sides are numeric. Only the sign of the difference
		// matters, so 3 against 10 gives -7, a negative result.
		if (isNumerique() && droit.isNumerique())
		{
			return getDouble() - droit.getDouble();
		}
		// Otherwise the strings compare character by character. "3" against "10" is positive
		// because '3' comes after '1', so a number compared with a string is ordered as text.
		return getString().compareTo(droit.getString());
	}

	public boolean opEgal(WDObjet opDroit)
	{
		// A subclass changes all six comparisons at once by overriding compare, as WDDate,
		// WDHeure, WDDateHeure and WDDuree do.
		return compare(opDroit) == 0;
	}

	public boolean opEgal(int opDroit)
	{
		// The isNumerique of the wrapper decides whether compare works on numbers or on text.
		return opEgal(new WDEntier(opDroit));
	}

	public boolean opEgal(long opDroit)
	{
		return opEgal(new WDEntier8(opDroit));
	}

	public boolean opEgal(double opDroit)
	{
		return opEgal(new WDReel(opDroit));
	}

	public boolean opEgal(String opDroit)
	{
		return opEgal(new WDChaine(opDroit));
	}

	public boolean opEgal(boolean opDroit)
	{
		return opEgal(new WDBooleen(opDroit));
	}

	public boolean opDiff(WDObjet opDroit)
	{
		// Defined through opEgal, so an override of opEgal changes opDiff as well.
		return !opEgal(opDroit);
	}

	public boolean opDiff(int opDroit)
	{
		return opDiff(new WDEntier(opDroit));
	}

	public boolean opDiff(long opDroit)
	{
		return opDiff(new WDEntier8(opDroit));
	}

	public boolean opDiff(double opDroit)
	{
		return opDiff(new WDReel(opDroit));
	}

	public boolean opDiff(String opDroit)
	{
		return opDiff(new WDChaine(opDroit));
	}

	public boolean opDiff(boolean opDroit)
	{
		return opDiff(new WDBooleen(opDroit));
	}

	public boolean opInf(WDObjet opDroit)
	{
		return compare(opDroit) < 0;
	}

	public boolean opInf(int opDroit)
	{
		return opInf(new WDEntier(opDroit));
	}

	public boolean opInf(long opDroit)
	{
		return opInf(new WDEntier8(opDroit));
	}

	public boolean opInf(double opDroit)
	{
		return opInf(new WDReel(opDroit));
	}

	public boolean opInfEgal(WDObjet opDroit)
	{
		return compare(opDroit) <= 0;
	}

	public boolean opInfEgal(int opDroit)
	{
		return opInfEgal(new WDEntier(opDroit));
	}

	public boolean opInfEgal(long opDroit)
	{
		return opInfEgal(new WDEntier8(opDroit));
	}

	public boolean opInfEgal(double opDroit)
	{
		return opInfEgal(new WDReel(opDroit));
	}

	public boolean opSup(WDObjet opDroit)
	{
		return compare(opDroit) > 0;
	}

	public boolean opSup(int opDroit)
	{
		return opSup(new WDEntier(opDroit));
	}

	public boolean opSup(long opDroit)
	{
		return opSup(new WDEntier8(opDroit));
	}

	public boolean opSup(double opDroit)
	{
		return opSup(new WDReel(opDroit));
	}

	public boolean opSupEgal(WDObjet opDroit)
	{
		return compare(opDroit) >= 0;
	}

	public boolean opSupEgal(int opDroit)
	{
		return opSupEgal(new WDEntier(opDroit));
	}

	public boolean opSupEgal(long opDroit)
	{
		return opSupEgal(new WDEntier8(opDroit));
	}

	public boolean opSupEgal(double opDroit)
	{
		return opSupEgal(new WDReel(opDroit));
	}

	// Egalité souple (~=) : sans tenir compte de la casse ni des espaces qui entourent
	public boolean opEgalSouple(WDObjet opDroit)
	{
		// trim removes leading and trailing characters up to the space, so " Abc " ~= "abc" is
		// true; inner spaces still count.
		return getString().trim().equalsIgnoreCase(opDroit.getValeur().getString().trim());
	}

	// Egalité très souple (~~) : ne garde que les lettres et les chiffres, sans accents ni casse
	public boolean opEgalTresSouple(WDObjet opDroit)
	{
		return reduire(getString()).equals(reduire(opDroit.getValeur().getString()));
	}

	private static String reduire(String s)
	{
		// NFD splits an accented letter into its base letter and a combining mark. The mark is
		// neither \p{L} nor \p{N}, so the regex removes it along with punctuation and spaces:
		// "Été-1" and "ete 1" both become "ete1".
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[^\\p{L}\\p{N}]", "").toLowerCase();
	}

	public boolean opCommencePar(WDObjet opDroit)
	{
		// Case-sensitive, and always true when the right string is empty.
		return getString().startsWith(opDroit.getValeur().getString());
	}

	// ////////////////////////////////////////////////////////
	// Opérateurs arithmétiques et binaires

	public WDOperationResultat opPlus(WDObjet opDroit)
	{
		// The arithmetic and bitwise operators raise an error by default; a subclass overrides the
		// ones it supports, as WDChaine does for +.
		erreurOperation("+", opDroit);
		return null;
	}

	public WDOperationResultat opPlus(int opDroit)
	{
		return opPlus(new WDEntier(opDroit));
	}

	public WDOperationResultat opPlus(long opDroit)
	{
		return opPlus(new WDEntier8(opDroit));
	}

	public WDOperationResultat opPlus(double opDroit)
	{
		return opPlus(new WDReel(opDroit));
	}

	public WDOperationResultat opPlus(String opDroit)
	{
		return opPlus(new WDChaine(opDroit));
	}

	public WDOperationResultat opMoins(WDObjet opDroit)
	{
		erreurOperation("-", opDroit);
		return null;
	}

	public WDOperationResultat opMoins(int opDroit)
	{
		return opMoins(new WDEntier(opDroit));
	}

	public WDOperationResultat opMoins(long opDroit)
	{
		return opMoins(new WDEntier8(opDroit));
	}

	public WDOperationResultat opMoins(double opDroit)
	{
		return opMoins(new WDReel(opDroit));
	}

	public WDOperationResultat opMult(WDObjet opDroit)
	{
		erreurOperation("*", opDroit);
		return null;
	}

	public WDOperationResultat opMult(int opDroit)
	{
		return opMult(new WDEntier(opDroit));
	}

	public WDOperationResultat opMult(long opDroit)
	{
		return opMult(new WDEntier8(opDroit));
	}

	public WDOperationResultat opMult(double opDroit)
	{
		return opMult(new WDReel(opDroit));
	}

	public WDOperationResultat opDiv(WDObjet opDroit)
	{
		erreurOperation("/", opDroit);
		return null;
	}

	public WDOperationResultat opDiv(int opDroit)
	{
		return opDiv(new WDEntier(opDroit));
	}

	public WDOperationResultat opDiv(long opDroit)
	{
		return opDiv(new WDEntier8(opDroit));
	}

	public WDOperationResultat opDiv(double opDroit)
	{
		return opDiv(new WDReel(opDroit));
	}

	public WDOperationResultat opMod(WDObjet opDroit)
	{
		erreurOperation("%", opDroit);
		return null;
	}

	public WDOperationResultat opMod(int opDroit)
	{
		return opMod(new WDEntier(opDroit));
	}

	// Puissance : calculée en réel sur deux valeurs numériques
	public WDOperationResultat opPuissance(WDObjet opDroit)
	{
		WDObjet droit = opDroit.getValeur();
		// Both sides must be numeric, whatever the wrapper chosen by the typed overload.
		if (!isNumerique() || !droit.isNumerique())
		{
			erreurOperation("^", droit);
			return null;
		}
		// Computed in double even for integers, so 2 ^ 10 gives a WDReel of 1024.0.
		return new WDReel(Math.pow(getDouble(), droit.getDouble()));
	}

	public WDOperationResultat opPuissance(int opDroit)
	{
		return opPuissance(new WDEntier(opDroit));
	}

	public WDOperationResultat opPuissance(long opDroit)
	{
		return opPuissance(new WDEntier8(opDroit));
	}

	public WDOperationResultat opPuissance(double opDroit)
	{
		return opPuissance(new WDReel(opDroit));
	}

	public WDOperationResultat opPuissance(String opDroit)
	{
		return opPuissance(new WDChaine(opDroit));
	}

	public WDOperationResultat opPuissance(boolean opDroit)
	{
		return opPuissance(new WDBooleen(opDroit));
	}

	public WDOperationResultat opEtBinaire(WDObjet opDroit)
	{
		erreurOperation("&", opDroit);
		return null;
	}

	public WDOperationResultat opEtBinaire(int opDroit)
	{
		return opEtBinaire(new WDEntier(opDroit));
	}

	public WDOperationResultat opEtBinaire(long opDroit)
	{
		return opEtBinaire(new WDEntier8(opDroit));
	}

	public WDOperationResultat opEtBinaire(double opDroit)
	{
		return opEtBinaire(new WDReel(opDroit));
	}

	public WDOperationResultat opEtBinaire(String opDroit)
	{
		return opEtBinaire(new WDChaine(opDroit));
	}

	public WDOperationResultat opEtBinaire(boolean opDroit)
	{
		return opEtBinaire(new WDBooleen(opDroit));
	}

	public WDOperationResultat opOuBinaire(WDObjet opDroit)
	{
		erreurOperation("|", opDroit);
		return null;
	}

	public WDOperationResultat opOuBinaire(int opDroit)
	{
		return opOuBinaire(new WDEntier(opDroit));
	}

	public WDOperationResultat opOuBinaire(long opDroit)
	{
		return opOuBinaire(new WDEntier8(opDroit));
	}

	public WDOperationResultat opOuBinaire(double opDroit)
	{
		return opOuBinaire(new WDReel(opDroit));
	}

	public WDOperationResultat opOuBinaire(String opDroit)
	{
		return opOuBinaire(new WDChaine(opDroit));
	}

	public WDOperationResultat opOuBinaire(boolean opDroit)
	{
		return opOuBinaire(new WDBooleen(opDroit));
	}

	public WDOperationResultat opOuExclusifBinaire(WDObjet opDroit)
	{
		erreurOperation("^", opDroit);
		return null;
	}

	public WDOperationResultat opOuExclusifBinaire(int opDroit)
	{
		return opOuExclusifBinaire(new WDEntier(opDroit));
	}

	public WDOperationResultat opOuExclusifBinaire(long opDroit)
	{
		return opOuExclusifBinaire(new WDEntier8(opDroit));
	}

	public WDOperationResultat opOuExclusifBinaire(double opDroit)
	{
		return opOuExclusifBinaire(new WDReel(opDroit));
	}

	public WDOperationResultat opOuExclusifBinaire(String opDroit)
	{
		return opOuExclusifBinaire(new WDChaine(opDroit));
	}

	public WDOperationResultat opOuExclusifBinaire(boolean opDroit)
	{
		return opOuExclusifBinaire(new WDBooleen(opDroit));
	}

	public WDOperationResultat opNonBinaire()
	{
		erreurOperation("~", null);
		return null;
	}

	public WDOperationResultat opDecalageBinaireDroite(int nbBits)
	{
		// Shifts, increments and unary minus take no right operand, so their error message names
		// only the left type.
		erreurOperation(">>", null);
		return null;
	}

	public WDOperationResultat opDecalageBinaireGauche(int nbBits)
	{
		erreurOperation("<<", null);
		return null;
	}

	public WDOperationResultat opInc()
	{
		erreurOperation("++", null);
		return null;
	}

	public WDOperationResultat opDec()
	{
		erreurOperation("--", null);
		return null;
	}

	public WDOperationResultat opMoinsUnaire()
	{
		erreurOperation("-", null);
		return null;
	}

	// ////////////////////////////////////////////////////////
	// Extraction dans la chaîne : [[n]], [[A n]], [[n A]], [[n SUR l]], [[n A m]]
	// (positions à partir de 1 ; avec un séparateur, les éléments sont les sous-chaînes)

	private WDChaine extraire(int debut, int fin, String separateur)
	{
		String s = getString();
		if (separateur == null)
		{
			// Without a separator, positions count characters from 1, inclusive at both ends. A
			// debut below 1 becomes 1, fin is cut to the length, and an empty range gives "". For
			// "abcdef", extrairePartieChaine(2, 3) asks for positions 2 to 4 and gives "bcd".
			int d = Math.max(debut, 1) - 1, f = Math.min(fin, s.length());
			return new WDChaine(d < f ? s.substring(d, f) : "");
		}
		// The separator is matched literally, not as a regex, and the limit -1 keeps empty
		// elements, so "a;;b;" splits into "a", "", "b" and "".
		String[] elements = s.split(java.util.regex.Pattern.quote(separateur), -1);
		StringBuilder res = new StringBuilder();
		for (int i = Math.max(debut, 1); i <= Math.min(fin, elements.length); i++)
		{
			// The chosen elements are joined back with the separator, placed before every element
			// but the first. For "a;b;c;d", extraireSousChaine(2, 3, ";") gives "b;c"; positions
			// past the last element add nothing.
			res.append(i > Math.max(debut, 1) ? separateur : "").append(elements[i - 1]);
		}
		return new WDChaine(res.toString());
	}

	public WDChaine extraireChaine(int position)
	{
		return extraire(position, position, null);
	}

	public WDChaine extraireChaine(int position, String separateur)
	{
		return extraire(position, position, separateur);
	}

	public WDChaine extraireDebutChaine(int fin)
	{
		return extraire(1, fin, null);
	}

	public WDChaine extraireDebutChaine(int fin, String separateur)
	{
		return extraire(1, fin, separateur);
	}

	public WDChaine extraireFinChaine(int debut)
	{
		// Integer.MAX_VALUE means "to the end"; the min with the length or the element count keeps
		// it in range.
		return extraire(debut, Integer.MAX_VALUE, null);
	}

	public WDChaine extraireFinChaine(int debut, String separateur)
	{
		return extraire(debut, Integer.MAX_VALUE, separateur);
	}

	public WDChaine extrairePartieChaine(int debut, int longueur)
	{
		// The last position is debut + longueur - 1, so a longueur of 0 or less gives an empty
		// result.
		return extraire(debut, debut + longueur - 1, null);
	}

	public WDChaine extrairePartieChaine(int debut, int longueur, String separateur)
	{
		return extraire(debut, debut + longueur - 1, separateur);
	}

	public WDChaine extraireSousChaine(int debut, int fin)
	{
		return extraire(debut, fin, null);
	}

	public WDChaine extraireSousChaine(int debut, int fin, String separateur)
	{
		return extraire(debut, fin, separateur);
	}

	// ////////////////////////////////////////////////////////
	// Accès aux éléments (tableaux) : une valeur simple n'en a pas

	public WDObjet get(int indice)
	{
		// The numeric index overloads lead to get(int) and the string key to get(String), so a
		// subclass with elements must override these two.
		erreurOperation("[]", null);
		return null;
	}

	public WDObjet get(int indice, int indice2)
	{
		// The second index is ignored here, so a two-dimensional subclass must override this
		// overload as well.
		return get(indice);
	}

	public WDObjet get(long indice)
	{
		return get((int) indice);
	}

	public WDObjet get(long indice, int indice2)
	{
		return get((int) indice, indice2);
	}

	public WDObjet get(double indice)
	{
		// A fractional index is truncated toward zero, so 2.9 selects element 2.
		return get((int) indice);
	}

	public WDObjet get(double indice, int indice2)
	{
		return get((int) indice, indice2);
	}

	public WDObjet get(boolean indice)
	{
		// true is index 1 and false is index 0.
		return get(indice ? 1 : 0);
	}

	public WDObjet get(boolean indice, int indice2)
	{
		return get(indice ? 1 : 0, indice2);
	}

	public WDObjet get(WDObjet indice)
	{
		// The index converts through getInt, so the string "3.7" or the number 3.7 both select
		// element 3.
		return get(indice.getInt());
	}

	public WDObjet get(WDObjet indice, int indice2)
	{
		return get(indice.getInt(), indice2);
	}

	public WDObjet get(String indice)
	{
		erreurOperation("[]", null);
		return null;
	}

	public WDObjet get(String indice, int indice2)
	{
		return get(indice);
	}

	public WDObjet creerInstanceElement()
	{
		// Creating an element raises the same error as indexing.
		erreurOperation("[]", null);
		return null;
	}

	// ////////////////////////////////////////////////////////
	// Propriétés (..Nom) : une valeur simple n'en a pas

	public WDObjet getElement(String nomPropriete)
	{
		// The property accessors raise an error through proprieteInvalide. The casts of its null
		// result are valid, so each getter returns null if throwError returns.
		return proprieteInvalide(nomPropriete);
	}

	public WDObjet wdInvoquerMembre(String nomMembre)
	{
		// Members and methods report their name in the same "Type..Name" message, and the
		// parameters are not read.
		return proprieteInvalide(nomMembre);
	}

	public WDObjet wdInvoquerMethode(String nomMethode, WDObjet[] parametres)
	{
		return proprieteInvalide(nomMethode);
	}

	public WDEntier getOccurrence()
	{
		return (WDEntier) proprieteInvalide("Occurrence");
	}

	public WDBooleen getVide()
	{
		return (WDBooleen) proprieteInvalide("Vide");
	}

	public WDChaine getNom()
	{
		return (WDChaine) proprieteInvalide("Nom");
	}

	public WDChaine getNomComplet()
	{
		return (WDChaine) proprieteInvalide("NomComplet");
	}

	public WDEntier getType()
	{
		return (WDEntier) proprieteInvalide("Type");
	}

	public void setType(int valeur)
	{
		// The setters raise the same error, naming the property without using the value.
		proprieteInvalide("Type");
	}

	public WDChaine getLibelle()
	{
		return (WDChaine) proprieteInvalide("Libelle");
	}

	public void setLibelle(String valeur)
	{
		proprieteInvalide("Libelle");
	}

	public WDObjet getLatitude()
	{
		return proprieteInvalide("Latitude");
	}

	public WDObjet getLongitude()
	{
		return proprieteInvalide("Longitude");
	}

	public WDObjet getValeurParDefaut()
	{
		return proprieteInvalide("ValeurParDefaut");
	}

	public void setValeurParDefaut(WDObjet valeur)
	{
		proprieteInvalide("ValeurParDefaut");
	}

	public WDChaine getAbreviation()
	{
		return (WDChaine) proprieteInvalide("Abreviation");
	}

	public void setAbreviation(String valeur)
	{
		proprieteInvalide("Abreviation");
	}

	public WDChaine getBaseDeDonnees()
	{
		return (WDChaine) proprieteInvalide("BaseDeDonnees");
	}

	public void setBaseDeDonnees(String valeur)
	{
		proprieteInvalide("BaseDeDonnees");
	}

	public WDChaine getConditionFiltre()
	{
		return (WDChaine) proprieteInvalide("ConditionFiltre");
	}

	public void setConditionFiltre(String valeur)
	{
		proprieteInvalide("ConditionFiltre");
	}

	public WDChaine getConnexion()
	{
		return (WDChaine) proprieteInvalide("Connexion");
	}

	public void setConnexion(String valeur)
	{
		proprieteInvalide("Connexion");
	}

	public WDChaine getInfosEtendues()
	{
		return (WDChaine) proprieteInvalide("InfosEtendues");
	}

	public void setInfosEtendues(String valeur)
	{
		proprieteInvalide("InfosEtendues");
	}

	public WDChaine getProvider()
	{
		return (WDChaine) proprieteInvalide("Provider");
	}

	public void setProvider(String valeur)
	{
		proprieteInvalide("Provider");
	}

	public WDChaine getRubriqueFiltree()
	{
		return (WDChaine) proprieteInvalide("RubriqueFiltree");
	}

	public void setRubriqueFiltree(String valeur)
	{
		proprieteInvalide("RubriqueFiltree");
	}

	public WDChaine getRubriqueOrigine()
	{
		return (WDChaine) proprieteInvalide("RubriqueOrigine");
	}

	public void setRubriqueOrigine(String valeur)
	{
		proprieteInvalide("RubriqueOrigine");
	}

	public WDChaine getServeur()
	{
		return (WDChaine) proprieteInvalide("Serveur");
	}

	public void setServeur(String valeur)
	{
		proprieteInvalide("Serveur");
	}

	public WDChaine getSource()
	{
		return (WDChaine) proprieteInvalide("Source");
	}

	public void setSource(String valeur)
	{
		proprieteInvalide("Source");
	}

	public WDChaine getUtilisateur()
	{
		return (WDChaine) proprieteInvalide("Utilisateur");
	}

	public void setUtilisateur(String valeur)
	{
		proprieteInvalide("Utilisateur");
	}

	public void setMotDePasse(String valeur)
	{
		proprieteInvalide("MotDePasse");
	}

	public void setMotDePasse(WDObjet valeur)
	{
		proprieteInvalide("MotDePasse");
	}

	public WDEntier getAcces()
	{
		return (WDEntier) proprieteInvalide("Acces");
	}

	public void setAcces(int valeur)
	{
		proprieteInvalide("Acces");
	}

	public WDEntier getNbComposante()
	{
		return (WDEntier) proprieteInvalide("NbComposante");
	}

	public void setNbComposante(int valeur)
	{
		proprieteInvalide("NbComposante");
	}

	public WDEntier getNbRubrique()
	{
		return (WDEntier) proprieteInvalide("NbRubrique");
	}

	public void setNbRubrique(int valeur)
	{
		proprieteInvalide("NbRubrique");
	}

	public WDEntier getNbRubriqueCle()
	{
		return (WDEntier) proprieteInvalide("NbRubriqueCle");
	}

	public void setNbRubriqueCle(int valeur)
	{
		proprieteInvalide("NbRubriqueCle");
	}

	public WDEntier getNbRubriqueMemo()
	{
		return (WDEntier) proprieteInvalide("NbRubriqueMemo");
	}

	public void setNbRubriqueMemo(int valeur)
	{
		proprieteInvalide("NbRubriqueMemo");
	}

	public WDEntier getTaille()
	{
		return (WDEntier) proprieteInvalide("Taille");
	}

	public void setTaille(int valeur)
	{
		proprieteInvalide("Taille");
	}

	public WDEntier getTypeCle()
	{
		return (WDEntier) proprieteInvalide("TypeCle");
	}

	public void setTypeCle(int valeur)
	{
		proprieteInvalide("TypeCle");
	}

	public WDEntier getTypeTri()
	{
		return (WDEntier) proprieteInvalide("TypeTri");
	}

	public void setTypeTri(int valeur)
	{
		proprieteInvalide("TypeTri");
	}

	public WDBooleen getBinaire()
	{
		return (WDBooleen) proprieteInvalide("Binaire");
	}

	public void setBinaire(boolean valeur)
	{
		proprieteInvalide("Binaire");
	}

	public WDBooleen getMemo()
	{
		return (WDBooleen) proprieteInvalide("Memo");
	}

	public void setMemo(boolean valeur)
	{
		proprieteInvalide("Memo");
	}

	public WDBooleen getNull()
	{
		return (WDBooleen) proprieteInvalide("Null");
	}

	public void setNull(boolean valeur)
	{
		proprieteInvalide("Null");
	}

	public WDBooleen getNullSupporte()
	{
		return (WDBooleen) proprieteInvalide("NullSupporte");
	}

	public void setNullSupporte(boolean valeur)
	{
		proprieteInvalide("NullSupporte");
	}

	public WDBooleen getNumerique()
	{
		return (WDBooleen) proprieteInvalide("Numerique");
	}

	public void setNumerique(boolean valeur)
	{
		proprieteInvalide("Numerique");
	}

	public WDBooleen getTexte()
	{
		return (WDBooleen) proprieteInvalide("Texte");
	}

	public void setTexte(boolean valeur)
	{
		proprieteInvalide("Texte");
	}

	// Propriétés des notifications

	public WDChaine getTitre()
	{
		// The notification properties follow the same rule: a type that does not override them
		// raises the "Type..Name" error.
		return (WDChaine) proprieteInvalide("Titre");
	}

	public void setTitre(String valeur)
	{
		proprieteInvalide("Titre");
	}

	public WDChaine getMessage()
	{
		return (WDChaine) proprieteInvalide("Message");
	}

	public void setMessage(String valeur)
	{
		proprieteInvalide("Message");
	}

	public WDChaine getTexteDeroulant()
	{
		return (WDChaine) proprieteInvalide("TexteDeroulant");
	}

	public void setTexteDeroulant(String valeur)
	{
		proprieteInvalide("TexteDeroulant");
	}

	public WDChaine getIcone()
	{
		return (WDChaine) proprieteInvalide("Icone");
	}

	public void setIcone(String valeur)
	{
		proprieteInvalide("Icone");
	}

	public WDChaine getSon()
	{
		return (WDChaine) proprieteInvalide("Son");
	}

	public void setSon(String valeur)
	{
		proprieteInvalide("Son");
	}

	public WDChaine getActionClic()
	{
		return (WDChaine) proprieteInvalide("ActionClic");
	}

	public void setActionClic(String valeur)
	{
		proprieteInvalide("ActionClic");
	}

	public WDBooleen getVibration()
	{
		return (WDBooleen) proprieteInvalide("Vibration");
	}

	public void setVibration(boolean valeur)
	{
		proprieteInvalide("Vibration");
	}

	public WDBooleen getAffichageLED()
	{
		return (WDBooleen) proprieteInvalide("AffichageLED");
	}

	public void setAffichageLED(boolean valeur)
	{
		proprieteInvalide("AffichageLED");
	}

	public WDEntier getCouleurLED()
	{
		return (WDEntier) proprieteInvalide("CouleurLED");
	}

	public void setCouleurLED(int valeur)
	{
		// Each property is a getter and setter pair that calls proprieteInvalide with the property
		// name, which is the pattern any new property follows.
		proprieteInvalide("CouleurLED");
	}
}
