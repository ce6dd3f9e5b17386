/*
 * Identifies one cached variation of a page section as a dot-joined string of application
 * publication id, page id, section number and each parameter. equals and hashCode both use that
 * string, so Hashtable lookups match on it.
 */
package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.HahtObject;

import java.util.Enumeration;
import java.util.Vector;

class CacheKey extends HahtObject
{
	/////////////////////////////////////////////////////////////////////////////////////////
	public CacheKey (String pageId, int sectionNum, Vector parms)
	{
		// mAppId is already set here, because field initializers run before the constructor body
		// and capture the application current when the key is made. Example: app A, page p,
		// section 2 and parms x and y give A.p.2.x.y.
		mKey = new String (mAppId + "." + pageId + "." + sectionNum);

		//  Build the key from the Page ID ++ Parms
		if (null != parms)
		{
			Enumeration parmEnum = parms.elements();

			while (parmEnum.hasMoreElements())
			{
				// Every parameter must be a String, since each is cast.
				mKey += ("." + (String) parmEnum.nextElement());
			}
		}

		mPageId = pageId;
		mSectionNum = sectionNum;
		mParms = parms;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public int hashCode()
	{
		return mKey.hashCode ();
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public String toString()
	{
		return (mKey);
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public boolean equals (Object compareTo)
	{
		// Equal to any object whose toString gives the same text, which keeps equals consistent
		// with hashCode.
		return (mKey.equals(compareTo.toString()));
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public String getAppId()
	{
		return mAppId;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public String getAppName()
	{
		return mAppName;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public String getPageId ()
	{
		return mPageId;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public int getSectionNumber()
	{
		return mSectionNum;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	private String mAppName = Haht.getApplication().getName();
	private String mAppId = Haht.getApplication().getPublicationId ();
	private String mPageId = null;
	private int mSectionNum = 0;
	private Vector mParms = null;
	private String mKey = null;
}
