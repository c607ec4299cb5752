package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.DoubleCompare;
import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.math.BigDecimal;
import java.security.InvalidParameterException;

/**
  * <b><code>WDEntier</code></b><br>
  * Encapsule un entier 32 bits du WLangage.<br>
  */
public class WDEntier extends WDOperationResultat
{
    private static  String[] chaines =
        {
                WDEntier.looksGoodToMe(WDEntier.toXorChars("")),
                WDEntier.looksGoodToMe(WDEntier.toXorChars("")),
                WDEntier.looksGoodToMe(WDEntier.toXorChars("")),
                WDEntier.looksGoodToMe(WDEntier.toXorChars("")),
                WDEntier.looksGoodToMe(WDEntier.toXorChars("")),
                WDEntier.looksGoodToMe(WDEntier.toXorChars("")),
                WDEntier.looksGoodToMe(WDEntier.toXorChars(""))
        };

    /**
     * Valeur entière 32 bits portée par la variable.
     */
    int value;

    /**
     * Construit une instance initialisée à 0.
     */
    public WDEntier()
    {
        this.value = 0;
    }

    /**
     * Construit une instance avec la valeur double fournie (converti en
     * entier).
     *
     * @param valeur valeur intiale de l'instance.
     */
    public WDEntier(final double valeur)
    {
        setValeur(valeur);
    }

	/**
	  * Construit une instance avec la valeur entière 32 bits fournie.<br>
	  * @param valeur : Valeur intiale de l'instance.
	  */
	public WDEntier(final int valeur)
	{
		this.value = valeur;
	}

    /**
     * Construit une instance avec la valeur entière fournie (converti en
     * entier).
     *
     * @param valeur valeur intiale de l'instance.
     */
    public WDEntier(final long valeur)
    {
        this.value = (int) valeur;
    }

    /**
     * Construit une instance avec la valeur de l'{@link WDObjet} fourni.
     *
     * @param valeur variable dont la valeur intiale est extraite.
     */
    public WDEntier(final WDObjet valeur)
    {
        setValeur(valeur);
    }

    /**
     * Construit une instance avec la valeur chaine fournie (converti en
     * entier).
     *
     * @param valeur valeur intiale de l'instance.
     */
    public WDEntier(final String valeur)
    {
        setValeur(valeur);
    }

    /**
     * Construit une instance avec la valeur booleenne fournie (converti en
     * entier).
     *
     * @param valeur valeur intiale de l'instance.
     */
    public WDEntier(final boolean valeur)
    {
        setValeur(valeur);
    }

    private static  char[] toXorChars(final String s) {
        final char[] str = s.toCharArray();
        if (str.length == 1) {
            str[0] ^= 111;
        }
        return str;
    }

    private static  String looksGoodToMe(final char[] chars) {
        final int l1 = chars.length;
        for (int i1 = 0; l1 > i1; ++i1) {
            final char c = chars[i1];
            int k1 = 111;
            switch (i1 % 5) {
                case 0: {
                    k1 = 102;
                    break;
                }
                case 1: {
                    k1 = 54;
                    break;
                }
                case 2: {
                    k1 = 77;
                    break;
                }
                case 3: {
                    k1 = 118;
                    break;
                }
            }
            final int j2 = k1;
            chars[i1] = (char) (c ^ j2);
        }
        return new String(chars).intern();
    }


    @Override
    protected double compare(final WDObjet varObj)
    {
        final WDObjet operande = varObj.getValeur();
        final int typeOperande = operande.getTypeVar();

        double resultatComparaison = 0;
        switch (typeOperande)
        {
            case 1:
            case 8:
            case 9:
            case 10:
            case 12:
            case 27:
                resultatComparaison = this.value - operande.getDouble();
                break;
            case 19:
            case 28:
            case 30:
                resultatComparaison = this.getString().compareTo(operande.getString());
                break;
            default:
                throw new InvalidParameterException(chaines[5]);
        }
        return resultatComparaison;
    }

    /**
     * Fonction result si la valeur de la variable justifie d'une condition vrai.<br>
     *
     * @return return la condition de test vrai/faux portée par la variable.
     */
    @Override
    public boolean getBoolean()
    {
        return getInt() != 0;
    }

