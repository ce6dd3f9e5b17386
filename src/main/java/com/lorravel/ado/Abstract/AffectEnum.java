/*
 * Holds short affect-scope constants, matching ADOConstants' int values 1 to 3 and adding
 * adAffectAllChapters as 4.
 */
package com.lorravel.ado.Abstract;

/**
 * Summary description for AffectEnum
 */
public class AffectEnum
{
	public static final String COPYRIGHT = "(c) 1998 Example Vendor";
	
	public static final short adAffectCurrent =     1;
	public static final short adAffectGroup =       2;
	public static final short adAffectAll =         3;
	public static final short adAffectAllChapters=  4;
}
