/*
 * Holds one value of one of ten kinds, with mType as the tag saying which per-kind field is
 * current. Each setter switches the tag and fills its field, leaving the others untouched; each
 * plain typed getter returns its field only when the tag matches, else a zero or empty value.
 * getBoolean and getString convert from whatever kind is held, and setType maps ADO column types
 * onto tags without touching stored values.
 */
package com.lorravel.userdata;

import com.lorravel.ado.Abstract.ADOConstants;

// Rather than making this a bunch of subclasses, the Variant class
// aggregates the different types of data it stores; mType tells which
// one is currently held.
public class Variant implements ADOConstants {

  public static final int type_Null    = 0;
  public static final int type_Byte    = 1;
  public static final int type_Bytes   = 2;
  public static final int type_Double  = 3;
  public static final int type_Float   = 4;
  public static final int type_Int     = 5;
  public static final int type_Long    = 6;
  public static final int type_Short   = 7;
  public static final int type_String  = 8;
  public static final int type_Boolean = 9;

  // One of the type_ constants above (including null).
  private int mType;

  private boolean mBooleanValue;
  private byte mByteValue;
  private byte mBytesValue[];
  private double mDoubleValue;
  private float mFloatValue;
  private int mIntValue;
  private long mLongValue;
  private short mShortValue;
  private String mStringValue;

  private boolean mNullValue;

  // The dynamic object whose reference I store...
  private Object mValue;

  /**
   * The tag starts at type_Null, so every getter returns its empty value and isNull is true.
   */
  public Variant() {
    mType = type_Null;
  }

  /**
   * Only String, Boolean and Integer are recognized; for any other class or null, no branch runs
   * and mType keeps its int default of 0, which is type_Null.
   */
  public Variant(Object obj) {
    if (obj instanceof String) {
      mType = type_String;
      mStringValue = (String) obj;
      mValue = obj;
    }
    else if (obj instanceof Boolean) {
      mType = type_Boolean;
      mBooleanValue = ((Boolean) obj).booleanValue();
    }
    else if (obj instanceof Integer) {
      mType = type_Int;
      mIntValue = ((Integer) obj).intValue();
    }
  }

  public boolean getBoolean() {
    // Numeric kinds give true when non-zero, e.g. an int 5 gives true and a double 0.0 gives
    // false.
    switch (mType) {
      case type_Boolean:
        return mBooleanValue;

      case type_Null:
      default:
        return false;

      case type_Byte:
        return mByteValue != 0;

      case type_Bytes:
        // Die maybe?... dependent on # of bytes returned I suppose
        return false;

      case type_Float:
        return mFloatValue != 0.0f;

      case type_Double:
        return mDoubleValue != 0.0;

      case type_Int:
        return mIntValue != 0;

      case type_Short:
        return mShortValue != 0;

      case type_Long:
        return mLongValue != 0;

      case type_String:
        // Case-sensitive match on exactly "1", "Y" or "T", so "y" or "true" gives false; a string
        // set to null throws NullPointerException here.
        return mStringValue.equals("1") || mStringValue.equals("Y") || mStringValue.equals("T");
    }
  }

  public void setBoolean(boolean b) {
    mType = type_Boolean;
    mBooleanValue = b;
  }

  public byte getByte() {
    return mType != type_Byte ? 0 : mByteValue;
  }

  public void setByte(byte b) {
    mType = type_Byte;
    mByteValue = b;
  }

  public byte[] getBytes() {
    // A mismatched tag yields a new empty array; a matching one returns the stored array itself,
    // not a copy.
    return mType != type_Bytes ? new byte[0] : mBytesValue;
  }

  public void setBytes(byte[] b) {
    mType = type_Bytes;
    mBytesValue = b;
  }

  public double getDouble() {
    return mType != type_Double ? 0.0 : mDoubleValue;
  }

  public void setDouble(double d) {
    mType = type_Double;
    mDoubleValue = d;
  }

  public float getFloat() {
    return mType != type_Float ? 0.0f : mFloatValue;
  }

  public void setFloat(float f) {
    mType = type_Float;
    mFloatValue = f;
  }

  public int getInt() {
    return mType != type_Int ? 0 : mIntValue;
  }

  public void setInt(int i) {
    mType = type_Int;
    mIntValue = i;
  }

  public long getLong() {
    return mType != type_Long ? 0L : mLongValue;
  }

  public void setLong(long l) {
    mType = type_Long;
    mLongValue = l;
  }

  public short getShort() {
    return mType != type_Short ? (short) 0 : mShortValue;
  }

  public void setShort(short s) {
    mType = type_Short;
    mShortValue = s;
  }

  /**
   * Numeric and boolean kinds convert through their wrapper's toString, e.g. int 42 gives "42" and
   * double 1 gives "1.0".
   */
  public String getString() {
    switch (mType) {
      case type_String:
        return mStringValue;

      default:
      // Won't get here today.
      return "How did we get here?  Variant bug!!!";

      case type_Null:
      return "";

      case type_Boolean:
        return new Boolean(mBooleanValue).toString();

      case type_Byte:
        return new Byte(mByteValue).toString();

      case type_Bytes:
      // FIX ME!!!  Need to figure out what this guy should look like...
      return mBytesValue.toString();

      case type_Double:
        return new Double(mDoubleValue).toString();

      case type_Float:
        return new Float(mFloatValue).toString();

      case type_Int:
        return new Integer(mIntValue).toString();

      case type_Long:
        return new Long(mLongValue).toString();

      case type_Short:
        return new Short(mShortValue).toString();
    }
  }

  public void setString(String s) {
    mType = type_String;
    mStringValue = s;
  }

  public boolean isNull() {
    return mType == type_Null;
  }

  /**
   * Only the tag changes; the old value stays in its field but every getter checks the tag first.
   */
  public void setNull() {
    mType = type_Null;
  }

  /**
   * Changes only the tag: after setString("5") then setType(adInteger), getInt returns whatever
   * mIntValue last held (0 if never set), not 5. Unlisted constants throw VariantException.
   */
  public void setType(int type) throws VariantException {
    switch (type) {
      case adChar:
      case adVarChar:
        mType = type_String;
        break;

      case adBoolean:
        mType = type_Boolean;
        break;

      case adInteger:
        mType = type_Int;
        break;

      default:
        throw new VariantException("Unknown Variant type passed to Variant.setType( "+(new Integer(type)).toString()+" )");
    }
  }
}
