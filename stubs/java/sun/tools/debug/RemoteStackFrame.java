/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteStackFrame (gone from current JDKs): a
 * frame of a suspended thread, on a JDI StackFrame (see RemoteDebugger).
 */
package sun.tools.debug;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import java.util.List;

public class RemoteStackFrame {
  private StackFrame frame;

  RemoteStackFrame(StackFrame frame) {
    this.frame = frame;
  }

  /** -1 when the frame has no line information. */
  public int getLineNumber() {
    return frame.location().lineNumber();
  }

  public RemoteClass getRemoteClass() {
    return new RemoteClass(frame.location().declaringType());
  }

  /** The locals visible here; none when the class has no local variable table. */
  public RemoteStackVariable[] getLocalVariables() throws Exception {
    List l;
    try {
      l = frame.visibleVariables();
    } catch (AbsentInformationException e) {
      return new RemoteStackVariable[0];
    }
    RemoteStackVariable[] r = new RemoteStackVariable[l.size()];
    for (int i = 0; i < r.length; i++) {
      LocalVariable v = (LocalVariable) l.get(i);
      r[i] = new RemoteStackVariable(v.name(), frame.getValue(v));
    }
    return r;
  }

  public String toString() {
    return frame.location().method() + " line " + getLineNumber();
  }
}
