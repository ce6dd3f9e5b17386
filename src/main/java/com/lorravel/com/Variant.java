package com.lorravel.com;

import com.ms.wfc.data.AdoException;

public final class Variant
{
    public static final String COPYRIGHT = "(c) 1998 Example Vendor";

    public final static short VariantEmpty            = 0;
    public final static short VariantNull             = 1;
    public final static short VariantShort 	          = 2;
    public final static short VariantInt              = 3;
    public final static short VariantFloat            = 4;
    public final static short VariantDouble 	        = 5;
    public final static short VariantCurrency 	      = 6;
    public final static short VariantDate             = 7;
    public final static short VariantString 	        = 8;
    public final static short VariantDispatch 	      = 9;
    public final static short VariantError 	          = 10;
    public final static short VariantBoolean 	        = 11;
    public final static short VariantObject 	        = 13;
    public final static short VariantByte 	          = 17;
    public final static short VariantVariant          = 18;

    /**
     * The array and byref flags are ORed onto a base type code, and masking with VariantTypeMask
     * recovers the base. A byref int is 0x4003 (16387), which masks to 3.
     */
    public final static short VariantArray            = 0x2000;
    public final static short VariantByref            = 0x4000;
    public final static short VariantTypeMask         = 0x0FFF;

  /**
   * Construct a Variant empty Variant.
   */
  public Variant()
  {
    mType = VariantEmpty;
  }

  /**
   * Construct a Variant integer Variant.
   */
  public Variant(int val)
  {
    mType = VariantInt;
    mInt = val;
  }

  /**
   * Construct a Variant double Variant.
   */
  public Variant(double val)
  {
    mType = VariantDouble;
    mDouble = val;
  }

  /**
   * Construct a Variant boolean Variant.
   */
  public Variant(boolean val)
  {
    mType = VariantBoolean;
    mBoolean = val;
  }

  /**
   * Construct a Variant String Variant.
   */
  public Variant(String val)
  {
    mType = VariantString;
    mString = val;
  }

  /**
   * Not implemented; always throws an AdoException.
   */
  public Variant(SafeArray val, boolean fByRef)
  {
    throw new AdoException("Variant (Object val, boolean fByRef) not implemented.");
  }


  /**
   * Construct a Variant object Variant.
   */
  public Variant(Object val)
  {
    mType = VariantObject;
    mObject = val;
  }


  /**
   * Construct a VariantInt or VariantError Variant.
   */
  public Variant(int vt, int val)
  {
    // vt is stored unchecked and cast to short. The caller must pick a code whose getter reads
    // mInt, such as VariantInt or VariantError, or the value cannot be read back through the get
    // methods.
    mType = (short)vt;
    mInt = val;
  }

  /**
   * Construct a VariantBoolean Variant.
   */
  public Variant(int vt, boolean val)
  {
    mType = (short)vt;
    mBoolean = val;
  }

  /**
   * Construct a VariantDouble or VariantDate Variant.
   */
  public Variant(int vt, double val)
  {
    // VariantDouble and VariantDate both read mDouble, so either code fits here.
    mType = (short)vt;
    mDouble = val;
  }

  /**
   * Construct an object Variant.
   */
  public Variant(int vt, Object val)
  {
    mType = (short)vt;
    mObject = val;
  }



  /**
   * Wrap a COM Variant; all operations are delegated to it where supported.
   */
  public Variant(com.ms.com.Variant val)
  {
    // With mVariant set, mType stays VariantEmpty and every method checks mVariant first. No shown
    // method clears mVariant, so a wrapping Variant delegates, or throws for the array methods,
    // for its whole life.
    mVariant = val;
  }

  /**
   * Change the type of this Variant without converting its value.
   */
  public void changeType(short vt)
  {
    // Only the type tag changes; no value field is converted. After changeType(VariantDouble) on
    // an int Variant, getDouble returns whatever mDouble last held, 0.0 if it was never set.
    if (mVariant != null) {
      mVariant.changeType(vt);
    }
    else {
      mType = vt;
    }
  }

  /**
   * Change the type of this Variant without converting its value.
   */
  public void changeType(int vt)
  {
    if (mVariant != null) {
      mVariant.changeType(vt);
    }
    else {
      mType = (short)vt;
    }
  }

  /**
   * Returns a copy of <code>this</code>.
   */
  public Object clone()
  {
    if (mVariant != null) {
      return new Variant((com.ms.com.Variant)mVariant.clone());
    }
    else {
      return cloneIndirect();
    }
  }

  /**
   * Returns a copy of <code>this</code> with the same type, including the by reference flag.
   */
  public Variant cloneIndirect()
  {
    if (mVariant != null) {
      return new Variant(mVariant.cloneIndirect());
    }

    Variant vNew = new Variant();
    // vNew starts empty, so a type not listed comes back as an Empty Variant. That includes
    // VariantVariant and a byref Empty or Null.
    if ( (mType & VariantByref) != 0)
    {
      // The byref flag is carried over by calling the matching put...Ref method, which sets it on
      // vNew. Array flags are not tested, so an array's masked base type picks the scalar case.
      switch (mType & VariantTypeMask)
      {
        case VariantBoolean:
          vNew.putBooleanRef(mBoolean);
          break;
        case VariantShort:
          vNew.putShortRef(mShort);
          break;
        case VariantByte:
          vNew.putByteRef(mByte);
          break;
        case VariantError:
          vNew.putErrorRef(mInt);  // error and int share field
          break;
        case VariantInt:
          vNew.putIntRef(mInt);
          break;
        case VariantFloat:
          vNew.putFloatRef(mFloat);
          break;
        case VariantCurrency:
          vNew.putCurrencyRef(mCurrency);
          break;
        case VariantDouble:
          vNew.putDoubleRef(mDouble);
          break;
        case VariantDate:
          vNew.putDateRef(mDouble); // date and double share field
          break;
        case VariantString:
          vNew.putStringRef(mString);
          break;
        case VariantObject:
          vNew.putObjectRef(mObject);
          break;
        case VariantDispatch:
          vNew.putDispatchRef(mObject); // object and dispatch share field
          break;
        default:
          break; // Unsupported type
      }
    }
    else
    {
      switch (mType & VariantTypeMask)
      {
        case VariantBoolean:
          vNew.putBoolean(mBoolean);
          break;
        case VariantShort:
          vNew.putShort(mShort);
          break;
        case VariantByte:
          vNew.putByte(mByte);
          break;
        case VariantError:
          vNew.putError(mInt);  // error and int share field
          break;
        case VariantInt:
          vNew.putInt(mInt);
          break;
        case VariantFloat:
          vNew.putFloat(mFloat);
          break;
        case VariantCurrency:
          vNew.putCurrency(mCurrency);
          break;
        case VariantDouble:
          vNew.putDouble(mDouble);
          break;
        case VariantDate:
          vNew.putDate(mDouble); // date and double share field
          break;
        case VariantString:
          vNew.putString(mString);
          break;
        case VariantObject:
          vNew.putObject(mObject);
          break;
        case VariantDispatch:
          vNew.putDispatch(mObject); // object and dispatch share field
          break;
        case VariantEmpty:
          vNew.putEmpty();
          break;
        case VariantNull:
          vNew.putNull();
          break;
        default:
          break; // Unsupported type
      }
    }

    return vNew;
  }

  protected void finalize()
  {}

  /**
   * Return the value of this Variant, as a boolean Variant. Throw a ClassCastException if the Variant is not a
   * boolean(11) Variant.
   */
  public boolean getBoolean()
  {
    if (mVariant != null) {
      return mVariant.getBoolean();
    }
    // The type must match exactly. A byref boolean fails here, and a plain boolean fails
    // getBooleanRef. The same holds for every get and getRef pair.
    if (mType == VariantBoolean)
    {
      return mBoolean;
    }
    throw new ClassCastException("Variant not a boolean Variant.");
  }

