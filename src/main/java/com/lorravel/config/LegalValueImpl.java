package com.lorravel.config;

/**
 * Contains information about allowed values for a property.
 */
public class LegalValueImpl implements LegalValue
{

	/**
	 * Constructor.
	 *
	 * @param name				the name of the legal value
	 * @param description		the description of the legal value
	 */
	LegalValueImpl( String name, String description )
	{
		// A null or empty name falls back to the description, so ("", "Yes") yields name "Yes";
		// both null leaves name null.
		if ( name != null && name.length() > 0 )
			mName = name;
		else
			mName = description;
		// The description is kept as given even when it also became the name.
		mDescription = description;
	}

	/**
	 * Method for getting the value of this LegalValue object.
	 *
	 * @return a String value of this object.
	 */
	public String getName() { return mName; }

	/**
	 * Method for getting the description of this LegalValue object.
	 *
	 * @return a String value of the description in the default locale, of this object
	 */
	public String getDescription() { return mDescription; }

	// Stash the data away
	String mName;
	String mDescription;

}
