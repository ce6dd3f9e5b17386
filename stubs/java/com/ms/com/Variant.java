// Stand-in for Microsoft's J++ class com.ms.com.Variant: a COM-style VARIANT value holder, written
// in plain Java. It keeps a vt type code and the value boxed in one Object; get/put work on the
// exact type (byref flag included), to* converts between the scalar types. Type codes, currency
// as a raw long, truncating narrowing with ArithmeticException out of range, and the string forms
// follow com.lorravel.com.Variant, which wraps this class and builds it in toVariant().
package com.ms.com;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Each put* overwrites both the type code and the boxed value, and each get* passes through one
 * exact comparison of the full code, so a byref or array Variant never satisfies the plain getter.
 * The numeric to* methods go through number() and integral(), which reject any code with the array
 * bit. changeType computes the new value before storing the code, so a failed conversion leaves
 * the Variant as it was.
 */
public class Variant
{
    static final short VT_EMPTY = 0;
    static final short VT_NULL = 1;
    static final short VT_SHORT = 2;
    static final short VT_INT = 3;
    static final short VT_FLOAT = 4;
    static final short VT_DOUBLE = 5;
    static final short VT_CURRENCY = 6;
    static final short VT_DATE = 7;
    static final short VT_STRING = 8;
    static final short VT_DISPATCH = 9;
    static final short VT_ERROR = 10;
    static final short VT_BOOLEAN = 11;
    static final short VT_OBJECT = 13;
    static final short VT_BYTE = 17;
    static final short VT_CHAR = 18;
    static final short VT_ARRAY = 0x2000;
    static final short VT_BYREF = 0x4000;
    static final short VT_TYPEMASK = 0x0FFF;

    /** The error code COM passes for an omitted optional parameter. */
    private static final int DISP_E_PARAMNOTFOUND = 0x80020004;

    private short vt;
    private Object value;

    /** Builds an empty Variant. */
    public Variant()
    {
    }

    public short getvt() { return vt; }

    /** Converts the value to the given type (through the to* rules) and takes that type code. */
    public void changeType(short type)
    {
        Object v;
        switch (type & VT_TYPEMASK) {
            case VT_EMPTY: case VT_NULL: v = null; break;
            case VT_SHORT: v = Short.valueOf(toShort()); break;
            case VT_INT: v = Integer.valueOf(toInt()); break;
            case VT_ERROR: v = Integer.valueOf(toError()); break;
            case VT_FLOAT: v = Float.valueOf(toFloat()); break;
            case VT_DOUBLE: v = Double.valueOf(toDouble()); break;
            case VT_DATE: v = Double.valueOf(toDate()); break;
            case VT_CURRENCY: v = Long.valueOf(toCurrency()); break;
            case VT_STRING: v = toString(); break;
            case VT_BOOLEAN: v = Boolean.valueOf(toBoolean()); break;
            case VT_BYTE: v = Byte.valueOf(toByte()); break;
            case VT_DISPATCH: v = toDispatch(); break;
            case VT_OBJECT: v = toObject(); break;
            default: throw new ClassCastException("Cannot change a Variant to type " + type);
        }
        vt = type;
        value = v;
    }

    public void changeType(int type)
    {
        changeType((short)type);
    }

    /** Returns a shallow copy with the same type code. */
    public Object clone()
    {
        Variant copy = new Variant();
        copy.vt = vt;
        copy.value = value;
        return copy;
    }

    /** Returns a copy that holds the referenced value directly (byref flag dropped). */
    public Variant cloneIndirect()
    {
        Variant copy = (Variant)clone();
        copy.vt &= ~VT_BYREF;
        return copy;
    }

    /** Marks this Variant as an omitted optional parameter. */
    public void noParam()
    {
        put(VT_ERROR, Integer.valueOf(DISP_E_PARAMNOTFOUND));
    }

    // get: the type code must match exactly

