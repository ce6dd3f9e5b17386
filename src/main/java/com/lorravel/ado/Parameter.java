package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseParameter;
import com.lorravel.com.Variant;

/**
  * @summary Represents a command parameter.
  * @description
  * @include Parameter
*/
public class Parameter extends com.lorravel.ado.Abstract.Parameter 
{   																 
	public static final String COPYRIGHT = "(c) 2000 Example Software, Inc.";

	/* Package Constants */
	static final int BooleanValue = 1;
	/**
	 * Tags for mValueType, one per typed storage field. The getters, getValue and assignValue
	 * dispatch on them. 0 means no typed value has been stored.
	 */
	static final int ByteValue = 2;
	static final int BytesValue = 3;
	static final int CharsValue = 4;
	static final int DoubleValue = 5;
	static final int FloatValue = 6;
	static final int IntValue = 7;
	static final int LongValue = 8;
	static final int ObjectValue = 9;
	static final int ShortValue = 10;
	static final int StringValue = 11;
	static final boolean CopyValues = false;

	private static final boolean DTExcept = true;

  /**
   * The fields from here to mString hold the value only while neither wrapped parameter is set.
   * mValueType says which one is current. Setters clear the reference-typed slots, so only one of
   * them holds data.
   */
  private Object mValue;
  private boolean mBoolean;
  private byte mByte;
  private byte[] mBytes;
  private char[] mChars;
  private double mDouble;
  private float mFloat;
  private int mInt;
  private long mLong;
  private Object mObject;
  private short mShort;
  private String mString;
	/**
	 * Tracing bits: 0x40 records a state ID at construction and enables the finalize traces, 0x80
	 * traces setters and appends, 0x200 traces getters.
	 */
	protected int mTracing;
	private String mStateID;

  private String mObjectName;
  private BaseParameter hsParameter;
  /**
   * Constructors set at most one of hsParameter and mParameter. When either is set, value calls
   * forward to it and the local storage is bypassed. mParameter is always checked first.
   */
  private com.ms.wfc.data.Parameter mParameter;

  /**
   * True from every public constructor except the five-argument one. Any local store clears it.
   */
  private boolean mNull;
  private int mAttributes;
  private int mDirection;
  private String mName;
  private int mNumericScale;
  private int mPrecision;
  private int mSize;
  private int mType;
  private int mValueType;

  /**
    * @summary Constructs a parameter object.
    * @description
    * <b>HS.Parameter</b> is instantiated using an HS.Parameter constructor.
    * This will create an instance of HS.Parameter that can be added to the
    * HS.Parameters collection of an associated command object through its
    * Append method. The constructor creates a parameter object with no
    * existing parameter name.
    */
  public Parameter() 
	{
      mNull = true;

			mTracing = Constants.getTracing();
			if ((mTracing & 0x40) != 0)
				mStateID = Constants.getStateID();
  }

  /**
   * Wraps an existing wfc parameter. Direction, scale, precision, size and type are copied once
   * here. Their getters later return these copies, not live reads from the wrapped object.
   */
  Parameter(com.ms.wfc.data.Parameter param) 
	{
      mAttributes = param.getAttributes();
      mDirection = param.getDirection();
      String s = param.getName();
      // A null name from the wrapped parameter leaves mName null, which getName reports as an
      // empty string.
      if (s != null)
          mName = s;
      mNumericScale = param.getNumericScale();
      mPrecision = param.getPrecision();
      // fall back to the precision if the size cannot be read
    try
	{
      mSize = param.getSize();
    }
    catch (NoSuchMethodError e)
	{
      // NoSuchMethodError is an Error, not an Exception, so the later catch would not see it. It
      // needs its own handler.
      mSize = mPrecision;
    }
    catch (Exception e)
	{
      mSize = mPrecision;
    }

      mType = param.getType();
      mParameter = param;

			mTracing = Constants.getTracing();
			if ((mTracing & 0x40) != 0)
				mStateID = Constants.getStateID();
  }

  /**
   * Same copy-once rule for a BaseParameter. Size is read without a fallback here.
   */
  Parameter(BaseParameter param) 
	{
    mAttributes = param.getAttributes();
    mDirection = param.getDirection();
    String s = param.getName();
    if (s != null)
        mName = s;
    mNumericScale = param.getNumericScale();
    mPrecision = param.getPrecision();
    mSize = param.getSize();
    mType = param.getType();
    hsParameter = param;

			mTracing = Constants.getTracing();
			if ((mTracing & 0x40) != 0)
				mStateID = Constants.getStateID();
  }

  /**
    * @summary Constructs a parameter object.
    * @description
    * <b>HS.Parameter</b> is instantiated using an HS.Parameter constructor.
    * This will create an instance of HS.Parameter that can be added to the
    * HS.Parameters collection of an associated command object through its
    * Append method.
    * @param name (<b>String</b>)&nbsp;&nbsp;&nbsp;&nbsp;A string value that indicates the parameter name.
	* @sig public Parameter(String name)
    */

  public Parameter(String name) 
	{
    mNull = true;

    mName = name;

			mTracing = Constants.getTracing();
			if ((mTracing & 0x40) != 0)
				mStateID = Constants.getStateID();
  }