  /**
   * Return the value of this Variant, as a boolean Variant. Throw a ClassCastException if the Variant is not a
   * boolean(11) Variant or if it is not by reference.
   */
  public boolean getBooleanRef()
  {
    if (mVariant != null) {
      return mVariant.getBooleanRef();
    }
    if (mType == (VariantBoolean|VariantByref))
    {
      return mBoolean;
    }
    throw new ClassCastException("Variant not a boolean byref Variant.");
  }

  /**
   * Return the value of this Variant, as a byte Variant. Throw a ClassCastException if the Variant is not a byte(17) Variant.
   */
  public byte getByte()
  {
    if (mVariant != null) {
      return mVariant.getByte();
    }
    if (mType == VariantByte)
    {
      return mByte;
    }
    throw new ClassCastException("Variant not a byte Variant.");
  }

  /**
   * Return the value of this Variant, as a byte Variant. Throw a ClassCastException if the Variant is not a byte(17) Variant
   * or if it is not byref.
   */

  public byte getByteRef()
  {
    if (mVariant != null) {
      return mVariant.getByteRef();
    }
    if (mType == (VariantByte|VariantByref))
    {
      return mByte;
    }
    throw new ClassCastException("Variant not a byte byref Variant.");
  }

  /**
   * Return the value of this Variant, as a currency Variant. Currency values are held as 64 bit signed integers.
   * Throw a ClassCastException if the Variant is not a currency (6) Variant.
   */
  public long getCurrency()
  {
    if (mVariant != null) {
      return mVariant.getCurrency();
    }
    if (mType == VariantCurrency)
    {
      return mCurrency;
    }
    throw new ClassCastException("Variant not a currency Variant.");
  }

  /**
   * Return the value of this Variant, as a long integer Variant. Throw a ClassCastException if the Variant is not a
   * currency(6) Variant or if it is not by reference.
   */
  public long getCurrencyRef()
  {
    if (mVariant != null) {
      return mVariant.getCurrencyRef();
    }
    if (mType == (VariantCurrency|VariantByref))
    {
      return mCurrency;
    }
    throw new ClassCastException("Variant not a currency byref Variant.");
  }

  /**
   * Return the value of this Variant, as a date Variant. Date Variants are represented as double precision values,
   * where the integer part represents the integer number of days since Dec 30, 1899, and the fractional part
   * represents the time of day.
   * Throw a ClassCastException if the Variant is not a date (7) Variant.
   */
  public double getDate()
  {
    if (mVariant != null) {
      return mVariant.getDate();
    }
    if (mType == VariantDate)
    {
      return mDouble;
    }
    throw new ClassCastException("Variant not a date Variant.");
  }

  /**
   * Return the value of this Variant, as a date Variant. Date Variants are represented as double precision values,
   * where the integer part represents the integer number of days since Dec 30, 1899, and the fractional part
   * represents the time of day.
   * Throw a ClassCastException if the Variant is not a date(7) Variant or if it is not by reference.
   */
  public double getDateRef()
  {
    if (mVariant != null) {
      return mVariant.getDateRef();
    }
    if (mType == (VariantDate|VariantByref))
    {
      return mDouble;
    }
    throw new ClassCastException("Variant not a date byref Variant.");
  }

  /**
   * Return the value of this Variant, as a dispatch Variant. Dispatch Variants contain Objects that should be
   * IDispatch Objects.
   * Throw a ClassCastException if the Variant is not a dispatch (9) Variant.
   */
  public Object getDispatch()
  {
    if (mVariant != null) {
      return mVariant.getDispatch();
    }
    if (mType == VariantDispatch)
    {
      return mObject;
    }
    throw new ClassCastException("Variant not a dispatch Variant.");
  }

  /**
   * Return the value of this Variant, as a dispatch Variant. Dispatch Variants contain Objects that should be
   * IDispatch Objects.
   * Throw a ClassCastException if the Variant is not a dispatch(9) Variant or if it is not by reference.
   */
  public Object getDispatchRef()
  {
    if (mVariant != null) {
      return mVariant.getDispatchRef();
    }
    if (mType == (VariantDispatch|VariantByref))
    {
      return mObject;
    }
    throw new ClassCastException("Variant not a dispatch byref Variant.");
  }

  /**
   * Return the value of this Variant, as a double Variant.  See putDouble () for a discussion of double vs. float
   * Variants. Throw a ClassCastException if the Variant is not a double(5) Variant.
   */
  public double getDouble()
  {
    if (mVariant != null) {
      return mVariant.getDouble();
    }
    if (mType == VariantDouble)
    {
      return mDouble;
    }
    throw new ClassCastException("Variant not a double Variant.");
  }

  /**
   * Return the value of this Variant, as a double Variant.  See putDouble () for a discussion of double vs. float
   * Variants. Throw a ClassCastException if the Variant is not a double(5) Variant or if it is not by reference.
   */
  public double getDoubleRef()
  {
    if (mVariant != null) {
      return mVariant.getDoubleRef();
    }
    if (mType == (VariantDouble|VariantByref))
    {
      return mDouble;
    }
    throw new ClassCastException("Variant not a double byref Variant.");
  }

  /**
   * Return true if the Variant is an Empty (0) Variant.
   */
  public boolean isEmpty()
  {
    if (mVariant != null) {
      return mVariant.getvt() == VariantEmpty;
    } else {
      return mType == VariantEmpty;
    }
  }

  /**
   * Check that this Variant is empty. Throw a ClassCastException if the Variant is not an Empty(0) Variant.
   */
  public void getEmpty()
  {
    if (mVariant != null) {
      mVariant.getEmpty();
      return;
    }
    if (mType == VariantEmpty)
    {
      return;
    }
    throw new ClassCastException("Variant not an empty Variant.");
  }

  /**
   * Return the value of this Variant, as a error Variant. Throw a ClassCastException if the Variant is not a error(10)
   * Variant.
   */
  public int getError()
  {
    if (mVariant != null) {
      return mVariant.getError();
    }
    if (mType == VariantError)
    {
      return mInt;
    }
    throw new ClassCastException("Variant not an error Variant.");
  }

  /**
   * Return the value of this Variant, as a error Variant. Throw a ClassCastException if the Variant is not a error(10)
   * Variant or if it is not by reference.
   */
  public int getErrorRef()
  {
    if (mVariant != null) {
      return mVariant.getErrorRef();
    }
    if (mType == (VariantError|VariantByref))
    {
      return mInt;
    }
    throw new ClassCastException("Variant not an error Variant.");
  }

  /**
   * Return the value of this Variant, as a float Variant. See putDouble () for a discussion of double vs. float
   * Variants. Throw a ClassCastException if the Variant is not a float(4) Variant.
   */
  public float getFloat()
  {
    if (mVariant != null) {
      return mVariant.getFloat();
    }
    if (mType == VariantFloat)
    {
      return mFloat;
    }
    throw new ClassCastException("Variant not a float Variant.");
  }

  /**
   * Return the value of this Variant, as a float Variant. See putDouble () for a discussion of double vs. float
   * Variants. Throw a ClassCastException if the Variant is not a float(4) Variant or if it is not by reference.
   */
  public float getFloatRef()
  {
    if (mVariant != null) {
      return mVariant.getFloatRef();
    }
    if (mType == (VariantFloat|VariantByref))
    {
      return mFloat;
    }
    throw new ClassCastException("Variant not a float byref Variant.");
  }

  /**
   * Return the value of this Variant, as an int Variant. Throw a ClassCastException if the Variant is not a int(3)
   * Variant.
   */
  public int getInt()
  {
    if (mVariant != null) {
      return mVariant.getInt();
    }
    if (mType == VariantInt)
    {
      return mInt;
    }
    throw new ClassCastException("Variant not an int Variant.");
  }

