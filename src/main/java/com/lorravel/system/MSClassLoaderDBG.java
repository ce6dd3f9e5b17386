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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/*******************************************************************************
** MSClassLoaderDBG - A SecurityClassLoader that loads classes and resources
**   from directories, ZIP, JAR and CAB files and logs every step to a file.
*******************************************************************************/

public class MSClassLoaderDBG extends SecurityClassLoader implements CabDecoderInterface
{
	private Hashtable mZipFiles;
	private static Hashtable mJarManifests; //need to be accessible from shared loader
	private static Hashtable mSpecialLoaders; //need to be accessible from shared loader
	private String[] mSharedPackages;
	protected String mClassPath;
	protected String mApplication;
	private int m_HJIEnvPointer = 0;

	/**
	 * Loader kinds. They are stored as Integer values in mSpecialLoaders and compared in
	 * loadClass.
	 */
	private static final int DEFAULT_LOADER = 0;
	private static final int SHARED_LOADER = 1;
	private static final int APPLICATION_LOADER = 2;
	private static final int PRIMORDIAL_LOADER = 3;

	private static MSClassLoaderDBG m_HahtLoader = null;

	private String searchName;
	private ByteArrayOutputStream byteOutStream;

	public FileOutputStream fos;
	public static PrintWriter pw;

/*******************************************************************************
** MSClassLoaderDBG() - Constructs an MSClassLoaderDBG object.
** @param applicationName - The name of the application being run for the classloader.
** @param classPath - Prefix classpath (e.g. CLASSPATH is always appended)
** @param logFileName - Name of log file for classloader (null or zero length uses default)
*******************************************************************************/

