/*
 * Loads classes and resources from its own class path string before falling back to the system
 * class loader. That string is split on the platform path separator, and each entry is either a
 * directory or a .jar or .zip archive. getClassFromMyClassPath and findFileFromPath walk the
 * entries in order, and the first one holding the class or resource wins. Classes defined here are
 * cached by dotted name in mClasses, and each archive is opened once and kept in mZipFiles. Class
 * loading and resource lookup share those archives until closeCachedFiles closes them, which
 * finalize also does.
 */
package com.lorravel.ide.applet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class AppletLoader extends ClassLoader {

    /**
     * A null class path becomes empty, so every search finds nothing and lookups go straight to
     * the system loader.
     */
    public AppletLoader(String classPath) {
        if (null == classPath)
            mClassPath = new String("");
        else
            mClassPath = new String(classPath);

        mClasses = new Hashtable();
        mZipFiles = new Hashtable();
    }

    // Release zip file reader mem mapped file.
    protected void finalize() throws Throwable {
        // Closes any archives still open before the loader is reclaimed.
        closeCachedFiles();
        super.finalize();
    }

    /**
     * filePath is what findFileFromPath returned. For an archive the entry named aResourceName is
     * opened; for a plain file the file itself is opened and aResourceName is ignored. Any failure
     * yields null, which lets the caller fall back.
     */
    private InputStream getFileAsStream(String filePath, String aResourceName) {
        InputStream is = null;
        ZipEntry entry = null;
        ZipFile zipFile = null;
        boolean isZipFile = false;

        if ((filePath.toLowerCase().endsWith(".jar")) ||
            (filePath.toLowerCase().endsWith(".zip"))) {
            isZipFile = true;
        }

        if (isZipFile) {
            try {
                // Reuses an archive already opened by an earlier lookup; newly opened ones stay
                // open until closeCachedFiles.
                zipFile = (ZipFile)mZipFiles.get(filePath);
                if (null == zipFile) {
                    zipFile = new ZipFile(filePath);
                    mZipFiles.put(filePath, zipFile);
                }
                // Archive entry names use forward slashes, so backslashes in the resource name are
                // converted first.
                entry = zipFile.getEntry(aResourceName.replace('\\', '/'));
                if (null == entry) {
                    return null;
                }
                is = zipFile.getInputStream(entry);
                if (null == is) {
                    return null;
                }
                return is;
            }
            catch(Exception e) {
                return null;
            }
        } else {
            try {
                is = new FileInputStream(filePath);
            }
            catch(Exception e) {
                return null;
            }
        }

        return is;
    }

    // Searches class path for a directory or zip / jar (zip file)
    // containing a resource file given by fileName.
    private String findFileFromPath(String fileName, String theClassPath) {
        // The file separator joins a directory to a file name; the path separator splits the class
        // path into entries.
        String fileSeparator = System.getProperty("file.separator");
        char sepChar = fileSeparator.charAt(0);

        String pathSeparator = System.getProperty("path.separator");
        char pathSepChar = pathSeparator.charAt(0);

        // Add a path separator at the end of the class path if it doesn't
        // already have one.  This is done to simplify indexOf usage.
        String localPath = theClassPath;
        // A trailing separator makes every entry, the last included, end at an indexOf match:
        // "a.jar;res" becomes "a.jar;res;". An empty path gets none, so end is -1 and the search
        // is skipped.
        if ((localPath.length() != 0) && (!localPath.endsWith(pathSeparator))) {
            localPath = localPath.concat(pathSeparator);
        }

        // Search the specified path for the required resource.
        int start = 0, end = localPath.indexOf(pathSepChar, start);
        boolean endOfPath = end == -1 ? true : false;
        while (false == endOfPath) {
            // Equal start and end means an empty entry, such as between the two separators in
            // "a.jar;;res", and it is skipped.
            if (start != end) {
                String filePath = localPath.substring(start, end);
                boolean isZipFile = false;
                if ((filePath.toLowerCase().endsWith(".jar")) ||
                    (filePath.toLowerCase().endsWith(".zip"))) {
                    isZipFile = true;
                }
                if (isZipFile) {
                    ZipEntry entry = null;
                    ZipFile zipFile = null;
                    try {
                        zipFile = (ZipFile)mZipFiles.get(filePath);
                        if (null == zipFile) {
                            zipFile = new ZipFile(filePath);
                            mZipFiles.put(filePath, zipFile);
                        }
                        // The entry is only checked for presence here; getFileAsStream opens it
                        // later from the same cached archive.
                        entry = zipFile.getEntry(fileName.replace('\\', '/'));
                        if (null != entry) {
                            // Returns the archive path, not the entry, so callers must pass the
                            // resource name again.
                            return filePath;
                        }
                    }
                    catch(Exception e) {
                    }
                } else {
                    // File (not zip / jar).
                    if (!filePath.endsWith(fileSeparator)) {
                        // Ensures "classes" plus "img/a.gif" joins as "classes" + separator +
                        // "img/a.gif".
                        filePath = filePath + sepChar;
                    }
                    String inputFileName = filePath + fileName;

                    // Try to open the file to see if it's there.
                    File inFile;
                    try {
                        inFile = new File(inputFileName);
                        if (inFile.exists()) {
                            // Returns the full path of the file found, which getFileAsStream then
                            // opens directly.
                            return inFile.toString();
                        }
                    }
                    catch(Exception e) {
                    }
                }
            }
            // Steps past the separator; because the path ends with one, start reaches the length
            // after the last entry and the loop ends.
            start = end + 1;
            if (start >= localPath.length()) {
                endOfPath = true;
                continue;
            }
            end = localPath.indexOf(pathSepChar, start);
            endOfPath = end == -1 ? true : false;
        }

        // An empty string means not found; callers test its length.
        return "";
    }

    /**
     * Returns the bytes of name's class file from the first class path entry that holds it, or
     * null when no entry does or any unexpected exception occurs.
     */
    private byte[] getClassFromMyClassPath(String name) {
        // Overwritten just below with the platform value.
        String fileSeparator = "\\" ;
        byte classBytes[] = null;

        try {
            fileSeparator = System.getProperty("file.separator");
            char sepChar = fileSeparator.charAt(0);
            String pathSeparator = System.getProperty("path.separator");
            char pathSepChar = pathSeparator.charAt(0);

            // Add a path separator at the end of the class path if it doesn't
            // already have one.  This is done to simplify indexOf usage.
            String aClassPath = mClassPath;
            if ((aClassPath.length() != 0) && (!aClassPath.endsWith(pathSeparator))) {
                aClassPath = aClassPath.concat(pathSeparator);
            }

            // Search the specified path for the required class.
            int start = 0, end = aClassPath.indexOf(pathSepChar, start);
            boolean endOfPath = end == -1 ? true : false;
            String subName;         // Resource name as file name.
            // Dots and slashes both become the platform separator, so "com.x.Foo" maps to "com",
            // "x", "Foo" as nested path parts.
            subName = name.replace('.', sepChar);
            subName = subName.replace('/', sepChar);

            while (false == endOfPath) {
                if (start != end) {
                    String filePath = aClassPath.substring(start, end);
                    boolean isZipFile = false;
                    if ((filePath.toLowerCase().endsWith(".jar")) ||
                        (filePath.toLowerCase().endsWith(".zip"))) {
                        isZipFile = true;
                    }
                    if (isZipFile) {
                        ZipEntry classEntry = null;
                        ZipFile zipFile = null;
                        int numBytesRead = 0;
                        int dataSize = 0;
                        InputStream is = null;
                        int totBytesRead = 0;
                        try {
                            // Resource name as relative zip entry path.
                            String fullEntryName = subName.replace('\\', '/');
                            fullEntryName = fullEntryName + ".class";

                            // Looking up and adding a cached archive happens under the lock on
                            // mZipFiles.
                            synchronized (mZipFiles) {
                                zipFile = (ZipFile)mZipFiles.get(filePath);
                                if (null == zipFile) {
                                    zipFile = new ZipFile(filePath);
                                    mZipFiles.put(filePath, zipFile);
                                }
                            }

                            classEntry = zipFile.getEntry(fullEntryName);
                            if (null != classEntry) {
                                is = zipFile.getInputStream(classEntry);
                                // The buffer size comes from the entry's recorded size.
                                dataSize = (int)classEntry.getSize();
                                classBytes = new byte[dataSize];
                                // read may return fewer bytes than asked, so reading repeats until
                                // the buffer is full or the stream ends.
                                while ( (numBytesRead !=  -1) && (totBytesRead < dataSize) ) {
                                    numBytesRead = is.read(classBytes, totBytesRead,  dataSize - totBytesRead);
                                    if ( numBytesRead != -1 ) {
                                        totBytesRead += numBytesRead;
                                    }
                                }
                                is.close();
                                is = null;
                                // The first matching entry wins; later class path entries are not
                                // searched.
                                return classBytes;
                            }
                        }
                        catch(ZipException ze) {
                            // Probably a corrupt zip entry.
                            try {
                                // An unreadable archive or entry closes any open stream, and the
                                // search moves on to the next class path entry.
                                if (null != is) {
                                    is.close();
                                    is = null;
                                }
                            }
                            catch (Exception e2) {
                            }
                        }
                        catch(IOException ioe) {
                            try {
                                if (null != is) {
                                    is.close();
                                    is = null;
                                }
                            }
                            catch (Exception e2) {
                            }
                        }
                    } else {
                        FileInputStream fis = null;
                        int numBytesRead = 0;
                        int dataSize = 0;
                        int totBytesRead = 0;
                        try {
                            // Looking for regular class file.
                            // Add a file separator to the directory and append
                            // the class file name.
                            if (!filePath.endsWith(fileSeparator)) {
                                    filePath = filePath + sepChar;
                            }
                            // The class file is looked up relative to the directory entry: the
                            // directory, then the package path, then ".class".
                            String fileName = filePath + subName + ".class";

                            // Try to open the file to see if it's there.
                            File classFile;
                            classFile = new File(fileName);
                            if (classFile.exists()) {
                                fis = new FileInputStream(fileName);
                                // The file's length sizes the buffer, and the same read loop as
                                // for archives fills it.
                                dataSize = (int)classFile.length();
                                classBytes = new byte[dataSize];
                                while ( (numBytesRead !=  -1) && (totBytesRead < dataSize) ) {
                                    numBytesRead = fis.read(classBytes, totBytesRead,  dataSize - totBytesRead);
                                    if ( numBytesRead != -1 ) {
                                        totBytesRead += numBytesRead;
                                    }
                                }
                                fis.close();
                                fis = null;
                                // As with archives, a directory match ends the search.
                                return classBytes;
                            }
                        }
                        catch(FileNotFoundException fnf) {
                            // A missing or unreadable file is skipped and the next entry is tried.
                            try {
                                if (null != fis) fis.close();
                            }
                            catch (Exception e2) {
                            }
                        }
                        catch(Exception e) {
                            try {
                                if (null != fis) fis.close();
                            }
                            catch (Exception e2) {
                            }
                        }
                    }
                }
                // Advances to the next entry, the same way as in findFileFromPath.
                start = end + 1;
                if (start >= aClassPath.length()) {
                    endOfPath = true;
                    continue;
                }
                end = aClassPath.indexOf(pathSepChar, start);
                endOfPath = end == -1 ? true : false;
            }
        } catch (Exception e) {
        }

        // Reached when no entry had the class; loadClass then asks the system class loader.
        return null;
    }

    /**
     * Looks in the cache, then its own class path, then the system class path, so classes on this
     * loader's path take precedence over same-named ones on the system path.
     */
    public Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        ClassNotFoundException savedException = null;
        Class clss = null;
        byte classBytes[] = null;

        // Slash or backslash forms such as "com/x/Foo" become "com.x.Foo", so cache keys and
        // defined names always use dots.
        name = name.replace('\\', '.');
        name = name.replace('/', '.');

        // has the class already been loaded?
        // check the quick lookup table first
        clss = (Class) mClasses.get(name);
        if (null != clss) {
            return clss;
        }

        // not in the quick lookup table - search the class sources for the class
        classBytes = getClassFromMyClassPath(name);

        if (null != classBytes) {
            // synchronized  the loading process
            synchronized (mClasses) {
                // recheck class definition
                // in case an other objects slipped ahead of us
                clss = (Class) mClasses.get(name);
                if (null != clss) {
                    return clss;
                }

                try {
                    // Any error from defineClass is swallowed here and reported below as a
                    // ClassFormatError without detail.
                    clss = defineClass(name, classBytes, 0, classBytes.length);
                }
                catch(Throwable t) {
                }

                if (null == clss) {
                    // define class failed
                    throw new ClassFormatError();
                }else {
                    // class loaded
                    if (resolve) {
                        try {
                            // A resolve failure is recorded rather than thrown, so the class is
                            // still cached and the exception is raised only after the lock is
                            // released.
                            resolveClass(clss);
                        }
                        catch(Throwable t) {
                            savedException = new ClassNotFoundException(name);
                        }
                    }

                    // Cached even when resolving failed, so a later call for the same name returns
                    // the class without an error.
                    mClasses.put(name, clss);
                }
            }
        }
        else {
            // Classes not found on this loader's path come from the system class path.
            clss = super.findSystemClass(name);
            if (null == clss) throw new ClassNotFoundException(name);
        }

        if (null != savedException) throw savedException;

        return clss;
    }

    /**
     * Builds a file URL for a resource found on this loader's path, or a jar URL for its entry
     * when it was found in an archive, and otherwise asks the system class loader.
     */
    public java.net.URL getResource(String name) {
        URL url = null;

        // See if we can find the resource in the file system.
        String foundFilePath = findFileFromPath(name, mClassPath);
        if (0 != foundFilePath.length()) {
            // Found resource in this class loader's class path.
            foundFilePath = new File(foundFilePath).getAbsolutePath().replace('\\', '/');
            foundFilePath = "file:///" + foundFilePath;
            // a file found in an archive is named by a jar: URL of its entry
            if (foundFilePath.toLowerCase().endsWith(".jar") || foundFilePath.toLowerCase().endsWith(".zip")) {
                foundFilePath = "jar:" + foundFilePath + "!/" + name.replace('\\', '/');
            }
            try {
                // A malformed URL leaves url null, and that null is returned without trying the
                // system loader.
                url = new URL(foundFilePath);
            }
            catch(MalformedURLException e) {
            }
        } else {
            // Resource not found in class path - try the system class loader.
            url = ClassLoader.getSystemResource(name);
        }

        return url;
    }

    /**
     * Opens the resource from this loader's path first and falls back to the standard lookup when
     * it is absent or cannot be opened.
     */
    public java.io.InputStream getResourceAsStream(String name) {
        InputStream is = null;

        // See if we can find the resource in the file system.
        String foundFilePath = findFileFromPath(name, mClassPath);
        if (0 != foundFilePath.length()) {
            is = getFileAsStream(foundFilePath, name);
        }

        if (null == is) {
            is = super.getResourceAsStream(name);
        }

        return is;
    }

    /**
     * Closes every cached archive and empties the cache, so later lookups reopen archives as
     * needed. An exception from one close skips the remaining ones, but the cache is cleared
     * regardless.
     */
    public void closeCachedFiles() {
        try {
            Enumeration zipFiles = mZipFiles.elements();
            while ( zipFiles.hasMoreElements() ) {
                ZipFile tempZipFile = (ZipFile)zipFiles.nextElement();
                tempZipFile.close();
            }
        }
        catch (Exception e) {
        }
        mZipFiles.clear();
    }

    /**
     * Keyed by dotted class name; entries are added only under the lock on this table.
     */
    private Hashtable mClasses;     // contains previously loaded classes
    /**
     * Keyed by the archive path exactly as written in the class path, so two spellings of the same
     * file open it twice.
     */
    private Hashtable mZipFiles;    // contains opened zip files

    /**
     * Never null after construction; split on the platform path separator by every search.
     */
    protected String mClassPath;    // contains the class path
}
