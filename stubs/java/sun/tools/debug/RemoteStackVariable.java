/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteStackVariable (gone from current JDKs): a
 * local variable of a stack frame, its name and the value read from JDI (see RemoteDebugger).
 */
package sun.tools.debug;

import com.sun.jdi.Value;

public class RemoteStackVariable {
  private String name;
  private Value value;

  RemoteStackVariable(String name, Value value) {
    this.name = name;
    this.value = value;
  }

  public RemoteValue getValue() {
    return RemoteValue.wrap(value);
  }

  /** The variable's name. */
  public String toString() {
    return name;
  }
}
