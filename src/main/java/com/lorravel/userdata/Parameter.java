/*
 * Holds one named parameter: metadata (type, direction, size, precision, scale, attributes) plus a
 * single current value kept in one of several typed slots. mValueType records which slot is live
 * and mNull marks the absence of a value. Typed setters, setValue and the appendChunk overloads
 * write the value, while typed getters return it only when the tag matches. getValue packs the
 * live value into a new Variant and assignValue pushes it into another parameter; both produce a
 * null result while mNull is set.
 */
package com.lorravel.userdata;

	public class Parameter extends com.lorravel.ado.Abstract.Parameter
	{
		public final static String	COPYRIGHT =
			"(c) 1998 Example Corp.";

		private	int	mAttributes;
		private	int	mDirection;
		private	String	mName;
		private	int	mNumericScale;
		private	int	mPrecision;
		private	int	mSize;
		private	int	mType;
		private	Object	mValue;
		private	int	mValueType;	// This is used to indicate the type of the current value
		/**
		 * Starts true, so a fresh parameter yields a null Variant from getValue until some value
		 * is written.
		 */
		private	boolean mNull = true;	

		/**
		 * Only the slot named by mValueType is meaningful; clearObjects nulls the reference slots
		 * when another kind is stored, but primitive slots keep their old contents.
		 */
		private boolean		mBoolean;
		private byte		mByte;
		private	byte[]		mBytes;
		private char[]		mChars;
		private double		mDouble;
		private float		mFloat;
		private int			mInt;
		private long		mLong;
		private Object		mObject;
		private short		mShort;
		private String		mString;

		/**
		 * Tags stored in mValueType; the initial value zero matches none of them, so every typed
		 * getter returns its default until a setter runs.
		 */
		static final int	BooleanValue = 1;
		static final int	ByteValue = 2;
		static final int	BytesValue = 3;
		static final int	CharsValue = 4;
		static final int	DoubleValue = 5;
		static final int	FloatValue = 6;
		static final int	IntValue = 7;
		static final int	LongValue = 8;
		static final int	ObjectValue = 9;
		static final int	ShortValue = 10;
		static final int	StringValue = 11;

		public	Parameter()
		{
		}

		public	Parameter(String name)
		{
			mName = new String(name);
		}

		public	Parameter(String name, int type)
		{
			mName = new String(name);
			mType = type;
		}

		public Parameter(String name, int type, int direction)
		{
			this(name, type);
			mDirection = direction;
		}

		public Parameter(String name, int type, int direction, int size)
		{
			this(name, type, direction);
			mSize = size;
		}

		public Parameter(String name, int type, int direction, int size, Object value)
		{
			this(name, type, direction, size);
			mValue = value;
			// Routes the value through setValue so it lands in the matching typed slot rather than
			// staying a bare object.
			setValue(value);
		}

		protected void finalize()
		{
		}

		/**
		 * Builds a byte value across calls: the first call after the bytes were cleared copies
		 * val, and each later call makes a new array holding the old bytes then val, e.g. 3 stored
		 * plus 2 given gives 5 with the new bytes at indexes 3 and 4.
		 */
		public void appendChunk(byte [] val)
		{
			int i;

			// clearObjects runs only when starting fresh, so a chunk added to existing bytes keeps
			// them; a caller wanting a new value must call setNull first, as setValue does.
			if(mBytes == null) {
				clearObjects();
				mBytes = new byte[val.length];
				for(i = 0; i < val.length; i++) {
					mBytes[i] = val[i];
				}
			} else {
				byte[] newVal = new byte[mBytes.length + val.length];
				for(i = 0; i < mBytes.length; i++) {
					newVal[i] = mBytes[i];
				}
				for(i = 0; i < val.length; i++) {
					newVal[i + mBytes.length] = val[i];
				}
				mBytes = newVal;
			}
			mValueType = BytesValue;
			mNull = false;
		}

		public void appendChunk(byte [] val, int size)
		{
			// Out-of-range sizes fall back to the whole array: for a 10-byte val, size 4 copies 4
			// bytes, while 20 or -1 copies all 10.
			if(size > val.length || size < 0) size = val.length;

			int i;

			if(mBytes == null) {
				clearObjects();
				mBytes = new byte[size];
				for(i = 0; i < size; i++) {
					mBytes[i] = val[i];
				}
			} else {
				byte[] newVal = new byte[mBytes.length + size];
				for(i = 0; i < mBytes.length; i++) {
					newVal[i] = mBytes[i];
				}
				for(i = 0; i < size; i++) {
					newVal[i + mBytes.length] = val[i];
				}
				mBytes = newVal;
			}
			mValueType = BytesValue;
			mNull = false;
		}

		/**
		 * Same growth scheme as the byte overloads, applied to the char slot.
		 */
		public void appendChunk(char [] val)
		{
			int i;

			if(mChars == null) {
				clearObjects();
				mChars = new char[val.length];
				for(i = 0; i < val.length; i++) {
					mChars[i] = val[i];
				}
			} else {
				char[] newVal = new char[mChars.length + val.length];
				for(i = 0; i < mChars.length; i++) {
					newVal[i] = mChars[i];
				}
				for(i = 0; i < val.length; i++) {
					newVal[i + mChars.length] = val[i];
				}
				mChars = newVal;
			}
			mValueType = CharsValue;
			mNull = false;
		}

		public void appendChunk(char [] val, int size)
		{
			// Same clamping as the sized byte overload, e.g. size -1 copies every char of val.
			if(size > val.length || size < 0) size = val.length;

			int i;

			if(mChars == null) {
				clearObjects();
				mChars = new char[size];
				for(i = 0; i < size; i++) {
					mChars[i] = val[i];
				}
			} else {
				char[] newVal = new char[mChars.length + size];
				for(i = 0; i < mChars.length; i++) {
					newVal[i] = mChars[i];
				}
				for(i = 0; i < size; i++) {
					newVal[i + mChars.length] = val[i];
				}
				mChars = newVal;
			}
			mValueType = CharsValue;
			mNull = false;
		}

		/**
		 * Concatenates onto the stored string, starting from an empty string when none is held, so
		 * successive calls build one value.
		 */
		public void appendChunk(String val)
		{
			if(mString == null) {
				clearObjects();
				mString = new String();
			} 
			mString = mString +	val;
			mValueType = StringValue;
			mNull = false;
		}

		//
		// Property accessor function implementations
		//
		public int getAttributes ()
		{
			return mAttributes;
		}

		public void setAttributes(int attrib)
		{
			mAttributes = attrib;	
		}

		/**
		 * Drops only the reference slots; mValueType and the primitive fields are left untouched,
		 * so each caller sets the tag itself.
		 */
		private	void clearObjects()
		{
			mBytes = null;
			mChars = null;
			mObject = null;
			mString = null;
		}

		public boolean getBoolean()
		{
			// A value stored under another tag yields false here; no conversion between kinds is
			// attempted, and the same holds for every typed getter below.
			if(mValueType != BooleanValue) return false;
			return this.mBoolean;
		}

		public void setBoolean (boolean val)
		{
			this.mBoolean = val;
			mValueType = BooleanValue;
			mNull = false;
			clearObjects();
		}

		public byte getByte()
		{
			if(mValueType != ByteValue) return 0;
			return this.mByte;
		}
 
		public void setByte (byte val)
		{
			this.mByte = val;
			mValueType = ByteValue;
			mNull = false;
			clearObjects();
		}

		public int getDirection()
		{
			return mDirection;
		}

		public void setDirection(int dir)
		{
			mDirection = dir;
		}

		public double getDouble()
		{
			if(mValueType != DoubleValue) return 0;
			return this.mDouble;
		}

		public void setDouble (double val)
		{
			this.mDouble = val;
			mValueType = DoubleValue;
			mNull = false;
			clearObjects();
		}

		public float getFloat()
		{
			if(mValueType != FloatValue) return 0;
			return this.mFloat;
		}

		public void setFloat (float val)
		{
			this.mFloat = val;
			mValueType = FloatValue;
			mNull = false;
			clearObjects();
		}

		public int getInt()
		{
			if(mValueType != IntValue) return 0;
			return this.mInt;
		}

		public void setInt (int val)
		{
			this.mInt = val;
			mValueType = IntValue;
			mNull = false;
			clearObjects();
		}

		public long getLong()
		{
			if(mValueType != LongValue) return 0;
			return this.mLong;
		}

		public void setLong (long val)
		{
			this.mLong = val;
			mValueType = LongValue;
			mNull = false;
			clearObjects();
		}

		public String getName()
		{
			if(mName == null) return null;
			return new String (mName);
		}

		public void setName(String name)
		{
			this.mName = new String(name);
		}

		public int getNumericScale ()
		{
			return mNumericScale;
		}

		public void setNumericScale(int value)
		{
			mNumericScale = value;
		}

		public int getPrecision ()
		{
			return mPrecision;
		}
 
		public void setPrecision (int value)
		{
			mPrecision = value;
		}

		public short getShort()
		{
			if(mValueType != ShortValue) return 0;
			return this.mShort;
		}

		public void setShort (short val)
		{
			this.mShort = val;
			mValueType = ShortValue;
			mNull = false;
			clearObjects();
		}

		public int getSize()
		{
			return mSize;
		}

		public void setSize(int size)
		{
			mSize = size;
		}

		public String getString()
		{
			// Returns an empty string, not null, when the live value is not a string.
			if(mValueType != StringValue) return "";
			return new String(this.mString);
		} 
		public void setString (String val)
		{
			clearObjects();
			this.mString = new String(val);
			mValueType = StringValue;
			mNull = false;
		}

		public int getType()
		{
			return mType;
		}

		public void setType(int type)
		{
			mType = type;	
		}

		/**
		 * A long is put as a currency value, which mirrors setValue reading a Variant currency
		 * into setLong.
		 */
		public com.lorravel.com.Variant getValue()
		{
			com.lorravel.com.Variant retVal = new com.lorravel.com.Variant();
			if(mNull) {
				retVal.putNull();
				return retVal;
			}
			switch(mValueType) {
				case BooleanValue:
					retVal.putBoolean(mBoolean);
					break;
				case ByteValue:
					retVal.putByte(mByte);
					break;
				case BytesValue:
					retVal.putByteArray(mBytes);
					break;
				case CharsValue:
					retVal.putCharArray(mChars);
					break;
				case DoubleValue:
					retVal.putDouble(mDouble);
					break;
				case FloatValue:
					retVal.putFloat(mFloat);
					break;
				case IntValue:
					retVal.putInt(mInt);
					break;
				case LongValue:
					retVal.putCurrency(mLong);
					break;
				case ObjectValue:
					retVal.putObject(mObject);
					break;
				case ShortValue:
					retVal.putShort(mShort);
					break;
				case StringValue:
					retVal.putString(mString);
					break;
			}
			return retVal;
		}

		public void setValue (Object val)
		{
			// A null argument clears the value instead of storing a null object.
			if(val == null) {
				setNull();
				return;
			}
			// If an object has been passed in then we will try to find a primitive conversion
			if(val.getClass().isArray()) {
				if(val instanceof byte[]) {
					// setNull first discards earlier bytes so appendChunk starts a new array
					// instead of extending the old one.
					setNull();
					appendChunk((byte[])val);
					return;
				} else if(val instanceof char[]) {
					setNull();
					appendChunk((char[])val);
					return;
				}
			} else if(val instanceof Boolean) {
				setBoolean(((Boolean)val).booleanValue());
				return;
			} else if(val instanceof Byte) {
				setByte(((Byte)val).byteValue());
				return;
			} else if(val instanceof Character) {
				// A character is kept as its numeric code in the short slot, so getValue later
				// reports it as a short.
				setShort((short)((Character)val).charValue());
				return;
			} else if(val instanceof Double) {
				setDouble(((Double)val).doubleValue());
				return;
			} else if(val instanceof Float) {
				setFloat(((Float)val).floatValue());
				return;
			} else if(val instanceof Integer) {
				setInt(((Integer)val).intValue());
				return;
			} else if(val instanceof Long) {
				setLong(((Long)val).longValue());
				return;
			} else if(val instanceof Short) {
				setShort(((Short)val).shortValue());
				return;
			} else if(val instanceof String) {
				setString(((String)val).substring(0));
				return;
			} else if(val instanceof com.lorravel.com.Variant) {
				com.lorravel.com.Variant vnt = (com.lorravel.com.Variant)val;
				// COM VARIANT type codes
				switch(vnt.getvt()) {
					case	1:
						setNull();
						return;
					case	2:
						setShort(vnt.getShort());
						return;
					case	3:
						setInt(vnt.getInt());
						return;
					case	4:
						setFloat(vnt.getFloat());
						return;
					case	5:
						setDouble(vnt.getDouble());
						return;
					case	6:
						setLong(vnt.getCurrency());
						return;
					case	7:
						setDouble(vnt.getDate());
						return;
					case	8:
						setString(vnt.getString());
						return;
					case	11:
						setBoolean(vnt.getBoolean());
						return;
					case	13:
						setValue(vnt.getObject());
						return;
					case	17:
						setByte(vnt.getByte());
						return;
				}
			}
			// Fallback for every other object, including arrays other than byte[] and char[]: the
			// reference is kept as it is under ObjectValue.
			clearObjects();
			mNull = true;
			mObject = val;
			mValueType = ObjectValue;
			mNull = false;
			return;
		}

		public boolean isNull()
		{
			return mNull;
		}

		public void setNull()
		{
			// Leaves mValueType and the primitive slots unchanged; getValue and assignValue test
			// mNull before the tag, so they report null until the next write.
			mNull = true;
			clearObjects();
		}

		public com.lorravel.ado.Abstract.AdoProperties getProperties()
		{
			return null;
		}

		/**
		 * Copies this parameter's value into param through its own setters, so the target stores
		 * it under the same kind; a null here makes the target null.
		 */
		public void assignValue(com.lorravel.ado.Abstract.Parameter param)
		{
			if(mNull) {
				param.setNull();
				return;
			}
			switch(mValueType) {
				case BooleanValue:
					param.setBoolean(mBoolean);
					break;
				case ByteValue:
					param.setByte(mByte);
					break;
				case BytesValue:
					// The target is nulled first so that an appendChunk like this class's begins a
					// new array instead of extending content the target already holds.
					param.setNull();
					param.appendChunk(mBytes);
					break;
				case CharsValue:
					param.setNull();
					param.appendChunk(mChars);
					break;
				case DoubleValue:
					param.setDouble(mDouble);
					break;
				case FloatValue:
					param.setFloat(mFloat);
					break;
				case IntValue:
					param.setInt(mInt);
					break;
				case LongValue:
					param.setLong(mLong);
					break;
				case ObjectValue:
					// Object values go through the target's setValue so it can classify them
					// itself.
					param.setValue(mObject);
					break;
				case ShortValue:
					param.setShort(mShort);
					break;
				case StringValue:
					param.setString(mString);
					break;
			}
			return;
		}

		public int getValueType()
		{
			return this.mValueType;
		}
	}
