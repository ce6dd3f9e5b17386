/*
 * Two short constants whose sign gives the search direction: forward is 1 and backward is -1.
 */
package com.lorravel.ado;

/**
 * Summary description for SearchDirectionEnum
 */
public class SearchDirectionEnum
{
	public static final String COPYRIGHT = "(c) 2000 Example Vendor";
	
    public static final short adSearchForward		= 1;
    public static final short adSearchBackward		= -1;
}
