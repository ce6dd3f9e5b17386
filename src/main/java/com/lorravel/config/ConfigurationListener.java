package com.lorravel.config;

/**
 * Callback for changes to a Configuration. ConfigurationImpl keeps its listeners in a Vector that
 * allows duplicates.
 */
public interface ConfigurationListener {

    /************************************************************************
     * Called when a Property of the Configuration has changed.
     ************************************************************************/
    public void propertyChanged(PropertyChangedEvent event);

    /************************************************************************
     * Called when the Configuration has been merged with another Configuration via
     * either a Flush or a Refresh.
     *
     * @param event: Contains the message
     ************************************************************************/
    public void configurationChanged(ConfigurationChangedEvent event);

}
