package com.lorravel.xml.database;

/**
 * This interface describes a database.  The purpose of these classes is to
 * describe the database in a database-neutral format so that a generic
 * exchange mechanism can be developed without worrying about the details
 * of the database.
 *
 * Basically what this boils down to is all database types are classified into
 * one of the following classes:
 *
 * Type         Meaning
 * ---------------------------------------------------------------
 * Binary       Fixed length data of less than 256 bytes
 * LongBinary   One of the long binary types
 * Character    Fixed length string
 * LongCharacter One of the long character types
 * DateTime     Date or Time type
 * Boolean      Boolean type
 * Numeric      Numeric data
 * Other        Anything not described above
 *
 * Each type of data contains: (Details described on the getter methods)
 * MaxSize      How big the data can be
 *
 * The application is responsible for checking truncation or rounding errors.
 */
public interface DBDescriptor {

  static final String COPYRIGHT =
      "(c) 2001 Sample Vendor Ltd.";

  /**
   * This method returns how many columns are described in this descriptor.
   *
   * @return - number of columns
   */
  public int numColumns();

  /**
   * Get a column
   *
   * @param which - 0-based column number
   * @return - column descriptor
   */
  public DBDescriptorColumn getColumn(int which);

  /**
   * Get a column descriptor by name
   * @param name - column name
   * @return - column descriptor
   */
  public DBDescriptorColumn getColumn(String name);

  /**
   * Some tables have "quoted" column identifiers.
   *
   * @return - symbol for quoted identifiers
   */
  public String getIdentifierQuote();

  /**
   * Get the name of the table being described
   */
  public String getTableName();
}
