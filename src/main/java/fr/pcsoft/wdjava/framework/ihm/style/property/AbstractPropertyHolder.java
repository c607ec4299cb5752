/*
 * Base for property holders that look values up by integer id and fall back along a parent chain.
 * Subclasses override getLocalValue and setValue for the ids they store. Any id that reaches this
 * base is reported through ErrorReporter and reads as null. getValue combines the local lookup
 * with inheritance and resolves relative handlers for id 4.
 */
package fr.pcsoft.wdjava.framework.ihm.style.property;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.ihm.style.handler.Handler;
import fr.pcsoft.wdjava.framework.ihm.style.handler.RelativeHandler;
import fr.pcsoft.wdjava.framework.ihm.style.handler.ResolvedHandler;

public abstract class AbstractPropertyHolder
  implements PropertyHolder
{
  private static String[] decoded = { decrypt(toXorChars("")), decrypt(toXorChars("")) };
  
  protected Object getLocalValue(int i)
  {
    ErrorReporter.report(decoded[0] + i + decoded[1]);
    
    return null;
  }
  
  @Override
  public PropertyHolder getParent()
  {
    return null;
  }
  
  /**
   * With inherited set, a null owner handler is taken from the nearest AbstractPropertyHolder
   * parent, or from the default at the root, and a handler needing resolution is resolved against
   * this holder; without it, the owner handler is returned as is.
   */
  private Handler resolveHandler(boolean inherited)
  {
    Handler handler = getOwnerHandler();
    if (inherited) {
      if (handler == null)
      {
        PropertyHolder parent = getParent();
        if ((parent != null) && ((parent instanceof AbstractPropertyHolder))) {
          handler = ((AbstractPropertyHolder)parent).resolveHandler(inherited);
        } else {
          handler = ResolvedHandler.getDefault();
        }
      }
      else if (handler.needsResolution())
      {
        handler = ((RelativeHandler)handler).resolve(this);
      }
      else
      {
        handler = (ResolvedHandler)handler;
      }
    }
    return handler;
  }
  
  protected void applyHandler(Handler handler) {}
  
  protected Handler getOwnerHandler()
  {
    return null;
  }
  
  @Override
  public Object getValue(int i, boolean inherited)
  {
    Object value = getLocalValue(i);
    // Inheritance applies only to a null local value: the parent is asked with the same flag, and
    // a holder with no parent gives the default handler for id 4 and null otherwise.
    if ((value == null) && (inherited))
    {
      PropertyHolder parent = getParent();
      if (parent != null) {
        value = parent.getValue(i, inherited);
      } else if (i == 4) {
        value = ResolvedHandler.getDefault();
      }
    }
    else if ((inherited) && (i == 4) && (((Handler)value).needsResolution()))
    {
      value = ((RelativeHandler)value).resolve(this);
    }
    return value;
  }
  
  @Override
  public void setValue(int i, Object obj)
  {
    ErrorReporter.report(decoded[0] + i + decoded[1]);
  }
  
  private static String decrypt(char[] crypted)
  {
    for (int i = 0; crypted.length > i; i++)
    {
      char c;
      switch (i % 5)
      {
      case 0: 
        c = '\002';
        break;
      case 1: 
        c = 'd';
        break;
      case 2: 
        c = '\013';
        break;
      case 3: 
        c = 'B';
        break;
      default: 
        c = 'o';
      }
      crypted[i] = ((char)(crypted[i] ^ c));
    }
    return new String(crypted).intern();
  }
  
  private static char[] toXorChars(String raw)
  {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ 0x6F));
    }
    return chars;
  }
  
  /**
   * Shared by all holders; TwoSlotPropertyHolder's no-argument constructor raises it while
   * WDObjet.globalFlag is set, and subclass setValue methods read it.
   */
  public static int instanceCount = 0;
}
