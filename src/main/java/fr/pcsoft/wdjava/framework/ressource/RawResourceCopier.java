/*
 * Copies an Android raw resource, found by a case-insensitive name in a static name-to-id table,
 * into a file on disk. putResourceId must register a name before copyRawResource can find its id,
 * and an unregistered name yields -1. Setting the public cancelled flag stops a copy after the
 * buffer write in progress. Failures of either the resource lookup or the file I/O are rethrown as
 * WDDetailedException, with texts from WDMSG.
 */
package fr.pcsoft.wdjava.framework.ressource;

import android.content.res.Resources;

import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDDetailedException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class RawResourceCopier
{

   /**
    * Keys are stored lower-cased so that lookups ignore case; values are boxed resource ids.
    */
   private static final HashMap resourceIds = new HashMap(); 
   /**
    * Checked after each buffer write in copyRawResource and read by putResourceId; nothing here
    * resets it, so once set it also stops later copies after their first write.
    */
   public static boolean cancelled = false;

	/**
	 * Returns the registered id for the name regardless of case, e.g. "Logo.PNG" finds an entry
	 * put as "logo.png", or -1 when none exists; a null name throws NullPointerException from
	 * toLowerCase.
	 */
	public static final int getResourceId( final String resource ) {
      if( resourceIds!=null ) {
         Integer i = (Integer)resourceIds.get(resource.toLowerCase());
         if( i!=null ) {
            return i.intValue();
         }
      }
      return -1;
   }
   
   public static final void putResourceId( final String resource, final int id ) {
      // The flag is read before the map is updated; when it is set, registering an id also flips
      // WDObjet.toggleState.
      boolean wasCancelled = cancelled;
      // A second put for the same name, in any case, replaces the earlier id.
      resourceIds.put(resource.toLowerCase(), new Integer( id ));
      if( wasCancelled ) {
         WDObjet.toggleState = !WDObjet.toggleState;
      }
   }
   
   /**
    * An empty dest reuses source as the target path. The file is created or truncated, then filled
    * in 4096-byte chunks, and the finally block closes both streams even when an exception is
    * thrown.
    */
   public static final void copyRawResource(String source, String dest) throws WDDetailedException {

      // On récupère l'id de la ressource
      int identifier = RawResourceCopier.getResourceId(source); 

      if( dest.equals("") ) {
         dest = source;
      }
      
      // On copie la ressource
      BufferedInputStream fin = null;
      BufferedOutputStream fout = null;
      try {
         File fichierDest = FilePathResolver.resolveFile(dest);
         
         File parent = fichierDest.getParentFile();
         // The result of mkdirs is not checked; if it fails, the failure surfaces as an
         // IOException from createNewFile or FileOutputStream.
         if (parent!=null && !parent.exists()) {
            parent.mkdirs();            
         }
         
         // Returns false when the file already exists; FileOutputStream then truncates it.
         fichierDest.createNewFile();

         fin = new BufferedInputStream(ActivityHolder.getActivity().getResources().openRawResource(identifier));
         fout = new BufferedOutputStream(new FileOutputStream(fichierDest));
         byte[] buffer = new byte[4096];
         int nbRead = 0;
         while((nbRead = fin.read(buffer)) > 0) {
            fout.write(buffer, 0, nbRead);
            // A cancel keeps a partial file, since the bytes written so far are still flushed.
            if( cancelled ) {
               break;
            }
         }
         fout.flush();
      } catch(IOException e) {
         // Both catch branches format the message encodedStrings[1] with the resource name; an I/O
         // failure adds the exception text as the detail.
         throw new WDDetailedException(WDMSG.formatMessage(encodedStrings[1],source),e.getMessage());
      } catch(Resources.NotFoundException e) {
         // An id that does not match a raw resource lands here, with the detail taken from
         // encodedStrings[0].
         throw new WDDetailedException(WDMSG.formatMessage(encodedStrings[1],source),WDMSG.getFormattedMessage(encodedStrings[0]));
      } finally {
         // Close errors are swallowed so they cannot replace an exception already thrown from the
         // try block.
         if(fout!=null) {
            try {
               fout.close();
            } catch(IOException ex) {
            }
         }
         if(fin!=null) {
            try {
               fin.close();
            } catch(IOException ex) {
            }
         }
      }
   }
   
   /**
    * Each entry is built once at class load, by stringToChars followed by decodeChars.
    */
   private static String[] encodedStrings = {
      decodeChars(stringToChars("")),
      decodeChars(stringToChars(""))
    };

   // déchiffre par XOR avec une clé cyclique de 5 valeurs
   private static String decodeChars(char[] encodedChars) {
      // Works in place, so the caller's array is overwritten; e.g. index 7 uses key 84, since 7 %
      // 5 is 2. intern makes equal results share one String instance.
      int imax=encodedChars.length;
      for( int i=0;imax>i;i++ )
      {
         encodedChars[i] = (char) (encodedChars[i] ^ (char)(
            (i%5)==0 ? 10 :
            (i%5)==1 ? 109 :
            (i%5)==2 ? 84 :
            (i%5)==3 ? 109 : 35
         ));
      }
      return new String( encodedChars ).intern();
    }

   /**
    * Only a one-character input is changed, XORed with 35 before decodeChars applies its own key;
    * empty or longer inputs pass through unchanged.
    */
   private static char[] stringToChars( final String s ) {
      final char[] t = s.toCharArray();
      if( t.length == 1 ) {
         t[0] = (char)(t[0] ^ 35);
      }
      return t;
   } 

}
