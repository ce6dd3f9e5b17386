package com.lorravel.ado;

/**
 * Reasons 1 to 15 are consecutive. Generic moves use 10, while 12 to 15 name a specific direction.
 */
public class EventReasonEnum {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    public final static short adRsnAddNew =	1;	// One of the AddNew methods caused the event.
    public final static short adRsnDelete =	2;	// One of the Delete methods caused the event.
    public final static short adRsnUpdate =	3;	// One of the Update methods caused the event.
    public final static short adRsnUndoUpdate =	4;	// One of the CancelUpdate methods caused the event.
    /**
     * The undo reasons pair with the actions they cancel: 4 undoes Update 3, 5 undoes AddNew 1 and
     * 6 undoes Delete 2.
     */
    public final static short adRsnUndoAddNew =	5;	// One of the CancelUpdate methods caused the event that cancelled a pending AddNew method.
    public final static short adRsnUndoDelete =	6;	// One of the CancelUpdate methods caused the event that cancelled a pending Delete method.
    public final static short adRsnRequery =	7;	// One of the Requery methods caused the event.
    public final static short adRsnResynch =	8;	// The Resync method or an Open in which the Resync method was implicitly called caused the event.
    public final static short adRsnClose =	9;	// A Close method call caused the event.
    public final static short adRsnMove =	10;	// One of the Move methods caused the event.
    public final static short adRsnFirstChange =	11;	// Caused by the initial change to data in a record at the beginning of the cursor, Updating event only.
    public final static short adRsnMoveFirst =	12;	// Happens on a move to the first record, WillMove event only.
    public final static short adRsnMoveNext =	13;	// Happens on a move to the next record, WillMove event only.
    public final static short adRsnMovePrevious =	14;	// Happens on a move to the previous record, WillMove event only.
    public final static short adRsnMoveLast =	15;	// Happens on a move to the last record, WillMove event only.
}
