// Stand-in for Microsoft's J++ class com.ms.wfc.data.Error (a provider error of an ADO connection
// on the MS VM). Never obtained on this VM; every member throws AdoException.
package com.ms.wfc.data;

public class Error
{
    private static AdoException na()
    {
        return new AdoException("com.ms.wfc.data.Error is not available on this VM");
    }

    public String getDescription() { throw na(); }
    public int getHelpContext() { throw na(); }
    public String getHelpFile() { throw na(); }
    public int getNativeError() { throw na(); }
    public int getNumber() { throw na(); }
    public String getSQLState() { throw na(); }
    public String getSource() { throw na(); }
}
