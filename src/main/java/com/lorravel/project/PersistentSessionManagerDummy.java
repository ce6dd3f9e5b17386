package com.lorravel.project;

import com.lorravel.Haht;

import java.util.Date;

/**
 * Dummy Persistent Session
 */
public class PersistentSessionManagerDummy implements PersistentSessionManager {
    public static final String COPYRIGHT = "(c) 1999 Example Software, Inc.";

    /**
     * Initialize the object
     */
    public void initialize(String a, String b) {
    }

    /**
     * Terminate the object
     */
    public void terminate() {
    }

    /**
     * Recover a session from persistent storage
     *
     * @param stateId The stateId of the session to recover
     * @param replacementStateId The replacement (new) stateId for this session
     * @return The ProjectPath of the persisted session
     * @exception PersistentSessionException If the session could not be recovered
     */
    public String recover(String stateId, String replacementStateId)
        throws PersistentSessionException {
            // Recovery always fails here with a message-only exception, and no error code is
            // recorded.
            throw new PersistentSessionException(Haht.getServer().getMessage("PS_RECOVER_NOT_IMPLEMENTED"));
    }

    /**
     * This method returns the type of error that occured during the recover method
     */
    public int getLastRecoverError() {
        // Always 0 because recover never sets a code.
        return 0;
    }

    /**
     * Check to see if there is a replacement stateId for a given stateId
     *
     * @param stateId The stateId to check
     * @return The replacement stateId
     */
    public String getReplacementStateId(String stateId) {
        // The empty string, not null, is returned for every stateId.
        return "";
    }

    /**
     * Delete a session
     *
     * @param stateId The stateId of the session to delete
     */
    public void delete(String stateId) {
    }

    /**
     * Delete all the expired sessions
     *
     * @param timeoutPassivation The timeout value for an entry whose SessionPassivated field is non-0
     * @param timeoutActive The timeout value for an entry whose SessionPassivated field is 0
     * @return The number of sessions deleted
     */
    public int deleteExpiredSessions(Date timeoutPassivation, Date timeoutActive) {
        // Nothing is ever stored, so there is never anything to delete or find.
        return 0;
    }

    /**
     * Delete expired sessions.
     * @param passivatedPersistentSessionTimeoutSeconds The timeout in seconds for passivated sessions
     * @param activePersistentSessionTimeoutSeconds The timeout in seconds for active sessions
     */
    public int deleteExpiredSessions(long passivatedPersistentSessionTimeoutSeconds, long activePersistentSessionTimeoutSeconds) {
        return 0;
    }
    
    /**
     * Find all the expired sessions for your own garbage collection purposes.
     *
     * @param timeoutPassivation The timeout value for an entry whose SessionPassivated field is non-0
     * @param timeoutActive The timeout value for an entry whose SessionPassivated field is 0
     * @return The number of expired sessions found but not deleted - may be 0
     */
    public int findExpiredSessions(Date timeoutPassivation, Date timeoutActive) {
        return 0;
    }

    /**
     * Find all the expired sessions for your own garbage collection purposes.
     *
     * @param passivatedPersistentSessionTimeoutSeconds The timeout in seconds for passivated sessions
     * @param activePersistentSessionTimeoutSeconds The timeout in seconds for active sessions
     * @return The number of expired sessions found but not deleted - may be 0
     */
    public int findExpiredSessions(long passivatedPersistentSessionTimeoutSeconds, long activePersistentSessionTimeoutSeconds) {
        return 0;
    }

    /**
     * Get the stateId of the next expired session
     *
     * @return The stateId of the next expired session, or null if there are no more
     * entries left
     */
    public String getNextExpiredSession() {
        // Null at once matches the end-of-list result of the ADO manager, so callers' loops end on
        // the first call.
        return null;
    }
}
