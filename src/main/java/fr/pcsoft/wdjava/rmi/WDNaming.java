/*
 * Holds a shared registryPort; lookup ignores its name and always returns null.
 */
package fr.pcsoft.wdjava.rmi;

public class WDNaming {
	public static int registryPort;

	public static Object lookup(String p_Name) {
		return null;
	}
}
