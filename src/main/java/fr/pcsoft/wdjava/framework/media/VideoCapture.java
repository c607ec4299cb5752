package fr.pcsoft.wdjava.framework.media;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import fr.pcsoft.wdandroid.email.MessageLoop;
import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.geometry.Dimension;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.BlockingTask;
import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.io.File;
import java.io.IOException;

/**
 * Gestion des opérations de capture vidéo et photo à l'aide de la caméra de l'appareil.
 * 
 */
public class VideoCapture {

   /**
    * Extra permettant de récupérer l'URI du média enregistré dans le résultat de l'intent.
    */
   public final static String EXTRA_URI_MEDIA = decrypt(toCharBuffer(""));

   public static boolean alternateFlag;
   /**
    * Instance de la caméra, utilisée par la lecture en direct et par la prise de photo.
    */
   private static Camera camera = null;
   
   private static String[] strings = new String[] {
    decrypt(toCharBuffer("")),
    decrypt(toCharBuffer("")),
    decrypt(toCharBuffer("")),
    decrypt(toCharBuffer("")),
    decrypt(toCharBuffer("")),
    decrypt(toCharBuffer(""))
    };
   
   private static MediaRecorder recorder = null;
   
   /**
    * Flag pour indiquer si la caméra est en cours de preview ou non.
    */
   private static boolean previewing = false;

   static {
      // on écoute la fermeture du projet
      WDProjet.getInstance().ajouterEcouteurFermeture(new ProjectCloseListener());
   }
   
   /**
    * Recherche la taille la plus adapté d'après les paramètres donnés.
    * 
    * @param nLargeur
    *           largeur
    * @param nHauteur
    *           hauteur
    * @param parameters
    *           paramètres de la caméra
    */
   private static final Dimension findPreviewSize(int nLargeur, int nHauteur, Camera.Parameters parameters) {
    boolean b = VideoCapture.alternateFlag;
      Dimension size = new Dimension(nLargeur, nHauteur);
      // On recherche la taille la plus adapté
      // On cherche les tailles supportés par la caméra :
      String szSupport = parameters.get(strings[4]); // $NON-NLS-1$
      if (szSupport == null)
         szSupport = parameters.get(strings[3]); // $NON-NLS-1$
      if (szSupport != null) {
         String[] szSizesDispo = TextUtils2.split(szSupport);
         // la valeur la plus petite est la plus proche = la meilleur
         int nIdSizeMin = Integer.MAX_VALUE;
         // pour chaque taille de preview supporté
         for (int i = 0; i < szSizesDispo.length; i++) {
            // Extraction des infos de la taille
            String szInfo = szSizesDispo[i].trim();
            int nSeparator = szInfo.indexOf('x');
            if (nSeparator >= 0) {
               int nNumL = 0;
               int nNumH = 0;
               boolean bOk = true;
               try {
                  // récupération de la largeur
                  nNumL = Integer.parseInt(szInfo.substring(0, nSeparator));
               } catch (NumberFormatException e) {
                  // Ko on recherche la prochaine valeur
                  bOk = false;
               }
               if (bOk) {
                  try {
                     // récupération de la hauteur
                     nNumH = Integer.parseInt(szInfo.substring(nSeparator + 1));
                  } catch (NumberFormatException e) {
                     // Ko on recherche la prochaine valeur
                     bOk = false;
                  }
               }
               if (bOk || b) {
                  // quel est la distance voisinage maximum
                  // la meilleur taille supporté est celle qui est la plus proche
                  int nMaxVoisinage = Math.abs(nNumL - nLargeur) + Math.abs(nNumH - nHauteur);
                  if (nMaxVoisinage == 0) {
                     // Si egalité parfaite c'est gagné
                     size.m_nLargeur = nLargeur;
                     size.m_nHauteur = nHauteur;
                     if(!b)
                     	break;
                  }
                  // sinon on conserve la meilleur distance
                  if (nMaxVoisinage < nIdSizeMin) {
                     size.m_nLargeur = nNumL;
                     size.m_nHauteur = nNumH;
                     nIdSizeMin = nMaxVoisinage;
                  }
               }
            }
            if(b)
            	break;
         }
      }
      return size;
   }
   

