/*
 * Shows a large photo for the destination whose ID is passed as the window's first parameter. On
 * opening, init looks that ID up in the shared destination array and shows the stored big photo if
 * there is one. Otherwise a thread named "photo" downloads it over HTTP while the window polls a
 * shared loaded flag. The download leaves either the data or the marker "erreur" in a shared
 * buffer. The waiting method then shows an error and closes, or stores the buffer in the matching
 * destination and displays it.
 */
package com.zalrelix.wm_radar.wdgen;

import fr.pcsoft.wdjava.api.WDCOM.WDAPIHttp;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDVM.WDAPIThread;
import fr.pcsoft.wdjava.api.WDVM.WDAPIVM;
import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDChaineMultilangue;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDImage;
import fr.pcsoft.wdjava.framework.ihm.WDLibelle;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;
import fr.pcsoft.wdjava.framework.pourtout.WDParcoursFactory;

public class GWDFFEN_Photo
		extends
		WDFenetre
{
	public GWDFFEN_Photo.GWDLIB_Chargement mWD_LIB_Chargement;
	public GWDFFEN_Photo.GWDIMG_Photo mWD_IMG_Photo;
	/**
	 * Destination ID taken from the first window parameter; it stays null when no parameter is
	 * given.
	 */
	public WDObjet vWD_gnID = null;

	public GWDFFEN_Photo()
	{
	}
	
	@Override
	public void activerEcoute()
	{
	}
	
	@Override
	public void initialiserObjet()
	{
		setQuid(3273597852259494969l);
		setChecksum("788152953");
		setNom("FEN_Photo");
		setType(1);
		setMenuContextuelSysteme();
		setNote(WDChaineMultilangue.getString("", ""));
		setCouleur(0);
		setCouleurFond(0);
		setPositionInitiale(0, 0);
		setTailleInitiale(302, 202);
		setTitre(WDChaineMultilangue.getString("Photo", "Photo"));
		setTailleMin(-1, -1);
		setTailleMax(20000, 20000);
		setVisibleInitial(true);
		setPersistant(true);
		setGFI(true);
		setImageFond(WDChaineMultilangue.getString("", ""), 4, 0, 1);
		activerEcoute();
		
		// Both controls are created in creerChamps, so they are not null here; each is initialized
		// and then registered under its name.
		mWD_LIB_Chargement.initialiserObjet();
		ajouter("LIB_Chargement", mWD_LIB_Chargement);
		
		mWD_IMG_Photo.initialiserObjet();
		ajouter("IMG_Photo", mWD_IMG_Photo);
		
	}
	
	@Override
	protected void creerChamps()
	{
		// These instances must exist before initialiserObjet runs, since it calls into them
		// without a null check.
		mWD_LIB_Chargement = new GWDFFEN_Photo.GWDLIB_Chargement();
		mWD_IMG_Photo = new GWDFFEN_Photo.GWDIMG_Photo();
	}
	
	@Override
	public boolean isMaximisee()
	{
		return false;
	}
	
	@Override
	public boolean isAvecBarreDeTitre()
	{
		return false;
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
	
	@Override
	public void declarerGlobale(WDObjet[] p_params)
	{
		super.declarerGlobale(p_params);
		// A null parameter array counts as zero parameters, so it takes the error branch below.
		int __nMax = p_params != null ? p_params.length : 0;
		if (__nMax > 0)
		{
			this.vWD_gnID = p_params[0];
		}
		else
		{
			this.vWD_gnID = null;
			erreurPassageParametreFenetre(__nMax, 0);
		}
		ajouterVariableGlobale("gnID", this.vWD_gnID);
		// The flag and buffer are shared with the download thread, so they are reset on every
		// opening; a true flag left from an earlier photo would end the wait before any new data
		// arrived.
		GWDPAndroid_Radar.vWD_gbCharge.setValeur(false);
		GWDPAndroid_Radar.vWD_gbufPhoto.setValeur("");
		
	}
	
	@Override
	public void init()
	{
		IWDParcours iTEMP0_x1x1 = null;
		try
		{
			// The iterator is released in the finally block even if a step throws.
			iTEMP0_x1x1 = WDParcoursFactory.pourToutTableau(GWDPAndroid_Radar.vWD_gtabDestinations, GWDPAndroid_Radar.vWD_gtabDestinations.creerInstanceElement(), null, null, null, 2);
			while(iTEMP0_x1x1.testParcours())
			{
					// Every destination whose ID matches is handled, so duplicate IDs would each
					// show a photo or start their own download.
					if(((GWDCDestination) iTEMP0_x1x1.getVariableParcours().getValeur()).mWD_m_nID.opEgal(vWD_gnID))
					{
						if(((GWDCDestination) iTEMP0_x1x1.getVariableParcours().getValeur()).mWD_m_sPhotoBig.opDiff(""))
						{
							// A photo already cached from an earlier download is shown without any
							// network request.
							mWD_IMG_Photo.setValeur(((GWDCDestination) iTEMP0_x1x1.getVariableParcours().getValeur()).mWD_m_sPhotoBig) ;
						}
						else
						{
							if(vWD_gnID.opDiff(0))
							{
								// The download runs on a separate thread named "photo"; an ID of 0
								// starts no thread, so there is nothing to wait for.
								WDAPIThread.threadExecute("photo", 0, new WDChaine("fWD_recuperePhoto"));
								// Blocks init until the thread sets the loaded flag, so the window
								// is filled before init returns.
								fWD_attendFinChargement();
							}
						}
					}
					
				}
		}
		finally
		{
			if (iTEMP0_x1x1 != null)
			{
				iTEMP0_x1x1.finParcours();
			}
		}
	}
	
	public void fWD_recuperePhoto()
	{
		// Paired with finExecProcLocale in the finally block, which runs even when the request
		// throws.
		initExecProcLocale("RécupèrePhoto");
		try
		{
			java.lang.String chaine = null;
			fr.pcsoft.wdjava.framework.WDObjet booleen = null;
			fr.pcsoft.wdjava.framework.WDObjet bufData = new WDBuffer();
			GWDCPpOutils.Log("Photo -> chargement");
			// The ID is appended as a query parameter; with base URL U and ID 42 the request goes
			// to "U?id=42".
			chaine = GWDPAndroid_Radar.vWD_gsURLPhoto.opPlus("?id=").opPlus(vWD_gnID).getString();
			booleen = WDAPIHttp.HTTPRequete(chaine);
			if(booleen.getBoolean())
			{
					bufData.setValeur(WDAPIHttp.HTTPDonneResultat(2));
					// An empty response body means the server has no photo for this ID, which is
					// reported with the same marker as a failed request.
					if(bufData.opEgal(""))
					{
						GWDPAndroid_Radar.vWD_gbufPhoto.setValeur("erreur");
						GWDCPpOutils.Log(new WDChaine("erreur : pas de photo pour cet l'id : ").opPlus(vWD_gnID).getString());
					}
					else
					{
						GWDPAndroid_Radar.vWD_gbufPhoto.setValeur(bufData);
					}
					GWDCPpOutils.Log("Photo -> chargée");
			}
			else
			{
				// An unreachable server leaves the same "erreur" marker, so the waiting side
				// cannot tell the two failures apart.
				GWDPAndroid_Radar.vWD_gbufPhoto.setValeur("erreur");
				GWDCPpOutils.Log("Serveur inaccessible.");
			}
			// The flag is set only after the buffer is written, so the waiting loop reads the
			// final buffer once it sees true.
			GWDPAndroid_Radar.vWD_gbCharge.setValeur(true);
		}
		finally
		{
			finExecProcLocale();
		}
	}
	
	public void fWD_attendFinChargement()
	{
		initExecProcLocale("AttendFinChargement");
		try
		{
			IWDParcours iTEMP0_x1x1 = null;
			// Wait until the download thread has finished
			while(!(GWDPAndroid_Radar.vWD_gbCharge.getBoolean()))
			{
				// Yields between checks so the window and the download thread keep running while
				// this loop waits.
				WDAPIVM.multitache(-10);
			}
			// On either failure the user sees one message and the window closes without showing
			// anything.
			if(GWDPAndroid_Radar.vWD_gbufPhoto.opEgal("erreur"))
			{
				WDAPIDivers.erreur(WDChaineMultilangue.getString("Erreur lors du chargement de la photo.", "Failed to load picture."));
				WDAPIFenetre.ferme();
			}
			else
			{
					try
					{
						// The downloaded data is copied into each matching destination, so
						// reopening the window for this ID takes the cached path in init.
						iTEMP0_x1x1 = WDParcoursFactory.pourToutTableau(GWDPAndroid_Radar.vWD_gtabDestinations, GWDPAndroid_Radar.vWD_gtabDestinations.creerInstanceElement(), null, null, null, 2);
						while(iTEMP0_x1x1.testParcours())
						{
								if(((GWDCDestination) iTEMP0_x1x1.getVariableParcours().getValeur()).mWD_m_nID.opEgal(vWD_gnID))
								{
									((GWDCDestination) iTEMP0_x1x1.getVariableParcours().getValeur()).mWD_m_sPhotoBig.setValeur(GWDPAndroid_Radar.vWD_gbufPhoto);
								}
								
							}
					}
					finally
					{
						if (iTEMP0_x1x1 != null)
						{
							iTEMP0_x1x1.finParcours();
						}
					}
					// Displays the buffer that was just cached, which is the same data stored in
					// the destination.
					mWD_IMG_Photo.setValeur(GWDPAndroid_Radar.vWD_gbufPhoto);
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}
	
	class GWDLIB_Chargement
			extends
			WDLibelle
	{
		public GWDLIB_Chargement()
		{
		}
		
		
		@Override
		public void activerEcoute()
		{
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
			// Attaches the label to the window instance that owns this inner class.
			setFenetre(GWDFFEN_Photo.this.getWDFenetreThis());
			setQuid(3273598719851676435l);
			setChecksum("794620188");
			setNom("LIB_Chargement");
			setType(3);
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaine(WDChaineMultilangue.getString("0", "0")));
			setLibelle(WDChaineMultilangue.getString("Chargement en cours...", "Chargement en cours..."));
			setNote(WDChaineMultilangue.getString("", ""));
			setEtatInitial(0);
			setPositionInitiale(33, 84);
			setTailleInitiale(233, 31);
			setPlan(0);
			setCadrageHorizontal(1);
			setCadrageVertical(1);
			setAncrage(0);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(1);
			setTauxAncrage(1000, 1000, 1000, 1000);
			setEllipse(0);
			setPresenceLibelle(true);
			setStyleLibelle(16777215, -1, creerPolice("Droid Sans", -9.0, 0), 3);
			activerEcoute();
		}
	}
	
	class GWDIMG_Photo
			extends
			WDImage
	{
		public GWDIMG_Photo()
		{
		}
		
		
		@Override
		public void activerEcoute()
		{
			// Turns on click events, without which clicSurBoutonGauche would not be called.
			activerEcouteurClic();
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
			setFenetre(GWDFFEN_Photo.this.getWDFenetreThis());
			setQuid(3273597963929129765l);
			setChecksum("786319718");
			setNom("IMG_Photo");
			setType(30001);
			setLibelle(WDChaineMultilangue.getString("", ""));
			setMenuContextuelSysteme();
			setNote(WDChaineMultilangue.getString("", ""));
			setCouleurFond(-1);
			setEtatInitial(0);
			setPositionInitiale(0, 0);
			setTailleInitiale(306, 204);
			setValeurInitiale(WDChaineMultilangue.getString("", ""));
			setPlan(0);
			setAncrage(10);
			setTailleMin(0, 0);
			setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(2);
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
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Tapping the photo closes the window; it has no title bar or other close control.
			WDAPIFenetre.ferme();
		}
	}
	
	
	public  static class WDActiviteFenetre
			extends
			WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			// The activity does not create its own window; it returns the one held by the project
			// object.
			return GWDPAndroid_Radar.ms_Project.mWD_FEN_Photo;
		}
	}
	
}
