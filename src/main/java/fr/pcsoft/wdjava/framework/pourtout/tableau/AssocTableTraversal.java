/*
 * Walks an associative array for a for-each loop, either over all entries or only over entries
 * matching a given key. BaseTraversal's constructor calls open, which pushes this traversal onto
 * the call context's stack, and finParcours pops it again. Each move asks the WDTableauAssociatif
 * for the first, last, next or previous entry, passing keyObj and keyFlags so the array can
 * restrict the walk to one key. assignCurrent then copies the entry's value, its key and the loop
 * counter into the bound variables.
 */
package fr.pcsoft.wdjava.framework.pourtout.tableau;

import fr.pcsoft.wdjava.framework.IWDTableau;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDTableauAssociatif;
import fr.pcsoft.wdjava.framework.hash.HashUtil;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

public class AssocTableTraversal extends BaseTraversal {

      /**
       * Null means no key restriction; keyFlags then stays 0.
       */
      private WDObjet keyObj = null;
      private int keyFlags = 0;
      /**
       * Current entry; it is also the starting point handed to getEntreeSuivante and
       * getEntreePrecedente, and becomes null once a move finds nothing.
       */
      private WDTableauAssociatif.Entree entry = null;

      /**
       * super runs first, so open has already pushed the traversal before keyObj and keyFlags are
       * set; they are read only later by the move methods.
       */
      public AssocTableTraversal( IWDTableau tableau, WDObjet valueVar, WDObjet keyVar, WDObjet indexVar, WDObjet keyObj, boolean ascending, boolean cloneOnRead ) {
            super(tableau,valueVar,keyVar,indexVar,ascending,cloneOnRead);
            this.keyObj = keyObj;
            if ( this.keyObj != null ) {
                  // keyFlags is derived from the key object together with the array's options and
                  // key type.
                  keyFlags = HashUtil.hashObject(this.keyObj, ((WDTableauAssociatif)tableau).getOptionsTableauAssoc(), true, ((WDTableauAssociatif)tableau).getTypeCleTableau());
            }
      }

      /**
       * No key filter and no index variable are bound.
       */
      public AssocTableTraversal( IWDTableau tableau, WDObjet valueVar, WDObjet keyVar, boolean ascending, boolean cloneOnRead ) {
            super(tableau,valueVar,keyVar,null,ascending,cloneOnRead);
      }

      protected void open() {
            WDAppelContexte.getContexte().empileParcours(this);
      }

      protected boolean moveFirst() {
            entry = ((WDTableauAssociatif)tableau).getPremiereEntree(keyObj, keyFlags);
            // With cloneOnRead, entry is replaced by its getClone result, and later moves navigate
            // from that clone.
            if ( ( cloneOnRead ) && ( entry != null ) ) {
                  entry = entry.getClone();
            }
            return entry != null;
      }

      protected boolean moveLast() {
            entry = ((WDTableauAssociatif)tableau).getDerniereEntree(keyObj, keyFlags);
            if ( ( cloneOnRead ) && ( entry != null ) ) {
                  entry = entry.getClone();
            }
            return entry != null;
      }

      protected boolean moveNext() {
            entry = ((WDTableauAssociatif)tableau).getEntreeSuivante(entry, keyObj, keyFlags);
            if ( ( cloneOnRead ) && ( entry != null ) ) {
                  entry = entry.getClone();
            }
            return entry != null;
      }

      protected boolean movePrevious() {
            entry = ((WDTableauAssociatif)tableau).getEntreePrecedente(entry, keyObj, keyFlags);
            if ( ( cloneOnRead ) && ( entry != null ) ) {
                  entry = entry.getClone();
            }
            return entry != null;
      }

      /**
       * Must pair with the push done in open, or the context's traversal stack is left unbalanced.
       */
      public void finParcours() {
            WDAppelContexte.getContexte().depileParcours();
      }

      /**
       * Called only after a successful move, so entry is non-null here; the index variable
       * receives BaseTraversal's position, which is 1 for the first entry visited.
       */
      protected void assignCurrent() {
            valueVar.setValeur(entry.getValeur());
            if ( keyVar != null ) {
                  keyVar.setValeur(entry.getCle());
            }
            if ( indexVar != null ) {
                  indexVar.setValeur(position);
            }
      }

      public WDObjet getVariableParcours() {
            return entry != null ? entry.getValeur() : WDObjet.NULL;
      }

      public WDTableauAssociatif.Entree getEntry() {
            return entry;
      }

      /**
       * Clears the key filter and current entry on top of the references cleared by the base
       * class.
       */
      public void release() {
            super.release();
            keyObj = null;
            entry = null;
      }

}