  /**
   * Return the value of this Variant, as an int Variant. Throw a ClassCastException if the Variant is not a int(3)
   * Variant or if it is not by reference.
   */
  public int getIntRef()
  {
    if (mVariant != null) {
      return mVariant.getIntRef();
    }
    if (mType == (VariantInt|VariantByref))
    {
      return mInt;
    }
    throw new ClassCastException("Variant not an int byref Variant.");
  }


  /**
   * Return true if the Variant is an Null (1) Variant.
   */
  public boolean isNull()
  {
    if (mVariant != null) {
      return mVariant.getvt() == VariantNull;
    } else {
      return mType == VariantNull;
    }
  }

  /**
   * Check that this Variant is null. Throw a ClassCastException if the Variant is not a Null(1) Variant.
   */
  public void getNull()
  {
    if (mVariant != null) {
      mVariant.getNull();
      return;
    }
    if (mType == VariantNull)
    {
      return;
    }
    throw new ClassCastException("Variant not a null Variant.");
  }

  /**
   * Return the value of this Variant, as an Object Variant. Throw a ClassCastException if the Variant is not a object(13)
   * Variant.
   */
  public Object getObject()
  {
    if (mVariant != null) {
      return mVariant.getObject();
    }
    if (mType == VariantObject)
    {
      return mObject;
    }
    throw new ClassCastException("Variant not an object Variant.");
  }

  /**
   * Return the value of this Variant, as an Object Variant. Throw a ClassCastException if the Variant is not a
   * object(13) Variant or if it is not by reference.
   */
  public Object getObjectRef()
  {
    if (mVariant != null) {
      return mVariant.getObjectRef();
    }
    if (mType == (VariantObject|VariantByref))
    {
      return mObject;
    }
    throw new ClassCastException("Variant not an object byref Variant.");
  }

  /**
   * Return the value of this Variant, as a short Variant. Throw a ClassCastException if the Variant is not a short(2)
   * Variant.
   */
  public short getShort()
  {
    if (mVariant != null) {
      return mVariant.getShort();
    }
    if (mType == VariantShort)
    {
      return mShort;
    }
    throw new ClassCastException("Variant not a short Variant.");
  }

  /**
   *  Return the value of this Variant, as a short Variant. Throw a ClassCastException if the Variant is not a short(2)
   * Variant or if it is not by reference.
   */
  public short getShortRef()
  {
    if (mVariant != null) {
      return mVariant.getShortRef();
    }
    if (mType == (VariantShort|VariantByref))
    {
      return mShort;
    }
    throw new ClassCastException("Variant not a short Variant.");
  }

  /**
   * Return the value of this Variant, as a String Variant. Throw a ClassCastException if the Variant is not a String
   * Variant.
   */
  public String getString()
  {
    if (mVariant != null) {
      return mVariant.getString();
    }
    if (mType == VariantString)
    {
      return mString;
    }
    throw new ClassCastException("Variant not a string Variant.");
  }

  /**
   * Return the value of this Variant, as a String Variant. Throw a ClassCastException if the Variant is not a
   * String (8) Variant or if it is not by reference.
   */
  public String getStringRef()
  {
    if (mVariant != null) {
      return mVariant.getStringRef();
    }
    if (mType == (VariantString|VariantByref))
    {
      return mString;
    }
    throw new ClassCastException("Variant not a string Variant.");
  }

  /**
   * Return the value of this Variant, as a Variant array. Throw a ClassCastException if the Variant is not
   * a Variant array(8210) Variant.
   */
  public Variant[] getVariantArray()
  {
    if (mVariant != null) {
      throw new AdoException("getVariantArray () not implemented.");
    }
    if (mType == (VariantArray | VariantVariant))
    {
      return mVariants;
    }
    throw new ClassCastException("Variant not a Variant array.");
  }

  /**
   * Return the value of this Variant, as a by reference Variant array. Throw a ClassCastException if the Variant is
   * not a by reference Variant array(24594) Variant.
   */
  public Variant[] getVariantArrayRef()
  {
    if (mVariant != null) {
      throw new AdoException("getVariantArrayRef () not implemented.");
    }
    if (mType == (VariantArray | VariantVariant | VariantByref))
    {
      return mVariants;
    }
    throw new ClassCastException("Variant not a byref Variant array.");
  }

  /**
   * Return the variant type of this Variant: one of the base type codes (VariantEmpty, VariantInt, ...), possibly
   * combined with the VariantArray and VariantByref flags.
   */
  public short getvt()
  {
    if (mVariant != null) {
      return mVariant.getvt();
    }
    else {
      return mType;
    }
  }

  /**
   * Put a no param parameter, used to indicate an optional parameter that was left off. Like VariantError with
   * DISP_E_PARAMNOTFOUND in Visual Basic.
   */
  public void noParam()
  {
    if (mVariant != null) {
      mVariant.noParam();
    }
    else {
      putError(-2147352572); // DISP_E_PARAMNOTFOUND
    }
  }

  /**
   * Set this Variant to the specified boolean Variant. If type is not VariantBoolean, then the type of this Variant is
   * changed to VariantBoolean.
   */
  public void putBoolean(boolean val)
  {
    if (mVariant != null) {
      mVariant.putBoolean(val);
      return;
    }
    VariantClear();
    mType = VariantBoolean;
    mBoolean = val;
  }

  /**
   * Set this Variant to the specified byref boolean Variant. If type is not (VariantBoolean|VariantByRef), then the
   * type of this Variant is changed to (VariantBoolean|VariantByRef).
   */
  public void putBooleanRef(boolean val)
  {
    if (mVariant != null) {
      mVariant.putBooleanRef(val);
      return;
    }
    // putBoolean clears the Variant and sets the base type first. The flag must be ORed in
    // afterwards, or putBoolean would overwrite it. Every put...Ref method follows this order.
    putBoolean(val);
    mType |= VariantByref;
  }

  /**
   * Set this Variant to the specified byte Variant. If type is not VariantByte, then the type of  this Variant is
   * changed to VariantByte.
   */
  public void putByte(byte val)
  {
    if (mVariant != null) {
      mVariant.putByte(val);
      return;
    }
    VariantClear();
    mType = VariantByte;
    mByte = val;
  }

  /**
   * Set this Variant to the specified array of bytes Variant. If type is not (VariantArray | VariantByte), then the
   * type of this Variant is changed to (VariantArray | VariantByte).
   */
  public void putByteArray(Object val)
  {
    if (mVariant != null) {
      mVariant.putByteArray(val);
      return;
    }
    // The cast comes before VariantClear, so an argument that is not a byte[] throws
    // ClassCastException and leaves this Variant unchanged.
    byte[] b = (byte[])val;
    VariantClear();
    mType = (short)((int)VariantArray | (int)VariantByte);
    mBytes = b;
  }

  /**
   * Set this Variant to the specified byref byte Variant. If type is not (VariantByte|VariantByRef), then the type of
   * this Variant is changed to (VariantByte|VariantByRef).
   */
  public void putByteRef(byte val)
  {
    if (mVariant != null) {
      mVariant.putByteRef(val);
      return;
    }
    putByte(val);
    mType |= VariantByref;
  }

  /**
   * Set this Variant to the specified char array Variant. If type is not (VariantArray | VariantShort), then the type
   * of this Variant is changed to (VariantArray | VariantShort).
   */
  public void putCharArray(Object val)
  {
    if (mVariant != null) {
      mVariant.putCharArray(val);
      return;
    }
    // The cast comes before VariantClear, so an argument that is not a char[] throws
    // ClassCastException and leaves this Variant unchanged.
    char[] c = (char[])val;
    VariantClear();
    mType = (short)((int)VariantArray | (int)VariantShort);
    mChars = c;
  }