  /**
    * @summary Constructs a parameter object.
    * @description
    * <b>HS.Parameter</b> is instantiated using an HS.Parameter constructor.
    * This will create an instance of HS.Parameter that can be added to the
    * HS.Parameters collection of an associated command object through its
    * Append method.
    * @param name (<b>String</b>)&nbsp;&nbsp;&nbsp;&nbsp;A string value that indicates the parameter name.
    * @param dataType (<b>int</b>)&nbsp;&nbsp;&nbsp;&nbsp;An integer value that indicates the parameter type. See Value Settings for a list of valid settings.
	* @sig public Parameter(String name, int dataType)
    */

  public Parameter(String name, int dataType) 
	{
    mNull = true;

    mName = name;
    mType = dataType;

			mTracing = Constants.getTracing();
			if ((mTracing & 0x40) != 0)
				mStateID = Constants.getStateID();
  }

  /**
    * @summary Constructs a parameter object.
    * @description
    * <b>HS.Parameter</b> is instantiated using an HS.Parameter constructor.
    * This will create an instance of HS.Parameter that can be added to the
    * HS.Parameters collection of an associated command object through its
    * Append method.
    * @param name (<b>String</b>)&nbsp;&nbsp;&nbsp;&nbsp;A string value that indicates the parameter name.
    * @param dataType (<b>int</b>)&nbsp;&nbsp;&nbsp;&nbsp;An integer value that indicates the parameter type. See Value Settings for a list of valid settings.
    * @param direction (<b>int</b>)&nbsp;&nbsp;&nbsp;&nbsp;An integer value that indicates the parameter direction. See Value
Settings for a list of valid direction settings.
	* @sig public Parameter(String name, int dataType, int direction)
    */

  public Parameter(String name, int dataType, int direction) 
	{
    mNull = true;

    mName = name;
    mType = dataType;
    mDirection = direction;

			mTracing = Constants.getTracing();
			if ((mTracing & 0x40) != 0)
				mStateID = Constants.getStateID();
  }

  /**
    * @summary Constructs a parameter object.
    * @description
    * <b>HS.Parameter</b> is instantiated using an HS.Parameter constructor.
    * This will create an instance of HS.Parameter that can be added to the
    * HS.Parameters collection of an associated command object through its
    * Append method.
    * @param name (<b>String</b>)&nbsp;&nbsp;&nbsp;&nbsp;A string value that indicates the parameter name.
    * @param dataType (<b>int</b>)&nbsp;&nbsp;&nbsp;&nbsp;An integer value that indicates the parameter type. See Value Settings for a list of valid settings.
    * @param direction (<b>int</b>)&nbsp;&nbsp;&nbsp;&nbsp;An integer value that indicates the parameter direction. See Value
Settings for a list of valid direction settings.
    * @param size (<b>int</b>)&nbsp;&nbsp;&nbsp;&nbsp;The maximum permissible length of the data when it is transmitted.
	* @sig public Parameter(String name, int dataType, int direction, int size)
    */

  public Parameter(String name, int dataType, int direction, int size) 
	{
    mNull = true;

    mName = name;
    mType = dataType;
    mDirection = direction;
    mSize = size;
    // Precision starts out equal to the size.
    mPrecision = size;

			mTracing = Constants.getTracing();
			if ((mTracing & 0x40) != 0)
				mStateID = Constants.getStateID();
  }

  /**
    * @summary Constructs a parameter object.
    * @description
    * <b>HS.Parameter</b> is instantiated using an HS.Parameter constructor.
    * This will create an instance of HS.Parameter that can be added to the
    * HS.Parameters collection of an associated command object through its
    * Append method.
    * @param name (<b>String</b>)&nbsp;&nbsp;&nbsp;&nbsp;A string value that indicates the parameter name.
    * @param dataType (<b>int</b>)&nbsp;&nbsp;&nbsp;&nbsp;An integer value that indicates the parameter type. See Value Settings for a list of valid settings.
    * @param direction (<b>int</b>)&nbsp;&nbsp;&nbsp;&nbsp;An integer value that indicates the parameter direction. See Value
Settings for a list of valid direction settings.
    * @param size (<b>int</b>)&nbsp;&nbsp;&nbsp;&nbsp;The maximum permissible length of the data when it is transmitted.
    * @param value (<b>Object</b>)&nbsp;&nbsp;&nbsp;&nbsp;An object containing the assigned value for the parameter.
	* @sig public Parameter(String name, int dataType, int direction, int size, Object value)
    */

  public Parameter(String name, int dataType, int direction, int size, Object value) 
	{
    mNull = false;

			mTracing = Constants.getTracing();
			if ((mTracing & 0x40) != 0)
				mStateID = Constants.getStateID();

    mName = name;
    mType = dataType;
    mDirection = direction;
    mSize = size;
    mPrecision = size;
    mValue = value;
    if (value != null)
        setValue(value);
  }

			/**
		  * @exclude
		  */
		protected void finalize()
		{
			// Finalize traces run only when the state ID was captured at construction under the
			// same 0x40 bit.
			if ((mTracing & 0x40) != 0)
				Constants.trace("finalize (" + this.toString() + ", " + hsParameter + ")", mStateID);

			// Only the BaseParameter is destroyed. The wfc parameter is just dereferenced.
			if (hsParameter != null)
			{
				hsParameter.destroy();
				hsParameter = null;
			}
			mParameter = null;

			// Both bits 0x40 and 0x02 must be set for the closing trace.
			if ((mTracing & 0x42) == 0x42)
				Constants.trace("End finalize " + this.toString(), mStateID);
  	}

