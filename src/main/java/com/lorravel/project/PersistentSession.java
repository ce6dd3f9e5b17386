/*
 * Declares what a persistent session object must offer: setup with a manager, state id and project
 * path, lifecycle calls to insert, save, restore and delete, details of previous states, a
 * passivated flag, and named values of several types.
 */
package com.lorravel.project;

public interface PersistentSession
{
	public static final String COPYRIGHT = "(c) 1999 HAHT Commerce, Inc.";

	public abstract void initialize(PersistentSessionManager sessionManager, String stateId, String projectPath);
	public abstract void insert();
	/**
	 * Two save overloads: one takes a com.lorravel.ado connection, the other takes none.
	 */
	public abstract void savePersistentObjects(com.lorravel.ado.Abstract.Connection connection) throws java.io.IOException;
	/**
	 * The no-argument save and every restore method declare IOException, which callers must catch
	 * or propagate.
	 */
	public abstract void savePersistentObjects() throws java.io.IOException;
	public abstract String getStateId();
	public abstract String getProjectPath();
	/**
	 * Previous state is exposed as one id, a Vector of ids, a host name and a server process
	 * number.
	 */
	public abstract String getPreviousStateId();
	public abstract java.util.Vector getPreviousStateIds();
	public abstract String getPreviousHostName();
	public abstract int getPreviousServerProcessNumber();
	public abstract void delete();
	public abstract void restorePersistentObjects() throws java.io.IOException;
	public abstract void restorePersistentObjects(String stateId) throws java.io.IOException;
	public abstract void restore(String stateId) throws java.io.IOException;
	public abstract void updateTimeLastAccessed();
	public abstract void setSessionPassivated(boolean sessionPassivated);
	public abstract boolean getSessionPassivated();
	/**
	 * addObject and getObject take any Object, alongside the typed put and get pairs below.
	 */
	public abstract void addObject(String name, Object value);
	public abstract Object getObject(String name);
	/**
	 * The primitive getters return primitive types, so they cannot report an absent name with
	 * null.
	 */
	public abstract void putStringValue(String name, String value);
	public abstract String getStringValue(String name);
	public abstract void putBooleanValue(String name, boolean value);
	public abstract boolean getBooleanValue(String name);
	public abstract void putIntValue(String name, int value);
	public abstract int getIntValue(String name);
	public abstract void putLongValue(String name, long value);
	public abstract long getLongValue(String name);
	public abstract void putFloatValue(String name, float value);
	public abstract float getFloatValue(String name);
	public abstract void putDoubleValue(String name, double value);
	public abstract double getDoubleValue(String name);
	public abstract void remove(String key);
}
