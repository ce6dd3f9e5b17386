/*
 * Extends com.ms.wfc.data.Command with abstract destroy, parameter lookup by index or name, and
 * access to the parameter and property collections.
 */
package com.lorravel.ado.Abstract;

/**
 * Summary description for BaseCommand
 */
public abstract class BaseCommand extends com.ms.wfc.data.Command
{
    public static final String COPYRIGHT = "(c) 2000 Example Vendor";

    public abstract void destroy();
    public abstract BaseParameter getHSParameter(int index);
    public abstract BaseParameter getHSParameter(String name);
    public abstract BaseParameters getHSParameters();    
    public abstract BaseAdoProperties getHSProperties();
}
