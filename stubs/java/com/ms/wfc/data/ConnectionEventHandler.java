// Stand-in for Microsoft's J++ delegate com.ms.wfc.data.ConnectionEventHandler: names a method on
// a target object to be called for a connection event. Handed to Connection.addOn*/removeOn*.
package com.ms.wfc.data;

public final class ConnectionEventHandler
{
    private final Object target;
    private final String methodName;

    public ConnectionEventHandler(Object target, String methodName)
    {
        this.target = target;
        this.methodName = methodName;
    }
}
