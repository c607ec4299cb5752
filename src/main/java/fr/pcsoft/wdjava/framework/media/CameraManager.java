package fr.pcsoft.wdjava.framework.media;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import fr.pcsoft.wdandroid.email.MessageLoop;
import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.geometry.Dimension;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.BlockingTask;
import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.io.File;
import java.io.IOException;

/**
 * Disponibilise l'utilisation de la camera android dans une activité.
 * <p>
 * Cette classe assure le bon déroulement des opérations sur la caméra.
 * 
 */
public class CameraManager {
   
   private static String[] strings = new String[] {
    decrypt(toCharBuffer("")),
    decrypt(toCharBuffer("")),
    decrypt(toCharBuffer("")),
    decrypt(toCharBuffer("")),
    decrypt(toCharBuffer("")),
    decrypt(toCharBuffer(""))
    };

   /**
    * Instance partagée de {@link VideoCapture}.
    */
   private static VideoCapture instance = null;
   /**
    * Instance de la caméra, utilisé par la lecture en direct et par la prise de photo.
    */
   private Camera camera = null;
   /**
    * Surface de preview en cours d'utilisation.
    * <p>
    * Cet attribut est différent de <code>null</code> si la caméra est en cours de prévisualisation.
    */
   private SurfaceHolder previewHolder = null;
      
   /**
    * Constructeur privé.
    */
   private CameraManager(){
   }

   /**
    * @return la caméra de l'instance donnée.
    */
   static Camera getCamera(CameraManager manager) {
      return manager.camera;
   }
   
