/*
 * Record structure for a destination. Its fields mirror the arguments of the GWDCDestination
 * constructor: ID, name, description, country, coordinates, the two city flags, the icon buffer
 * and the photo flag.
 */
package com.zalrelix.wm_radar.wdgen;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.poo.WDStructure;

class GWDCSTDestination extends WDStructure{

    public WDEntier  mWD_IDDestination = new WDEntier();
    public WDChaine  mWD_Nom = new WDChaine();
    public WDChaine  mWD_Description = new WDChaine();
    public WDChaine  mWD_Pays = new WDChaine();
    public WDReel  mWD_Latitude = new WDReel();
    public WDReel  mWD_Longitude = new WDReel();
    /**
     * These two flags correspond to the m_bGrandeVille and m_bVilleDuTDF filters checked in
     * fWD_trieDestinations.
     */
    public WDBooleen  mWD_EstUneGrandeVille = new WDBooleen();
    public WDBooleen  mWD_EstUneVilleDuTDF = new WDBooleen();
    public WDBuffer  mWD_Icone = new WDBuffer();
    public WDBooleen  mWD_AUnePhoto = new WDBooleen();

    public GWDCSTDestination() {
    }
}
