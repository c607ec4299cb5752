/*
 * Builds the screen for adding a destination: a search box and search button, instruction labels
 * and a manual-entry button on plane 1, and name, country, latitude, longitude and description
 * fields with Add and Cancel buttons on plane 2. creerChamps instantiates every inner control,
 * then initialiserObjet configures the window and each control and registers it by name, so that
 * order must hold. init opens on plane 1. A successful address search or the manual-entry button
 * switches to plane 2. Add writes the fields into the "destination" record, inserts it, appends a
 * GWDCDestination to the shared destinations array, re-sorts it and closes the window.
 */
package com.zalrelix.wm_radar.wdgen;

import fr.pcsoft.wdjava.api.WDCOM.WDAPIHttp;
import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDVM.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDVM.WDAPITableau;
import fr.pcsoft.wdjava.api.WDVM.WDAPIVM;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDChaineMultilangue;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDBouton;
import fr.pcsoft.wdjava.framework.ihm.WDChampSaisieMultiLigne;
import fr.pcsoft.wdjava.framework.ihm.WDChampSaisieSimple;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDImage;
import fr.pcsoft.wdjava.framework.ihm.WDLibelle;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

/**
 * Description de la classe "FEN_Nouveau".<br/>
 * Les instances de cette classe représentent des fenêtres WinDev Mobile.<br/>
 * Chaque attribut correspond à un champ de la fenêtre.<br/>
 */
public class GWDFFEN_Nouveau extends WDFenetre
{
    /**
     * Each field holds one control of this window, one inner class per control; all are null until
     * creerChamps runs, and initialiserObjet dereferences every one of them.
     */
    public GWDIMG_bgNew mWD_IMG_bgNew;
    public GWDSAI_Recherche mWD_SAI_Recherche;
    public GWDBTN_Recherche mWD_BTN_Recherche;
    public GWDSAI_Longitude mWD_SAI_Longitude;
    public GWDSAI_Latitude mWD_SAI_Latitude;
    public GWDSAI_Nom mWD_SAI_Nom;
    public GWDSAI_Description mWD_SAI_Description;
    public GWDSAI_Pays mWD_SAI_Pays;
    public GWDBTN_Ajouter mWD_BTN_Ajouter;
    public GWDBTN_Annuler mWD_BTN_Annuler;
    public GWDLIB_SansNom1 mWD_LIB_SansNom1;
    public GWDBTN_SansNom1 mWD_BTN_SansNom1;
    public GWDLIB_SansNom2 mWD_LIB_SansNom2;

    /**
     * Only creates the control objects; no property is set here, because configuration happens in
     * initialiserObjet, which must therefore run after this method or it would hit null fields.
     */
    @Override
    protected void creerChamps()
    {
        mWD_IMG_bgNew = new GWDIMG_bgNew();
        mWD_SAI_Recherche = new GWDSAI_Recherche();
        mWD_BTN_Recherche = new GWDBTN_Recherche();
        mWD_SAI_Longitude = new GWDSAI_Longitude();
        mWD_SAI_Latitude = new GWDSAI_Latitude();
        mWD_SAI_Nom = new GWDSAI_Nom();
        mWD_SAI_Description = new GWDSAI_Description();
        mWD_SAI_Pays = new GWDSAI_Pays();
        mWD_BTN_Ajouter = new GWDBTN_Ajouter();
        mWD_BTN_Annuler = new GWDBTN_Annuler();
        mWD_LIB_SansNom1 = new GWDLIB_SansNom1();
        mWD_BTN_SansNom1 = new GWDBTN_SansNom1();
        mWD_LIB_SansNom2 = new GWDLIB_SansNom2();
    }

    /**
     * Starts on plane 1, so the search box, search button and the two labels and manual-entry
     * button that also use setPlan(1) are shown, while the plane 2 form fields stay hidden until a
     * search succeeds or the manual button is pressed.
     */
    @Override
    public void init()
    {
        WDContexte.getMaFenetre().setPlan(1);
    }

    /**
     * Sets the window's own properties first, then for every control calls its initialiserObjet
     * before ajouter registers it, under the same string each control passes to its own setNom.
     */
    @Override
    public void initialiserObjet()
    {
        setQuid(3263229870033312102l);
        setChecksum("894921366");
        setNom("FEN_Nouveau");
        setType(1);
        setMenuContextuelSysteme();
        setNote(WDChaineMultilangue.getString("", ""));
        setCouleur(0);
        setCouleurFond(1644825);
        setPositionInitiale(0, 0);
        // The 320 by 430 size is the frame for all control coordinates below; for example
        // BTN_Annuler at x 166 with width 135 ends at 301, inside the 320 width.
        setTailleInitiale(320, 430);
        setTitre(WDChaineMultilangue.getString("Ajouter une destination", "Ajouter une destination"));
        setTailleMin(-1, -1);
        setTailleMax(20000, 20000);
        setVisibleInitial(true);
        setPersistant(true);
        setGFI(true);
        setImageFond(WDChaineMultilangue.getString("", ""), 4, 0, 1);
        // The window's activerEcoute override below is empty, so this call attaches nothing at
        // window level; the click handling lives in the buttons.
        activerEcoute();

        mWD_IMG_bgNew.initialiserObjet();
        ajouter("IMG_bgNew", mWD_IMG_bgNew);
        mWD_SAI_Recherche.initialiserObjet();
        ajouter("SAI_Recherche", mWD_SAI_Recherche);
        mWD_BTN_Recherche.initialiserObjet();
        ajouter("BTN_Recherche", mWD_BTN_Recherche);
        mWD_SAI_Longitude.initialiserObjet();
        ajouter("SAI_Longitude", mWD_SAI_Longitude);
        mWD_SAI_Latitude.initialiserObjet();
        ajouter("SAI_Latitude", mWD_SAI_Latitude);
        mWD_SAI_Nom.initialiserObjet();
        ajouter("SAI_Nom", mWD_SAI_Nom);
        mWD_SAI_Description.initialiserObjet();
        ajouter("SAI_Description", mWD_SAI_Description);
        mWD_SAI_Pays.initialiserObjet();
        ajouter("SAI_Pays", mWD_SAI_Pays);
        mWD_BTN_Ajouter.initialiserObjet();
        ajouter("BTN_Ajouter", mWD_BTN_Ajouter);
        mWD_BTN_Annuler.initialiserObjet();
        ajouter("BTN_Annuler", mWD_BTN_Annuler);
        mWD_LIB_SansNom1.initialiserObjet();
        ajouter("LIB_SansNom1", mWD_LIB_SansNom1);
        mWD_BTN_SansNom1.initialiserObjet();
        ajouter("BTN_SansNom1", mWD_BTN_SansNom1);
        mWD_LIB_SansNom2.initialiserObjet();
        ajouter("LIB_SansNom2", mWD_LIB_SansNom2);
    }