    /**
     * Fonction result sous forme de chaine la valeur de la variable de type date.<br>
     *
     * @return retourne la valeur sous forme d'une date en chaine.
     */
    @Override
    public String getDate()
    {
        return ValueConverter.formatDate(ValueConverter.dayNumberToDate(this.value));
    }

    /**
     * Fonction result sous forme de valeur décimale la valeur de la variable.<br>
     *
     * @return retourne la valeur sous forme d'un double.
     */
    @Override
    public double getDouble()
    {
        return this.value;
    }

    /**
     * Fonction result sous forme de valeur entière 64 bits la valeur de la variable.<br>
     *
     * @return retourne la valeur sous forme d'un long.
     */
    @Override
    public long getDuree()
    {
        return this.value;
    }

    /**
     * Fonction result sous forme de chaine la valeur de la variable de type hèure.<br>
     *
     * @return retourne la valeur sous forme d'une hèure en chaine.
     */
    @Override
    public String getHeure()
    {
    	if (this.value < 0)
    	{
    		WDAPIJava.signalerErreur(WDMSG.getMessage(chaines[4]));
    	}
        return ValueConverter.formatDateTimeFull(ValueConverter.addMillis(this.value, false));
    }

    /**
     * Fonction result sous forme de valeur entière la valeur de la variable.<br>
     *
     * @return retourne la valeur sous forme d'un int.
     */
    @Override
    public int getInt()
    {
        return value;
    }

    /**
     * Fonction result sous forme de valeur entière 64 bits la valeur de la variable.<br>
     *
     * @return retourne la valeur sous forme d'un long.
     */
    @Override
    public long getLong()
    {
        return value;
    }

    /**
     * Fonction result sous forme de chaine la valeur de la variable.<br>
     *
     * @return retourne la valeur sous forme d'une chaine.
     */
    @Override
    public String getString()
    {
        return String.valueOf(value);
    }

    /**
     * Fonction result sous forme de valeur monétaire la valeur de la variable.<br>
     *
     * @return retourne la valeur sous forme d'un BigDecimal.
     */
    @Override
    public BigDecimal getMonetaire()
    {
        return new BigDecimal(getString());
    }

    /**
     * Fonction result le nom du type de la variable.<br>
     *
     * @return le nom du type.
     */
    @Override
    public String getNomType()
    {
        return WDMSG.getTexte(chaines[6]);
    }

    /**
     * Fonction result le type WD de la classe enfant.<br>
     *
     * @return le type de la classe enfant.
     */
    @Override
    public int getTypeVar()
    {
        return 8;
    }

    /**
     * Fonction result el type WD de la classe pour pouvoir la reconstruire lors
     * d'une désérialisation.<br>
     *
     * @return le nom du type de la variable.
     */
    @Override
    public String getTypeXMLPourSerialisation()
    {
        return chaines[3];
    }

    /**
     * Fonction result si la variable est de type entier.<br>
     *
     * @return {@link Boolean#TRUE}/{@link Boolean#FALSE}
     */
    @Override
    public boolean isEntier()
    {
        return true;
    }

    /**
     * Fonction result si la variable à une valeur accepté par une condition vrai.<br>
     * @return <code>true</code> si la valeur respecte la condition vrai, <code>false</code> dans le cas contraire.
     */
    @Override
    public boolean isNotNull()
    {
        return this.opDiff(0);
    }

    /**
     * Fonction result si la variable à une valeur refusé par une condition vrai.<br>
     * @return <code>true</code> si la valeur respecte la condition faux, <code>false</code> dans le cas contraire.
     */
    @Override
    public boolean isNull()
    {
        return this.opEgal(0);
    }

    /**
     * Fonction result si la variable est une valeur numérique.
     * @return <code>true</code> si la variable est une valeur numérique, <code>false</code> dans le cas contraire.
     */
    @Override
    public boolean isNumerique()
    {
        return true;
    }

    /**
     * Décrémente de 1 l'instance.<br>
     *
     * @return this.
     */
    @Override
    public WDOperationResultat opDec()
    {
        this.value--;
        return this;
    }

    /**
     * Applique un décallage binaire à droite.
     *
     * @param valeurDecallage nombre de bits du décallage.
     * @return valeur result
     */
    @Override
    public WDOperationResultat opDecalageBinaireDroite(final int valeurDecallage)
    {
        return new WDEntier(this.value >> valeurDecallage);
    }

