// Stand-in for Microsoft's J++ class com.ms.wfc.data.Errors (the error collection of an ADO
// connection on the MS VM). Never obtained on this VM; every member throws AdoException.
package com.ms.wfc.data;

public class Errors
{
    private static AdoException na()
    {
        return new AdoException("com.ms.wfc.data.Errors is not available on this VM");
    }

    public void clear() { throw na(); }
    public int getCount() { throw na(); }
    public Error getItem(int index) { throw na(); }
    public Error getItem(String name) { throw na(); }
    public void refresh() { throw na(); }
}
