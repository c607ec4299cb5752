/*
 * Extends the two-slot holder with an Integer identifier under id 10, which it reads, clears and
 * sets before deferring other ids to the parent class.
 */
package fr.pcsoft.wdjava.framework.ihm.style.property;

public class IdentifiedPropertyHolder
  extends TwoSlotPropertyHolder
{
  private Integer identifier = null;
  
  @Override
  public Object getLocalValue(int i)
  {
    Object obj;
    switch (i)
    {
    case 10: 
      obj = this.identifier;
      break;
    default: 
      obj = super.getLocalValue(i);
    }
    return obj;
  }
  
  @Override
  public void clear()
  {
    super.clear();
    
    this.identifier = null;
  }
  
  @Override
  public void setValue(int i, Object obj)
  {
    switch (i)
    {
    case 10: 
      // A value that is not an Integer throws ClassCastException here.
      this.identifier = ((Integer)obj);
      if (AbstractPropertyHolder.instanceCount == 0) {
        return;
      }
    }
    super.setValue(i, obj);
  }
}
