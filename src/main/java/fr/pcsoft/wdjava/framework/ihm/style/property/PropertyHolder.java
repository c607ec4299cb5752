/*
 * Declares integer-keyed property access with optional inheritance from a parent holder. In the
 * holders shown, ids 2 and 3 carry colors, 4 a handler, 6 an Integer index and 10 an Integer
 * identifier.
 */
package fr.pcsoft.wdjava.framework.ihm.style.property;

public interface PropertyHolder
{
  static final int PROP_NONE = 0;
  static final int PROP_KIND_1 = 1;
  static final int PROP_KIND_2 = 2;
  static final int PROP_KIND_3 = 3;
  static final int PROP_KIND_4 = 4;
  static final int PROP_KIND_5 = 5;
  static final int PROP_KIND_6 = 6;
  static final int PROP_KIND_10 = 10;
  static final int PROP_FLAG_1 = 1;
  static final int PROP_FLAG_2 = 2;
  static final int PROP_FLAG_4 = 4;
  static final int PROP_FLAG_8 = 8;
  static final int PROP_FLAG_16 = 16;
  static final int PROP_FLAG_32 = 32;
  /**
   * The sum of the six flags 1 through 32.
   */
  static final int PROP_FLAG_MASK = 63;
  static final int PROP_FLAG_128 = 128;
  static final int PROP_FLAG_256 = 256;
  static final int PROP_FLAG_512 = 512;
  
  public abstract Object getValue(int id, boolean inherited);
  
  public abstract void setValue(int id, Object value);
  
  public abstract PropertyHolder getParent();
  
  public abstract void clear();
}
