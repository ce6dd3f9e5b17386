package com.lorravel.widget;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.ado.Abstract.Field;
import com.lorravel.com.Variant;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.project.datamanager.DMConstants;
import com.lorravel.project.datamanager.DMTracer;
import com.lorravel.project.datamanager.DataAgent;

import java.io.PrintWriter;
import java.util.Vector;

/**
A Widget implementation for a contstruct which is repeated 0 or more 
times for each record of data returned from a Recordset query. The
ADOReport Widget supports group headers, group footers, and aggregate
calculations. 
* @see Widget
*/
public class ADOReport extends Widget {

	// copyright and version info
	
	/**
	* Static <CODE>String</CODE> for copyright attribute
	*/
	public static final String COPYRIGHT = "(c) 1998 Example Software, Inc.";

	/**
	* Static <CODE>double</CODE> for version attribute
	*/
	public static double VERSION = 4.0; 

	/**
	* Widget type for beginning report
	*/
	private static final int REPORT_WIDGTYPE_BEGIN_REPORT	= 0;

	/**
	* Widget type for ending report
	*/
	private static final int REPORT_WIDGTYPE_END_REPORT		= 1;

	/**
	* Widget type for beginning group
	*/
	private static final int REPORT_WIDGTYPE_BEGIN_GROUP	= 2;

	/**
	* Widget type for ending group
	*/
	private static final int REPORT_WIDGTYPE_END_GROUP		= 3;

	/**
	* Widget type for beginning detail
	*/
	private static final int REPORT_WIDGTYPE_BEGIN_DETAIL	= 4;

	/**
	* Widget type for ending detail
	*/
	private static final int REPORT_WIDGTYPE_END_DETAIL		= 5;
	
	/**
	* Aggregate flags for holding up front
	*/
	private static final int REPORT_AGGFLAGS_UPFRONT	= 1;

	/**
	* Aggregate flags for running
	*/
	private static final int REPORT_AGGFLAGS_RUNNING	= 2;

	private static final int REPORT_AGGVALUES = 3;

/**
Gets the data agent 
assigned to this Report. Returns <CODE>null</CODE> 
if no data agent has been set.
@return Data agent for this Report
*/
public DataAgent getDataAgent() {return this.mDataAgent;}
/**
Sets the data agent for this Report.
@param val Data agent to set this Report to
*/
public void setDataAgent(DataAgent val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setDataAgent("+(val == null ? "null)" : "non-null)"));
	this.mDataAgent=val;
}
/**
Gets the data agent name 
assigned to this Report. Returns empty <CODE>String</CODE> 
if no data agent name has been set.
@return Data agent name for this Report
*/
public String getDataAgentName() {return this.mDataAgentName;}
/**
Sets the data agent name for this Report.
@param val Data agent name to set this Report to
*/
public void setDataAgentName(String val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setDataAgentName("+val+")");
	this.mDataAgentName=val;
}
/**
Gets the current record count of this Report
@return Current record count of this Report
*/
public int getRecCount() {return this.mRecCount;}

/**
Sets the current record count of this Report
@param val Current record count to set to
*/
public void setRecCount(int val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setRecCount("+String.valueOf(val)+")");
	this.mRecCount=val;
}

/**
Gets the current record limit of this Report
@return Current record limit of this Report
*/
public int getRecLimit() {return this.mRecLimit;}

/**
Sets the current record limit of this Report
@param val Record limit for this Report to set to
*/
public void setRecLimit(int val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setRecLimit("+String.valueOf(val)+")");
	this.mRecLimit=val;
}

/**
Gets current Beginning of File (BOF) status
@return Current BOF status
*/
public boolean getBOF() {return this.mBOF;}

/**
Sets current BOF status
@param val BOF status to set to
*/
public void setBOF(boolean val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setBOF("+String.valueOf(val)+")");
	this.mBOF=val;
}

/**
Gets current End of File (EOF) status
@return Current EOF status
*/
public boolean getEOF() {return this.mEOF;}

/**
Sets current EOF status
@param val EOF status to set to
*/
public void setEOF(boolean val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setEOF("+String.valueOf(val)+")");
	this.mEOF=val;
}

/**
Gets current page for this Report
@return Current page
*/
public int getCurPageNum() {return this.mCurPageNum;}

/**
Sets current page for this Report
@param val Current page index to set to
*/
public void setCurPage(int val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setcurPage("+String.valueOf(val)+")");
	this.mCurPageNum=val;
}

/**
Set current page for this Report depending on value of <CODE>input</CODE> field
@param input name of field in input
*/
public void setCurPageByURLField(String input) {

	Request          req = Haht.getRequest();
	String pageFld= req.getURLField(input);

	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setCurPageByURLField("+input+"="+pageFld+")");

	// An empty or non-integer field gives page 1. Out-of-range integers are accepted here and
	// rejected by jumpToPage.
	if(pageFld.length() == 0) // no value -- default to 1st page.
		this.mCurPageNum= 1;
	else
		try {
			this.mCurPageNum = Integer.parseInt(pageFld);
		} catch(NumberFormatException nfe) {this.mCurPageNum= 1;}
}

/**
Gets page count for this Report
@return Page count
*/
public int getPageCount() {return this.mPageCount;}

/**
Returns boolean indicator to show if Report is pre-paginated on setup.
@return Boolean indicator
*/
public boolean isPrePaginate() {

	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".isPrePaginate()="+String.valueOf(this.mPrePaginate));
	
	return this.mPrePaginate;
}

/**
Sets pre-paginated for this Report and saves a boolean indicator
@param val Boolean indicator for pre-paginate method
*/
public void setPrePaginate(boolean val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setPrePaginate("+String.valueOf(val)+")");
	this.mPrePaginate=val;
}

/**
Gets boolean indicator of whether we should skip empty Report pages
@return Boolean indicator of whether to skip empty Report pages
*/
public boolean isSkipEmpty() {return this.mSkipEmpty;}

/**
Sets boolean indicator of whether we should skip empty Report pages
@param val Boolean indicator of whether to skip empty Report pages
*/
public void setSkipEmpty(boolean val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setSkipEmpty("+String.valueOf(val)+")");
	this.mSkipEmpty=val;
}

