/*
 * A Content built from a Mapper and map entry, adding nothing further.
 */
package com.lorravel.xml.transform;

public class ValueOfContent extends Content {
    
    
    public ValueOfContent(Mapper instance, MapEntry rEntry) {
        super(instance, rEntry);
    }
    
}
