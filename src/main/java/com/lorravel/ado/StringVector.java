/*
 * Holds a growable String list in a backing array, with mNumElements as the count of used slots
 * and mCapacity kept equal to the array length. addElement grows the array on demand,
 * removeElementAt closes the gap by shifting later entries down, and getStrings exposes the array
 * directly.
 */
package com.lorravel.ado;

/**
 * Summary description for StringVector
 */
class StringVector
{
	public static final String COPYRIGHT = "(c) 2000 Example Vendor";
	
	StringVector()
    {
        mCapacity = 0;
    }

    /**
     * A capacity of 0 gives an empty array, which the first addElement replaces with 16 slots, and
     * a negative capacity throws NegativeArraySizeException.
     */
    StringVector(int capacity)
    {
        mCapacity = capacity;
        mStrings = new String[capacity];
    }

    public void addElement(String str)
    {
        if (mNumElements >= mCapacity)
        {
            if (mStrings != null && mStrings.length > 0)
            {
                // Each growth step adds min(length, 4096) slots, so capacity doubles from 16 up to
                // 4096 and then rises by 4096 at a time.
                int chunkSize = ((mStrings.length > 4096) ? 4096 : mStrings.length);
                String[] new_array = new String[mStrings.length + chunkSize];
                for (int i = 0; i < mNumElements; i++)
                    new_array[i] = mStrings[i];
                mStrings = new_array;
                mCapacity += chunkSize;
            }
            else
            {
                mStrings = new String[16];
                mCapacity = 16;
            }
        }

        mStrings[mNumElements++] = str;
    }

    public int capacity()
    {
        return mCapacity;
    }

    public String elementAt(int i)
    {
        return mStrings[i];
    }

    public void removeElementAt(int i)
    {
        mNumElements--;
        for (int x = i; x < mNumElements; x++)
            mStrings[x] = mStrings[x + 1];
    }

    public int size()
    {
        return mNumElements;
    }

    public String[] getStrings()
    {
        // Slots from size() onward are spare or leftover, so callers should read only the first
        // size() entries.
        return mStrings;
    }

    private int mNumElements = 0;
    private int mCapacity;
    private String[] mStrings;
}
