package com.lorravel.system;

import com.lorravel.project.HahtManifestInfo;
import com.ms.security.PermissionDataSet;
import com.ms.security.PermissionSet;
import com.ms.security.SecurityClassLoader;
import com.ms.util.cab.CabDecoder;
import com.ms.util.cab.CabDecoderInterface;
import com.ms.util.cab.CabException;
import com.ms.util.cab.CabFileEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class MSClassLoader extends SecurityClassLoader implements CabDecoderInterface
  {
  public MSClassLoader (String strApplication, String strClassPath)
    {
    if (strClassPath == null)
      mClassPath = new String ("");
    else
      mClassPath = new String (strClassPath);

    if (strApplication == null)
      mApplication = new String ("");
    else
      mApplication = new String (strApplication);

    mZipFiles = new Hashtable ();

    if (mJarManifests == null)
      {
      mJarManifests = new Hashtable ();
      } // end if

    if (mSpecialLoaders == null)
      {
      mSpecialLoaders = new Hashtable ();
      } // end if

    // The first loader constructed becomes the shared loader for all later ones. It gets an empty
    // list because loadClass sends everything it is asked for to the primordial path.
    if (m_HahtLoader == null)
      {
      m_HahtLoader = this;
      mSharedPackages = new String [0];
      } // end if
    else
      {
      // Same descending order that sort() produces. '+' sends a matching class to the shared
      // loader and '-' keeps it in this loader. The final "-com.lorravel." catches every remaining
      // com.lorravel class, and a class matching no entry is loaded here as DEFAULT_LOADER.
      mSharedPackages = new String [] {"+sun.",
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
                                       "-com.lorravel.",
      };
      } // end else

    } // end MSClassLoader

  private synchronized InputStream getFileAsStream (String strFileName, String strRelativeName)
    {
    InputStream in;

    if (strFileName.toLowerCase().endsWith(".cab"))
      {
      FileInputStream cabin;      
      in = null;
      cabin = null;

      try
        {
        // searchName and byteOutStream carry the lookup into the decoder callback
        // openOutputStream. Both must be set before extract(), and they are shared by every lookup
        // on this instance.
        byteOutStream = new ByteArrayOutputStream ();
        File file = new File (strFileName);
        cabin = new FileInputStream (file);
        searchName = strRelativeName.replace ('/', '\\');
        CabDecoder decoder = new CabDecoder (cabin, this);
        decoder.extract ();

        // A matching entry was written into byteOutStream. A zero-length entry reads the same as
        // no match.
        if (byteOutStream.size () > 0)
          {
          in = new ByteArrayInputStream (byteOutStream.toByteArray ());
          } // end if
        } // end try
      catch (Exception e)
        {
        in = null;
        } // end catch
      finally
        {
        try
          {
          cabin.close ();
          } // end try
        catch (Exception ignored)
          {
          } // end catch

        try
          {
          byteOutStream.close();
          } // end try
        catch (Exception ignored)
          {
          } // end catch

        cabin = null;
        byteOutStream = null;
        } // end finally
      } // end if
    else if (strFileName.toLowerCase().endsWith(".jar") ||
             strFileName.toLowerCase().endsWith(".zip"))
      {
      ZipFile zip = null;
      in = null;

      try
        {
        // Opened archives stay open in mZipFiles until closeCachedFiles(). The stream returned
        // here must be closed by the caller, but the ZipFile must not be.
        zip = (ZipFile) mZipFiles.get(strFileName);
        if (zip == null)
          {
          zip = new ZipFile (strFileName);
          mZipFiles.put(strFileName, zip);
          } // end if

        ZipEntry zipentry = zip.getEntry(strRelativeName.replace('\\', '/'));
        if (zipentry != null)
          {
          in = zip.getInputStream(zipentry);
          } // end if

        }  // end try
      catch (Exception e)
        {
        in = null;
        } // end catch
      } // end else if
    else
      {
      try
        {
        in = new FileInputStream (strFileName);
        } // end try
      catch (Exception e)
        {
        in = null;
        } // end catch
      } // end else

    return in;
    } // end getFileAsStream
  /**
   * Returns the archive path when an archive holds strName, the full file path when a directory
   * holds it, or "" when nothing matches. Entries from strClassPath are searched before
   * java.class.path.
   */
  private synchronized String findFileFromPath (String strName, String strClassPath)
    {
    String Path = "";

    String Separator = System.getProperty("file.separator");
    char file_sep = Separator.charAt(0);
    String pathSeparator = System.getProperty("path.separator");
    char PathSep = pathSeparator.charAt(0);
    String myClassPath = strClassPath;
    // Every entry, including the last, must end with the path separator, because the loop only
    // reads up to the next separator.
    if (myClassPath.length() != 0 && !myClassPath.endsWith(pathSeparator))
      {
      myClassPath = myClassPath.concat(pathSeparator);
      } // end if

    myClassPath = myClassPath.concat (System.getProperty("java.class.path"));

    if (myClassPath.length() != 0 && !myClassPath.endsWith(pathSeparator))
      {
      myClassPath = myClassPath.concat(pathSeparator);
      } // end if

    int start = 0;
    int end;
    end = myClassPath.indexOf (PathSep, start);

    boolean lastPath = (end == -1);

    while (!lastPath)
      {
      // Empty entries, as in "a.jar;;lib", give start == end and are skipped.
      if (start != end)
        {
        Path = myClassPath.substring (start, end);

        if (Path.toLowerCase().endsWith(".cab"))
          {
          FileInputStream cabin = null;

          try
            {
            byteOutStream = new ByteArrayOutputStream ();
            File file = new File (Path);
            cabin = new FileInputStream (file);
            searchName = strName.replace ('/', '\\');
            CabDecoder decoder = new CabDecoder (cabin, this);
            decoder.extract ();

            if (byteOutStream.size () > 0)
              {
              return Path;
              } // end if
            } // end try
          catch (Exception e)
            {
            } // end catch
          finally
            {
            try
              {
              cabin.close ();
              } // end try
            catch (Exception ignored)
              {
              } // end catch

            try
              {
              byteOutStream.close();
              } // end try
            catch (Exception ignored)
              {
              } // end catch

            cabin = null;
            byteOutStream = null;
            } // end finally
          } // end if
        else if (Path.toLowerCase().endsWith(".jar") ||
                 Path.toLowerCase().endsWith(".zip"))
          {
          ZipFile zip = null;

          try
            {
            zip = (ZipFile) mZipFiles.get (Path);
            if (zip == null)
              {
              zip = new ZipFile (Path);
              mZipFiles.put (Path, zip);
              } // end if

            // Archive entry names always use '/', whatever the platform.
            ZipEntry zipentry = zip.getEntry (strName.replace ('\\', '/'));
            if (zipentry != null)
              {
              return Path;
              } // end if

            }  // end try
          catch (Exception E)
            {
            } // end catch
          } // end else if
        else
          {
          if (!Path.endsWith(Separator))
            {
            Path = Path + file_sep;
            } // end if

          String fileName = Path + strName;
          try
            {
            File file = new File(fileName);
            if (file.exists())
              {
              return file.toString();
              } // end if
            } // end try
          catch (Exception E)
            {
            } // end catch
          } // end else
        } // end if

      start = end + 1;
      if (start >= myClassPath.length())
        {
        lastPath = true;
        }
      else
        {
        end = myClassPath.indexOf(PathSep, start);
        lastPath = (end == -1);
        } // end else

      } // end while
    return "";
    } // end findFileFromPath

  /**
   * Returns the class bytes from the first entry of mClassPath, then java.class.path, that holds
   * the class, or null. An exception escaping the per-entry handlers ends the whole search with
   * null.
   */
  private synchronized byte[] getClassFromMyClassPath (String name)
    {
    String fullName;
    ZipFile zip;
    InputStream dataStream;
    String fileName;
    ZipEntry zipentry = null;
    File aFile;
    byte [] data;
    int length;

   try
    {
    String Separator = System.getProperty("file.separator");
    char file_sep  = Separator.charAt(0);
    String pathSeparator = System.getProperty("path.separator");
    char PathSep = pathSeparator.charAt(0);

    String myClassPath = mClassPath;
    if (myClassPath.length() != 0 && !myClassPath.endsWith(pathSeparator))
      {
      myClassPath = myClassPath.concat(pathSeparator);
      } // end if

    myClassPath = myClassPath.concat (System.getProperty("java.class.path"));
    if (myClassPath.length() != 0 && !myClassPath.endsWith(pathSeparator))
      {
      myClassPath = myClassPath.concat(pathSeparator);
      } // end if

    int start = 0;
    int end;
    end = myClassPath.indexOf (PathSep, start);
    boolean lastPath = (end == -1);

    // "a.b.C" becomes "a/b/C" on a '/' system, and ".class" is added per entry kind below.
    fullName = name.replace('.', file_sep).replace('/', file_sep);
    fileName = null;

    while (!lastPath)
      {
      if (start != end)
        {
        String sub = myClassPath.substring(start, end);
        if (sub.toLowerCase().endsWith(".cab"))
          {
          byte [] classbits = null;
          FileInputStream cabin = null;

          try
            {
            byteOutStream = new ByteArrayOutputStream ();
            File aCab = new File(sub);
            cabin = new FileInputStream (aCab);
            // CAB entry names use backslashes, so "a.b.C" becomes "a\b\C.class".
            searchName = name.replace ('/', '\\');
            searchName = searchName.replace ('.', '\\');
            searchName = searchName + ".class";
            CabDecoder decoder = new CabDecoder (cabin, this);
            decoder.extract ();
            if (byteOutStream.size () > 0)
              {
              classbits = byteOutStream.toByteArray ();
              return classbits;
              } // end if
            }
          catch (CabException ce)
            {
            } // end catch
          catch (IOException ioe)
            {
            } // end catch
          catch (Exception e)
            {
            } // end catch
          finally
            {
            try
              {
              cabin.close ();
              } // end try
            catch (Exception ignored)
              {
              } // end catch

            byteOutStream.close();
            byteOutStream = null;
            } // end finally
          } // end if
        else if (sub.toLowerCase().endsWith(".jar") ||
                 sub.toLowerCase().endsWith(".zip"))
          {
          zip = null;
          dataStream = null;

          try
            {
            zip = (ZipFile) mZipFiles.get(sub);
            if (zip == null)
              {
              zip = new ZipFile (sub);
              mZipFiles.put (sub, zip);
              } // end if

            zipentry = zip.getEntry (fullName.replace('\\', '/') + ".class");
            if (zipentry != null)
              {
              // Records the loader named in the jar's manifest and returns null, so the class is
              // not defined here. Manifests are cached per archive path in a static table, so each
              // is read once for all loaders.
              if (this == m_HahtLoader)
                {
                HahtManifestInfo hahtInfo;
                if ((hahtInfo =(HahtManifestInfo)mJarManifests.get(sub)) == null)
                  {
                  hahtInfo = HahtManifestInfo.getHahtManifestInfo (this, sub);
                  mJarManifests.put (sub, hahtInfo);
                  } // end if

                if (hahtInfo.getHahtClassLoader().equalsIgnoreCase ("application"))
                  {
                  mSpecialLoaders.put (name, new Integer (APPLICATION_LOADER));
                  return null;
                  }
                else if (hahtInfo.getHahtClassLoader().equalsIgnoreCase ("primordial"))
                  {
                  mSpecialLoaders.put (name, new Integer (PRIMORDIAL_LOADER));
                  return null;
                  } // end else if
                } // end if

              dataStream = zip.getInputStream(zipentry);
              length = (int) zipentry.getSize();
              data = new byte[length];
              int bytesread;
              int totalbytesread = 0;
              bytesread = 0;
              // read() may return fewer bytes than asked, so this loops until the declared size is
              // filled or the stream ends.
              while (bytesread != -1 && totalbytesread < length)
                {
                bytesread = dataStream.read(data, totalbytesread, length - totalbytesread);
                if (bytesread != -1)
                  {
                  totalbytesread += bytesread;
                  } // end if
                } // end while

              dataStream.close();

              return data;
              } // end if
            } // end try
          catch (ZipException zipE)
            {
            if (dataStream != null)
              {
              try
                {
                dataStream.close ();
                } // end try
              catch (Exception ignored)
                {
                } // end catch
              } // end if
            } // end catch
          catch (IOException ioException)
            {
            if (dataStream != null)
              {
              try
                {
                dataStream.close ();
                } // end try
              catch (Exception ignored)
                {
                } // end catch
              } // end if
            } // end catch
          } // end else if
        else // Directory entry: look for the individual class file
          {
          // Adds the file separator so "classes" plus "a/b/C.class" gives "classes/a/b/C.class".
          if (!sub.endsWith(Separator))
            {
            sub = sub + file_sep;
            } // end if

          fileName = sub + fullName + ".class";
          dataStream = null;

          try
            {
            aFile = new File(fileName);
            if (aFile.exists())
              {
              dataStream = new FileInputStream(fileName);
              length = (int) aFile.length();
              data = new byte[length];
              int bytesread;
              int totalbytesread = 0;
              bytesread = 0;

              while (bytesread != -1 && totalbytesread < length)
                {
                bytesread = dataStream.read(data, totalbytesread, length - totalbytesread);

                if (bytesread != -1)
                  {
                  totalbytesread += bytesread;
                  } // end if
                } // end while

              dataStream.close();
              return data;
              } // end if
            } // end try
          catch (FileNotFoundException foundE)
            {
            if (dataStream != null)
              {
              try
                {
                dataStream.close ();
                } // end try
              catch (Exception ignored)
                {
                } // end catch
              } // end if
            } // end catch
          catch (Exception e)
            {
            if (dataStream != null)
              {
              try
                {
                dataStream.close ();
                } // end try
              catch (Exception ignored)
                {
                } // end catch
              } // end if
            } // end catch
          } // end else
        } // end if

      start = end + 1;
      if (start >= myClassPath.length())
        {
        lastPath = true;
        }
      else
        {
        end = myClassPath.indexOf(PathSep, start);
        lastPath = (end == -1);
        } // end else

      } // end while
    }
  catch (Exception e)
    {
    } // end catch

    return null;
    } // end getClassFromMyClassPath

  public Class loadClass (String name, boolean resolve)
                 throws ClassNotFoundException
    {
    Class        result = null;

    Throwable excep = null;
    String          arrayname = null;
  
    Integer storedLoader;
    Integer preferredLoader = new Integer (DEFAULT_LOADER);

    String className = name.replace ('\\', '.').replace ('/', '.');

    boolean uselesslookup = false;
    boolean primitiveArray = false;

    // The shared loader, or any loader built while none exists, resolves every class through
    // findSystemClass.
    if (m_HahtLoader == null || m_HahtLoader == this)
      uselesslookup = true;

    if (className.startsWith ("["))
      {
      arrayname = className;
      int index;

      // Object arrays are looked up by their element class
      if (className.endsWith (";") && (index = className.indexOf ("[L")) != -1)
        {
        className = arrayname.substring (index + 2, arrayname.length () - 1);
        } // end if
      else
        {
        primitiveArray = true;
        } // end else
      } // end if

    if (primitiveArray)
      {
      preferredLoader = new Integer (PRIMORDIAL_LOADER);
      } // end if
    else if (uselesslookup)
      {
      preferredLoader = new Integer (PRIMORDIAL_LOADER);
      } // end else if
    else if ((storedLoader = (Integer) mSpecialLoaders.get (className)) != null)
      {
      preferredLoader = storedLoader;
      } // end else if
    else
      {
      // The first entry whose name, without its sign, is a prefix of the class name wins. The list
      // must therefore put longer, more specific prefixes before shorter ones. For example,
      // "-com.lorravel.system.HahtUtil" has to come before "+com.lorravel.system.", or the exception would
      // never match.
      synchronized (mSharedPackages)
        {
        for (int i = 0; i < mSharedPackages.length; i++)
          {
          if (className.startsWith (mSharedPackages[i].substring(1)))
            {
            if (mSharedPackages[i].charAt(0) == '+')
              {
              preferredLoader = new Integer (SHARED_LOADER);
              } // end if
            else
              {
              preferredLoader = new Integer (APPLICATION_LOADER);
              } // end else

            break;
            } // end if
          } // end for

        } // end synchronized
      } // end else

    if (preferredLoader.intValue() == APPLICATION_LOADER
        ||
        preferredLoader.intValue() == DEFAULT_LOADER)
      {
      if (arrayname != null)
        {
        // The array class is built from its element class, which this loader supplies.
        return Class.forName (arrayname, false, this);
        } // end if

      result = findLoadedClass (className);

      if (result != null)
        {
        return result;
        } // end if

      byte[] data;

      if ((data = getClassFromMyClassPath (className)) != null)
        {
        PermissionDataSet dataSet = new PermissionDataSet ();
        dataSet.setFullyTrusted (true);
        PermissionSet permSet = new PermissionSet (dataSet);
        // Checked again after the bytes are read, so a class already defined under this name is
        // returned instead of being defined a second time.
        result = findLoadedClass (className);

        if (result != null)
          {
          return result;
          } // end if

        // Every class from this path is defined with a fully trusted permission set. Any failure
        // to define or resolve is reported to the caller as ClassNotFoundException.
        try
          {
          result = defineClass (className,
                                data,
                                0,
                                data.length,
                                permSet,
                                null);
          } // end try
        catch (Throwable t)
          {
          result = findLoadedClass (className);
          } // end catch

        if (result == null)
          {
          throw new ClassNotFoundException (className);
          } // end if

        if (resolve)
          {
          try
            {
            resolveClass(result);
            } // end try
          catch (Throwable throwable)
            {
            excep = throwable;
            } // end catch
          } // end if

        if (excep != null)
          {
          throw new ClassNotFoundException (className);
          } // end if

        return result;
        } // end if

      throw new ClassNotFoundException (className);
      } // end if

    if (preferredLoader.intValue() == SHARED_LOADER)
      {
      // Passes the unnormalized name, so the shared loader repeats its own array and name
      // handling.
      result = m_HahtLoader.loadClass (name, resolve);

      if (result == null)
        {
        throw new ClassNotFoundException (className);
        } // end if
      } // end if
    else if (preferredLoader.intValue () == PRIMORDIAL_LOADER)
      {
      if (arrayname != null)
        {
        // findSystemClass needs the full array descriptor, not the element name.
        className = arrayname;
        } // end if

      result = arrayname != null ? Class.forName (className, false, this) : super.findSystemClass (className);

      if (result == null)
        {
        throw new ClassNotFoundException (className);
        } // end if
      } // end else if
    else
      {
      throw new ClassNotFoundException (className);
      } // end else

    return result;
    } // end loadClass

  /**
   * An archive hit yields a jar: URL of the entry inside it. The system resource is tried only
   * when nothing on the path matches.
   */
  public URL getResource (String strName)
    {
    URL returl = null;

    String file = findFileFromPath (strName, mClassPath);
    if (file.length() != 0)
      {
      file = file.replace('\\', '/');
      file = "file:///" + file;
      if (file.toLowerCase ().endsWith (".jar") || file.toLowerCase ().endsWith (".zip"))
        {
        file = "jar:" + file + "!/" + strName.replace ('\\', '/');
        } // end if

      try
        {
        returl = new URL(file);
        } // end try
      catch (MalformedURLException E)
        {
        } // end catch
      } // end if
    else
      {
      returl = java.lang.ClassLoader.getSystemResource(strName);
      } // end else

    return returl;
    } // end getResource

  /**
   * Falls back to the superclass when the path holds nothing or the file cannot be opened.
   */
  public InputStream getResourceAsStream(String strName)
    {
    InputStream in = null;
    String file = findFileFromPath (strName, mClassPath);
    if (file.length() != 0)
      {
      in = getFileAsStream (file, strName);
      } // end if

    if (in == null)
      {
      in = super.getResourceAsStream (strName);
      } // end if

    return in;
    }
  
  protected int getHJIEnvPointer ()
    {
    return m_HJIEnvPointer;
    } // end getHJIEnvPointer
  /**
   * The first nonzero pointer set on any loader is copied to the shared loader while its own is
   * still 0.
   */
  protected void setHJIEnvPointer (int envPointer)
    {
    m_HJIEnvPointer = envPointer;

    if (envPointer != 0 && m_HahtLoader.getHJIEnvPointer() == 0)
      {
      m_HahtLoader.setHJIEnvPointer (envPointer);
      } // end if

    } // end setHJIEnvPointer
  // Cabinet decoder calls

  public InputStream openCabinet (String cabName, String oUrl)
    {
    return null;
    } // end openCabinet

  /**
   * Only the entry whose name equals searchName receives the buffer. Every other entry gets null.
   */
  public OutputStream openOutputStream (CabFileEntry cabEntry)
    {
    ByteArrayOutputStream byteout = null;
    String fullName;

    fullName = cabEntry.getName ();
    if (fullName.equals (searchName))
      {
      byteout = byteOutStream;
      } // end if

    return byteout;
    } // end openOutputStream

  public boolean closeOutputStream (OutputStream out, CabFileEntry cabEntry, boolean closeok)
    {
    if (out != null)
      {
      return false;
      } // end if

    return true;
    } // end closeOutputStream

  public boolean reservedAreaData (int reservedlevel, byte [] cabReservedData, int cabReservedDataLen,
                                   byte [] folderReservedData, int folderReservedDataLen)
    {
    return false;
    } // end reservedAreaData

   public Object progress (int operation, long currentval, long maxval, Object [] status)
    {
    return null;
    } // end progress

  /**
   * Later lookups reopen archives as needed.
   */
  public void closeCachedFiles ()
    {
    try
      {
      Enumeration zipFiles = mZipFiles.elements ();
      while (zipFiles.hasMoreElements ())
        {
        ((ZipFile) zipFiles.nextElement ()).close ();
        } // end while
      } // end try
    catch (Exception ignored)
      {
      } // end catch

    mZipFiles.clear ();
    } // end closeCachedFiles

  public String getClassPath ()
    {
    return mClassPath;
    } // end getClassPath

  public void setClassPath (String classPath)
    {
    mClassPath = classPath;
    } // end setClassPath
  
  /**
   * Always inserts a separator, even into an empty path. The empty first entry this creates is
   * skipped by the search loops.
   */
  public void appendClassPath (String pathItem)
    {
    String pathSep = System.getProperty ("path.separator");

    mClassPath = mClassPath.concat (pathSep + pathItem);
    } // end appendClassPath

  private void sort (String [] tempShared)
    {
    int i;
    boolean swapped = true;
    while (swapped)
      {
      swapped = false;
      for (i = 0; i < tempShared.length - 1; i++)
        {
        // Sorts descending, ignoring the leading sign. Any name sorts after its own proper prefix,
        // so "com.lorravel.system.HahtUtil" lands before "com.lorravel.system.", which lands before
        // "com.lorravel.".
        if (tempShared[i].substring(1).compareTo(tempShared[i + 1].substring(1)) < 0)
          {
          String temp = tempShared[i];
          tempShared[i] = tempShared[i + 1];
          tempShared[i + 1] = temp;
          swapped = true;
          } // end if
        } // end for
      } // end while

    } // end sort

  protected String [] getSharedPackages ()
    {
    return mSharedPackages;
    } // end getSharedPackages

  /**
   * Joins entries with commas and keeps their signs, so the result can be passed back to
   * setSharedPackages(String).
   */
  protected String getSharedPackagesString()
    {
    String pkgString = "";

    synchronized(mSharedPackages)
      {
      for (int i = 0; i < mSharedPackages.length; i++)
        {
        if (i != 0)
          {
          pkgString += ",";
          } // end if

        pkgString += mSharedPackages[i];
        } // end for

      } // end synchronized

    return pkgString;
    } // end getSharedPackagesString

  protected void setSharedPackages (String [] tempShared)
    {
    if (tempShared != null)
      {
      for (int i = 0; i < tempShared.length; i++)
        {
        if (tempShared [i] != null && tempShared [i].trim ().length () > 0)
          {
          tempShared[i] = tempShared[i].trim();
          tempShared[i] = tempShared[i].replace('\\', '.');
          tempShared[i] = tempShared[i].replace('/', '.');
          if (tempShared[i].charAt(0) != '+' &&
              tempShared[i].charAt(0) != '-')
            {
            tempShared[i] = "+" + tempShared[i];
            } // end if

          if (tempShared[i].endsWith("*"))
            {
            tempShared[i] = tempShared[i].substring(0, tempShared[i].length() - 1);
            } // end if

          } // end if
        } // end for

      // Sorting restores the specific-before-general order that loadClass relies on.
      sort (tempShared);
      } // end if
    else
      {
      tempShared = new String [0];
      } // end else

    synchronized (mSharedPackages)
      {
      mSharedPackages = tempShared;
      } // end synchronized

    } // end setSharedPackages

  /**
   * Accepts the comma-separated form that getSharedPackagesString produces, such as
   * "+java.,-com.lorravel.". Surrounding spaces are trimmed by the array form.
   */
  protected void setSharedPackages (String packages)
    {
    StringTokenizer sharedTokenizer;
    String [] tempShared = null;
    String result;
    int i;

    sharedTokenizer = new StringTokenizer (packages, ",");
    tempShared= new String [sharedTokenizer.countTokens()];
    i = 0;

    while (sharedTokenizer.hasMoreTokens ())
      {
      result = sharedTokenizer.nextToken ();
      tempShared[i++] = result;
      } // end while

    setSharedPackages (tempShared);
    } // end setSharedPackages

  protected String mClassPath;
  protected String mApplication;

  /**
   * Per-instance cache keyed by archive path.
   */
  private Hashtable mZipFiles;
  /**
   * Static tables are shared by all loaders and created by whichever loader is constructed first.
   */
  private static Hashtable mJarManifests;
  private static Hashtable mSpecialLoaders;
  private String [] mSharedPackages;
  private String searchName;
  private ByteArrayOutputStream byteOutStream;

  // HJIEnv pointer
  private int m_HJIEnvPointer = 0;

  // Loader choices used by loadClass
  private static final int DEFAULT_LOADER = 0; // We need to scan to figure out...
  /**
   * Delegate to the shared loader m_HahtLoader.
   */
  private static final int SHARED_LOADER = 1; // Shared loader
  private static final int APPLICATION_LOADER = 2; // Directed use of "this" loader
  /**
   * Resolved through findSystemClass.
   */
  private static final int PRIMORDIAL_LOADER = 3; // None scoped class load

  // Shared loader
  private static MSClassLoader m_HahtLoader = null;
  } // end MSClassLoader class