    /**
     * Empty on purpose for the window: only the three buttons with click code override
     * activerEcoute with a body.
     */
    @Override
    public void activerEcoute()
    {
    }

    /**
     * This and the three flag methods after it return a constant true, so these window traits
     * cannot vary at run time without editing the overrides.
     */
    @Override
    public boolean isMaximisee()
    {
        return true;
    }

    @Override
    public boolean isAvecBarreDeTitre()
    {
        return true;
    }

    @Override
    public boolean isAvecBarreSysteme()
    {
        return true;
    }

    @Override
    public boolean isAvecAscenseurAuto()
    {
        return true;
    }

    /**
     * Description de la classe "IMG_bgNew".<br/>
     * Les instances de cette classe représentent des images WinDev Mobile.<br/>
     * <img src="{edt bg_new.jpg}">
     */
    class GWDIMG_bgNew extends WDImage
    {
        /**
         * Background image control; its size of 322 by 432 at position -1, -1 reaches one pixel
         * past every edge of the 320 by 430 window (-1 + 322 = 321), so no border of the window
         * shows around it.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            // Binds the control to the enclosing window instance through the outer this; every
            // control in this class does the same right after super.initialiserObjet.
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setQuid(3263552250190726111l);
            setChecksum("802556314");
            setNom("IMG_bgNew");
            setType(30001);
            setLibelle(WDChaineMultilangue.getString("", ""));
            setMenuContextuelSysteme();
            setNote(WDChaineMultilangue.getString("", ""));
            setCouleurFond(-1);
            setEtatInitial(0);
            setPositionInitiale(-1, -1);
            setTailleInitiale(322, 432);
            setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\bg_new.jpg", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\bg_new.jpg"));
            // This image alone uses plane 0, while every other control is tied to plane 1 or plane
            // 2.
            setPlan(0);
            setAncrage(10);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            setAltitude(1);
            setTauxAncrage(1000, 1000, 1000, 1000);
            setTransparence(1);
            setPositionImage(3);
            setZoneClicage(true);
            setSymetrie(0);
            setPresenceLibelle(false);
            setStyleLibelle(16777215, creerPolice("Droid Sans", -9, 0), 0);
            activerEcoute();
        }

        /**
         * No listeners for the background image, since it has no event code.
         */
        @Override
        public void activerEcoute()
        {
        }
    }

    /**
     * Cette classe spécialisée retourne la fenêtre associée à cette tâche.<br/>
     */
    public static class WDActiviteFenetre extends WDActivite
    {
        /**
         * Returns the window object stored in the project object's mWD_FEN_Nouveau field, so the
         * activity shows that existing instance instead of creating one of its own.
         */
        @Override
        protected WDFenetre getFenetre()
        {
            return GWDPAndroid_Radar.ms_Project.mWD_FEN_Nouveau;
        }
    }