   /**
    * Capture une photo depuis la caméra.
    * <p>
    * Si une prévisualisation est en cours, la caméra est libérée le temps de la capture puis rouverte.
    * 
    * @param nQualite
    *           qualité de la photo
    * @return uri de la photo en cas de réussite, sinon chaîne vide ""
    * @throws MediaException
    *            si une exception est survenue lors de la capture
    * 
    */
   static public String capturePhoto(final int nQualite) throws MediaException {
      Activity activity = ActivityHolder.getCurrentActivity();
      // horodatage en secondes
      long lTime = System.currentTimeMillis() / 1000;
      BlockingTask task = new ImageVideoCaptureTask(nQualite,activity,lTime);
      boolean bHadToExit = VideoCapture.isPreviewing();
      String ret = null;
      try {
         if (bHadToExit)
            VideoCapture.releaseCamera();

         task.execute(0, "", 0);
      } catch (Exception e) {
         if (nQualite == 2)
            throw new MediaException(WDMSG
                     .getFormattedMessage(strings[1]), //$NON-NLS-1$
                     e.getMessage());
         throw new MediaException(WDMSG
                     .getFormattedMessage(strings[2]), //$NON-NLS-1$
                     e.getMessage());
      } finally {
         // If the camera had been in preview before take photo, restore it again.
         if (bHadToExit)
            VideoCapture.openCamera();
      }
      ret = (String) task.getResult();
      return ret!=null?ret:""; //$NON-NLS-1$
   }

   
   
   private static final synchronized void resetRecording(){
      if (recorder != null) {
         stopRecorder(recorder, null);
      }
    releaseCamera();
   }
   
   /**
    * Destine à arrêter le recorder en cours d'usage.
    * <p>
    * Cette méthode ne détruit pas la caméra, il faut le faire explicitement si besoin.
    * <p>
    * Cette méthode est automatiquement appelée par le mécanisme de callback associé lors de la capture vidéo.
    */
   public static void stopRecorder(MediaRecorder rec,SurfaceHolder holder) {
      MediaRecorder r = rec==null?recorder:rec;
      if(r!=null){
         try {
            r.stop();
         } catch (RuntimeException e) {
            ErrorReporter.report(strings[5],e);
         } finally {
            r.reset();
            r.release();
            // restore the preview
            if (holder!=null)
               startPreview(holder);
            if(r == recorder)
               recorder = null;
         }
      }
   }
   
   /**
    * Démarre la prévisualisation de la caméra sur la surface donnée.
    * @param holder surface de prévisualisation
    */
   public static final synchronized void startPreview(SurfaceHolder holder){
      try {
         openCamera();
      } catch(MediaException e){
         // la caméra n'a pas pu être ouverte : pas de prévisualisation
      }
      if(getCamera()!=null){
         Rect r = holder.getSurfaceFrame();
         if (r.width()!=0 && r.height()!=0){
            Camera.Parameters parameters = getCamera().getParameters();
            Dimension size = findPreviewSize(r.width(), r.height(), parameters);
            parameters.setPreviewSize(size.getLargeur(), size.getHauteur());
            parameters.setPictureFormat(ImageFormat.JPEG);
            getCamera().setParameters(parameters);
           try {
               getCamera().setPreviewDisplay(holder);
            } catch (IOException e) {
               ErrorReporter.report(e.getMessage(), e);
            }
            getCamera().startPreview();
            previewing = true;            
         }
      }
   }
   
   /**
    * Capture une photo depuis la caméra, et la sauvegarde vers le nom de fichier spécifié.
    * <p>
    * Si un enregistrement vidéo est en cours, celui-ci est arrêté. La prévisualisation est relancée sur la surface
    * donnée si elle n'est pas null.
    * @param surface la prévisualisation courante, ou bien null si aucune.
    * @param szFileURI uri du fichier où sauvegarder la photo.
    * @throws MediaException si une exception est survenue lors de la capture.
    */
   public static void takePhotoToFile(SurfaceHolder surface,String szFileURI) throws MediaException {
      // Si une vidéo est en cours
      if(recorder!=null)
         stopRecorder(recorder,surface);
      // s'assure que la caméra est créée
      openCamera();
      MessageLoop.prepareLooper();
      BlockingTask task = new CameraCaptureTask(szFileURI);
      try {
         task.execute(0, "", 0);
         
      } catch (Exception e) {
         throw new MediaException(WDMSG.getFormattedMessage(strings[1]), //$NON-NLS-1$
                  e.getMessage());
      } finally {
         if (surface != null){
            startPreview(surface);
         }
      }
   }
   
