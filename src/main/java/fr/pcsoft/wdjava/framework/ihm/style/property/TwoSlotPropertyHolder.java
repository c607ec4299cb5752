/*
 * Holds two colors under ids 2 and 3 and a handler under id 4, and sends other ids to the base
 * class, which reports them as errors. The no-argument constructor, also run by subclasses that
 * declare none, adds one to the shared instanceCount while WDObjet.globalFlag is true.
 */
package fr.pcsoft.wdjava.framework.ihm.style.property;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.color.Couleur;
import fr.pcsoft.wdjava.framework.ihm.style.handler.Handler;

public class TwoSlotPropertyHolder
  extends AbstractPropertyHolder
{
  private Handler handler = null;
  private Couleur first = null;
  private Couleur second = null;
  
  public TwoSlotPropertyHolder(Handler handler, Couleur first, Couleur second)
  {
    this.handler = handler;
    this.first = first;
    this.second = second;
  }
  
  public TwoSlotPropertyHolder()
  {
    AbstractPropertyHolder.instanceCount += ((WDObjet.globalFlag ? 1 : 0) != 0 ? 1 : 0);
    

    this.handler = null;
    this.first = null;
    this.second = null;
  }
  
  @Override
  public Object getLocalValue(int i)
  {
    Object obj;
    switch (i)
    {
    case 2: 
      obj = this.first;
      break;
    case 3: 
      obj = this.second;
      break;
    case 4: 
      obj = this.handler;
      break;
    default: 
      obj = super.getLocalValue(i);
    }
    return obj;
  }
  
  @Override
  public void clear()
  {
    this.handler = null;
    this.first = null;
    this.second = null;
  }
  
  @Override
  public void setValue(int i, Object obj)
  {
    switch (i)
    {
    // With instanceCount zero, each case stores only its own slot and returns; otherwise control
    // falls through to the following cases with the same object.
    case 2: 
      this.first = ((Couleur)obj);
      if (AbstractPropertyHolder.instanceCount == 0) {
        return;
      }
    case 3: 
      this.second = ((Couleur)obj);
      if (AbstractPropertyHolder.instanceCount == 0) {
        return;
      }
    case 4: 
      this.handler = ((Handler)obj);
      if (AbstractPropertyHolder.instanceCount == 0) {
        return;
      }
      super.setValue(i, obj);
      break;
    default: 
      super.setValue(i, obj);
    }
  }
}