  /**
   * Set this Variant to the specified currency Variant. If type is not VariantCurrency, then the type of this Variant
   * is changed to VariantCurrency.
   */
  public void putCurrency(long val)
  {
    if (mVariant != null) {
      mVariant.putCurrency(val);
      return;
    }
    VariantClear();
    mType = VariantCurrency;
    mCurrency = val;
  }

  /**
   * Set this Variant to the specified long byref Variant. If type is not (VariantCurrency|VariantByRef), then the type
   * of this Variant is changed to (VariantCurrency|VariantByRef).
   */
  public void putCurrencyRef(long val)
  {
    if (mVariant != null) {
      mVariant.putCurrencyRef(val);
      return;
    }
    putCurrency(val);
    mType |= VariantByref;
  }

  /**
   * Set this Variant to the specified date Variant. Date Variants are represented as doubles. The integer part is the
   * signed number of days before or after 1899-12-30. The fraction part is a fraction of a day - 0.5 is noon, 0.25
   * 0600, etc. If type is not VariantDate, then the type of this Variant is changed to VariantDate.
   */
  public void putDate(double val)
  {
    if (mVariant != null) {
      mVariant.putDate(val);
      return;
    }
    VariantClear();
    mType = VariantDate;
    mDouble = val;
  }

  /**
   * Set this Variant to the specified byref date Variant. If type is not (VariantDate|VariantByRef), then the type of
   * this Variant is changed to (VariantDate|VariantByRef).
   */
  public void putDateRef(double val)
  {
    if (mVariant != null) {
      mVariant.putDateRef(val);
      return;
    }
    putDate(val);
    mType |= VariantByref;
  }

  /**
   * Set this Variant to the specified IDispatch Variant. If type is not VariantDispatch, then the type of this Variant
   * is changed to VariantDispatch.
   */
  public void putDispatch(Object val)
  {
    if (mVariant != null) {
      mVariant.putDispatch(val);
      return;
    }
    VariantClear();
    mType = VariantDispatch;
    mObject = val;
  }

  /**
   * Set this Variant to the specified byref IDispatch Variant. If type is not (VariantDispatch|VariantByRef), then the
   * type of this Variant is changed to (VariantDispatch|VariantByRef).
   */
  public void putDispatchRef(Object val)
  {
    if (mVariant != null) {
      mVariant.putDispatchRef(val);
      return;
    }
    putDispatch(val);
    mType |= VariantByref;
  }

  /**
   * Set this Variant to the specified double Variant. Double Variants are 64 bit, float (single) Variants are 32 bit.
   * If type is not VariantDouble, then the type of this Variant is changed to VariantDouble.
   */
  public void putDouble(double val)
  {
    if (mVariant != null) {
      mVariant.putDouble(val);
      return;
    }
    VariantClear();
    mType = VariantDouble;
    mDouble = val;
  }

  /**
   * Set this Variant to the specified double byref Variant. For information of doubles vs. floats see putDouble (). If
   * type is not (VariantDouble|VariantByRef), then the type of this Variant is changed to (VariantDouble|VariantByRef).
   */
  public void putDoubleRef(double val)
  {
    if (mVariant != null) {
      mVariant.putDoubleRef(val);
      return;
    }
    putDouble(val);
    mType |= VariantByref;
  }

  /**
   * Clear this Variant.
   */
  public void putEmpty()
  {
    if (mVariant != null) {
      mVariant.putEmpty();
      return;
    }
    VariantClear();
    mType = VariantEmpty;
  }

  /**
   * Set this Variant to the specified error Variant, errors are represented by the code is an int Variant. If val is
   * DISP_E_PARAMNOTFOUND then this sets the Variant to the equivalent of the Visual Basic vbNoParam value. If type is
   * not VariantError, then the type of this Variant is VariantError.
   */
  public void putError(int val)
  {
    if (mVariant != null) {
      mVariant.putError(val);
      return;
    }
    VariantClear();
    mType = VariantError;
    mInt = val;
  }

  /**
   * Set this Variant to the specified error byref Variant, errors are represented by the code is an int Variant. If type
   * is not (VariantError|VariantByRef), then the type of this Variant is changed to (VariantError|VariantByRef).
   */
  public void putErrorRef(int val)
  {
    if (mVariant != null) {
      mVariant.putErrorRef(val);
      return;
    }
    putError(val);
    mType |= VariantByref;
  }

  /**
   * Set this Variant to the specified float Variant. Double Variants are 64 bit, float (single) Variants are 32 bit.
   * If type is not VariantFloat, then the type of this Variant is changed to VariantFloat.
   */
  public void putFloat(float val)
  {
    if (mVariant != null) {
      mVariant.putFloat(val);
      return;
    }
    VariantClear();
    mType = VariantFloat;
    mFloat = val;
  }

  /**
   * Set this Variant to the specified float byref Variant. For information of doubles vs. floats see putDouble (). If
   * type is not (VariantFloat|VariantByRef), then the type of this Variant is changed to (VariantFloat|VariantByRef).
   */
  public void putFloatRef(float val)
  {
    if (mVariant != null) {
      mVariant.putFloatRef(val);
      return;
    }
    putFloat(val);
    mType |= VariantByref;
  }

  /**
   * Set this Variant to the specified int Variant. If type is not VariantInt, then the type of  this Variant is
   * changed to VariantInt.
   */
  public void putInt(int val)
  {
    if (mVariant != null) {
      mVariant.putInt(val);
      return;
    }
    VariantClear();
    mType = VariantInt;
    mInt = val;
  }

  /**
   * Set this Variant to the specified int byref Variant. If type is not (VariantInt|VariantByRef), then the type of
   * this Variant is changed to (VariantInt|VariantByRef).
   */
  public void putIntRef(int val)
  {
    if (mVariant != null) {
      mVariant.putIntRef(val);
      return;
    }
    putInt(val);
    mType |= VariantByref;
  }

  /**
   * Set this Variant to the null Variant. A null Variant is a value with no meaning. A null Variant is not the same as
   * an empty Variant. A null Variant corresponds to the null value in a database.
   */
  public void putNull()
  {
    if (mVariant != null) {
      mVariant.putNull();
      return;
    }
    VariantClear();
    mType = VariantNull;
  }

  /**
   * Set this Variant to the specified object Variant. Use putDispatch () instead for COM objects.
   */
  public void putObject(Object val)
  {
    if (mVariant != null) {
      mVariant.putObject(val);
      return;
    }
    VariantClear();
    mType = VariantObject;
    mObject = val;
  }

  /**
   * Set this Variant to the specified object byref Variant. If type is not (VariantObject|VariantByRef), then the type
   * of this Variant is changed to (VariantObject|VariantByRef).
   */
  public void putObjectRef(Object val)
  {
    if (mVariant != null) {
      mVariant.putObjectRef(val);
      return;
    }
    putObject(val);
    mType |= VariantByref;
  }

  /**
   * Copy the elements of the specified SafeArray into this Variant.
   */
  public void putSafeArray(SafeArray val)
  {
    if (mVariant != null) {
      throw new AdoException("putSafeArray (SafeArray) not implemented.");
    }

    // Count the total number of elements in all dimensions
    int iTotalCount = 1;
    // The element count is the product of the sizes of all dimensions: bounds 0..2 and 1..4 give 3
    // * 4 = 12. A dimension whose upper bound is one below its lower bound gives 0 elements. With
    // no dimensions the count stays 1.
    for (int i = val.getNumDim() - 1; i >= 0; i--) {
      iTotalCount *= val.getUBound(i) - val.getLBound(i) + 1;
    }

    // Create the Variant array
    VariantClear();
    mType = (short)((int)VariantArray | (int)VariantVariant);
    mVariants = new Variant[iTotalCount];

    // Copy the array
    val.getVariants(0, iTotalCount, mVariants, 0);
  }


