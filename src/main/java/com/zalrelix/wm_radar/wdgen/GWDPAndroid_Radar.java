/*
 * Builds the application's single project object and starts it. A static initializer creates the
 * instance and sets its languages, analysis name, data-file handling and procedure collections.
 * The constructor registers the windows, the internal window and the image files tied to drawable
 * resources. initProjet chooses a nation code, then creates each global variable and registers it
 * by name. main initializes the project and opens FEN_Principale, and WDLanceur enters through
 * that same main.
 */
package com.zalrelix.wm_radar.wdgen;

import com.zalrelix.wm_radar.R;

import fr.pcsoft.wdandroid.WDAbstractLanceur;
import fr.pcsoft.wdjava.api.WDVM.WDAPIVM;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDChaineOptionnelle;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.WDSerie;
import fr.pcsoft.wdjava.framework.WDTableauSimple;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

public class GWDPAndroid_Radar extends WDProjet
{

	/**
	 * Each of these globals stays null until initProjet assigns it, so code that reads one earlier
	 * gets null.
	 */
	public static WDObjet vWD_gnEtatActuel=null;
	public static WDObjet vWD_gnTypeEnCours=null;
	public static WDObjet vWD_gbInitFini=null;
	public static WDObjet vWD_gnIDEnCours=null;
	public static WDObjet vWD_gbufPhoto=null;
	public static WDObjet vWD_gbCharge=null;
	public static WDObjet vWD_grLatitudeCourante=null;
	public static WDObjet vWD_grLongitudeCourante=null;
	public static WDObjet vWD_gnAzimuth=null;
	public static WDObjet vWD_gtabDestinations=null;
	public static WDObjet vWD_gsURLRepWebServeur=null;
	public static WDObjet vWD_gsURLRecherche=null;
	public static WDObjet vWD_gsURLDestinations=null;
	public static WDObjet vWD_gsURLPhoto=null;
	public static WDObjet vWD_gsURLPhotoMini=null;
	public static WDObjet vWD_gtabDistancesMax=null;

	/**
	 * The window objects are created along with the project instance, so they already exist when
	 * the constructor registers them.
	 */
	public GWDFFEN_Photo mWD_FEN_Photo=new GWDFFEN_Photo();
	public GWDFFEN_Configuration mWD_FEN_Configuration=new GWDFFEN_Configuration();
	public GWDFFEN_Nouveau mWD_FEN_Nouveau=new GWDFFEN_Nouveau();
	public GWDFFEN_GestionPerso mWD_FEN_GestionPerso=new GWDFFEN_GestionPerso();
	public GWDFFEN_Principale mWD_FEN_Principale=new GWDFFEN_Principale();
	public GWDFIFI_PopUp mWD_FI_PopUp=new GWDFIFI_PopUp();

	/**
	 * This holds the instance made in the static initializer and is cleared by
	 * GWDPAndroid_Radar_TermineProjet; the static entry methods below dereference it.
	 */
	public static GWDPAndroid_Radar ms_Project=null;