/**
Gets boolean indicator of whether this Report is initialized
@return Boolean indicator of whether this Report is initialized
*/
public boolean isInitialized() {return this.mInitialized;}

/**
Sets boolean indicator of whether this Report is initialized
@param val Boolean indicator of whether this Report is initialized
*/
public void setInitialized(boolean val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setInitialized("+String.valueOf(val)+")");
	this.mInitialized=val;
}

/**
Gets boolean indicator of whether this Report is being
rerun (due to state changes)
@return Boolean indicator of whether this Report is being
rerun
*/
public boolean isRequery() {return this.mRequery;}

/**
Sets boolean indicator of whether this Report is being
rerun (due to state changes)
@param val Boolean indicator of whether this Report is being
rerun
*/
public void setRequery(boolean val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setRequery("+String.valueOf(val)+")");
	this.mRequery=val;
}

/**
Gets boolean indicator of whether this Report initialization
should occur for each hit on the Widget.
@return Boolean indicator of whether this Report initialization
should occur for each hit on the Widget
*/
public boolean isCloseAfterRun() {return this.mCloseAfterRun;}

/**
Sets boolean indicator of whether this Report initialization should occur
for each hit on the Widget.
@param val Boolean indicator of whether this Report initialization
should occur for each hit on the Widget
*/
public void setCloseAfterRun(boolean val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setCloseAfterRun("+String.valueOf(val)+")");
	this.mCloseAfterRun=val;
}

/**
Gets current Report total group count
@return Current Report total group count
*/
public int getGroupCount() {return this.mGroupCount;}


/**
Sets the number of grouping column names for this Report. 
@param val Number of group column names to set
*/
public void setGroupCount(short val)
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setGroupCount("+String.valueOf(val)+")");
	ADOReportGroup[]	   tmpGroups = this.mGroups;
	
	// Shrinking drops trailing groups, and growing keeps existing ones. Going from 2 to 4 copies 2
	// groups and allocates 2 new ones. A negative count fails at the array allocation.
	this.mGroups = new ADOReportGroup[val];
	int   numToCopy = Math.min(this.mGroupCount, val);	
	
	if (tmpGroups != null)
		for (int ii = 0; ii < numToCopy; ii++)
			this.mGroups[ii] = tmpGroups[ii];

	if (numToCopy < val)
		for (int ii = numToCopy;  ii < val; ii++)
			this.mGroups[ii] = new ADOReportGroup();	
	this.mGroupCount = val;
}


/**
Sets the column name of a specific group.
@param ix Group column index (must be less than <CODE>mGroupCount</CODE>)
@param val Group column name
@exception IndexOutOfBoundsException Thrown when <CODE>ix</CODE> references a group
that has not been allocated by a prior call to <CODE>setGroupCount</CODE>
*/
public void setGroupCol(int ix, String val) throws IndexOutOfBoundsException
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setGroupCol("+String.valueOf(ix)+",\""+val+"\")");
	if (ix >= this.mGroupCount || ix < 0)
	{
		String err = "setGroupCol: ";

		if (this.mGroupCount > 0)
			err += "Group index " + String.valueOf(ix) + " must be between 0 and " + String.valueOf(this.mGroupCount - 1);
		else
			err += "No groups have been allocated";
		throw new IndexOutOfBoundsException(err);
	}

	this.mGroups[ix].mGroupCol = val;
}

/**
Returns current group level number of this Report
@return Group level number of this Report
*/
public int getOpenGroupLevel() {return this.mOpenGroupLevel;}

/**
Sets current group level number of this Report
@param val Group level number to set
*/
public void setOpenGroupLevel(short val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setOpenGroupLevel("+String.valueOf(val)+")");
	this.mOpenGroupLevel = val;
}

/**
Returns current number of groups closed at the current record
@return Current number of groups closed at the current record
*/
public int getCloseGroupLevel() {return this.mCloseGroupLevel;}

/**
Sets current number of groups closed at the current record
@param val Current number of groups closed at the current record
*/
public void setCloseGroupLevel(short val) {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setCloseGroupLevel("+String.valueOf(val)+")");
	this.mCloseGroupLevel=val;
}


/**
Gets number of aggregate entries in the structure. <br>
Note: The Recordset Fields collection can be used to get actual field names and 
values, so the script can use them as desired.  For example:<br>
   <CODE>&nbsp;&nbsp;&nbsp;&nbsp;do while not &lt;Report_Name&gt;.rs.EOF</CODE><br>
   <CODE>&nbsp;&nbsp;&nbsp;&nbsp;    &lt; do false for SkipEmpty &gt;</CODE><br>
   <CODE>&nbsp;&nbsp;&nbsp;&nbsp;    &lt; print whatever you need...  &gt;</CODE><br>
   <CODE>&nbsp;&nbsp;&nbsp;&nbsp;loop</CODE><br>
@return Number of aggregate entries in the structure
*/
public short getAggCount() {return this.mAggCount;}

/**
Sets the number of aggregate entries in the structure. 
Keeps existing entries and allocates new ones as needed. <br>
Note: The Recordset Fields collection can be used to get actual field names and 
values, so the script can use them as desired.  For example:<br>
   <CODE>&nbsp;&nbsp;&nbsp;&nbsp;do while not &lt;Report_Name&gt;.rs.EOF</CODE><br>
   <CODE>&nbsp;&nbsp;&nbsp;&nbsp;    &lt; do false for SkipEmpty &gt;</CODE><br>
   <CODE>&nbsp;&nbsp;&nbsp;&nbsp;    &lt; print whatever you need...  &gt;</CODE><br>
   <CODE>&nbsp;&nbsp;&nbsp;&nbsp;loop</CODE><br>
@param val Number of aggregate entries in the structure
*/
public void setAggCount(short val)
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setAggCount("+String.valueOf(val)+")");
	ADOReportAgg[]	tmpAggregates = this.mAggregates;

	// Existing entries keep their settings. Pages created earlier hold their own copies, so
	// changes here affect only pages built afterwards.
	this.mAggregates = new ADOReportAgg[val];
	int   numToCopy = Math.min(this.mAggCount, val);
	
	if (tmpAggregates != null)
		for (int ii = 0; ii < numToCopy; ii++)
			this.mAggregates[ii] = tmpAggregates[ii];

	if (numToCopy < val)
	{
		if(this.mTracing == true)
			this.mTracer.traceln(this.mName+".setAggCount: allocating "+String.valueOf(val - numToCopy)+" new Aggs");
		for (int i = numToCopy; i < val; i++)
			this.mAggregates[i] = new ADOReportAgg();
	}
	this.mAggCount = val;
}

