/*
 * Adds nothing to WDComboFichierEnMemoire, so it keeps that class's in-memory scroller and reports
 * isAccesDirect as false.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

public class WDComboFichierAccesDirect extends WDComboFichierEnMemoire
{
}
