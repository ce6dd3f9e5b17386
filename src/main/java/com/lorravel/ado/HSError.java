/*
 * Wraps one native ADO error handle and reads each of its values through a native call that takes
 * the handle. None of these getters passes a status to checkError. The handle is released by
 * destroy or by the finalizer, under a lock keyed by objectNum.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseError;

class HSError extends BaseError
{
    public static final String COPYRIGHT =
        "(c) 2000 Example Vendor Ltd.";

    static
    {
        Constants.loadLibrary();
    }

    HSError(int base)
    {
        error = base;
        objectNum = Constants.getObjectNum();
    }

    private native void destroyHSError(int in_err);
    protected void finalize()
    {
        // The handle is rechecked after Decrement.lock, so a handle already zeroed is not released
        // twice.
        if (error != 0)
        {
            Decrement.lock(objectNum);
            if (error != 0)
            {
                Decrement.decrementHSError(error);
                error = 0;
            }
            Decrement.unlock(objectNum);
        }
        try
        {
            super.finalize();
        }
        catch (Throwable e) {}
    }

    /**
     * Releases the handle now; the later finalizer then skips the release.
     */
    public void destroy()
    {
        finalize();
    }

    private native String nativeGetDescription(int error);
    public String getDescription()
    {
        return nativeGetDescription(error);
    }

    public int getHelpContext()
    {
        return Decrement.nativeGetHelpContext(error);
    }

    private native String nativeGetHelpFile(int error);
    public String getHelpFile()
    {
        return nativeGetHelpFile(error);
    }

    public int getNativeError()
    {
        return Decrement.nativeGetNativeError(error);
    }

    public int getNumber()
    {
        return Decrement.nativeGetNumber(error);
    }

    private native String nativeGetSource(int out_error);
    public String getSource()
    {
        return nativeGetSource(error);
    }

    private native String nativeGetSQLState(int error);
    public String getSQLState()
    {
        return nativeGetSQLState(error);
    }

    /**
     * Native error handle, 0 once released; the getters pass it through unchanged.
     */
    private int error;
    private int objectNum;
}