    public boolean getBoolean() { return ((Boolean)get(VT_BOOLEAN)).booleanValue(); }
    public boolean getBooleanRef() { return ((Boolean)get(VT_BOOLEAN | VT_BYREF)).booleanValue(); }
    public byte getByte() { return ((Byte)get(VT_BYTE)).byteValue(); }
    public byte getByteRef() { return ((Byte)get(VT_BYTE | VT_BYREF)).byteValue(); }
    public long getCurrency() { return ((Long)get(VT_CURRENCY)).longValue(); }
    public long getCurrencyRef() { return ((Long)get(VT_CURRENCY | VT_BYREF)).longValue(); }
    public double getDate() { return ((Double)get(VT_DATE)).doubleValue(); }
    public double getDateRef() { return ((Double)get(VT_DATE | VT_BYREF)).doubleValue(); }
    public Object getDispatch() { return get(VT_DISPATCH); }
    public Object getDispatchRef() { return get(VT_DISPATCH | VT_BYREF); }
    public double getDouble() { return ((Double)get(VT_DOUBLE)).doubleValue(); }
    public double getDoubleRef() { return ((Double)get(VT_DOUBLE | VT_BYREF)).doubleValue(); }
    public int getError() { return ((Integer)get(VT_ERROR)).intValue(); }
    public int getErrorRef() { return ((Integer)get(VT_ERROR | VT_BYREF)).intValue(); }
    public float getFloat() { return ((Float)get(VT_FLOAT)).floatValue(); }
    public float getFloatRef() { return ((Float)get(VT_FLOAT | VT_BYREF)).floatValue(); }
    public int getInt() { return ((Integer)get(VT_INT)).intValue(); }
    public int getIntRef() { return ((Integer)get(VT_INT | VT_BYREF)).intValue(); }
    public Object getObject() { return get(VT_OBJECT); }
    public Object getObjectRef() { return get(VT_OBJECT | VT_BYREF); }
    public short getShort() { return ((Short)get(VT_SHORT)).shortValue(); }
    public short getShortRef() { return ((Short)get(VT_SHORT | VT_BYREF)).shortValue(); }
    public String getString() { return (String)get(VT_STRING); }
    public String getStringRef() { return (String)get(VT_STRING | VT_BYREF); }
    public void getEmpty() { get(VT_EMPTY); }
    public void getNull() { get(VT_NULL); }

    private Object get(int type)
    {
        if (vt != type) {
            throw new ClassCastException("Variant of type " + vt + " is not of type " + type);
        }
        return value;
    }

    // put: sets type code and value

    public void putBoolean(boolean v) { put(VT_BOOLEAN, Boolean.valueOf(v)); }
    public void putBooleanRef(boolean v) { put(VT_BOOLEAN | VT_BYREF, Boolean.valueOf(v)); }
    public void putByte(byte v) { put(VT_BYTE, Byte.valueOf(v)); }
    public void putByteRef(byte v) { put(VT_BYTE | VT_BYREF, Byte.valueOf(v)); }
    public void putCurrency(long v) { put(VT_CURRENCY, Long.valueOf(v)); }
    public void putCurrencyRef(long v) { put(VT_CURRENCY | VT_BYREF, Long.valueOf(v)); }
    public void putDate(double v) { put(VT_DATE, Double.valueOf(v)); }
    public void putDateRef(double v) { put(VT_DATE | VT_BYREF, Double.valueOf(v)); }
    public void putDispatch(Object v) { put(VT_DISPATCH, v); }
    public void putDispatchRef(Object v) { put(VT_DISPATCH | VT_BYREF, v); }
    public void putDouble(double v) { put(VT_DOUBLE, Double.valueOf(v)); }
    public void putDoubleRef(double v) { put(VT_DOUBLE | VT_BYREF, Double.valueOf(v)); }
    public void putError(int v) { put(VT_ERROR, Integer.valueOf(v)); }
    public void putErrorRef(int v) { put(VT_ERROR | VT_BYREF, Integer.valueOf(v)); }
    public void putFloat(float v) { put(VT_FLOAT, Float.valueOf(v)); }
    public void putFloatRef(float v) { put(VT_FLOAT | VT_BYREF, Float.valueOf(v)); }
    public void putInt(int v) { put(VT_INT, Integer.valueOf(v)); }
    public void putIntRef(int v) { put(VT_INT | VT_BYREF, Integer.valueOf(v)); }
    public void putObject(Object v) { put(VT_OBJECT, v); }
    public void putObjectRef(Object v) { put(VT_OBJECT | VT_BYREF, v); }
    public void putShort(short v) { put(VT_SHORT, Short.valueOf(v)); }
    public void putShortRef(short v) { put(VT_SHORT | VT_BYREF, Short.valueOf(v)); }
    public void putString(String v) { put(VT_STRING, v); }
    public void putStringRef(String v) { put(VT_STRING | VT_BYREF, v); }
    public void putEmpty() { put(VT_EMPTY, null); }
    public void putNull() { put(VT_NULL, null); }
    public void putByteArray(Object v) { put(VT_ARRAY | VT_BYTE, v); }
    public void putCharArray(Object v) { put(VT_ARRAY | VT_CHAR, v); }

