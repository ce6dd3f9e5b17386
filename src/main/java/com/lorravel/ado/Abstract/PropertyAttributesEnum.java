/*
 * Property attribute flags: required and optional sit in the low bits, read and write in a higher
 * byte, so read OR write is 0x0600. The not-supported value is zero, so it means no bits set and
 * cannot be found by AND-testing.
 */
package com.lorravel.ado.Abstract;

public class PropertyAttributesEnum
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";

	public	final static	short	adPropNotSupported                  = 0x0000;
	public	final static	short	adPropRequired                      = 0x0001;
	public	final static	short	adPropOptional                      = 0x0002;
	public	final static	short	adPropRead                          = 0x0200;
	public	final static	short	adPropWrite                         = 0x0400;
}
