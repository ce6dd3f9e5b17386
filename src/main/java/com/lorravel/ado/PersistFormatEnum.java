/*
 * Two short constants, 0 and 1, that name persisted-data formats.
 */
package com.lorravel.ado;

public class PersistFormatEnum {
    public static final String COPYRIGHT = "(c) 2000 Sample Vendor";

    public static final short adPersistADTG = 0;
    public static final short adPersistXML  = 1;
}
