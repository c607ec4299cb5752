/*
 * Base class for complex types that refuses every scalar conversion, property access and operator.
 * Each override reports an error through WDAPIJava.signalerErreur and then returns a neutral
 * value: null, false or 0. Message texts come from the static messages table, built once at class
 * load by versTableauCaracteres and then dechiffrer. WDMSG fills them with getNomType() and, for
 * binary operators, the type name of the right operand. Conversions share the template messages[2]
 * and binary operators share messages[0], so a subclass that supports an operation must override
 * that method to avoid the error.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.math.BigDecimal;

/**
 * Classe mère des types complexes.
 */
public abstract class WDTypeComplexe extends WDObjet {
	/**
	 * Twenty-two entries, read by fixed index in the methods below; reordering entries changes
	 * which text each error shows.
	 */
	static final private String messages[] = {
			dechiffrer(versTableauCaracteres("")), dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$ //$NON-NLS-2$
			dechiffrer(versTableauCaracteres("")), dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$ //$NON-NLS-2$
			dechiffrer(versTableauCaracteres("")), dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$ //$NON-NLS-2$
			dechiffrer(versTableauCaracteres("")), dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$ //$NON-NLS-2$
			dechiffrer(versTableauCaracteres("")), dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$ //$NON-NLS-2$
			dechiffrer(versTableauCaracteres("")), dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$ //$NON-NLS-2$
			dechiffrer(versTableauCaracteres("")), dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$ //$NON-NLS-2$
			dechiffrer(versTableauCaracteres("")), dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$ //$NON-NLS-2$
			dechiffrer(versTableauCaracteres("")), dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$ //$NON-NLS-2$
			dechiffrer(versTableauCaracteres("")), dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$ //$NON-NLS-2$
			dechiffrer(versTableauCaracteres("")), dechiffrer(versTableauCaracteres(""))}; //$NON-NLS-1$ //$NON-NLS-2$

	// Déchiffrement des messages
	private static String dechiffrer(char[] caracteres) {
		int longueur = caracteres.length;
		// Each character is XORed in place with a key chosen by its position modulo 5, so the keys
		// repeat every five characters; for example index 7 gives 7 % 5 = 2 and key 54.
		for (int i = 0; longueur > i; i++) {
			char c = caracteres[i];
			int cle;
			switch (i % 5) {
				case 0:
					cle = 104;
					break;
				case 1:
					cle = 115;
					break;
				case 2:
					cle = 54;
					break;
				case 3:
					cle = 40;
					break;
				default:
					cle = 1;
					break;
			}
			caracteres[i] = (char) (c ^ cle);
		}
		// The caller's array has been overwritten by now; interning makes equal decoded texts
		// share one String instance.
		return new String(caracteres).intern();
	}

