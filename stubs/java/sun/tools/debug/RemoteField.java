/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteField (gone from current JDKs): here a
 * method of a class in the debugged VM (a JDI Method), only passed from RemoteClass.getMethod back
 * to the breakpoint calls.
 */
package sun.tools.debug;

import com.sun.jdi.Method;

public class RemoteField {
  Method method;

  RemoteField(Method method) {
    this.method = method;
  }
}
