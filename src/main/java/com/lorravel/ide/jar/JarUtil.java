package com.lorravel.ide.jar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
   This class facilitates the packaging of multiple files into a jar
   file whose name is specified in the constructor. A jar manifest is
   not created.
   Use the method <code>addFile</code> to add files one by one to the
   jar file. Call <code>close</code> to close and finalize the
   jar file.
   
*/
public class JarUtil {

    static final String COPYRIGHT = "(c) 2000 Example Corp.";
    
    private JarOutputStream mOut;
    private String mJarFilePath;


   /** Construct a <code>JarUtil</code> object 

       @param jarFilePath name of the .jar or .zip file to be generated in 
                          local file system
       @exception java.io.FileNotFoundException, java.io.IOException
   */
    public JarUtil(String jarFilePath) throws java.io.FileNotFoundException, 
                                              java.io.IOException
    {
        mJarFilePath = jarFilePath;

        // Opening with append false truncates any existing file at this path, and the file is
        // created now, before any entry is added.
        mOut = new JarOutputStream(new FileOutputStream(jarFilePath, false));    
    }


    /** Returns the path to the file that is being generated */
    public String getPath() {
        return mJarFilePath;
    }
    

    protected void addFile(File inFile, String filename) 
                       throws Exception
    {
        
        // close sets mOut to null, so any add after close is refused here.
        if (mOut == null)
            throw new Exception("Error: Jar file already closed."); //NOI18N

        if (filename == null) 
            throw new Exception("Error: Invalid filename."); //NOI18N

        // Directories produce no entry, so packaging a directory path adds nothing and raises no
        // error.
        if (!inFile.isDirectory()) {

            FileInputStream in = new FileInputStream(inFile);
            try {

            // Add filename to zip output
            JarEntry je = new JarEntry(filename.replace('\\','/'));
            mOut.putNextEntry(je);
            // Copies in 8192-byte chunks. count is the number actually read, so a short final read
            // writes only those bytes.
            byte[] data = new byte[0x2000];
            int count;
            while ((count = in.read(data)) != -1) {
                mOut.write(data, 0, count);
            }
            mOut.closeEntry();

            } finally {
            // Close files
            in.close();
            }
        }
        else {

            //Note: directory entries are skipped
        }
    }


    /** Package the specified file in the jar file 

       @param filename name of file, also used as the entry name
       @exception Exception
    */
    public void addFile(String filename) 
                       throws Exception
    {
        // The path is also the entry name, with backslashes turned into forward slashes by
        // addFile.
        File inFile = new File(filename);
        addFile(inFile, filename);
    }


    /** Add a file to the jar file under the given entry name
       @param inspec name of file including full path of the in file
       @param outfileName name to use in the jar file
       @exception Exception
    */
    public void addFileWithName(String inspec, String outfileName) 
        throws Exception
    {
        File inFile = new File(inspec);
        addFile(inFile, outfileName);
    }
    
    /** Close the jar file */
    public void close()
        throws java.io.IOException
    {
        if (mOut != null) {
            // Nulling mOut makes a second close do nothing and makes later addFile calls throw.
            mOut.close(); mOut = null;
        }
        return;
    }
        
                
}