	static { ms_Project = new GWDPAndroid_Radar();
		// The constructor has already run at this point, so windows and associated files are
		// registered before these project settings are applied.
		ms_Project.setLangueProjet(new int[] {1, 2}, 1);
		ms_Project.setNomAnalyseProjet("android_radar");
		ms_Project.setModeGestionFichier(true);
		ms_Project.setCreationAutomatiqueFichierDonnees(true);
		ms_Project.setNomCollectionProcedure(new String []{"GWDCPpGlobales","GWDCPpOutils"});
	}
	public GWDPAndroid_Radar()
	{
		super();
		// Each window is registered under a string name; lancerProjet in main finds the start
		// window by that name.
		ajouterFenetre("FEN_Photo",mWD_FEN_Photo);
		ajouterFenetre("FEN_Configuration",mWD_FEN_Configuration);
		ajouterFenetre("FEN_Nouveau",mWD_FEN_Nouveau);
		ajouterFenetre("FEN_GestionPerso",mWD_FEN_GestionPerso);
		ajouterFenetre("FEN_Principale",mWD_FEN_Principale);
		// Unlike the windows, the internal window is registered by name only and the mWD_FI_PopUp
		// instance is not passed.
		ajouterFenetreInterne("FI_PopUp");
		// Each call pairs a source image path with a drawable resource id, one call per image.
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\BULLE_INVERSEE.PNG",R.drawable.bulle_inversee_24);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\BULLE.PNG",R.drawable.bulle_23);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\PUCE-VIOLETTE.PNG",R.drawable.puce_violette_22);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\PUCE-JAUNE.PNG",R.drawable.puce_jaune_21);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\POS_3.PNG",R.drawable.pos_3_20);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\POS_2.PNG",R.drawable.pos_2_19);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\POS_1.PNG",R.drawable.pos_1_18);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\NORD.PNG",R.drawable.nord_17);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\GPS-3.PNG",R.drawable.gps_3_16);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\GPS-2.PNG",R.drawable.gps_2_15);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\GPS-1.PNG",R.drawable.gps_1_14);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\GPS-0.PNG",R.drawable.gps_0_13);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\FOND-AVEC-BOUTONS.PNG",R.drawable.fond_avec_boutons_12);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\ACTIVANDROID_EDT.PNG",R.drawable.activandroid_edt_11);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\BG_NEW.JPG",R.drawable.bg_new_9);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\ADD_LIST.PNG",R.drawable.add_list_8);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\ACTIVANDROID_TABLE_COLTITLE.GIF",R.drawable.activandroid_table_coltitle_7);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\ACTIVANDROID_ROLLOVER.GIF",R.drawable.activandroid_rollover_6);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\SEPARATEUR.PNG",R.drawable.separateur_5);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\IMAGES\\PERSO.PNG",R.drawable.perso_4);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\ACTIVANDROID_SELECT.GIF",R.drawable.activandroid_select_3);
		ajouterFichierAssocie("D:\\ANDROID MARKET\\ANDROID RADAR\\WM RADAR\\ACTIVANDROID_CBOX.PNG",R.drawable.activandroid_cbox_2);
	}
	public GWDFFEN_Photo getFEN_Photo()
	{
		// Each window getter calls verifierOuverte before returning the shared instance;
		// getFI_PopUp below returns its instance without that call.
		mWD_FEN_Photo.verifierOuverte();
		return mWD_FEN_Photo;
	}
	public GWDFFEN_Configuration getFEN_Configuration()
	{
		mWD_FEN_Configuration.verifierOuverte();
		return mWD_FEN_Configuration;
	}
	public GWDFFEN_Nouveau getFEN_Nouveau()
	{
		mWD_FEN_Nouveau.verifierOuverte();
		return mWD_FEN_Nouveau;
	}
	public GWDFFEN_GestionPerso getFEN_GestionPerso()
	{
		mWD_FEN_GestionPerso.verifierOuverte();
		return mWD_FEN_GestionPerso;
	}
	public GWDFFEN_Principale getFEN_Principale()
	{
		mWD_FEN_Principale.verifierOuverte();
		return mWD_FEN_Principale;
	}
	public GWDFIFI_PopUp getFI_PopUp()
	{
		return mWD_FI_PopUp;
	}
	@Override
	public void initProjet()
	{
// The nation code is 5 when GWDCPpOutils.isFrench() returns true and 3 otherwise, and it is set
// before any global is created.
if (GWDCPpOutils.isFrench())
{
WDAPIVM.nation(5);
}
else
{
WDAPIVM.nation(3);
}

		// Each global follows the same pattern: create the object, store it in its static field,
		// then register that same object under a name.
		vWD_gnEtatActuel=new WDEntier();
		ajouterVariableGlobale("gnEtatActuel",vWD_gnEtatActuel);
		vWD_gnTypeEnCours=new WDEntier();
		ajouterVariableGlobale("gnTypeEnCours",vWD_gnTypeEnCours);
		vWD_gbInitFini=new WDBooleen();
		ajouterVariableGlobale("gbInitFini",vWD_gbInitFini);
		vWD_gnIDEnCours=new WDEntier();
		// gnIDEnCours starts at 10000, not at the type's default.
		vWD_gnIDEnCours.setValeur(10000);
		ajouterVariableGlobale("gnIDEnCours",vWD_gnIDEnCours);
		vWD_gbufPhoto=new WDBuffer();
		ajouterVariableGlobale("gbufPhoto",vWD_gbufPhoto);
		vWD_gbCharge=new WDBooleen();
		// The registered name carries an accented character that the Java field name lacks, so
		// lookups by name must use the accented form.
		ajouterVariableGlobale("gbChargé",vWD_gbCharge);
		vWD_grLatitudeCourante=new WDReel();
		ajouterVariableGlobale("grLatitudeCourante",vWD_grLatitudeCourante);
		vWD_grLongitudeCourante=new WDReel();
		ajouterVariableGlobale("grLongitudeCourante",vWD_grLongitudeCourante);
		vWD_gnAzimuth=new WDEntier();
		ajouterVariableGlobale("gnAzimuth",vWD_gnAzimuth);
		// gtabDestinations is a one-dimensional array whose elements are of type GWDCDestination.
		vWD_gtabDestinations=new WDTableauSimple(1,new int[]{0},0,37,"GWDCDestination",true);
		ajouterVariableGlobale("gtabDestinations",vWD_gtabDestinations);
		vWD_gsURLRepWebServeur=new WDChaine();
		vWD_gsURLRepWebServeur.setValeur("http://samples.example/WW_RADAR_WEB/FR");
		ajouterVariableGlobale("gsURLRepWebServeur",vWD_gsURLRepWebServeur);
		vWD_gsURLRecherche=new WDChaine();
		// Each derived URL is the base directory plus "/" plus a page name, for example base + "/"
		// + "recherche.awp". The value is computed at this point from the base value assigned just
		// above.
		vWD_gsURLRecherche.setValeur(vWD_gsURLRepWebServeur.opPlus(new WDChaineOptionnelle("/")).opPlus("recherche.awp"));
		ajouterVariableGlobale("gsURLRecherche",vWD_gsURLRecherche);
		vWD_gsURLDestinations=new WDChaine();
		vWD_gsURLDestinations.setValeur(vWD_gsURLRepWebServeur.opPlus(new WDChaineOptionnelle("/")).opPlus("destinations.awp"));
		ajouterVariableGlobale("gsURLDestinations",vWD_gsURLDestinations);
		vWD_gsURLPhoto=new WDChaine();
		vWD_gsURLPhoto.setValeur(vWD_gsURLRepWebServeur.opPlus(new WDChaineOptionnelle("/")).opPlus("photo.awp"));
		ajouterVariableGlobale("gsURLPhoto",vWD_gsURLPhoto);
		vWD_gsURLPhotoMini=new WDChaine();
		vWD_gsURLPhotoMini.setValeur(vWD_gsURLRepWebServeur.opPlus(new WDChaineOptionnelle("/")).opPlus("photo_mini.awp"));
		ajouterVariableGlobale("gsURLPhotoMini",vWD_gsURLPhotoMini);
		// The distances table is created with these constructor arguments and then filled below
		// from a series.
		vWD_gtabDistancesMax=new WDTableauSimple(1,new int[]{0},0,8);
		// The series holds 21 increasing integers, from 10 up to 20000000.
		vWD_gtabDistancesMax.setValeur(new WDSerie(new WDObjet[]{new WDEntier(10),new WDEntier(20),new WDEntier(50),new WDEntier(100),new WDEntier(500),new WDEntier(1000),new WDEntier(2000),new WDEntier(5000),new WDEntier(10000),new WDEntier(30000),new WDEntier(50000),new WDEntier(100000),new WDEntier(300000),new WDEntier(500000),new WDEntier(800000),new WDEntier(1000000),new WDEntier(2000000),new WDEntier(3000000),new WDEntier(5000000),new WDEntier(10000000),new WDEntier(20000000)}));

		// The table is registered only after it has been filled.
		ajouterVariableGlobale("gtabDistancesMax",vWD_gtabDistancesMax);
	}
	@Override
	public String getVersionApplication()
	{
		return "1.0.3.0";
	}
	@Override
	public String getNomApplication()
	{
		return "WM Radar";
	}
	@Override
	public String getPackageRacine()
	{
		return "com.zalrelix.wm_radar";
	}
	@Override
	public int getIdIconeApplication()
	{
		return R.drawable.icon_72_1;
	}
	protected static void GWDPAndroid_Radar_InitProjet(String [] asArguments)
	{
		// This passes the project and application labels along with the command-line arguments; it
		// must run before lancerProjet.
		ms_Project.initialiserProjet("Android Radar","Application Android",asArguments);
	}
	protected static void GWDPAndroid_Radar_TermineProjet()
	{
		// Once this has run, main and the launcher would dereference null until the instance is
		// set again.
		ms_Project=null;
	}
	public static void main(String []asArguments)
	{
		GWDPAndroid_Radar_InitProjet(asArguments);
		// FEN_Principale must match a window name registered in the constructor for the launch to
		// find it.
		ms_Project.lancerProjet("FEN_Principale");
	}
	/**
	 *     Lanceur du projet : démarre l'application via main().
	**/
	public static class WDLanceur extends WDAbstractLanceur
	{
		@Override
		public void main()
		{
			// The launcher passes an empty argument array, so initialiserProjet receives no
			// arguments on this path.
			GWDPAndroid_Radar.main(new String [] {});
		}
	}
}
