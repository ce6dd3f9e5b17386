/*
 * Short constants for command execution options; the four asynchronous and no-records values are
 * distinct single bits, and unspecified is -1.
 */
package com.lorravel.ado;

public class ExecuteOptionEnum {
	public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";
	public static final short adOptionUnspecified = -1;
	public static final short adAsyncExecute = 16;
	public static final short adAsyncFetch = 32;
	public static final short adAsyncFetchNonBlocking = 64;
	public static final short adExecuteNoRecords = 128;
}
