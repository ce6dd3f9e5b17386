/*
 * A HahtException subtype with an optional message; it is not final.
 */
package com.lorravel.project.datamanager;

import com.lorravel.HahtException;

public class UnknownPageException extends HahtException {
    
    public UnknownPageException() { }
    
    public UnknownPageException(String message) { 
        super(message); 
    } 
}
