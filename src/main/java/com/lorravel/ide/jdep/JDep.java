package com.lorravel.ide.jdep;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 
	This is a custom class loader for locating a JAVA class based on a
	class search path that is specified in call to 
	the <code>JDep</code> constructor. 
	The class search path is similar to the format used for specifying
	the Java CLASSPATH. A file separator is appended to a directory
	entry if it is missing.
	The platform path separator is used between directories or archives.
	
	This class has the following features:
	
		* support for nested classes
		* class parsing using a JAVA source parser
		* jar file, zip file, and cab file class loading
		* specify class search paths


  Usage:
  	The following example shows how to use this custom class loader to 
    resolve symbols from a File.java source file.
  
  	Set class path for loading search.

    JDep jdep = new JDep();
	
	// set the class path string
	jdep.setClassPath("c:\\temp;d:\\windows\\custom.zip;"); //NOI18N

	
	    // parse source file
		JDepSourceEntity result = jdep.parse("File.java");
		
		// find all java types by qualified names			
		Vector types = result.getTypes();
		Enumeration enum = types.elements();
		while (enum.hasMoreElements()) {
			String typeName = (String) enum.nextElement();
			String resPathName = jdep.findClassFile(typeName,
						      result.getPackage());
		        if (resPathName != null) 
                    System.out.println(resPathName);
		}
		
*/		

public class JDep extends ClassLoader {

	// copyright legal marker string
	static final String COPYRIGHT = "(c) 1998 Example Corp."; //NOI18N

	/**
	 * Archives are cached by path string, so each jar or zip is opened once per loader and reused
	 * on later lookups.
	 */
	private Hashtable mZipFiles;
	
	// Hashtable of loaded classes
	private Hashtable mClasses;
	
	// map of path name to class name
	private Hashtable mFilesByName;

	// map of class name to path name 
	private Hashtable mFilesByClass;

	// System classpath to search
	protected String mClassPath;

	// Subdirs to search
	protected String mSearchPath;

	/** Initializes this <code>ClassLoader</code> using the
	specified path as both the class path and the search path
	
	@param classPath.  Please specify as many search subdirs as
	necessary.

	*/
	public JDep(String classPath) 
	{
		// A single argument sets both the class path and the search path. Null becomes empty, so
		// both lists hold no entries.
		mClassPath = ((classPath == null) ? new String("") : new String(classPath)); //NOI18N
		mSearchPath = ((classPath == null) ? new String("") : new String(classPath)); //NOI18N
		mClasses = new Hashtable();
		mFilesByName = new Hashtable();
		mFilesByClass = new Hashtable();
		mZipFiles = new Hashtable();
		
	}
	    
	/** 
	Initializes this <code>ClassLoader</code>
	
	*/
	public JDep() 
	{
		mClassPath = new String(""); //NOI18N
		mSearchPath = new String(""); //NOI18N
		mClasses = new Hashtable();
		mFilesByName = new Hashtable();
		mFilesByClass = new Hashtable();
		mZipFiles = new Hashtable();
		
	}
	    
	/** Get the <code>JDep</code> system classpath 
	
	@return    search path string (akin to CLASSPATH)
	*/
	public String getClassPath()
	{
		return mClassPath;
	}
	
	/** Set the <code>JDep</code> system classpath
	
	@param classPath.  Please specify as many search subdirs as
	necessary.
	*/	
	public void setClassPath(String classPath)
	{
		mClassPath = new String(classPath);
	}


	/** Get the <code>JDep</code> lookup search subdir classpath
	
	@return the subdirs to search string (akin to CLASSPATH)
	*/
	public String getSearchPath()
	{
		return mSearchPath;
	}
	
	/** Set the <code>JDep</code> search subdir classpath
	
	@param searchPath.
	
	*/	
	public void setSearchPath(String searchPath)
	{
		mSearchPath = new String(searchPath);
	}
	
