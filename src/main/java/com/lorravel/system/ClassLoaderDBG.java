/*
 * Routes each class request to one of several loaders and reads class bytes and resources from a
 * private class path. The first instance constructed becomes the shared loader, and it sends every
 * class to the system loader. Each later instance picks a path for each class: a per-class map
 * filled from jar manifests, then a table of signed package prefixes. That choice sends the class
 * to the shared loader, to the system loader, or to this loader, which reads the bytes itself from
 * mClassPath followed by java.class.path. Opened archives are cached per loader until
 * closeCachedFiles, and every instance writes its trace through one static PrintWriter opened by
 * the first constructor.
 */
package com.lorravel.system;

import com.lorravel.project.HahtManifestInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Overrides loadClass(String, boolean) outright, so the base class's parent-first delegation is
 * not used; the no-argument super() makes the system class loader the parent.
 */
public class ClassLoaderDBG extends java.lang.ClassLoader {

    /**
     * Read afresh on every lookup, so setClassPath and appendClassPath take effect on the next
     * loadClass or getResource call.
     */
    protected String mClassPath;					// path to this loader's application
    protected String mApplication;					// this loader's application
    /**
     * Opaque value kept per loader; zero means unset, and setHJIEnvPointer copies the first
     * non-zero value up to the shared loader.
     */
    private int m_HJIEnvPointer = 0;

    // loader types
    private static final int DEFAULT_LOADER = 0;
    /**
     * Codes compared by loadClass; mSpecialLoaders stores them boxed as Integer values keyed by
     * class name.
     */
    private static final int SHARED_LOADER = 1;
    private static final int APPLICATION_LOADER = 2;
    /**
     * Means the system loader: findSystemClass for plain names, Class.forName for array
     * signatures.
     */
    private static final int PRIMORDIAL_LOADER = 3;

    /**
     * Signed prefix table scanned first-match by loadClass; reads lock on the array object itself,
     * and setSharedPackages swaps the reference while holding the old array's lock.
     */
    private String[] mSharedPackages;
    /**
     * Static and set by the first constructor only, so every later instance delegates
     * SHARED_LOADER classes to that same object.
     */
    private static ClassLoaderDBG m_HahtLoader = null;
    /**
     * Static map from class name to a loader code; getClassFromMyClassPath fills it from
     * manifests, and loadClass checks it before the prefix table.
     */
    private static Hashtable mSpecialLoaders;

    /**
     * Archive path to open ZipFile, per instance; filled lazily by the three lookup methods and
     * emptied by closeCachedFiles.
     */
    private java.util.Hashtable mZipFiles;

    /**
     * Set only by the constructor that actually opens the log; instances built after that leave it
     * null.
     */
    public FileOutputStream fos;
    /**
     * Static, so all loaders share one trace file; if opening fails it stays null and log does
     * nothing.
     */
    public static PrintWriter pw = null;

