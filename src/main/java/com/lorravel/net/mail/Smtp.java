package com.lorravel.net.mail;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

/**
 * Use the methods available below to send an email:
 * 
 * <b>Smtp ot = new Smtp(smtpdname);</b>
 * <p><b>ot.setFrom(name, address);</b><br>
 * <b>ot.setSender(name, address);</b><br>
 * <b>ot.setDebug(true/false);</b> <i>Default: false</i><br>
 * <b>ot.setTimeOut(iTimeout);</b> <i> (iterations) Default: 20 </i><br>
 * <b>ot.addTo(name, address);</b><br>
 * <b>ot.addCc(name, address);</b><br>
 * <b>ot.addBcc(name, address);</b><br>
 * <b>ot.addReplyTo(name, address);</b>
 * </p>
 * <p><b>ot.addAttachment(path, filename);</b><br>
 * <b>ot.addText(string);</b><br>
 * <b>ot.addFileAsText(path);</b></p>
 * <p><b>ot.sendMail();</b></p>
 */
public class  Smtp {
    
    
    /** Vars */
    private      String   m_sSmtpHost     = "";
    private      String   m_sFromName     = "";
    private      String   m_sFromAddr     = "";
    private      String   m_sSenderName   = "";
    private      String   m_sSenderAddr   = "";
    private      String   m_sSubject      = "";
    private      String   m_sMailAppName  = "Smtp";
    private      Vector   m_vToName       = new Vector();
    private      Vector   m_vToAddr       = new Vector();
    private      Vector   m_vReplyName    = new Vector();
    private      Vector   m_vReplyAddr    = new Vector();
    private      Vector   m_vCcName       = new Vector();
    private      Vector   m_vCcAddr       = new Vector();
    private      Vector   m_vBccName      = new Vector();
    private      Vector   m_vBccAddr      = new Vector();
    private      Vector   m_vAttachment   = new Vector();
    private      Vector   m_vAttachmentName = new Vector();
    private      StringBuffer   m_sText   = new StringBuffer();
    private      StringBuffer      m_sAny    = new StringBuffer();
    
    private	 Socket		 m_socket          = null;
    private      PrintWriter     m_pout;
    private	 DataInputStream	 m_pin;
    private      CharStream      m_csReturnText;
    private      boolean         m_bMultipart;
    
    //STATE OF SMTP
    private      boolean         m_bVerify         = true;
    private      boolean         m_bDebug          = false;
    private      int             m_iTimeOut        = 20;
    
    /** for multipart/mixed message types  **/
    private      String		m_sBoundary;
    private      Date		m_date;
    
    /**
	 * Constructs a new Smtp object with a mail host
	 * @param sSmtpHost The hostname or ip address of the mail host used for relay.
	 */
    public Smtp (String sSmtpHost) {
        
        // Host is contacted by sendMail on port 25 (see sendMail).
        m_sSmtpHost = sSmtpHost;
        // Creates the boundary, date and return-text buffer. m_csReturnText is null until this
        // runs.
        resetForNextMessage();
    }// end constructor
    
    /**
	 * Constructs a new Smtp object without a mail host
	 */
    public Smtp () {
        resetForNextMessage();
    }// end constructor
    
    /**
     * The buffer's stream is null until debug text or an exception message has been written into
     * it.
     */
    public String getReturnOutput() {
        if (m_csReturnText.getStream() == null) return "";
        return new String(m_csReturnText.getStream());
    }// end getReturnOutput
    
    public static void main(String argv[]) {
        
        try {
            
            Smtp ot = new Smtp("mail.uu.net");
            ot.setDebug(true);
            ot.setTimeOut(100);
            ot.setFrom("jdoe@mailer.example");
            ot.setSender("jdoe@mailer.example");
            ot.addTo("recipient@inbox.example");
            ot.setSubject("Test of SMTP from Java With 2 Attachments");
            ot.addReplyTo("JDoe@mailer.example");
            ot.addText("This is a\ttest\r\n");
            ot.sendMail();
        }catch(SmtpException e) {
            System.out.println("Error sending email: " + e.getMessage());
        }// end catch
    }// end main
    
