/*
 * Gives a field-collection view of a JDBCRecordset. Items come from the recordset's getHSField,
 * and the count comes from its result-set metadata. append, delete and refresh do nothing.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseField;
import com.lorravel.ado.Abstract.BaseFields;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

class JDBCFields extends BaseFields {

  public static final String COPYRIGHT = "(c) 2000 Example Software Ltd.";

  private JDBCRecordset mRecordset;

  JDBCFields(JDBCRecordset pRecordset) {
    mRecordset = pRecordset;
  }

  protected void finalize() {
    // nothing to do
  }

  public void destroy() {
    finalize();
  }

  public void append(String name, int type, int definedSize, int attributes) {

  }

  public void append(String name, int type, int definedSize) {

  }

  public void append(String name, int type) {

  }

  public void delete(int index) {

  }

  public void delete(String name) {

  }


  public void refresh() {

  }

  public BaseField getItem(int index) {
    return mRecordset.getHSField(index);
  }

  public BaseField getItem(String name) {
    return mRecordset.getHSField(name);
  }

  public int getCount() {

    try {
      ResultSetMetaData meta = mRecordset.getMetaData();
      // No metadata is counted as zero columns instead of failing.
      if (meta == null) {
        return 0;
      }
      return meta.getColumnCount();
    }
    catch (SQLException e) {
      // Driver errors are turned into runtime exceptions by the recordset's newException.
      throw mRecordset.newException(e);
    }
  }
}
