// Stand-in for Microsoft's J++ class com.ms.wfc.data.ConnectionEvent: the argument record of a
// connection event, read field by field by com.lorravel.ado.ConnectionEventTranslator.
package com.ms.wfc.data;

public class ConnectionEvent
{
    public Error error;
    public Recordset recordSet;
    public Command command;
    public String ConnectionString;
    public String UserID;
    public String Password;
    public String Source;
    public int adStatus;
    public int RecordsAffected;
    public int TransactionLevel;
    public int Options;
    public int CursorType;
    public int LockType;
}
