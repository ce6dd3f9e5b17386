// Stand-in for Microsoft's J++ class com.ms.com.SafeArray: a COM SAFEARRAY of Variants, written in
// plain Java. It keeps the element type, the inclusive bounds of each dimension and the elements
// in one flat array, addressed by zero-based flat index as com.lorravel.com.SafeArray uses it.
package com.ms.com;

public class SafeArray
{
    private final int vt;
    private final int[] lBounds;
    private final int[] uBounds;
    private final Variant[] elements;

    /** Builds an array of element type vt with the given lower bound and element count per dimension. */
    public SafeArray(int vt, int[] lBounds, int[] cElems)
    {
        this.vt = vt;
        this.lBounds = lBounds.clone();
        this.uBounds = new int[lBounds.length];
        int count = 1;
        for (int i = 0; i < lBounds.length; i++) {
            uBounds[i] = lBounds[i] + cElems[i] - 1;
            count *= cElems[i];
        }
        elements = new Variant[count];
    }

    public int getvt() { return vt; }
    public int getNumDim() { return lBounds.length; }
    public int getLBound(int dim) { return lBounds[dim]; }
    public int getUBound(int dim) { return uBounds[dim]; }

    /** Copies count elements from flat index start into dest at destStart. */
    public void getVariants(int start, int count, Variant[] dest, int destStart)
    {
        System.arraycopy(elements, start, dest, destStart, count);
    }

    /** Stores an element at a flat index. */
    public void setVariant(int index, Variant v)
    {
        elements[index] = v;
    }

    int size()
    {
        return elements.length;
    }
}