   /**
    * Recherche la taille la plus adapté d'après les paramètres donnés.
    * 
    * @param nLargeur largeur
    * @param nHauteur hauteur
    * @param parameters paramètres de la caméra
    * 
    */
   private final Dimension findPreviewSize(int nLargeur, int nHauteur, Camera.Parameters parameters){
      boolean b = VideoCapture.alternateFlag;
      Dimension size = new Dimension(nLargeur, nHauteur);
      // On recherche la taille la plus adapté
      // On cherche les tailles supportés par la caméra :
      String szSupport =parameters.get(strings[1]); //$NON-NLS-1$
      if(szSupport==null)
         szSupport =parameters.get(strings[2]); //$NON-NLS-1$
      if(szSupport!=null){
         String[] szSizesDispo = TextUtils2.split(szSupport);
         // la valeur la plus petite est la plus proche = la meilleur
         int nIdSizeMin = Integer.MAX_VALUE;
         // pour chaque taille de preview supporté
         for(int i=0;i<szSizesDispo.length;i++){
            // Extraction des infos de la taille
            String szInfo = szSizesDispo[i].trim();
            int nSeparator = szInfo.indexOf('x');
            if(nSeparator>=0){
               int nNumL =0;
               int nNumH =0;
               boolean bOk = true;
               try {
                  // récupération de la largeur
                  nNumL = Integer.parseInt(szInfo.substring(0,nSeparator));
               } catch(NumberFormatException e){
                  // Ko on recherche la prochaine valeur
                  bOk = false;
               }
               if(bOk){
                  try {
                     // récupération de la hauteur
                     nNumH = Integer.parseInt(szInfo.substring(nSeparator+1));
                  } catch(NumberFormatException e){
                     // Ko on recherche la prochaine valeur
                     bOk = false;
                  }
               }
               if(bOk || b){
                  // quel est la distance voisinage maximum
                  // la meilleur taille supporté est celle qui est la plus proche
                  int nMaxVoisinage = Math.abs(nNumL-nLargeur)+ Math.abs(nNumH-nHauteur);
                  if(nMaxVoisinage==0) {
                     // Si egalité parfaite c'est gagné
                     size.m_nLargeur = nLargeur;
                     size.m_nHauteur = nHauteur;
                     if(!b)
                     	break;
                  }
                  // sinon on conserve la meilleur distance
                  if(nMaxVoisinage<nIdSizeMin){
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
    * Méthode permettant de construire l'instance partagée de {@link VideoCapture}.
    * @return l'instance partagée
    */
   public final static synchronized VideoCapture getInstance(){
      if(instance==null)
         instance = new VideoCapture();
      return instance;
   }
   
   /**
    * Destine à arrêter le recorder en cours d'usage.
    * <p>
    * Cette méthode ne détruit pas la caméra, il faut le faire explicitement si besoin.
    * <p>
    * Cette méthode est automatiquement appelée par le mécanisme de callback associé lors de la capture vidéo.
    */
   private void stopRecorder(MediaRecorder recorder) {
      if(recorder!=null){
         try {
            recorder.stop();
         } catch (RuntimeException e) {
            ErrorReporter.report(strings[0],e);
         } finally {
            recorder.reset();
            recorder.release();
            // restore the preview
            if (previewHolder!=null)
               restartPreview(previewHolder);
         }
      }
   }

   /**
    * Arrête le recorder donné pour l'instance donnée.
    */
   static void stopRecorder(CameraManager manager, MediaRecorder recorder) {
      manager.stopRecorder(recorder);
   }
   
   /**
    * @return <code>true</code> si l'instance existe, sinon <code>false</code>.
    */
   public final static boolean hasInstance(){
      return instance!=null;
   }
   
   private static String decrypt(char[] encoded) {
      final int length = encoded.length;
      for(int c = 0; length > c; c++) {
        int key;
        switch(c % 5) {
          case 0: key = 66; break;
          case 1: key = 87; break;
          case 2: key = 106; break;
          case 3: key = 19; break;
          default: key = 55; break;
        }
        encoded[c] = (char) (encoded[c] ^ key);
      }
      return new String(encoded).intern();
    }

    private static char[] toCharBuffer(final String encoded) {
      final char[] chars = encoded.toCharArray();

      if(chars.length == 1) {
        chars[0] = (char) (chars[0] ^ 0x37);
      }
      return chars;
    }

    /**
     * Methode permettant de changer la taille de preview de la surface.
     * 
     * @param w
     *           nouvelle largeur de preview
     * @param h
     *           nouvelle hauteur de preview
     */
   public final synchronized void updatePreviewSize(int w, int h) {
      if (isCameraOpen()) {
         // récupération des paramètres liés à la preview
         Camera.Parameters p = camera.getParameters();
         // Definition de la taille de prévisualisation
         // selection de la meilleur taille supporté
         Dimension size = findPreviewSize(w,h,p); 
         p.setPreviewSize(size.getLargeur(),size.getHauteur());
         // format d'image JPEG
         p.setPictureFormat(ImageFormat.JPEG);
         // on les configure 
         camera.setParameters(p);
      }
   }
    /**
     * Ceci doit être appelé lorsque l'utilisation de la caméra n'est plus utile.
     * 
     * <p>
     * Cependant en appelant cette méthode, un nouvelle instance peut
     * être allouée ensuite.
     */
   public final synchronized void destroyInstance(){
      // on libère la caméra si besoin
      releaseCamera();
      // ici il faut tuer cette instance
      instance  = null;
   }
   
   /**
    * Methode permettant d'ouvrir la caméra si cela n'est pas déjà fait.
    * 
    * @return <code>true</code> si la caméra a bien pu être ouverte ou bien était déjà ouverte, sinon <code>false</code>,
    */
   public final synchronized boolean openCamera(){
      if (!isCameraOpen())
         camera = Camera.open();
      return camera != null;
   }
   
   /**
    * @return <code>true</code> si la caméra est actuellement ouverte pour l'instance courante, sinon <code>false</code>.
    */
   public boolean isCameraOpen(){
      return camera!=null;
   }
   
   /**
    * Destruction de l'association à la caméra.
    * <p>
    * Si aucune association n'est active, alors rien n'est effectué.
    */
   public final synchronized void releaseCamera(){
      if (isCameraOpen()) {
         stopPreview();
         camera.release();
         camera = null;
      }
   }

   public void onReady(){
   }
   
   public boolean isPreviewing() {
      return previewHolder != null;
   }

    /**
     * On stoppe la preview courante
     */
   public final synchronized void stopPreview(){
      if (isCameraOpen() && isPreviewing()) {
         camera.stopPreview();
      }
      previewHolder = null;
   }
   

   /**
    * Utilisé pour initialiser la valeur du surface holder de prévisualisation de la caméra.
    * La caméra est ouverte si besoin.
    * 
    * @param holder nouveau holder.
    */
   public final synchronized void setPreviewHolder(SurfaceHolder holder){
      // il faut arrêter la lecture.
      if(isPreviewing())
         stopPreview();
      if(openCamera()){
         // on la config
         this.previewHolder = holder;
         try {
            camera.setPreviewDisplay(holder);
         } catch (IOException e) {
            ErrorReporter.report(e.getMessage(), e);
         }
      }
   }
   /**
    * Methode utilisé après un stopPreview(); pour redémarrer la preview sur la caméra actuelle.
    * 
    * @param holder nouveau holder.
    */
   public final synchronized void restartPreview(SurfaceHolder holder){
      // start la preview
      if(openCamera()){
         setPreviewHolder(holder);
         camera.startPreview();
      }
   }
   
   /**
    * Démarre un enregistrement vidéo à partir de la camera.
    * <p>
    * La caméra doit être ouverte ; elle est libérée avant l'enregistrement.
    * 
    * @param surface
    *           la prévisualisation courante.
    * @param szFileURI
    *           URI du fichier où enregistrer l'enregistrement. 
    * @param nDureeMax
    *           la durée maximum de l'enregistrement, en secondes.
    * @param nQualite
    *           non utilisé.
    * @param bAutoriseAudio
    *           non utilisé.
    * 
    * @throws MediaException si une erreur est survenue lors de l'enregistrement.
    */
   public void startVideoRecording(SurfaceHolder surface,String szFileURI,int nDureeMax,int nQualite,boolean bAutoriseAudio) throws MediaException {
    boolean b = VideoCapture.alternateFlag;
      if(!isCameraOpen())
         throw new MediaException(WDMSG.getFormattedMessage(strings[4])); //$NON-NLS-1$
      MessageLoop.prepareLooper();

      // Libération de la caméra
      releaseCamera();
      MediaRecorder recorder = null;
      try {
         // réalise l'enregistrement 
         File file = FilePathResolver.resolve(szFileURI, true);
         recorder = new MediaRecorder();
         // Set sources
         recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
         recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
         
         recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
         recorder.setAudioEncoder(android.media.MediaRecorder.AudioEncoder.DEFAULT);
         recorder.setVideoEncoder(android.media.MediaRecorder.VideoEncoder.DEFAULT);

         // Set max duration
         recorder.setMaxDuration( nDureeMax * 1000);
         // Set output file
         recorder.setOutputFile(file.getPath());
         // Set the preview output
         recorder.setPreviewDisplay(surface.getSurface());

         // Prepare configured MediaRecorder
         recorder.prepare();
         
      } catch (Exception e) {
         // Dans tout les cas on détruit le media pour garantir une exécution sans problème.
         if (recorder != null) {
            recorder.reset();
            recorder.release();
         }
         throw new MediaException(WDMSG.getFormattedMessage(strings[3]), //$NON-NLS-1$
                  e.getMessage());
      }
      // les listeners interrompent l'enregistrement en fin de durée ou en cas d'erreur
      recorder.setOnInfoListener(new CameraInfoListener(this));
      recorder.setOnErrorListener(new CameraErrorListener(this));
      // Start recording
      try {
         recorder.start();
      } catch (RuntimeException e) {
         // le recorder est détruit et la prévisualisation relancée sur la caméra
         recorder.reset();
         recorder.release();
         restartPreview(surface);
         throw new MediaException(WDMSG.getFormattedMessage(strings[3]), //$NON-NLS-1$
                  e.getMessage());
      }
      
      // on le met
      previewHolder = surface;
      if(WDObjet.toggleFlag)
         VideoCapture.alternateFlag = !b;
   }
   
   /**
    * Capture une photo depuis la caméra, et la sauvegarde vers le nom de fichier spécifié.
    * <p>
    * Si au préalable une prévisualisation est en cours, celle-ci est relancée après la capture.
    * 
    * @param szFileURI uri du fichier où sauvegarder la photo.
    * @throws MediaException si une exception est survenue lors de la capture.
    */
   public void takePhotoToFile(String szFileURI) throws MediaException {
      if(!isCameraOpen())
         throw new MediaException(WDMSG.getFormattedMessage(strings[4])); //$NON-NLS-1$
      MessageLoop.prepareLooper();
      // s'il y a une preview on l'enregistre
      boolean bPreview = this.isPreviewing();
      BlockingTask task = new ManagerPhotoFileTask(this,szFileURI);
      try {
         task.execute(0, "", 0);
      } catch (Exception e) {
         throw new MediaException(WDMSG.getFormattedMessage(strings[5]), //$NON-NLS-1$
                  e.getMessage());
      } finally {
         if (bPreview && previewHolder!=null) {
            restartPreview(previewHolder);
         }
      }
   }
}
