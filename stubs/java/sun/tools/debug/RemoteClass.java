/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteClass (gone from current JDKs): a class in
 * the debugged VM, on a JDI ReferenceType (see RemoteDebugger); its static fields are read with
 * getFieldValue. Breakpoints are JDI breakpoint requests that stop the thread that meets them.
 */
package sun.tools.debug;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.EventRequestManager;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class RemoteClass extends RemoteObject {
  private ReferenceType type;

  RemoteClass(ReferenceType type) {
    super(type.classObject());
    this.type = type;
  }

  /** The value of the class's static field, or null if it has none of that name. */
  public RemoteValue getFieldValue(String name) throws Exception {
    Field f = type.fieldByName(name);
    return f == null || !f.isStatic() ? null : wrap(type.getValue(f));
  }

  public String getName() throws Exception {
    return type.name();
  }

  /** "" when the class names no source file. */
  public String getSourceFileName() throws Exception {
    try {
      return type.sourceName();
    } catch (AbsentInformationException e) {
      return "";
    }
  }

  /** The lines that carry code, in ascending order. */
  public int[] getLineNumbers() throws Exception {
    TreeSet lines = new TreeSet();
    List l = type.allLineLocations();
    for (int i = 0; i < l.size(); i++) {
      lines.add(Integer.valueOf(((Location) l.get(i)).lineNumber()));
    }
    int[] r = new int[lines.size()];
    Iterator i = lines.iterator();
    for (int n = 0; n < r.length; n++) {
      r[n] = ((Integer) i.next()).intValue();
    }
    return r;
  }

  /** The first method of that name, or null. */
  public RemoteField getMethod(String name) throws Exception {
    List l = type.methodsByName(name);
    return l.isEmpty() ? null : new RemoteField((com.sun.jdi.Method) l.get(0));
  }

  /** null for java.lang.Object and interfaces. */
  public RemoteClass getSuperclass() throws Exception {
    ClassType s = type instanceof ClassType ? ((ClassType) type).superclass() : null;
    return s == null ? null : new RemoteClass(s);
  }

  private EventRequestManager erm() {
    return type.virtualMachine().eventRequestManager();
  }

  private String set(Location at) {
    BreakpointRequest r = erm().createBreakpointRequest(at);
    r.setSuspendPolicy(BreakpointRequest.SUSPEND_EVENT_THREAD);
    r.enable();
    return "Breakpoint set at " + at;
  }

  /** Clears the breakpoints in method m, or at line in this class when m is null. */
  private String clear(com.sun.jdi.Method m, int line) {
    List l = erm().breakpointRequests();
    int n = 0;
    for (int i = l.size() - 1; i >= 0; i--) {
      Location at = ((BreakpointRequest) l.get(i)).location();
      if (m != null ? at.method().equals(m) : at.declaringType().equals(type) && at.lineNumber() == line) {
        erm().deleteEventRequest((BreakpointRequest) l.get(i));
        n++;
      }
    }
    return n + " breakpoint(s) cleared";
  }

  /** The set and clear calls return a message, which the caller only logs. */
  public String setBreakpointMethod(RemoteField method) throws Exception {
    return set(method.method.location());
  }

  public String clearBreakpointMethod(RemoteField method) throws Exception {
    return clear(method.method, 0);
  }

  public String setBreakpointLine(int line) throws Exception {
    List l = type.locationsOfLine(line);
    return l.isEmpty() ? "No code at line " + line + " of " + type.name() : set((Location) l.get(0));
  }

  public String clearBreakpointLine(int line) throws Exception {
    return clear(null, line);
  }
}