	/**
	 * Reads the raw bytes of one class from one path entry. name uses file separators and has no
	 * ".class" suffix. The entry is handled as a cab, a jar or zip, or otherwise as a directory or
	 * a .class file. Any failure returns null.
	 */
	private byte[] getClassFromFile(String name,
		String path)
	{
		int totBytesRead = 0;
		int bytesRead = 0;
		int len = 0;
		String sepStr = System.getProperty("file.separator"); //NOI18N
		char sep = sepStr.charAt(0);
		InputStream in = null ;
		
		if (path.toLowerCase().endsWith(".cab")) //NOI18N
		{
			try
			{
				CabLoader cl = new CabLoader();
				return cl.getClassBytes(name, path);
			}
			catch (Throwable t)
			{
				return null;
			}
		}
		
		if (path.toLowerCase().endsWith(".jar") || //NOI18N
			path.toLowerCase().endsWith(".zip")) //NOI18N
		{
			try
			{
				ZipFile zfile = (ZipFile) mZipFiles.get(path);
				
				if (zfile == null)
				{
					zfile = new ZipFile(path);
					mZipFiles.put(path, zfile);
				} 
				// Zip entry names use '/', so "com\a\B" is looked up as "com/a/B.class".
				ZipEntry zentry = zfile.getEntry((name.replace('\\','/')) +
												 ".class"); //NOI18N
				if (zentry == null)
					return null;
					
				in = zfile.getInputStream(zentry);
				// The buffer is sized from the entry header. ZipEntry.getSize gives -1 when the
				// size is unknown, and the array allocation then throws into the catch below,
				// which returns null.
				len = (int)zentry.getSize();
				byte[] inbuf = new byte[len];
		
				while ((bytesRead != -1) 
					&& (totBytesRead < len))
			    {
				       bytesRead = in.read(inbuf,totBytesRead,
						  len - totBytesRead);
				       
				       if (bytesRead != -1)
				           totBytesRead += bytesRead;				    
				}
				in.close();
				return inbuf;
			} 
			catch (Exception e)
			{
				if (in != null)
				{
		    		try
		    		{
						in.close();
		    		}
		    		catch (Exception closeE) {}
				}
				return null;
			}
		}

		try
		{
			int fileLength = 0;
			// A path already ending in ".class" is read as the file itself, which is how
			// findClassInfo passes "" as name. Otherwise the path is a directory: "c:\temp" with
			// "com\a\B" gives "c:\temp\com\a\B.class".
			if (!path.endsWith(".class")) //NOI18N
			{
				if (!path.endsWith(sepStr))
					path += sep;
					
				path += (name + ".class"); //NOI18N
			}
	    	in = new FileInputStream(path);
	        File tmpf = new File(path);
	   	    // The buffer length comes from the file size on disk, cast to int.
	   	    fileLength = (int) (tmpf.length());
	        byte buf[] = new byte[fileLength];	
	        while ((bytesRead != -1) && (totBytesRead < fileLength))
		    {
		       bytesRead = in.read(buf,totBytesRead,
					  fileLength - totBytesRead);
		       if (bytesRead != -1)
		           totBytesRead += bytesRead;
	    	}
	    	in.close();
	    	return buf;
		}
	    
		catch (Exception e)
		{
		    if (in != null)
		    {
		    	try
		    	{
					in.close();
		    	}
		    	catch (Exception closeE) {}
		    }
			return null;
		}

	}
		
	
	/** Load the class with the specified binary name. Classes that are
	not found on the class path are loaded by the system class loader.
    @param name of the class.
    @param resolve whether to resolve the loaded class

	@return Class handle representing the class.

	@exception ClassNotFoundException
	
	*/