/**
Gets actual aggregate value from a specific aggregate entry. 
 @param ix The index of the aggregate value to retrieve
@return Value calculated for the aggregate entry
@exception IndexOutOfBoundsException Thrown when <CODE>indexing fails</CODE> to reference a field that has not been allocated by a prior call to 
<CODE>setAggCount</CODE>
*/
public String getAggDisplayValue(int ix) throws IndexOutOfBoundsException
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".getAggDisplayValue("+String.valueOf(ix)+")");
	if (ix >= this.mAggCount || ix < 0)
	{
		String err = "getAggDisplayValue: ";

		if (this.mAggCount > 0)
			err += "Aggregate index " + String.valueOf(ix) + " must be between 0 and " + String.valueOf(this.mAggCount - 1);
		else
			err += "No aggregates have been allocated";
		throw new IndexOutOfBoundsException(err);
	}

	// The value comes from the current page's copy, whose array was sized when that page was
	// built. With no current page the result is empty.
	if (this.mCurPage == null)
		return "";
	else
		return this.mCurPage.mAggregates[ix].mDisplayVal;
}


/**
Sets input column name from which this function will get its data for a specific aggregate entry. 
This can be either a field number (starting from 0) or name. 
 
@param ix The aggregate entry index number to modify
@param val The name for the input column
      
         <B>Special Cases for Count</B> 
         This is the one exception to the rule about names. 
         Anything can be put in here for <B>Count</B>. For functions other than 
         Count, this must be the name of one of the Recordset Fields collection entries 
         (the column names in the table).
 
@exception IndexOutOfBoundsException Thrown when <CODE>indexing fails</CODE> to reference a field that has not been allocated by a prior call to 
<CODE>setAggCount</CODE>
*/
public void setAggInputCol(int ix, String val) throws IndexOutOfBoundsException
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setAggInputCol("+String.valueOf(ix)+",\""+String.valueOf(val)+"\")");
	if (ix >= this.mAggCount || ix < 0)
	{
		String err = "setAggInputCol: ";

		if (this.mAggCount > 0)
			err += "Aggregate index " + String.valueOf(ix) + " must be between 0 and " + String.valueOf(this.mAggCount - 1);
		else
			err += "No aggregates have been allocated";
		throw new IndexOutOfBoundsException(err);
	}

	this.mAggregates[ix].mInputCol = val;
}

/**
Sets the output field of a specific aggregate entry. <br>
 @param ix The aggregate entry to modify 
@param val Output field name
        
@exception IndexOutOfBoundsException Thrown when <CODE>indexing fails</CODE> to reference a field that has not been allocated by a prior call to 
<CODE>setAggCount</CODE>
*/
public void setAggOutputFld(int ix, String val) throws IndexOutOfBoundsException
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setAggOutputFld("+String.valueOf(ix)+","+String.valueOf(val)+")");
	if (ix >= this.mAggCount || ix < 0)
	{
		String err = "setAggOutputFld: ";

		if (this.mAggCount > 0)
			err += " Aggregate index " + String.valueOf(ix) + " must be between 0 and " + String.valueOf(this.mAggCount - 1);
		else
			err += "No aggregates have been allocated";
		throw new IndexOutOfBoundsException(err);
	}

	this.mAggregates[ix].mOutputFld = val;
}

/**
Sets function of the argument. 
 
 @param ix The index to modify
 @param val Function for this function argument, one of:
         <br>  <DL>
			   <DT><B>Count</B></DT><DD> Counts the records</DD>
			   <DT><B>Sum </B></DT><DD> Sum of values</DD>
			   <DT><B>Avg </B></DT><DD> Average (same as Sum / Count)</DD>
			   <DT><B>Min </B></DT><DD> Minimum value</DD>
			   <DT><B>Max </B></DT><DD> Maximum value</DD>
			   <DT><B>PctTotal </B></DT><DD> Gives value as a fraction of the total
							   accumulated up front</DD>
			   </DL>
       
  @exception IndexOutOfBoundsException Thrown when <CODE>indexing fails</CODE> to reference a field that has not been allocated by a prior call to 
<CODE>setAggCount</CODE>
*/
public void setAggFunc(int ix, String val) throws IndexOutOfBoundsException
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setAggFunc("+String.valueOf(ix)+","+String.valueOf(val)+")");
	if (ix >= this.mAggCount || ix < 0)
	{
		String err = "setAggFunc: ";

		if (this.mAggCount > 0)
			err += "Aggregate index " + String.valueOf(ix) + " must be between 0 and " + String.valueOf(this.mAggCount - 1);
		else
			err += "No aggregates have been allocated";
		throw new IndexOutOfBoundsException(err);
	}

	this.mAggregates[ix].mFunc = val;
}

/**
Sets flags for this function
@param ix The aggregate entry to modify 
@param val Flags for this function, a combination of:
         <br>
         REPORT_AGGFLAGS_UPFRONT (1)<br>
         REPORT_AGGFLAGS_RUNNING (2)<br>
         <br>
         REPORT_AGGFLAGS_UPFRONT means calculate before group header prints, such
         as count or sum before the group begins. <br>
         REPORT_AGGFLAGS_RUNNING means keep track from record to record as it keeps 
         getting closer to the total.
        
@exception IndexOutOfBoundsException Thrown when <CODE>indexing fails</CODE> to reference a field that has not been allocated by a prior call to 
<CODE>setAggCount</CODE>
*/
public void setAggFlags(int ix, int val) throws IndexOutOfBoundsException
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setAggFlags("+String.valueOf(ix)+","+String.valueOf(val)+")");
	if (ix >= this.mAggCount || ix < 0)
	{
		String err = "setAggFlags: ";

		if (this.mAggCount > 0)
			err += "Aggregate index " + String.valueOf(ix) + " must be between 0 and " + String.valueOf(this.mAggCount - 1);
		else
			err += "No aggregates have been allocated";
		throw new IndexOutOfBoundsException(err);
	}

	this.mAggregates[ix].mFlags = val;
}

