/*
 * Fills a small pop-up bubble with one destination's name, distance, country and photo, and lets a
 * tap on the photo open a photo window for that destination. fWD_initialise writes the labels,
 * picks one of two bubble backgrounds by side, and then either shows a photo string it was given
 * or starts a background thread for the destination ID and blocks in fWD_attendFinChargement. That
 * wait polls two globals held on GWDPAndroid_Radar: a done flag and a string buffer. This class
 * clears both before each load, and nothing in this file sets them. A fetched photo is copied into
 * each matching entry of the shared destination array before it is displayed, and creerChamps must
 * build the seven controls before initialiserObjet configures and registers them.
 */
package com.zalrelix.wm_radar.wdgen;

import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDSTD.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDVM.WDAPIThread;
import fr.pcsoft.wdjava.api.WDVM.WDAPIVM;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDChaineMultilangue;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.WDFenetreInterne;
import fr.pcsoft.wdjava.framework.ihm.WDImage;
import fr.pcsoft.wdjava.framework.ihm.WDLibelle;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;
import fr.pcsoft.wdjava.framework.pourtout.WDParcoursFactory;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

public class GWDFIFI_PopUp extends WDFenetreInterne {
   public GWDIMG_Photo mWD_IMG_Photo;
   public GWDIMG_BG_normal mWD_IMG_BG_normal;
   public GWDIMG_BG_inversee mWD_IMG_BG_inversee;
   public GWDLIB_Pays mWD_LIB_Pays;
   public GWDLIB_Distance mWD_LIB_Distance;
   public GWDLIB_Nom mWD_LIB_Nom;
   public GWDIMG_BG mWD_IMG_BG;
   /**
    * Two ratios registered as window globals by name; declarerGlobale gives them fixed values and
    * nothing in this file reads them afterwards.
    */
   public WDObjet vWD_grRatioMargeX = null;
   public WDObjet vWD_grRatioMargeY = null;
   /**
    * ID of the destination currently shown; it is the thread argument, the key matched against the
    * destination array after loading, and the parameter passed when the photo is tapped.
    */
   public WDObjet vWD_gnID = null;
   /**
    * Busy flag for fWD_initialise: set just before a photo load and cleared on both the normal
    * exit and a WDException.
    */
   public WDObjet vWD_gbEnInit = null;
   /**
    * Side flag copied from the caller's bADroite argument; true selects the inverted bubble
    * background.
    */
   public WDObjet vWD_gbADroite = null;

   @Override
   public void declarerGlobale(WDObjet[] recuperationParametres) {
      this.vWD_grRatioMargeX = new WDReel();
      this.vWD_grRatioMargeX.setValeur(new WDReel("0.1684210526316"));
      this.ajouterVariableGlobale("grRatioMargeX", this.vWD_grRatioMargeX);
      this.vWD_grRatioMargeY = new WDReel();
      this.vWD_grRatioMargeY.setValeur(new WDReel("0.02105263157895"));
      this.ajouterVariableGlobale("grRatioMargeY", this.vWD_grRatioMargeY);
      this.vWD_gnID = new WDEntier();
      this.ajouterVariableGlobale("gnID", this.vWD_gnID);
      this.vWD_gbEnInit = new WDBooleen();
      this.vWD_gbEnInit.setValeur(false);
      this.ajouterVariableGlobale("gbEnInit", this.vWD_gbEnInit);
      GWDPAndroid_Radar.vWD_gbCharge.setValeur(false);
      GWDPAndroid_Radar.vWD_gbufPhoto.setValeur("");
      this.vWD_gbADroite = new WDBooleen();
      this.ajouterVariableGlobale("gbADroite", this.vWD_gbADroite);
   }

   @Override
   public void activerEcoute() {
   }