	public MSClassLoaderDBG(String applicationName, String classPath, String logFileName)
	{
		try
		{
		   // The log writer is static and opened only once. Every later loader writes to the first
		   // log file, and its own logFileName is ignored. The file is opened in append mode.
		   if (pw == null)
		   {
			   if (logFileName == null || logFileName.length() == 0)
			   {
				   fos = new FileOutputStream("classloader.txt", true);
			   }
			   else
			   {
				   fos = new FileOutputStream(logFileName, true);
			   }
			   pw = new PrintWriter(fos);
		   }
		}
		catch (Exception e)
		{
		}

		log("Creating class loader for application "+applicationName+" with class path "+classPath);

		if (classPath == null)
		{
        mClassPath = new String("");
    }
    else
    {
        mClassPath = new String(classPath);
    }

    if (applicationName == null)
    {
        mApplication = new String("");
    }
    else
    {
			mApplication = new String(applicationName);
    }

		mZipFiles = new Hashtable();

		//The primordial class loader must initialize the static hashtables first
    if(mJarManifests==null)
    {
        mJarManifests = new Hashtable();
    }
    if(mSpecialLoaders==null)
    {
        mSpecialLoaders = new Hashtable();
    }

		/*****************************************************************************
		** Configure shared and primordial classes here!!!
		** The very first loader instantiated becomes the shared one and starts
		** with an empty list. Every later loader gets the list below.
		*****************************************************************************/

		if (m_HahtLoader == null)
		{
			m_HahtLoader = this;
			mSharedPackages = new String[0];
		}
		else
		{
			// Order matters: loadClass takes the first entry whose text after the sign is a prefix
			// of the class name, so the narrower "-" exclusions must come before the broader "+"
			// entry they carve out of, and the catch-all "-com.lorravel." must stay last. Matching is
			// plain string prefix, so "+com.lorravel.Haht" also covers any class whose name begins
			// with "com.lorravel.Haht".
			String sharedPackages[] =
			{
				"+sun.", "+org.xml.", "+org.w3c.", "+org.omg.", "+org.ietf.", "+jdk.", "+javax.",
				"+java.",
				"+com.visigenic.", "+com.sun.", "+com.sap.", "+com.ms.", "+com.inprise.",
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

			mSharedPackages = sharedPackages;
		}

		log("Finished creating new class loader");
	}

/*******************************************************************************
**    This function takes a full pathname (with filename), such as
**  "C:\My Directory\Foo.zip" and the name of a resource, tries to determine
**  if the pathname is a ZIP, JAR, or CAB file and attempts to find and open the
**  given resource. This function returns an InputStream object to the resource.
*******************************************************************************/
	private synchronized InputStream getFileAsStream(String pathname, String filename)
	{
		InputStream result = null;
		ZipFile zip_file = null;
		ZipEntry zip_entry = null;
		InputStream in_stream = null;
		FileInputStream input_stream = null;
		File cab_file = null;

		log("Entering getFileAsStream("+pathname+", "+filename+")");

		if (pathname.toLowerCase().endsWith(".cab"))
		{
			//Test for CAB file
			zip_entry = null;
			log("Trying to load "+filename+" from "+pathname);
			try
			{
				byteOutStream = new ByteArrayOutputStream();

				//Declare and open the CAB file, extract to memory
				cab_file = new File(pathname);
				input_stream = new FileInputStream(cab_file);
				// searchName and byteOutStream are instance fields read by the decoder's
				// callbacks, so both must be set before extract() runs. Separators become
				// backslashes, e.g. "res/a.txt" becomes "res\a.txt".
				searchName = filename.replace('/', '\\');
				new CabDecoder(input_stream, this).extract();

				//See if we found and extracted from the cab file
				if (byteOutStream.size() > 0)
				{
					result = new ByteArrayInputStream(byteOutStream.toByteArray());
					log("Loading file "+filename+" from "+pathname);
				}
				else
				{
					result = null;
					log("Failed to load "+filename+" from "+pathname);
				}
			}
			catch(Exception e)
			{
				result = null;
				log("Failed to load "+filename+" from "+pathname);
				log("["+e.toString()+"]");
			}
			finally
			{
				try
				{
					input_stream.close();
				}
				catch (Exception e2)
				{
				}

				try
				{
					byteOutStream.close();
				}
				catch (Exception e2)
				{
				}

				zip_file = null;
				byteOutStream = null;
			}
		}
		else if (pathname.toLowerCase().endsWith(".jar") || pathname.toLowerCase().endsWith(".zip"))
		{
			//Test for JAR or ZIP extension
			zip_file = null;
			log("Trying to load "+filename+" from "+pathname);
			try
			{
				//See if we already have a reference to this file
				zip_file = (ZipFile)mZipFiles.get(pathname);

				if (zip_file == null)
				{
					//We need to create a new ZipFile object and add it to the cache
					zip_file = new ZipFile(pathname);
					mZipFiles.put(pathname, zip_file);
				}

				zip_entry = zip_file.getEntry(filename.replace('\\', '/'));

				// A missing entry returns null at once without logging a failure.
				if (zip_entry == null) return (null);

				in_stream = zip_file.getInputStream(zip_entry);
				result = in_stream;
				log("Loading file "+filename+" from "+pathname);
			}
			catch(Exception e)
			{
				result = null;
				log("Failed to load "+filename+" from "+pathname);
				log("["+e.toString()+"]");
			}
		}
		else
		{
			//Assume straight directory and filename
			log("Trying to load "+filename+" from "+pathname);
			try
			{
				// In this branch pathname is already the full file path from findFileFromPath;
				// filename is used only in log messages.
				input_stream = new FileInputStream(pathname);
				result = input_stream;
				log("Loading file "+pathname);
			}
			catch(Exception e)
			{
				log("Failed to load "+pathname);
				result = null;
				log("["+e.toString()+"]");
			}
		}

		return (result);
	}

/*******************************************************************************
** This function finds and returns the fully qualified path to the given resource.
** It traverses the list of paths specified in the given parameter and beyond as
** specified by the path specified in the java.class.path system property.
** If the file was not found anywhere, it returns an empty string.
*******************************************************************************/
	private synchronized String findFileFromPath(String fileName,  String prefix_classpath)
	{
		String result = "";
		int current_index = 0, next_index = 0;
		char path_separator = ' ', file_separator = ' ';
		String full_classpath;
		String system_classpath;
		String separator_string = "";
		FileInputStream input_stream = null;
		ZipFile zip_file = null;
		boolean all_paths_accessed = false, done = false;
		File file_test;
		ZipEntry zip_entry;

		separator_string = System.getProperty("file.separator");
		file_separator = separator_string.charAt(0);
		separator_string = System.getProperty("path.separator");
		path_separator = separator_string.charAt(0);
		system_classpath = prefix_classpath;

		// A trailing path separator is added so the last entry is also ended by a separator, e.g.
		// prefix "a.jar" and class path "lib;classes" give "a.jar;lib;classes;". The prefix is
		// searched before java.class.path.
		if ((system_classpath.length() != 0) && (system_classpath.endsWith(separator_string) == false))
			 system_classpath += separator_string;

		full_classpath = system_classpath + System.getProperty("java.class.path");

		if ((full_classpath.length() != 0) && (full_classpath.endsWith(separator_string) == false))
			 full_classpath += separator_string;

		log("Entering findFileFromPath");
		log("Prefix ClassPath = "+prefix_classpath);
		log("Full ClassPath = "+full_classpath);

		current_index = 0;
		next_index = full_classpath.indexOf(path_separator, current_index);
		// After the separator is appended, only an empty full class path has no separator, and
		// then no entries are searched.
		if (next_index == -1) all_paths_accessed = true;

		//Cycle through the paths specified by the full_classpath (list of directories)
		done = all_paths_accessed;
	 	while (done == false)
		{
			// Equal indexes mean an empty segment, as in ";;" or the leading separator left by
			// appendClassPath on an empty path. It is skipped.
			if (current_index != next_index)
			{
				String path_to_check = full_classpath.substring(current_index, next_index);

				//Test for CAB file
				if (path_to_check.toLowerCase().endsWith(".cab"))
				{
					zip_entry = null;
					zip_file = null;

					log("Trying to find "+fileName+" in "+path_to_check);

					try
					{
						byteOutStream = new ByteArrayOutputStream();

						//Declare and open the CAB file, extract to memory
						File cab_file = new File(path_to_check);
						input_stream = new FileInputStream(cab_file);
						searchName = fileName.replace('/', '\\');
						new CabDecoder(input_stream, this).extract();

						//See if we found and extracted from the cab file
						if (byteOutStream.size() > 0)
						{
							// For archives the archive's own path is returned, not the entry. For
							// directories the full file path is returned.
							result = path_to_check;
							log("Found file, "+fileName+", in "+path_to_check);
					   	return (result);
						}
					}
					catch(Exception e)
					{
					}
					finally
					{
						try
						{
							input_stream.close();
						}
						catch (Exception e2)
						{
						}

						try
						{
							byteOutStream.close();
						}
						catch (Exception e2)
						{
						}

						zip_file = null;
						byteOutStream = null;
					}
				}
				else if ((path_to_check.toLowerCase().endsWith(".jar")) || (path_to_check.toLowerCase().endsWith(".zip")))
				{
					//Test for JAR or ZIP
					zip_file = null;

					log("Trying to load "+fileName+" from "+path_to_check);
					try
					{
						//See if we already have a reference to this file
						zip_file = (ZipFile)mZipFiles.get(path_to_check);

						if (zip_file == null)
						{
							//We need to create a new ZipFile object and add it to the cache
							zip_file = new ZipFile(path_to_check);
							mZipFiles.put(path_to_check, zip_file);
						}

						zip_entry = zip_file.getEntry(fileName.replace('\\', '/'));

						if (zip_entry != null)
						{
							result = path_to_check;
							log("findFileFromPath returns: "+result);
							return (result);
						}
					}
					catch(Exception e)
					{
					}
				}
				else
				{
					//Test for extent of directory
					if (path_to_check.endsWith(String.valueOf(file_separator)) == false)
						 path_to_check += file_separator;

					//Test for file
					String file_to_find = path_to_check + fileName;
					try
					{
						file_test = new File(file_to_find);
						if (file_test.exists())
						{
							result = file_test.toString();
							log("findFileFromPath returns: "+result);
							return (result);
						}
					}
					catch(Exception e)
					{
					}
				}
			}

      current_index = next_index+1;
      if (current_index >= full_classpath.length())
         all_paths_accessed = true;
      else
      {
         next_index = full_classpath.indexOf(path_separator, current_index);
         if (next_index == -1) all_paths_accessed = true;
      }

			done = all_paths_accessed;
		}

		log("findFileFromPath returns: \"\"");

	  return (result);
	}

/*******************************************************************************
** Searches the classpath string for the given class and returns its bytes,
** or null if the search fails to find a matching class or the class is
** redirected to another loader by a jar manifest.
*******************************************************************************/
	private synchronized byte[] getClassFromMyClassPath(String className)
	{
		int current_index = 0, next_index = 0;
		char path_separator = ' ', file_separator = ' ';
		String full_classpath;
		String system_classpath;
		String separator_string = "";
		String tempClassName = null;
		byte result[] = null;
		FileInputStream input_stream = null;
		boolean all_paths_accessed = false, done = false;
		File file_test;
		ZipFile zip_file = null;
		ZipEntry zip_entry;

		try
		{
			separator_string = System.getProperty("file.separator");
			file_separator = separator_string.charAt(0);
			separator_string = System.getProperty("path.separator");
			path_separator = separator_string.charAt(0);

			system_classpath = mClassPath;
			if ((system_classpath.length() != 0) && (system_classpath.endsWith(separator_string) == false))
				 system_classpath += separator_string;

			full_classpath = system_classpath + System.getProperty("java.class.path");
			if ((full_classpath.length() != 0) && (full_classpath.endsWith(separator_string) == false))
				 full_classpath += separator_string;

			log("Entering getClassFromMyClassPath");
			log("Prefix ClassPath = "+mClassPath);
			log("Full ClassPath = "+full_classpath);

			current_index = 0;
			next_index = full_classpath.indexOf(path_separator, current_index);
			if (next_index == -1) all_paths_accessed = true;

			// Dots and forward slashes both become the platform file separator. Archive lookups
			// then turn backslashes into '/', e.g. "com.x.Foo" on Windows gives the entry
			// "com/x/Foo.class".
			tempClassName = className.replace('.', file_separator);
			tempClassName = tempClassName.replace('/', file_separator);

			//Cycle through the paths specified by the full_classpath
		  done = all_paths_accessed;
			while (done == false)
			{
				if (current_index != next_index)
				{
					String path_to_check = full_classpath.substring(current_index, next_index);
					int bytesRead = 0, fileSize = 0, totalBytesRead = 0;
					byte[] classData = null;

					//Test for CAB file
					if (path_to_check.toLowerCase().endsWith(".cab"))
					{
						zip_entry = null;
						zip_file = null;

						log("Trying to load "+className+" from "+path_to_check);
						try
						{
							byteOutStream = new ByteArrayOutputStream();

							//Declare and open the CAB file, extract to memory
							File cab_file = new File(path_to_check);
							input_stream = new FileInputStream(cab_file);
							searchName = className.replace('/', '\\');
							searchName = searchName.replace('.', '\\') + ".class";
							new CabDecoder(input_stream, this).extract();

							//See if we found and extracted from the cab file
							if (byteOutStream.size() > 0)
							{
								result = byteOutStream.toByteArray();
								log("Loading class from "+path_to_check);
								break;
							}
							else
							{
								log("Failed to load "+className+" from "+path_to_check);
								log("[Could not find in CAB file]");
							}
						}
						catch (CabException e)
						{
							log("Failed to load "+className+" from "+path_to_check);
							log("["+e.toString()+"]");
						}
						catch (IOException e)
						{
							log("Failed to load "+className+" from "+path_to_check);
							log("["+e.toString()+"]");
						}
						catch(Exception e)
						{
							log("Failed to load "+className+" from "+path_to_check);
							log("["+e.toString()+"]");
						}
						finally
						{
							try
							{
								input_stream.close();
							}
							catch (Exception e2)
							{
							}

							try
							{
								byteOutStream.close();
							}
							catch (Exception e2)
							{
							}

						 zip_file = null;
						 byteOutStream = null;
						}
					}
					else if (path_to_check.toLowerCase().endsWith(".jar") || path_to_check.toLowerCase().endsWith(".zip"))
					{
						//Test for JAR or ZIP extension
						InputStream in_stream = null;
						zip_file = null;
						fileSize = 0;
						zip_entry = null;

						log("Trying to load "+className+" from "+path_to_check);
						try
						{
							//See if we already have a reference to this file
							zip_file = (ZipFile)mZipFiles.get(path_to_check);

							if (zip_file == null)
							{
								//We need to create a new ZipFile object and add it to the cache
								zip_file = new ZipFile(path_to_check);
								mZipFiles.put(path_to_check, zip_file);
							}

							zip_entry = zip_file.getEntry(tempClassName.replace('\\', '/') + ".class");

							if (zip_entry != null)
							{
								//If we're loading from the shared classloader instance, trap load directives in the manifest file
								if (this == m_HahtLoader)
								{
									//First check to see if the manifest file calls for separate class loading
									String loader;
									HahtManifestInfo manifest_info;
									manifest_info = (HahtManifestInfo)mJarManifests.get(path_to_check);

									/*****************************************************************************
									** Check for a Manifest in the jar.  If we find one cache information
									** for future reference and check to see if we should load this
									** class using a separate application or primordial classloader.
									*****************************************************************************/

									if (manifest_info == null)
									{
										log("Caching Manifest entry for "+path_to_check);
										// Each jar's manifest is read once and cached in the
										// static table under its path string, so it is shared by
										// every loader.
										manifest_info = HahtManifestInfo.getHahtManifestInfo(this, path_to_check);
										mJarManifests.put(path_to_check, manifest_info);
									}
									loader = manifest_info.getHahtClassLoader();
									if (loader.equalsIgnoreCase("application"))
									{
										log("Redirecting "+className+" from "+path_to_check+" to the Application Loader due to Manifest entry");
										Integer LoaderNumber = new Integer(APPLICATION_LOADER);
										mSpecialLoaders.put(className, LoaderNumber);
										return(null);
									}
									if (loader.equalsIgnoreCase("primordial"))
									{
										log("Redirecting "+className+" from "+path_to_check+" to the Primordial Loader due to Manifest entry");
										Integer LoaderNumber = new Integer(PRIMORDIAL_LOADER);
										mSpecialLoaders.put(className, LoaderNumber);
										return(null);
									}
								}

								in_stream = zip_file.getInputStream(zip_entry);
								// Reads until fileSize bytes arrive or the stream hits end of
								// file. Runtime exceptions raised here are not caught by the
								// per-entry handlers; they reach the outer catch and end the whole
								// search with null.
								fileSize = (int)zip_entry.getSize();
								classData = new byte[fileSize];
								bytesRead = 0;
								totalBytesRead = 0;

								while (bytesRead != -1 && totalBytesRead < fileSize)
								{
									bytesRead = in_stream.read(classData, totalBytesRead, fileSize - totalBytesRead);
									if (bytesRead != -1) totalBytesRead += bytesRead;
								}

								in_stream.close();
								in_stream = null;
								result = classData;
								log("Loading class from "+path_to_check);
								break;
							}
						}
						catch(ZipException e)
						{
							log("Failed to load "+className+" from "+path_to_check);
							log("["+e.toString()+"]");

							if (in_stream != null)
							{
								try
								{
									in_stream.close();
								}
								catch (Exception e2)
								{
								}
								in_stream = null;
							}
						}
						catch(IOException e)
						{
							log("Failed to load "+className+" from "+path_to_check);
							log("["+e.toString()+"]");

							if (in_stream != null)
							{
								try
								{
									in_stream.close();
								}
								catch (Exception e2)
								{
								}
								in_stream = null;
							}
						}
					}
					else
					{
						//Test for extent of directory
						if (path_to_check.endsWith(String.valueOf(file_separator)) == false)
							 path_to_check += file_separator;

						//Test for file
						String file_to_find = path_to_check + tempClassName + ".class";
						try
						{
							fileSize = 0;
							bytesRead = 0;
							totalBytesRead = 0;
							classData = null;
							input_stream = null;

							file_test = new File(file_to_find);
							if (file_test.exists())
							{
								input_stream = new FileInputStream(file_to_find);
								log("Trying to load "+className+" from "+file_to_find);
								fileSize = (int)file_test.length();
								classData = new byte[fileSize];

								while (bytesRead != -1 && totalBytesRead < fileSize)
								{
									bytesRead = input_stream.read(classData, totalBytesRead, fileSize - totalBytesRead);
									if (bytesRead != -1) totalBytesRead += bytesRead;
								}

								input_stream.close();
								input_stream = null;
								result = classData;
								log("Loading class from "+file_to_find);
								break;
							}
						}
						catch(FileNotFoundException e)
						{
							log("Failed to load "+className+" from "+file_to_find);
							log("["+e.toString()+"]");
							if (input_stream != null)
							{
								try
								{
									input_stream.close();
								}
								catch (Exception e2)
								{
								}
							}
						}
						catch(Exception e)
						{
							log("Failed to load "+className+" from "+file_to_find);
							log("["+e.toString()+"]");
							if (input_stream != null)
							{
								try
								{
									input_stream.close();
								}
								catch (Exception e2)
								{
								}
							}
						}
					}
				}

				current_index = next_index+1;
				if (current_index >= full_classpath.length())
					 all_paths_accessed = true;
				else
				{
					 next_index = full_classpath.indexOf(path_separator, current_index);
					 if (next_index == -1) all_paths_accessed = true;
				}

				done = all_paths_accessed;
			}
		}
		catch(Exception ex)
		{
			result = null;
			log("Error creating class from bytes: "+ex.toString());
		}

		return (result);
	}

/*******************************************************************************
** Loads a class. The loader that gets the class is chosen as follows:
** primitive arrays and every class asked of the shared loader go to the
** primordial loader. Otherwise a loader assigned by a jar manifest is used,
** else the first matching entry of the shared package list decides ('+' goes
** to the shared loader, '-' to this application loader). Classes matching no
** entry are loaded by this loader.
*******************************************************************************/
	public Class loadClass(String className, boolean resolve)
		throws ClassNotFoundException
	{
		Class classFound = null;
		byte classData[] = null;
		String tempClassName = null;
		Throwable th = null;
		String baseString = null;
		Integer LoaderNumber = new Integer(DEFAULT_LOADER);
		int arrayIndex = 0;
		boolean isShared = false;
		boolean isPrimitiveArray = false;

		log("loadClass: "+className+" (Resolve = "+resolve+")");
		tempClassName = className.replace('\\', '.');
		tempClassName = tempClassName.replace('/', '.');

		if ((m_HahtLoader == null) || (m_HahtLoader == this)) isShared = true;

		//Determine the base class name (strip array characters)
		if (tempClassName.startsWith("["))
		{
			arrayIndex = 0;
			baseString = tempClassName;
			if (tempClassName.endsWith(";"))
			{
				arrayIndex = tempClassName.indexOf("[L");
				if (arrayIndex != -1)
				{
					tempClassName = baseString.substring(arrayIndex+2, baseString.length()-1);
				}
				else
				{
					isPrimitiveArray = true;
				}
			}
			else
			{
				isPrimitiveArray = true;
			}
		}

		//Figure out which loader will get the precedence
		if (isPrimitiveArray)
		{
			LoaderNumber = new Integer(PRIMORDIAL_LOADER);
			log("Primitive array type, "+tempClassName+", assigned to loader type: "+LoaderNumber.intValue());
		}
		else if (isShared)
		{
			LoaderNumber = new Integer(PRIMORDIAL_LOADER);
			log("Shared classloader assigns "+tempClassName+" to loader type: "+LoaderNumber.intValue());
		}
		else
		{
			// A manifest assignment recorded earlier overrides the shared package list for this
			// exact class name.
			Integer specialLoader = (Integer)mSpecialLoaders.get(tempClassName);

			if (specialLoader == null)
			{
				// Determine which loader gets the priority
				synchronized(mSharedPackages)
				{
					for (int i = 0; i < mSharedPackages.length; i++)
					{
						//Look for a matching package name
						if (tempClassName.startsWith(mSharedPackages[i].substring(1)))
						{
							//Define the loader number
							if (mSharedPackages[i].charAt(0) == '+')
								 LoaderNumber = new Integer(SHARED_LOADER);
							else
								 LoaderNumber = new Integer(APPLICATION_LOADER);
							break;
						}
					}
				}
			}
			else
			{
				LoaderNumber = specialLoader;
				log("Jar Manifest assigns "+tempClassName+" to loader type: "+LoaderNumber.intValue());
			}
		}

		//Ask the most favored loader, which may be this one...
		if ((LoaderNumber.intValue() == APPLICATION_LOADER) || (LoaderNumber.intValue() == DEFAULT_LOADER))
		{
			if (baseString != null)
				return (Class.forName(baseString, false, this));
			classFound = findLoadedClass(tempClassName);
			if (classFound != null)
			{
				log("Successfully returned "+tempClassName+" from the cache");
				return (classFound);
			}

			//Look for this class using this loader
	 		log("Looking for "+tempClassName+" ourselves.");
			classData = null;
			classData = getClassFromMyClassPath(tempClassName);

			if (classData != null)
			{
				// Every class this loader defines gets a permission set built with
				// setFullyTrusted(true).
				PermissionDataSet pds = new PermissionDataSet();
				pds.setFullyTrusted(true);
				PermissionSet ps = new PermissionSet(pds);

				// Check the cache again before defining the class
				classFound = findLoadedClass(tempClassName);
				if (classFound != null)
				{
					log("Successfully returned class "+tempClassName+" from cache on second attempt.");
					return (classFound);
				}

				try
				{
					classFound = defineClass(tempClassName, classData, 0, classData.length, ps, null);
				}
				catch (Throwable t)
				{
					log("EXCEPTION (define): "+t.toString());
					classFound = findLoadedClass(tempClassName);
				}

				if (classFound == null)
				{
					log("Failed to define class "+tempClassName);
					log("Throwing ClassNotFoundException");
					throw new java.lang.ClassNotFoundException(tempClassName);
				}
				if (resolve)
				{
					log("Beginning resolve for "+tempClassName);
					try
					{
						resolveClass(classFound);
					}
					catch (Throwable t)
					{
						log("EXCEPTION (resolve): "+t.toString());
						th = t;
					}
					log("Ending resolve for "+tempClassName);
				}
				// If resolve fails, the class stays defined in this loader even though
				// ClassNotFoundException is thrown.
				if (th != null)
				{
					log("Failed to resolve "+tempClassName);
					log("Throwing ClassNotFoundException");
					throw new java.lang.ClassNotFoundException(tempClassName);
				}
				log("Successfully returned class "+tempClassName);
			}
			else
			{
				//We can not find it, so throw exception
				log("Failed to find or load "+tempClassName);
				log("Throwing ClassNotFoundException");
				throw new java.lang.ClassNotFoundException(tempClassName);
			}
		}
		else if (LoaderNumber.intValue() == SHARED_LOADER)
		{
			log("Going to shared classloader for "+tempClassName);
			// The shared loader is asked with the caller's original name, not the normalised one.
			// It answers through its own loadClass, which sends the request on to the primordial
			// loader.
			classFound = m_HahtLoader.loadClass(className, resolve);
			if (classFound == null)
			{
				log("Failed to load class, "+tempClassName+", with shared loader");
				throw new java.lang.ClassNotFoundException(tempClassName);
			}
			else
			{
				log("Successfully returned class "+tempClassName);
				return (classFound);
			}
		}
		else if (LoaderNumber.intValue() == PRIMORDIAL_LOADER)
		{
			// The primordial loader is given the full array descriptor again, not the element name
			// taken out above.
			if (baseString != null)
			{
				tempClassName = baseString;
			}
			log("Going to primordial classloader for "+tempClassName);
			classFound = baseString != null ? Class.forName(tempClassName, false, this)
				: super.findSystemClass(tempClassName);
			if (classFound == null)
			{
				log("Failed to load class, "+tempClassName+", with primordial loader");
				throw new java.lang.ClassNotFoundException(tempClassName);
			}
			else
			{
				log("Successfully returned class "+tempClassName);
				return (classFound);
			}
		}
		else
		{
			log("Failed to load class, "+tempClassName+". Unknown loader!");
			throw new java.lang.ClassNotFoundException(tempClassName);
		}

		return (classFound);
	}

/*******************************************************************************
**    This virtual function takes an instance name and returns a URL object
**  to the resource, or the system resource if the file was not found on the
**  paths. Each path is checked as a CAB, JAR or ZIP file or as a directory.
*******************************************************************************/
	public URL getResource(String filename)
	{
		URL result = null;
		String file_path = "";

		log("getResource called for "+filename);
		file_path = findFileFromPath(filename, mClassPath);

		if (file_path.length() != 0)
		{
			file_path = file_path.replace('\\', '/');
			// When the resource lies inside an archive, the URL is a jar: URL of the entry in it.
			String file_url = "file:///"+file_path;
			if (file_path.toLowerCase().endsWith(".jar") || file_path.toLowerCase().endsWith(".zip"))
			{
				file_url = "jar:"+file_url+"!/"+filename.replace('\\', '/');
			}

			try
			{
				log("getResource returning "+file_url);
				result = new URL(file_url);
			}
			catch (MalformedURLException e)
			{
			}
		}
		else
		{
			log("getResource (system) returning "+file_path);
			// Falls back to the system resource only when no path entry holds the file. A
			// malformed file URL returns null without that fallback.
			result = getSystemResource(filename);
		}

		return (result);
	}

/*******************************************************************************
**    This virtual function takes an instance name and returns an input stream.
**  This function traverses all the specified paths to check for the file or
**  cabinet and then falls back to the superclass. If the instance name was not
**  found, this function returns null.
*******************************************************************************/
	public InputStream getResourceAsStream(String filename)
	{
		InputStream result = null;
		String file_path = "";

		log("getResourceAsStream ("+filename+")");
		file_path = findFileFromPath(filename, mClassPath);

		if (file_path.length() != 0)
			result = getFileAsStream(file_path, filename);

		// Falls back to the superclass when the file is not on the paths or could not be opened.
		if (result == null)
			result = super.getResourceAsStream(filename);

		if (result == null)
			log("getResourceAsStream returns null");
		else
			log("getResourceAsStream returns non-null");

		return (result);
	}

/*******************************************************************************
**    Accessors for the HJI environment pointer. Setting it also sets the
**   shared loader's pointer if that one is still unset.
*******************************************************************************/
	protected int getHJIEnvPointer() { return (m_HJIEnvPointer); }
	/**
	 * Once the shared loader holds a nonzero pointer, later calls leave it unchanged.
	 */
	protected void setHJIEnvPointer(int p) { m_HJIEnvPointer = p; if ((m_HahtLoader != this) && (m_HahtLoader.getHJIEnvPointer() == 0)) m_HahtLoader.setHJIEnvPointer(p); }

/*******************************************************************************
** Opens a cab of given pathname and returns a stream for reading.
**   Always returns null.
*******************************************************************************/
	public InputStream openCabinet(String cabinet, String memberName)
	{
		InputStream result = null;
		return (result);
	}

/*******************************************************************************
** Returns the in-memory output stream if the cab entry is the file being
**   searched for, else null.
*******************************************************************************/
	public OutputStream openOutputStream(CabFileEntry entry)
	{
		ByteArrayOutputStream resultStream = null;
		String filename = entry.getName();

		//See if it is the filename we are looking for
		if (filename.equals(searchName)) resultStream = byteOutStream;

		return (resultStream);
	}

/*******************************************************************************
** Returns true if no stream was given, false otherwise.
*******************************************************************************/
	public boolean closeOutputStream(OutputStream stream,
		 CabFileEntry entry, boolean properClosure)
	{
		boolean result = false;
		try
		{
			// True only for entries given no output stream, i.e. those that did not match
			// searchName.
			if (stream != null) result = false; else result = true;
		}
		catch(Exception e)
		{
			result = false;
		}

		return (result);
	}

	/**
	 * CabDecoderInterface callback with no effect here.
	 */
	public boolean reservedAreaData(int index, byte[] inputBuffer, int inputBufferOffset, byte[] data, int reservedIndex)
	{
		boolean result = false;
		return (result);
	}

	public Object progress(int progressType, long bytes, long fullBytes, Object[] objects)
	{
		Object result = null;
		return (result);
	}

	public void closeCachedFiles()
	{
		try
		{
			ZipFile zf;
			Enumeration e = mZipFiles.elements();
			while (e.hasMoreElements())
			{
				zf = (ZipFile)e.nextElement();
				zf.close();
			}
		}
		catch(Exception e)
		{
		}

		// The map is cleared even if a close throws, so later lookups open the archives again.
		mZipFiles.clear();
	}

/*******************************************************************************
** Returns the class path that will search for files.
*******************************************************************************/
	public String getClassPath()
	{
		return (mClassPath);
	}

/*******************************************************************************
** Sets the class path that search for files.
*******************************************************************************/
	public void setClassPath(String cp)
	{
		mClassPath = cp;
	}

/*******************************************************************************
** Appends the system path separator and the given classpath to the class path
*******************************************************************************/
	public void appendClassPath(String path)
	{
		String separator_string = "";

		separator_string = System.getProperty("path.separator");
		// The separator is added even when the class path is empty; the search loops skip the
		// resulting empty segment.
		mClassPath += separator_string + path;
	}

	private static String[] dropBlankEntries(String[] items)
	{
		int count = 0;
		for (int i = 0; i < items.length; i++)
			if ((items[i] != null) && (items[i].trim().length() > 0)) count++;
		if (count == items.length) return (items);
		String[] result = new String[count];
		count = 0;
		for (int i = 0; i < items.length; i++)
			if ((items[i] != null) && (items[i].trim().length() > 0)) result[count++] = items[i];
		return (result);
	}

	private void sort(String[] myarray)
	{
		boolean sorted = false;
		//descending order (ignoring the +/- prefix), so longer entries precede their prefixes

		while (sorted == false)
		{
			sorted = true;
			for(int i = 0; i < (myarray.length-1); i++)
			{
				// Bubble sort into descending order of the text after the sign. A longer entry
				// sorts before any entry that is its prefix, e.g. "com.lorravel.util." before
				// "com.lorravel.", which keeps first-match lookup picking the most specific entry.
				if ((myarray[i].substring(1)).compareTo(myarray[i+1].substring(1)) < 0)
				{
					String temp = myarray[i];
					myarray[i] = myarray[i+1];
					myarray[i+1] = temp;
					sorted = false;
				}
			}
		}
	}

/*******************************************************************************
** Returns the shared packages array.
*******************************************************************************/
	protected String[] getSharedPackages()
	{
		return(mSharedPackages);
	}

/*******************************************************************************
** Returns a comma delimitted string of shared packages.
*******************************************************************************/
	protected String getSharedPackagesString()
	{
		String delimittedString = "";
		synchronized (mSharedPackages)
		{
			for (int i = 0; i < mSharedPackages.length; i++)
			{
				// Comma-joined in the order held, which setSharedPackages(String) can read back.
				if (i != 0) delimittedString += ",";
				delimittedString += mSharedPackages[i];
			}
		}
		return (delimittedString);
	}

/*******************************************************************************
** Sets the shared packages array for the loader (overwrites previous).
*******************************************************************************/
	protected void setSharedPackages(String[] sharedPackages)
	{
		log("Calling setSharedPackages...");

		if (sharedPackages != null)
		{
			sharedPackages = dropBlankEntries(sharedPackages);
		for(int i = 0; i < sharedPackages.length; i++)
		{
			if ((sharedPackages[i] != null) && sharedPackages[i].length() > 0)
			{
				sharedPackages[i] = sharedPackages[i].trim();
				sharedPackages[i] = sharedPackages[i].replace('\\', '.');
				sharedPackages[i] = sharedPackages[i].replace('/', '.');
				if ((sharedPackages[i].charAt(0) != '+') && (sharedPackages[i].charAt(0) != '-'))
				{
					sharedPackages[i] = "+" + sharedPackages[i];
				}
				if (sharedPackages[i].endsWith("*"))
				{
					sharedPackages[i] = sharedPackages[i].substring(0, sharedPackages[i].length()-1);
				}
				log("        setSharedPackages item["+i+"] = "+sharedPackages[i]);
			}
		}
			sort(sharedPackages);
		}
		else
		{
			// A null array becomes an empty list, so every class then falls through to this
			// loader.
			sharedPackages = new String[0];
			log("        setSharedPackages sets a zero-length list");
		}

		synchronized (mSharedPackages)
		{
			mSharedPackages = sharedPackages;
		}
	}

/*******************************************************************************
** Sets the shared packages from a comma delimitted string (overwrites previous).
*******************************************************************************/
	protected void setSharedPackages(String sharedPackages)
	{
		String[] tempPackages = null;
		// StringTokenizer drops empty tokens, so ",," adds no empty entries. The output of
		// getSharedPackagesString reads back here unchanged.
		StringTokenizer st = new StringTokenizer(sharedPackages, ",");
		tempPackages = new String[st.countTokens()];
		int i = 0;

		while (st.hasMoreTokens())
	 	{
			tempPackages[i] = st.nextToken();
			i++;
		}
		setSharedPackages(tempPackages);
	}

	private void log(String message)
	{
		// Each line carries the application name and this loader's toString so output from several
		// loaders can be told apart.
		if (pw == null) return;
		pw.println(mApplication+": "+this+": "+message);
		pw.flush();
	}
}