/**
Sets group level in which this function does its work
@param ix The aggregate entry to modify 
@param val Group level to work locally within (use value 0 for overall aggregates)
@exception IndexOutOfBoundsException Thrown when <CODE>indexing fails</CODE> to reference a field that has not been allocated by a prior call to 
<CODE>setAggCount</CODE>
*/
public void setAggGroupLevel(int ix, int val) throws IndexOutOfBoundsException
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setAggGroupLevel("+String.valueOf(ix)+","+String.valueOf(val)+")");
	if (ix >= this.mAggCount || ix < 0)
	{
		String err = "setAggGroupLevel: ";

		if (this.mAggCount > 0)
			err += "Aggregate index " + String.valueOf(ix) + " must be between 0 and " + String.valueOf(this.mAggCount - 1);
		else
			err += "No aggregates have been allocated";
		throw new IndexOutOfBoundsException(err);
	}

	this.mAggregates[ix].mGroupLevel = val;
}

/**
Runs this Report
@return <code>0</code>
@param req Request object
 @param resp Response object
*/
public int run(Request req,Response resp) throws HahtException{

	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".run()");

	return 0;
}

/**
Runs first begin group
*/
public void runFirstBeginGroup() {

	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".runFirstBeginGroup(), Starting mEOF="+String.valueOf(this.mEOF));

	// assume we are starting with the first record ...
	this.mOpenGroupLevel = this.mCloseGroupLevel;	// first record implies everything is open

	if (this.mEOF == false)
	{
		// The recordset is advanced only for a level strictly between 0 and the group count. At 0
		// and at the group count it stays on the current record.
		if (this.mOpenGroupLevel < this.mGroupCount && this.mOpenGroupLevel > 0)
		{
			this.mDataAgent.performAction(DMConstants.ACTION_MOVE_NEXT);	// move to the next record
			this.mRecCount++;
		}
	}
	// Reset first so accumulation starts from zero. Up-front runs before running aggregates so
	// PctTotal has its total when the running pass divides.
	clearAggregates();
	calcUpFrontAggregates();
	calcRunningAggregates();
	
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".runFirstBeginGroup(), Ending mEOF="+String.valueOf(this.mEOF));
}

/**
Runs first end group
*/
public void runFirstEndGroup() {

	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".runFirstEndGroup(); mCloseGroupLevel="+String.valueOf(this.mCloseGroupLevel));

	// assume we are starting with the first record ...  we are going from
	// EndGrouping to BeginDetail

	readNextRec();

	// A close level below the group count means some group value changed at the record just read.
	if (this.mCloseGroupLevel < this.mGroupCount)
	{
		this.mRecCount--;	// if we have another detail, adjust to non-overall rec cnt
		this.mDataAgent.performAction(DMConstants.ACTION_MOVE_PREVIOUS);
	}
}

/**
Jumps to a specific page in this Report
*/
public void jumpToPage() {
	// Find correct page, then go to its bookmark to set cur rec right.
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".jumpToPage()");

	// Valid page numbers are 1 to mPageCount. Anything else writes an error page and leaves the
	// report state unchanged.
	if (this.mCurPageNum > this.mPageCount || this.mCurPageNum <= 0 )
	{
		Response resp = Haht.getResponse();

		// The content type is set only when none has been chosen, so an existing one is not
		// overwritten.
		if(resp.getContentType() == null || "".equals(resp.getContentType()))
			resp.setContentType("text/html");	// This is in case it is called from other than mainline

		resp.getWriter().print("<H1>Error: Invalid page index</H1>");
		return;
	}

	// mPages is 0-based while page numbers start at 1.
	this.mCurPage = (ADOReportPage) (this.mPages.elementAt(this.mCurPageNum - 1));

	this.mOpenGroupLevel  = 0; // Starting a new page, everyone's closed.
	this.mCloseGroupLevel = 0; // Starting a new page, everyone's closed.

	// If this fails, mCurPage and the group levels have already been changed. BOF/EOF keep their
	// old values.
	try
		{
		this.mDataAgent.performAction(DMConstants.ACTION_GOTO_RDONLY_BOOKMARK, this.mCurPage.mBookmark);	// go to bookmark
		}
	catch(Exception exc)
		{
		Response resp = Haht.getResponse();

		if(resp.getContentType() == null || "".equals(resp.getContentType()))
			resp.setContentType("text/html");	// This is in case it is called from other than mainline

		resp.getWriter().print("<H1>Error: Recordset error jumping to page" + String.valueOf(this.mCurPageNum) + " </H1>");
		return;
		}

	this.mBOF = this.mDataAgent.isBOF();
	this.mEOF = this.mDataAgent.isEOF();
}
/**
Setup first page for this Report
*/
public void setupFirstPage() {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".setupFirstPage()");
	this.mCurPageNum = 1;
	this.mPages.removeAllElements();
	// The page must exist before clearAggregates, which reads mCurPage's aggregates.
	this.mCurPage = new ADOReportPage(this);
	this.mPages.addElement(this.mCurPage);
	clearAggregates();
	this.mOpenGroupLevel  = 0; // Starting a new page, everyone's closed.
	this.mCloseGroupLevel = 0;
	this.mPageCount = 1;
	this.mRequery = false;


	if(this.mTracing == true) {
		this.mTracer.traceln(this.mName+".setupFirstPage: checking recordset BOF, EOF");
		this.mTracer.traceln(this.mName+".setupFirstPage: mDataAgent.isRecordsetNull() ="+(this.mDataAgent == null || this.mDataAgent.isRecordsetNull() == true ? "null" :"non-null"));
	}
	// No agent or no recordset makes the report empty. EOF then skips the bookmark and the
	// pre-pagination read loop.
	if (this.mDataAgent == null || this.mDataAgent.isRecordsetNull())
	{
		this.mEOF = true;
		this.mBOF = true;
	}
	else
	{
		this.mBOF = this.mDataAgent.isBOF();
		this.mEOF = this.mDataAgent.isEOF();
	}

	// bookmark the first record of the first page

	if (this.mEOF == false)
		try
		{
			this.mCurPage.mBookmark = this.mDataAgent.setBookMark();
		}
		catch (Exception exc)
			{this.mCurPage.mBookmark = null;}

	if(this.mTracing == true)	
		this.mTracer.traceln(this.mName+".setupFirstPage: done");

	// Pre-paginating runs only after page 1's bookmark is set. It relies on that bookmark to
	// return.
	if (this.mPrePaginate == true)
	{
		if(this.mTracing == true)	
			this.mTracer.traceln(this.mName+".setupFirstPage: pre-paginating");

		prePaginate();
	}
}

