package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.HahtObject;
import com.lorravel.config.ConfigurationManager;
import com.lorravel.config.HahtConfigurationManager;
import com.lorravel.events.ScenarioEventRepository;
import com.lorravel.project.datamanager.ApplicationConnectionManager;
import com.lorravel.servlet.HahtServletContext;
import com.lorravel.system.HahtEnvironment;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;

/**
 * The main Object of the Server Object
 *
 */
public class Server extends HahtObject implements ServerListener
{
	public static final int PERSISTENT_SESSION_MANAGER_TYPE_NONE = 0;
	public static final int PERSISTENT_SESSION_MANAGER_TYPE_ADO = 1;
	public static final int PERSISTENT_SESSION_MANAGER_TYPE_DUMMY = 2;

	private ConfigurationManager mConfigurationManager = null;

        private String mInstallationName;
	private String mAdminHostName;
	private String mServerGroupName;
	private String mLogDirectory;
        private String mInstallPath;

        private String mDaemonName;
	private int mServerProcessNumber = 0;
	private boolean mAmDebugging = false;

	/**
	 * Make sure that only one server is instantiated.
	 */
	private static boolean mInstantiated = false;

	private static boolean mAllowXML = false;

	private Vector vServerListeners;

	private Thread mLockOwner = null;

	/**
	 * The variables Hashtable is a place to store the global variables of this server.
	 */
	private Hashtable variables = new Hashtable();

    private LogDestination mHahtLogDestination = null;
    private ServletContext mServletContext = new HahtServletContext();
    private int mPersistentSessionManagerType = PERSISTENT_SESSION_MANAGER_TYPE_NONE;
    private PersistentSessionManager mPersistentSessionManager = null;

    private Cache mCache = null;

    private Hashtable mhLibs;

    private ResourceBundle mMessageBundle = ResourceBundle.getBundle("com.lorravel.project.Messages");

    static
    {
	 Haht.loadLibraries();
    }

    private static final String HAHT_TEMP_DLL_PATH_NAME = "haht.temp.dll.path";
    private static String HAHT_TEMP_DLL_PATH = null;

    private static final String HAHT_SHAREDLIB_PATH_NAME = "haht.sharedlib.path";
    private static String HAHT_SHAREDLIB_PATH = null;

    private Vector mApplications = new Vector();

    private static ScenarioEventRepository mRepository = null;
    private static boolean bCheckedIfScenarioEventRepositoryEnabled = false;

    private boolean mLogNativeCalls = false;
    private boolean mLogNativeCallTracebacks = false;

	/**
	 * Constructor: Only one Haht Object is allowed to exist.
	 * @throws Exception if there is already a Haht Object.
	 */
	public Server() throws Exception
	{
		// The check and the flag set at the end of the constructor are static, so a second Server
		// in the same class loader throws even after the first is no longer used.
		if(mInstantiated)
			throw new Exception("Multiple instantiations of the Haht server Object are not allowed.");
		// Any failure in this block is swallowed. If either system property is unset, getProperty
		// returns null and replace throws, which skips the DLL cleanup and leaves the remaining
		// path null.
		try
		{
			HAHT_TEMP_DLL_PATH = System.getProperty(HAHT_TEMP_DLL_PATH_NAME);
			// Both replacements together turn either separator style into the local one, so
			// "a/b\\c" becomes "a\\b\\c" on Windows and "a/b/c" elsewhere.
			HAHT_TEMP_DLL_PATH = HAHT_TEMP_DLL_PATH.replace('\\',File.separatorChar);
			HAHT_TEMP_DLL_PATH = HAHT_TEMP_DLL_PATH.replace('/',File.separatorChar);

			HAHT_SHAREDLIB_PATH = System.getProperty(HAHT_SHAREDLIB_PATH_NAME);
			HAHT_SHAREDLIB_PATH = HAHT_SHAREDLIB_PATH.replace('\\',File.separatorChar);
			HAHT_SHAREDLIB_PATH = HAHT_SHAREDLIB_PATH.replace('/',File.separatorChar);

			File temp = new File(HAHT_TEMP_DLL_PATH);
			if(temp.exists())
			{
			  File busyFiles = new File(HAHT_TEMP_DLL_PATH+ File.separatorChar + "busyFiles");
			  if (busyFiles.exists())
			  {
			    String dllNames[] = busyFiles.list();
			    if(dllNames!=null)
			      {
				for (int i=0; i< dllNames.length; i++)
				{
				  // busyFiles holds one marker per DLL copy that could not be removed before. A
				  // marker is deleted only after its DLL is deleted, so markers for files that are
				  // still locked survive to the next start.
				  if (new File(temp, dllNames[i]).delete())
				    {
				      new File(busyFiles, dllNames[i]).delete();
				    }
				}
			      }
			    // File.delete fails on a directory that is not empty, so busyFiles is removed only
			    // when every listed DLL was deleted.
			    busyFiles.delete();
			  }
			}
			else
			{
			  temp.mkdirs();
			}
		}
		catch (Exception e)
		{
		}
		mhLibs = new Hashtable();
		vServerListeners = new Vector(10, 10);

		/*
		  If you want to trace native calls from Haht Java, just create a file called
		  LogNativeCalls in the directory where the haht process runs
		*/
		File testfile = new File("LogNativeCalls");
		// Both flags are fixed at construction and checked relative to the working directory.
		// Tracebacks are turned on only when LogNativeCalls also exists.
		if( testfile.exists() )
		  {
		    mLogNativeCalls = true;

		    /*
		      If you want the log of each message to contain a traceback of the calling code
		      create a file called LogNativeCallTracebacks in the directory where LogNativeCalls
		      was created.
		     */
		    testfile = new File("LogNativeCallTracebacks");
		    if( testfile.exists() )
		      {
			mLogNativeCallTracebacks = true;
		      }
		  }

		mInstantiated = true;
	}

