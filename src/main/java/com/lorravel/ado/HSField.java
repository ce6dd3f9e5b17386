package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseConnection;
import com.lorravel.ado.Abstract.BaseField;
import com.lorravel.ado.Abstract.RecordsetEvent;
import com.lorravel.ado.Abstract.RecordsetEventHandler;
import com.lorravel.com.Variant;
import com.ms.wfc.app.Time;
import com.ms.wfc.data.Timestamp;

import java.util.Calendar;

/**
 Native implementation of a recordset field.

 @see Field
 */
class HSField extends BaseField {
    /** Copyright statement. */
    public static final String COPYRIGHT = "(c) 2000 Sample Vendor Co.";

    /**
     * Recordset whose will-change and change-complete handler lists are notified around every
     * value write.
     */
    private HSRecordset mRecordset;

    static {
        // The native library must be loaded before any native method of this class is called.
        Constants.loadLibrary();
    }

    // Fields

    /** Handle to control Field. */
    private int mField;

    /**
     * Cached field type; -1 means it has not been read yet.
     */
    private int mType;

    /**
     * Number handed to Decrement.lock and Decrement.unlock when the handle is freed.
     */
    private int mObjectNum;

    // Methods

    /**
    Parameterized constructor.
    */
    HSField(int hsFieldId, HSRecordset hsRecordset) {
        // Native field handle; it becomes 0 once freed.
        this.mField = hsFieldId;
        mRecordset = hsRecordset;
        mType = -1;
        mObjectNum = Constants.getObjectNum();
    }

    /** Free all of this object's native resources. */
    private native void destroyHSField(int field);

    /** Clean up this object when the GC collects it. */
    protected void finalize() {
        // mField 0 means the handle is already freed. The first test skips the lock on the usual
        // path. The test is repeated under the lock so that when destroy and the collector's
        // finalizer overlap, only one of them frees the handle.
        if (mField != 0) {
            // Lock the object store against changes made by other threads
            Decrement.lock(mObjectNum);
            if (mField != 0) {
                // Free this native resource
                Decrement.decrementHSField(mField);
                // Zeroing the handle makes any later destroy or finalize do nothing.
                mField = 0;
            }
            // Release access to the object store
            Decrement.unlock(mObjectNum);
        }
        // Finalize the superclass
        try {
            // Anything thrown by the superclass finalizer is swallowed.
            super.finalize();
        }
        catch (Throwable t) {}
    }

    /** Explicitly free all the native resources held by this object. */
    public void destroy() {
        // Takes the same path as the collector. Afterwards mField is 0, and other methods pass 0
        // to the native side as the handle.
        finalize();
    }

    private native int nativeAppendChunk(int field, byte[] buf, char[] cbuf, String string, int bufLen, int type);

