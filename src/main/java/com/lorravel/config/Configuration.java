/*
 * Declares the contract for a named configuration. It covers looking up Property and
 * DisplayGrouping objects by name or getting them as Vectors, an override name and flag, flush and
 * refresh operations that may throw HahtException, and adding and removing ConfigurationListener
 * objects. Each implementation also reports the ConfigurationManager it belongs to.
 */
package com.lorravel.config;

import com.lorravel.HahtException;

import java.util.Vector;

/**
 * The Configuration defines a set of configurable properties.
 */
 public interface Configuration
{
    public abstract ConfigurationManager getConfigurationManager();

    public abstract String getName();

    public abstract String getOverrideName();

    public abstract boolean isOverride();

    public abstract Property getProperty(String name)
        throws HahtException;

    public abstract Vector getProperties();

    public abstract DisplayGrouping getDisplayGrouping(String name)
        throws HahtException;

    public abstract Vector getDisplayGroupings();

    public abstract Vector getProperties(DisplayGrouping displaygrouping)
        throws HahtException;

    public abstract void flush()
        throws HahtException;

    public abstract void refresh()
        throws HahtException;

    public abstract void addListener(ConfigurationListener configurationlistener);

    public abstract void removeListener(ConfigurationListener configurationlistener);
}
