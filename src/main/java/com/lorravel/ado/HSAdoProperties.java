/*
 * Wraps a native property collection identified by an int handle, loading the native library
 * before any native method runs. Lookups and counts go through static Decrement helpers or a
 * native method, and each item found is wrapped in a new HSAdoProperty. The handle is released
 * once, under a per-object lock, by finalize or destroy.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseAdoProperty;

class HSAdoProperties extends BaseAdoProperties {
    public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";
    static {
        Constants.loadLibrary();
    }


    private native void destroyHSAdoProperties(int properties);

    /**
     * Native handle; 0 means it has been released.
     */
    private int mProperties;
    private int mObjectNum;

    HSAdoProperties(int properties) {
        mProperties = properties;
        mObjectNum = Constants.getObjectNum();
    }

    /**
     * The handle is rechecked inside the lock so two concurrent releases decrement it only once,
     * and zeroing it turns later calls into no-ops.
     */
    protected void finalize() {
        if (mProperties != 0) {
            Decrement.lock(mObjectNum);
            {
                if (mProperties != 0) {
                    Decrement.decrementHSAdoProperties(mProperties);
                    mProperties = 0;
                }
            }
            Decrement.unlock(mObjectNum);
        }
        try {
            super.finalize();
            return;
        } catch (Throwable ignored) {
        }
    }

    public void destroy() {
        finalize();
    }

    public void refresh() {
        Decrement.nativePropertiesRefresh(mProperties);
    }

    private native long nativeGetItem(int properties, String name);

    /**
     * The native call packs an error code in the upper int and the item handle in the lower int;
     * an item is returned only when the error is zero, otherwise null.
     */
    public BaseAdoProperty getItem(int index) {
        long result = Decrement.nativePropertiesGetItem(mProperties, index);
        int error = Constants.upperInt(result);
        Constants.checkError(error);
        if (error == 0) {
            int property = Constants.lowerInt(result);
            return new HSAdoProperty(property);
        }
        return null;
    }

    /**
     * Same unpacking as the index lookup, using the name-based native call.
     */
    public BaseAdoProperty getItem(String name) {
        long result = nativeGetItem(mProperties, name);
        int error = Constants.upperInt(result);
        Constants.checkError(error);
        if (error == 0) {
            int property = Constants.lowerInt(result);

            return new HSAdoProperty(property);
        }
        return null;
    }

    public int getCount() {
        return Decrement.nativePropertiesGetCount(mProperties);
    }
}