  /**
   * Copy the elements of the specified SafeArray into this Variant and mark it by reference.
   */
  public void putSafeArrayRef(SafeArray val)
  {
    if (mVariant != null) {
      throw new AdoException("putSafeArrayRef (SafeArray) not implemented.");
    }

    putSafeArray(val);
    mType |= VariantByref;
  }

  /**
   * Set this Variant to the specified short Variant. If type is not VariantShort, then the type of  this Variant is
   * changed to VariantShort.
   */
  public void putShort(short val)
  {
    if (mVariant != null) {
      mVariant.putShort(val);
      return;
    }
    VariantClear();
    mType = VariantShort;
    mShort = val;
  }

  /**
   * Set this Variant to the specified short byref Variant. If type is not (VariantShort|VariantByRef), then the type of
   * this Variant is changed to (VariantShort|VariantByRef).
   */
  public void putShortRef(short val)
  {
    if (mVariant != null) {
      mVariant.putShortRef(val);
      return;
    }
    putShort(val);
    mType |= VariantByref;
  }

  /**
   * Set this Variant to the specified String Variant. If type is not VariantString, then the type of this Variant is
   * changed to VariantString.
   */
  public void putString(String val)
  {
    if (mVariant != null) {
      mVariant.putString(val);
      return;
    }
    VariantClear();
    mType = VariantString;
    mString = val;
  }

  /**
   * Set this Variant to the specified String byref Variant. If type is not (VariantString|VariantByRef), then the type
   * of this Variant is changed to (VariantString|VariantByRef).
   */
  public void putStringRef(String val)
  {
    if (mVariant != null) {
      mVariant.putStringRef(val);
      return;
    }
    putString(val);
    mType |= VariantByref;
  }

  /**
   * Set this Variant to the specified Variant array Variant. If type is not (VariantArray | VariantVariant), then the
   * type of this Variant is changed to (VariantArray | VariantVariant).
   */
  public void putVariantArray(Variant[] val)
  {
    if (mVariant != null) {
      throw new AdoException("putVariantArray (Variant []) not implemented.");
    }
    VariantClear();
    mType = (short)((int)VariantArray | (int)VariantVariant);
    mVariants = val;
  }

  /**
   * Set this Variant to the specified Variant array byref Variant. If type is not
   * (VariantArray | VariantVariant | VariantByref), then the type of this Variant is changed to
   * (VariantArray | VariantVariant | VariantByref).
   */
  public void putVariantArrayRef(Variant[] val)
  {
    if (mVariant != null) {
      throw new AdoException("putVariantArrayRef (Variant []) not implemented.");
    }
    putVariantArray(val);
    mType |= VariantByref;
  }



  /**
   * Return the boolean value of this Variant. Will throw a ClassCastException if it is not a boolean Variant.
   */
  public boolean toBoolean() throws ClassCastException
  {
    if (mVariant != null) {
      return mVariant.toBoolean();
    }
    if (mType == VariantBoolean)
    {
      return mBoolean;
    }
    throw new ClassCastException("Cannot convert to boolean.");
  }

  /**
   * Return the 8 bit byte version of this Variant. Will throw a ClassCastException if it cannot convert or an
   * ArithmeticException if the value is out of range.
   */
  public byte toByte() throws ClassCastException
  {
    if (mVariant != null) {
      return mVariant.toByte();
    }
    // The type is masked, so byref values convert too, unlike the get methods.
    switch (mType & VariantTypeMask)
    {
      case VariantShort:
        // The range check comes before the narrowing cast because Java narrowing wraps silently:
        // (byte)200 would be -56.
        if (mShort > Byte.MAX_VALUE || mShort < Byte.MIN_VALUE)
        {
          throw new ArithmeticException(mShort + " is too large for a byte.");
        }
        return (byte)mShort;

      case VariantByte:
        return mByte;

      case VariantDouble:
      case VariantDate:
        if (mDouble > Byte.MAX_VALUE || mDouble < Byte.MIN_VALUE)
        {
          throw new ArithmeticException(mDouble + " is too large for a byte.");
        }
        // Fractions are truncated toward zero: 2.9 gives 2 and -2.9 gives -2. The same holds for
        // the int, short and error conversions.
        return (byte)mDouble;

      case VariantCurrency:
        if (mCurrency > Byte.MAX_VALUE || mCurrency < Byte.MIN_VALUE)
        {
          throw new ArithmeticException(mCurrency + " is too large for a byte.");
        }
        return (byte)mCurrency;

      case VariantFloat:
        if (mFloat > Byte.MAX_VALUE || mFloat < Byte.MIN_VALUE)
        {
          throw new ArithmeticException(mFloat + " is too large for a byte.");
        }
        return (byte)mFloat;

      case VariantInt:
      case VariantError:
        if (mInt > Byte.MAX_VALUE || mInt < Byte.MIN_VALUE)
        {
          throw new ArithmeticException(mInt + " is too large for a byte.");
        }
        return (byte)mInt;

      default:
    }
    throw new ClassCastException("Cannot convert to byte.");
  }

  /**
   * Not implemented; always throws an AdoException.
   */
  public Object toByteArray()
  {
    if (mVariant != null) {
      mVariant.toByteArray();
    }
    throw new AdoException("toByteArray () not implemented.");
  }

  /**
   * Not implemented; always throws an AdoException.
   */
  public Object toCharArray()
  {
    if (mVariant != null) {
      mVariant.toCharArray();
    }
    throw new AdoException("toCharArray () not implemented.");
  }

  /**
   * Return the 64 bit currency version of this Variant. Will throw a ClassCastException if it cannot convert or an
   * ArithmeticException if the value is out of range.
   */
  public long toCurrency() throws ClassCastException
  {
    if (mVariant != null) {
      return mVariant.toCurrency();
    }
    switch (mType & VariantTypeMask)
    {
      case VariantShort:
        return (long)mShort;

      case VariantByte:
        return (long)mByte;

      case VariantDouble:
      case VariantDate:
        if (mDouble > MaxLong|| mDouble < MinLong)
        {
          throw new ArithmeticException(mDouble + " is too large for a currency.");
        }
        // No scaling is applied; the double is cast directly, so 2.9 becomes the currency value 2.
        return (long)mDouble;

      case VariantCurrency:
        return mCurrency;

      case VariantFloat:
        if (mFloat > MaxLong|| mFloat < MinLong)
        {
          throw new ArithmeticException(mFloat + " is too large for a currency.");
        }
        return (long)mFloat;

      case VariantInt:
      case VariantError:
        return (long)mInt;

      default:
    }
    throw new ClassCastException("Cannot convert to currency.");
  }

  /**
   * Return the date version of this Variant as a double. Will throw a ClassCastException if it cannot convert.
   */
  public double toDate() throws ClassCastException
  {
    if (mVariant != null) {
      return mVariant.toDate();
    }
    switch (mType & VariantTypeMask)
    {
      case VariantShort:
        return (double)mShort;

      case VariantByte:
        return (double)mByte;

      case VariantDouble:
      case VariantDate:
        return mDouble;

      case VariantCurrency:
        // Currency values beyond 2^53 lose exactness when widened to double.
        return (double)mCurrency;

      case VariantFloat:
        return (double)mFloat;

      case VariantInt:
      case VariantError:
        return (double)mInt;

      default:
    }
    throw new ClassCastException("Cannot convert to date.");
  }

  /**
   * Return the Object version of this Variant. Will throw a ClassCastException if the type is not
   * object or dispatch.
   */
  public Object toDispatch() throws ClassCastException
  {
    if (mVariant != null) {
      return mVariant.toDispatch();
    }
    // Object and dispatch share mObject, so either type is accepted, byref or not.
    if ((mType & VariantTypeMask) == VariantDispatch || (mType & VariantTypeMask) == VariantObject) {
      return mObject;
    }
    throw new ClassCastException("Cannot convert to dispath.");
  }

