/*
 * Declares an abstract collection of BaseAdoProperty items, with destroy, refresh, a count and
 * lookup by int or String.
 */
package com.lorravel.ado.Abstract;

/**
 * Summary description for BaseAdoProperties
 */
public abstract class BaseAdoProperties
{
    public static final String COPYRIGHT = "(c) 2000 Example Vendor";

	public abstract void destroy();
    public abstract void refresh();
    public abstract BaseAdoProperty getItem(int index);
    public abstract BaseAdoProperty getItem(String index);
    public abstract int getCount();
}
