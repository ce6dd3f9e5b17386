/*
 * Wraps a target object and the name of one of its methods, resolving the method by reflection
 * when the handler is built. Later invoke calls pass a sender and a RecordsetEvent to it. Any
 * failure at either step is rethrown as an AdoException, which needs no throws clause and so is
 * unchecked.
 */
package com.lorravel.ado.Abstract;

import com.ms.wfc.data.AdoException;

import java.lang.reflect.Method;

/**
 * Binds a named method on a target object, found once by reflection, and calls it with a
 * sender and a RecordsetEvent.
 */
public class RecordsetEventHandler
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";

	private Method mMethod;
	private Object mObject;
	private String	mFunction;
	/**
	 * A null function throws NullPointerException from new String before the try block. A null
	 * object fails inside the try and comes out as an AdoException carrying that exception's text.
	 */
	public RecordsetEventHandler( Object object, String function )
	{
		mObject = object;
		mFunction = new String(function);

		try
		{
				// Throwaway instances supply the parameter classes, Object and RecordsetEvent.
				// getMethod needs these exact types, so a public method declared as (String,
				// RecordsetEvent) would not be found.
				java.lang.Object   sender = new java.lang.Object();
				RecordsetEvent event = new RecordsetEvent();
				Class [] parameterTypes = new Class[2];
				parameterTypes[0] = sender.getClass();
				parameterTypes[1] = event.getClass();

				mMethod = mObject.getClass().getMethod( function, parameterTypes );
		}
		catch( NoSuchMethodException exc1 )
		{
			// The subclass catches come before catch(Exception) because Java rejects a catch that
			// an earlier, broader one already covers.
			throw new AdoException( "No such method" );
		}
		catch( SecurityException exc2 )
		{
			throw new AdoException( "Security exception" );
		}
		catch( Exception exc3 )
		{
			throw new AdoException( exc3.toString() );
		}
		return;
	}
	public void invoke( java.lang.Object sender, RecordsetEvent event )
	{
		Object [] parameters = new java.lang.Object[2];
		parameters[0] = sender;
		parameters[1] = event;
		try
		{
			// If the target method itself throws, reflection wraps the throw, so the AdoException
			// text names the wrapper rather than the handler's own exception.
			mMethod.invoke( mObject, parameters );
		}
		catch( Exception e )
		{
			throw new AdoException( e.toString() );
		}
	}
}
