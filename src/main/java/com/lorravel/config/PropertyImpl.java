package com.lorravel.config;

import com.lorravel.HahtException;

import java.util.Hashtable;
import java.util.Vector;

// Class implementing the Property interface.
//
public class PropertyImpl implements Property {

    // Constructor
    //
    PropertyImpl(ConfigurationImpl configuration, DisplayGrouping group, String name, String type, boolean multi, boolean writeable) {
        mConfiguration = configuration;
        mDisplayGrouping = group;
        mName = name;
        mType = type;
        mIsMulti = multi;
        mWriteable = writeable;
        mLegalValues = null;
        mBaseValues = null;
        mOverrideValues = null;
        mOverriden = false;
    }


    // Access to the configuration that owns this property.
    //
    public Configuration getConfiguration() {
        return mConfiguration;
    }

    // Access to the name of this property.
    //
    public String getName() {
        return mName;
    }

    // Access to the DisplayGroup this property belongs to, if any.
    // 
    public DisplayGrouping getDisplayGrouping() {
        return mDisplayGrouping;
    }

    // Access to this property's title
    //
    public String getTitle() {
        return mTitle;
    }

    // Access to the help text
    //
    public String getHelpText() {
        return mHelpText;
    }

    // Access the help link
    //
    public String getHelpLink() {
        return mHelpLink;
    }

    // Is this property a multi-value property
    //
    public boolean isMultiValue() {
        return mIsMulti;
    }

    // Is this property using its default value.
    //
    public boolean isDefault() {
        if (mOverriden)
            return mOverrideValues.equals(mDefaults);
        if (mBaseValues == null)
            return true;
        if (mDefaults == null)
            return false;
        return mBaseValues.equals(mDefaults);
    }

    // Is this property overriden. This function throws an exception if called in a non-override configuration
    //
    public boolean isOverriden() throws HahtException {
        if (mConfiguration.isOverride() == false)
            throw new HahtException (mConfiguration.mManager.getErrorMessage("IllegalOperationException", null));
        return mOverriden;
    }

    // Get this property's value (single value properties only).  Uses the override value if overriden,
    // otherwise the base value, falling back to the first default.  Returns null if no value is found.
    //
    public String getString() {

        Vector vector;
        if (mOverriden)
            vector = mOverrideValues;
        else
            vector = mBaseValues;
        if (vector != null && vector.size() > 0) {
            Object obj = vector.elementAt(0);
            if (obj == null)
                return null;
            return obj.toString();
        }
        if (mDefaults != null && mDefaults.size() > 0) {
            Object obj = mDefaults.elementAt(0);
            if (obj == null)
                return null;
            return obj.toString();
        }
        return null;
    }


