/*
 * Logging and locale helpers. Log writes debug entries under the tag WM Radar, and isFrench
 * reports whether the device language is French.
 */
package com.zalrelix.wm_radar.wdgen;

import android.util.Log;

import fr.pcsoft.wdjava.framework.projet.WDCollProcAndroid;

import java.util.Locale;

class GWDCPpOutils extends WDCollProcAndroid{
    public static void Log(String param_sEvent){
        {
            Log.d("WM Radar", param_sEvent);
        }
    }

    public static boolean isFrench(){
        Log.i("WM Radar", "language : " + Locale.getDefault().getLanguage());
        // Only the language code is compared, so any French region variant counts as French.
        return Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage());
    }
}