	/**
	 * 	@summary Adds chunk of data to a Parameter object.
	 *  @description
	 * 	The <b>AppendChunk</b> method adds chunks of data to a large text or
	 * 	binary <b>HS.Parameter</b> object.
	 * 	@param data (<b>byte[]</b>)&nbsp;&nbsp;&nbsp;&nbsp;The data to be appended to the parameter object.
	 */
	public void appendChunk(byte[] data)
	{
		if ((mTracing & 0x80) != 0)
			Constants.trace(this.toString() + ".appendChunk (" + data + ")");

    // Delegation order: a wrapped wfc parameter receives the chunk, otherwise the BaseParameter
    // does. Data is accumulated locally only when neither exists.
    if (mParameter != null) {
        mParameter.appendChunk(data);
    } else if (hsParameter != null) {
        hsParameter.appendChunk(data);
    } else {
        // On the first local chunk, clearObjects drops any string, char or object value, so only
        // the bytes remain.
        if (mBytes == null) {
            clearObjects();
            mBytes = new byte[data.length];
            for (int i=0; i < data.length; i++)
                mBytes[i] = data[i];
        } else {
            // Each later chunk reallocates and copies everything. Three stored bytes plus a 2-byte
            // chunk give a 5-byte array, with the new data at indices 3 and 4.
            byte[] tempBytes = new byte[mBytes.length + data.length];
            for (int i=0; i < mBytes.length; i++)
                tempBytes[i] = mBytes[i];
            for (int i=0; i < data.length; i++)
                tempBytes[i+mBytes.length] = data[i];
            mBytes = tempBytes;
        }
        // After any local append the value reads as bytes and is no longer null, even when the
        // chunk was empty.
        mValueType = BytesValue;
      	mNull = false;
    }
  }

	/**
	 * 	@summary Adds chunk of data to a Parameter object.
	 *  @description
	 * 	The <b>AppendChunk</b> method adds chunks of data to a large text or
	 * 	binary <b>HS.Parameter</b> object.
	 * 	@param data (<b>byte[]</b>)&nbsp;&nbsp;&nbsp;&nbsp;The data to be appended to the parameter object.
	 * 	@param bytes (<b>int</b>)&nbsp;&nbsp;&nbsp;&nbsp;The number of bytes to append.
	 */
	public void appendChunk(byte[] data, int bytes)
	{
		if ((mTracing & 0x80) != 0)
			Constants.trace(this.toString() + ".appendChunk (" + data + ", " + bytes + ")");

		   // Out-of-range counts are clamped to the whole array. For a 4-element array, a count of
		   // -1 or 10 both become 4. A null array fails here on data.length.
		   if ((bytes > data.length)||(bytes < 0))
			   bytes = data.length;

    if (mParameter != null) {
        // The wrapped wfc parameter is handed only an array, so it gets a copy holding just the
        // first bytes elements. For example, 10 elements with a count of 6 give a 6-element copy.
        // The BaseParameter gets the count directly.
        if (bytes != data.length) {
            byte[] tempData = new byte[bytes];
            for (int i=bytes-1; i >= 0; i--)
                tempData[i] = data[i];
            data = tempData;
        }
        mParameter.appendChunk(data);
    } else if (hsParameter != null) {
        hsParameter.appendChunk(data, bytes);
    } else {
        if (mBytes == null) {
            clearObjects();
            mBytes = new byte[bytes];
            for (int i=0; i < bytes; i++)
                mBytes[i] = data[i];
        } else {
            byte[] tempBytes = new byte[mBytes.length + bytes];
            for (int i=0; i < mBytes.length; i++)
                tempBytes[i] = mBytes[i];
            for (int i=0; i < bytes; i++)
                tempBytes[i+mBytes.length] = data[i];
            mBytes = tempBytes;
        }
        mValueType = BytesValue;
      	mNull = false;
    }
  }

	/**
	 * 	@summary Adds chunk of data to a Parameter object.
	 *  @description
	 * 	The <b>AppendChunk</b> method adds chunks of data to a large text or
	 * 	binary <b>HS.Parameter</b> object.
	 * 	@param data (<b>char[]</b>)&nbsp;&nbsp;&nbsp;&nbsp;The data to be appended to the parameter object.
	 */
	public void appendChunk(char[] data)
	{
		if ((mTracing & 0x80) != 0)
			Constants.trace(this.toString() + ".appendChunk (" + (Object) data + ")");

    if (mParameter != null) {
        mParameter.appendChunk(data);
    } else if (hsParameter != null) {
        hsParameter.appendChunk(data);
    } else {
        // When the value currently holds byte chunks, mChars is null here. clearObjects then
        // discards the bytes, and the value restarts as characters.
        if (mChars == null) {
            clearObjects();
            mChars = new char[data.length];
            for (int i=0; i < data.length; i++)
                mChars[i] = data[i];
        } else {
            char[] tempChars = new char[mChars.length + data.length];
            for (int i=0; i < mChars.length; i++)
                tempChars[i] = mChars[i];
            for (int i=0; i < data.length; i++)
                tempChars[i+mChars.length] = data[i];
            mChars = tempChars;
        }
        mValueType = CharsValue;
      	mNull = false;
    }
  }