	public synchronized Class loadClass(String rawName, boolean resolve)
		throws ClassNotFoundException {
		
		// '/' and '\' are both accepted as separators. Dotted names are the keys of mClasses and
		// mFilesByClass.
		String name = rawName.replace('\\','.');
		name = name.replace('/','.');

		// Try to look up class from internal cache
		Class result = (Class)mClasses.get(name);
		if (result != null)
			return result;

		      
		// Get the file name
		if (name.startsWith("java.")) //NOI18N
		{
			try
			{
				return super.findSystemClass(name);
			}
			catch(ClassNotFoundException e) 
			{
				throw new ClassNotFoundException(name);
			} 
		}

		try 
		{
			String sepStr = System.getProperty("file.separator"); //NOI18N
			char sep = sepStr.charAt(0);
			String pathSepStr = System.getProperty("path.separator"); //NOI18N
			char pathSep = pathSepStr.charAt(0);

			// Try to load the class from the class path
			String sClassFiles = mClassPath;

            // A separator is appended so the last entry also ends at one: "a;b" becomes "a;b;". An
            // empty path has no separator, so the loop is skipped and the system loader is used.
            if (sClassFiles.length() != 0 && !sClassFiles.endsWith(pathSepStr))
				sClassFiles = sClassFiles.concat(pathSepStr);
			int idx1 = 0;
			int idx2 = sClassFiles.indexOf(pathSep, idx1);
			boolean done = (idx2 == -1) ? true : false;
			String targetName = (name.replace('.',sep));
			targetName = targetName.replace('/',sep);
			targetName = targetName.replace('\\',sep);
			while (!done)
			{
				// Equal indexes mean an empty entry, as in ";;", which is skipped.
				if (idx1 != idx2)
				{
					String classPathName = sClassFiles.substring(idx1, idx2);
					byte[] buf = getClassFromFile(targetName,
						classPathName);

					if (buf != null)
					{
						// The first entry that yields bytes wins. Later entries are not consulted.
						Class cl = defineClass(name, buf, 0, buf.length);
						if (cl == null)
					        throw (new ClassFormatError());
					        
					    if (resolve)
					    	resolveClass(cl);
					    	
					    mClasses.put(name, cl);
					    String classFile;
					    
						// For an archive the recorded file is the archive path. For a directory it
						// is the full .class path. mFilesByName and mFilesByClass are kept as
						// inverse maps.
						if (classPathName.toLowerCase().endsWith(".jar") || //NOI18N
							classPathName.toLowerCase().endsWith(".zip") || //NOI18N
							classPathName.toLowerCase().endsWith(".cab")) //NOI18N
					    	classFile = classPathName;
					    else
						{
							if (!classPathName.endsWith(sepStr))
						    	classFile = classPathName + sep;
						    else
						    	classFile = classPathName;

							classFile += targetName + ".class"; //NOI18N
						}
					
				        mFilesByName.put(classFile, name); 
    				    mFilesByClass.put(name, classFile);

						return cl;
					}
				}

				idx1 = idx2+1;
				if (idx1 >= sClassFiles.length())
					done = true;
				else
				{
					idx2 = sClassFiles.indexOf(pathSep, idx1);
					done = (idx2 == -1) ? true : false;
				}
	    	}
		} 
		catch (Exception e)
		{
			// Exceptions raised while scanning become ClassNotFoundException for the normalized
			// name. Errors such as ClassFormatError are not caught here.
			throw new ClassNotFoundException(name);
		}

		// Not on the class path, fall back to the system class loader
		try
		{
			// Reached only when no class path entry yielded bytes.
			return super.findSystemClass(name);
		}
		catch(ClassNotFoundException e) 
		{
			throw new ClassNotFoundException(name);
		} 
	}	

	/** Locate the class file on the search path.  Loads the class
	automatically if not loaded already
	@param name of the class.

	@param importPckg is the package name in which the name param would reside.  
	The importPckg is the package of the class file using an import statement
	to refer to the class in the name param

	@return String representing the full name of the class file found,
	or null if not found.

	@exception None
	*/	

