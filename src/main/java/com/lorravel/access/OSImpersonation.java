/*
 * Logs a user on through native calls and keeps the resulting logon handle in the current session,
 * so impersonation can be started, stopped and undone on later requests. authorizeUser first
 * undoes any earlier logon, stores the handle and an enabled flag, then begins impersonation,
 * logging off again if that fails. Three session keys are shared state: one holds the handle, one
 * marks a live logon, and one records whether impersonation is running. beginImpersonation and
 * endImpersonation return false unless a handle has been stored.
 */
package com.lorravel.access;

import com.lorravel.Haht;
import com.lorravel.project.Session;

/**
 * Authorizes and unauthorizes users through the operating system, and begins and ends user impersonation.
 */
public class OSImpersonation implements Impersonation {
    // JNI Stubs

    private native int hsLogonUser(String user, String password,
            String domain);

    private native void hsLogoffUser(int logonID);

    private native boolean hsBeginImpersonateUser(int logonID);

    private native boolean hsEndImpersonateUser(int logonID);

    private static final String IMPERSONATION_ENABLED = "ImpersonationEnabled";

    private static final String IMPERSONATION_ID = "ImpersonationID";

    private static final String IMPERSONATING_USER = "ImpersonatingUser";

    static {
        // Make sure that the libraries are loaded
        Haht.loadLibraries();
    }

    // Authentication methods
    public boolean authorizeUser(String user, String password, String domain) {
        String dlocalUser;
        String dlocalPassword;
        String dlocalDomain;

        if (user == null)
            return false;

        dlocalUser = user;
        dlocalPassword = (password == null ? "" : password);
        dlocalDomain = (domain == null ? "" : domain);

        Integer logonID = null;

        // Ends impersonation and logs off any handle from an earlier authorization, so it is
        // released before the new one overwrites it.
        unauthorizeUser();

        int nlogonID = hsLogonUser(dlocalUser, dlocalPassword, dlocalDomain);

        // A zero handle means the native logon failed; nothing is stored in the session in that
        // case.
        if (nlogonID == 0) {
            return false;
        }
        logonID = new Integer(nlogonID);

        Haht.getSession().put(IMPERSONATION_ID, logonID);

        Boolean b = new Boolean(true);
        Haht.getSession().put(IMPERSONATION_ENABLED, b);

        if (!beginImpersonation()) {
            // Logs off the new handle and removes both keys, so a failed start leaves no logon in
            // the session.
            unauthorizeUser();
            return false;
        }

        return true;
    }

    // OS Impersonation methods
    public boolean unauthorizeUser() {
        // Impersonation is ended before the logoff because endImpersonation needs the handle still
        // stored.
        if (getImpersonatingUser()) {
            endImpersonation();
        }

        Session sess = Haht.getSession();
        Integer nLogonID = (Integer) sess.get(IMPERSONATION_ID);

        if (nLogonID != null) {
            hsLogoffUser(nLogonID.intValue());

            sess.remove(IMPERSONATION_ID);
            sess.remove(IMPERSONATION_ENABLED);
        }

        return true;
    }

    public boolean beginImpersonation() {
        Session sess = Haht.getSession();
        Integer nLogonID = (Integer) sess.get(IMPERSONATION_ID);
        if (nLogonID == null)
            return false;
        boolean bBegin = hsBeginImpersonateUser(nLogonID.intValue());
        // Stores the native result, so getImpersonatingUser reports false when starting failed.
        sess.put(IMPERSONATING_USER, new Boolean(bBegin));
        return bBegin;
    }

    public boolean endImpersonation() {
        Session sess = Haht.getSession();
        Integer nLogonID = (Integer) sess.get(IMPERSONATION_ID);

        if (nLogonID == null)
            return false;
        // The flag is cleared before the native call, so it reads false even if ending fails.
        sess.put(IMPERSONATING_USER, new Boolean(false));
        return hsEndImpersonateUser(nLogonID.intValue());
    }

    public boolean getImpersonatingUser() {
        Boolean b = (Boolean) Haht.getSession().get(IMPERSONATING_USER);
        if (b == null)
            return false;
        return b.booleanValue();
    }

    public boolean getUseImpersonation() {
        Boolean b = (Boolean) Haht.getSession().get(IMPERSONATION_ENABLED);
        // A missing key, as before any logon or after unauthorizeUser, counts as false.
        if (b == null)
            return false;
        return b.booleanValue();
    }
}
