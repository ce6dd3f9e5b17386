// Stand-in for Microsoft's J++ class com.ms.wfc.data.Parameters (the parameter collection of an
// ADO command on the MS VM). Never obtained on this VM; every member throws AdoException.
package com.ms.wfc.data;

public class Parameters
{
    private static AdoException na()
    {
        return new AdoException("com.ms.wfc.data.Parameters is not available on this VM");
    }

    public void append(Parameter parameter) { throw na(); }
    public void delete(int index) { throw na(); }
    public void delete(String name) { throw na(); }
    public int getCount() { throw na(); }
    public Parameter getItem(int index) { throw na(); }
    public Parameter getItem(String name) { throw na(); }
    public void refresh() { throw na(); }
}
