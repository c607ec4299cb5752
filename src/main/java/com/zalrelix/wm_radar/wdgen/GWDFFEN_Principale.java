/*
 * Runs the main radar screen. fWD_chargeDestinations fills the shared array
 * GWDPAndroid_Radar.vWD_gtabDestinations from an HTTP JSON feed and from the local "destination"
 * data file, and clones one image control per entry. Location callbacks (fWD__RecuperePosition)
 * recompute each entry's distance and heading. Orientation callbacks (fWD_orientationChangee)
 * store the azimuth and redraw the destinations and the north marker, projected onto a circle
 * whose centre and pixel radius are computed in init. The zoom buttons step gnDistanceMax through
 * gtabDistancesMax, and a system timer runs fWD_anime to cycle the position and GPS icons.
 * Clicking a destination marks it as the target, and the FI_Info popup follows that target.
 */
package com.zalrelix.wm_radar.wdgen;

import fr.pcsoft.wdjava.api.WDCOM.WDAPICapteur;
import fr.pcsoft.wdjava.api.WDCOM.WDAPIGeo;
import fr.pcsoft.wdjava.api.WDCOM.WDAPIHttp;
import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDMAT.WDAPIMath;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;
import fr.pcsoft.wdjava.api.WDSTD.WDAPISys;
import fr.pcsoft.wdjava.api.WDVM.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDVM.WDAPITableau;
import fr.pcsoft.wdjava.api.WDVM.WDAPIVM;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDChaineMultilangue;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.WDTableauSimple;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.WDBouton;
import fr.pcsoft.wdjava.framework.ihm.WDChampFenetreInterne;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDImage;
import fr.pcsoft.wdjava.framework.ihm.WDLibelle;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;
import fr.pcsoft.wdjava.framework.indirection.WDIndirection;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;
import fr.pcsoft.wdjava.framework.pourtout.WDParcoursFactory;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

/**
 * The window holds window-level globals for the radar geometry. Its nested control classes call
 * back into its procedures, so every handler works on the same shared state.
 */
