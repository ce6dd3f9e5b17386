package com.lorravel.system;

import com.lorravel.project.HahtManifestInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * class loader that looks up classes and resources in its own class path
 * followed by the system class path, and shares selected packages with the
 * first (Haht) class loader that was created
 */
public class ClassLoader extends java.lang.ClassLoader {

    /**
     * HJI environment pointer associated with this class loader
     */
    private int m_HJIEnvPointer = 0;

    /**
     * this loader's own path String, searched before the system class path
     * when looking for any resources
     */
    protected String mClassPath;

    /**
     * the application name this class loader was created for
     */
    protected String mApplication;

    /**
     * a Hashtable for the jar/zip files loaded by this class loader the key in
     * the hash table is the full name of the jar/zip file, the value is a
     * ZipFile reference to that file
     */
    private Hashtable mZipFiles;

    /**
     * caches the Haht manifest info of each jar file, keyed by the jar file
     * name
     */
    private static Hashtable mJarManifests;

    /**
     * stores which loader loads specific classes, keyed by class name:
     * primordial classes or application classes
     */
    private static Hashtable mSpecialLoaders;

    /**
     * keeps track of what packages are shared across Haht and the application a
     * '+' sign in front of the String means the class is loaded through the
     * Haht class loader, a '-' sign in front of the String means this class
     * loader loads its own version of the classes with names that match the
     * package. the array is sorted so the most specific package is looked at
     * first and the least specific package is looked at last
     */
    private String[] mSharedPackages;

    /**
     * the first class loader created, used to share Haht classes with the
     * class loaders created after it
     */
    private static ClassLoader m_HahtLoader;

    /**
     * load the class from this loader's own class path
     */
    private static final int DEFAULT_LOADER = 0;

    /**
     * delegate loading to the Haht class loader
     */
    private static final int SHARED_LOADER = 1;

    /**
     * load the class from this loader's own class path as an application class
     */
    private static final int APPLICATION_LOADER = 2;

    /**
     * delegate loading to the system class loader
     */
    private static final int PRIMORDIAL_LOADER = 3;

    /**
     * constructs a ClassLoader
     *
     * @param application the application name
     * @param classPath   the entry of extended path
     */
    public ClassLoader(String application, String classPath) {
        // null arguments become empty strings so that later length() and concat calls work.
        if (null == classPath) {
            this.mClassPath = new String("");
        } else {
            this.mClassPath = new String(classPath);
        }
        if (null == application) {
            this.mApplication = new String("");
        } else {
            this.mApplication = new String(application);
        }
        this.mZipFiles = new Hashtable();
        // The static tables are created by the first constructor call and shared by every loader.
        if (null == mJarManifests) {
            mJarManifests = new Hashtable();
        }
        if (null == mSpecialLoaders) {
            mSpecialLoaders = new Hashtable();
        }
        // The first loader constructed becomes the Haht loader with an empty share list. Every
        // later loader gets the default list, ordered by hand so specific entries come before
        // broader ones: the two "-com.lorravel.system." classes precede "+com.lorravel.system.", and
        // "-com.lorravel." comes last so any other com.lorravel class stays in this loader.
        if (null == m_HahtLoader) {
            m_HahtLoader = this;
            mSharedPackages = new String[0];
        } else {
            /** share the most important and basic Haht classes with Haht user */
            this.mSharedPackages = new String[]{"+sun.", "+org.xml.", "+org.w3c.", "+org.omg.", "+org.ietf.", "+jdk.", "+javax.", "+java.", "+com.visigenic.", "+com.sun.",
                    "+com.sap.", "+com.ms.", "+com.inprise.", "+com.lorravel.xml.", "+com.lorravel.widget.",
                    "-com.lorravel.util.", "+com.lorravel.userdata.", "+com.lorravel.text.",
                    "-com.lorravel.system.HSClassInspector", "-com.lorravel.system.HahtUtil",
                    "+com.lorravel.system.", "+com.lorravel.som.", "+com.lorravel.servlet.", "+com.lorravel.server.",
                    "+com.lorravel.project.", "+com.lorravel.net.", "+com.lorravel.io.", "+com.lorravel.ide.",
                    "+com.lorravel.events.", "+com.lorravel.esm.", "+com.lorravel.config.", "+com.lorravel.com.",
                    "+com.lorravel.ado.", "+com.lorravel.access.", "+com.lorravel.NLS.", "+com.lorravel.HahtObject",
                    "+com.lorravel.HahtException", "+com.lorravel.Haht", "+com.lorravel.AssertionException",
                    "+com.lorravel.Assert", "-com.lorravel."};
        }
    }

