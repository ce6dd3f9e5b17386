/*
 * Two short connect-option constants, where -1 means that no option is given.
 */
package com.lorravel.ado;

public class ConnectOptionEnum {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    public final static short adConnectUnspecified = -1;
    //Executes the method asynchronously.
    public final static short adAsyncConnect = 16;
}
