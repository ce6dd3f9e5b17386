// Stand-in for Microsoft's J++ class com.ms.wfc.data.Field (a column of an ADO recordset on the MS
// VM). Instances come only from a WFC recordset, which this VM never has, so every member throws
// AdoException.
package com.ms.wfc.data;

import com.ms.com.IUnknown;
import com.ms.com.Variant;
import com.ms.wfc.app.Time;

/**
 * Every member throws a fresh AdoException from na naming this class, including the chunk, Time
 * and Timestamp accessors, where the J++ class reads and writes a column value of an open ADO
 * recordset.
 */
public class Field
{
    private static AdoException na()
    {
        return new AdoException("com.ms.wfc.data.Field is not available on this VM");
    }

    public void appendChunk(byte[] bytes) { throw na(); }
    public void appendChunk(char[] chars) { throw na(); }
    public void appendChunk(String chunk) { throw na(); }
    public byte[] getByteChunk(int length) { throw na(); }
    public char[] getCharChunk(int length) { throw na(); }
    public String getStringChunk(int length) { throw na(); }
    public int getActualSize() { throw na(); }
    public int getAttributes() { throw na(); }
    public void setAttributes(int attributes) { throw na(); }
    public int getDefinedSize() { throw na(); }
    public void setDefinedSize(int size) { throw na(); }
    public int getType() { throw na(); }
    public void setType(int type) { throw na(); }
    public IUnknown getDataFormat() { throw na(); }
    public void setDataFormat(IUnknown format) { throw na(); }
    public int getNumericScale() { throw na(); }
    public void setNumericScale(byte scale) { throw na(); }
    public int getPrecision() { throw na(); }
    public void setPrecision(byte precision) { throw na(); }
    public String getName() { throw na(); }
    public AdoProperties getProperties() { throw na(); }
    public boolean getBoolean() { throw na(); }
    public void setBoolean(boolean value) { throw na(); }
    public byte getByte() { throw na(); }
    public void setByte(byte value) { throw na(); }
    public byte[] getBytes() { throw na(); }
    public void setBytes(byte[] value) { throw na(); }
    public double getDouble() { throw na(); }
    public void setDouble(double value) { throw na(); }
    public float getFloat() { throw na(); }
    public void setFloat(float value) { throw na(); }
    public int getInt() { throw na(); }
    public void setInt(int value) { throw na(); }
    public long getLong() { throw na(); }
    public void setLong(long value) { throw na(); }
    public short getShort() { throw na(); }
    public void setShort(short value) { throw na(); }
    public String getString() { throw na(); }
    public void setString(String value) { throw na(); }
    public Object getObject() { throw na(); }
    public void setObject(Object value) { throw na(); }
    public Time getTime() { throw na(); }
    public void setTime(Time value) { throw na(); }
    public void setTime(long value) { throw na(); }
    public Timestamp getTimestamp() { throw na(); }
    public void getTimestamp(Timestamp value) { throw na(); }
    public void setTimestamp(Timestamp value) { throw na(); }
    public Variant getOriginalValue() { throw na(); }
    public Variant getUnderlyingValue() { throw na(); }
    public Variant getValue() { throw na(); }
    public void setValue(Variant value) { throw na(); }
    public boolean isNull() { throw na(); }
    public void setNull() { throw na(); }
}
