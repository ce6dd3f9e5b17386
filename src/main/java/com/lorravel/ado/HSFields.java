/*
 * Wraps a native ADO field collection that belongs to an HSRecordset. Items are looked up by index
 * or name, and each is returned as a new HSField given the same recordset reference. Fields can be
 * appended, deleted or refreshed through native calls whose status goes to Constants.checkError.
 * Lookups return a long with the status in the upper half and the field handle in the lower half.
 * The collection handle is released by destroy or by the finalizer, under a lock keyed by
 * objectNum.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseField;
import com.lorravel.ado.Abstract.BaseFields;

class HSFields extends BaseFields
{
    public static final String COPYRIGHT =
        "(c) 2000 Example Vendor Ltd.";

    static
    {
        Constants.loadLibrary();
    }

    /**
     * Keeps the recordset reference to hand to every HSField it creates.
     */
    HSFields(int in_fields, HSRecordset recordset)
    {
        fields = in_fields;
        this.recordset = recordset;
        objectNum = Constants.getObjectNum();
    }

    private native void destroyHSFields(int in_fields);
    protected void finalize()
    {
        if (fields != 0)
        {
            Decrement.lock(objectNum);
            // The handle is rechecked under the lock, so a collection already released by destroy
            // is not released again by the finalizer.
            if (fields != 0)
            {
                Decrement.decrementHSFields(fields);
                fields = 0;
            }
            Decrement.unlock(objectNum);
        }
        try
        {
            super.finalize();
        }
        catch (Throwable e) {}
    }

    public void destroy()
    {
        finalize();
    }

    private native int nativeAppend(
        int in_fields,
        String in_name,
        int in_type,
        int in_size,
        int in_attributes,
        int in_argCount);

    /**
     * The last argument tells native how many caller arguments were given: 4 here, 3 when
     * attributes are omitted and 2 when size is omitted too, with 0 filling each missing slot.
     */
    public void append(String in_name, int in_type, int in_size, int in_attributes)
    {
        Constants.checkError(nativeAppend(fields, in_name, in_type, in_size, in_attributes, 4));
    }

    public void append(String in_name, int in_type, int in_size)
    {
        Constants.checkError(nativeAppend(fields, in_name, in_type, in_size, 0, 3));
    }

    public void append(String in_name, int in_type)
    {
        Constants.checkError(nativeAppend(fields, in_name, in_type, 0, 0, 2));
    }

    private native int nativeDelete(int fields, int out_index, String out_name, int arg_count);
    public void delete(int in_index)
    {
        // Argument count 1 selects deletion by index with a null name; the name overload passes
        // count 2 and index 0.
        Constants.checkError(nativeDelete(fields, in_index, null, 1));
    }

    public void delete(String in_name)
    {
        Constants.checkError(nativeDelete(fields, 0, in_name, 2));
    }

    private native int nativeRefresh(int fields);
    public void refresh()
    {
        Constants.checkError(nativeRefresh(fields));
    }

    public BaseField getItem(int in_index)
    {
        long ret = Decrement.nativeFieldsGetItem(fields, in_index);
        int upperInt = Constants.upperInt(ret);

        Constants.checkError(upperInt);
        
        // Null is returned on a nonzero status only if checkError did not throw.
        if (upperInt == 0)
        {
            return new HSField(Constants.lowerInt(ret), recordset);
        }
        else
        {
            return null;
        }
    }

    private native long nativeGetItem(int in_fields, String in_name);
    public BaseField getItem(String in_name)
    {
        long ret = nativeGetItem(fields, in_name);
        int upperInt = Constants.upperInt(ret);

        Constants.checkError(upperInt);
        
        if (upperInt == 0)
        {
            return new HSField(Constants.lowerInt(ret), recordset);
        }
        else
        {
            return null;
        }
    }

    public int getCount()
    {
        // Returns the native count with no status check.
        return Decrement.nativeFieldsGetCount(fields);
    }

    private int fields;
    /**
     * Passed on to each HSField so that fields keep a reference to their recordset.
     */
    private HSRecordset recordset;
    private int objectNum;
}
