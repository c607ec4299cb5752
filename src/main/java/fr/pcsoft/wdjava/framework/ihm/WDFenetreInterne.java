/*
 * Lays out an internal window's fields in one WDLayout, built from the current activity, which
 * serves as both its container and its main view. Each installed field's container view is
 * appended to that layout, and release drops the layout after the base cleanup.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

/**
 * Implementation d'une fenetre interne.
 */
public class WDFenetreInterne
    extends WDAbstractFenetreInterne
{
  /**
   * Conteneur de la fenetre interne.
   */
  private WDLayout layout = new WDLayout(ActivityHolder.getActivity());

  @Override
  protected void initConteneurManager()
  {
    conteneurManager = new ConteneurManager(this);
  }

  @Override
  public View getCompConteneur()
  {
    return layout;
  }

  @Override
  public View getCompPrincipal()
  {
    return layout;
  }

  @Override
  public void installerChamp(WDChamp champTypeLibre)
  {
    // Children appear in the order their fields are installed.
    layout.addView(champTypeLibre.getCompConteneur());
  }

  @Override
  protected void appliquerCouleur(int integerCouleurAppliquer)
  {
  }

  @Override
  protected void appliquerTransparent()
  {
  }

  @Override
  protected boolean isChampFocusable()
  {
    return false;
  }

  public WDFenetreInterne getWDFenetreInterneThis()
  {
    return this;
  }

  @Override
  public void release()
  {
    super.release();
    // From here the two getters return null.
    layout = null;
  }
}
