package com.lorravel.ado;

/**
 * The codes are 0, 1, 2 and 4, with 3 unused, so do not assume a dense range.
 */
public class EditModeEnum {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    public final static short adEditNone =	0;	// No editing operation is in progress.
    public final static short adEditInProgress =	1;	// Data in the current record has been modified but not saved in the database.
    public final static short adEditAdd =	2;	// The AddNew method has been called, and the current record in the copy buffer is a new record that hasn't been saved in the underlying database.
    public final static short adEditDelete =	4;	// The current record has been deleted.
}
