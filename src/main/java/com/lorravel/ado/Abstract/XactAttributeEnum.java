/*
 * Transaction attribute flags, single bits 17 to 20, declared as int because 0x20000 exceeds short
 * range; commit and abort retaining together give 0x60000.
 */
package com.lorravel.ado.Abstract;

public class XactAttributeEnum
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";
	public	final static	int	adXactCommitRetaining       = 0x00020000;
	public	final static	int	adXactAbortRetaining        = 0x00040000;
	public	final static	int	adXactAsyncPhaseOne         = 0x00080000;
	public	final static	int	adXactSyncPhaseOne          = 0x00100000;
}