  /**
   * Return the double version of this Variant. Will throw a ClassCastException if it cannot convert.
   */
  public double toDouble() throws ClassCastException
  {
    if (mVariant != null) {
      return mVariant.toDouble();
    }
    switch (mType & VariantTypeMask)
    {
      case VariantShort:
        return (double)mShort;

      case VariantByte:
        return (double)mByte;

      case VariantDouble:
      case VariantDate:
        return mDouble;

      case VariantCurrency:
        return (double)mCurrency;

      case VariantFloat:
        return (double)mFloat;

      case VariantInt:
      case VariantError:
        return (double)mInt;

      default:
    }
    throw new ClassCastException("Cannot convert to double.");
  }

  /**
   * Return the 32 bit error version of this Variant. Will throw a ClassCastException if it cannot convert or an
   * ArithmeticException if the value is out of range.
   */
  public int toError() throws ClassCastException
  {
    if (mVariant != null) {
      return mVariant.toError();
    }
    switch (mType & VariantTypeMask)
    {
      case VariantShort:
        return (int)mShort;

      case VariantByte:
        return (int)mByte;

      case VariantDouble:
      case VariantDate:
        if (mDouble > Integer.MAX_VALUE || mDouble < Integer.MIN_VALUE)
        {
          throw new ArithmeticException(mDouble + " is too large for an error.");
        }
        return (int)mDouble;

      case VariantCurrency:
        if (mCurrency > Integer.MAX_VALUE || mCurrency < Integer.MIN_VALUE)
        {
          throw new ArithmeticException(mCurrency + " is too large for an error.");
        }
        return (int)mCurrency;

      case VariantFloat:
        if (mFloat > Integer.MAX_VALUE || mFloat < Integer.MIN_VALUE)
        {
          throw new ArithmeticException(mFloat + " is too large for an error.");
        }
        return (int)mFloat;

      case VariantInt:
      case VariantError:
        return mInt;

      default:
    }
    throw new ClassCastException("Cannot convert to error.");
  }

  /**
   * Return the float version of this Variant. Will throw a ClassCastException if it cannot convert.
   */
  public float toFloat() throws ClassCastException
  {
    if (mVariant != null) {
      return mVariant.toFloat();
    }
    switch (mType & VariantTypeMask)
    {
      case VariantShort:
        return (float)mShort;

      case VariantByte:
        return (float)mByte;

      case VariantDouble:
      case VariantDate:
        // Narrowing to float can lose precision, and a double beyond the float range becomes
        // infinity; no range check is made.
        return (float)mDouble;

      case VariantCurrency:
        return (float)mCurrency;

      case VariantFloat:
        return mFloat;

      case VariantInt:
      case VariantError:
        return (float)mInt;

      default:
    }
    throw new ClassCastException("Cannot convert to float.");
  }

  /**
   * Return the int version of this Variant. Will throw a ClassCastException if it cannot convert or an
   * ArithmeticException if the value is out of range.
   */
  public int toInt() throws ClassCastException
  {
    if (mVariant != null) {
      return mVariant.toInt();
    }
    switch (mType & VariantTypeMask)
    {
      case VariantShort:
        return (int)mShort;

      case VariantByte:
        return (int)mByte;

      case VariantDouble:
      case VariantDate:
        if (mDouble > Integer.MAX_VALUE || mDouble < Integer.MIN_VALUE)
        {
          throw new ArithmeticException(mDouble + " is too large for an int.");
        }
        return (int)mDouble;

      case VariantCurrency:
        // A long cast to int keeps only the low 32 bits, e.g. (int)4294967297L is 1, hence the
        // check first.
        if (mCurrency > Integer.MAX_VALUE || mCurrency < Integer.MIN_VALUE)
        {
          throw new ArithmeticException(mCurrency + " is too large for an int.");
        }
        return (int)mCurrency;

      case VariantFloat:
        if (mFloat > Integer.MAX_VALUE || mFloat < Integer.MIN_VALUE)
        {
          throw new ArithmeticException(mFloat + " is too large for an int.");
        }
        return (int)mFloat;

      case VariantInt:
      case VariantError:
        return mInt;

      default:
    }
    throw new ClassCastException("Cannot convert to int.");
  }

  /**
   * Return the Object version of this Variant. Will throw a ClassCastException if the type is not
   * object or dispatch.
   */
  public Object toObject() throws ClassCastException
  {
    if (mVariant != null) {
      return mVariant.toObject();
    }
    if ((mType & VariantTypeMask) == VariantDispatch || (mType & VariantTypeMask) == VariantObject) {
      return mObject;
    }
    throw new ClassCastException("Cannot convert to object.");
  }

  /**
   * Return a SafeArray holding the Variants of this Variant array.
   */
  public SafeArray toSafeArray() throws ClassCastException
  {
    if (mVariant != null) {
      return new SafeArray(mVariant.toSafeArray());
    }
      SafeArray sa = new SafeArray(mType & VariantTypeMask, mVariants.length);
      for (int i = 0; i < mVariants.length; i++) {
        sa.setVariant(i, mVariants[i]);
      }

      return sa;
  }

  /**
   * Return the short version of this Variant. Will throw a ClassCastException if it cannot convert or an
   * ArithmeticException if the value is out of range.
   */
  public short toShort() throws ClassCastException
  {
    if (mVariant != null) {
      return mVariant.toShort();
    }
    switch (mType & VariantTypeMask)
    {
      case VariantShort:
        return mShort;

      case VariantByte:
        return (short)mByte;

      case VariantDouble:
      case VariantDate:
        if (mDouble > Short.MAX_VALUE || mDouble < Short.MIN_VALUE)
        {
          throw new ArithmeticException(mDouble + " is too large for a short.");
        }
        return (short)mDouble;

      case VariantCurrency:
        if (mCurrency > Short.MAX_VALUE || mCurrency < Short.MIN_VALUE)
        {
          throw new ArithmeticException(mCurrency + " is too large for a short.");
        }
        return (short)mCurrency;

      case VariantFloat:
        if (mFloat > Short.MAX_VALUE || mFloat < Short.MIN_VALUE)
        {
          throw new ArithmeticException(mFloat + " is too large for a short.");
        }
        return (short)mFloat;

      case VariantInt:
      case VariantError:
        // A cast alone would wrap: (short)40000 is -25536.
        if (mInt > Short.MAX_VALUE || mInt < Short.MIN_VALUE)
        {
          throw new ArithmeticException(mInt + " is too large for a short.");
        }
        return (short)mInt;

      default:
    }
    throw new ClassCastException("Cannot convert to short.");
  }

  /**
   * COM Variant.
   */
  private com.ms.com.Variant mVariant;

  /**
   * Type of this Variant.
   */
  private short mType;

  /**
   * Values.
   */
  private boolean mBoolean;
  private byte mByte;
  private byte[] mBytes;
  private char[] mChars;
  private long mCurrency;
  private double mDouble;
  private float mFloat;
  private int mInt;
  private short mShort;
  private String mString;
  private Object mObject;
  private Variant[] mVariants;

  /**
   * Bounds for converting floating point values to currency.
   */
  private final static long MaxLong = ((long)Integer.MAX_VALUE << 32) | 4294967295L;
  private final static long MinLong = Long.MIN_VALUE;

 /**
   * Number of days in the months.
   */
  static int monlens[] =
    {
     0,
     31,
     28,
     31,
     30,
     31,
     30,
     31,
     31,
     30,
     31,
     30,
     31,
     0
     };


  /**
   * Return true if year is a leap year; false otherwise.
   */
  static boolean IsLeapYear(int y)
  {
    // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
    if (y % 4 != 0)
    {
      return (false);
    }
    if (y % 100 != 0)
    {
      return (true);
    }
    return (y % 400 == 0);
  }

