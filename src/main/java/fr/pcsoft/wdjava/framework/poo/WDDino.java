/*
 * Abstract class-based type whose members are not fields but named properties listed by each
 * subclass in getTabProprieteDINO. Member lookup turns a matching name into a DinoVariable bound
 * to this instance, assignment accepts only a null value, and a static helper maps a type name to
 * its Java class.
 */
package fr.pcsoft.wdjava.framework.poo;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.geo.WDGeoPosition;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public abstract class WDDino extends WDClasse
{

	private static String dinoStringCache = decode(toCharArray(""));
	
	public static final String DINO_GEO_POSITION = decode(toCharArray(""));

	/**
	 * Renvoi la classe d'un type DINO à partir de son nom.
	 * 
	 * @param p_nomDINO
	 *            Nom du type dont on cherche la classe WDJava.
	 * @return La classe correspondante ou <code>null</code>.
	 */
	static public final Class getClasseDinoFromName( String p_nomDINO )
	{
		Class<?> typeDino = null;

		// The match ignores case; any other name leaves the result null.
		if( p_nomDINO.equalsIgnoreCase( DINO_GEO_POSITION ) )
		{
			typeDino = WDGeoPosition.class;
		}
		return typeDino;
	}

	/**
	 * Each character is XORed with a key that repeats every five positions, and the result is
	 * interned.
	 */
	private static String decode(char[] p_chars) {
		int indice = 0;
		for (int nb = p_chars.length; nb > indice; indice++) {
			char chiffre = 0;
			switch (indice % 5) {
			case 0:
				chiffre = 'Q';
				break;
			case 1:
				chiffre = 'r';
				break;
			case 2:
				chiffre = 'K';
				break;
			case 3:
				chiffre = 'x';
				break;
			default:
				chiffre = '?';
			}
			p_chars[indice] = (char) (p_chars[indice] ^ chiffre);
		}
		return new String(p_chars).intern();
	}
	
	private static char[] toCharArray(String p_str) {
		char[] value = p_str.toCharArray();
		if (value.length == 1)
			value[0] ^= '?';
		return value;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getClone()
	{
		return super.getClone();
	}
	
	@Override
	public abstract String getNomType();

	public abstract String[] getTabProprieteDINO();

	@Override
	public int getTypeVar()
	{
		// WDClasse.setValeur compares this code when it checks whether a source has the same type.
		return 111;
	}

	@Override
	public void setValeur( WDObjet p_valeur )
	{
		// A null value goes through WDClasse, which sets nullFlag and clears non-static reference
		// fields; any other value falls through to the error report.
		if( p_valeur.isNull() )
		{
			super.setValeur( p_valeur );
			if( breakFlag == 0 )
			{
				return;
			}
		}
		WDAPIJava.signalerErreur( WDMSG.formatMessage( dinoStringCache ,
				p_valeur.getNomType() , getNomType() ) );
	}

	@Override
	public WDObjet wdInvoquerMembre( String p_nomMembre )
	{
		String[] lstProprietes = getTabProprieteDINO();
		for( int i = 0 , nb = lstProprietes.length ; i < nb ; i++ )
		{
			// Case-insensitive linear scan; the property's spelling from the list, not the
			// caller's, is passed to DinoVariable.
			if( lstProprietes[ i ].equalsIgnoreCase( p_nomMembre ) )
			{
				// On retourne le pointeur du membre.
				String nomPropriete = lstProprietes[ i ];
				return new DinoVariable( this , nomPropriete );
			}
			if( breakFlag != 0 )
			{
				break;
			}
		}

		// Unknown names are reported through ExceptionRaiser; the null return comes after that
		// call.
		ExceptionRaiser.throwError( getMessageMauvaisePropriete( p_nomMembre ) );

		return null;
	}
}
