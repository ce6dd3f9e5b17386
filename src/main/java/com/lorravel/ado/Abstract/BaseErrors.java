/*
 * Declares an abstract error collection with destroy, clear, refresh, a count and lookup by int or
 * String.
 */
package com.lorravel.ado.Abstract;

/**
 * Summary description for BaseErrors
 */
public abstract class BaseErrors
{
    public static final String COPYRIGHT = "(c) 2000 Example Vendor";

	public abstract void destroy();
    public abstract void clear();
    public abstract void refresh();
    public abstract BaseError getItem(int index);
    public abstract BaseError getItem(String index);
    public abstract int getCount();
}
