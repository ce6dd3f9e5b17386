/*
 * Holds a path, a file name and the extension taken from that name; the extension is the text
 * after the name's last dot and is set only when a dot exists.
 */
package com.lorravel.net.mail;

public class StrFileName {
    private String m_Path;
    private String m_FileName;
    private String m_Extension;
   
    
    //{ Extension
    public String getExtension () 
    {
        return m_Extension;
    }//}
    
    //{ Path
    public String getPath () {
        return m_Path;
    }//}
    
    //{ Path
    public void setPath (String p) {
        m_Path = new String(p);
    }//}
    
    //{FileName
    public String getFileName () {
        return m_FileName;
    }//}
    
    //{ FileName
    public void setFileName(String f) {
        int pos;
        
        m_FileName = new String(f);
        // For "a.tar.gz" the extension is "gz", for "file." it is empty; with no dot m_Extension
        // keeps its earlier value, null on a new object.
        pos = m_FileName.lastIndexOf(".");
        if (pos != -1) {
            m_Extension = new String(m_FileName.substring(pos+1,m_FileName.length()));
        }// end if
    }//}
    
    //{
    public StrFileName()
    {
        m_Path = null;
        m_FileName = null;
    }//}
    
    //{
    public StrFileName(String p, String f) 
    {
        int pos;
        
        m_Path = new String(p);
        m_FileName = new String(f);
        pos = m_FileName.lastIndexOf(".");
        if (pos != -1)
        {
            m_Extension = new String(m_FileName.substring(pos+1,m_FileName.length())); 
        }// end if
    }//}
    
}// end class StrFileName
