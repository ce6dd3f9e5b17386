/*
 * Exposes the properties of a JDBC command, connection, field, parameter or recordset by
 * forwarding item and count lookups to that owner's getProperty and getPropertyCount. Each
 * one-argument constructor sets a single owner. The no-argument form sets none, so both getItem
 * forms give null and getCount gives 0. destroy, finalize and refresh do nothing.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseAdoProperty;

class JDBCAdoProperties extends BaseAdoProperties {

    public static final String COPYRIGHT = "(c) 2000 Sample Software Ltd.";

    /**
     * The constructors set at most one owner, but these fields are package-visible; if several
     * were set, the first non-null one in the order command, connection, field, parameter,
     * recordset would answer.
     */
    JDBCCommand mCommand;
    JDBCConnection mConnection;
    JDBCField mField;
    JDBCParameter mParameter;
    JDBCRecordset mRecordset;

    JDBCAdoProperties() { }

    JDBCAdoProperties(JDBCCommand command) {
        mCommand = command;
    }

    JDBCAdoProperties(JDBCConnection connection) {
        mConnection = connection;
    }

    JDBCAdoProperties(JDBCField field) {
        mField = field;
    }

    JDBCAdoProperties(JDBCParameter parameter) {
        mParameter = parameter;
    }

    JDBCAdoProperties(JDBCRecordset recordset) {
        mRecordset = recordset;
    }

    protected void finalize() { }

    public void destroy() {
        finalize();
    }

    public void refresh() { }

    /**
     * ix is passed through unchecked, so range rules are the owner's.
     */
    public BaseAdoProperty getItem(int ix) {
        if (mCommand != null) {
            return mCommand.getProperty(ix);
        } else if (mConnection != null) {
            return mConnection.getProperty(ix);
        } else if (mField != null) {
            return mField.getProperty(ix);
        } else if (mParameter != null) {
            return mParameter.getProperty(ix);
        } else if (mRecordset != null) {
            return mRecordset.getProperty(ix);
        }

        return null;
    }

    public BaseAdoProperty getItem(String name) {
        if (mCommand != null) {
            return mCommand.getProperty(name);
        } else if (mConnection != null) {
            return mConnection.getProperty(name);
        } else if (mField != null) {
            return mField.getProperty(name);
        } else if (mParameter != null) {
            return mParameter.getProperty(name);
        } else if (mRecordset != null) {
            return mRecordset.getProperty(name);
        }

        return null;
    }

    public int getCount() {
        if (mCommand != null) {
            return mCommand.getPropertyCount();
        } else if (mConnection != null) {
            return mConnection.getPropertyCount();
        } else if (mField != null) {
            return mField.getPropertyCount();
        } else if (mParameter != null) {
            return mParameter.getPropertyCount();
        } else if (mRecordset != null) {
            return mRecordset.getPropertyCount();
        }

        return 0;
    }

}
