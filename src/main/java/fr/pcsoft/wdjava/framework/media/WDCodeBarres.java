package fr.pcsoft.wdjava.framework.media;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Code-barres lu (type CodeBarres) : contenu et type du code. Vide si aucun code n'a été lu.
 */
public class WDCodeBarres extends WDObjet {
   /**
    * Empty content and type 0 when no code was read.
    */
   private String contenu = "";

   private int typeCode = 0;

   public WDCodeBarres() {
   }

   public WDCodeBarres(String contenu, int typeCode) {
      this.contenu = contenu;
      this.typeCode = typeCode;
   }

   /**
    * @return le type du code (voir {@link BarcodeLauncher#scan(int)}).
    */
   public WDObjet getTypeCode() {
      return new WDEntier(this.typeCode);
   }

   @Override
   public WDObjet getClone() {
      // A new object with the same content and type.
      return new WDCodeBarres(this.contenu, this.typeCode);
   }

   @Override
   public String getString() {
      return this.contenu;
   }
}
