package com.lorravel.servlet;

import com.lorravel.Haht;
import com.lorravel.HahtObject;
import com.lorravel.project.Response;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;

/**
 * A class that handles the result of a servlet processing. Backed by a response instance.
 *
 */
public class HahtServletResponse extends HahtObject implements ServletResponse
{
   public HahtServletResponse()
   {
      mResponse     = Haht.getResponse();
      // The writer is built once around the current response's writer, and getWriter always
      // returns it.
      mWriter       = new HahtServletHtmlWriter(mResponse.getWriter());
   }

   public Response getResponse()
   {
      return mResponse;
   }

   @Override
   public String getCharacterEncoding()
   {
      return null;
   }

   @Override
   public ServletOutputStream getOutputStream()
   {
      // Made on first use and reused afterwards.
      if (null == mOutputStream)
         mOutputStream = new HahtServletOutputStream();

      return mOutputStream;
   }

   @Override
   public PrintWriter getWriter()
   {
      return mWriter;
   }

   @Override
   public void setContentLength(int len)
   {
     // Sent as a raw header line, e.g. 512 gives "CONTENT_LENGTH: 512".
     getResponse().addHeaderLine("CONTENT_LENGTH: " + len);
   }

   @Override
   public void setContentType(String type)
   {
     getResponse().setContentType(type);
   }

   /**
    * Sends the headers and the output written so far to the client.
    */
   @Override
   public void flushBuffer() throws IOException
   {
      getResponse().flush();
   }

   /**
    * The response keeps all output until it is flushed, so the size asked for
    * is always met; the last size set is reported, 0 before any.
    */
   @Override
   public int getBufferSize()
   {
      return mBufferSize;
   }

   @Override
   public void setBufferSize(int size)
   {
      mBufferSize = size;
   }

   /**
    * The locale last set, else the server's default locale.
    */
   @Override
   public Locale getLocale()
   {
      if (null == mLocale)
         return Locale.getDefault();

      return mLocale;
   }

   @Override
   public void setLocale(Locale loc)
   {
      mLocale = loc;
   }

   /**
    * Committed once the headers have ended, e.g. by a flush.
    */
   @Override
   public boolean isCommitted()
   {
      return !getResponse().inHeaders();
   }

   /**
    * Discards the output written so far. Refused once the response is
    * committed.
    */
   @Override
   public void reset()
   {
      if (isCommitted())
         throw new IllegalStateException();

      getResponse().clear();
   }

   /**
    * Prepare the response so that it can be sent to a servlet chain.
    */
   public void prepareForward()
   {
      getResponse().prepareForward();
   }

   /**
    * Submit the response.
    */
   public void submit()
   {
      getResponse().submitResponse();
   }

   private Response mResponse;
   private PrintWriter  mWriter;
   private HahtServletOutputStream  mOutputStream;
   private int      mBufferSize = 0;
   private Locale   mLocale = null;
}
