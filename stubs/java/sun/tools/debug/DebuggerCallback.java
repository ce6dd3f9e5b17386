/*
 * Stand-in for the JDK 1.1 debugger interface sun.tools.debug.DebuggerCallback (gone from current
 * JDKs): the events a RemoteDebugger reports to its client. Implemented by
 * com.lorravel.server.SunJavaDebugger.
 */
package sun.tools.debug;

public interface DebuggerCallback {
  void printToConsole(String text) throws Exception;

  void breakpointEvent(RemoteThread t) throws Exception;

  void exceptionEvent(RemoteThread t, String errorText) throws Exception;

  void threadDeathEvent(RemoteThread t) throws Exception;

  void quitEvent() throws Exception;
}
