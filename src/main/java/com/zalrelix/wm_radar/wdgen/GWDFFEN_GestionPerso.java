/*
 * Shows the records of the "destination" data file in a repeating zone, lets the user open the
 * FEN_Nouveau window from an add icon or an add button, and deletes the row under a context menu.
 * creerChamps builds every control, then initialiserObjet sets the window's own properties and
 * initialises and registers each control in turn. The repeating zone sets its layout and data
 * source first, then its row cells and its two attributes, which carry each row's record fields.
 * Whenever the window regains focus the zone is re-displayed, so records added in the other window
 * show up. The delete option looks up the record by the selected row's ATT_ID value, deletes it,
 * shows a toast and refreshes the zone.
 */
package com.zalrelix.wm_radar.wdgen;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDChaineMultilangue;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.WDBouton;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDImage;
import fr.pcsoft.wdjava.framework.ihm.WDLibelle;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.WDZoneRepeteeFichierAccesDirect;
import fr.pcsoft.wdjava.framework.ihm.menu.WDMenuContextuel;
import fr.pcsoft.wdjava.framework.ihm.menu.WDOptionMenu;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZR;

/**
	 * Projet : GWDPAndroid_Radar
	 * Fenêtre : FEN_GestionPerso
 */
public class GWDFFEN_GestionPerso extends WDFenetre
{
	/**
	 * The activity hands back the one window instance held by the project object, so the activity
	 * and the rest of the project act on the same window and its controls.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		protected WDFenetre getFenetre()
		{
			return GWDPAndroid_Radar.ms_Project.mWD_FEN_GestionPerso;
		}
	}

	// Champ(s) du projet
	public GWDIMG_bgNew mWD_IMG_bgNew;
	/**
	 * These fields stay null until creerChamps runs, and they hold their settings only after
	 * initialiserObjet, so no code should reach them between the two calls.
	 */
	public GWDIMG_Add mWD_IMG_Add;
	public GWDBTN_Ajout mWD_BTN_Ajout;
	public GWDZR_Destination mWD_ZR_Destination;
	/**
	 * The repeating zone picks up this menu in its own initialiserObjet, so the field must already
	 * exist by then; creerChamps makes sure of that.
	 */
	public GWDMMENU_SansNom1 mWD_MENU_SansNom1;