   /**
    * Shows one destination: the parameters fill the labels, the ID and the background, and
    * bChargerPhoto then decides whether a photo is wanted at all. With bChargerPhoto true and a
    * non-empty sPhoto, that string is shown directly; with an empty sPhoto and a non-zero ID, a
    * thread is started and this call blocks until the thread reports back. The finally block runs
    * finExecProcLocale on every exit, including the early return, so it always pairs with
    * initExecProcLocale.
    */
   public void fWD_initialise(WDObjet vWD_id, WDObjet vWD_nom, WDObjet vWD_distance, WDObjet vWD_pays, WDObjet vWD_bChargerPhoto, WDObjet vWD_sPhoto, WDObjet vWD_bADroite) {
      this.initExecProcLocale("Initialise");
      try {
         // A call arriving while an earlier one still waits for its photo leaves that call's
         // state untouched.
         if (this.vWD_gbEnInit.getBoolean()) {
            return;
         }
         // Cleared before any thread is started, so the wait loop cannot stop on the done flag or
         // buffer of a previous load.
         GWDPAndroid_Radar.vWD_gbCharge.setValeur(false);
         GWDPAndroid_Radar.vWD_gbufPhoto.setValeur("");
         this.vWD_gbADroite.setValeur(vWD_bADroite);
         this.mWD_LIB_Nom.setValeur(vWD_nom);
         this.mWD_LIB_Distance.setValeur(GWDCPpGlobales.fWD_formateDistance(vWD_distance));
         this.mWD_LIB_Pays.setValeur(vWD_pays);
         // Empties the photo first, so a call that loads none (bChargerPhoto false, or ID 0 with
         // an empty sPhoto) does not keep the previous destination's picture.
         this.mWD_IMG_Photo.setValeur("");
         this.vWD_gnID.setValeur(vWD_id);
         // The background is taken from one of two template images placed at negative positions,
         // outside the 205 by 100 window; true picks the inverted one.
         if (this.vWD_gbADroite.getBoolean()) {
            this.mWD_IMG_BG.setValeur(this.mWD_IMG_BG_inversee);
         } else {
            this.mWD_IMG_BG.setValeur(this.mWD_IMG_BG_normal);
         }

         // For example, an id of 42 logs "initialise pop up - id : 42".
         GWDCPpOutils.Log(new WDChaine("initialise pop up - id : ").opPlus(vWD_id).getString());
         if (vWD_bChargerPhoto.getBoolean() && !this.vWD_gbEnInit.getBoolean()) {
            // Marks the window busy for the rest of the call; the guard at the top relies on this.
            this.vWD_gbEnInit.setValeur(true);
            // A caller that already holds the photo string, such as one cached into the
            // destination array by fWD_attendFinChargement, skips the thread entirely.
            if (vWD_sPhoto.opDiff("")) {
               this.mWD_IMG_Photo.setValeur(vWD_sPhoto);
            } else {
               // An ID of zero starts no thread, so there is nothing to wait for.
               if (this.vWD_gnID.opDiff(0)) {
                  GWDCPpOutils.Log("lancement du thread");
                  // The thread name is photo_mini followed by a random number from hasard(10000).
                  // The thread runs GWDCPpGlobales.fWD_recuperePhotoMini with the ID as its only
                  // argument.
                  WDAPIThread.threadExecute((new WDChaine("photo_mini")).opPlus(WDAPIDiversSTD.hasard(10000)).getString(), 0, new WDChaine("GWDCPpGlobales.fWD_recuperePhotoMini"), new WDObjet[]{this.vWD_gnID});
                  // Blocks this call until the done flag is set; the busy flag stays true during
                  // the whole wait.
                  this.fWD_attendFinChargement();
               }
            }
         }

         // Reset on the normal path as well as in the catch below, so a finished or failed load
         // never locks out the next call.
         this.vWD_gbEnInit.setValeur(false);
      } catch (WDException e) {
         this.vWD_gbEnInit.setValeur(false);
      } finally {
         this.finExecProcLocale();
      }

   }

