/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteValue (gone from current JDKs): a value in
 * the debugged VM, as com.lorravel.server.SunJavaDebugger uses it. Only the debugger agent hands
 * these out, and the stand-in RemoteDebugger cannot connect to one, so no instance ever exists
 * and the members stay abstract.
 */
package sun.tools.debug;

public abstract class RemoteValue {
  /** One of the sun.tools.java.Constants TC_* codes. */
  public abstract int getType() throws Exception;

  public abstract boolean isObject();
}