    private void put(int type, Object v)
    {
        vt = (short)type;
        value = v;
    }

    // to: converts the scalar value, byref or not

    public boolean toBoolean()
    {
        if (base() == VT_BOOLEAN) {
            return ((Boolean)value).booleanValue();
        }
        if (base() == VT_STRING) {
            String s = ((String)value).trim();
            if (s.equalsIgnoreCase("true")) {
                return true;
            }
            if (s.equalsIgnoreCase("false")) {
                return false;
            }
        }
        return number() != 0;
    }

    public byte toByte() { return (byte)integral(Byte.MIN_VALUE, Byte.MAX_VALUE); }
    public short toShort() { return (short)integral(Short.MIN_VALUE, Short.MAX_VALUE); }
    public int toInt() { return (int)integral(Integer.MIN_VALUE, Integer.MAX_VALUE); }
    public int toError() { return (int)integral(Integer.MIN_VALUE, Integer.MAX_VALUE); }
    public long toCurrency() { return integral(Long.MIN_VALUE, Long.MAX_VALUE); }
    public float toFloat() { return (float)number(); }
    public double toDouble() { return number(); }
    public double toDate() { return number(); }

    /** The held value boxed; null for Empty and Null. */
    public Object toObject()
    {
        return value;
    }

    public Object toDispatch()
    {
        if (base() != VT_DISPATCH && base() != VT_OBJECT) {
            throw cannot("dispatch");
        }
        return value;
    }

    public Object toByteArray()
    {
        if (!(value instanceof byte[])) {
            throw cannot("byte array");
        }
        return value;
    }

    public Object toCharArray()
    {
        if (!(value instanceof char[])) {
            throw cannot("char array");
        }
        return value;
    }

    public SafeArray toSafeArray()
    {
        if (!(value instanceof SafeArray)) {
            throw cannot("SafeArray");
        }
        return (SafeArray)value;
    }

    public Variant[] toVariantArray()
    {
        SafeArray array = toSafeArray();
        Variant[] result = new Variant[array.size()];
        array.getVariants(0, result.length, result, 0);
        return result;
    }

    /**
     * Empty gives "", Null "null", a boolean "true"/"false", a date "MM/dd/yyyy HH:mm:ss" and a char
     * array its characters; anything else its Java string form.
     */
    public String toString()
    {
        if (vt == VT_EMPTY) {
            return "";
        }
        if (base() == VT_DATE && (vt & VT_ARRAY) == 0) {
            // An OLE date counts days from 12/30/1899, which is day -25569 of the Java epoch.
            long ms = Math.round((((Double)value).doubleValue() - 25569.0) * 86400000.0);
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.format(new Date(ms));
        }
        if (value instanceof char[]) {
            return new String((char[])value);
        }
        return String.valueOf(value);
    }

    private int base()
    {
        return vt & VT_TYPEMASK;
    }

    /** The scalar value as a double: Empty is 0, true is -1, a String must hold a number. */
    private double number()
    {
        if ((vt & VT_ARRAY) == 0) {
            switch (base()) {
                case VT_EMPTY:
                    return 0;
                case VT_BOOLEAN:
                    return ((Boolean)value).booleanValue() ? -1 : 0;
                case VT_STRING:
                    try {
                        return Double.parseDouble(((String)value).trim());
                    }
                    catch (NumberFormatException e) {
                        throw cannot("number");
                    }
                case VT_SHORT: case VT_INT: case VT_FLOAT: case VT_DOUBLE: case VT_CURRENCY:
                case VT_DATE: case VT_ERROR: case VT_BYTE:
                    return ((Number)value).doubleValue();
            }
        }
        throw cannot("number");
    }

    /** The scalar value truncated toward zero; ArithmeticException outside min..max. */
    private long integral(long min, long max)
    {
        if (vt == VT_CURRENCY || vt == (VT_CURRENCY | VT_BYREF)) {
            long l = ((Long)value).longValue();
            if (l < min || l > max) {
                throw new ArithmeticException(l + " is out of range.");
            }
            return l;
        }
        double d = number();
        if (d < min || d > max) {
            throw new ArithmeticException(d + " is out of range.");
        }
        return (long)d;
    }

    private ClassCastException cannot(String what)
    {
        return new ClassCastException("Cannot convert Variant of type " + vt + " to " + what + ".");
    }
}
