/*
 * Holds one context-menu option's state (label, image, state, visibility, checked flag, order
 * number) in plain fields and hands it back wrapped in a new WD value on each read. The containing
 * WDMenuContextuel reads these when it fills the Android menu, and calls selectionner when the
 * user picks the item. Selection runs the generated code only after activerEcouteurSelectionMenu
 * has been called. appelPCode then runs that code between initPCode and finPCode on the current
 * call context.
 */
package fr.pcsoft.wdjava.framework.ihm.menu;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDObjetAPCode;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

/**
 * Option d'un menu contextuel : la choisir exécute son code de sélection.
 */
public class WDOptionMenu extends WDObjetAPCode
{
	/**
	 * Code de sélection de l'option.
	 */
	public static final int PCODE_SELECTION = 18;

	private WDMenuContextuel conteneurMenu = null;

	private WDAbstractFenetre fenetre = null;

	private String libelle = "", image = "";

	private int etat = 0, numero = 0;

	/**
	 * ecouteurSelection starts false, so picking the option does nothing until
	 * activerEcouteurSelectionMenu sets it.
	 */
	private boolean visible = true, cochee = false, ecouteurSelection = false;

	/**
	 * @param estProgrammable l'option peut être modifiée par programme (toujours le cas ici)
	 */
	public WDOptionMenu(boolean estProgrammable)
	{
	}

	@Override
	public boolean isOptionMenu()
	{
		return true;
	}

	@Override
	protected void setFenetre(WDAbstractFenetre fenetreMenu)
	{
		fenetre = fenetreMenu;
	}

	@Override
	public WDAbstractFenetre getFenetreMere()
	{
		return fenetre;
	}

	public void setConteneurMenu(WDMenuContextuel menu)
	{
		conteneurMenu = menu;
	}

	public WDMenuContextuel getConteneurMenu()
	{
		return conteneurMenu;
	}

	/**
	 * Menu qui contient l'option.
	 */
	public MenuParent getMenuParent()
	{
		return conteneurMenu;
	}

	@Override
	public WDChaine getLibelle()
	{
		return new WDChaine(libelle);
	}

	@Override
	public void setLibelle(String libelleOption)
	{
		libelle = libelleOption;
	}

	@Override
	public WDEntier getEtat()
	{
		// The container enables the Android item only when this value is 0; any other state shows
		// it greyed out.
		return new WDEntier(etat);
	}

	@Override
	public void setEtat(int etatOption)
	{
		etat = etatOption;
	}

	@Override
	public WDChaine getImage()
	{
		return new WDChaine(image);
	}

	@Override
	public void setImage(String imageOption)
	{
		image = imageOption;
	}

	@Override
	public WDBooleen getVisible()
	{
		return new WDBooleen(visible);
	}

	@Override
	public void setVisible(boolean visibleOption)
	{
		visible = visibleOption;
	}

	public boolean isCochee()
	{
		return cochee;
	}

	public void setCochee(boolean cocheeOption)
	{
		cochee = cocheeOption;
	}

	public int getNumero()
	{
		// Used as the order key when the item is added to the Android menu, so lower numbers
		// appear first.
		return numero;
	}

	public void setNumero(int numeroOption)
	{
		numero = numeroOption;
	}

	public void activerEcoute()
	{
	}

	public void activerEcouteurSelectionMenu()
	{
		ecouteurSelection = true;
	}

	/**
	 * Code de sélection de l'option, redéfini par la classe générée.
	 */
	public void selectionOptionMenu()
	{
	}

	/**
	 * L'utilisateur a choisi l'option.
	 */
	void selectionner()
	{
		if (ecouteurSelection)
			appelPCode(PCODE_SELECTION);
	}

	@Override
	public void appelPCode(int numPCode)
	{
		final WDContexte contexte = WDAppelContexte.getContexte();
		contexte.initPCode(numPCode, this);
		try
		{
			// Any other number opens and closes the context without running code.
			if (numPCode == PCODE_SELECTION)
				selectionOptionMenu();
		}
		finally
		{
			// Kept in finally so the context is closed even when the selection code throws.
			contexte.finPCode();
		}
	}
}
