/*
 * Pulls the bytes of one class out of a cabinet archive. getClassBytes turns the class name into
 * the cabinet's entry form and runs a CabDecoder with this object as its callback. The decoder
 * calls openOutputStream for each entry, and only the entry named searchName gets the shared byte
 * buffer. Both fields are reset by each getClassBytes call and read by that callback, so the
 * callbacks only serve during that call.
 */
package com.lorravel.ide.jdep;

import com.ms.util.cab.CabDecoder;
import com.ms.util.cab.CabDecoderInterface;
import com.ms.util.cab.CabException;
import com.ms.util.cab.CabFileEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CabLoader implements CabDecoderInterface
{
	private ByteArrayOutputStream byteOutStream;
	private String searchName;
	
	public CabLoader()
	{
	}

	public byte[] getClassBytes(String classToLoad, String cabfile)
	{
		FileInputStream is = null;
		
		if (cabfile == null || !cabfile.toLowerCase().endsWith(".cab")) //NOI18N
			return null;
			
		try 
		{
			byteOutStream = new ByteArrayOutputStream();
			CabDecoder cabDecoder;
			File f = new File(cabfile);
			is = new FileInputStream(f);
			
			// For example, com/x.Foo becomes com\x\Foo.class; the dots are replaced before .class
			// is appended, so the extension's dot is kept.
			searchName = classToLoad.replace('/', '\\');
			searchName = searchName.replace('.', '\\');
			searchName += ".class"; //NOI18N
			
			cabDecoder = new CabDecoder(is, this);
			cabDecoder.extract();			
			// An empty buffer means no entry matched and gives null, as does any exception below.
			if (byteOutStream.size() > 0)
				return byteOutStream.toByteArray();
			else
				return null;
		}
		catch (CabException ce)
		{
			return null;
		}
		catch (IOException e)
		{
			return null;
		}
		catch (Exception e)
		{
			return null;
		}
		finally
	    {
		    try 
			{
    			is.close();
			}
			catch (Exception e) {}
	    	try 
			{
				byteOutStream.close();
			}
	    	catch (Exception e) { }
			byteOutStream = null;
	    }
	}
	
	public InputStream openCabinet(String cabinetName, String fileName)
	{
		return null;
	}
	 	
	public boolean closeOutputStream(OutputStream out, CabFileEntry cfe,
										boolean abnormalTermination) 
	{
		if (!(out == null))
			return false;
		else
			return true;
	}
	
	
	public Object progress(int reasonCode, long totalFilesize, long fileSizeDone, Object[] status)
	{
		return null;	
	}
	
	
	public OutputStream openOutputStream(CabFileEntry cfe)
	{
		String name = cfe.getName();
		// The match is exact and case-sensitive against the converted name.
		if (name.equals(searchName))
		{
			return byteOutStream;
		}
		return null;
	}
			
	public boolean reservedAreaData(int attr, byte[] rbuf, int rsiz, byte[] rslt, int rsltsiz)
	{
		return false;	
	}
	
}
