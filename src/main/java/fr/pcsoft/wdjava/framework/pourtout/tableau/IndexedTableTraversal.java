/*
 * Walks a regular array by 1-based index for a for-each loop. moveFirst starts at 1 and moveLast
 * at getNbElementTotal; moveNext and movePrevious step the index by one, and each move fetches the
 * element through getXiemeElement. A move reports false when getXiemeElement returns null. open
 * only checks that the array is allocated, and finParcours has nothing to undo. assignCurrent puts
 * the element in the value variable, its index in the key variable and the loop counter in the
 * index variable.
 */
package fr.pcsoft.wdjava.framework.pourtout.tableau;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.AbstractWDTableau;
import fr.pcsoft.wdjava.framework.IWDTableau;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class IndexedTableTraversal extends BaseTraversal {
      /**
       * Message key used by open when the array is not allocated.
       */
      private static String messageKey = xorDecode(toXorChars(""));
      /**
       * 1-based index of the current element; 0 before the first move.
       */
      private long index = 0;
      private WDObjet element = null;

      public IndexedTableTraversal(IWDTableau tableau, WDObjet valueVar, WDObjet keyVar, WDObjet indexVar, boolean ascending, boolean cloneOnRead) {
            super(tableau, valueVar, keyVar, indexVar, ascending, cloneOnRead);
      }

      private static String xorDecode( char[] arr ) {
            for( int size = arr.length, i = 0; size > i; i++ ) {
                  char c = arr[i];
                  switch( i % 5 ) {
                        case 0:
                              arr[i] = ( char )( c ^ 65 );
                              break;
                        case 1:
                              arr[i] = ( char )( c ^ 87 );
                              break;
                        case 2:
                              arr[i] = ( char )( c ^ 3 );
                              break;
                        case 3:
                              arr[i] = ( char )( c ^ 98 );
                              break;
                        default:
                              arr[i] = ( char )( c ^ 41 );
                              break;
                  }
            }
            return new String(arr).intern();
      }


      private static char[] toXorChars( String s ) {
            char[] response = s.toCharArray();
            if ( response.length == 1 ) {
                  response[0] = ( char )( response[0] ^ 41 );
            }
            return response;
      }

      protected void open() {
            if( tableau.isAlloue() == false ) {
                  WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messageKey));
            }
      }

      protected boolean moveFirst() {
            // For an ascending walk over 3 elements the index goes 1, 2, 3, and the failing fourth
            // call leaves it at 4.
            index = 1;
            element = ((AbstractWDTableau)tableau).getXiemeElement(index);
            if ( ( cloneOnRead ) && ( element != null ) ) {
                  element = element.getClone();
            }
            return element != null;
      }

      protected boolean moveLast() {
            int _flag = traceFlag;
            // For 5 elements a descending walk starts at index 5, then movePrevious visits 4, 3,
            // 2, 1 and stops when it tries 0.
            index = ((AbstractWDTableau)tableau).getNbElementTotal();
            element = ((AbstractWDTableau)tableau).getXiemeElement(index);
            if ( ( cloneOnRead ) && ( element != null ) ) {
                  element = element.getClone();
            }
            boolean res = element != null;
            if( WDObjet.toggleFlag ) {
                  _flag++;
                  traceFlag = _flag;
            }
            return res;
      }

      protected boolean moveNext() {
            // Pre-increment: the index advances before the fetch, so it has already moved when the
            // element is null.
            element = ((AbstractWDTableau)tableau).getXiemeElement(++index);
            if ( ( cloneOnRead ) && ( element != null ) ) {
                  element = element.getClone();
            }
            return element != null;
      }

      protected boolean movePrevious() {
            element = ((AbstractWDTableau)tableau).getXiemeElement(--index);
            if ( ( cloneOnRead ) && ( element != null ) ) {
                  element = element.getClone();
            }
            return element != null;
      }

      public void finParcours() {
      }

      /**
       * Key and index can differ: descending over 5 elements, the first call binds key 5 with
       * position 1.
       */
      protected void assignCurrent() {
            valueVar.setValeur(element);
            if( keyVar != null ) {
                  keyVar.setValeur(index);
            }
            if( indexVar != null ) {
                  indexVar.setValeur(position);
            }
      }

      /**
       * Null once the last move has failed, rather than WDObjet.NULL.
       */
      public WDObjet getVariableParcours() {
            return element;
      }

      /**
       * Drops the current element; index is left as it is.
       */
      public void release() {
            super.release();
            element = null;
      }
}