  /**
   * Write a number by padding it with zero's so that it fits in 4 or 2 columns.
   */
  static String fmt(int c, int n)
  {
    String p;
    Integer t;

    p = new String();
    t = new Integer(c);

    // Only n == 2 pads to two digits; any other n pads to four. Wider values are neither padded
    // nor cut: fmt(7, 2) is "07", fmt(42, 4) is "0042" and fmt(123, 2) is "123".
    if (n == 2)
    {
      if (c <= 9)
      {
        p = p + "0";
      }
    }
    else
    {
      if (c <= 9)
      {
        p = p + "000";
      }
      else if (c <= 99)
      {
        p = p + "00";
      }
      else if (c <= 999)
      {
        p = p + "0";
      }
    }

    p = p + t.toString();

    return (p);
  }

  /**
   * Floor of n divided by d.
   */
  static int lfloor(int n, int d)
  {
    int h;

    if (n < 0)
    {
      h = -n;
    }

    else
    {
      h = n;
    }

    if (n > 0)
    {
      return n / d;
    }

    else
    {
      // For n <= 0, the quotient of the absolute value is negated, and one more is taken off when
      // there is a remainder. lfloor(-7, 2) is -1 - 3 = -4, lfloor(-6, 2) is -3 and lfloor(0, d)
      // is 0. The positive branch truncates, so this matches floor division only for positive d:
      // lfloor(7, -2) is -3.
      return (n % d == 0 ? 0 : -1) - h / d;
    }
  }

  /**
   * Returns the hex-digit that dig represents.
   */
  private static char hex(int dig)
  {
    switch (dig)
    {
      case 0:
        return '0';
      case 1:
        return '1';
      case 2:
        return '2';
      case 3:
        return '3';
      case 4:
        return '4';
      case 5:
        return '5';
      case 6:
        return '6';
      case 7:
        return '7';
      case 8:
        return '8';
      case 9:
        return '9';
      case 10:
        return 'a';
      case 11:
        return 'b';
      case 12:
        return 'c';
      case 13:
        return 'd';
      case 14:
        return 'e';
      case 15:
        return 'f';
      default:
    }
    return 'g'; // error
  }

  /**
   * Converts b to an hexdecimal string and puts it into the char array c, which must be at least 2 chars in size.
   */
  static void hex(byte b, char[] c)
  {
    // b is sign-extended to int before masking, but the masks keep both nibbles in 0..15, so
    // hex(int) never returns 'g' from here. (byte)0xAB gives 'a' and 'b'.
    int upper = (b & 0xf0) >> 4;
    int lower = b & 0x0f;
    c[0] = hex(upper);
    c[1] = hex(lower);
  }


  /**
   * Return the String version of this Variant. Will throw a ClassCastException if it cannot convert or an
   * AdoException if it is a date out of range.
   */
  public String toString()
  {
    if (mVariant != null) {
      return mVariant.toString();
    }
    int i;
    String newString;
    long l;

    // The array flag is tested before the base type, so an int array never reaches the scalar int
    // formatting below.
    if ((mType & VariantArray) == VariantArray)
    {
      switch (mType & VariantTypeMask)
      {
        case VariantNull:
          newString = "VariantNull";
          break;

        case VariantShort:
          newString = "VariantShort";
          break;

        case VariantInt:
          newString = "VariantInt";
          break;

        case VariantFloat:
          newString = "VariantFloat";
          break;

        case VariantDouble:
          newString = "VariantDouble";
          break;

        case VariantCurrency:
          newString = "VariantCurrency";
          break;

        case VariantDate:
          newString = "VariantDate";
          break;

        case VariantString:
          newString = "VariantString";
          break;

        case VariantError:
          newString = "VariantError";
          break;

        case VariantBoolean:
          newString = "VariantBoolean";
          break;

        case VariantByte:
          // A byte array prints as "0x" followed by two lowercase hex digits per byte, e.g. {0x0A,
          // (byte)0xFF} gives "0x0aff". An empty array gives "0x". The buffer is sized for exactly
          // that length.
          StringBuffer sb = new StringBuffer(mBytes.length * 2 + 2);
          sb.append("0x");
          char[] c = new char[2];
          for (i = 0; i < mBytes.length; i++)
          {
            hex(mBytes[i], c);
            sb.append(c);
          }
          return sb.toString();

        case VariantVariant:
          newString = "VariantVariant";
          break;

        default:
          throw new ClassCastException("Cannot convert to string.");
      }

      // Arrays of the other listed types print only the element type name, e.g. "VariantInt []",
      // not their elements.
      return newString + " []";
    }

    switch (mType & VariantTypeMask)
    {
      case VariantNull:
        return "<NULL>";

      case VariantShort:
        // Integral types are collected in l and printed in decimal at the end. Error and currency
        // join them here, and currency is printed as its raw integer.
        l = (long)mShort;
        break;

      case VariantByte:
        l = (long)mByte;
        break;

      case VariantString:
        return mString;

      case VariantInt:
      case VariantError:
        l = (long)mInt;
        break;

      case VariantBoolean:
        if (mBoolean) {
          return "true";
        }
        else {
          return "false";
        }

      case VariantDate:

        // Values outside these bounds throw before any field is computed. The lower bound also
        // keeps the shifted day count positive.
        if (mDouble > 2958465. || mDouble < -657434.)
        {
          throw new AdoException("Date out of range.");
        }

        int iYear;
        int iDay;
        int iMon;
        int iHour;
        int iMin;
        int iSec;

        iYear = 0;
        iDay = 0;
        iMon = 0;
        iHour = 0;
        iMin = 0;
        iSec = 0;

        int iCount;
        int iTemp;

        // Math.floor, unlike a cast, keeps negative dates right: -0.25 gives day -1 and a time
        // fraction of 0.75, which is 18:00:00.
        iCount = (int)Math.floor(mDouble);

        // Seconds into the day
        int iSecondsOfDay = (int)((mDouble - iCount) * (24 * 60 * 60));

        // Seconds are truncated, not rounded: a fraction of 0.75 gives 64800 seconds, which is
        // 18:00:00. At exactly midnight, hour, minute and second stay 0.
        if (iSecondsOfDay > 0)
        {
          iHour = iSecondsOfDay / (60 * 60);
          iTemp = iSecondsOfDay - iHour * 60 * 60;

          iMin = iTemp / 60;
          iSec = iTemp - iMin * 60;

        }

        // Shift the day count to a base where whole 400, 100, 4 and 1 year blocks can be removed
        iCount += 693593;

        // After the shift iCount is at least 36159 (-657434 + 693593), because the range check
        // bounds the day count, so every block division below works on a positive count. Worked
        // through for 0.0: 693593 is 4 blocks of 146097 days (year 1600) with 109205 left, then 2
        // blocks of 36524 (year 1800) with 36157 left, then 24 blocks of 1461 (year 1896) with
        // 1093 left, then two 365-day years (year 1898) with 363 left. Day 364 of 1899 comes out
        // as 12/30/1899.
        int iDaysIn400Years = 146097;
        int iDaysInCentury = 36524;
        int iDaysInFourYears = 1461;
        int iDaysInYear = 365;
        int iDay366 = 0;   // set when the date is the 366th day of a year

        iYear += 400 * (iTemp = lfloor(iCount, iDaysIn400Years));
        iCount -= iDaysIn400Years * iTemp;
        if (iCount > 0)
        {
          iYear += 100 * (iTemp = lfloor(iCount, iDaysInCentury));
          iCount -= iDaysInCentury * iTemp;
          // A remainder of exactly 0 here ends a 100-year block. That case becomes day 366 of
          // iYear below, without the usual year increment. A 0 left after the 400-year step skips
          // this branch, leaves iDay366 at 0 and becomes day 1 of the next year.
          iDay366 = iCount == 0 ? 1 : 0;
          if (iCount > 0)
          {
            iYear += 4 * (iTemp = lfloor(iCount, iDaysInFourYears));
            iCount -= iDaysInFourYears * iTemp;
            if (iCount > 0)
            {
              // The ++iLoops < 4 test lets at most three 365-day years come off. A remainder in
              // the fourth year of a 4-year block stays there, where it can reach 366 days.
              for (int iLoops = 0; iCount > iDaysInYear && ++iLoops < 4; iCount -= iDaysInYear)
              {
                ++iYear;
              }
            }
          }
        }

        if (iDay366 != 0)
        {
          iDay = 366;
        }
        else
        {
          // The remaining count is 0-based, so iCount 0 is day 1. The year moves on by one because
          // the blocks counted only whole years already passed.
          iDay = iCount + 1;
          ++iYear;
        }

        // February's entry in the static table is set for this year before the month walk and is
        // rewritten on every date conversion. 1900 gives 28, 2000 gives 29.
        synchronized (monlens) {
        monlens[2] = 28 + (IsLeapYear(iYear) ? 1 : 0);

        // Month indexes run 1 to 12. Whole months are subtracted until the day fits. The 0 entries
        // at both ends of monlens are never read here.
        for (iMon = 1; iMon < 13; )
        {
          if (iDay > monlens[iMon])
          {
            iDay-= monlens[iMon++];
          }
          else
          {
            break;
          }
        }
        }

        // A day left over past December rolls into January of the next year.
        if (iMon == 13)
        {
          iMon = 1;
          ++iYear;
        }

        newString = new String();

        // The output format is MM/DD/YYYY HH:MM:SS, e.g. 12/30/1899 00:00:00 for 0.0.
        newString += fmt(iMon, 2);
        newString += "/";
        newString += fmt(iDay, 2);
        newString += "/";
        newString += fmt(iYear, 4);
        newString += " ";
        newString += fmt(iHour, 2);
        newString += ":";
        newString += fmt(iMin, 2);
        newString += ":";
        newString += fmt(iSec, 2);

        return newString;

      case VariantCurrency:
        l = mCurrency;
        break;

      case VariantFloat:
        // The float is widened to double before printing, so 0.1f prints as 0.10000000149011612.
        return new Double(mFloat).toString();

      case VariantDouble:
        return new Double(mDouble).toString();

      case VariantVariant:
        return "Variant";

      default:
        throw new ClassCastException("Cannot convert to string.");
    }

    return new Long(l).toString();

  }