    /*---------------------------------------------
    *    Clear all vars, ready for the next msg
    *--------------------------------------------*/
    private void resetForNextMessage() {
        
        m_sFromName       = new String("");
        m_sFromAddr	  = new String("");
        m_sSenderName     = new String("");
        m_sSenderAddr     = new String("");
        m_sSubject        = new String("");
        m_vToName.removeAllElements();
        m_vToAddr.removeAllElements();
        m_vReplyName.removeAllElements();
        m_vReplyAddr.removeAllElements();
        m_vCcName.removeAllElements();
        m_vCcAddr.removeAllElements();
        m_vBccName.removeAllElements();
        m_vBccAddr.removeAllElements();
        m_vAttachment.removeAllElements();
        m_vAttachmentName.removeAllElements();
        m_sText.setLength(0);
        m_sAny.setLength(0);
        Random random     = new Random();
        m_date		  = new Date();
        // Boundary is 17 hyphens plus a random long, which may be negative. For example, 42 gives
        // "-----------------42".
        m_sBoundary       = new String ("-----------------" + random.nextLong());
        m_bMultipart	  = false;
        // The return-text buffer is made once and keeps the output of every message.
        if (m_csReturnText == null) m_csReturnText = new CharStream();
    }// end resetForNextMessage()
    
    /*---------------------------------------------
    *  Reads a line from the DatainputStream
    *-------------------------------------------*/
    private StringBuffer readLine(DataInputStream s) throws IOException{
        
        StringBuffer sb = new StringBuffer("");
        char           c  = 0;
        
        // Returns an empty buffer when nothing is available. Once a line has started it waits
        // for the rest, up to LF or end of stream. A CR before the LF is kept.
        while (s.available() > 0 || sb.length() > 0) {
            int b = s.read();
            if (b == -1) break;
            c = (char) b;
            if (c == '\n') break;
            else sb.append(c);
        }// end while
        return sb;
    }// end readLine
    
    private StringBuffer readLineFromInputStream(FileInputStream s) throws IOException {
        
        StringBuffer sb = new StringBuffer("");
        char  c         = 0;
        
        // Same loop for files. The LF is dropped and any CR before it is kept.
        while(s.available() > 0) {
            c = (char) s.read();
            if(c == '\n') break;
            else sb.append(c);
        }// end while
        return sb;
    }// end readLineFromInputStream
    
	  //------------------------------------------------------------------------
	  // Set message header To Data
	  //------------------------------------------------------------------------
    /**
     * Sets the name and address of the "From" header field of the message.
     */
      public void setFrom(String sName, String sAddress)	{
        
        m_sFromName	 = sName;
        m_sFromAddr	 = sAddress;
    }// end setFrom
    
    /**
     *  Method to setFrom with no name in the header.
     * @param sAddress the from address to be used.
     */
      public void setFrom(String sAddress)	{
        
        m_sFromAddr	 = sAddress;
    }// end setFrom
    
    /**
     *  Sets the "X-Sender" header field of the message.
     * @see #setFrom For a longer explanation.
     */
      public void setSender(String sName, String sAddress)	{
        
        m_sSenderName	 = sName;
        m_sSenderAddr	 = sAddress;
    }// end setSender
    
    /**
     *	Sets the "X-Sender" header field of the message.
     */
      public void setSender(String sAddress) {
        
        m_sSenderAddr	 = sAddress;
    }// end setSender
    
    /**
     *  If set to true, all server responses to smtp commands will be verified.
     *  An incorrect code throws an SmtpException.
     */
      public void setVerify(boolean bVerify) {
        m_bVerify = bVerify;
    }// end Verify
    
    /**
     *  If set to true, more information will appear from the return text
     */
    public void setDebug(boolean bDebug) {
        m_bDebug = bDebug;
    }// end setDebug
    
    /**
     *  Will wait iTimeOut iterations.
     */
    public void setTimeOut(int iTimeout) {
        
        m_iTimeOut = iTimeout;
    }// end setTimeOut
    
    /**
     *	Add a recipient to the message header with their name.
     */
    public void addTo(String sName, String sAddress) {
        
        // Name and address vectors stay parallel by index. Each add puts one entry into both.
        m_vToName.addElement(sName);
        m_vToAddr.addElement(sAddress);
    }// end addTo
    
