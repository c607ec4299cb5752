/*
 * A plain structure holding one latitude and longitude pair as reals.
 */
package com.zalrelix.wm_radar.wdgen;

import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.poo.WDStructure;

class GWDCSTCoord extends WDStructure{

    public WDReel  mWD_rLat = new WDReel();
    public WDReel  mWD_rLon = new WDReel();

    public GWDCSTCoord() {
    }
}