    /**
     * Description de la classe "SAI_Recherche".<br/>
     * Les instances de cette classe représentent des champs de saisie WinDev Mobile.<br/>
     */
    class GWDSAI_Recherche extends WDChampSaisieMultiLigne
    {
        /**
         * Search text box with no label; BTN_Recherche passes this control itself to
         * fWD_rechercherAdresse, and after a successful search its text is also copied into
         * SAI_Nom.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setRectCompPrincipal(0, 2, 287, 90);
            setQuid(3263282053766578168l);
            setChecksum("770941943");
            setNom("SAI_Recherche");
            setType(20001);
            setLibelle(WDChaineMultilangue.getString("", ""));
            setMenuContextuelSysteme();
            setNote(WDChaineMultilangue.getString("", ""));
            setTypeSaisie(0);
            setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
            setTaille(0);
            setNavigable(true);
            setEtatInitial(0);
            // Placed at y 95, just under LIB_SansNom1, which starts at y 23 and is 69 high and so
            // ends at 92.
            setPositionInitiale(17, 95);
            setTailleInitiale(287, 94);
            setValeurInitiale(WDChaineMultilangue.getString("", ""));
            setPlan(1);
            setCadrageHorizontal(0);
            setMotDePasse(false);
            setAncrage(10);
            setTailleMin(0, 0);
            setTailleMax(134217727, 134217727);
            setVisibleInitial(true);
            // Tab order on this screen runs 1 and 2 for the search box and button, 3 to 7 for Nom,
            // Pays, Latitude, Longitude and Description, 8 and 9 for Add and Cancel, and 10 for
            // the manual-entry button.
            setNumTab(1);
            setAltitude(2);
            setTauxAncrage(1000, 1000, 1000, 1000);
            setEllipse(0);
            setIndication("");
            setModeAscenseur(2, 1);
            setEffacementAutomatique(false);
            setFinSaisieAutomatique(false);
            setLettreAppel(0xFFFF);
            setSelectionEnAffichage(true);
            setPersistant(false);
            setPresenceLibelle(false);
            setStyleLibelle(16777215, creerPolice("Droid Sans", -9, 0), 4);
            setCadreInterne9Images("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_Edt.png", new int[]{1,4,1,4,2,4,1,4,1}, new int[]{6,6,8,12}, 5, 5);
            setStyleSaisie(0, -1, creerPolice("Trebuchet MS", -11, 0));
            activerEcoute();
        }

        @Override
        public void activerEcoute()
        {
        }
    }

    /**
     * Description de la classe "BTN_Recherche".<br/>
     * Les instances de cette classe représentent des boutons WinDev Mobile.<br/>
     */
    class GWDBTN_Recherche extends WDBouton
    {
        /**
         * Search button on plane 1; at x 76 with width 169 its centre is at 160.5, the middle of
         * the 320 wide window, the same x and width as BTN_SansNom1.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setQuid(3263282053766709256l);
            setChecksum("771066085");
            setNom("BTN_Recherche");
            setType(4);
            setLibelle(WDChaineMultilangue.getString("Rechercher", "Search"));
            setMenuContextuelSysteme();
            setNote(WDChaineMultilangue.getString("", ""));
            setNavigable(true);
            setEtatInitial(0);
            setPositionInitiale(76, 196);
            setTailleInitiale(169, 48);
            setPlan(1);
            setAncrage(5);
            setImageEtat(1);
            setImageFondEtat(5);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            setNumTab(2);
            setAltitude(3);
            setTauxAncrage(1000, 1000, 500, 1000);
            setLettreAppel(0xFFFF);
            setTypeBouton(0);
            setTypeActionPredefinie(0);
            setPresenceLibelle(true);
            setImage(WDChaineMultilangue.getString("", ""), 0, 2);
            setLibelleVAlign(1);
            setLibelleHAlign(1);
            setStyleLibelleRepos(0, creerPolice("Droid Sans", -9, 0));
            setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9, 0));
            setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9, 0));
            setStyleCadreRepos(2, 13553358, 1644825, 0, 4, 4);
            setStyleCadreSurvol(2, 13553358, 1644825, 0, 4, 4);
            setStyleCadreEnfonce(2, 13553358, 1644825, 0, 4, 4);
            setImageFond9Images(new int[]{1,4,1,2,2,2,1,4,1}, 10, 10, 6, 9);
            setImageFond(WDChaineMultilangue.getString("##SYSTEM##?E5_3NP", "##SYSTEM##?E5_3NP"), 1, 0, 1, 1);
            activerEcoute();
        }

        /**
         * Runs the base click behaviour first, then searches with the search control object, whose
         * value fWD_rechercherAdresse reads at call time.
         */
        @Override
        public void clicSurBoutonGauche()
        {
            super.clicSurBoutonGauche();
        	fWD_rechercherAdresse(mWD_SAI_Recherche);
        }

        /**
         * Registers the click listener so that clicSurBoutonGauche above is reached; controls
         * without click code leave their activerEcoute empty.
         */
        @Override
        public void activerEcoute()
        {
            activerEcouteurClic();
        }
    }

