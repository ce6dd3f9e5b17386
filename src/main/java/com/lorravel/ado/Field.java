package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseField;
import com.lorravel.com.Variant;
import com.ms.com.IUnknown;
import com.ms.wfc.app.Time;
import com.ms.wfc.data.Timestamp;

import java.util.Calendar;
import java.util.Date;

/**
 * The Field class represents a column of data in a Recordset.
 */
public class Field extends com.lorravel.ado.Abstract.Field
{
    public static final String COPYRIGHT = "(c) 2000 Example Vendor Ltd.";

    /**
     * A Field has one of two back ends: the WFC field set by the first constructor, or the
     * BaseField set by the second. Every accessor calls mField when it is non-null and hsField
     * otherwise.
     */
    private com.ms.wfc.data.Field mField;
    private BaseField hsField;
    protected Recordset mRecordset;
    private int mColumnNumber;
    private String mColumnName;
    private String mStateID;
    private int mTracing;

    /**
     * Instantiate a Field.
     *
     * @param  field  The com.ms.wfc.data.Field object used for this field.
     * @param  recordset  The Recordset that owns the field.
     * @param  columnNumber  The column number; or -1 if unknown.
     * @param  columnName  The column name; or null if unknown.
     */
    Field (com.ms.wfc.data.Field field, Recordset recordset, int columnNumber,
           String columnName)
    {
        mField = field;
        if (recordset != null) {
            mRecordset = recordset;
            // A field traces like its owning recordset. Without a recordset it takes the global
            // mask from Constants.
            mTracing = recordset.mTracing;
        } else
            mTracing = Constants.getTracing();
        mColumnNumber = columnNumber;
        mColumnName = columnName;
        // The state ID is captured only when both bits of 0x44 are set, the same test finalize
        // uses for its trace lines.
        if ((mTracing & 0x44) == 0x44)
            mStateID = Constants.getStateID();
    }

    /**
     * Instantiate a Field.
     *
     * @param  field  The BaseField object used for this field.
     * @param  recordset  The Recordset that owns the field.
     * @param  columnNumber  The column number; or -1 if unknown.
     * @param  columnName  The column name; or null if unknown.
     */
    Field (BaseField field, Recordset recordset, int columnNumber,
           String columnName)
    {
        hsField = field;
        if (recordset != null) {
            mRecordset = recordset;
            mTracing = recordset.mTracing;
        } else
            mTracing = Constants.getTracing();
        mColumnNumber = columnNumber;
        mColumnName = columnName;
        if ((mTracing & 0x44) == 0x44)
            mStateID = Constants.getStateID();
    }

    /**
     * Neither back end is set by this constructor. The column number and name keep their defaults
     * of 0 and null, so with a recordset toString reports column 0.
     */
    Field (Recordset recordset)
    {
        if (recordset != null) {
            mRecordset = recordset;
            mTracing = recordset.mTracing;
        } else
            mTracing = Constants.getTracing();
    }

    protected void finalize ()
    {
        // Only hsField is destroyed; mField is not touched. Clearing the reference keeps a second
        // finalize from destroying it twice.
        if ((mTracing & 0x44) == 0x44)
            Constants.trace("finalize " + this + " (" + hsField + ")", mStateID);
        if (hsField != null) {
            hsField.destroy();
            hsField = null;
        }
        if ((mTracing & 0x44) == 0x44)
            Constants.trace("End finalize " + this, mStateID);
    }

