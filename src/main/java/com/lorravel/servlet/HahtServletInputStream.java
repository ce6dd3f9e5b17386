/*
 * Supplies the request body to a servlet. For url-encoded POST forms, the body is rebuilt from the
 * request's parsed URL fields and encoded again; for every other request, the request's own byte
 * stream is used. readLine, read and available all read from that single stream.
 */
package com.lorravel.servlet;

import com.lorravel.Haht;
import com.lorravel.project.Request;
import com.lorravel.project.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.servlet.ServletInputStream;

class HahtServletInputStream extends ServletInputStream
{
  private ByteArrayInputStream mClientStream;
  
  public HahtServletInputStream()
  {
    Request request = Haht.getRequest();
    
    // Both the content type and the method must match exactly. A content type that carries a
    // charset parameter therefore takes the raw-stream branch.
    if ((request.getServerVariable("CONTENT_TYPE").equals("application/x-www-form-urlencoded") &&
         request.getServerVariable("REQUEST_METHOD").equals("POST")))
    {
      
      // Rebuild the url-encoded form body from the parsed fields
      int fieldNum;
      StringBuffer buffer = new StringBuffer(1024);
      
      // Fields are numbered from 1. Each field is split at its first '=', and the name and value
      // are encoded separately before being joined with '&': fields "a=1" and "b=2" become
      // "a=1&b=2".
      for (fieldNum = 1; fieldNum <= request.getURLFieldCount(); fieldNum++)
      {
        if (fieldNum > 1)
          buffer.append("&");
        
        String s = request.getURLField(fieldNum);
        String s2 = s.substring(0, s.indexOf("="));
        buffer.append(Response.URLEncode(s2));
        buffer.append("=");
        buffer.append(Response.URLEncode(s.substring(s.indexOf("=") + 1)));
        
      }
      
      // The text is turned into bytes with the platform's default charset.
      mClientStream = new ByteArrayInputStream(buffer.toString().getBytes());
    }
    else
    {
      mClientStream = request.getInputStream();
    }
  }
	
  /**
   * Copies bytes up to and including the first newline, at most len of them. With "ab\ncd" and len
   * 10, it stores "ab\n" and returns 3.
   */
  public int readLine(byte b[], int off, int len)
    throws IOException
  {
    int i;
    
    // Read the line
    for (i = 0; i < len; i++)
    {
      int c = mClientStream.read();
      if (c == -1)
        break;
      b[off + i] = (byte)c;
      
      // We're looking for newline (char 10).
      if (10 == c)
      {
        i++;
        break;
      }
    }
    
    // The count includes the newline byte when one was stored; -1 means the stream had ended.
    return (i == 0 && len > 0) ? -1 : i;
  }
	
  /**
   * ByteArrayInputStream.read returns -1 at the end of the data and throws no IOException.
   */
  public int read()
  {
    return mClientStream.read();
  }
	
  public int available() throws IOException
  {
    return mClientStream.available();
  }
}
