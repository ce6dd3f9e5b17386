/*
 * A final HahtException subtype with an optional message, caught apart from other errors.
 */
package com.lorravel.project.datamanager;

import com.lorravel.HahtException;

public final class UnknownConnectionScopeException extends HahtException {
    
    public UnknownConnectionScopeException(){ }
    
    public UnknownConnectionScopeException(String message) { 
        super(message); 
    } 
    
}
