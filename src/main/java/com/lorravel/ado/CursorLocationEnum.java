package com.lorravel.ado;

public class CursorLocationEnum {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    public final static short adUseNone =	1;
    //  Uses a server-side cursor. Not supported with Client.
    public final static short adUseServer =	2;
    //  Uses a client-side cursor engine.
    public final static short adUseClient =	3;
    /**
     * Shares the value 3 with adUseClient, so the two cannot be told apart once stored.
     */
    public final static short adUseClientBatch =	3;
}