    // Get this property's value as an integer (single value properties only)  Returns 0 if there is
    // no value, or if the value cannot be interpreted as an int.
    //
    public int getInt() {
        // Get the string.
        String str = getString();
        if (str == null)
            return 0;
        try {
            // Parse the string.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Get this property's value as a boolean (single value properties only).  Returns false if there is
    // no value, or if the value cannot be interpreted as a boolean.
    //
    public boolean getBoolean() {
        // Get the string.
        String str = getString();
        if (str == null)
            return false;
        // First try interpreting the property as an int.
        try {
            int val = Integer.parseInt(str);
            if (val != 0)
                return true;
            return false;
        } catch (NumberFormatException e) {
        }
        // Next, try interpreting the value as a boolean.
        return Boolean.valueOf(str).booleanValue();
    }


    // Get this property's value as a list of string values.
    //
    public Vector getStrings() {
        if (mOverriden)
            return mOverrideValues;
        if (mBaseValues != null)
            return mBaseValues;
        if (mDefaults != null)
            return mDefaults;
        return new Vector();
    }

    // Set this property's value (single value properties only).  Throws an exception if the property is
    // not writeable.
    //
    public void setString(String s)  {

        // Don't allow changes if the property is read only.
        if (mWriteable == false)
            throw new RuntimeException ( mConfiguration.mManager.getErrorMessage("ConfigurationNotWriteableException", null)); 

        if (mConfiguration.isOverride() == false) {
            // Not an override configuration: set the base value.
            if (mBaseValues == null) 
                mBaseValues = new Vector();
            mBaseValues.removeAllElements();
            mBaseValues.addElement(s);
        } else {
            // Override configuration: set the override value.
            if (mOverrideValues == null) 
                mOverrideValues = new Vector();
            mOverrideValues.removeAllElements();
            mOverrideValues.addElement(s);
            mOverriden = true;
        }
    }

    // Set this property's value (single value int properties only).  Throws an exception if the property is
    // not writeable.
    //
    public void setInt(int i) {
        setString(Integer.toString(i));
    }

    // Set this property's value (single value bool properties only).  Throws an exception if the property is
    // not writeable.
    //
    public void setBoolean(boolean b) {
        setString((new Boolean(b)).toString());
    }


    // Set this property's value (multi value properties only).  Throws an exception if the property is
    // not writeable or if the property is not a multi property.
    //
    public void setStrings(Vector v) throws HahtException {

        // Don't allow changes if the property is read only.
        if (mWriteable == false)
            throw new RuntimeException ( mConfiguration.mManager.getErrorMessage("ConfigurationNotWriteableException", null)); 

        if (mIsMulti == false)
            throw new HahtException (mConfiguration.mManager.getErrorMessage("IllegalOperationException", null));

        if (mConfiguration.isOverride() == false) {
            // Not an override configuration: set the base values.
            mBaseValues = (Vector) v.clone();
        } else {
            // Override configuration: set the override values.
            mOverrideValues = (Vector) v.clone();
            mOverriden = true;
        }
    }

    // Set this property to its default value.  Throws an exception if called in an override
    // configuration.
    //
    public void setToDefault() throws HahtException {

        // Don't allow changes if the property is read only.
        if (mWriteable == false)
            throw new RuntimeException ( mConfiguration.mManager.getErrorMessage("ConfigurationNotWriteableException", null)); 

        if (mConfiguration.isOverride())
            throw new HahtException (mConfiguration.mManager.getErrorMessage("IllegalOperationException", null));
        mBaseValues = null;
    }

    // Clear an override value and revert to the base value.  Throws an exception if called in a
    // non-override configuration.
    //
    public void clearOverride() throws HahtException {

        // Don't allow changes if the property is read only.
        if (mWriteable == false)
            throw new RuntimeException ( mConfiguration.mManager.getErrorMessage("ConfigurationNotWriteableException", null)); 

        if (mConfiguration.isOverride() == false)
            throw new HahtException (mConfiguration.mManager.getErrorMessage("IllegalOperationException", null));
        mOverriden = false;
        mOverrideValues = null;
    }


    // Returns a vector of legal values for single-value properties.
    //
    public Vector getLegalValues() {
        return mLegalValues;
    }


    // Get this property's attributes
    //
    public Hashtable getAttributes() {
        // Return an empty hashtable if none exists
        if (mAttributes == null) {
            return new Hashtable();
        }
        return mAttributes;
    }


    // Get a property's attribute by name
    //
    public String getAttribute(String name) {
        if ( (mAttributes == null) || (name == null) ) {
            return null;
        }

        return (String)mAttributes.get(name);
    }



    // Get the type of this property.
    //
    public String getType() {
        return mType;
    }

    // The configuration owning this object.
    //
    ConfigurationImpl         mConfiguration;

    // The name of this property.
    //
    String                    mName;

    // The DisplayGroup this property belongs to.
    //
    DisplayGrouping           mDisplayGrouping;

    // The type of this property
    //
    String                    mType;

    // The title of this property.
    //
    String                    mTitle;

    // Help text describing this property
    //
    String                    mHelpText; 

    String                    mHelpLink; 

    // The base value of this property.
    //
    Vector                    mBaseValues;

    // The override value.
    //
    Vector                    mOverrideValues;

    // True if this property has been overriden.
    //
    boolean                   mOverriden;

    // True if this property is a multi-value property.
    //
    boolean                   mIsMulti;

    // The vector of default values for this property
    //
    Vector                    mDefaults;

    // Values for legal enumerations
    //
    Vector                    mLegalValues;

    // The attributes of this property
    Hashtable                 mAttributes;

    // Is this property writeable
    //
    boolean                    mWriteable;


} // class PropertyImpl