   /**
    * Polls the shared done flag until it is true, then reads the shared buffer once. The string
    * erreur shows a two-language error message, any other non-empty string is stored and
    * displayed, and an empty string hides the photo. There is no timeout, so the call returns only
    * after something sets the flag. Between polls, WDAPIVM.multitache(-10) hands control back to
    * the runtime before the next check.
    */
   public void fWD_attendFinChargement() {
      this.initExecProcLocale("AttendFinChargement");

      try {
         // Wait until the photo loading thread signals completion
         do {
            if (GWDPAndroid_Radar.vWD_gbCharge.getBoolean()) {
               // The error case leaves the photo control empty, as fWD_initialise left it, and
               // does not change its visibility.
               if (GWDPAndroid_Radar.vWD_gbufPhoto.opEgal("erreur")) {
                  WDAPIDivers.erreur(WDChaineMultilangue.getString("Erreur lors du chargement de la photo.", "Failed to load picture."));
               } else if (GWDPAndroid_Radar.vWD_gbufPhoto.opDiff("")) {
                  IWDParcours parcours = null;

                  try {
                     WDObjet element = null;
                     // Walks gtabDestinations with a runtime iterator whose loop variable is an
                     // element instance created from the array itself.
                     parcours = WDParcoursFactory.pourToutTableau(GWDPAndroid_Radar.vWD_gtabDestinations, element = GWDPAndroid_Radar.vWD_gtabDestinations.creerInstanceElement(), null, null, null, 2);

                     while(parcours.testParcours()) {
                        // Each entry whose ID equals gnID gets the photo, so duplicate IDs all
                        // receive it. If no entry matches, the array is unchanged but the photo is
                        // still displayed below.
                        if (((GWDCDestination)parcours.getVariableParcours().getValeur()).mWD_m_nID.opEgal(this.vWD_gnID)) {
                           ((GWDCDestination)parcours.getVariableParcours().getValeur()).mWD_m_sPhoto.setValeur(GWDPAndroid_Radar.vWD_gbufPhoto);
                        }
                     }
                  } finally {
                     // Ends the iteration even if reading an element throws; parcours is still
                     // null if pourToutTableau itself failed.
                     if (parcours != null) {
                        parcours.finParcours();
                     }

                  }

                  // Made visible before the value is set, which undoes a hide left by an earlier
                  // load that found no photo.
                  this.mWD_IMG_Photo.setVisible(true);
                  GWDCPpOutils.Log("affichage de la photo");
                  this.mWD_IMG_Photo.setValeur(GWDPAndroid_Radar.vWD_gbufPhoto);
               } else {
                  GWDCPpOutils.Log("pas de photo");
                  // Hiding the photo also turns off the tap action, because the click handler
                  // checks visibility first.
                  this.mWD_IMG_Photo.setVisible(false);
               }
               // Leaves the loop after one completed result; the done flag is not cleared here but
               // by the next fWD_initialise.
               break;
            }

            WDAPIVM.multitache(-10);
         } while(true);
      } finally {
         this.finExecProcLocale();
      }

   }

   @Override
   protected void creerChamps() {
      this.mWD_IMG_BG = new GWDIMG_BG();
      this.mWD_LIB_Nom = new GWDLIB_Nom();
      this.mWD_LIB_Distance = new GWDLIB_Distance();
      this.mWD_LIB_Pays = new GWDLIB_Pays();
      this.mWD_IMG_BG_inversee = new GWDIMG_BG_inversee();
      this.mWD_IMG_BG_normal = new GWDIMG_BG_normal();
      this.mWD_IMG_Photo = new GWDIMG_Photo();
   }

   @Override
   public void initialiserObjet() {
      // Configures the window itself (name, initial size 205 by 100, no minimum, maximum 20000 by
      // 20000), then initialises each child and registers it under the same name that the child's
      // own initialiserObjet sets.
      super.initialiserObjet();
      this.setQuid(3271427068404491075L);
      this.setChecksum("777107434");
      this.setNom("FI_PopUp");
      this.setType(1);
      this.setMenuContextuelSysteme();
      this.setNote(WDChaineMultilangue.getString("", ""));
      this.setTailleInitiale(205, 100);
      this.setTailleMin(-1, -1);
      this.setTailleMax(20000, 20000);
      this.activerEcoute();
      this.activerEcoute();
      this.mWD_IMG_BG.initialiserObjet();
      this.ajouter("IMG_BG", this.mWD_IMG_BG);
      this.mWD_LIB_Nom.initialiserObjet();
      this.ajouter("LIB_Nom", this.mWD_LIB_Nom);
      this.mWD_LIB_Distance.initialiserObjet();
      this.ajouter("LIB_Distance", this.mWD_LIB_Distance);
      this.mWD_LIB_Pays.initialiserObjet();
      this.ajouter("LIB_Pays", this.mWD_LIB_Pays);
      this.mWD_IMG_BG_inversee.initialiserObjet();
      this.ajouter("IMG_BG_inversee", this.mWD_IMG_BG_inversee);
      this.mWD_IMG_BG_normal.initialiserObjet();
      this.ajouter("IMG_BG_normal", this.mWD_IMG_BG_normal);
      this.mWD_IMG_Photo.initialiserObjet();
      this.ajouter("IMG_Photo", this.mWD_IMG_Photo);
   }