/**
Pre-paginate a Report
*/
public void prePaginate() {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".prePaginate()");
	int	savOpenGroupLevel =  this.mOpenGroupLevel;
	int savCloseGroupLevel =  this.mCloseGroupLevel;
	int savCurPageNum =  this.mCurPageNum;
	int savRecCount = this.mRecCount;

	// read every record so that all pages and their bookmarks get created

	while (this.mEOF == false)
	{
	  readNextRec();

	  // Each overflow moves to the next page number and counts this record as the first of that
	  // page. readNextRec then adds the following page on the next overflow.
	  if (this.mRecCount > this.mRecLimit)
	  {
		 this.mRecCount = 1;
		 this.mCurPageNum++;
	  }
	}

	// restore the state saved above
	this.mOpenGroupLevel =  savOpenGroupLevel;
	this.mCloseGroupLevel =  savCloseGroupLevel;
	this.mCurPageNum =  savCurPageNum;
	this.mRecCount =  savRecCount;

	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".prePaginate() RecCount is" + Integer.toString(this.mPageCount));

	// readNextRec left mCurPage on the last page read. Jumping to the saved page number resets
	// mCurPage and repositions the recordset at that page's bookmark.
	jumpToPage();
}

/**
Closes dataAgent of this Report and removes pages
*/
public void close() 
{

	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".close()");

	if (this.mDataAgent != null)
	{
		this.mDataAgent.close();
	}
	this.mDataAgent = null;
	this.mCurPageNum = 0;
	this.mPageCount = 0;
	// After close the report needs a new data agent and must be set up again. mRequery signals
	// that.
	this.mRequery = true;
	this.mPages.removeAllElements();
}

/**
Checks to see if an aggregate is calculated up front
@param val ADOReportAgg object holds aggregate values set & retrieved through non-static
methods.
@return <CODE>true</CODE> if the aggregate is calculated up front
*/
private boolean isUpFront(ADOReportAgg val)
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".isUpFront()");

	// Flags are bit masks. A value of 3 makes an aggregate both up-front and running.
	return ((val.mFlags & REPORT_AGGFLAGS_UPFRONT) != 0);
}

/**
Checks to see if an Agg is running
@param val ADOReportAgg object holds aggregate values set & retrieved through non-static
methods.
@return indicates whether an Agg is running
*/
private boolean isRunning(ADOReportAgg val)
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".isRunning()");

	return ((val.mFlags & REPORT_AGGFLAGS_RUNNING) != 0);
}

/**
Checks whether a string holds an optionally signed whole number
@param val String to check
@return <CODE>true</CODE> if the string is numerical
*/
private boolean isNumeric(String val)
{
	if(this.mTracing == true)
		this.mTracer.trace(this.mName+".isNumeric("+val+")=");
	boolean hitDigit = false;
	boolean hitSign = false;

	// Trimming allows surrounding spaces. Inside the string, whitespace is accepted only before
	// the first digit, so "- 5" passes and "1 2" does not.
	val = val.trim();		// so if they put spaces in front, it's a number

	for (int ii = 0; ii < val.length(); ii++)
	{
		char  ch = val.charAt(ii);

		if (Character.isDigit(ch))
			hitDigit = true;
		else if (Character.isWhitespace(ch))
		{
			if (hitDigit == true)
			{
				if(this.mTracing == true)
					this.mTracer.traceln("false - space in middle");
				return false;
			}
		}

		else if (ch == '+' || ch == '-')
			if (hitDigit == true || hitSign == true)
			{
				if(this.mTracing == true)
					this.mTracer.traceln("false - second sign");
				return false;
			}
			else
				hitSign = true;
		else
		{
			if(this.mTracing == true)
				this.mTracer.traceln("false - nondigit");
			return false;
		}
	}

	if(this.mTracing == true)
		this.mTracer.traceln("true");
	// No digit is required, so an empty string or a lone sign also returns true.
	return true;
}