    /**
     * gets a named file as an InputStream
     *
     * @param path     path where to find the file contains either the fully
     *                 qualified path name, or just the file name itself.
     * @param fileName if path does not specify enough information, then
     *                 fileName must be the fully qualified path name/file name pair
     * @return the requested file as an InputStream object
     */
    private InputStream getFileAsStream(String path, String fileName) {
        InputStream is = null;
        // path is what findFileFromPath returned: either an archive, looked up by fileName, or a
        // full file path opened as is. Any failure gives null rather than an exception.
        if (path.toLowerCase().endsWith(".jar")
                || path.toLowerCase().endsWith(".zip")) {
            ZipEntry zipEntry = null;
            ZipFile zipFile = null;
            try {
                zipFile = (ZipFile) mZipFiles.get(path);
                if (null == zipFile) {
                    zipFile = new ZipFile(path);
                    mZipFiles.put(path, zipFile);
                }
                // Zip entry names use '/', so '\' separators are converted.
                zipEntry = zipFile.getEntry(fileName.replace('\\', '/'));
                if (null == zipEntry) {
                    return null;
                }
                is = zipFile.getInputStream(zipEntry);
            } catch (Exception e1) {
                return null;
            }
        } else {
            try {
                is = new FileInputStream(path);
            } catch (Exception e) {
                return null;
            }
        }
        return is;
    }

    /**
     * find the path (ignoring the actual path name itself) where the specified
     * unqualified file can be found given the specified path String
     *
     * @param fileName the unqualified file name, optional path should not be
     *                 included
     * @param path     the path String. can include several paths separated by the
     *                 System path separator
     * @return the path of the found file or an empty String(not null)
     */
    private String findFileFromPath(String fileName, String path) {
        String file = null;
        File rf = null;
        String dir = null;
        int index = 0;
        int previous = 0;
        boolean finished = false;
        String fileSeparator = System.getProperty("file.separator");
        char fs = fileSeparator.charAt(0);
        String pathSeparator = System.getProperty("path.separator");
        char ps = pathSeparator.charAt(0);
        /** get the System PATH appended to path we were passed */
        path = path.length() == 0 || path.endsWith(pathSeparator) ? path : path.concat(pathSeparator);
        path = path.concat(System.getProperty("java.class.path"));
        path = path.length() == 0
                || path.endsWith(pathSeparator) ? path : path
                .concat(pathSeparator);
        index = path.indexOf(ps);
        /** no path separator found? */
        finished = (index == -1);
        while (!finished) {
            /** don't search in the empty directory name */
            if (previous != index) {
                dir = path.substring(previous, index);
                if (dir.toLowerCase().endsWith(".jar")
                        || dir.toLowerCase().endsWith(".zip")) {
                    ZipEntry zipEntry = null;
                    ZipFile zipFile = null;
                    try {
                        zipFile = (ZipFile) mZipFiles.get(dir);
                        if (null == zipFile) {
                            zipFile = new ZipFile(dir);
                            mZipFiles.put(dir, zipFile);
                        }
                        zipEntry = zipFile.getEntry(fileName.replace('\\', '/'));
                        if (null != zipEntry) {
                            // For a hit in an archive the archive path is returned, not the entry.
                            // getFileAsStream then opens the entry inside it by fileName.
                            return dir;
                        }
                    } catch (Exception e1) {
                        // An archive that cannot be opened is skipped, and the search continues.
                        dir = null;
                    }
                } else {
                    /** make sure the found directory ends with a file separator */
                    if (!dir.endsWith(fileSeparator)) {
                        dir = dir + fs;
                    }

                    /** build the fully qualified file name */
                    file = dir + fileName;

                    /** see if we can find it in this directory entry */
                    try {
                        rf = new File(file);
                        if (rf.exists()) {
                            // For a directory hit the full file path is returned, which
                            // getFileAsStream opens directly.
                            return rf.toString();
                        }
                    } catch (Exception e) {
                        /** File(String) can throw NULL pointer exception */
                    }
                }
            }
            previous = index + 1;
            /** the next directory entry */
            if (previous >= path.length()) {
                /** we're finished looking */
                finished = true;
            } else {
                index = path.indexOf(ps, previous);
                finished = (index == -1);
            }
        }
        return "";
    }

