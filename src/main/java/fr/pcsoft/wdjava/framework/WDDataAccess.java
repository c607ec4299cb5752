/*
 * Makes a data accessor behave like the value that getValeur() returns. Typed conversions,
 * substring extraction, and the arithmetic, comparison and bitwise operators are passed on to that
 * value. Structural properties such as filter condition, connection, key type or size are refused.
 * Each refused read or write reports an error through WDAPIJava.signalerErreur. The text comes
 * from the subclass's getMessageLecturePropieteInterdite or getMessageAccesPropieteInterdite,
 * given a property name taken from the static chainesMessage table, which is filled once when the
 * class loads. Only opInc and opDec write their result back, through setValeur.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.math.BigDecimal;

/**
 * Décrit un accès à une donnée dans une base de donnée.
 *
 */
public abstract class WDDataAccess extends WDObjet
{
	/**
	 * Table indexed by fixed positions, and every entry is read by some method below. A getter and
	 * its matching setter share one index: getAbreviation and setAbreviation both use 1, and
	 * getConnexion and setConnexion both use 24. Index 21 is read only by setType and 23 only by
	 * getMessageMauvaisePropriete. Each entry is built by convertirEnChars and then decoderChaine
	 * in the static initializer, so inserting or reordering entries shifts the message that every
	 * method picks.
	 */
	private static String[] chainesMessage = {
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars(""))

	};

	// Déchiffre la chaîne par XOR avec une clé cyclique de 5 valeurs
	private static String decoderChaine(char[] chain)
	{
		// The loop bound is read once from the array passed in, so the whole array is processed in
		// place.
		int longueur = chain.length;

		for(int i = 0; longueur > i; i++)
		{
			char caractere = chain[i];
			int cleCryptage;
			// The key depends only on the position modulo 5, giving a five-value cycle. Positions
			// 0, 5 and 10 use 66; 1 and 6 use 50; 2 and 7 use 94; 3 and 8 use 32; 4 and 9 use 21.
			// For example, position 7 gives 7 % 5 = 2, so key 94.
			switch(i % 5)
			{
				case 0:
					cleCryptage = 66;
					break;
				case 1:
					cleCryptage = 50;
					break;
				case 2:
					cleCryptage = 94;
					break;
				case 3:
					cleCryptage = 32;
					break;
				default:
					cleCryptage = 21;
					break;
			}

			// The result overwrites the caller's array. Since XOR with the same key undoes itself,
			// running this method twice on one array would give back the original chars.
			chain[i] = (char)(caractere ^ cleCryptage);
		}

		// intern() returns the pooled instance, so entries with equal text are the same String
		// object.
		return (new String(chain)).intern();
	}

	/**
	 * Turns a literal into chars for decoderChaine. toCharArray returns a new array, so decoding
	 * in place never touches the literal.
	 */
	private static char[] convertirEnChars(String encodedString)
	{
		char[] encodedChars = encodedString.toCharArray();
		// Only a string of exactly one char gets this extra step; longer strings pass through
		// unchanged.
		if(encodedChars.length == 1)
		{
			// A single char c leaves decoderChaine as c ^ 21 ^ 66, because position 0 then applies
			// key 66.
			encodedChars[0] ^= 21;
		}

		return encodedChars;
	}

	/**
	 * The extraction overloads pass their indexes and separator unchanged to the current value,
	 * with no null check, so getValeur() must return an object when they are called.
	 */
	@Override
	public WDChaine extraireChaine(int _nIndex)
	{
		return this.getValeur().extraireChaine(_nIndex);
	}

	@Override
	public WDChaine extraireChaine(int _nIndex, String separator)
	{
		return this.getValeur().extraireChaine(_nIndex, separator);
	}

	@Override
	public WDChaine extraireDebutChaine(int _nIndex)
	{
		return this.getValeur().extraireDebutChaine(_nIndex);
	}

	@Override
	public WDChaine extraireDebutChaine(int _nIndex, String separator)
	{
		return this.getValeur().extraireDebutChaine(_nIndex, separator);
	}

	@Override
	public WDChaine extraireFinChaine(int _nIndex)
	{
		return this.getValeur().extraireFinChaine(_nIndex);
	}

	@Override
	public WDChaine extraireFinChaine(int _nIndex, String separator)
	{
		return this.getValeur().extraireFinChaine(_nIndex, separator);
	}

	@Override
	public WDChaine extrairePartieChaine(int _nIndex, int _nIndex2)
	{
		return this.getValeur().extrairePartieChaine(_nIndex, _nIndex2);
	}

	@Override
	public WDChaine extrairePartieChaine(int _nIndex, int _nIndex2, String separator)
	{
		return this.getValeur().extrairePartieChaine(_nIndex, _nIndex2, separator);
	}

	@Override
	public WDChaine extraireSousChaine(int _nIndex, int _nIndex2)
	{
		return this.getValeur().extraireSousChaine(_nIndex, _nIndex2);
	}

	@Override
	public WDChaine extraireSousChaine(int _nIndex, int _nIndex2, String separator)
	{
		return this.getValeur().extraireSousChaine(_nIndex, _nIndex2, separator);
	}

	/**
	 * Reading is refused. The subclass builds the message from the fallback text of entry 1, and
	 * signalerErreur receives it. If that call returns, null is handed back. Every other refused
	 * getter below follows this pattern with its own index.
	 */
	@Override
	public WDChaine getAbreviation()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[1])));
		return null;
	}

	@Override
	public WDChaine getBaseDeDonnees()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[13])));
		return null;
	}

	@Override
	public WDBooleen getBinaire()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[5])));
		return null;
	}

	/**
	 * Unlike the operators, the typed conversions tolerate a missing value and return a neutral
	 * default instead. Here that default is false.
	 */
	@Override
	public boolean getBoolean()
	{
		WDObjet valeur = this.getValeur();
		return valeur != null?valeur.getBoolean():false;
	}

	/**
	 * The clone is of the wrapped value, not of this accessor, and a null value is not guarded
	 * here.
	 */
	@Override
	public WDObjet getClone()
	{
		return this.getValeur().getClone();
	}

	@Override
	public WDChaine getConditionFiltre()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[0])));
		return null;
	}

	@Override
	public WDChaine getConnexion()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[24])));
		return null;
	}

	@Override
	public String getDate()
	{
		WDObjet valeur = this.getValeur();
		// The date, time and date-time getters return an empty string, not null, when there is no
		// value.
		return valeur != null?valeur.getDate():"";
	}

	@Override
	public String getDateHeure()
	{
		WDObjet valeur = this.getValeur();
		return valeur != null?valeur.getDateHeure():"";
	}

	@Override
	public double getDouble()
	{
		WDObjet valeur = this.getValeur();
		// With no value, the result is 0.0; otherwise the value's own conversion decides.
		return valeur != null?valeur.getDouble():0.0D;
	}

	@Override
	public long getDuree()
	{
		WDObjet valeur = this.getValeur();
		return valeur != null?valeur.getDuree():0L;
	}

	@Override
	public String getHeure()
	{
		WDObjet valeur = this.getValeur();
		return valeur != null?valeur.getHeure():"";
	}

	@Override
	public int getInt()
	{
		WDObjet valeur = this.getValeur();
		return valeur != null?valeur.getInt():0;
	}

	@Override
	public WDChaine getLibelle()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[11])));
		return null;
	}

	@Override
	public long getLong()
	{
		WDObjet valeur = this.getValeur();
		return valeur != null?valeur.getLong():0L;
	}

	@Override
	public WDBooleen getMemo()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[25])));
		return null;
	}

	/**
	 * This uses WDMSG.getFormattedMessage on entry 23 rather than getFallbackString, unlike the
	 * refused properties.
	 */
	@Override
	public String getMessageMauvaisePropriete(String _sNomRubriqueDemandee)
	{
		return WDMSG.getFormattedMessage(chainesMessage[23]);
	}

	@Override
	public BigDecimal getMonetaire()
	{
		WDObjet valeur = this.getValeur();
		// A fresh BigDecimal zero with scale 0 is created on each call when there is no value.
		return valeur != null?valeur.getMonetaire():new BigDecimal(0);
	}

	@Override
	public WDEntier getNbComposante()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[9])));
		return null;
	}

	@Override
	public WDEntier getNbRubrique()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[8])));
		return null;
	}

	@Override
	public WDEntier getNbRubriqueCle()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[12])));
		return null;
	}

	@Override
	public WDEntier getNbRubriqueMemo()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[19])));
		return null;
	}

	@Override
	public String getNomType()
	{
		WDObjet valeur = this.getValeur();
		// The type name and getTypeVar report the wrapped value's type, so callers see the value's
		// type rather than the accessor's. They fall back to an empty string and 0 when there is
		// no value.
		return valeur != null?valeur.getNomType():"";
	}

	@Override
	public WDBooleen getNull()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[16])));
		return null;
	}

	@Override
	public WDBooleen getNullSupporte()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[3])));
		return null;
	}

	@Override
	public WDBooleen getNumerique()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[22])));
		return null;
	}

	@Override
	public WDChaine getProvider()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[15])));
		return null;
	}

	@Override
	public WDChaine getRubriqueFiltree()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[20])));
		return null;
	}

	@Override
	public WDChaine getRubriqueOrigine()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[2])));
		return null;
	}

	@Override
	public WDChaine getSource()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[14])));
		return null;
	}

	@Override
	public String getString()
	{
		WDObjet valeur = this.getValeur();
		return valeur != null?valeur.getString():"";
	}

	@Override
	public WDEntier getTaille()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[18])));
		return null;
	}

	@Override
	public WDBooleen getTexte()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[17])));
		return null;
	}

	@Override
	public WDEntier getTypeCle()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[10])));
		return null;
	}

	@Override
	public WDEntier getTypeTri()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[6])));
		return null;
	}

	@Override
	public int getTypeVar()
	{
		WDObjet valeur = this.getValeur();
		return valeur != null?valeur.getTypeVar():0;
	}

	@Override
	public WDChaine getUtilisateur()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[4])));
		return null;
	}

	@Override
	public WDObjet getValeurParDefaut()
	{
		WDAPIJava.signalerErreur(this.getMessageLecturePropieteInterdite(WDMSG.getFallbackString(chainesMessage[7])));
		return null;
	}

	@Override
	public boolean isMemoBinaire()
	{
		WDObjet valeur = this.getValeur();
		// When there is no value, this is treated as not a binary memo.
		return valeur != null?valeur.isMemoBinaire():false;
	}

	/**
	 * Comparisons pass _objet to the current value and return its answer, so the left operand is
	 * always the wrapped value, never this accessor.
	 */
	@Override
	public boolean opCommencePar(WDObjet _objet)
	{
		return this.getValeur().opCommencePar(_objet);
	}

	/**
	 * The decremented result is computed from the current value and stored back with setValeur
	 * before being returned, so the accessor and the caller hold the same result object. Without
	 * the setValeur call, the stored value would stay unchanged, as it does for opMoins.
	 */
	@Override
	public WDOperationResultat opDec()
	{
		WDOperationResultat res = this.getValeur().opDec();
		this.setValeur(res);
		return res;
	}

	/**
	 * Shift, arithmetic and bitwise operators return a new result and leave the stored value as it
	 * is. Any assignment has to happen through setValeur by the caller.
	 */
	@Override
	public WDOperationResultat opDecalageBinaireDroite(int _nDecalage)
	{
		return this.getValeur().opDecalageBinaireDroite(_nDecalage);
	}

	@Override
	public WDOperationResultat opDecalageBinaireGauche(int _nDecalage)
	{
		return this.getValeur().opDecalageBinaireGauche(_nDecalage);
	}

	@Override
	public boolean opDiff(WDObjet _objet)
	{
		return this.getValeur().opDiff(_objet);
	}

	@Override
	public WDOperationResultat opDiv(WDObjet _objet)
	{
		return this.getValeur().opDiv(_objet);
	}

	@Override
	public boolean opEgal(WDObjet _objet)
	{
		return this.getValeur().opEgal(_objet);
	}

	@Override
	public boolean opEgalSouple(WDObjet _objet)
	{
		return this.getValeur().opEgalSouple(_objet);
	}

	@Override
	public boolean opEgalTresSouple(WDObjet _objet)
	{
		return this.getValeur().opEgalTresSouple(_objet);
	}

	/**
	 * Each overload forwards its operand with the same static type, so the wrapped value's own
	 * overload decides how a double, int, long, WDObjet, String or boolean operand is converted.
	 */
	@Override
	public WDOperationResultat opEtBinaire(double _dNombre)
	{
		return this.getValeur().opEtBinaire(_dNombre);
	}

	@Override
	public WDOperationResultat opEtBinaire(int _nNombre)
	{
		return this.getValeur().opEtBinaire(_nNombre);
	}

	@Override
	public WDOperationResultat opEtBinaire(long _lNombre)
	{
		return this.getValeur().opEtBinaire(_lNombre);
	}

	@Override
	public WDOperationResultat opEtBinaire(WDObjet objet)
	{
		return this.getValeur().opEtBinaire(objet);
	}

	@Override
	public WDOperationResultat opEtBinaire(String _sValeur)
	{
		return this.getValeur().opEtBinaire(_sValeur);
	}

	@Override
	public WDOperationResultat opEtBinaire(boolean _bNombre)
	{
		return this.getValeur().opEtBinaire(_bNombre);
	}

	/**
	 * As in opDec, the result is both stored and returned. If the value's opInc produces 5 from 4,
	 * the accessor then holds 5 and the caller receives that same object.
	 */
	@Override
	public WDOperationResultat opInc()
	{
		WDOperationResultat res = this.getValeur().opInc();
		this.setValeur(res);
		return res;
	}

	@Override
	public boolean opInf(WDObjet _objet)
	{
		return this.getValeur().opInf(_objet);
	}

	@Override
	public boolean opInfEgal(WDObjet _objet)
	{
		return this.getValeur().opInfEgal(_objet);
	}

	/**
	 * Modulo, subtraction, multiplication and addition forward to the wrapped value without a null
	 * check and without storing the result.
	 */
	@Override
	public WDOperationResultat opMod(WDObjet _objet)
	{
		return this.getValeur().opMod(_objet);
	}

	@Override
	public WDOperationResultat opMoins(WDObjet _objet)
	{
		return this.getValeur().opMoins(_objet);
	}

	@Override
	public WDOperationResultat opMult(WDObjet _objet)
	{
		return this.getValeur().opMult(_objet);
	}

	@Override
	public WDOperationResultat opNonBinaire()
	{
		return this.getValeur().opNonBinaire();
	}

	/**
	 * The OR overloads mirror opEtBinaire: operand conversion is left entirely to the wrapped
	 * value.
	 */
	@Override
	public WDOperationResultat opOuBinaire(double _dValeur)
	{
		return this.getValeur().opOuBinaire(_dValeur);
	}

	@Override
	public WDOperationResultat opOuBinaire(int _nValeur)
	{
		return this.getValeur().opOuBinaire(_nValeur);
	}

	@Override
	public WDOperationResultat opOuBinaire(long _lValeur)
	{
		return this.getValeur().opOuBinaire(_lValeur);
	}

	@Override
	public WDOperationResultat opOuBinaire(WDObjet objet)
	{
		return this.getValeur().opOuBinaire(objet);
	}

	@Override
	public WDOperationResultat opOuBinaire(String _sValeur)
	{
		return this.getValeur().opOuBinaire(_sValeur);
	}

	@Override
	public WDOperationResultat opOuBinaire(boolean _bValeur)
	{
		return this.getValeur().opOuBinaire(_bValeur);
	}

	/**
	 * The exclusive-or overloads follow the same forwarding rule as the AND and OR families.
	 */
	@Override
	public WDOperationResultat opOuExclusifBinaire(double _dValeur)
	{
		return this.getValeur().opOuExclusifBinaire(_dValeur);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(int _nValeur)
	{
		return this.getValeur().opOuExclusifBinaire(_nValeur);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(long _lValeur)
	{
		return this.getValeur().opOuExclusifBinaire(_lValeur);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(WDObjet objet)
	{
		return this.getValeur().opOuExclusifBinaire(objet);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(String _sValeur)
	{
		return this.getValeur().opOuExclusifBinaire(_sValeur);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(boolean _bValeur)
	{
		return this.getValeur().opOuExclusifBinaire(_bValeur);
	}

	@Override
	public WDOperationResultat opPlus(WDObjet _objet)
	{
		return this.getValeur().opPlus(_objet);
	}

	/**
	 * The exponent keeps its static type when forwarded, so the int, long, double, String, boolean
	 * and WDObjet exponents each reach the matching overload on the value.
	 */
	@Override
	public WDOperationResultat opPuissance(double _dExposant)
	{
		return this.getValeur().opPuissance(_dExposant);
	}

	@Override
	public WDOperationResultat opPuissance(int _nExposant)
	{
		return this.getValeur().opPuissance(_nExposant);
	}

	@Override
	public WDOperationResultat opPuissance(long _lExposant)
	{
		return this.getValeur().opPuissance(_lExposant);
	}

	@Override
	public WDOperationResultat opPuissance(WDObjet objet)
	{
		return this.getValeur().opPuissance(objet);
	}

	@Override
	public WDOperationResultat opPuissance(String _sExposant)
	{
		return this.getValeur().opPuissance(_sExposant);
	}

	@Override
	public WDOperationResultat opPuissance(boolean _bExposant)
	{
		return this.getValeur().opPuissance(_bExposant);
	}

	/**
	 * The strict and non-strict greater-than tests compare the wrapped value with _objet, like
	 * opInf and opInfEgal.
	 */
	@Override
	public boolean opSup(WDObjet _objet)
	{
		return this.getValeur().opSup(_objet);
	}

	@Override
	public boolean opSupEgal(WDObjet _objet)
	{
		return this.getValeur().opSupEgal(_objet);
	}

	/**
	 * The body is empty, so resetting the accessor leaves both its state and the wrapped value as
	 * they are.
	 */
	@Override
	public void razVariable() {}

	/**
	 * Writing is refused like reading, but the message comes from
	 * getMessageAccesPropieteInterdite. The argument is ignored and nothing is stored. Entry 1
	 * matches getAbreviation, so a read and a write of one property name the same text.
	 */
	@Override
	public void setAbreviation(String _sAbreviation)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[1])));
	}

	@Override
	public void setBaseDeDonnees(String _sBaseDeDonnees)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[13])));
	}

	@Override
	public void setBinaire(boolean _bBinaire)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[5])));
	}

	@Override
	public void setConditionFiltre(String _sConditionFiltre)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[0])));
	}

	@Override
	public void setConnexion(String _sConnexion)
	{
		// Entry 24 is shared with getConnexion.
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[24])));
	}

	@Override
	public void setLibelle(String _sLibelle)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[11])));
	}

	@Override
	public void setMemo(boolean _bMemo)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[25])));
	}

	@Override
	public void setNbComposante(int _nNbComposante)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[9])));
	}

	@Override
	public void setNbRubrique(int _nNbRubrique)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[8])));
	}

	@Override
	public void setNbRubriqueCle(int _nNbRubriqueCle)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[12])));
	}

	@Override
	public void setNbRubriqueMemo(int _nNbRubriqueMemo)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[19])));
	}

	@Override
	public void setNull(boolean _bNull)
	{
		// Setting the null state is refused with entry 16, the same entry getNull uses.
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[16])));
	}

	@Override
	public void setNullSupporte(boolean _bNullSupporte)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[3])));
	}

	@Override
	public void setNumerique(boolean _bNumerique)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[22])));
	}

	@Override
	public void setProvider(String _sProvider)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[15])));
	}

	@Override
	public void setRubriqueFiltree(String _sRubriqueFiltree)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[20])));
	}

	@Override
	public void setRubriqueOrigine(String _sRubriqueOrigine)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[2])));
	}

	@Override
	public void setSource(String _sSource)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[14])));
	}

	@Override
	public void setTaille(int _nTaille)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[18])));
	}

	@Override
	public void setTexte(boolean _bTexte)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[17])));
	}

	/**
	 * This uses entry 21, which no getter in this class reads; getType is not overridden here.
	 */
	@Override
	public void setType(int _nType)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[21])));
	}

	@Override
	public void setTypeCle(int _nTypeCle)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[10])));
	}

	@Override
	public void setTypeTri(int _nTypeTri)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[6])));
	}

	@Override
	public void setUtilisateur(String _sUtilisateur)
	{
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[4])));
	}

	@Override
	public void setValeurParDefaut(WDObjet valeur)
	{
		// The default value cannot be assigned either. The WDObjet passed in is not examined.
		WDAPIJava.signalerErreur(this.getMessageAccesPropieteInterdite(WDMSG.getFallbackString(chainesMessage[7])));
	}

	/**
	 * Subclasses build the refusal text for writes from the property name that
	 * WDMSG.getFallbackString resolves. Every refused setter in this class calls it.
	 */
	public abstract String getMessageAccesPropieteInterdite(String nomPropriete);

	/**
	 * This is the read-side counterpart, called by every refused getter before signalerErreur.
	 */
	public abstract String getMessageLecturePropieteInterdite(String nomPropriete);
}
