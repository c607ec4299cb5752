/*
 * Shows one of the project's internal windows inside this field and gives access to that window's
 * name, global variables and local procedures. setFenetreInterne looks the window up by name in
 * WDProjet, creates it with this field as its parent, and puts its container into the field's
 * FrameLayout. setValeur passes a name to setFenetreInterne, and getValeur reads the name back.
 * The variable and procedure calls go through getFenetreInterneAffichee, which raises an error
 * while no window has been shown.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.lang.reflect.InvocationTargetException;

/**
 * Champ qui affiche une fenêtre interne du projet.
 */
public class WDChampFenetreInterne extends WDChamp
{
	private final FrameLayout vue = new FrameLayout(getContexteAndroid());

	private WDAbstractFenetreInterne fenetreInterneAffichee = null;

	@Override
	public View getCompPrincipal()
	{
		return vue;
	}

	@Override
	public boolean isChampFenetreInterne()
	{
		return true;
	}

	/**
	 * Affiche dans le champ la fenêtre interne déclarée dans le projet sous ce nom : elle est créée
	 * dans le champ.
	 */
	public void setFenetreInterne(String nomFenetre)
	{
		final WDObjet fenetre = WDProjet.getInstance().getFenetreInterne(nomFenetre);
		if (fenetre == null)
		{
			ExceptionRaiser.raise("Fenêtre interne " + nomFenetre + " inconnue");
			return;
		}
		fenetreInterneAffichee = (WDAbstractFenetreInterne) fenetre;
		fenetreInterneAffichee.creer(this);
		// Clearing the frame first keeps only one window container in it, so the view of the
		// previous window is removed.
		vue.removeAllViews();
		vue.addView(fenetreInterneAffichee.getCompConteneur());
	}

	@Override
	public WDObjet getValeur()
	{
		// With no window shown yet, the value is an empty string.
		return new WDChaine(fenetreInterneAffichee == null ? "" : fenetreInterneAffichee._getNom());
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// An empty name is ignored, so assigning "" keeps the current window on screen rather than
		// clearing the field.
		if (!valeur.getString().equals(""))
			setFenetreInterne(valeur.getString());
	}

	/**
	 * Variable globale de la fenêtre interne affichée.
	 */
	public WDObjet getVariableFenetreInterne(String nomVariable)
	{
		final WDObjet variable = getFenetreInterneAffichee().getVariableGlobale(nomVariable);
		if (variable == null)
			ExceptionRaiser.raise("Variable " + nomVariable + " inconnue dans la fenêtre interne " + fenetreInterneAffichee._getNom());
		return variable;
	}

	/**
	 * Exécute une procédure locale de la fenêtre interne affichée ; renvoie son résultat.
	 */
	public WDObjet appelerProcedureFenetreInterne(String nomProcedure, WDObjet[] params)
	{
		final WDAbstractFenetreInterne fenetre = getFenetreInterneAffichee();
		final WDContexte contexte = WDAppelContexte.getContexte();
		final WDCallback procedure;
		// The lookup runs in a local-procedure context bound to the shown window, so names resolve
		// against it. The finally block closes that context even if the lookup throws.
		contexte.initPCodeExecProcLocale(nomProcedure, fenetre);
		try
		{
			procedure = WDCallback.chercherProcedure(nomProcedure, params.length);
		}
		finally
		{
			contexte.finPCode();
		}
		// A procedure found for another instance is rejected, so only the shown window's own
		// procedures run.
		if (procedure == null || procedure.getInstance() != fenetre)
		{
			ExceptionRaiser.raise("Procédure " + nomProcedure + " inconnue dans la fenêtre interne " + fenetre._getNom());
			return null;
		}
		try
		{
			final Object resultat = procedure.executerProcedureCallback(params, false);
			return (resultat instanceof WDObjet) ? (WDObjet) resultat : null;
		}
		catch (final InvocationTargetException e)
		{
			// A runtime exception thrown by the procedure is rethrown unchanged. Any other cause
			// is reported through ExceptionRaiser with its text.
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			ExceptionRaiser.raise(e.getCause().toString());
		}
		catch (final Exception e)
		{
			ExceptionRaiser.raise(e.toString());
		}
		return null;
	}

	private WDAbstractFenetreInterne getFenetreInterneAffichee()
	{
		if (fenetreInterneAffichee == null)
			ExceptionRaiser.raise("Aucune fenêtre interne dans le champ " + _getNom());
		return fenetreInterneAffichee;
	}
}
