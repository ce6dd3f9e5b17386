/*
 * A HahtException subtype carrying an optional message, so callers can catch this case separately.
 */
package com.lorravel.project.datamanager;

import com.lorravel.HahtException;

public class PrivateConnectionUnpreparedException extends HahtException {
    
    public PrivateConnectionUnpreparedException() { }
    
    public PrivateConnectionUnpreparedException(String message) { 
        super(message); 
    } 
}
