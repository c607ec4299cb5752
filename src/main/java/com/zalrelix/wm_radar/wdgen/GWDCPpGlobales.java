/*
 * Shared procedures for the radar. fWD_formateDistance turns a distance into display text.
 * fWD_trieDestinations reads stored preferences and marks each entry of the global destination
 * array visible or hidden. fWD_recuperePhotoMini fetches a small photo over HTTP into the global
 * buffer vWD_gbufPhoto and then raises vWD_gbCharge. MetAuPremierPlan raises a view's parent, and
 * fWD_initialiseDonneesDeTest adds two fixed rows to the destination data file. State is shared
 * through the static fields of GWDPAndroid_Radar.
 */
package com.zalrelix.wm_radar.wdgen;

import android.view.View;

import fr.pcsoft.wdjava.api.WDCOM.WDAPIHttp;
import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDMAT.WDAPIMath;
import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;
import fr.pcsoft.wdjava.framework.pourtout.WDParcoursFactory;
import fr.pcsoft.wdjava.framework.projet.WDCollProcAndroid;

class GWDCPpGlobales extends WDCollProcAndroid{
    public static WDObjet fWD_formateDistance(WDObjet param_rDistance){
        initExecProcGlobale("FormateDistance");
        WDObjet wd_sDistance = new WDChaine();
        WDObjet wd_sUnite = new WDChaine();
        WDObjet wd_rDistanceKm = new WDReel();
        try{
            // The test is strictly greater than 999. 999 gives 999 m, while 1534 becomes 1.534, is
            // rounded to one decimal as 1.5 and gets the unit km.
            if(param_rDistance.opSup(999)){
                wd_rDistanceKm.setValeur(WDAPIMath.arrondi(param_rDistance.opDiv(1000), 1));
                wd_sUnite.setValeur("km");
                wd_sDistance.setValeur(wd_rDistanceKm);
            } else{
                wd_sUnite.setValeur("m");
                wd_sDistance.setValeur(param_rDistance);
            }
            // The number and the unit are always separated by a single space.
            return wd_sDistance.opPlus(" ").opPlus(wd_sUnite);
        } finally{
            finExecProcGlobale();
        }
    }

    public static void fWD_trieDestinations(){
        initExecProcGlobale("TrieDestinations");
        WDObjet wd_bTDF = new WDBooleen();
        WDObjet wd_bGrandesVilles = new WDBooleen();
        WDObjet wd_bPerso = new WDBooleen();
        WDObjet wd_nRayon = new WDEntier();
        IWDParcours iwd_parcours1 = null;
        try{
            // The three filter preferences default to 0, which disables them. A filter then only
            // restricts results once it has been saved as true.
            wd_bTDF.setValeur(WDAPIPersist.chargeParametre("PREF_TDF", new WDEntier(0).getString()));
            wd_bGrandesVilles.setValeur(WDAPIPersist.chargeParametre("PREF_GRANDES_VILLES", new WDEntier(0).getString()));
            wd_bPerso.setValeur(WDAPIPersist.chargeParametre("PREF_PERSO", new WDEntier(0).getString()));
            // When no radius has been saved, the fallback is element 20 of gtabDistancesMax,
            // converted to text because stored parameters are read as strings.
            wd_nRayon.setValeur(WDAPIPersist.chargeParametre("PREF_RAYON", GWDPAndroid_Radar.vWD_gtabDistancesMax.get(20).getString()));
            GWDCPpOutils.Log(new WDChaine("Trie des destinations : bTDF=").opPlus(wd_bTDF).opPlus("  |  bGrandesVilles=").opPlus(wd_bGrandesVilles).opPlus("  |  bPerso=").opPlus(wd_bPerso).opPlus("  |  nRayon=").opPlus(wd_nRayon).getString());
            try{
                WDObjet wd_parcoursVariable1 = GWDPAndroid_Radar.vWD_gtabDestinations.creerInstanceElement();
                iwd_parcours1 = WDParcoursFactory.pourToutTableau(GWDPAndroid_Radar.vWD_gtabDestinations, wd_parcoursVariable1, null, null, null, 2);
                while(iwd_parcours1.testParcours()){
                    // A destination is visible when its distance is strictly below the radius and,
                    // for each enabled filter, its matching flag is true. Filters combine with
                    // AND. With bTDF true, the others false and a radius of 5000, an entry at 3000
                    // with m_bVilleDuTDF set is shown, while the same entry at 6000 or without the
                    // flag is hidden.
                    if(((GWDCDestination)iwd_parcours1.getVariableParcours().getValeur()).mWD_m_rDistance.opInf(wd_nRayon) && (wd_bTDF.opEgal(false) || ((GWDCDestination)iwd_parcours1.getVariableParcours().getValeur()).mWD_m_bVilleDuTDF.getBoolean()) && (wd_bGrandesVilles.opEgal(false) || ((GWDCDestination)iwd_parcours1.getVariableParcours().getValeur()).mWD_m_bGrandeVille.getBoolean()) && (wd_bPerso.opEgal(false) || ((GWDCDestination)iwd_parcours1.getVariableParcours().getValeur()).mWD_m_bPerso.getBoolean())){
                        ((GWDCDestination)iwd_parcours1.getVariableParcours().getValeur()).mWD_m_bVisible.setValeur(true);
                    } else{
                        ((GWDCDestination)iwd_parcours1.getVariableParcours().getValeur()).mWD_m_bVisible.setValeur(false);
                    }
                }
            } finally{
                // The iterator is closed in finally so the traversal ends even if a cast or
                // comparison throws inside the loop.
                if(iwd_parcours1!=null){
                    iwd_parcours1.finParcours();
                }
            }
        } finally{
            finExecProcGlobale();
        }
    }

