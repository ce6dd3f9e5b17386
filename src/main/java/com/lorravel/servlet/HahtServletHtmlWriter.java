/*
 * Adapts a HtmlWriter to the PrintWriter type that servlets expect. Every print, println and write
 * overload forwards straight to the wrapped writer, bypassing PrintWriter's own buffering and
 * error flag. The class also exposes the static HTML and URL encoders of Response. close only
 * records the wrapper as closed and neither closes nor flushes the HtmlWriter.
 */
package com.lorravel.servlet;

import com.lorravel.io.HtmlWriter;
import com.lorravel.project.Response;

import java.io.PrintWriter;

public class HahtServletHtmlWriter extends PrintWriter
{
  public HahtServletHtmlWriter(HtmlWriter writer)
  {
    // The superclass also receives the writer, but every output overload below calls mHtmlWriter
    // directly instead of the base implementation.
    super(writer);
    mHtmlWriter = writer;
    mClosed     = false;
  }

  public void print(String obj)
  {
    mHtmlWriter.print(obj);
  }
	
  public void print(boolean b)
  {
    mHtmlWriter.print(b);
  }
  
  public void print(char c)
  {
    mHtmlWriter.print(c);
  }
  
  public void print(char[] a)
  {
    mHtmlWriter.print(a);
  }
  
  public void print(double d)
  {
    mHtmlWriter.print(d);
  }
  
  public void print(float f)
  {
    mHtmlWriter.print(f);
  }
  
  public void print(long l)
  {
    mHtmlWriter.print(l);
  }
  
  public void print(int i)
  {
    mHtmlWriter.print(i);
  }
  
  public void print(Object obj)
  {
    mHtmlWriter.print(obj);
  }
  
  public void println()
  {
    mHtmlWriter.println();
  }
  
  public void println(String s)
  {
    mHtmlWriter.println(s);
  }
  
  public void println(boolean s)
  {
    mHtmlWriter.println(s);
  }
  
  public void println(char c)
  {
    mHtmlWriter.println(c);
  }
  
  public void println(char[] a)
  {
    mHtmlWriter.println(a);
  }
  
  public void println(double d)
  {
    mHtmlWriter.println(d);
  }
  
  public void println(float f)
  {
    mHtmlWriter.println(f);
  }
  
  public void println(long l)
  {
    mHtmlWriter.println(l);
  }
  
  public void println(int i)
  {
    mHtmlWriter.println(i);
  }
  
  public void println(Object o)
  {
    mHtmlWriter.println(o);
  }
  
  public void write(int c)
  {
    mHtmlWriter.write(c);
  }
  
  public void write(char[] a, int offset, int len)
  {
    mHtmlWriter.write(a, offset, len);
  }
  
  public void write(char[] a)
  {
    mHtmlWriter.write(a);
  }
  
  public void write(String str, int offset, int len)
  {
    mHtmlWriter.write(str, offset, len);
  }
  
  public void write(String str)
  {
    mHtmlWriter.write(str);
  }
  
  /**
   * Delegates to the static encoder of Response; the writer's state plays no part.
   */
  public String HTMLEncode(String str)
  {
    return Response.HTMLEncode(str);
  }
  
   public String URLEncode(String str)
  {
    return Response.URLEncode(str);
  }
  
  /**
   * Overriding close keeps PrintWriter's own close, which would close the shared HtmlWriter, from
   * running.
   */
  public void close()
  {
    mClosed = true;
  }
  
  private HtmlWriter mHtmlWriter;
  private boolean    mClosed;
}
