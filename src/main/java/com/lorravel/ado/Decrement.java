/*
 * Declares the package's static native entry points, grouped by the object kind they act on:
 * connection, command, recordset, field, error, parameter and property, plus the value getters and
 * setters shared as Base. Most take an int objectID that names a native object, while the create
 * functions take no argument and return a long. The static initializer loads the native library
 * when the class is first initialized, so the library is in place before any entry point can run,
 * and the constructor prevents instances. Every setter that takes a value returns an int, and most
 * getters return a long.
 */
package com.lorravel.ado;

import com.ms.wfc.data.AdoException;

/**
 * Package-private holder of native entry points. Every member is static, and the class is used
 * only inside com.lorravel.ado.
 */
class Decrement
{
    public final static String COPYRIGHT = "(c) 1998 Sample Vendor";

    static {
	// Java runs this block once, when the class is first initialized and before any of its static
	// methods execute, so the library is loaded before the JVM first binds a native method. If
	// loadLibrary throws, initialization fails and every later use of the class raises
	// NoClassDefFoundError.
	Constants.loadLibrary ();
    }

    /**
     * Throws on every call, even from inside the package, so no Decrement object is ever created
     * and its members are reached only statically.
     */
    Decrement ()
    {
	throw new AdoException ("not supported");
    }

    /**
     * There is one decrementHS entry point per object kind, and each takes only an objectID and
     * returns void, so none of them reports a status. JNI binds each native method by package,
     * class and method name, so renaming one here without renaming the matching native function
     * gives UnsatisfiedLinkError on its first call.
     */
    static native void decrementHSAdoProperties (int objectID);
    static native void decrementHSAdoProperty (int objectID);

    static native void decrementHSCommand (int objectID);
    static native void decrementHSConnection (int objectID);
    static native void decrementHSError (int objectID);
    static native void decrementHSErrors (int objectID);
    static native void decrementHSField (int objectID);
    static native void decrementHSFields (int objectID);
    static native void decrementHSParameter (int objectID);
    static native void decrementHSParameters(int objectID);
    static native void decrementHSRecordset (int objectID);

    /**
     * lock and unlock take an objectID like the other entry points, but terminate takes no
     * argument.
     */
    static native void lock (int objectID);
    static native void unlock (int objectID);
    static native void terminate();

    //----------------------------------------------------------------------------
    // pass through entry points for Base

    static native void nativeSetInServer();
    
    /**
     * Returns int rather than boolean. nativeParamIsNull also returns int but nativePropIsNull
     * returns long, so the three null tests differ in result type.
     */
    static native int nativeIsNull (int objectID);
    
    static native int nativeSetNull (int objectID);

    /**
     * The Base getters for byte, int and short return long, which is wider than the type they
     * read, while their setters take the exact type and return int. Double, float and long have
     * setters here but no getters.
     */
    static native long nativeGetByte (int objectID);

    /**
     * The native function reads Value as the declared Java type, so changing byte here without
     * changing that function breaks the call.
     */
    static native int nativeSetByte (int objectID, byte Value);

    static native int nativeSetDouble (int objectID, double Value);

    static native int nativeSetFloat (int objectID, float Value);

    static native long nativeGetInt (int objectID);

    static native int nativeSetInt (int objectID, int Value);

    static native int nativeSetLong (int objectID, long Value);

    static native long nativeGetShort (int objectID);

    static native int nativeSetShort (int objectID, short Value);

    //----------------------------------------------------------------------------

    static native long nativeGetBOF (int objectID);

    static native long nativeGetEOF (int objectID);

    /**
     * NumRecords and Start are both int and are passed in that order. Swapping them still
     * compiles, because the types match.
     */
    static native int nativeMove (int objectID, int NumRecords, int Start);

    static native long nativeRecordsetGetState (int objectID);

    /**
     * Returns an int count, whereas nativeErrorsGetCount returns long.
     */
    static native int nativeFieldsGetCount (int objectID);

    //----------------------------------------------------------------------------

    static native int nativeGetObjectNum ();

    static native int nativeBeginTrans (int objectID);

    static native int nativeCommitTrans (int objectID);

    static native int nativeRollbackTrans (int objectID);

    static native int nativeConnectionCancel (int objectID);

    static native int nativeConnectionClose (int objectID);

    static native int nativeConnectionGetAttributes (int objectID);

    /**
     * Connection getters return int, unlike most recordset getters below, which return long. For
     * example, the cursor location is read as int through nativeConnectionGetCursorLocation but as
     * long through nativeRecordsetGetCursorLocation.
     */
    static native int nativeGetCommandTimeout (int objectID);	// ADO Pass through entry points
    static native int nativeGetConnectionTimeout (int objectID);
    static native int nativeConnectionGetCursorLocation (int objectID);
    static native int nativeGetIsolationLevel (int objectID);
    static native int nativeGetMode (int objectID);

    static native int nativeConnectionGetState (int objectID);

