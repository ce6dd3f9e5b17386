/*
 * An in-memory byte buffer that also supports two kinds of output caching. For a basic
 * application, every write asks the current Response to flush unless it is running in a servlet,
 * and caching is done by native methods. Otherwise, after startCache each write is also copied
 * into a second buffer, and endCache returns that copy and stops caching. Bytes always go into the
 * main buffer as well, whether or not caching is on.
 */
package com.lorravel.io;

import com.lorravel.Haht;
import com.lorravel.project.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OutputStream extends ByteArrayOutputStream
{
  // --------------------------------------------------------------------------
  // Instance attributes
  // --------------------------------------------------------------------------
  private boolean mbBasicProject  = false;
  /**
   * Fetched from Haht.getResponse() on the first write of a basic application and reused after
   * that, so the stream stays tied to the response that was current at that time.
   */
  private Response mrResponse     = null;
  private boolean mbCaching       = false;
  /**
   * Holds the copy of the bytes written between startCache and endCache; only a non-basic
   * application creates it.
   */
  private ByteArrayOutputStream mCacheStream = null;
  
  // --------------------------------------------------------------------------
  // Constructor
  // --------------------------------------------------------------------------
  public OutputStream()
  {
    super();
    mbBasicProject = Haht.getApplication().isBasicApp();
  }
  
  public OutputStream(int size)
  {
    super(size);
    mbBasicProject = Haht.getApplication().isBasicApp();
  }
  
  // -------------------------------------------------------------------------
  // output functions
  // -------------------------------------------------------------------------
  public void write(int b) 
  {
    super.write(b);
    
    // The copy is made after the write to the main buffer, and only for a non-basic application,
    // because a basic application caches through the native methods.
    if (mbCaching && !mbBasicProject)
    {
      mCacheStream.write(b);
    }
    
    if (mbBasicProject)
    {
      if (mrResponse == null)
      {
        mrResponse = Haht.getResponse();
      }

      if (!mrResponse.isInServlet())
      {
        mrResponse._internal_flush(false, false);
      }
    }
  }
  
  public void write(byte b[], int off, int len)
  {
    super.write(b, off, len);
    
    if (mbCaching && !mbBasicProject)
    {
      mCacheStream.write(b, off, len);
    }
    
    if (mbBasicProject)
    {
      if (mrResponse == null)
      {
        mrResponse = Haht.getResponse();
      }

      if (!mrResponse.isInServlet())
      {
        mrResponse._internal_flush(false, false);
      }
    }
  }
  
  public void write(byte b[]) throws IOException
  {
    // Calls the superclass's three-argument write directly rather than this class's override, so
    // the bytes are copied into the cache and the response is flushed once, not twice.
    super.write(b, 0, b.length);
    
    if (mbCaching && !mbBasicProject)
    {
      mCacheStream.write(b);
    }
    
    if (mbBasicProject)
    {
      if (mrResponse == null)
      {
        mrResponse = Haht.getResponse();
      }

      if (!mrResponse.isInServlet())
      {
        mrResponse._internal_flush(false, false);
      }
    }
  }

  // --------------------------------------------------------------------------
  // Local routines
  // --------------------------------------------------------------------------
  public void startCache() throws IOException
  {
      // Calling startCache again while caching already does nothing, so the bytes cached so far
      // are kept.
      if (!mbCaching)
      {
          mbCaching = true;

          if (mbBasicProject)
              nativeStartResultsCaching();
          else
          {
              if (null == mCacheStream)
                  mCacheStream = new ByteArrayOutputStream();
              else
            	  mCacheStream.reset();
          }
      }
  }

  public byte[] endCache() throws IOException
  {
      if (mbCaching)
      {
          byte[] oBytes;

          if (mbBasicProject)
          {
              String oStringBytes = nativeEndResultsCaching();
              // String.getBytes uses the platform default charset; a null result from the native
              // call is passed back as null.
              oBytes = null != oStringBytes ? oStringBytes.getBytes() : null ;
          }
          else
          {
              oBytes      = mCacheStream.toByteArray();
              // Dropping the cache buffer means the next startCache creates a new one.
              mCacheStream = null;
          }

          mbCaching = false;

          return oBytes;
      }

      // Null is also returned when no cache was started.
      return null;
  }

  public boolean isCaching()
  {
      return mbCaching;
  }
  
  // --------------------------------------------------------------------------
  // Native routines
  // --------------------------------------------------------------------------
  private native void nativeStartResultsCaching();
  private native String nativeEndResultsCaching();
}
