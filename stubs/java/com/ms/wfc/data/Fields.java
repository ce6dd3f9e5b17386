// Stand-in for Microsoft's J++ class com.ms.wfc.data.Fields (the column collection of an ADO
// recordset on the MS VM). Never obtained on this VM; every member throws AdoException.
package com.ms.wfc.data;

public class Fields
{
    private static AdoException na()
    {
        return new AdoException("com.ms.wfc.data.Fields is not available on this VM");
    }

    public void append(String name, int type) { throw na(); }
    public void append(String name, int type, int definedSize) { throw na(); }
    public void append(String name, int type, int definedSize, int attributes) { throw na(); }
    public void delete(int index) { throw na(); }
    public void delete(String name) { throw na(); }
    public int getCount() { throw na(); }
    public Field getItem(int index) { throw na(); }
    public Field getItem(String name) { throw na(); }
    public void refresh() { throw na(); }
}
