/*
 * Stand-in for the IDE side of the debugger bridge hssunjdeb51: keeps the stops that the
 * debuggers report through their natives (see the debugger block of Natives) in order, writes
 * each to stderr as the IDE would show it, and hands them to whoever waits for the next one.
 */
package standin;

import java.util.Vector;

public class DebugEvents {
    private static final Vector EVENTS = new Vector();

    static void add(String event) {
        System.err.println("debugger: " + event);
        synchronized (EVENTS) {
            EVENTS.addElement(event);
            EVENTS.notifyAll();
        }
    }

    /** The oldest stop not yet taken, waiting up to millis for one; null when none came. */
    public static String next(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (EVENTS) {
            while (EVENTS.isEmpty()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                EVENTS.wait(left);
            }
            String event = (String) EVENTS.elementAt(0);
            EVENTS.removeElementAt(0);
            return event;
        }
    }
}
