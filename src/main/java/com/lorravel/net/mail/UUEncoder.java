package com.lorravel.net.mail;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a file uuencoded: "begin 644 name", lines of 45 bytes each led by
 * their length character, a "`" line and "end", each ended by CRLF.
 */
public class UUEncoder {
    
    private      InputStream     m_is;
    private      CharStream      m_out;
    private      int             m_iBufSize;
    private      String          m_sFileName;
    
    /**
     * @param is        The data to encode; closed by encode.
     * @param out       Receives the encoded lines.
     * @param iBufSize  Bytes read at a time.
     * @param sFileName Name written on the begin line.
     */
    public UUEncoder (InputStream is, CharStream out, int iBufSize, String sFileName) {
        m_is        = is;
        m_out       = out;
        m_iBufSize  = iBufSize;
        m_sFileName = sFileName;
    }// end constructor
    
    public void encode () throws IOException {
        
        byte buf[]  = new byte[Math.max(m_iBufSize, 1)];
        byte line[] = new byte[45];
        int  iLine  = 0;
        
        m_out.println("begin 644 " + m_sFileName);
        try {
            int n;
            while ((n = m_is.read(buf, 0, buf.length)) > 0) {
                for (int i = 0; i < n; i++) {
                    line[iLine++] = buf[i];
                    if (iLine == 45) {
                        encodeLine(line, 45);
                        iLine = 0;
                    }// end if
                }// end for
            }// end while
        }finally {
            m_is.close();
        }// end finally
        if (iLine > 0) encodeLine(line, iLine);
        m_out.println("`");
        m_out.println("end");
    }// end encode
    
    private void encodeLine (byte line[], int len) {
        
        StringBuffer sb = new StringBuffer();
        sb.append(encodeChar(len));
        for (int i = 0; i < len; i += 3) {
            int b0 = line[i] & 0xff;
            int b1 = (i + 1 < len) ? (line[i + 1] & 0xff) : 0;
            int b2 = (i + 2 < len) ? (line[i + 2] & 0xff) : 0;
            sb.append(encodeChar(b0 >> 2));
            sb.append(encodeChar(((b0 & 0x03) << 4) | (b1 >> 4)));
            sb.append(encodeChar(((b1 & 0x0f) << 2) | (b2 >> 6)));
            sb.append(encodeChar(b2 & 0x3f));
        }// end for
        m_out.println(sb.toString());
    }// end encodeLine
    
    private char encodeChar (int c) {
        return (c == 0) ? '`' : (char) (c + 32);
    }// end encodeChar
    
}// end class UUEncoder