    /**
     * Applique un décallage binaire à gauche.
     *
     * @param valeurDecallage nombre de bits du décallage.
     * @return valeur result
     */
    @Override
    public WDOperationResultat opDecalageBinaireGauche(final int valeurDecallage)
    {
        return new WDEntier(this.value << valeurDecallage);
    }

    /**
     * Désnégation de la fonction {@link WDEntier#opEgal(double)}.<br>
     *
     * @param operande
     * @return "this" != "operande"
     */
    @Override
    public boolean opDiff(final double operande)
    {
        return !DoubleCompare.isEqual(this.getDouble(), operande);
    }

    /**
     * Désnégation de la fonction {@link WDEntier#opEgal(int)}.<br>
     *
     * @param varInt
     * @return "this" != "varInt"
     */
    @Override
    public boolean opDiff(final int varInt)
    {
        return value != varInt;
    }

    /**
     * Désnégation de la fonction {@link WDEntier#opEgal(long)}.<br>
     *
     * @param varLong
     * @return "this" != "varLong"
     */
    @Override
    public boolean opDiff(final long varLong)
    {
        return value != varLong;
    }

    /**
     * Désnégation de la fonction {@link WDEntier#opEgal(WDObjet)}.<br>
     *
     * @param varObj
     * @return "this" != "valeur"
     */
    @Override
    public boolean opDiff(final WDObjet varObj)
    {
        boolean resultatComparaison = false;
        final WDObjet operande = varObj.getValeur();
        if(operande.isReel())
        {
            resultatComparaison = !DoubleCompare.isEqual(this.getDouble(), operande.getDouble());
        }
        else
        {
            resultatComparaison = super.opDiff(operande);
        }
        return resultatComparaison;
    }

    /**
     * Division de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return l'instance résultante de la division.
     */
    @Override
    public  WDOperationResultat opDiv(final double operande)
    {
    	WDOperationResultat resultat = null;
    	if (operande == 0)
    	{
    		WDAPIJava.signalerErreur(WDMSG.getMessage(chaines[1]));
    	}
    	else
    	{
            resultat = new WDReel(this.getDouble() / operande);
    	}
        return resultat;
    }

    /**
     * Division de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return l'instance résultante de la division.
     */
    @Override
    public  WDOperationResultat opDiv(final int operande)
    {
    	WDOperationResultat resultat = null;
    	if (operande == 0)
    	{
    		WDAPIJava.signalerErreur(WDMSG.getMessage(chaines[1]));
    	}
    	else
    	{
    	    resultat = new WDReel(this.getDouble() / operande);
    	}
        return resultat;
    }

    /**
     * Division de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return l'instance résultante de la division.
     */
    @Override
    public  WDOperationResultat opDiv(final long operande)
    {
    	WDOperationResultat resultat = null;
    	if (operande == 0)
    	{
    		WDAPIJava.signalerErreur(WDMSG.getMessage(chaines[1]));
    	}
    	else
    	{
            resultat = new WDReel(this.getDouble() / operande);
    	}
        return resultat;
    }