/**
Calculates one aggregate for the current record
@param val ADOReportAgg object holds aggregate values set & retrieved through non-static
methods.
@param bFirst <CODE>true</CODE> when accumulating up front, before the group is output
*/
public void calcAggregate(ADOReportAgg val, boolean bFirst)
{
	//( Support Functions: Count, Sum, Avg, Min, Max, PctTotal)

	double	newVal;

	Variant fieldVal;

	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".calcAggregate() for function "+val.mFunc);
	Field f = null;

	// Without an agent or field data the aggregate is left exactly as it was.
	if (this.mDataAgent == null || this.mDataAgent.isFieldDataAvailable() == false)
		return;

	f = this.mDataAgent.getFieldByNameOrOrdinal(val.mInputCol);
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".calcAggregate: got field");

	// PctTotal needs two passes. The up-front pass (bFirst) sums the column, and the later pass
	// divides each value by that sum. For values 2, 3 and 5 the total is 10, so the record holding
	// 3 shows 0.3. Null or unreadable values count as 0.
	if (val.mFunc.equals("PctTotal"))
	{
		if (f.isNull())
			newVal = 0;
		else {
			try {
				newVal = f.getDouble();
			} catch(Exception exc) { newVal = 0; }
		}

		if (bFirst == true)
		{
			val.mTotal = val.mTotal + newVal;
			val.mDisplayVal = "";
		}
		else
		{
			// With a zero total the division is skipped and the display stays empty.
			if (val.mTotal == 0)
				val.mDisplayVal = "";
			else
			{
				val.mNumericVal = (newVal/val.mTotal);
				val.mDisplayVal = String.valueOf(val.mNumericVal);
			}
		}
	}
	else if (val.mFunc.equals("Min"))
	{
		if (f.isNull())
			fieldVal = new Variant();
		else
			fieldVal = f.getValue();

		// The first non-empty value seeds the minimum. Null records give an empty Variant, so the
		// slot stays unseeded until a real value arrives.
		if (val.mMinMaxVal == null || val.mMinMaxVal.isEmpty() || val.mMinMaxVal.isNull())
		{
			val.mMinMaxVal = fieldVal;	//UNDONE: may have to clone it

			if (!f.isNull())
				val.mDisplayVal = f.getString();
			else
				val.mDisplayVal = "";
		}
		else if (fieldVal != null && !fieldVal.isEmpty() && !fieldVal.isNull())
		{
			// On a failed comparison the display becomes "Error" but the stored minimum is kept.
			// Later records are still compared with it.
			try			// fails if values aren't comparable (date vs string vs num vs etc)
			{
				if (fieldVal.compareTo(val.mMinMaxVal) < 0)
				{
					val.mMinMaxVal  = fieldVal;		// UNDONE: may have to clone it
					val.mDisplayVal = f.getString();
				}
			}
			catch(Exception exc)
				{val.mDisplayVal = "Error";}
		}
	}
	else if (val.mFunc.equals("Max"))
	{
		if (f.isNull())
			fieldVal = new Variant();
		else
		{
			f.getValue();
			fieldVal = f.getValue();
		}

		if (val.mMinMaxVal == null || val.mMinMaxVal.isEmpty() || val.mMinMaxVal.isNull())
		{
			val.mMinMaxVal = fieldVal;	//UNDONE: may have to clone it

			if (!f.isNull())
				val.mDisplayVal = f.getString();
			else
				val.mDisplayVal = "";
		}
		else if (fieldVal != null && !fieldVal.isEmpty() && !fieldVal.isNull())
		{
			try			// fails if values aren't comparable (date vs string vs num vs etc)
			{
				if (fieldVal.compareTo(val.mMinMaxVal) > 0)
				{
					val.mMinMaxVal  = fieldVal;		// UNDONE: may have to clone it
					val.mDisplayVal = f.getString();
				}
			}
			catch(Exception exc)
				{val.mDisplayVal = "Error";}
		}
	}
	else if (val.mFunc.equals("Count"))
	{
		// Count ignores the field's value, so null rows are counted too.
		val.mCount++;
		val.mDisplayVal = String.valueOf(val.mCount);
	}
	else if (val.mFunc.equals("Sum"))
	{
		if (f.isNull())
			newVal = 0;
		else {
			try {
				newVal = f.getDouble();
			} catch(Exception exc) { newVal = 0; }
		}

		// mDisplayVal is null only after clearAggregates. That marks the first record since the
		// last reset.
		if (val.mDisplayVal == null)
		{
			val.mNumericVal = newVal;
			val.mDisplayVal = "";
		}
		else
			val.mNumericVal = val.mNumericVal + newVal;

		val.mDisplayVal = String.valueOf(val.mNumericVal);
	}

	else if (val.mFunc.equals("Avg"))
	{
		if (f.isNull())
			newVal = 0;
		else {
			try {
				newVal = f.getDouble();
			} catch(Exception exc) { newVal = 0; }
		}

		// Null values count as 0 and still add to the count. For 4, null and 8, the average is (4
		// + 0 + 8) / 3 = 4.0.
		if (val.mDisplayVal == null)
		{
			val.mTotal = newVal;
			val.mCount = 1;
			val.mDisplayVal = "";
		}
		else
		{
			val.mTotal = val.mTotal + newVal;
			val.mCount = val.mCount + 1;
		}

		// mCount is at least 1 by this point, so this never divides by zero.
		val.mNumericVal = val.mTotal / val.mCount;

		val.mDisplayVal = String.valueOf(val.mNumericVal);
	}
}

/**
Clears aggregate fields of information
*/
public void clearAggregates()
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".clearAggregates(), mAggCount="+String.valueOf(this.mAggCount));
	// Negative-level aggregates are never reset here. Others are reset unless level + 1 is below
	// the open level. With open level 3, levels 0 and 1 keep their values, and level 2 and above
	// start over. mCurPage must be set whenever mAggCount is above 0.
	for (int ii = 0; ii < this.mAggCount; ii++)
	{
		// if aggregate has a negative group level or its group is closed, skip it;
		// otherwise reset it

		if (this.mCurPage.mAggregates[ii].mGroupLevel < 0 || this.mCurPage.mAggregates[ii].mGroupLevel + 1 < this.mOpenGroupLevel)
			continue;
		this.mCurPage.mAggregates[ii].mMinMaxVal  = null;
		this.mCurPage.mAggregates[ii].mDisplayVal = null;
		this.mCurPage.mAggregates[ii].mNumericVal = 0.0;
		this.mCurPage.mAggregates[ii].mTotal = 0.0;
		this.mCurPage.mAggregates[ii].mCount = 0;
	}

	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".clearAggregates: done");


}

/**
Calculates running aggregates
*/
public void calcRunningAggregates() {
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".calcRunningAggregates()");

	for (int ii = 0; ii < this.mAggCount; ii++)
		if (isRunning(this.mCurPage.mAggregates[ii]))
			calcAggregate(this.mCurPage.mAggregates[ii], false);
}

