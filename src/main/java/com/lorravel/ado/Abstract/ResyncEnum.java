/*
 * Two single-bit resync codes: underlying values is 1 and all values is 2.
 */
package com.lorravel.ado.Abstract;

public class ResyncEnum
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";

	public	final static	short	adResyncUnderlyingValues    = 0x0001;
	public	final static	short	adResyncAllValues           = 0x0002;
}