  /**
   * Return the Variant version of this Variant.
   */
  public com.ms.com.Variant toVariant()
  {
    if (mVariant != null) {
      return(mVariant);
    }

    com.ms.com.Variant v = new com.ms.com.Variant();
    // A new COM Variant is built on every call. Types not listed leave it as constructed, and the
    // byref flag is carried by the put...Ref calls.
    if ( (mType & VariantByref) != 0)
    {
      switch (mType & VariantTypeMask)
      {
        case VariantBoolean:
          v.putBooleanRef(mBoolean);
          break;
        case VariantShort:
          v.putShortRef(mShort);
          break;
        case VariantByte:
          v.putByteRef(mByte);
          break;
        case VariantError:
          v.putErrorRef(mInt);  // error and int share field
          break;
        case VariantInt:
          v.putIntRef(mInt);
          break;
        case VariantFloat:
          v.putFloatRef(mFloat);
          break;
        case VariantCurrency:
          v.putCurrencyRef(mCurrency);
          break;
        case VariantDouble:
          v.putDoubleRef(mDouble);
          break;
        case VariantDate:
          v.putDateRef(mDouble); // date and double share field
          break;
        case VariantString:
          v.putStringRef(mString);
          break;
        case VariantObject:
          v.putObjectRef(mObject);
          break;
        case VariantDispatch:
          v.putDispatchRef(mObject); // object and dispatch share field
          break;
        default:
          break; // Unsupported type
      }
    }
    else
    {
      switch (mType & VariantTypeMask)
      {
        case VariantBoolean:
          v.putBoolean(mBoolean);
          break;
        case VariantShort:
          v.putShort(mShort);
          break;
        case VariantByte:
          v.putByte(mByte);
          break;
        case VariantError:
          v.putError(mInt);  // error and int share field
          break;
        case VariantInt:
          v.putInt(mInt);
          break;
        case VariantFloat:
          v.putFloat(mFloat);
          break;
        case VariantCurrency:
          v.putCurrency(mCurrency);
          break;
        case VariantDouble:
          v.putDouble(mDouble);
          break;
        case VariantDate:
          v.putDate(mDouble); // date and double share field
          break;
        case VariantString:
          v.putString(mString);
          break;
        case VariantObject:
          v.putObject(mObject);
          break;
        case VariantDispatch:
          v.putDispatch(mObject); // object and dispatch share field
          break;
        case VariantEmpty:
          v.putEmpty();
          break;
        case VariantNull:
          v.putNull();
          break;
        default:
          break; // Unsupported type
      }
    }

    return v;
  }


  /**
   * Not implemented; always throws an AdoException.
   */
  public Variant[] toVariantArray()
  {
    if (mVariant != null) {
      mVariant.toVariantArray();
    }
    throw new AdoException("toVariantArray () not implemented.");
  }

  /**
   * Clear the Variants, assumption is that the Java gc will take care of this.
   */
  public void VariantClear()
  {
    // Only reference fields are released. Primitive fields keep their old values until a matching
    // put sets them again.
    mType = VariantEmpty;
    mBytes = null;
    mChars = null;
    mObject = null;
    mString = null;
    mVariants = null;
  }

  /**
   * Return negative if <code>this</code> is 'less than' <code>other</code>, 0 if they are 'equal' (i.e,
   * represent the same value), and positive if <code>this</code> is 'greater than' <code>other</code>.  We
   * insist that the types be exactly equal, leaving it to the caller to cast arguments.  Only strings,
   * numbers and dates are compared; all other types throw a <code>ClassCastException</code>.
   */
  public int compareTo(Variant other)
  {
    /*  Types must match exactly - even byrefness should do the same. */
    if (mType != other.getvt())
    {
      throw new ClassCastException("Variant types (" + this.getvt() + ", " + other.getvt() + ") differ");
    }

    switch (mType & VariantTypeMask)
    {
      case VariantShort:
        if (mShort < other.mShort)
        {
          return -1;
        }
        else if (mShort == other.mShort)
        {
          return 0;
        }
        else
        {
          return 1;
        }

      case VariantByte:
        if (mByte < other.mByte)
        {
          return -1;
        }
        else if (mByte == other.mByte)
        {
          return 0;
        }
        else
        {
          return 1;
        }

      case VariantString:
        // String.compareTo can return any magnitude. It is folded to -1, 0 or 1 like the numeric
        // cases.
        int value = mString.compareTo(other.mString);
        if (value < 0)
        {
          value = -1;
        }
        else if (value > 0)
        {
          value = 1;
        }
        return value;

      case VariantError:
      // Error and int share mInt, so both compare as signed ints.
      case VariantInt:
        if (mInt < other.mInt)
        {
          return -1;
        }
        else if (mInt == other.mInt)
        {
          return 0;
        }
        else
        {
          return 1;
        }

      case VariantCurrency:
        if (mCurrency < other.mCurrency)
        {
          return -1;
        }
        else if (mCurrency == other.mCurrency)
        {
          return 0;
        }
        else
        {
          return 1;
        }

      case VariantFloat:
        // NaN is neither less than nor equal to anything, so a NaN float or double compares as 1
        // in either order.
        if (mFloat < other.mFloat)
        {
          return -1;
        }
        else if (mFloat == other.mFloat)
        {
          return 0;
        }
        else
        {
          return 1;
        }

      case VariantDouble:
      case VariantDate:
        if (mDouble < other.mDouble)
        {
          return -1;
        }
        else if (mDouble == other.mDouble)
        {
          return 0;
        }
        else
        {
          return 1;
        }

      default:
        throw new ClassCastException("Cannot compare");
    }
  }
}
