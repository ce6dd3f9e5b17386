package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.ado.AdoEnums;
import com.lorravel.ado.Abstract.Connection;
import com.lorravel.ado.Abstract.Field;
import com.lorravel.ado.Abstract.Recordset;
import com.lorravel.io.HAHTObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * PersistentSession - Persistent session for an ADO database implementation.
 * This class holds the persistent objects for a session in a hashtable.
 */
public class PersistentSessionADO
    implements PersistentSession
{
    /**
     * Reported as the text of the interface constant; the class itself never reads it.
     */
    public static final String COPYRIGHT = "(c) 1999 Example Software Corp.";
	
	/**
	 * Set only by restore() from the SessionPassivated column of the previous row.
	 * setSessionPassivated writes the column but leaves this field as it was.
	 */
	private boolean mSessionPassivated = false;

	/**
	 * Written to the HSVersion column of every row this class creates, in both insert() and
	 * savePersistentObjects().
	 */
	private static final short HSVersion = 500;

	private PersistentSessionManagerADO mManager;
    private String      mStateId;
    private String      mProjectPath;
    private Hashtable   mObjects;
    /**
     * Holds PersistentObjects bytes between the read and the deserialization. If deserialization
     * throws, the bytes stay here, and the next restorePersistentObjects(String) reuses them
     * instead of querying.
     */
    private byte[]		mObjectsByteArray;
    private String      mPreviousStateId;
    private String      mPreviousHostName;
    private int         mPreviousServerProcessNumber;
    /**
     * Chain of stateIds this session has taken over. It is stored in mObjects under
     * "_hsPreviousStateIds" on save and read back on restore, and delete() removes each of those
     * rows.
     */
    private Vector      mPreviousStateIds;
	/**
	 * These are the statistic slots reported after each save: serialized byte count and elapsed
	 * milliseconds.
	 */
	private static int STAT_PS_SAVE_SIZE = 12;
	private static int STAT_PS_SAVE_TIME = 13;

	/**
	 * Each mManager.open call returns a value that is passed to the next call, so the option
	 * chosen on one open carries over to later opens for this session.
	 */
	private int mOpenOption = 0;
    
	/**
	 * Initializes this session with its manager, stateId and project path.
	 * The manager must be a PersistentSessionManagerADO.
	 */
	public void initialize (PersistentSessionManager manager, 
							String stateId, 
							String projectPath)
	{
		// The fields are assigned before the type check, so a rejected manager still leaves
		// stateId and project path set.
		mStateId = stateId;
		mProjectPath = projectPath;

		//  Store the manager passed so that it can be used later in other methods.
		if (! (manager instanceof com.lorravel.project.PersistentSessionManagerADO))
		{
			throw new RuntimeException ("PersistentSessionADO.initialize (" + 
										manager + ", ...) -- not instance of " +
										"PersistentSessionManagerADO");
		}

		mManager = (PersistentSessionManagerADO) manager;
		
	}	

    /**
     * Create a new record for this persistent session object
     */
    public void insert ()
    {
        StringBuffer    sb;
        Recordset       rs = null;
		
        rs = new com.lorravel.ado.Recordset();
        //Opens the table on a placeholder stateId so that a new row can be added.
        sb = new StringBuffer (256);
        sb.append ("SELECT T.* FROM ");
        sb.append (mManager.mTableName);
        sb.append (" T WHERE StateId = '007'");
		synchronized (mManager)
		{
			// The whole insert runs while holding the manager's lock, which serialises use of the
			// manager's connection across sessions sharing that manager.
			mOpenOption = mManager.open (sb.toString (), mManager.mConn, rs, mOpenOption);
			try
			{
				// Only the metadata columns are filled here. PersistentObjects is written
				// afterwards by savePersistentObjects.
				rs.addNew ();
				rs.getField ("StateId").setString (mStateId);
				rs.getField ("ProjectPath").setString (mProjectPath);
				rs.getField ("BackgroundHost").setString (Haht.getServer ().getAdministrativeHostName ());
				rs.getField ("ServerGroup").setString (Haht.getServer ().getServerGroupName ());
				rs.getField ("ServerProcessNum").setInt (Haht.getServer ().getServerProcessNumber ());
				rs.getField ("TimeLastAccessed").setString (mManager.dateToString (getCurrentDate ()));
				rs.getField ("SessionPassivated").setBoolean (false);
				rs.getField ("HSVersion").setShort (HSVersion);
				rs.update ();
			}
			catch (RuntimeException e)
			{
				// Cancel the pending row on failure. If cancelling also fails, both messages go
				// into one RuntimeException so neither is lost. The recordset is closed on every
				// path.
				try
				{
					rs.cancelUpdate ();
				}
				catch (Exception e2)
				{
					String error = e.toString () + " ; " + e2.toString ();
					rs.close ();
					throw new RuntimeException (error);
				}
				rs.close ();
				throw e;
			}
			rs.close ();
		}

		try
		{
			// This runs after the lock is released and the row is committed, so the save finds the
			// new row instead of adding a second one. Checked exceptions are wrapped because
			// insert() declares none.
			savePersistentObjects ();
		}
		catch (Exception e)
		{
			throw new RuntimeException (e.toString ());
		}
    }
    
    /**
	 * @param c 	The connection to save the persistent session on
	 * @see com.lorravel.project.PersistentSession#savePersistentObjects(com.lorravel.ado.Abstract.Connection)
	 */
	public void savePersistentObjects(Connection c) throws IOException 
	{
		long startTime = System.currentTimeMillis ();
		// The chain goes into mObjects before the null check, so a session with a chain always has
		// a table to save.
		if (mPreviousStateIds != null)
			addObject ("_hsPreviousStateIds", mPreviousStateIds);
		// With nothing to save, the row is left untouched, and no statistics or log entry are
		// written.
		if (mObjects == null)
			return;
		StringBuffer    sb;
		Recordset       rs = null;

		rs = new com.lorravel.ado.Recordset ();
		sb = new StringBuffer (256);
		sb.append ("SELECT T.* FROM ");
		sb.append (mManager.mTableName);
		sb.append (" T WHERE StateId = '");
		sb.append (escapeSql (mStateId));
		sb.append ("'");

		ByteArrayOutputStream bos;
		synchronized (mManager)
		{
			// mObjects is serialized before the row is touched, so a value that cannot be
			// serialized aborts the save and leaves the row as it was.
			mOpenOption = mManager.open (sb.toString (), c, rs, mOpenOption);
            bos = new ByteArrayOutputStream ();
            ObjectOutputStream oos;
            try
            {
                oos = new ObjectOutputStream (bos);
            }
            catch (IOException e)
            {
				rs.close ();
                throw e;
            }
            try
            {
                oos.writeObject (mObjects);
            }
            catch (IOException e)
            {
				rs.close ();
                throw e;
            }
			try
			{
				// No row exists for this stateId. A full row is created with the same metadata as
				// insert(), so saving works even without a prior insert().
				if (rs.getEOF ())
				{
					rs.addNew ();
					rs.getField ("StateId").setString (mStateId);
					rs.getField ("ProjectPath").setString (mProjectPath);
					rs.getField ("BackgroundHost").setString (Haht.getServer ().getAdministrativeHostName ());
					rs.getField ("ServerGroup").setString (Haht.getServer ().getServerGroupName ());
					rs.getField ("ServerProcessNum").setInt (Haht.getServer ().getServerProcessNumber ());
					rs.getField ("SessionPassivated").setBoolean (false);
					rs.getField ("HSVersion").setShort (HSVersion);
					
				}
				// The whole serialized table replaces the column every time, on both new and
				// existing rows.
				rs.getField ("PersistentObjects").setBytes (bos.toByteArray());
				rs.getField ("TimeLastAccessed").setString (mManager.dateToString (getCurrentDate ()));
				rs.update ();
			}
			catch (RuntimeException e)
			{
				try
				{
					rs.cancelUpdate ();
				}
				catch (Exception e2)
				{
					String error = e.toString () + " ; " + e2.toString ();
					rs.close ();
					throw new RuntimeException (error);
				}
				rs.close ();
				throw e;
			}
			rs.close ();
		}

		long endTime = System.currentTimeMillis ();
		long elapsedTime = endTime - startTime;
		Haht.getServer ().updateStat (STAT_PS_SAVE_SIZE, bos.size ());
		Haht.getServer ().updateStat (STAT_PS_SAVE_TIME, (int)elapsedTime);
		// Elapsed time is logged as seconds with three-digit millis: 2045 ms gives "2.045", and 7
		// ms gives "0.007".
		long seconds = elapsedTime / 1000l;
		String millis = Long.toString (elapsedTime % 1000l);
		while (millis.length () < 3)
			millis = "0" + millis;
		Object[] params = new Object[] {  mStateId,
										  Long.toString (bos.size ()),
										  Long.toString (seconds) + "." + millis };
		Haht.getServer ().getLogDestination ().writeLog (Haht.getServer ().getMessage ("PS_SAVE_DETAIL", params), LogDestination.LOG_LEVEL_DETAIL1);
	}

	/**
     * Save the persistent objects for this persistent session object.
     */
	public void savePersistentObjects() throws IOException
	{
		savePersistentObjects (mManager.mConn);
	}
	

    /**
     * Restore the persistent objects for this persistent session object from a byte array (taken
     * from PersistentObjects field in the database).
     */
    protected void restorePersistentObjects(byte[] pa)
        throws IOException
    {
		// Clearing first means a failed read leaves mObjects null rather than holding the previous
		// table.
		mObjects = null;
		ByteArrayInputStream bis;
		HAHTObjectInputStream ois;
		bis = new ByteArrayInputStream (pa);
		try
		{
			// IOException from reading the stream header is rethrown unchanged. Anything else is
			// wrapped with its message only, and the cause is not attached.
			ois = new HAHTObjectInputStream (bis);
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException (e.toString ());
		}
		try
		{
			// ClassNotFoundException, and a stored object that is not a Hashtable, both surface as
			// RuntimeException.
			mObjects = (Hashtable)ois.readObject ();
		}
		catch (Exception e)
		{
			throw new RuntimeException (e.toString ());
		}
        // Replaces any chain held before. The result is null when the restored table has no
        // "_hsPreviousStateIds" entry.
        mPreviousStateIds = (Vector) getObject ("_hsPreviousStateIds");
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
        return mPreviousStateId;
    }

    public Vector getPreviousStateIds()
    {
        return mPreviousStateIds;
    }
	
    /**
     * Returns the host name of the server that the session whose persistent objects
     * were used to initialize this object were on.
     */
    public String getPreviousHostName()
    {
        return mPreviousHostName;
    }

    /**
     * Returns the server process number of the session whose persistent objects this object was initialized from.
     */
    public int getPreviousServerProcessNumber()
    {
        return mPreviousServerProcessNumber;
    }

	/**
	 * Deletes this session from the manager's data source.
	 */
	public void delete ()
	{
		// The rows of every session in the chain are deleted before this session's own row.
		if (mPreviousStateIds != null)
		{
            Enumeration e = mPreviousStateIds.elements();
            while (e.hasMoreElements())
                mManager.delete ((String)e.nextElement ());
		}
		mManager.delete (mStateId);
	}

    /**
     * Restore persistent objects from the database based on the indicated stateId.
     */
    public void restorePersistentObjects(String stateId)
        throws IOException
    {
		// The query is skipped when bytes are still held from an earlier attempt that failed to
		// deserialize.
		if (mObjectsByteArray == null)
		{
			StringBuffer    sb;
			Recordset       rs = null;

			rs = new com.lorravel.ado.Recordset ();
			sb = new StringBuffer (256);
			sb.append ("SELECT * FROM ");
			sb.append (mManager.mTableName);
			sb.append (" WHERE StateId = '");
			sb.append (escapeSql (stateId));
			sb.append ("'");
			synchronized (mManager)
			{
				// This uses rs.open directly, so mOpenOption is neither used nor updated here.
				rs.open (sb.toString (), mManager.mConn, AdoEnums.CursorType.FORWARDONLY, AdoEnums.LockType.READONLY, AdoEnums.CommandType.TEXT);
				try
				{
					Field f = rs.getField ("PersistentObjects");
					if (! f.isNull ())
					{
						mObjectsByteArray = f.getBytes ();
						// An empty column is treated like NULL: nothing is restored, and the
						// current mObjects is kept.
						if (mObjectsByteArray.length == 0)
							mObjectsByteArray = null;
					}
				}
				catch (RuntimeException e)
				{
					rs.close ();
					throw e;
				}
				rs.close ();
			}
		}
		if (mObjectsByteArray != null)
		{
			restorePersistentObjects (mObjectsByteArray);
			// Cleared only after a successful restore, so the next call queries again.
			mObjectsByteArray = null;
		}
    }

    /**
     * Restore persistent objects for this persistent session object.
     */
    public void restorePersistentObjects()
        throws IOException
    {
        restorePersistentObjects (mStateId);
    }

    /**
     * Restores the persistent objects and state of the session whose stateId is
     * previousStateId into this persistent session.
     */
    public void restore(String previousStateId)
        throws IOException
    {
		// Copies the previous session's row into this session: its objects, its passivated flag
		// and origin, and its stateId appended to the chain.
		long startTime = System.currentTimeMillis ();
		long restoreDataSize = 0;
		StringBuffer    sb;
		Recordset       rs = null;

		rs = new com.lorravel.ado.Recordset ();
		sb = new StringBuffer (256);
		sb.append ("SELECT * FROM ");
		sb.append (mManager.mTableName);
		sb.append (" WHERE StateId = '");
		sb.append (escapeSql (previousStateId));
		sb.append ("'");
		synchronized (mManager)
		{
			rs.open (sb.toString (), mManager.mConn, AdoEnums.CursorType.FORWARDONLY, AdoEnums.LockType.READONLY, AdoEnums.CommandType.TEXT);
			try
			{
				Field f = rs.getField ("PersistentObjects");
				if (! f.isNull ())
				{
					mObjectsByteArray = f.getBytes ();
					if (mObjectsByteArray.length == 0)
						mObjectsByteArray = null;
				}
				// These are set whenever the row is read, even when PersistentObjects is NULL or
				// empty.
				mPreviousStateId = previousStateId;
				mSessionPassivated = rs.getField ("SessionPassivated").getShort () != 0;
				mPreviousHostName = rs.getField ("BackgroundHost").getString ();
				mPreviousServerProcessNumber = rs.getField ("ServerProcessNum").getInt ();
			}
			catch (RuntimeException e)
			{
				rs.close ();
				throw e;
			}
			rs.close ();
		}
		if (mObjectsByteArray != null)
		{
			restorePersistentObjects (mObjectsByteArray);
			// Stays 0 when no bytes were restored, so the log then reports a size of 0.
			restoreDataSize = mObjectsByteArray.length;
			mObjectsByteArray = null;
		}
		// The chain may already come from the restored objects. Restoring B whose saved chain is
		// [A] gives [A, B].
		if (mPreviousStateIds == null)
			mPreviousStateIds = new Vector ();
		// Not persisted until the next savePersistentObjects puts the Vector into mObjects.
		mPreviousStateIds.addElement (mPreviousStateId);
		long endTime = System.currentTimeMillis ();
		long elapsedTime = endTime - startTime;
		long seconds = elapsedTime / 1000l;
		String millis = Long.toString (elapsedTime % 1000l);
		while (millis.length () < 3)
			millis = "0" + millis;
		Object[] params = new Object[] {  mStateId,
										  Long.toString (restoreDataSize),
										  Long.toString (seconds) + "." + millis };
		Haht.getServer ().getLogDestination ().writeLog (Haht.getServer ().getMessage ("PS_RESTORE_DETAIL", params), LogDestination.LOG_LEVEL_DETAIL1);
   }

	/**
	* Returns current date as a java.util.Date.
	*/
	private static Date getCurrentDate()
	{
		return new Date (System.currentTimeMillis());
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL literal.
	 */
	private static String escapeSql (String value)
	{
		// A null value passes through. StringBuffer.append then writes the text "null" into the
		// query.
		if (value == null)
			return null;
		// For example, O'Brien becomes O''Brien.
		return value.replace ("'", "''");
	}

    /**
	 * Update the timestamp for this session to the current timestamp.
	 */
	public void updateTimeLastAccessed ()
	{
        StringBuffer    sb;
        Recordset       rs = null;

        rs = new com.lorravel.ado.Recordset();
        //Gets the stateId if it exists.
        sb = new StringBuffer (256);
        sb.append ("SELECT T.StateId, T.TimeLastAccessed FROM ");
        sb.append (mManager.mTableName);
        sb.append (" T WHERE StateId = '");
        sb.append (escapeSql (mStateId));
        sb.append ("'");
		synchronized (mManager)
		{
			// Only StateId and TimeLastAccessed are selected, so the update touches just the
			// timestamp of the existing row.
			mOpenOption = mManager.open (sb.toString (), mManager.mConn, rs, mOpenOption);
			try
			{
                Field f = rs.getField ("TimeLastAccessed");
                f.setString (mManager.dateToString (getCurrentDate ()));
				rs.update ();
			}
			catch (RuntimeException e)
			{
				try
				{
					rs.cancelUpdate ();
				}
				catch (Exception e2)
				{
					String error = e.toString () + " ; " + e2.toString ();
					rs.close ();
					throw new RuntimeException (error);
				}
				rs.close ();
				throw e;
			}
			rs.close ();
		}
    }

	
	/**
	 * This method sets the SessionPassivated attribute.
	 */
    public void setSessionPassivated (boolean p)
	{
        StringBuffer    sb;
        Recordset       rs = null;

        rs = new com.lorravel.ado.Recordset();
        //Gets the stateId if it exists.
        sb = new StringBuffer (256);
        sb.append ("SELECT T.StateId, T.SessionPassivated, T.TimeLastAccessed FROM ");
        sb.append (mManager.mTableName);
        sb.append (" T WHERE StateId = '");
        sb.append (escapeSql (mStateId));
        sb.append ("'");
		synchronized (mManager)
		{
			mOpenOption = mManager.open (sb.toString (), mManager.mConn, rs, mOpenOption);
			try
			{
                Field f = rs.getField ("SessionPassivated");
                // Stored as 1 or 0. restore() reads any nonzero value back as true. This does not
                // change mSessionPassivated.
                f.setShort ((short) (p ? 1 : 0));
                f = rs.getField ("TimeLastAccessed");
                f.setString (mManager.dateToString (getCurrentDate ()));
				rs.update ();
			}
			catch (RuntimeException e)
			{
				try
				{
					rs.cancelUpdate ();
				}
				catch (Exception e2)
				{
					String error = e.toString () + " ; " + e2.toString ();
					rs.close ();
					throw new RuntimeException (error);
				}
				rs.close ();
				throw e;
			}
			rs.close ();
		}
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
        if (mObjects == null)
        {
			try
            {
                mObjects = (Hashtable)Haht.forName ("java.util.Hashtable").newInstance ();
            }
            catch (Exception e)
            {
            }
        }
        // Replaces any earlier value for the key. Hashtable throws NullPointerException for a null
        // key or value.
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
        // A missing key gives "" rather than null. A value of another type throws
        // ClassCastException.
        String value = (String)getObject (key);
        if (value == null)
            value = "";
        return value;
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
        // A missing key gives false. The numeric getters below likewise give 0.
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