	/**
	 * get a global variable by name from this server.
	 * @param key the name of the variable to find.
	 * @return the value of this variable if found, null if not found.
	 */
	public Object get(String key)
	{
		return variables.get(key);
	}

	/**
	 * put a global variable into this server.
	 * @param key the name to give the variable.
	 * @param value the variable Object to be stored.
	 */
	public void put(String key, Object value)
	{
		// A null key or value is ignored without error, unlike the String overload below.
		if ((key == null) || (value == null))
			return;

		/*
		 * Application specific Objects can not be put() into the Server Object
		 */
		if( (null != value.getClass().getClassLoader()) && 
		    (value.getClass().getClassLoader().toString().startsWith("com.lorravel.system.ClassLoader") ||
		     value.getClass().getClassLoader().toString().startsWith("com.lorravel.system.MSClassLoader")) )
		{
			throw new RuntimeException("Application specific Objects can not be put() into the Server Object");
		}

		variables.put(key, value);
		return;
	}

	/**
	 * put a global variable into this server.
	 * @param key the name to give the variable.
	 * @param value the String variable to be stored.
	 */
	public void put(String key, String value)
	{
		// Overload resolution picks this method whenever the value's static type is String, so the
		// null and loader checks above do not apply. Hashtable throws NullPointerException for a
		// null key or value.
		variables.put(key, value);
	}

	/**
	 * remove a global variable from this server.
	 * @param key the name of the variable.
	 */
	public void remove(String key)
	{
		variables.remove(key);
	}

	/**
	 * Use this method to get an associative lock on all registered Application Objects.
	 */
	public synchronized void lock()
	{
		// A thread that already owns the lock returns at once. Nothing is counted, so one unlock
		// releases it however many times lock was called.
		if (mLockOwner == Thread.currentThread())
			return;
		while (true)
		{
			if (mLockOwner == null)
			{
				mLockOwner = Thread.currentThread();
				return;
			}
			try
			{
				// An interrupt is swallowed and the thread goes back to waiting, so lock never
				// returns without ownership.
				wait();
			}
			catch (InterruptedException e){}
		}
	}

	public synchronized void unlock()
	{
		// Ownership is cleared whichever thread calls this, and notify wakes only one waiting
		// thread.
		mLockOwner = null;
		notify();
	}

	private native String nativeGetServerGroupList();

	public String[] getServerGroupNames()
	{
	  String sGroups = nativeGetServerGroupList();
	  String[] groupNamesArray = null;

	  int start = 0;
	  int end = 0;
	  int count = 0;
	  int counter = 0;

	  // The first pass counts commas plus one: "a,b,c" gives 3 names, and an empty string gives
	  // one empty name.
	  while (start != -1)
	  {
	    start = sGroups.indexOf(',', counter);

	    count += 1;

	    counter = start + 1;
	  }

	  // create an array to hold the group names
	  groupNamesArray = new String[count];

	  // iterate through the string again and add the server
	  // group names to the array.
	  start = 0;
	  end = 0;
	  count = 0;

	  while(end != -1)
	  {
	    end = sGroups.indexOf(',', start);

	    if(end == -1)
	    {
	      groupNamesArray[count++] = sGroups.substring(start);
	    }
	    else
	    {
	      groupNamesArray[count++] = sGroups.substring(start, end);
	    }

	    start = end + 1;
	  }

	  return groupNamesArray;
	}


	public com.lorravel.config.ConfigurationManager getConfigurationManager()
	{
		if (mConfigurationManager == null)
		{
			// This is created on the first call and keeps the group name current at that time.
			// Before _hsInitialize has run, that name is null.
			mConfigurationManager = new HahtConfigurationManager(mServerGroupName, false);
		}
		return mConfigurationManager;
	}

	public native String getServerConfigValue(String valueName);

        public String getInstallationName()
        {
                return mInstallationName;
        }

        /**
        * Get the Host name
        */
        public native String getHostName();

