// Stand-in for Microsoft's J++ interface com.ms.com.IUnknown: the root COM interface, used only as
// a type in the project.
package com.ms.com;

public interface IUnknown
{
}
