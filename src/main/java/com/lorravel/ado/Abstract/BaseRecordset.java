/*
 * Declares an abstract recordset that extends the WFC data Recordset and adds a parallel set of
 * HS-prefixed members for concrete subclasses to implement. It links to a
 * com.lorravel.ado.Recordset through setHSRecordset and returns rows as a com.lorravel.com
 * Variant. It exposes its connection, fields and properties through this package's Base types.
 * Each add of a RecordsetEventHandler has a matching remove. Nothing is implemented here, so call
 * order and shared state are left to subclasses.
 */
package com.lorravel.ado.Abstract;

import com.lorravel.com.Variant;

public abstract class BaseRecordset extends com.ms.wfc.data.Recordset
{
  public static final String COPYRIGHT = "(c) 2000 Example Vendor Ltd.";

  /**
   * Takes a com.lorravel.ado.Recordset, which is a different type from the inherited WFC Recordset
   * that this class extends.
   */
  public abstract void setHSRecordset (com.lorravel.ado.Recordset r);
  public abstract void destroy();

  /**
   * Each getHSRows overload drops the last argument of the one above it. The forms are row count
   * with start position and field list, count with start, count only, and no arguments, and each
   * returns a single Variant.
   */
  public abstract Variant getHSRows(int rowCount, Object start, Object [] fields);
  public abstract Variant getHSRows(int rowCount, Object start);
  public abstract Variant getHSRows(int rowCount);
  public abstract Variant getHSRows();

  public abstract BaseConnection getHSActiveConnection();
  /**
   * A field can be looked up by int index or by String name, or the whole BaseFields collection
   * can be taken at once.
   */
  public abstract BaseField      getHSField(int index);
  public abstract BaseField      getHSField(String name);
  public abstract BaseFields     getHSFields();
  public abstract BaseAdoProperties getHSProperties();

  /**
   * Each of the eleven event kinds below has an add method and a remove method that take a
   * RecordsetEventHandler, so every registration entry point has a named counterpart for removal.
   */
  public abstract void addHSOnEndOfRecordset        (RecordsetEventHandler handler);
  public abstract void removeHSOnEndOfRecordset     (RecordsetEventHandler handler);
  public abstract void addHSOnFieldChangeComplete   (RecordsetEventHandler handler);
  public abstract void removeHSOnFieldChangeComplete(RecordsetEventHandler handler);
  public abstract void addHSOnFetchComplete         (RecordsetEventHandler handler);
  public abstract void removeHSOnFetchComplete      (RecordsetEventHandler handler);
  public abstract void addHSOnFetchProgress         (RecordsetEventHandler handler);
  public abstract void removeHSOnFetchProgress      (RecordsetEventHandler handler);
  public abstract void addHSOnMoveComplete          (RecordsetEventHandler handler);
  public abstract void removeHSOnMoveComplete       (RecordsetEventHandler handler);
  public abstract void addHSOnRecordChangeComplete  (RecordsetEventHandler handler);
  public abstract void removeHSOnRecordChangeComplete(RecordsetEventHandler handler);
  public abstract void addHSOnRecordsetChangeComplete   (RecordsetEventHandler handler);
  public abstract void removeHSOnRecordsetChangeComplete(RecordsetEventHandler handler);
  public abstract void addHSOnWillChangeField       (RecordsetEventHandler handler);
  public abstract void removeHSOnWillChangeField    (RecordsetEventHandler handler);
  public abstract void addHSOnWillChangeRecord      (RecordsetEventHandler handler);
  public abstract void removeHSOnWillChangeRecord   (RecordsetEventHandler handler);
  public abstract void addHSOnWillChangeRecordset   (RecordsetEventHandler handler);
  public abstract void removeHSOnWillChangeRecordset(RecordsetEventHandler handler);
  public abstract void addHSOnWillMove              (RecordsetEventHandler handler);
  public abstract void removeHSOnWillMove           (RecordsetEventHandler handler);

}
