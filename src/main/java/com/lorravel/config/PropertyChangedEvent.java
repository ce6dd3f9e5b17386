package com.lorravel.config;

import java.util.EventObject;

/**
 * This event is sent out when any property on a configuration
 * changed.
 */
public class PropertyChangedEvent extends EventObject
{

	public PropertyChangedEvent( Configuration source, Property property )
	{
		// The Configuration is stored as the EventObject source, which getConfiguration casts
		// back, so the source is always a Configuration.
		super( source );
		mProperty = property;
	}

	public Configuration getConfiguration() { return( (Configuration) source ); }
	public Property getProperty() { return mProperty; }

	// Internal
	protected Property mProperty;

}
