/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteObject (gone from current JDKs): an object
 * in the debugged VM. Abstract, as no agent can be reached (see RemoteValue).
 */
package sun.tools.debug;

public abstract class RemoteObject extends RemoteValue {
  public abstract RemoteValue getFieldValue(String name) throws Exception;

  public abstract RemoteClass getClazz();

  /** "array" for arrays. */
  public abstract String typeName() throws Exception;

  public abstract void setField(int n, boolean value) throws Exception;

  public abstract void setField(int n, byte value) throws Exception;

  public abstract void setField(int n, char value) throws Exception;

  public abstract void setField(int n, short value) throws Exception;

  public abstract void setField(int n, int value) throws Exception;

  public abstract void setField(int n, long value) throws Exception;

  public abstract void setField(int n, float value) throws Exception;

  public abstract void setField(int n, double value) throws Exception;

  public abstract void setField(String name, boolean value) throws Exception;

  public abstract void setField(String name, byte value) throws Exception;

  public abstract void setField(String name, char value) throws Exception;

  public abstract void setField(String name, short value) throws Exception;

  public abstract void setField(String name, int value) throws Exception;

  public abstract void setField(String name, long value) throws Exception;

  public abstract void setField(String name, float value) throws Exception;

  public abstract void setField(String name, double value) throws Exception;
}
