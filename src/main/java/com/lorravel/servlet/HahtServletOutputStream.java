/*
 * Gives servlets a byte stream onto the current response. It takes the response's output stream
 * when constructed and writes each byte to it one at a time.
 */
package com.lorravel.servlet;

import com.lorravel.Haht;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;

class HahtServletOutputStream extends ServletOutputStream
{
  OutputStream mOutStream;
  
  public HahtServletOutputStream()
  {
    // Captured once, so the stream stays tied to the response that was current at construction.
    mOutStream = Haht.getResponse().getOutputStream();
  }
  
  private OutputStream getOutputStream()
  {
    return mOutStream;
  }
   
  public void write(int b) throws IOException
  {
    this.getOutputStream().write(b);
  }
}
