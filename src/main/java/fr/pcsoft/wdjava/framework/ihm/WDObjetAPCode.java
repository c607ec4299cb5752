package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDOperationResultat;

/**
 * Objet à p-code qui a un nom et des propriétés d'affichage (champ, volet d'onglet, ligne de zone
 * répétée...). Une propriété que l'objet ne gère pas signale une erreur.
 */
public abstract class WDObjetAPCode extends ObjetAPCode
{
	private String nom = "";

	private long quid = 0;

	private String checksum = "";

	/**
	 * Noeud sous lequel la valeur de l'objet est persistée, et le type du support qui l'a calculé.
	 */
	private String nomNoeudPersistance = "";

	/**
	 * Stays -1 until setNomNoeudPersistance is called.
	 */
	private int typeSupportPersistance = -1;

	@Override
	public String _getNom()
	{
		return nom;
	}

	public void setNom(String nomObjet)
	{
		nom = nomObjet;
	}

	public void setQuid(long quidObjet)
	{
		quid = quidObjet;
	}

	public long getQUID()
	{
		return quid;
	}

	public void setChecksum(String checksumObjet)
	{
		checksum = checksumObjet;
	}

	public String getChecksum()
	{
		return checksum;
	}

	public String getNomNoeudPersistance()
	{
		return nomNoeudPersistance;
	}

	public int getTypeSupportPersistance()
	{
		return typeSupportPersistance;
	}

	/**
	 * Node name and support type are always set together so they describe the same persistence.
	 */
	public void setNomNoeudPersistance(String nomNoeud, int typeSupport)
	{
		nomNoeudPersistance = nomNoeud;
		typeSupportPersistance = typeSupport;
	}

	/**
	 * Note de conception, sans effet à l'exécution.
	 */
	public void setNote(String note)
	{
	}

	/**
	 * Le menu contextuel système est celui d'Android.
	 */
	public void setMenuContextuelSysteme()
	{
	}

	/**
	 * Signals the error and returns null; callers continue after the signal.
	 */
	private WDObjetAPCode proprieteInvalide(String nomPropriete)
	{
		WDAPIJava.signalerErreur(getMessageMauvaisePropriete(nomPropriete));
		return null;
	}

	/**
	 * Default accessors signal the named property as unsupported and return null; subclasses
	 * override the ones they handle.
	 */
	public WDEntier getCouleur()
	{
		proprieteInvalide("Couleur");
		return null;
	}

	public void setCouleur(int couleur)
	{
		proprieteInvalide("Couleur");
	}

	public WDEntier getCouleurFond()
	{
		proprieteInvalide("CouleurFond");
		return null;
	}

	public void setCouleurFond(int couleur)
	{
		proprieteInvalide("CouleurFond");
	}

	public WDEntier getEtat()
	{
		proprieteInvalide("Etat");
		return null;
	}

	public void setEtat(int etat)
	{
		proprieteInvalide("Etat");
	}

	public WDEntier getEtatInitial()
	{
		proprieteInvalide("EtatInitial");
		return null;
	}

	public void setEtatInitial(int etat)
	{
		proprieteInvalide("EtatInitial");
	}

	public WDChaine getImage()
	{
		proprieteInvalide("Image");
		return null;
	}

	public void setImage(String image)
	{
		proprieteInvalide("Image");
	}

	@Override
	public WDBooleen getVisible()
	{
		proprieteInvalide("Visible");
		return null;
	}

	public void setVisible(boolean visible)
	{
		proprieteInvalide("Visible");
	}

	public WDBooleen getVisibleInitial()
	{
		proprieteInvalide("VisibleInitial");
		return null;
	}

	public void setVisibleInitial(boolean visible)
	{
		proprieteInvalide("VisibleInitial");
	}

	/**
	 * Valeur affichée : la valeur de l'objet par défaut.
	 */
	public WDOperationResultat getValeurAffichee()
	{
		// Throws ClassCastException if getValeur returns something other than a
		// WDOperationResultat.
		return (WDOperationResultat) getValeur();
	}
}
