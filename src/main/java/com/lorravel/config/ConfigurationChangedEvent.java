package com.lorravel.config;

import java.util.EventObject;
import java.util.Vector;

/**
 * This notifies listeners when a property's value has changed.
 */
public class ConfigurationChangedEvent extends EventObject
{

    /**
     * Create an instance of ConfigurationChangedEvent.
     *
     * @param source Source Configuration with a change
     *
     * @param changes Collection of the actual changes
     *
     * @see Property
     */
    public ConfigurationChangedEvent(Configuration source, Vector changes)
    {
        super(source);
        // The Vector is stored as given, not copied, so later changes made by the caller show
        // through this event.
        mEvents = changes;
    }

    /**
     * Returns the source of this Event as a Configuration
     *
     * @return Configuration that originated the event
     *
     */
    public Configuration getConfiguration()
    {
        // The only constructor here takes a Configuration as the source.
        return (Configuration)source;
    }

    /**
     * Gets the list of change events that happened on this Configuration
     *
     * @return List of the property change events
     *
     */
    public Vector getPropertyEvents()
    {
        // The same Vector is handed to every caller, so changes one receiver makes are seen by the
        // others.
        return mEvents;
    }

    protected Vector mEvents;
}
