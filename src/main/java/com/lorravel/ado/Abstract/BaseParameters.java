/*
 * Declares an abstract parameter collection with destroy, refresh, a count, append of a
 * BaseParameter, and delete and getItem by int or String.
 */
package com.lorravel.ado.Abstract;

/**
 * Summary description for BaseParameters
 */
public abstract class BaseParameters
{
    public static final String COPYRIGHT = "(c) 2000 Example Vendor";

    public abstract void destroy();
    public abstract void append(BaseParameter buf);
    public abstract void delete(int index);
    public abstract void delete(String buf);
    public abstract void refresh();
    public abstract BaseParameter getItem(int index);
    public abstract BaseParameter getItem(String buf);
    public abstract int getCount();
}
