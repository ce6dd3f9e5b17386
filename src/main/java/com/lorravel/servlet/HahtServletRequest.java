package com.lorravel.servlet;

import com.lorravel.Haht;
import com.lorravel.HahtObject;
import com.lorravel.project.Request;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * A request that implements the ServletRequest interface, backed by the
 * current Haht request.
 *
 */
public class HahtServletRequest extends HahtObject implements ServletRequest
{
   public HahtServletRequest()
   {
      // Bound to the request that is current at construction; every later call uses that request.
      mRequest = Haht.getRequest();
   }

   public Request getRequest()
   {
      return mRequest;
   }

   @Override
   public Object getAttribute(String name)
   {
      // Attributes are stored as user properties of the request.
      return getRequest().getUserProp(name);
   }



   @Override
   public Enumeration getAttributeNames()
   {
      return getRequest().getUserPropNames();
   }

   @Override
   public String getCharacterEncoding()
   {
      String type = getRequest().getServerVariable("CONTENT_TYPE");
      int index = type.toLowerCase(Locale.ENGLISH).indexOf("charset=");
      if (-1 == index)
         return null;
      String charset = type.substring(index + 8);
      int end = charset.indexOf(';');
      if (-1 != end)
         charset = charset.substring(0, end);
      charset = charset.trim();
      if (charset.length() > 1 && charset.startsWith("\"") && charset.endsWith("\""))
         charset = charset.substring(1, charset.length() - 1);
      return (0 == charset.length()) ? null : charset;
   }

   @Override
   public int getContentLength()
   {
      String length = getRequest().getServerVariable("CONTENT_LENGTH");
      // An empty CONTENT_LENGTH means unknown and gives -1. Non-numeric text throws
      // NumberFormatException.
      if (length.equals(""))
      {
         return -1;
      }

      return Integer.valueOf(length).intValue();
   }

   @Override
   public String getContentType()
   {
      return getRequest().getServerVariable("CONTENT_TYPE");
   }

   @Override
   public ServletInputStream getInputStream()
   {
      // Made once and reused, so all reads share one position.
      if (null == mInputStream)
         mInputStream = new HahtServletInputStream();

      return mInputStream;
   }

   @Override
   public String getParameter(String name)
   {
      // TODO: javax.servlet.ServletRequest#getParamaeter(name) not implemented.
      return null;
   }


   @Override
   public Enumeration getParameterNames()
   {
      // TODO: javax.servlet.ServletRequest#getParamaeterNames not implemented.
      return null;
   }

   @Override
   public String[] getParameterValues(String name)
   {
      // TODO: javax.servlet.ServletRequest#getParametervalues(name) not implemented.
      return null;
   }

   @Override
   public String getProtocol()
   {
      return getRequest().getServerVariable("SERVER_PROTOCOL");
   }

   public String getScheme()
   {
      // "https" for a secure request, otherwise "http".
      return isSecure() ? "https" : "http";
   }

   @Override
   public String getServerName()
   {
      return getRequest().getServerVariable("SERVER_NAME");
   }

   @Override
   public int getServerPort()
   {
      // SERVER_PORT must be numeric, or NumberFormatException is thrown.
      return Integer.valueOf(getRequest().getServerVariable("SERVER_PORT")).intValue();
   }

   @Override
   public BufferedReader getReader() throws IllegalStateException
   {
      // Refused once getInputStream has been called. The reader reads the request's own input
      // stream, not the rebuilt form body.
      if (null != mInputStream)
      {
         throw new IllegalStateException();
      }

      ByteArrayInputStream is = getRequest().getInputStream();
      InputStreamReader sr = new InputStreamReader(is);
      BufferedReader br = new BufferedReader(sr);

      return br;
   }

   @Override
   public String getRemoteAddr()
   {
      return getRequest().getServerVariable("REMOTE_ADDR");
   }

   @Override
   public String getRemoteHost()
   {
      return getRequest().getServerVariable("REMOTE_HOST");
   }

   @Override
   public void setAttribute(String name, Object object)
   {
      getRequest().setUserProp(name, object);
   }

   @Override
   public void removeAttribute(String name)
   {
      getRequest().removeUserProp(name);
   }

   /**
    * The first locale of HTTP_ACCEPT_LANGUAGE, or the server's default locale
    * when the client sends none.
    */
   @Override
   public Locale getLocale()
   {
      return (Locale)getLocales().nextElement();
   }

   /**
    * The locales of HTTP_ACCEPT_LANGUAGE in the order sent, quality values
    * dropped: "en-US,de;q=0.5" gives en_US, de. Without the header only the
    * server's default locale.
    */
   @Override
   public Enumeration getLocales()
   {
      Vector locales = new Vector();
      StringTokenizer st = new StringTokenizer(getRequest().getServerVariable("HTTP_ACCEPT_LANGUAGE"), ",");

      while (st.hasMoreTokens())
      {
         String lang = st.nextToken();
         int index = lang.indexOf(';');
         if (-1 != index)
            lang = lang.substring(0, index);
         lang = lang.trim();
         if ((0 == lang.length()) || lang.equals("*"))
            continue;

         index = lang.indexOf('-');
         if (-1 == index)
            locales.addElement(new Locale(lang));
         else
            locales.addElement(new Locale(lang.substring(0, index), lang.substring(index + 1)));
      }

      if (locales.isEmpty())
         locales.addElement(Locale.getDefault());

      return locales.elements();
   }

   /**
    * True when the host reports HTTPS as "on".
    */
   @Override
   public boolean isSecure()
   {
      return getRequest().getServerVariable("HTTPS").equalsIgnoreCase("on");
   }

   /**
    * The path names a servlet the application has loaded, as for the servlet
    * context's dispatcher.
    */
   @Override
   public RequestDispatcher getRequestDispatcher(String path)
   {
      return Haht.getServer().getServletContext().getRequestDispatcher(path);
   }

   /**
    * Delivers the real path through the server's servlet context, i.e. based
    * on the application root rather than the servlet location.
    */
   public String getRealPath(String path)
   {
      return Haht.getServer().getServletContext().getRealPath(path);
   }

   /**
    * Prepare the request so that it can be called recursively (servlet chain).
    */
   public void prepareForward(ServletResponse resp)
   {
      // resp must be a HahtServletResponse; its underlying Response is passed on.
      mRequest.prepareForward(((HahtServletResponse)resp).getResponse());
   }

   private Request mRequest;
   private HahtServletInputStream mInputStream = null;
}
