package com.lorravel.project;

/**
  *
  *  This class represents an error.  It is created in the class Errors
  *
  **/

public class Error
{
	/**
	 * Inside com.lorravel.project this name hides java.lang.Error.
	 */
	private String m_sErrString;
	private String m_sTypeString;

	/////////////////////////////////////////////////////////////////////////////////////////
	public Error(String errString, String typeString)
	{
		m_sErrString = errString;
		// Errors filters on this type string.
		m_sTypeString = typeString;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public String getErrorText()
	{
		return m_sErrString;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public String getErrorType()
	{
		return m_sTypeString;
	}
}
