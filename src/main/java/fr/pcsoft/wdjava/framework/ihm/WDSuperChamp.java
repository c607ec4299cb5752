/*
 * Super-field container whose child fields' views all go into one WDLayout built for the current
 * activity; that layout is both its main and container view. Children are managed by a
 * ConteneurManagerSuperChamp, colour and transparency calls are ignored, and the field itself
 * takes no focus.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

public class WDSuperChamp
  extends WDAbstractSuperChamp
{
  private WDLayout layout = new WDLayout(ActivityHolder.getActiviteEnCours());
  
  @Override
  protected void appliquerCouleur(int argb) {}
  
  @Override
  protected void appliquerTransparent() {}
  
  @Override
  public View getCompConteneur()
  {
    return this.layout;
  }
  
  @Override
  public View getCompPrincipal()
  {
    return this.layout;
  }
  
  @Override
  protected void initConteneurManager()
  {
    this.conteneurManager = new ConteneurManagerSuperChamp(this);
  }
  
  @Override
  public void installerChamp(WDChamp champ)
  {
    this.layout.addView(champ.getCompConteneur());
  }
  
  protected boolean isChampFocusable()
  {
    return false;
  }
  
  @Override
  public void release()
  {
    super.release();
    this.layout = null;
  }
}
