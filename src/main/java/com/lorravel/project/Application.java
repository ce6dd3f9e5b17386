package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.HahtObject;
import com.lorravel.NLS.ResourceFile;
import com.lorravel.events.ScenarioEvent;
import com.lorravel.events.ScenarioEventRepository;
import com.lorravel.events.ScenarioEventRepositoryManager;
import com.lorravel.project.datamanager.ApplicationConnectionManager;
import com.lorravel.servlet.HahtServletChain;
import com.lorravel.servlet.HahtServletConfig;
import com.lorravel.servlet.http.HahtHttpServletRequest;
import com.lorravel.servlet.http.HahtHttpServletResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletException;

/**
 * Application state shared by every request of one project: named variables, servlets and servlet
 * chains, listeners and an owner-based lock. The native calls depend on the project pointer set
 * through setNativeProjectPtr.
 */
public class Application extends HahtObject implements ApplicationListener
{
    /**
     * Constructs a Application.
     */
    public Application()
    {
        // Both listener lists start with room for 10 entries and grow by 10 at a time.
        vApplicationListeners	= new Vector(10, 10);
        vRequestListeners		= new Vector(10, 10);
        mServer					= Haht.getServer();
    }

    private native String nativeGetAppData(int bstackPtr, String	saName, int appPtr);
    /**
     * Retrieves the application data.
     * @param iIndex			the index in the vector of application data
     * @return					the data at the specified index
     */
    public String getAppData(int iIndex, String saName)
    {
        return nativeGetAppData(iIndex, saName, mNativeProjectPtr);
    }

    private native String nativeGetSubSite(int bstackPtr, int appPtr);
    /**
     * Retrieves the sub site directory.
     * @param iIndex			the index in the vector of sub site directories
     * @return					the sub site directory at the specified index
     */
    public String getSubSite(int iIndex)
    {
        return nativeGetSubSite(iIndex, mNativeProjectPtr);
    }

    private native int nativeGetSubSiteCount(int appPtr);
    /**
     * Retrieves the sub site count.
     * @return					the number of sub sites
     */
    public int getSubSiteCount()
    {
        return nativeGetSubSiteCount(mNativeProjectPtr);
    }

    /**
     * Retrieves the name of the application.
     * @return					the name of the application
     */
    public String getName()
    {
        return mName;
    }

    private native String nativeGetDirName(int appPtr);
    /**
     * Retrieves the name of the directory for this application.
     * @return					the name of the directory for this application
     */
    public String getDirName()
    {
        return nativeGetDirName(mNativeProjectPtr);
    }

    private native String nativeGetPathName(int appPtr);
    /**
     * Retrieves the path name of the application.
     * @return					the path name of the application
     */
    public String getPathName()
    {
        return nativeGetPathName(mNativeProjectPtr);
    }

    private native String nativeGetStaticRoot(int appPtr);
    /**
     * Retrieves the static root of the application.
     * @return					the static root of the application
     */
    public String getStaticRoot()
    {
        return nativeGetStaticRoot(mNativeProjectPtr);
    }

    private native String nativeGetUserRoot(int appPtr);
    /**
     * Retrieves the web root for this application.
     * @return					web root for this application
     */
    public String getUserRoot()
    {
        // The root is fetched once and then cached. While the pointer is 0 it is not fetched, so
        // null is returned and a later call tries again.
        if(mUserRoot == null && mNativeProjectPtr != 0)
        {
            mUserRoot = nativeGetUserRoot(mNativeProjectPtr);
        }
        return mUserRoot;
    }

    public InputStream getUserRootResourceAsStream(String relativePath)
    {
        // The relative path is appended as given, so it must carry its own leading separator. For
        // example, a root of "C:\site" and a path of "/img/a.gif" give "C:\site/img/a.gif" before
        // the separators are converted.
        String absPath = new StringBuffer().append(getUserRoot()).append(relativePath).toString();
        if( File.separatorChar != '/' )
        {
            absPath = absPath.replace('/', File.separatorChar);
        }
        File absFile = new File( absPath );
        // A missing file, or one that cannot be opened, gives null rather than an exception.
        if( !absFile.exists() )
            return null;
        try
        {
            return new FileInputStream(absFile);
        }
        catch( FileNotFoundException ex )
        {
            return null;
        }
    }

    private native boolean nativeIsUsingCookies(int appPtr);
    /**
     * Indicates usage of cookies.
     * @return					whether cookies are to be used
     */
    public boolean isUsingCookies()
    {
        return nativeIsUsingCookies(mNativeProjectPtr);
    }

