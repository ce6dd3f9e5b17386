/*
 * Wraps a native ADO error collection. getItem and getCount query it by handle and unpack a long
 * whose upper half is a status checked by Constants.checkError and whose lower half is an error
 * handle or a count. Each item comes back as a new HSError that releases its own handle. The
 * collection handle is released by destroy or by the finalizer, under a lock keyed by objectNum.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseError;
import com.lorravel.ado.Abstract.BaseErrors;

class HSErrors extends BaseErrors
{
    public static final String COPYRIGHT =
        "(c) 2000 Example Vendor Ltd.";

    static
    {
        Constants.loadLibrary();
    }

    HSErrors(int errors)
    {
        this.errors = errors;
        objectNum = Constants.getObjectNum();
    }

    private native void destroyHSErrors(int in_errors);
    protected void finalize()
    {
        // The handle is rechecked under the lock, so a handle already zeroed by destroy or the
        // finalizer is not released again.
        if (errors != 0)
        {
            Decrement.lock(objectNum);
            if (errors != 0)
            {
                Decrement.decrementHSErrors(errors);
                errors = 0;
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

    public void clear()
    {
        Constants.checkError(Decrement.nativeClear(errors));
    }

    public void refresh()
    {
    }

    public BaseError getItem(int index)
    {
        long ret = Decrement.nativeErrorsGetItem(errors, index);
        Constants.checkError(Constants.upperInt(ret));
        // Each call creates a new HSError wrapper, even for the same index.
        if (Constants.upperInt(ret) == 0)
        {
            return new HSError(Constants.lowerInt(ret));
        }
        else
        {
            return null;
        }
    }

    public BaseError getItem(String name)
    {
        return null;
    }

    public int getCount()
    {
        long ret = Decrement.nativeErrorsGetCount(errors);
        Constants.checkError(Constants.upperInt(ret));
        // A nonzero status yields a count of 0 if checkError returns, so an empty collection and a
        // failed query look alike.
        if (Constants.upperInt(ret) == 0)
        {
            return Constants.lowerInt(ret);
        }
        else
        {
            return 0;
        }
    }

    private int errors;
    private int objectNum;
}
