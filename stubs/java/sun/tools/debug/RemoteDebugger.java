/*
 * Stand-in for the JDK 1.1 class sun.tools.debug.RemoteDebugger (gone from current JDKs), the
 * client of the password-protected debugger agent of a JDK 1.1 VM. It hands on to JDI (module
 * jdk.jdi) instead: the password carries the port (as com.lorravel.server.SunJavaDebugger builds
 * it), and the constructor attaches with a socket attach to host:port, the JVM being started with
 * -agentlib:jdwp=transport=dt_socket,server=y,address=host:port. A daemon thread passes the
 * JVM's stops, uncaught exceptions, thread deaths and its end to the DebuggerCallback.
 */
package sun.tools.debug;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.ThreadDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RemoteDebugger implements Runnable {
  /** The digits of the password, as SunJavaDebugger writes it. */
  static final String PSWDCHARS = "23456789abcdefghijkmnpqrstuvwxyz";

  private VirtualMachine vm;
  private DebuggerCallback client;
  private Hashtable threads = new Hashtable();
  private boolean closed;

  public RemoteDebugger(String host, String password, DebuggerCallback client,
                        boolean verbose) throws Exception {
    this.client = client;
    int port = port(password);
    Iterator i = Bootstrap.virtualMachineManager().attachingConnectors().iterator();
    AttachingConnector c = null;
    while (c == null || !c.name().equals("com.sun.jdi.SocketAttach")) {
      c = (AttachingConnector) i.next();
    }
    Map args = c.defaultArguments();
    ((Connector.Argument) args.get("hostname")).setValue(host);
    ((Connector.Argument) args.get("port")).setValue(String.valueOf(port));
    vm = c.attach(args);
    EventRequestManager erm = vm.eventRequestManager();
    EventRequest r = erm.createExceptionRequest(null, false, true);
    r.setSuspendPolicy(EventRequest.SUSPEND_NONE);
    r.enable();
    r = erm.createThreadDeathRequest();
    r.setSuspendPolicy(EventRequest.SUSPEND_NONE);
    r.enable();
    if (verbose) {
      client.printToConsole("attached to " + vm.name() + " " + vm.version() + " at " + host + ":" + port + "\n");
    }
    Thread t = new Thread(this, "debugger agent " + host + ":" + port);
    t.setDaemon(true);
    t.start();
  }

  /**
   * The port in the password: its base-32 value holds port bits 2i and 2i+1 at bits 3i+1 and
   * 3i+2, with random bits between.
   */
  static int port(String password) {
    int v = 0;
    for (int i = 0; i < password.length(); i++) {
      v = v * 32 + PSWDCHARS.indexOf(password.charAt(i));
    }
    int port = 0;
    for (int i = 0; i < 8; i++) {
      port |= ((v >> (3 * i + 1)) & 3) << (2 * i);
    }
    return port;
  }

  /** One RemoteThread for each thread, so that the debugger can compare them. */
  synchronized RemoteThread thread(ThreadReference t) {
    RemoteThread r = (RemoteThread) threads.get(t);
    if (r == null) {
      r = new RemoteThread(t);
      threads.put(t, r);
    }
    return r;
  }

  /** Passes the JVM's events to the client until the connection ends. */
  public void run() {
    while (true) {
      try {
        boolean stopped = false;
        for (EventIterator i = vm.eventQueue().remove().eventIterator(); i.hasNext(); ) {
          Event e = i.nextEvent();
          if (e instanceof ExceptionEvent) {
            ExceptionEvent x = (ExceptionEvent) e;
            client.exceptionEvent(thread(x.thread()), x.exception().referenceType().name() + " at " + x.location());
          }
          else if ((e instanceof BreakpointEvent || e instanceof StepEvent) && !stopped) {
            // a breakpoint and a step at the same place are one stop
            RemoteThread t = thread(e instanceof StepEvent ? ((StepEvent) e).thread() : ((BreakpointEvent) e).thread());
            t.stopped();
            stopped = true;
            client.breakpointEvent(t);
          }
          else if (e instanceof ThreadDeathEvent) {
            ThreadReference t = ((ThreadDeathEvent) e).thread();
            client.threadDeathEvent(thread(t));
            threads.remove(t);
          }
          else if (e instanceof VMDisconnectEvent) {
            if (!closed) {
              client.quitEvent();
            }
            return;
          }
        }
      } catch (InterruptedException e) {
        return;
      } catch (VMDisconnectedException e) {
        return;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /** The thread groups within tg, all of them for null, each group with its subgroups. */
  public RemoteThreadGroup[] listThreadGroups(RemoteThreadGroup tg) throws Exception {
    Vector v = new Vector();
    addGroups(tg == null ? vm.topLevelThreadGroups() : tg.group.threadGroups(), v);
    RemoteThreadGroup[] r = new RemoteThreadGroup[v.size()];
    v.copyInto(r);
    return r;
  }

  private void addGroups(List groups, Vector v) {
    for (int i = 0; i < groups.size(); i++) {
      ThreadGroupReference g = (ThreadGroupReference) groups.get(i);
      v.addElement(new RemoteThreadGroup(this, g));
      addGroups(g.threadGroups(), v);
    }
  }

  /** JDI has no trace of the remote interpreter: both trace JDI's own exchange with the JVM. */
  public void trace(boolean traceOn) throws Exception {
    vm.setDebugTraceMode(traceOn ? VirtualMachine.TRACE_ALL : VirtualMachine.TRACE_NONE);
  }

  public void itrace(boolean traceOn) throws Exception {
    vm.setDebugTraceMode(traceOn ? VirtualMachine.TRACE_EVENTS : VirtualMachine.TRACE_NONE);
  }

  /** A loaded class of that name, or null. */
  public RemoteClass findClass(String name) throws Exception {
    List l = vm.classesByName(name);
    return l.isEmpty() ? null : new RemoteClass((ReferenceType) l.get(0));
  }

  /** Lets the JVM run on without its breakpoints and leaves it. */
  public void close() throws Exception {
    closed = true;
    vm.dispose();
  }
}
