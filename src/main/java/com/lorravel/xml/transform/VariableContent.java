/*
 * A Content built from a Mapper and map entry, adding nothing further.
 */
package com.lorravel.xml.transform;

public class VariableContent extends Content {
    
    
    public VariableContent(Mapper instance, MapEntry rEntry) {
        super(instance, rEntry);
    }
    
}
