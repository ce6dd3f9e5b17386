/*
 * Declares an abstract command parameter with a destroy call, chunked appends from bytes, chars or
 * a String with an optional size, and a property collection. It carries attributes, direction,
 * name, numeric scale, precision, size and type as get and set pairs. Its value is reachable as a
 * Variant or through typed accessors for boolean, byte, double, float, int, long, short and
 * String, with isNull and setNull for the empty case.
 */
package com.lorravel.ado.Abstract;

import com.lorravel.com.Variant;

/**
 * Summary description for BaseParameter
 */
public abstract class BaseParameter
{
    public static final String COPYRIGHT = "(c) 2000 Example Vendor";

    public abstract void destroy();
    public abstract void appendChunk(byte[] data);
    public abstract void appendChunk(byte[] data, int size);
    public abstract void appendChunk(char[] data);
    public abstract void appendChunk(char[] data, int size);
    public abstract void appendChunk(String data);
    public abstract int getAttributes();
    public abstract void setAttributes(int value);
    public abstract boolean getBoolean();
    public abstract void setBoolean(boolean buf);
    public abstract byte getByte();
    public abstract void setByte(byte buf);
    /**
     * Direction is an int code; ADOConstants names 0 to 4 as adParamUnknown through
     * adParamReturnValue.
     */
    public abstract int getDirection();
    public abstract void setDirection(int value);
    public abstract double getDouble();
    public abstract void setDouble(double buf);
    public abstract float getFloat();
    public abstract void setFloat(float buf);
    public abstract int getInt();
    public abstract void setInt(int buf);
    public abstract long getLong();
    public abstract void setLong(long buf);
    public abstract String getName();
    public abstract void setName(String value);
    public abstract int getNumericScale();
    /**
     * Unlike BaseField, whose setter takes a byte, numeric scale here is set as an int.
     */
    public abstract void setNumericScale(int value);
    public abstract int getPrecision();
    public abstract void setPrecision(int value);
    public abstract short getShort();
    public abstract void setShort(short buf);
    public abstract int getSize();
    public abstract void setSize(int value);
    public abstract String getString();
    public abstract void setString(String buf);
    public abstract int getType();
    public abstract void setType(int value);
    public abstract Variant getValue();
    /**
     * setValue accepts any Object, but getValue is typed as Variant, so a read-back value comes
     * through Variant or a typed getter such as getInt.
     */
    public abstract void setValue(Object buf);
    public abstract boolean isNull();
    public abstract void setNull();
    public abstract BaseAdoProperties getProperties();
}