	public String findClassFile(String rawName, String importPckg)
	{
		// Returns the archive or .class path holding the class, but only if the class is public or
		// lies in importPckg. Otherwise it returns null, as it also does when the class is not
		// found or any exception occurs.
		try 
		{
			String sepStr = System.getProperty("file.separator"); //NOI18N
			char sep = sepStr.charAt(0);
			String pathSepStr = System.getProperty("path.separator"); //NOI18N
			char pathSep = pathSepStr.charAt(0);

			String targetName = (rawName.replace('.',sep));
			targetName = targetName.replace('/',sep);
			targetName = targetName.replace('\\',sep);

			String name = rawName.replace('\\','.');
			name = name.replace('/','.');

			// Check whether the class is already loaded
	        Class cth = (Class)mClasses.get(name);
	        
			// A loaded class is usable if it is public or lies in the
			// importing package
			if (cth != null)
			{
				if (Modifier.isPublic(cth.getModifiers()))
			    	return (String) mFilesByClass.get(name);

	            String className = cth.getName();
	        	int k=className.lastIndexOf('.');
	        	// k <= 0 means the default package. "a.b.C" gives "a.b".
	        	String thisPackage = (k <= 0 ? "" : className.substring(0, k)); //NOI18N

	        	if (importPckg == null)
	        		importPckg = ""; //NOI18N
	        		
	        	// importPckg may use '/' or '\'. It is turned into dots before the exact
	        	// comparison.
	        	if ((importPckg.replace('\\','.')).replace('/','.')
	                                    .compareTo(thisPackage) == 0)
	            {
			    	return (String) mFilesByClass.get(name);
	        	}
			} 
			
			// Try to load the class from the search path
			int idx1 = 0;
			// Scans mSearchPath, not mClassPath, using the same separator rules as loadClass.
			String sClassFiles = mSearchPath;
	        if (sClassFiles.length() != 0 && !sClassFiles.endsWith(pathSepStr))
				sClassFiles = sClassFiles.concat(pathSepStr);
	        int idx2 = sClassFiles.indexOf(pathSep, idx1);
			boolean done = (idx2 == -1) ? true : false;
			while (!done)
			{
				if (idx1 != idx2)
				{
					String classPathName = sClassFiles.substring(idx1, idx2);
				    byte[] buf = getClassFromFile(targetName,
				        classPathName);
					if (buf != null)
					{
						try
						{        
							cth = defineClass(name, buf, 0, buf.length);
							if (cth != null)
							{					
								// Unlike loadClass, a class found here is always resolved.
								resolveClass(cth);
								mClasses.put(name, cth);
						        if (Modifier.isPublic(cth.getModifiers()))
						        {
						        	// Archive entries record the archive path. Directory entries
						        	// record the full .class file path.
						        	if (classPathName.toLowerCase().endsWith(".jar") || //NOI18N
											classPathName.toLowerCase().endsWith(".zip") || //NOI18N
											classPathName.toLowerCase().endsWith(".cab")) //NOI18N
							    	{
					        			mFilesByClass.put(name, classPathName); 
								        mFilesByName.put(classPathName, name); 
								        return (classPathName);  
							    	}
								    else
								    {
								    	if (!classPathName.endsWith(sepStr))
								    		classPathName += sep;
						        	    classPathName = classPathName + targetName + ".class"; //NOI18N
							        	mFilesByClass.put(name, classPathName); 
								        mFilesByName.put(classPathName, name); 
								        return (classPathName);
								    }
						        }
								String className = cth.getName();
								int k=className.lastIndexOf('.');
								String thisPackage = (k <= 0 ? "" : className.substring(0, k)); //NOI18N
									
								if (importPckg == null)
									importPckg = ""; //NOI18N
									
								if((importPckg.replace('\\','.')).replace('/','.')
													.compareTo(thisPackage) == 0)
								{
									if (classPathName.toLowerCase().endsWith(".jar") || //NOI18N
										classPathName.toLowerCase().endsWith(".zip") || //NOI18N
										classPathName.toLowerCase().endsWith(".cab")) //NOI18N
				        				{
        								mFilesByClass.put(name, classPathName); 
								        		mFilesByName.put(classPathName, name); 
								        		return (classPathName);  
				        				}
										else
										{
											if (!classPathName.endsWith(sepStr))
												classPathName += sep;
								        	classPathName = classPathName + targetName + ".class"; //NOI18N
    							    	mFilesByClass.put(name, classPathName); 
											mFilesByName.put(classPathName, name); 
											return (classPathName);
										}	
								}
							}
						}
						catch (java.lang.LinkageError e)
						{
						}	
					}
				}

				idx1 = idx2+1;
				if(idx1 >= sClassFiles.length())
					done = true;
				else
				{
					idx2 = sClassFiles.indexOf(pathSep, idx1);
					done = (idx2 == -1) ? true : false;
				}
			}
		} 
		catch (Exception e)
		{
		}
		
        return null;
	}
	
	/** Get the class loaded into system given the <code>String</code>
	absolute path, present in the Hashtable of mFilesByName or read from
	the file.  
	@param sFileName is the file name of the class that may be loaded
	
	@return JDepClassEntity is the parsed class used for the filtering

	@exception ClassNotFoundException if the class is not found

	@exception ParseException if the parser fails to parse the class file
	*/
	public JDepClassEntity findClassInfo(String sFileName)
		throws ClassNotFoundException, ParseException
	{
		String m_className;
		Class cth = null;

		// Only direct .class file paths are accepted. Archive and directory paths are rejected.
		if (!sFileName.endsWith(".class")) //NOI18N
			throw new ClassNotFoundException(sFileName);
			
		//Get the name of the class from the FileName
		m_className = (String)mFilesByName.get(sFileName);
		
		if (m_className != null)
		{
			//Get the Class Handler
			cth = (Class)mClasses.get(m_className);
		}
		else
		{
			//Fetch the Class Handler
			byte[] buf = getClassFromFile("", sFileName); //NOI18N

			if (buf != null)
			{
				try
				{        
					// A null name lets defineClass take the class name from the bytes.
					cth = defineClass(null, buf, 0, buf.length);
					if (cth != null)
					{
				        m_className = cth.getName();
					    mClasses.put(m_className, cth);
					    mFilesByClass.put(m_className, sFileName);
    			        mFilesByName.put(sFileName, m_className);
    			    }
				}
				catch (java.lang.ClassFormatError e)
				{
					throw new ParseException("Corrupt class file, " +
					sFileName);
				}							
			}
		}
		
		// cth is null when the file could not be read or the cached entry has no class.
		if (cth != null)
		{
			JDepClassEntity entity = new JDepClassEntity(JDepClassEntity.entityClass);
			int m = cth.getModifiers();
					
			//set entity properties
			if (Modifier.isPublic(m))                        
							entity.setPublic(true); 
			
			String className = cth.getName();
			int k = className.lastIndexOf('.');
			// "a.b.C$D" gives package "a.b" and name "C$D". Only the public flag is copied from
			// the class modifiers.
			entity.setPackage(k <= 0 ? "" : className.substring(0, k));
			entity.setName(k <= 0 ? className : className.substring(k+1));

			return entity;
		} 
		else
			throw new ClassNotFoundException(sFileName);
	}	