	/**
	 * 	@summary Adds chunk of data to a Parameter object.
	 *  @description
	 * 	The <b>AppendChunk</b> method adds chunks of data to a large text or
	 * 	binary <b>HS.Parameter</b> object.
	 * 	@param data (<b>char[]</b>)&nbsp;&nbsp;&nbsp;&nbsp;The data to be appended to the parameter object.
	 * 	@param bytes (<b>int</b>)&nbsp;&nbsp;&nbsp;&nbsp;The number of characters to append.
	 */
	public void appendChunk(char[] data, int bytes)
	{
		if ((mTracing & 0x80) != 0)
			Constants.trace(this.toString() + ".appendChunk (" + (Object) data + ", " + bytes + ")");

		   // The same clamp, counted in characters.
		   if ((bytes > data.length)||(bytes < 0))
			   bytes = data.length;

    if (mParameter != null) {
        if (bytes != data.length) {
            char[] tempData = new char[bytes];
            for (int i=bytes-1; i >= 0; i--)
                tempData[i] = data[i];
            data = tempData;
        }
        mParameter.appendChunk(data);
    } else if (hsParameter != null) {
        hsParameter.appendChunk(data, bytes);
    } else {
        if (mChars == null) {
            clearObjects();
            mChars = new char[bytes];
            for (int i=0; i < bytes; i++)
                mChars[i] = data[i];
        } else {
            char[] tempChars = new char[mChars.length + bytes];
            for (int i=0; i < mChars.length; i++)
                tempChars[i] = mChars[i];
            for (int i=0; i < bytes; i++)
                tempChars[i+mChars.length] = data[i];
            mChars = tempChars;
        }
        mValueType = CharsValue;
      	mNull = false;
    }
  }

	/**
	 * 	@summary Adds chunk of data to a Parameter object.
	 *  @description
	 * 	The <b>AppendChunk</b> method adds chunks of data to a large text or
	 * 	binary <b>HS.Parameter</b> object.
	 * 	@param data (<b>String</b>)&nbsp;&nbsp;&nbsp;&nbsp;The data to be appended to the parameter object.
	 */
	public void appendChunk(String data)
	{
		if ((mTracing & 0x80) != 0)
			Constants.trace(this.toString() + ".appendChunk (\"" + data + "\")");

    if (mParameter != null) {
        mParameter.appendChunk(data);
    } else if (hsParameter != null) {
        hsParameter.appendChunk(data);
    } else {
        // clearObjects must come before the empty start string, because it also nulls mString.
        if (mString == null) {
            clearObjects();
            mString = new String();
        }
        mString = mString + data;
        mValueType = StringValue;
      	mNull = false;
    }
  }

  /**
    * @summary Indicates the type of data a parameter can hold.
    * @description
    * The <b>Attributes</b> property indicates what type of data a parameter
    * object can hold. By default, any data type can be stored in a parameter.
    * This value can be changed using bitwise operations to ensure that only
    * data of the specified type are stored in the parameter.
	* @dtype int
	* @sig public int getAttributes()
    */
  public int getAttributes()
	{
      // Attributes are read live from the wrapped parameter. Direction, scale, precision, size and
      // type come from the local copy.
      if (mParameter != null)
          return mParameter.getAttributes();
      else if (hsParameter != null)
          return hsParameter.getAttributes();
      else
          return mAttributes;
  }

  /**
    * @summary Indicates the type of data a parameter can hold.
    * @description
    * The <b>Attributes</b> property indicates what type of data a parameter
    * object can hold. By default, any data type can be stored in a parameter.
    * This value can be changed using bitwise operations to ensure that only
    * data of the specified type are stored in the parameter.
    * @param newValue An integer indicating the type of data the parameter
    * can hold.
	* @sig public void setAttributes(int newValue)
    */
  public void setAttributes(int newValue)
  {
    // Setters write through to the wrapped parameter and also update the local copy, which keeps
    // the locally answered getters in step.
    if (mParameter != null)
        mParameter.setAttributes(newValue);
    else if (hsParameter != null)
        hsParameter.setAttributes(newValue);

    mAttributes = newValue;
  }

	/**
	 * Nulls every reference-typed slot. Scalar fields are left alone and ignored, since mValueType
	 * decides which one is current. Callers storing a reference must call this before assigning
	 * it.
	 */
	private void clearObjects()
	{
    	mBytes = null;
    	mChars = null;
    	mObject = null;
    	mString = null;
	}


  /**
    * @summary Indicates the direction of a parameter.
    * @description
    * Indicates the direction of a parameter. Can be input by default, or
    * output, bidirectional, or conditionally input. If both input and output
    * options are used, the result is that the parameter is conditionally,
    * or ambiguously input. If none are used, the parameter is assumed
    * to be input.
	* @dtype int
	* @sig public int getDirection()
    */
  public int getDirection()
  {
      return mDirection;
  }

  /**
    * @summary Indicates the direction of a parameter.
    * @description
    * Indicates the direction of a parameter. Can be input by default, or
    * output, bidirectional, or conditionally input. If both input and output
    * options are used, the result is that the parameter is conditionally,
    * or ambiguously input. If none are used, the parameter is assumed
    * to be input.
    * @param newValue An integer indicating the direction of a parameter.
	* @sig public void setDirection(int newValue)
    */
  public void setDirection(int newValue)
  {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setDirection (" + com.lorravel.ado.Command.parameterDirectionEnumToString(newValue) + ")");

      if (mParameter != null) {
          mParameter.setDirection(newValue);
      } else if (hsParameter != null) {
          hsParameter.setDirection(newValue);
      }

      mDirection = newValue;
  }

