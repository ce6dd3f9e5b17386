package com.lorravel.net.mail;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a file as a base64 body part (RFC 2045): the blank line that ends
 * the part's header, then lines of at most 76 characters, each ended by CRLF.
 */
public class Base64encoder {
    
    private static final char m_cTable[] =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    
    private      InputStream     m_is;
    private      CharStream      m_out;
    private      int             m_iBufSize;
    private      String          m_sFileName;
    
    /**
     * @param is        The data to encode; closed by encode.
     * @param out       Receives the encoded lines.
     * @param iBufSize  Bytes read at a time.
     * @param sFileName Name of the encoded file.
     */
    public Base64encoder (InputStream is, CharStream out, int iBufSize, String sFileName) {
        m_is        = is;
        m_out       = out;
        m_iBufSize  = iBufSize;
        m_sFileName = sFileName;
    }// end constructor
    
    public void encode () throws IOException {
        
        byte buf[]   = new byte[Math.max(m_iBufSize, 3)];
        byte group[] = new byte[3];
        int  iGroup  = 0;
        StringBuffer line = new StringBuffer();
        
        m_out.println("");
        try {
            int n;
            while ((n = m_is.read(buf, 0, buf.length)) > 0) {
                for (int i = 0; i < n; i++) {
                    group[iGroup++] = buf[i];
                    if (iGroup == 3) {
                        encodeGroup(group, 3, line);
                        iGroup = 0;
                        if (line.length() >= 76) {
                            m_out.println(line.toString());
                            line.setLength(0);
                        }// end if
                    }// end if
                }// end for
            }// end while
        }finally {
            m_is.close();
        }// end finally
        if (iGroup > 0) encodeGroup(group, iGroup, line);
        if (line.length() > 0) m_out.println(line.toString());
    }// end encode
    
    private void encodeGroup (byte group[], int len, StringBuffer line) {
        
        int b0 = group[0] & 0xff;
        int b1 = (len > 1) ? (group[1] & 0xff) : 0;
        int b2 = (len > 2) ? (group[2] & 0xff) : 0;
        line.append(m_cTable[b0 >> 2]);
        line.append(m_cTable[((b0 & 0x03) << 4) | (b1 >> 4)]);
        line.append((len > 1) ? m_cTable[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
        line.append((len > 2) ? m_cTable[b2 & 0x3f] : '=');
    }// end encodeGroup
    
}// end class Base64encoder
