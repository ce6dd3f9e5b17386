/*
 * Declares per-user attribute access: list one user's attributes, read or set a single attribute,
 * and report the last exception and login parameters.
 */
package com.lorravel.access;

import java.util.Enumeration;

public interface UserManager
{
	public Enumeration   getUserAttributes(String pUserName);
	public String        getUserAttribute(String pAttributeName);
	public Throwable     getLastException();
	public String        getLastLoginParams();
	public boolean       setUserAttribute(String pAttributeName,String pAttributeValue1);
}