    /**
     * Description de la classe "SAI_Longitude".<br/>
     * Les instances de cette classe représentent des champs de saisie WinDev Mobile.<br/>
     */
    class GWDSAI_Longitude extends WDChampSaisieSimple
    {
        /**
         * Longitude field on plane 2; the label takes x 0 to 101 and the input x 101 to 281 (101 +
         * 180 = 281), which fills the 281 wide control exactly.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setRectLibelle(0, 2, 101, 48);
            setRectCompPrincipal(101, 2, 180, 48);
            setQuid(3263282238452246459l);
            setChecksum("773008691");
            setNom("SAI_Longitude");
            setType(20001);
            setLibelle(WDChaineMultilangue.getString("Longitude : ", "Longitude : "));
            setMenuContextuelSysteme();
            setNote(WDChaineMultilangue.getString("", ""));
            setTypeSaisie(0);
            setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
            setTaille(0);
            setNavigable(true);
            setEtatInitial(0);
            // At y 197 it sits 11 pixels below Latitude, which starts at 134 and is 52 high and so
            // ends at 186.
            setPositionInitiale(20, 197);
            setTailleInitiale(281, 52);
            setValeurInitiale(WDChaineMultilangue.getString("", ""));
            setPlan(2);
            setCadrageHorizontal(0);
            setMotDePasse(false);
            setAncrage(8);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            // Tab number 6 follows Latitude's 5, so focus moves from latitude to longitude,
            // matching their top-to-bottom order on plane 2.
            setNumTab(6);
            setAltitude(4);
            setTauxAncrage(1000, 1000, 500, 1000);
            setEllipse(0);
            setIndication("");
            setModeAscenseur(2, 2);
            setEffacementAutomatique(true);
            setFinSaisieAutomatique(false);
            setLettreAppel(0xFFFF);
            setSelectionEnAffichage(true);
            setPersistant(false);
            setPresenceLibelle(true);
            setStyleLibelle(16777215, creerPolice("Droid Sans", -9, 0), -2);
            setCadreInterne9Images("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_Edt.png", new int[]{1,4,1,4,2,4,1,4,1}, new int[]{6,6,8,12}, 5, 5);
            setStyleSaisie(0, -1, creerPolice("Trebuchet MS", -11, 0));
            activerEcoute();
        }

        @Override
        public void activerEcoute()
        {
        }
    }

    /**
     * Description de la classe "SAI_Latitude".<br/>
     * Les instances de cette classe représentent des champs de saisie WinDev Mobile.<br/>
     */
    class GWDSAI_Latitude extends WDChampSaisieSimple
    {
        /**
         * Latitude field on plane 2, laid out like Longitude with a 101 pixel label and a 180
         * pixel input; fWD_rechercherAdresse fills it with the rLat value from the search result.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setRectLibelle(0, 2, 101, 48);
            setRectCompPrincipal(101, 2, 180, 48);
            setQuid(3263282307172131699l);
            setChecksum("773417211");
            setNom("SAI_Latitude");
            setType(20001);
            setLibelle(WDChaineMultilangue.getString("Latitude : ", "Latitude : "));
            setMenuContextuelSysteme();
            setNote(WDChaineMultilangue.getString("", ""));
            setTypeSaisie(0);
            setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
            setTaille(0);
            setNavigable(true);
            setEtatInitial(0);
            setPositionInitiale(20, 134);
            setTailleInitiale(281, 52);
            setValeurInitiale(WDChaineMultilangue.getString("", ""));
            setPlan(2);
            setCadrageHorizontal(0);
            setMotDePasse(false);
            setAncrage(8);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            // Tab number 5 puts it after Pays (4) and before Longitude (6).
            setNumTab(5);
            setAltitude(5);
            setTauxAncrage(1000, 1000, 500, 1000);
            setEllipse(0);
            setIndication("");
            setModeAscenseur(2, 2);
            setEffacementAutomatique(true);
            setFinSaisieAutomatique(false);
            setLettreAppel(0xFFFF);
            setSelectionEnAffichage(true);
            setPersistant(false);
            setPresenceLibelle(true);
            setStyleLibelle(16777215, creerPolice("Droid Sans", -9, 0), -2);
            setCadreInterne9Images("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_Edt.png", new int[]{1,4,1,4,2,4,1,4,1}, new int[]{6,6,8,12}, 5, 5);
            setStyleSaisie(0, -1, creerPolice("Trebuchet MS", -11, 0));
            activerEcoute();
        }

        @Override
        public void activerEcoute()
        {
        }
    }

    /**
     * Description de la classe "SAI_Nom".<br/>
     * Les instances de cette classe représentent des champs de saisie WinDev Mobile.<br/>
     */
    class GWDSAI_Nom extends WDChampSaisieSimple
    {
        /**
         * Name field at the top of plane 2 (y 8); a successful search writes the text the user
         * searched for into it, and BTN_Ajouter copies it into the record item "nom".
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setRectLibelle(0, 2, 101, 48);
            setRectCompPrincipal(101, 2, 180, 48);
            setQuid(3263282457497333082l);
            setChecksum("774763269");
            setNom("SAI_Nom");
            setType(20001);
            setLibelle(WDChaineMultilangue.getString("Nom : ", "Name : "));
            setMenuContextuelSysteme();
            setNote(WDChaineMultilangue.getString("", ""));
            setTypeSaisie(0);
            setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
            setTaille(0);
            setNavigable(true);
            setEtatInitial(0);
            setPositionInitiale(20, 8);
            setTailleInitiale(281, 52);
            setValeurInitiale(WDChaineMultilangue.getString("", ""));
            setPlan(2);
            setCadrageHorizontal(0);
            setMotDePasse(false);
            setAncrage(8);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            // Tab number 3 makes it the first plane 2 field to take focus after the two search
            // controls.
            setNumTab(3);
            setAltitude(6);
            setTauxAncrage(1000, 1000, 1000, 1000);
            setEllipse(0);
            setIndication("");
            setModeAscenseur(2, 2);
            setEffacementAutomatique(true);
            setFinSaisieAutomatique(false);
            setLettreAppel(0xFFFF);
            setSelectionEnAffichage(true);
            setPersistant(false);
            setPresenceLibelle(true);
            setStyleLibelle(16777215, creerPolice("Droid Sans", -9, 0), -2);
            setCadreInterne9Images("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_Edt.png", new int[]{1,4,1,4,2,4,1,4,1}, new int[]{6,6,8,12}, 5, 5);
            setStyleSaisie(0, -1, creerPolice("Trebuchet MS", -11, 0));
            activerEcoute();
        }

        @Override
        public void activerEcoute()
        {
        }
    }

    /**
     * Description de la classe "SAI_Description".<br/>
     * Les instances de cette classe représentent des champs de saisie WinDev Mobile.<br/>
     */
    class GWDSAI_Description extends WDChampSaisieMultiLigne
    {
        /**
         * Multi-line description field; unlike the single-line fields its label sits above the
         * input, rows 0 to 23, with the input from 23 to 104 (23 + 81) inside the 106 pixel
         * height.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setRectLibelle(0, 0, 281, 23);
            setRectCompPrincipal(0, 23, 281, 81);
            setQuid(3263282659361170771l);
            setChecksum("775145951");
            setNom("SAI_Description");
            setType(20001);
            setLibelle(WDChaineMultilangue.getString("Description : ", "Description : "));
            setMenuContextuelSysteme();
            setNote(WDChaineMultilangue.getString("", ""));
            setTypeSaisie(0);
            setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
            setTaille(0);
            setNavigable(true);
            setEtatInitial(0);
            // Starting at y 260 and 106 high it ends at 366, leaving 9 pixels above the Add and
            // Cancel buttons at y 375.
            setPositionInitiale(20, 260);
            setTailleInitiale(281, 106);
            setValeurInitiale(WDChaineMultilangue.getString("", ""));
            setPlan(2);
            setCadrageHorizontal(0);
            setMotDePasse(false);
            setAncrage(8);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            setNumTab(7);
            setAltitude(7);
            setTauxAncrage(1000, 1000, 500, 1000);
            setEllipse(0);
            setIndication("");
            setModeAscenseur(2, 2);
            setEffacementAutomatique(true);
            setFinSaisieAutomatique(false);
            setLettreAppel(0xFFFF);
            setSelectionEnAffichage(true);
            setPersistant(false);
            setPresenceLibelle(true);
            setStyleLibelle(16777215, creerPolice("Droid Sans", -9, 0), 0);
            setCadreInterne9Images("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_Edt.png", new int[]{1,4,1,4,2,4,1,4,1}, new int[]{6,6,8,12}, 5, 5);
            setStyleSaisie(0, -1, creerPolice("Trebuchet MS", -11, 0));
            activerEcoute();
        }

        @Override
        public void activerEcoute()
        {
        }
    }

    /**
     * Description de la classe "SAI_Pays".<br/>
     * Les instances de cette classe représentent des champs de saisie WinDev Mobile.<br/>
     */
    class GWDSAI_Pays extends WDChampSaisieSimple
    {
        /**
         * Country field at y 71, between Nom (ends at 60) and Latitude (starts at 134); a search
         * does not fill it, so it keeps whatever the user typed.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setRectLibelle(0, 2, 101, 48);
            setRectCompPrincipal(101, 2, 180, 48);
            setQuid(3263282698016278216l);
            setChecksum("775539883");
            setNom("SAI_Pays");
            setType(20001);
            setLibelle(WDChaineMultilangue.getString("Pays : ", "Country : "));
            setMenuContextuelSysteme();
            setNote(WDChaineMultilangue.getString("", ""));
            setTypeSaisie(0);
            setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
            setTaille(0);
            setNavigable(true);
            setEtatInitial(0);
            setPositionInitiale(20, 71);
            setTailleInitiale(281, 52);
            setValeurInitiale(WDChaineMultilangue.getString("", ""));
            setPlan(2);
            setCadrageHorizontal(0);
            setMotDePasse(false);
            setAncrage(8);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            // Tab number 4 places it after Nom and before Latitude, following its vertical
            // position.
            setNumTab(4);
            setAltitude(8);
            setTauxAncrage(1000, 1000, 1000, 1000);
            setEllipse(0);
            setIndication("");
            setModeAscenseur(2, 2);
            setEffacementAutomatique(true);
            setFinSaisieAutomatique(false);
            setLettreAppel(0xFFFF);
            setSelectionEnAffichage(true);
            setPersistant(false);
            setPresenceLibelle(true);
            setStyleLibelle(16777215, creerPolice("Droid Sans", -9, 0), -2);
            setCadreInterne9Images("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_Edt.png", new int[]{1,4,1,4,2,4,1,4,1}, new int[]{6,6,8,12}, 5, 5);
            setStyleSaisie(0, -1, creerPolice("Trebuchet MS", -11, 0));
            activerEcoute();
        }

        @Override
        public void activerEcoute()
        {
        }
    }

    /**
     * Description de la classe "BTN_Ajouter".<br/>
     * Les instances de cette classe représentent des boutons WinDev Mobile.<br/>
     */
    class GWDBTN_Ajouter extends WDBouton
    {
        /**
         * Add button at the bottom left of plane 2; at x 20 with width 135 it ends at 155, leaving
         * an 11 pixel gap before BTN_Annuler at 166.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setQuid(3263283247778053103l);
            setChecksum("781501922");
            setNom("BTN_Ajouter");
            setType(4);
            setLibelle(WDChaineMultilangue.getString("Ajouter", "Add"));
            setMenuContextuelSysteme();
            setNote(WDChaineMultilangue.getString("", ""));
            setNavigable(true);
            setEtatInitial(0);
            setPositionInitiale(20, 375);
            setTailleInitiale(135, 48);
            setPlan(2);
            setAncrage(8);
            setImageEtat(1);
            setImageFondEtat(5);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            setNumTab(8);
            setAltitude(9);
            setTauxAncrage(500, 1000, 1000, 1000);
            setLettreAppel(0xFFFF);
            setTypeBouton(0);
            setTypeActionPredefinie(0);
            setPresenceLibelle(true);
            setImage(WDChaineMultilangue.getString("", ""), 0, 2);
            setLibelleVAlign(1);
            setLibelleHAlign(1);
            setStyleLibelleRepos(0, creerPolice("Droid Sans", -9, 0));
            setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9, 0));
            setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9, 0));
            setStyleCadreRepos(2, 13553358, 1644825, 0, 4, 4);
            setStyleCadreSurvol(2, 13553358, 1644825, 0, 4, 4);
            setStyleCadreEnfonce(2, 13553358, 1644825, 0, 4, 4);
            setImageFond9Images(new int[]{1,4,1,2,2,2,1,4,1}, 10, 10, 6, 9);
            setImageFond(WDChaineMultilangue.getString("##SYSTEM##?E5_3NP", "##SYSTEM##?E5_3NP"), 1, 0, 1, 1);
            activerEcoute();
        }

        /**
         * Saves the form as a new record, then mirrors it in memory; the in-memory steps run only
         * when the insert succeeds, so a failed insert leaves the shared array, the ID counter and
         * the window unchanged.
         */
        @Override
        public void clicSurBoutonGauche()
        {
            super.clicSurBoutonGauche();
        	// Each of these five lines copies one form control into the item of the same name in
        	// the "destination" file's current record, finding the file and the item by name
        	// without regard to case or accents.
        	WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("nom").setValeur(mWD_SAI_Nom);
        	WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("description").setValeur(mWD_SAI_Description);
        	WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("pays").setValeur(mWD_SAI_Pays);
        	WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("latitude").setValeur(mWD_SAI_Latitude);
        	WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("longitude").setValeur(mWD_SAI_Longitude);
        	
        	GWDCPpOutils.Log("ajout d'une destination en local");
        	// hAjoute inserts the current record and returns a boolean object; only the true
        	// branch touches the global list.
        	if (WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("destination")).getBoolean()) {
        		// Builds the in-memory destination from the record items rather than from the
        		// controls, using the current global ID; estunegrandeville and estunevilledutdf
        		// are not assigned by this form and are passed as they stand in the record.
        		GWDCDestination destAjoutee = new GWDCDestination(GWDPAndroid_Radar.vWD_gnIDEnCours,
						WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("nom"),
						WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("description"),
						WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("pays"),
						WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("latitude"),
						WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("longitude"),
						WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("estunegrandeville"),
						WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("estunevilledutdf"));
				// Clones the main window's IMG_DESTINATION control under the name held in the new
				// destination's m_sNomImage, at x and y -50, left of and above the window origin,
				// so the new entry gets its own image control there.
				WDAPIDivers.champClone(GWDPAndroid_Radar.ms_Project.getFEN_Principale().mWD_IMG_DESTINATION, destAjoutee.mWD_m_sNomImage.getString(), -50, -50);
				destAjoutee.mWD_m_bPerso.setValeur(true);
				// Computes distance and heading from the global current latitude and longitude
				// before the entry joins the array and the array is re-sorted.
				destAjoutee.fWD_calculeDistanceEtCap(GWDPAndroid_Radar.vWD_grLatitudeCourante, GWDPAndroid_Radar.vWD_grLongitudeCourante);
				
				// Appends, then re-sorts the shared array, then increments the ID; the increment
				// must come after the constructor read vWD_gnIDEnCours, so this entry keeps the
				// old value and the next one gets the new one.
				WDAPITableau.tableauAjoute(GWDPAndroid_Radar.vWD_gtabDestinations, destAjoutee);
				GWDCPpGlobales.fWD_trieDestinations();
				GWDPAndroid_Radar.vWD_gnIDEnCours.opInc();
				
				// Confirms with a toast, then closes this window, which ends the add flow.
				WDAPIDivers.toastAffiche(WDChaineMultilangue.getString("Destination ajoutée", "Destination added"));
				WDAPIFenetre.ferme();
			}
			else {
				// Failure path: shows an error, logs the runtime error details, and leaves the
				// window open with its fields filled so the user can try again.
				WDAPIDivers.erreur(WDChaineMultilangue.getString("Problème lors de l'ajout dans la base.", "Failed to add destination."));
				GWDCPpOutils.Log(WDAPIVM.erreurInfo().getString());
        	}
        }

