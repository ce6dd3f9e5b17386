/*
 * Holds a typed multi-dimensional array in plain Java. It keeps a variant type code, the lower and
 * upper bound of each dimension, and a flat Variant array whose length is the product of the
 * dimension sizes. The constructors set the bounds through init or copy them, with the elements,
 * from a com.ms.com.SafeArray. toSafeArray builds such an array back from the same bounds and
 * elements. Elements are read and written by flat index only, so bounds never take part in element
 * access.
 */
package com.lorravel.com;

/** The SafeArray class is a replacement for the com.ms.com.SafeArray class.
*/
                                
public  class  SafeArray
{
    public static final String COPYRIGHT = "(c) 1998 Example Vendor";

    /**
     * Only records the type code: the dimension count stays zero and no bounds or element storage
     * are allocated.
     */
    public SafeArray (int vt)
    {
        mVT = vt;
        mNumDims = 0;
    }

    public SafeArray (int vt, int cElems)
    {
        int[] lbounds = {0};
        int[] celems = {cElems};
        init (vt, lbounds, celems);
    }

    public SafeArray (int vt, int cElems0, int cElems1)
    {
        int[] lbounds = {0, 0};
        int[] celems = {cElems0, cElems1};
        init (vt, lbounds, celems);
    }

    public SafeArray (int vt, int[] lbounds, int[] celems)
    {
        init (vt, lbounds, celems);
    }

    /**
     * Copies each lower bound, derives the upper bound as lower + count - 1 and multiplies the
     * counts into the total. For lbounds {1,0} and celems {3,4} the bounds become 1..3 and 0..3
     * and 12 slots are allocated, all null until setVariant fills them.
     */
    private void init (int vt, int[] lbounds, int[] celems)
    {
        mVT = vt;

        // The two arrays are read pairwise by index, so a length mismatch is rejected before any
        // bounds are allocated.
        if (lbounds.length != celems.length)
            throw new RuntimeException ("lbounds and celems differ in length");
        mNumDims = lbounds.length;
        mLBounds = new int[mNumDims];
        mUBounds = new int[mNumDims];
        mNumElems = 1;

        for (int index = 0; index < mNumDims; index++) {
            mLBounds[index] = lbounds[index];
            mUBounds[index] = celems[index] + lbounds[index] - 1;
            mNumElems *= celems[index];
        }
        mArray = new Variant[mNumElems];
    }

    public SafeArray (String data)
    {
        throw new RuntimeException
            ("SafeArray (java.lang.String) not implemented.");
    }

    /**
     * Copies type, bounds and every element from the other array, wrapping each com.ms.com.Variant
     * in this package's Variant. The element count is recomputed as the product of (upper - lower
     * + 1) over all dimensions.
     */
    public SafeArray (com.ms.com.SafeArray sarray)
    {
        mVT = sarray.getvt ();
        mNumDims = sarray.getNumDim ();
        mLBounds = new int[mNumDims];
        mUBounds = new int[mNumDims];
        mNumElems = 1;

        for (int index = 0; index < mNumDims; index++) {
            mLBounds[index] = sarray.getLBound (index);
            mUBounds[index] = sarray.getUBound (index);
            mNumElems *= (mUBounds[index] - mLBounds[index] + 1);
        }
        mArray = new Variant[mNumElems];
        com.ms.com.Variant[] carray = new com.ms.com.Variant[mNumElems];
        // Fetches all elements in one call, starting at flat index 0, into the temporary array.
        sarray.getVariants (0, mNumElems, carray, 0);

        for (int index = 0; index < mNumElems; index++)
            mArray[index] = new Variant (carray[index]);
    }

    public int getvt ()
    {
        return mVT;
    }

    /**
     * Shortcut for dimension 0.
     */
    public int getLBound ()
    {
        return mLBounds[0];
    }

    public int getLBound (int dimension)
    {
        return mLBounds[dimension];
    }

    public int getNumDim ()
    {
        return mNumDims;
    }

    public int getUBound ()
    {
        return mUBounds[0];
    }

    public int getUBound (int dimension)
    {
        return mUBounds[dimension];
    }

    /**
     * Copies celems elements, starting at flat position index, into variants from position dst.
     * With index 2, celems 3 and dst 0, slots 2 to 4 go to variants[0] to variants[2]. Only the
     * references are copied, so both arrays then share the same Variant objects.
     */
    public void getVariants (int index, int celems,
                             Variant[] variants, int dst)
    {
        int maxElem = index + celems;

        // The end of the range, index + celems, must not pass the element count; the check comes
        // first, so such a range copies nothing.
        if (maxElem > mNumElems)
            throw new RuntimeException ("getVariants -- subscript out of range.");

        for (int aidx = index; aidx < maxElem; aidx++)
            variants[dst + aidx - index] = mArray[aidx];
    }

    public void setVariant (int index, Variant variant)
    {
        if (index >= mNumElems)
            throw new RuntimeException ("setVariant -- subscript out of range.");
        mArray[index] = variant;
    }

    /**
     * Rebuilds each dimension's element count from the stored bounds, because the com.ms.com
     * constructor is given lower bounds and counts. It then converts each element with toVariant
     * in flat index order.
     */
    public com.ms.com.SafeArray toSafeArray ()
    {
        int[] celems = new int[mNumDims];
        for (int index = 0; index < mNumDims; index++)
            celems[index] = mUBounds[index] - mLBounds[index] + 1;
        com.ms.com.SafeArray sarray = new com.ms.com.SafeArray
          (mVT, mLBounds, celems);

        for (int index = 0; index < mNumElems; index++)
            sarray.setVariant (index, mArray[index].toVariant ());
        return sarray;
    }


    /**
     * Flat element storage of length mNumElems, indexed from 0 whatever the lower bounds are.
     */
    Variant[] mArray;
    int[] mLBounds;
    int mNumDims;
    int mNumElems;
    int mVT;
    int[] mUBounds;
}
