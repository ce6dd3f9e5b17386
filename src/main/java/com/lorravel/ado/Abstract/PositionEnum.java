/*
 * Negative position codes for the unknown, BOF and EOF states, declared as shorts that widen to
 * int unchanged.
 */
package com.lorravel.ado.Abstract;

public class PositionEnum
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";

	public  final static	short	adPosUnknown = -1;
	public	final static	short	adPosBOF = -2;
	public	final static	short	adPosEOF = -3;
}