        /**
         * Click listener for the Add button.
         */
        @Override
        public void activerEcoute()
        {
            activerEcouteurClic();
        }
    }

    /**
     * Description de la classe "BTN_Annuler".<br/>
     * Les instances de cette classe représentent des boutons WinDev Mobile.<br/>
     */
    class GWDBTN_Annuler extends WDBouton
    {
        /**
         * Cancel button at the bottom right of plane 2, 135 wide from x 166 to 301, beside
         * BTN_Ajouter.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setQuid(3263283299318066320l);
            setChecksum("781907599");
            setNom("BTN_Annuler");
            setType(4);
            setLibelle(WDChaineMultilangue.getString("Annuler", "Cancel"));
            setMenuContextuelSysteme();
            setNote(WDChaineMultilangue.getString("", ""));
            setNavigable(true);
            setEtatInitial(0);
            setPositionInitiale(166, 375);
            setTailleInitiale(135, 48);
            setPlan(2);
            setAncrage(12);
            setImageEtat(1);
            setImageFondEtat(5);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            setNumTab(9);
            setAltitude(10);
            setTauxAncrage(500, 1000, 500, 1000);
            setLettreAppel(0xFFFF);
            setTypeBouton(0);
            setTypeActionPredefinie(0);
            setPresenceLibelle(true);
            setImage(WDChaineMultilangue.getString("", ""), 0, 2);
            setLibelleVAlign(1);
            setLibelleHAlign(1);
            setStyleLibelleRepos(0, creerPolice("Droid Sans", -9, 0));
            setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9, 0));
            setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9, 0));
            setStyleCadreRepos(2, 13553358, 1644825, 0, 4, 4);
            setStyleCadreSurvol(2, 13553358, 1644825, 0, 4, 4);
            setStyleCadreEnfonce(2, 13553358, 1644825, 0, 4, 4);
            setImageFond9Images(new int[]{1,4,1,2,2,2,1,4,1}, 10, 10, 6, 9);
            setImageFond(WDChaineMultilangue.getString("##SYSTEM##?E5_3NP", "##SYSTEM##?E5_3NP"), 1, 0, 1, 1);
            activerEcoute();
        }

        /**
         * Closes the window without writing any record or changing the destinations array.
         */
        @Override
        public void clicSurBoutonGauche()
        {
            super.clicSurBoutonGauche();
            WDAPIFenetre.ferme();
        }

