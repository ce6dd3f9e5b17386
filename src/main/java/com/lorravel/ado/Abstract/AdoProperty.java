/*
 * Declares an abstract named property that exposes an attributes int, a type code and a value. The
 * value can be read and written whole as a Variant or through typed get and set pairs for boolean,
 * byte, byte array, double, float, int, long, short, String and Object. isNull and setNull test
 * and clear it.
 */
package com.lorravel.ado.Abstract;

import com.lorravel.com.Variant;

/**
 * Summary description for AdoProperty
 */
public abstract class AdoProperty extends NamedObject
{
	public static final String COPYRIGHT = "(c) 1998 Example Vendor";
	
    public abstract int getAttributes();
    public abstract void setAttributes(int value);
    
    /**
     * getName is redeclared abstract, so every concrete subclass must define it whatever
     * NamedObject itself provides.
     */
    public abstract String getName();

    public abstract int getType();

    public abstract Variant getValue();

    public abstract void setValue(Variant value);
    
    public abstract boolean isNull();
    
    public abstract void setNull();

    public abstract boolean getBoolean();
    public abstract void setBoolean(boolean value);

    public abstract byte getByte();
    public abstract void setByte(byte value);

    public abstract byte[] getBytes();
    public abstract void setBytes(byte[] value);

    public abstract double getDouble();
    public abstract void setDouble(double value);
    
    public abstract float getFloat();
    public abstract void setFloat(float value);

    public abstract int getInt();
    public abstract void setInt(int value);

    public abstract long getLong();
    public abstract void setLong(long value);

    public abstract short getShort();
    public abstract void setShort(short value);

    public abstract String getString();
    public abstract void setString(String value);

    public abstract Object getObject();
    public abstract void setObject(Object value);
}
