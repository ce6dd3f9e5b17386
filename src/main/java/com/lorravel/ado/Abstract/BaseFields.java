/*
 * Declares an abstract field collection with destroy, refresh and a count, append overloads taking
 * a name and type plus optional defined size and attributes, and delete and getItem by int index
 * or String name.
 */
package com.lorravel.ado.Abstract;

/**
 * Summary description for BaseFields
 */
public abstract class BaseFields
{
    public static final String COPYRIGHT = "(c) 2000 Example Vendor";

	public abstract void destroy();
    public abstract void append(String name, int type, int defined_size, int attributes);
    public abstract void append(String name, int type, int defined_size);
    public abstract void append(String name, int type);
    public abstract void delete(int index);
    public abstract void delete(String index);
    public abstract void refresh();
    public abstract BaseField getItem(int index);
    public abstract BaseField getItem(String index);
    public abstract int getCount();
}
