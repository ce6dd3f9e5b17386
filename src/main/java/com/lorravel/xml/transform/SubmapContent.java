/*
 * Extends Content so that each object it steps to is also kept as the current instance. It can
 * also copy the base object array into an array whose element type is the submap class. The first
 * public constructor of that class is looked up once, when this object is built.
 */
package com.lorravel.xml.transform;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

public class SubmapContent extends Content {    
    private Class       m_classSubmap;
    private Object      m_objCurrInstance;
    private Constructor m_constructorSubmap;
    
    
    public SubmapContent(Mapper instance, MapEntry rEntry, Class classSubmap) {
        super(instance, rEntry);
        m_classSubmap = classSubmap;
        // Until the first step, the current instance is the Mapper passed in.
        m_objCurrInstance = instance;
        
        try {
            // Any failure here, such as a class with no public constructor, leaves the constructor
            // null.
            m_constructorSubmap = classSubmap.getConstructors()[0];
        } catch (Exception rTheException) {
            m_constructorSubmap = null;
        }
    }
    
    public void skipToNextGroup(int nGroupTypes) {
        super.skipToNextGroup(nGroupTypes);
        m_objCurrInstance = getNextObject(false);
    }
    
    public Object getNextObject(boolean bIsRepeating) {
        Object rObj = super.getNextObject(bIsRepeating);
        m_objCurrInstance = rObj;
        return rObj;
    }
    
    public Object[] getObjectArray() {
        Object[] rAllObjects = super.getObjectArray();
        // Each base object must be an instance of the submap class, or the store below throws
        // ArrayStoreException.
        Object[] submapArray = (Object[]) Array.newInstance(m_classSubmap, rAllObjects.length);
        int i=0;
            
        for (i=0 ; i < rAllObjects.length ; i++) {
            submapArray[i] = rAllObjects[i];
        }
        
        return submapArray;
    }
    
    public Object getInstance() {
        return m_objCurrInstance;
    }
    
    public Class getSubmapClass() {
        return m_classSubmap;
    }
    
    public Constructor getSubmapConstructor() {
        return m_constructorSubmap;
    }
}
