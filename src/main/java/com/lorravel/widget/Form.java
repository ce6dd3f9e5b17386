package com.lorravel.widget;

import com.lorravel.HahtException;
import com.lorravel.io.HtmlWriter;
import com.lorravel.net.mail.Smtp;
import com.lorravel.net.mail.SmtpException;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 *	The Form Widget.<BR><BR>
 *	<B>PROPERTIES:</B><BR><BR>
 *
 *	<B>Caption:</B><BR>
 *	The caption of the button that submits the form.  The button's
 *	own field is not saved.
 *	<B>Function Name:</B><BR>
 *	The function called by the calling widget, one of form_SaveToFile,
 *	form_SaveToHTML or form_SendEMail.<BR><BR>
 *
 *	<B>Save File Name:</B><BR>
 *	The full path of the file to where the server will save the
 *	form field data from the HTML form.  The file is created if it
 *	does not exist.<BR><BR>
 *
 *	<B>Write Field Headers:</B><BR>
 *	&nbsp;<BLOCKQUOTE>If FALSE, the field name is stripped from the beginning
 *	of the field, and only the field's data is written to the file.<BR>
 *	&nbsp;If TRUE, then the field name and the field data are written
 *	to the file.</BLOCKQUOTE>
 *
 *	<B>File Format:</B><BR>
 *	The format of the form data written to the file, values
 *	can be:<UL>
 *	<LI>COMMAS - comma delimited format
 *	<LI>TABS - tab delimited format
 *	<LI>SPACES - space delimited format</UL>
 *	All fields written to the file are enclosed by double-quotes (").
 *	For HTML output the values are FORMATTED or BULLETLIST.
 *
 *	<B>Write Time:</B><BR>
 *	If set to TRUE, then a variable called "Time" is created with the
 *	current time.  If Write Fields Headers is FALSE, then the "Time="
 *	is not written to the file with the time.
 *
 *	<B>Write Date:</B><BR>
 *	If set to TRUE, then a variable called "Date" is created with the
 *	current date.  If Write Fields Headers is FALSE, then the "Date="
 *	is not written to the file with the date.
 *
 *	<B>Write User Name:</B><BR>
 *	If set to TRUE, then a variable called "User_Name" is created with
 *	the remote host of the user.  If Write Fields Headers is FALSE,
 *	then the "User_Name=" is not written to the file with the value.
 *
 *	<B>Write User Address:</B><BR>
 *	If set to TRUE, then a variable called "User_Address" is created with
 *	the remote address of the user.  If Write Fields Headers is FALSE,
 *	then the "User_Address=" is not written to the file with the value.
 *
 *	<B>Write User's Browser:</B><BR>
 *	If set to TRUE, then a variable called "Browser" is created with
 *	the current user's browser type.  If Write Fields Headers is FALSE,
 *	then the "Browser=" is not written to the file with the value.
 *
 *	<B>To Address:</B><BR>
 *	Comma or space delimited list of email addresses that the message
 *	is sent to.  A To_Address form field overrides it.
 *
 *	<B>From Address:</B><BR>
 *	The address that the message is sent from.  A From_Address form
 *	field overrides it.
 *
 *	<B>Subject:</B><BR>
 *	The subject of the message.  A Subject form field overrides it.
 *
 *	<B>Email Header Text:</B><BR>
 *	Text to be printed before the field data in the email message.
 *
 *	<B>Email Footer Text:</B><BR>
 *	Text to be printed after the field data in the email message.
 */
public class Form extends Widget
{
	static final String	COPYRIGHT = "(c) 1999 Sample Widgets, Inc.";

	/** Comma delimited format **/
	static final int	COMMAS = 1;

	/** Tab delimited format **/
	static final int	TABS = 2;

	/** Space delimited format **/
	static final int	SPACES = 3;

	/** Formatted Text Display **/
	static final int FORMATTED = 1;

	/** Bulleted Display **/
	static final int BULLETLIST = 2;

	/** Warning message for trouble opening a file **/
	static final String FILE_OPEN_ERROR = "Error Opening File: ";

	/** Function calls to generate output **/
	static final String SAVE_TO_HTML = "Save To HTML";
	static final String SAVE_TO_FILE = "Save To File";
	static final String SENDEMAIL = "Send EMail";

	/** Special values for EMail documents **/
	static final String TO_ADDRESS = "To_Address";
	static final String FROM_ADDRESS = "From_Address";
	static final String SUBJECT = "Subject";
	static final String ATTACHMENT = "Attachment";

	/** SMTPServer error codes **/
	static final String SMTP_ERROR_500 = "Line too long";
	static final String SMTP_ERROR_501 = "Path too long";
	static final String SMTP_ERROR_550 = "Invalid email address";
	static final String SMTP_ERROR_552 = "Too many recipients or too much data";

	/** Blank field error messages **/
	static final String NO_TO_ADDRESS = "The To_Address is blank.  Please enter an address to send the email to.";
	static final String NO_FROM_ADDRESS = "The From_Address is blank.  Please enter the address of who is sending the email.";
	static final String NO_SMTP_SERVER = "The SMTP Server is blank.  Please reconfigure the widget.";

	/** The line separator for this system **/
	static final String linesep = (String)System.getProperties().get("line.separator");

	/**
	 *
	 *	FILE FORM INFORMATION:
	 *
	 */
	protected String mFileName = new String("");
	protected String mCallName = new String("");
	protected String mCaption = new String("");
	protected String mFunctionName = new String("");
	protected String mTitle = new String("");

	/**
	 *
	 *	HTML SAVE INFORMATION:
	 *
	 */
	protected String mSaveFileName = new String("");
	protected boolean mFieldHeaders = false;
	protected int mFileFormat = 0;
	protected boolean mFileTime = false;
	protected boolean mFileDate = false;
	protected boolean mFileCompName = false;
	protected boolean mFileUserName = false;
	protected boolean mFileBrowser = false;
	protected String mFileResponse = new String("");
	protected String mFileResponseName = new String("");
	protected String mDirName = new String("");
	protected boolean mShowPage = false;

	/**
	 *
	 *	EMAIL FORM INFORMATION:
	 *
	 */
	protected int mServerType = 1;
	protected String mTo_Address = new String("");
	protected String mFrom_Address = new String("");
	protected String mSubject = new String("");
	protected String mAttachment = new String("");
	protected String mSMTPServer = new String("");
	protected String mMailHeader = new String("");
	protected String mMailFooter = new String("");

	public Form(String name, Page p) { super(name, p); }

	public String getName() {return mName;}
	public void setName(String name) {mName=name;}

	public String getFileName() {return mFileName;}
	public void setFileName(String s) {mFileName=s;}

	public String getCallName() {return mCallName;}
	public void setCallName(String s) {mCallName=s;}

	public String getCaption() {return mCaption;}
	public void setCaption(String s) {mCaption=s;}

	public String getFunctionName() {return mFunctionName;}
	public void setFunctionName(String s) {mFunctionName=s;}

	public String getTitle() {return mTitle;}
	public void setTitle(String s) {mTitle=s;}

	public String getSaveFileName() {return mSaveFileName;}
	public void setSaveFileName(String s) {mSaveFileName=s;}

	public boolean getFileHeaders() {return mFieldHeaders;}
	public void setFileHeaders(boolean b) {mFieldHeaders=b;}

	public int getFileFormat() {return mFileFormat;}
	public void setFileFormat(int i) {mFileFormat=i;}

	public boolean getFileTime() {return mFileTime;}
	public void setFileTime(boolean b) {mFileTime=b;}

	public boolean getFileDate() {return mFileDate;}
	public void setFileDate(boolean b) {mFileDate=b;}

	public boolean getFileCompName() {return mFileCompName;}
	public void setFileCompName(boolean b) {mFileCompName=b;}

	public boolean getFileUserName() {return mFileUserName;}
	public void setFileUserName(boolean b) {mFileUserName=b;}

	public boolean getFileBrowser() {return mFileBrowser;}
	public void setFileBrowser(boolean b) {mFileBrowser=b;}

	public void setFileResponse(String s){mFileResponse = s;}
	public String getFileResponse() {return mFileResponse;}

	public void setFileResponseName(String s){mFileResponseName = s;}
	public String getFileResponseName() {return mFileResponseName;}

	public void setDirName(String s){mDirName = s;}
	public String getDirName() {return mDirName;}

	public boolean getShowPage() {return mShowPage;}
	public void setShowPage(boolean b) {mShowPage=b;}

	public int getServerType() {return mServerType;}
	public void setServerType(int i) {mServerType=i;}

	public void setFrom_Address(String s){mFrom_Address = s;}
	public String getFrom_Address() {return mFrom_Address;}

	public void setTo_Address(String s){mTo_Address = s;}
	public String getTo_Address() {return mTo_Address;}

	public void setSubject(String s){mSubject = s;}
	public String getSubject() {return mSubject;}

	public void setAttachment(String s){mAttachment = s;}
	public String getAttachment() {return mAttachment;}

	public void setSMTPServer(String s){mSMTPServer = s;}
	public String getSMTPServer() {return mSMTPServer;}

	public void setMailHeader(String s){mMailHeader = s;}
	public String getMailHeader() {return mMailHeader;}

	public void setMailFooter(String s){mMailFooter = s;}
	public String getMailFooter() {return mMailFooter;}

	public int run(Request request, Response p) throws HahtException
	{
		int result = 0;
		try
		{
			if (mFunctionName.equals("form_SaveToFile"))
				result = SaveToFile(request);
			else if (mFunctionName.equals("form_SaveToHTML"))
				result = SaveToHTML(request);
			else if (mFunctionName.equals("form_SendEMail"))
				result = SendEMail(request, p);
		}
		catch (IOException e)
		{
			throw new HahtException("Error Saving To File: " + mSaveFileName, e);
		}
		return result;
	}

	/**
	 *	Save the request to a local file (delimited format).
	 *	@param request				The Request object, used to pass down the field 
	 *								names and values from the HTML form.
	 */
	public int SaveToFile(Request request) throws IOException
	{

		String	addtoFile = "";
		String	oneEntry, colData;
		String	colHeaders = "";

		// Get a file object for the output file
		File fdo = new File(mSaveFileName);

		// Get the timezone
		TimeZone local = TimeZone.getDefault();

		// Get the date formatter
		SimpleDateFormat simpleDate = new SimpleDateFormat();

		// Get the current date
		Date currDate = new Date();

		// Determine which type of format we are doing
		int delim;
		switch (mFileFormat)
		{
			case TABS:
				delim = 9;
				break;
			case COMMAS:
				delim = ',';
				break;
			case SPACES:
			default:
				delim = ' ';
				break;
		}

		// Determine if we need to write the headers
		boolean writeHeaders = (!fdo.exists() && !mFieldHeaders);
		FileWriter fdw = new FileWriter(mSaveFileName, true);
		try
		{
		simpleDate.setTimeZone(local);

		// Are we going to write the headers?
		if (writeHeaders)
		{
			// Keep looking through the list of fields 
			// until there are no more to look at
			for (int i = 1; i <= request.getURLFieldCount(); i++)
			{
				oneEntry = request.getURLField(i);

				// Is the current field something we want to save?
				// Is this field this widget's caption
				if (!oneEntry.equals("" + getName() + "=" + mCaption + ""))
				{
					// Get the field entry
					oneEntry = oneEntry.trim();
					int equalSign = oneEntry.indexOf('=');
					if (equalSign > 0)
					{
						colHeaders = colHeaders + "\"" + oneEntry.substring(0, equalSign) + "\"" + (char)delim;
					}
				}
			}
			if (mFileTime)
				colHeaders = colHeaders + "\"" + "Time" + "\"" + (char)delim;
			if (mFileDate)
				colHeaders = colHeaders + "\"" + "Date" + "\"" + (char)delim;
			if (mFileCompName)
				colHeaders = colHeaders + "\"" + "User_Name" + "\"" + (char)delim;
			if (mFileUserName)
				colHeaders = colHeaders + "\"" + "User_Address" + "\"" + (char)delim;
			if (mFileBrowser)
				colHeaders = colHeaders + "\"" + "Browser" + "\"" + (char)delim;

			// Write the header if there is one and we can write to the file
			if (colHeaders.length() > 0 && fdo.canWrite())
			{
				try
				{
					// Strip the trailing delimiter
					oneEntry = colHeaders.substring(0, colHeaders.length() - 1);

					// Write to the file
					fdw.write(oneEntry + linesep);

					fdw.flush();
				}
				catch (IOException e)
				{
					fdw.write("Exception: " + e.toString());
				}
			}
		}

		// Keep looking through the list of fields 
		// until there are no more to look at
		for (int i = 1; i <= request.getURLFieldCount(); i++)
		{
			oneEntry = request.getURLField(i);

			// Is the current field something we want to save?
			// Is this field this widget's caption
			if (!oneEntry.equals("" + getName() + "=" + mCaption + ""))
			{
				// Save to add to the file
				oneEntry = oneEntry.trim();
				if (mFieldHeaders)
					addtoFile = addtoFile + "\"" + oneEntry + "\"" + (char)delim;
				else
				{
					int equalSign = oneEntry.indexOf('=');
					if (equalSign > 0)
						addtoFile = addtoFile + "\"" + oneEntry.substring(equalSign+1) + "\"" + (char)delim;
				}
			}
		}

		// Add the following variables to the form field data (if necessary):
		//	Time
		//	Date
		//	User Name
		//	User Address
		//	Browser

		// Time the form was filled out
		String field = "";
		if (mFileTime)
		{
			if (mFieldHeaders)
				field = "Time=";
			simpleDate.applyPattern("hh:mm a");
			addtoFile = addtoFile + "\"" + field + simpleDate.format(currDate) + "\"" + (char)delim;
		}

		// Date the form was filled out
		if (mFileDate)
		{
			if (mFieldHeaders)
				field = "Date=";
			simpleDate.applyPattern("MM/dd/yyyy");
			addtoFile = addtoFile + "\"" + field + simpleDate.format(currDate) + "\"" + (char)delim;
		}

		// User name
		if (mFileCompName)
		{
			if (mFieldHeaders)
				field = "User_Name=";
			addtoFile = addtoFile + "\"" + field + request.getServerVariable("REMOTE_HOST") + "\"" + (char)delim;
		}

		// User address
		if (mFileUserName) {
			if (mFieldHeaders)
				field = "User_Address=";
			addtoFile = addtoFile + "\"" + field + request.getServerVariable("REMOTE_ADDR") + "\"" + (char)delim;
		}

		// User browser
		if (mFileBrowser) {
			if (mFieldHeaders)
				field = "Browser=";
			addtoFile = addtoFile + "\"" + field + request.getServerVariable("HTTP_USER_AGENT") + "\"" + (char)delim;
		}

		// Have we got something to write to the file and
		// can we write to the file?
		if (addtoFile.length() > 0 && fdo.canWrite())
		{
			try
			{
				// Strip the trailing delimiter
				oneEntry = addtoFile.substring(0, addtoFile.length() - 1);

				// Write to the file
				fdw.write(oneEntry + linesep);

				fdw.flush();
			}
			catch (IOException e)
			{
				fdw.write("Exception: " + e.toString());
			}
			finally
			{
				// Attempt to close writer object
				if (fdw != null)
				{
					try
					{
						fdw.close();
					}
					catch (IOException e)
					{
						fdw.write("Exception closing output file: " + e.toString());
					}
				}
			}
		}
		}
		finally
		{
			fdw.close();
		}
		return 0;
	}

	/**
	 *	Save the request to a local HTML file
	 *	@param request				The Request object, used to pass down the field 
	 *								names and values from the HTML form.
	 */
	public int SaveToHTML(Request request) throws IOException
	{
		String	oneEntry, addtoFile, openList, closeList, eol;

		// Position of the equals sign in a field
		int	equalsSign;

		// Get a file object for the output file
		File	fdo;
		FileWriter	fdw;

		// Get the timezone
		TimeZone local;

		// Get the date formatter
		SimpleDateFormat simpleDate;

		// Get the current date
		Date currDate;

		// Set the strings
		addtoFile = "";
		oneEntry = "";
		
		fdo = new File(mSaveFileName);
		local = TimeZone.getDefault();
		simpleDate = new SimpleDateFormat();
		currDate = new Date();

		// Determine if we need to write the header
		boolean writeHeader = (!fdo.exists());
		fdw = new FileWriter(mSaveFileName, true);
		try
		{

		// Write the HTML header to the document (if needed)
		if (writeHeader)
		{
			// Create the header
			addtoFile = "<HTML>" + linesep +
						"<HEAD>" + linesep +
						"<TITLE>Form Output</TITLE>" + linesep +
						"</HEAD>" + linesep +
						"<BODY>";

			// Write the header
			if (fdo.canWrite())
			{
				try
				{
					fdw.write(addtoFile);
					fdw.flush();
				}
				catch (IOException e)
				{
					fdw.write("IO Exception in SaveToHTML(): " + e.toString());
				}
			}
			addtoFile = "";
		}

		// Process the form data in the requested HTML format
		// (FORMATTED or BULLETLIST)
		if (mFileFormat != BULLETLIST)
		{
			// Formatted text
			openList = "<B>";
			closeList = "<BR>";
			addtoFile = "<HR>" + linesep + "<P>";
			eol = linesep + "</P>";
		}
		else
		{
			// Bulleted list
			openList = "<LI><B>";
			closeList = "</LI>";
			addtoFile = "<HR>" + linesep + "<UL>";
			eol = linesep + "</UL>";
		}

		// Keep looking through the list of fields 
		// until there are no more to look at
		for (int i = 1; i <= request.getURLFieldCount(); i++)
		{
			oneEntry = request.getURLField(i);

			// Is the current field something we want to save?
			// Is this field this widget's caption
			if (!oneEntry.equals("" + getName() + "=" + mCaption + ""))
			{
				// Get the field entry
				oneEntry = oneEntry.trim();

				// Get the field's length
				int eLength = oneEntry.length();

				// Save to add to the file
				equalsSign = oneEntry.indexOf('=');
				if (equalsSign > 0)
					addtoFile = addtoFile + openList + Response.HTMLEncode(oneEntry.substring(0, equalsSign)) + ": </B>" +
								Response.HTMLEncode(oneEntry.substring(equalsSign + 1)) + closeList;
			}
		}

		// Time the form was filled out
		simpleDate.setTimeZone(local);
		if (mFileTime)
		{
			simpleDate.applyPattern("hh:mm a");
			addtoFile = addtoFile + openList + "Time: </B>" + simpleDate.format(currDate) + closeList;
		}

		// Date the form was filled out
		if (mFileDate)
		{
			simpleDate.applyPattern("MM/dd/yyyy");
			addtoFile = addtoFile + openList + "Date: </B>" + simpleDate.format(currDate) + closeList;
		}

		// User name
		if (mFileCompName)
			addtoFile = addtoFile + openList + "User Name: </B>" + request.getServerVariable("REMOTE_HOST") + closeList;

		// User address
		if (mFileUserName)
			addtoFile = addtoFile + openList + "User Address: </B>" + request.getServerVariable("REMOTE_ADDR") + closeList;

		// User browser
		if (mFileBrowser)
			addtoFile = addtoFile + openList + "Browser Type: </B>" + Response.HTMLEncode(request.getServerVariable("HTTP_USER_AGENT")) + closeList;

		// Close the list
		addtoFile = addtoFile + eol;

		// Write the data to the file
		if (fdo.canWrite())
		{
			try
			{
				// Write to the file
				fdw.write (addtoFile);
				fdw.flush();
			}
			catch (IOException e)
			{
				fdw.write("IO Exception in SaveToHTML(): " + e.toString());
			}
			finally
			{
				// Attempt to close writer object
				if (fdw != null)
				{
					try
					{
						fdw.close ();
					}
					catch (IOException e)
					{
					}
				}
			}
		}
		}
		finally
		{
			fdw.close();
		}
		return 0;
	}

	/**
	 *	Send the results to an EMail address
	 *
	 *	@param request				The Request object
	 *	@param p					The Response, used to write
	 *								error messages.
	 */
	public int SendEMail(Request request, Response p)
	{
		String	addtoFile, newLine, oneEntry;
		String	addFile = "";
		Vector vectAttachField = new Vector();
		Vector vectAttachFile = new Vector();

		// Get the timezone
		TimeZone local = TimeZone.getDefault();

		// Get the date formatter
		SimpleDateFormat simpleDate = new SimpleDateFormat();

		// Get the current date
		Date currDate = new Date();

		// Position of the equals sign in a field
		int equalsSign;

		// Get the writer
		HtmlWriter writer = p.getWriter();

		try
		{
			addtoFile = "";
			newLine = new String("\n");
			p.addHeaderLine("Content-type: text/html");
			if (mMailHeader.length() > 0)
				addtoFile = "\n" + FindAndReplace(mMailHeader, "\u000F", "\n", 0) + "\n\n";

			// Keep looking through the list of fields 
			// until there are no more to look at
			for (int i = 1; i <= request.getURLFieldCount(); i++)
			{
				oneEntry = request.getURLField(i);

				// Is the current field something we want to save?
				// Is this field this widget's caption
				if (!oneEntry.equals("" + getName() + "=" + mCaption + ""))
				{
					// Get the field entry
					oneEntry = oneEntry.trim();
					int eLength = oneEntry.length();

					// Look for the special mail fields
					equalsSign = oneEntry.indexOf('=');
					if (equalsSign > 0)
					{
						String strField = oneEntry.substring(0, equalsSign).toUpperCase();
						if (strField.equals("TO_ADDRESS"))
						{
							mTo_Address = oneEntry.substring(equalsSign+1);
						}
						else if (strField.equals("FROM_ADDRESS"))
						{
							mFrom_Address = oneEntry.substring(equalsSign+1);
						}
						else if (strField.equals("SUBJECT"))
						{
							mSubject = oneEntry.substring(equalsSign+1);
						}
						else if (strField.equals("ATTACHMENT"))
						{
							vectAttachField.addElement(strField);
							vectAttachFile.addElement(oneEntry.substring(equalsSign+1));
						}
						else
							addtoFile = addtoFile + oneEntry + newLine;
					}
					else
					{
						// Save to add to the mail string
						addtoFile = addtoFile + oneEntry + newLine;
					}
				}
			}

			// Add the following variables to the form field data (if necessary):
			//	Time
			//	Date
			//	User Name
			//	User Address
			//	Browser

			// Time the form was filled out
			simpleDate.setTimeZone(local);
			if (mFileTime)
			{
				simpleDate.applyPattern("hh:mm a");
				addtoFile = addtoFile + "Time=" + simpleDate.format(currDate) + newLine;
			}

			// Date the form was filled out
			if (mFileDate)
			{
				simpleDate.applyPattern("MM/dd/yyyy");
				addtoFile = addtoFile + "Date=" + simpleDate.format(currDate) + newLine;
			}

			// User name
			if (mFileCompName)
				addtoFile = addtoFile + "User_Name=" + request.getServerVariable("REMOTE_HOST") + newLine;

			// User address
			if (mFileUserName)
				addtoFile = addtoFile + "User_Address=" + request.getServerVariable("REMOTE_ADDR") + newLine;

			// User browser
			if (mFileBrowser)
				addtoFile = addtoFile + "Browser=" + request.getServerVariable("HTTP_USER_AGENT") + newLine;

			// Mail footer
			if (mMailFooter.length() > 0)
				addtoFile = addtoFile + "\n" + FindAndReplace(mMailFooter, "\u000F", "\n", 0) + "\n";

			// Make sure the from address has been filled out
			if (mFrom_Address.length() == 0)
			{
				writer.print(NO_FROM_ADDRESS + "<BR>");
				return 0;
			}

			// Make sure to address has been filled out
			if (mTo_Address.length() == 0)
			{
				writer.print(NO_TO_ADDRESS + "<BR>");
				return 0;
			}

			// Make sure the SMTP server has been filled out
			if (mSMTPServer.length() == 0)
			{
				writer.print(NO_SMTP_SERVER + "<BR>");
				return 0;
			}

			// Create the SMTP client and set the debug flag
			Smtp smtp = new Smtp(mSMTPServer);
			smtp.setDebug(true);
			smtp.setTimeOut(100);

			// Add multiple To: addresses (not just one)
			ParseToAddress(smtp);

			// Are there any attachments being passed along
			// in the request object?
			if (request.getURLAttachmentCount() > 0)
			{
				if (vectAttachField.size() > 0)
				{
					for (int i=0; i<vectAttachField.size(); i++)
					{
						String strAttach = (String)vectAttachField.elementAt(i);
						strAttach = request.getURLAttachment(strAttach);
						if (strAttach.length() > 0)
						{
							File fd = new File(strAttach);
							if (fd.exists() && fd.canRead())
							{
								String strDisp = (String)vectAttachFile.elementAt(i);
								smtp.addAttachment(strAttach, strDisp);
							}
						}
					}
				}
			}

			// Add the From address:
			smtp.setFrom("", mFrom_Address);
			smtp.setSender("", mFrom_Address);

			// Lastly, add the subject:
			smtp.setSubject(mSubject);

			// Add the remaining text to the message:
			smtp.addText(addtoFile);

			// Send the mail:
			smtp.sendMail();
		}
		catch (SmtpException e)
		{
			writer.print("Error sending email: " + e.getMessage());
		}
		return 0;
	}

	/**
	 *	Parse the mTo_Address for a space or comma delimited list of
	 *	EMail adresses.
	 */
	private void ParseToAddress(Smtp smtp)
	{
		String toAddress = FindAndReplace(mTo_Address, ",", " ", 0);
		toAddress = toAddress.trim();
		int space = toAddress.indexOf(" ");

		// If there was a space found then there is more then
		// one entry, if not there is only one entry to parse
		if (space > 0)
		{
			while (space > 0)
			{
				smtp.addTo(toAddress.substring(0, space));
				toAddress = toAddress.substring(space + 1);
				toAddress = toAddress.trim();
				space = toAddress.indexOf(" ");
			}
			smtp.addTo(toAddress);
		}
		else
		{
			smtp.addTo(toAddress);
		}
	}

	/**
	 *	Parse the Attachment String for double-quoted file names.<UL>
	 *	<LI>Verify that the files exist and are attachable.
	 *	<LI>Add the attachments to the Smtp object using its
	 *		addAttachment function.
	 *	</UL> */
	private void ParseAttachment(Smtp smtp)
	{
		boolean done = false;
		int start, end;
		String substr = mAttachment;
		while (!done)
		{
			if ((start = substr.indexOf('\"')) >= 0)
			{
				// Get the substring after the first double-quote
				substr = substr.substring(start + 1);

				// Search for the other double-quote to get the attachment
				if ((end = substr.indexOf('\"')) >= 0)
				{
					// Found the double-quote mark, now get the attachment
					String attachment = substr.substring(0, end);

					// Get the remaining file names
					if ((end + 1) > substr.length())
						done = true;
					else
						substr = substr.substring(end+1);

					// Trim the attachment name
					attachment = attachment.trim();

					// Let us make sure that the file
					// we are attaching to the SMTP object
					// exists.  If not, do not add it!
					File fd = new File(attachment);
					if (fd.exists() && fd.isFile() && fd.canRead())
						smtp.addAttachment(attachment);
				}
				else
					done = true;
			}
			else
				done = true;
		}
	}

	/**
	 *	Find a string and replace with another in a string.  The function is
	 *	recursive, so a large string may have some performance problems.
	 *	@param src					The source string.
	 *	@param find					The search ("find") string.
	 *	@param replace				The string that replaces the "find" string.
	 *	@param start				The starting position to search from.
	 */
	private String FindAndReplace(String src, String find, String replace, int start)
	{
		// Find some of the search string
		int position = src.indexOf(find, start);

		// If we have found the position, then fix the string
		if (position >= 0)
		{
			// Get the first part of the string up to the find
			String first = src.substring(0, position);

			// Get the last part of the string after the find
			String last = src.substring(position + find.length());

			// Create the new string
			String newString = first + replace + last;

			// Do the find and replace again
			if (position + replace.length() <= newString.length())
				src = FindAndReplace(newString, find, replace, position + replace.length());
		}
		return src;
	}

	public void debugDumpState(Response p)
	{
		HtmlWriter writer = p.getWriter();
		super.debugDumpState(writer);
	}
}
