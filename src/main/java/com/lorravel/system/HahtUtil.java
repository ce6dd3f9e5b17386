package com.lorravel.system;

import com.lorravel.Haht;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 
 * 
 * Util Class for HAHT
 * 
 * 
 * 
 */
public class HahtUtil 
{	
	private Hashtable mNamesList = new Hashtable();

	private static HahtUtil mSingleton = new HahtUtil();

	private static final String HAHT_TEMP_DLL_PATH_NAME = "haht.temp.dll.path";
	
	private static final String HAHT_SHAREDLIB_PATH_NAME = "haht.sharedlib.path";
	
	// set by the constructor of mSingleton, so no initializer here
	private static String HAHT_SHAREDLIB_PATH;

	
	/**
	 * Like HAHT_SHAREDLIB_PATH, this has no initializer, because one would run after mSingleton's
	 * constructor and overwrite the value it set.
	 */
	public static String HAHT_TEMP_DLL_PATH;

	protected HahtUtil()
	{
		// Both paths share one try block, so a missing temp property also leaves the shared
		// library path unset; the exception is swallowed and the field stays null.
		try
		{
			// init Temp DLL Path
			HAHT_TEMP_DLL_PATH = System.getProperty(HAHT_TEMP_DLL_PATH_NAME).concat(File.separator);
			// Both slash kinds become the platform separator, so "C:/tmp" becomes "C:\tmp\" on
			// Windows.
			HAHT_TEMP_DLL_PATH = HAHT_TEMP_DLL_PATH.replace('\\', File.separatorChar);
			HAHT_TEMP_DLL_PATH = HAHT_TEMP_DLL_PATH.replace('/', File.separatorChar);
			
			// init Shared Library Path
			HAHT_SHAREDLIB_PATH = System.getProperty(HAHT_SHAREDLIB_PATH_NAME);
			HAHT_SHAREDLIB_PATH = HAHT_SHAREDLIB_PATH.replace('\\', File.separatorChar);
			HAHT_SHAREDLIB_PATH = HAHT_SHAREDLIB_PATH.replace('/', File.separatorChar);
	
		}
		catch (Exception e) {
			;
		}
		
		HahtFileCleaner.clean(100);
	}

	/**
	 * 
	 * 
	 * Loads a native library.
	 * 
	 * 
	 * Tries System.loadLibrary first. If that fails, it searches the
	 * path given by the property "haht.sharedlib.path", copies the
	 * library into the directory given by "haht.temp.dll.path" and
	 * loads the copy.
	 * 
	 * 
	 */
	public static void loadLibrary(String libname)
	{
		_loadLibrary(libname, false);
	}
	
