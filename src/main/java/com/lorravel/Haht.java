package com.lorravel;

import com.lorravel.config.ConfigurationManager;
import com.lorravel.project.Application;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.project.Server;
import com.lorravel.project.Session;
import com.lorravel.text.HAHTDateFormat;
import com.lorravel.text.HAHTNumberFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>Haht</code> - the host application connection object. It is a
 * <i>Singleton</i> whose static methods give convenient access to the
 * current server, application, session, request, response and page
 * objects.
 */
public class Haht {
    /**
     * Forms part of the native library name, so changing it changes the library loaded at startup.
     */
    public static final String HSVERSION = "51";     // this constant defines the current release of the JSERVER
    protected static Vector mLibraries = new Vector(1);       // vector of names of jni libraries to load
    protected static boolean mLibsLoaded = false;            // have the jni libraries been loaded?

    static {
        // "hsjava" + "51" gives "hsjava51". System.loadLibrary maps that to the platform file
        // name, for example hsjava51.dll or libhsjava51.so.
        mLibraries.addElement("hsjava" + HSVERSION);
        // load the jni libraries
        loadLibraries();
        mServerObj = null;
        // The constructor reads the *_PATH_NAME constants before their declarations appear below.
        // This works because they are compile-time constants. The fields it assigns have no
        // initialisers, so their later declarations do not reset them.
        mSingleton = new Haht();
    }

    static protected Enumeration getLibraries() {
        return mLibraries.elements();
    }

    /**
     * Runs once per class. If any library fails to load, the error propagates and mLibsLoaded
     * stays false.
     */
    static public void loadLibraries() {
        // set up the jni library
        if (!mLibsLoaded) {
            Enumeration libs = getLibraries();
            while (libs.hasMoreElements()) {
                System.loadLibrary((String) libs.nextElement());
            }
            mLibsLoaded = true;
        }
    }

    /**
     * If a property is absent, getProperty gives null, and the following concat or replace throws
     * NullPointerException, which is swallowed. A missing temp path also leaves the shared-library
     * path unread, so both stay null.
     */
    protected Haht() {
        // get some system properties for the dynamic library search path
        try {
            // may or may not be present
            HAHT_TEMP_DLL_PATH = System.getProperty(HAHT_TEMP_DLL_PATH_NAME).concat(File.separator);
            // make the path uniform
            HAHT_TEMP_DLL_PATH = HAHT_TEMP_DLL_PATH.replace('\\', File.separatorChar);
            // Turns both kinds of slash into the platform separator, for example "C:/tmp\x"
            // becomes "C:\tmp\x" on Windows.
            HAHT_TEMP_DLL_PATH = HAHT_TEMP_DLL_PATH.replace('/', File.separatorChar);

            HAHT_SHAREDLIB_PATH = System.getProperty(HAHT_SHAREDLIB_PATH_NAME);
            // make the path uniform
            HAHT_SHAREDLIB_PATH = HAHT_SHAREDLIB_PATH.replace('\\', File.separatorChar);
            HAHT_SHAREDLIB_PATH = HAHT_SHAREDLIB_PATH.replace('/', File.separatorChar);
        } catch (Exception e) {
        }
    }

    // Are we running on Haht ?
    public static boolean isHAHTsite() {
        return true;
    }

    /**
     * Once set, getServer returns this object instead of asking native code.
     */
    private static void setServer(Server theServerObj) {
        mServerObj = theServerObj;
    }

    // get a java class object from its name as a string
    public static native Class forName(String className);

    private static String threadGroupName;
    private static Server mServerObj;
    private static Haht mSingleton;

    // Used to find the temp directory in which to store the jni libraries
    private static final String HAHT_TEMP_DLL_PATH_NAME = "haht.temp.dll.path";
    private static final String HAHT_SHAREDLIB_PATH_NAME = "haht.sharedlib.path";
    private static String HAHT_SHAREDLIB_PATH;
    public static String HAHT_TEMP_DLL_PATH;

    private native Server nativeGetServer();

    /**
     * Returns the current server, or the one set explicitly if there is one.
     * @return  Server object
     * @see     com.lorravel.Haht
     */
    public static Server getServer() {
        Server retval;
        // An explicitly set server takes priority over the native lookup.
        if (mServerObj == null) {
            retval = mSingleton.nativeGetServer();
        } else {
            retval = mServerObj;
        }
        return retval;
    }

    private native Application nativeGetApplication();

    /**
     * Returns the current application.
     * @return  Application object
     * @see     com.lorravel.project.Application
     * @see     com.lorravel.Haht
     */
    public static Application getApplication() {
        return mSingleton.nativeGetApplication();
    }

    private native Session nativeGetSession();

    /**
     * Returns the current session.
     * @return  Session object
     * @see     com.lorravel.project.Session
     * @see     com.lorravel.Haht
     */
    public static Session getSession() {
        return mSingleton.nativeGetSession();
    }

    private native Request nativeGetRequest();

    /**
     * Returns the current request.
     * @return  Request object
     * @see     com.lorravel.project.Request
     * @see     com.lorravel.Haht
     */
    public static Request getRequest() {
        return mSingleton.nativeGetRequest();
    }

