// Stand-in for Microsoft's J++ interface com.ms.com.IStream: a COM stream, used only as a parameter
// type of the Recordset marshalling members.
package com.ms.com;

public interface IStream extends IUnknown
{
}
