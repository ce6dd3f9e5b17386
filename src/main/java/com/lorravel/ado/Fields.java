/*
 * Exposes a recordset's field collection over one of two backing stores, a wfc data Fields object
 * or a BaseFields object, chosen by which constructor built it. Each append, delete, refresh and
 * count call goes to mFields when it is set and to hsFields otherwise. Item lookups either ask the
 * owning Recordset for a cached field when Constants.Cache is on, or wrap the backend's field in a
 * new Field tied to that recordset. Tracing flags come from the recordset, falling back to the
 * global setting.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseField;
import com.lorravel.ado.Abstract.BaseFields;

public class Fields extends com.lorravel.ado.Abstract.Fields {

    public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";
    /**
     * Tracing flags copied at construction; getItem and getCount write trace lines only when the
     * bit tested by their mask is set.
     */
    protected int mTracing;
    private BaseFields hsFields;
    private com.ms.wfc.data.Fields mFields;
    private Recordset mRecordset;

    /**
     * Builds a wrapper over a wfc Fields; hsFields stays null, so every delegating method uses
     * mFields.
     */
    Fields(com.ms.wfc.data.Fields m_Fields, Recordset m_Recordset) {
        mFields = m_Fields;
        mRecordset = m_Recordset;
        if (mRecordset != null) {
            mTracing = mRecordset.mTracing;
        } else {
            mTracing = Constants.getTracing();
        }
    }

    /**
     * Builds a wrapper over a BaseFields; mFields stays null, so the delegating methods fall
     * through to hsFields.
     */
    Fields(BaseFields baseFields, Recordset m_RecordSet) {
        hsFields = baseFields;
        mRecordset = m_RecordSet;
        if (mRecordset != null)
            mTracing = mRecordset.mTracing;
        else
            mTracing = Constants.getTracing();
    }

    /**
     * Destroys the BaseFields and clears the reference so a second call does nothing; a wfc-backed
     * instance has nothing to release here.
     */
    protected void finalize() {
        if (hsFields != null) {
            hsFields.destroy();
            hsFields = null;
        }
    }

    public void append(String name, int type, int definedSize,
            int attributes) {
        if (mFields != null)
            mFields.append(name, type, definedSize, attributes);
        else
            hsFields.append(name, type, definedSize, attributes);
    }

    public void append(String name, int type, int definedSize) {
        if (mFields != null)
            mFields.append(name, type, definedSize);
        else
            hsFields.append(name, type, definedSize);
    }

    public void append(String name, int type) {
        if (mFields != null)
            mFields.append(name, type);
        else
            hsFields.append(name, type);
    }

    public void delete(int index) {
        if (mFields != null)
            mFields.delete(index);
        else
            hsFields.delete(index);
    }

    public void delete(String name) {
        if (mFields != null)
            mFields.delete(name);
        else
            hsFields.delete(name);
    }

    public void refresh() {
        if (mFields != null)
            mFields.refresh();
        else
            hsFields.refresh();
    }

    /**
     * With Constants.Cache set the field comes from the recordset, so mRecordset must be non-null
     * in that mode; otherwise each call wraps a new Field carrying the index and a null name, and
     * returns null when neither backend is set.
     */
    public com.lorravel.ado.Abstract.Field getItem(int index) {
        com.lorravel.ado.Abstract.Field field = null;
        if ((mTracing & 268435456) != 0)
            Constants.trace(mRecordset + "." + "getItem" + " ("
                    + index + ")");
        if (Constants.Cache) {
            field = mRecordset.getField(index);
        } else {
            com.ms.wfc.data.Field wfcField;
            if (hsFields != null) {
                BaseField baseField = hsFields.getItem(index);
                field = new Field(baseField, mRecordset, index, null);
            } else if (mFields != null) {
                wfcField = mFields.getItem(index);
                field = new Field(
                        wfcField,
                        mRecordset, index, null);

            } else {
                field = null;
            }
        }
        return field;
    }

    /**
     * Same lookup by name; the new Field gets index -1 together with the name, so it is identified
     * by name rather than by position.
     */
    public com.lorravel.ado.Abstract.Field getItem(String name) {
        com.lorravel.ado.Abstract.Field field = null;
        if ((mTracing & 268435456) != 0)
            Constants.trace(mRecordset + "." + "getItem" + " (\""
                    + name + "\")");
        if (Constants.Cache) {
            field = mRecordset.getField(name);
        } else {
            com.ms.wfc.data.Field wfcField;
            if (hsFields != null) {
                BaseField baseField = hsFields.getItem(name);
                field = new Field(baseField, mRecordset, -1, name);
            } else if (mFields != null) {
                wfcField = mFields.getItem(name);
                field = new Field(
                        wfcField,
                        mRecordset, -1, name);
            } else {
                field = null;
            }
        }
        return field;
    }

    /**
     * Reads the count from whichever backend is set, then traces it as a getFields().getCount()
     * call on the recordset.
     */
    public int getCount() {
        int count = 0;
        if (mFields != null) {
            count = mFields.getCount();
        } else {
            count = hsFields.getCount();
        }

        if ((mTracing & 268435456) != 0)
            Constants.trace(mRecordset + "." + "getFields" + " ()" + "."
                    + "getCount" + " ()" + " == " + count);
        return count;
    }

    /**
     * Gives package code and subclasses the BaseFields backend, which is null for a wfc-backed
     * instance.
     */
    protected BaseFields getBaseFields() {
        return hsFields;
    }
}
