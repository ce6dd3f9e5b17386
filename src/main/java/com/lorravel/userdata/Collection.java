/*
 * Keeps an ordered list of objects limited to one class given at construction, with lookup and
 * removal by position or by name. The name-based operations cast each element to NamedObject and
 * act on the first one whose getName equals the argument.
 */
package com.lorravel.userdata;

import com.lorravel.ado.Abstract.NamedObject;

import java.util.Enumeration;
import java.util.Vector;

public class Collection {
	public static final String COPYRIGHT = "(c) 1998 Example Software Corp.";

    public Collection(Class objclass) {
        mClass = objclass;
        mVector = new Vector();
    }

    // only instances of the collection's element class are accepted
    public void append(Object obj) {
        // isInstance is false for null and for objects of other classes, so such arguments are
        // dropped without any error.
        if (mClass.isInstance(obj))
            mVector.addElement(obj);
    }

    public void delete(int ndx) {
        mVector.removeElementAt(ndx);
    }

    public void delete(String name) {
        Enumeration e = mVector.elements();
        NamedObject obj;
        while (e.hasMoreElements()) {
            obj = (NamedObject) e.nextElement();
            if (obj != null && name.equals(obj.getName())) {
                // The method returns right after removing, so only the first element with a
                // matching name is deleted and the enumeration is not advanced after the change.
                mVector.removeElement(obj);
                return;
            }
        }
    }

    public void clear() {
        mVector = null;
        mVector = new Vector();
    }

    public Object getItem(int ndx) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index below zero or at or
        // past getCount().
        return ((NamedObject) mVector.elementAt(ndx));
    }

    public Object getItem(String name) {
        Enumeration e = mVector.elements();
        NamedObject obj;
        while (e.hasMoreElements()) {
            obj = (NamedObject) e.nextElement();
            if (obj != null && name.equals(obj.getName()))
                return obj;
        }
        return null;
    }

    public int getCount() {
        return (mVector.size());
    }
    private Class mClass;
    private Vector mVector;
}
