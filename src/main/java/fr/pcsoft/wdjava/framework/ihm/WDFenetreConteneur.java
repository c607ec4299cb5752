/*
 * Container manager tied to one window, which it returns as its container field through
 * getChampConteneur.
 */
package fr.pcsoft.wdjava.framework.ihm;

class WDFenetreConteneur extends WDConteneurManager {

  final WDAbstractFenetre fenetre;
  
  WDFenetreConteneur(WDAbstractFenetre fenetre) {
    this.fenetre = fenetre;
  }

  @Override
  public WDChamp getChampConteneur() {
    return this.fenetre;
  }

}
