package com.lorravel.xml.database;

/**
 * As described in the DBDescriptor interface, each column is described within
 * six properties.  These properties are:
 *
 * Name         This is the column name.
 *
 * Type         One of several types as described in the DBDescriptor interface.
 *
 * MaxSize      How much data the column can hold.  This is useful for
 *              limiting the amount of data actually written into a buffer
 *              when the column type can hold an arbitrary amount of data.
 *
 * Ordinal      This is the position in the table that the column occurs.
 *              Column numbers are 0 based.
 *
 * Nullable     Can the column be null or is the previous default value used
 *              if a value isn't present for this column.
 *
 * Key          Whether the column is the primary key.
 */

public interface DBDescriptorColumn {

  static final String COPYRIGHT =
      "(c) 2001 Sample Vendor Ltd.";

  /**
   * These constants define the allowed data types as explained elsewhere.
   */
  public static final int Binary = 1;
  /**
   * DBDescriptorXML derives LongBinary and LongCharacter by adding 3 to Binary and Character. The
   * 1-to-4 and 2-to-5 gaps of 3 must therefore be kept.
   */
  public static final int Character = 2;
  public static final int DateTime = 3;
  public static final int LongBinary = 4;
  public static final int LongCharacter = 5;
  public static final int Numeric = 6;
  public static final int Boolean = 7;
  public static final int Other = 8;

  /**
   * The following are used for describing the nullable flag.
   */
  public static final int NotNullable = 1;
  /**
   * These codes start at 1, so 0 matches none of them. DBDescriptorXML reports 0 for every column.
   */
  public static final int Nullable = 2;
  public static final int NullableUnknown = 3;

  /**
   * Get the column data type.  This must be one of the above constants.
   */
  int getDataType();

  /**
   * Get the maximum size of this column.
   */
  int getMaxSize();

  /**
   * Get the column name
   */
  String getName();

  /**
   * Get the column nullable flag
   */
  int getNullable();

  /**
   * Get the column position
   */
  int getOrdinal();

  /**
   * Is this column the primary key?
   */
  boolean isKey();
}
