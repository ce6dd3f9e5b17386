/*
 * Wraps a native parameter collection, held as the int handle mParameters, and forwards append,
 * delete, refresh and lookups to native code, checking each returned error code. Lookups unpack a
 * long whose upper int is the error and whose lower int is a parameter handle, and wrap that
 * handle in a new HSParameter. The handle is released once, under a per-object lock, in finalize,
 * which destroy calls directly.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseParameter;
import com.lorravel.ado.Abstract.BaseParameters;

class HSParameters extends BaseParameters {

    public static final String COPYRIGHT = "(c) 2000 Sample Software Ltd.";
    static {
        Constants.loadLibrary();
    }

    private int mParameters;
    private int mObjectNum;

    // Native methods.
    private native void destroyHSParameters(int params);
    private native int nativeAppend(int params, int param);
    private native int nativeDelete(int params, String name);
    private native long nativeGetItem(int params, String name);

    /**
     * Takes an existing native handle; nothing is created here.
     */
    HSParameters(int params) {
        mParameters = params;
        mObjectNum = Constants.getObjectNum();
    }

    protected void finalize() {
        // As in HSParameter.finalize, the second test under the lock keeps destroy and the
        // finalizer from both decrementing the handle.
        if (mParameters != 0) {
            Decrement.lock(mObjectNum);
            if (mParameters != 0) {
                Decrement.decrementHSParameters(mParameters);
                mParameters = 0;
            }
            Decrement.unlock(mObjectNum);
        }

        try {
            super.finalize();
        } catch (Throwable t) {
        }
    }

    public void destroy() {
        finalize();
    }

    public void append(BaseParameter parameter) {
        int result;
        // The cast accepts only HSParameter; any other BaseParameter throws ClassCastException
        // before the native call.
        result = nativeAppend(mParameters,
                              ((HSParameter) parameter).getBaseParameter());
        Constants.checkError(result);
    }

    public void delete(int idx) {
        Constants.checkError(Decrement.nativeParametersDelete(mParameters, idx));
    }

    public void delete(String name) {
        int result;
        result = nativeDelete(mParameters, name);
        Constants.checkError(result);
    }

    public void refresh() {
        Constants.checkError(Decrement.nativeParametersRefresh(mParameters));
    }

    public BaseParameter getItem(int idx) {
        long result = Decrement.nativeParametersGetItem(mParameters, idx);
        int err = Constants.upperInt(result);
        Constants.checkError(err);

        if (err == 0) {
            err = Constants.lowerInt(result);
            // Each call wraps the handle in a new HSParameter, so two lookups of the same item
            // give separate objects with separate type caches.
            return new HSParameter(err);
        } else {
            return null;
        }
    }

    public BaseParameter getItem(String name) {
        long result = nativeGetItem(mParameters, name);
        int err = Constants.upperInt(result);
        Constants.checkError(err);

        if (err == 0) {
            err = Constants.lowerInt(result);
            return new HSParameter(err);
        } else {
            return null;
        }
    }

    public int getCount() {
        // The count is returned with no error check.
        return Decrement.nativeParametersGetCount(mParameters);
    }
}
