/*
 * Wraps one cached byte buffer with an expiry time, an eviction priority and the session state id
 * current when it was built. Cache sizes entries by byte length, evicts by priority and drops them
 * once isTimedOut is true. toString yields the cached text with the stored state id replaced by
 * the current session's.
 */
package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.HahtObject;

import java.util.Date;

class CacheEntry extends HahtObject
{
	/////////////////////////////////////////////////////////////////////////////////////////
	public CacheEntry(byte[] buffer, Date timeout, int priority)
	{
		mBuffer = buffer;
		mPriority = priority;
		mTimeout = timeout;
		// An active session is needed when the entry is constructed.
		mStateId = Haht.getSession().getStateId();
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public String toString()
	{
		// Decodes with the platform default charset.
		String buffer = new String(mBuffer);
		String retVal;

		//  Short circuit our scan if the state string is not in our buffer at all.
		int loc = buffer.indexOf(mStateId);

		if (-1 == loc)
		{
			retVal = buffer;
		}
		else
		{
			String currentState = Haht.getSession().getStateId();
			StringBuffer strBuffer = new StringBuffer();

			// When the ids match nothing is replaced and the whole text is appended below.
			// Example: stored id S1, current S2, text a=S1&b=S1 becomes a=S2&b=S2.
			if(!currentState.equals(mStateId))
			{
				while (loc != -1)
				{
					strBuffer.append (buffer.substring(0, loc));
					strBuffer.append (currentState);

					buffer = buffer.substring(loc + mStateId.length());

					loc = buffer.indexOf(mStateId);
				}
			}

			// Handle trailing text
			strBuffer.append(buffer);

			retVal = strBuffer.toString();
		}

		return retVal;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public int getPriority ()
	{
		return mPriority;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public Date getTimeout ()
	{
		return mTimeout;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public boolean isTimedOut ()
	{
		// Strictly before: an entry whose timeout equals the current time is still live.
		return mTimeout.before (new Date()); // Timed out if timeout is before current time
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public int getSize ()
	{
		return mBuffer.length;  // this will return the size in bytes
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	private byte[] mBuffer = null;
	private int mPriority = 0;
	private Date mTimeout = null;
	private String mStateId = null;
}
