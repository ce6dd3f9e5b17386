/*
 * A distinct HahtException subtype with an optional message, letting callers catch this case on
 * its own.
 */
package com.lorravel.project.datamanager;

import com.lorravel.HahtException;

public class SharedConnectionUnpreparedException extends HahtException {
    
    public SharedConnectionUnpreparedException() { }
    
    public SharedConnectionUnpreparedException(String message) { 
        super(message); 
    } 
    
    
}
