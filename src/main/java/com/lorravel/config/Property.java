package com.lorravel.config;

import com.lorravel.HahtException;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The root interface for all config property objects.
 */
public interface Property
{
	/**
	 * Returns the Configuration this property is a part of.
	 *
	 * @return Configuration object.
	 */
	public Configuration getConfiguration();

	/**
	 * Returns the name of this property.
	 * @return name as a String object.
	 */
	public String getName();

	/**
	 * Returns the DisplayGrouping that this property is
	 * a part of. Will be null if this property is part
	 * of no DisplayGrouping.
	 *
	 * @return DisplayGrouping object containing this property, or null if none.
	 */
	public DisplayGrouping getDisplayGrouping();

	/**
	 * Returns the title of this property for display.
	 * @return string title
	 */
	public String getTitle();

	/**
	 * Returns help text for this property.
	 * @return string help text.
	 */
	public String getHelpText();

	/**
	 * Returns help link for this property.
	 * @return string help link.
	 */
	public String getHelpLink();

	/**
	 * Method for determining is this is a multi-value property.
	 *
	 * @return true if multi-value, or false otherwise.
	 */
	public boolean isMultiValue();

	/**
	 * Method for determining if this property is set to default value, whatever
	 * that might be.
	 *
	 * @return true if set to default or false otherwisw
	 */
	public boolean isDefault();

	/**
	 * Method for determining if this property is overridden from
	 * its default as a result in a parent Configuration.
	 *
	 * @return true if parent default is overriden
	 * @throws HahtException if an error occured
	 */
	public boolean isOverriden() throws HahtException;

	/**
	 * Method for getting a property value as a String.
	 *
	 * @return String containing the value, or null if not set.
	 */
	public String getString();
	/**
	 * These typed readers return the same value as getString in other forms. The interface fixes
	 * no result for an unset value here, unlike getString's null, so callers should not assume
	 * one.
	 */
	public int getInt();
	public boolean getBoolean();
	/**
	 * This pairs with setStrings, the only setter that declares HahtException.
	 */
	public Vector getStrings();

    /**
     * Method for setting a property from a String.
     *
     * @param value The new string value for this property.
     */
	public void setString( String value );
	/**
	 * Like setString, these declare no checked exception, so a rejected value cannot reach the
	 * caller as a HahtException.
	 */
	public void setInt( int value );
	public void setBoolean( boolean value );
	/**
	 * Of the setters, only this one can fail with HahtException, so callers replacing a list of
	 * values must handle that failure.
	 */
	public void setStrings( Vector values ) throws HahtException;

	/**
	 * Method for reverting any value that may have been set back to the
	 * state it's in if it was just defaulted. To clear an override, see
	 * the clearOverride method.
	 *
	 * @throws HahtException if an error occured
	 */
	public void setToDefault() throws HahtException;

	/**
	 * Method for permanently clearing any filters set between a parent Configuration
	 * and this Configuration.
	 *
	 * @exception HahtException error occured
	 */
	public void clearOverride() throws HahtException;

	/**
	 * Method for getting all the legal values of this property.
	 *
	 * @return the Vector of LegalValue objects, or null if this is a free-format property
	 */
	public Vector getLegalValues();

	/**
	 * Method for retrieving all attributes of this property.
	 *
	 * @return a Hashtable of all property attributes.
	 */
	public Hashtable getAttributes();

	/**
	 * Method for getting a specific attribute of this property.
	 *
	 * @param name		the name of the attribute to obtain
	 * @return the value of the attribute or null if this doesn't exist
	 */
	public String getAttribute( String name );

	/**
	 * Method for getting the property type.
	 *
	 * @return the property type as a String object.
	 */
	public String getType();

}
