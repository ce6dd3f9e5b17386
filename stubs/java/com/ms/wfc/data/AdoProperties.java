// Stand-in for Microsoft's J++ class com.ms.wfc.data.AdoProperties (the provider property
// collection of an ADO object on the MS VM). Never obtained on this VM; every member throws
// AdoException.
package com.ms.wfc.data;

public class AdoProperties
{
    private static AdoException na()
    {
        return new AdoException("com.ms.wfc.data.AdoProperties is not available on this VM");
    }

    public int getCount() { throw na(); }
    public AdoProperty getItem(int index) { throw na(); }
    public AdoProperty getItem(String name) { throw na(); }
    public void refresh() { throw na(); }
}
