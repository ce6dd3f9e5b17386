/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteDebugger (gone from current JDKs), the
 * client of the password-protected debugger agent of a JDK 1.1 VM. No current VM serves that
 * agent, so the constructor always fails with an Exception, which SunJavaDebugger.attach() passes
 * on to its caller. No instance ever exists, so the other members are never reached; they throw
 * the same way.
 */
package sun.tools.debug;

public class RemoteDebugger {
  static final String NO_AGENT = "no JDK 1.1 debugger agent: use SunJava2Debugger (JDI)";

  public RemoteDebugger(String host, String password, DebuggerCallback client,
                        boolean verbose) throws Exception {
    throw new Exception(NO_AGENT + " (host " + host + ")");
  }

  public RemoteThreadGroup[] listThreadGroups(RemoteThreadGroup tg) throws Exception {
    throw new Exception(NO_AGENT);
  }

  public void trace(boolean traceOn) throws Exception {
    throw new Exception(NO_AGENT);
  }

  public void itrace(boolean traceOn) throws Exception {
    throw new Exception(NO_AGENT);
  }

  public RemoteClass findClass(String name) throws Exception {
    throw new Exception(NO_AGENT);
  }

  public void close() throws Exception {
    throw new Exception(NO_AGENT);
  }
}
