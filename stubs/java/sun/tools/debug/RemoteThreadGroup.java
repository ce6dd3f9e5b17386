/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteThreadGroup (gone from current JDKs): a
 * thread group of the debugged VM. Abstract, as no agent can be reached (see RemoteValue).
 */
package sun.tools.debug;

public abstract class RemoteThreadGroup {
  public abstract String getName() throws Exception;

  /** The group's threads, with those of its subgroups when recurse is true. */
  public abstract RemoteThread[] listThreads(boolean recurse) throws Exception;
}