	private static char[] versTableauCaracteres(String chaine) {
		char[] caracteres = chaine.toCharArray();
		// A one-character input is first XORed with 1, and dechiffrer then applies 104 at index 0,
		// so that character ends up XORed with 105 (1 ^ 104); longer inputs pass through
		// unchanged.
		if (caracteres.length == 1) {
			caracteres[0] ^= 1;
		}
		return caracteres;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getString()
	 */
	@Override
	public String getString() {
		// messages[2] is filled with this type's name and the alternative form of messages[20],
		// which names the requested target; the other conversions differ only in that second
		// index.
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[2], getNomType(), WDMSG.getAltMessage(messages[20])));
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getBoolean()
	 */
	@Override
	public boolean getBoolean() {
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[2], getNomType(), WDMSG.getAltMessage(messages[3])));
		return false;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getInt()
	 */
	@Override
	public int getInt() {
		// The 0 returned here, like the null, false and 0 of the other conversions, is what the
		// caller receives if execution continues after the error report.
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[2], getNomType(), WDMSG.getAltMessage(messages[4])));
		return 0;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getLong()
	 */
	@Override
	public long getLong() {
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[2], getNomType(), WDMSG.getAltMessage(messages[19])));
		return 0;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getDouble()
	 */
	@Override
	public double getDouble() {
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[2], getNomType(), WDMSG.getAltMessage(messages[18])));
		return 0;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getDate()
	 */
	@Override
	public String getDate() {
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[2], getNomType(), WDMSG.getAltMessage(messages[16])));
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getHeure()
	 */
	@Override
	public String getHeure() {
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[2], getNomType(), WDMSG.getAltMessage(messages[9])));
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getDateHeure()
	 */
	@Override
	public String getDateHeure() {
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[2], getNomType(), WDMSG.getAltMessage(messages[8])));
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getDuree()
	 */
	@Override
	public long getDuree() {
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[2], getNomType(), WDMSG.getAltMessage(messages[12])));
		return 0;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getElement(java.lang.String)
	 */
	@Override
	public WDObjet getElement(String nomPropriete) {
		// nomPropriete is not used in the message, so every property name gets the same error.
		WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[5]));
		return null;
	}
	
	@Override
	public String getMessageMauvaisePropriete( String nomPropriete )
	{
		// Returns the text instead of reporting it, leaving the caller to decide how to raise it;
		// the property name is ignored here too.
		return WDMSG.getFormattedMessage(messages[6]);
	}

	// ////////////////////////////////////////////////////////
	// Gestion des opérateurs

	@Override
	public boolean opEgal(WDObjet opDroit) {
		// The right operand is resolved with getValeur before its type name is read, so the
		// message names the resolved value's type; the second argument is the operator text, empty
		// in this method.
		WDObjet objDroit = opDroit.getValeur();
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], "",
		   getNomType(), objDroit.getNomType()));
		return false;
	}

	@Override
	public boolean opDiff(WDObjet opDroit) {
		WDObjet objDroit = opDroit.getValeur();
		// Every comparison in this class returns false, so opDiff also gives false and is not the
		// negation of opEgal.
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], messages[10],
		   getNomType(), objDroit.getNomType()));
		return false;
	}

	@Override
	public boolean opEgalSouple(WDObjet opDroit) {
		WDObjet objDroit = opDroit.getValeur();
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], messages[13],
		   getNomType(), objDroit.getNomType()));
		return false;
	}

	@Override
	public boolean opEgalTresSouple(WDObjet opDroit) {
		WDObjet objDroit = opDroit.getValeur();
		// Uses messages[1] as the operator text, while the lenient equality above uses
		// messages[13].
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], messages[1],
		   getNomType(), objDroit.getNomType()));
		return false;
	}

	@Override
	public boolean opSup(WDObjet opDroit) {
		WDObjet objDroit = opDroit.getValeur();
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], "",
		   getNomType(), objDroit.getNomType()));
		return false;
	}

	@Override
	public boolean opSupEgal(WDObjet opDroit) {
		WDObjet objDroit = opDroit.getValeur();
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], messages[14],
		   getNomType(), objDroit.getNomType()));
		return false;
	}

	@Override
	public boolean opInf(WDObjet opDroit) {
		WDObjet objDroit = opDroit.getValeur();
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], "",
		   getNomType(), objDroit.getNomType()));
		return false;
	}

	@Override
	public boolean opInfEgal(WDObjet opDroit) {
		WDObjet objDroit = opDroit.getValeur();
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], messages[15],
		   getNomType(), objDroit.getNomType()));
		return false;
	}

	@Override
	public boolean opCommencePar(WDObjet opDroit) {
		WDObjet objDroit = opDroit.getValeur();
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], messages[17],
		   getNomType(), objDroit.getNomType()));
		return false;
	}

	// ////////////////////////////////////////////
	// Opérateurs arithmétiques

	@Override
	public WDOperationResultat opMoins(WDObjet opDroit) {
		// Arithmetic operators return null in place of a WDOperationResultat.
		WDObjet objDroit = opDroit.getValeur();
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], "",
		   getNomType(), objDroit.getNomType()));
		return null;
	}

	@Override
	public WDOperationResultat opPlus(WDObjet opDroit) {
		WDObjet objDroit = opDroit.getValeur();
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], "",
		   getNomType(), objDroit.getNomType()));
		return null;
	}

	@Override
	public WDOperationResultat opMult(WDObjet opDroit) {
		WDObjet objDroit = opDroit.getValeur();
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], "", getNomType(), objDroit.getNomType()));
		return null;
	}

	@Override
	public WDOperationResultat opDiv(WDObjet opDroit) {
		WDObjet objDroit = opDroit.getValeur();
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0], "", getNomType(), objDroit.getNomType()));
		return null;
	}

	@Override
	public WDOperationResultat opInc() {
		// Increment and decrement have no operand, so they use their own fixed messages (7 here,
		// 11 for opDec) with no type names.
		WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[7]));
		return null;
	}

	@Override
	public WDOperationResultat opDec() {
		WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[11]));
		return null;
	}

	// ////////////////////////////////////////////////////////////
	/**
	 * @see fr.pcsoft.wdjava.framework.WDObjet#getMonetaire()
	 */
	@Override
	public BigDecimal getMonetaire() {
		// Uses messages[21], the last entry of the table, as the target text.
		WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[2], getNomType(), WDMSG.getAltMessage(messages[21])));
		return null;
	}
}