	public String getAdministrativeHostName()
	{
            return mAdminHostName;
	}


	public String getServerGroupName()
	{
    		return mServerGroupName;
	}


	public int getServerProcessNumber()
	{
    		return mServerProcessNumber;
	}




        public String getDaemonName()
        {
                return mDaemonName;
        }


        public String getInstallPath()
        {
                return mInstallPath;
        }


	public boolean getAmDebugging()
	{
		return mAmDebugging;
	}




        public void bounceConnectionById(String id)
        {
		try
		{
			getLogDestination().writeLog("Bouncing connection: " + id, LogDestination.LOG_LEVEL_INFO);
			lock();
			/*
			 * Bounce the connection in each application
			 */
			for (int i = 0; i < getApplicationCount(); i++)
			{
				getApplication(i).getConnectionManager().bounceConnectionById(id);
			}
		}
		catch( Exception e )
		{
			getLogDestination().writeLog("Exception " + e + " in Server.bounceConnectionById()", LogDestination.LOG_LEVEL_ERROR);
		}
		finally
		{
			unlock();
		}
        }

	/**
	 * Get information about the cache
	 */
	public String getCacheInfo()
	{
		String retval = null;

		try
		{
			retval = getAdministrativeHostName() + "," + getServerGroupName() + ",";

			retval = getAdministrativeHostName() + "," + getServerGroupName() + ",";

			retval += "hsserver." + Integer.toString(getServerProcessNumber())
				+ "\n";

			// If the cache call fails, the host, group and process text built so far is still
			// returned.
			retval += mCache.getCacheInfo();
		}
		catch( Exception e )
		{
			getLogDestination().writeLog("Exception " + e + " in Server.getCacheInfo()", LogDestination.LOG_LEVEL_ERROR);
		}
		return retval;
	}


	/**
	 * Get information about the state of persistent connections in this Server
	 */
	public String getConnectionInfo()
	{
		String retval = "";

		try
		{
			lock();

			retval = getAdministrativeHostName() + "," + getServerGroupName() + ",";

			retval += "hsserver." + Integer.toString(getServerProcessNumber())
				+ "\n";

			// This header comes before the rows from every application. Applications with no
			// connection manager or no info add nothing.
			retval += "Server Process,Connection ID,Name,Type,Reference Count,Usage Count,Error Message,State,Usage Description,Scope\n";

			/*
			 * Get the connection info from each application
			 */
			for (int i = 0; i < getApplicationCount(); i++)
			{
			  ApplicationConnectionManager appConnMgr = getApplication(i).getConnectionManager();
			  if( null != appConnMgr )
			    {
			      String info = appConnMgr.getConnectionInfo();
			      if( null != info )
				{
				  retval += info;
				}
			    }
			}
		}
		catch( Exception e )
		{
			getLogDestination().writeLog("Exception " + e + " in Server.getConnectionInfo()", LogDestination.LOG_LEVEL_ERROR);
		}
		finally
		{
			unlock();
		}
		return retval;
	}


	/**
	 * Register a new Application Object with the list of Applications managed by this Server Object.
	 * @param application The new Application Object to be registered.
	 */
	public void registerApplication(Application application)
	{
	  lock();
	  mApplications.addElement(application);
	  unlock();
	}


	/**
	 * Unregister an Application Object from the list of Applications managed by this Server Object.
	 */
	public void unregisterApplication(Application application)
	{
	  lock();
	  mApplications.removeElement(application);
	  unlock();
	}


	public Application getApplication(int index)
	{
	  return (Application)mApplications.elementAt(index);
	}

	public int getApplicationCount()
	{
		return mApplications.size();
	}

	/**
	 * Create a new persistent session manager.
	 */
	private void createPersistentSessionManager(int psmType)
	{
		mPersistentSessionManagerType = psmType;

		switch (mPersistentSessionManagerType)
		{
		case PERSISTENT_SESSION_MANAGER_TYPE_NONE:
			mPersistentSessionManager = null;
			break;
		case PERSISTENT_SESSION_MANAGER_TYPE_ADO:
			/*
			 * A boolean server configuration variable can be used turn on ADO tracing.
			 * The default is to not turn on ADO tracing.
			 */
			String val2 = getServerConfigValue("EnableADOTracing");
			if( null != val2 && (val2.compareTo("1") == 0) )
			  {
			    com.lorravel.ado.Constants.setTracing(11);
			  }
			mPersistentSessionManager = new PersistentSessionManagerADO();
			break;
		case PERSISTENT_SESSION_MANAGER_TYPE_DUMMY:
			mPersistentSessionManager = new PersistentSessionManagerDummy();
			break;
		// An unknown type is treated as NONE, so initialize below is never called for it.
		default:
			mPersistentSessionManagerType = PERSISTENT_SESSION_MANAGER_TYPE_NONE;
			break;
		}

		// Every type other than NONE has assigned a manager above, so initialize is called on a
		// non-null object.
		if (mPersistentSessionManagerType != PERSISTENT_SESSION_MANAGER_TYPE_NONE)
		  mPersistentSessionManager.initialize(getServerConfigValue("PersistentSessionADOConnectionString"),
						       getServerConfigValue("PersistentSessionADOTableName"));
	}

