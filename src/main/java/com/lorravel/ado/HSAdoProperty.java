/*
 * Wraps a native ADO property handle as a Java object with typed getters and setters. Each
 * accessor passes the int handle to a native call and hands the returned status to
 * Constants.checkError. Small values come back packed in one long, with the status read by
 * upperInt and the value by lowerInt, while 64-bit values, strings, byte arrays and objects return
 * their status through a one-element array. getValue and setValue dispatch on a type code to those
 * typed accessors. The handle is released by destroy or by the finalizer, under a lock keyed by
 * objectNum.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperty;
import com.lorravel.com.Variant;

class HSAdoProperty extends BaseAdoProperty
{
    public static final String COPYRIGHT =
        "(c) 2000 Example Vendor Ltd.";

    /**
     * Runs Constants.loadLibrary when the class is initialized, so it happens before any
     * constructor or native accessor of this class runs.
     */
    static
    {
        Constants.loadLibrary();
    }

    /**
     * Wraps an existing handle without creating one; the objectNum taken from
     * Constants.getObjectNum is the key later used to lock the release.
     */
    public HSAdoProperty(int in_prop)
    {
        property = in_prop;
        objectNum = Constants.getObjectNum();
    }

    private native void destroyHSAdoProperty(int in_prop);
    protected void finalize()
    {
        // The handle is tested again after Decrement.lock so that if destroy and the finalizer
        // both get here, the one that takes the lock second sees 0 and does not release the handle
        // a second time; zeroing it also means later accessor calls pass 0.
        if (property != 0)
        {
            Decrement.lock(objectNum);
            if (property != 0)
            {
                Decrement.decrementHSAdoProperty(property);
                property = 0;
            }
            Decrement.unlock(objectNum);
        }
        // Anything thrown by the superclass finalizer is caught, so destroy does not propagate it.
        try
        {
            super.finalize();
        }
        catch (Throwable e) {}
    }

    /**
     * Releases the native handle now by running the finalizer code directly; when garbage
     * collection later runs finalize, it finds the handle at 0 and skips the release.
     */
    public void destroy()
    {
        finalize();
    }

    /**
     * Returns the native value directly, without passing any status through checkError.
     */
    public int getAttributes()
    {
        return Decrement.nativePropertyGetAttributes(property);
    }

    public void setAttributes(int in_attributes)
    {
        Constants.checkError(Decrement.nativePropertySetAttributes(property, in_attributes));
    }

    public boolean getBoolean()
    {
        // The packed result carries the status in its upper half and the boolean in its lower
        // half, and the status is checked before the value is read.
        long ret = Decrement.nativePropGetBoolean(property);
        Constants.checkError(Constants.upperInt(ret));
        int out_bool = Constants.lowerInt(ret);
        // Any nonzero lower value counts as true, so both 1 and -1 give true.
        if (out_bool == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setBoolean(boolean in_bool)
    {
        Constants.checkError(Decrement.nativePropSetBoolean(property, in_bool));
    }

    public byte getByte()
    {
        long ret = Decrement.nativePropGetByte(property);
        Constants.checkError(Constants.upperInt(ret));
        int out_byte = Constants.lowerInt(ret);
        // The cast keeps only the low 8 bits of the lower half, so a native 300 would come back as
        // 44.
        return (byte)out_byte;
    }

    public void setByte(byte in_byte)
    {
        Constants.checkError(Decrement.nativePropSetByte(property, in_byte));
    }

    private native int nativeGetBytes(int in_prop, byte[][] out_bytes);
    public byte[] getBytes()
    {
        // A one-element array acts as an out parameter: the native call stores the byte array in
        // slot 0 and returns the status.
        byte[][] out_bytes = new byte[1][];
        int ret = nativeGetBytes(property, out_bytes);
        Constants.checkError(ret);
        // The else branch is reached only if checkError returned for a nonzero status, and then
        // null is returned instead of the slot.
        if (ret == 0)
        {
            return out_bytes[0];
        }
        else
        {
            return null;
        }
    }

    private native int nativeSetBytes(int in_prop, byte[] in_bytes);
    public void setBytes(byte[] in_bytes)
    {
        Constants.checkError(nativeSetBytes(property, in_bytes));
    }

    private native double nativeGetDouble(int in_prop, int[] status);
    public double getDouble()
    {
        // A double already fills 64 bits, so it cannot share a long with a status; the status
        // comes back through status[0] and is checked before the value is returned.
        int[] status = new int[1];
        double out_double = nativeGetDouble(property, status);
        Constants.checkError(status[0]);
        return out_double;
    }

    public void setDouble(double in_double)
    {
        Constants.checkError(Decrement.nativePropSetDouble(property, in_double));
    }

    private native float nativeGetFloat(int in_prop, int[] status);
    public float getFloat()
    {
        // Same status-through-array pattern as getDouble.
        int[] status = new int[1];
        float out_float = nativeGetFloat(property, status);
        Constants.checkError(status[0]);
        return out_float;
    }

    public void setFloat(float in_float)
    {
        Constants.checkError(Decrement.nativePropSetFloat(property, in_float));
    }

    public int getInt()
    {
        long ret = Decrement.nativePropGetInt(property);
        Constants.checkError(Constants.upperInt(ret));
        return Constants.lowerInt(ret);
    }

    public void setInt(int in_int)
    {
        Constants.checkError(Decrement.nativePropSetInt(property, in_int));
    }

    private native long nativeGetLong(int in_prop, int[] status);
    public long getLong()
    {
        // A long leaves no room for a packed status, so the status comes back through status[0],
        // as in getDouble.
        int[] status = new int[1];
        long out_long = nativeGetLong(property, status);
        Constants.checkError(status[0]);
        return out_long;
    }

    public void setLong(long in_long)
    {
        Constants.checkError(Decrement.nativePropSetLong(property, in_long));
    }

    private native String nativeGetName(int in_prop);
    public String getName()
    {
        // The name is returned as the native call gives it, with no status check.
        return nativeGetName(property);
    }

    public boolean isNull()
    {
        long ret = Decrement.nativePropIsNull(property);
        Constants.checkError(Constants.upperInt(ret));
        // Uses the same nonzero-is-true rule as getBoolean.
        int out_bool = Constants.lowerInt(ret);
        if (out_bool == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setNull()
    {
        Constants.checkError(Decrement.nativePropSetNull(property));
    }

    private native int nativeGetObject(int in_prop, Object[] out_object);
    public Object getObject()
    {
        Object[] out_object = new Object[1];
        int ret = nativeGetObject(property, out_object);
        Constants.checkError(ret);
        if (ret == 0)
        {
            return out_object[0];
        }
        else
        {
            return null;
        }
    }

    private native int nativeSetObject(int in_prop, Object in_object);
    public void setObject(Object in_object)
    {
        Constants.checkError(nativeSetObject(property, in_object));
    }

    public short getShort()
    {
        long ret = Decrement.nativePropGetShort(property);
        Constants.checkError(Constants.upperInt(ret));
        int out_short = Constants.lowerInt(ret);
        // The cast keeps the low 16 bits, so a native 70000 would come back as 4464.
        return (short)out_short;
    }

    public void setShort(short in_short)
    {
        Constants.checkError(Decrement.nativePropSetShort(property, in_short));
    }

    private native String nativeGetString(int in_prop, int[] status);
    public String getString()
    {
        // A string cannot be packed with a status, so the status comes back through status[0] and
        // is checked before the string is returned.
        int[] status = new int[1];
        String out_string = nativeGetString(property, status);
        Constants.checkError(status[0]);
        return out_string;
    }

    private native int nativeSetString(int in_prop, String in_string);
    public void setString(String in_string)
    {
        Constants.checkError(nativeSetString(property, in_string));
    }

    public int getType()
    {
        // Returns the raw type code with no status check; getValue reads the code the same way to
        // choose its getter.
        return Decrement.nativeType(property);
    }

    public Variant getValue()
    {
        Variant rv = null;

        // A null property yields an empty Variant before the type code is consulted, so no typed
        // getter is called on a null value.
        if (isNull())
        {
            rv = new Variant();
            return rv;
        }

        // ADO data type codes
        int type = Decrement.nativeType(property);
        // Each case calls a typed getter that does its own status check, and pairs of codes share
        // a getter; for example, code 18 is read with getShort just like code 2. A code that is
        // not listed, such as 7, matches no case, so rv stays null and the caller gets null rather
        // than a Variant.
        switch (type)
        {
            case 2:
            case 18:
                rv = new Variant(getShort());
                break;
            case 3:
            case 19:
                rv = new Variant(getInt());
                break;
            case 4:
                rv = new Variant(getFloat());
                break;
            case 5:
                rv = new Variant(getDouble());
                break;
            case 11:
                rv = new Variant(getBoolean());
                break;
            case 16:
            case 17:
                rv = new Variant(getByte());
                break;
            case 20:
            case 21:
                rv = new Variant(getLong());
                break;
            case 200:
                rv = new Variant(getString());
                break;
        }
        return rv;
    }

    public void setValue(Variant in_var)
    {
        // Dispatches on the Variant's type tag. Tag 0x0006 is read with getCurrency and stored via
        // setLong, and tag 0x0007 is read with getDate and stored via setDouble. A tag that is not
        // listed falls to default and leaves the property unchanged.
        switch (in_var.getvt())
        {
            case 0x0001:
                setNull();
                break;
            case 0x0002:
                setShort(in_var.getShort());
                break;
            case 0x0003:
                setInt(in_var.getInt());
                break;
            case 0x0004:
                setFloat(in_var.getFloat());
                break;
            case 0x0005:
                setDouble(in_var.getDouble());
                break;
            case 0x0006:
                setLong(in_var.getCurrency());
                break;
            case 0x0007:
                setDouble(in_var.getDate());
                break;
            case 0x0008:
                setString(in_var.getString());
                break;
            case 0x000b:
                setBoolean(in_var.getBoolean());
                break;
            case 0x0011:
                setByte(in_var.getByte());
                break;
            case 0x000d:
                setObject(in_var.getObject());
                break;
            default:
                break;
        }
    }

    /**
     * Native handle, 0 after release; every accessor passes it through unchanged.
     */
    private int property;
    /**
     * Lock key from Constants.getObjectNum, used to serialize the release in finalize.
     */
    private int objectNum;
}