   /**
    * Template holding the inverted bubble picture; fWD_initialise copies it into IMG_BG when
    * bADroite is true. It sits at x -289, left of the window's area.
    */
   class GWDIMG_BG_inversee extends WDImage {
      @Override
      public void initialiserSousObjets() {
         super.initialiserSousObjets();
      }

      @Override
      public void initialiserObjet() {
         super.initialiserObjet();
         this.setFenetreInterne(GWDFIFI_PopUp.this.getWDFenetreInterneThis());
         this.setQuid(3276292162552781471L);
         this.setChecksum("785556284");
         this.setNom("IMG_BG_inversee");
         this.setType(30001);
         this.setLibelle(WDChaineMultilangue.getString("", ""));
         this.setMenuContextuelSysteme();
         this.setNote(WDChaineMultilangue.getString("", ""));
         this.setCouleurFond(-1);
         this.setEtatInitial(0);
         this.setPositionInitiale(-289, 0);
         this.setTailleInitiale(200, 100);
         this.setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\bulle_inversee.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\bulle_inversee.png"));
         this.setPlan(0);
         this.setAncrage(0);
         this.setTailleMin(0, 0);
         this.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         this.setVisibleInitial(true);
         this.setAltitude(5);
         this.setTauxAncrage(1000, 1000, 1000, 1000);
         this.setTransparence(1);
         this.setPositionImage(6);
         this.setZoneClicage(true);
         this.setSymetrie(0);
         this.setPresenceLibelle(false);
         this.setStyleLibelle(16777215, this.creerPolice("Droid Sans", -9.0D, 0), 0);
         this.activerEcoute();
      }

      @Override
      public void activerEcoute() {
      }
   }

   /**
    * Template for the normal bubble, copied into IMG_BG when bADroite is false; it is placed at
    * -288, -102, outside the window's area.
    */
   class GWDIMG_BG_normal extends WDImage {
      @Override
      public void initialiserSousObjets() {
         super.initialiserSousObjets();
      }

      @Override
      public void initialiserObjet() {
         super.initialiserObjet();
         this.setFenetreInterne(GWDFIFI_PopUp.this.getWDFenetreInterneThis());
         this.setQuid(3276292244158227344L);
         this.setChecksum("786623552");
         this.setNom("IMG_BG_normal");
         this.setType(30001);
         this.setLibelle(WDChaineMultilangue.getString("", ""));
         this.setMenuContextuelSysteme();
         this.setNote(WDChaineMultilangue.getString("", ""));
         this.setCouleurFond(-1);
         this.setEtatInitial(0);
         this.setPositionInitiale(-288, -102);
         this.setTailleInitiale(200, 100);
         this.setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\bulle.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\bulle.png"));
         this.setPlan(0);
         this.setAncrage(0);
         this.setTailleMin(0, 0);
         this.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         this.setVisibleInitial(true);
         this.setAltitude(6);
         this.setTauxAncrage(1000, 1000, 1000, 1000);
         this.setTransparence(1);
         this.setPositionImage(6);
         this.setZoneClicage(true);
         this.setSymetrie(0);
         this.setPresenceLibelle(false);
         this.setStyleLibelle(16777215, this.creerPolice("Droid Sans", -9.0D, 0), 0);
         this.activerEcoute();
      }

      @Override
      public void activerEcoute() {
      }
   }

   /**
    * Photo thumbnail, 60 by 60 at 128, 10, with the highest altitude of the seven controls. Its
    * value is set only by fWD_initialise or fWD_attendFinChargement.
    */
   class GWDIMG_Photo extends WDImage {
      @Override
      public void initialiserSousObjets() {
         super.initialiserSousObjets();
      }

