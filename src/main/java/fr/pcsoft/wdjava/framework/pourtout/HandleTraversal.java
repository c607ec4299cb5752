/*
 * Drives a for-each loop over the records of a data file through a CursorState, either over a
 * whole item, restricted by a filter on one or several values, or over the result of a query. Each
 * constructor stores the cursor, the item definition and the exclusive flag, then calls initState
 * to fetch a handle for the item before any filter or query is applied. testParcours reads the
 * first record on its first call and the next record on every later call, and returns whether the
 * cursor found one. finParcours gives the handle back to DatabaseFactory, and release drops the
 * cursor and item references; getVariableParcours always yields WDObjet.NULL.
 */
package fr.pcsoft.wdjava.framework.pourtout;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.DatabaseFactory;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class HandleTraversal implements IWDParcours {

      public static int flag = 0;
      /**
       * Message key passed to WDMSG.formatMessage when a read fails in testParcours; computed once
       * when the class loads.
       */
      private static String sMessWDMSG = xorDecode( toXorChars( "" ) );
      /**
       * -1 means no handle was obtained, in which case finParcours releases nothing.
       */
      private int m_handle;
      /**
       * False until the first testParcours call, which uses this to choose readFirst over
       * readNext.
       */
      private boolean m_boToutParcourir;
      private CursorState m_projet;
      private ColumnDef m_chpInfo;
      /**
       * Passed unchanged to every readFirst and readNext call.
       */
      private boolean m_boExcl;

      /**
       * Single-value filter: the filter is skipped only when the phrase is empty and the option is
       * 2. For example, an empty phrase with option 2 walks the whole item, while an empty phrase
       * with option 1 still filters on the single value "".
       */
      public HandleTraversal( CursorState p_file, ColumnDef p_chpInfo, WDObjet p_Phrase, int p_iOption, boolean p_boExcl ) {
            m_handle = -1;
            m_boToutParcourir = false;
            m_projet = p_file;
            m_chpInfo = p_chpInfo;
            m_boExcl = p_boExcl;
            // The handle is taken before applyFilter runs, so it is fetched for the item as passed
            // in.
            initState();
            if( ( p_Phrase.getString().equals( "" ) == false ) || ( p_iOption != 2 ) ) {
                  m_projet.applyFilter( p_chpInfo, p_iOption, new String[] {p_Phrase.getString()} );
            }
      }

      /**
       * Query constructor: initState runs with the item as passed, which may be null, before the
       * query is executed.
       */
      public HandleTraversal( CursorState p_file, ColumnDef p_chpInfo, String p_requete, boolean p_boExcl ) {
            m_handle = -1;
            m_boToutParcourir = false;
            m_projet = p_file;
            m_chpInfo = p_chpInfo;
            m_boExcl = p_boExcl;
            initState();
            String szTableEphemere = m_projet.executeQuery( null, null, null, p_requete );
            // With no item given, the item definition is looked up from the table name returned by
            // executeQuery.
            if( m_chpInfo == null ) {
                  m_chpInfo = m_projet.getColumnDef( szTableEphemere );
            }
      }

      /**
       * No filter and no query: the loop visits every record reachable through the item.
       */
      public HandleTraversal( CursorState p_file, ColumnDef p_chpInfo, boolean p_boExcl ) {
            m_handle = -1;
            m_boToutParcourir = false;
            m_projet = p_file;
            m_chpInfo = p_chpInfo;
            m_boExcl = p_boExcl;
            initState();
      }

      public HandleTraversal( CursorState p_file, ColumnDef p_chpInfo, WDObjet[] p_Phrases, int p_iOption, boolean p_boExcl ) {
            int _flag = flag;
            m_handle = -1;
            m_boToutParcourir = false;
            m_projet = p_file;
            m_chpInfo = p_chpInfo;
            m_boExcl = p_boExcl;
            initState();
            // Each phrase is converted with getString and all values go to applyFilter in a single
            // call.
            String[] all_p_phrases = new String[p_Phrases.length];
            int i = 0;
            while( i < p_Phrases.length ) {
                  all_p_phrases[i] = p_Phrases[i].getString();
                  i++;
                  if( _flag != 0 ) {
                        WDObjet.toggleFlag = !WDObjet.toggleFlag;
                        break;
                  }
            }
            m_projet.applyFilter( p_chpInfo, p_iOption, all_p_phrases );
      }

      /**
       * récupère le handle associé à la rubrique parcourue
       */
      private void initState() {
            // A WDException from getHandle is swallowed and m_handle keeps -1, so the constructor
            // carries on and finParcours later skips the release.
            try {
                  m_handle = m_projet.getHandle( m_chpInfo );
            } catch( WDException e ) {}
      }

      /**
       * Replaces each char in place with itself xor a key picked by its position modulo 5, so
       * positions 0, 5, 10 share one key and position 7 uses the case-2 key; the array passed in
       * is modified and the result is interned.
       */
      private static String xorDecode( char[] arr ) {
            for( int size = arr.length, i = 0; size > i; i++ ) {
                  char c = arr[i];
                  switch( i % 5 ) {
                        case 0:
                              arr[i] = ( char )( c ^ 73 );
                              break;
                        case 1:
                              arr[i] = ( char )( c ^ 5 );
                              break;
                        case 2:
                              arr[i] = ( char )( c ^ 114 );
                              break;
                        case 3:
                              arr[i] = ( char )( c ^ 53 );
                              break;
                        default:
                              arr[i] = ( char )( c ^ 11 );
                              break;
                  }
            }
            return new String(arr).intern();
      }

      /**
       * Converts the string to chars; only a one-char string has that char xored, with the same
       * key as the default case of xorDecode.
       */
      private static char[] toXorChars( String s ) {
            char[] response = s.toCharArray();
            if ( response.length == 1 ) {
                  response[0] = ( char )( response[0] ^ 11 );
            }
            return response;
      }

      /**
       * Failures while releasing the handle are ignored, so ending the loop never reports an
       * error.
       */
      public void finParcours() {
            try {
                  if( m_handle != -1 ) {
                        DatabaseFactory.releaseHandle( m_handle, 8 );
                  }
            } catch( WDException e1 ) {

            }
      }

      public WDObjet getVariableParcours() {
            return WDObjet.NULL;
      }

      /**
       * Only the references are cleared; the handle is left to finParcours, and testParcours
       * cannot run after this because it dereferences m_projet.
       */
      public void release() {
            m_projet = null;
            m_chpInfo = null;
      }

      /**
       * On any WDException the error is reported with the file name, the item name and the
       * exception message, and false is returned so the loop ends.
       */
      public boolean testParcours() {
            boolean b;
            try {
                  if( m_boToutParcourir == false ) {
                        m_boToutParcourir = true;
                        m_projet.readFirst( m_chpInfo, m_boExcl, true, 16384 );
                        if( flag != 0 ) {
                              m_projet.readNext( m_chpInfo, m_boExcl, true, 1L, 0 );
                        }
                  } else {
                        m_projet.readNext( m_chpInfo, m_boExcl, true, 1L, 0 );
                  }
                  // The result comes from isFound after the read, not from the read call itself.
                  b = m_projet.isFound();
            } catch( WDException e ) {
                  WDAPIJava.signalerErreur( WDMSG.formatMessage( sMessWDMSG, m_projet.getName(), m_chpInfo.getName() ) + "\n" + e.getMessage() );
                  b = false;
            }

            return b;
      }

}
