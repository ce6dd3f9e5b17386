/*
 * Wraps one request's server variables, URL fields, URL attachments, cookies, per-request user
 * properties and a replayable body stream. Server variables, URL fields and attachments come from
 * native methods as "name=value" string arrays. They load lazily on first use and stay cached
 * until reset or resetLocalVars clears them. Lookups scan these arrays comparing names
 * case-insensitively, and URL fields also keep a hashtable of the first value per name. Cookies
 * are re-parsed from HTTP_COOKIE on every call, and prepareForward replaces the server variables
 * and input stream with a response's headers, cookies, content type and written bytes.
 */
package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.HahtObject;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Request extends HahtObject
{
	/*
	 * Native method prototypes
	 */
	private native String[] nativeGetURLFieldData(String requestEncoding);
	private native String[] nativeGetURLAttachmentData(String requestEncoding);
	private native String[] nativeGetServerVariableData(String projectPath);
	private native void nativeURLFieldsModified();

	/**
	 * Server variables reload and the encoding is cleared before URL fields and attachments load,
	 * so their getRequestEncoding calls recompute the encoding from the fresh CONTENT_TYPE.
	 */
	protected void reset()
	{
		mServerVarPairs = null;
		loadServerVarData();
		mRequestEncoding = null;

		mURLFieldPairs = null;
		mURLFieldHash = null;
		loadURLFieldData();

		mURLAttachmentPairs = null;
		loadURLAttachmentData();

		mClientStream = null;
		mUserProp = new Hashtable();
	}

	/**
	 * A null cache means "not loaded", so setting the field to null is how callers force a
	 * refetch.
	 */
	private void loadServerVarData()
	{
		if (mServerVarPairs != null)
			return;

		mServerVarPairs = nativeGetServerVariableData(null);
	}

	private void loadURLAttachmentData()
	{
		if (mURLAttachmentPairs != null)
			return;

		mURLAttachmentPairs = nativeGetURLAttachmentData(
			getRequestEncoding());
	}

	/**
	 * The array keeps every entry in arrival order, but the hash only gets the first value per
	 * lowercased name, and entries with no '=' or an empty name are skipped. Example:
	 * ["Color=red","color=blue","flag"] gives hash {color=red} while getURLFieldCount() still
	 * returns 3.
	 */
	private void loadURLFieldData()
	{
		if (mURLFieldPairs != null)
			return;

		mURLFieldPairs = nativeGetURLFieldData(getRequestEncoding());
		mURLFieldHash = new Hashtable();

		for (int i = 0; i < mURLFieldPairs.length; i++)
		{
			String entry = mURLFieldPairs[i];

			int equalPos = entry.indexOf('=');

			if (equalPos > 0)
			{
				String name = entry.substring(0, equalPos).toLowerCase();
				String value = entry.substring(equalPos + 1);

				if (mURLFieldHash.get(name) == null)
					mURLFieldHash.put(name, value);
			}
		}
	}

	/**
	 * Example: CONTENT_TYPE "text/html;charset=UTF-8;x" yields "UTF-8", cut at the next ';'. The
	 * match needs ";charset=" with no space before "charset", and a missing or empty charset falls
	 * back to the session default. Either result is cached.
	 */
	public String getRequestEncoding()
	{
		if (mRequestEncoding != null)
			return mRequestEncoding;

		// get the content type information from the request
		String contentType =
			getServerVariable("CONTENT_TYPE");

		final String charsetName = ";charset=";
		int pos = contentType.toLowerCase().indexOf(charsetName);

		if (pos >= 0)
		{
			String encoding = contentType.substring(
				pos + charsetName.length());

			pos = encoding.indexOf(';');

			if (pos >= 0)
				encoding = encoding.substring(0, pos);

			if (encoding.length() > 0)
			{
				mRequestEncoding = encoding;
				return mRequestEncoding;
			}
		}

		// return the default
		Session session = Haht.getSession();
		mRequestEncoding =
			session.getDefaultEncoding();

		return mRequestEncoding;
	}

	/**
	 * Only later loads see the new value; URL field and attachment arrays that are already cached
	 * are not refetched.
	 */
	public void setRequestEncoding(String reqEncoding)
	{
		mRequestEncoding = reqEncoding;
	}

	/**
	 * Refetches only the server variables; the cached encoding, URL fields and attachments stay as
	 * they were.
	 */
	public void resetLocalVars()
	{
		mServerVarPairs = null;
		loadServerVarData();
	}

	public void prepareForward(Response r)
	{
		Vector localHeaders = r.getLocalHeaders();
		Vector localCookies = r.getLocalCookies();

		// One slot per header, one for CONTENT_TYPE, and one more only when there are cookies.
		int newVarCount = localHeaders.size() + 1;

		if (localCookies.size() > 0)
			newVarCount++;

		mServerVarPairs = new String[newVarCount];

		int idx = 0;

		for (idx = 0 ; idx < localHeaders.size(); idx++)
		{
			// getServerVariable can only find these headers if they are in "name=value" form.
			mServerVarPairs[idx] = (String)localHeaders.elementAt(idx);
		}

		if (localCookies.size() > 0)
		{
			Enumeration cookies = localCookies.elements();
			String cookieVar = "HTTP_COOKIE=";

			while (cookies.hasMoreElements() == true)
			{
				// Keeps the text after the first colon, or the whole string when there is none
				// (indexOf gives -1, so the substring starts at 0).
				String cookieString = (String)cookies.nextElement();
				int colonPos = cookieString.indexOf(':');
				cookieString =
					cookieString.substring(colonPos + 1);

				cookieVar = cookieVar.concat(cookieString).
					concat("\t");
			}

			// The trailing tab is harmless because tab is one of the separators getCookieInfo
			// tokenizes on.
			mServerVarPairs[idx++] = cookieVar;
		}

		String contentType = r.getContentType();

		mServerVarPairs[idx++] = "CONTENT_TYPE=" + contentType;

		// Flushing first makes buffered writer output part of the bytes that become the new input
		// stream.
		r.getWriter().flush();
		byte stream[] = r.getOutputStream().toByteArray();
		setInputStream(stream);
	}

	private void setAppServerOwned()
	{
		mOwnedByAppServer = true;
	}

	private boolean isAppServerOwned()
	{
		return mOwnedByAppServer;
	}

	/**
	 * The comparison is case-sensitive, and a missing REQUEST_METHOD reads as "" and so gives
	 * false.
	 */
	public boolean isPost()
	{
		String requestMethod =
			getServerVariable("REQUEST_METHOD");

		return (requestMethod.equals("POST") ? true : false);
	}

	/**
	 * The first matching entry wins, and "" is returned when nothing matches, so callers can use
	 * the result without a null check.
	 */
	public String getServerVariable(String name)
	{
		if (name == null)
			return "";

		loadServerVarData();

		String result = "";
		name = name.toLowerCase();

		for (int i = 0; i < mServerVarPairs.length; i++)
		{
			String entry = mServerVarPairs[i];

			int equalPos = entry.indexOf('=');

			if (equalPos <= 0)
				continue;

			String varName = entry.substring(0, equalPos);

			if (name.equals(varName.toLowerCase()) == true)
			{
				result = entry.substring(equalPos + 1);
				break;
			}
		}

		return result;
	}

	/**
	 * The index is 1-based and returns the whole "name=value" entry.
	 */
	public String getServerVariable(int index)
	{
		loadServerVarData();

		if ((index >= 1) && (index <= mServerVarPairs.length))
			return mServerVarPairs[index - 1];

		return "";
	}

	public int getServerVariableCount()
	{
		loadServerVarData();
		return mServerVarPairs.length;
	}

	/**
	 * An attachment entry has the form "name=value\ntype". Example: "File=a.txt\ntext/plain" gives
	 * "a.txt" here and "text/plain" from getURLAttachmentType. Unless the app-server flag is set,
	 * this returns "".
	 */
	public String getURLAttachment(String name)
	{
		if ((name == null) || (isAppServerOwned() == false))
			return "";

		loadURLAttachmentData();

		String result = "";
		name = name.toLowerCase();

		for (int i = 0; i < mURLAttachmentPairs.length; i++)
		{
			String entry = mURLAttachmentPairs[i];

			int equalPos = entry.indexOf('=');

			if (equalPos <= 0)
				continue;

			String varName = entry.substring(0, equalPos);

			if (name.equals(varName.toLowerCase()) == true)
			{
				int newLine = entry.indexOf('\n');

				if (newLine >= 0)
					result = entry.substring(equalPos + 1, newLine);
				else
					result = entry.substring(equalPos + 1);

				break;
			}
		}

		return result;
	}

	public String getURLAttachmentType(String name)
	{
		if ((name == null) || (isAppServerOwned() == false))
			return "";

		loadURLAttachmentData();

		String result = "";
		name = name.toLowerCase();

		for (int i = 0; i < mURLAttachmentPairs.length; i++)
		{
			String entry = mURLAttachmentPairs[i];

			int equalPos = entry.indexOf('=');

			if (equalPos <= 0)
				continue;

			String varName = entry.substring(0, equalPos);

			if (name.equals(varName.toLowerCase()) == true)
			{
				int newLine = entry.indexOf('\n');

				// With no newline the type stays "".
				if (newLine >= 0)
					result = entry.substring(newLine + 1);

				break;
			}
		}

		return result;
	}

	public int getURLAttachmentCount()
	{
		if (isAppServerOwned() == false)
			return 0;

		loadURLAttachmentData();
		return mURLAttachmentPairs.length;
	}

	/**
	 * An attachment whose value is empty reports false.
	 */
	public boolean getURLAttachmentExists(String name)
	{
		if ((name == null) || (isAppServerOwned() == false))
			return false;

		String value = getURLAttachment(name);

		return (value.length() > 0 ? true : false);
	}

	public String getURLField(String name)
	{
		if (name == null)
			return "";

		loadURLFieldData();

		String result = (String)mURLFieldHash.get(name.toLowerCase());

		if (result == null)
			result = "";

		return result;
	}

	/**
	 * index_ counts matches of the name starting at 1. Example: ["a=1","b=2","A=3"] with ("a",2)
	 * gives "3". Zero or negative indexes never reach 0 after the decrement, so they return "".
	 */
	public String getURLField(String name, int index_)
	{
		if (name == null)
			return "";

		loadURLFieldData();

		String result = "";
		name = name.toLowerCase();

		int idx = index_;
		for (int i = 0; i < mURLFieldPairs.length; i++)
		{
			String entry = mURLFieldPairs[i];

			int equalPos = entry.indexOf('=');

			if (equalPos <= 0)
				continue;

			String varName = entry.substring(0, equalPos);

			if (name.equals(varName.toLowerCase()) == true)
			{
				if (--idx == 0)
				{
					result = entry.substring(equalPos + 1);
					break;
				}
			}
		}

		return result;
	}

	public String getURLField(int index)
	{
		loadURLFieldData();

		if ((index >= 1) && (index <= mURLFieldPairs.length))
			return mURLFieldPairs[index - 1];

		return "";
	}

	public int getURLFieldCount(String name)
	{
		if (name == null)
			return 0;

		loadURLFieldData();

		int result = 0;
		name = name.toLowerCase();

		for (int i = 0; i < mURLFieldPairs.length; i++)
		{
			String entry = mURLFieldPairs[i];

			int equalPos = entry.indexOf('=');

			if (equalPos <= 0)
				continue;

			String varName = entry.substring(0, equalPos);

			if (name.equals(varName.toLowerCase()) == true)
				result++;
		}

		return result;
	}

	public int getURLFieldCount()
	{
		loadURLFieldData();
		return mURLFieldPairs.length;
	}

	/**
	 * Returns the 0-based array position of the index-th entry with this name, or -1.
	 */
	private int getURLFieldPosition(String name, int index)
	{
		if (name == null)
			return -1;

		loadURLFieldData();

		int idx = index;
		name = name.toLowerCase();

		for (int i = 0; i < mURLFieldPairs.length; i++)
		{
			String entry = mURLFieldPairs[i];

			int equalPos = entry.indexOf('=');

			if (equalPos <= 0)
				continue;

			String localName = entry.substring(0, equalPos);

			if (name.equals(localName.toLowerCase()) == true)
			{
				if (--idx == 0)
					return i;
			}
		}

		return -1;
	}

	public boolean getURLFieldExists(String name, int index)
	{
		loadURLFieldData();
		return (getURLFieldPosition(name, index) != -1 ? true : false);
	}

	public boolean getURLFieldExists(String name)
	{
		if (name == null)
			return false;

		loadURLFieldData();
		return ((mURLFieldHash.get(name.toLowerCase()) != null) ?
			true : false);
	}

	public void addURLField(String name, String value)
	{
		if ((name == null) || (value == null))
			return;

		loadURLFieldData();

		// Arrays are fixed-size, so each add copies everything into a new array that is one slot
		// longer.
		String fieldPairs[] = new String[mURLFieldPairs.length + 1];

		for (int i = 0; i < mURLFieldPairs.length; i++)
			fieldPairs[i] = mURLFieldPairs[i];

		fieldPairs[mURLFieldPairs.length] = name + "=" + value;
		mURLFieldPairs = fieldPairs;

		// add the new entry to the hash table if needed
		name = name.toLowerCase();
		Object current = mURLFieldHash.get(name);

		// The hash keeps the first value, so getURLField(name) ignores added duplicates.
		if (current == null)
			mURLFieldHash.put(name, value);

		// The native side is told after every change so it can pick up the new field list.
		nativeURLFieldsModified();
	}

	public void setURLField(String name, String value, int index)
	{
		if ((name == null) || (value == null))
			return;

		loadURLFieldData();

		int idx = getURLFieldPosition(name, index);

		if (idx >= 0)
		{
			// The entry is rewritten with the name exactly as passed, so its stored case can
			// change.
			mURLFieldPairs[idx] = name + "=" + value;

			// Only the first occurrence is mirrored in the hash.
			if (index == 1)
			{
				// replace the main entry in the hash table
				mURLFieldHash.put(name.toLowerCase(), value);
			}

			nativeURLFieldsModified();
		}
	}

	public void setURLField(String name, String value)
	{
		setURLField(name, value, 1);
	}

	public Object getUserProp(String name)
	{
		if (name == null)
			return null;

		return mUserProp.get(name);
	}

	public Enumeration getUserPropNames()
	{
		return mUserProp.keys();
	}

	public void setUserProp(String name, Object value)
	{
		if ((name == null) || (value == null))
			return;

		mUserProp.put(name, value);
	}

	public void removeUserProp(String name)
	{
		if (name == null)
			return;

		mUserProp.remove(name);
	}

	/**
	 * Cookie names match case-sensitively, and an empty name matches every cookie, so
	 * getCookie("",2) returns the second cookie's value.
	 */
	public String getCookie(String name)
	{
		if (name == null)
			return "";

		return getCookie(name, 1);
	}

	public String getCookie(String name, int index)
	{
		if (name == null)
			return "";

		CookieInfo info = getCookieInfo(name, index);

		return info.mCookieValue;
	}

	/**
	 * Returns the index-th cookie overall as "name=value", or "" when there is none.
	 */
	public String getCookie(int index)
	{
		CookieInfo info = getCookieInfo("", index);

		if (info.mCookieName.equals(""))
			return "";

		return info.mCookieName.concat("=").
				  concat(info.mCookieValue);
	}

	public int getCookieCount()
	{
		String cookie =
			getServerVariable("HTTP_COOKIE");

		String sep = " \t;";

		// return the number of cookies that exist
		StringTokenizer tokens =
			new StringTokenizer(cookie, sep);

		// Example: "a=1; b=2" gives 2 tokens.
		return tokens.countTokens();
	}

	public int getCookieCount(String name)
	{
		if (name == null)
			return 0;

		CookieInfo info;
		int count = 0;

		// Each pass re-parses the header for the next index. getCookieInfo never returns null, so
		// the loop ends when it gets back an empty name.
		while ((info = getCookieInfo(name, count + 1)) != null)
		{
			if (info.mCookieName.equals(""))
				break;

			if (info.mCookieName.equals(name) || name.equals(""))
				count++;
		}

		return count;
	}

	public boolean getCookieExists(String name, int index)
	{
		if (name == null)
			return false;

		CookieInfo info =
			getCookieInfo(name, index);

		return (info.mCookieName.equals(name) ? true : false);
	}

	public boolean getCookieExists(String name)
	{
		if (name == null)
			return false;

		CookieInfo info = getCookieInfo(name, 1);

		return (info.mCookieName.equals(name) ? true : false);
	}

	// utility methods
	private CookieInfo getCookieInfo(String name, int index)
	{
		// Splits HTTP_COOKIE on space, tab and ';'. A token without '=' is a name with an empty
		// value. The result is never null; "not found" is an empty CookieInfo.
		if (name == null)
			return new CookieInfo();

		String cookie = getServerVariable("HTTP_COOKIE");
		String sep = " \t;";

		StringTokenizer tokens = new StringTokenizer(cookie, sep);

		// get the appropriate cookie name/value
		if (index > tokens.countTokens())
			return new CookieInfo();

		// Counts only tokens whose name matches, or every token when the name is empty, so index
		// is 1-based among the matches.
		int idx = 0;

		while (tokens.hasMoreTokens())
		{
			String token = tokens.nextToken();

			String cookieName = "";
			String cookieValue = "";

			int equalPos = token.indexOf('=');

			if (equalPos != -1)
			{
				// name has value attached to it
				cookieName = token.substring(0, equalPos);
				cookieValue = token.substring(equalPos + 1);
			}
			else
			{
				// name has no value
				cookieName = token;
			}

			if (cookieName.equals(name))
			{
				idx++;
			}
			else if (name.equals(""))
			{
				idx++;
			}

			// An index of 0 or less never equals a count that starts at 1, so it falls through to
			// an empty result.
			if (idx == index)
				return new CookieInfo(cookieName, cookieValue);
		}

		return new CookieInfo();
	}

	/**
	 * An empty mCookieName is how callers detect "no such cookie".
	 */
	protected class CookieInfo
	{
		protected String mCookieName;
		protected String mCookieValue;

		CookieInfo(String name, String value)
		{
			mCookieName = name;
			mCookieValue = value;
		}

		CookieInfo()
		{
			mCookieName = "";
			mCookieValue = "";
		}
	}

	/**
	 * null until prepareForward supplies bytes, and reset sets it back to null.
	 */
	public ByteArrayInputStream getInputStream()
	{
		return mClientStream;
	}

	private void setInputStream(byte stream[])
	{
		mClientStream = new ByteArrayInputStream(stream);
	}

	/**
	 * While false, every attachment accessor returns "", false or 0.
	 */
	private boolean mOwnedByAppServer;
	private String mRequestEncoding;

	/**
	 * These hold raw entries including duplicates; the hash maps lowercased names to their first
	 * value.
	 */
	private String mURLFieldPairs[];
	private Hashtable mURLFieldHash;
	private String mURLAttachmentPairs[];
	/**
	 * null means not yet loaded.
	 */
	private String mServerVarPairs[];
	private Hashtable mUserProp;
	private ByteArrayInputStream mClientStream;

	/**
	 * Runs Haht.loadLibraries once, when the class initialises and before any instance's native
	 * method can run.
	 */
	static
	{
		Haht.loadLibraries();
	}

	/**
	 * Loads no request data; every cache fills lazily on first access.
	 */
	public Request()
	{
		mOwnedByAppServer = false;
		mClientStream = null;
		mUserProp = new Hashtable();
	}
}