  /**
    * @summary Indicates the name of the parameter.
    * @description
    * Indicates the name of the parameter.
	* @dtype String
	* @sig public String getName()
    */
  public String getName()
  {
      // Never returns null; an unset name reads as an empty string.
      if (mName == null)
          return "";
      else
          return mName;
  }

  /**
    * @summary Indicates the name of the parameter.
    * @description
    * Indicates the name of the parameter.
    * @param newValue A String containing the parameter name.
	* @sig public void setName(String newValue)
    */
  public void setName(String newValue)
  {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setName (" + newValue + ")");

      if (mParameter != null) {
          mParameter.setName(newValue);
      } else if (hsParameter != null) {
          hsParameter.setName(newValue);
      }

      mName = newValue;
  }

  /**
    * @summary Indicates the scale of numeric parameter data.
    * @description
    * Specifies the number of decimal places for numeric parameter values.
	* @dtype int
	* @sig public int getNumericScale()
    */
  public int getNumericScale()
  {
      return mNumericScale;
  }

  /**
    * @summary Indicates the scale of numeric parameter data.
    * @description
    * Specifies the number of decimal places for numeric parameter values.
    * @param newValue An integer indicating the scale for the parameter
    * data.
	* @sig public void setNumericScale(int newValue)
    */
  public void setNumericScale(int newValue)
  {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setNumericScale (" + newValue + ")");

      if (mParameter != null) {
          mParameter.setNumericScale(newValue);
      } else if (hsParameter != null) {
          hsParameter.setNumericScale(newValue);
      }

      mNumericScale = newValue;
  }

  /**
    * @summary Indicates the parameter precision of numeric data.
    * @description
    * Specifies the precision (maximum number of digits) for parameters that
    * support NumericScale and Scale properties.
	* @dtype int
	* @sig public int getPrecision()
    */
  public int getPrecision()
  {
      return mPrecision;
  }

  /**
    * @summary Indicates the parameter precision of numeric data.
    * @description
    * Specifies the precision (maximum number of digits) for parameters that
    * support NumericScale and Scale properties.
    * @param newValue An integer indicating the precision for the parameter
    * data.
	* @sig public void setPrecision(int newValue)
    */
  public void setPrecision(int newValue)
  {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setPrecision (" + newValue + ")");

      if (mParameter != null) {
          mParameter.setPrecision(newValue);
      } else if (hsParameter != null) {
          hsParameter.setPrecision(newValue);
      }

      mPrecision = newValue;
  }

  /**
    * @summary Indicates the size (in bytes) of the data of the indicated parameter.
    * @description
    * Indicates the size (in bytes) of the data of the indicated parameter.
	* @dtype int
	* @sig public int getSize()
    */
  public int getSize()
  {
      return mSize;
  }

  /**
    * @summary Indicates the size (in bytes) of the data of the indicated parameter.
    * @description
    * Indicates the size (in bytes) of the data of the indicated parameter.
    * @param newValue An integer indicating the size of the parameter data
    * in bytes.
	* @sig public void setSize(int newValue)
    */
  public void setSize(int newValue)
  {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setSize (" + newValue + ")");

      if ((mParameter != null)) {
          mParameter.setSize(newValue);
      } else if ((hsParameter != null)) {
          hsParameter.setSize(newValue);
      }

      mSize = newValue;
  }

  /**
    * @summary Indicates the data type of the parameter.
    * @description
    * Indicates the data type of the parameter.
	* @dtype int
	* @sig public int getType()
    */
  public int getType()
  {
      return mType;
  }

  /**
    * @summary Indicates the data type of the parameter.
    * @description
    * Indicates the data type of the parameter.
    * @param newValue An integer indicating the data type of the parameter.
	* @sig public void setType(int newValue)
    */
  public void setType(int newValue)
  {
      if (mParameter != null) {
          mParameter.setType(newValue);
      } else if (hsParameter != null) {
          hsParameter.setType(newValue);
      }

      mType = newValue;
  }

  /**
    * @summary Indicates the value assigned to a parameter.
    * @description
    * Indicates the value of data stored in this parameter.
	* @dtype Variant
	* @sig public Variant getValue()
    */
  public Variant getValue()
  {
     if (mParameter != null) {
          // The wfc value is wrapped in a new Variant. The BaseParameter's Variant is returned as
          // is. Only the local path below is traced.
          return new Variant(mParameter.getValue());
      } else if (hsParameter != null) {
          return hsParameter.getValue();
      } else {
         Variant value = new Variant();
         // A null local value yields a Variant holding null, whatever mValueType says.
         if (mNull) {
             value.putNull();
             return value;
         }

        // A tag of 0 matches no case, so the Variant is returned as constructed.
        switch (mValueType) {
        case BooleanValue:
            value.putBoolean(mBoolean);
            break;
        case ByteValue:
            value.putByte(mByte);
            break;
        case BytesValue:
            value.putByteArray(mBytes);
            break;
        case CharsValue:
            value.putCharArray(mChars);
            break;
        case DoubleValue:
            value.putDouble(mDouble);
            break;
        case FloatValue:
            value.putFloat(mFloat);
            break;
        case IntValue:
            value.putInt(mInt);
            break;
        case LongValue:
            value.putDouble(mLong);
            break;
        case ObjectValue:
            value.putObject(mObject);
            break;
        case ShortValue:
            value.putShort(mShort);
            break;
        case StringValue:
            value.putString(mString);
            break;
        }

				if ((mTracing & 0x200) != 0)
					Constants.trace(this.toString() + ".getValue (" + value + ")");

        return value;
      }
  }