    /**
     * Allows a more direct message to the user via the log file.
     * @param saMessage	− message to be written to the log
     */
    public void writeLog(String saMessage)
    {
        mHahtLogDestination.writeLog(saMessage, LogDestination.LOG_LEVEL_INFO);
    }

    /**
     * Gets the object associated with the specified keyword
     * @param saKey				the keyword
     * @return					the object associated with the specified keyword
     */
    public Object get(String saKey)
    {
        // A null key returns null, the same result as a key that is not present.
        if (saKey == null)
            return null;
        return variables.get(saKey);
    }

    /**
     * Gets the ApplicationConnectionManager for this application.
     * @noshow
     * @return					the ApplicationConnectionManager
     */
    public ApplicationConnectionManager getConnectionManager()
    {
        // Basic projects only.
        if( isJavaApp() )
            mHahtLogDestination.writeLog("Only Basic projects should call this method.  Java projects should use HahtApplication.getConnectionManager()", LogDestination.LOG_LEVEL_ERROR);

        return (ApplicationConnectionManager)get("HAHT_ApplicationConnectionManager");
    }

    /**
     * Gets the string associated with the specified keyword
     * @param saKey				the keyword
     * @return					the string associated with the specified keyword
     */
    public String getString(String saKey)
    {
        // A null key gives "", but a missing key still gives null. A value that is not a String
        // fails the cast.
        if (saKey == null)
            return "";
        return (String) variables.get(saKey);
    }

    /**
     * Associates the object with the keyword.
     * @param saKey				the keyword
     * @param object				the object
     */
    public void put(String saKey, Object object)
    {
        // Hashtable accepts no null keys or values, so such calls are dropped without any message.
        if (saKey == null || object == null)
            return;
        variables.put(saKey, object);
        // put can run before _hsInitialize creates the log destination, hence the check.
        if( mHahtLogDestination != null )
            mHahtLogDestination.writeLog(mServer.getMessage("APPLICATION_PUT", new Object[] {saKey, object.getClass().getName()}), LogDestination.LOG_LEVEL_DETAIL4);

    }

    /**
     * Associates the string with the keyword.
     * @param saKey				the keyword
     * @param saValue				the string
     */
    public void putString(String saKey, String saValue)
    {
        if (saKey == null || saValue == null)
            return;

        variables.put(saKey, saValue);
    }

    /**
     * Removes the keyword
     * @param saKey				the keyword
     */
    public void remove(String saKey)
    {
        if (saKey == null)
            return;

        variables.remove(saKey);
        if( mHahtLogDestination != null )
            mHahtLogDestination.writeLog(mServer.getMessage("APPLICATION_REMOVE", new Object[] {saKey}), LogDestination.LOG_LEVEL_DETAIL4);
    }

