/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteStackFrame (gone from current JDKs): a
 * frame of a suspended thread. Abstract, as no agent can be reached (see RemoteValue).
 */
package sun.tools.debug;

public abstract class RemoteStackFrame {
  /** -1 when the frame has no line information. */
  public abstract int getLineNumber();

  public abstract RemoteClass getRemoteClass();

  public abstract RemoteStackVariable[] getLocalVariables() throws Exception;
}