        @Override
        public void activerEcoute()
        {
            activerEcouteurClic();
        }
    }

    /**
     * Description de la classe "LIB_SansNom1".<br/>
     * Les instances de cette classe représentent des libellés WinDev Mobile.<br/>
     */
    class GWDLIB_SansNom1 extends WDLibelle
    {
        /**
         * Two-line instruction label above the search box on plane 1; the text uses \r\n to break
         * the line, and its 69 pixel height fits both lines.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setQuid(3263552649634312373l);
            setChecksum("814181861");
            setNom("LIB_SansNom1");
            setType(3);
            setTypeSaisie(0);
            setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
            setLibelle(WDChaineMultilangue.getString("Entrez l'adresse ou les coordonnées GPS\r\nde la destination recherchée", "Enter address or GPS coordinates\r\nof the desired destination"));
            setNote(WDChaineMultilangue.getString("", ""));
            setEtatInitial(0);
            setPositionInitiale(19, 23);
            setTailleInitiale(287, 69);
            setPlan(1);
            setCadrageHorizontal(1);
            setCadrageVertical(0);
            setAncrage(8);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            setAltitude(11);
            setTauxAncrage(1000, 1000, 1000, 1000);
            setEllipse(0);
            setPresenceLibelle(true);
            setStyleLibelle(16777215, -1, creerPolice("Droid Sans", -9, 0), 3);
            activerEcoute();
        }

        /**
         * Labels have no events, so no listener is attached.
         */
        @Override
        public void activerEcoute()
        {
        }
    }

