/*
 * Inherits everything from WDAPIDessin_Commun and adds no members of its own.
 */
package fr.pcsoft.wdjava.api.WDOBJ;

public class WDAPIDessin extends WDAPIDessin_Commun
{
}