  /**
    * @summary Indicates the value assigned to a parameter.
    * @description
    * Indicates the value of data stored in this parameter.
	* @param newValue (<b>Object</b>)&nbsp;&nbsp;&nbsp;&nbsp;A Variant object containing the value of data stored in
    * this parameter.
	* @sig public void setValue(Object newValue)
    */
  public void setValue(Object newValue)
  {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setValue (" + newValue + ")");

			Class c;
			// A null argument fails here with NullPointerException, before any branch is tried.
			c = newValue.getClass();

			if (c.isArray())
			{

                // Byte and char arrays replace the value. setNull first discards earlier chunks,
                // so the following appendChunk starts a fresh array instead of extending the old
                // one. Arrays of any other component type fall through to the generic store at the
                // end.
                if (c.getComponentType().getName().equals("byte")) {
						setNull();
    				    appendChunk((byte[])newValue);
					return;
				} else if (c.getComponentType().getName().equals("char")) {
						setNull();
    					appendChunk((char[])newValue);
					return;
				}
			} else {
                if (newValue instanceof Boolean) {
                    setBoolean(((Boolean)newValue).booleanValue());
                    return;
                } else if (newValue instanceof Byte) {
                    setByte(((Byte)newValue).byteValue());
                    return;
                } else if (newValue instanceof Character) {
                    setShort((short) ((Character)newValue).charValue());
                    return;
                } else if (newValue instanceof Double) {
                    setDouble(((Double)newValue).doubleValue());
                    return;
                } else if (newValue instanceof Float) {
                    setFloat(((Float)newValue).floatValue());
                    return;
                } else if (newValue instanceof Integer) {
                    setInt(((Integer)newValue).intValue());
                    return;
                } else if (newValue instanceof Long) {
                    setLong(((Long)newValue).longValue());
                    return;
                } else if (newValue instanceof Short) {
                    setShort(((Short)newValue).shortValue());
                    return;
                } else if (newValue instanceof String) {
                    setString((String)newValue);
                    return;
                } else if (newValue instanceof Variant) {
                    Variant v;
                    v = (Variant) newValue;
                    // variant type codes
                    switch (v.getvt())
                    {
                        // Each handled Variant type is unpacked through its matching getter into a
                        // typed slot. Unhandled types reach the generic store and keep the Variant
                        // itself.
                        case 11:
                            setBoolean(v.getBoolean());
                            return;
                        // The date is stored through setDouble, so it reads back only through
                        // getDouble.
                        case 7:
                            setDouble(v.getDate());
                            return;
                        // Currency is stored through setLong, so it reads back only through
                        // getLong.
                        case 6:
                            setLong(v.getCurrency());
                            return;
                        case 17:
                            setByte(v.getByte());
                            return;
                        case 2:
                            setShort(v.getShort());
                            return;
                        case 3:
                            setInt(v.getInt());
                            return;
                        case 4:
                            setFloat(v.getFloat());
                            return;
                        case 5:
                            setDouble(v.getDouble());
                            return;
                        case 8:
                            setString(v.getString());
                            return;
                        // The contained object goes back into setValue and is sorted by its own
                        // class. A nested Variant recurses again.
                        case 13:
                            setValue(v.getObject());
                            return;
                        // This type clears the value instead of storing anything.
                        case 1:
                            setNull();
                            return;
                        default:
                            // other variant types are stored as objects below
                            break;
                    }
               }
            }
        // Reached for unhandled arrays, unhandled classes and Variant types without a case.
        // Wrapped parameters receive the original object unchanged.
        if (mParameter != null) {
            mParameter.setValue(newValue);
        } else if (hsParameter != null) {
            hsParameter.setValue(newValue);
        } else {
            // clearObjects must run before mObject is assigned, because it also nulls mObject.
            clearObjects();
            mObject = newValue;
            mValueType = ObjectValue;
        	mNull = false;
        }
  }

  /**
    * @summary Indicates the state of a parameter.
    * @description
    * Indicates the state of a parameter.
	* @dtype boolean
	* @sig public boolean isNull()
    */
  public boolean isNull()
  {
      if (mParameter != null)
          return mParameter.isNull();
      else if (hsParameter != null)
          return hsParameter.isNull();
      else
          return mNull;
  }

  /**
    * @summary Sets the parameter to null.
    * @description
    * Sets the value of the parameter to null.
	* @sig public void setNull()
    */
  public void setNull()
  {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setNull ()");

      if (mParameter != null)
          mParameter.setNull();
      else if (hsParameter != null)
          hsParameter.setNull();
      else {
        	// mValueType is left as it was. Readers that check mNull first still see null.
        	mNull = true;
          clearObjects();
      }
  }