    /**
     * Appends data to a BLOB or CLOB Field.
     *
     * @param  buffer  The data to append.
     * @note   The buffer is just appended to the data already present.
     * 
     */
    public void appendChunk (byte[] buffer)
    {
        // Bit 0x10 traces writes and appends. The line is written before the call, so a write that
        // throws is still logged.
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".appendChunk (" + buffer + ")");
        if (mField != null)
            mField.appendChunk(buffer);
        else
            hsField.appendChunk(buffer);
    }

    /**
     * Appends data to a BLOB or CLOB Field.
     *
     * @param  buffer  The data to append.
     * @param  length  The length of data in buffer.
     * @note   The buffer is just appended to the data already present.
     * 
     */
    public void appendChunk (byte[] buffer, int length)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".appendChunk (" + buffer + ", " + length + ")");
        // A negative length, or one past the end of the array, means the whole buffer. With a
        // 10-byte array, length -1 or 20 appends all 10 bytes. A length of 0 is kept as 0.
        if (length > buffer.length || length < 0)
            length = buffer.length;
        if (mField != null) {
            // mField.appendChunk is given no length here, so a shorter request is met by copying
            // the first length bytes into a new array. For example, a 10-byte buffer with length 4
            // appends a 4-byte copy. The BaseField path is passed the length and needs no copy.
            if (length != buffer.length) {
                byte[] realBuffer = new byte[length];
                for (int i = length - 1; i >= 0; i -= 1)
                    realBuffer[i] = buffer[i];
                buffer = realBuffer;
            }
            mField.appendChunk(buffer);
        } else
            hsField.appendChunk(buffer, length);
    }

    /**
     * Appends data to a BLOB or CLOB Field.
     *
     * @param  buffer  The data to append.
     * @note   The buffer is just appended to the data already present.
     * 
     */
    public void appendChunk (char [] buffer)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".appendChunk (" + buffer + ")");
        if (mField != null)
            mField.appendChunk(buffer);
        else
            hsField.appendChunk(buffer);
    }

    /**
     * Appends data to a BLOB or CLOB Field.
     *
     * @param  buffer  The data to append.
     * @param  length  The length of data in buffer.
     * @note   The buffer is just appended to the data already present.
     * 
     */
    public void appendChunk (char [] buffer, int length)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".appendChunk (" + buffer + ", " + length + ")");
        // The same clamping as the byte version: a negative or too-large length means the whole
        // char array.
        if (length > buffer.length || length < 0)
            length = buffer.length;
        if (mField != null) {
            // The WFC call is given no length, so only the first length chars are copied into a
            // new array and appended.
            if (length != buffer.length) {
                char[] realBuffer = new char[length];
                for (int i = length - 1; i >= 0; i -= 1)
                    realBuffer[i] = buffer[i];
                buffer = realBuffer;
            }
            mField.appendChunk(buffer);
        } else
            hsField.appendChunk(buffer, length);
    }

    /**
     * Appends data to a BLOB or CLOB Field.
     *
     * @param  buffer  The data to append.
     * @note   The buffer is just appended to the data already present.
     * 
     */
    public void appendChunk (String buffer)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".appendChunk (\"" + buffer + "\")");
        if (mField != null)
            mField.appendChunk(buffer);
        else
            hsField.appendChunk(buffer);
    }

    /**
     * Returns the data for a BLOB or CLOB Field.
     *
     * @param  length  The maximum length of the data desired.
     * @return  The field value or the first length bytes of the field value.
     * 
     */
    public byte [] getByteChunk (int length)
    {
        byte[] buffer;
        if (mField != null)
            buffer = mField.getByteChunk(length);
        else
            buffer = hsField.getByteChunk(length);
        // Bit 8 traces values read, after the call, so only reads that return are logged. Byte
        // data is shown as hex, cut off after 256 bytes, with the full length in brackets.
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getByteChunk (" + length + ") == " +
                            hexValue(buffer,256) + " [" + buffer.length + "]");
        return buffer;
    }

    /**
     * Returns the data for a BLOB or CLOB Field.
     *
     * @param  length  The maximum length of the data desired.
     * @return  The field value or the first length bytes of the field value.
     * 
     */
    public char [] getCharChunk (int length)
    {
        char[] buffer;
        if (mField != null)
            buffer = mField.getCharChunk(length);
        else
            buffer = hsField.getCharChunk(length);
        // Only the length of the returned chunk is traced, not its characters.
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getCharChunk (" + "length == " +
                            buffer.length + ")");
        return buffer;
    }

    /**
     * Returns the data for a BLOB or CLOB Field.
     *
     * @param  length  The maximum length of the data desired.
     * @return  The field value or the first length bytes of the field value.
     * 
     */
    public String getStringChunk (int length)
    {
        String buffer;
        if (mField != null)
            buffer = mField.getStringChunk(length);
        else
            buffer = hsField.getStringChunk(length);
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getStringChunk (" + buffer + ")");
        return buffer;
    }

    /**
     * Returns the size (in bytes) of the Field's value.
     *
     * @return  The size (in bytes) of the Field's value.
     * 
     */
    public int getActualSize ()
    {
        if (mField != null)
            return mField.getActualSize();
        return hsField.getActualSize();
    }

    /**
     * Returns the attributes of the Field.
     *
     * @return  The attributes of the Field.
     * 
     */
    public int getAttributes ()
    {
        if (mField != null)
            return mField.getAttributes();
        return hsField.getAttributes();
    }

    /**
     * Sets the attributes of the Field.
     *
     * @param  attributes  The attributes of the Field.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setAttributes (int attributes)
    {
        if (mField != null)
            mField.setAttributes(attributes);
        else
            hsField.setAttributes(attributes);
    }

    /**
     * The default data format for a data field.
     *
     * @return  The default data format as an IUnknown.
     * 
     */
    public IUnknown getDataFormat ()
    {
        if (mField != null)
            return mField.getDataFormat();
        return hsField.getDataFormat();
    }

    /**
     * Sets the default data format for a data field.
     *
     * @param  format  The default data format for a data field.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setDataFormat (IUnknown format)
    {
        if (mField != null)
            mField.setDataFormat(format);
        else
            hsField.setDataFormat(format);
    }

    /**
     * The size of the defined field value.
     *
     * @return  The size of the defined field value.
     * 
     */
    public int getDefinedSize ()
    {
        if (mField != null)
            return mField.getDefinedSize();
        return hsField.getDefinedSize();
    }

    /**
     * Sets the size of the defined field value.
     *
     * @param  size  The size of the defined field value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setDefinedSize (int size)
    {
        if (mField != null)
            mField.setDefinedSize(size);
        else
            hsField.setDefinedSize(size);
    }

    /**
     * The name of this Field.
     *
     * @return  The name of this Field.
     */
    public String getName ()
    {
        String name;
        if (mField != null)
            name = mField.getName();
        else
            name = hsField.getName();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getName () == \"" + name + "\"");
        return name;
    }

    /**
     * The numeric scale of a numeric Field.
     *
     * @return  The numeric scale of a numeric Field.
     * 
     */
    public int getNumericScale ()
    {
        if (mField != null)
            return mField.getNumericScale();
        return hsField.getNumericScale();
    }

    /**
     * Sets the numeric scale of a numeric Field.
     *
     * @param  numericScale  The numeric scale of a numeric Field.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setNumericScale (byte numericScale)
    {
        if (mField != null)
            mField.setNumericScale(numericScale);
        else
            hsField.setNumericScale(numericScale);
    }

    /**
     * Gets the original value of the Field.
     *
     * @return  The original value of the Field.
     * 
     */
    public Variant getOriginalValue ()
    {
        // The WFC value is wrapped in a new Variant, while the BaseField path already returns one.
        // getUnderlyingValue and getValue follow the same rule.
        if (mField != null)
            return new Variant(mField.getOriginalValue());
        return hsField.getOriginalValue();
    }

    /**
     * The precision of a numeric Field.
     *
     * @return  The precision of a numeric Field.
     * 
     */
    public int getPrecision ()
    {
        if (mField != null)
            return mField.getPrecision();
        return hsField.getPrecision();
    }

    /**
     * Sets the precision of a numeric Field.
     *
     * @param  precision  The precision of a numeric Field.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setPrecision (byte precision)
    {
        if (mField != null)
            mField.setPrecision(precision);
        else
            hsField.setPrecision(precision);
    }

    /**
     * An indication of the data type of the Field.
     *
     * @return  An indication of the data type of the Field.
     * 
     */
    public int getType ()
    {
        if (mField != null)
            return mField.getType();
        return hsField.getType();
    }

    /**
     * Sets the data type of the Field.
     *
     * @param  type  The data type of the Field.
     * @exception  NullPointerException  if the field has not been initialized.
     */
    public void setType (int type)
    {
        if (mField != null)
            mField.setType(type);
        else
            hsField.setType(type);
    }

    /**
     * Returns the ADO Value of the Field object in the data source's internal format.
     *
     * @return  The ADO Value of the Field object in the data source's internal format.
     * 
     */
    public Variant getUnderlyingValue ()
    {
        if (mField != null)
            return new Variant(mField.getUnderlyingValue());
        return hsField.getUnderlyingValue();
    }

    /**
     * Returns the ADO holding the value.
     *
     * @return  The ADO holding the value.
     * 
     */
    public Variant getValue ()
    {
        Variant value;
        if (mField != null)
            value = new Variant(mField.getValue());
        else
            value = hsField.getValue();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getValue (" + value.toString() + ")");
        return value;
    }

    /**
     * Sets the value holding the value.
     *
     * @param  value  The value holding the value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setValue (Variant value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setValue (" + value.toString() + ")");
        // The WFC field takes the converted toVariant() form. The BaseField is handed the Variant
        // together with this field, as in setString and setObject.
        if (mField != null)
            mField.setValue(value.toVariant());
        else
            hsField.setValue(value, this);
    }

    /**
     * The collection of Properties associated with this Field object.
     *
     * @return  The collection of Properties for this Field.
     * 
     */
    public com.lorravel.ado.Abstract.AdoProperties getProperties ()
    {
        // A null property collection from either back end ends in the ADO_NO_PROPS error.
        if (mField != null) {
            com.ms.wfc.data.AdoProperties props = mField.getProperties();
            if (props != null)
                return new AdoProperties(props);
        } else {
            BaseAdoProperties props = hsField.getProperties();
            if (props != null)
                return new AdoProperties(props);
        }
        Constants.throwException("ADO_NO_PROPS");
        return null;  // For the compiler.
    }

    /**
     * Returns a boolean data type's value.
     *
     * @return  A boolean data type's value.
     * 
     */
    public boolean getBoolean ()
    {
        boolean value;
        if (mField != null)
            value = mField.getBoolean();
        else
            value = hsField.getBoolean();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getBoolean (" + value + ")");
        return value;
    }

    /**
     * Sets the boolean data type's value.
     *
     * @param  value  The boolean data type's value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setBoolean (boolean value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setBoolean (" + value + ")");
        if (mField != null)
            mField.setBoolean(value);
        else
            hsField.setBoolean(value);
    }

    /**
     * Returns a byte data type's value.
     *
     * @return  A byte data type's value.
     * 
     */
    public byte getByte ()
    {
        byte value;
        if (mField != null)
            value = mField.getByte();
        else
            value = hsField.getByte();
        if ((mTracing & 8) != 0) {
            Constants.trace(toString() + ".getByte (" + value + ")");
        }
        return value;
    }

    /**
     * Sets the byte data type's value.
     *
     * @param  value  The byte data type's value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setByte (byte value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setByte (" + value + ")");
        if (mField != null)
            mField.setByte(value);
        else
            hsField.setByte(value);
    }

    /**
     * Returns the data type's value as BLOBs.
     *
     * @return  The data type's value as a BLOB.
     * 
     */
    public byte [] getBytes ()
    {
        byte[] bytes;
        if (mField != null)
            bytes = mField.getBytes();
        else
            bytes = hsField.getBytes();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getBytes () == " + hexValue(bytes,256) + " [" + bytes.length + "]");
        return bytes;
    }

    /**
     * Convert a byte value to a hexidecimal character.  Used by hexValue routine.
     */
    private static char hexify (byte value)
    {
        // Only nibble values 0 to 15 map to a digit. The hexify pair masks its input to one
        // nibble, so from that path the default branch is never reached.
        switch (value) {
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
            Object[] args = new Object[1];
            args[0] = Integer.toString(value);
            String msg = Constants.getMsg("JDBC_INVALID_HEX", args);
            throw new RuntimeException(msg);
        }
    }

    /**
     * Convert a byte value to hexidecimal characters.  Used by hexValue routine.
     */
    private static void hexify (byte value, char[] array)
    {
        // Masking before the shift keeps the sign-extended bits of a negative byte out, so each
        // half is 0 to 15. Byte -1 (0xFF) becomes "ff" and 10 becomes "0a".
        array[0] = hexify((byte)((value & 0xF0) >> 4));
        array[1] = hexify((byte)(value & 0x0F));
    }

    /**
     * Returns a String that displays the data.  Used for tracing.
     */
    private String hexValue (byte[] value, int limit)
    {
        char[] charBuf = new char[2];
        int valueLen = value.length, i;
        // At most limit bytes are shown, two hex digits each, with "..." if more remain. 300 bytes
        // with limit 256 give "0x", 512 digits and "...". The capacity 2 * bufLen + 5 covers the
        // "0x" prefix and the ellipsis.
        int bufLen = (limit > valueLen) ? valueLen : limit;
        StringBuffer buf = new StringBuffer(bufLen * 2 + 5);
        buf.append("0x");
        for (i = 0; i < bufLen; i++) {
            hexify(value[i], charBuf);
            buf.append(charBuf);
        }
        if (value.length > limit)
            buf.append("...");
        return buf.toString();
    }

    /**
     * Sets the data type's value as BLOBs.
     *
     * @param  bytes  The data type's value as a BLOB.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setBytes (byte [] bytes)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setBytes (" + hexValue(bytes,256) + " [" + bytes.length + "])");
        if (mField != null)
            mField.setBytes(bytes);
        else
            hsField.setBytes(bytes);
    }

    /**
     * Returns a double data type's value.
     *
     * @return  A double data type's value.
     * 
     */
    public double getDouble ()
    {
        double value;
        if (mField != null)
            value = mField.getDouble();
        else
            value = hsField.getDouble();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getDouble (" + value + ")");
        return value;
    }

    /**
     * Sets the double data type's value.
     *
     * @param  value  The double data type's value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setDouble (double value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setDouble (" + value + ")");
        if (mField != null)
            mField.setDouble(value);
        else
            hsField.setDouble(value);
    }

    /**
     * Returns a float data type's value.
     *
     * @return  A float data type's value.
     * 
     */
    public float getFloat ()
    {
        float value;
        if (mField != null)
            value = mField.getFloat();
        else
            value = hsField.getFloat();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getFloat (" + value + ")");
        return value;
    }

    /**
     * Sets the float data type's value.
     *
     * @param  value  The float data type's value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setFloat (float value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setFloat (" + value + ")");
        if (mField != null)
            mField.setFloat(value);
        else
            hsField.setFloat(value);
    }

    /**
     * Returns a integer data type's value.
     *
     * @return  A integer data type's value.
     * 
     */
    public int getInt ()
    {
        int value;
        if (mField != null)
            value = mField.getInt();
        else
            value = hsField.getInt();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getInt (" + value + ")");
        return value;
    }

    /**
     * Sets the integer data type's value.
     *
     * @param  value  The integer data type's value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setInt (int value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setInt (" + value + ")");
        if (mField != null)
            mField.setInt(value);
        else
            hsField.setInt(value);
    }

    /**
     * Returns a long data type's value.
     *
     * @return  A long data type's value.
     * 
     */
    public long getLong ()
    {
        long value;
        if (mField != null)
            value = mField.getLong();
        else
            value = hsField.getLong();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getLong (" + value + ")");
        return value;
    }

    /**
     * Sets the long data type's value.
     *
     * @param  value  The long data type's value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setLong (long value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setLong (" + value + ")");
        if (mField != null)
            mField.setLong(value);
        else
            hsField.setLong(value);
    }

    /**
     * Returns a short data type's value.
     *
     * @return  A short data type's value.
     * 
     */
    public short getShort ()
    {
        short value;
        if (mField != null)
            value = mField.getShort();
        else
            value = hsField.getShort();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getShort (" + value + ")");
        return value;
    }

    /**
     * Sets the short data type's value.
     *
     * @param  value  The short data type's value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setShort (short value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setShort (" + value + ")");
        if (mField != null)
            mField.setShort(value);
        else
            hsField.setShort(value);
    }

    /**
     * Returns a string data type's value.
     *
     * @return  A string data type's value.
     * 
     */
    public String getString ()
    {
        // Bit 4 marks entry and exit. When bit 8 is also set, the line with the value stands in
        // for the end marker.
        if ((mTracing & 4) != 0)
            Constants.trace(toString() + ".getString ()");
        String value;
        if (mField != null)
            value = mField.getString();
        else
            value = hsField.getString();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getString (" + value + ")");
        else
            if ((mTracing & 4) != 0)
                Constants.trace("End Field.getString");
        return value;
    }

    /**
     * Sets the string data type's value.
     *
     * @param  value  The string data type's value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setString (String value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setString (\"" + value + "\")");
        if (mField != null)
            mField.setString(value);
        else
            hsField.setString(value, this);
    }

    /**
     * Returns a time data type's value.
     *
     * @return  A time data type's value.
     * 
     */
    public Time getTime ()
    {
        Time value;
        if (mField != null)
            value = mField.getTime();
        else
            value = hsField.getTime();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getTime (" + value.toString() + ")");
        return value;
    }

    /**
     * Sets the time data type's value.
     *
     * @param  value  The time data type's value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setTime (long value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setTime (" + value + ")");
        if (mField != null)
            mField.setTime(value);
        else
            hsField.setTime(value);
    }

    /**
     * Sets the time data type's value.
     *
     * @param  value  The time data type's value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setTime (Time value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setTime (" + value + ")");
        if (mField != null)
            mField.setTime(value);
        else
            hsField.setTime(value);
    }

    /**
     * Returns a Timestamp data type's value.
     *
     * @return  A Timestamp data type's value.
     * 
     */
    public Timestamp getTimestamp ()
    {
        Timestamp timestamp;
        if (mField != null)
            timestamp = mField.getTimestamp();
        else
            timestamp = hsField.getTimestamp();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getTimestamp (" + timestamp.toString() + ")");
        return timestamp;
    }

    /**
     * Fills in a Timestamp with this data type's value.
     *
     * @param timestamp Specifies the existing Timestamp to be filled in.
     */
    public void getTimestamp ( Timestamp timestamp )
    {
        // The caller's Timestamp is filled in place, and the same object is then traced.
        if (mField != null)
            mField.getTimestamp(timestamp);
        else
            hsField.getTimestamp(timestamp);
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getTimestamp (" + timestamp.toString() + ")");
    }

    /**
     * Sets the Timestamp data type's value.
     *
     * @param  time  The Timestamp data type's value.
     * 
     */
    public void setTimestamp (Timestamp time)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setTimestamp (" + time + ")");
        if (mField != null)
            mField.setTimestamp(time);
        else
            hsField.setTimestamp(time);
    }

    /**
     * Returns a Date data type's value.
     *
     * @return  A Date data type's value.
     * 
     */
    public Date getDate ()
    {
        Date date;
        // On the WFC path the Date is built from the Timestamp through the calendar of
        // Constants.getDateFormat(). The BaseField path returns its own Date.
        if (mField != null) {
            Timestamp timestamp = mField.getTimestamp();
            Calendar cal = Constants.getDateFormat().getCalendar();
            // Timestamp months run 1 to 12 and Calendar months run 0 to 11, hence the minus one.
            // The fields are read in the time zone of the calendar from Constants.getDateFormat().
            cal.set(timestamp.year, timestamp.month - 1, timestamp.day,
                    timestamp.hour, timestamp.minute, timestamp.second);
            // Don't let it roll over into the next second.
            int nanos = (timestamp.nanos + 500000) / 1000000;
            // Nanoseconds are rounded to the nearest millisecond, so 1,499,999 gives 1 and
            // 1,500,000 gives 2. Anything from 999,500,000 up rounds to 1000, which would carry
            // into the next second, so it is held at 999.
            if (nanos > 999)
                nanos = 999;
            cal.set(Calendar.MILLISECOND, nanos);
            date = cal.getTime();
        } else
            date = hsField.getDate();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".getTimestamp (" + date.toString() + ")");
        return date;
    }

    /**
     * Sets the Date data type's value.
     *
     * @param  value  The Date data type's value.
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setDate (Date value)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setDate (" + value + ")");
        if (mField != null) {
            // This is the reverse of getDate. On the WFC path the Date is split into Timestamp
            // fields by the same calendar and written with setTimestamp.
            Calendar cal = Constants.getDateFormat().getCalendar();
            cal.setTime(value);
            Timestamp time = new Timestamp();
            time.year = cal.get(Calendar.YEAR);
            // Calendar months are 0-based and Timestamp months are 1-based, hence the plus one.
            time.month = cal.get(Calendar.MONTH) + 1;
            time.day = cal.get(Calendar.DAY_OF_MONTH);
            time.hour = cal.get(Calendar.HOUR_OF_DAY);
            time.minute = cal.get(Calendar.MINUTE);
            time.second = cal.get(Calendar.SECOND);
            // Milliseconds become nanoseconds, so 250 ms is stored as 250,000,000. A Date holds
            // nothing finer than a millisecond, so the last six digits are always zero.
            time.nanos = cal.get(Calendar.MILLISECOND) * 1000000;
            mField.setTimestamp(time);
        } else
            hsField.setDate(value);
    }

    /**
     * Returns whether the field has null value
     *
     * @return  Whether the field has null value
     * 
     */
    public boolean isNull()
    {
        // Same entry and exit tracing as getString: with bit 8 the value line replaces the end
        // marker.
        if ((mTracing & 4) != 0)
            Constants.trace(toString() + ".isNull ()");
        boolean value;
        if (mField != null)
            value = mField.isNull();
        else
            value = hsField.isNull();
        if ((mTracing & 8) != 0)
            Constants.trace(toString() + ".isNull (" + value + ")");
        else
            if ((mTracing & 4) != 0)
                Constants.trace("End " + toString() + ".isNull");
        return value;
    }

    /**
     * Sets the field to null
     *
     * @exception  NullPointerException  if the field has not been initialized.
     * 
     */
    public void setNull()
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setNull ()");
        if (mField != null)
            mField.setNull();
        else
            hsField.setNull();
    }

    /**
     * Returns an Object data type's value.
     *
     * @return  An Object data type's value.
     */
    public Object getObject ()
    {
        if (mField != null) {
            // Type 136 is adChapter, as in dataTypeEnumToString. The child WFC recordset is
            // wrapped in a Recordset that reuses the owning recordset's connection and connection
            // string, so this path relies on mRecordset having been set.
            if (getType() == DataTypeEnum.adChapter) {
                // adChapter: hierarchical recordsets returned from an object.
                com.ms.wfc.data.Recordset wfcRecordset = (com.ms.wfc.data.Recordset)mField.getObject();
                return new Recordset(wfcRecordset, mRecordset.mActiveConnection,
                                     mRecordset.mConnectionString);
            } else
                return mField.getObject();
        } else
            return hsField.getObject();
    }

    /**
     * Returns an Object data type's value.
     *
     * @param  type  The Class of the object to return; not examined.
     * @return  An Object data type's value.
     */
    public Object getObject (Class type)
    {
        // The type argument is ignored. Unlike getObject(), an adChapter value is not wrapped in a
        // Recordset here.
        if (mField != null)
            return mField.getObject();
        return hsField.getObject();
    }

    /**
     * Sets an Object data type's value.
     *
     * @param  object  The Object data type's value.
     */
    public void setObject (Object object)
    {
        if ((mTracing & 0x10) != 0)
            Constants.trace(toString() + ".setObject (" + object + ")");
        if (mField != null)
            mField.setObject(object);
        else
            hsField.setObject(object, this);
    }

    /**
     * Builds a trace label for an ADO DataTypeEnum code: 136 gives "DataTypeEnum.adChapter", and a
     * code with no case, such as 999, gives "DataTypeEnum (999)".
     */
    static String dataTypeEnumToString (int type)
    {
        String value;
        switch (type) {
        case 0:
            value = ".adEmpty";
            break;
        case 2:
            value = ".adSmallInt";
            break;
        case 3:
            value = ".adInteger";
            break;
        case 4:
            value = ".adSingle";
            break;
        case 5:
            value = ".adDouble";
            break;
        case 6:
            value = ".adCurrency";
            break;
        case 7:
            value = ".adDate";
            break;
        case 8:
            value = ".adBSTR";
            break;
        case 9:
            value = ".adIDispatch";
            break;
        case 10:
            value = ".adError";
            break;
        case 11:
            value = ".adBoolean";
            break;
        case 12:
            value = ".adVariant";
            break;
        case 13:
            value = ".adIUnknown";
            break;
        case 14:
            value = ".adDecimal";
            break;
        case 16:
            value = ".adTinyInt";
            break;
        case 17:
            value = ".adUnsignedTinyInt";
            break;
        case 18:
            value = ".adUnsignedSmallInt";
            break;
        case 19:
            value = ".adUnsignedInt";
            break;
        case 20:
            value = ".adBigInt";
            break;
        case 21:
            value = ".adUnsignedBigInt";
            break;
        case 64:
            value = ".adFileTime";
            break;
        case 72:
            value = ".adGUID";
            break;
        case 128:
            value = ".adBinary";
            break;
        case 129:
            value = ".adChar";
            break;
        case 130:
            value = ".adWChar";
            break;
        case 131:
            value = ".adNumeric";
            break;
        case 132:
            value = ".adUserDefined";
            break;
        case 133:
            value = ".adDBDate";
            break;
        case 134:
            value = ".adDBTime";
            break;
        case 135:
            value = ".adDBTimeStamp";
            break;
        case 136:
            value = ".adChapter";
            break;
        case 137:
            value = ".adDBFileTime";
            break;
        case 138:
            value = ".adPropVariant";
            break;
        case 139:
            value = ".adVarNumeric";
            break;
        case 200:
            value = ".adVarChar";
            break;
        case 201:
            value = ".adLongVarChar";
            break;
        case 202:
            value = ".adVarWChar";
            break;
        case 203:
            value = ".adLongVarWChar";
            break;
        case 204:
            value = ".adVarBinary";
            break;
        case 205:
            value = ".adLongVarBinary";
            break;
        default:
            value = " (" + type + ")";
            break;
        }
        return "DataTypeEnum" + value;
    }

    public String toString ()
    {
        // This forms the prefix of every trace line. The column number wins over the name, and -1
        // marks it unknown so the name is tried next. With neither, or with no owning recordset,
        // Object.toString is used.
        if (mRecordset != null) {
            if (mColumnNumber >= 0)
                return mRecordset.toString() + ".getField (" + mColumnNumber + ")";
            else if (mColumnName != null)
                return mRecordset.toString() + ".getField (\"" + mColumnName + "\")";
        }
        return super.toString();
    }

    /**
     * Null for a field backed by the WFC field.
     */
    protected BaseField getBaseField() {
        return hsField;
    }
}