/**
Calculates aggregates up front
*/
public void calcUpFrontAggregates()
{
	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".calcUpFrontAggregates()");
	boolean			foundOne;
	int				oldOpenGroupLevel,
					oldGroupCount,
					oldClosedGroupLevel,
					oldCurPageNum,
					oldRecCount,
					oldPageCount;
	short			oldAggCount;
	Object bmk = null;
	ADOReportPage oldCurPage = this.mCurPage;

	// process forward until we stop finding an upfront aggregate

	foundOne = false;

	int openGroupLevel = this.mOpenGroupLevel;
	int groupCount = this.mGroupCount;
	oldOpenGroupLevel = this.mOpenGroupLevel;
	oldGroupCount = this.mGroupCount;
	oldClosedGroupLevel = this.mCloseGroupLevel;
	oldCurPageNum = this.mCurPageNum;
	oldRecCount = this.mRecCount;
	oldAggCount = this.mAggCount;
	oldPageCount = this.mPageCount;
	int ii;
	boolean atNewLevel;

	// With no data agent or no recordset there is nothing to read ahead. Both flags are set so
	// callers treat the report as empty.
	if (this.mDataAgent == null || this.mDataAgent.isRecordsetNull())
	{
		this.mEOF = true;
		this.mBOF = true;

		return;
	}

	// Reads ahead through the rest of the open group so up-front totals are complete before the
	// group header prints. The loop stops when no aggregate qualifies or when the close level
	// drops to the open level or below. A group change, a page break or EOF makes it drop.
	do
	{
		atNewLevel = false; // set once an up-front aggregate is calculated
		// An up-front aggregate is gathered only if its level + 1 is at least the open level and
		// below groupCount. With open level 1 and groupCount 3, levels 0 and 1 qualify.
		for (ii = 0; ii < this.mAggCount; ii++)
			if (this.mCurPage.mAggregates[ii].mGroupLevel + 1 < groupCount && this.mCurPage.mAggregates[ii].mGroupLevel + 1 >= openGroupLevel)
				if (isUpFront(this.mCurPage.mAggregates[ii]) == true)
				{
					calcAggregate(this.mCurPage.mAggregates[ii], true);
					atNewLevel = true;
				}

		if (atNewLevel == true)
		{
			if (foundOne == false)  // no need to do this more than once
			{
				foundOne = true;
				// The bookmark is taken after the first record's values are counted but before any
				// read. Returning to it puts the recordset back on the record the look-ahead
				// started from.
				bmk = this.mDataAgent.setBookMark();
			}

			readNextRec();			// may set mCloseGroupLevel to 0 if not more records
			// Once a record closes a group, aggregates at that depth or deeper are done for this
			// look-ahead. With groupCount 3 and a close level of 2, only level-0 aggregates keep
			// accumulating (0 + 1 < 2).
			groupCount = Math.min(groupCount, this.mCloseGroupLevel);	// no more agg groups can be calced at this level
		}
	}
	while( atNewLevel == true && (this.mCloseGroupLevel > openGroupLevel));

	if (foundOne == true)
	{
		// Undoes the look-ahead. The counters changed by readNextRec are put back, and BOF/EOF are
		// re-read at the bookmarked record. When the first record had no up-front aggregate, no
		// record was read and nothing needs restoring.
		this.mDataAgent.performAction(DMConstants.ACTION_GOTO_RDONLY_BOOKMARK, bmk);	// go back to the saved bookmark
		this.mOpenGroupLevel = oldOpenGroupLevel;
		this.mGroupCount = oldGroupCount;
		this.mCloseGroupLevel = oldClosedGroupLevel;
		this.mRecCount = oldRecCount;
		this.mAggCount = oldAggCount;
		this.mPageCount = oldPageCount;
		this.mPages.setSize(oldPageCount);
		if (this.mCurPageNum != oldCurPageNum || this.mCurPage != oldCurPage)
		{
		  this.mCurPageNum = oldCurPageNum;
		  this.mCurPage = oldCurPage;
		}
		this.mBOF = this.mDataAgent.isBOF();
		this.mEOF = this.mDataAgent.isEOF();
	}
}

/**
Reads next record in a field and increments the record count
*/
public void readNextRec() {

	Field f;

	if (this.mDataAgent == null || this.mDataAgent.isRecordsetNull())
	{
		this.mEOF = true;
		this.mBOF = true;
		if(this.mTracing == true)
			this.mTracer.traceln(this.mName+".readNextRec() - null/empty recordset");

		return;
	}

	// got valid record - need to check for group breaks

	if(this.mTracing == true)
		this.mTracer.traceln(this.mName+".readNextRec(), RecCount="+String.valueOf(this.mRecCount)+", rs.getEOF="+String.valueOf(this.mDataAgent.isEOF()));

	// Already at EOF, the recordset is not moved and the record count does not change. Returning
	// close level 0 tells callers that every group has ended.
	if (this.mDataAgent.isEOF())
	{
		if(this.mTracing == true)
			this.mTracer.traceln(this.mName+".readNextRec - returning EOF, set mCloseGroupLevel to 0");
		this.mCloseGroupLevel = 0;
		this.mEOF = true;
		return;
	}

	// remember the group values of the current record before moving,
	// so they can be compared with the next record

	for (int ii = 0; ii < this.mGroupCount - 1; ii++)
	{
		f = null;

		// The values must be captured before the move below, because afterwards the fields show
		// the next record.
		f = this.mDataAgent.getFieldByNameOrOrdinal(this.mGroups[ii].mGroupCol);

		if (f == null || f.isNull())
			this.mGroups[ii].mLastVal = null;
		else
			this.mGroups[ii].mLastVal = this.mDataAgent.getFieldStringByNameOrOrdinal(this.mGroups[ii].mGroupCol);
		if(this.mTracing == true)
			this.mTracer.traceln(this.mName+".readNextRec: Group["+String.valueOf(ii)+"].mLastVal="+String.valueOf(this.mGroups[ii].mLastVal));
	}

	this.mDataAgent.performAction(DMConstants.ACTION_MOVE_NEXT);	// move to the next record
	this.mBOF = this.mDataAgent.isBOF();
	this.mEOF = this.mDataAgent.isEOF();
	this.mRecCount++;			// rec count is 1-based, so this is now next rec

	if (this.mEOF == true)
	{
		if(this.mTracing == true)
			this.mTracer.traceln(this.mName+".readNextRec - EOF after MOVENEXT, set mCloseGroupLevel to 0");
		this.mCloseGroupLevel = 0; 	 // for pagination, if we're at last rec, we have
									 // no sub-groups in this page, so say so
	}
	else
	{
		// A limit of 0 or less disables paging. With a limit of 10, reading the 11th record starts
		// page 2, and the close level becomes 0 so every group closes at the page edge.
		if (this.mRecLimit > 0 && this.mRecCount > this.mRecLimit)
		{
			// we are adding a record and can no longer be at this page

			int recordsetPageNum = this.mCurPageNum + 1;    // not 0 based, so add one

			// A page is added only once per page number. Reading the same records again after
			// pre-pagination reuses the existing pages instead of appending duplicates.
			if (this.mPageCount < recordsetPageNum)
			{
				// allocate another page with its own bookmark

				this.mPageCount++;

				ADOReportPage inf = new ADOReportPage(this);
				this.mPages.addElement(inf);
				// The bookmark is taken after the move, so it marks the first record of the new
				// page. jumpToPage returns to that record.
				inf.mBookmark = this.mDataAgent.setBookMark();
				// These are the levels from the previous record. They are stored before the close
				// level is reset to 0 below.
				inf.mOpenGroupLevel = this.mOpenGroupLevel;
				inf.mCloseGroupLevel = this.mCloseGroupLevel;

				this.mCurPage = inf;			// we have moved to a new page, so set it here
			}
			this.mCloseGroupLevel = 0; 	// if we are putting it on next page and no other group
									// has changed, we will only have this group as end group
		}
		else
		{
			// Compare each group's value with the previous record. The first
			// group whose value changed gives the close level (1-based); if
			// none changed, the close level is the group count.

			if(this.mTracing == true)
				this.mTracer.traceln(this.mName+".readNextRec: Determining group level; ");

			// Only the first mGroupCount - 1 groups are compared. With one group or none, the loop
			// never runs and the close level is always mGroupCount. For groups [Region, City,
			// detail] moving from (East, Boston) to (East, Salem), index 1 differs, so the close
			// level is 2. If nothing changed, it stays 3.
			this.mCloseGroupLevel = this.mGroupCount; // assume nothing has changed

			String  fldVal;
			for (int ii = 0; ii < this.mGroupCount - 1; ii++)
			{
				f = null;

				f = this.mDataAgent.getFieldByNameOrOrdinal(this.mGroups[ii].mGroupCol);

				if (f == null)
					fldVal = null;
				else if (f.isNull())
					fldVal = null;
				else
					fldVal = this.mDataAgent.getFieldStringByNameOrOrdinal(this.mGroups[ii].mGroupCol);


				if(this.mTracing == true)
					this.mTracer.traceln(this.mName+".readNextRec: Group["+String.valueOf(ii)+"] fldval="+String.valueOf(fldVal));

				// A missing field counts as null. Null followed by null is no change, while null
				// versus a value in either direction is a change. Otherwise the string forms are
				// compared.
				if (this.mGroups[ii].mLastVal == null)	// last was null, if group isn't, group changed
				{
					if (!(f == null))
						if (!f.isNull())
						{
							this.mCloseGroupLevel = ii + 1;		// +1 so it's > 0 yet still 1 based for > 1 logic
							break;
						}
				}
				else if (f == null || f.isNull())		// last has value, now null
				{
					this.mCloseGroupLevel = ii + 1;
					break;
				}
				else if (!this.mGroups[ii].mLastVal.equals(fldVal))		// values changed
				{
					this.mCloseGroupLevel = ii + 1;
					break;
				}
			}
			if(this.mTracing == true)
				this.mTracer.traceln(this.mName+".readNextRec: mCloseGroupLevel="+String.valueOf(this.mCloseGroupLevel));
		}
	}
}

