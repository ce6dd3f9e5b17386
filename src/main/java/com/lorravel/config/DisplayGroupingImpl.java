package com.lorravel.config;

import java.util.Vector;

public class DisplayGroupingImpl implements DisplayGrouping
{

	/**
	 * Constructor.
	 *
	 * @param owner			the Configuration this group is owned by
	 * @param name			the name of this group
	 * @param title			the title (in the default locale) of this group
	 * @param helpText		the help text (in the default locale) for this group, could be null
	 * @param helpLink		the help link (in the default locale) for this group, could be null
	 */
	DisplayGroupingImpl( Configuration owner, String name, String title, String helpText, String helpLink )
	{
		mConfiguration = owner;
		mName = name;
		mTitle = title;
		mHelpText = helpText;
		mHelpLink = helpLink;
		// Starts empty and nothing in this class fills it; members arrive only through the Vector
		// handed out by getProperties or through this field.
		mProperties = new Vector();
	}

	/**
	 * Returns the configuration this object is a part of.
	 */
	public Configuration getConfiguration()
	{
		return mConfiguration;
	}

	/**
	 * Returns the name of this group.
	 */
	public String getName()
	{
		return mName;
	}

	/**
	 * Returns the title of this grouping.
	 */
	public String getTitle()
	{
		return mTitle;
	}

	/**
	 * Returns the help text associated with this grouping.
	 */
	public String getHelpText()
	{
		return mHelpText;
	}

	/**
	 * Returns the help link associated with this grouping.
	 */
	public String getHelpLink()
	{
		return mHelpLink;
	}

	/**
	 * Returns a Vector of the properties in this group.
	 */
	public Vector getProperties()
	{
		// Returns the live internal Vector, not a copy, so callers who add or remove elements
		// change this group's membership directly.
		return mProperties;
	}

	/**
	 * These fields are package-private, so other com.lorravel.config classes can write them directly.
	 */
	Configuration mConfiguration;
	String mName;
	String mTitle;
	String mHelpText;
	String mHelpLink;
	Vector mProperties;

}