    private native Response nativeGetResponse();

    /**
     * Returns the current response.
     * @return  Response object
     * @see     com.lorravel.project.Response
     * @see     com.lorravel.Haht
     */
    public static Response getResponse() {
        return mSingleton.nativeGetResponse();
    }

    private native Page nativeGetPage();

    /**
     * Returns the current page.
     * @return  Page object
     * @see     com.lorravel.project.Page
     * @see     com.lorravel.Haht
     */
    public static Page getPage() {
        return mSingleton.nativeGetPage();
    }

    /**
     * Shorthand for:
     * <p><code>
     * Haht.getServer().getConfigurationManager();
     * </code>
     * @return  ConfigurationManager object
     * @see     com.lorravel.config.ConfigurationManager
     * @see     com.lorravel.Haht
     */
    public static ConfigurationManager getConfigurationManager() {
        return getServer().getConfigurationManager();
    }

    // returns the server's thread group, supplied by native code
    private native static ThreadGroup nativeGetThreadGroupRef();

    public static ThreadGroup getThreadGroupRef() {
        return nativeGetThreadGroupRef();
    }

    // returns the name of the current thread's group
    private static String getThreadGroupName() {
        // Overwrites the shared static field on every call, so it holds the group of whichever
        // thread called last.
        threadGroupName = Thread.currentThread().getThreadGroup().getName();
        return threadGroupName;
    }

    /**
     * Returns number/date formatted according to 'pattern'.
     * <p>
     * If <code>pattern</code> is a number format, <code>value</code> is
     * formatted as a number; otherwise it is formatted as a date.
     * <p>When formatting number strings, 'value' must be parsable by
     * java.lang.Double.parseDouble().
     * @param value a number 'string-ized' according to the 'pattern'
     * @param pattern specifies how to render 'value':
     *                <UL>
     *                <LI> '0' not leave out any value.
     *                <LI> '#' suppress leading '0's.
     *                <LI> ',' group digits to the left of the decimal point.
     *                <LI> '.' separate fractional values from integer values.
     *                <LI> 'X' expand this into white space.
     *                <LI> ';' separate subpattern for +numbers from -numbers.
     *                <LI> '-' use basic NLS vals (curr format, language).
     *                <LI> '%' multiply by 100 and interpret as percentage.
     *                <LI> '+' prepend the +- sign for positive numbers.
     *                <LI> 'O' print progressively smaller decimal numbers.
     *                <LI> '\n' insert Java newline characters.
     *                <LI> '\t' insert Java horizontal tab char.
     *                <LI> '*' substitute default substitution char.
     *                <LI> '_' substitute current substitution char.</UL>
     */

    public static String format(final String value, final String pattern) {
        // if 'pattern' is a number format [0,#,'.',-,X, etc] we
        // use HAHTNumberFormat, otherwise HAHTDateFormat

        HAHTNumberFormat hfmt = new HAHTNumberFormat();
        HAHTDateFormat dfmt = new HAHTDateFormat();


        // The choice depends on the pattern alone. value is not examined.
        if (HAHTNumberFormat.isANumberFormat(pattern)) {
            return HAHTNumberFormat.format(value, pattern);
        } else {
            return HAHTDateFormat.format(value, pattern);
        }
    }

    public static void loadLibrary(String name) {
        _loadLibrary(name, false);
    }

    public static void loadLibrary(String name, boolean forceLoadFromFile) {
        _loadLibrary(name, forceLoadFromFile);
    }