    /**
     * Brings the parent of the named view to the front, not the view itself.
     */
    public static void MetAuPremierPlan(String wp_nomDeLaVue) {
        ((View)getView(wp_nomDeLaVue).getParent()).bringToFront();
    }

    public static void fWD_recuperePhotoMini(WDObjet param_nID){
        initExecProcGlobale("RécupèrePhotoMini");
        WDObjet wd_sBUFFER = new WDBuffer();
        try{
            GWDCPpOutils.Log("Photo -> chargement");
            // The ID is appended as a query parameter. For example, ID 7 requests
            // vWD_gsURLPhotoMini followed by ?id=7.
            if(WDAPIHttp.HTTPRequete(GWDPAndroid_Radar.vWD_gsURLPhotoMini.opPlus("?id=").opPlus(param_nID).getString()).getBoolean()){
                wd_sBUFFER.setValeur(WDAPIHttp.HTTPDonneResultat(2));
                // An empty response counts as a missing photo and stores the same erreur marker as
                // an unreachable server, so readers only need to test for that one value.
                if(wd_sBUFFER.opEgal("")){
                    GWDPAndroid_Radar.vWD_gbufPhoto.setValeur("erreur");
                    GWDCPpOutils.Log(new WDChaine("erreur : pas de photo pour cet l'id : ").opPlus(param_nID).getString());
                } else{
                    GWDPAndroid_Radar.vWD_gbufPhoto.setValeur(wd_sBUFFER);
                }
                GWDCPpOutils.Log("Photo -> chargée");
            } else{
                GWDPAndroid_Radar.vWD_gbufPhoto.setValeur("erreur");
                GWDCPpOutils.Log("Serveur inaccessible.");
            }
            // Set after both outcomes, so it signals that the attempt finished. vWD_gbufPhoto then
            // holds either the photo bytes or erreur.
            GWDPAndroid_Radar.vWD_gbCharge.setValeur(true);
        } finally{
            finExecProcGlobale();
        }
    }

    public static void fWD_initialiseDonneesDeTest(){
        initExecProcGlobale("InitialiseDonnéesDeTest");
        try{
            // Insérer Paris
            WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("nom").setValeur("Paris");
            WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("pays").setValeur("France");
            WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("latitude").setValeur(48.8566667);
            WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("longitude").setValeur(2.3509871);
            WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("estunegrandeville").setValeur(true);
            // The field values set above form the current record, and hAjoute adds that record.
            // The Montpellier block below refills the fields before its own hAjoute.
            WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("destination"));
            // Insérer Montpellier
            WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("nom").setValeur("Montpellier");
            WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("pays").setValeur("France");
            WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("latitude").setValeur(43.608176);
            WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("longitude").setValeur(3.8794455);
            WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("destination"));
        } finally{
            finExecProcGlobale();
        }
    }

}
