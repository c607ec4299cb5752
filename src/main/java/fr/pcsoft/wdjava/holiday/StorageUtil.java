package fr.pcsoft.wdjava.holiday;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

import java.io.File;

public class StorageUtil {
	private static String[] strings = { 
    decodeString(toObfuscatedChars("")), 
    decodeString(toObfuscatedChars("")), 
    decodeString(toObfuscatedChars("")),
    decodeString(toObfuscatedChars("")) };

	/**
	 * Revoie l'espace de la mémoire externe (libre ou total)
	 * @param memoryPart Valeur indiquant si l'on souhaite la mémoire libre ou la mémoire total (4)
	 * @return L'espace en octets
	 */
	@SuppressWarnings("deprecation")
	public final static long getStorageSpace(int memoryPart)
	{
		File localDir = getExternalStorageDirectory();
		long freeMemory = 0;
		if( localDir != null && localDir.exists() ) {
			StatFs localStatFs = new StatFs(localDir.getPath());
			if( localStatFs != null ) {
				if( memoryPart==4)	{
					long totalBlocks = localStatFs.getBlockCount();
    				freeMemory = localStatFs.getBlockSize() * totalBlocks;
				}
				else
				{
    				long availableBlocks = localStatFs.getAvailableBlocks();
    				freeMemory = localStatFs.getBlockSize() * availableBlocks;
				}
			}
		}
		return freeMemory;	
	}

	public final static File getDatabaseDirectory() {
        String genericDbName = strings[2]; // Cela permet d'obtenir le répertoire
        String framDBPath = ActivityHolder.getCurrentActivity().getDatabasePath( genericDbName ).getPath();
        
	    framDBPath = TextUtils2.replace( framDBPath, genericDbName, "" );
        framDBPath = FilePathResolver.resolvePath( framDBPath );

        File f = new File( framDBPath );
        return f;	
    }

	public final static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	public final static int getExternalStorageState() {
    String s = Environment.getExternalStorageState();
		
		if( strings[0].equals(s) ){
			return 1;
		}
		else if( strings[1].equals(s) ){
			return 2;
		}
		return 0;
	}
	
	/**
	 * Retourne l'Id du téléphone GSM
	 * 
	 * @return l'Id du téléphone GSM
	 */
	public final static String getDeviceId( ) {
		TelephonyManager tm = 
			(TelephonyManager) 
				ActivityHolder.getCurrentActivity().
				getSystemService(strings[3]);
		if( tm == null )
			return "";
		return tm.getDeviceId();
	}

	
	/**
	 * Retourne les informations brutes du matériel (marque, produit et appareil).
	 * @return Les informations matériel.
	 */
	public final static String getDeviceInfo()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( Build.BRAND).append("").append( Build.PRODUCT).append("").append( Build.DEVICE);
		return sb.toString();
	}
	
  /**
   * Décode une chaîne masquée.
   */
  private static String decodeString(char[] strs) {
    for (int i = 0, len = strs.length; len > i; i++) {
      char car = strs[i];
      int cle = (char)0;
      switch (i % 5) {
        case 0:
          cle = 0x4a;
          break;
        case 1:
          cle = 0x66;
          break;
        case 2:
          cle = 0x2;
          break;
        case 3:
          cle = 0x1b;
          break;
        default:
          cle = 0x7b;
          break;
      }
      cle = (char )(cle ^car);
      strs[i] = (char) cle;
    }
    return new String(strs).intern();
  }
  
  /**
   * Prépare les caractères d'une chaîne masquée.
   */
  private static char[] toObfuscatedChars(String str) {
    char[] chars = str.toCharArray();
    
    if (chars.length == 1) {
      chars[0] ^= (char)0x7b;
    }
    
    return chars;
  }
	
	
}
