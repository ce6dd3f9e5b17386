/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteThread (gone from current JDKs): a thread
 * of the debugged VM with a current-frame cursor, on a JDI ThreadReference (see RemoteDebugger).
 * Steps are JDI step requests of one step each; the stop reaches the DebuggerCallback.
 */
package sun.tools.debug;

import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;
import java.util.List;

public class RemoteThread {
  private ThreadReference thread;
  private int frame;

  RemoteThread(ThreadReference thread) {
    this.thread = thread;
  }

  public String getName() throws Exception {
    return thread.name();
  }

  public boolean isSuspended() throws Exception {
    return thread.isSuspended();
  }

  public RemoteStackFrame[] dumpStack() throws Exception {
    List l = thread.frames();
    RemoteStackFrame[] r = new RemoteStackFrame[l.size()];
    for (int i = 0; i < r.length; i++) {
      r[i] = new RemoteStackFrame((StackFrame) l.get(i));
    }
    return r;
  }

  public RemoteStackFrame getCurrentFrame() throws Exception {
    return new RemoteStackFrame(thread.frame(frame));
  }

  public int getCurrentFrameIndex() {
    return frame;
  }

  public void setCurrentFrameIndex(int index) {
    frame = index;
  }

  public void resetCurrentFrameIndex() {
    frame = 0;
  }

  /** Moves the cursor count frames toward the callers. */
  public void up(int count) throws Exception {
    if (frame + count >= thread.frameCount()) {
      throw new Exception("no caller " + count + " frames up");
    }
    frame += count;
  }

  /** A local of the current frame ("this" too), or null. */
  public RemoteStackVariable getStackVariable(String name) throws Exception {
    StackFrame f = thread.frame(frame);
    LocalVariable v = f.visibleVariableByName(name);
    if (v != null) {
      return new RemoteStackVariable(name, f.getValue(v));
    }
    return name.equals("this") && f.thisObject() != null ? new RemoteStackVariable(name, f.thisObject()) : null;
  }

  /** Steps one line, over calls. */
  public void next() throws Exception {
    step(StepRequest.STEP_LINE, StepRequest.STEP_OVER);
  }

  /** Steps into calls: to the next line, or by one instruction when skipLine is false. */
  public void step(boolean skipLine) throws Exception {
    step(skipLine ? StepRequest.STEP_LINE : StepRequest.STEP_MIN, StepRequest.STEP_INTO);
  }

  private void step(int size, int depth) {
    StepRequest r = thread.virtualMachine().eventRequestManager().createStepRequest(thread, size, depth);
    r.addCountFilter(1);
    r.setSuspendPolicy(StepRequest.SUSPEND_EVENT_THREAD);
    r.enable();
    thread.resume();
  }

  public void cont() throws Exception {
    thread.resume();
  }

  /** At a stop: the cursor goes back to the top frame, and steps not yet taken are dropped. */
  void stopped() {
    frame = 0;
    EventRequestManager erm = thread.virtualMachine().eventRequestManager();
    List l = erm.stepRequests();
    for (int i = l.size() - 1; i >= 0; i--) {
      if (((StepRequest) l.get(i)).thread().equals(thread)) {
        erm.deleteEventRequest((StepRequest) l.get(i));
      }
    }
  }
}