    /**
     * Locks this application for the current thread.
     */
    public synchronized void lock()
    {
        // The lock is reentrant only in that the owner never waits for itself. There is no count,
        // so one unlock releases it after any number of nested lock calls.
        Thread request = Thread.currentThread();
        if (mLockOwner != request)
        {
            // The loop tests the owner again after every wake-up, because another waiter may have
            // taken the lock first.
            while (true)
            {
                if (mLockOwner == null)
                {
                    mLockOwner	= request;
                    break;
                }
                else
                {
                    // Wait for the other request to finish
                    try
                    {
                        // An interrupt is ignored and the thread goes back to waiting.
                        wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
        }
    }

    /**
     * Unlocks this application.
     */
    public synchronized void unlock()
    {
        // The owner is cleared whichever thread calls this. notify wakes a single waiter, and the
        // loop in lock lets that waiter recheck.
        mLockOwner = null;
        notify();
    }

    /**
     * Indicate if page visits are recorded.
     * @return				navigation recorded
     */
    public boolean isRecordingPageVisits()
    {
        return mrecordPageVisits;
    }
    /**
     * Starts recording of page visits.
     */
    public void startRecordingPageVisits()
    {
        mrecordPageVisits = true;
    }
    /**
     * Stops recording of page visits.
     */
    public void stopRecordingPageVisits()
    {
        mrecordPageVisits = false;
    }

    /**
     * Indicates if this application is a Java Application.
     * @return  true if a Java application, false if not.
     */
    public boolean isJavaApp()
    {
        // The project type must be set before this call, or equals is called on null.
        return mProjectType.equals( "Java" );
    }

    /**
     * Indicates if this application is a Basic Application.
     * @return  true if a Basic application, false if not.
     */
    public boolean isBasicApp()
    {
        return mProjectType.equals( "Basic" );
    }

    /**
     * Sets the name of the application.
     * @param name Name of the application.
     */
    void setAppName( String name )
    {
        // can only set this before the application has a name
        if (mName == null && name != null)
            mName = name;

    }

    /**
     * Sets the project type.
     * @param type Type of project.  Either "Java" or "Basic".
     */
    void setProjectType( String type )
    {
        // can only set this before the project has a type
        if (mProjectType == null && type != null)
            mProjectType = type;
    }

    /**
     * Sets the ClassLoader namespace.
     * @param namespace The namespace
     */
    void setClassLoaderNamespace( String namespace )
    {
        if (mNamespace == null && namespace != null)
            mNamespace = namespace;
    }

    /**
     * Returns the publication id part of the ClassLoader namespace.
     * @return The PublicationId, or null if no namespace is set.
     */
    public String getPublicationId()
    {
        if( mNamespace != null )
        {
            // This keeps everything up to and including the second-to-last "]". For example,
            // "[a][b][c]" gives "[a][b]". A namespace with fewer than two "]" gives "".
            return mNamespace.substring( 0, mNamespace.lastIndexOf("]", mNamespace.lastIndexOf("]")-1) + 1 );
        }
        else
            return null;
    }
	
    public int getPublishFormatRevision()
    {
        return mPublishFormatRevision;
    }

    /**
     * Replaces the table holding the application variables.
     */
    private void setVariableHashtable(Hashtable htVariableHT)
    {
        variables = htVariableHT;
    }

    /**
     * Sets the authentication scheme.  This sets the Application class to be used to authenticate this project.
     *
     * @param classname		The name of the class to be loaded (must implement com.lorravel.access.Authentication or com.lorravel.access.Impersonation)
     * @return					Whether the loading or configuration was successful or not.
     */
    public final boolean setAuthenticationClassByName( String classname )
    {
        // On any failure the previously set class is left in place.
        Class  cls         = null;
        Class interface1   = null;
        Class interface2   = null;
        Class interfaces[] = null;
        boolean valid   = false;

        try
        {
            cls = Haht.forName( classname );
            if( cls == null )
                throw new ClassNotFoundException();

            interface1	 = Class.forName("com.lorravel.access.Authentication");
            interface2	 = Class.forName("com.lorravel.access.Impersonation");
            // getInterfaces lists only the interfaces this class declares directly. Interfaces
            // inherited from a superclass or through a sub-interface are checked after the loop.
            interfaces = cls.getInterfaces();
            for (int i = 0; i < interfaces.length; i++)
            {
                if( interfaces[i] == interface1 || interfaces[i] == interface2 )
                {
                    valid = true;
                    break;
                }
            }

            if( !valid )
                valid = interface1.isAssignableFrom(cls) || interface2.isAssignableFrom(cls);

            if( !valid )
            {
                mHahtLogDestination.writeLog(mServer.getMessage("AUTHENTICATION_WRONG_INTERFACE", new Object[] {classname}), LogDestination.LOG_LEVEL_ERROR);
            }
        }
        catch (Exception e )
        {
            valid = false;
            mHahtLogDestination.writeLog(mServer.getMessage("AUTHENTICATION_LOAD_ERROR", new Object[] {classname, e.toString()}), LogDestination.LOG_LEVEL_ERROR);
        }

        if( valid )
        {
            mUserDefinedAuthenticationClass = cls;
            writeLog(mServer.getMessage("AUTHENTICATION_SUCCESS", new Object[] {classname}));
        }

        return( valid );
    }


    /**
     * Sets the user profile class used by this project.
     *
     * @param classname		The name of the class to be loaded (must implement com.lorravel.access.UserProfile)
     * @return					Whether the loading or configuration was successful or not.
     */
    public final boolean setUserProfileClassByName( String classname )
    {
        Class  cls         = null;
        Class interfaces[] = null;
        boolean valid   = false;

        try
        {
            cls = Haht.forName( classname );
            if( cls == null )
                throw new ClassNotFoundException();

            // Directly declared interfaces first; inherited ones are checked after the loop.
            interfaces = cls.getInterfaces();
            for (int i = 0; i < interfaces.length; i++)
            {
                if( interfaces[i] == Class.forName("com.lorravel.access.UserProfile") )
                {
                    valid = true;
                    break;
                }
            }

            if( !valid )
                valid = Class.forName("com.lorravel.access.UserProfile").isAssignableFrom(cls);

            if( !valid )
            {
                mHahtLogDestination.writeLog(mServer.getMessage("USERPROFILE_WRONG_INTERFACE", new Object[] {classname}), LogDestination.LOG_LEVEL_ERROR);
            }
        }
        catch (Exception e )
        {
            mHahtLogDestination.writeLog(mServer.getMessage("USERPROFILE_LOAD_ERROR", new Object[] {classname, e.toString()}), LogDestination.LOG_LEVEL_ERROR);
            valid = false;
        }

        if( valid )
        {
            mUserDefinedUserProfileClass = cls;
            writeLog(mServer.getMessage("USERPROFILE_SUCCESS", new Object[] {classname}));
        }
        return( valid );
    }


    private native void nativeSetTimeout(int iTime, int appPtr);
    /**
     * Sets the timeout period for the application.
     * @param iTime    the timeout period
     */
    public void setTimeout( int iTime )
    {
        nativeSetTimeout(iTime, mNativeProjectPtr);
    }

    private native int nativeGetTimeout(int appPtr);
    /**
     * Retrieves the timeout period for the application.
     * @return  the timeout period
     */
    public int getTimeout( )
    {
        return nativeGetTimeout(mNativeProjectPtr);
    }

    /**
     * Removes a Servlet from the servlet table.
     * @param saName			Servlet instance to remove.
     */
    public void unloadServlet(String saName)
    {
        // A null name makes containsKey throw.
        if (!mServlets.containsKey(saName))
            return;

        ((Servlet) mServlets.get(saName)).destroy();
        mServlets.remove(saName);

    }
    /**
     * Removes a Servlet Chain from the servlet chain table.
     * @param saName			Servlet Chain instance to remove.
     * @param bInUseCheck	    If true, the Servlets of the chain are unloaded as well.
     */
    public void unloadServletChain(String saName, boolean bInUseCheck)
    {
        // Every failure is logged rather than thrown, including a name with no chain when the
        // servlets are to be unloaded. The chain is still removed from the table.
        try
        {
            HahtServletChain hahtChain = getServletChain(saName);
            if( bInUseCheck )
                hahtChain.unloadServlets();
            mServletChains.remove(saName);
        }
        catch (Exception e)
        {
            if( saName != null )
                mServletChains.remove(saName);
            if( mHahtLogDestination != null )
                mHahtLogDestination.writeLog("unloadServletChain " + saName + ": " + e.toString(), LogDestination.LOG_LEVEL_ERROR);
        }
    }

    public void unloadServletChain(String saName)
    {
        unloadServletChain(saName, true);
    }

    private void destroyServlets()
    {
        // The lookup goes through unloadServlet so that each servlet gets destroy before it is
        // removed.
        Enumeration eServletNames = mServlets.keys();
        while( eServletNames.hasMoreElements() )
            unloadServlet( (String) eServletNames.nextElement() );
    }
    /**
     * Loads a Servlet.
     * @param saName				loads a servlet specific to this application, using the Servlet specification
     * @return						Was the servlet loaded successfully?
     * @exception javax.servlet.ServletException			If the servlet cannot be found or loaded.
     */
    public boolean loadServlet(String saName) throws ServletException
    {
        return loadServlet(saName, null);
    }

    public boolean loadServlet(String saName, Vector initParams) throws ServletException
    {
        boolean successful = true;
        try
        {
            Servlet sNewServlet	= null;
            Class cls			= null;

            // A servlet that is already loaded is neither created again nor initialised again. Its
            // original config stays in effect.
            if(mServlets.containsKey(saName))
                // this servlet doesn't need loading
                return true;

            cls = Haht.forName(saName);

            if( null != cls )
                sNewServlet= (Servlet) cls.newInstance();
            else
                throw new ServletException(mServer.getMessage("SERVLET_CANNOT_FIND"));

            HahtServletConfig config = null;
            if(null == initParams)
                config = new HahtServletConfig( saName );
            else
                config = new HahtServletConfig( saName, initParams );

            // The servlet is stored only after init succeeds, so a failed init leaves no entry.
            sNewServlet.init(config);

            mServlets.put(saName, sNewServlet);

        }
        catch(Exception e)
        {
            // The failure is logged and then thrown, so callers see either true or a
            // ServletException.
            successful = false;
            mHahtLogDestination.writeLog(mServer.getMessage("SERVLET_CANNOT_LOAD", new Object[] {saName, e.getMessage()}), LogDestination.LOG_LEVEL_ERROR);
            throw new ServletException(mServer.getMessage("SERVLET_CANNOT_LOAD", new Object[] {saName, e.getMessage()}), e);
        }
        return successful;
    }

    public boolean loadServletChain(String saName, Vector servlets) throws ServletException
    {
        boolean successful = true;
        try
        {
            HahtServletChain configuredChain = new HahtServletChain( servlets );
            // A chain with the same name is replaced and is not unloaded first.
            mServletChains.put(saName, configuredChain);

        }
        catch(Exception e)
        {
            successful = false;
            throw new ServletException(mServer.getMessage("SERVLET_CHAIN_CANNOT_LOAD", new Object[] {saName}), e);
        }
        return successful;
    }

    /**
     * Executes a Servlet.
     * The application must have a servlet in the servlet table with the given name.
     * If not, the exception is thrown.
     * @param saName			name of the Servlet you wish to execute
     * @return						implementers of this method should return value that indicates whether or not the servlet was executed
     */
    public boolean includeServlet(String saName) throws ServletException
    {
        // This check also accepts chain names; a name with no servlet is then run as a chain.
        if (!isInServiceServlet(saName))
            throw new ServletException(mServer.getMessage("SERVLET_INCLUDE_CANNOT_RUN", new Object[] {saName}));

        try
        {
            // The servlet is called with new, empty request and response wrappers rather than the
            // current ones.
            HahtHttpServletRequest hRequest	= new HahtHttpServletRequest();
            HahtHttpServletResponse	hResp		= new HahtHttpServletResponse();
            if( this.getServlet(saName) == null && isServletChain(saName) )
                this.getServletChain(saName).service(hRequest, hResp);
            else
                this.getServlet(saName).service(hRequest, hResp);
        }
        catch(Exception e)
        {
            throw new ServletException(mServer.getMessage("SERVLET_INCLUDE_CANNOT_RUN", new Object[] {saName}), e);
        }
        return true;
    }

    public boolean includeServletChain(String saName) throws ServletException
    {
        // flush the buffered response before the chain runs
        Haht.getResponse().flush();

        // The flush above has already run even when the name is rejected here.
        if (!isServletChain(saName))
            throw new ServletException(mServer.getMessage("SERVLET_CHAIN_INCLUDE_CANNOT_RUN", new Object[] {saName}));

        try
        {
            HahtHttpServletRequest hRequest	= new HahtHttpServletRequest();
            HahtHttpServletResponse	hResp		= new HahtHttpServletResponse();
            this.getServletChain(saName).service(hRequest, hResp);
        }
        catch(Exception e)
        {
            throw new ServletException(mServer.getMessage("SERVLET_CHAIN_INCLUDE_CANNOT_RUN", new Object[] {saName}), e);
        }
        return true;
    }

    protected HahtServletChain getServletChain(String saName)
    {
        return (HahtServletChain)mServletChains.get(saName);
    }

    public Servlet getServlet(String saName)
    {
        return (Servlet)mServlets.get(saName);
    }

    public ResourceFile getResourceFile()
    {
        return mResourceFile;
    }

    protected boolean isInServiceServlet(String saName)
    {
        boolean	rc = false;

        if(null != mServletChains)
            rc = mServlets.containsKey(saName);

        if(!rc)
        {
            // it may be a chain that we should invoke instead
            rc = this.isServletChain(saName);
        }

        return rc;
    }

    protected boolean isServletChain(String chain)
    {
        boolean	rc = false;

        if(null != mServletChains)
            rc = mServletChains.containsKey(chain);

        return rc;
    }

    /**
     * Gets the LogDestination assigned to this Application.
     */
    public LogDestination getLogDestination()
    {
        return mHahtLogDestination;
    }

    private native void nativeSetRevision(String saRevision, int appPtr );
    /**
     * Sets the revision.
     * @param saRevision				name/revision of this application to identify this application in log files
     */
    public void setRevision(String saRevision)
    {
        mRevision = saRevision;
        nativeSetRevision(mRevision, mNativeProjectPtr);
        mHahtLogDestination.writeLog(mServer.getMessage("APPLICATION_REVISION", new Object[] {mName, mRevision}),  LogDestination.LOG_LEVEL_INFO);

    }

    /**
     * Gets the revision.
     * @return	name/revision of this application to identify this application in log files
     */
    public String getRevision()
    {
        return mRevision;
    }

    protected ProjectMap getProjectMap()
    {
        if( mProjectMap == null )
        {
            Session session = Haht.getSession();
            if( session == null )
                throw new RuntimeException("Application.getProjectMap() must be called in the context of a Session");
            else
                mProjectMap = new ProjectMap(session.getStateId());
        }
        return mProjectMap;
    }

    private native void nativeSetPageScenarioEventsEnabled(boolean bEnabled, int appPtr );
    /**
     * Enables or disables the production of Page Scenario Events.
     * @param bEnabled	indicates if page scenario events should be enabled or disabled
     */
    public void setPageScenarioEventsEnabled(boolean bEnabled)
    {
        mPageScenarioEventsEnabled = bEnabled;
        nativeSetPageScenarioEventsEnabled(mPageScenarioEventsEnabled, mNativeProjectPtr);
    }

    /**
     * Returns a boolean to indicate if Page Scenario Events are enabled or disabled.
     * @return true if enabled, false if disabled
     */
    public boolean getPageScenarioEventsEnabled()
    {
        return mPageScenarioEventsEnabled;
    }

    public void logPageScenarioEvent(
        String sStateId, String sTargetPage, String sFolderName,
        String sClientIpAddress, int iProcessingMillis, int cbResponseSize )
    {

        // Check this app's own flag
        if( mPageScenarioEventsEnabled == false )
            return;

        ScenarioEventRepository scenarioEventRepository = ScenarioEventRepositoryManager.getCurrentScenarioEventRepository();
        if( scenarioEventRepository == null )
            return;

        ScenarioEvent event = new ScenarioEvent( getName(), "PAGE_COMPLETED" );
        event.addParameter( "STATE_ID", sStateId );
        event.addParameter( "TARGET_PAGE", sTargetPage );
        if( sFolderName != null )
            event.addParameter( "FOLDER_NAME", sFolderName );
        else
            mHahtLogDestination.writeLog("logPageScenarioEvent skipping FOLDER_NAME parameter.",LogDestination.LOG_LEVEL_DEBUG);
        event.addParameter( "CLIENT_IP_ADDRESS", sClientIpAddress );
        // The time is converted from milliseconds to seconds. For example, 1500 becomes 1.5.
        event.addParameter( "PROCESSING_TIME", iProcessingMillis/1000d );
        event.addParameter( "RESPONSE_SIZE", cbResponseSize );
        scenarioEventRepository.logEvent( event );
    }

    public void logPageScenarioEvent(
        String sStateId, String sTargetPage, String sClientIpAddress, int iProcessingMillis, int cbResponseSize )
    {
        logPageScenarioEvent( sStateId, sTargetPage, null, sClientIpAddress, iProcessingMillis, cbResponseSize );
    }


    /*********************************** ApplicationListener stuff *************************************/
    public void addApplicationListener(ApplicationListener listener)
    {
        vApplicationListeners.addElement(listener);
        if( mHahtLogDestination != null )
            mHahtLogDestination.writeLog(mServer.getMessage("APPLICATION_ADD_LISTENER", new Object[] {listener.getClass().getName()}), LogDestination.LOG_LEVEL_DETAIL4 );

    }

    public void removeApplicationListener(ApplicationListener listener)
    {
        vApplicationListeners.removeElement(listener);
        if( mHahtLogDestination != null )
            mHahtLogDestination.writeLog(mServer.getMessage("APPLICATION_REMOVE_LISTENER", new Object[] {listener.getClass().getName()}), LogDestination.LOG_LEVEL_DETAIL4 );
    }

    protected final void triggerOnStart(ApplicationEvent event)
    {
        // The server is told first, then the built-in start handler runs, then listeners in the
        // order they were added. A listener that throws stops the listeners after it.
        mServer.triggerOnApplicationStart( event  );
        _hsOnStart(event); 		// call the "hidden" version of onStart, then the public one
        // trigger the onStarts of any applicationListeners in here
        for( int i = 0; i < vApplicationListeners.size(); i++ )
            ((ApplicationListener) vApplicationListeners.elementAt(i)).onStart( event );
    }
    /**
     * This runs in the reverse order of start: listeners first, each with its exceptions
     * swallowed, then the built-in handler, then the server.
     */
    protected final void triggerOnEnd  (ApplicationEvent event)
    {
        // trigger the onEnds of any applicationListeners in here
        for( int i = 0; i < vApplicationListeners.size(); i++ )
            try{((ApplicationListener) vApplicationListeners.elementAt(i)).onEnd(   event );}
            catch (Exception e) {
            }

        _hsOnEnd(event);		// call the "hidden" version of onEnd
        mServer.triggerOnApplicationEnd  ( event  );
    }

    /**
     * Unlike session end, an exception from a listener here propagates and skips the listeners
     * after it.
     */
    protected final void triggerOnSessionStart(SessionEvent event)
    {
        _hsOnSessionStart(event); 		// call the "hidden" version of onSessionStart
        // trigger the onSessionStarts of any applicationListeners in here
        for( int i = 0; i < vApplicationListeners.size(); i++ )
            ((ApplicationListener) vApplicationListeners.elementAt(i)).onSessionStart( event );
    }
    protected final void triggerOnSessionEnd  (SessionEvent event)
    {
        _hsOnSessionEnd(event); 		// call the "hidden" version of onSessionEnd
        // trigger the onSessionEnds of any applicationListeners in here
        for( int i = 0; i < vApplicationListeners.size(); i++ )
            try{((ApplicationListener) vApplicationListeners.elementAt(i)).onSessionEnd(   event );}
            catch (Exception e){}
    }

    /*********************************** RequestListener stuff *************************************/
    public void addRequestListener(RequestListener listener)
    {
        vRequestListeners.addElement(listener);
        if( mHahtLogDestination != null )
            mHahtLogDestination.writeLog(mServer.getMessage("APPLICATION_ADD__REQ_LISTENER", new Object[] {listener.getClass().getName()}), LogDestination.LOG_LEVEL_DETAIL4 );
    }

    public void removeRequestListener(RequestListener listener)
    {
        vRequestListeners.removeElement(listener);
        if( mHahtLogDestination != null )
            mHahtLogDestination.writeLog(mServer.getMessage("APPLICATION_REMOVE__REQ_LISTENER", new Object[] {listener.getClass().getName()}), LogDestination.LOG_LEVEL_DETAIL4 );
    }

    /**
     * An exception from a request listener at start propagates. At end it is swallowed.
     */
    protected final void triggerOnStart(RequestEvent event)
    {
        // trigger the onRequestStarts of any requestListeners in here
        for( int i = 0; i < vRequestListeners.size(); i++ )
            ((RequestListener) vRequestListeners.elementAt(i)).onStart( event );
    }
    protected final void triggerOnEnd  (RequestEvent event)
    {
        // trigger the onRequestEnds of any requestListeners in here
        for( int i = 0; i < vRequestListeners.size(); i++ )
            try{((RequestListener) vRequestListeners.elementAt(i)).onEnd(   event );}
            catch (Exception e){}

    }
    /**
     * The log destination is created here. Methods that call mHahtLogDestination without a null
     * check must not run before this.
     */
    protected final void _hsInitialize(Object listener, int publishFormatRevision)
    {
        mHahtLogDestination = mServer.getLogDestination().createSubLogDestination( mName );
        // The log destination now exists, so this registration is logged.
        addApplicationListener(((ApplicationListener) listener) );
        mPublishFormatRevision = publishFormatRevision;

    }

    protected final void _hsDestroy(Object listener)
    {
        // Order matters here: the listener is removed, the cache swept, both locks released and
        // the servlets destroyed before the native libraries are cleaned up.
        removeApplicationListener(((ApplicationListener) listener) );

        // Sweep the cache
        mServer.sweepCache();

        // release the Application and Server locks
        this.unlock();
        mServer.unlock();
        destroyServlets();

        // clean up this project's native libraries
        try
        {
            Hashtable Library = mServer._getLibHashtable();
            Enumeration ek = Library.keys();
            String      saKey		= null;

            // The library sweep runs only if the temporary library directory exists.
            File deleteLibrary = new File( Haht.HAHT_TEMP_DLL_PATH );
            File busyFiles = new File( Haht.HAHT_TEMP_DLL_PATH + File.separatorChar + "busyFiles" );
            File busyFile;

            // remove the library entries belonging to this project's namespace
            if( deleteLibrary.exists() )
            {
                while( ek.hasMoreElements() )
                {
                    saKey = (String) ek.nextElement();

                    // Library keys take the form namespace|rest, and only entries for this
                    // namespace are removed; Haht.loadLibrary's keys (the bare name) are shared.
                    if( saKey.startsWith(mNamespace + "|") )
                    {
                        String   sFilePath = (String)Library.get(saKey);
                        Library.remove(saKey);
                        File dllFile=new File( sFilePath );
                        // A library that cannot be deleted gets an empty marker file of the same
                        // name under busyFiles.
                        if( !dllFile.delete() )
                        {
                            // busy file
                            if( !busyFiles.exists() )
                            {
                                busyFiles.mkdir();
                            }

                            busyFile = new File( busyFiles, dllFile.getName() );
                            if( !busyFile.exists() )
                            {
                                // create an empty marker file
                                new FileOutputStream( busyFile).close();
                            }
                        } //end of if
                    } // end of if
                } // end of while
            }
        } // end of try
        catch (Exception e)
        {
        }

        // Once this is 0, getUserRoot stops fetching from native code.
        mNativeProjectPtr = 0;
    }

    //////////////////////////////////////////////////////////////////////////
    //
    // provide some implementations of the ApplicationListener methods
    // so that the hidden version of the method can be fired in any case
    // even if the implementer (the java project) never overrides these
    //
    //////////////////////////////////////////////////////////////////////////
    private final void 	_hsOnStart(ApplicationEvent event)
    {
        try
        {
            // If the class is found it replaces any authentication class that was set before
            // start. If it is missing, the earlier value is kept.
            mUserDefinedAuthenticationClass = Class.forName( "com.lorravel.access.UserDefinedAuthentication" );
        }
        catch (ClassNotFoundException e)
        {
            // nothing defined
        }
        try
        {
            // The user profile class follows the same rule as the authentication class above.
            mUserDefinedUserProfileClass	= Class.forName( "com.lorravel.access.UserDefinedUserProfile" );
        }
        catch (ClassNotFoundException e)
        {
            // nothing defined
        }

    }
    private final void 	_hsOnEnd(ApplicationEvent event)
    {
    }
    private final void	_hsOnSessionStart(SessionEvent event)
    {
    }
    private final void	_hsOnSessionEnd(SessionEvent event)
    {
    }

    public void onStart( ApplicationEvent event) {}
    public void onEnd( ApplicationEvent event ){}
    public void onSessionStart(SessionEvent event) {}
    public void onSessionEnd(SessionEvent event) {}
    //////////////////////////////////////////////////////////////////////////
    //
    // End ApplicationListener methods
    //
    //////////////////////////////////////////////////////////////////////////

    public int getADOTracingLevel()
    {
        return mADOTracing;
    }

    public void setADOTracingLevel(int level)
    {
        mADOTracing = level;
        // Setting a level also marks tracing as explicitly set.
        mADOTracingSet = true;
    }

    public boolean getADOTracingSet()
    {
        return mADOTracingSet;
    }

    public void setADOTracingSet(boolean bSet)
    {
        mADOTracingSet = bSet;
    }

    /**
     * Data members
     */
    private Server mServer;
    private Hashtable variables			= new Hashtable();
    private String mProjectType;
    private String mName;
    private String mNamespace;

    private String						mUserRoot;
    private Vector vApplicationListeners;
    private Vector vRequestListeners;
    private java.lang.Thread mLockOwner	= null;

    // this boolean determines whether we are currently recording navigation
    private boolean mrecordPageVisits	= false;

    private Hashtable	mServlets		= new Hashtable();
    private LogDestination mHahtLogDestination = null;
    private Hashtable	mServletChains	= new Hashtable();

    private ProjectMap		mProjectMap;

    private boolean				mPageScenarioEventsEnabled = false;
    private int					mADOTracing = 0;
    private boolean				mADOTracingSet = false;
    private String mRevision;					// application revision

    public Class				mUserDefinedAuthenticationClass;

    public Class				mUserDefinedUserProfileClass;

    protected ResourceFile mResourceFile = null;

    public void loadResourceFile( String resourceFile )
    {
        try
        {
            // Only the first non-empty name is loaded. Later calls, and null or empty names,
            // change nothing.
            if( mResourceFile == null && resourceFile != null && resourceFile.length() != 0 )
                mResourceFile = new ResourceFile( resourceFile );
        }
        catch( Exception ex )
        {
            String sMsg = Haht.getServer().getMessage("NLS_NO_RESOURCE_FILE");

            mHahtLogDestination.writeLog( sMsg, LogDestination.LOG_LEVEL_ERROR );

            // A load failure is both logged and thrown as an unchecked exception.
            throw new RuntimeException( sMsg );
        }
    }

    private boolean mTriedNLSVer4 = false;

    public synchronized void loadResourceFileVer4()
    {
        // This runs only once. Failures are ignored, and the attempt still counts as made.
        if( mTriedNLSVer4 == false )
        {
            // first entered
            try
            {
                // Only projects with publish format revision 4 or lower use this fixed resource
                // file.
                if( getPublishFormatRevision() <= 4 )
                    mResourceFile = new ResourceFile( "NLSResLibrary.hrl" );
            }
            catch( Exception ex )
            {
            }
            mTriedNLSVer4 = true;
        }
    }

    private int mPublishFormatRevision;

    public void setNativeProjectPtr(int ptr)
    {
        mNativeProjectPtr = ptr;
    }

    private int mNativeProjectPtr = 0;

    /**
     * This field is static, so every Application shares one value and the last setPID wins.
     */
    public static int mPID = 0;

    public void setPID(int procID)
    {
        mPID = procID;
    }

}
