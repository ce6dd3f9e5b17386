/*
 * Direction codes as signed steps: forward is +1 and backward is -1.
 */
package com.lorravel.ado.Abstract;

public class SearchDirectionEnum
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";
	public 	final static	short	adSearchForward  = 1;
	public 	final static	short	adSearchBackward = -1;
}
