/*
 * Models radar destinations: a GWDCDestination holds one place's identity, coordinates, display
 * data and filter flags, and fWD_calculeDistanceEtCap fills its distance and bearing from a given
 * position. GWDCPpGlobales.fWD_trieDestinations later reads m_rDistance and the flags to set
 * m_bVisible. Distances are only as fresh as the last call to fWD_calculeDistanceEtCap, so that
 * call should come before the sort. Every method is wrapped in the framework's init/fin calls, and
 * the fin call sits in a finally block.
 */
package com.zalrelix.wm_radar.wdgen;

import fr.pcsoft.wdjava.api.WDCOM.WDAPIGeo;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.geo.WDGeoPosition;
import fr.pcsoft.wdjava.framework.poo.WDClasse;

class GWDCDestination extends WDClasse{
    public WDEntier mWD_m_nID = new WDEntier();
    public WDReel mWD_m_rLatitude = new WDReel();
    public WDReel mWD_m_rLongitude = new WDReel();
    /**
     * Written only by fWD_calculeDistanceEtCap. It is compared against the radius preference in
     * fWD_trieDestinations and shown by fWD_formateDistance, which treats values above 999 as
     * thousands.
     */
    public WDReel mWD_m_rDistance = new WDReel();
    /**
     * Integer field, so the azimuth returned by geoAzimut is stored after conversion to WDEntier.
     */
    public WDEntier mWD_m_nCap = new WDEntier();
    public WDEntier mWD_m_XAffichage = new WDEntier();
    public WDChaine mWD_m_sNomImage = new WDChaine();
    public WDBuffer mWD_m_sIcone = new WDBuffer();
    public WDBuffer mWD_m_sPhoto = new WDBuffer();
    public WDBuffer mWD_m_sPhotoBig = new WDBuffer();
    public WDBooleen mWD_m_bAUnePhoto = new WDBooleen();
    public WDBooleen mWD_m_bCible = new WDBooleen();
    /**
     * Set by fWD_trieDestinations on every pass, true only when the destination passes every
     * active filter.
     */
    public WDBooleen mWD_m_bVisible = new WDBooleen();
    public WDChaine mWD_m_sNom = new WDChaine();
    public WDChaine mWD_m_sDescription = new WDChaine();
    public WDChaine mWD_m_sPays = new WDChaine();
    /**
     * Read as a filter by fWD_trieDestinations. None of the constructors shown assigns it.
     */
    public WDBooleen mWD_m_bPerso = new WDBooleen();
    public WDBooleen mWD_m_bGrandeVille = new WDBooleen();
    public WDBooleen mWD_m_bVilleDuTDF = new WDBooleen();
    @Override
    protected void destructeur() {
    }

    public GWDCDestination(WDObjet param_nID, WDObjet param_sNom, WDObjet param_sDescription, WDObjet param_sPays, WDObjet param_rLatitude, WDObjet param_rLongitude, WDObjet param_bGrandeVille, WDObjet param_bVilleDuTDF, WDObjet param_sIcone, WDObjet param_bAvecPhoto){
        // The matching finExecConstructeurClasse runs in finally, so the framework's constructor
        // bracket is closed even if a setValeur throws.
        initExecConstructeurClasse();
        try{
            mWD_m_nID.setValeur(param_nID);
            mWD_m_rLatitude.setValeur(param_rLatitude);
            mWD_m_rLongitude.setValeur(param_rLongitude);
            mWD_m_XAffichage.setValeur(0);
            mWD_m_bCible.setValeur(false);
            // The image name is derived from the ID, so m_nID must already be set. For example, ID
            // 42 gives IMG_DESTINATION_42.
            mWD_m_sNomImage.setValeur(new WDChaine("IMG_DESTINATION_").opPlus(mWD_m_nID));
            mWD_m_sNom.setValeur(param_sNom);
            mWD_m_sDescription.setValeur(param_sDescription);
            mWD_m_sPays.setValeur(param_sPays);
            mWD_m_bGrandeVille.setValeur(param_bGrandeVille);
            mWD_m_bVilleDuTDF.setValeur(param_bVilleDuTDF);
            mWD_m_bAUnePhoto.setValeur(param_bAvecPhoto);
            mWD_m_sIcone.setValeur(param_sIcone);
        } finally{
            finExecConstructeurClasse();
        }
    }

    public GWDCDestination(WDObjet param_nID, WDObjet param_sNom, WDObjet param_sDescription, WDObjet param_sPays, WDObjet param_rLatitude, WDObjet param_rLongitude, WDObjet param_bGrandeVille, WDObjet param_bVilleDuTDF){
        // Short form without icon or photo: it passes an empty icon string and a false photo flag
        // to the full constructor.
        this(param_nID, param_sNom, param_sDescription, param_sPays, param_rLatitude, param_rLongitude, param_bGrandeVille, param_bVilleDuTDF, new WDChaine(""), new WDBooleen(false));
    }

    public GWDCDestination(WDObjet param_nID, WDObjet param_sNom, WDObjet param_sDescription, WDObjet param_sPays, WDObjet param_rLatitude, WDObjet param_rLongitude, WDObjet param_bGrandeVille, WDObjet param_bVilleDuTDF, WDObjet param_sIcone){
        // Same as the full constructor, but the photo flag is fixed to false.
        this(param_nID, param_sNom, param_sDescription, param_sPays, param_rLatitude, param_rLongitude, param_bGrandeVille, param_bVilleDuTDF, param_sIcone, new WDBooleen(false));
    }

    public void fWD_calculeDistanceEtCap(WDObjet param_rLatitude, WDObjet param_rLongitude){
        initExecMethodeClasse("CalculeDistanceEtCap");
        try{
            WDGeoPosition wd_Position = null;
            WDGeoPosition wd_Destination = null;
            wd_Position = new WDGeoPosition();
            wd_Destination = new WDGeoPosition();
            wd_Position.setLatitude(param_rLatitude.getDouble());
            wd_Position.setLongitude(param_rLongitude.getDouble());
            wd_Destination.setLatitude(mWD_m_rLatitude.getDouble());
            wd_Destination.setLongitude(mWD_m_rLongitude.getDouble());
            // The current position is the first argument and this destination the second, so the
            // bearing stored next runs from the user toward the destination.
            mWD_m_rDistance.setValeur(WDAPIGeo.geoDistance(wd_Position, wd_Destination));
            mWD_m_nCap.setValeur(WDAPIGeo.geoAzimut(wd_Position, wd_Destination));
        } finally{
            finExecMethodeClasse();
        }
    }
}
