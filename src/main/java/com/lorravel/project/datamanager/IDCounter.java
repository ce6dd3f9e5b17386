/*
 * Issues sequential long values starting at 0, synchronized so concurrent calls do not read the
 * same value.
 */
package com.lorravel.project.datamanager;

final class IDCounter
{
	private long mValue = 0L;

	protected IDCounter()
	{
	}

	protected final synchronized long getValueAndIncrement()
	{
		long retVal = mValue;
		mValue++;
		return (retVal);
	}
}