    /**
     * Builds a loader for one application; the first instance ever built becomes the shared loader
     * with an empty prefix table, and later ones get the fixed default table.
     */
    public ClassLoaderDBG(
            String appName,
            String classPath,
            String pathToLogFile) {
        super();
        try {
            // Only the first construction that succeeds opens the file, in append mode; a null or
            // empty path falls back to "classloader.txt" relative to the working directory.
            if (pw == null) {
                if (pathToLogFile == null || pathToLogFile.length() == 0)
                    fos = new FileOutputStream("classloader.txt", true);
                else
                    fos = new FileOutputStream(pathToLogFile, true);

                pw = new PrintWriter(fos);
            }
        } catch (Exception e) {

        }

        // Runs after the log is set up, so the first instance can record its own creation.
        log("Creating class loader for application " + appName + " with class path " + classPath);
        // Null arguments become empty strings so later length() and concat calls never see null.
        if (classPath == null)
            mClassPath = new String("");
        else
            mClassPath = new String(classPath);

        if (appName == null)
            mApplication = new String("");
        else
            mApplication = new String(appName);

        mZipFiles = new java.util.Hashtable();
        // Static tables are created by whichever constructor runs first and are shared by all
        // later instances.
        if (mJarManifests == null)
            mJarManifests = new Hashtable();
        if (mSpecialLoaders == null)
            mSpecialLoaders = new Hashtable();
        // The shared loader's prefix table stays empty because its loadClass never consults the
        // table.
        if (m_HahtLoader == null) {
            m_HahtLoader = this;
            mSharedPackages = new String[0];
        } else {
            // Entries are plain string prefixes tested in order, and the first match wins. '+'
            // routes to the shared loader and '-' keeps the class in this loader. Narrower entries
            // such as "-com.lorravel.system.HahtUtil" must stay ahead of "+com.lorravel.system.", and
            // "-com.lorravel." catches the rest of that tree. A name matching no entry stays
            // DEFAULT_LOADER.
            mSharedPackages = new String[]{
                    "+sun.",
                    "+org.xml.",
                    "+org.w3c.",
                    "+org.omg.",
                    "+org.ietf.",
                    "+jdk.",
                    "+javax.",
                    "+java.",
                    "+com.visigenic.",
                    "+com.sun.",
                    "+com.sap.",
                    "+com.ms.",
                    "+com.inprise.",
                    "+com.lorravel.xml.",
                    "+com.lorravel.widget.",
                    "-com.lorravel.util.",
                    "+com.lorravel.userdata.",
                    "+com.lorravel.text.",
                    "-com.lorravel.system.HSClassInspector",
                    "-com.lorravel.system.HahtUtil",
                    "+com.lorravel.system.",
                    "+com.lorravel.som.",
                    "+com.lorravel.servlet.",
                    "+com.lorravel.server.",
                    "+com.lorravel.project.",
                    "+com.lorravel.net.",
                    "+com.lorravel.io.",
                    "+com.lorravel.ide.",
                    "+com.lorravel.events.",
                    "+com.lorravel.esm.",
                    "+com.lorravel.config.",
                    "+com.lorravel.com.",
                    "+com.lorravel.ado.",
                    "+com.lorravel.access.",
                    "+com.lorravel.NLS.",
                    "+com.lorravel.HahtObject",
                    "+com.lorravel.HahtException",
                    "+com.lorravel.Haht",
                    "+com.lorravel.AssertionException",
                    "+com.lorravel.Assert",
                    "-com.lorravel."};
        }


        log("Finished creating new class loader");
    }

//***************************************************************************
//    If the file exists, return an InputStream containing the bytes.
//***************************************************************************

    private InputStream getFileAsStream(String strLocation, String strFileName) {
        // For an archive location, strFileName is looked up as an entry of the cached ZipFile; for
        // any other location strLocation itself is opened, because findFileFromPath returns the
        // full file path for directory hits. Returns null on a miss or any exception.
        InputStream aInputStream = null;
        ZipEntry fileInZip;
        ZipFile zipFile;

        log("Entering getFileAsStream(" + strLocation + ", " + strFileName + ")");

        // The extension test ignores case, so "LIB.JAR" is treated as an archive as well.
        if (strLocation.toLowerCase().endsWith(".jar") || strLocation.toLowerCase().endsWith(".zip")) {
            zipFile = null;
            log("Trying to load " + strFileName + " from " + strLocation);
            try {
                // A ZipFile opened here stays open in mZipFiles for later lookups, and
                // closeCachedFiles releases it.
                zipFile = (java.util.zip.ZipFile) mZipFiles.get(strLocation);
                if (zipFile == null) {
                    zipFile = new ZipFile(strLocation);
                    mZipFiles.put(strLocation, zipFile);
                }

                // Archive entry names use '/', so a request for "img\\a.gif" is looked up as
                // "img/a.gif".
                if ((fileInZip = zipFile.getEntry(strFileName.replace('\\', '/'))) == null)
                    return null;

                aInputStream = zipFile.getInputStream(fileInZip);
                log("Loading file " + strFileName + " from " + strLocation);
                return aInputStream;
            } catch (Exception e) {
                log("Failed to load " + strFileName + " from " + strLocation);
                log("[" + e.toString() + "]");
                return null;
            }
        } else {
            log("Trying to load " + strFileName + " from " + strLocation);
            try {
                FileInputStream aFileInputStream = new FileInputStream(strLocation);
                log("Loading file " + strLocation);
                return aFileInputStream;
            } catch (Exception e) {
                log("Failed to load " + strLocation);
                log("[" + e.toString() + "]");
                return null;
            }
        }
    }

//***************************************************************************
//    If we find the file within a jar or zip file, we return the path
//    to the jar or zip file.  If we find it in a directory, we return the
//    full path to the file.  If not, we return an empty String.
//***************************************************************************

