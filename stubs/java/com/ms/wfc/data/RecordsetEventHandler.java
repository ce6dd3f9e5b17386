// Stand-in for Microsoft's J++ delegate com.ms.wfc.data.RecordsetEventHandler: names a method on a
// target object to be called for a recordset event. Handed to Recordset.addOn*/removeOn*.
package com.ms.wfc.data;

public final class RecordsetEventHandler
{
    private final Object target;
    private final String methodName;

    public RecordsetEventHandler(Object target, String methodName)
    {
        this.target = target;
        this.methodName = methodName;
    }
}
