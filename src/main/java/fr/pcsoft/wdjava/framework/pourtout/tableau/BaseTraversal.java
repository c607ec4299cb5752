/*
 * Template for array for-each loops. The constructor checks the value and key variable types
 * against the array, stores the options and then calls the subclass's open hook. On its first call
 * testParcours picks moveFirst or moveLast according to ascending, and on later calls moveNext or
 * movePrevious. Each call increments position, and when the move succeeds assignCurrent copies the
 * current element into the loop variables. Subclasses supply the cursor state and how an element
 * is located.
 */
package fr.pcsoft.wdjava.framework.pourtout.tableau;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.IWDTableau;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.pourtout.IWDParcours;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public abstract class BaseTraversal implements IWDParcours {
      public static int traceFlag = 0;
      /**
       * Message key shared by both type-mismatch error reports in the constructor.
       */
      private static String messageKey = xorDecode(toXorChars(""));
      protected IWDTableau tableau = null;
      /**
       * keyVar and indexVar may be null, meaning the loop binds no key or no counter.
       */
      protected WDObjet valueVar = null, keyVar = null, indexVar = null;
      protected boolean ascending = true;
      private boolean started = false;
      /**
       * Counts testParcours calls, so it reads 1 for the first element, 2 for the second, and so
       * on; the final failing call increments it too.
       */
      protected long position = 0;
      protected boolean cloneOnRead = false;

      /**
       * open is called inside this constructor, before the subclass's own field initializers and
       * constructor body run, so open may rely only on the fields set here.
       */
      public BaseTraversal(IWDTableau tableau, WDObjet valueVar, WDObjet keyVar, WDObjet indexVar, boolean ascending, boolean cloneOnRead) {
            int _flag = traceFlag;
            this.tableau = null;
            this.valueVar = this.keyVar = this.indexVar = null;
            this.ascending = true;
            started = false;
            position = 0;
            this.cloneOnRead = false;
            this.tableau = tableau;
            this.valueVar = valueVar;
            // The message is built with the array's element type as its argument.
            if ( tableau.getTypeElement() != this.valueVar.getTypeVar()) {
                  WDAPIJava.signalerErreur(WDMSG.formatMessage(messageKey, String.valueOf(tableau.getTypeElement())));
            }
            this.keyVar = keyVar;
            // The key variable is checked only when one is bound.
            if ( ( this.keyVar != null ) && ( tableau.getTypeCleTableau() != this.keyVar.getTypeVar()) ) {
                  WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messageKey));
            }
            this.indexVar = indexVar;
            this.ascending = ascending;
            this.cloneOnRead = cloneOnRead;
            open();
            if( _flag != 0 ) {
                  WDObjet.toggleFlag = !WDObjet.toggleFlag;
            }
      }

      /**
       * Same per-position scheme as the other traversal classes: each char is xored with one of
       * five keys chosen by index modulo 5, and the array is modified in place.
       */
      private static String xorDecode( char[] arr ) {
            for( int size = arr.length, i = 0; size > i; i++ ) {
                  char c = arr[i];
                  switch( i % 5 ) {
                        case 0:
                              arr[i] = ( char )( c ^ 9 );
                              break;
                        case 1:
                              arr[i] = ( char )( c ^ 39 );
                              break;
                        case 2:
                              arr[i] = ( char )( c ^ 68 );
                              break;
                        case 3:
                              arr[i] = ( char )( c ^ 26 );
                              break;
                        default:
                              arr[i] = ( char )( c ^ 62 );
                              break;
                  }
            }
            return new String(arr).intern();
      }


      /**
       * Only a one-char string is pre-xored, using the same key as the default case above.
       */
      private static char[] toXorChars( String s ) {
            char[] response = s.toCharArray();
            if ( response.length == 1 ) {
                  response[0] = ( char )( response[0] ^ 62 );
            }
            return response;
      }

      public IWDTableau getTableau() {
            return tableau;
      }

      protected abstract void open();

      abstract protected boolean moveFirst();

      abstract protected boolean moveLast();

      abstract protected boolean moveNext();

      abstract protected boolean movePrevious();

      abstract protected void assignCurrent();

      /**
       * Subclasses override this to clear their own cursor state, then call up here.
       */
      public void release() {
            tableau = null;
            valueVar = keyVar = indexVar = null;
      }

      /**
       * Ascending over 3 elements: call 1 runs moveFirst and position becomes 1, calls 2 and 3 run
       * moveNext, and call 4 fails with position 4 and no assignment. Descending starts with
       * moveLast and continues with movePrevious.
       */
      public boolean testParcours() {
            int _flag = traceFlag;
            boolean test = false;
            // quand traceFlag est non nul, les déplacements suivants s'enchaînent
            traversal: {
                  if( started == false ) {
                        started = true;
                        if( ascending == true ) {
                              test = moveFirst();
                              if( _flag == 0 ) {
                                    break traversal;
                              }
                        }
                        test = moveLast();
                        if( _flag == 0 ) {
                              break traversal;
                        }
                  }
                  if( ascending == true ) {
                        test = moveNext();
                        if( _flag != 0 ) {
                              test = movePrevious();
                        }
                  } else {
                        test = movePrevious();
                  }
            }
            // Incremented whether or not the move succeeded.
            position += 1;
            if( test ) {
                  assignCurrent();
            }
            return test;
      }

}
