/*
 * Adapts one property, held by either a com.ms.wfc.data.AdoProperty or a BaseAdoProperty, to the
 * abstract AdoProperty type. Each getter and setter forwards to mProperty when it is set and
 * otherwise to hsProperty, passing values through unchanged. The exceptions are getValue and
 * setValue, which convert between the wfc value type and this package's Variant.
 * AdoProperties.getItem creates these wrappers.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperty;
import com.lorravel.com.Variant;

public class AdoProperty extends com.lorravel.ado.Abstract.AdoProperty
{
  public static final String COPYRIGHT = "(c) 2000 Sample Software, Inc.";

  /**
   * Only the field matching the constructor is set; accessors never check hsProperty for null, so
   * a wrapper built around a null reference throws NullPointerException on first use.
   */
  private com.ms.wfc.data.AdoProperty mProperty;
  private BaseAdoProperty             hsProperty;

  /**
   * Protected, so only this package and subclasses can wrap a property.
   */
  protected AdoProperty(com.ms.wfc.data.AdoProperty pProperty)
  {
    mProperty = pProperty;
  }

  protected AdoProperty(BaseAdoProperty pProperty)
  {
    hsProperty = pProperty;
  }

  /**
   * Releases the hsProperty backend at garbage collection and leaves the wfc backend alone.
   */
  protected void finalize()
  {
    if (hsProperty != null)
    {
      hsProperty.destroy();
      hsProperty = null;
    }
  }

  public int getAttributes()
  {
    if (mProperty != null)
      return mProperty.getAttributes();
    else
      return hsProperty.getAttributes();
  }

  public void setAttributes(int value)
  {
    if (mProperty != null)
      mProperty.setAttributes(value);
    else
      hsProperty.setAttributes(value);
  }

  public boolean getBoolean()
  {
    if (mProperty != null)
      return mProperty.getBoolean();
    else
      return hsProperty.getBoolean();
  }

  public void setBoolean(boolean value)
  {
    if (mProperty != null)
      mProperty.setBoolean(value);
    else
      hsProperty.setBoolean(value);
  }

  public byte getByte()
  {
    if (mProperty != null)
      return mProperty.getByte();
    else
      return hsProperty.getByte();
  }

  public void setByte(byte value)
  {
    if (mProperty != null)
      mProperty.setByte(value);
    else
      hsProperty.setByte(value);
  }

  /**
   * Returns the backend's array as is; this wrapper makes no copy.
   */
  public byte[] getBytes()
  {
    if (mProperty != null)
      return mProperty.getBytes();
    else
      return hsProperty.getBytes();
  }

  public void setBytes(byte[] value)
  {
    if (mProperty != null)
      mProperty.setBytes(value);
    else
      hsProperty.setBytes(value);
  }

  public double getDouble()
  {
    if (mProperty != null)
      return mProperty.getDouble();
    else
      return hsProperty.getDouble();
  }

  public void setDouble(double value)
  {
    if (mProperty != null)
      mProperty.setDouble(value);
    else
      hsProperty.setDouble(value);
  }

  public float getFloat()
  {
    if (mProperty != null)
      return mProperty.getFloat();
    else
      return hsProperty.getFloat();
  }

  public void setFloat(float value)
  {
    if (mProperty != null)
      mProperty.setFloat(value);
    else
      hsProperty.setFloat(value);
  }

  public int getInt()
  {
    if (mProperty != null)
      return mProperty.getInt();
    else
      return hsProperty.getInt();
  }

  public void setInt(int value)
  {
    if (mProperty != null)
      mProperty.setInt(value);
    else
      hsProperty.setInt(value);
  }

  public long getLong()
  {
    if (mProperty != null)
      return mProperty.getLong();
    else
      return hsProperty.getLong();
  }

  public void setLong(long value)
  {
    if (mProperty != null)
      mProperty.setLong(value);
    else
      hsProperty.setLong(value);
  }

  public String getName()
  {
    if (mProperty != null)
      return mProperty.getName();
    else
      return hsProperty.getName();
  }

  public boolean isNull()
  {
    if (mProperty != null)
      return mProperty.isNull();
    else
      return hsProperty.isNull();
  }

  public void setNull()
  {
    if (mProperty != null)
      mProperty.setNull();
    else
      hsProperty.setNull();
  }

  /**
   * The Object passes through without conversion in either direction.
   */
  public Object getObject()
  {
    if (mProperty != null)
      return mProperty.getObject();
    else
      return hsProperty.getObject();
  }

  public void setObject(Object value)
  {
    if (mProperty != null)
      mProperty.setObject(value);
    else
      hsProperty.setObject(value);
  }

  public short getShort()
  {
    if (mProperty != null)
      return mProperty.getShort();
    else
      return hsProperty.getShort();
  }

  public void setShort(short value)
  {
    if (mProperty != null)
      mProperty.setShort(value);
    else
      hsProperty.setShort(value);
  }

  public String getString()
  {
    if (mProperty != null)
      return mProperty.getString();
    else
      return hsProperty.getString();
  }

  public void setString(String value)
  {
    if (mProperty != null)
      mProperty.setString(value);
    else
      hsProperty.setString(value);
  }

  public int getType()
  {
    if (mProperty != null)
      return mProperty.getType();
    else
      return hsProperty.getType();
  }

  /**
   * The wfc value is wrapped in a new Variant on every call, so two calls return distinct objects;
   * the base backend already yields a Variant.
   */
  public Variant getValue()
  {
    if (mProperty != null)
      return new Variant(mProperty.getValue());
    else
      return hsProperty.getValue();
  }

  /**
   * A null value throws NullPointerException on the wfc path, where toVariant is called on it; the
   * base path forwards it as is.
   */
  public void setValue(Variant value)
  {
    if (mProperty != null)
      mProperty.setValue(value.toVariant());
    else
      hsProperty.setValue(value);
  }
}
