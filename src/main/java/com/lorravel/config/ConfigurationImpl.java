/*
 * Holds one named configuration, or a named override of one, for a single locale, and is built
 * only by classes in this package. Properties are kept in a Hashtable keyed by property name, and
 * display groupings in a Vector searched by name. Lookups that find nothing throw HahtException,
 * with the message text built by the owning ConfigurationManager. Flush and refresh hand this
 * object back to that manager.
 */
package com.lorravel.config;

import com.lorravel.HahtException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class ConfigurationImpl implements Configuration {

    ConfigurationManager mManager;
    String mName;
    String mOverrideName;
    Locale mLocale;
    String mDefinitionName;
    /**
     * Starts empty and is never filled here.
     */
    Vector mDisplayGroupings;
    Hashtable mProperties;
    /**
     * Stays null until the first addListener call.
     */
    Vector mListeners;

    ConfigurationImpl(ConfigurationManager manager, String configDefName, String name, String overrideName, Locale locale) {
        mManager = manager;
        mDefinitionName = configDefName;
        mName = name;
        mOverrideName = overrideName;
        mLocale = locale;
        mDisplayGroupings = new Vector();
        mProperties = new Hashtable();
    }

    /************************************************************************
     *
     * Access
     *
     ************************************************************************/

    public ConfigurationManager getConfigurationManager() {
        return mManager;
    }

    public String getName() {
        return mName;
    }

    public String getOverrideName() {
        return mOverrideName;
    }

    public boolean isOverride() {
        // A configuration counts as an override exactly when it was built with a non-null override
        // name.
        return mOverrideName != null;
    }

    public Property getProperty(String name) throws HahtException {
        Property property = (Property) (mProperties.get(name));
        if (property == null) {
            throw new HahtException(mManager.getErrorMessage("PropertyNotFoundException", name));
        }
        return property;
    }

    /**
     * Copies the values into a new Vector, so adding to or removing from the result leaves the
     * table unchanged. The order follows Hashtable enumeration, not insertion.
     */
    public Vector getProperties() {
        Vector properties = new Vector(mProperties.size());
        Enumeration e = mProperties.elements();
        while (e.hasMoreElements()) {
            properties.addElement(e.nextElement());
        }
        return properties;
    }

    public DisplayGrouping getDisplayGrouping(String displayGroupingName) throws HahtException {
        // Linear scan in which the first grouping with an equal name wins. A null argument throws
        // NullPointerException from equals, not HahtException.
        Enumeration e = mDisplayGroupings.elements();
        while (e.hasMoreElements()) {
            DisplayGrouping dg = (DisplayGrouping) (e.nextElement());
            String name = dg.getName();
            if (displayGroupingName.equals(name)) {
                return dg;
            }
        }
        throw new HahtException(mManager.getErrorMessage("DisplayGroupingNotFoundException", displayGroupingName));
    }

    public Vector getDisplayGroupings() {
        // Returns the held Vector itself, so changes a caller makes to it change this
        // configuration.
        return mDisplayGroupings;
    }

    /************************************************************************
     *
     * Operations
     *
     ************************************************************************/
    public Vector getProperties(DisplayGrouping group) throws HahtException {
        // Reads only the given group and ignores this configuration's own tables.
        return group.getProperties();
    }

    public void flush() throws HahtException {
        mManager.flush(this);
    }

    public void refresh() throws HahtException {
        mManager.refresh(this);
    }

    /************************************************************************
     *
     * Notification
     *
     ************************************************************************/

    public void addListener(ConfigurationListener listener) {
        if (mListeners == null) {
            mListeners = new Vector();
        }
        mListeners.addElement(listener);
    }

    public void removeListener(ConfigurationListener listener) {
        // Without a prior addListener there is nothing to remove, so the call does nothing.
        if (mListeners == null) {
            return;
        }
        mListeners.removeElement(listener);
    }

}
