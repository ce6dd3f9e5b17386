/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteThreadGroup (gone from current JDKs): a
 * thread group of the debugged VM, on a JDI ThreadGroupReference (see RemoteDebugger).
 */
package sun.tools.debug;

import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import java.util.List;
import java.util.Vector;

public class RemoteThreadGroup {
  private RemoteDebugger debugger;
  ThreadGroupReference group;

  RemoteThreadGroup(RemoteDebugger debugger, ThreadGroupReference group) {
    this.debugger = debugger;
    this.group = group;
  }

  public String getName() throws Exception {
    return group.name();
  }

  /** The group's threads, with those of its subgroups when recurse is true. */
  public RemoteThread[] listThreads(boolean recurse) throws Exception {
    Vector v = new Vector();
    addThreads(group, recurse, v);
    RemoteThread[] r = new RemoteThread[v.size()];
    v.copyInto(r);
    return r;
  }

  private void addThreads(ThreadGroupReference g, boolean recurse, Vector v) {
    List l = g.threads();
    for (int i = 0; i < l.size(); i++) {
      v.addElement(debugger.thread((ThreadReference) l.get(i)));
    }
    l = recurse ? g.threadGroups() : new Vector();
    for (int i = 0; i < l.size(); i++) {
      addThreads((ThreadGroupReference) l.get(i), true, v);
    }
  }
}