   /**
    * Démarre un enregistrement vidéo à partir de la camera.
    * <p>
    * Cette méthode ne détruit pas la caméra, il faut le faire explicitement si besoin.
    * 
    * @param surface
    *           la prévisualisation courante.
    * @param szFileURI
    *           URI du fichier où enregistrer l'enregistrement. 
    * @param nDureeMax
    *           la durée maximum de l'enregistrement, en secondes.
    * @param nQualite
    *           la cadence d'images de l'enregistrement (au minimum 1).
    * @param bAutoriseAudio
    *           non utilisé.
    * 
    * @throws MediaException si une erreur est survenue lors de l'enregistrement.
    */
   public static void startVideoRecording(SurfaceHolder surface,String szFileURI,int nDureeMax,int nQualite,boolean bAutoriseAudio) throws MediaException {
    boolean b = VideoCapture.alternateFlag;
      if(WDProjet.getInstance().isExecDansEmulateur())
         throw new MediaException(WDMSG.getFormattedMessage(strings[0]));
      // Si une vidéo est en cours
      if(VideoCapture.recorder!=null)
         stopRecorder(VideoCapture.recorder,null);
      MessageLoop.prepareLooper();

      MediaRecorder recorder = null;
      boolean bEchec = false;
      try {
         // Libération de la caméra
         VideoCapture.releaseCamera();
         // réalise l'enregistrement 
         File file = FilePathResolver.resolve(szFileURI, true);
         recorder = new MediaRecorder();
         // Set sources
         recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
         recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
         
         recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
         
         recorder.setAudioEncoder(android.media.MediaRecorder.AudioEncoder.DEFAULT);
         recorder.setVideoEncoder(android.media.MediaRecorder.VideoEncoder.DEFAULT);
         recorder.setVideoFrameRate(Math.max(1,nQualite));

         // Set max duration
         recorder.setMaxDuration( nDureeMax * 1000);
         // Set output file
         recorder.setOutputFile(file.getPath());
         // Set the preview output
         recorder.setPreviewDisplay(surface.getSurface());

         // Prepare configured MediaRecorder
         recorder.prepare();

         // les listeners interrompent l'enregistrement en fin de durée ou en cas d'erreur
         recorder.setOnInfoListener(new RecordInfoListener(surface));
         recorder.setOnErrorListener(new RecordErrorListener(surface));
         // Start recording
         recorder.start();
         
         // On le met
         VideoCapture.recorder = recorder;
      } catch (Exception e) {
         bEchec = true;
         // Dans tout les cas on détruit le media pour garantir une exécution sans problème.
         if (recorder != null) {
            recorder.reset();
            recorder.release();
         }
         throw new MediaException(WDMSG.getFormattedMessage(strings[2]), //$NON-NLS-1$
                  e.getMessage());
      } finally {
         // en cas d'échec de l'enregistrement, on assure la remise en route de la caméra
         if(bEchec && surface != null){
            // start la preview
            startPreview(surface);
         }
      }
      
      if(b)
         WDObjet.toggleFlag = !WDObjet.toggleFlag;
   }
   
    /**
     * Méthode permettant d'ouvrir la caméra.
     * <p>
     * Si la caméra est déjà ouverte elle ne le sera à nouveau.
     * 
     * @throws MediaException
     *            si une exception est survenue lors de l'ouverture de la caméra.
     */
    public static final synchronized void openCamera() throws MediaException {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                throw new MediaException(WDMSG.getFormattedMessage(strings[0])); //$NON-NLS-1$
            }
        }
    }
   

   /**
    * Destruction de l'association à la caméra.
    * <p>
    * Si aucune association n'est active, alors rien n'est effectué.
    */
   public static final synchronized void releaseCamera(){
      stopPreview();
      if (camera != null) {
         camera.release();
         camera = null;
      }
      
   }

   /**
    * Arrête la prévisualisation de la caméra.
    * <p>
    * Si la caméra n'est pas ouverte, alors rien n'est effectué.
    */
   public static void stopPreview(){
      if (camera != null) {
         camera.setPreviewCallback(null);
         camera.stopPreview();
         previewing = false;
      }
      
   }

   /**
    * @return <code>true</code> si la prévisualisation de la camera est active, sinon <code>false</code>.
    */
   public static boolean isPreviewing() {
      return previewing;
   }

   /**
    * @return <code>true</code> si en cours d'enregistrement vidéo, sinon <code>false</code>.
    */
   public static boolean isRecording() {
      return recorder!=null;
   }

   /**
    * Méthode appelée lors de la fermeture du projet
    */
   static void onProjectClosed() {
         resetRecording();
   }
   
    /**
     * Retourne la camera utilisée par le videoCapture.
     * 
     * @return la camera utilisée par le videoCapture, ou bien null si elle n'est pas ouverte.
     */
    static Camera getCamera() {
        return camera;
    }

    private static String decrypt(char[] encoded) {
      final int length = encoded.length;
      for(int c = 0; length > c; c++) {
        int key;
        switch(c % 5) {
          case 0: key = 41; break;
          case 1: key = 90; break;
          case 2: key = 35; break;
          case 3: key = 66; break;
          default: key = 18; break;
        }
        encoded[c] = (char) (encoded[c] ^ key);
      }
      return new String(encoded).intern();
    }

    private static char[] toCharBuffer(final String encoded) {
      final char[] chars = encoded.toCharArray();

      if(chars.length == 1) {
        chars[0] = (char) (chars[0] ^ 0x12);
      }
      return chars;
    }

}
