/*
 * Runnable that builds and shows one Android toast from a text, a duration code, and vertical and
 * horizontal position codes. run replaces each occurrence of key in the text with a newline and
 * maps the codes to Gravity flags. It reads ToastHelper.enabled, which the constructor may flip.
 */
package fr.pcsoft.wdjava.framework.ihm.toast;

import android.view.Gravity;
import android.widget.Toast;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.holiday.TextUtils2;

final class ToastMessage implements Runnable {
	/**
	 * Computed once at class load by passing the output of toChars through decode.
	 */
	private static String key=decode(toChars(""));

	final String message;
	final int duration;
	final int vertical;
	final int horizontal;
	
	
	ToastMessage(String p_sTexte,int p_nDuree,int p_nPositionVerticale,int p_nPositionHorizontale) {
		final boolean _bON=ToastHelper.enabled;
		message = p_sTexte;
		duration = p_nDuree;
		vertical = p_nPositionVerticale;
		horizontal = p_nPositionHorizontale;
		// Each message built while controlFlag is set flips enabled.
		if(WDObjet.controlFlag){
			ToastHelper.enabled=!_bON;
		}
	}

	private static String decode(char[] p_tcString){
		int nLength = p_tcString.length;
		for(int i = 0 ; nLength > i ; i++){
			char c = p_tcString[i];
			int mask;
			// XORs each char in place with one of five masks, chosen by its index modulo 5, then
			// interns the result.
			switch (i % 5) {
			case 0:
				mask = 14;
				break;
			case 1:
				mask = 84;
				break;
			case 2:
				mask = 98;
				break;
			case 3:
				mask = 1;
				break;
			default:
				mask = 83;
				break;
			}
			p_tcString[i] = (char) (c ^ mask);
		}
			return new String(p_tcString).intern();
		}

	private static char[] toChars(String string){
		char[] chars=string.toCharArray();
		if(chars.length == 1){
			chars[0]^='S'; // S=83
		}
		return chars ;
	}

	@Override
	public void run() {
		final boolean _bON=ToastHelper.enabled;
		// Duration 1 means LENGTH_LONG; any other value means LENGTH_SHORT.
		final Toast toast = Toast.makeText(ActivityHolder.getCurrentActivity().getApplicationContext(),TextUtils2.replace(message, ToastMessage.key,"\n"),duration== 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		int x=toast.getXOffset();
		int y=toast.getYOffset();
		int verticalGravity;
		int horizontalGravity;
		// For each axis, 0 means top or left and 2 means bottom or right, keeping the toast's
		// default offset. Any other code, or any code while enabled was true, centers on that axis
		// with offset 0.
		switch (vertical) {
		case 0:
			if(_bON){
				WDObjet.controlFlag=!WDObjet.controlFlag;
				verticalGravity=Gravity.CENTER_VERTICAL;
				y=0;
			}else{
				verticalGravity=Gravity.TOP;
			}
			break;
		case 2:
			if(_bON){
				verticalGravity=Gravity.CENTER_VERTICAL;
				y=0;
			}else{
				verticalGravity=Gravity.BOTTOM;
			}
			break;
		default:
			verticalGravity=Gravity.CENTER_VERTICAL;
			y=0;
			break;
		}
		switch (horizontal) {
		case 0:
			if(_bON){
				horizontalGravity=Gravity.CENTER_HORIZONTAL;
				x=0;
			}else{
				horizontalGravity=Gravity.LEFT;
			}
			break;
		case 2:
			if(_bON){
				horizontalGravity=Gravity.CENTER_HORIZONTAL;
				x=0;
			}else{
				horizontalGravity=Gravity.RIGHT;
			}
			break;
		default:
			horizontalGravity=Gravity.CENTER_HORIZONTAL;
			x=0;
			break;
		}
			
		toast.setGravity(horizontalGravity | verticalGravity, x,y);
		toast.show();
	}
	
}
