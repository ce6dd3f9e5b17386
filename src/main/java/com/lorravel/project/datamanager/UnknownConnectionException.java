/*
 * A final HahtException subtype holding an optional message for separate catching.
 */
package com.lorravel.project.datamanager;

import com.lorravel.HahtException;

public final class UnknownConnectionException extends HahtException {
    
    public UnknownConnectionException(){ }
    
    public UnknownConnectionException(String message) { 
        super(message); 
    } 
    
}
