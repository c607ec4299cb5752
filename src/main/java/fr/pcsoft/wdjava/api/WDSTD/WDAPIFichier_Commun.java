package fr.pcsoft.wdjava.api.WDSTD;

public class WDAPIFichier_Commun
{
   // Compteur partagé avec WDAPINum et WDAPIDiversSTD_Commun
   public static int compteur = 0;
}
