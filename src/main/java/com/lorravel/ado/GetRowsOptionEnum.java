/*
 * Holds one short row-fetch option constant whose value is -1.
 */
package com.lorravel.ado;

public class GetRowsOptionEnum {
	public static final String COPYRIGHT = "(c) 1999 HAHT Commerce, Inc.";
	public static final short adGetRowsRest = -1;
}
