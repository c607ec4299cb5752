package fr.pcsoft.wdjava.framework.net;

import android.net.wifi.WifiConfiguration;

import java.util.Comparator;

/**
 * Classe Comparator utilisée par renumberPriorities() pour trier les réseaux configurés
 * en fonction de leur ordre de connexion, du plus bas au plus haut
 */
final class PriorityAscComparator implements Comparator<WifiConfiguration> {
    @Override
    public int compare(WifiConfiguration c1, WifiConfiguration c2) {
        return c1.priority - c2.priority;
    }
}
