/*
 * A PrintWriter for page output that, for a basic application, flushes after every print, println
 * and write call, so text is passed on as soon as it is produced; otherwise it keeps PrintWriter's
 * usual buffering. Each constructor reads once from Haht.getApplication() whether the application
 * is basic. HTMLEncode and URLEncode pass straight to the static methods of Response.
 */
package com.lorravel.io;

import com.lorravel.Haht;
import com.lorravel.project.Response;

import java.io.PrintWriter;
import java.io.Writer;

public class HtmlWriter extends PrintWriter
{
    // -------------------------------------------------------------------------
	  // instance attributes
	  // -------------------------------------------------------------------------
    private boolean mbBasicProject = false;
    
	  // -------------------------------------------------------------------------
	  // constructor
	  // -------------------------------------------------------------------------
	  public HtmlWriter(java.io.OutputStream iStream)
	  {
	    // As with PrintWriter's own stream constructor, println does not flush automatically; any
	    // flushing comes only from the overrides below.
	    super(iStream);
	    mbBasicProject = Haht.getApplication().isBasicApp();
	  }
	  
	  /**
     * Create a new PrintWriter, without automatic line flushing, from an
     * existing Writer.
     */
    public HtmlWriter(Writer iWriter) 
    {
      super(iWriter);
      mbBasicProject = Haht.getApplication().isBasicApp();
    }
    
    /**
     * Each override calls the PrintWriter method first and flushes only afterwards, so the flush
     * always includes the text just written.
     */
    public void print(String s) 
    {
      super.print(s);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void print(boolean b) 
    {
      super.print(b);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void print(char c) 
    {
      super.print(c);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void print(char s[]) 
    {
      super.print(s);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void print(double d) 
    {
      super.print(d);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void print(float f) 
    {
      super.print(f);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void print(long l) 
    {
      super.print(l);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void print(int i) 
    {
      super.print(i);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void print(Object obj) 
    {
      super.print(obj);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void println() 
    {
      super.println();
      if (mbBasicProject){
        flush();
      }
    }
        
    public void println(String s) 
    {
      super.println(s);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void println(boolean b) 
    {
      super.println(b);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void println(char c) 
    {
      super.println(c);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void println(char s[]) 
    {
      super.println(s);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void println(double d) 
    {
      super.println(d);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void println(float f) 
    {
      super.println(f);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void println(long l) 
    {
      super.println(l);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void println(int i) 
    {
      super.println(i);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void println(Object obj) 
    {
      super.println(obj);
      if (mbBasicProject){
        flush();
      }
    }
    
    /**
     * The write overrides flush too, so code that writes characters directly behaves the same as
     * code using print and println.
     */
    public void write(int c) 
    {
      super.write(c);
      if (mbBasicProject){
        flush();
      }
    }
    
    public void write(char buf[], int off, int len) 
    {
      super.write(buf, off, len);
      if (mbBasicProject){
        flush();
      }
    }
    
		public void write(char[] cbuf)
    {    
	    super.write(cbuf);
	    if (mbBasicProject){
        flush();
      }
    }
	
	  public void write(String s, int off, int len)
    {
	    super.write(s, off, len);
	    if (mbBasicProject){
        flush();
      }
    }
	
	  public void write(String s)
	    {
	      super.write(s);
	      if (mbBasicProject){
	        flush();
	      }
	    }
	   
 	  // ------------------------------------------------------------------------
	  // Redirect objects
	  // ------------------------------------------------------------------------
	  public String HTMLEncode( String s )
	  {
	      // Returns the encoded text without writing it, so callers still have to print the
	      // result.
	      return Response.HTMLEncode(s);
	  }

	  public String URLEncode( String s )
	  {
	      return Response.URLEncode(s);
	  }
}
