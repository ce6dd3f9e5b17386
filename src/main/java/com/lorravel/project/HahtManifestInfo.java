/*
 * Reads HAHT revision details from the manifest of a jar or zip archive and holds them as five
 * strings. getHahtManifestInfo first resolves the archive path. A bare file name is matched
 * against the class path of the caller's class loader followed by java.class.path, while a name
 * containing the file separator is used as the path itself. It then scans each MANIFEST.MF entry
 * for HAHT keys and passes what it found to the constructor. Read failures are swallowed, so a
 * missing or unreadable archive yields an object with empty fields rather than an exception.
 */
package com.lorravel.project;

import com.lorravel.HahtObject;
import com.lorravel.system.ClassLoaderDBG;
import com.lorravel.system.MSClassLoader;
import com.lorravel.system.MSClassLoaderDBG;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HahtManifestInfo
	extends HahtObject
{
	/**
	 * Null arguments become empty strings, so none of the getters below returns null.
	 */
	public HahtManifestInfo(String name, String rev, String date, String reason, String loader)
	{
		mName = name != null ? name : "";
		mRev = rev != null ? rev : "";
		mDate = date != null ? date : "";
		mReason = reason != null ? reason : "";
		mLoader = loader != null ? loader : "";
	}
	
	public static HahtManifestInfo getHahtManifestInfo(Object obj, String name)
	{
		String path = null, nam = null, rev = null, date = null, reason = null, loader = null;
		FileInputStream fin = null;
		ZipInputStream zin = null;
		BufferedReader lin = null;
		String line;
		String classpath = "";
		String sequence = null;
		String nameLC;
		char sep = System.getProperty ("file.separator").charAt(0);
		String ps = System.getProperty ("path.separator");
		char psc = ps.charAt(0);
		int prev, cur;

		// A name without the file separator is a bare archive name to search for; otherwise it is
		// already the path.
		if (name.indexOf(sep) == -1) {
			// The first thing we do is to build the expanded class path,
			// then to check each segment on the path for a match.
			sequence = System.getProperty("java.class.path");
			String className = obj.getClass().getClassLoader().getClass().getName();
			// The checks go by class-name suffix, so their order matters: MSClassLoader and
			// MSClassLoaderDBG must be tested before the shorter ClassLoader and ClassLoaderDBG
			// suffixes they also end with. A loader matching none leaves classpath empty.
			if (className.endsWith("MSClassLoader")) {
				classpath = ((MSClassLoader) (Object) obj.getClass().getClassLoader()).getClassPath();
			} else if (className.endsWith("MSClassLoaderDBG")) {
				classpath = ((MSClassLoaderDBG) (Object) obj.getClass().getClassLoader()).getClassPath();
			} else if (className.endsWith("ClassLoader")
					&& obj.getClass().getClassLoader() instanceof com.lorravel.system.ClassLoader) {
				classpath = ((com.lorravel.system.ClassLoader) obj.getClass().getClassLoader()).getClassPath();
			} else if (className.endsWith("ClassLoaderDBG")) {
				classpath = ((ClassLoaderDBG) obj.getClass().getClassLoader()).getClassPath();
			}
			// Both strings are made to end with the path separator so the loop below finds a
			// separator after every segment, including the last; on a system using ':', loader
			// path "/a/x.jar" and class path "/b/y.jar" become "/a/x.jar:/b/y.jar:".
			if (classpath.length() != 0 && !classpath.endsWith(ps))
				classpath = classpath.concat(ps);
			sequence = classpath.concat(sequence);
			if (sequence.length() != 0 && !sequence.endsWith(ps))
				sequence = sequence.concat(ps);

			cur = 0;
			prev = sequence.indexOf(psc, cur);
			// An empty sequence has no separator, so the loop is skipped and path stays null.
			boolean done = prev == -1 ? true : false;
			// Matching runs on a lowercased copy; the path found keeps its case.
			String cpLC = sequence.toLowerCase();
			nameLC = name.toLowerCase();
			while (!done) {
				// cur equal to prev means an empty segment, as between two adjacent separators,
				// and it is skipped.
				if (cur < prev) {
					String temp = cpLC.substring(cur, prev);
					// The first segment whose lowercased text ends with the lowercased name wins;
					// name "Foo.jar" matches segment "/lib/FOO.JAR", and path keeps "/lib/FOO.JAR"
					// as written.
					if (temp.endsWith(nameLC)) {
						path = sequence.substring(cur, prev);
						break;
					}
				}
				cur = prev + 1;
				if (cur >= cpLC.length()) {
					done = true;
				} else {
					prev = cpLC.indexOf(psc, cur);
					if (prev == -1)
						done = true;
				}
			}
		} else {
			path = name;
			// Here nameLC is the bare file name and is not lowercased; the manifest comparison
			// below ignores case anyway.
			nameLC = name.substring(name.lastIndexOf(sep) + 1);
		}

		if (path != null) {
			try {
				fin = new FileInputStream(path);
				zin = new ZipInputStream(fin);
				lin = new BufferedReader(new InputStreamReader(zin));
				ZipEntry ze;
				while ((ze = zin.getNextEntry()) != null) {
					// Only entries whose name ends in MANIFEST.MF, in any case, are read; lin
					// wraps zin, so readLine returns null at the end of the current entry.
					if (!ze.getName().toUpperCase().endsWith("MANIFEST.MF"))
						continue;
					while ((line = lin.readLine ()) != null) {
						if (line.startsWith("HAHTName:")) {
							// Each value is the text after the first colon, trimmed, so
							// "HAHTInterfaceRevision: 3.1 " gives "3.1".
							nam = line.substring(line.indexOf(":") + 1).trim();
							// When the manifest names a different archive, the rest of this entry
							// is read and discarded and the scan moves on to the next entry; nam
							// keeps the name that was read.
							if (!nam.equalsIgnoreCase(nameLC)) {
								while (lin.readLine() != null)
									;
								break;
							}
						} else if (line.startsWith("HAHTInterfaceRevision:")) {
							rev = line.substring(line.indexOf(":") + 1).trim();
						} else if (line.startsWith("HAHTInterfaceRevisionDate:")) {
							date = line.substring(line.indexOf(":") + 1).trim();
						} else if (line.startsWith("HAHTInterfaceRevisionReason:")) {
							reason = line.substring(line.indexOf(":") + 1).trim();
						} else if (line.startsWith("HAHTClassLoader:")) {
							loader = line.substring(line.indexOf(":") + 1).trim();
						}
					}
				}
				lin.close();
				zin.close();
				fin.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				// Closing the outermost open reader also closes the streams it wraps; errors while
				// closing are ignored.
				try {
					if (lin != null)
						lin.close();
					else if (zin != null)
						zin.close();
					else if (fin != null)
						fin.close();
				} catch (IOException e) {
				}
			}
		}
		return new HahtManifestInfo(nam, rev, date, reason, loader);
	}
	
	public String getName()
	{
		return mName;
	}

	public String getHahtInterfaceRevision()
	{
		return mRev;
	}

	public String getHahtInterfaceDate()
	{
		return mDate;
	}

	public String getHahtInterfaceReason()
	{
		return mReason;
	}

	public String getHahtClassLoader()
	{
		return mLoader;
	}

	private String mName;
	private String mRev;
	private String mDate;
	private String mReason;
	private String mLoader;
}
