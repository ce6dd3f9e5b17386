package com.lorravel.project;

/**
 * This class is used to group all the proper listeners without having to
 * declare all of them.<p>
 * The SessionListener and PersistentSessionListener interfaces defines a set of
 * methods that must be implemented (separately) in order to listen to 
 * session and persistent session events respectively.<p>
 * Very often only a subset of the methods is implemented and empty methods 
 * must be created for the others anyway. UtilitySession implements all
 * methods, so all that needs to be done is to inherit UtilitySession and
 * declare overrides for the methods of interest.
 * @see com.lorravel.project.PersistentSessionListener
 * @see com.lorravel.project.SessionListener
 */
public abstract class UtilitySession implements SessionListener, PersistentSessionListener
{
    /**
     * Every callback is empty. A subclass overrides only the events it cares about, and all others
     * are ignored.
     */
    public void onStart(SessionEvent e) {}
    public void onEnd(SessionEvent e) {}
    /**
     * These three come from PersistentSessionListener and also receive a SessionEvent.
     */
    public void onPassivate(SessionEvent e) {}
    public void onActivate(SessionEvent e) {}
    public void onRecovery(SessionEvent e) {}
}
