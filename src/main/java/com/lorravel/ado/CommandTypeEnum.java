package com.lorravel.ado;

/**
 * Tells how the text of a command or the source of a recordset is read. adCmdFile and
 * adCmdTableDirect are single bits above the low byte.
 */
public class CommandTypeEnum {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    public final static short adCmdUnspecified =	-1;	// The type is not given.
    public final static short adCmdText =	1;	// The text is an SQL statement.
    public final static short adCmdTable =	2;	// The text is a table name, read through a generated SELECT.
    public final static short adCmdStoredProc =	4;	// The text is a stored procedure name.
    public final static short adCmdUnknown =	8;	// The type is not known; the default of a new Command.
    public final static short adCmdFile =	256;	// The text names a file of a saved recordset.
    public final static short adCmdTableDirect =	512;	// The text is a table name, read directly.
}
