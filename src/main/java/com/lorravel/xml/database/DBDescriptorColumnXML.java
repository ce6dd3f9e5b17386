/*
 * Holds one column's description as fixed values: the constructor stores all six properties and
 * each getter returns its field unchanged, with no checking or conversion.
 */
package com.lorravel.xml.database;

/**
 * This class implements a generic column descriptor
 */

public class DBDescriptorColumnXML implements DBDescriptorColumn {

  public static final String COPYRIGHT =
      "(c) 2001 Sample Vendor Ltd.";

  private int mDataType;
  private int mMaxSize;
  private String mName;
  private int mNullable;
  private int mOrdinal;
  private boolean mIsKey;

  /**
   * DBDescriptorXML.processXML passes 0 for maxSize and nullable, and as ordinal the count of
   * columns stored so far, so text nodes between elements take no ordinal.
   */
  public DBDescriptorColumnXML(int dataType, int maxSize, String name,
                               int nullable, int ordinal, boolean isPrimKey) {
    mDataType = dataType;
    mMaxSize = maxSize;
    mName = name;
    mNullable = nullable;
    mOrdinal = ordinal;
    mIsKey = isPrimKey;
  }

  public int getDataType() {
    return mDataType;
  }

  public int getMaxSize() {
    return mMaxSize;
  }

  public String getName() {
    return mName;
  }

  public int getNullable() {
    return mNullable;
  }

  public int getOrdinal() {
    return mOrdinal;
  }

  public boolean isKey() {
    return mIsKey;
  }
}