public class GWDFFEN_Principale extends WDFenetre
{
	/**
	 * A large button over the radar area; its click clears every target through fWD_annuleCiblage.
	 */
	class GWDBTN_AnnuleCiblage extends WDBouton
	{
		public void activerEcoute()
		{
			// Registers the click listener; without it clicSurBoutonGauche is never dispatched,
			// which is why the display-only images below leave activerEcoute empty.
			activerEcouteurClic();
		}
		public void clicSurBoutonGauche()
		{
			// The framework's default click handling runs first, before the window-specific
			// action.
			super.clicSurBoutonGauche();
			fWD_annuleCiblage();
		}
		public void initialiserObjet()
		{
			// Properties are applied one after another, and activerEcoute comes last so that the
			// listener is attached to a fully configured control.
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3272831793348729775L);
			setChecksum("831738364");
			setNom("BTN_AnnuleCiblage");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setNavigable(true);
			setEtatInitial(0);
			// In the window's 320×480 design layout this spans x 37–283 and y 130–351, covering
			// most of the radar.
			setPositionInitiale(37, 130);
			setTailleInitiale(246, 221);
			setPlan(0);
			setAncrage(11);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setNumTab(5);
			setAltitude(1);
			setTauxAncrage(1000, 500, 500, 140);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("", ""), 0, 2);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setStyleLibelleRepos(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleCadreRepos(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setStyleCadreSurvol(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setStyleCadreEnfonce(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setImageFond(WDChaineMultilangue.getString("", ""), 1, 0, 2, 1);
			activerEcoute();
		}
	}
	class GWDBTN_Configuration extends WDBouton
	{
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Opens the configuration window as a child, through the project-wide instance held by
			// GWDPAndroid_Radar.ms_Project.
			WDAPIFenetre.ouvreFille(GWDPAndroid_Radar.ms_Project.mWD_FEN_Configuration);
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271835889177034707L);
			setChecksum("791506011");
			setNom("BTN_Configuration");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(65, 47);
			setTailleInitiale(191, 48);
			setPlan(0);
			setAncrage(5);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setNumTab(4);
			setAltitude(12);
			setTauxAncrage(1000, 1000, 500, 140);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("", ""), 0, 2);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setStyleLibelleRepos(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleCadreRepos(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setStyleCadreSurvol(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setStyleCadreEnfonce(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setImageFond(WDChaineMultilangue.getString("", ""), 1, 0, 2, 1);
			activerEcoute();
		}
	}
	class GWDBTN_Moins extends WDBouton
	{
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// The order matters: the zoom step changes gnDistanceMax, then the new value is
			// persisted, shown in the label, the list is re-sorted, and finally the radar is
			// redrawn with the new scale.
			fWD_zoomMoins();
			// This key is read back in declarerGlobale, so the chosen radius survives a restart of
			// the window.
			WDAPIPersist.sauveParametre("PREF_RAYON", vWD_gnDistanceMax.getString());
			mWD_LIB_Rayon.setValeur(GWDCPpGlobales.fWD_formateDistance(vWD_gnDistanceMax));
			// The same sort is also called after every position update in fWD__RecuperePosition.
			GWDCPpGlobales.fWD_trieDestinations();
			fWD_dessineDestinations();
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271831602795856657L);
			setChecksum("787688371");
			setNom("BTN_Moins");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(0, 368);
			setTailleInitiale(160, 48);
			setPlan(0);
			setAncrage(9);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setNumTab(3);
			setAltitude(11);
			setTauxAncrage(500, 1000, 500, 820);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("", ""), 0, 2);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setStyleLibelleRepos(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleCadreRepos(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setStyleCadreSurvol(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setStyleCadreEnfonce(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setImageFond(WDChaineMultilangue.getString("", ""), 1, 0, 2, 1);
			activerEcoute();
		}
	}
	class GWDBTN_Plus extends WDBouton
	{
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Mirror of BTN_Moins, except fWD_zoomPlus moves to the previous entry of
			// gtabDistancesMax instead of the next one.
			fWD_zoomPlus();
			WDAPIPersist.sauveParametre("PREF_RAYON", vWD_gnDistanceMax.getString());
			mWD_LIB_Rayon.setValeur(GWDCPpGlobales.fWD_formateDistance(vWD_gnDistanceMax));
			GWDCPpGlobales.fWD_trieDestinations();
			fWD_dessineDestinations();
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271831078807365724L);
			setChecksum("785207428");
			setNom("BTN_Plus");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(160, 368);
			setTailleInitiale(160, 48);
			setPlan(0);
			setAncrage(13);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setNumTab(2);
			setAltitude(10);
			setTauxAncrage(500, 1000, 500, 820);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("", ""), 0, 2);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setStyleLibelleRepos(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleSurvol(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleEnfonce(0, creerPolice("Droid Sans", -9.0, 0));
			setStyleCadreRepos(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setStyleCadreSurvol(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setStyleCadreEnfonce(1, -1, 0xCECECE, 0xB7FE, 4, 4);
			setImageFond(WDChaineMultilangue.getString("", ""), 1, 0, 2, 1);
			activerEcoute();
		}
	}
	/**
	 * Hosts the internal window "FI_Popup". fWD_cible reads its variables grRatioMargeX,
	 * grRatioMargeY, gnID and gbADroite and calls its procedure Initialise, so those names must
	 * exist in that internal window.
	 */
	class GWDFI_Info extends WDChampFenetreInterne
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271427523672507178L);
			setChecksum("777399394");
			setNom("FI_Info");
			setType(31);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			// The negative column puts the popup outside the 320-wide design area until fWD_cible
			// moves it next to a target.
			setPositionInitiale(-349, 149);
			setTailleInitiale(205, 100);
			setValeurInitiale("");
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setNumTab(1);
			setAltitude(9);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setPersistant(false);
			setFenetreInterne("FI_PopUp");
			setPresenceLibelle(false);
			activerEcoute();
		}
	}
	/**
	 * The visible "my position" marker. init centres it on the radar, and fWD_anime swaps its
	 * image among the three frame controls below.
	 */
	class GWDIMG_MaPosition extends WDImage
	{
		public void activerEcoute()
		{
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271739033462728072L);
			setChecksum("884670745");
			setNom("IMG_MaPosition");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(140, 235);
			setTailleInitiale(40, 40);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\pos_1.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\pos_1.png"));
			setPlan(0);
			setAncrage(5);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(8);
			setTauxAncrage(1000, 1000, 500, 500);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * Used only as an image source: fWD_anime assigns this control to IMG_MaPosition. Its
	 * off-screen position keeps it out of view.
	 */
	class GWDIMG_MaPosition_1 extends WDImage
	{
		public void activerEcoute()
		{
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271739561744221797L);
			setChecksum("885187185");
			setNom("IMG_MaPosition_1");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			// Frames 1, 2 and 3 sit side by side off-screen at x -345, -284 and -223.
			setPositionInitiale(-345, -79);
			setTailleInitiale(40, 40);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\pos_1.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\pos_1.png"));
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(5);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * Second animation frame. fWD_anime uses it twice per four-step cycle (steps 1 and 3).
	 */
	class GWDIMG_MaPosition_2 extends WDImage
	{
		public void activerEcoute()
		{
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271739570334551742L);
			setChecksum("885582540");
			setNom("IMG_MaPosition_2");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(-284, -79);
			setTailleInitiale(40, 40);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\pos_2.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\pos_2.png"));
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(6);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * Third animation frame, shown only at step 2 of the cycle.
	 */
	class GWDIMG_MaPosition_3 extends WDImage
	{
		public void activerEcoute()
		{
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271739574629913580L);
			setChecksum("885977083");
			setNom("IMG_MaPosition_3");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(-223, -79);
			setTailleInitiale(40, 40);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\pos_3.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\pos_3.png"));
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(7);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * The north marker, placed by fWD_dessineNord. It starts hidden and is made visible by that
	 * routine.
	 */
	class GWDIMG_NORD extends WDImage
	{
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
		public void clicSurBoutonGauche()
		{
			// This handler is the same as the destination click handler. It reads an ID from the
			// name of the control that was clicked.
			super.clicSurBoutonGauche();
			WDObjet nID = new WDEntier();;
			// getMoiMeme returns the control that was actually clicked, so one handler can serve
			// every clone. The ID is the first "_"-delimited token of that control's name,
			// converted to an integer.
			nID.setValeur(WDAPIChaine.extraitChaine(WDContexte.getMoiMeme().getNom(), 1, new WDChaine("_"), 1));
			// A zero ID skips both the retarget and the redraw.
			if (nID.opDiff(0))
			{
				IWDParcours vWD_parcours = null;
				try
				{
					// The loop marks matching entries as targeted and clears every other one. A
					// single click therefore replaces any earlier target, and if two entries
					// shared an ID both would be marked.
					vWD_parcours = WDParcoursFactory.pourToutTableau(GWDPAndroid_Radar.vWD_gtabDestinations, GWDPAndroid_Radar.vWD_gtabDestinations.creerInstanceElement(), null, null, null, 2);
					while (vWD_parcours.testParcours())
					{
						if (((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_nID.opEgal(nID))
						{
							((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_bCible.setValeur(true);
						}
						else
						{
							((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_bCible.setValeur(false);
						}
					}
				}
				finally
				{
					// finParcours runs even if the loop throws, so the array traversal is always
					// closed.
					if (vWD_parcours != null)
						vWD_parcours.finParcours();
				}
				GWDCPpOutils.Log("dessin");
				// The redraw updates the icons and shows or hides FI_Info according to the new
				// targets.
				fWD_dessineDestinations();
			}
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271714247114381077L);
			setChecksum("792583195");
			setNom("IMG_NORD");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(170, 132);
			setTailleInitiale(15, 15);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\nord.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\nord.png"));
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(false);
			setAltitude(4);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * Shows the current radius as text. The design-time "1000 km" is replaced in init and after
	 * each zoom through fWD_formateDistance.
	 */
	class GWDLIB_Rayon extends WDLibelle
	{
		public void activerEcoute()
		{
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271369215255665702L);
			setChecksum("836542070");
			setNom("LIB_Rayon");
			setType(3);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
			setLibelle(WDChaineMultilangue.getString("1000 km", "1000 km"));
			setNote(WDChaineMultilangue.getString("", ""));
			setEtatInitial(0);
			setPositionInitiale(123, 363);
			setTailleInitiale(74, 12);
			setPlan(0);
			setCadrageHorizontal(1);
			setCadrageVertical(0);
			setAncrage(5);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(3);
			setTauxAncrage(0, 1000, 500, 780);
			setEllipse(0);
			setPresenceLibelle(true);
			setStyleLibelle(0xFFFFFF, -1, creerPolice("Droid Sans", -5.0, 1), 3);
			activerEcoute();
		}
	}
	/**
	 * The template for destination markers. fWD_chargeDestinations clones it once per destination,
	 * the clones inherit this click handler, and fWD_rafraichitIconeDestination assigns it back as
	 * the default icon.
	 */
	class GWDIMG_DESTINATION extends WDImage
	{
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			WDObjet nID = new WDEntier();;
			nID.setValeur(WDAPIChaine.extraitChaine(WDContexte.getMoiMeme().getNom(), 1, new WDChaine("_"), 1));
			// Same guard as the north-marker handler: a zero ID leaves every target flag
			// untouched.
			if (nID.opDiff(0))
			{
				IWDParcours vWD_parcours = null;
				try
				{
					vWD_parcours = WDParcoursFactory.pourToutTableau(GWDPAndroid_Radar.vWD_gtabDestinations, GWDPAndroid_Radar.vWD_gtabDestinations.creerInstanceElement(), null, null, null, 2);
					while (vWD_parcours.testParcours())
					{
						if (((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_nID.opEgal(nID))
						{
							((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_bCible.setValeur(true);
						}
						else
						{
							((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_bCible.setValeur(false);
						}
					}
				}
				finally
				{
					if (vWD_parcours != null)
						vWD_parcours.finParcours();
				}
				// Unlike the north-marker handler, no log line is written before the redraw.
				fWD_dessineDestinations();
			}
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3270715645798577893L);
			setChecksum("847703986");
			setNom("IMG_DESTINATION");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			// Off-screen placement hides the template itself. Only its clones are positioned on
			// the radar.
			setPositionInitiale(-342, 28);
			setTailleInitiale(30, 30);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\puce-jaune.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\puce-jaune.png"));
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(2);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * Image source for a targeted destination without a custom icon; see
	 * fWD_rafraichitIconeDestination.
	 */
	class GWDIMG_Destination_Selectionnee extends WDImage
	{
		public void activerEcoute()
		{
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3272817791702015140L);
			setChecksum("778407253");
			setNom("IMG_Destination_Selectionnée");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(-303, 29);
			setTailleInitiale(30, 30);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\puce-violette.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\puce-violette.png"));
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(18);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * The on-screen GPS indicator. fWD_anime sets its image to one of the gps_on frames or to
	 * gps_off.
	 */
	class GWDIMG_gps extends WDImage
	{
		public void activerEcoute()
		{
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271836838376496976L);
			setChecksum("803197909");
			setNom("IMG_gps");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(3, 440);
			setTailleInitiale(36, 36);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\gps-1.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\gps-1.png"));
			setPlan(0);
			setAncrage(1);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(17);
			setTauxAncrage(0, 1000, 1000, 1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * Image source shown by fWD_anime when the GPS state is neither 1 nor 5.
	 */
	class GWDIMG_gps_off extends WDImage
	{
		public void activerEcoute()
		{
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271836584969369317L);
			setChecksum("799140655");
			setNom("IMG_gps_off");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(-199, 15);
			setTailleInitiale(36, 36);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\gps-0.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\gps-0.png"));
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(13);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * First "on" frame, used at steps 0 of the cycle.
	 */
	class GWDIMG_gps_on_1 extends WDImage
	{
		public void activerEcoute()
		{
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271836713819007989L);
			setChecksum("799760477");
			setNom("IMG_gps_on_1");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(-144, 15);
			setTailleInitiale(36, 36);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\gps-1.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\gps-1.png"));
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(14);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * Second "on" frame, used at steps 1 and 3, which gives the 1-2-3-2 back-and-forth effect.
	 */
	class GWDIMG_gps_on_2 extends WDImage
	{
		public void activerEcoute()
		{
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271836786834124806L);
			setChecksum("800433279");
			setNom("IMG_gps_on_2");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(-144, 59);
			setTailleInitiale(36, 36);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\gps-2.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\gps-2.png"));
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(15);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * Third "on" frame, used at step 2 only.
	 */
	class GWDIMG_gps_on_3 extends WDImage
	{
		public void activerEcoute()
		{
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale.this.getWDFenetreThis());
			setQuid(3271836795424453909L);
			setChecksum("800827792");
			setNom("IMG_gps_on_3");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(-145, 104);
			setTailleInitiale(36, 36);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\gps-3.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\gps-3.png"));
			setPlan(0);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(16);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(0xFFFFFF, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}
	}
	/**
	 * Control fields, created in creerChamps and configured and registered in initialiserObjet.
	 */
	public GWDIMG_DESTINATION mWD_IMG_DESTINATION;
	public GWDIMG_Destination_Selectionnee mWD_IMG_Destination_Selectionnee;
	public GWDIMG_MaPosition mWD_IMG_MaPosition;
	public GWDIMG_MaPosition_1 mWD_IMG_MaPosition_1;
	public GWDIMG_MaPosition_2 mWD_IMG_MaPosition_2;
	public GWDIMG_MaPosition_3 mWD_IMG_MaPosition_3;
	public GWDIMG_NORD mWD_IMG_NORD;
	public GWDIMG_gps mWD_IMG_gps;

	public GWDIMG_gps_off mWD_IMG_gps_off;

	public GWDIMG_gps_on_1 mWD_IMG_gps_on_1;

	public GWDIMG_gps_on_2 mWD_IMG_gps_on_2;

	public GWDIMG_gps_on_3 mWD_IMG_gps_on_3;

	public GWDLIB_Rayon mWD_LIB_Rayon;
	public GWDBTN_AnnuleCiblage mWD_BTN_AnnuleCiblage;
	public GWDFI_Info mWD_FI_Info;
	public GWDBTN_Plus mWD_BTN_Plus;
	public GWDBTN_Moins mWD_BTN_Moins;
	public GWDBTN_Configuration mWD_BTN_Configuration;
	/**
	 * The distance mapped to the radar circle's edge. Both drawing routines divide by it, so it
	 * must not be zero. It is loaded from PREF_RAYON and changed only by the zoom procedures.
	 */
	public WDObjet vWD_gnDistanceMax = null;
	/**
	 * Radar radius in pixels, computed from the screen width in init.
	 */
	public WDObjet vWD_gnRayonRadar = null;
	/**
	 * Radar centre in screen pixels. X is half the screen width; Y is a fixed fraction of the
	 * screen height, set in init.
	 */
	public WDObjet vWD_gnXCentreRadar = null;
	public WDObjet vWD_gnYCentreRadar = null;
	/**
	 * Animation counter, incremented on each fWD_anime tick. Only its value modulo 4 is used.
	 */
	public WDObjet vWD_gnAnimPosition = null;
	/**
	 * Set in init when chrono 1 starts. fWD_orientationChangee requires it before switching to
	 * GPS.
	 */
	public WDObjet vWD_gbChronoDemarre = null;
	/**
	 * Called by system timer 2, which init starts. Each tick picks a frame from the counter: step
	 * 0→1, 1→2, 2→3, 3→2. For example, a counter of 5 gives 5 mod 4 = 1, so frame 2 is shown.
	 */
	public void fWD_anime()
	{
		// Every procedure here pairs initExecProcLocale with finExecProcLocale in a finally block,
		// so the framework's procedure context is closed even when the body throws.
		initExecProcLocale("Anime");
		try
		{
			WDObjet nEtape = new WDEntier();
			nEtape.setValeur(vWD_gnAnimPosition.opMod(4));
			if (nEtape.opEgal(0))
			{
				mWD_IMG_MaPosition.setValeur(mWD_IMG_MaPosition_1);
			}
			else if (nEtape.opEgal(1))
			{
				mWD_IMG_MaPosition.setValeur(mWD_IMG_MaPosition_2);
			}
			else if (nEtape.opEgal(2))
			{
				mWD_IMG_MaPosition.setValeur(mWD_IMG_MaPosition_3);
			}
			else if (nEtape.opEgal(3))
			{
				mWD_IMG_MaPosition.setValeur(mWD_IMG_MaPosition_2);
			}
			else
			{
				mWD_IMG_MaPosition.setValeur(mWD_IMG_MaPosition_1);
			}
			// The GPS icon animates only in states 1 and 5, the same states in which
			// fWD__ChangementEtatGPS starts position tracking.
			if (GWDPAndroid_Radar.vWD_gnEtatActuel.opEgal(1) || GWDPAndroid_Radar.vWD_gnEtatActuel.opEgal(5))
			{
				if (nEtape.opEgal(0))
				{
					mWD_IMG_gps.setValeur(mWD_IMG_gps_on_1);
				}
				else if (nEtape.opEgal(1))
				{
					mWD_IMG_gps.setValeur(mWD_IMG_gps_on_2);
				}
				else if (nEtape.opEgal(2))
				{
					mWD_IMG_gps.setValeur(mWD_IMG_gps_on_3);
				}
				else if (nEtape.opEgal(3))
				{
					mWD_IMG_gps.setValeur(mWD_IMG_gps_on_2);
				}
				else
				{
					mWD_IMG_gps.setValeur(mWD_IMG_gps_on_1);
				}
			}
			else
			{
				mWD_IMG_gps.setValeur(mWD_IMG_gps_off);
			}
			// Incrementing after drawing means the next tick moves on to the next step of the
			// cycle.
			vWD_gnAnimPosition.opInc();
			// Lets the framework process pending events so that the swapped images can be
			// repainted.
			WDAPIVM.multitache(-1);
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Clears the target flag on every destination.
	 */
	public void fWD_annuleCiblage()
	{
		initExecProcLocale("AnnuleCiblage");
		try
		{
			IWDParcours vWD_parcours = null;
			try
			{
				vWD_parcours = WDParcoursFactory.pourToutTableau(GWDPAndroid_Radar.vWD_gtabDestinations, GWDPAndroid_Radar.vWD_gtabDestinations.creerInstanceElement(), null, null, null, 2);
				while (vWD_parcours.testParcours())
				{
					((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_bCible.setValeur(false);
				}
			}
			finally
			{
				if (vWD_parcours != null)
					vWD_parcours.finParcours();
			}
			// After the loop no entry is targeted, so this redraw already hides FI_Info. The
			// explicit hide that follows keeps the popup closed as well.
			fWD_dessineDestinations();
			mWD_FI_Info.setVisible(false);
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Loads the list in three stages: the HTTP feed, an optional offer of test data, then the
	 * local "destination" file. Each entry gets an image clone before it is appended to the shared
	 * array.
	 */
	public void fWD_chargeDestinations()
	{
		initExecProcLocale("ChargeDestinations");
		WDObjet json = new WDChaine();
		try
		{
			// A temporary typed array receives the deserialized JSON. Its elements are then
			// converted to GWDCDestination objects.
			WDObjet gtabDestinationPerso = new WDTableauSimple(1, new int[] { 0 }, 0, 36, "GWDCSTDestination");
			// Sets the title used by the next framework dialog.
			WDAPIFenetre.titreSuivant(WDChaineMultilangue.getString("Chargement des destinations en cours...", "Loading..."));
			GWDCPpOutils.Log("Chargement des destinations");
			// The busy cursor is turned off again at the end of the try block.
			WDAPIDivers.sablier(true);
			if (WDAPIHttp.HTTPRequete(GWDPAndroid_Radar.vWD_gsURLDestinations.getString()).getBoolean())
			{
				// A successful request with an empty result body is reported as "no city found",
				// and nothing is loaded from the network.
				json.setValeur(WDAPIHttp.HTTPDonneResultat(2));
				if (json.opDiff(""))
				{
					// The shared array is cleared only here. When the request fails or returns
					// nothing, earlier entries are kept and the local records are appended after
					// them.
					WDAPITableau.tableauSupprimeTout(GWDPAndroid_Radar.vWD_gtabDestinations);
					WDAPIVM.deserialise(gtabDestinationPerso, json, 512);
					IWDParcours vWD_parcours = null;
					try
					{
						vWD_parcours = WDParcoursFactory.pourToutTableau(gtabDestinationPerso, gtabDestinationPerso.creerInstanceElement(), null, null, null, 2);
						while (vWD_parcours.testParcours())
						{
							// Each structure supplies ten fields, including icon and photo, that
							// the local-file constructor below does not receive.
							GWDCDestination vWD_temp = new GWDCDestination(((GWDCSTDestination) vWD_parcours.getVariableParcours()).mWD_IDDestination, ((GWDCSTDestination) vWD_parcours.getVariableParcours()).mWD_Nom,
									((GWDCSTDestination) vWD_parcours.getVariableParcours()).mWD_Description, ((GWDCSTDestination) vWD_parcours.getVariableParcours()).mWD_Pays, ((GWDCSTDestination) vWD_parcours.getVariableParcours()).mWD_Latitude,
									((GWDCSTDestination) vWD_parcours.getVariableParcours()).mWD_Longitude, ((GWDCSTDestination) vWD_parcours.getVariableParcours()).mWD_EstUneGrandeVille,
									((GWDCSTDestination) vWD_parcours.getVariableParcours()).mWD_EstUneVilleDuTDF, ((GWDCSTDestination) vWD_parcours.getVariableParcours()).mWD_Icone,
									((GWDCSTDestination) vWD_parcours.getVariableParcours()).mWD_AUnePhoto);
							// The clone is named after m_sNomImage and placed at (-50,-50),
							// off-screen, before the entry joins the array.
							// fWD_dessineDestinations can then resolve that name through
							// WDIndirection.
							WDAPIDivers.champClone(mWD_IMG_DESTINATION, ((GWDCDestination) vWD_temp).mWD_m_sNomImage.getString(), -50, -50);
							WDAPITableau.tableauAjoute(GWDPAndroid_Radar.vWD_gtabDestinations, vWD_temp);
						}
					}
					finally
					{
						if (vWD_parcours != null)
							vWD_parcours.finParcours();
					}
				}
				else
				{
					WDAPIDivers.erreur(WDChaineMultilangue.getString("Aucune ville trouvée", "0 city found"));
					GWDCPpOutils.Log(WDAPIVM.erreurInfo().getString());
				}
			}
			else
			{
				WDAPIDivers.erreur(WDChaineMultilangue.getString("Le serveur est inaccessible.", "Server unavailable."), new String[] { WDChaineMultilangue.getString("Vérifiez votre connexion internet.", "PLease check your internet connection.") });
				GWDCPpOutils.Log(WDAPIVM.erreurInfo().getString());
			}
			// Test data is offered only when both the array and the local file are empty. Choosing
			// the first button ("Charger") makes dialogue return 1.
			if (WDAPITableau.tableauOccurrence(GWDPAndroid_Radar.vWD_gtabDestinations).opEgal(0) && WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("destination")).opEgal(0))
			{
				if (WDAPIDivers.dialogue(WDChaineMultilangue.getString("Voulez-vous charger des données de test?", "Do you want to load test data?"), new String[] { WDChaineMultilangue.getString("&Charger", "Load"), WDChaineMultilangue.getString("&Ne pas charger", "Cancel") }, new int[] { 1, 2 }, 0, 1, 1, "").opEgal(1))
				{
					GWDCPpGlobales.fWD_initialiseDonneesDeTest();
				}
			}
			GWDCPpOutils.Log("Chargement des destinations perso.");
			// The usual read-first / test-out-of-bounds / read-next pattern visits each record of
			// the local file once.
			WDAPIHF.hLitPremier(WDAPIHF.getFichierSansCasseNiAccent("destination"));
			while (!WDAPIHF.hEnDehors(WDAPIHF.getFichierSansCasseNiAccent("destination")).getBoolean())
			{
				// Local records take their ID from the global counter gnIDEnCours, not from the
				// file. The counter is incremented per record, so the IDs run in sequence from its
				// current value.
				GWDCDestination vWD_obj = new GWDCDestination(GWDPAndroid_Radar.vWD_gnIDEnCours, WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("nom"), WDAPIHF.getFichierSansCasseNiAccent("destination")
						.getRubriqueSansCasseNiAccent("description"), WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("pays"), WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("latitude"),
						WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("longitude"), WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("estunegrandeville"), WDAPIHF
								.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("estunevilledutdf"));
				// The clone gets its name from the new object, as in the network branch.
				WDAPIDivers.champClone(mWD_IMG_DESTINATION, ((GWDCDestination) vWD_obj).mWD_m_sNomImage.getString(), -50, -50);
				((GWDCDestination) vWD_obj).mWD_m_bPerso.setValeur(true);
				// m_bPerso is set to true before the append, which marks every locally loaded
				// entry.
				WDAPITableau.tableauAjoute(GWDPAndroid_Radar.vWD_gtabDestinations, vWD_obj);
				GWDPAndroid_Radar.vWD_gnIDEnCours.opInc();
				WDAPIHF.hLitSuivant(WDAPIHF.getFichierSansCasseNiAccent("destination"));
			}
			// The reported count covers every entry in the array, network and local together.
			WDAPIDivers.toastAffiche(WDAPIChaine.chaineConstruit(new WDChaine(WDChaineMultilangue.getString("%1 destinations chargées", "%1 destinations loaded")), new String[] { WDAPITableau.tableauOccurrence(GWDPAndroid_Radar.vWD_gtabDestinations)
					.getString() }).getString());
			GWDCPpOutils.Log(WDAPIChaine.chaineConstruit(new WDChaine(WDChaineMultilangue.getString("%1 destinations chargées", "%1 destinations loaded")), new String[] { WDAPITableau.tableauOccurrence(GWDPAndroid_Radar.vWD_gtabDestinations)
					.getString() }).getString());
			WDAPIDivers.sablier(false);
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Places FI_Info beside the screen point (nX,nY), the centre of the target's icon. The popup
	 * is re-initialised only when the target ID or the side has changed.
	 */
	public void fWD_cible(WDObjet ESTCIBLE, WDObjet nX, WDObjet nY)
	{
		initExecProcLocale("Cible");
		WDObjet bADroite = new WDBooleen();
		try
		{
			// The popup opens to the left of points in the right half of the screen. For example,
			// with sysXRes 480 and nX 300, bADroite is true.
			if (nX.opSup(WDAPISys.sysXRes().opDiv(2)))
			{
				bADroite.setValeur(true);
			}
			else
			{
				bADroite.setValeur(false);
			}
			if (bADroite.getBoolean())
			{
				// Right side: column = nX − width + width × grRatioMargeX. With width 205, ratio
				// 0.1 and nX 300, that gives 300 − 205 + 20.5, about 115.
				mWD_FI_Info.setColonne((nX.opMoins(mWD_FI_Info.getLargeur())).opPlus(mWD_FI_Info.getLargeur().opMult(mWD_FI_Info.getVariableFenetreInterne("grRatioMargeX"))).getInt());
			}
			else
			{
				// Left side: column = nX − width × grRatioMargeX, so the popup extends to the
				// right of the point.
				mWD_FI_Info.setColonne((nX.opMoins(mWD_FI_Info.getLargeur().opMult(mWD_FI_Info.getVariableFenetreInterne("grRatioMargeX")))).getInt());
			}
			// The row is nY − height + height × grRatioMargeY, which keeps the popup above the
			// icon.
			mWD_FI_Info.setLigne((nY.opMoins(mWD_FI_Info.getHauteur())).opPlus(mWD_FI_Info.getHauteur().opMult(mWD_FI_Info.getVariableFenetreInterne("grRatioMargeY"))).getInt());
			// Skipping Initialise when neither the ID nor the side has changed avoids rebuilding
			// the popup content on every orientation redraw.
			if (mWD_FI_Info.getVariableFenetreInterne("gnID").opDiff(ESTCIBLE.get("m_nID")) || bADroite.opDiff(mWD_FI_Info.getVariableFenetreInterne("gbADroite")))
			{
				// The arguments are taken by member name from the traversal variable, in the order
				// the internal window's Initialise procedure expects.
				mWD_FI_Info.appelerProcedureFenetreInterne("Initialise", new WDObjet[] { ESTCIBLE.get("m_nID"), ESTCIBLE.get("m_sNom"), ESTCIBLE.get("m_rDistance"), ESTCIBLE.get("m_sPays"), ESTCIBLE.get("m_bAunephoto"),
						ESTCIBLE.get("m_sPhoto"), bADroite });
				GWDCPpGlobales.MetAuPremierPlan("FI_Info");
			}
		}
		catch (WDException e)
		{
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Redraws every visible destination on the radar. Entries with m_bVisible false have their
	 * clone hidden. Nothing here hides a point beyond gnDistanceMax, so such points can be drawn
	 * outside the circle.
	 */
	public void fWD_dessineDestinations()
	{
		initExecProcLocale("DessineDestinations");
		try
		{
			WDObjet dx = new WDReel();;
			WDObjet dy = new WDReel();;
			WDObjet nX = new WDEntier();;
			WDObjet nY = new WDEntier();;
			WDObjet nXImage = new WDEntier();;
			WDObjet nYImage = new WDEntier();;
			WDObjet nEcartN = new WDEntier();;
			WDObjet nEcartM = new WDEntier();;
			WDObjet nAngle = new WDEntier();;
			WDObjet ESTTROUVEE = new WDBooleen();;
			IWDParcours vWD_parcours = null;
			try
			{
				// Each control is found by name with WDIndirection, using the m_sNomImage given
				// when the clone was created.
				vWD_parcours = WDParcoursFactory.pourToutTableau(GWDPAndroid_Radar.vWD_gtabDestinations, GWDPAndroid_Radar.vWD_gtabDestinations.creerInstanceElement(), null, null, null, 2);
				while (vWD_parcours.testParcours())
				{
					if (((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_bVisible.opEgal(false))
					{
						WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).setVisible(false);
						continue;
					}
					WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).setVisible(true);
					// The icon is refreshed before its width and height are read, because a custom
					// icon is 60 px while the default is 30 px. Reading them first would centre
					// the marker with a stale size.
					fWD_rafraichitIconeDestination(vWD_parcours.getVariableParcours());
					// The angle is the heading relative to the device: cap − azimuth, moved into
					// 0–359 when negative. For example, cap 30 and azimuth 90 give −60, which
					// becomes 300.
					nAngle.setValeur(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_nCap.opMoins(GWDPAndroid_Radar.vWD_gnAzimuth));
					if (nAngle.opInf(0))
					{
						nAngle.setValeur(nAngle.opPlus(360));
					}
					// The sine and cosine are taken in degrees. The x offset is
					// sin(angle)×distance and the y offset is cos(angle)×distance, both in
					// distance units.
					dx.setValeur(WDAPIMath.sinus(nAngle.getDouble()).opMult(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_rDistance));
					dy.setValeur(WDAPIMath.cosinus(nAngle.getDouble()).opMult(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_rDistance));
					// Offsets are scaled by radius/gnDistanceMax. With a centre of (160,256),
					// radius 138, maximum 1000, angle 90 and distance 500, dx = 500, so X = 160 +
					// 500×138/1000 = 229. Y is subtracted because screen rows grow downward.
					nX.setValeur(vWD_gnXCentreRadar.opPlus(dx.opMult(vWD_gnRayonRadar).opDiv(vWD_gnDistanceMax)));
					nY.setValeur(vWD_gnYCentreRadar.opMoins(dy.opMult(vWD_gnRayonRadar).opDiv(vWD_gnDistanceMax)));
					// Subtracting half the width turns the projected centre into the control's
					// left edge.
					nXImage.setValeur(nX.opMoins(WDIndirection
							.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getLargeur().opDiv(2)));
					nEcartN.setValeur(nXImage.opMoins(WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getX()));
					// Lissage : moyenne avec l'ancienne position si l'écart dépasse 10 pixels dans le radar
					if ((WDAPIMath.abs(nEcartN)).opSup(10)
							&& (WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getX()).opInf(vWD_gnXCentreRadar.opPlus(vWD_gnRayonRadar))
							&& (WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getX()).opSup(vWD_gnXCentreRadar.opMoins(vWD_gnRayonRadar)))
					{
						// Smoothing example: a previous X of 100 and a new X of 130 differ by 30,
						// so the control moves to 115. Smoothing applies only while the old
						// position lies strictly inside the radar's horizontal span.
						nXImage.setValeur((nXImage.opPlus(WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getX())).opDiv(2));
					}
					// Same treatment for Y: half the height is subtracted, then smoothing applies
					// when the jump exceeds 10 px and the old row is within the radar's vertical
					// span.
					nYImage.setValeur(nY.opMoins(WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getHauteur().opDiv(2)));
					nEcartM.setValeur(nYImage.opMoins(WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getY()));
					if ((WDAPIMath.abs(nEcartM)).opSup(10)
							&& (WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getY()).opInf(vWD_gnYCentreRadar.opPlus(vWD_gnRayonRadar))
							&& (WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getY()).opSup(vWD_gnYCentreRadar.opMoins(vWD_gnRayonRadar)))
					{
						nYImage.setValeur((nYImage.opPlus(WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getY())).opDiv(2));
					}
					WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).setX(nXImage.getInt());
					WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).setY(nYImage.getInt());
					// The popup follows the icon's centre. Because the loop does not stop, if
					// several entries are targeted the last one drawn decides the popup's
					// position.
					if (((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_bCible.getBoolean())
					{
						ESTTROUVEE.setValeur(true);
						fWD_cible(vWD_parcours.getVariableParcours(), nXImage.opPlus(WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getLargeur().opDiv(2)
								.getClone()), nYImage
								.opPlus(WDIndirection.get(((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).mWD_m_sNomImage.getString(), 4).getHauteur().opDiv(2).getClone()));
					}
				}
			}
			finally
			{
				if (vWD_parcours != null)
					vWD_parcours.finParcours();
			}
			// The popup is shown only when a visible entry is targeted. A targeted entry skipped
			// by the visibility check does not count.
			if(ESTTROUVEE.getBoolean()){
				mWD_FI_Info.setVisible(true);
			}else{
				mWD_FI_Info.setVisible(false);
			}
			// The position marker is raised first and the popup second, so an open popup ends up
			// above the marker.
			GWDCPpGlobales.MetAuPremierPlan("IMG_MaPosition");
			if(mWD_FI_Info.getVisible().getBoolean()){
				GWDCPpGlobales.MetAuPremierPlan("FI_Info");
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Projects north onto the edge of the radar, using the same formula as the destinations with
	 * distance fixed to gnDistanceMax.
	 */
	public void fWD_dessineNord()
	{
		initExecProcLocale("DessineNord");
		WDObjet dx = new WDReel();;
		WDObjet dy = new WDReel();;
		WDObjet nX = new WDEntier();;
		WDObjet nY = new WDEntier();;
		WDObjet nXImage = new WDEntier();;
		WDObjet nYImage = new WDEntier();;
		WDObjet nEcartN = new WDEntier();;
		WDObjet nEcartM = new WDEntier();;
		WDObjet nAngle = new WDEntier();;
		try
		{
			// North's relative angle is −azimuth, normalised into 0–359. For example, azimuth 90
			// gives 270, so sin = −1 and X = centre − radius, the left edge.
			nAngle.setValeur((new WDEntier(0)).opMoins(GWDPAndroid_Radar.vWD_gnAzimuth));
			if (nAngle.opInf(0))
			{
				nAngle.setValeur(nAngle.opPlus(360));
			}
			// Because the distance equals gnDistanceMax, the scaling reduces to radius × sin and
			// radius × cos, which puts the marker on the circle.
			dx.setValeur(WDAPIMath.sinus(nAngle.getDouble()).opMult(vWD_gnDistanceMax));
			dy.setValeur(WDAPIMath.cosinus(nAngle.getDouble()).opMult(vWD_gnDistanceMax));
			nX.setValeur(vWD_gnXCentreRadar.opPlus(dx.opMult(vWD_gnRayonRadar).opDiv(vWD_gnDistanceMax)));
			nY.setValeur(vWD_gnYCentreRadar.opMoins(dy.opMult(vWD_gnRayonRadar).opDiv(vWD_gnDistanceMax)));
			nXImage.setValeur(nX.opMoins(mWD_IMG_NORD.getLargeur().opDiv(2)));
			nEcartN.setValeur(nXImage.opMoins(mWD_IMG_NORD.getColonne()));
			// Lissage : moyenne avec l'ancienne position si l'écart dépasse 10 pixels dans le radar
			if ((WDAPIMath.abs(nEcartN)).opSup(10) && (mWD_IMG_NORD.getColonne()).opInf(vWD_gnXCentreRadar.opPlus(vWD_gnRayonRadar)) && (mWD_IMG_NORD.getColonne()).opSup(vWD_gnXCentreRadar.opMoins(vWD_gnRayonRadar)))
			{
				nXImage.setValeur((nXImage.opPlus(mWD_IMG_NORD.getColonne())).opDiv(2));
			}
			nYImage.setValeur(nY.opMoins(mWD_IMG_NORD.getHauteur().opDiv(2)));
			nEcartM.setValeur(nYImage.opMoins(mWD_IMG_NORD.getLigne()));
			if ((WDAPIMath.abs(nEcartM)).opSup(10) && (mWD_IMG_NORD.getLigne()).opInf(vWD_gnYCentreRadar.opPlus(vWD_gnRayonRadar)) && (mWD_IMG_NORD.getLigne()).opSup(vWD_gnYCentreRadar.opMoins(vWD_gnRayonRadar)))
			{
				nYImage.setValeur((nYImage.opPlus(mWD_IMG_NORD.getLigne())).opDiv(2));
			}
			mWD_IMG_NORD.setColonne(nXImage.getInt());
			mWD_IMG_NORD.setLigne(nYImage.getInt());
			// The marker is made visible once its top row is greater than its own height. This
			// routine never hides it again.
			if (nYImage.opSup(mWD_IMG_NORD.getHauteur()))
			{
				mWD_IMG_NORD.setVisible(true);
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Switches location to the provider selected by gpsInitParametre(1), then follows its state
	 * through fWD__ChangementEtatGPS.
	 */
	public void fWD_initGPS()
	{
		initExecProcLocale("InitGPS");
		try
		{
			GWDCPpOutils.Log(">------ Init GPS");
			WDAPIGeo.gpsInitParametre(1);
			// The previous provider was terminated, so the stored state no longer applies.
			GWDPAndroid_Radar.vWD_gnEtatActuel.setValeur(0);
			// Without the reset above, the equality check at the start of fWD__ChangementEtatGPS
			// could return early and tracking would not start.
			if (WDAPIGeo.gpsEtat().opEgal(1))
			{
				// If the provider is already in state 1, the handler is called directly. That
				// starts tracking now instead of waiting for the next state change.
				fWD__ChangementEtatGPS(WDAPIGeo.gpsEtat());
			}
			// From here on, state changes are delivered to the named procedure.
			WDAPIGeo.gpsEtat(new WDChaine("fWD__ChangementEtatGPS"));
			GWDCPpOutils.Log("fin init gps");
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Same sequence as fWD_initGPS with parameter 2, but gnEtatActuel is not reset. init calls it
	 * first, and fWD_orientationChangee later replaces it with fWD_initGPS.
	 */
	public void fWD_initTriangulation()
	{
		initExecProcLocale("InitTriangulation");
		try
		{
			GWDCPpOutils.Log(">------ Init triangulation");
			WDAPIGeo.gpsInitParametre(2);
			if (WDAPIGeo.gpsEtat().opEgal(1))
			{
				fWD__ChangementEtatGPS(WDAPIGeo.gpsEtat());
			}
			WDAPIGeo.gpsEtat(new WDChaine("fWD__ChangementEtatGPS"));
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Callback registered in init under the name "OrientationChangée". It stores the azimuth,
	 * redraws both layers, and once triggers the switch to GPS.
	 */
	public void fWD_orientationChangee(WDObjet nOrientation)
	{
		initExecProcLocale("OrientationChangée");
		try
		{
			GWDPAndroid_Radar.vWD_gnAzimuth.setValeur(nOrientation);
			fWD_dessineDestinations();
			fWD_dessineNord();
			// The switch happens when chrono 1 exceeds 15000 and init is not yet finished.
			// gbInitFini is set first, so later orientation events skip this block.
			if ((vWD_gbChronoDemarre.getBoolean()) && (WDAPIVM.chronoValeur(1).opSup(15000)) && (!GWDPAndroid_Radar.vWD_gbInitFini.getBoolean()))
			{
				GWDPAndroid_Radar.vWD_gbInitFini.setValeur(true);
				WDAPIVM.chronoFin(1);
				// The current provider is terminated before fWD_initGPS configures the new one.
				WDAPIGeo.gpsTermine();
				fWD_initGPS();
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Picks the icon for one destination. A custom m_sIcone takes priority over the target state,
	 * so a targeted entry with its own icon stays at 60×60.
	 */
	public void fWD_rafraichitIconeDestination(WDObjet DiseDestination)
	{
		initExecProcLocale("RafraichitIconeDestination");
		try
		{
			if (DiseDestination.get("m_sIcone").opDiff(""))
			{
				// The image is replaced only when it differs, which avoids reloading it on every
				// redraw.
				if (WDIndirection.get(DiseDestination.get("m_sNomImage").getString(), 4).opDiff(DiseDestination.get("m_sIcone")))
				{
					WDIndirection.get(DiseDestination.get("m_sNomImage").getString(), 4).setValeur(DiseDestination.get("m_sIcone"));
					WDIndirection.get(DiseDestination.get("m_sNomImage").getString(), 4).setLargeur(60);
					WDIndirection.get(DiseDestination.get("m_sNomImage").getString(), 4).setHauteur(60);
				}
			}
			else if (DiseDestination.get("m_bCible").getBoolean())
			{
				// Without a custom icon, a targeted entry shows the selected image at 30×30.
				WDIndirection.get(DiseDestination.get("m_sNomImage").getString(), 4).setValeur(mWD_IMG_Destination_Selectionnee);
				WDIndirection.get(DiseDestination.get("m_sNomImage").getString(), 4).setLargeur(30);
				WDIndirection.get(DiseDestination.get("m_sNomImage").getString(), 4).setHauteur(30);
			}
			else
			{
				WDIndirection.get(DiseDestination.get("m_sNomImage").getString(), 4).setValeur(mWD_IMG_DESTINATION);
				WDIndirection.get(DiseDestination.get("m_sNomImage").getString(), 4).setLargeur(30);
				WDIndirection.get(DiseDestination.get("m_sNomImage").getString(), 4).setHauteur(30);
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Moves gnDistanceMax to the next entry of gtabDistancesMax, a one-based array. At the last
	 * entry the value is unchanged.
	 */
	public void fWD_zoomMoins()
	{
		initExecProcLocale("ZoomMoins");
		WDObjet bTrouve = new WDBooleen();
		try
		{
			WDEntier nNbDistances = new WDEntier(WDAPITableau.tableauOccurrence(GWDPAndroid_Radar.vWD_gtabDistancesMax));
			WDObjet nIndice = new WDEntier(1);
			// bTrouve stops the cascade. After entry i is matched and the value becomes entry i+1,
			// the next pass would match again and keep moving to the end.
			while ((nIndice).opInfEgal(nNbDistances))
			{
				if (GWDPAndroid_Radar.vWD_gtabDistancesMax.get(nIndice).opEgal(vWD_gnDistanceMax) && (!(bTrouve).getBoolean()))
				{
					// At the last index nothing changes, yet bTrouve is still set, so the fallback
					// below is not used.
					if (nIndice.opDiff(WDAPITableau.tableauOccurrence(GWDPAndroid_Radar.vWD_gtabDistancesMax)))
					{
						vWD_gnDistanceMax.setValeur(GWDPAndroid_Radar.vWD_gtabDistancesMax.get(nIndice.opPlus(1)));
					}
					bTrouve.setValeur(true);
				}
				nIndice.opInc();
			}
			// A value that is not in the table is reset to entry 20, the same default that
			// declarerGlobale uses.
			if (!(bTrouve).getBoolean())
			{
				vWD_gnDistanceMax.setValeur(GWDPAndroid_Radar.vWD_gtabDistancesMax.get(20));
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Mirror of fWD_zoomMoins: it moves to entry i−1 and stops at index 1.
	 */
	public void fWD_zoomPlus()
	{
		initExecProcLocale("ZoomPlus");
		WDObjet bTrouve = new WDBooleen();
		try
		{
			WDEntier nNbDistances = new WDEntier(WDAPITableau.tableauOccurrence(GWDPAndroid_Radar.vWD_gtabDistancesMax));
			WDObjet nIndice = new WDEntier(1);
			while ((nIndice).opInfEgal(nNbDistances))
			{
				if (GWDPAndroid_Radar.vWD_gtabDistancesMax.get(nIndice).opEgal(vWD_gnDistanceMax) && (!(bTrouve).getBoolean()))
				{
					// At index 1 the value is kept, and bTrouve still blocks the fallback.
					if (nIndice.opDiff(1))
					{
						vWD_gnDistanceMax.setValeur(GWDPAndroid_Radar.vWD_gtabDistancesMax.get(nIndice.opMoins(1)));
					}
					bTrouve.setValeur(true);
				}
				nIndice.opInc();
			}
			// Same fallback to entry 20 when the current value is not in the table.
			if (!(bTrouve).getBoolean())
			{
				vWD_gnDistanceMax.setValeur(GWDPAndroid_Radar.vWD_gtabDistancesMax.get(20));
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Callback for provider state changes. A repeated state is ignored. Otherwise the state and
	 * the location type are stored, and tracking is started or stopped according to the new state.
	 */
	public void fWD__ChangementEtatGPS(WDObjet nNewStatus)
	{
		initExecProcLocale("_ChangementEtatGPS");
		try
		{
			if (GWDPAndroid_Radar.vWD_gnEtatActuel.opEgal(nNewStatus))
			{
				return;
			}
			GWDPAndroid_Radar.vWD_gnEtatActuel.setValeur(nNewStatus);
			// gpsInfo(1) is stored as the current type; values 1 and 2 are logged as GPS and
			// network.
			GWDPAndroid_Radar.vWD_gnTypeEnCours.setValeur(WDAPIGeo.gpsInfo(1));
			if (GWDPAndroid_Radar.vWD_gnTypeEnCours.opEgal(1))
			{
				GWDCPpOutils.Log("type localisation : GPS");
			}
			if (GWDPAndroid_Radar.vWD_gnTypeEnCours.opEgal(2))
			{
				GWDCPpOutils.Log("type localisation : Réseau");
			}
			if (nNewStatus.opEgal(1))
			{
				GWDCPpOutils.Log("fournisseur activé");
				// In states 1 and 5, fWD__RecuperePosition receives positions at an interval of
				// 1000.
				WDAPIGeo.gpsSuitDeplacement(new WDChaine("fWD__RecuperePosition"), 1000);
			}
			else if (nNewStatus.opEgal(2))
			{
				// States 2, 3 and 4 call gpsSuitDeplacement with no arguments and no callback. Any
				// other state leaves tracking as it was.
				WDAPIGeo.gpsSuitDeplacement();
			}
			else if (nNewStatus.opEgal(3))
			{
				WDAPIGeo.gpsSuitDeplacement();
			}
			else if (nNewStatus.opEgal(4))
			{
				WDAPIGeo.gpsSuitDeplacement();
			}
			else if (nNewStatus.opEgal(5))
			{
				WDAPIGeo.gpsSuitDeplacement(new WDChaine("fWD__RecuperePosition"), 1000);
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Receives a position object, stores its latitude and longitude in the globals, then
	 * recomputes distance and heading for every destination. Nothing is redrawn here; the new
	 * values appear on the next orientation event.
	 */
	public void fWD__RecuperePosition(WDObjet nEtatGPS)
	{
		initExecProcLocale("_RecuperePosition");
		try
		{
			GWDPAndroid_Radar.vWD_grLatitudeCourante.setValeur(nEtatGPS.getLatitude());
			GWDPAndroid_Radar.vWD_grLongitudeCourante.setValeur(nEtatGPS.getLongitude());
			GWDCPpOutils.Log(new WDChaine("coordonnées acquises : ").opPlus(GWDPAndroid_Radar.vWD_grLatitudeCourante).opPlus(" - ").opPlus(GWDPAndroid_Radar.vWD_grLongitudeCourante).getString());
			GWDCPpOutils.Log("calcul des distances et caps...");
			IWDParcours vWD_parcours = null;
			try
			{
				vWD_parcours = WDParcoursFactory.pourToutTableau(GWDPAndroid_Radar.vWD_gtabDestinations, GWDPAndroid_Radar.vWD_gtabDestinations.creerInstanceElement(), null, null, null, 2);
				// fWD_calculeDistanceEtCap updates each entry in place from the current
				// coordinates, which the next fWD_dessineDestinations reads.
				while (vWD_parcours.testParcours())
				{
					((GWDCDestination) vWD_parcours.getVariableParcours().getValeur()).fWD_calculeDistanceEtCap(GWDPAndroid_Radar.vWD_grLatitudeCourante, GWDPAndroid_Radar.vWD_grLongitudeCourante);
				}
			}
			finally
			{
				if (vWD_parcours != null)
					vWD_parcours.finParcours();
			}
			// The list is sorted after the recomputation, so the sort sees the fresh distances.
			GWDCPpGlobales.fWD_trieDestinations();
			// When gpsInfo(2) equals 1, the provider is terminated and restarted through
			// fWD_initGPS.
			if (WDAPIGeo.gpsInfo(2).opEgal(1))
			{
				WDAPIGeo.gpsTermine();
				fWD_initGPS();
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * The window itself registers no listeners; each control registers its own.
	 */
	@Override
	public void activerEcoute()
	{
	}
	/**
	 * Only creates the control objects. They are configured and registered by name later, in
	 * initialiserObjet.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_BTN_AnnuleCiblage = new GWDBTN_AnnuleCiblage();
		mWD_IMG_DESTINATION = new GWDIMG_DESTINATION();
		mWD_LIB_Rayon = new GWDLIB_Rayon();
		mWD_IMG_NORD = new GWDIMG_NORD();
		mWD_IMG_MaPosition_1 = new GWDIMG_MaPosition_1();
		mWD_IMG_MaPosition_2 = new GWDIMG_MaPosition_2();
		mWD_IMG_MaPosition_3 = new GWDIMG_MaPosition_3();
		mWD_IMG_MaPosition = new GWDIMG_MaPosition();
		mWD_FI_Info = new GWDFI_Info();
		mWD_BTN_Plus = new GWDBTN_Plus();
		mWD_BTN_Moins = new GWDBTN_Moins();
		mWD_BTN_Configuration = new GWDBTN_Configuration();
		mWD_IMG_gps_off = new GWDIMG_gps_off();
		mWD_IMG_gps_on_1 = new GWDIMG_gps_on_1();
		mWD_IMG_gps_on_2 = new GWDIMG_gps_on_2();
		mWD_IMG_gps_on_3 = new GWDIMG_gps_on_3();
		mWD_IMG_gps = new GWDIMG_gps();
		mWD_IMG_Destination_Selectionnee = new GWDIMG_Destination_Selectionnee();
	}
	/**
	 * Creates the window globals and registers them by name through ajouterVariableGlobale.
	 */
	@Override
	public void declarerGlobale(WDObjet[] avarLocales)
	{
		vWD_gnDistanceMax = new WDEntier();
		// Requires gtabDistancesMax to have an entry 20 before this runs. That entry, as a string,
		// is the default when PREF_RAYON has never been saved.
		vWD_gnDistanceMax.setValeur(WDAPIPersist.chargeParametre("PREF_RAYON", GWDPAndroid_Radar.vWD_gtabDistancesMax.get(20).getString()));
		ajouterVariableGlobale("gnDistanceMax", vWD_gnDistanceMax);
		vWD_gnRayonRadar = new WDEntier();
		ajouterVariableGlobale("gnRayonRadar", vWD_gnRayonRadar);
		vWD_gnXCentreRadar = new WDEntier();
		ajouterVariableGlobale("gnXCentreRadar", vWD_gnXCentreRadar);
		vWD_gnYCentreRadar = new WDEntier();
		ajouterVariableGlobale("gnYCentreRadar", vWD_gnYCentreRadar);
		vWD_gnAnimPosition = new WDEntier();
		ajouterVariableGlobale("gnAnimPosition", vWD_gnAnimPosition);
		vWD_gbChronoDemarre = new WDBooleen();
		// The registered name carries an accent ("gbChronoDémarré"), unlike the field, so lookups
		// by name must use that spelling.
		ajouterVariableGlobale("gbChronoDémarré", vWD_gbChronoDemarre);
	}
	/**
	 * Shuts down what init started: the orientation callback registration, the location provider,
	 * and system timer 2.
	 */
	@Override
	public void fermetureFenetre()
	{
		super.fermetureFenetre();
		WDAPICapteur.capteurDetecteChangementOrientation(new WDChaine(""));
		WDAPIGeo.gpsTermine();
		WDAPIVM.finTimerSys(2);
	}
	/**
	 * The order matters. The orientation callback is registered first, then the destinations are
	 * loaded, chrono 1 and triangulation start, the radar geometry is computed, and the animation
	 * timer starts last.
	 */
	@Override
	public void init()
	{
		WDAPICapteur.capteurDetecteChangementOrientation(new WDChaine("OrientationChangée"), 1, 1, 1);
		mWD_LIB_Rayon.setValeur(GWDCPpGlobales.fWD_formateDistance(vWD_gnDistanceMax));
		WDAPIVM.multitache(-5);
		// The destinations are loaded before the radar geometry is computed. An orientation
		// callback during loading would draw with the radius and centre not yet set.
		fWD_chargeDestinations();
		vWD_gbChronoDemarre.setValeur(true);
		WDAPIVM.chronoDebut(1);
		fWD_initTriangulation();
		// For example, with sysXRes 480 the radius is 480×0.865885417/2 ≈ 207.8, stored as an
		// integer of about 207, and the centre X is 240. With sysYRes 800 the centre Y is about
		// 426.
		vWD_gnRayonRadar.setValeur((WDAPISys.sysXRes().opMult(0.865885417)).opDiv(2));
		vWD_gnXCentreRadar.setValeur(WDAPISys.sysXRes().opDiv(2));
		vWD_gnYCentreRadar.setValeur(WDAPISys.sysYRes().opMult(0.5328125));
		// Half the marker's size is subtracted so that its centre sits on the radar centre.
		mWD_IMG_MaPosition.setColonne((vWD_gnXCentreRadar.opMoins(mWD_IMG_MaPosition.getLargeur().opDiv(2))).getInt());
		mWD_IMG_MaPosition.setLigne((vWD_gnYCentreRadar.opMoins(mWD_IMG_MaPosition.getHauteur().opDiv(2))).getInt());
		// Starts timer 2 calling fWD_anime. fermetureFenetre stops it with finTimerSys(2).
		WDAPIVM.timerSys(new WDChaine("fWD_anime"), 12, 2L);
	}
	/**
	 * Sets the window's own properties, then initialises each control and adds it under a name.
	 * WDIndirection and MetAuPremierPlan look controls up by these names, for example "FI_Info"
	 * and "IMG_MaPosition".
	 */
	@Override
	public void initialiserObjet()
	{
		setQuid(3270710745236409580L);
		setChecksum("848335629");
		setNom("FEN_Principale");
		setType(1);
		setMenuContextuelSysteme();
		setNote(WDChaineMultilangue.getString("", ""));
		setCouleur(0);
		setCouleurFond(0x111111);
		setPositionInitiale(0, 0);
		setTailleInitiale(320, 480);
		setTitre(WDChaineMultilangue.getString("Radar", "Radar"));
		setTailleMin(-1, -1);
		setTailleMax(20000, 20000);
		setVisibleInitial(true);
		setPersistant(true);
		setGFI(true);
		setImageFond(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\fond-avec-boutons.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\fond-avec-boutons.png"), 3,
				0, 1);
		// The window-level activerEcoute is empty, so this registers nothing by itself.
		activerEcoute();
		mWD_BTN_AnnuleCiblage.initialiserObjet();
		this.ajouter("BTN_AnnuleCiblage", mWD_BTN_AnnuleCiblage);
		mWD_IMG_DESTINATION.initialiserObjet();
		this.ajouter("IMG_DESTINATION", mWD_IMG_DESTINATION);
		mWD_LIB_Rayon.initialiserObjet();
		this.ajouter("LIB_Rayon", mWD_LIB_Rayon);
		mWD_IMG_NORD.initialiserObjet();
		this.ajouter("IMG_NORD", mWD_IMG_NORD);
		mWD_IMG_MaPosition_1.initialiserObjet();
		this.ajouter("IMG_MaPosition_1", mWD_IMG_MaPosition_1);
		mWD_IMG_MaPosition_2.initialiserObjet();
		this.ajouter("IMG_MaPosition_2", mWD_IMG_MaPosition_2);
		mWD_IMG_MaPosition_3.initialiserObjet();
		this.ajouter("IMG_MaPosition_3", mWD_IMG_MaPosition_3);
		mWD_IMG_MaPosition.initialiserObjet();
		this.ajouter("IMG_MaPosition", mWD_IMG_MaPosition);
		mWD_FI_Info.initialiserObjet();
		this.ajouter("FI_Info", mWD_FI_Info);
		mWD_BTN_Plus.initialiserObjet();
		this.ajouter("BTN_Plus", mWD_BTN_Plus);
		mWD_BTN_Moins.initialiserObjet();
		this.ajouter("BTN_Moins", mWD_BTN_Moins);
		mWD_BTN_Configuration.initialiserObjet();
		this.ajouter("BTN_Configuration", mWD_BTN_Configuration);
		mWD_IMG_gps_off.initialiserObjet();
		this.ajouter("IMG_gps_off", mWD_IMG_gps_off);
		mWD_IMG_gps_on_1.initialiserObjet();
		this.ajouter("IMG_gps_on_1", mWD_IMG_gps_on_1);
		mWD_IMG_gps_on_2.initialiserObjet();
		this.ajouter("IMG_gps_on_2", mWD_IMG_gps_on_2);
		mWD_IMG_gps_on_3.initialiserObjet();
		this.ajouter("IMG_gps_on_3", mWD_IMG_gps_on_3);
		mWD_IMG_gps.initialiserObjet();
		this.ajouter("IMG_gps", mWD_IMG_gps);
		mWD_IMG_Destination_Selectionnee.initialiserObjet();
		// Registered with an accented name, unlike the control field.
		this.ajouter("IMG_Destination_Selectionnée", mWD_IMG_Destination_Selectionnee);
	}
	/**
	 * Enables automatic scrollbars for the window.
	 */
	@Override
	public boolean isAvecAscenseurAuto()
	{
		return true;
	}
	/**
	 * Shown without a title bar.
	 */
	@Override
	public boolean isAvecBarreDeTitre()
	{
		return false;
	}
	/**
	 * Shown without the system bar.
	 */
	@Override
	public boolean isAvecBarreSysteme()
	{
		return false;
	}
	/**
	 * Opened maximised, which is why init sizes the radar from the screen resolution.
	 */
	@Override
	public boolean isMaximisee()
	{
		return true;
	}
	/**
	 * The Android activity for this window. It hands back the project-wide window instance, so the
	 * activity and the project use the same object.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPAndroid_Radar.ms_Project.mWD_FEN_Principale;
		}
	}
}
