/*
 * Plain carrier of event data with public mutable fields, passed to RecordsetEventHandler.invoke;
 * mRecordset has package access, so only this package can read or set it.
 */
package com.lorravel.ado.Abstract;

public class RecordsetEvent
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";

	public	int			cFields;
	public	int			adReason;
	public	int			adStatus;
	public	int			cRecords;
	public	Error		error;
	public	Field[]		fields;
	public	boolean		fMoreData;
	public	int			progress;
	public	int			maxProgress;
	Recordset			mRecordset;
}
