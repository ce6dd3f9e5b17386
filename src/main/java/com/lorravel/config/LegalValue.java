package com.lorravel.config;

/**
 * A permitted value: getName is the value itself, getDescription its default-locale text.
 */
public interface LegalValue
{

	/**
	 * Method for getting the value of this LegalValue object.
	 *
	 * @return a String value of this object.
	 */
	public String getName();

	/**
	 * Method for getting the description of this LegalValue object.
	 *
	 * @return a String value of the description in the default locale, of this object
	 */
	public String getDescription();

}
