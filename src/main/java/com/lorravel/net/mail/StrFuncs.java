package com.lorravel.net.mail;

import java.util.Properties;

/**
 *  Functions to manage manipulation of Strings, doesn't extend String class.
 */
public class StrFuncs
{
    /**
     * Only the first char of file.separator is used for matching.
     */
    char cFileSeparator;
    String sFileSeparator = null;
    
    /**
     *  Simply creates a StrFuncs object, which currently holds the property file.separator as a variable
     */
    public StrFuncs(){
        Properties p = System.getProperties();
        sFileSeparator = p.getProperty("file.separator");
        
        // if systems property doesn't contain file.separator, set it to win32
        if(sFileSeparator == null) cFileSeparator = 0x5c; //or 92 - win32
        else cFileSeparator = sFileSeparator.charAt(0);
        
    }// end constructor
   
    /**
     * For appending a file name to path
     * @param sPath A string path. ex "c:\\temp"
     * @param sFileName A path or filename that you want to add on. Example: "test.txt" or...
     * "\\dlds\\dkljsfdk"
     * @return A String:<br>
     "sPath" + "sFileName" adds the file name to the path
     */
    public String appendFileNameToPath (String sPath, String sFileName) {
        
        char   cTemp = 0;
        String s     = null;
        String tempPath = new String(sPath); 
        // sPath must not be empty. With '/' as separator, ("/tmp","a.txt") gives "/tmp/a.txt" and
        // ("/tmp/","/a") gives "/tmp/a".
        cTemp = sPath.charAt(sPath.length()-1);
                
        // When both sides carry a separator, one is dropped so it is not doubled.
        if((cTemp == cFileSeparator) && (sFileName.charAt(0) == cFileSeparator)) s = new String(tempPath + sFileName.substring(1));
        else {
            // A second char of ':' marks a drive-letter name, so no separator is inserted. This
            // check reads sFileName.charAt(1) only when the name has at least two chars; a
            // one-char name is treated as a plain name.
            if((cTemp != cFileSeparator) && (sFileName.charAt(0) != cFileSeparator) && (sFileName.length() < 2 || sFileName.charAt(1) != ':')) tempPath = new String (tempPath + cFileSeparator);
            s = new String (tempPath + sFileName);
        }// end else
        return s;
    }// end appendFileNameToPath
    
    /**
     * For breaking a full filename & path into path and filename.
     * It finds the last path separator and returns anything after it as a filename. If no separator is found, the full
     * filename is considered as the filename and the path is left unset.
     * @return StrFileName object, use methods in it to obtain Path & filename
     */
    public StrFileName breakPathAndFileName(String sFullFileName) {
        StrFileName s = new StrFileName();
        int pos = 0;
        
        // Splits at the last separator: "dir/sub/f.txt" gives path "dir/sub" and file "f.txt". A
        // trailing separator yields an empty file name. Without a separator the path stays null.
        pos = sFullFileName.lastIndexOf(cFileSeparator);
        if (pos > -1) {
            s.setPath(sFullFileName.substring(0,pos));
            s.setFileName(sFullFileName.substring(pos + 1,sFullFileName.length()));
        }// end if
        else {
            s.setFileName(sFullFileName);
        }// end else
        return s;
    }// end breakPathAndFileName
    
    /**
     * For splitting a path at its first file separator.
     * The part before the separator becomes the path, the rest becomes the filename.
     * Otherwise, to get info on a file name, it is more approperate to use breakPathAndFileName
     * @see breakPathAndFileName
     */
    public StrFileName breakFirstPath(String sPath) {
        
     StrFileName s = new StrFileName();
     int pos = 0;
        
     // Splits at the first separator: "a/b/c.txt" gives path "a" and file name "b/c.txt", whose
     // extension is "txt".
     pos = sPath.indexOf(cFileSeparator);
     if (pos != -1) {
         s.setPath(sPath.substring(0,pos));
         s.setFileName(sPath.substring(pos+1,sPath.length()));
     }else {
         s.setFileName(sPath);
     }// end else
  return s;
 }// end breakFirstPath sPath
    
}// end StrFuncs
