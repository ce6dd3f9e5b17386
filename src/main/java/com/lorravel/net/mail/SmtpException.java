package com.lorravel.net.mail;

public class SmtpException extends Exception {
    
    /**
     * Creates the exception and also appends its message to the given text buffer.
     */
    public SmtpException(String text, CharStream csTextBuffer) {
        // Constructing also appends the message to the buffer, so csTextBuffer must not be null.
        super(text);
        csTextBuffer.println(text);
    }// end SmtpException
    
}// end class SmtpException
