/*
 * Holds one command parameter's value and metadata, and moves that value between callers and JDBC
 * statements. Callers fill mValue through the typed setters, setValue or appendChunk; appendChunk
 * builds a stream or reader over the byte or char chunks gathered so far. setType chooses the
 * java.sql.Types code used for binding. setParam binds the stored value, or an override, to a
 * PreparedStatement at position mParamNum, and updateParam reads an output value back from a
 * CallableStatement into mValue for the getters and getValue to read. SQL and I/O failures are
 * recorded on the owning command's connection when one exists and are rethrown as AdoException.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseAdoProperty;
import com.lorravel.ado.Abstract.BaseParameter;
import com.lorravel.com.Variant;
import com.ms.wfc.data.AdoException;
import static com.lorravel.ado.DataTypeEnum.*;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

class JDBCParameter extends BaseParameter
{
  public static final String COPYRIGHT =
  "(c) 2000 Sample Software Co.";

  /**
   * Owning collection; it is used only to reach the command's connection when building exceptions.
   */
  private JDBCParameters mParams;
  /**
   * Statement position passed to every JDBC set and get call; JDBCParameters.delete resets it to
   * 0.
   */
  private int mParamNum;
  /**
   * Stored and returned only; nothing in this class reads it when binding.
   */
  private int mDirection;
  private String mName;
  private int mPrecision;
  private int mScale;
  private int mSize;
  /**
   * mType is the ADO type code, and mSqlType is the JDBC code that setType derives from it;
   * mSqlType drives binding and output reads.
   */
  private int mType;
  private int mSqlType;
  /**
   * The single value holder: a boxed primitive, String, byte[], JDBCInputStream, JDBCReader or any
   * object given to setValue; null means SQL NULL.
   */
  private Object mValue;
  /**
   * Chunks gathered by the byte[] appendChunk overloads, with the length to use for each kept in
   * parallel in mByteChunkLens.
   */
  Vector mByteChunks;
  IntVector mByteChunkLens;
  /**
   * Char chunks from the char[] and String overloads, with their lengths kept in parallel in
   * mStringChunkLens.
   */
  Vector mStringChunks;
  IntVector mStringChunkLens;

  JDBCParameter(JDBCParameters params, int paramNum)
  {
    mParams = params;
    mParamNum = paramNum;
    // New parameters default to a CHAR type until setType is called.
    mType = adChar;
    mSqlType = Types.CHAR;
  }

  protected void finalize()
  {
  }

  public void destroy()
  {
    // finalize is empty, so destroy releases nothing.
    finalize();
  }

  public void appendChunk(byte[] val)
  {
    // Both lists are created on the first chunk, and again after setNull clears them.
    if (mByteChunks == null)
    {
      mByteChunks = new Vector();
      mByteChunkLens = new IntVector();
    }

    // The length is added alongside the chunk so both lists stay the same size when the stream is
    // built over them.
    mByteChunkLens.addElement(val.length);
    mByteChunks.addElement(val);
    try
    {
      // Each call replaces mValue with a new stream over all chunks so far, so after three appends
      // the value spans all three in order.
      mValue = new JDBCInputStream(mByteChunks, mByteChunkLens);
    }
    catch (java.sql.SQLException ex)
    {
      throw newException(ex);
    }
    catch (java.io.IOException ex)
    {
      throw newException(ex);
    }
  }

  public void appendChunk(byte[] val, int size)
  {
    if (mByteChunks == null)
    {
      mByteChunks = new Vector();
      mByteChunkLens = new IntVector();
    }

    // Only the first size bytes of val count; for example, a 512-byte buffer appended with size
    // 100 adds 100 bytes.
    mByteChunkLens.addElement(size);
    mByteChunks.addElement(val);
    try
    {
      mValue = new JDBCInputStream(mByteChunks, mByteChunkLens);
    }
    catch (java.sql.SQLException ex)
    {
      throw newException(ex);
    }
    catch (java.io.IOException ex)
    {
      throw newException(ex);
    }
  }

  public void appendChunk(char[] val)
  {
    if (mStringChunks == null)
    {
      mStringChunks = new Vector();
      mStringChunkLens = new IntVector();
    }

    mStringChunkLens.addElement(val.length);
    mStringChunks.addElement(val);
    // mValue becomes a reader over every char chunk so far; an earlier byte stream drops out of
    // mValue, but its chunks stay listed.
    mValue = new JDBCReader(mStringChunks, mStringChunkLens);
  }

  public void appendChunk(char[] val, int size)
  {
    if (mStringChunks == null)
    {
      mStringChunks = new Vector();
      mStringChunkLens = new IntVector();
    }

    // As with bytes, size may be shorter than val and limits how many chars are read from it.
    mStringChunkLens.addElement(size);
    mStringChunks.addElement(val);
    mValue = new JDBCReader(mStringChunks, mStringChunkLens);
  }

  public void appendChunk(String val)
  {
    if (mStringChunks == null)
    {
      mStringChunks = new Vector();
      mStringChunkLens = new IntVector();
    }

    mStringChunkLens.addElement(val.length());
    // The string is stored as a char array so that every entry the reader walks has the same
    // char[] form.
    mStringChunks.addElement(val.toCharArray());
    mValue = new JDBCReader(mStringChunks, mStringChunkLens);
  }

  public int getAttributes()
  {
    return 0;
  }

  public void setAttributes(int attribs)
  {
  }

  public boolean getBoolean()
  {
    // Null reads as false; any other value that is not a Boolean fails the cast.
    if (mValue == null)
      return false;
    return ((Boolean)mValue).booleanValue();
  }

  public void setBoolean(boolean val)
  {
    mValue = new Boolean(val);
  }

  public byte getByte()
  {
    if (mValue == null)
      return 0;
    // Strings, such as those updateParam stores for NUMERIC or DECIMAL outputs, are parsed;
    // otherwise the boxed type must match exactly. The other numeric getters follow the same
    // pattern.
    if (mValue instanceof String)
      return Byte.parseByte((String)mValue);
    else
      return ((Byte)mValue).byteValue();
  }

  public void setByte(byte val)
  {
    mValue = new Byte(val);
  }

  public int getDirection()
  {
    return mDirection;
  }

  public void setDirection(int value)
  {
    mDirection = value;
  }

  public double getDouble()
  {
    if (mValue == null)
      return 0;
    if (mValue instanceof String)
      return Double.parseDouble((String)mValue);
    else
      return ((Double)mValue).doubleValue();
  }

  public void setDouble(double val)
  {
    mValue = new Double(val);
  }

  public float getFloat()
  {
    if (mValue == null)
      return 0;
    if (mValue instanceof String)
      return Float.parseFloat((String)mValue);
    else
      return ((Float)mValue).floatValue();
  }

  public void setFloat(float val)
  {
    mValue = new Float(val);
  }

  public int getInt()
  {
    if (mValue == null)
      return 0;
    if (mValue instanceof String)
      return Integer.parseInt((String)mValue);
    else
      return ((Integer)mValue).intValue();
  }

  public void setInt(int val)
  {
    mValue = new Integer(val);
  }

  public long getLong()
  {
    if (mValue == null)
      return 0;
    if (mValue instanceof String)
      return Long.parseLong((String)mValue);
    else
      return ((Long)mValue).longValue();
  }

  public void setLong(long val)
  {
    mValue = new Long(val);
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String value)
  {
    mName = value;
  }

  public int getNumericScale()
  {
    return mScale;
  }

  public void setNumericScale(int value)
  {
    mScale = value;
  }

  public int getPrecision()
  {
    return mPrecision;
  }

  public void setPrecision(int value)
  {
    mPrecision = value;
  }

  public short getShort()
  {
    if (mValue == null)
      return 0;
    if (mValue instanceof String)
      return Short.parseShort((String)mValue);
    else
      return ((Short)mValue).shortValue();
  }

  public void setShort(short val)
  {
    mValue = new Short(val);
  }

  public int getSize()
  {
    return mSize;
  }

  public void setSize(int value)
  {
    mSize = value;
  }


  public String getString()
  {
    // SQL NULL comes back as null, not as an empty string.
    if (mValue == null)
      return null;
    if (mValue instanceof String)
      return (String)mValue;
    else if (mValue instanceof JDBCReader)
    {
      JDBCReader reader = (JDBCReader)mValue;
      // Rewinding first lets repeated calls return the full text rather than only what is left.
      reader.reset();
      // available() is the sum of the chunk lengths, so the array holds exactly the appended text;
      // for example, chunks of 3 and 4 chars give 7.
      char[] chars = new char[reader.available()];
      reader.read(chars);
      return new String(chars);
    }
    else
      return mValue.toString();
  }

  public void setString(String val)
  {
    mValue = val;
  }

  public int getType()
  {
    return mType;
  }

  /**
   * The JDBC type code derived from the ADO type, set by the constructor and by setType.
   */
  protected int getSqlType()
  {
    return mSqlType;
  }

  // Maps the ADO data type onto the matching java.sql.Types code.
  public void setType(int value)
  {
    mType = value;
    // Unsigned ADO types map to the signed JDBC code of the same width, for example adUnsignedInt
    // to INTEGER; types with no case here, such as adBSTR or adGUID, become OTHER.
    switch (value)
    {
      case adEmpty:
        mSqlType = Types.NULL;
        break;
      case adSmallInt:
      case adUnsignedSmallInt:
        mSqlType = Types.SMALLINT;
        break;
      case adInteger:
      case adUnsignedInt:
        mSqlType = Types.INTEGER;
        break;
      case adSingle:
        mSqlType = Types.REAL;
        break;
      case adDouble:
        mSqlType = Types.DOUBLE;
        break;
      case adCurrency:
      case adDecimal:
        mSqlType = Types.DECIMAL;
        break;
      case adDate:
      case adDBTimeStamp:
        mSqlType = Types.TIMESTAMP;
        break;
      case adBoolean:
        mSqlType = Types.BIT;
        break;
      case adDBDate:
        mSqlType = Types.DATE;
        break;
      case adDBTime:
        mSqlType = Types.TIME;
        break;
      case adTinyInt:
      case adUnsignedTinyInt:
        mSqlType = Types.TINYINT;
        break;
      case adBigInt:
      case adUnsignedBigInt:
        mSqlType = Types.BIGINT;
        break;
      case adChar:
      case adWChar:
        mSqlType = Types.CHAR;
        break;
      case adVarChar:
      case adVarWChar:
        mSqlType = Types.VARCHAR;
        break;
      case adLongVarChar:
      case adLongVarWChar:
        mSqlType = Types.LONGVARCHAR;
        break;
      case adBinary:
        mSqlType = Types.BINARY;
        break;
      case adVarBinary:
        mSqlType = Types.VARBINARY;
        break;
      case adLongVarBinary:
        mSqlType = Types.LONGVARBINARY;
        break;
      case adNumeric:
        mSqlType = Types.NUMERIC;
        break;
      default:
        mSqlType = Types.OTHER;
        break;
    }
  }

  /**
   * Names an ADO type for error messages; unlisted codes give "Unknown: " followed by the number.
   */
  private String dtToString(int type)
  {
    switch (type)
    {
      case adEmpty:
        return "Empty";
      case adSmallInt:
        return "SmallInt";
      case adInteger:
        return "Integer";
      case adSingle:
        return "Single";
      case adDouble:
        return "Double";
      case adCurrency:
        return "Currency";
      case adDate:
        return "Date";
      case adBSTR:
        return "BSTR";
      case adIDispatch:
        return "IDispatch";
      case adError:
        return "Error";
      case adBoolean:
        return "Boolean";
      case adVariant:
        return "Variant";
      case adIUnknown:
        return "IUnknown";
      case adGUID:
        return "GUID";
      case adDBDate:
        return "DBDate";
      case adDBTime:
        return "DBTime";
      case adDBTimeStamp:
        return "DBTimeStamp";
      case adDBFileTime:
        return "adDBFileTime";
      case adTinyInt:
        return "TinyInt";
      case adBigInt:
        return "BigInt";
      case adUnsignedTinyInt:
        return "UnsignedTinyInt";
      case adUnsignedSmallInt:
        return "UnsignedSmallInt";
      case adUnsignedInt:
        return "UnsignedInt";
      case adUnsignedBigInt:
        return "UnsignedBigInt";
      case adFileTime:
        return "adFileTime";
      case adChar:
        return "Char";
      case adWChar:
        return "WChar";
      case adVarChar:
        return "VarChar";
      case adVarWChar:
        return "VarWChar";
      case adLongVarChar:
        return "LongVarChar";
      case adLongVarWChar:
        return "LongVarWChar";
      case adDecimal:
        return "Decimal";
      case adVarNumeric:
        return "adVarNumeric";
      case adNumeric:
        return "Numeric";
      case adPropVariant:
        return "adPropVariant";
      case adBinary:
        return "Binary";
      case adVarBinary:
        return "VarBinary";
      case adLongVarBinary:
        return "LongVarBinary";
      case adChapter:
        return "adChapter";
      case adUserDefined:
        return "UserDefined";
      default:
        return "Unknown: " + type;
    }
  }

  public Variant getValue()
  {
    // Each boxed type maps to its matching Variant setter, and Long values go through putCurrency.
    // Null, streams, readers and other objects fall through to an unsupported-type exception that
    // names the declared ADO type, not the runtime class.
    Variant variant = new Variant();

    if (mValue instanceof Integer)
      variant.putInt(((Integer)mValue).intValue());
    else if (mValue instanceof Short)
      variant.putShort(((Short)mValue).shortValue());
    else if (mValue instanceof Long)
      variant.putCurrency(((Long)mValue).longValue());
    else if (mValue instanceof Byte)
      variant.putByte(((Byte)mValue).byteValue());
    else if (mValue instanceof Boolean)
      variant.putBoolean(((Boolean)mValue).booleanValue());
    else if (mValue instanceof Double)
      variant.putDouble(((Double)mValue).doubleValue());
    else if (mValue instanceof Float)
      variant.putFloat(((Float)mValue).floatValue());
    else if (mValue instanceof String)
      variant.putString((String)mValue);
    else if (mValue instanceof byte[])
      variant.putByteArray((byte[])mValue);
    else
      throw newException("JDBC_UNSUPPORTED_DATA_TYPE", dtToString(getType()));
    return variant;
  }

  public void setValue(Object val)
  {
    // The object is stored as given and the chunk lists are left alone, so a later appendChunk
    // rebuilds mValue from the old chunks plus the new one.
    mValue = val;
  }

  public boolean isNull()
  {
    return mValue == null;
  }

  public void setNull()
  {
    mValue = null;
    // Clearing the chunk lists makes the next appendChunk start a new value instead of extending
    // the old one.
    mByteChunks = null;
    mStringChunks = null;
  }

  public BaseAdoProperties getProperties()
  {
    // A new properties wrapper is built on each call.
    return new JDBCAdoProperties(this);
  }

  public BaseAdoProperty getProperty(int index)
  {
    // No single properties are exposed: lookups return null and the count is 0.
    return null;
  }

  public BaseAdoProperty getProperty(String name)
  {
    return null;
  }

  public int getPropertyCount()
  {
    return 0;
  }

  protected void setParamNum(int paramNum)
  {
    // JDBCParameters.delete calls this with 0 when the parameter leaves the collection.
    mParamNum = paramNum;
  }

  // A non-null val is bound in place of the stored value; strings are
  // converted to the numeric or bit type the parameter is declared as.
  protected void setParam(PreparedStatement pstmt, Object val)
  {
    try
    {
      // With no statement there is nothing to bind, so the call does nothing.
      if (pstmt == null)
        return;

      // A null stored value binds SQL NULL of the declared type and takes priority over any val
      // passed in.
      if (mValue == null)
      {
        pstmt.setNull(mParamNum, mSqlType);
        return;
      }

      // The override val gets the same string conversion as the stored value below, but it is not
      // saved into mValue.
      if (val != null)
      {
        if (val instanceof String)
        {
          // Strings bound to a character type break out and reach setObject unchanged. For numeric
          // targets the string is parsed first, and a string that does not parse raises
          // NumberFormatException, which is not caught here. Types with no case, such as DECIMAL
          // or DATE, also reach setObject.
          switch (mSqlType)
          {
            case Types.VARCHAR:
            case Types.CHAR:
            case Types.LONGVARCHAR:
              break;
            case Types.BIGINT:
              Long longval = new Long((String)val);
              pstmt.setLong(mParamNum, longval.longValue());
              return;
            case Types.INTEGER:
              Integer intval = new Integer((String)val);
              pstmt.setInt(mParamNum, intval.intValue());
              return;
            case Types.TINYINT:
              Byte byteval = new Byte((String)val);
              pstmt.setByte(mParamNum, byteval.byteValue());
              return;
            case Types.SMALLINT:
              Short shortval = new Short((String)val);
              pstmt.setShort(mParamNum, shortval.shortValue());
              return;
            case Types.REAL:
              Float floatval = new Float((String)val);
              pstmt.setFloat(mParamNum, floatval.floatValue());
              return;
            case Types.DOUBLE:
              Double doubleval = new Double((String)val);
              pstmt.setDouble(mParamNum, doubleval.doubleValue());
              return;
            case Types.BIT:
              Boolean boolval;
              String sval = (String)val;
              // Only the first character counts: a string that is empty or starts with 0, n, N, f
              // or F gives false, and anything else gives true; for example, "yes" is true, while
              // "No" and "" are false.
              if (sval.length() >= 1 &&
                          sval.charAt(0) != '0' &&
                          sval.charAt(0) != 'n' &&
                          sval.charAt(0) != 'N' &&
                          sval.charAt(0) != 'f' &&
                          sval.charAt(0) != 'F')
                boolval = new Boolean(true);
              else
                boolval = new Boolean(false);
              pstmt.setBoolean(mParamNum, boolval.booleanValue());
              return;
          }
        }
        pstmt.setObject(mParamNum, val);
        return;
      }
      else if (mValue instanceof String)
      {
        // With no override, the stored string gets the same conversion; stored values that are not
        // strings go straight to setObject.
        switch (mSqlType)
        {
          case Types.VARCHAR:
          case Types.CHAR:
          case Types.LONGVARCHAR:
            break;
          case Types.BIGINT:
            Long longval = new Long((String)mValue);
            pstmt.setLong(mParamNum, longval.longValue());
            return;
          case Types.INTEGER:
            Integer intval = new Integer((String)mValue);
            pstmt.setInt(mParamNum, intval.intValue());
            return;
          case Types.TINYINT:
            Byte byteval = new Byte((String)mValue);
            pstmt.setByte(mParamNum, byteval.byteValue());
            return;
          case Types.SMALLINT:
            Short shortval = new Short((String)mValue);
            pstmt.setShort(mParamNum, shortval.shortValue());
            return;
          case Types.REAL:
            Float floatval = new Float((String)mValue);
            pstmt.setFloat(mParamNum, floatval.floatValue());
            return;
          case Types.DOUBLE:
            Double doubleval = new Double((String)mValue);
            pstmt.setDouble(mParamNum, doubleval.doubleValue());
            return;
          case Types.BIT:
            Boolean boolval;
            String sval = (String)mValue;
            if (sval.length() >= 1 &&
                        sval.charAt(0) != '0' &&
                        sval.charAt(0) != 'n' &&
                        sval.charAt(0) != 'N' &&
                        sval.charAt(0) != 'f' &&
                        sval.charAt(0) != 'F')
              boolval = new Boolean(true);
            else
              boolval = new Boolean(false);
            pstmt.setBoolean(mParamNum, boolval.booleanValue());
            return;
        }
      }
      // Reached for character types, for types with no conversion and for values that are not
      // strings; streams and readers from appendChunk pass to setObject as they are.
      pstmt.setObject(mParamNum, mValue);
    }
    catch (SQLException ex)
    {
      // The error is recorded on the connection and rethrown unchecked.
      throw newException(ex);
    }
  }

  protected void updateParam(CallableStatement cstmt)
  {
    try
    {
      // With no statement there is no output to read, and mValue keeps its current value.
      if (cstmt == null)
        return;

      // The declared type, not the driver's reported type, picks the getter. Character, exact
      // numeric and date or time values are all kept as strings, which the typed getters can parse
      // later.
      switch (mSqlType)
      {
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
          mValue = cstmt.getString(mParamNum);
          break;
        case Types.NULL:
          mValue = null;
          break;
        case Types.BIGINT:
          long longval = cstmt.getLong(mParamNum);
          // wasNull is checked only when the primitive is 0 or false, since JDBC getters return 0
          // for SQL NULL; a real 0 still becomes a boxed 0.
          if (longval == 0 && cstmt.wasNull())
            mValue = null;
          else
            mValue = new Long(longval);
          break;
        case Types.INTEGER:
          int intval = cstmt.getInt(mParamNum);
          if (intval == 0 && cstmt.wasNull())
            mValue = null;
          else
            mValue = new Integer(intval);
          break;
        case Types.TINYINT:
          byte byteval = cstmt.getByte(mParamNum);
          if (byteval == 0 && cstmt.wasNull())
            mValue = null;
          else
            mValue = new Byte(byteval);
          break;
        case Types.SMALLINT:
          short shortval = cstmt.getShort(mParamNum);
          if (shortval == 0 && cstmt.wasNull())
            mValue = null;
          else
            mValue = new Short(shortval);
          break;
        case Types.REAL:
          float floatval = cstmt.getFloat(mParamNum);
          if (floatval == 0 && cstmt.wasNull())
            mValue = null;
          else
            mValue = new Float(floatval);
          break;
        case Types.DOUBLE:
          double doubleval = cstmt.getDouble(mParamNum);
          if (doubleval == 0 && cstmt.wasNull())
            mValue = null;
          else
            mValue = new Double(doubleval);
          break;
        case Types.BIT:
          boolean boolval = cstmt.getBoolean(mParamNum);
          if (!boolval && cstmt.wasNull())
            mValue = null;
          else
            mValue = new Boolean(boolval);
          break;
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
          // Binary outputs are stored as a byte[], which getValue can return.
          mValue = cstmt.getBytes(mParamNum);
          break;
        default:
          // Other types keep whatever object the driver returns.
          mValue = cstmt.getObject(mParamNum);
          break;
      }
    }
    catch (SQLException ex)
    {
      throw newException(ex);
    }
  }

  private RuntimeException newException(java.sql.SQLException ex)
  {
    // The command's connection may be null; the error is then carried only by the thrown
    // exception.
    JDBCConnection con = mParams.getCommand().getJDBCConnection();
    if (con != null)
      con.setError(ex);
    return new AdoException(ex.toString());
  }

  private RuntimeException newException(java.io.IOException ex)
  {
    JDBCConnection con = mParams.getCommand().getJDBCConnection();
    if (con != null)
      con.setError(new SQLException(ex.toString()));
    return new AdoException(ex.toString());
  }

  private RuntimeException newException(String id, String msg)
  {
    JDBCConnection con = mParams.getCommand().getJDBCConnection();
    // With a connection, its own factory builds the exception from the message id; otherwise the
    // message is looked up from Constants with msg as its argument.
    if (con != null)
      return con.newException(id, msg);
    else
      return new AdoException(
                      Constants.getMsg(id, new Object[] { msg }));
  }
}
