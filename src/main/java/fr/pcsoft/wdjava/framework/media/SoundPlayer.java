/*
 * Plays one sound at a time through a single MediaPlayer held by a lazily created singleton. play
 * tears down any previous player and builds a new one from an embedded raw resource or from a
 * file. It then either runs the player through a PlayTask or starts it directly, with looping or
 * with a listener that releases it on completion. PlayTask and the listeners reach the player
 * through getPlayer and releasePlayer. release clears the field, so later calls see no player.
 */
package fr.pcsoft.wdjava.framework.media;

import android.media.MediaPlayer;
import android.net.Uri;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.RawResourceCopier;
import fr.pcsoft.wdjava.holiday.FilePathResolver;

import java.io.File;

public class SoundPlayer {
   /**
    * Message key used when the PlayTask run throws.
    */
   private static String literals = decode(toChars(""));

   private static SoundPlayer instance = null;

   private MediaPlayer player = null;

   public static SoundPlayer getInstance() {
      if (instance == null) {
         instance = new SoundPlayer();
      }

      return instance;
   }

   private SoundPlayer() {
      // Registered once per instance, so closing the project releases whatever player is current
      // at that moment.
      WDProjet.getInstance().ajouterEcouteurFermeture(new ProjectCloseListener2(this));
   }

   public void play(String path, boolean asynchronous, boolean loop) {
      // This flag changes the control flow below: when it is set, neither the resource step nor
      // the asynchronous step ends its block.
      boolean videoFlag = VideoCapture.alternateFlag;
      if (this.player != null) {
         this.stop();
         this.release();
      }

      int resId = RawResourceCopier.getResourceId(path);
      // An embedded resource is tried first, then a file on disk
      source: {
         // With resId > 0 and the flag clear, the resource player is kept and the file is never
         // checked. With the flag set, the file step still runs and can replace that player or
         // return early.
         if (resId > 0) {
            this.player = MediaPlayer.create(ActivityHolder.getCurrentActivity().getApplicationContext(), resId);
            if (!videoFlag) {
               break source;
            }
         }

         File f = FilePathResolver.toFile(path);
         // A missing file ends the call silently, without starting anything.
         if (!f.exists()) {
            return;
         }

         this.player = MediaPlayer.create(ActivityHolder.getCurrentActivity().getApplicationContext(), Uri.fromFile(f));
      }

      // MediaPlayer.create returns null on failure, and in that case nothing plays.
      if (this.player != null) {
         if (asynchronous) {
            PlayTask task = new PlayTask(this);

            try {
               task.execute(0, "", 0);
            } catch (Exception e) {
               ErrorReporter.reportException(literals, e);
               return;
            } finally {
               // The player is released after execute in every case, whether it succeeded or
               // threw.
               this.release();
            }

            // With the flag clear, the asynchronous path ends here.
            if (!videoFlag) {
               return;
            }
         }

         completion: {
            // When looping with the flag clear, no completion listener is attached, so the player
            // is held until the next play call or until the project closes.
            if (loop) {
               this.player.setLooping(true);
               if (!videoFlag) {
                  break completion;
               }
            }

            this.player.setOnCompletionListener(new SoundCompletionListener(this));
         }
         this.player.start();
      }
   }

   private void stop() {
      if (this.player != null && this.player.isPlaying()) {
         this.player.stop();
      }

   }

   /**
    * Nulling the field makes repeated stop and release calls do nothing, and lets play see that no
    * player exists.
    */
   private void release() {
      if (this.player != null) {
         this.player.release();
         this.player = null;
      }

   }

   // First step of decoding an encoded string literal
   private static char[] toChars(String text) {
      char[] chars;
      int length;
      chars = text.toCharArray();
      length = chars.length;
      if (length == 1){
         chars[0] ^= 0x2e;
      }
      return chars;

   }

   // Second step: XOR with a five-value key cycle
   private static String decode(char[] chars) {
      int length;
      int index;
      length = chars.length;
      index = 0;

      while(length>index){
         chars[index]=(char)(chars[index]^((index%5)<4?(index%5)==0?100:(index%5)==1?9:(index%5)==2?75:20:46));
         index++;
      }
      return new String(chars).intern();
   }

   /**
    * Package-level accessor that lets the listeners release the private player.
    */
   static void releasePlayer(SoundPlayer soundPlayer) {
      soundPlayer.release();
   }

   /**
    * Package-level accessor that lets PlayTask reach the private player.
    */
   static MediaPlayer getPlayer(SoundPlayer soundPlayer) {
      return soundPlayer.player;
   }
}