  /**
    * @summary Property of a Parameter object.
    * @description
    * Dynamic provider specific properties of a Parameter object.
	* @dtype AdoProperties
	* @sig public AdoProperties getProperties()
    */
  public com.lorravel.ado.Abstract.AdoProperties getProperties()
  {
      com.lorravel.ado.AdoProperties props = null;

      // When neither wrapped parameter exists, a new wfc parameter is created and kept. From then
      // on every accessor forwards to it, and the locally held value is no longer read or written.
      if ((mParameter == null) && (hsParameter == null))
         mParameter = new com.ms.wfc.data.Parameter();
      
      if (hsParameter != null) {
          BaseAdoProperties bp = hsParameter.getProperties();
          if (bp != null)
            props = new com.lorravel.ado.AdoProperties(bp);
      } else {
    		if (mParameter != null)
				 {
              com.ms.wfc.data.AdoProperties bp = mParameter.getProperties();
              if (bp != null)
                  props = new com.lorravel.ado.AdoProperties(bp);
    		} else
                  return new com.lorravel.ado.AdoProperties();
      }
    	// DTExcept is a compile-time true, so a missing property collection is always reported as
    	// ADO_NO_PROPS.
    	if (com.lorravel.ado.Parameter.DTExcept && (props == null))
			Constants.throwException("ADO_NO_PROPS");

    	return props;
  }

/**
 * Copies the local value into a wfc parameter. Null becomes setNull, and a byte or char array goes
 * over as one appendChunk that adds to whatever the target already holds. A tag of 0 copies
 * nothing.
 */
protected void assignValue(com.ms.wfc.data.Parameter isp) {
    if (mNull) {
        isp.setNull();
        return;
    }
    switch (mValueType) {
    case BooleanValue:
        isp.setBoolean(mBoolean);
        break;
    case ByteValue:
        isp.setByte(mByte);
        break;
    case BytesValue:
        isp.appendChunk(mBytes);
        break;
    case CharsValue:
        isp.appendChunk(mChars);
        break;
    case DoubleValue:
        isp.setDouble(mDouble);
        break;
    case FloatValue:
        isp.setFloat(mFloat);
        break;
    case IntValue:
        isp.setInt(mInt);
        break;
    case LongValue:
        isp.setLong(mLong);
        break;
    case ObjectValue:
        isp.setValue(mObject);
        break;
    case ShortValue:
        isp.setShort(mShort);
        break;
    case StringValue:
        isp.setString(mString);
        break;
    }
}

/**
 * The same mapping, applied to a BaseParameter.
 */
protected void assignValue(BaseParameter hsp) {
    if (mNull) {
        hsp.setNull();
        return;
    }
    switch (mValueType) {
    case BooleanValue:
        hsp.setBoolean(mBoolean);
        break;
    case ByteValue:
        hsp.setByte(mByte);
        break;
    case BytesValue:
        hsp.appendChunk(mBytes);
        break;
    case CharsValue:
        hsp.appendChunk(mChars);
        break;
    case DoubleValue:
        hsp.setDouble(mDouble);
        break;
    case FloatValue:
        hsp.setFloat(mFloat);
        break;
    case IntValue:
        hsp.setInt(mInt);
        break;
    case LongValue:
        hsp.setLong(mLong);
        break;
    case ObjectValue:
        hsp.setValue(mObject);
        break;
    case ShortValue:
        hsp.setShort(mShort);
        break;
    case StringValue:
        hsp.setString(mString);
        break;
    }
}

protected com.ms.wfc.data.Parameter getBaseParameter() {
    return mParameter;
}

protected BaseParameter getHSBaseParameter() {
    return hsParameter;
}

int getValueType() {
        return mValueType;
}
  public String toString() {
    // The label is assigned lazily, once per instance from Constants.getObjectNum. Every trace
    // line of this instance then shows the same name, such as param12.
    if (mObjectName == null)
        mObjectName = "param" + Constants.getObjectNum();
    if (mObjectName != null)
      return mObjectName;

    // return something !
    return super.toString();
  }

	/**
	 * @dtype boolean
	 */
    public boolean getBoolean() {
        boolean retval;

        if (mParameter != null)
            retval = mParameter.getBoolean();
        else if (hsParameter != null)
            retval = hsParameter.getBoolean();
        else {
        	// Locally stored values are not converted. A value stored with setInt reports
        	// ADO_PARAM_NOT_BOOL here. The fallback false is returned only if
        	// Constants.throwException returns.
        	if (mValueType != BooleanValue) {
				Constants.throwException("ADO_PARAM_NOT_BOOL");
        		retval = false;
        	}
        	else
        		retval = mBoolean;
        }

			if ((mTracing & 0x200) != 0)
				Constants.trace(this.toString() + ".getBoolean (" + retval + ")");

		return retval;
    }

    /**
     * @dtype byte
     */
    public byte getByte() {
		byte retval;

         if (mParameter != null)
            retval = mParameter.getByte();
        else if (hsParameter != null)
            retval = hsParameter.getByte();
        else {
        	if (mValueType != ByteValue) {
				Constants.throwException("ADO_PARAM_NOT_BYTE");
        		retval = 0;
        	}
        	else
        		retval = mByte;
        }

			if ((mTracing & 0x200) != 0)
				Constants.trace(this.toString() + ".getByte (" + retval + ")");

		return retval;
    }

    public void setBoolean(boolean b) {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setBoolean (" + b + ")");

        if (mParameter != null)
            mParameter.setBoolean(b);
        else if (hsParameter != null)
            hsParameter.setBoolean(b);
        else {
            // Scalar setters may clear objects after assigning, since clearObjects never touches
            // scalar fields.
            mBoolean = b;
            mValueType = BooleanValue;
            mNull = false;
            clearObjects();
        }
    }

    public void setByte(byte b) {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setByte (" + b + ")");

        if (mParameter != null)
            mParameter.setByte(b);
        else if (hsParameter != null)
            hsParameter.setByte(b);
        else {
            mByte = b;
            mValueType = ByteValue;
            mNull = false;
            clearObjects();
        }
    }


