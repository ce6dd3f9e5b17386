/*
 * Accumulates characters in one array that is replaced on every append: println adds a string plus
 * CR LF, write widens bytes to chars and writeChar adds the first len chars of an array. getStream
 * returns that array itself, null before any append and empty after reset.
 */
package com.lorravel.net.mail;

public class CharStream {
    private      char     m_stream[];
    private      int      m_streamLen;
    private      char     m_CrLf[];
    private      int      m_CrLfLen = 2;
    
    public CharStream () {
        m_CrLf       = new char[2];
        m_CrLf[0]    = '\r';
        m_CrLf[1]    = '\n';
    }// end constructor
    
    public void println (String s) {
        
        if (s.length() > 0) {
            char temp[]  = new char[s.length()];
            s.getChars(0, s.length(), temp, 0);
            appendStream(temp, s.length());
        }// end if
        appendStream(m_CrLf, m_CrLfLen);
    }// end println
    
    private void appendStream (char src[], int appendLen) {
        
        // The new array is exactly old plus added length, e.g. 5 stored and 2 appended gives 7;
        // each append recopies everything stored.
        char temp[] = new char [m_streamLen + appendLen];
        
        
        if((m_stream != null)) {
            System.arraycopy(m_stream, 0, temp, 0, m_streamLen);
            System.arraycopy(src, 0, temp, m_streamLen, appendLen);
        }else {
            System.arraycopy(src, 0, temp, 0, appendLen);
        }// end else
        m_streamLen += appendLen;
        m_stream = temp;
    }// end appendStream
    
    public int length () {
        return m_streamLen;
    }// end length
    
    public void flush ()	{
    }// end flush
    
    public void reset ()	{
        
        m_streamLen = 0;
        m_stream = new char[0];
    }// end reset
    
    public char []getStream () {
        return m_stream;
    }// end getStream
    
    public void write (byte b[], int off, int len)	{
        
        char carray[] = new char[len];
        
        for(int i = 0 ; i < len ; i++) {
            // Masking keeps negative bytes in 128..255, so byte -1 becomes char 255 rather than
            // 65535.
            carray[i] = (char)(b[off + i] & 0xFF);
        }// end for
        appendStream(carray, len);
    }// end write
    
    public void writeChar (char cbuf[], int len)	{
        appendStream(cbuf, len);
    }// end writeChar
    
}// end class CharStream
