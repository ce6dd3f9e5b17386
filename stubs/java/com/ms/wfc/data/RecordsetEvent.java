// Stand-in for Microsoft's J++ class com.ms.wfc.data.RecordsetEvent: the argument record of a
// recordset event, read by com.lorravel.ado.RecordsetEventTranslator, which writes fMoreData back.
package com.ms.wfc.data;

public class RecordsetEvent
{
    public Error error;
    public Field[] fields;
    public int cFields;
    public int adReason;
    public int adStatus;
    public int cRecords;
    public int progress;
    public int maxProgress;
    public boolean fMoreData;
}
