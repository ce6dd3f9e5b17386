/*
 * Wraps a target object and a method name so that connection events can be delivered by
 * reflection. The constructor resolves the method once, and invoke then calls it with a sender and
 * a ConnectionEvent. Any failure is turned into an AdoException.
 */
package com.lorravel.ado.Abstract;

import com.ms.wfc.data.AdoException;

import java.lang.reflect.Method;

/**
* Handles Connection events.
*/
public class ConnectionEventHandler
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";

  public ConnectionEventHandler(Object methodObject, String methodName)
  {
    this.mObject = methodObject;
    mFunction = new String(methodName);

    try
    {
      Object sender = new Object();
      ConnectionEvent args = new ConnectionEvent();

      Class[] types = new Class[2];
      types[0] = sender.getClass();
      types[1] = args.getClass();
      // getMethod needs a public method whose parameters are exactly (Object, ConnectionEvent). A
      // handler declared with narrower parameter types, or one that is not public, fails here with
      // "No such method".
      mMethod = methodObject.getClass().getMethod(methodName, types);
    }

    catch (NoSuchMethodException e)
    {
      throw new AdoException("No such method");
    }

    catch (SecurityException e)
    {
      throw new AdoException("Security exception");
    }

    catch (Exception e)
    {
      throw new AdoException(e.toString());
    }
  }

  public void invoke(Object sender, ConnectionEvent args)
  {
    try
    {
      Object[] data = new Object[2];
      data[0] = sender;
      data[1] = args;
      // An exception thrown by the target method arrives wrapped in InvocationTargetException, so
      // the AdoException message is the wrapper's toString and not the text of the target's own
      // exception.
      mMethod.invoke(mObject, data);
    }
    catch (Exception e)
    {
      throw new AdoException(e.toString());
    }
  }

  private Object mObject;
  private String mFunction;
  private Method mMethod;

}
