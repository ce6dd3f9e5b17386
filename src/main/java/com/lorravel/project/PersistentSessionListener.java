package com.lorravel.project;

/**
 * Persistent Session listener interface.
 */
public interface PersistentSessionListener extends SessionListener
{
	/**
	 * Called when the session is being passivated (stored).
	 */
	public void onPassivate (SessionEvent event);

	/**
	 * Called when the session is being activated.
	 */
	public void onActivate (SessionEvent event);

	/**
	 * Called when the session is recovered from persistence.
	 */
	public void onRecovery (SessionEvent event);
}
