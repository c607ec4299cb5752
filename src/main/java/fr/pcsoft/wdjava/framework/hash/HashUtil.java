package fr.pcsoft.wdjava.framework.hash;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.math.BigDecimal;

public class HashUtil {
	public static boolean flag = false;

	/**
	 * Bit-mixing step applied when bMiseAJour is set; it spreads input bits so close inputs such
	 * as 1 and 2 give distant hashes.
	 */
	private static final int mix(int pIn) {
		int out;
		
		out = ~(pIn << 9) + pIn;
		out = out ^ ( out >>> 14 );
		int hash = out + ( out << 4 );
		out = hash ^ ( hash >>> 10 );

		return out;
	}
	
	public static final int hashString( final String pString, final int pTaille, boolean bMiseAJour ) {
		int c;
		
		String cs = pString;
		if( pTaille > 0 ) {
			// With comparison options (case, accents) the string is first put in its comparison
			// form, so strings that compare equal hash alike.
			cs = TextUtils2.fitToSize(pString, pTaille);
		}

		c = cs.hashCode();
		if( bMiseAJour == true ) {
			c = mix(c);
		}
		
		return c;
	}
	
	/**
	 * Retourne le hashcode d'un entier.
	 * @param pEntier La valeur du champ Entier dont on souhaite le hashcode.
	 * @return Le hashcode.
	 */
	public static final int hashInt( final int pEntier, boolean bMiseAJour ) {
		if( bMiseAJour == true ) {
			return mix(pEntier);
		}
		return pEntier;
	}
	
	/**
	 * Retourne le hashcode d'un flottant.
	 * @param pFlottant La valeur du champ Réel dont on souhaite le hashcode.
	 * @return Le hashcode.
	 */
	public static final int hashDouble( final double pFlottant, boolean bMiseAJour ) {
		long valeur = Double.doubleToLongBits(pFlottant);
		// Repli des 64 bits sur 32 bits
		int c = (int)(valeur ^ (valeur >>> 32));
		
		if( bMiseAJour == true ) {
			c = mix(c);
		}
		
		return c;
	}
	
	/**
	 * Retourne le hashcode d'un BigDecimal
	 */
	public static final int hashDecimal( final BigDecimal pDecimal, boolean bMiseAJour ) {
		int c = pDecimal.hashCode();
		if( bMiseAJour == true ) {
			return mix(c);
		}
		return c;
	}
	
	public static final int hashLong( final long pEntier, boolean bMiseAJour ) {
		int c2 = (int)(pEntier >>> 32 ^ pEntier);

		if( bMiseAJour ) {
			c2 = mix(c2);
		}
		
		return c2;
	}

	/**
	 * Retourne le hashcode d'un booléen.
	 * @param pBoolean La valeur du champ booléen dont on souhaite le hashcode.
	 * @param bMiseAJour
	 *            Nécessité de mettre à jour le hashcode.
	 * @return Le hashcode.
	 */
	public static final int hashBoolean( boolean pBoolean, boolean bMiseAJour ) {
		// Same constants as Boolean.hashCode.
		int h = pBoolean ? 1231 : 1237;
		if( bMiseAJour == true ) {
			return mix(h);
		}
		return h;
	}
	
	/**
	 * Retourne le hashcode d'un objet en particulier (champ).
	 * @param pChamp L'objet dont on souhaite le calcul du hashcode.
	 * @param bMiseAJour
	 *            Nécessité de mettre à jour le hashcode.
	 * @return Le hashcode.
	 */
	public static final int hashObject( WDObjet pChamp,int pType, boolean bMiseAJour, int pNature ) {
		// A null field hashes to 0 whether or not mixing is requested.
		if( pChamp == null ) {
			// Un objet null a un hashcode nul.
			return 0;
		}
		
		int c = 0;

		// Calcul du hashcode selon la nature du champ.
		switch( pNature ) {
		case 4 :
		case 8 :
			// Entier
			c = hashInt(pChamp.getInt(), bMiseAJour );
			break;
		case 5 :
		case 9 :
		case 14 :
			c = hashLong(pChamp.getLong(), bMiseAJour );
			break;
		case 27 :
			c = hashLong( pChamp.getDuree(), bMiseAJour );
			break;
		case 12 :
			c = hashDouble(pChamp.getDouble(), bMiseAJour );
			break;
		case 10 :
			c = hashDecimal(pChamp.getMonetaire(), bMiseAJour );
			break;
		case 1 :
			c = hashBoolean(pChamp.getBoolean(), bMiseAJour );
			break;
		case 24 :
			// Les dates
			c = hashString(pChamp.getDate(), 0, bMiseAJour );
			break;
		case 26 :
			// Les dates-heures : date et heure, comme une clé chaîne
			c = hashString(pChamp.getDateHeure(), 0, bMiseAJour );
			break;
		case 25 :
			// Les heures
			c = hashString(pChamp.getHeure(), 0, bMiseAJour );
			break;
		case 19 :
		case 21 :
		case 22 :
		case 23 :
		case 28 :
			// Les chaines
			c = hashString(pChamp.getString(), pType, bMiseAJour );
			break;
		default :
			// Les autres types d'objets :
			c = pChamp.hashCode();
			if( bMiseAJour == true ) {
				return mix(c);
			}
			break;
		}
		
		return c;
	}
}
