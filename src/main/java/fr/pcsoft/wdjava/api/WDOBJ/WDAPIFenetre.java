/*
 * Adds no members of its own; every function it offers is the static API inherited from
 * WDAPIFenetre_Commun.
 */
package fr.pcsoft.wdjava.api.WDOBJ;

public class WDAPIFenetre extends WDAPIFenetre_Commun {
}
