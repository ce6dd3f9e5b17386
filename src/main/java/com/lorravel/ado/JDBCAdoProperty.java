/*
 * Holds a fixed property snapshot of attributes, type code, name and value object, set once by the
 * constructor. Every setter is an empty method, so this class offers no way to change the
 * snapshot. Typed getters cast the stored object to the matching boxed type, and getValue picks
 * one of them by the type code to build a Variant.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperty;
import com.lorravel.com.Variant;

class JDBCAdoProperty extends BaseAdoProperty {

    public static final String COPYRIGHT = "(c) 2000 Sample Software Ltd.";

	private int mAttributes;
	private int mType;
	private String mName;
	/**
	 * The value's runtime class must match the getter used: getInt needs an Integer, getLong a
	 * Long, and so on. A mismatch throws ClassCastException, and a null value throws
	 * NullPointerException in the primitive getters.
	 */
	private Object mValue;

	public JDBCAdoProperty(int attributes, int type, String name, Object value) {
		mAttributes = attributes;
		mType = type;
		mName = name;
		mValue = value;
	}

    public void destroy() { }

	public int getAttributes() {
		return mAttributes;
	}

	public void setAttributes(final int attributes) { }

	public boolean getBoolean() {
		return ((Boolean) mValue).booleanValue();
	}

	public void setBoolean(final boolean value) { }

	public byte getByte() {
		return ((Byte) mValue).byteValue();
	}

	public void setByte(final byte value) { }

	public byte[] getBytes() {
		return (byte[]) mValue;
	}

	public void setBytes(final byte[] value) { }

	public double getDouble() {
		return ((Double) mValue).doubleValue();
	}

	public void setDouble(final double value) { }

	public float getFloat() {
		return ((Float) mValue).floatValue();
	}

	public void setFloat(final float value) { }

	public int getInt() {
		return ((Integer) mValue).intValue();
	}

	public void setInt(final int value) { }

	public long getLong() {
		return ((Long) mValue).longValue();
	}

	public void setLong(final long value) { }

	public String getName() {
		return mName;
	}

	public boolean isNull() { 
		return mValue == null;
	}

	public void setNull() { }

	public Object getObject() {
		return mValue;
	}

	public void setObject(final Object value) { }

	public short getShort() {
		return ((Short) mValue).shortValue();
	}

	public void setShort(final short value) { }

	public String getString() {
		return (String) mValue;
	}

	public void setString(final String value) { }

	public int getType() {
		return mType;
	}

	public Variant getValue() {
        Variant value;

        // A null value gives a Variant from the no-argument constructor, with nothing put into it.
        if (isNull()) {
            value = new Variant();
            return value;
        }

		switch (getType()) {
			// Integer, UnsignedInt
			case  3:
			case  19:
                value = new Variant(getInt());
                break;
			// BigInt, UnsignedBigInt
			case  20:
			case  21:
                // Unlike HSParameter.getValue, the BigInt codes are read as long here.
                value = new Variant(getLong());
                break;
			// SmallInt, UnsignedSmallInt
			case  2:
			case  18:
                value = new Variant(getShort());
                break;
			// Double
			case  5:
                value = new Variant(getDouble());
                break;
			// Single
			case  4:
                value = new Variant(getFloat());
                break;
            // Boolean
            case  11:
                value = new Variant(getBoolean());
                break;
			// TinyInt, UnsignedTinyInt
			case  16:
			case  17:
                value = new Variant(getByte());
                break;
			// VarChar
			case  200:
                // Only VarChar is read as a string; Char, WChar and the other string codes fall to
                // the default case.
                value = new Variant(getString());
                break;
			default:
                // Types not listed, including Currency, Date, Decimal and the binary codes, give
                // null.
                value = null;
                break;
		}

		return value;
	}

	public void setValue(final Variant value) { }

}
