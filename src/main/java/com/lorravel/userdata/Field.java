/*
 * Represents one column value, keeping its name and size in fields and its value in a Variant
 * created with each instance. The typed setters write through the matching Variant put call, and
 * the typed getters read through the matching get call. setType converts the stored Variant with
 * changeType. Fields.append creates instances tied to the owning Recordset. getValue, getObject,
 * getDate, getTime and getTimestamp return null whatever has been stored.
 */
package com.lorravel.userdata;

import com.ms.com.IUnknown;
import com.ms.wfc.app.Time;
import com.ms.wfc.data.Timestamp;

import java.util.Date;

public class Field extends com.lorravel.ado.Abstract.Field{

    /**
     * mSize backs getSize, getActualSize and getDefinedSize alike, so all three report the value
     * last given to setSize, while setDefinedSize stores nothing.
     */
    int mSize;
    java.lang.String mName;
    protected com.lorravel.com.Variant mValue = new com.lorravel.com.Variant();
    /**
     * Each field owns its own property collection, which getProperties returns as is.
     */
    protected AdoProperties mAdoProperties = new AdoProperties();
    protected Recordset mRecordset;
    protected Fields mFields;

    public Field() {
        super();
    }

    public Field(Fields fields) {
        // Calling this() runs the base constructor first; the owner passed in is recorded, while
        // the other owner reference stays null.
        this();
        mFields = fields;
    }

    public Field(Recordset rs) {
        this();
        mRecordset = rs;
    }

    public int getActualSize() {
        return (mSize);
    }

    public int getAttributes() {
        return (0);
    }

    public int getDefinedSize() {
        return (mSize);
    }

    public String getName() {
        return (mName);
    }

    public int getNumericScale() {
        return (0);
    }

    public void setNumericScale(byte NewVal) {
    }

    public com.lorravel.com.Variant getOriginalValue() {
        return (null);
    }

    public int getPrecision() {
        return (0);
    }

    public void setPrecision(byte NewVal) {
    }

    public int getType() {
        return (0);
    }

    public com.lorravel.com.Variant getUnderlyingValue() {
        return (null);
    }

    public com.lorravel.com.Variant getValue() {
        return (null);
    }

    public void setValue(com.lorravel.com.Variant NewVal) {
    }

    public void appendChunk(byte[] Data) {
    }

    public void appendChunk(byte[] Data, 
                            int Length) {
    }

    public void appendChunk(char Data[]) {
    }

    public void appendChunk(char Data[], 
                            int Length) {
    }

    public void appendChunk(String Data) {
    }

    public byte[] getByteChunk(int Length) {
        return (null);
    }
    public char[] getCharChunk(int Length) {
        return (null);
    }

    public String getStringChunk(int Length) {
        return ("");
    }

    public com.lorravel.ado.Abstract.AdoProperties getProperties() {
        return (mAdoProperties);
    }

    public boolean getBoolean() {
        return (mValue.getBoolean());
    }

    public void setBoolean(boolean aBooleanValue) {
        mValue.putBoolean(aBooleanValue);
    }

    public byte getByte() {
        return (mValue.getByte());
    }

    public void setByte(byte aByteValue) {
        mValue.putByte(aByteValue);
    }

    public byte[] getBytes() {
        return ((byte[]) mValue.toByteArray());
    }

    public void setBytes(byte[] aBytesValue) {
        mValue.putByteArray(aBytesValue);
    }

    public double getDouble() {
        return (mValue.getDouble());
    }

    public void setDouble(double aDoubleValue) {
        mValue.putDouble(aDoubleValue);
    }

    public float getFloat() {
        return (mValue.getFloat());
    }

    public void setFloat(float aFloatValue) {
        mValue.putFloat(aFloatValue);
    }

    public int getInt() {
        return (mValue.getInt());
    }

    public void setInt(int aIntValue) {
        mValue.putInt(aIntValue);
    }

    // long values are held as currency in the variant
    public long getLong() {
        return (mValue.getCurrency());
    }

    public void setLong(long aLongValue) {
        mValue.putCurrency(aLongValue);
    }

    public short getShort() {
        return (mValue.getShort());
    }

    public void setShort(short aShortValue) {
        mValue.putShort(aShortValue);
    }

    public String getString() {
        return (mValue.getString());
    }

    public void setString(String aStringValue) {
        mValue.putString(aStringValue);
    }

    public boolean isNull() {
        return (false);
    }

    public void setNull() {
        mValue.putNull();
    }
    public Object getObject() {
        return (null);
    }

    public Object getObject(Class aClass) {
        return (null);
    }

    public void setObject(Object aObjectValue) {
    }

    public int getSize() {
        return (mSize);
    }

    public void setSize(int NewVal) {
        // setSize is the only method that changes mSize, and Fields.append uses it to record the
        // defined size.
        mSize = NewVal;
    }

    public void setName(String NewVal) {
        mName = NewVal;
    }

    public void setType(int NewTypeVal) {
        // The type is not kept in a field of its own; it is applied to the Variant through
        // changeType, and getType still answers zero.
        mValue.changeType(NewTypeVal);
    }

    public Date getDate() {
        return (null);
    }

    public void setDate(Date NewDateVal) { 
    }

    public Time getTime() {
        return (null);
    }

    public void setTime(Time NewTimeVal) { 
    }

    public void setTime(long NewLongTimeVal) { 
    }

    public void setAttributes(int NewAttribVal) {
    }

    public IUnknown getDataFormat() {
        return (null);
    }

    public void setDataFormat(IUnknown NewDataFormatVal) { 
    }

    public void setDefinedSize(int NewDefinedSizeVal) {
    }

    public Timestamp getTimestamp() {
        return (null);
    }

    public void getTimestamp(Timestamp NewTimestampVal) { 
    }

    public void setTimestamp(Timestamp NewTimestampVal) { 
    }

}