    /**
     * @dtype double
     */
    public double getDouble() {
        double retval;

        if (mParameter != null)
            retval = mParameter.getDouble();
        else if (hsParameter != null)
            retval = hsParameter.getDouble();
        else {
        	// For example, setFloat(1.5f) followed by getDouble reports ADO_PARAM_NOT_DOUBLE
        	// instead of 1.5.
        	if (mValueType != DoubleValue) {
				Constants.throwException("ADO_PARAM_NOT_DOUBLE");
				retval = 0;
        	}
            else
                retval = mDouble;
    	}

			if ((mTracing & 0x200) != 0)
				Constants.trace(this.toString() + ".getDouble (" + retval + ")");

		return retval;
    }

    /**
     * @dtype float
     */
    public float getFloat() {
        float retval;

        if (mParameter != null)
            retval = mParameter.getFloat();
        else if (hsParameter != null)
            retval = hsParameter.getFloat();
        else {
        	if (mValueType != FloatValue) {
				Constants.throwException("ADO_PARAM_NOT_FLOAT");
            	retval = 0.0F;
            }
            else
                retval = mFloat;
        }

			if ((mTracing & 0x200) != 0)
				Constants.trace(this.toString() + ".getFloat (" + retval + ")");

		return retval;
    }

    /**
     * @dtype int
     */
    public int getInt() {
        int retval;

         if (mParameter != null)
            retval = mParameter.getInt();
        else if (hsParameter != null)
            retval = hsParameter.getInt();
         else {
        	if (mValueType != IntValue) {
				Constants.throwException("ADO_PARAM_NOT_INT");
        		retval = 0;
            }
            else
                retval = mInt;
         }

			if ((mTracing & 0x200) != 0)
				Constants.trace(this.toString() + ".getInt (" + retval + ")");

		return retval;
    }

    /**
     * @dtype long
     */
    public long getLong() {
        long retval;

        if (mParameter != null)
            retval = mParameter.getLong();
        else if (hsParameter != null)
            retval = hsParameter.getLong();
        else {
        	if (mValueType != LongValue) {
				Constants.throwException("ADO_PARAM_NOT_LONG");
            	retval = 0L;
            }
            else
                retval = mLong;
         }

			if ((mTracing & 0x200) != 0)
				Constants.trace(this.toString() + ".getLong (" + retval + ")");

		return retval;
    }

    public void setDouble(double d) {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setDouble (" + d + ")");

        if (mParameter != null)
            mParameter.setDouble(d);
        else if (hsParameter != null)
            hsParameter.setDouble(d);
        else {
            mDouble = d;
            mValueType = DoubleValue;
            mNull = false;
            clearObjects();
        }
    }

    public void setFloat(float f) {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setFloat (" + f + ")");

        if (mParameter != null)
            mParameter.setFloat(f);
        else if (hsParameter != null)
            hsParameter.setFloat(f);
        else {
            mFloat = f;
            mValueType = FloatValue;
            mNull = false;
            clearObjects();
        }
    }

    public void setInt(int i) {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setInt (" + i + ")");

        if (mParameter != null)
            mParameter.setInt(i);
        else if (hsParameter != null)
            hsParameter.setInt(i);
        else {
            mInt = i;
            mValueType = IntValue;
            mNull = false;
            clearObjects();
        }
    }

    public void setLong(long l) {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setLong (" + l + ")");

        if (mParameter != null)
            mParameter.setLong(l);
        else if (hsParameter != null)
            hsParameter.setLong(l);
        else {
            mLong = l;
            mValueType = LongValue;
            mNull = false;
            clearObjects();
        }
    }

    /**
     * @dtype short
     */
    public short getShort() {
        short retval;

      if (mParameter != null)
            retval = mParameter.getShort();
        else if (hsParameter != null)
            retval = hsParameter.getShort();
        else {
        	if (mValueType != ShortValue) {
				Constants.throwException("ADO_PARAM_NOT_SHORT");
        		retval = 0;
            }  
            else
                retval = mShort;
         }

			if ((mTracing & 0x200) != 0)
				Constants.trace(this.toString() + ".getShort (" + retval + ")");

		return retval;
    }

    public void setShort(short s) {
			if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setShort (" + s + ")");

        if (mParameter != null)
            mParameter.setShort(s);
        else if (hsParameter != null)
            hsParameter.setShort(s);
        else {
            mShort = s;
            mValueType = ShortValue;
            mNull = false;
            clearObjects();
        }
    }

    /**
     * @dtype String
     */
	 public String getString()
	 {
        String retval;
    	   if (mParameter != null)
            retval = mParameter.getString();
        else if (hsParameter != null)
            retval = hsParameter.getString();
        else {
        	if (mValueType != StringValue) {
				Constants.throwException("ADO_PARAM_NOT_STRING");
        		retval = "";
            }
            else
                retval = mString;
         }

			if ((mTracing & 0x200) != 0)
				Constants.trace(this.toString() + ".getString (" + retval + ")");

		return retval;
    }


    public void setString(String s) {
	   		if ((mTracing & 0x80) != 0)
				Constants.trace(this.toString() + ".setString (\"" + s + "\")");

		  if (mParameter != null)
            mParameter.setString(s);
        else if (hsParameter != null)
            hsParameter.setString(s);
        else {
            // clearObjects comes first because it also nulls mString; reversing the order would
            // lose the new string.
            clearObjects();
            mString = s;
            mValueType = StringValue;
            mNull = false;
        }
	}

}