	// Constructeur de la classe
	public GWDFFEN_GestionPerso()
	{
		super();
	}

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
		return false;
	}

	/**
	 * The zone is re-displayed after the base focus handling, so records added in FEN_Nouveau or
	 * deleted here appear as soon as this window is back in front.
	 */
	@Override
	public void priseDeFocus()
	{
		super.priseDeFocus();
		WDAPIZoneRepetee.zoneRepeteeAffiche(mWD_ZR_Destination);
	}

	/**
	 * Enabling the focus listener is the only event wiring the window does for itself, and
	 * priseDeFocus depends on it.
	 */
	@Override
	public void activerEcoute()
	{
		activerEcouteurFocus();
	}

	/**
	 * Only construction happens here, no configuration, so the order does not matter; the
	 * cross-references between controls are resolved later in initialiserObjet.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_IMG_bgNew = new GWDIMG_bgNew();
		mWD_IMG_Add = new GWDIMG_Add();
		mWD_BTN_Ajout = new GWDBTN_Ajout();
		mWD_ZR_Destination = new GWDZR_Destination();
		mWD_MENU_SansNom1 = new GWDMMENU_SansNom1();
	}

	/**
	 * Window properties come first, then each control is initialised before ajouter registers it
	 * under a name equal to its setNom value. The menu comes last and is attached as a context
	 * menu, not as a named control.
	 */
	@Override
	public void initialiserObjet()
	{
		setQuid(3263613311908410224L);
		setChecksum("974823773");
		setNom("FEN_GestionPerso");
		setType(1);
		setMenuContextuelSysteme();
		setNote(WDChaineMultilangue.getString("", ""));
		setCouleur(0);
		setCouleurFond(1644825);
		setPositionInitiale(0, 0);
		setTailleInitiale(320, 430);
		// getString takes the French text first and the English text second.
		setTitre(WDChaineMultilangue.getString("Gestion des destinations perso", "Personal destinations"));
		setTailleMin(-1, -1);
		setTailleMax(20000, 20000);
		setVisibleInitial(true);
		setPersistant(true);
		setGFI(true);
		setImageFond(WDChaineMultilangue.getString("", ""), 4, 0, 1);
		activerEcoute();
		mWD_IMG_bgNew.initialiserObjet();
		ajouter("IMG_bgNew", mWD_IMG_bgNew);
		mWD_IMG_Add.initialiserObjet();
		ajouter("IMG_Add", mWD_IMG_Add);
		mWD_BTN_Ajout.initialiserObjet();
		ajouter("BTN_Ajout", mWD_BTN_Ajout);
		mWD_ZR_Destination.initialiserObjet();
		ajouter("ZR_Destination", mWD_ZR_Destination);
		mWD_MENU_SansNom1.initialiserObjet();
		ajouterMenuContextuel(mWD_MENU_SansNom1);
	}

	/**
	 * The background image sits at -1,-1 and is 322x432, two pixels larger than the 320x430 window
	 * in each direction, so it covers the window's edges.
	 */
	class GWDIMG_bgNew extends WDImage
	{
		// Constructeur de la classe
		public GWDIMG_bgNew()
		{
			super();
		}

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// setFenetre ties the control to the enclosing window instance through the inner-class
			// outer reference.
			setFenetre(GWDFFEN_GestionPerso.this.getWDFenetreThis());
			setQuid(3263613814429858624L);
			setChecksum("980482297");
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
			setStyleLibelle(16777215, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}

		/**
		 * Left empty, so the background image has no event listeners.
		 */
		@Override
		public void activerEcoute()
		{
		}
	}
	/**
	 * A clickable icon that starts the same action as the add button next to it.
	 */
	class GWDIMG_Add extends WDImage
	{
		// Constructeur de la classe
		public GWDIMG_Add()
		{
			super();
		}

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_GestionPerso.this.getWDFenetreThis());
			setQuid(3263613380631506962L);
			setChecksum("973827430");
			setNom("IMG_Add");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(13, 7);
			setTailleInitiale(37, 37);
			setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\add_list.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\add_list.png"));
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
			setStyleLibelle(16777215, creerPolice("Droid Sans", -9.0, 0), 0);
			activerEcoute();
		}

		/**
		 * The base handling runs first, then FEN_Nouveau opens as a child window; this window
		 * refreshes its list only when it gets focus back.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			WDAPIFenetre.ouvreFille(GWDPAndroid_Radar.ms_Project.mWD_FEN_Nouveau);
		}

		/**
		 * Enables the click listener for this image, unlike the background image, whose
		 * activerEcoute is empty.
		 */
		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}
	/**
	 * The add button fills the top strip to the right of the icon. The icon spans x 13 to 50, and
	 * the button starts at x 55 with a width of 263, so it ends at x 318 inside the 320-pixel
	 * window.
	 */
	class GWDBTN_Ajout extends WDBouton
	{
		// Constructeur de la classe
		public GWDBTN_Ajout()
		{
			super();
		}

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_GestionPerso.this.getWDFenetreThis());
			setQuid(3263613530959526752L);
			setChecksum("977990071");
			setNom("BTN_Ajout");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("Ajouter une destination", "Add a destination"));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(55, 2);
			setTailleInitiale(263, 48);
			setPlan(0);
			setAncrage(8);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setNumTab(1);
			setAltitude(3);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("", ""), 0, 2);
			setLibelleVAlign(1);
			setLibelleHAlign(0);
			setStyleLibelleRepos(16777215, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleSurvol(16777215, creerPolice("Droid Sans", -9.0, 0));
			setStyleLibelleEnfonce(16777215, creerPolice("Droid Sans", -9.0, 0));
			setStyleCadreRepos(1, -1, 1644825, 0, 4, 4);
			setStyleCadreSurvol(1, -1, 1644825, 0, 4, 4);
			setStyleCadreEnfonce(1, -1, 1644825, 0, 4, 4);
			setImageFond9Images(new int[]{1, 4, 1, 2, 2, 2, 1, 4, 1}, 10, 10, 6, 9);
			setImageFond(WDChaineMultilangue.getString("", ""), 1, 0, 1, 1);
			activerEcoute();
		}

		/**
		 * Opens the same child window as the add icon, so both entry points behave the same way.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			WDAPIFenetre.ouvreFille(GWDPAndroid_Radar.ms_Project.mWD_FEN_Nouveau);
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}
	/**
	 * A repeating zone filled directly from the destination file, one row per record. The two
	 * attributes hold each row's key and name, and the image and label cells are drawn in every
	 * row.
	 */
	class GWDZR_Destination extends WDZoneRepeteeFichierAccesDirect
	{
		// Champ(s) dans la zone répétée
		public GWDATT_ID mWD_ATT_ID;
		public GWDATT_Nom mWD_ATT_Nom;
		public GWDIMG_SansNom5 mWD_IMG_SansNom5;
		public GWDLIB_Nom mWD_LIB_Nom;

		// Constructeur de la classe
		public GWDZR_Destination()
		{
			// Sub-objects are only built here; they are configured in initialiserSousObjets, which
			// initialiserObjet calls as its final step.
			super();
			mWD_ATT_ID = new GWDATT_ID();
			mWD_ATT_Nom = new GWDATT_Nom();
			mWD_IMG_SansNom5 = new GWDIMG_SansNom5();
			mWD_LIB_Nom = new GWDLIB_Nom();
		}

		@Override
		public void initialiserSousObjets()
		{
			// Attributes go in through ajouterAttributZR and visible cells through ajouterChamp.
			// creerAttributAuto runs only after all four are registered.
			super.initialiserSousObjets();
			mWD_ATT_ID.initialiserObjet();
			ajouterAttributZR(mWD_ATT_ID);
			mWD_ATT_Nom.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Nom);
			mWD_IMG_SansNom5.initialiserObjet();
			ajouterChamp("IMG_SansNom5", mWD_IMG_SansNom5);
			mWD_LIB_Nom.initialiserObjet();
			ajouterChamp("LIB_Nom", mWD_LIB_Nom);
			creerAttributAuto();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_GestionPerso.this.getWDFenetreThis());
			// The 315x56 main area matches the row height set by setHauteurLigne(56) and the
			// column width set by setLargeurColonne(315).
			setRectCompPrincipal(1, 1, 315, 56);
			setQuid(3263614067835413216L);
			setChecksum("982976516");
			setNom("ZR_Destination");
			setType(30);
			setLibelle(WDChaineMultilangue.getString("Zone répétée", "Zone répétée"));
			setMenuContextuel(GWDFFEN_GestionPerso.this.mWD_MENU_SansNom1);
			setNote(WDChaineMultilangue.getString("", ""));
			setNavigable(true);
			setEtatInitial(0);
			// The zone starts at y 52, just below the add button, which ends at 2 + 48 = 50. With
			// a height of 376 it ends at y 428, inside the 430-pixel window.
			setPositionInitiale(0, 52);
			setTailleInitiale(320, 376);
			setValeurInitiale("");
			setPlan(0);
			setAncrage(10);
			// The zone reads the "destination" file using the "iddestination" item, the same item
			// ATT_ID is bound to.
			setSourceRemplissage("destination", "iddestination", "", "", true, "", false);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setNumTab(2);
			setAltitude(4);
			setHauteurLigne(56);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setModeAscenseur(1, 1);
			setModeSelection(3);
			setSaisieEnCascade(false);
			setNombreColonne(1);
			setLettreAppel(65535);
			setEnregistrementSortieLigne(true);
			setPersistant(false);
			setModeAffichage(0);
			setLargeurColonne(315);
			setPresenceLibelle(false);
			setStyleLibelle(16777215, creerPolice("Droid Sans", -9.0, 0), 0);
			setStyleSeparateurHorizontaux(0, -1);
			setCouleurCellule(-1, -1, 0, 47102);
			setDessinerLigneVide(false);
			activerEcoute();
			// Sub-objects are set up last, after the zone's own data source and layout are in
			// place.
			initialiserSousObjets();
		}

		@Override
		public void activerEcoute()
		{
		}

		// Contrôle(s) dans la zone répétée
		class GWDIMG_SansNom5 extends WDImage
		{
			// Constructeur de la classe
			public GWDIMG_SansNom5()
			{
				super();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_GestionPerso.this.getWDFenetreThis());
				setQuid(3263614166620666919L);
				setChecksum("983972402");
				setNom("IMG_SansNom5");
				setType(30001);
				setLibelle(WDChaineMultilangue.getString("", ""));
				setMenuContextuelSysteme();
				setNote(WDChaineMultilangue.getString("", ""));
				setCouleurFond(-1);
				setEtatInitial(0);
				// The separator image spans y 47 to 58 (47 + 11), at the bottom of each 56-pixel
				// row, and starts 3 pixels left of the row's edge.
				setPositionInitiale(-3, 47);
				setTailleInitiale(320, 11);
				setValeurInitiale(WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\separateur.png", "D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\separateur.png"));
				setPlan(0);
				setAncrage(8);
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
				setStyleLibelle(16777215, creerPolice("Droid Sans", -9.0, 0), 0);
				activerEcoute();
			}

			@Override
			public void activerEcoute()
			{
			}
		}
		/**
		 * A read-only label that shows each record's name, bound to the nom item of the
		 * destination file.
		 */
		class GWDLIB_Nom extends WDLibelle
		{
			// Constructeur de la classe
			public GWDLIB_Nom()
			{
				super();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_GestionPerso.this.getWDFenetreThis());
				setQuid(3263615231775229356L);
				setChecksum("986643399");
				setNom("LIB_Nom");
				setType(3);
				setTypeSaisie(0);
				setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
				setLibelle(WDChaineMultilangue.getString("Nom de la destination", "Nom de la destination"));
				setNote(WDChaineMultilangue.getString("", ""));
				setEtatInitial(0);
				setPositionInitiale(36, 14);
				setTailleInitiale(270, 21);
				setPlan(0);
				setCadrageHorizontal(0);
				setCadrageVertical(0);
				setLiaisonFichier("destination", "nom");
				setAncrage(8);
				setTailleMin(0, 0);
				setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(2);
				setTauxAncrage(1000, 1000, 1000, 1000);
				setEllipse(0);
				setPresenceLibelle(true);
				setStyleLibelle(16777215, -1, creerPolice("Droid Sans", -9.0, 1), 3);
				activerEcoute();
			}

			@Override
			public void activerEcoute()
			{
			}
		}

		// Attribut(s) dans la zone répétée
		class GWDATT_ID extends WDAttributZR
		{
			// Constructeur de la classe
			public GWDATT_ID()
			{
				super();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
			}

			@Override
			public void initialiserObjet()
			{
				// ATT_ID holds the iddestination value of each row; the delete option uses it as
				// the search key for the selected row.
				super.initialiserObjet();
				setNom("ATT_ID");
				setLiaisonFichier("destination", "iddestination");
				setIdPropriete(1);
				// This calls the zone's activerEcoute, which is empty, so the attribute adds no
				// listener.
				GWDZR_Destination.this.activerEcoute();
			}
		}
		class GWDATT_Nom extends WDAttributZR
		{
			// Constructeur de la classe
			public GWDATT_Nom()
			{
				super();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("ATT_Nom");
				setLiaisonFichier("destination", "nom");
				// Linking ATT_Nom to LIB_Nom ties the name attribute to the label that displays
				// the same nom item.
				setChampAssocie(GWDZR_Destination.this.mWD_LIB_Nom);
				setIdPropriete(1);
				GWDZR_Destination.this.activerEcoute();
			}
		}
	}

	/**
	 * The context menu attached to the repeating zone, with a single delete option.
	 */
	class GWDMMENU_SansNom1 extends WDMenuContextuel
	{
		// Option(s) du menu
		public GWDMOPT_Supprimer mWD_OPT_Supprimer;

		// Constructeur de la classe
		public GWDMMENU_SansNom1()
		{
			super();
			// true is passed as the option's estProgrammable flag.
			mWD_OPT_Supprimer = new GWDMOPT_Supprimer(true);
		}

		@Override
		public void initialiserSousObjets()
		{
			mWD_OPT_Supprimer.initialiserObjet();
			ajouterMenu(mWD_OPT_Supprimer);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_GestionPerso.this.getWDFenetreThis());
			setNom("MENU_SansNom1");
			setType(40001);
			setStyleOptionRepos(-16777215, -16777215, WDChamp.creerPolice("Tahoma", -22.0, 0));
			setStyleOptionSurvol(-16777215, -16777215, WDChamp.creerPolice("Tahoma", -22.0, 0));
			// The option is initialised and added only after the menu's own name and styles are
			// set.
			initialiserSousObjets();
		}

		class GWDMOPT_Supprimer extends WDOptionMenu
		{
			// Constructeur de la classe
			public GWDMOPT_Supprimer(boolean estProgrammable)
			{
				super(estProgrammable);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_GestionPerso.this.getWDFenetreThis());
				setConteneurMenu(GWDMMENU_SansNom1.this);
				setQuid(3263615764357392508L);
				setNom("OPT_Supprimer");
				setType(40001);
				setLibelle(WDChaineMultilangue.getString("Supprimer", "Delete"));
				setEtat(0);
				setImage(WDChaineMultilangue.getString("", ""));
				setVisible(true);
				setCochee(false);
				setNumero(2);
				activerEcoute();
			}

			/**
			 * The row's ATT_ID value drives the lookup. For example, with ATT_ID 7,
			 * hLitRecherchePremier reads the first destination record whose iddestination is 7.
			 * Only if that record is found and then deleted does the user get a toast and a
			 * refreshed list. If it is not found, or hSupprime returns false, nothing is shown and
			 * the zone is not refreshed.
			 */
			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				// Recherche de la destination sélectionnée par son identifiant
				WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("destination"),
						WDAPIHF.getRubriqueSansCasseNiAccent("iddestination"),
						GWDFFEN_GestionPerso.this.mWD_ZR_Destination.mWD_ATT_ID);
				// hTrouve reports whether the search just run on the same file landed on a record.
				if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("destination")).getBoolean())
				// SI HTrouve("destination") ALORS
				{
					if (WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("destination")).getBoolean())
					// SI HSupprime("destination") ALORS
					{
						WDAPIDivers.toastAffiche(WDChaineMultilangue.getString("Destination supprimée avec succès","Destination deleted"));
						// Re-displaying the zone reloads it from the file, so the deleted row
						// vanishes at once.
						WDAPIZoneRepetee.zoneRepeteeAffiche(GWDFFEN_GestionPerso.this.mWD_ZR_Destination);
					} // FIN
				} // FIN
			}

			/**
			 * Enables the menu selection listener that routes the user's choice to
			 * selectionOptionMenu.
			 */
			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}
	}
}
