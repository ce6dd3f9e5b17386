// Stand-in for Microsoft's J++ class com.ms.wfc.data._ULARGE_INTEGER: used only as a parameter type
// of Recordset.GetSizeMax.
package com.ms.wfc.data;

public class _ULARGE_INTEGER
{
}
