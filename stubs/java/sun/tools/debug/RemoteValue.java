/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteValue (gone from current JDKs): a value in
 * the debugged VM, as com.lorravel.server.SunJavaDebugger uses it, on a JDI Value (see
 * RemoteDebugger). Objects are RemoteObjects, arrays RemoteArrays.
 */
package sun.tools.debug;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;

public class RemoteValue {
  Value value;

  RemoteValue(Value value) {
    this.value = value;
  }

  /** The wrapper of a JDI value; null for null. */
  static RemoteValue wrap(Value v) {
    if (v instanceof ArrayReference) {
      return new RemoteArray((ArrayReference) v);
    }
    if (v instanceof ObjectReference) {
      return new RemoteObject((ObjectReference) v);
    }
    return v == null ? null : new RemoteValue(v);
  }

  /** One of the sun.tools.java.Constants TC_* codes, in their order; -1 for objects and arrays. */
  public int getType() throws Exception {
    return "ZBCSIJFD".indexOf(value.type().signature().charAt(0));
  }

  public boolean isObject() {
    return value instanceof ObjectReference;
  }

  /** The value as the debugger shows it. */
  public String toString() {
    return value.toString();
  }
}
