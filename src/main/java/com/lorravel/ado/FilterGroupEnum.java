/*
 * Short codes 0 through 5 for recordset filter groups, 0 meaning no filter; they are sequential
 * values, not bit flags.
 */
package com.lorravel.ado;

public class FilterGroupEnum {
	public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";
	public static final short adFilterNone = 0;
	public static final short adFilterPendingRecords = 1;
	public static final short adFilterAffectedRecords = 2;
	public static final short adFilterFetchedRecords = 3;
	public static final short adFilterPredicate = 4;
	public static final short adFilterConflictingRecords = 5;
}
