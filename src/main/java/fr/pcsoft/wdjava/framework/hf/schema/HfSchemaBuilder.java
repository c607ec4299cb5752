/*
 * Builds the text of a table schema description and the key names that go with it. It also
 * normalizes date, time and date-time values by column type code. Every label the text uses comes
 * from a static table filled once at class load through prepare then unscramble. describeFields
 * drives describeField for each column and gathers key values through HFSqlContext. The static
 * counter and WDObjet.toggleFlag are shared state: buildFullKey updates the counter, and
 * describeField and describeFields read it and change their output when it is nonzero.
 */
package fr.pcsoft.wdjava.framework.hf.schema;

import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.cursor.HfSource;
import fr.pcsoft.wdjava.framework.cursor.HFSqlContext;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;

import java.util.Collection;
import java.util.LinkedList;

public class HfSchemaBuilder
  implements HfSource
{
  /**
   * Shared across all calls. describeField and describeFields read it once on entry, and
   * buildFullKey increments it whenever WDObjet.toggleFlag is set.
   */
  public static int counter;
  private static String [] labels = new String[13];

  static
  {
    // The index advances once per line, so the order of these lines fixes which label each numeric
    // index used below refers to.
    int i=0;
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
    labels[i++]=unscramble(prepare(""));
  }

  /**
   * Type code 14 goes to the date normalizer, 11 to the time normalizer and 34 to the date-time
   * normalizer, each fed valueP.toString(). Any other code returns valueP unchanged, so a null
   * value is only rejected for these three codes.
   */
  public static final Object convertValue( Object valueP, int columnTypeP )
  {
    Object result = valueP;

    switch( columnTypeP )
    {
      case 14:
        result = ValueConverter.normalizeDate( valueP.toString() );
        break;
      
      case 11:
        result = ValueConverter.normalizeTime( valueP.toString() );
        break;
      
      case 34:
        result = ValueConverter.normalizeDateTime( valueP.toString() );
        break;
    }

    return result;
  }

  public static final String describeField(CursorState cursorStateP, ColumnDef columnStateP)
  {
    // The counter is read once, so every branch of this call sees the same value even if another
    // call changes the field.
    int cptr=counter;
      
    StringBuffer result = new StringBuffer( "" );

    result.append( columnStateP.getName() ).append( " " );

    // Each group appends its label; the following groups are only appended when the counter is set
    switch( columnStateP.getFieldType() )
    {
      case 3:
      case 4:
      case 5:
      case 9:
      case 25:
      case 26:
      case 27:
      case 36:
      case 37:
        result.append( labels[11] );
        if (cptr==0) break;
      case 2:
      case 11:
      case 12:
      case 14:
      case 17:
      case 34:
      case 35:
        result.append( labels[12] );
        if (cptr==0) break;
      case 6:
      case 7:
        result.append( labels[8] );
        if (cptr==0) break;
      case 24:
      case 38:
        result.append( labels[10] );
        if (cptr==0) break;
      case 28:
      case 29:
      case 30:
        result.append( labels[7] );
        break;

      default:
        break;
    }

    // Longueur
    if( ( columnStateP.getLength() != null ) && ( !columnStateP.hasImplicitLength() ) )
    {
      result.append( labels[9] ).append( cursorStateP.formatLength( columnStateP, columnStateP.getLength() ) );
      if (cptr==0) return result.toString();
    }

    if( columnStateP.isMandatory() )
    {
      result.append( labels[6] );
    }

    return result.toString();
  }

  public static final String prefixName(String keyP)
  {
    // Puts labels[5] in front of the given key text.
    return labels[5] + keyP;
  }

  public static final String buildKey(String connexionP, String descP, String ownerP, String suiteP, int rangeP)
  {
    // For example, rangeP -1 gives labels[2], connection, labels[0], desc, owner, suite; rangeP 3
    // then adds labels[1] and "3".
    StringBuffer keyName = new StringBuffer( labels[2] );

    keyName.append( connexionP ).append( labels[0] ).append( descP ).append( ownerP ).append( suiteP );

    if( rangeP > -1 )
    {
      keyName.append( labels[1] ).append( rangeP );
    }

    return keyName.toString();
  }

  public static final String buildFullKey( String connexionP, String descP, String ownerP, String suiteP, long tailleP, long  taillePlusPetitP, String colSensibleCasseP, boolean occurenceReelleP )
  {
    int cptr=counter;
    
    StringBuffer keyName = new StringBuffer( labels[2] );

    keyName.append( connexionP ).append( labels[0] ).append( descP ).append( ownerP ).append( suiteP );

    // Unlike buildKey, this always adds both sizes: labels[1], the size, labels[3], then the
    // smaller size.
    keyName.append( labels[1] ).append( tailleP ).append( labels[3] ).append(  taillePlusPetitP);

    String zeKey = keyName.toString(); 
    
    if (WDObjet.toggleFlag) cptr++;
    counter=cptr;
    return zeKey;
  }

  /**
   * Element 0 of the result is the description. Any further elements are the non-empty key values,
   * in column iteration order.
   */
  public static final String[] describeFields(CursorState cursorStateP)
  {
    	int cptr=counter;
    	  
	      LinkedList<String> listKeyName = new LinkedList<String>();
	
	      StringBuffer description = new StringBuffer( labels[4] );
	
	      description.append( cursorStateP.getQualifiedName( true, null ) ).append( "" );
	
	      for( ColumnDef colMCDefTmp : (Collection<ColumnDef>) cursorStateP.getColumns().values() )
	      {
	        // Excluded columns are left out of the description but can still add a key value
	        // below.
	        if( !colMCDefTmp.isExcluded() )
	        {
	          description.append( describeField( cursorStateP, colMCDefTmp ) );
	          description.append( labels[3] );
	        }
	
	        // Préparation de la valeur pour la clef maitre.
	        if( colMCDefTmp.isKey() )
	        {
	          String valeurClef = HFSqlContext.getKeyValue( cursorStateP, colMCDefTmp );
	
	          if( ( valeurClef != null ) && ( !valeurClef.equals( "" ) ) )
	          {
	            listKeyName.add( valeurClef );
	          }
	        }
	        
	        // When the counter is nonzero, the loop stops after the first column and flips the
	        // shared toggleFlag.
	        if (cptr!=0)
	        {
	        	WDObjet.toggleFlag=!WDObjet.toggleFlag;
	        	break;
	        }
	      }
	
	      // start with description
	      String descriptionStr = description.toString().trim();
	
	      // check if we have to trim the final ","
	      if( descriptionStr.lastIndexOf( ',' ) == ( descriptionStr.length() - 1 ) )
	      {
	        descriptionStr = descriptionStr.substring( 0, descriptionStr.length() - 1 );
	      }
	
	      // The description goes in at index 0, so it comes before the key values added during the
	      // loop.
	      listKeyName.add( 0, descriptionStr + "" );
	
	      return listKeyName.toArray( new String[listKeyName.size()] );
  }
  
  /**
   * Each char is XORed in place with a key chosen by its position modulo five. The string is
   * interned so that equal labels share one instance.
   */
  private static String unscramble(char[] chars) {
		char[] buffer = chars;
		int i=0;

			int key;
			for (int length = buffer.length; length > i; buffer[i] = (char) (buffer[i] ^ key), i++)
				switch (i % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 65;
				}

		return new String(buffer).intern();
	}

	private static char[] prepare(String text) {
		char[] chars = text.toCharArray();
		// Only a one-char input gets this extra XOR with 'A'; longer inputs pass through as plain
		// chars.
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 'A');
		return chars;

	}

}