    /**
     * A connection's properties and errors collections come back as long, like the results of the
     * create functions.
     */
    static native long nativeConnectionGetProperties (int objectID);

    static native long nativeGetErrors (int objectID);

    //----------------------------------------------------------------------------

    static native int nativeConnectionSetAttributes (int objectID, int Value);

    /**
     * This method and nativeCommandSetCommandTimeout share the (int, int) signature, so they need
     * distinct names: Java cannot overload two static methods with identical parameter types, and
     * any rename must also reach the native side.
     */
    static native int nativeConnectionSetCommandTimeout (int objectID, int Value);	// ADO Pass through entry points
    static native int nativeSetConnectionTimeout (int objectID, int Value);
    static native int nativeConnectionSetCursorLocation (int objectID, int Value);
    static native int nativeSetIsolationLevel (int objectID, int Value);
    static native int nativeSetMode (int objectID, int Value);

    //----------------------------------------------------------------------------

    static native long createHSConnection ();

    //----------------------------------------------------------------------------

    static native long createHSCommand ();

    /**
     * Cancel has three forms (nativeConnectionCancel, nativeCommandCancel and
     * nativeRecordsetCancel), told apart only by name because each takes a single int.
     */
    static native int nativeCommandCancel (int objectID);

    /**
     * The only native method in this class that returns boolean.
     */
    static native boolean nativeGetPrepared (int objectID);

    static native int nativeCommandSetCommandTimeout (int objectID, int Value);    // ADO pass through entry points

    static native int nativeSetCommandType (int objectID, int Value);

    static native int nativeSetPrepared (int objectID, boolean Value);

    static native long nativeGetParameters (int objectID);

    static native long nativeCommandGetProperties (int objectID);

    /**
     * Index follows objectID, as it does in every item lookup in this class.
     */
    static native long nativeGetParameter (int objectID, int Index);

    //----------------------------------------------------------------------------

    static native int nativeRecordsetClose (int objectID);


    //----------------------------------------------------------------------------

    static native long createHSRecordset ();

    //----------------------------------------------------------------------------

    static native int nativeAddNew (int objectID);


    /**
     * nativeCancelBatch, nativeRecordsetDelete, nativeResync and nativeUpdateBatch each take an
     * AffectRecords int after the objectID.
     */
    static native int nativeRecordsetCancel (int objectID);

    static native int nativeCancelBatch (int objectID, int AffectRecords); // ADO pass-thru

    static native int nativeCancelUpdate (int objectID);

    /**
     * The int parameter named lock is a variable, so it does not clash with the static lock
     * method; Java keeps variable names and method names apart.
     */
    static native long nativeClone (int objectID, int lock);

    static native int nativeRecordsetDelete (int objectID, int AffectRecords); // ADO pass-thru

    static native int nativeRelease (int objectID);

    static native int nativeResync (int objectID, int AffectRecords); // ADO pass-thru

    /**
     * CursorOptions is passed as an int, and the answer comes back as a long.
     */
    static native long nativeSupports (int objectID, int CursorOptions);

    static native int nativeUpdate (int objectID);

    static native int nativeUpdateBatch (int objectID, int AffectRecords); // ADO pass-thru

    //----------------------------------------------------------------------------

    static native long nativeGetAbsolutePage (int objectID);

    static native int nativeSetAbsolutePage (int objectID, int Value);

    static native long nativeGetAbsolutePosition (int objectID);

    static native int nativeSetAbsolutePosition (int objectID, int Value);

    static native long nativeGetActiveConnection (int objectID);

    static native int nativeSetCacheSize (int objectID, int Value);

    static native long nativeRecordsetGetCursorLocation (int objectID);

    static native int nativeRecordsetSetCursorLocation (int objectID, int Value);

    static native long nativeGetEditMode (int objectID);

    static native long nativeGetLockType (int objectID);

    static native int nativeSetLockType (int objectID, int Value);

    static native int nativeSetMarshalOptions (int objectID, int Value);

    static native long nativeGetMaxRecords (int objectID);

    static native int nativeSetMaxRecords (int objectID, int Value);

    static native long nativeGetPageCount (int objectID);

    static native int nativeSetPageSize (int objectID, int Value);

    static native long nativeGetRecordCount (int objectID);

    static native long nativeGetStatus (int objectID);

    static native long nativeGetStayInSync (int objectID);

    /**
     * Takes a boolean, while nativeGetStayInSync returns long.
     */
    static native int nativeSetStayInSync (int objectID, boolean Value);

    //----------------------------------------------------------------------------

    static native long nativeGetFields (int objectID);

    static native long nativeRecordsetGetProperties (int objectID);

    static native int nativeSetCursorType (int objectID, int Value);

    static native long nativeGetCursorType (int objectID);

    static native long nativeGetField (int objectID, int Index);

    //----------------------------------------------------------------------------

    static native long nativeFieldsGetItem (int objectID, int Index);

    //----------------------------------------------------------------------------

    static native int nativeGetHelpContext (int objectID);