	/**
	 * @param libname
	 * @param loadFromSharedLibDir
	 */
	public static void loadLibrary(String libname, boolean loadFromSharedLibDir)
	{
		_loadLibrary(libname, loadFromSharedLibDir);
	}

	
	/**
	 * @param libname
	 * @param loadFromSharedLibDir
	 */
	private static void _loadLibrary(String libname, boolean loadFromSharedLibDir)
	{
		// With true, java.library.path is skipped and only the shared library path is searched.
		if (loadFromSharedLibDir == false)
		{
			// 1. check if we can find it in java.library.path
			boolean notFound = false;
			
			try 
			{   
				// UnsatisfiedLinkError is an Error, so catching Exception would not see it.
				System.loadLibrary(libname);			
			} 
			catch (Throwable e)
			{
				notFound = true;
			}
		
			if (notFound == false)
				return; // OK, we found it. Quit loading! 
		}
	
		// 2. Not Found in library path, then search in our extra Shared-Library path
		if (HAHT_TEMP_DLL_PATH == null)
		{
			throw new UnsatisfiedLinkError("property " + HAHT_TEMP_DLL_PATH_NAME + " is not set");
		}
		if (HAHT_SHAREDLIB_PATH == null)
		{
			throw new UnsatisfiedLinkError("property " + HAHT_SHAREDLIB_PATH_NAME + " is not set");
		}
		
        // 2.1 first we try to find by fixed lib name
		String filename = findFileFromPath(libname.concat(".dll"), HAHT_SHAREDLIB_PATH);

		// 2.2 if not found, then we try ".exe"
		if ( filename == null )
		{
	        // Extensions are tried in the order .dll, .exe, .so; the first match wins.
	        filename = findFileFromPath(libname.concat(".exe"), HAHT_SHAREDLIB_PATH);
		}

		// 2.3 if not found, then we try "so"
		if ( filename == null )
		{
	        filename = findFileFromPath(libname.concat(".so"), HAHT_SHAREDLIB_PATH);
		}
		
        // 2.4 if not found, then we throw an Error
		if ( filename == null )
		{
        	throw new UnsatisfiedLinkError("no " + libname + " in shared library path");
		}

		// 3. check if we already have a copy of the lib
		String path = (String)mSingleton.mNamesList.get(libname);
	
		// path is null if there is no dll copied in a temp directory
		if (path == null)
		{
			// build a file name that doesn't exist yet in the temp directory
			{
				int pos = filename.lastIndexOf(File.separatorChar);
				
				String str;
	
				if ( pos == -1 )
				{
					str = filename;
				}
				else
				{
					str = filename.substring(pos + 1 );
				}
	
				while( true )
				{
					Date d = new Date();
					// Each retry prepends another hex prefix to the previous name, so "foo.dll"
					// becomes "1a2bfoo.dll", then "3c4d1a2bfoo.dll", until the name is free.
					str = Integer.toHexString(d.hashCode()) + str;
					
					// HAHT_TEMP_DLL_PATH already ends with a separator.
					path = HAHT_TEMP_DLL_PATH.concat(str).replace('/', File.separatorChar);
					
					File f = new File(path);
					if ( f.exists() == false )
					{
						break;
					}
				}
			}
		
			File   fFrom    = new File(filename);
			File   fTo      = new File(path);
		
			
			boolean copyFailed = false;
			FileInputStream  in  = null;
			FileOutputStream out = null;
			
			try {			
				in  = new FileInputStream(fFrom);
				out = new FileOutputStream(fTo);
	
				int size = 0;
				
				while( (size = in.available()) > 0 )
				{
					byte [] buf = new byte[size];
					
					in.read(buf);
					
					out.write(buf);					
				}
				
				out.flush();
				
				in.close();
				out.close();
			}
			catch (Exception e)
			{
				copyFailed = true;
				try { if (in != null) in.close(); } catch (Exception ex) { }
				try { if (out != null) out.close(); } catch (Exception ex) { }
			}
		
			if (copyFailed)
			{
				throw new UnsatisfiedLinkError("Error loading " + libname);
			}
		
			System.load(path);
	
			// The copy is recorded only after System.load succeeds, so a failed load copies again
			// next time. The search above still runs on every call, even when a copy exists.
			mSingleton.mNamesList.put(libname, path);
		}
		else
		{
			// already present, just load the 
			// old file again
			System.load(path);
		}
	}

 	/**
 	 * Searches the directories of a path list for a file.
 	 * 
 	 * @param filename
 	 * @param path
 	 * @return the full file name, or null if not found
 	 */
	private static String findFileFromPath(String filename, String path)
	{
		String filesep = System.getProperty("file.separator");
		char separator = filesep.charAt(0);	
		String pathsep = System.getProperty("path.separator");
		char pathsepChar = pathsep.charAt(0);

		int startAt = 0;		
		// This terminates the last entry so indexOf finds its end: "a;b" becomes "a;b;". An empty
		// path skips the loop and yields null.
		if (path.length() > 0 && !path.endsWith(pathsep)) path += pathsep; // append

		for (; startAt < path.length(); ) {
			
			int endAt = path.indexOf(pathsepChar, startAt);
			
			if (endAt == -1)
				break;

			// Empty entries, as in "a;;b", are skipped.
			if (startAt == endAt)
			{
				++ startAt;
				continue;
			}
			
			String dirname = path.substring(startAt, endAt);
			
			if (!dirname.endsWith(filesep))
				dirname += separator;
			
			dirname += filename;

			File f = new File(dirname);
			
			if (f.exists()) return f.toString();
			
			startAt = endAt + 1;
		}

		return null;
	}

	/**
	 * 
	 * cleanup
	 * 
	 * 
	 * Deletes the temporary library copies
	 * 
	 * 
	 */
	private static void cleanup()
	{
		try
		{
			Hashtable h = mSingleton.mNamesList;
						
			Enumeration e = h.keys();

			File f = new File(Haht.HAHT_TEMP_DLL_PATH);
			File fBusyFilesList = new File(Haht.HAHT_TEMP_DLL_PATH + File.separatorChar + "busyFiles");
	
			if (!f.exists()) return;
	
			while(e.hasMoreElements())
			{
				String k = (String)e.nextElement();
				String v = (String)h.get(k);
	
				h.remove(k);
	
				f = new File(v);
	
				if ( f.delete() == false )
				{
					// Probably the file is in use and can't be
					// deleted now, so hand it to the file cleaner
	
					HahtFileCleaner.enqueue(v);
				}			
			}
		}
		catch (Exception e)
		{
			;
		}
	}
	
	protected void finalize()
	{
		cleanup();
	}
}
