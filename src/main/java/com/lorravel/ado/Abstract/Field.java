/*
 * Declares the abstract contract for one field value in a recordset. It covers chunked reads and
 * writes for long data, metadata such as size, type, precision and scale, and value access either
 * as a com.lorravel.com Variant or through typed getters and setters. Subclasses decide how each
 * typed accessor maps onto the underlying value.
 */
package com.lorravel.ado.Abstract;

public abstract class Field extends NamedObject
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";

  /**
   * appendChunk accepts bytes, chars or a String. The byte and char forms each have an overload
   * that adds an int AppendAmount beside the array.
   */
  public abstract void appendChunk(byte[] Data);
  public abstract void appendChunk(byte[] Data, int AppendAmount);
  public abstract void appendChunk(char[] Data);
  public abstract void appendChunk(char[] Data, int AppendAmount);
  public abstract void appendChunk(String Data);

  /**
   * Chunk reads come back in three shapes, bytes, chars or String, each sized by an int Amount.
   */
  public abstract byte[]                getByteChunk(int Amount);
  public abstract char[]                getCharChunk(int Amount);
  public abstract String                getStringChunk(int Amount);

  public abstract int                   getActualSize();

  public abstract int                   getAttributes();
  public abstract void                  setAttributes(int value);

  public abstract com.ms.com.IUnknown  getDataFormat();
  public abstract void                  setDataFormat(com.ms.com.IUnknown value);

  public abstract int                   getDefinedSize();
  public abstract void                  setDefinedSize(int value);

  /**
   * Redeclaring getName as abstract overrides NamedObject's concrete version. A concrete subclass
   * must therefore implement it itself, and cannot inherit or call through to the mName-based one.
   */
  public abstract String                getName();

  /**
   * Scale and precision are read as int but written as byte, so the setters accept only -128 to
   * 127 without a cast.
   */
  public abstract int                   getNumericScale();
  public abstract void                  setNumericScale(byte value);

  /**
   * The original, underlying and current values each come back as a Variant; only the current
   * value has a setter.
   */
  public abstract com.lorravel.com.Variant  getOriginalValue();

  public abstract int                   getPrecision();
  public abstract void                  setPrecision(byte value);

  public abstract int                   getType();
  public abstract void                  setType(int value);

  public abstract com.lorravel.com.Variant  getUnderlyingValue();

  public abstract com.lorravel.com.Variant  getValue();
  public abstract void                  setValue(com.lorravel.com.Variant value);

  public abstract AdoProperties         getProperties();

  public abstract boolean               getBoolean();
  public abstract void                  setBoolean(boolean value);

  public abstract byte                  getByte();
  public abstract void                  setByte(byte value);

  public abstract byte[]                getBytes();
  public abstract void                  setBytes(byte[] value);

  public abstract double                getDouble();
  public abstract void                  setDouble(double value);

  public abstract float                 getFloat();
  public abstract void                  setFloat(float value);

  public abstract int                   getInt();
  public abstract void                  setInt(int value);

  public abstract long                  getLong();
  public abstract void                  setLong(long value);

  public abstract short                 getShort();
  public abstract void                  setShort(short value);

  public abstract String                getString();
  public abstract void                  setString(String value);

  /**
   * setTime takes either a long or a WFC Time object, while getTime returns a Time.
   */
  public abstract com.ms.wfc.app.Time   getTime();
  public abstract void                  setTime(long value);
  public abstract void                  setTime(com.ms.wfc.app.Time value);

  public abstract com.ms.wfc.data.Timestamp
                                        getTimestamp();
  public abstract void                  getTimestamp(com.ms.wfc.data.Timestamp value);
  public abstract void                  setTimestamp(com.ms.wfc.data.Timestamp value);

  public abstract java.util.Date        getDate();
  public abstract void                  setDate(java.util.Date value);

  /**
   * isNull and setNull handle the null state separately from the typed setters.
   */
  public abstract boolean               isNull();
  public abstract void                  setNull();

  /**
   * The form with a Class argument lets the caller name the type it wants back, while the plain
   * form and setObject work with any Object.
   */
  public abstract Object                getObject();
  public abstract Object                getObject(Class destClass);
  public abstract void                  setObject(Object value);

} // class
