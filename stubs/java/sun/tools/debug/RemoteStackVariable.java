/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteStackVariable (gone from current JDKs): a
 * local variable of a stack frame. Abstract, as no agent can be reached (see RemoteValue).
 */
package sun.tools.debug;

public abstract class RemoteStackVariable {
  public abstract RemoteValue getValue();
}