    /**
     * These error details return int, like nativeGetHelpContext just above.
     */
    static native int nativeGetNativeError (int objectID);

    static native int nativeGetNumber (int objectID);

    static native int nativeClear (int objectID);

    //----------------------------------------------------------------------------

    static native long nativeErrorsGetItem (int objectID, int Index);

    //----------------------------------------------------------------------------

    static native long nativeErrorsGetCount (int objectID);

    //----------------------------------------------------------------------------

    static native int nativeParameterGetAttributes (int objectID);

    /**
     * Parameter attributes are read and written as int, as are property and connection attributes.
     */
    static native int nativeParameterSetAttributes (int objectID, int Value);

    //----------------------------------------------------------------------------
    // pass-thru to Base
    
    static native long nativeParamGetBoolean (int objectID);

    /**
     * Takes a boolean, while nativeParamGetBoolean returns long. The property pair has the same
     * shape.
     */
    static native int nativeParamSetBoolean (int objectID, boolean Value);

    static native long nativeParamGetByte (int objectID);

    static native int nativeParamSetByte (int objectID, byte Value);

    //----------------------------------------------------------------------------

    static native long nativeGetDirection (int objectID);

    static native int nativeSetDirection (int objectID, int Value);

    //----------------------------------------------------------------------------

    static native int nativeParamSetDouble (int objectID, double Value);

    static native int nativeParamSetFloat (int objectID, float Value);    // note no get method

    //----------------------------------------------------------------------------

    static native long nativeParamGetInt (int objectID);

    static native int nativeParamSetInt (int objectID, int Value);

    //----------------------------------------------------------------------------
    
    static native int nativeParamSetLong (int objectID, long Value);

    //----------------------------------------------------------------------------

    static native long nativeParamGetNumericScale (int objectID);

    static native int nativeParamSetNumericScale (int objectID, int Value);

    //----------------------------------------------------------------------------

    static native long nativeParamGetPrecision (int objectID);

    static native int nativeParamSetPrecision (int objectID, int Value);

    //----------------------------------------------------------------------------

    static native long nativeParamGetShort (int objectID);

    static native int nativeParamSetShort (int objectID, short Value);

    //----------------------------------------------------------------------------

    static native long nativeParamGetSize (int objectID);

    static native int nativeParamSetSize (int objectID, int Value);

    //----------------------------------------------------------------------------

    static native long nativeParamGetType (int objectID);

    /**
     * A short constant such as DataTypeEnum.adInteger (3) widens to int implicitly when passed as
     * Value.
     */
    static native int nativeParamSetType (int objectID, int Value);

    //----------------------------------------------------------------------------

    static native int nativeParamIsNull (int objectID);

    static native int nativeParamSetNull (int objectID);

    //----------------------------------------------------------------------------

    static native long nativeParameterGetProperties (int objectID);

    //----------------------------------------------------------------------------

    static native long createHSParameter ();

    //----------------------------------------------------------------------------

    static native int nativeParametersDelete (int objectID, int index);

    /**
     * Delete removes an item by index, while refresh takes only the collection's objectID.
     */
    static native int nativeParametersRefresh (int objectID);

    static native long nativeParametersGetItem (int objectID, int index);

    static native int nativeParametersGetCount (int objectID);

    //----------------------------------------------------------------------------

    static native int nativePropertiesRefresh (int objectID);

    static native long nativePropertiesGetItem (int objectID, int Index);

    static native int nativePropertiesGetCount (int objectID);

    //----------------------------------------------------------------------------

    static native int nativePropertyGetAttributes (int objectID);

    static native int nativePropertySetAttributes (int objectID, int Value);

    //----------------------------------------------------------------------------

    static native long nativePropGetBoolean (int objectID);

    static native int nativePropSetBoolean (int objectID, boolean Setting);



    //----------------------------------------------------------------------------

    static native long nativePropGetByte (int objectID);

    static native int nativePropSetByte (int objectID, byte Setting);

    //----------------------------------------------------------------------------
    
    static native int nativePropSetDouble (int objectID, double Value);


    //----------------------------------------------------------------------------
    
    static native int nativePropSetFloat (int objectID, float Value);
   
   //----------------------------------------------------------------------------

    static native long nativePropGetInt (int objectID);

    static native int nativePropSetInt (int objectID, int Value);

    //----------------------------------------------------------------------------
    
    static native int nativePropSetLong (int objectID, long Value);

    //----------------------------------------------------------------------------

    static native long nativePropIsNull (int objectID);

    static native int nativePropSetNull (int objectID);
    //----------------------------------------------------------------------------

    static native long nativePropGetShort (int objectID);

    /**
     * Setting is a short here, and the native function reads it as that type.
     */
    static native int nativePropSetShort (int objectID, short Setting);
	
    //----------------------------------------------------------------------------

    static native int nativeType (int objectID);

    //----------------------------------------------------------------------------

    static native void checkForMemoryLoss ();

    //----------------------------------------------------------------------------

    static native void nativeStaticInitializers ();

};
