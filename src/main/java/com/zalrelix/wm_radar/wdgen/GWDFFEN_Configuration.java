/*
 * Builds a configuration screen with three on/off switches, a button and an icon that both open
 * the personal-destinations window, and thin separator images between the rows. creerChamps
 * instantiates every control as an inner-class object, and initialiserObjet then configures the
 * window before configuring each control and registering it by name; creerChamps must therefore
 * run first, or initialiserObjet dereferences null fields. Each switch reads its stored preference
 * in init and writes it back on every modification, each under its own key. When the window
 * closes, it calls the global destination sort.
 */
package com.zalrelix.wm_radar.wdgen;

/**
 * Window class; its controls are non-static inner classes, so each one can only be created through
 * an instance of this window and reaches it via GWDFFEN_Configuration.this.
 */
public class GWDFFEN_Configuration
		extends fr.pcsoft.wdjava.framework.ihm.WDFenetre
{
	/**
	 * Classe générée pour l'activité de la fenêtre
	 */
	public static class WDActiviteFenetre
			extends fr.pcsoft.wdjava.framework.ihm.activite.WDActivite
	{
		/**
		 * Permet d'accéder à la classe Java de la fenêtre de l'activité en cours<br>
		 * 
		 * @return La fenêtre associée à l'activité
		*/
		@Override
		protected fr.pcsoft.wdjava.framework.ihm.WDFenetre getFenetre()
		{
			// Returns the one window object held by the project, so every activity of this class
			// resolves to that same shared field rather than creating a window of its own.
			return com.zalrelix.wm_radar.wdgen.GWDPAndroid_Radar.ms_Project.mWD_FEN_Configuration;
		}
	}
	
	/**
	 * Separator image with no event handling: its activerEcoute override is empty, so no listener
	 * is registered for it.
	 */
	class GWDIMG_SansNom1
			extends fr.pcsoft.wdjava.framework.ihm.WDImage
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			// Attaches the control to the enclosing window instance, which is why the class must
			// stay an inner (non-static) class.
			setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			
			setQuid(3263574395089006506L);
			setChecksum("849463689");
			setNom("IMG_SansNom1");
			setType(30001);
			setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setCouleurFond(-1);
			setEtatInitial(0);
			// Placed at y=132, just below the TDF switch (y=78, height 52, bottom edge 130) and
			// above the large-cities switch at y=152; its width of 320 matches the window width.
			setPositionInitiale(0,132);
			setTailleInitiale(320,11);
			setValeurInitiale(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\separateur.png" ,"D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\separateur.png"));
			setPlan(0);
			setAncrage(8);
			setTailleMin(0,0);
			setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(1);
			setTauxAncrage(1000,1000,1000,1000);
			setTransparence(1);
			setPositionImage(3);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9,0),0);
			// Called last, once every property is set; it does nothing here because the override
			// below is empty.
			activerEcoute();
		}
		@Override
		public void activerEcoute()
		{
		}
	}
	class GWDIMG_SansNom2
			extends fr.pcsoft.wdjava.framework.ihm.WDImage
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			
			setQuid(3263574794523680355L);
			setChecksum("852179103");
			setNom("IMG_SansNom2");
			setType(30001);
			setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setCouleurFond(-1);
			setEtatInitial(0);
			// At y=61 this separator overlaps the last rows of the button above it (y=4, height
			// 60, bottom edge 64), and it ends at y=72, before the TDF switch at y=78.
			setPositionInitiale(0,61);
			setTailleInitiale(320,11);
			setValeurInitiale(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\separateur.png" ,"D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\separateur.png"));
			setPlan(0);
			setAncrage(8);
			setTailleMin(0,0);
			setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(2);
			setTauxAncrage(1000,1000,1000,1000);
			setTransparence(1);
			setPositionImage(3);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9,0),0);
			activerEcoute();
		}
		@Override
		public void activerEcoute()
		{
		}
	}
	/**
	 * Button that opens the personal-destinations window; it is the only button on this screen.
	 */
	class GWDBTN_Perso
			extends fr.pcsoft.wdjava.framework.ihm.WDBouton
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			
			setQuid(3263576542580233016L);
			setChecksum("857040875");
			setNom("BTN_Perso");
			setType(4);
			setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("Gérer les destinations perso","Manage personal destinations"));
			setMenuContextuelSysteme();
			setNote(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setNavigable(true);
			setEtatInitial(0);
			// The button spans x=56 to 318 (56+262), leaving room on its left for IMG_Add, which
			// sits at x=16 to 53 and opens the same window.
			setPositionInitiale(56,4);
			setTailleInitiale(262,60);
			setPlan(0);
			setAncrage(8);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
			setVisibleInitial(true);
			setNumTab(1);
			setAltitude(3);
			setTauxAncrage(1000,1000,1000,1000);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setPresenceLibelle(true);
			setImage(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("" ,""),0,2);
			setLibelleVAlign(1);
			setLibelleHAlign(0);
			setStyleLibelleRepos(16777215,creerPolice("Droid Sans",-9,0));
			setStyleLibelleSurvol(16777215,creerPolice("Droid Sans",-9,0));
			setStyleLibelleEnfonce(16777215,creerPolice("Droid Sans",-9,0));
			setStyleCadreRepos(1,-1,1644825,0,4,4);
			setStyleCadreSurvol(1,-1,1644825,0,4,4);
			setStyleCadreEnfonce(1,-1,1644825,0,4,4);
			setImageFond9Images(new int[] {1,4,1,2,2,2,1,4,1},10,10,6,9);
			setImageFond(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""),1,0,1,1);
			// activerEcoute is called last here too, and in this control it registers the click
			// listener.
			activerEcoute();
		}
		@Override
		public void clicSurBoutonGauche()
		{
			// The base click handling runs before the child window is opened.
			super.clicSurBoutonGauche();
			// Passes the project's shared GestionPerso window object, so repeated clicks reuse
			// that same instance instead of building a new one.
			fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre.ouvreFille(com.zalrelix.wm_radar.wdgen.GWDPAndroid_Radar.ms_Project.mWD_FEN_GestionPerso);
		}
		@Override
		public void activerEcoute()
		{
			// Pairs with the clicSurBoutonGauche override above; only this button and IMG_Add
			// register click listening, and every other control leaves activerEcoute empty or
			// listens for modifications.
			activerEcouteurClic();
		}
	}
	/**
	 * Switch with a single checkbox option, whose state is stored under the key PREF_TDF.
	 */
	class GWDINT_TDF
			extends fr.pcsoft.wdjava.framework.ihm.WDInterrupteur
	{
		/**
		 * The option sets only its label, height and label style, with no listener of its own;
		 * changes are handled by the enclosing switch's modification method.
		 */
		class GWDINT_TDF_Option_0
				extends fr.pcsoft.wdjava.framework.ihm.WDCaseACocher
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString(" Afficher seulement les villes du TDF","Show only TDF cities"));
				setHauteurOption(0);
				setStyleLibelleOption(16777215,fr.pcsoft.wdjava.framework.ihm.WDChamp.creerPolice("Droid Sans",-9,0));
			}
		}
		/**
		 * Created by a field initializer when the switch is constructed, so it already exists when
		 * initialiserSousObjets adds it.
		 */
		public GWDINT_TDF_Option_0 mWD_INT_TDF_Option_0 = new GWDINT_TDF_Option_0();
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			// The option is added before positionnerOptions, so the layout pass includes it.
			ajouterOption(mWD_INT_TDF_Option_0);
			positionnerOptions();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			
			// The main component rectangle uses the same 286x52 as the control's initial size set
			// below.
			setRectCompPrincipal(0,0,286,52);
			setQuid(3263577186841664257L);
			setChecksum("873378322");
			setNom("INT_TDF");
			setType(5);
			setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("Afficher seulement les villes du TDF","Show only TDF cities"));
			setMenuContextuelSysteme();
			setNote(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(16,78);
			setTailleInitiale(286,52);
			// Starting value "0"; init replaces it with the stored preference once the control
			// runs.
			setValeurInitiale("0");
			setPlan(0);
			setAncrage(8);
			setTailleMin(0,0);
			setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
			setVisibleInitial(true);
			setNumTab(2);
			setAltitude(4);
			setTauxAncrage(1000,1000,1000,1000);
			setNombreColonne(1);
			setLettreAppel(65535);
			setColonneProportionnelle(true);
			// Persistence is switched off for the control itself; its state is saved and restored
			// explicitly through PREF_TDF in init and modification instead.
			setPersistant(false);
			setLibelleMultiligne(true);
			setHauteurOptionAuto(true);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9,0),2);
			setImageCoche(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_CBox.png" ,"D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_CBox.png"),6);
			activerEcoute();
			// Options are added only after the switch's own properties and listener are set, as
			// the last step of initialiserObjet.
			initialiserSousObjets();
		}
		@Override
		public void init()
		{
			super.init();
			// Loads PREF_TDF into the current control, obtained from WDContexte.getMoiMeme(); if
			// nothing is stored yet, the default is the string form of WDEntier(0). Example: on a
			// first run it receives that default, and after the user changes the switch, the next
			// init reads back the string saved by modification.
			fr.pcsoft.wdjava.framework.projet.WDContexte.getMoiMeme().setValeur(fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist.chargeParametre("PREF_TDF",new fr.pcsoft.wdjava.framework.WDEntier(0).getString()));
		}
		@Override
		public void modification()
		{
			super.modification();
			// Saves on every change, so the stored value is always the latest state; the key must
			// match the one read in init exactly, or the saved state would never be reloaded.
			fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist.sauveParametre("PREF_TDF",fr.pcsoft.wdjava.framework.projet.WDContexte.getMoiMeme().getString());
		}
		@Override
		public void activerEcoute()
		{
			// Registers modification events so that the modification override above is invoked.
			activerEcouteurModification();
		}
	}
	/**
	 * Second switch, built the same way as the TDF switch but stored under PREF_GRANDES_VILLES, so
	 * the two preferences are independent.
	 */
	class GWDINT_GrandesVilles
			extends fr.pcsoft.wdjava.framework.ihm.WDInterrupteur
	{
		class GWDINT_GrandesVilles_Option_0
				extends fr.pcsoft.wdjava.framework.ihm.WDCaseACocher
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("Afficher seulement les grandes villes","Show only big cities"));
				setHauteurOption(0);
				setStyleLibelleOption(16777215,fr.pcsoft.wdjava.framework.ihm.WDChamp.creerPolice("Droid Sans",-9,0));
			}
		}
		public GWDINT_GrandesVilles_Option_0 mWD_INT_GrandesVilles_Option_0 = new GWDINT_GrandesVilles_Option_0();
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			ajouterOption(mWD_INT_GrandesVilles_Option_0);
			positionnerOptions();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			
			setRectCompPrincipal(0,0,286,52);
			setQuid(3263577972824598528L);
			setChecksum("877297608");
			setNom("INT_GrandesVilles");
			setType(5);
			setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("Afficher seulement les grandes villes","Show only big cities"));
			setMenuContextuelSysteme();
			setNote(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setNavigable(true);
			setEtatInitial(0);
			// At y=152 it sits below the separator at y=132 (bottom edge 143); with height 52 its
			// bottom edge is 204, above the next separator at y=212.
			setPositionInitiale(17,152);
			setTailleInitiale(286,52);
			setValeurInitiale("0");
			setPlan(0);
			setAncrage(8);
			setTailleMin(0,0);
			setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
			setVisibleInitial(true);
			setNumTab(3);
			setAltitude(5);
			setTauxAncrage(1000,1000,1000,1000);
			setNombreColonne(1);
			setLettreAppel(65535);
			setColonneProportionnelle(true);
			setPersistant(false);
			setLibelleMultiligne(true);
			setHauteurOptionAuto(true);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9,0),2);
			setImageCoche(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_CBox.png" ,"D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_CBox.png"),6);
			activerEcoute();
			initialiserSousObjets();
		}
		@Override
		public void init()
		{
			super.init();
			// Loads PREF_GRANDES_VILLES, falling back to the string of WDEntier(0) when nothing is
			// stored.
			fr.pcsoft.wdjava.framework.projet.WDContexte.getMoiMeme().setValeur(fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist.chargeParametre("PREF_GRANDES_VILLES",new fr.pcsoft.wdjava.framework.WDEntier(0).getString()));
		}
		@Override
		public void modification()
		{
			super.modification();
			// Writes under the same key read in init.
			fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist.sauveParametre("PREF_GRANDES_VILLES",fr.pcsoft.wdjava.framework.projet.WDContexte.getMoiMeme().getString());
		}
		@Override
		public void activerEcoute()
		{
			activerEcouteurModification();
		}
	}
	/**
	 * Separator at y=291, below the last switch, which ends at y=284 (232+52).
	 */
	class GWDIMG_SansNom3
			extends fr.pcsoft.wdjava.framework.ihm.WDImage
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			
			setQuid(3263577972824795167L);
			setChecksum("877495615");
			setNom("IMG_SansNom3");
			setType(30001);
			setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(0,291);
			setTailleInitiale(320,11);
			setValeurInitiale(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\separateur.png" ,"D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\separateur.png"));
			setPlan(0);
			setAncrage(8);
			setTailleMin(0,0);
			setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(6);
			setTauxAncrage(1000,1000,1000,1000);
			setTransparence(1);
			setPositionImage(3);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9,0),0);
			activerEcoute();
		}
		@Override
		public void activerEcoute()
		{
		}
	}
	/**
	 * Separator between the large-cities switch (bottom edge 204) and the personal-destinations
	 * switch at y=232; unlike the other separators it starts at x=2.
	 */
	class GWDIMG_SansNom6
			extends fr.pcsoft.wdjava.framework.ihm.WDImage
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			
			setQuid(3263582465379065564L);
			setChecksum("895975442");
			setNom("IMG_SansNom6");
			setType(30001);
			setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(2,212);
			setTailleInitiale(320,11);
			setValeurInitiale(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\separateur.png" ,"D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\separateur.png"));
			setPlan(0);
			setAncrage(8);
			setTailleMin(0,0);
			setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(7);
			setTauxAncrage(1000,1000,1000,1000);
			setTransparence(1);
			setPositionImage(3);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9,0),0);
			activerEcoute();
		}
		@Override
		public void activerEcoute()
		{
		}
	}
	/**
	 * Third switch, stored under PREF_PERSO, tab order 4, after TDF (2) and large cities (3).
	 */
	class GWDINT_Villes_Perso
			extends fr.pcsoft.wdjava.framework.ihm.WDInterrupteur
	{
		class GWDINT_Villes_Perso_Option_0
				extends fr.pcsoft.wdjava.framework.ihm.WDCaseACocher
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("Afficher seulement les villes perso","Show only personal destinations"));
				setHauteurOption(0);
				setStyleLibelleOption(16777215,fr.pcsoft.wdjava.framework.ihm.WDChamp.creerPolice("Droid Sans",-9,0));
			}
		}
		public GWDINT_Villes_Perso_Option_0 mWD_INT_Villes_Perso_Option_0 = new GWDINT_Villes_Perso_Option_0();
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			ajouterOption(mWD_INT_Villes_Perso_Option_0);
			positionnerOptions();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			
			setRectCompPrincipal(0,0,286,52);
			setQuid(3263582465379393276L);
			setChecksum("896301786");
			setNom("INT_Villes_Perso");
			setType(5);
			// The switch's own label differs from its option's label; with
			// setPresenceLibelle(false) set below, the option label is the one configured for
			// display.
			setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("Afficher seulement les destinations perso","Show only personal destinations"));
			setMenuContextuelSysteme();
			setNote(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(17,232);
			setTailleInitiale(286,52);
			setValeurInitiale("0");
			setPlan(0);
			setAncrage(8);
			setTailleMin(0,0);
			setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
			setVisibleInitial(true);
			setNumTab(4);
			setAltitude(8);
			setTauxAncrage(1000,1000,1000,1000);
			setNombreColonne(1);
			setLettreAppel(65535);
			setColonneProportionnelle(true);
			setPersistant(false);
			setLibelleMultiligne(true);
			setHauteurOptionAuto(true);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9,0),2);
			setImageCoche(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_CBox.png" ,"D:\\ANDROID MARKET\\Android Radar\\WM Radar\\ActivAndroid_CBox.png"),6);
			activerEcoute();
			initialiserSousObjets();
		}
		@Override
		public void init()
		{
			super.init();
			// Loads PREF_PERSO with the same WDEntier(0) string default as the other switches.
			fr.pcsoft.wdjava.framework.projet.WDContexte.getMoiMeme().setValeur(fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist.chargeParametre("PREF_PERSO",new fr.pcsoft.wdjava.framework.WDEntier(0).getString()));
		}
		@Override
		public void modification()
		{
			super.modification();
			// Saved on each change under the key read in init.
			fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist.sauveParametre("PREF_PERSO",fr.pcsoft.wdjava.framework.projet.WDContexte.getMoiMeme().getString());
		}
		@Override
		public void activerEcoute()
		{
			activerEcouteurModification();
		}
	}
	/**
	 * Clickable icon placed to the left of BTN_Perso; a click on it opens the same
	 * personal-destinations window as the button.
	 */
	class GWDIMG_Add
			extends fr.pcsoft.wdjava.framework.ihm.WDImage
	{
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();

			setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			
			setQuid(3263627227661656524L);
			setChecksum("1029417912");
			setNom("IMG_Add");
			setType(30001);
			setLibelle(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(16,13);
			// A 37x37 icon at (16,13), so it spans y=13 to 50, inside the button's vertical range
			// of 4 to 64.
			setTailleInitiale(37,37);
			setValeurInitiale(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\perso.png" ,"D:\\ANDROID MARKET\\Android Radar\\WM Radar\\images\\perso.png"));
			setPlan(0);
			setAncrage(0);
			setTailleMin(0,0);
			setTailleMax(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(9);
			setTauxAncrage(1000,1000,1000,1000);
			setTransparence(1);
			setPositionImage(6);
			setZoneClicage(true);
			setSymetrie(0);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice("Droid Sans",-9,0),0);
			activerEcoute();
		}
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// The same shared window object that BTN_Perso opens, so both entry points lead to one
			// instance.
			fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre.ouvreFille(com.zalrelix.wm_radar.wdgen.GWDPAndroid_Radar.ms_Project.mWD_FEN_GestionPerso);
		}
		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}
	/**
	 * Each control field stays null until creerChamps assigns it.
	 */
	public GWDIMG_SansNom1	mWD_IMG_SansNom1;
	public GWDIMG_SansNom2	mWD_IMG_SansNom2;
	public GWDBTN_Perso	mWD_BTN_Perso;
	public GWDINT_TDF	mWD_INT_TDF;
	public GWDINT_GrandesVilles	mWD_INT_GrandesVilles;
	public GWDIMG_SansNom3	mWD_IMG_SansNom3;
	public GWDIMG_SansNom6	mWD_IMG_SansNom6;
	public GWDINT_Villes_Perso	mWD_INT_Villes_Perso;
	public GWDIMG_Add	mWD_IMG_Add;
	/**
	 * Creates the controls in the same order in which initialiserObjet later configures and
	 * registers them.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_IMG_SansNom1	= new GWDIMG_SansNom1();
		mWD_IMG_SansNom2	= new GWDIMG_SansNom2();
		mWD_BTN_Perso	= new GWDBTN_Perso();
		mWD_INT_TDF	= new GWDINT_TDF();
		mWD_INT_GrandesVilles	= new GWDINT_GrandesVilles();
		mWD_IMG_SansNom3	= new GWDIMG_SansNom3();
		mWD_IMG_SansNom6	= new GWDIMG_SansNom6();
		mWD_INT_Villes_Perso	= new GWDINT_Villes_Perso();
		mWD_IMG_Add	= new GWDIMG_Add();
	}

	/**
	 * Sets the window's own properties first, then for each control calls its initialiserObjet and
	 * registers it; a control is added only after it has been fully configured.
	 */
	@Override
	public void initialiserObjet()
	{
		
		setQuid(3263571577571520644L);
		setChecksum("835139708");
		setNom("FEN_Configuration");
		setType(1);
		setMenuContextuelSysteme();
		setNote(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""));
		setCouleur(0);
		setCouleurFond(1644825); 
		setPositionInitiale(0,0);
		// Window of 320x430; the controls occupy y=4 to 302 (the last separator at 291 plus height
		// 11).
		setTailleInitiale(320,430);
		setTitre(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("Configuration","Configuration"));
		setTailleMin(-1,-1);
		setTailleMax(20000,20000);
		setVisibleInitial(true);
		setPersistant(true);
		setGFI(true);
		setImageFond(fr.pcsoft.wdjava.framework.WDChaineMultilangue.getString("",""),4,0,1);
		activerEcoute();
		mWD_IMG_SansNom1.initialiserObjet();
		// The name given to ajouter matches the one each control passes to setNom; the two must be
		// kept in step when a control is renamed.
		ajouter("IMG_SansNom1",mWD_IMG_SansNom1);
		mWD_IMG_SansNom2.initialiserObjet();
		ajouter("IMG_SansNom2",mWD_IMG_SansNom2);
		mWD_BTN_Perso.initialiserObjet();
		ajouter("BTN_Perso",mWD_BTN_Perso);
		mWD_INT_TDF.initialiserObjet();
		ajouter("INT_TDF",mWD_INT_TDF);
		mWD_INT_GrandesVilles.initialiserObjet();
		ajouter("INT_GrandesVilles",mWD_INT_GrandesVilles);
		mWD_IMG_SansNom3.initialiserObjet();
		ajouter("IMG_SansNom3",mWD_IMG_SansNom3);
		mWD_IMG_SansNom6.initialiserObjet();
		ajouter("IMG_SansNom6",mWD_IMG_SansNom6);
		mWD_INT_Villes_Perso.initialiserObjet();
		ajouter("INT_Villes_Perso",mWD_INT_Villes_Perso);
		mWD_IMG_Add.initialiserObjet();
		ajouter("IMG_Add",mWD_IMG_Add);
	}

	/**
	 * Evénement de fin d'exécution de la fenêtre.<br>
	 * Trie les destinations après la fermeture de la fenêtre.
	 */
	@Override
	public void fermetureFenetre()
	{
		super.fermetureFenetre();
		// Runs after the base closing handling; because every switch saves its preference in
		// modification, any changed setting is already written when the sort starts.
		com.zalrelix.wm_radar.wdgen.GWDCPpGlobales.fWD_trieDestinations();
	}

	/**
	 * Permet d'activer l'écoute des événements de la fenêtre courante.
	 */
	@Override
	public void activerEcoute()
	{
	}

	/**
	 * Méthode indiquant si la fenêtre est maximisée
	 */
	@Override
	public boolean isMaximisee()
	{
		// Fixed answer that does not depend on the window's state; the three other flags below
		// work the same way.
		return true;
	}

	/**
	 * Méthode indiquant si la fenêtre a une barre de titre
	 */
	@Override
	public boolean isAvecBarreDeTitre()
	{
		return true;
	}

	/**
	 * Méthode indiquant si la fenêtre a une barre système
	 */
	@Override
	public boolean isAvecBarreSysteme()
	{
		return true;
	}

	/**
	 * Permet d'indiquer si la fenêtre doit utiliser un ascenseur automatique ou non
	 */
	@Override
	public boolean isAvecAscenseurAuto()
	{
		// Returns true regardless of content height; the shown controls end at y=302, within the
		// 430 window height.
		return true;
	}
}