    /**
     * Add a recipient to the message header with no name.
     */
    public void addTo(String sAddress) {
        
        // An empty name makes buildStandardField emit only "<address>".
        m_vToName.addElement(new String(""));
        m_vToAddr.addElement(sAddress);
    }// end addTo
    
    /**
     * Adds a file that will be attached to the message under the given attachment name
     * @param sFilename Pass the path of the file, example: c:\\myfiles\\hello.txt
     * @param sAttachedFileName The name the attachment is shown with
     */
    public void addAttachment (String sFilename, String sAttachedFileName) {
        
        // Path and display name are parallel. Any attachment switches the message to multipart.
        m_vAttachment.addElement(sFilename);
        m_vAttachmentName.addElement(sAttachedFileName);
        m_bMultipart = true;
    }// end addAttachment
    
    /**
     * Adds a file that will be attached to the message where the field name is the name
     * of the file
     * @param sFilename Pass the path of the file, example: c:\\myfiles\\hello.txt
     */
    public void addAttachment (String sFilename) {
        
        m_vAttachment.addElement(sFilename);
        // An empty display name makes writeBase64Attachment use the file name taken from the path.
        m_vAttachmentName.addElement("");
        m_bMultipart = true;
    }// end addAttachment
    
    /**
     *	Adds a Cc field (and name) to the message header
     * @param sAddress The email address of the Cc person
     * @param sName The given name of the person
     */
    public void addCc(String sName, String sAddress) {
        
        m_vCcName.addElement(sName);
        m_vCcAddr.addElement(sAddress);
    }// end addCc
    
    /**
     *	Adds a Cc field to the message header, adding address only.
     */
    public void addCc(String sAddress){
        
        m_vCcName.addElement(new String(""));
        m_vCcAddr.addElement(sAddress);
    }// end addCc
    /**
     *	Adds a Bcc field (and name) to the message header
     * @see addCc
     */
    public void addBcc(String sName, String sAddress) {
        
        m_vBccName.addElement(sName);
        m_vBccAddr.addElement(sAddress);
    }// end addBcc
    
    /**
     *	Adds a Bcc field to the message header
     * @see addCc
     */
    public void addBcc(String sAddress) {
        
        m_vBccName.addElement(new String(""));
        m_vBccAddr.addElement(sAddress);
    }// end addBcc
    
    /**
     *	Add a reply-to field (and name) to the message header
     * @see addCc
     */
    public void addReplyTo(String sName, String sAddress) {
        
        m_vReplyName.addElement(sName);
        m_vReplyAddr.addElement(sAddress);
    }// end addReplyTo
    
    /**
     *	Adds a reply-to field to the message header
     * @see addCc
     */
    public void addReplyTo(String sAddress) {
        
        m_vReplyName.addElement(new String(""));
        m_vReplyAddr.addElement(sAddress);
    }// end addReplyTo
    
    /**
     *	Add a field that you make up completely to the message header
     */
    public void addMiscField(String string){
        
        // Stored verbatim with CRLF and written after the Subject header. Line breaks are not
        // stripped, so one call may add several header lines.
        m_sAny.append(string + "\r\n");
    }// end addMiscField
    
    //------------------------------------------------------------------------
    // Add entries to subject and message
    //------------------------------------------------------------------------
    
    /**
     *	Adds a subject field to the message header
     */
    public void setSubject(String sSubject) {
        m_sSubject = sSubject;
    }// end setSubject
    
    /**
     *	Add's text to the message body.
     * @param string The text to be added to the message body. exampe:
     * "This is a test of the Smtp package\n"
     */
    public void addText(String string) {
        m_sText.append(string);
    }// end addText
    
    /**
     *	Add's a text file to the message body.
     * @param sSourceFile The source file, example: "c:\\myfiles\\hello.txt"
     */
    public void addFileAsText(String sSourceFile) throws SmtpException {
        
        FileInputStream fis;
        File            file = new File(sSourceFile);
        
        try {
            if(file.exists()) {
                fis = new FileInputStream(file);
                StringBuffer buff = new StringBuffer("");
                
                // Every line gets CRLF, including a last line without LF. A source line ending in
                // CRLF becomes text ending "\r\r\n".
                while (fis.available() > 0) {
                    StringBuffer sb = readLineFromInputStream(fis);
                    addText(new String(sb + "\r\n"));
                }// end while
                fis.close();
            }else {
                // SmtpException is not an IOException, so it passes the catch below unchanged.
                throw new SmtpException("File Not found: " + sSourceFile,m_csReturnText);
            }// end else
            
            
        }catch(IOException e) {
            throw new SmtpException("File " + sSourceFile + " read error: " + e.getMessage(),m_csReturnText);
        }// end catch
    }// end addFileAsText
    