    private static void _loadLibrary(String name, boolean forceLoadFromFile) {
        boolean loadFailed = false;        // whether the load from the path failed

        // first try to load from the system library path
        if (!forceLoadFromFile) {
            try {
                loadFailed = false;    // remember whether it loaded
                System.loadLibrary(name);    // load from system library path
            }
            // for some reason can't get to a file, so load it from the path instead
            catch (SecurityException se) {
                loadFailed = true;
            }
            // for some reason can't load it directly, so load it from the path instead
            catch (UnsatisfiedLinkError ule) {
                loadFailed = true;
            }
            // Returns early only when System.loadLibrary succeeded.
            if (!loadFailed) {
                return;
            }
        }

        String fullPathName = null;
        // not loaded from system library path, so load from path
        // use the system property value
        fullPathName = findFileFromPath(name.concat(".dll"), HAHT_SHAREDLIB_PATH);
        // second try for other extensions
        if (fullPathName == null) {
            fullPathName = findFileFromPath(name.concat(".exe"), HAHT_SHAREDLIB_PATH);
            if (fullPathName == null) {
                fullPathName = findFileFromPath(name.concat(".so"), HAHT_SHAREDLIB_PATH);
            }
        }
        if (fullPathName == null) {
            throw new UnsatisfiedLinkError("no " + name + " in shared library path");
        }
        // The server-held table maps a library name to its temp copy. A name seen before is loaded
        // from that copy without copying again.
        Hashtable lib_list = getServer()._getLibHashtable();
        String foundLibName = (String) lib_list.get(name);

        if (foundLibName == null) {
            // get just the filename, not the whole path
            int n_sls = fullPathName.lastIndexOf(File.separatorChar);
            String strippedname;
            if (n_sls != -1) {
                strippedname = fullPathName.substring(n_sls + 1);
            } else {
                strippedname = fullPathName;
            }
            File newLib;
            // loop until we can create a unique file name
            while (true) {
                // append a "random" prefix
                Date today = new Date();
                // make hex from hash code, and concatenate
                strippedname = Integer.toHexString(today.hashCode()) + strippedname;
                // try to open a file
                foundLibName = HAHT_TEMP_DLL_PATH.concat(strippedname);
                // create a path string out of it
                foundLibName = foundLibName.replace('/', File.separatorChar);
                // get and open it
                newLib = new File(foundLibName);
                // ensure it's a unique name
                if (!newLib.exists()) {
                    break;
                }
            }
            // copy library into the temp file we created
            // create file
            File fromLib = new File(fullPathName);
            // open streams
            FileInputStream fstream = null;
            FileOutputStream toStream = null;
            try {
                fstream = new FileInputStream(fromLib);
                int available;
                toStream = new FileOutputStream(newLib);
                // copy the file
                while ((available = fstream.available()) > 0) {
                    byte[] buffer = new byte[available];
                    fstream.read(buffer);
                    toStream.write(buffer);
                }
                toStream.flush();
                fstream.close();
                toStream.close();
            }
            // catch file-io related exceptions
            catch (Exception e) {
                // I/O failures are reported as the same error type as "not found", so callers
                // handle a single error.
                throw new UnsatisfiedLinkError("Error loading " + name);
            } finally {
                try {
                    if (fstream != null) {
                        fstream.close();
                    }
                } catch (Exception ce) {
                }
                try {
                    if (toStream != null) {
                        toStream.close();
                    }
                } catch (Exception ce) {
                }
            }
            // Loads before recording, so a copy that fails to load is never entered in the table.
            System.load(foundLibName);
            lib_list.put(name, foundLibName);
        } else {
            System.load(foundLibName);
        }
    }

    /**
     * <p>
     * Returns a new session.  This session is disconnected from
     * any of the HTML session created by tasks.  The returned
     * session is a valid session that can be used in the usual
     * way.  When this session is no longer needed, it is useful
     * to call destroy() on it.  Failing to do this on all sessions
     * MAY cause a memory leak.
     * <p>
     * If the method returns null then there was insufficient resource
     * to create a session.
     */
    public static Session createApplicationSession(String name) {

        // Returns null when the session could not be created, so callers must check for it.
        return nativeCreateApplicationSession(name);
    }

    static private native Session nativeCreateApplicationSession(String name);

    static private String findFileFromPath(String name, String path_list) {
        String file_sep = System.getProperty("file.separator");
        char file_sep_c = file_sep.charAt(0);
        String path_sep = System.getProperty("path.separator");
        char path_sep_c = path_sep.charAt(0);
        String current_path;
        String filename;
        boolean done = false;
        int sep_index;    // index of separator
        int path_start;    // index to start from in path array
        String working_path_list = path_list;

        // put a path separator at the end of the string
        if (working_path_list.length() != 0) {
            if (!working_path_list.endsWith(path_sep)) {
                working_path_list = working_path_list.concat(path_sep);
            }
        }
        path_start = 0;
        sep_index = working_path_list.indexOf(path_sep_c, path_start);
        // An empty list contains no separator, so nothing is searched and null is returned.
        if (sep_index == -1) {
            done = true;
        }

        while (!done) {
            // An empty entry, as in "/a::/b", is skipped.
            if (path_start != sep_index) {    // there's a path here!
                current_path = working_path_list.substring(path_start, sep_index);
                // path isn't terminated with a slash, so add one
                if (!current_path.endsWith(file_sep)) {
                    current_path += file_sep_c;
                }
                filename = current_path + name;

                File thisFile = new File(filename);
                // Entries are tried in list order, and the first existing file is returned.
                if (thisFile.exists()) {
                    // found it!
                    return thisFile.toString();
                }
            }
            // else we couldn't find it in the path, try further down the path

            // update the sep index
            path_start = sep_index + 1;
            if (path_start >= working_path_list.length()) {
                //  no more paths to check
                done = true;
            } else {
                sep_index = working_path_list.indexOf(path_sep_c, path_start);
                if (sep_index == -1) {
                    // no more paths to check
                    done = true;
                }
            }
        }
        // went through the entire list and didn't find 'name'
        return null;
    }


    /**
     * Shorthand for system Response.Write() function.  Will write out String to current response
     * <p>
     */
    static public void print(String text)
    {
        Haht.getResponse().getWriter().print(text);
    }

    /**
     * Shorthand for system Response.WriteLine() function.  Will write out a string plus CR/LF characters
     * to the current response.
     * <p>
     */
    static public void println(String text)
    {
    	// Always appends CR LF, whatever line separator the platform uses.
    	print(text + "\r\n");
    }
}