	/**
	 * Get the PersistentSessionManager currently being used (if any).
	 */
	public PersistentSessionManager getPersistentSessionManager()
	{
		return mPersistentSessionManager;
	}

	/**
	 * Get the type of the PersistentSessionManager currently being used (if any).
	 */
	public int getPersistentSessionManagerType()
	{
		return mPersistentSessionManagerType;
	}


	/**
	 * Get the Http Servlet Context.
	 */
	public ServletContext getServletContext()
	{
		return mServletContext;
	}


    /**
     * Submit a page to the result cache.
     * @param applicationName String - the name of the application
     * @param pageId Integer - the page index
     * @param context Vector - the context of the entry
     * @param timeToLive Integer - the time to live
     * @param eTag Date - the ETag
     * @param data the page data; nothing is cached if null
     */


    public void submitCacheEntry(String applicationName,
				 int pageId,
				 Vector context,
				 int timeToLive,
				 Date eTag,
				 byte[] data)
    {
      // Can just return here for now if we can't cache this entry
      if( null == data )
	return;

      CacheKey ck = new CacheKey(applicationName, pageId, context);
      CacheEntry ce = new CacheEntry(data, eTag, timeToLive);

      mCache.submitEntry(ck, ce);
    }


    /**
     * Output an entry from the cache on behalf of a thin client.
     * @param applicationName String - the name of the application
     * @param pageId Integer - the page index
     * @param context Vector
     * @return true if an entry was output
     */
    public boolean outputCacheEntry(String applicationName,
				    int pageId,
				    Vector context)
    {
      boolean bOutputted_r = false;

      CacheKey ck = new CacheKey(applicationName, pageId, context);
      CacheEntry ce = null;

      ce = mCache.getEntry(ck);

      if( null != ce )
	{
	  Haht.getResponse().getWriter().print(ce.toString());
	  bOutputted_r = true;
	}

      return bOutputted_r;
    }

    public void clearApplicationCacheEntries( Application application )
    {
      mCache.clearApplicationEntries(application);
    }



    /**
     * Invalidate cache entries
     * @param type the entry type
     * @param id the entry id
     */
    public void invalidateCacheEntries(String type, int id )
    {
      mCache.invalidateEntries(type, id);
    }

    protected void _hsInvalidateCacheEntries(String type, int id )
    {
      mCache.invalidateEntries(type, id);
    }

    /**
     * Invalidate cache entries
     * @param type the entry type
     * @param id the entry id
     */
    protected native void nativeInvalidateCacheEntries(String type, int id);


    /**
     * Sweep the cache for expired entries
     */
    public void sweepCache()
    {
		mCache.sweep();
    }


	/**
	 * Initialize the cache
	 * @param maxSize the maximum cache size
	 * @param bLog whether cache logging is on
	 */
	protected void _hsSetResultsCacheParameters(int maxSize, boolean bLog)
	{
		// An existing cache is reconfigured in place rather than replaced, so its entries are
		// kept. Statistics are always switched on.
		if( null != mCache )
			{
				mCache.setMaxSize(maxSize);
				mCache.setLogging(bLog);
				mCache.setStats(true);
			}
		else
			mCache = new Cache(maxSize, bLog, true);
	}

	protected void _hsSetJECParameters()
	{
		/*
		 * A boolean server configuration variable can be used turn off JEC space trimming.
		 * The default is to enable JEC space trimming.
		 */
		String val = getServerConfigValue("DisableJECSpaceTrimming");
		// Only the exact string "1" disables trimming; any other value or a missing setting leaves
		// it enabled.
		if( null != val && (val.compareTo("1") == 0) )
		{
			try
			{
				// The class is reached by reflection, so this server runs without it. Any
				// Throwable, including a missing class, is only logged.
				Class jecClass = Class.forName("com.lorravel.sap.bapi.hji.RfcTable");
				Method method = jecClass.getMethod("disableStringTrimming",(Class[])null);
				method.invoke((Object)jecClass, (Object[]) null);
			}
			catch( java.lang.Throwable t )
			{
				Object[] args = {t.toString()};
				// This logs through mHahtLogDestination directly, so it must run after
				// _hsInitialize has created it.
				mHahtLogDestination.writeLog( getMessage("SERVER_EXCEPTION_DISABLING_JEC_TRIMMING", args), LogDestination.LOG_LEVEL_ERROR );
			}
		}
	}


	/**
	 * Returns whether caching is enabled
	 * @return boolean
	 */
	public boolean cachingEnabled()
	{
		// A maximum size of 0 or less means caching is off.
		return (mCache.getMaxSize() > 0 ? true : false);
	}


