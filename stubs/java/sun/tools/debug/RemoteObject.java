/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteObject (gone from current JDKs): an object
 * in the debugged VM, on a JDI ObjectReference (see RemoteDebugger). Fields are set by name;
 * setField with an index sets an element of an array.
 */
package sun.tools.debug;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class RemoteObject extends RemoteValue {
  RemoteObject(ObjectReference value) {
    super(value);
  }

  /** The value of the object's field (its own, inherited or static), or null if it has none. */
  public RemoteValue getFieldValue(String name) throws Exception {
    ObjectReference o = (ObjectReference) value;
    Field f = o.referenceType().fieldByName(name);
    return f == null ? null : wrap(o.getValue(f));
  }

  public RemoteClass getClazz() {
    return new RemoteClass(((ObjectReference) value).referenceType());
  }

  /** "array" for arrays, else the name of the object's class. */
  public String typeName() throws Exception {
    return value instanceof ArrayReference ? "array" : value.type().name();
  }

  private VirtualMachine vm() {
    return value.virtualMachine();
  }

  private void set(int n, Value v) throws Exception {
    ((ArrayReference) value).setValue(n, v);
  }

  private void set(String name, Value v) throws Exception {
    ObjectReference o = (ObjectReference) value;
    Field f = o.referenceType().fieldByName(name);
    if (f == null) {
      throw new Exception("no field " + name + " in " + o.referenceType().name());
    }
    o.setValue(f, v);
  }

  public void setField(int n, boolean value) throws Exception {
    set(n, vm().mirrorOf(value));
  }

  public void setField(int n, byte value) throws Exception {
    set(n, vm().mirrorOf(value));
  }

  public void setField(int n, char value) throws Exception {
    set(n, vm().mirrorOf(value));
  }

  public void setField(int n, short value) throws Exception {
    set(n, vm().mirrorOf(value));
  }

  public void setField(int n, int value) throws Exception {
    set(n, vm().mirrorOf(value));
  }

  public void setField(int n, long value) throws Exception {
    set(n, vm().mirrorOf(value));
  }

  public void setField(int n, float value) throws Exception {
    set(n, vm().mirrorOf(value));
  }

  public void setField(int n, double value) throws Exception {
    set(n, vm().mirrorOf(value));
  }

  public void setField(String name, boolean value) throws Exception {
    set(name, vm().mirrorOf(value));
  }

  public void setField(String name, byte value) throws Exception {
    set(name, vm().mirrorOf(value));
  }

  public void setField(String name, char value) throws Exception {
    set(name, vm().mirrorOf(value));
  }

  public void setField(String name, short value) throws Exception {
    set(name, vm().mirrorOf(value));
  }

  public void setField(String name, int value) throws Exception {
    set(name, vm().mirrorOf(value));
  }

  public void setField(String name, long value) throws Exception {
    set(name, vm().mirrorOf(value));
  }

  public void setField(String name, float value) throws Exception {
    set(name, vm().mirrorOf(value));
  }

  public void setField(String name, double value) throws Exception {
    set(name, vm().mirrorOf(value));
  }
}
