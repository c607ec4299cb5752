/*
 * Represents a variable without a value. Every conversion and operator first calls getValeur,
 * which reports an error and returns null, and then calls the same method on that result. The
 * optional label set by the second constructor decides which error getValeur reports: with a label
 * the message includes it, and without one a generic message is used. setValeur only reports an
 * error, so the object never holds a value, and release clears the label. Messages come from a
 * five-entry table decoded at class load by versTableauCaracteres and dechiffrer.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.math.BigDecimal;

/**
 * Classe représentant une variable sans valeur (void).
 * <br>Tout accès à la valeur passe par getValeur, qui signale une erreur.
 */
public class WDVoid extends WDObjet
{
    /**
     * Index 0 is used by getMessageMauvaisePropriete, 1 and 2 by getValeur (with and without a
     * label), 3 by getNomType and 4 by setValeur.
     */
    static final private String[] messages = {
        dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$
        dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$
        dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$
        dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$
        dechiffrer(versTableauCaracteres(""))}; //$NON-NLS-1$
    /**
     * Empty by default, which getValeur treats like null, so it reports the unlabelled message.
     */
    private String label = ""; //$NON-NLS-1$
    
    /**
     * Constructeur.
     */
    public WDVoid()
    {
    }
    
    /**
     * Constructeur.
     *
     * @param p_label
     *            Nom de la variable, utilisé dans le message d'erreur de
     *            getValeur.
     */
    public WDVoid(String p_label)
    {
        // Stored as given; a null or empty label behaves like the no-argument constructor.
        label = p_label;
    }
    
    // Déchiffrement des messages
    private static String dechiffrer(char[] caracteres)
    {
        int longueur = caracteres.length;
        // The same position-keyed XOR as WDTypeComplexe but with this class's own keys; for
        // example index 3 gives 3 % 5 = 3 and key 78.
        for (int i = 0; longueur > i; i++)
        {
            char c = caracteres[i];
            int cle;
            switch (i % 5)
            {
                case 0:
                    cle = 115;
                    break;
                case 1:
                    cle = 57;
                    break;
                case 2:
                    cle = 12;
                    break;
                case 3:
                    cle = 78;
                    break;
                default:
                    cle = 32;
                    break;
            }
            caracteres[i] = (char) (c ^ cle);
        }
        return new String(caracteres).intern();
    }
    
    private static char[] versTableauCaracteres(String chaine)
    {
        char[] caracteres = chaine.toCharArray();
        // A one-character input is XORed with 0x20 and then with 115 at index 0, so its net XOR is
        // 83 (32 ^ 115).
        if (caracteres.length == 1)
        {
            caracteres[0] ^= 0x20;
        }
        return caracteres;
    }
    
    @Override
    public boolean getBoolean()
    {
        // Like every delegating method below, this reaches a value only through getValeur, so the
        // error reported is the labelled or unlabelled one chosen there.
        return getValeur().getBoolean();
    }
    
    @Override
    public String getDate()
    {
        return getValeur().getDate();
    }
    
    @Override
    public String getDateHeure()
    {
        return getValeur().getDateHeure();
    }
    
    @Override
    public double getDouble()
    {
        return getValeur().getDouble();
    }
    
    @Override
    public long getDuree()
    {
        return getValeur().getDuree();
    }
    
    @Override
    public WDObjet getElement(String propriete)
    {
        return getValeur().getElement(propriete);
    }
    
    @Override
    public String getHeure()
    {
        return getValeur().getHeure();
    }
    
    @Override
    public int getInt()
    {
        return getValeur().getInt();
    }
    
    @Override
    public long getLong()
    {
        return getValeur().getLong();
    }
    
    @Override
    public String getMessageMauvaisePropriete( String nomPropriete )
    {
        return WDMSG.getFormattedMessage(messages[0]);
    }
    
    @Override
    public BigDecimal getMonetaire()
    {
    	return getValeur().getMonetaire();
    }
    
    @Override
    public String getNomType()
    {
        // Uses the alternative form of messages[3] as the type name, not the formatted form.
        return WDMSG.getAltMessage(messages[3]);
    }
    
    @Override
    public int getTypeVar()
    {
        return 0;
    }
    
    @Override
    public WDObjet getValeur()
    {
        // The null test comes first so that a label cleared by release never has equals called on
        // it.
        if ((label == null) || label.equals("")) //$NON-NLS-1$
        {
            WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[2]));
        }
        else
        {
            WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[1], label));
        }
        // The delegating methods above call their method on this returned null.
        return null;
    }
    
    @Override
    public String getString()
    {
        return getValeur().getString();
    }
    
    @Override
    public boolean isVoid()
    {
        return true;
    }
    
    @Override
    public boolean opCommencePar(WDObjet opDroit)
    {
        return getValeur().opCommencePar(opDroit);
    }
    
    @Override
    public WDOperationResultat opDec()
    {
        return getValeur().opDec();
    }
    
    @Override
    public boolean opDiff(WDObjet opDroit)
    {
        return getValeur().opDiff(opDroit);
    }
    
    @Override
    public WDOperationResultat opDiv(WDObjet opDroit)
    {
        return getValeur().opDiv(opDroit);
    }
    
    @Override
    public boolean opEgal(WDObjet opDroit)
    {
        return getValeur().opEgal(opDroit);
    }
    
    @Override
    public boolean opEgalSouple(WDObjet opDroit)
    {
        return getValeur().opEgalSouple(opDroit);
    }
    
    @Override
    public boolean opEgalTresSouple(WDObjet opDroit)
    {
        return getValeur().opEgalTresSouple(opDroit);
    }
    
    @Override
    public WDOperationResultat opInc()
    {
        return getValeur().opInc();
    }
    
    @Override
    public boolean opInf(WDObjet opDroit)
    {
        return getValeur().opInf(opDroit);
    }
    
    @Override
    public boolean opInfEgal(WDObjet opDroit)
    {
        return getValeur().opInfEgal(opDroit);
    }
    
    @Override
    public WDOperationResultat opMoins(WDObjet opDroit)
    {
        return getValeur().opMoins(opDroit);
    }
    
    @Override
    public WDOperationResultat opMult(WDObjet opDroit)
    {
        return getValeur().opMult(opDroit);
    }
    
    @Override
    public WDOperationResultat opPlus(WDObjet opDroit)
    {
        return getValeur().opPlus(opDroit);
    }
    
    @Override
    public boolean opSup(WDObjet opDroit)
    {
        return getValeur().opSup(opDroit);
    }
    
    @Override
    public boolean opSupEgal(WDObjet opDroit)
    {
        return getValeur().opSupEgal(opDroit);
    }
    
    /**
     * Nothing to reset, since no value is ever stored.
     */
    @Override
    public void razVariable()
    {
        // Vide
    }
    
    @Override
    public void release()
    {
        // After this, getValeur falls back to the unlabelled message.
        label = null;
    }
    
    @Override
    public void setValeur(WDObjet p_valeur)
    {
        // The given value is discarded; only the error is reported.
        WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[4]));
    }
}