	public void setCacheLogging(boolean bLog)
	{
		if( bLog )
		{
			mCache.setLogging(true);
		}

		else
		{
			mCache.setLogging(false);
		}
	}


	public void dumpCache()
	{
		mCache.dump();
	}

	public void flushCache()
	{
		mCache.flush();
	}


    public LogDestination getLogDestination()
    {
        return mHahtLogDestination;
    }

    public String preloadApplicationFile(String sLibName, String applicationName)
    {
      if( null == sLibName )
		return "";

      Hashtable hLibs = _getLibHashtable();
      // Copies are keyed by "application|library", so two applications loading the same library
      // get separate copies.
      String sDllPath = (String)hLibs.get( new String(applicationName + "|" + sLibName) );

      if( null == sDllPath )
	{
	  int offset = 0;
	  offset = sLibName.lastIndexOf(File.separatorChar);

	  String sDllName = null;
	  if( -1 == offset )
	    {
	      sDllName = sLibName;
	    }
	  else
	    {
	      sDllName = sLibName.substring(offset + 1);
	    }

	  // Each pass prepends another hex prefix to the accumulated name, for example "lib.dll"
	  // becomes "1a2b3clib.dll". Retries lengthen the name until no file of that name exists.
	  while( true )
	    {
	      Date temp = new Date();
	      sDllName = Integer.toHexString(temp.hashCode()) + sDllName;
	      // This assumes that the the temp path name ends in a file separator
	      sDllPath = Haht.HAHT_TEMP_DLL_PATH.concat(sDllName).replace('/', File.separatorChar);
	      File fToCheckPath = new File(sDllPath);

	      if( !fToCheckPath.exists() )
		{
		  break;
		}
	    }

	  File fSourcePath = new File(sLibName);
	  File fDestinationPath = new File(sDllPath);
	  FileInputStream    fis  	= null;
	  FileOutputStream   fos 	= null;


	  try
	    {
	      fis  = new FileInputStream	(fSourcePath);
	      fos  = new FileOutputStream	(fDestinationPath);

	      int iBytesAvailable = 0;

	      // Copying stops when available() reports 0 bytes left in the source file.
	      while ( (iBytesAvailable = fis.available()) > 0 )
		{
		  byte[] baData = new byte[ iBytesAvailable ];
		  fis.read(baData);
		  fos.write(baData);
		}
	      fos.flush();

	      fis.close();
	      fos.close();
	    }
	  catch (Exception e )
	    {
	      Object[] oArgs = { e.toString() };
	      // Any copy failure reaches the caller as a RuntimeException whose text comes from the
	      // message bundle.
	      throw new RuntimeException(getMessage("SERVER_EXCEPTION_LOADING_APP_FILE",oArgs));
	    }
	  finally
	    {
	      try { if( null != fis ) fis.close(); } catch (Exception e) {}
	      try { if( null != fos ) fos.close(); } catch (Exception e) {}
	    }


	  //save information about this lib so it can be removed later
	  hLibs.put(new String(applicationName + "|" + sLibName), sDllPath);
	}

      return sDllPath;
    }

    public Hashtable _getLibHashtable()
    {
      return mhLibs;
    }

    public void addServerListener(ServerListener newListener)
    {
      vServerListeners.addElement(newListener);
    }

    public void removeServerListener(ServerListener oldListener)
    {
      vServerListeners.removeElement(oldListener);
    }

    protected final void triggerOnStart(ServerEvent serverEvent)
    {
      _hsOnStart(serverEvent);
      // The server's own handler runs before the listeners. Exceptions from one listener are
      // discarded so the rest are still notified; Errors are not caught.
      for (int i=0; i < vServerListeners.size(); i++)
      {
	try
	{
	  ServerListener curListener = (ServerListener)vServerListeners.elementAt(i);
	  curListener.onStart(serverEvent);
	}
	catch (Exception e)
	{
	  //ignore listener failures
	}
      }
    }


    protected final void triggerOnEnd(ServerEvent serverEvent)
    {
      _hsOnEnd(serverEvent);
      for (int i=0; i < vServerListeners.size(); i++)
      {
	try
	{
	  ServerListener curListener = (ServerListener)vServerListeners.elementAt(i);
	  curListener.onEnd(serverEvent);
	}
	catch (Exception e)
	{
		  //ignore listener failures
		}
    }
  }


    protected final void triggerOnApplicationStart(ApplicationEvent applicationEvent)
    {
      // The application is registered before any listener hears of its start.
      _hsOnApplicationStart(applicationEvent);
      for (int i=0; i < vServerListeners.size(); i++)
        {
	  try
            {
	      ServerListener curListener = (ServerListener)vServerListeners.elementAt(i);
	      curListener.onApplicationStart(applicationEvent);
            }
	  catch (Exception e)
            {
	      //ignore listener failures
            }
        }
    }