      @Override
      public void initialiserObjet() {
         super.initialiserObjet();
         this.setFenetreInterne(GWDFIFI_PopUp.this.getWDFenetreInterneThis());
         this.setQuid(3272849522960357010L);
         this.setChecksum("818373663");
         this.setNom("IMG_Photo");
         this.setType(30001);
         this.setLibelle(WDChaineMultilangue.getString("", ""));
         this.setMenuContextuelSysteme();
         this.setNote(WDChaineMultilangue.getString("", ""));
         this.setCouleurFond(-1);
         this.setEtatInitial(0);
         this.setPositionInitiale(128, 10);
         this.setTailleInitiale(60, 60);
         this.setValeurInitiale(WDChaineMultilangue.getString("", ""));
         this.setPlan(0);
         this.setAncrage(4);
         this.setTailleMin(0, 0);
         this.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         this.setVisibleInitial(true);
         this.setAltitude(7);
         this.setTauxAncrage(1000, 1000, 1000, 1000);
         this.setTransparence(1);
         this.setPositionImage(6);
         this.setZoneClicage(true);
         this.setSymetrie(0);
         this.setPresenceLibelle(false);
         this.setStyleLibelle(16777215, this.creerPolice("Droid Sans", -9.0D, 0), 0);
         this.activerEcoute();
      }

      @Override
      public void activerEcoute() {
         // Of the seven controls, only this one registers a click listener; every other
         // activerEcoute here is empty.
         this.activerEcouteurClic();
      }

      /**
       * Opens FEN_Photo as a child window with the current gnID. The visibility check is made on
       * WDContexte.getMoiMeme(), the control handling this click, so a photo hidden after a load
       * without a picture does nothing when tapped.
       */
      @Override
      public void clicSurBoutonGauche() {
         super.clicSurBoutonGauche();
         if (WDContexte.getMoiMeme().getVisible().getBoolean()) {
            WDAPIFenetre.ouvreFille(GWDPAndroid_Radar.ms_Project.mWD_FEN_Photo, new WDObjet[]{GWDFIFI_PopUp.this.vWD_gnID});
         }

      }
   }

   /**
    * Country label at 7, 55; fWD_initialise overwrites its design-time text with the pays
    * argument.
    */
   class GWDLIB_Pays extends WDLibelle {
      @Override
      public void initialiserSousObjets() {
         super.initialiserSousObjets();
      }

      @Override
      public void initialiserObjet() {
         super.initialiserObjet();
         this.setFenetreInterne(GWDFIFI_PopUp.this.getWDFenetreInterneThis());
         this.setQuid(3271427257383489276L);
         this.setChecksum("776341014");
         this.setNom("LIB_Pays");
         this.setType(3);
         this.setTypeSaisie(0);
         this.setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
         this.setLibelle(WDChaineMultilangue.getString("France", "France"));
         this.setNote(WDChaineMultilangue.getString("", ""));
         this.setEtatInitial(0);
         this.setPositionInitiale(7, 55);
         this.setTailleInitiale(125, 20);
         this.setPlan(0);
         this.setCadrageHorizontal(0);
         this.setCadrageVertical(0);
         this.setAncrage(8);
         this.setTailleMin(0, 0);
         this.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         this.setVisibleInitial(true);
         this.setAltitude(4);
         this.setTauxAncrage(1000, 1000, 650, 1000);
         this.setEllipse(32768);
         this.setPresenceLibelle(true);
         this.setStyleLibelle(16777215, -1, this.creerPolice("Droid Sans", -8.0D, 1), 3);
         this.activerEcoute();
      }

      @Override
      public void activerEcoute() {
      }
   }

   /**
    * Distance label at 7, 35, filled with the string returned by
    * GWDCPpGlobales.fWD_formateDistance for the raw distance argument.
    */
   class GWDLIB_Distance extends WDLibelle {
      @Override
      public void initialiserSousObjets() {
         super.initialiserSousObjets();
      }

