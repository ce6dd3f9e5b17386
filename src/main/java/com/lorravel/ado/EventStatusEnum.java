package com.lorravel.ado;

public class EventStatusEnum {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    /**
     * Status codes start at 1, so a zero adStatus matches none of these values.
     */
    public final static short adStatusOK =	1;	// The operation was successful.
    public final static short adStatusErrorsOccurred =	2;	// The operation failed.
    public final static short adStatusCantDeny =	3;	// The operation cannot be canceled.
    public final static short adStatusCancel =	4;	// The operation was canceled by the user.
    public final static short adStatusUnwantedEvent =	5;	// A pending request superseded this operation.
}
