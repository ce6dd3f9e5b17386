package com.lorravel.ado;

/**
 ** The IntVector class implements a vector of int.
 *
 **/

class IntVector {

    public static final String COPYRIGHT = "(c) 2000 Sample Software Ltd.";

    /** The array of ints in the vector. */
    private int[] mInts;

    /***************************************************
     * Number of valid elements in the vector array.
     */
    private int mNumElements;

    /***************************************************
     * Defines the maximum number of elements in the array.
     */
    private int mCapacity;

    /** Constants defining the maximum amount by which the capacity is increased. */
    static final int INTVECTOR_GROW_SIZE = 4096;

    /** Constants defining the initial capacity of the vector. */
    static final int INTVECTOR_INITIAL_SIZE = 16;


    /***************************************************
     * Constructor - Defines an int vector of zero elements.
     */
    IntVector() {
        // No array is allocated here. The first addElement creates one of INTVECTOR_INITIAL_SIZE.
        mNumElements = 0;
        mCapacity    = 0;
    }


    /***************************************************
     * Constructor - Defines an int vector of the specified length.
     * @param capacity Number of elements in the capacity.
     */
    IntVector(int capacity) {
        mNumElements  = 0;
        mCapacity     = capacity;
        mInts = new int[capacity];
    }


    /***************************************************
     * Constructor - Defines an int vector from the specified array
     * reference.
     * @param ints Reference to an int array.
     */
    IntVector(int[] ints) {
        // Wraps the caller's array without copying it. The two share storage until the first
        // growth replaces mInts.
        mNumElements  = ints.length;
        mCapacity     = ints.length;
        mInts = ints;
    }


    /***************************************************
     * Adds an element to the end of the vector.
     * @param value Value to add to the vector.
     */
    public void addElement(int value) {
        // Check the size of the int array and increase it if necessary.
        if (mNumElements >= mCapacity) {
            if (mInts != null) {
                // Int array exists.  Grow it by its length (INTVECTOR_INITIAL_SIZE if empty),
                // at most INTVECTOR_GROW_SIZE.
                int increaseSize = (mInts.length > INTVECTOR_GROW_SIZE)
                        ? INTVECTOR_GROW_SIZE
                        : (mInts.length == 0) ? INTVECTOR_INITIAL_SIZE : mInts.length;
                int[] temp = new int[mInts.length + increaseSize];
                // Only the valid elements are copied, and the new slots start at 0.
                for (int i = 0; i < mNumElements; i++) {
                    temp[i] = mInts[i];
                }

                mInts = temp;
                mCapacity += increaseSize;

            } else {
                // Int array does not exist.  Create one.
                mInts = new int[INTVECTOR_INITIAL_SIZE];
                mCapacity = INTVECTOR_INITIAL_SIZE;
            }
        }

        // Set the value in the next free location in the array.
        mInts[mNumElements++] = value;

    }


    /***************************************************
     * Returns array capacity of the vector.
     * @return Array capacity.
     */
    public int capacity() {
        return mCapacity;
    }


    /***************************************************
     * Gets the element at the specified index.
     * @return Returns value at the requested index.
     * @param index Index of requested element.
     * @exception ArrayIndexOutOfBoundsException.
     */
    public int elementAt(int index) {
        return mInts[index];
    }


    /***************************************************
     * Removes the element at the specified index.
     * @param index Index of element to be removed.
     */
    public void removeElementAt(int index) {
        // Later elements shift left one place, keeping their order. The old last slot keeps its
        // stale value beyond size().
        mNumElements--;

        for (int i = index; i < mNumElements; i++) {
            mInts[i] = mInts[i + 1];
        }
    }

    /***************************************************
     * Returns the number of valid elements in the vector.
     * @return number of valid elements in the int vector.
     */
    public int size() {
        return mNumElements;
    }

}
