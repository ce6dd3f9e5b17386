/*
 * Wraps a native ADO parameter, held as the int handle mParameter, and forwards each property get
 * and set to native code, passing every returned error code to Constants.checkError. Many native
 * getters return a long that packs an error code in the upper int and the value in the lower int.
 * The double, float, long, string and byte-array getters fill a one-element int array with the
 * error instead. The type code is read from native code once and cached in mType, and getValue and
 * setString branch on it. The handle is released once, under a per-object lock, by finalize or
 * destroy, and HSParameters reaches it through getBaseParameter.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseParameter;
import com.lorravel.com.Variant;

class HSParameter extends BaseParameter {

    public static final String COPYRIGHT = "(c) 2000 Sample Software Ltd.";

    static {
        // Loads the native library before any native method of this class can be called.
        Constants.loadLibrary();
    }

    // The base implementation object of this class.
    private int mParameter;

    // Cached type.
    private int mType;

    // Identifies this object for the lock taken in finalize().
    private int mObjectNum;

    // Native method.
    private native void destroyHSParameter(int param);
    /**
     * Native append used by the appendChunk forms; in each caller exactly one of barray, carray or
     * s is non-null, and length says how many elements to take from it.
     */
    private native int  appendData(int parameter, byte[] barray,
                                   char[] carray, String s, int length, int datatype);
    private native int  nativeAddErrorS(int parameter, int err, String str);
    private native String nativeGetName(int parameter);
    private native String nativeGetString(int parameter, int[] error);
    private native int  nativeSetName(int parameter, String name);
    private native int  nativeSetString(int parameter, String s);
    private native int  nativeSetValue(int parameter, Object value);
    private native byte[] nativeGetBytes(int parameter, int[] error);
    private native float  nativeGetFloat(int parameter, int[] error);
    private native double nativeGetDouble(int parameter, int[] error);
    private native long   nativeGetLong(int parameter, int[] error);

    // Constructor which creates a base parameter object.
    HSParameter() {
        // The returned long packs the new handle in its lower int; a zero handle means creation
        // failed, and the upper int then holds the error code passed to throwException.
        long param = Decrement.createHSParameter();
        int err = Constants.lowerInt(param);
        mParameter = err;

        if (err == 0) {
            err = Constants.upperInt(param);
            Constants.throwException("ADO_PARAM_CREATE", err);
        }

        // -1 marks the type as not yet read, so getType fetches it from native code on first use.
        mType = -1;
        // The object number keys the lock that finalize takes around releasing the handle.
        mObjectNum = Constants.getObjectNum();
    }

    // Constructor which creates a wrapper object around a base parameter object.
    HSParameter(int param) {
        // Wraps an existing handle, such as one returned by HSParameters.getItem; nothing is
        // created here, but finalize still decrements this handle later.
        mParameter = param;
        mType = -1;
        mObjectNum = Constants.getObjectNum();
    }


    // Releases the underlying implementation object.
    protected void finalize() {
        // The outer check skips locking when the handle is already released; the inner check
        // repeats it under the lock because destroy and the finalizer thread can both reach this
        // point, and only one of them may decrement the handle. Setting it to zero makes every
        // later call here do nothing.
        if (mParameter != 0) {
            Decrement.lock(mObjectNum);
            if (mParameter != 0) {
                Decrement.decrementHSParameter(mParameter);
                mParameter = 0;
            }
            Decrement.unlock(mObjectNum);
        }

        // Any Throwable from the superclass finalizer is swallowed, so destroy, which calls this
        // method directly, does not throw from it.
        try {
            super.finalize();
        } catch (Throwable t) {
        }
    }

    // Unbind this object from the underlying implementation object.
    public void destroy() {
        // Calling finalize directly releases the handle now; the later call by the garbage
        // collector then finds mParameter zero and does nothing.
        finalize();
    }


    // The last argument of appendData tells which source is used:
    // 1 = byte array, 2 = char array, 3 = string.
    public void appendChunk(byte[] barray) {
        int err;

        // The whole array is appended; a null barray throws NullPointerException on barray.length
        // before the native call.
        err = appendData(mParameter, barray, null, null, barray.length,
                         1);
        Constants.checkError(err);
    }


    public void appendChunk(byte[] barray, int length) {
        int err;

        // Only the first length bytes are to be appended; length goes to native code without a
        // check against barray.length here.
        err = appendData(mParameter, barray, null, null, length,
                         1);
        Constants.checkError(err);
    }


    public void appendChunk(char[] carray) {
        int err;

        err = appendData(mParameter, null, carray, null, carray.length,
                         2);
        Constants.checkError(err);
    }


    public void appendChunk(char[] carray, int length) {
        int err;

        err = appendData(mParameter, null, carray, null, length,
                         2);
        Constants.checkError(err);
    }


    public void appendChunk(String s) {
        int err;

        // s.length() counts UTF-16 chars, the same unit as the char-array form.
        err = appendData(mParameter, null, null, s, s.length(),
                         3);
        Constants.checkError(err);
    }

    public int getAttributes() {
        // Attributes are returned with no error check, unlike most getters here.
        return Decrement.nativeParameterGetAttributes(mParameter);
    }

    public void setAttributes(int attributes) {
        Decrement.nativeParameterSetAttributes(mParameter, attributes);
    }

    public boolean getBoolean() {
        // Upper int is the error code and lower int the value; any nonzero lower int reads as
        // true. If checkError returns on a nonzero code, false is returned instead.
        long result = Decrement.nativeParamGetBoolean(mParameter);
        int err = Constants.upperInt(result);
        Constants.checkError(err);

        if (err == 0) {
            int i = Constants.lowerInt(result);

            if (i == 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void setBoolean(boolean b) {
        Constants.checkError(Decrement.nativeParamSetBoolean(mParameter, b));
    }

    private byte[] getBytes() {
        int[] err = new int[1];
        // The error arrives in err[0], set by the native call; this getter is private because only
        // getValue reads binary values.
        byte[] s = nativeGetBytes(mParameter, err);
        Constants.checkError(err[0]);
        return s;
    }

    public byte getByte() {
        // Only the low 8 bits of the lower int survive the cast; for example 300 becomes 44.
        long result = Decrement.nativeParamGetByte(mParameter);
        int err = Constants.upperInt(result);
        Constants.checkError(err);

        if (err == 0) {
            int i = Constants.lowerInt(result);
            return (byte) i;
        } else {
            return 0;
        }
    }

    public void setByte(byte b) {
        Constants.checkError(Decrement.nativeParamSetByte(mParameter, b));
    }

    /**
     * Unlike getInt, the lower int is returned even for a nonzero error code, if checkError
     * returns.
     */
    public int getDirection() {
        long result = Decrement.nativeGetDirection(mParameter);
        int err = Constants.upperInt(result);
        Constants.checkError(err);
        return Constants.lowerInt(result);
    }

    public void setDirection(int dir) {
        Constants.checkError(Decrement.nativeSetDirection(mParameter, dir));
    }

    public double getDouble() {
        double d;
        int[] err = new int[1];
        // The error arrives in err[0] rather than packed with the value; the same holds for
        // getFloat and getLong.
        d = nativeGetDouble(mParameter, err);
        Constants.checkError(err[0]);
        return d;
    }

    public void setDouble(double d) {
        Constants.checkError(Decrement.nativeParamSetDouble(mParameter, d));
    }

    public float getFloat() {
        float f;
        int[] err = new int[1];
        f = nativeGetFloat(mParameter, err);
        Constants.checkError(err[0]);
        return f;
    }

    public void setFloat(float f) {
        Constants.checkError(Decrement.nativeParamSetFloat(mParameter, f));
    }

    public int getInt() {
        long result = Decrement.nativeParamGetInt(mParameter);
        int err = Constants.upperInt(result);
        Constants.checkError(err);

        if (err == 0) {
            return Constants.lowerInt(result);
        } else {
            return 0;
        }
    }

    public void setInt(int i) {
        Constants.checkError(Decrement.nativeParamSetInt(mParameter, i));
    }

    public long getLong() {
        long l;
        int[] err = new int[1];
        l = nativeGetLong(mParameter, err);
        Constants.checkError(err[0]);
        return l;
    }

    public void setLong(long l) {
        Constants.checkError(Decrement.nativeParamSetLong(mParameter, l));
    }

    public String getName() {
        // The name is returned with no error check.
        return nativeGetName(mParameter);
    }

    public void setName(String name) {
        Constants.checkError(nativeSetName(mParameter, name));
    }

    public int getNumericScale() {
        long result = Decrement.nativeParamGetNumericScale(mParameter);
        int err = Constants.upperInt(result);
        Constants.checkError(err);
        return Constants.lowerInt(result);
    }

    public void setNumericScale(int numericScale) {
        Constants.checkError(Decrement.nativeParamSetNumericScale(mParameter,
                                                                  numericScale));
    }

    public int getPrecision() {
        long result = Decrement.nativeParamGetPrecision(mParameter);
        int err = Constants.upperInt(result);
        Constants.checkError(err);
        return Constants.lowerInt(result);
    }

    public void setPrecision(int precision) {
        Constants.checkError(Decrement.nativeParamSetPrecision(mParameter,
                                                               precision));
    }

    public short getShort() {
        long result = Decrement.nativeParamGetShort(mParameter);
        int err = Constants.upperInt(result);
        Constants.checkError(err);

        if (err == 0) {
            // The cast keeps the low 16 bits; for example 70000 becomes 4464.
            return (short) Constants.lowerInt(result);
        } else {
            return 0;
        }
    }

    public void setShort(short s) {
        Constants.checkError(Decrement.nativeParamSetShort(mParameter, s));
    }

    public int getSize() {
        long result = Decrement.nativeParamGetSize(mParameter);
        int err = Constants.upperInt(result);
        Constants.checkError(err);
        return Constants.lowerInt(result);
    }

    public void setSize(int size) {
        Constants.checkError(Decrement.nativeParamSetSize(mParameter, size));
    }

    // Formats num as a zero-padded decimal of the given width.
    private static char[] itoa(int num, int width) {
        // Digits are written from the right end and the rest filled with '0', so itoa(305, 4)
        // gives "0305". Only the lowest width digits are kept, so itoa(12345, 4) gives "2345", and
        // a zero or negative num gives all zeros.
        char[] data = new char[width];
        int j;
        for (j = width - 1; j >= 0 && num > 0; --j, num /= 10) {
            data[j] = (char) ((num % 10) + '0');
        }
        for (;j >= 0; --j) {
            data[j] = '0';
        }
        return data;
    }

    // Builds "yyyy-MM-dd HH:mm:ss.ffffff" from the seven date parts.
    static String formDateString(int[] date) {
        // Each insert position equals the current length, so the calls append in order: 4, 2, 2,
        // 2, 2, 2 and 6 digits plus six separators make 26 characters, the initial capacity.
        StringBuffer buffer = new StringBuffer(26);

        buffer.insert(0, itoa(date[0], 4));
        buffer.insert(4, "-");
        buffer.insert(5, itoa(date[1], 2));
        buffer.insert(7, "-");
        buffer.insert(8, itoa(date[2], 2));
        buffer.insert(10, " ");
        buffer.insert(11, itoa(date[3], 2));
        buffer.insert(13, ":");
        buffer.insert(14, itoa(date[4], 2));
        buffer.insert(16, ":");
        buffer.insert(17, itoa(date[5], 2));
        buffer.insert(19, ".");
        buffer.insert(20, itoa(date[6], 6));

        return buffer.toString();
    }

    public String getString() {
        String s;
        int[] err = new int[1];
        s = nativeGetString(mParameter, err);
        Constants.checkError(err[0]);
        return s;
    }

    /**
     * 7 is the Date code in dtToString, and getType may call native code on first use. If
     * HSConnection.parse throws, the exception is dropped and the caller's string is passed on
     * unchanged.
     */
    public void setString(String value) {
        // For Date parameters, normalise the string before passing it on.
        if (getType() == 7) {
            int[] date = new int[7];

            try {
                HSConnection.parse(value, date);
                value = formDateString(date);
            } catch (Exception exc) {
                // Do nothing
            }
        }
        Constants.checkError(nativeSetString(mParameter, value));
    }

    public int getType() {
        // The cache is per wrapper: another HSParameter around the same handle that calls setType
        // does not update this one.
        if (mType == -1) {
            long result = Decrement.nativeParamGetType(mParameter);
            int err = Constants.upperInt(result);
            Constants.checkError(err);
            mType = Constants.lowerInt(result);
        }

        return mType;
    }

    public void setType(int type) {
        // The cache is updated only after the native call's error code has gone through
        // checkError.
        Constants.checkError(Decrement.nativeParamSetType(mParameter, type));
        mType = type;
    }

    /**
     * Names a type code for the error text in getValue; codes not in the table give, for example,
     * "Unknown: 999".
     */
    private String dtToString(final int type) {
        String ctype;
        switch (type) {
            case 0:      ctype = "Empty";            break;
            case 2:      ctype = "SmallInt";         break;
            case 3:      ctype = "Integer";          break;
            case 4:      ctype = "Single";           break;
            case 5:      ctype = "Double";           break;
            case 6:      ctype = "Currency";         break;
            case 7:      ctype = "Date";             break;
            case 8:      ctype = "BSTR";             break;
            case 9:      ctype = "IDispatch";        break;
            case 10:     ctype = "Error";            break;
            case 11:     ctype = "Boolean";          break;
            case 12:     ctype = "Variant";          break;
            case 13:     ctype = "IUnknown";         break;
            case 14:     ctype = "Decimal";          break;
            case 16:     ctype = "TinyInt";          break;
            case 17:     ctype = "UnsignedTinyInt";          break;
            case 18:     ctype = "UnsignedSmallInt";         break;
            case 19:     ctype = "UnsignedInt";              break;
            case 20:     ctype = "BigInt";                   break;
            case 21:     ctype = "UnsignedBigInt";           break;
            case 64:     ctype = "adFileTime";               break;

            case 72:     ctype = "GUID";             break;
            case 128:    ctype = "Binary";           break;
            case 129:    ctype = "Char";             break;
            case 130:    ctype = "WChar";            break;
            case 131:    ctype = "Numeric";          break;
            case 132:    ctype = "UserDefined";      break;
            case 133:    ctype = "DBDate";           break;
            case 134:    ctype = "DBTime";           break;
            case 135:    ctype = "DBTimeStamp";      break;
            case 136:    ctype = "adChapter";        break;
            case 137:    ctype = "adDBFileTime";     break;
            case 138:    ctype = "adPropVariant";    break;
            case 139:    ctype = "adVarNumeric";     break;

            case 200:    ctype = "VarChar";          break;
            case 201:    ctype = "LongVarChar";      break;

            case 202:    ctype = "VarWChar";         break;
            case 203:    ctype = "LongVarWChar";     break;

            case 204:    ctype = "VarBinary";        break;
            case 205:    ctype = "LongVarBinary";    break;

            default:   ctype = "Unknown: " + type;   break;
        }
        return ctype;
    }

    public Variant getValue() {
        Variant value = new Variant();

        // A null parameter gives a Variant holding null whatever its type.
        if (isNull() == true) {
            value.putNull();
        } else {
            switch (getType()) {
                // SmallInt, TinyInt, UnsignedTinyInt, UnsignedSmallInt
                case 2:
                case 16:
                case 17:
                case 18:
                    value.putShort(getShort());
                    break;
                // Integer, UnsignedInt
                case 3:
                case 19:
                    value.putInt(getInt());
                    break;
                // Single
                case 4:
                    value.putFloat(getFloat());
                    break;
                // Double, BigInt, UnsignedBigInt
                case 5:
                // BigInt and UnsignedBigInt are read through getDouble, not getLong.
                case 20:
                case 21:
                    value.putDouble(getDouble());
                    break;
                // Currency
                case 6:
                    // Currency is read as a long and stored with putCurrency.
                    value.putCurrency(getLong());
                    break;
                // Decimal, Numeric
                case 14:
                case 131:
                    value.putDouble(getDouble());
                    break;
                // Date
                case 7:
                    // Dates are read as the native double, not as a string.
                    value.putDouble(getDouble());
                    break;
                // Boolean
                case 11:
                    value.putBoolean(getBoolean());
                    break;
                // Char, WChar, VarChar, LongVarChar, VarWChar, LongVarWChar
                case 129:
                case 130:
                case 200:
                case 201:
                case 202:
                case 203:
                    value.putString(getString());
                    break;
                // Binary, VarBinary, LongVarBinary
                case 128:
                case 204:
                case 205:
                    value.putByteArray(getBytes());
                    break;
                default:
                    // Unmapped types, such as GUID (72), record error 8017 with the type name
                    // through addErrorS and make getValue return null rather than a Variant.
                    addErrorS(8017, dtToString(getType()));
                    return null;
            }
        }
        return value;
    }

    public void setValue(Object o) {
        // The object is passed to native code as is; no type check happens here.
        Constants.checkError(nativeSetValue(mParameter, o));
    }

    // The high bit of the native result flags null; the rest is the error code.
    public boolean isNull() {
        // For example 0x80000000 means null with error 0, and 0x00000005 means not null with error
        // 5 passed to checkError.
        int result = Decrement.nativeParamIsNull(mParameter);
        Constants.checkError(result & 0x7FFFFFFF);

        if ((result & 0x80000000) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setNull() {
        Constants.checkError(Decrement.nativeParamSetNull(mParameter));
    }

    public BaseAdoProperties getProperties() {
        // The lower int is a properties handle, wrapped in a new HSAdoProperties on each call.
        long result = Decrement.nativeParameterGetProperties(mParameter);
        int err = Constants.upperInt(result);
        Constants.checkError(err);

        if (err == 0) {
            err = Constants.lowerInt(result);
            return new HSAdoProperties(err);
        } else {
            return null;
        }
    }

    private void addErrorS(int errorId, String subst) {
        // Used by getValue's default case; if checkError returns, getValue still returns null.
        Constants.checkError(nativeAddErrorS(mParameter, errorId, subst));
    }


    /**
     * Lets HSParameters.append pass the raw handle to native code; it is zero after destroy.
     */
    int getBaseParameter() {
        return mParameter;
    }

}