    /**
     * Division de cette instance par l'opérande.<br>
     *
     * @param varObj
     * @return l'instance résultante de la division.
     */
    @Override
    public  WDOperationResultat opDiv(final WDObjet varObj)
    {
        WDOperationResultat resultat = null;
        final WDObjet operande = varObj.getValeur();
        if(operande.getDouble() == 0)
    	{
    		WDAPIJava.signalerErreur(WDMSG.getMessage(chaines[1]));
    	}
        else
        {
            switch(operande.getTypeVar())
            {
                case 1:
                case 8:
                case 9:
                case 12:
                    resultat = new WDReel(this.getDouble() / operande.getDouble());
                    break;
                case 10:
                    resultat = new WDMonetaire(this.value / operande.getDouble());
                    break;
                default:
                    WDAPIJava.signalerErreur(WDMSG.getMessageFormate(chaines[0],"", this.getNomType(), operande.getNomType()));
                    resultat = null;
                }
        }
        return resultat;
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opEgal(final double operande)
    {
        return DoubleCompare.isEqual(this.getDouble(), operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opEgal(final int operande)
    {
        return (this.value == operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opEgal(final long operande)
    {
        return (this.value == operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opEgal(final WDObjet varObj)
    {
        final boolean resultatComparaison;
        final WDObjet operande = varObj.getValeur();
        if(operande.isReel())
        {
            resultatComparaison = DoubleCompare.isEqual(this.getDouble(), operande.getDouble());
        }
        else
        {
            resultatComparaison = super.opEgal(operande);
        }
        return resultatComparaison;
    }

    @Override
	public WDOperationResultat opEtBinaire(double operande)
	{
		return new WDEntier(this.value & (long) operande);
	}

	@Override
	public WDOperationResultat opEtBinaire(int operande)
	{
		return new WDEntier(this.value & operande);
	}

	@Override
	public WDOperationResultat opEtBinaire(long operande)
	{
		return new WDEntier8(this.getLong() & operande);
	}

    @Override
    public WDOperationResultat opEtBinaire( final WDObjet varObj)
    {
    	WDOperationResultat resultat = null;
        final WDObjet operande = varObj.getValeur();
        switch (operande.getTypeVar())
        {
        	case 9:
        		resultat = new WDEntier8(this.getLong() & operande.getLong());
        		break;
        	default:
                resultat = new WDEntier(this.value & operande.getLong());
                break;
        }
        return resultat;
    }

    @Override
	public WDOperationResultat opEtBinaire(String operande)
	{
		return new WDEntier(this.value & ValueConverter.parseInteger(operande));
	}

    @Override
	public WDOperationResultat opEtBinaire(boolean operande)
	{
		return new WDEntier(this.value & (operande?1:0));
	}

    /**
     * Incrémente de 1 l'instance.<br>
     *
     * @return this.
     */
    @Override
    public WDOperationResultat opInc()
    {
    	this.value++;
        return this;
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opInf(final double operande)
    {
        return (this.value < operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opInf(final int operande)
    {
        return (this.value < operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opInf(final long operande)
    {
        return (this.value < operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opInfEgal(final double operande)
    {
    	return (this.value <= operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opInfEgal(final int operande)
    {
    	return (this.value <= operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opInfEgal(final long operande)
    {
    	return (this.value <= operande);
    }

    /**
     * Division de cette instance par l'opérande et renvoie le reste.<br>
     *
     * @param varObj
     * @return l'instance résultante de la division.
     */
    @Override
    public WDOperationResultat opMod(final WDObjet varObj)
    {
        WDOperationResultat resultat = null;
        final WDObjet operande = varObj.getValeur();
        if(operande.getDouble() == 0)
    	{
    		WDAPIJava.signalerErreur(WDMSG.getMessage(chaines[1]));
    	}
        else
        {
        	switch(operande.getTypeVar())
            {
                case 1:
                case 8:
                case 9:
                    resultat = new WDEntier8(value % operande.getLong());
                    break;
                case 10:
                case 12:
                    resultat = new WDReel(value % operande.getDouble());
                    break;
                default:
                    WDAPIJava.signalerErreur(WDMSG.getMessageFormate(chaines[0],chaines[2], this.getNomType(), operande.getNomType()));
                    resultat = null;
                }
        }
        return resultat;
    }

    /**
     * Soustraction de l'opérande à cette instance.<br>
     *
     * @param operande
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opMoins(final double operande)
    {
       return new WDReel(this.value - operande);
    }

    /**
     * Soustraction de l'opérande à cette instance.<br>
     *
     * @param operande
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opMoins(final int operande)
    {
        return new WDEntier8((long) this.value - operande);
    }

    /**
     * Soustraction de l'opérande à cette instance.<br>
     *
     * @param operande
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opMoins(final long operande)
    {
    	return new WDEntier8(this.value - operande);
    }

    /**
     * Soustraction de l'opérande à cette instance.<br>
     *
     * @param varObj
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opMoins(final WDObjet varObj)
    {
        WDOperationResultat resultat = null;
        final WDObjet operande = varObj.getValeur();
        switch (operande.getTypeVar())
        {
            case 1:
            case 8:
            case 9:
            case 27:
                resultat = new WDEntier8(this.value - operande.getLong());
            break;
            case 10:
                resultat = new WDMonetaire(this.getMonetaire().subtract(operande.getMonetaire()));
            break;
            case 12:
                resultat = new WDReel(this.value - operande.getDouble());
            break;
            default:
                WDAPIJava.signalerErreur(WDMSG.getMessageFormate(chaines[0],"", this.getNomType(), operande.getNomType()));
                resultat = null;
            break;
        }
        return resultat;
    }

    /**
     * Realise l'operation "-" de la même variable.<br>
     * @return Résultat dans une nouvelle instance.
     */
    @Override
    public WDOperationResultat opMoinsUnaire()
    {
        return new WDEntier(-this.value);
    }

    /**
     * Multiplication de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opMult(final double operande)
    {
        return new WDReel(this.value * operande);
    }

    /**
     * Multiplication de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opMult(final int operande)
    {
        return new WDEntier8((long) this.value * operande);
    }

    /**
     * Multiplication de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opMult(final long operande)
    {
    	return new WDEntier8(this.value * operande);
    }

    /**
     * Multiplication de cette instance par l'opérande.<br>
     *
     * @param varObj
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opMult(final WDObjet varObj)
    {
        WDOperationResultat resultat = null;
        final WDObjet operande = varObj.getValeur();
        switch (operande.getTypeVar())
        {
            case 1:
            case 8:
            case 9:
            case 27:
                resultat = new WDEntier8(this.value * operande.getLong());
            break;
            case 10:
                resultat = new WDMonetaire(this.getMonetaire().multiply(operande.getMonetaire()));
            break;
            case 12:
                resultat = new WDReel(this.value * operande.getDouble());
            break;
            default:
                WDAPIJava.signalerErreur(WDMSG.getMessageFormate(chaines[0],"", this.getNomType(), operande.getNomType()));
                resultat = null;
            break;
        }
        return resultat;
    }

    /**
     * Applique un NON binaire à l'instance.
     *
     * @return valeur result
     */
    @Override
    public WDOperationResultat opNonBinaire()
    {
        return new WDEntier(~value);
    }

    /**
     * Applique un OU binaire avec l'opérande.
     *
     * @param operande
     * @return valeur result
     */
    @Override
	public WDOperationResultat opOuBinaire(double operande)
	{
		return new WDEntier(this.value | (long) operande);
	}

    /**
     * Applique un OU binaire avec l'opérande.
     *
     * @param operande
     * @return valeur result
     */
	@Override
	public WDOperationResultat opOuBinaire(int operande)
	{
		return new WDEntier(this.value | operande);
	}

    /**
     * Applique un OU binaire avec l'opérande.
     *
     * @param operande
     * @return valeur result
     */
	@Override
	public WDOperationResultat opOuBinaire(long operande)
	{
		return new WDEntier8(this.getLong() | operande);
	}

	@Override
	public WDOperationResultat opOuBinaire(final WDObjet varObj)
    {
		WDOperationResultat resultat = null;
		final WDObjet operande = varObj.getValeur();
        switch (operande.getTypeVar())
        {
        	case 9:
        		resultat = new WDEntier8(this.getLong() | operande.getLong());
        		break;
        	default:
        		resultat = new WDEntier(this.value | operande.getLong());
                break;
        }
        return resultat;
    }

	@Override
	public WDOperationResultat opOuBinaire(String operande)
	{
		return new WDEntier(this.value | ValueConverter.parseInteger(operande));
	}

	@Override
	public WDOperationResultat opOuBinaire(boolean operande)
	{
		return new WDEntier(this.value | (operande?1:0));
	}

    /**
     * Applique un OU exclusif binaire avec l'opérande.
     *
     * @param operande
     * @return valeur result
     */
    @Override
	public WDOperationResultat opOuExclusifBinaire(double operande)
	{
		return new WDEntier(this.value ^ (long) operande);
	}

    /**
     * Applique un OU exclusif binaire avec l'opérande.
     *
     * @param operande
     * @return valeur result
     */
    @Override
	public WDOperationResultat opOuExclusifBinaire(int operande)
	{
		return new WDEntier(this.value ^ operande);
	}

    /**
     * Applique un OU exclusif binaire avec l'opérande.
     *
     * @param operande
     * @return valeur result
     */
	@Override
	public WDOperationResultat opOuExclusifBinaire(long operande)
	{
		return new WDEntier8(this.getLong() ^ operande);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(final WDObjet varObj)
    {
		WDOperationResultat resultat = null;
		final WDObjet operande = varObj.getValeur();
        switch (operande.getTypeVar())
        {
        	case 9:
        		resultat = new WDEntier8(this.getLong() ^ operande.getLong());
        		break;
        	default:
        		resultat = new WDEntier(this.value ^ operande.getLong());
                break;
        }
        return resultat;
    }

	@Override
	public WDOperationResultat opOuExclusifBinaire(String operande)
	{
		return new WDEntier(this.value ^ ValueConverter.parseInteger(operande));
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(boolean operande)
	{
		return new WDEntier(this.value ^ (operande?1:0));
	}

    /**
     * Addition de l'opérande à cette instance.<br>
     *
     * @param operande
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opPlus(final double operande)
    {
       return new WDReel(this.value + operande);
    }

    /**
     * Addition de l'opérande à cette instance.<br>
     *
     * @param operande
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opPlus(final int operande)
    {
        return new WDEntier8((long) this.value + operande);
    }

    /**
     * Addition de l'opérande à cette instance.<br>
     *
     * @param operande
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opPlus(final long operande)
    {
    	return new WDEntier8(this.value + operande);
    }

    /**
     * Addition de l'opérande à cette instance.<br>
     *
     * @param varObj
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opPlus(final WDObjet varObj)
    {
        WDOperationResultat resultat = null;
        final WDObjet operande = varObj.getValeur();
        switch (operande.getTypeVar())
        {
            case 1:
            case 8:
            case 9:
            case 27:
                resultat = new WDEntier8(this.value + operande.getLong());
            break;
            case 10:
                resultat = new WDMonetaire(this.getMonetaire().add(operande.getMonetaire()));
            break;
            case 12:
                resultat = new WDReel(this.value + operande.getDouble());
            break;
            case 19:
            case 24:
            case 25:
            case 28:
            case 30:
                resultat = new WDChaine(this.getString() + operande.getString());
            break;
            default:
                WDAPIJava.signalerErreur(WDMSG.getMessageFormate(chaines[0],"", this.getNomType(), operande.getNomType()));
                resultat = null;
            break;
        }
        return resultat;
    }

    /**
     * Addition de L'instance récepteur et d'une chaine pour en fabriqué une
     * nouvelle.<br>
     *
     * @param operande
     * @return le resultat de l'opération.
     */
    @Override
    public WDOperationResultat opPlus( final String operande)
    {
    	return new WDChaine(getString()+operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opSup(final double operande)
    {
        return (this.value > operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opSup(final int operande)
    {
        return (this.value > operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opSup(final long operande)
    {
        return (this.value > operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opSupEgal(final double operande)
    {
        return (this.value >= operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opSupEgal(final int operande)
    {
    	return (this.value >= operande);
    }

    /**
     * Comparaison de cette instance par l'opérande.<br>
     *
     * @param operande
     * @return true/false
     */
    @Override
    public boolean opSupEgal(final long operande)
    {
        return (this.value >= operande);
    }

    /**
     * Initialise avec une valeur nulle.<br>
     */
    @Override
    public void razVariable()
    {
    	this.value = 0;
    }

    /**
     * Ne fait rien.<br>
     */
    @Override
    public void release()
    {
    }

    /**
     * Initialise la valeur.<br>
     *
     * @param valeur
     */
    @Override
    public void setValeur(final double valeur)
    {
    	this.value = (int) valeur;
    }

    /**
     * Initialise la valeur.<br>
     *
     * @param valeur
     */
    @Override
    public void setValeur(final int valeur)
    {
    	this.value = valeur;
    }

    /**
     * Initialise la valeur.<br>
     *
     * @param valeur
     */
    @Override
    public void setValeur(final long valeur)
    {
    	this.value = (int) valeur;
    }

    /**
     * Initialise la variable avec la valeur exacte de la variable ou de la
     * propriété fournie.<br>
     *
     * @param varObj
     */
    @Override
    public void setValeur(final WDObjet varObj)
    {
    	this.value = varObj.getValeur().getInt();
    }

    @Override
    public void setValeur(final String valeur)
    {
        this.setValeur(ValueConverter.parseLong(valeur));
    }

    /**
     * Initialise la valeur de la variable avec la valeur indiquée.<br>
     *
     * @param valeur
     */
    @Override
    public void setValeur(final boolean valeur)
    {
    	if( valeur )
        {
            this.value = 1;
            if (!WDOperationResultat.indicateurControle)
            {
                return;
            }
        }
        this.value = 0;
    }
}
// Fin de WDEntier
