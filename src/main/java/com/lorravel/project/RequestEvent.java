/*
 * Carries the Session that raised a request event and an integer reason, with REQUEST_NORMAL (0)
 * the only constant defined.
 */
package com.lorravel.project;

import com.lorravel.system.HahtEvent;

public class RequestEvent extends HahtEvent
{
	public static final int REQUEST_NORMAL = 0;

	public int getReason()
	{
		return mReason;
	}

	public Session getSource()
	{
		return mSourceObject;
	}

	private int mReason;
	private Session mSourceObject;

	RequestEvent(Session source, int reason_)
	{
		mSourceObject = source;
		mReason = reason_;
	}
}
