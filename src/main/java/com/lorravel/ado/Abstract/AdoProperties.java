/*
 * Declares an abstract collection of AdoProperty items, looked up by int position or String key,
 * with a count and refresh.
 */
package com.lorravel.ado.Abstract;

/**
 * Summary description for AdoProperties
 */
public abstract class AdoProperties
{
	public static final String COPYRIGHT = "(c) 1998 Example Vendor";
	
    public abstract void refresh();
    public abstract AdoProperty getItem(int index);
    public abstract AdoProperty getItem(String index);
    public abstract int getCount();
}
