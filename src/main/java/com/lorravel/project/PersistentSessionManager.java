package com.lorravel.project;

import java.util.Date;

/**
 * PersistentSessionManager - Base interface for a session manager that interfaces
 * with a persistent store.
 */
public interface PersistentSessionManager
{
	/**
	 * Interface fields are implicitly public static final, so every implementation shares this
	 * constant. Below, the expiry methods come in Date and long pairs. findExpiredSessions only
	 * counts expired sessions, while deleteExpiredSessions removes them; both return an int count.
	 */
	String COPYRIGHT = "(c) 1999 Example Software Corp.";

	/**
	 * Initialize the PersistentSessionManager instance to connect with a persistent
	 * store.
	 */
	void initialize (String dataSource, String userId);

	/**
	 * Terminates the persistence session manager.
	 */
	void terminate ();

	/**
	 * Recovers a persisted session and returns the stateId associated with it.
	 */
	String recover (String oldSessionStateId, String project) throws PersistentSessionException;

	/**
	 * Returns the error number for the last recover which failed.
	 */
	int getLastRecoverError ();

	/**
	 * Returns the replacement stateId for the given session.
	 */
	String getReplacementStateId (String oldSessionStateId);

	/**
	 * Deletes a session from the database.
	 */
	void delete (String oldSessionStateId);

	/**
	 * Deletes the expired sessions.
	 */
	int deleteExpiredSessions(Date currentTime, Date lastAccessedTime);
	
	/**
	 * Same as deleteExpiredSessions(Date, Date), with the times given as longs.
	 */
	int deleteExpiredSessions(long currentTime, long lastAccessedTime);
	
	/** 
	 * Same as above deleteExpiredSessions(), but don't delete anything, just
 	 * return the number of expired sessions.
	 */
	int findExpiredSessions(Date currentTime, Date lastAccessedTime);

	/**
	 * Same as findExpiredSessions(Date, Date), with the times given as longs.
	 */
	int findExpiredSessions(long currentDate, long lastAccessedDate);
	
	/**
	 * Returns the SessionId of the next expired session.
	 */
	String getNextExpiredSession();
}
