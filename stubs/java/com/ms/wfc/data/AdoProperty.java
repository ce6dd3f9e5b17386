// Stand-in for Microsoft's J++ class com.ms.wfc.data.AdoProperty (a provider property of an ADO
// object on the MS VM). Never obtained on this VM; every member throws AdoException.
package com.ms.wfc.data;

import com.ms.com.Variant;

/**
 * Every accessor throws a fresh AdoException from na, which names this class; the J++ class
 * instead reads and writes the value of a live ADO provider property.
 */
public class AdoProperty
{
    private static AdoException na()
    {
        return new AdoException("com.ms.wfc.data.AdoProperty is not available on this VM");
    }

    public int getAttributes() { throw na(); }
    public void setAttributes(int attributes) { throw na(); }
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
    public Object getObject() { throw na(); }
    public void setObject(Object value) { throw na(); }
    public short getShort() { throw na(); }
    public void setShort(short value) { throw na(); }
    public String getString() { throw na(); }
    public void setString(String value) { throw na(); }
    public String getName() { throw na(); }
    public int getType() { throw na(); }
    public Variant getValue() { throw na(); }
    public void setValue(Variant value) { throw na(); }
    public boolean isNull() { throw na(); }
    public void setNull() { throw na(); }
}
