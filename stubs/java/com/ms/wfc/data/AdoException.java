// Stand-in for Microsoft's J++ class com.ms.wfc.data.AdoException: the unchecked exception of the
// J++ data classes. The project throws and catches it without a throws clause.
package com.ms.wfc.data;

public class AdoException extends RuntimeException
{
    public AdoException(String message)
    {
        super(message);
    }
}