    protected final void triggerOnApplicationEnd(ApplicationEvent applicationEvent)
    {
      // The application is unregistered before any listener hears of its end.
      _hsOnApplicationEnd(applicationEvent);
      for (int i=0; i < vServerListeners.size(); i++)
        {
	  try
            {
	      ServerListener curListener = (ServerListener)vServerListeners.elementAt(i);
	      curListener.onApplicationEnd(applicationEvent);
            }
	  catch (Exception e)
            {
	      //ignore listener failures
            }
        }
    }

    protected final void _hsSetXMLAllowed(boolean allowed)
    {
      mAllowXML = allowed;
    }

    /**
     * The flag is static, so it is shared by everything in this class loader.
     */
    protected static final boolean getXMLAllowed()
    {
      return mAllowXML;
    }

	private void logVMInfo()
	{
		Object[] args = new Object[1];

		args[0] = System.getProperty("java.vendor");
		mHahtLogDestination.writeLog(getMessage("SERVER_JAVAVM_VENDOR", args), LogDestination.LOG_LEVEL_INFO);

		args[0] = System.getProperty("java.version");
		mHahtLogDestination.writeLog(getMessage("SERVER_JAVAVM_VERSION", args), LogDestination.LOG_LEVEL_INFO);
	}

    protected final void _hsInitialize(
		Object newListener,
		String sInstallationName,
		String sAdminHostName,
		String sServerGroupName,
		String sLogDirectory,
		String sDaemonName,
		int iServerProcessNumber,
		boolean bDebugServer,
		boolean bBareMetalHaht,
		int iMaxCacheSize,
		boolean bLogCache,
                String sInstallPath
		)
    {
		mInstallationName = sInstallationName;
		mAdminHostName = sAdminHostName;
		mServerGroupName = sServerGroupName;
		mLogDirectory = sLogDirectory;
		mDaemonName = sDaemonName;
		mServerProcessNumber = iServerProcessNumber;
		mAmDebugging = bDebugServer;
                mInstallPath = sInstallPath;

		HahtEnvironment.setRunningUnderAppServer();


		/*
		 * Instantiate a new logFile Object for this session.
		 */
		String fileFrag = "/";
		// With admin host "h1", group "g1" and daemon "d1", the log name is "/h1.g1.d1", or
		// "/g1.d1" for bare metal.
		if (!bBareMetalHaht )
		{
			fileFrag += mAdminHostName + ".";
		}
		mHahtLogDestination = new HahtLogDestination(fileFrag + mServerGroupName + "." + mDaemonName);

		// The log destination must exist before this point, since logVMInfo and the catch blocks
		// below write to it.
		logVMInfo();


		/*
		 * Setup Java console output
		 */

		try
		{
			if( bBareMetalHaht )
			{
				// mLogDirectory is joined without a separator, so it must end with one. Files are
				// opened for appending and the stream flushes automatically. The non-bare-metal
				// name puts the group before the admin host, unlike the log name above.
				System.setOut(new PrintStream(new FileOutputStream(mLogDirectory + mDaemonName + ".Java" + ".Stdout", true), true));
			}
			else
			{
				System.setOut(new PrintStream(new FileOutputStream(mLogDirectory + mServerGroupName + "." + mAdminHostName + "." + mDaemonName + ".Java" + ".Stdout", true), true));
			}

		}
		catch (Exception e)
		{
			mHahtLogDestination.writeLog("Could not redirect Java Stdout: "+e.toString(), LogDestination.LOG_LEVEL_ERROR);
		}
		try
		{
			if( bBareMetalHaht )
			{
				System.setErr(new PrintStream(new FileOutputStream(mLogDirectory + mDaemonName + ".Java" + ".Stderr", true), true));
			}
			else
			{
				System.setErr(new PrintStream(new FileOutputStream(mLogDirectory + mServerGroupName + "." + mAdminHostName + "." + mDaemonName + ".Java" + ".Stderr", true), true));
			}
		}
		catch (Exception e)
		{
			mHahtLogDestination.writeLog("Could not redirect Java Stderr: "+e.toString(), LogDestination.LOG_LEVEL_ERROR);
		}

		try
		{
		  //clean up temp DLL directory of unused DLLs from previous runs
		  File ftemp = new File(HAHT_TEMP_DLL_PATH);
		  // Every file left in the temp DLL directory is deleted. Subdirectories that still hold
		  // files are left in place because delete fails on them.
		  if (ftemp.exists())
		  {
		    String dllNames[] = ftemp.list();
		    if ( dllNames != null )
		      {
			for (int i=0; i< dllNames.length; i++)
			  {
			    new File(ftemp, dllNames[i]).delete();
			  }
		      }
		  }
		}
		catch (Exception e)
		{
		}

		// The cache is created here, so cache methods that use mCache fail if called before
		// _hsInitialize.
		_hsSetResultsCacheParameters(iMaxCacheSize, bLogCache);

		_hsSetJECParameters();

		String val = getServerConfigValue("PersistentSessionType");
		if( null != val && val.length() > 0)
		  {
		    // A value that is not an integer throws NumberFormatException, which ends
		    // initialization before the listener is added and onStart fires.
		    int psmType = Integer.parseInt(val);

		    /*
		     * If we are debugging we must be using the dummy persistent session manager
		     */
		    if ( mAmDebugging && psmType != PERSISTENT_SESSION_MANAGER_TYPE_NONE )
		      psmType = PERSISTENT_SESSION_MANAGER_TYPE_DUMMY;

		    createPersistentSessionManager(psmType);
		  }

		// The listener is added before the start event, so it receives onStart.
		addServerListener((ServerListener)newListener);
		triggerOnStart(new ServerEvent(this, ServerEvent.SERVER_NORMAL));
    }