    /**
     * Description de la classe "BTN_SansNom1".<br/>
     * Les instances de cette classe représentent des boutons WinDev Mobile.<br/>
     */
    class GWDBTN_SansNom1 extends WDBouton
    {
        /**
         * Manual-entry button on plane 1; its 88 pixel height, against 48 for the other buttons,
         * leaves room for the longer caption.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setQuid(3271779264584831811l);
            setChecksum("1048120395");
            setNom("BTN_SansNom1");
            setType(4);
            setLibelle(WDChaineMultilangue.getString("Entrez manuellement les coordonnées", "Manually enter the coordinates"));
            setMenuContextuelSysteme();
            setNote(WDChaineMultilangue.getString("", ""));
            setNavigable(true);
            setEtatInitial(0);
            // At y 327 it sits below LIB_SansNom2, which spans 279 to 300, so the "Or" label
            // separates the two ways of entering a destination.
            setPositionInitiale(76, 327);
            setTailleInitiale(169, 88);
            setPlan(1);
            setAncrage(5);
            setImageEtat(1);
            setImageFondEtat(5);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            setNumTab(10);
            setAltitude(12);
            setTauxAncrage(0, 1000, 500, 1000);
            setLettreAppel(0xFFFF);
            setTypeBouton(0);
            setTypeActionPredefinie(0);
            setPresenceLibelle(true);
            setImage(WDChaineMultilangue.getString("", ""), 0, 2);
            setLibelleVAlign(1);
            setLibelleHAlign(1);
            setStyleLibelleRepos(0, creerPolice("Droid Sans", -9, 0));
            setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9, 0));
            setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9, 0));
            setStyleCadreRepos(2, 13553358, 1644825, 0, 4, 4);
            setStyleCadreSurvol(2, 13553358, 1644825, 0, 4, 4);
            setStyleCadreEnfonce(2, 13553358, 1644825, 0, 4, 4);
            setImageFond9Images(new int[]{1,4,1,2,2,2,1,4,1}, 10, 10, 6, 9);
            setImageFond(WDChaineMultilangue.getString("##SYSTEM##?E5_3NP", "##SYSTEM##?E5_3NP"), 1, 0, 1, 1);
            activerEcoute();
        }

        /**
         * Switches straight to plane 2 without a search, so latitude, longitude and the other
         * fields keep whatever they already hold and must be typed by the user.
         */
        @Override
        public void clicSurBoutonGauche()
        {
            super.clicSurBoutonGauche();
            WDContexte.getMaFenetre().setPlan(2);
        }

        @Override
        public void activerEcoute()
        {
            activerEcouteurClic();
        }
    }

