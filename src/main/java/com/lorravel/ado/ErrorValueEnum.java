package com.lorravel.ado;

/**
 * Positive ADO error codes, all below 32767, so each fits in a short and widens unchanged when
 * compared with an int.
 */
public class ErrorValueEnum {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    public final static short adErrInvalidArgument =	3001;	// Invalid argument.
    public final static short adErrNoCurrentRecord =	3021;	// Either BOF or EOF is True, or the current record has been deleted. Requested operation requires a current record.
    public final static short adErrIllegalOperation =	3219;	// Invalid operation at current time.
    public final static short adErrInTransaction =	3246;	// Cannot save changes during a transaction, or cannot cancel changes from a nested transaction.
    public final static short adErrFeatureNotAvailable =	3251;	// Feature not capable of being opened. The needed OLE DB provider or optional keyset component may not be properly installed.
    public final static short adErrItemNotFound =	3265;	// Item cannot be found in the collection corresponding to the requested name or ordinal.
    public final static short adErrObjectInCollection =	3367;	// Object is already in collection. Cannot append.
    public final static short adErrObjectNotSet =	3420;	// Object or provider is not set, or has already been closed.
    public final static short adErrDataConversion =	3421;	// Application uses a value of the wrong type, or current value is out of range, or property or method call arguments are invalid.
    public final static short adErrObjectClosed =	3704;	// Operation not permitted when object is closed.
    public final static short adErrObjectOpen =	3705;	// Operation not permitted when object is open.
    public final static short adErrProviderNotFound =	3706;	// Provider not found. Check ProgID.
    public final static short adErrBoundToCommand =	3707;	// Ordinal parameter not valid when binding Parameter to a Command.
    public final static short adErrInvalidParamInfo =	3708;	// Invalid contents in a Parameter.
    public final static short adErrInvalidConnection =	3709;	// Connection not valid when specified with Connection property. Connection closed or null.
    public final static short adErrNotReentrant =	3710;	// Operation not permitted in the ExecuteComplete event.
    public final static short adErrStillExecuting =	3711;	// Object state prevents operation.
    public final static short adErrOperationCancelled =	3712;	// Operation cancelled by user.
    public final static short adErrStillConnecting =	3713;	// Operation not permitted while a connection is in the process of completing an operation.
    /**
     * 3714 is not defined here; 3713 is followed by 3715.
     */
    public final static short adErrNotExecuting =	3715;	// Operation doesn't have a current execution.
    public final static short adErrUnsafeOperation =	3716;	// Unsafe operation attempted.
}