    /**
     * gets the byte[] which contains the bytes for the requested class name in
     * the user's class path
     *
     * @param className the name of the class we want
     * @return the byte[] which holds the class we want
     */
    private byte[] getClassFromMyClassPath(String className) {
        String path = null;
        String cp = null;
        int index = 0;
        int previous = 0;
        boolean finished = false;
        try {
            String fileSeparator = System.getProperty("file.separator");
            char fs = fileSeparator.charAt(0);
            String pathSeparator = System.getProperty("path.separator");
            char ps = pathSeparator.charAt(0);
            cp = mClassPath;
            // get the System PATH append to path we were passed
            cp = cp.length() == 0
                    || cp.endsWith(pathSeparator) ? cp : cp.concat(pathSeparator);
            cp = cp.concat(System.getProperty("java.class.path"));
            cp = cp.length() == 0
                    || cp.endsWith(pathSeparator) ? cp : cp.concat(pathSeparator);
            index = cp.indexOf(ps);
            // no path separator found?
            finished = (index == -1);
            // Example: "com.foo.Bar" becomes "com\foo\Bar" where the file separator is '\'. For
            // archive lookups it is turned back into "com/foo/Bar.class", since zip entry names
            // use '/'.
            String temp = className.replace('.', fs).replace('/', fs);
            while (!finished) {
                // don't search in the empty directory name
                if (previous != index) {
                    path = cp.substring(previous, index);
                    if (path.toLowerCase().endsWith(".jar")
                            || path.toLowerCase().endsWith(".zip")) {
                        byte[] returnBytes = null;
                        InputStream is = null;
                        ZipEntry zipEntry = null;
                        ZipFile zipFile = null;
                        try {
                            // Each archive is opened once per loader and stays open in mZipFiles
                            // until closeCachedFiles.
                            zipFile = (ZipFile) mZipFiles.get(path);
                            if (null == zipFile) {
                                zipFile = new ZipFile(path);
                                mZipFiles.put(path, zipFile);
                            }
                            zipEntry = zipFile.getEntry(temp.replace('\\', '/')
                                    + ".class");
                            if (null != zipEntry) {
                                if (this == m_HahtLoader) {
                                    /**
                                     * get the Haht class loader of this jar file
                                     * either from our table, or read it from
                                     * the manifest file and save it for future
                                     * reference
                                     */
                                    HahtManifestInfo hmf = (HahtManifestInfo) mJarManifests.get(path);
                                    // Manifest info is read at most once per jar path and kept in
                                    // a static table shared by all loaders.
                                    if (null == hmf) {
                                        hmf = HahtManifestInfo.getHahtManifestInfo(
                                                this, path);
                                        mJarManifests.put(path, hmf);
                                    }
                                    // Only the Haht loader consults the manifest. "application"
                                    // and "primordial" are matched case-insensitively and record
                                    // the class in the static table, then return null so this
                                    // loader does not define it.
                                    if (hmf.getHahtClassLoader().equalsIgnoreCase(
                                            "application")) {
                                        /**
                                         * remember the class as an application
                                         * class and leave loading it to another
                                         * class loader
                                         */
                                        Integer application = new Integer(APPLICATION_LOADER);
                                        mSpecialLoaders.put(className, application);
                                        // null makes loadClass throw ClassNotFoundException for
                                        // this request. Later requests for the name follow the
                                        // recorded verdict.
                                        return null;
                                    } else if (hmf.getHahtClassLoader().equalsIgnoreCase(
                                            "primordial")) {
                                        /**
                                         * remember the class as a primordial class
                                         * so it gets resolved by the system class
                                         * loader
                                         */
                                        Integer primordial = new Integer(PRIMORDIAL_LOADER);
                                        mSpecialLoaders.put(className, primordial);
                                        return null;
                                    }
                                }
                                int read = 0;
                                int offset = 0;
                                is = zipFile.getInputStream(zipEntry);
                                int size = (int) zipEntry.getSize();
                                returnBytes = new byte[size];
                                // A read may return fewer bytes than asked, so the loop runs until
                                // the buffer is full or the stream ends.
                                while (read != -1 && offset < size) {
                                    read = is.read(returnBytes, offset, size
                                            - offset);
                                    if (read != -1) {
                                        offset += read;
                                    }
                                }
                                is.close();
                                return returnBytes;
                            }
                        } catch (ZipException e1) {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception e) {
                                }
                            }
                        } catch (IOException e2) {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        FileInputStream fis = null;
                        // make sure the found directory ends with a file separator
                        if (!path.endsWith(fileSeparator)) {
                            path = path + fs;
                        }
                        // build the fully qualified file name
                        String file = path + temp + ".class";
                        try {
                            int read = 0;
                            int offset = 0;
                            File dataFile = new File(file);
                            if (dataFile.exists()) {
                                fis = new FileInputStream(file);
                                int size = (int) dataFile.length();
                                byte[] returnBytes = new byte[size];
                                while (read != -1 && offset < size) {
                                    read = fis.read(returnBytes, offset, size
                                            - offset);
                                    if (read != -1) {
                                        offset += read;
                                    }
                                }
                                fis.close();
                                return returnBytes;
                            }
                        } catch (FileNotFoundException fnfe) {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (Exception e3) {
                                }
                            }
                        } catch (Exception e4) {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (Exception e5) {
                                }
                            }
                        }
                    }
                }
                previous = index + 1;
                // the next directory entry
                if (previous >= cp.length()) {
                    // we're finished looking
                    finished = true;
                } else {
                    index = cp.indexOf(ps, previous);
                    finished = (index == -1);
                }
            }
            // null means the class is on neither this loader's own path nor java.class.path.
            return null;
        } catch (Exception e8) {
            return null;
        }
    }

    /**
     * attempts to load the requested class, will return a reference to the
     * Class data type if the class was successfully loaded
     *
     * @param className the fully qualified class name to load
     * @param resolve   true, if the class should be resolved after loading
     * @return the class reference
     */
    public Class loadClass(String className, boolean resolve) throws ClassNotFoundException {
        String requestedName = className;
        String arrayName = null;
        Throwable t = null;
        Integer loader = new Integer(DEFAULT_LOADER);
        Class newClass = null;
        byte[] classBytes;
        boolean bootStrap = false;
        boolean primitive = false;
        /**
         * accept '\' or '/' as package separators, e.g. for object arrays
         * written like [[[[Lcom.foo.blah.Truck; <- a 4 dimensional array of Truck objects
         */
        className = className.replace('\\', '.');
        className = className.replace('/', '.');
        // The Haht loader never defines classes in loadClass itself. It hands every request to the
        // system class loader.
        if (null == m_HahtLoader || m_HahtLoader == this) {
            bootStrap = true;
        }
        if (className.startsWith("[")) {
            int index = 0;
            arrayName = className;
            // A name that does not end in ';' or lacks "[L", such as "[I" or "[[D", is a primitive
            // array and goes to the system loader. For "[[Lcom.foo.Truck;" the element name
            // "com.foo.Truck" is cut out, from after "[L" to before ';', and the loader is chosen
            // for that name.
            if (!className.endsWith(";") || (index = className.indexOf("[L")) == -1) {
                primitive = true;
            } else {
                className = arrayName.substring(index + 2, arrayName.length() - 1);
            }
        }
        if (primitive) {
            loader = new Integer(PRIMORDIAL_LOADER);
        } else if (bootStrap) {
            loader = new Integer(PRIMORDIAL_LOADER);
        } else {
            // A verdict recorded from a jar manifest takes priority over the shared package list.
            // The table is static and keyed only by class name, so one verdict applies to every
            // loader.
            Integer special = (Integer) mSpecialLoaders.get(className);
            if (null != special) {
                loader = special;
            } else {
                synchronized (this.mSharedPackages) {
                    for (int i = 0; i < mSharedPackages.length; i++) {
                        // The first matching entry wins, so an entry must come before any broader
                        // entry that is a prefix of it. The prefix test has no dot boundary, so
                        // "+com.lorravel.Haht" also matches "com.lorravel.HahtObject" and any other name
                        // that starts that way.
                        if (className.startsWith(mSharedPackages[i].substring(1))) {
                            /* need to decide who loads this class */
                            if (mSharedPackages[i].charAt(0) == '+') {
                                loader = new Integer(SHARED_LOADER);
                            } else {
                                loader = new Integer(APPLICATION_LOADER);
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Application classes, "-" matches and names matching no entry are defined by this loader
        // from its own path followed by java.class.path.
        if (loader.intValue() == APPLICATION_LOADER
                || loader.intValue() == DEFAULT_LOADER) {
            // an object array is built from its element class, which comes back through here
            if (null != arrayName) {
                return Class.forName(arrayName, false, this);
            }
            // see if the Class is loaded already
            newClass = findLoadedClass(className);
            if (null != newClass) {
                // yes, so done
                return newClass;
            }

            // no, get the Class' byte[] array and give it to the VM to build us
            // a Class pointer
            classBytes = getClassFromMyClassPath(className);
            if (classBytes != null) {
                // Checked again because reading the bytes can run other code. Defining an already
                // defined name would make defineClass throw, and that would surface below as
                // ClassNotFoundException.
                newClass = findLoadedClass(className);
                if (null != newClass) {
                    return newClass;
                }
                try {
                    // call the superclass' (ClassLoader) defineClass() to
                    // define the 'newClass'
                    // and associate the class bytes to it
                    newClass = defineClass(className, classBytes, 0, classBytes.length);
                } catch (Throwable e) {
                    newClass = findLoadedClass(className);
                }

                if (null == newClass) {
                    throw new ClassNotFoundException(className);
                }

                // the defined class is set as its own signer
                Object[] signer = new Object[1];
                signer[0] = newClass;
                setSigners(newClass, signer);
                if (resolve) {
                    try {
                        resolveClass(newClass);
                    } catch (Throwable e) {
                        t = e;
                    }
                }
                if (t != null) {
                    throw new ClassNotFoundException(className);
                }
                return newClass;
            }
            throw new ClassNotFoundException(className);
        } else if (loader.intValue() == SHARED_LOADER) {
            // we need to delegate to Haht, passing the name as requested
            newClass = m_HahtLoader.loadClass(requestedName, resolve);
            if (newClass == null) {
                throw new ClassNotFoundException(className);
            }
            return newClass;
        } else if (loader.intValue() == PRIMORDIAL_LOADER) {
            // we need to delegate to the system ClassLoader

            /**
             * If this is an array, need to pass the original complete array
             * name(not the element class name), in order to get the array built
             * properly
             */
            if (null != arrayName) {
                // findSystemClass needs the full array descriptor to build the array type. The
                // element name alone would yield the element class.
                className = arrayName;
            }
            // findSystemClass takes no array names on Java 9+, Class.forName does.
            newClass = null != arrayName ? Class.forName(className, false, this) : super.findSystemClass(className);
            if (newClass == null) {
                throw new ClassNotFoundException(className);
            }
            return newClass;
        } else {
            throw new ClassNotFoundException(className);
        }
    }

    /**
     * gets a known file as a complete URL
     *
     * @param fileName the name of the file we want to get
     * @return the requested file URL
     */
    public URL getResource(String fileName) {
        URL returnURL = null;
        String path = findFileFromPath(fileName, mClassPath);
        if (0 != path.length()) {
            String url = path.replace('\\', '/');
            url = "file:///" + url;
            // a file found in an archive is named by a jar: URL of its entry
            if (path.toLowerCase().endsWith(".jar") || path.toLowerCase().endsWith(".zip")) {
                url = "jar:" + url + "!/" + fileName.replace('\\', '/');
            }
            try {
                returnURL = new URL(url);
            } catch (MalformedURLException m) {
                /** the URL is malformed */
            }
        } else {
            // When the file is found on neither the own path nor java.class.path, the system
            // loader is asked, and it may return null.
            returnURL = java.lang.ClassLoader.getSystemResource(fileName);
        }
        return returnURL;
    }

    /**
     * gets a named file as an InputStream
     *
     * @param name the file name
     * @return the requested file as an InputStream object
     */
    public InputStream getResourceAsStream(String name) {
        InputStream is = null;
        String path = findFileFromPath(name, mClassPath);
        if (0 != path.length()) {
            /** the file was found, now let's get ready to process it */
            is = getFileAsStream(path, name);
        }
        // This also covers a file that was found but could not be opened.
        if (null == is) {
            /**
             * the requested file wasn't found in the specified class path, try
             * the ClassLoader class' method
             */
            is = super.getResourceAsStream(name);
        }
        return is;
    }

    /**
     * allows access from other packages to get the HJIEnvPointer of this class
     * loader
     *
     * @return int containing the HJIEnvPointer
     */
    protected int getHJIEnvPointer() {
        return m_HJIEnvPointer;
    }

    /**
     * allows access from other packages to set the HJIEnvPointer of this class
     * loader. also sets the Haht loader's HJIEnvPointer if it has none yet
     *
     * @param HJIEnvPointer int containing the HJIEnvPointer
     */
    protected void setHJIEnvPointer(int HJIEnvPointer) {
        m_HJIEnvPointer = HJIEnvPointer;
        // The Haht loader adopts the pointer of the first loader that sets one while its own is
        // still 0. This relies on m_HahtLoader being set, which any constructor call ensures.
        if (0 != HJIEnvPointer && m_HahtLoader.getHJIEnvPointer() == 0) {
            m_HahtLoader.setHJIEnvPointer(HJIEnvPointer);
        }
    }

    /**
     * closes any Jar or ZIP files left open in the mZipFiles by the class
     * loader
     */
    public void closeCachedFiles() {
        try {
            Enumeration e = mZipFiles.elements();
            while (e.hasMoreElements()) {
                ZipFile zipFile = (ZipFile) e.nextElement();
                // Closing a ZipFile also closes the streams handed out from it by getFileAsStream.
                // An error stops the loop, but the table is still cleared.
                zipFile.close();
            }
        } catch (Exception e) {
        }
        /** cleanup the Hashtable */
        mZipFiles.clear();
    }

    /**
     * gets the current path String used in loading resources
     *
     * @return a String containing the current loader's path String
     */
    public String getClassPath() {
        return mClassPath;
    }

    /**
     * sets the current path String used in loading resources
     *
     * @param path String containing the new path String
     */
    public void setClassPath(String path) {
        mClassPath = path;
    }

    /**
     * appends path String to the current path String used in loading resources
     *
     * @param path String containing the new path String
     */
    public void appendClassPath(String path) {
        String ps = System.getProperty("path.separator");
        // A separator is always prepended, so an empty path yields for example ";lib.jar". The
        // empty leading entry is skipped by the path searches.
        mClassPath = mClassPath.concat(ps + path);
    }

    /**
     * sorts shared packages names so most specific name is listed first
     *
     * @param array the array to sort
     */
    private void sort(String[] array) {
        boolean notSorted = true;
        while (notSorted) {
            notSorted = false;
            for (int i = 0; i < array.length - 1; i++) {
                // Swaps when the left name sorts lower, which gives descending order. A name
                // always sorts below any longer name it prefixes, so "com.lorravel.util." ends up
                // before "com.lorravel." and wins the first-match search in loadClass.
                if (array[i].substring(1).compareTo(array[i + 1].substring(1)) < 0) {
                    String s = array[i];
                    array[i] = array[i + 1];
                    array[i + 1] = s;
                    notSorted = true;
                }
            }
        }
    }

    /**
     * gets the shared package array
     *
     * @return String[] containing the shared packages, each element contains a
     *         plus or minus sign at the beginning of the String value
     */
    protected String[] getSharedPackages() {
        // Returns the array itself, not a copy.
        return mSharedPackages;
    }

    /**
     * gets the shared package array as a comma separated list
     *
     * @return String containing the shared packages
     */
    protected String getSharedPackagesString() {
        // Example: {"+java.", "-com.lorravel."} gives "+java.,-com.lorravel.", a form
        // setSharedPackages(String) accepts back.
        String temp = "";
        synchronized (mSharedPackages) {
            for (int i = 0; i < mSharedPackages.length; i++) {
                if (0 != i) {
                    temp = temp + ",";
                }
                temp = temp + mSharedPackages[i];
            }
        }
        return temp;
    }

    /**
     * sets the shared package list used by this class loader
     *
     * @param sp String[] containing the new shared package array, passing a
     *           null array will clear out the list
     */
    protected void setSharedPackages(String[] sp) {
        if (null != sp) {
            for (int i = 0; i < sp.length; i++) {
                if (null != sp[i] && 0 < sp[i].trim().length()) {
                    sp[i] = sp[i].trim();
                    /** fix packages that came with '\' or '/' as the separators */
                    sp[i] = sp[i].replace('\\', '.');
                    sp[i] = sp[i].replace('/', '.');
                    /** default to sharing with Haht */
                    if (sp[i].charAt(0) != '+' && sp[i].charAt(0) != '-') {
                        sp[i] = "+" + sp[i];
                    }
                    /** need to remove asterisk at package String ends */
                    if (sp[i].endsWith("*")) {
                        sp[i] = sp[i].substring(0, sp[i].length() - 1);
                    }
                }
            }
            sort(sp);
        } else {
            // A null list leaves no entries, so every class not recorded in mSpecialLoaders is
            // loaded from this loader's own path.
            sp = new String[0];
        }
        synchronized (mSharedPackages) {
            mSharedPackages = sp;
        }
    }

    /**
     * a simpler version of setSharedPackages that accept a comma separate list
     * of package name String
     *
     * @param sp comma separate list of package name String
     */
    protected void setSharedPackages(String sp) {
        String[] sa = null;
        // Empty tokens are dropped, so "a,,b" yields two entries.
        StringTokenizer tokenList = new StringTokenizer(sp, ",");
        sa = new String[tokenList.countTokens()];
        int count = 0;
        while (tokenList.hasMoreTokens()) {
            sa[count++] = tokenList.nextToken();
        }
        setSharedPackages(sa);
    }

}
