/*
 * Declares a shared static counter, nombre, and a public rafraichir hook that subclasses can
 * override.
 */
package fr.pcsoft.wdjava.framework.ihm.binding;

public class Liaison
{
	public static int nombre;

	public void rafraichir()
	{

	}
	

}
