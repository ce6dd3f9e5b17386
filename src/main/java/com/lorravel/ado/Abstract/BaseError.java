/*
 * Declares an abstract error record with destroy and read-only description, help context and file,
 * native error, number, source and SQL state.
 */
package com.lorravel.ado.Abstract;

/**
 * Summary description for BaseError
 */
public abstract class BaseError
{
    public static final String COPYRIGHT = "(c) 2000 Example Vendor";

    public abstract void destroy();
    public abstract String getDescription();
    public abstract int getHelpContext();
    public abstract String getHelpFile();
    public abstract int getNativeError();
    public abstract int getNumber();
    public abstract String getSource();
    public abstract String getSQLState();
}
