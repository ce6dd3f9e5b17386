/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteClass (gone from current JDKs): a class in
 * the debugged VM; its static fields are read with getFieldValue. Abstract, as no agent can be
 * reached (see RemoteValue).
 */
package sun.tools.debug;

public abstract class RemoteClass extends RemoteObject {
  public abstract String getName() throws Exception;

  public abstract String getSourceFileName() throws Exception;

  /** The lines that carry code, in ascending order. */
  public abstract int[] getLineNumbers() throws Exception;

  public abstract RemoteField getMethod(String name) throws Exception;

  public abstract RemoteClass getSuperclass() throws Exception;

  /** The set and clear calls return a message, which the caller only logs. */
  public abstract String setBreakpointMethod(RemoteField method) throws Exception;

  public abstract String clearBreakpointMethod(RemoteField method) throws Exception;

  public abstract String setBreakpointLine(int line) throws Exception;

  public abstract String clearBreakpointLine(int line) throws Exception;
}
