package fr.pcsoft.wdjava.framework.ihm.style.handler;

import fr.pcsoft.wdjava.framework.ihm.style.property.AbstractPropertyHolder;
import fr.pcsoft.wdjava.framework.ihm.style.property.PropertyHolder;

/**
 * Gestionnaire qui reprend celui du porteur parent.
 */
public class RelativeHandler extends Handler
{
	@Override
	public boolean needsResolution()
	{
		return true;
	}

	/**
	 * Gestionnaire hérité du parent du porteur, celui par défaut s'il n'y en a pas.
	 */
	public Handler resolve(AbstractPropertyHolder porteur)
	{
		// A holder without a parent, or a parent whose property 4 is not a Handler, gets the
		// default handler.
		PropertyHolder parent = porteur.getParent();
		Object gestionnaire = parent != null ? parent.getValue(4, true) : null;
		return gestionnaire instanceof Handler ? (Handler) gestionnaire : ResolvedHandler.getDefault();
	}
}