    // Event status values: 1 ok, 2 errors occurred, 4 cancel, 5 unwanted event.
    private void appendChunk2(byte[] buf, char[] cbuf, String string, int bufLen, int type) {
        // Shared by every appendChunk overload. Exactly one of buf, cbuf and string is given, and
        // type tells the native side which: 1 bytes, 2 chars, 3 String. bufLen is in units of that
        // buffer.
        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // if willChangeField handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // notify listener of impending change.
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                // Each will-change handler gets a fresh event that starts at status 1 and covers
                // one field.
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                // Status 5 drops the handler from this recordset's list, and at the same index
                // from mRecordset.hsRecordset's list. The code relies on the two lists being kept
                // in the same order.
                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    // Status 4 cancels the change: error 8016 is recorded, nothing is written and
                    // no completion handler is called.
                    addError(8016);
                    return;
                }
            }
        }

        // Reached only when no will-change handler cancelled. Status 0 means success.
        status = nativeAppendChunk(mField, buf, cbuf, string, bufLen, type);

        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {
            // notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                // A failed write is reported to completion handlers as status 2, with the first
                // error of the active connection when there is one.
                if (status != 0) {
                    // Return an error, using the first error within the active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // If handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        // Checked only after every completion handler has seen the outcome.
        Constants.checkError(status);
    }

    /**
    Appends the buffer to the current field.
    The length of the data array is the length added to the field.

    @see Field
    */
    public void appendChunk(byte[] data) {
        // data must not be null, because its length is read first.
        appendChunk2(data, null, null, data.length, 1);
    }

    /**
    Appends this amount of this buffer to the current field.

    @param len Amount of data to add to the field (in bytes)

    @see Field
    */
    public void appendChunk(byte[] data, int len) {
        // len is passed on without being compared to data.length.
        appendChunk2(data, null, null, len, 1);
    }

    /**
    Appends the buffer to the current field.
    The length of the data array is the length added to the field.
    This version is for CHAR and CHARARRAY data types.

    @see Field
    */
    public void appendChunk(char[] data) {
        appendChunk2(null, data, null, data.length, 2);
    }

    /**
    Appends this amount of this buffer to the current field.
    This version is for CHAR and CHARARRAY data types.

    @param len Amount of data to add to the field (in chars)

    @see Field
    */
    public void appendChunk(char[] data, int len) {
        appendChunk2(null, data, null, len, 2);
    }

    /**
    Appends string to the current field.

    @see Field
    */
    public void appendChunk(String data) {
        // The length is in chars.
        appendChunk2(null, null, data, data.length(), 3);
    }

    /**
    Gets the first chunk of this field (as bytes).

    @see Field
    */
    private native int nativeGetByteChunk(int field, int askForThisLen, byte[][] buf);

    public byte[] getByteChunk(int askForThisLen) {
        byte[][] buffer;
        int status;

        // The native side returns the chunk in slot 0.
        buffer = new byte[1][1];

        status = nativeGetByteChunk(mField, askForThisLen, buffer);
        Constants.checkError(status);
        // On a nonzero status the result is null.
        return (status == 0) ? buffer[0] : null;
    }

    /**
    Gets the first chunk of this field (as chars).
    This method is for CHAR and CHARARRAY data types.

    @see Field
    */
    private native int nativeGetCharChunk(int field, int askForThisLen, char[][] cbuf);

    public char[] getCharChunk(int askForThisLen) {
        char[][] buffer;
        int status;

        buffer = new char[1][1];
        // The chunk comes back in slot 0; the result is null on a nonzero status.
        status = nativeGetCharChunk(mField, askForThisLen, buffer);
        Constants.checkError(status);
        return (status == 0) ? buffer[0] : null;
    }

    /**
    Gets the first chunk of this field (as String).

    @see Field
    */
    private native int nativeGetStringChunk(int field, int askForThisLen, String[] obj);

    public String getStringChunk(int askForThisLen) {
        String[] obj;
        int status;
        obj = new String[1];
        // The string comes back in slot 0; the result is null on a nonzero status.
        status = nativeGetStringChunk(mField, askForThisLen, obj);
        Constants.checkError(status);
        return (status == 0) ? obj[0] : null;
    }

    /** Gets the actual length for this field at this moment. */
    private native long nativeGetActualSize(int field);

    /**
    Implements method getActualSize.

    @return Actual length for this field at this moment.
    @see Field
    */
    public int getActualSize() {
        long errorAndFunctionResult;
        errorAndFunctionResult = nativeGetActualSize(mField);
        // The native call packs the status into the upper 32 bits and the value into the lower 32
        // bits. On a nonzero status the value is ignored and 0 is returned.
        int status = Constants.upperInt(errorAndFunctionResult);
        Constants.checkError(status);
        return (status == 0) ? Constants.lowerInt(errorAndFunctionResult) : 0;
    }

    private native long nativeGetAttributes(int field);

    /**
    Gets the attributes of this field.
    */
    public int getAttributes() {
        long errorAndFunctionResult;
        errorAndFunctionResult = nativeGetAttributes(mField);
        // Same packed status and value layout as getActualSize.
        int status = Constants.upperInt(errorAndFunctionResult);
        Constants.checkError(status);
        return (status == 0) ? Constants.lowerInt(errorAndFunctionResult) : 0;
    }

    /**
    Sets the attributes of this field.
    */
    private native int nativeSetAttributes(int field, int lAttribute);

    public void setAttributes(int lAttribute) {
        Constants.checkError(nativeSetAttributes(mField, lAttribute));
    }

    /**
    Gets the data format of this field.
    */
    private native int nativeGetDataFormat(int field, com.ms.com.IUnknown[] ppiDF);

    public com.ms.com.IUnknown getDataFormat() {
        com.ms.com.IUnknown[] ppiDF;

        int status;
        ppiDF = new com.ms.com.IUnknown[1];
        // The data format comes back in slot 0; the result is null on a nonzero status.
        status = nativeGetDataFormat(mField, ppiDF);
        Constants.checkError(status);
        return (status == 0) ? ppiDF[0] : null;
    }

    /**
    Sets the data format of this field.
    */
    private native int nativeSetDataFormat(int field, com.ms.com.IUnknown piDF);

    public void setDataFormat(com.ms.com.IUnknown piDF) {
        Constants.checkError(nativeSetDataFormat(mField, piDF));
    }

    /**
    Gets the defined size of this field.
    */
    private native long nativeGetDefinedSize(int field);

    public int getDefinedSize() {
        long errorAndFunctionResult;
        errorAndFunctionResult = nativeGetDefinedSize(mField);
        // Same packed layout; a failed read returns 0.
        int status = Constants.upperInt(errorAndFunctionResult);
        Constants.checkError(status);
        return (status == 0) ? Constants.lowerInt(errorAndFunctionResult) : 0;
    }

    /**
    Sets the defined size of this field.
    */
    private native int nativeSetDefinedSize(int field, int lDefinedSize);

    public void setDefinedSize(int lDefinedSize) {
        Constants.checkError(nativeSetDefinedSize(mField, lDefinedSize));
    }

    /**
    Get the name of the field
    */
    private native String nativeGetName(int field, int[] pError);

    public String getName() {
        int[] pError;
        int status;
        pError = new int[1];

        // The status comes back through pError, and the name is returned after that status is
        // checked.
        String name = nativeGetName(mField, pError);
        status = pError[0];
        Constants.checkError(status);
        return name;
    }

    /**
    This getNumericScale method is use with decimal and numeric field objects to indicate the scale of a numeric data value.
    */
    private native long nativeGetNumericScale(int field);

    public int getNumericScale() {
        long errorAndFunctionResult;
        errorAndFunctionResult = nativeGetNumericScale(mField);
        // Same packed layout; a failed read returns 0.
        int status = Constants.upperInt(errorAndFunctionResult);
        Constants.checkError(status);
        return (status == 0) ? Constants.lowerInt(errorAndFunctionResult) : 0;
    }

    /**
    This setNumericScale method is use with decimal and numeric field objects to set the scale of a numeric data value.
    */
    private native int nativeSetNumericScale(int field, byte lNumericScale);

    /** Method that calls that native method that actually does the work. */
    public void setNumericScale(byte lNumericScale) {
        Constants.checkError(nativeSetNumericScale(mField, lNumericScale));
    }

    /**
    Returns the value of the field in the database.
    */
    private native int nativeGetOriginalValue(int field, Variant[] ppsaOriginalVal);

    public Variant getOriginalValue() {
        Variant[] ppsaOriginalVal;
        ppsaOriginalVal = new Variant[1];
        // The value comes back in slot 0; the result is null on a nonzero status.
        int status = nativeGetOriginalValue(mField, ppsaOriginalVal);
        Constants.checkError(status);
        return (status == 0) ? ppsaOriginalVal[0] : null;
    }

    /**
    Gets the precision (number of digits) for this field object.

    @see Field
    */
    private native long nativeGetPrecision(int field);

    public int getPrecision() {
        long errorAndFunctionResult;
        errorAndFunctionResult = nativeGetPrecision(mField);
        // Same packed layout; a failed read returns 0.
        int status = Constants.upperInt(errorAndFunctionResult);
        Constants.checkError(status);
        return (status == 0) ? Constants.lowerInt(errorAndFunctionResult) : 0;
    }

    /**
    Sets the precision of this field.
    */
    private native int nativeSetPrecision(int field, int lPrecision);

    public void setPrecision(int lPrecision) {
        Constants.checkError(nativeSetPrecision(mField, lPrecision));
    }

    /**
    Returns the data type of the field.

    @see Field
    */
    private native long nativeGetType(int field);

    public int getType() {
        // -1 marks the type as not yet read. It is cached only after a read with status 0, so a
        // failed read is tried again on the next call.
        if (mType == -1) {
            long errorAndFunctionResult;
            errorAndFunctionResult = nativeGetType(mField);
            int status = Constants.upperInt(errorAndFunctionResult);
            Constants.checkError(status);
            if (status == 0) mType = Constants.lowerInt(errorAndFunctionResult);
        }
        return mType;
    }

    /**
    Sets the data type of the field.
    */
    private native int nativeSetType(int field, int lDataType);

    public void setType(int lDataType) {
        Constants.checkError(nativeSetType(mField, lDataType));

        // Keeps the cache in step with the new type, so getValue and setString use it without
        // another native read.
        mType = lDataType;
    }

    /**
    Gets value set on the provider.
    */
    private native int nativeGetUnderlyingValue(int field, Variant[] ppsaUnderlyingVal);

    public Variant getUnderlyingValue() {
        Variant[] ppsaUnderlyingVal;
        ppsaUnderlyingVal = new Variant[1];
        // The value comes back in slot 0; the result is null on a nonzero status.
        int status = nativeGetUnderlyingValue(mField, ppsaUnderlyingVal);
        Constants.checkError(status);
        return (status == 0) ? ppsaUnderlyingVal[0] : null;
    }

    ////////////////////////////////////////////////////////////////////////////

    static boolean IsLeapYear(int Y) {
        if (Y % 4 != 0) return false;
        if (Y % 100 != 0) return true;
        return (Y % 400 == 0);
    }

    static final int cumdays[] = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365, 365 };

    /** Month lengths, index 1 to 12; index 2 is adjusted for leap years before use. */
    static int monlens[] = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 0 };

    /* Converts a date and time to a VT_DATE value: days since 30 December 1899,
     * with the time of day as the fraction.
     */
    static double dateToVariant(int Y, int M, int D, int H, int MN, int S, int MS) {
        long numDays;

        // M is used as cumdays[M - 1], so an all-zero date must skip the day count, or index -1
        // would be read. Such a date yields only the time of day, on day 0.
        if (Y == 0 && M == 0 && D == 0) {
            /* A zero date converts to a value with no day part. */
            numDays = 0;
        } else {
            // Counts days with 1 January of year 1 as day 1. The terms are the whole years before
            // Y, their Gregorian leap days, and the days before month M. For 1 January 1900, Y - 1
            // = 1899 gives 693135 + 474 - 18 + 4 = 693595, plus cumdays[0] = 0.
            long days = (long)((Y - 1) * 365 + (Y - 1) / 4) + ((Y - 1) / 400 - (Y - 1) / 100) + cumdays[M - 1];

            // cumdays assumes a 28-day February, so a leap year adds its 29 February only from
            // March on.
            if (M > 2) days += IsLeapYear(Y) ? 1 : 0;
            // The two constants add up to 693594, the day number of 30 December 1899, so that date
            // gives 0. For 1 January 1900, 693595 + 1 - 693594 = 2.
            numDays = days + (D - 577736 - 115858);
        }

        /* convert the time of day into a fraction of a day. */
        double fraction = (MS / 1000.0 + (long)(H * 3600 + MN * 60 + S)) / 86400.0;

        // Before day 0 the fraction is subtracted rather than added, so the whole part is the day
        // and the fraction the time in both directions. Day -1 at 06:00 gives -0.25 + -1 = -1.25.
        if (numDays < 0) fraction = -fraction;

        // Noon on 1 January 1900 returns 2.5.
        return fraction + numDays;
    }

    // Methods

    /**
    Returns the value of this field.
    Can be any datatype

    @see Field
    */
    public Variant getValue() {
        // Chooses the getter from the field type. Text-like types come back as a String, and
        // binary types as a byte array.
        switch (getType()) {
            // string, character and date/time text types
            case 8:
            case 129:
            case 130:
            case 133:
            case 134:
            case 135:
            case 200:
            case 201:
            case 202:
            case 203:
                {
                    return new Variant(getString());
                }

            case 3:
            case 19:
                {
                    return new Variant(getInt());
                }

            case 2:
            case 16:
            case 17:
            case 18:
                {
                    return new Variant(getShort());
                }

            case 11:
                {
                    return new Variant(getBoolean());
                }

            case 4:
                {
                    return new Variant(getFloat());
                }

            case 5:
            case 14:
            case 21:
            case 131:
                {
                    return new Variant(getDouble());
                }
            case 128:
            case 204:
            case 205:
                {
                    Variant v = new Variant();
                    // Binary types are copied into the Variant as a byte array.
                    v.putByteArray(getBytes());
                    return v;
                }

            case 6:
                {
                    Variant v = new Variant();
                    // This type is read with getLong and stored as a currency Variant.
                    v.putCurrency(getLong());
                    return v;
                }

            case 7:
                {
                    java.util.Date d1;
                    d1 = getDate();

                    // Uses the same shared calendar as getDate, so the date is split in that
                    // calendar's time zone. The month is made 1-based for dateToVariant.
                    Calendar C1 = Constants.getDateFormat().getCalendar();
                    C1.setTime(d1);

                    Variant v = new Variant();
                    // Date fields become a VT_DATE day count, made by dateToVariant from the
                    // calendar fields.
                    v.putDate(
                    dateToVariant(
                    C1.get(Calendar.YEAR),
                    C1.get(Calendar.MONTH) + 1,
                    C1.get(Calendar.DATE),
                    C1.get(Calendar.HOUR_OF_DAY),
                    C1.get(Calendar.MINUTE),
                    C1.get(Calendar.SECOND),
                    C1.get(Calendar.MILLISECOND)));

                    return v;
                }

            case 20:
                {
                    return new Variant(getLong());
                }
            default:
                break;
        }

        // Types not listed above return null instead of a Variant.
        return null;
    }

    /** Floor of n divided by d. */
    static int lfloor(int n, int d) {
        // Floor of n / d for positive d. lfloor(-1, 4) is -1 and lfloor(-4, 4) is -1, where n / d
        // would give 0 and -1. lfloor(0, d) is 0.
        int t = (n < 0) ? -n : n;
        return (n > 0) ? (n / d) : (((n % d == 0) ? 1 : 0) - 1 - (t / d));
    }

    /**
    Sets the value of the field from a Variant, according to the variant type.
    Unsupported variant types add an error.

    @see Field
    */
    public void setValue(Variant inVar, Field fld) {
        // Chooses the setter from the variant type code.
        switch (inVar.getvt()) {
            case 5:
                {
                    setDouble(inVar.getDouble());
                    break;
                }

            case 1:
                {
                    setNull();
                    break;
                }

            case 6:
                {
                    setLong(inVar.getCurrency());
                    break;
                }

            case 2:
                {
                    setShort(inVar.getShort());
                    break;
                }

            case 3:
                {
                    setInt(inVar.getInt());
                    break;
                }

            case 11:
                {
                    setBoolean(inVar.getBoolean());
                    break;
                }

            case 13:
                {
                    // The wrapped object goes to setObject, which picks a setter by its class.
                    setObject(inVar.getObject(), fld);
                    break;
                }
            case 4:
                {
                    // A float variant is widened and written with setDouble, not setFloat.
                    setDouble(inVar.getFloat());
                    break;
                }

            case 8:
                {
                    // Text goes through setString, which reformats it first for date fields.
                    setString(inVar.getString(), fld);
                    break;
                }

            case 7:
                {
                    Calendar today = Constants.getDateFormat().getCalendar();
                    int S, MS, H, MN;
                    // A date variant is a day count whose fraction is the time of day. It is
                    // turned back into calendar fields below.
                    double days = inVar.getDate();

                    // Accepts day numbers from -657434 up to 2958465. The walk below turns these
                    // into 1 January 100 and 31 December 9999.
                    if (days > 2958465.0 || days < -657434.0) {
                        Constants.throwException("ADO_DATE_ERR");
                    }

                    // split the value into whole days and seconds of the day
                    int dayNumber = (int)Math.floor(days);
                    // secs is the time of day in seconds. For 2.75, dayNumber is 2 and secs is
                    // 64800.
                    double secs = (days - dayNumber) * 86400.0;
                    int t = (int)secs;
                    // Rounds the leftover fraction of a second to whole milliseconds. Adding 0.499
                    // before truncation rounds up only from 0.501 ms on.
                    MS = (int)((secs - t) * 1000.0 + 0.499);
                    // A round-up to 1000 ms carries into the next second, and at 86400 seconds
                    // into the next day. So 23:59:59.9996 becomes 00:00:00.000 of the following
                    // day.
                    if (MS >= 1000) {
                        MS = 0;
                        if (++t == 86400) {
                            t = 0;
                            dayNumber++;
                        }
                    } else if (MS < 0) {
                        MS = 0;
                    }

                    // The milliseconds found above are written into the shared calendar first.
                    today.set(Calendar.MILLISECOND, MS);

                    if (t >= 0) {
                        // t is whole seconds of the day, 0 to 86399. 64800 splits into hour 18,
                        // minute 0, second 0.
                        H = t / 3600;
                        today.set(Calendar.HOUR_OF_DAY, H);
                        t -= (H * 3600);

                        MN = t / 60;
                        today.set(Calendar.MINUTE, MN);
                        t -= (MN * 60);

                        S = t;
                        today.set(Calendar.SECOND, S);
                    }

                    // days since 1 January of year 1
                    dayNumber += 693593;

                    // lfloor rounds toward negative infinity, so the remainder left in dayNumber
                    // stays between 0 and 146096 even when dayNumber is negative.
                    int fourHundreds = lfloor(dayNumber, 146097); /* days in 400 years */
                    int year = fourHundreds * 400;
                    dayNumber = dayNumber - fourHundreds * 146097;
                    int centuryEnd = 0;

                    if (dayNumber > 0) {
                        // Each century is counted as 36524 days. Only the last century of a
                        // 400-year block has 36525, and its final day leaves centuries = 4 and
                        // dayNumber = 0. centuryEnd marks that case as day 366 of the year just
                        // reached, for example 31 December of year 400.
                        int centuries = lfloor(dayNumber, 36524);
                        year = year + centuries * 100;
                        dayNumber = dayNumber - (centuries * 36524);
                        centuryEnd = (dayNumber == 0) ? 1 : 0;

                        if (dayNumber > 0) {
                            // A four-year block is 1461 days, and its last year is the leap year.
                            int fourYears = lfloor(dayNumber, 1461);
                            year = year + (fourYears * 4);
                            dayNumber = dayNumber - (fourYears * 1461);
                            if (dayNumber > 0) {
                                int numFours = 0;

                                // At most three 365-day years are taken off, so the fourth, leap,
                                // year keeps its full 366 days. Until the step below, dayNumber
                                // counts from 0 within the year and year counts completed years.
                                while (dayNumber > 365 && (++numFours < 4)) {
                                    year++;
                                    dayNumber = dayNumber - 365;
                                }
                            }
                        }
                    }

                    // The else branch makes both counts 1-based. The centuryEnd case already holds a
                    // 1-based day and the year it belongs to.
                    if (centuryEnd != 0) {
                        dayNumber = 366;
                    } else {
                        year++;
                        dayNumber++;
                    }

                    // February's length is set for the year found before the month walk reads
                    // monlens.
                    int month;
                    synchronized (monlens) {
                    monlens[2] = 28 + (IsLeapYear(year) ? 1 : 0);

                    for (month = 1; month < 13; month++) {
                        if (dayNumber <= monlens[month]) {
                            break;
                        }
                        dayNumber = dayNumber - monlens[month];
                    }
                    }

                    // Day 366 of a year without 29 February runs past December and becomes 1
                    // January of the next year. VT_DATE 2 reaches here as year 1899, day 366, and
                    // ends as 1 January 1900.
                    if (month == 13) {
                        month = 1;
                        year++;
                    }

                    today.set(Calendar.YEAR, year);
                    // Calendar months are 0-based, while month here is 1 to 12.
                    today.set(Calendar.MONTH, month - 1);
                    today.set(Calendar.DATE, dayNumber);

                    java.util.Date d1 = today.getTime();
                    // The assembled calendar time is written through setDate, with its own event
                    // handling.
                    setDate(d1);

                    break;
                }
            case 17:
                {
                    setByte(inVar.getByte());
                    break;
                }
            default:
                // Unsupported variant types write nothing and add error 8065 naming the type.
                addErrorSS(8065, "setValue (<value>)", Constants.variantTypeName(inVar.getvt()));
        }
    }

    /**
    Returns a Properties object from this field

    @see Field
    */
    private native long nativeGetProperties(int field);

    public BaseAdoProperties getProperties() {
        int properties;
        long errorAndFunctionResult;
        BaseAdoProperties result;
        errorAndFunctionResult = nativeGetProperties(mField);
        // Same packed layout; the lower half is the native properties handle.
        int status = Constants.upperInt(errorAndFunctionResult);
        Constants.checkError(status);
        if (status == 0) {
            properties = Constants.lowerInt(errorAndFunctionResult);
            // Wraps the native properties handle. A failed read returns null.
            result = new HSAdoProperties(properties);
            return result;
        }
        else {
            return null;
        }
    }

    /**
    Gets a boolean value for this field.

    @see Field
    */
    private native long nativeGetBoolean(int field);

    public boolean getBoolean() {
        long errorAndFunctionResult;
        errorAndFunctionResult = nativeGetBoolean(mField);
        // Same packed layout.
        int status = Constants.upperInt(errorAndFunctionResult);
        Constants.checkError(status);
        if (status == 0) {
            int value = Constants.lowerInt(errorAndFunctionResult);
            // Any nonzero lower half counts as true.
            return (value != 0);
        } else {
            return false;
        }
    }

    private native int nativeSetBoolean(int field, boolean value);

    /**
    Sets the value of a boolean field.

    @see Field
    */
    public void setBoolean(boolean value) {
        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // If willChangeField handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // Notify listener of impending change
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // If handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Same event handling as appendChunk2: this write runs only if no will-change handler
        // returned 4.
        status = nativeSetBoolean(mField, value);

        // If fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {
            // Notify listener of completion
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {

                    // Return an error, using the first error within the active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {

                    // If handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        // Checked after the completion handlers have run.
        Constants.checkError(status);
    }

    /**
    Gets the byte data for this field.
    */
    public byte getByte() {
        long errorAndFunctionResult;
        errorAndFunctionResult = Decrement.nativeGetByte(mField);
        // Same packed layout, read through Decrement.
        int status = Constants.upperInt(errorAndFunctionResult);
        Constants.checkError(status);
        // The cast keeps only the low 8 bits of the lower half.
        return (status == 0) ? (byte)Constants.lowerInt(errorAndFunctionResult) : 0;
    }

    /**
    Sets the byte data for this field.
    */
    public void setByte(byte lValue) {
        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // If the fieldWillChange RecordsetEventHandler was defined.
        if (mRecordset.mOnWillChangeFieldHandlers != null) {

            // Notify listener of impending change.
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {

                    // If the handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Runs only if no will-change handler cancelled.
        status = Decrement.nativeSetByte(mField, lValue);

        // If the fieldChangeComplete RecordsetEventHandler was defined.
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {

            // Notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {

                    // Return an error, using the first error within the current active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // If handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        Constants.checkError(status);
    }

    /**
    Gets the value, as bytes, for this field.
    */
    private native byte[] nativeGetBytes(int field, int[] pError);

    public byte[] getBytes() {
        int[] pError;
        int status;
        pError = new int[1];

        // The status comes back through pError and is checked before the bytes are returned.
        byte[] result = nativeGetBytes(mField, pError);
        status = pError[0];
        Constants.checkError(status);
        return result;
    }

    private native int nativeSetBytes(int field, byte[] lValue, int lLen);

    /**
    Sets the value, as bytes, for this field.
    */
    public void setBytes(byte[] lValue) {
        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // If willChangeField handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // Notify listener of impending change
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // If handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // lValue.length is read here, after the will-change handlers have already been called, so
        // lValue must not be null.
        status = nativeSetBytes(mField, lValue, lValue.length);

        // If fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {

            // Notify listener of completion
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {

                    // Return an error, using the first error within the active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // If handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        Constants.checkError(status);
    }

    /**
    Gets a double for this field.

    @see Field
    */
    private native double nativeGetDouble(int field, int[] pError);

    public double getDouble() {
        int[] pError;
        int status;
        pError = new int[1];
        // The status comes back through pError.
        double result = nativeGetDouble(mField, pError);
        status = pError[0];
        Constants.checkError(status);
        return result;
    }

    /**
    Sets a double for this field.

    @see Field
    */
    public void setDouble(double lValue) {
        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // If fieldWillChange handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // Notify listener of impending change
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // If handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Runs only if no will-change handler cancelled.
        status = Decrement.nativeSetDouble(mField, lValue);

        // If fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {

            // Notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {

                    // Return an error, using the first error within the current active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // If handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        Constants.checkError(status);
    }

    /**
    Gets a float for this field.

    @see Field
    */
    private native float nativeGetFloat(int field, int[] pError);

    public float getFloat() {
        int[] pError;
        int status;
        pError = new int[1];
        // The status comes back through pError.
        float result = nativeGetFloat(mField, pError);
        status = pError[0];
        Constants.checkError(status);
        return result;
    }

    /**
    Sets a float for this field.

    @see Field
    */
    public void setFloat(float lValue) {
        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // if fieldWillChange handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // notify listener of impending change.
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);
                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Runs only if no will-change handler cancelled.
        status = Decrement.nativeSetFloat(mField, lValue);

        // if fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {
            // notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {
                    // return an error, using the first error within the active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        Constants.checkError(status);
    }

    /**
    Gets a int value for this field.

    @see Field
    */
    public int getInt() {
        long errorAndFunctionResult;
        errorAndFunctionResult = Decrement.nativeGetInt(mField);
        // Same packed layout.
        int status = Constants.upperInt(errorAndFunctionResult);
        Constants.checkError(status);
        return (status == 0) ? Constants.lowerInt(errorAndFunctionResult) : 0;
    }

    /**
    Sets an integer value for this field.

    @see Field
    */
    public void setInt(int lValue) {
        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // if fieldWillChange handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // notify listener of impending change.
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Runs only if no will-change handler cancelled.
        status = Decrement.nativeSetInt(mField, lValue);

        // if fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {
            // notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {
                    // return an error, using the first error within the active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        Constants.checkError(status);
    }

    /**
    Gets a long value for this field.

    @see Field
    */
    private native long nativeGetLong(int field, int[] pError);

    public long getLong() {
        int[] pError;
        int status;
        pError = new int[1];
        // The status comes back through pError.
        long result = nativeGetLong(mField, pError);
        status = pError[0];
        Constants.checkError(status);
        return result;
    }

    /**
    Sets a long value for this field.

    @see Field
    */
    public void setLong(long lValue) {
        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // if fieldWillChange handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // notify listener of impending change
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);
                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Runs only if no will-change handler cancelled.
        status = Decrement.nativeSetLong(mField, lValue);

        // if fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {
            // notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {
                    // Return an error, using the first error within the active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        Constants.checkError(status);
    }

    /**
    Gets a short value for this field.

    @see Field
    */
    public short getShort() {
        long errorAndFunctionResult;
        errorAndFunctionResult = Decrement.nativeGetShort(mField);
        // Same packed layout.
        int status = Constants.upperInt(errorAndFunctionResult);
        Constants.checkError(status);
        // The cast keeps only the low 16 bits of the lower half.
        return (status == 0) ? (short)Constants.lowerInt(errorAndFunctionResult) : 0;
    }

    /**
    Sets a short value for this field.

    @see Field
    */
    public void setShort(short lValue) {
        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // if fieldWillChange handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // notify listener of impending change.
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Runs only if no will-change handler cancelled.
        status = Decrement.nativeSetShort(mField, lValue);

        // if fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {
            // Notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {
                    // Return an error, using the first error within the current active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        Constants.checkError(status);
    }

    /**
    Gets a String value for this field.

    @see Field
    */
    private native String nativeGetString(int field, int[] pError);

    public String getString() {
        int[] pError;
        int status;
        pError = new int[1];

        // The status comes back through pError and is checked before the string is returned.
        String result = nativeGetString(mField, pError);
        status = pError[0];
        Constants.checkError(status);
        return result;
    }

    /**
    Sets a String value for this field.

    @see Field
    */
    private native int nativeSetString(int field, String obj);

    public void setString(String specStr, Field hsField) {
        String newStr = specStr;
        int[] parseItems;

        // For a type 7 field, the text is parsed into seven parts and rebuilt by
        // HSParameter.formDateString before it is written.
        if (getType() == 7) { // reform the date string
            parseItems = new int[7];
            try {
                // hsField's recordset points back at hsField only while HSConnection.parse runs.
                hsField.mRecordset.mField = hsField;
                HSConnection.parse(specStr, parseItems);
                hsField.mRecordset.mField = null;
                // If the parse or the rebuild throws, newStr keeps specStr and the text is written
                // as given.
                newStr = HSParameter.formDateString(parseItems);
            }
            catch (Exception dbg) {
            }
        }
        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // if fieldWillChange handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // notify listener of impending change.
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Runs only if no will-change handler cancelled. The native side receives the reformatted
        // text.
        status = nativeSetString(mField, newStr);

        // if fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {

            // Notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {
                    // Return an error, using the first error within the current active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // If handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }
        Constants.checkError(status);
    }

    /**
    Gets a Time value from this field.
    */
    public com.ms.wfc.app.Time getTime() {
        int[] parseItems = new int[7];
        int[] pError = new int[1];

        // The status comes back through pError; the seven slots follow the timestamp order.
        nativeGetTimestamp(mField, parseItems, pError);
        Constants.checkError(pError[0]);

        // Built from the first six slots, in the order nativeGetTimestamp fills them.
        com.ms.wfc.app.Time result =
        new com.ms.wfc.app.Time(
        parseItems[0],
        parseItems[1],
        parseItems[2],
        parseItems[3],
        parseItems[4],
        parseItems[5]);

        // ms are measured in nanoseconds (10^-9) in here
        parseItems[6]= parseItems[6] / (int)1000000L ; 
        // Unlike getDate, nanoseconds are truncated here, not rounded: 1,999,999 ns adds 1 ms.
        if ( parseItems[6] != 0 ) {
            result = result.addMillis(  parseItems[6] ) ;
        }

        return result ;
    }

    /**
    Sets a Time value, built from a long, for this field.

    @see Field
    */
    public void setTime(long val) {
        // The long is handed to the Time constructor and then written like any Time.
        setTime(new Time(val));
    }

    /**
    Sets a Time value for this field.

    @see Field
    */
    public void setTime(com.ms.wfc.app.Time v) {
        // Slot order is year, month, day, hour, minute, second, nanosecond, as for
        // nativeSetTimestamp.
        int[] putValues = new int[7];
        putValues[0] = v.getYear();
        putValues[1] = v.getMonth();
        putValues[2] = v.getDay();
        putValues[3] = v.getHour();
        putValues[4] = v.getMinute();
        putValues[5] = v.getSecond();

        // putting ms in native
        putValues[6] = v.getMillis() * 1000000;

        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // If willChangeField handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {

            // Notify listener of impending change.
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // If handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Runs only if no will-change handler cancelled.
        status = nativeSetTimestamp(mField, putValues);

        // If fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {

            // Notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {
                    // Return an error, using the first error within the current active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error = new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // If handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        Constants.checkError(status);
    }

    // GetTimeStamp
    // 0-Year, 1-month, 2-day, 3-hour, 4-minute, 5-second, 6-nanosecond.

    /**
    Implements gets the timestamp for this field.

    @see Field
    */
    private native void nativeGetTimestamp(int field, int[] pTS, int[] pError);

    public com.ms.wfc.data.Timestamp getTimestamp() {
        int[] parseItems;

        // Call the native function to get the date/time value.
        parseItems = new int[7];
        int[] pError = new int[1];
        // Slots come back as year, month, day, hour, minute, second, nanosecond.
        nativeGetTimestamp(mField, parseItems, pError);
        Constants.checkError(pError[0]);

        // Construct the result Timestamp object.
        com.ms.wfc.data.Timestamp result = new com.ms.wfc.data.Timestamp();

        // Update its variables with the ones found out inside the native function.
        result.year = parseItems[0];
        result.month = parseItems[1];
        result.day = parseItems[2];
        result.hour = parseItems[3];
        result.minute = parseItems[4];
        result.second = parseItems[5];
        // Slot 6 is copied unscaled into nanos.
        result.nanos = parseItems[6];

        // Give the object back.
        return result;
    }

    /**
    Implements gets the timestamp for this field.

    @see Field
    */
    public void getTimestamp(Timestamp result) {
        int[] parseItems;

        // Call the native function to get the date/time value.
        parseItems = new int[7];


        int[] pError = new int[1];
        // Fills the caller's Timestamp in place, so result must not be null.
        nativeGetTimestamp(mField, parseItems, pError);
        Constants.checkError(pError[0]);

        // Update its variables with the ones found out inside the native function.
        result.year = parseItems[0];
        result.month = parseItems[1];
        result.day = parseItems[2];
        result.hour = parseItems[3];
        result.minute = parseItems[4];
        result.second = parseItems[5];
        result.nanos = parseItems[6];

        return;
    }

    // 0-Year, 1-month, 2-day, 3-hour, 4-minute, 5-second, 6-nanosecond.
    private native int nativeSetTimestamp(int field, int[] obj);

    /**
    Sets a Timestamp value in this field.

    @see Field
    */
    public void setTimestamp(com.ms.wfc.data.Timestamp ts) {
        int[] parseItems;

        // get known items and put in obj
        parseItems = new int[7];
        parseItems[0] = ts.year;
        parseItems[1] = ts.month;
        parseItems[2] = ts.day;
        parseItems[3] = ts.hour;
        parseItems[4] = ts.minute;
        parseItems[5] = ts.second;
        // nanos goes to slot 6 as given. setDate and setTime instead scale milliseconds by
        // 1,000,000.
        parseItems[6] = ts.nanos;

        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // if fieldWillChange handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // notify listener of impending change.
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Runs only if no will-change handler cancelled.
        status = nativeSetTimestamp(mField, parseItems);

        // if fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {
            // notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {
                    // return an error, using the first error within the active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        Constants.checkError(status);
    }

    /**
    Gets a Date value from this field.

    @see Field
    */
    public java.util.Date getDate() {
        int[] parseItems = new int[7];
        java.util.Date result;
        int[] pError = new int[1];
        nativeGetTimestamp(mField, parseItems, pError);
        Constants.checkError(pError[0]);

        Calendar C1 = Constants.getDateFormat().getCalendar();
        // Native months are 1-based and Calendar months are 0-based, hence the - 1. The calendar
        // comes from Constants.getDateFormat(), and its time zone decides which instant the fields
        // name.
        C1.set(
        parseItems[0],
        parseItems[1] - 1,
        parseItems[2],
        parseItems[3],
        parseItems[4],
        parseItems[5]);

        // Rounds nanoseconds to the nearest millisecond, so 1,500,000 ns gives 2. From 999,500,000
        // ns on the rounding would give 1000, so it is held at 999 rather than rolling into the
        // next second.
        int millis = (parseItems[6] + 500000) / 1000000;

        if ( millis > 999 ) {
            millis = 999;
        }
        C1.set(Calendar.MILLISECOND, millis);

        result = C1.getTime();
        return result;
    }

    /**
    Sets a Date value for this field.

    @see Field
    */
    public void setDate(java.util.Date v) {
        Calendar C1 = Constants.getDateFormat().getCalendar();
        C1.setTime(v);
        int[] putValues = new int[7];
        putValues[0] = C1.get(Calendar.YEAR);
        // Calendar months are 0-based; the native side takes months 1 to 12.
        putValues[1] = C1.get(Calendar.MONTH) + 1;
        putValues[2] = C1.get(Calendar.DATE);
        putValues[3] = C1.get(Calendar.HOUR_OF_DAY);
        putValues[4] = C1.get(Calendar.MINUTE);
        putValues[5] = C1.get(Calendar.SECOND);
        // Milliseconds are scaled to nanoseconds for slot 6. 999 ms gives 999,000,000, which still
        // fits in an int.
        putValues[6] = C1.get(Calendar.MILLISECOND) * 1000000;

        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // if fieldWillChange handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // notify listener of impending change.
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Runs only if no will-change handler cancelled.
        status = nativeSetTimestamp(mField, putValues);

        // if fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {
            // notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {
                    // Return an error, using the first error within the current active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        Constants.checkError(status);
    }

    /**
    Determines whether a field has a null value.

    @see Field
    */
    public boolean isNull() {
        // One int carries both answers: bit 31 is the null flag and bits 0 to 30 are the status. A
        // return of 0x80000000 means a null value with status 0.
        int status = Decrement.nativeIsNull(mField);
        Constants.checkError(status & 0x7FFFFFFF);
        return ((status & 0x80000000) != 0);
    }

    /**
    Sets the value of the field to NULL.

    @see Field
    */
    public void setNull() {
        int status;
        RecordsetEventHandler eventHandler;
        RecordsetEvent eventer;

        // if fieldWillChange handler provided...
        if (mRecordset.mOnWillChangeFieldHandlers != null) {
            // notify listener of impending change.
            for (int i = 0; i < mRecordset.mOnWillChangeFieldHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnWillChangeFieldHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.adStatus = 1;
                eventer.cFields = 1;
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnWillChangeFieldHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnWillChangeFieldHandlers.removeElementAt(i--);
                } else if (eventer.adStatus == 4) {
                    addError(8016);
                    return;
                }
            }
        }

        // Runs only if no will-change handler cancelled.
        status = Decrement.nativeSetNull(mField);

        // if fieldChangeComplete handler provided...
        if (mRecordset.mOnFieldChangeCompleteHandlers != null) {
            // notify listener of completion.
            for (int i = 0; i < mRecordset.mOnFieldChangeCompleteHandlers.size(); i++) {
                eventHandler = (RecordsetEventHandler)mRecordset.mOnFieldChangeCompleteHandlers.elementAt(i);
                eventer = new RecordsetEvent();
                eventer.cFields = 1;
                if (status != 0) {
                    // return an error, using the first error within the current active connection.
                    eventer.adStatus = 2;
                    BaseConnection hsConnection = mRecordset.getHSActiveConnection();
                    if (hsConnection != null) {
                        eventer.error =
                        new Error(hsConnection.getHSErrors().getItem(0));
                    }
                } else {
                    eventer.adStatus = 1;
                }
                eventHandler.invoke(this, eventer);

                if (eventer.adStatus == 5) {
                    // if handler wants no further events, stop calling it.
                    mRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i);
                    mRecordset.hsRecordset.mOnFieldChangeCompleteHandlers.removeElementAt(i--);
                }
            }
        }

        Constants.checkError(status);
    }

    // Native getter for the field value as an object; cArgs is 1 without a
    // target class and 2 when a target class is given.
    private native int nativeGetObject(int field, Object[] obj, Class type, int cArgs);

    /**
    Gets this field's value as an Object.

    @see Field
    */
    public Object getObject() {
        int status;

        Object[] objects = new Object[1];
        // cArgs 1 means no target class is passed.
        status = nativeGetObject(mField, objects, null, 1);
        Constants.checkError(status);
        // A nonzero status returns null instead of slot 0.
        if (status != 0) return null;

        return objects[0];
    }

    /**
    Gets this field's value as an Object of the given class.

    @see Field
    */
    public Object getObject(Class hsType) {
        int status;

        Object[] objects = new Object[1];
        // cArgs 2 tells the native side that hsType is given.
        status = nativeGetObject(mField, objects, hsType, 2);
        Constants.checkError(status);
        if (status != 0) return null;

        return objects[0];
    }

    /**
    Sets the value of a field to be an object.

    <p>Supported types: Boolean, Byte, Character, Double, Float,
    Integer, Long, Short, String, Variant
    <p>Any other type adds an error.

    @see Field
    */
    public void setObject(Object obj, Field hsField) {
        if (obj instanceof Boolean) {
            setBoolean(((Boolean)obj).booleanValue());
        } else if (obj instanceof Byte) {
            setByte(((Byte)obj).byteValue());
        } else if (obj instanceof Character) {
            setShort((short)((Character)obj).charValue());
        } else if (obj instanceof Double) {
            setDouble(((Double)obj).doubleValue());
        } else if (obj instanceof Float) {
            setFloat(((Float)obj).floatValue());
        } else if (obj instanceof Integer) {
            setInt(((Integer)obj).intValue());
        } else if (obj instanceof Long) {
            setLong(((Long)obj).longValue());
        } else if (obj instanceof Short) {
            setShort(((Short)obj).shortValue());
        } else if (obj instanceof String) {
            // substring(0) gives the same text.
            setString(((String)obj).substring(0), hsField);
        } else if (obj instanceof Variant) {
            Variant inVar = (Variant)obj;
            // Only the variant types below are handled. Int, currency and date variants reach the
            // 8065 error here, although setValue accepts them.
            switch (inVar.getvt()) {
                case 5:
                    {
                        setDouble(inVar.getDouble());
                        break;
                    }

                case 1:
                    {
                        setNull();
                        break;
                    }

                case 2:
                    {
                        setShort(inVar.getShort());
                        break;
                    }

                case 11:
                    {
                        setBoolean(inVar.getBoolean());
                        break;
                    }

                case 13:
                    {
                        // The wrapped object must itself be a Variant; the cast fails otherwise.
                        setValue((Variant)inVar.getObject(), hsField);
                        break;
                    }
                case 4:
                    {
                        // Here a float variant is written with setFloat. setValue widens it to
                        // double instead.
                        setFloat(inVar.getFloat());
                        break;
                    }

                case 8:
                    {
                        setString(inVar.getString(), hsField);
                        break;
                    }
                case 17:
                    {
                        setByte(inVar.getByte());
                        break;
                    }
                default:
                    addErrorSS(8065, "setObject (<value>)", Constants.variantTypeName(inVar.getvt()));
            }
        } else {
            // Any other class writes nothing and adds error 8012 naming the class.
            addErrorSS(8012, "setObject (<value>)", obj.getClass().getName());
        }
    }

    private native int nativeAddError(int field, int errorCode);

    /**
     * Records the error on the native field. The status of recording it is itself checked.
     */
    private void addError(int errorCode) {
        Constants.checkError(nativeAddError(mField, errorCode));
    }

    private native int nativeAddErrorSS(int field, int errorCode, String s1, String s2);

    /**
     * Same as addError, with two strings, a call description and a type name, passed along for the
     * message.
     */
    private void addErrorSS(int errorCode, String s1, String s2) {
        Constants.checkError(nativeAddErrorSS(mField, errorCode, s1, s2));
    }
}
