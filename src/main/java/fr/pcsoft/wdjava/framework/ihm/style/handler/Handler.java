package fr.pcsoft.wdjava.framework.ihm.style.handler;

/**
 * Gestionnaire de style porté par la propriété 4 d'un porteur de propriétés : soit déjà résolu, soit
 * relatif au gestionnaire du porteur parent.
 */
public abstract class Handler
{
	/**
	 * Vrai si le gestionnaire doit être résolu par rapport au porteur qui le demande.
	 */
	public abstract boolean needsResolution();
}
