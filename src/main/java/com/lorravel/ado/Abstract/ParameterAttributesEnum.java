/*
 * Attribute flags for a parameter, each a distinct single bit, so OR-ing signed and nullable gives
 * 0x50.
 */
package com.lorravel.ado.Abstract;

public class ParameterAttributesEnum
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";

	public	final static	short	adParamSigned		= 0x10;
	public	final static	short 	adParamNullable		= 0x40;
	public	final static	short	adParamLong			= 0x80;
}