    protected final void _hsSetADOTracing(boolean tracingOn)
    {
      if( tracingOn )
	com.lorravel.ado.Constants._hsSetAdminTracing(3);
      else
	com.lorravel.ado.Constants._hsSetAdminTracing(0);
    }

    public ScenarioEventRepository getScenarioEventRepository() throws ClassNotFoundException, IllegalAccessException, IllegalArgumentException, InstantiationException, NoSuchMethodException, SecurityException, Throwable
    {
	    String sConnStr = getServerConfigValue( "ScenarioEventRepositoryConnectionString" );

	    return getScenarioEventRepository(sConnStr);
    }

    public ScenarioEventRepository getScenarioEventRepository(String sConnStr) throws ClassNotFoundException, IllegalAccessException, IllegalArgumentException, InstantiationException, NoSuchMethodException, SecurityException, Throwable
    {
	    String className = getServerConfigValue( "ScenarioEventRepositoryClass" );

	    return getScenarioEventRepository(sConnStr, className);
    }

    public synchronized ScenarioEventRepository getScenarioEventRepository(String sConnStr, String className) throws ClassNotFoundException, IllegalAccessException, IllegalArgumentException, InstantiationException, NoSuchMethodException, SecurityException, Throwable
    {
	Class cls = null;
	    
	/*
	 * Get the scenario event repository if we haven't retrieved it already
	 */
        if( null == mRepository )
	    {
    		/*
		 * Get the class for the repository manager
		 */
		try
		{
			cls = Class.forName(className);
		}
		catch( ClassNotFoundException e )
		{
			Object[] oArgs = {e.toString()};
			mHahtLogDestination.writeLog("ScenarioEventRepositoryManager", getMessage("SCENARIO_EVENT_REPOSITORY_CLASSNOTFOUND", oArgs), LogDestination.LOG_LEVEL_ERROR);
			throw e;
		}

	    /*
	     * Instantiate the repository manager
	     */
	    ScenarioEventRepository seRepository = (ScenarioEventRepository)cls.newInstance();

	    Class[] params = new Class[1];
	    params[0] = Class.forName("java.lang.String");
	        
	    Method method = cls.getMethod("open", params);

	    Object args[] = { sConnStr };

	    try
	    {
			method.invoke((Object)seRepository, args);
	    }
	    catch( java.lang.reflect.InvocationTargetException e )
	    {
			// The exception thrown by open is unwrapped, so callers see it directly instead of
			// InvocationTargetException.
			throw e.getTargetException();
	    }
	    mRepository = seRepository;
	}
	    
	return mRepository;
    }

    public synchronized ScenarioEventRepository getCurrentScenarioEventRepository()
    {
	/*
	 * If a scenario event repository has been enabled we will return it.
	 */
	if( null == mRepository && ! bCheckedIfScenarioEventRepositoryEnabled )
	    {
		String val2 = getServerConfigValue("EnableScenarioEventRepository");
		if( null != val2 && (val2.compareTo("1") == 0) )
		  {
		      try
		      {
		    	  mRepository = this.getScenarioEventRepository();
		      }
		      catch( java.lang.Throwable t )
		      {
			    Object[] oArgs = {t.toString()};
			    mHahtLogDestination.writeLog("ScenarioEventRepositoryManager", getMessage("SCENARIO_EVENT_REPOSITORY_EXCEPTION", oArgs), LogDestination.LOG_LEVEL_ERROR);
		      }
		  }
		// The flag is set even when creation failed, so the attempt is made only once per class
		// loader.
		bCheckedIfScenarioEventRepositoryEnabled = true;
	    }

	return mRepository;
    }

    protected final void _hsDestroy(
	Object oldListener
    )
    {
      // The listener is removed before the end event, so it does not receive onEnd.
      removeServerListener((ServerListener)oldListener);
      triggerOnEnd(new ServerEvent(this, ServerEvent.SERVER_SERVERSHUTDOWN));
      // This clears the application lock whichever thread holds it.
      unlock();

      if (null != mPersistentSessionManager )
      {
	mPersistentSessionManager.terminate();
      }

      // Errors from closing the repository are ignored so that ADO termination still runs.
      if (null != mRepository)
        {
	  try
	    {
	      mRepository.close();
	    }
	  catch(Exception e) {}
        }

      com.lorravel.ado.Constants.terminate();
    }