    private String findFileFromPath(String strFileName, String strClassPath) {
        // Returns the first hit in a search of strClassPath's entries followed by
        // java.class.path's entries. getResource and getResourceAsStream both depend on its three
        // result forms.
        String jarFile;
        String slash = System.getProperty("file.separator");
        char cSlash = slash.charAt(0);
        String pathSep = System.getProperty("path.separator");
        char cPathSep = pathSep.charAt(0);

        // Prepare the System ClassPath
        String fullClassPath = strClassPath;
        // A trailing separator is added so the prefix and the system path do not fuse; with ':' as
        // separator, "/app" plus "/lib/x.jar" gives "/app:/lib/x.jar:".
        if (fullClassPath.length() != 0) {
            if (!fullClassPath.endsWith(pathSep))
                fullClassPath = fullClassPath.concat(pathSep);
        }

        fullClassPath = fullClassPath.concat(System.getProperty("java.class.path"));
        // The final trailing separator lets the loop treat the last entry like every other, since
        // each segment ends at a separator.
        if (fullClassPath.length() != 0) {
            if (!fullClassPath.endsWith(pathSep))
                fullClassPath = fullClassPath.concat(pathSep);
        }

        log("Entering findFileFromPath");
        log("Prefix ClassPath = " + strClassPath);
        log("Full ClassPath = " + fullClassPath);

        int start = 0;
        int stop = fullClassPath.indexOf(cPathSep, start);
        // Only an entirely empty combined path lacks a separator, and then the search ends at once
        // and returns "".
        boolean done = (stop == -1);

        while (!done) {
            // Consecutive separators such as "a::b" give an empty segment, which is skipped.
            if (start != stop) {
                jarFile = fullClassPath.substring(start, stop);
                if (jarFile.toLowerCase().endsWith(".jar") || jarFile.toLowerCase().endsWith(".zip")) {
                    ZipFile zipFile;
                    zipFile = null;
                    log("Trying to load " + strFileName + " from " + jarFile);
                    try {
                        zipFile = (java.util.zip.ZipFile) mZipFiles.get(jarFile);
                        if (zipFile == null) {
                            zipFile = new ZipFile(jarFile);
                            mZipFiles.put(jarFile, zipFile);
                        }
                        ZipEntry fileInZip;
                        // On a hit the archive path is returned, not the entry path, so callers
                        // must look up the entry inside it again.
                        if ((fileInZip = zipFile.getEntry(strFileName.replace('\\', '/'))) != null) {
                            log("findFileFromPath returns: " + jarFile);
                            return jarFile;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Directory entries get the platform separator before the name is appended;
                    // e.g. "/app" and "img/a.gif" give "/app/img/a.gif". The name itself is not
                    // converted.
                    if (!jarFile.endsWith(slash))
                        jarFile = jarFile.concat(new Character(cSlash).toString());

                    jarFile += strFileName;

                    try {
                        File aFile = new File(jarFile);
                        if (aFile.exists()) {
                            log("findFileFromPath returns: " + aFile.toString());
                            return aFile.toString();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Steps past the separator; with the trailing separator in place, start reaches the
            // length right after the last entry.
            start = stop + 1;
            if (start >= fullClassPath.length()) {
                done = true;
            } else {
                stop = fullClassPath.indexOf(cPathSep, start);
                done = (stop == -1);
            }
        }

        log("findFileFromPath returns: \"\"");
        // An empty string means not found; both callers test its length.
        return "";
    }

//***************************************************************************
//    This routine looks for the class in our local class path followed
//    by the system class path.
//***************************************************************************

    // Hashtable containing the manifest info of jar files previously seen.

    private static java.util.Hashtable mJarManifests;

    /**
     * Returns the raw class-file bytes for a dotted class name from the first hit in mClassPath
     * then java.class.path, using the same segment walk as findFileFromPath. Returns null when
     * nothing matches, on an unexpected error, or when a manifest redirects the class.
     */
    private byte[] getClassFromMyClassPath(String strClassName) {
        ZipFile classZip = null;
        String jarFile;
        FileInputStream is = null;
        InputStream isJarStream = null;

        try {
            String slash = System.getProperty("file.separator");
            char cSlash = slash.charAt(0);
            String pathSep = System.getProperty("path.separator");
            char cPathSep = pathSep.charAt(0);

            // Prepare the System ClassPath
            String combinedClassPath = mClassPath;
            if (combinedClassPath.length() != 0) {
                if (!combinedClassPath.endsWith(pathSep)) {
                    combinedClassPath = combinedClassPath.concat(pathSep);
                }
            }
            combinedClassPath = combinedClassPath.concat(System.getProperty("java.class.path"));
            if (combinedClassPath.length() != 0) {
                if (!combinedClassPath.endsWith(pathSep)) {
                    combinedClassPath = combinedClassPath.concat(pathSep);
                }
            }

            log("Entering getClassFromMyClassPath");
            log("Prefix ClassPath = " + mClassPath);
            log("Full ClassPath = " + combinedClassPath);

            int start = 0;
            int stop = combinedClassPath.indexOf(cPathSep, start);
            boolean done = (stop == -1);
            // "com.x.Foo" becomes "com/x/Foo" with '/' as separator; names that already contain
            // slashes get the same form.
            String strFileName = strClassName.replace('.', cSlash).replace('/', cSlash);

            while (!done) {
                if (start != stop) {
                    jarFile = combinedClassPath.substring(start, stop);
                    if (jarFile.toLowerCase().endsWith(".jar") || jarFile.toLowerCase().endsWith(".zip")) {
                        HahtManifestInfo hahtManifest;

                        isJarStream = null;
                        classZip = null;
                        log("Trying to load " + strClassName + " from " + jarFile);
                        try {
                            classZip = (java.util.zip.ZipFile) mZipFiles.get(jarFile);
                            if (classZip == null) {
                                classZip = new ZipFile(jarFile);
                                mZipFiles.put(jarFile, classZip);
                            }

                            ZipEntry aZipEntry;
                            // The backslash-to-slash swap turns a Windows-built
                            // "com\\x\\Foo.class" into the archive entry name "com/x/Foo.class".
                            if ((aZipEntry = classZip.getEntry((strFileName + ".class").replace('\\', '/'))) != null) {
                                // Check for info in Manifest
                                if (this == m_HahtLoader) {
                                    // We favor what's in the Manifest over what's in the Shared Loader's properties.
                                    hahtManifest = (HahtManifestInfo) mJarManifests.get(jarFile);
                                    if (hahtManifest == null) {
                                        log("Caching Manifest entry for " + jarFile);
                                        hahtManifest = HahtManifestInfo.getHahtManifestInfo(this, jarFile);
                                        mJarManifests.put(jarFile, hahtManifest);
                                    }
                                    // Matched ignoring case; any value other than "application" or
                                    // "primordial" falls through to reading the bytes. After a
                                    // redirect the current request still yields null, so loadClass
                                    // fails it, and the stored code applies to later requests.
                                    if (hahtManifest.getHahtClassLoader().equalsIgnoreCase("application")) {
                                        log("Redirecting " + strClassName + " from " + jarFile + " to the Application Loader due to Manifest entry");
                                        Integer intAppLoader = new Integer(APPLICATION_LOADER);
                                        mSpecialLoaders.put(strClassName, intAppLoader);
                                        return null;
                                    } else if (hahtManifest.getHahtClassLoader().equalsIgnoreCase("primordial")) {
                                        log("Redirecting " + strClassName + " from " + jarFile + " to the Primordial Loader due to Manifest entry");
                                        Integer intSystemLoader = new Integer(PRIMORDIAL_LOADER);
                                        mSpecialLoaders.put(strClassName, intSystemLoader);
                                        return null;
                                    }
                                }
                                int counter = 0;
                                int lastRead = 0;

                                isJarStream = classZip.getInputStream(aZipEntry);
                                // The size comes from the entry header; an unknown size (-1) makes
                                // the allocation throw a runtime exception, which the outer
                                // handler catches and which ends the whole search.
                                int actualFileSize = (int) aZipEntry.getSize();
                                byte bytesOfClass[] = new byte[actualFileSize];
                                // read may return fewer bytes than asked, so it loops until the
                                // entry's full size is read or the stream ends.
                                while ((lastRead != -1) && (counter < actualFileSize)) {
                                    lastRead = isJarStream.read(bytesOfClass, counter, actualFileSize - counter);
                                    if (lastRead != -1)
                                        counter += lastRead;
                                }
                                isJarStream.close();
                                log("Loading class from " + jarFile);
                                return bytesOfClass;
                            }
                        } catch (ZipException ze) {
                            log("Failed to load " + strClassName + " from " + jarFile);
                            log("[" + ze.toString() + "]");
                            if (isJarStream != null) {
                                try {
                                    isJarStream.close();
                                } catch (Exception e3) {
                                }
                            }
                        } catch (IOException ioe) {
                            log("Failed to load " + strClassName + " from " + jarFile);
                            log("[" + ioe.toString() + "]");
                            if (isJarStream != null) {
                                try {
                                    isJarStream.close();
                                } catch (Exception e3) {
                                }
                            }
                        }
                    } else {
                        java.io.File classFile;
                        is = null;
                        // Directory entries become dir + separator + name + ".class", e.g.
                        // "/app/com/x/Foo.class".
                        if (!jarFile.endsWith(slash))
                            jarFile = jarFile.concat(new Character(cSlash).toString());

                        jarFile += strFileName;
                        jarFile += ".class";

                        try {
                            classFile = new File(jarFile);
                            if (classFile.exists()) {
                                int counter = 0;
                                int lastRead = 0;
                                is = new FileInputStream(jarFile);
                                log("Trying to load " + strClassName + " from " + jarFile);
                                // The buffer size is the file length cast to int, filled by the
                                // same partial-read loop as the archive case.
                                int actualFileSize = (int) classFile.length();
                                byte bytesOfClass[] = new byte[actualFileSize];

                                while ((lastRead != -1) && (counter < actualFileSize)) {
                                    lastRead = is.read(bytesOfClass, counter, actualFileSize - counter);
                                    if (lastRead != -1) {
                                        counter += lastRead;
                                    }
                                }

                                is.close();
                                log("Loading class from " + jarFile);
                                return bytesOfClass;
                            }
                        } catch (FileNotFoundException fnf) {
                            log("Failed to load " + strClassName + " from " + jarFile);
                            log("[" + fnf.toString() + "]");
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception e2) {
                                }
                            }
                        } catch (Exception e) {
                            log("Failed to load " + strClassName + " from " + jarFile);
                            log("[" + e.toString() + "]");
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception e4) {
                                }
                            }
                        }
                    }
                }

                // Same step-and-stop logic as in findFileFromPath.
                start = stop + 1;
                if (start >= combinedClassPath.length()) {
                    done = true;
                } else {
                    stop = combinedClassPath.indexOf(cPathSep, start);
                    done = (stop == -1);
                }
            }
        } catch (Exception e) {
            log("Error creating class from bytes: " + e.toString());
            return null;
        }
        return null;
    }

//***************************************************************************
//    This is the core of the classloader.  We override the base class'
//    loadClass routine so that we can intercept the load requests for
//    any classes we want.
//***************************************************************************

    public Class loadClass(String strClassName, boolean resolve) throws ClassNotFoundException {
        // Picks a loader code, then either defines the class here, delegates to the shared loader,
        // or asks the system loader. Failures along the way are reported as
        // ClassNotFoundException.
        Class aClass = null;
        Throwable theThrowable = null;
        String strClassSignature = null;
        boolean bShared = false;
        boolean bSystem = false;

        log("loadClass: " + strClassName + " (Resolve = " + resolve + ")");
        // Slash or backslash forms are normalised, so "com/x/Foo" is routed as "com.x.Foo".
        String strCorrectedClassName = strClassName.replace('\\', '.').replace('/', '.');

        // The shared loader hands every class to the primordial loader.
        aClass = null; // Holds the class we actually return.
        // After any constructor has run m_HahtLoader is set, so this is true only in the shared
        // loader itself.
        if ((m_HahtLoader == null) || (m_HahtLoader == this))
            bShared = true;

        // For object arrays the element class name is used to choose the loader;
        // primitive arrays always go to the primordial loader.
        if (strCorrectedClassName.startsWith("[")) {
            int iFirstLetter = 0;
            strClassSignature = strCorrectedClassName;

            int packageBegin;
            // E.g. "[[Lcom.x.Foo;" has "[L" at index 1, so the element name is substring(3, length
            // - 1) = "com.x.Foo"; "[I" has no "[L" and goes to the system loader.
            if (strCorrectedClassName.endsWith(";") && (packageBegin = strCorrectedClassName.indexOf("[L")) != -1)
                strCorrectedClassName = strClassSignature.substring((packageBegin + 2), strClassSignature.length() - 1);
            else
                bSystem = true;
        }

        // Decide which loader handles the class
        Integer intLoader = new Integer(DEFAULT_LOADER);

        // Checks run in order: primitive array, shared loader, manifest redirect, then the prefix
        // table.
        if (bSystem) {
            intLoader = new Integer(PRIMORDIAL_LOADER);
            log("Primitive array type, " + strCorrectedClassName + ", assigned to loader type: " + intLoader.intValue());
        } else if (bShared) {
            intLoader = new Integer(PRIMORDIAL_LOADER);
            log("Shared classloader assigns " + strCorrectedClassName + " to loader type: " + intLoader.intValue());
        } else {
            // Check for previous assignment
            Integer intStoredLoader;
            // Arrays are looked up by element name, so a redirect recorded for "com.x.Foo" also
            // covers its arrays.
            intStoredLoader = (Integer) mSpecialLoaders.get(strCorrectedClassName);
            if (intStoredLoader != null) {
                intLoader = intStoredLoader;
                log("Jar Manifest assigns " + strCorrectedClassName + " to loader type: " + intLoader.intValue());
            } else {
                // Locks the array currently referenced; setSharedPackages swaps the reference
                // while holding that same lock.
                synchronized (mSharedPackages) {
                    for (int i = 0; i < mSharedPackages.length; i++) {
                        // Plain prefix test without the sign: "com.lorravel.util.Foo" hits
                        // "-com.lorravel.util." and gets APPLICATION_LOADER, "javax.swing.X" does
                        // not match "java." but hits "javax.", and "org.acme.Foo" matches nothing
                        // and stays DEFAULT_LOADER.
                        if (strCorrectedClassName.startsWith(mSharedPackages[i].substring(1))) {
                            // determine whether to use shared or application loader
                            if (mSharedPackages[i].charAt(0) == '+') {
                                intLoader = new Integer(SHARED_LOADER);
                            } else {
                                intLoader = new Integer(APPLICATION_LOADER);
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Application and default classes are loaded by this loader
        if ((intLoader.intValue() == APPLICATION_LOADER) || (intLoader.intValue() == DEFAULT_LOADER)) {

            // Object arrays are built from their element class, which comes back through this loader.
            if (strClassSignature != null)
                return Class.forName(strClassSignature, false, this);

            // check to see if the class has already been loaded
            if ((aClass = findLoadedClass(strCorrectedClassName)) != null) {
                // A class this loader already defined is returned at once, because defining it a
                // second time would fail.
                log("Successfully returned " + strCorrectedClassName + " from the cache");
                return aClass;
            }

            // look for the class within the local class path
            log("Looking for " + strCorrectedClassName + " ourselves.");

            // There is no parent fallback on this path: if the bytes are not on the class path,
            // the request fails.
            byte[] srcClass = getClassFromMyClassPath(strCorrectedClassName);
            if (srcClass != null) {
                // If the class was defined while the bytes were being read, the loaded copy is
                // returned instead of defining it again.
                aClass = findLoadedClass(strCorrectedClassName);
                if (aClass != null) {
                    log("Successfully returned class " + strCorrectedClassName + " from cache on second attempt.");
                    return aClass;
                }

                try {
                    // If defineClass throws, for example because the name is already defined, the
                    // class may still be registered, so findLoadedClass is tried before giving up.
                    aClass = defineClass(strCorrectedClassName, srcClass, 0, srcClass.length);
                } catch (Throwable t) {
                    log("EXCEPTION (define): " + t.toString());
                    aClass = findLoadedClass(strCorrectedClassName);
                }
                if (aClass == null) {
                    log("Failed to define class " + strCorrectedClassName);
                    log("Throwing ClassNotFoundException");
                    throw new ClassNotFoundException(strCorrectedClassName);
                }
            } else {
                log("Failed to find or load " + strCorrectedClassName);
                log("Throwing ClassNotFoundException");
                throw new ClassNotFoundException(strCorrectedClassName);
            }

            // by now we have a class to work with (and to return if all goes well)
            Object signers[] = new Object[1];
            signers[0] = aClass;
            setSigners(aClass, signers);
            if (resolve) {
                log("Beginning resolve for " + strCorrectedClassName);
                try {
                    // A resolve failure is only logged here and becomes a ClassNotFoundException
                    // below; the original Throwable is not attached.
                    resolveClass(aClass);
                } catch (Throwable t) {
                    theThrowable = t;
                    log("EXCEPTION (resolve): " + t.toString());
                }
                log("Ending resolve for " + strCorrectedClassName);
            }

            if (theThrowable != null) {
                log("Failed to resolve " + strCorrectedClassName);
                log("Throwing ClassNotFoundException");
                throw new ClassNotFoundException(strCorrectedClassName);
            } else {
                log("Successfully returned class " + strCorrectedClassName);
                return aClass;
            }
        } else if (intLoader.intValue() == SHARED_LOADER) {
            // Delegate to the shared loader.
            log("Going to shared classloader for " + strCorrectedClassName);
            // Passes the original name, signature included, so the shared loader redoes its own
            // normalisation and array handling.
            aClass = m_HahtLoader.loadClass(strClassName, resolve);

            if (aClass == null) {
                log("Failed to load class, " + strCorrectedClassName + ", with shared loader");
                throw new ClassNotFoundException(strCorrectedClassName);
            } else {
                log("Successfully returned class " + strCorrectedClassName);
                return aClass;
            }
        } else if (intLoader.intValue() == PRIMORDIAL_LOADER) {
            // Delegate to the system class loader; array types use their full signature.
            if (strClassSignature != null)
                strCorrectedClassName = strClassSignature;

            log("Going to primordial classloader for " + strCorrectedClassName);
            // Arrays go through Class.forName with this loader, so an object array's element class
            // comes back through loadClass; plain names go to findSystemClass.
            aClass = strClassSignature != null ? Class.forName(strCorrectedClassName, false, this)
                    : super.findSystemClass(strCorrectedClassName);

            if (aClass == null) {
                log("Failed to load class, " + strCorrectedClassName + ", with primordial loader");
                throw new ClassNotFoundException(strCorrectedClassName);
            } else {
                log("Successfully returned class " + strCorrectedClassName);
                return aClass;
            }
        } else {
            // Reached only if mSpecialLoaders holds a code other than the four defined.
            log("Failed to load class, " + strCorrectedClassName + ". Unknown loader!");
            throw new ClassNotFoundException(strCorrectedClassName);
        }
    }


//***************************************************************************
//    getResource and getResourceAsStream give preference to the local
//    classpath.  findFileFromPath returns either a full path to a file,
//    the path of the jar or zip file holding it, or an empty string.
//    getResource returns a file URL for a found path (null if the URL
//    cannot be built), otherwise the result of
//    java.lang.ClassLoader.getSystemResource.
//    getResourceAsStream opens the found file via getFileAsStream and
//    falls back to the base class' getResourceAsStream.
//***************************************************************************

    public URL getResource(String strFileName) {
        // Archive hits and directory hits become URLs built here; the system resource is used only
        // when the class-path search finds nothing.
        URL aURL = null;

        log("getResource called for " + strFileName);

        String fileURLString = findFileFromPath(strFileName, mClassPath);
        if (fileURLString.length() != 0) {
            // For an archive hit, this is a jar: URL of the entry inside it. A
            // MalformedURLException leaves the result null, with no system fallback.
            if (fileURLString.toLowerCase().endsWith(".jar") || fileURLString.toLowerCase().endsWith(".zip")) {
                fileURLString = "jar:file:///" + fileURLString.replace('\\', '/') + "!/" + strFileName.replace('\\', '/');
            } else {
                // A directory hit is already the full file path, so only the separators are
                // converted.
                fileURLString = "file:///" + fileURLString.replace('\\', '/');
            }
            try {
                log("getResource returning " + fileURLString);
                aURL = new URL(fileURLString);
            } catch (MalformedURLException e) {
            }
        } else {
            log("getResource (system) returning " + fileURLString);
            // Uses the static system lookup, not this loader's parent chain.
            aURL = java.lang.ClassLoader.getSystemResource(strFileName);
        }

        return aURL;
    }

    /**
     * A found path is opened directly; otherwise the base class method is tried.
     */
    public InputStream getResourceAsStream(String strFileName) {
        InputStream aInputStream = null;

        log("getResourceAsStream (" + strFileName + ")");

        String jarFileName = findFileFromPath(strFileName, mClassPath);
        if (jarFileName.length() != 0) {
            aInputStream = getFileAsStream(jarFileName, strFileName);
        }
        // The base method gets its URL through getResource, which this class overrides, so the
        // fallback searches the class path once more before reaching the system resource.
        if (aInputStream == null)
            aInputStream = super.getResourceAsStream(strFileName);

        if (aInputStream == null)
            log("getResourceAsStream returns null");
        else
            log("getResourceAsStream returns non-null");
        return aInputStream;
    }

    protected int getHJIEnvPointer() {
        return m_HJIEnvPointer;
    }

    protected void setHJIEnvPointer(int intPointer) {
        // When called on the shared loader, the value just stored makes its own getter non-zero,
        // so the call does not recurse.
        m_HJIEnvPointer = intPointer;

        if ((intPointer != 0) && (m_HahtLoader.getHJIEnvPointer() == 0)) // The shared loader takes the value of the
            m_HahtLoader.setHJIEnvPointer(intPointer); // first loader that sets one.
    }

    /**
     * Lets archives reopen on demand: lookups after this call open fresh ZipFile objects. Cached
     * manifest info is kept.
     */
    public void closeCachedFiles() {
        try {
            Enumeration x = mZipFiles.elements();
            // An exception from one close ends the loop, but the map is still cleared below.
            while (x.hasMoreElements()) {
                ZipFile y = (ZipFile) x.nextElement();
                y.close();
            }
        } catch (Exception e) {
        }
        mZipFiles.clear();
    }

    public String getClassPath() {
        return mClassPath;
    }

    /**
     * Replaces the whole prefix searched before java.class.path.
     */
    public void setClassPath(String strClassPath) {
        this.mClassPath = strClassPath;
    }

    /**
     * E.g. "/app" plus "/lib/x.jar" gives "/app:/lib/x.jar"; starting from "" the result begins
     * with a separator, and the search loops skip that empty first segment.
     */
    public void appendClassPath(String strClassPathEntry) {
        final String pathSep = System.getProperty("path.separator");
        this.mClassPath = this.mClassPath.concat(pathSep + strClassPathEntry);
    }

    /**
     * Bubble sort into descending order of the text after the sign. A longer entry sorts before
     * any entry that is its prefix, so "com.lorravel.system.HahtUtil" precedes "com.lorravel.system." and
     * first-match lookup finds the narrower one. Equal texts keep their input order.
     */
    private void sort(String[] pathTable) {
        boolean swapped = true;
        String tmpPath;

        // Passes repeat until one pass makes no swap.
        while (swapped) {
            swapped = false;

            // start going through the table looking for consecutive elements
            // that throw us out of order
            for (int i = 0; i < (pathTable.length - 1); i++) {
                // we have a swap scenario if the first item
                // comes before the next one
                if ((pathTable[i].substring(1)).compareTo(pathTable[i + 1].substring(1)) < 0) {
                    // E.g. "+java." and "+javax." compare as "java." against "javax."; '.' sorts
                    // below 'x', so they swap and "javax." comes first.
                    tmpPath = pathTable[i];
                    pathTable[i] = pathTable[i + 1];
                    pathTable[i + 1] = tmpPath;
                    swapped = true;
                }
            }
        }
    }

    /**
     * Returns the live array; a later setSharedPackages swaps in a new array, so one taken earlier
     * keeps the old entries.
     */
    protected String[] getSharedPackages() {
        return mSharedPackages;
    }

    /**
     * Joined with commas, e.g. "+java.,-com.lorravel.", a form setSharedPackages(String) can parse
     * back into the same entries.
     */
    protected String getSharedPackagesString() {
        String tableAsString = "";

        synchronized (mSharedPackages) {
            for (int i = 0; i < mSharedPackages.length; i++) {
                if (i != 0)
                    tableAsString = tableAsString.concat(",");

                tableAsString = tableAsString.concat(mSharedPackages[i]);
            }
        }

        return tableAsString;
    }

    protected void setSharedPackages(String[] pathTable) {
        log("Calling setSharedPackages...");

        if (pathTable != null) {
            for (int i = 0; i < pathTable.length; i++) {
                if ((pathTable[i] != null) && (pathTable[i].trim().length() > 0)) {
                    pathTable[i] = pathTable[i].trim();
                    pathTable[i] = pathTable[i].replace('\\', '.');
                    pathTable[i] = pathTable[i].replace('/', '.');

                    // An unsigned entry defaults to '+', routing matches to the shared loader.
                    if ((pathTable[i].charAt(0) != '+') && (pathTable[i].charAt(0) != '-')) {
                        pathTable[i] = "+" + pathTable[i];
                    }

                    // remove an asterisk, if it's present
                    if (pathTable[i].endsWith("*")) {
                        pathTable[i] = pathTable[i].substring(0, pathTable[i].length() - 1);
                    }

                    log("        setSharedPackages item[" + i + "] = " + pathTable[i]);
                }
            }

            // sort from the most specific to the least specific packags
            sort(pathTable);
        } else {
            pathTable = new String[0];
            log("        setSharedPackages sets a zero-length list");
        }

        // Swaps under the old array's lock, so a loadClass scan already running on it finishes
        // before the table changes.
        synchronized (mSharedPackages) {
            mSharedPackages = pathTable;
            return;
        }
    }

    /**
     * StringTokenizer drops empty tokens, so "a,,b" gives two entries; tokens are trimmed by the
     * array overload.
     */
    protected void setSharedPackages(String aPathList) {
        String[] pathTable = null;
        StringTokenizer tk = new StringTokenizer(aPathList, ",");

        pathTable = new String[tk.countTokens()];

        int i = 0;
        while (tk.hasMoreTokens()) {
            pathTable[i] = tk.nextToken();
            i++;
        }

        setSharedPackages(pathTable);
    }

    /**
     * Prefixes each line with the application name and this loader's toString, and flushes every
     * line so the file stays current.
     */
    private void log(String aString) {
        if (pw == null)
            return;
        pw.println(mApplication + ": " + this + ": " + aString);
        pw.flush();
    }
}
