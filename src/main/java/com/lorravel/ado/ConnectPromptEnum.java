package com.lorravel.ado;

/**
 * Prompt modes start at 1, so a zero-initialized short matches none of these four values.
 */
public class ConnectPromptEnum {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    //  Always prompts the user for connection information.
    public final static short adPromptAlways = 1;
    //  Prompts the user for connection information only if required information is missing.
    public final static short adPromptComplete = 2;
    //  Prompts the user for connection information only if required information is missing;
    //  all text boxes other than those requiring information are read-only.
    public final static short adPromptCompleteRequired = 3;
    //  Does not prompt the user for connection information.
    public final static short adPromptNever = 4;	// Do not display the user login dialog.
}