      @Override
      public void initialiserObjet() {
         super.initialiserObjet();
         this.setFenetreInterne(GWDFIFI_PopUp.this.getWDFenetreInterneThis());
         this.setQuid(3271427257383358189L);
         this.setChecksum("776209927");
         this.setNom("LIB_Distance");
         this.setType(3);
         this.setTypeSaisie(0);
         this.setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
         this.setLibelle(WDChaineMultilangue.getString("200 km", "200 km"));
         this.setNote(WDChaineMultilangue.getString("", ""));
         this.setEtatInitial(0);
         this.setPositionInitiale(7, 35);
         this.setTailleInitiale(120, 21);
         this.setPlan(0);
         this.setCadrageHorizontal(0);
         this.setCadrageVertical(0);
         this.setAncrage(8);
         this.setTailleMin(0, 0);
         this.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         this.setVisibleInitial(true);
         this.setAltitude(3);
         this.setTauxAncrage(1000, 1000, 650, 1000);
         this.setEllipse(0);
         this.setPresenceLibelle(true);
         this.setStyleLibelle(16777215, -1, this.creerPolice("Droid Sans", -9.0D, 0), 3);
         this.activerEcoute();
      }

      @Override
      public void activerEcoute() {
      }
   }

   /**
    * Name label at 7, 5, the widest and tallest of the three labels at 179 by 26, filled with the
    * nom argument.
    */
   class GWDLIB_Nom extends WDLibelle {
      @Override
      public void initialiserSousObjets() {
         super.initialiserSousObjets();
      }

      @Override
      public void initialiserObjet() {
         super.initialiserObjet();
         this.setFenetreInterne(GWDFIFI_PopUp.this.getWDFenetreInterneThis());
         this.setQuid(3271427257383227117L);
         this.setChecksum("776078855");
         this.setNom("LIB_Nom");
         this.setType(3);
         this.setTypeSaisie(0);
         this.setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
         this.setLibelle(WDChaineMultilangue.getString("Montpellier", "Montpellier"));
         this.setNote(WDChaineMultilangue.getString("", ""));
         this.setEtatInitial(0);
         this.setPositionInitiale(7, 5);
         this.setTailleInitiale(179, 26);
         this.setPlan(0);
         this.setCadrageHorizontal(0);
         this.setCadrageVertical(0);
         this.setAncrage(8);
         this.setTailleMin(0, 0);
         this.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         this.setVisibleInitial(true);
         this.setAltitude(2);
         this.setTauxAncrage(1000, 1000, 650, 1000);
         this.setEllipse(32768);
         this.setPresenceLibelle(true);
         this.setStyleLibelle(16777215, -1, this.creerPolice("Droid Sans", -11.0D, 1), 3);
         this.activerEcoute();
      }

      @Override
      public void activerEcoute() {
      }
   }

   /**
    * Visible bubble background at the window origin, with altitude 1, the lowest of the seven
    * controls. Its picture starts as the normal bubble and fWD_initialise replaces it from one of
    * the two templates on each call that gets past the busy guard.
    */
   class GWDIMG_BG extends WDImage {
      @Override
      public void initialiserSousObjets() {
         super.initialiserSousObjets();
      }

      @Override
      public void initialiserObjet() {
         super.initialiserObjet();
         this.setFenetreInterne(GWDFIFI_PopUp.this.getWDFenetreInterneThis());
         this.setQuid(3271774583028102058L);
         this.setChecksum("1005744016");
         this.setNom("IMG_BG");
         this.setType(30001);
         this.setLibelle(WDChaineMultilangue.getString("", ""));
         this.setMenuContextuelSysteme();
         this.setNote(WDChaineMultilangue.getString("", ""));
         this.setCouleurFond(-1);
         this.setEtatInitial(0);
         this.setPositionInitiale(0, 0);
         this.setTailleInitiale(200, 100);
         this.setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\bulle.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\bulle.png"));
         this.setPlan(0);
         this.setAncrage(8);
         this.setTailleMin(0, 0);
         this.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         this.setVisibleInitial(true);
         this.setAltitude(1);
         this.setTauxAncrage(1000, 1000, 1000, 1000);
         this.setTransparence(1);
         this.setPositionImage(6);
         this.setZoneClicage(true);
         this.setSymetrie(0);
         this.setPresenceLibelle(false);
         this.setStyleLibelle(16777215, this.creerPolice("Droid Sans", -9.0D, 0), 0);
         this.activerEcoute();
      }

      @Override
      public void activerEcoute() {
      }
   }
}
