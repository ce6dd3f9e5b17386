/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteField (gone from current JDKs): a field or
 * method of a class in the debugged VM, only passed from RemoteClass.getMethod back to the
 * breakpoint calls. Abstract, as no agent can be reached (see RemoteValue).
 */
package sun.tools.debug;

public abstract class RemoteField {
}
