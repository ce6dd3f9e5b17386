/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteArray (gone from current JDKs): an array
 * in the debugged VM. Abstract, as no agent can be reached (see RemoteValue).
 */
package sun.tools.debug;

public abstract class RemoteArray extends RemoteObject {
  public abstract RemoteValue getElement(int index) throws Exception;
}
