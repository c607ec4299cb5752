/*
 * Stores a color under id 2, a handler under id 4 and an Integer index under id 6. Other ids read
 * as null, without the base error report, and setValue ignores them. The index starts at 0 and is
 * replaced only when the constructor's mode differs.
 */
package fr.pcsoft.wdjava.framework.ihm.style.property;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.color.Couleur;
import fr.pcsoft.wdjava.framework.ihm.style.handler.Handler;

public class IndexedPropertyHolder
  extends AbstractPropertyHolder
{
  private Handler handler = null;
  private Couleur first = null;
  private Integer index = new Integer(0);
  
  public IndexedPropertyHolder(Handler handler, Couleur first, int mode)
  {
    this.handler = handler;
    this.first = first;
    if (mode != this.index.intValue()) {
      this.index = new Integer(mode);
    }
    if (AbstractPropertyHolder.instanceCount != 0) {
      // A nonzero instanceCount flips the shared WDObjet.globalFlag once per construction.
      WDObjet.globalFlag = !WDObjet.globalFlag;
    }
  }
  
  @Override
  public Object getLocalValue(int i)
  {
    Object obj = null;
    switch (i)
    {
    case 2: 
      obj = this.first;
      break;
    case 4: 
      obj = this.handler;
      break;
    case 6: 
      obj = this.index;
    }
    return obj;
  }
  
  @Override
  public void clear()
  {
    this.handler = null;
    this.first = null;
    // After clear, id 6 reads as null rather than 0.
    this.index = null;
  }
  
  @Override
  public void setValue(int i, Object obj)
  {
    switch (i)
    {
    case 2: 
      this.first = ((Couleur)obj);
      if (AbstractPropertyHolder.instanceCount == 0) {
        break;
      }
    case 4: 
      this.handler = ((Handler)obj);
      if (AbstractPropertyHolder.instanceCount == 0) {
        break;
      }
    case 6: 
      this.index = ((Integer)obj);
    }
  }
}