/**
Debugs/dumps the state of this Report
@param writer Specified PrintWriter
*/
public void debugDumpState(java.io.PrintWriter writer)
{
	super.debugDumpState(writer);
}

class ADOReportGroup
{
protected String   mGroupCol    = "";
protected String   mLastVal        = "haht-junk!value no123%group is me"; // sentinel that matches no real value
protected short    mBeginWidget = 0;
protected short    mEndWiget = 0;
}

class ADOReportAgg
{
	protected String   mInputCol        = "";
	protected String   mOutputFld       = "";
	protected String   mFunc            = "";
	protected int      mFlags    		= 0;
	protected int      mGroupLevel      = 0;
	protected Variant  mMinMaxVal       = null;
	/**
	 * The initial "" is not null, so the first-record branches in Sum and Avg run only after
	 * clearAggregates.
	 */
	protected String   mDisplayVal      = "";
	protected double   mNumericVal;
	protected double   mTotal;
	protected int	   mCount 			= 0;

	ADOReportAgg()
	{
		this.mTotal = 0.0;
		this.mNumericVal = 0.0;
	}

	ADOReportAgg(String inputCol, String outFld, String func, int flags, int groupLevel)
	{
		this.mInputCol = inputCol;
		this.mOutputFld = outFld;
		this.mFunc = func;
		this.mFlags = flags;
		this.mGroupLevel = groupLevel;
		
		this.mTotal = 0.0;
		this.mNumericVal = 0.0;
	}
}

class ADOReportPage
{
	protected Object		mBookmark          = null;
	protected int			mOpenGroupLevel    ;
	protected int			mCloseGroupLevel;
	protected ADOReportAgg[]	mAggregates		= null;

	/**
	 * Each page copies the report's aggregate settings into fresh accumulators, so totals are kept
	 * per page. With no aggregates the array stays null.
	 */
	ADOReportPage(ADOReport rpt)
	{
		if (rpt.getAggCount() > 0)
		{
		   this.mAggregates = new ADOReportAgg[rpt.getAggCount()];

		   for (int ii = 0; ii < rpt.getAggCount(); ii++)
			   this.mAggregates[ii] = new ADOReportAgg(
				   rpt.mAggregates[ii].mInputCol,
				   rpt.mAggregates[ii].mOutputFld,
				   rpt.mAggregates[ii].mFunc,
				   rpt.mAggregates[ii].mFlags,
				   rpt.mAggregates[ii].mGroupLevel);
		}
	}
}

private DataAgent	     mDataAgent		     		= null;
private String			 mDataAgentName			 	= "";
private int				 mGroupCount 				= 0;
private int				 mOpenGroupLevel         	= 0;
private int				 mCloseGroupLevel        	= 0;
private int				 mRecCount              	= 0;
private int				 mRecLimit               	= 0;
private boolean			 mBOF                    	= false;
private boolean			 mEOF                    	= false;
private short			 mAggCount               	= 0;
private int				 mCurPageNum             	= 0;
private int				 mPageCount              	= 0;
private boolean			 mPrePaginate            	= false;
private boolean			 mSkipEmpty              	= true;
private boolean			 mInitialized            	= false;
private boolean			 mRequery                	= true;
private boolean			 mCloseAfterRun          	= false;

// internal members

private ADOReportPage         mCurPage                	= null;
private ADOReportGroup[]      mGroups           		= null;
private Vector           	mPages 						= new Vector();

private ADOReportAgg[]     	mAggregates                	= null;

private DMTracer mTracer=null;  						// enhanced tracer for debugging
private boolean  mTracing = false;						// trace mode 
/**
Creates a Report widget with the given name on the given page.
*/
public ADOReport(String name, Page owner) {
	super(name,owner);
}
}
