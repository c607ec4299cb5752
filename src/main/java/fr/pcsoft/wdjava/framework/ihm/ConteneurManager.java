package fr.pcsoft.wdjava.framework.ihm;

/**
 * Redfinition de WDConteneurManager
 * 
 */
class ConteneurManager
extends WDConteneurManager
{
  final WDFenetreInterne fenetre;
  
  /**
   * Constructeur
   * 
   * @param fenetreInterne
   *          la fenetre interne
   */
  ConteneurManager(final WDFenetreInterne fenetreInterne)
  {
    super();
    fenetre = fenetreInterne;
  }
  
  @Override
  public WDChamp getChampConteneur()
  {
    return fenetre;
  }
}
