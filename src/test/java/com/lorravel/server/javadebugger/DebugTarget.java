package com.lorravel.server.javadebugger;

/** The program the debugger test attaches to; the test names lines of this file. */
public class DebugTarget {
    static int calls;
    int count;
    int[] arr = {1, 2, 3};

    int work(int n) {
        int sum = n + count;
        count++;
        try {
            if (n % 2 == 1) throw new IllegalStateException("odd");
        } catch (IllegalStateException e) {
            sum--;
        }
        return sum;
    }

    public static void main(String[] args) throws Exception {
        DebugTarget t = new DebugTarget();
        while (true) {
            calls = t.work(calls) + 1;
            Thread.sleep(50);
            if (fail) { fail = false; new Thread("worker") { public void run() { throw new IllegalArgumentException(); } }.start(); }
        }
    }

    /** Set by a debugger: a thread that fails with an uncaught exception starts. */
    static boolean fail;
}