    /**
     * Description de la classe "LIB_SansNom2".<br/>
     * Les instances de cette classe représentent des libellés WinDev Mobile.<br/>
     */
    class GWDLIB_SansNom2 extends WDLibelle
    {
        /**
         * "Or" label between the search button, which ends at 244 (196 + 48), and the manual-entry
         * button starting at 327; its centre at 103 + 116 / 2 = 161 lines it up with those
         * buttons.
         */
        @Override
        public void initialiserObjet()
        {
            super.initialiserObjet();
            setFenetre(GWDFFEN_Nouveau.this.getWDFenetreThis());
            setQuid(3271779509400974055l);
            setChecksum("1051126368");
            setNom("LIB_SansNom2");
            setType(3);
            setTypeSaisie(0);
            setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
            setLibelle(WDChaineMultilangue.getString("Ou", "Or"));
            setNote(WDChaineMultilangue.getString("", ""));
            setEtatInitial(0);
            setPositionInitiale(103, 279);
            setTailleInitiale(116, 21);
            setPlan(1);
            setCadrageHorizontal(1);
            setCadrageVertical(0);
            setAncrage(5);
            setTailleMin(0, 0);
            setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setVisibleInitial(true);
            setAltitude(13);
            setTauxAncrage(0, 1000, 500, 1000);
            setEllipse(0);
            setPresenceLibelle(true);
            setStyleLibelle(16777215, -1, creerPolice("Droid Sans", -9, 0), 3);
            activerEcoute();
        }

        @Override
        public void activerEcoute()
        {
        }
    }

    
    /**
     * Looks up coordinates for the text in the given control through an HTTP request to the global
     * search URL; on success it switches to plane 2 and fills latitude, longitude and name,
     * otherwise it shows an error and stays on plane 1.
     */
    public void fWD_rechercherAdresse(WDObjet adresse)
    {
        // Opens the local procedure context; the finally block below closes it with
        // finExecProcLocale even when an exception leaves the try.
        initExecProcLocale("RechercherAdresse");
        WDObjet parametres = new WDChaine();
        WDObjet resultat = new WDChaine();
        try
        {
            // Receives the deserialised server answer; only its mWD_rLat and mWD_rLon members are
            // read afterwards.
            GWDCSTCoord coord = new GWDCSTCoord();
            // Builds the request data only for a non-empty address; for example "Paris" becomes
            // "search=Paris" by substituting %1. With an empty address parametres stays empty and
            // the request is still sent.
            if (adresse.opDiff(""))
            {
                parametres.setValeur(WDAPIChaine.chaineConstruit(new WDChaine("search=%1"), new String[]{adresse.getString()}));
            }
            // Sets the title for the next dialog shown, which here is one of the erreur messages
            // below.
            WDAPIFenetre.titreSuivant(WDChaineMultilangue.getString("Recherche en cours...", "Searching..."));
            GWDCPpOutils.Log(new WDChaine("recherche de : ").opPlus(adresse).getString());
            
            // Shows the busy indicator for the length of the request; it is turned off after both
            // outcomes below.
            WDAPIDivers.sablier(true);
            // Sends to the URL in vWD_gsURLRecherche, with an empty second argument, an empty
            // header string and parametres as the data; true means the exchange completed, not
            // that the address was found.
            if (WDAPIHttp.HTTPRequete(
            		GWDPAndroid_Radar.vWD_gsURLRecherche.getString(),
            		"", 
            		new WDChaine(""), 
            		parametres).getBoolean())
            {
                // Reads the response body into resultat; its content decides between success and
                // "not found".
                resultat.setValeur(WDAPIHttp.HTTPDonneResultat(2));
                // le serveur renvoie "error" quand l'adresse est introuvable
                if (resultat.opDiff("") && resultat.opEgal("error") == false) {
                	// Fills coord from the server text; the values then feed the toast, the log
                	// and the plane 2 fields.
                	WDAPIVM.deserialise(coord, resultat, 512);
                	WDAPIDivers.toastAffiche(new WDChaine(WDChaineMultilangue.getString("Coordonnées trouvées : ", "Coordinates found :")).opPlus(coord.mWD_rLat).opPlus(" | ").opPlus(coord.mWD_rLon).getString());
                	GWDCPpOutils.Log(new WDChaine("trouvé : ").opPlus(coord.mWD_rLat).opPlus(" | ").opPlus(coord.mWD_rLon).getString());
                    
                    // Switches to the form plane before filling it, then copies the found latitude
                    // and longitude and uses the searched text as the name; Pays and Description
                    // are left untouched.
                    WDContexte.getMaFenetre().setPlan(2);
                    mWD_SAI_Latitude.setValeur(coord.mWD_rLat);
                    mWD_SAI_Longitude.setValeur(coord.mWD_rLon);
                    mWD_SAI_Nom.setValeur(adresse);
                }
                else {
                	// An empty response and the literal "error" both land here, shown to the user
                	// as "no coordinates found".
                	WDAPIDivers.erreur(WDChaineMultilangue.getString("Aucune coordonnée trouvée pour cette adresse.", "Cannot find coordinate for this address."));
                	GWDCPpOutils.Log(WDAPIVM.erreurInfo().getString());
                }
            }
            else {
            	// Reached when the request itself fails, for example with no network; the error
            	// adds a second line asking the user to check the connection.
            	WDAPIDivers.erreur(WDChaineMultilangue.getString("Le serveur est inaccessible.", "Server unavailable"), new String[]{WDChaineMultilangue.getString("Vérifiez votre connexion internet.", "Please check your internet connection.")});
            	GWDCPpOutils.Log(WDAPIVM.erreurInfo().getString());
            }
            // Ends the busy indicator on every path that reaches the end of the try block.
            WDAPIDivers.sablier(false);
        }
        finally
        {
            finExecProcLocale();
        }
    }
}
