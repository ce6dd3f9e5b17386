/*
 * Declares an abstract field type that extends no class and has a destroy call. Data can be
 * written in chunks with appendChunk from bytes, chars or a String, with an optional length, and
 * read back in chunks of a given length as bytes, chars or a String. It also exposes metadata:
 * actual and defined size, attributes, data format, name, scale, precision and type. The value is
 * offered as current, original and underlying Variants and through typed accessors that include
 * Time, Timestamp and Date.
 */
package com.lorravel.ado.Abstract;

import com.lorravel.com.Variant;
import com.ms.com.IUnknown;
import com.ms.wfc.app.Time;
import com.ms.wfc.data.Timestamp;

import java.util.Date;

/**
 * Summary description for BaseField
 */
public abstract class BaseField
{
    public static final String COPYRIGHT = "(c) 2000 Example Vendor";

	public abstract void destroy();
    public abstract void appendChunk(byte[] chunk);
	public abstract void appendChunk(byte[] chunk, int length);
	public abstract void appendChunk(char[] chunk);
	public abstract void appendChunk(char[] chunk, int length);
	public abstract void appendChunk(String chunk);
	public abstract byte[] getByteChunk(int length);
	public abstract char[] getCharChunk(int length);
	public abstract String getStringChunk(int length);
    public abstract int getActualSize();
    public abstract int getAttributes();
    public abstract void setAttributes(int value);
    public abstract IUnknown getDataFormat();
    public abstract void setDataFormat(IUnknown value);
    public abstract int getDefinedSize();
    public abstract void setDefinedSize(int value);
    public abstract String getName();
    public abstract int getNumericScale();
    /**
     * setNumericScale takes a byte while getNumericScale returns an int, so writing back a value
     * that was read needs a cast, and anything above 127 does not fit.
     */
    public abstract void setNumericScale(byte value);
    /**
     * Of the three Variant values only the current one has a setter; the original and underlying
     * values are read-only here.
     */
    public abstract Variant getOriginalValue();
    public abstract int getPrecision();
    public abstract void setPrecision(int value);
    public abstract int getType();
    public abstract void setType(int value);
    public abstract Variant getUnderlyingValue();
    public abstract Variant getValue();
    /**
     * setValue, setString and setObject take a com.lorravel.ado.Field as well as the value; the other
     * setters take only the value.
     */
    public abstract void setValue(Variant value, com.lorravel.ado.Field field);
    public abstract BaseAdoProperties getProperties();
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
    public abstract void setString(String value, com.lorravel.ado.Field field);   
    public abstract Time getTime();
    public abstract void setTime(long value);
    public abstract void setTime(Time value);    	
    public abstract Timestamp getTimestamp();
    /**
     * Besides the getter, a second getTimestamp takes a Timestamp argument and returns nothing.
     */
    public abstract void getTimestamp(Timestamp value);
    public abstract void setTimestamp(Timestamp value);
    public abstract Date getDate();
    public abstract void setDate(Date value);
    public abstract boolean isNull();
    public abstract void setNull();
    public abstract Object getObject();
    /**
     * getObject also has an overload that takes a Class argument named valueType.
     */
    public abstract Object getObject(Class valueType);
    public abstract void setObject(Object value, com.lorravel.ado.Field field);    
}
