/*
 * Presents a property object whose accessors keep no state: each getter returns a fixed value and
 * each setter discards its argument, so a value written with setInt or setValue is not seen by a
 * later getInt or getValue.
 */
package com.lorravel.userdata;

public class AdoProperty extends com.lorravel.ado.Abstract.AdoProperty {
	public static final String COPYRIGHT = "(c) 1998 Example Software Corp.";

    public int getAttributes() {
        return (0);
    }

    public Object getObject() {
        return (null);
    }

    public short getShort() {
        return ((short) 0);
    }

    public String getString() {
        return ("");
    }

    public int getType() {
        return (0);
    }

    public com.lorravel.com.Variant getValue() {
        return (null);
    }
    
    public int getInt() {
        return (0);
    }

    public void setNull() {
    }
    
    public void setAttributes(int NewVal) {
    }
    
    public void setBoolean(boolean NewVal) {
    }
    
    public void setByte(byte NewVal) {
    }
    
    public void setBytes(byte[] NewVal) {
    }
    
    public void setDouble(double NewVal) {
    }
    
    public void setFloat(float NewVal) {
    }
    
    public void setInt(int NewVal) {
    }
    
    public void setLong(long NewVal) {
    }
    
    public void setObject(Object NewVal) {
    }
    
    public void setShort(short NewVal) {
    }

    public void setString(String NewVal) {
    }
    
    public void setValue(com.lorravel.com.Variant NewVal) {
    }

    public String getName() {
        return ("");
    }

    public double getDouble() {
        return (0.0);
    }

    public int Attributes() {
        return (0);
    }

    public long getLong() {
        return (0);
    }

    public float getFloat() {
        return ((float) 0.0);
    }

    public boolean isNull() {
        // isNull and getBoolean both answer true, while the numeric getters answer zero and
        // getString an empty string.
        return (true);
    }

    public boolean getBoolean() {
        return (true);
    }

    public byte getByte() {
        return ((byte) 0);
    }

    public int Type() {
        return (0);
    }

    public byte[] getBytes() {
        return (null);
    }

    public com.lorravel.com.Variant Value() {
        // Value differs from getValue: it hands back a new Variant on each call, whereas getValue
        // returns null.
        return (new com.lorravel.com.Variant());
    }

    public String Name() {
        // Name delegates to getName, so an override of getName in a subclass also changes what
        // Name returns.
        return (getName());
    }
}
