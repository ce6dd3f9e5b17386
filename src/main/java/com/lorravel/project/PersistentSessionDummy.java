package com.lorravel.project;

import com.lorravel.ado.Abstract.Connection;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * PersistentSessionDummy - Dummy persistent session for a non-persistent implementation.
 * This class holds the persistent objects for a session in a hashtable, and does nothing else.
 */
public class PersistentSessionDummy
    implements PersistentSession
{
    /**
     * Reported as the text of the constant; the class never reads it.
     */
    public static final String COPYRIGHT = "(c) 1999 Example Software Corp.";
	
    private String      mStateId;
    private String      mProjectPath;
    private Hashtable   mObjects;
    /**
     * Held in memory only. Nothing in this class is written to a store.
     */
    private boolean     mSessionPassivated;

	/**
	 * Initializes this session with its manager, stateId and project path.
	 * The manager must be a PersistentSessionManagerDummy.
	 */
	public void initialize (PersistentSessionManager manager, 
							String stateId, 
							String projectPath)
	{
		// The fields are set before the type check. The manager itself is never stored, so only
		// its type matters.
		mStateId = stateId;
		mProjectPath = projectPath;

		//  Only a PersistentSessionManagerDummy is accepted.
		if (! (manager instanceof com.lorravel.project.PersistentSessionManagerDummy))
		{
			throw new RuntimeException ("PersistentSessionDummy.initialize (" + 
										manager + ", ...) -- not instance of " +
										"PersistentSessionManagerDummy");
		}
		
	}	

    /**
     * Create a new record for this persistent session object
     */
    public void insert ()
    {
    }
    
    /**
	 * @param c 	The connection to save the session on
	 * @see com.lorravel.project.PersistentSession#savePersistentObjects(com.lorravel.ado.Abstract.Connection)
	 */
	public void savePersistentObjects(Connection c) throws IOException 
	{
	}

	/**
     * Save the persistent objects for this persistent session object.
     */
	public void savePersistentObjects() throws IOException
	{
	}
	
	/**
	 * Retrieves the stateId for this session.
	 */
	public String getStateId ()
	{
		return mStateId;
	}
    
	/**
     * Retrieve the path to the project associated with this persistent session object.
     */
    public String getProjectPath()
    {
        return mProjectPath;
    }

    /**
     * Returns the stateId of the session whose persistent objects this object was initialized from.
     */
    public String getPreviousStateId()
    {
        // This class never restores another session, so there is never a previous session and this
        // is always null.
        return null;
    }

    public Vector getPreviousStateIds()
    {
        // Returns null rather than an empty Vector, so callers iterating the chain must check for
        // null.
        return null;
    }
	
    /**
     * Returns the host name of the server that the session whose persistent objects
     * were used to initialize this object were on.
     */
    public String getPreviousHostName()
    {
        // Always null, for the same reason as getPreviousStateId.
        return null;
    }

    /**
     * Returns the server process number of the session whose persistent objects this object was initialized from.
     */
    public int getPreviousServerProcessNumber()
    {
        // Always 0, since no previous session is ever read.
        return 0;
    }

	/**
	 * Deletes this session from the manager's data source.
	 */
	public void delete ()
	{
	}

    /**
     * Restore persistent objects from the database based on the indicated stateId.
     */
    public void restorePersistentObjects(String stateId)
        throws IOException
    {
    }

    /**
     * Restore persistent objects for this persistent session object.
     */
    public void restorePersistentObjects()
        throws IOException
    {
    }

    /**
     * Restores the session whose stateId is oldSessionStateId into this
     * persistent session.
     */
    public void restore(String oldSessionStateId)
        throws IOException
    {
    }

    /**
	 * Update the timestamp for this session to the current timestamp.
	 */
	public void updateTimeLastAccessed ()
	{
    }
    /**
	 * This method sets the SessionPassivated attribute.
	 */
    public void setSessionPassivated (boolean p)
	{
        // Only the in-memory flag changes. Nothing is written, unlike the database-backed class.
        mSessionPassivated = p;
	}
	
	/**
	 * Retrieves SessionPassivated attribute.
	 */
	public boolean getSessionPassivated ()
	{
		return mSessionPassivated;
	}
	
    /**
	 * Inserts an object into the hashtable, adds the hashtable 
     * if necessary.
	 */
    public void addObject(String key, Object obj)
    {
        // The table is created directly here, so the following put always has a table.
        if (mObjects == null)
            mObjects = new Hashtable ();
        // Replaces any earlier value. Hashtable throws NullPointerException for a null key or
        // value.
        mObjects.put (key, obj);
    }

	 /**
	  * Retrieves an object from the hashtable.
	  */
    public Object getObject(String key)
    {
        if (mObjects == null)
            return null;
        else
            return mObjects.get (key);
    }

    /**
     * Adds the string to the persistent object table.
     */
    public void putStringValue (String key, String value)
    {
        addObject (key, value);
    }

	 /**
     * Retrieve the string associated with value from the persistent
     * object table.
     */
    public String getStringValue(String key)
    {
        // A missing key gives null here, whereas the database-backed class returns "".
        return (String)getObject (key);
    }

     /**
     * Adds the boolean to the persistent object table.
     */
    public void putBooleanValue(String key, boolean value)
    {
        addObject (key, new Boolean (value));
    }

	 /**
	  * Retrieves the boolean value from the hashtable
	  * for the specified key.
	  */
    public boolean getBooleanValue(String key)
    {
        // A missing key gives false. The numeric getters below give 0.
        Boolean value = (Boolean)getObject (key);
        if (value == null)
            return false;
        else
            return value.booleanValue ();
    }

     /**
     * Adds the integer to the persistent object table.
     */
    public void putIntValue(String key, int value)
    {
        addObject (key, new Integer (value));
    }

	 /**
	  * Retrieves an integer value from the hashtable.
	  */
    public int getIntValue(String key)
    {
        Integer value = (Integer)getObject (key);
        if (value == null)
            return 0;
        else
            return value.intValue ();
    }

    /**
     * Adds the long to the persistent object table.
     */
    public void putLongValue(String key, long value)
    {
        addObject (key, new Long (value));
    }

	 /**
	  * Retrieves a long value from the hashtable.
	  */
    public long getLongValue(String key)
    {
        Long value = (Long)getObject (key);
        if (value == null)
            return 0;
        else
            return value.longValue ();
    }

    /**
     * Adds the float to the persistent object table.
     */
    public void putFloatValue(String key, float value)
    {
        addObject (key, new Float (value));
    }

	 /**
	  * Retrieves a float value from the hashtable.
	  */
    public float getFloatValue(String key)
    {
        Float value = (Float)getObject (key);
        if (value == null)
            return 0;
        else
            return value.floatValue ();
    }

    /**
     * Adds the double to the persistent object table.
     */
    public void putDoubleValue(String key, double value)
    {
        addObject (key, new Double (value));
    }

	 /**
	  * Retrieves a double value from the hashtable.
	  */
    public double getDoubleValue(String key)
    {
        Double value = (Double)getObject (key);
        if (value == null)
            return 0;
        else
            return value.doubleValue ();
    }

	public void remove(String key)
	{
		// Removing before any value was added is a no-op.
		if(mObjects != null)
		{
			mObjects.remove(key);
		}
	}
}
