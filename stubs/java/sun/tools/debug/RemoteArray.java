/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteArray (gone from current JDKs): an array
 * in the debugged VM, on a JDI ArrayReference (see RemoteDebugger).
 */
package sun.tools.debug;

import com.sun.jdi.ArrayReference;

public class RemoteArray extends RemoteObject {
  RemoteArray(ArrayReference value) {
    super(value);
  }

  public RemoteValue getElement(int index) throws Exception {
    return wrap(((ArrayReference) value).getValue(index));
  }
}
