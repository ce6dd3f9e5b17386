// Stand-in for Microsoft's J++ class com.ms.com._Guid: a COM GUID, used only as a parameter type of
// the Recordset marshalling and data member members.
package com.ms.com;

public class _Guid
{
}
