// Stand-in for Microsoft's J++ class com.ms.wfc.data.Parameter (an ADO command parameter on the MS
// VM). The constructor throws AdoException, so com.lorravel.ado.Parameter stays detached; every
// other member throws it too.
package com.ms.wfc.data;

import com.ms.com.Variant;

public class Parameter
{
    public Parameter()
    {
        // The J++ class creates a new ADO parameter object here. This stub throws instead, so no
        // instance can be built, and none of the members below can be reached through one.
        throw na();
    }

    private static AdoException na()
    {
        return new AdoException("com.ms.wfc.data.Parameter is not available on this VM");
    }

    public void appendChunk(byte[] bytes) { throw na(); }
    public void appendChunk(char[] chars) { throw na(); }
    public void appendChunk(String chunk) { throw na(); }
    public int getAttributes() { throw na(); }
    public void setAttributes(int attributes) { throw na(); }
    public int getDirection() { throw na(); }
    public void setDirection(int direction) { throw na(); }
    public int getNumericScale() { throw na(); }
    public void setNumericScale(int scale) { throw na(); }
    public int getPrecision() { throw na(); }
    public void setPrecision(int precision) { throw na(); }
    public int getSize() { throw na(); }
    public void setSize(int size) { throw na(); }
    public int getType() { throw na(); }
    public void setType(int type) { throw na(); }
    public boolean getBoolean() { throw na(); }
    public void setBoolean(boolean value) { throw na(); }
    public byte getByte() { throw na(); }
    public void setByte(byte value) { throw na(); }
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
    public String getName() { throw na(); }
    public void setName(String name) { throw na(); }
    public AdoProperties getProperties() { throw na(); }
    public Variant getValue() { throw na(); }
    public void setValue(Object value) { throw na(); }
    public boolean isNull() { throw na(); }
    public void setNull() { throw na(); }
}
