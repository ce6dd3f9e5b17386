/*
 * Keeps a growable list of short arrays, using mNumElements as the used length and mCapacity as
 * the backing array's length. addElement grows the backing array when it is full, removeElementAt
 * shifts later entries left, and getShorts returns the backing array itself.
 */
package com.lorravel.ado;

/**
 * Summary description for ShortsVector
 */
class ShortsVector
{
	public static final String COPYRIGHT = "(c) 2000 Example Vendor";
	
    /**
     * Leaves the backing array null, so the first addElement allocates 16 slots.
     */
    ShortsVector()
    {
        mCapacity = 0;
    }

    ShortsVector(int capacity)
    {
        mCapacity = capacity;
        mShorts = new short[capacity][];
    }

    public void addElement(short[] str)
    {
        if (mNumElements >= mCapacity)
        {
            if (mShorts != null && mShorts.length > 0)
            {
                // Growth adds the current length, capped at 4096: 16 becomes 32, then 64, and so
                // on up to 4096, then 8192, 12288 and 16384.
                int chunkSize = ((mShorts.length > 4096) ? 4096 : mShorts.length);
                short[][] new_array = new short[mShorts.length + chunkSize][];
                for (int i = 0; i < mNumElements; i++)
                    new_array[i] = mShorts[i];
                mShorts = new_array;
                mCapacity += chunkSize;
            }
            else
            {
                mShorts = new short[16][];
                mCapacity = 16;
            }
        }

        mShorts[mNumElements++] = str;
    }

    public int capacity()
    {
        return mCapacity;
    }

    public short[] elementAt(int i)
    {
        return mShorts[i];
    }

    public void removeElementAt(int i)
    {
        mNumElements--;
        for (int x = i; x < mNumElements; x++)
            mShorts[x] = mShorts[x + 1];
    }

    public int size()
    {
        return mNumElements;
    }

    public short[][] getShorts()
    {
        // The returned array is the live backing array; only its first size() entries are in use.
        return mShorts;
    }

    private int mNumElements = 0;
    private int mCapacity;
    private short[][] mShorts;
}