    /*****************************************
      * Builds any field name / addr pair
      *
    *********************************************/
    private String buildStandardField(String sName, String sAddr) {
        
        // Line breaks are removed so the value cannot spill onto further header lines.
        sName = stripLineBreaks(sName);
        sAddr = stripLineBreaks(sAddr);
        // No space is inserted: ("Jo","a@b") gives "Jo<a@b>", and ("","a@b") gives "<a@b>".
        if ((sName == null ) && (sAddr == null)) return new String("");
        else if (sName == null) return new String ("<" + sAddr + ">");
        else if (sName.length() == 0) return new String ("<" + sAddr + ">");
        else return (sName + "<" + sAddr + ">");
    }// end buildStandardField()
    
    /*****************************************
      * Removes CR and LF characters so that a value
      * stays on a single command or header line
    *********************************************/
    private String stripLineBreaks(String s) {
        
        // Null is returned as null, which string concatenation then renders as "null".
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\r' && c != '\n') sb.append(c);
        }// end for
        return sb.toString();
    }// end stripLineBreaks
    
    
    /*******************************************
     * Just checkes the integer returned from 
     * smtpd
    ***********************************************/
    private void checkServerResponse(int iServerResponse) throws SmtpException {
        
        // Each pass sleeps 200 ms before reading. With the default 20 this gives up after about 21
        // passes, roughly 4.2 s. The read on the pass that exceeds the limit is discarded.
        String          sReturnedResponse = "";
        int             rc = 0;
        int count = 0;
        
        while (true) {
            // A line with "-" after the code is a continuation line; wait for the final one.
            if(sReturnedResponse.length() > 3 && sReturnedResponse.charAt(3) == '-') {
                sReturnedResponse = "";
                count = 0;
            }// end if
            if(sReturnedResponse.length() != 0) break;
            
            try {
                Thread.currentThread().sleep(200);
            }catch (InterruptedException e) {}
            
            try {
                sReturnedResponse = new String(readLine(m_pin));
            }catch(IOException e) {
                throw new SmtpException("IOException while\treading\tfrom smtpd.: " + e.getMessage(), m_csReturnText);
            }// end catch
            count++;
            if (count > m_iTimeOut) throw new SmtpException("Smtp:\tTimeout\twhile waiting for smtpd\tresponse.",m_csReturnText);
        }//end while
        
        if(m_bDebug) {
            m_csReturnText.println("<Smtp Debug Msg>: Response: \r\n" + sReturnedResponse);
        }// end if
        
        // Check status
        try {
            // The first three chars are the reply code. A short or non-numeric line gives 0, which
            // matches no expected code. Continuation lines of a multi-line reply were skipped
            // above, so this is the final line of the reply.
            rc = Integer.parseInt(sReturnedResponse.substring(0,3));
        }catch  (Exception e) {
            rc = 0;
        }// end catch
        
        // A mismatch throws an SmtpException, which ends the sending.
        if (rc == iServerResponse) {
            if(m_bDebug) {
                m_csReturnText.println("<Smtp Debug Msg>: Response	Ok (" + rc + "). ");
            }// end if
        }else {
            if(m_bDebug) {
                m_csReturnText.println(new String("<Smtp Debug Msg>: Response	NOT	Ok.	(Should	be "
                            	+ iServerResponse + "	but	is " + rc
                            	+ " throwing exception."));
            }// end if
            throw new SmtpException("Smtp:\tResponse\tNOT\tOk (should be " + iServerResponse + "): " + sReturnedResponse.trim(), m_csReturnText);
        }// end else
    }// end checkServerResponse
    
    /******************************
      * Helper func, sends 1 command
    *******************************/
    private void sendCommand(String cmd, int iServerResponse) throws SmtpException {
        
        // println ends the line with CRLF and sends it immediately.
        m_pout.println(cmd);
        // With verification off, replies are never read and stay queued in the input stream.
        if(m_bVerify) {
            if(m_bDebug) {
                m_csReturnText.println(new String("<Smtp Debug Msg>: Sent: \r\n" + cmd));
            }// end if
            checkServerResponse(iServerResponse);
        }// end if
    }// end sendCommand
    
    
    //------------------------------------------------------------------------
    // Send mail message
    //------------------------------------------------------------------------
    /**
     *	Connect to the smtpd and try to send email
     */
      public void sendMail() throws SmtpException {
        
        try {
            int i  = 0;
            
            // Open socket
            // Port 25 unless the system property com.lorravel.net.mail.Smtp.port names another.
            m_socket = new Socket(m_sSmtpHost, Integer.getInteger("com.lorravel.net.mail.Smtp.port", 25).intValue());
            
            // Create in and out stream IO
            // SMTP lines end in CRLF whatever the platform's line separator.
            m_pout = new PrintWriter(m_socket.getOutputStream(), true) {
                public void println() {
                    print("\r\n");
                    flush();
                }
            };
            // DataInputStream is used only for available() and single-byte reads in readLine.
            m_pin  = new DataInputStream(m_socket.getInputStream());
            
            // Check initial connection response
            checkServerResponse(220);
            
            // Send	'HELO'
            sendCommand("HELO " + m_sMailAppName,250);
            
            // Send From
            sendCommand("MAIL FROM: <" + stripLineBreaks(m_sFromAddr) + ">",250);
            
            // Send To
            for (i = 0; i < m_vToAddr.size(); i++) {
                // To, Cc and Bcc all become RCPT TO commands. Bcc addresses appear only here and
                // never as a header.
                sendCommand("RCPT TO: <" + stripLineBreaks((String)m_vToAddr.elementAt(i)) + ">",250);
            }// end for
            
            // Send Cc
            for(i = 0; i < m_vCcAddr.size(); i++) {
                sendCommand("RCPT TO: <" + stripLineBreaks((String)m_vCcAddr.elementAt(i)) + ">",250);
            }// end for
            
            // Send Bcc
            for (i = 0; i < m_vBccAddr.size(); i++) {
                sendCommand("RCPT TO: <" + stripLineBreaks((String)m_vBccAddr.elementAt(i)) + ">",250);
            }// end for
            
            // Send Data
            sendCommand("DATA",354);
            if (m_bDebug) {
                m_csReturnText.println("<Smtp Debug Msg>: Sending message body... ");
            }// end if
            
            // From
            if(m_sFromAddr != null){
                // The From header is left out when the address is empty.
                if(m_sFromAddr.length() > 0)
                m_pout.println("From: " +
                    buildStandardField(m_sFromName,m_sFromAddr));
            }// end if
            
            // Sender
            if(m_sSenderAddr != null) {
                // The X-Sender header is left out when the sender address is empty.
                if(m_sSenderAddr.length() > 0)
                m_pout.println("X-Sender: " +
                    buildStandardField(m_sSenderName,m_sSenderAddr));
            }
            
            // mailer
            m_pout.println("X-Mailer: " + m_sMailAppName);
            m_pout.println("MIME-Version: 1.0");
            
            // To
            for (i = 0; i < m_vToAddr.size(); i++) {
                m_pout.println("To: " +
                    buildStandardField((String)m_vToName.elementAt(i),
                (String)m_vToAddr.elementAt(i)));
            }// end for
            
            // Reply
            for (i = 0; i < m_vReplyAddr.size(); i++) {
                m_pout.println("Reply-To: " +
                    buildStandardField((String)m_vReplyName.elementAt(i),
                (String)m_vReplyAddr.elementAt(i)));
            }// end for
            
            // Cc
            for (i = 0; i < m_vCcAddr.size(); i++) {
                m_pout.println("Cc: " +
                    buildStandardField((String)m_vCcName.elementAt(i),
                (String)m_vCcAddr.elementAt(i)));
            }// end for
            
            // Subject
            m_pout.println("Subject: " + stripLineBreaks(m_sSubject));
            
            // Any Misc Fields
            if(m_sAny.length() > 0) m_pout.print(m_sAny);
            
            // The body is built in memory first and sent in one print. The multipart Content-Type
            // header is written to the socket before it.
            CharStream out = new CharStream();
            
            // Multipart message head
            if (m_bMultipart) {
                out.println("This is a multi-part message in MIME format.");
                out.println("--" + m_sBoundary);
                out.println("Content-Type: text/plain; charset=us-ascii");
            }// end if
            // Without attachments this empty line is the blank line ending the headers. With
            // attachments it ends the text part's own header.
            out.println("");
            // Each line of the text ends in CRLF, and a line starting with "." gets a second one,
            // so that no line of the text ends the data. An empty line follows the text.
            String sText = m_sText + "\r\n";
            int iStart = 0;
            for (i = 0; i < sText.length(); i++) {
                if (sText.charAt(i) == '\n') {
                    String sLine = sText.substring(iStart, (i > iStart && sText.charAt(i - 1) == '\r') ? i - 1 : i);
                    out.println(sLine.startsWith(".") ? "." + sLine : sLine);
                    iStart = i + 1;
                }// end if
            }// end for
            out.println("");
            
            
            // Attachments
            for (i = 0; i < m_vAttachment.size(); i++) {
                // Each attachment opens its own part with the boundary. It throws if the file is
                // missing, aborting the send with the DATA section incomplete.
                writeBase64Attachment((String) m_vAttachment.elementAt(i), out,(String)m_vAttachmentName.elementAt(i));
            }// end for
            
            if (m_bMultipart) {
                // The closing delimiter is the boundary with a trailing "--".
                out.println("--" + m_sBoundary + "--");
                // The embedded CRLF plus println's line end produce the blank line that ends the
                // header block in the multipart case.
                m_pout.println("Content-Type: multipart/mixed; boundary=\"" + m_sBoundary + "\"" + "\r\n");
            }// end if
            
            // Send the body fully
            m_pout.print(out.getStream());
            // Releases the body buffer once it has been written.
            out.reset();
            
            
            // Sent
            m_pout.println(".");
            // The server's reply to the end of data is expected to be 250.
            checkServerResponse(250);
        }catch(SmtpException e) {
            closeSocket();
            throw e;
        }catch(IOException e) {
            closeSocket();
            if (m_bDebug) {
                m_csReturnText.println("<Smtp Debug Msg>: Error" + e.getMessage() + " throw exception.");
            }// end if
            throw new SmtpException("IOException	collected: " + e.getMessage(),m_csReturnText);
        }catch (NullPointerException e) {
            closeSocket();
            throw new SmtpException("NullPointerException collected: " + e.getMessage(),m_csReturnText);
        }finally {
            // The next message starts empty, whether this one was sent or not.
            resetForNextMessage();
        }// end finally
        
        // Disconnect
        try {
            sendCommand("QUIT",221);
            // close is also made in the finally block, so the socket is released even when the
            // QUIT reply check throws. An SmtpException from it propagates past this catch.
            m_socket.close();
        }catch (IOException e) {
        }finally {
            closeSocket();
        }
        if (m_bDebug) m_csReturnText.println("-- Smtp Debug: done.");
    }// end sendMail
    
    private void closeSocket() {
        try {
            if (m_socket != null) m_socket.close();
        }catch (IOException e) {}
    }// end closeSocket
    
    /****************************************************************************************************************
     * Attachment   Helper Method     This will encode the file that is passed as 'path' to UUencoded	and add it to the
     * buffer, which was passed to the
     * msg body.
    ******************************************************************************************************************/
    private void writeAttachment(String path, CharStream sb)
    throws SmtpException {
        
        StrFuncs fn	    = new StrFuncs();
        StrFileName s       = fn.breakPathAndFileName(path);
        String mimetype     = translateFileExtensionToMimeType(s.getExtension());
        File   file			= new File(path);
        FileInputStream	is;
        
        try {
            if(file.exists()) {
                is = new FileInputStream(file);
                
                if(m_bMultipart)	sb.println(new String(m_sBoundary));
                else	 sb.println("Content-Transfer-Encoding: x-uuencode");
                
                if(m_bMultipart) {
                    sb.println("Content-Type: " + mimetype + "; name=\""
                                + s.getFileName() + "\"");
                    sb.println("Content-Transfer-Encoding: x-uuencode");
                    sb.println("Content-Disposition: attachment; filename=\"" +
                                s.getFileName() + "\"");
                    
                }// end if
                sb.println("Content-Length:	" + file.length() * 3 / 2);
                
                UUEncoder	enc = new	UUEncoder(is,
                            sb,
                600,
                            s.getFileName());
                enc.encode();
            }else {
                throw new SmtpException("File Not found: " + path,m_csReturnText);
            }// end else
        }catch(IOException e) {
            throw new SmtpException("File " + path + " read error: " + e.getMessage(),m_csReturnText);
        }// end catch
    }// end writeAttachment
    
    /*
     * Attachment   Helper Method     This will encode the file that is passed as 'path' to base64 and add it to the
     * buffer, which was passed to the
     * msg body.
     */
    private void writeBase64Attachment(String path, CharStream out, String displayName)throws SmtpException {
        
        StrFuncs fn      = new StrFuncs();
        StrFileName s    = fn.breakPathAndFileName(path);
        String mimetype  = translateFileExtensionToMimeType(s.getExtension());
        File file         = new File(path);
        FileInputStream is;
        
        try {
            if(file.exists() ) {
                is = new FileInputStream(file);
                // Every part starts with "--" plus the boundary on its own line.
                out.println("--" + m_sBoundary);
                
                // The MIME type always comes from the real path's extension. Only the shown name
                // comes from the display name's last path component.
                if(displayName.length() > 0) {
                    StrFileName s2 = fn.breakPathAndFileName(displayName);
                    out.println("Content-Type: " + mimetype + "; name=\"" + stripLineBreaks(s2.getFileName()) + "\"");
                    out.println("Content-Transfer-Encoding: base64");
                    out.println("Content-Disposition: attachment; filename=\"" + stripLineBreaks(s2.getFileName()) + "\"");
                }else {
                    out.println("Content-Type: " + mimetype + "; name=\"" + stripLineBreaks(s.getFileName()) + "\"");
                    out.println("Content-Transfer-Encoding: base64");
                    out.println("Content-Disposition: attachment; filename=\"" + stripLineBreaks(s.getFileName()) + "\"");
                }// end else
                // The encoder is given the real file name even when a display name is used.
                Base64encoder enc = new Base64encoder(is,out, 600, s.getFileName());
                enc.encode();
            }else {
                throw new SmtpException("File Not found: " + path,m_csReturnText);
            }// end else
        }catch(IOException e) {
            throw new SmtpException("File " + path + " read error: " + e.getMessage(),m_csReturnText);
        }// end catch
    }// end writeBase64Attachment
    
    /****************************************************************************************
      * Helper method - given a file extension, return intelligently the standard mime type for
      * the file that will be attached.
    *******************************************************************************************/
    private String translateFileExtensionToMimeType(String fileExt) {
        // Returned when the extension is null or matches none of the checks below.
        String mapping = "application/octet-stream";
        
        // Null when the file name contains no dot.
        if( fileExt == null) return mapping;
        
        // check to see if the file is html
        if( (fileExt.indexOf("htm") != -1) || (fileExt.indexOf("html") != -1) ) {
            mapping = "text/html";
        }
        //check to see if the file is text
        else if (fileExt.indexOf("txt") != -1) mapping = "text/plain";
        
        // check to see if the file is a gif
        else if (fileExt.indexOf("gif") != -1) mapping = "image/gif";
        
        // check to see if the file is a jpg
        else if ( (fileExt.indexOf("jpg") != -1) || (fileExt.indexOf("jpeg") != -1) ) mapping = "image/jpeg";
        
        // check to see if the file is a png
        else if (fileExt.indexOf("png") != -1) mapping = "image/png";
        
        // check to see if the file is a zip
        else if (fileExt.indexOf("zip") != -1) mapping = "application/x-zip-compressed";
        
        // check to see if the file is a pdf
        else if (fileExt.indexOf("pdf") != -1) mapping = "application/pdf";
        
        // check to see if the file is a mpg
        else if ( (fileExt.indexOf("mpeg") != -1) || (fileExt.indexOf("mpg") != -1) ) mapping = "video/mpeg";
        
        return mapping;
    }// end translateFileExtensionToMimeType
}// end class Smtp
