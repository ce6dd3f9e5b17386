/*
 * Direction codes for a parameter, numbered 0 to 4 in sequence, so one code is picked per
 * parameter rather than combined as flags.
 */
package com.lorravel.ado.Abstract;

public class ParameterDirectionEnum
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";
	public	final static	short	adParamUnknown      = 0;
	public	final static	short	adParamInput        = 1;
	public  final static	short	adParamOutput       = 2;
	public  final static	short	adParamInputOutput  = 3;
	public	final static	short	adParamReturnValue  = 4;
}
