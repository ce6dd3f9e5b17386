package com.lorravel.system;

import com.lorravel.Haht;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.security.Permission;

/**
 * Nearly every check below is overridden with an empty body, so those actions are permitted; only
 * exit and the two permission names in checkPermission are refused.
 */
public class SecurityManagerJ2 extends java.lang.SecurityManager
{
    private static FileOutputStream fs;
    private static PrintWriter pw;

    
    /**
     * Controls whether getThreadGroup() redirects new threads to the
     * application's thread group. Off until performThreadGroupCallbacks()
     * is called.
     */
    
    private boolean performThreadGroupCallbacks = false;

   public void checkCreateClassLoader() { }
   
   public void checkAccess(Thread t) { }
   
   public void checkAccess(ThreadGroup t) { }
   
   /**
     * Refuses System.exit(). Only a call coming from
     * Runtime.runFinalizersOnExit is let through, and that is logged.
     */
    public void checkExit(int status)
        throws SecurityException
    {
        // The exception is built before the decision so that its stack trace records the whole
        // caller chain, which is then searched as text.
        SecurityException e = new SecurityException("System.exit() not allowed in HAHTSite Apps");
    
        // Capture the current stack trace to see who is calling
        StringWriter sw = new StringWriter();
        // This local writer shadows the static field of the same name; the field is not touched
        // here.
        PrintWriter pw = new PrintWriter(sw);                                   
        e.printStackTrace(pw);
        pw.close();

        // A plain substring test on the printed trace. The exception is thrown only when that
        // frame text is absent.
        if (sw.toString().indexOf("java.lang.Runtime.runFinalizersOnExit") == -1)
        {
            throw e;
        }
        else
        {
            // Returning normally, after logging, lets the exit go ahead.
            Haht.getApplication().writeLog("checkExit(" + status + ") was called");
        }
    }
    
    public void checkExec(String cmd) { }
    
    public void checkLink(String lib) { }
    
    public void checkRead(FileDescriptor fd) { }
    
    public void checkRead(String s) { }
    
    public void checkRead(String s, Object o) { }
    
    public void checkWrite(FileDescriptor fd) { }
    
    public void checkWrite(String s) { }
    
    public void checkDelete(String s) { }
    
    public void checkConnect(String s, int i) { }
    
    public void checkConnect(String s, int i, Object o) { }
    
    public void checkListen(int i) { }
    
    public void checkAccept(String s, int i) { }
    
    public void checkMulticast(InetAddress a) { }
    
    public void checkMulticast(InetAddress a, byte b) { }

    /**    
     * Denies the "setPolicy" and "createClassLoader" permissions;
     * every other permission is allowed.
     */
    
    public void checkPermission(Permission p)
    {
        String sBehavior = p.getName();
        // Only the permission name is compared, not its class, so any Permission named "setPolicy"
        // or "createClassLoader" is refused. Because checkCreateClassLoader() is overridden empty,
        // that name is refused only when a caller calls checkPermission directly.
        if (sBehavior.equals("setPolicy") || sBehavior.equals("createClassLoader"))
        {
            throw new SecurityException(sBehavior + " not allowed in HAHTSite Apps");
        }
    }

    public void checkPermission(Permission p, Object o)
    {
        // The context object is ignored; the decision is the same as for the single-argument form.
        checkPermission(p);
    }
    
    public void checkPropertiesAccess() { }
    
    public void checkPropertyAccess(String s) { }
    
    public void checkPropertyAccess(String s, String t) { }
    
    public boolean checkTopLevelWindow(Object o) { return true; }
    
    public void checkPrintJobAccess() { }
    
    public void checkSystemClipboardAccess() { }
    
    public void checkAwtEventQueueAccess() { }
    
    public void checkPackageAccess(String sPackageName) { }

    public void checkPackageDefinition(String sPackageName) { }
    
    public void checkSetFactory() { }
    
    public void checkMemberAccess(Class cClass, int i) { }
    
    public void checkSecurityAccess(String sTarget) { }
    
    /**
     * Returns the thread group new threads should be created in.
     * By default this is the group of the current thread. Once callbacks
     * are enabled, threads outside an "_hs" group that are not daemons
     * are placed in the application's thread group, if one is set.
     */
    public ThreadGroup getThreadGroup()
    {

        if (performThreadGroupCallbacks)
        {
            ThreadGroup tg = Thread.currentThread().getThreadGroup();
            String s = tg.getName();
            
            // Threads of an "_hs" group or daemon threads keep their own group
            if ((s.startsWith("_hs") && (s.length() == 37)) || (Thread.currentThread().isDaemon()))
            {
                return tg;
            }
            else
            {
                // If no application group has been set, the thread falls back to its current
                // group, the same result as when callbacks are off.
                ThreadGroup tgroup = Haht.getThreadGroupRef();
                if (tgroup == null)
                    return Thread.currentThread().getThreadGroup();
                return tgroup;
            }
        }
        else
            return Thread.currentThread().getThreadGroup();
    }

    /**
     * Assess the trustedness of the thread constructed.
     */
    protected boolean assessTrust(Object [] args)
    {
        return true;
    }

    /**
     * Enables thread group redirection in getThreadGroup().
     */
    protected void performThreadGroupCallbacks()
    {
        // Nothing in this class clears the flag, so redirection stays on once enabled.
        performThreadGroupCallbacks = true;
    }

}