	/** Get the class info from the passed in byte[] given the file name of
	the class
	@param inp is the byte[] to be loaded as a class
	@param sFileName is the file name of the class that may be loaded

	@return JDepClassEntity is the parsed class used for the filtering

	@exception ClassNotFoundException if the class is not found

	@exception ParseException if the parser fails to parse the class file
	*/
    public JDepClassEntity findClassInfo(byte[] inp, String sFileName)
        throws ClassNotFoundException, ParseException
    {
        String m_className;
        Class cth = null;

        if (!sFileName.endsWith(".class")) //NOI18N
            throw new ClassNotFoundException(sFileName);

	//Get the name of the class from the FileName
        m_className = (String)mFilesByName.get(sFileName);

       if (m_className != null) 
       	    cth = (Class)mClasses.get(m_className);
       else
       {
	    //Fetch the Class Handler
	    try
	    {
		cth = defineClass(null, inp, 0, inp.length);
		if (cth != null)
		{
		    m_className = cth.getName();
		    mClasses.put(m_className, cth);
	            mFilesByClass.put(m_className, sFileName);
                    mFilesByName.put(sFileName, m_className);
		}
	    }
	    catch (java.lang.ClassFormatError e)
	    {
	        throw new ParseException("Corrupt class file, " +
	         sFileName);
	    }							
    	}

        if (cth != null)
	{
            JDepClassEntity entity = new JDepClassEntity(JDepClassEntity.entityClass);
            int m = cth.getModifiers();

	    //set entity properties
	    if (Modifier.isPublic(m))                        
			entity.setPublic(true); 
	
	    String className = cth.getName();
	    int k = className.lastIndexOf('.');
	    entity.setPackage(k <= 0 ? "" : className.substring(0, k));
	    entity.setName(k <= 0 ? className : className.substring(k+1));

	    return entity;
        } 
	else
	    throw new ClassNotFoundException(sFileName);
}

	/**
	Parse a JAVA source file using the specified file name and return
	the source entity of this JAVA file
	
	@param FileName that specifies a JAVA source file.
	
	@return JDepSourceEntity representing the parsed file
	
	@exception ParseException or FileNotFoundException

	*/
	public synchronized JDepSourceEntity parse(String FileName)
		throws FileNotFoundException, ParseException
	{
		InputStream fi = null;
		
		try
		{
			fi = new FileInputStream(FileName);
			// JavaParser is driven through static methods. Reset must come before CompilationUnit,
			// and getSourceEntity returns the result of that run.
			JavaParser.Reset(fi);
			JavaParser.CompilationUnit();
			try { fi.close(); } catch (Exception closeE) {}
			return JavaParser.getSourceEntity();
		} 
		catch (FileNotFoundException f){
			// A missing file is rethrown unchanged. Every other Throwable, Errors included, is
			// wrapped in a ParseException below.
			throw f;
		}
		catch (ParseException p)
		{
			if (fi != null)
			{
		    	try
		    	{
					fi.close();
		    	}
		    	catch (Exception closeE) {}
			}
			throw p;
		}
		catch (Throwable e)
		{
			if (fi != null)
			{
		    	try
		    	{
					fi.close();
		    	}
		    	catch (Exception closeE) {}
			}
			throw new ParseException(e.toString());
		}
	    
	}

	public synchronized JDepSourceEntity parse(byte[] inp) 
		throws ParseException
	{
		InputStream fi = null;
		
		try
		{
			// Same parse sequence as the file version, with the bytes read as Java source.
			fi = new ByteArrayInputStream(inp);
			JavaParser.Reset(fi);
			JavaParser.CompilationUnit();
			return JavaParser.getSourceEntity();
		} 
		catch (ParseException p)
		{
			if (fi != null)
			{
		    	try
		    	{
					fi.close();
		    	}
		    	catch (Exception closeE) {}
			}
			throw p;
		}
		catch (Throwable e)
		{
			if (fi != null)
			{
		    	try
		    	{
					fi.close();
		    	}
		    	catch (Exception closeE) {}
			}
			throw new ParseException(e.toString());
		}
	    
	}
}