    private final void _hsOnStart(
	ServerEvent serverEvent
    )
    {
    }

    private final void _hsOnEnd(
	ServerEvent serverEvent
    )
    {
    }

    private final void _hsOnApplicationStart(
	ApplicationEvent applicationEvent
    )
    {
	Application app = applicationEvent.getSource();
	registerApplication(app);
    }


    private final void _hsOnApplicationEnd(
	ApplicationEvent applicationEvent
    )
    {
	Application app = applicationEvent.getSource();
	unregisterApplication(app);
    }

	public String getMessage(String sKey)
	{
		try
		{
			return mMessageBundle.getString(sKey);
		}
		catch( java.util.MissingResourceException e )
		{
			StringBuffer sbErrMsg = new StringBuffer(e.getMessage());
			sbErrMsg.append(": " + sKey);
			return sbErrMsg.toString();
		}
	}

	public String getMessage(String sKey, Object[] oArgs)
	{
		try
		{
			/*
			* Make sure any non-string Objects are converted to String Objects
			*/
			for( int i = 0; i < oArgs.length; i++ )
		  {
		    // Arguments are replaced in the caller's array. As Strings, MessageFormat prints them
		    // unchanged; a Long 1234567 would otherwise be shown as "1,234,567". oArgs must not be
		    // null.
		    if( null == oArgs[i] || oArgs[i] instanceof String )
					continue;
				else
				{
					oArgs[i] = oArgs[i].toString();
				}
			}
			return MessageFormat.format(mMessageBundle.getString(sKey), oArgs);
		}
		catch( java.util.MissingResourceException e )
		{
			// A missing key yields the exception text, the key and the arguments, for example
			// "...: KEY(a, b)", so callers always get a string.
			StringBuffer sbErrMsg = new StringBuffer(e.getMessage());
			sbErrMsg.append(": " + sKey + "(");
			for( int i = 0; i < oArgs.length; i++ )
			{
				sbErrMsg.append(oArgs[i].toString());
				if( i < oArgs.length -1 )
					     sbErrMsg.append(", ");
			}
			sbErrMsg.append(")");
			return sbErrMsg.toString();
		}
	}


	public void logMemoryUsage(String message)
	{
		Runtime rt = Runtime.getRuntime();
		long lFree = 0;
		long lMax = 0;
		long lUsed = 0;
		Object[] oArgs = new Object[4];

		// Collection runs first so that the free figure excludes garbage that can be reclaimed.
		System.gc();

		// This is the heap currently reserved, not the most it may grow to. With 64 MB reserved
		// and 16 MB free, 48 MB is logged as used.
		lMax = rt.totalMemory();
		lFree = rt.freeMemory();
		lUsed = lMax - lFree;

		if( null != message && message.length() > 0 )
	{
		message = new String( "(" + message + ")" );
	}

		oArgs[0] = message;
		oArgs[1] = new Long(lMax);
		oArgs[2] = new Long(lFree);
		oArgs[3] = new Long(lUsed);
		mHahtLogDestination.writeLog(getMessage("SERVER_MEMORY_USAGE", oArgs), 
									 LogDestination.LOG_LEVEL_DETAIL2);
	}


	public void logMemoryUsage()
	{
		logMemoryUsage("");
	}

	private String getStackTrace()
	{
		String sStackTrace = null;

		try
		{
			// Throwing here captures the current call stack. Its top frames are this method and
			// logNativeCall.
			throw new RuntimeException();
		}
		catch( Throwable t )
		{
			// read stack trace into string buffer
			CharArrayWriter output = new CharArrayWriter();
			PrintWriter writer = new PrintWriter( output );
			
			t.printStackTrace( writer );
			writer.flush();
			
			sStackTrace = output.toString();
		}
		
		return sStackTrace;
	}


	public void logNativeCall( String method, boolean bLogStack )
	{
		if(mLogNativeCalls)
		  {
		    StringBuffer message = new StringBuffer();
		    message.append("Calling native method: ");
		    message.append(method);
		    if( bLogStack )
		      {
			message.append(" from: ");
			message.append(getStackTrace());
		      }
		    getLogDestination().writeLog(message.toString(), LogDestination.LOG_LEVEL_DETAIL2);
		  }
	}

	public void logNativeCall( String method )
	{
	  logNativeCall(method, mLogNativeCallTracebacks);
	}

	public native void updateCounterStat(int iStat, int iOffset);

	public native void updateStat(int iStat, int iValue);

	public void onStart(ServerEvent serverEvent)
        {
	}

	public void onEnd(ServerEvent serverEvent)
        {
        }

	public void onApplicationStart(ApplicationEvent applicationEvent)
        {
	}

	public void onApplicationEnd(ApplicationEvent applicationEvent)
        {
	}
}
