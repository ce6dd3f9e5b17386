package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.io.HtmlWriter;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * Page that reports exceptions as XML tagged output.
 */
public class XMLPage extends Page {

/**
 * Replaces what the page has written with an XML error document holding the exception, its stack
 * trace and the partial output, then writes the same details to the session log at severity 7.
 */
protected void handleException (Throwable e, String pageName,
	Request reqInfo, Response respInfo)
{
	HtmlWriter out = respInfo.getWriter();
	Server server = Haht.getServer();

	// Before resetting the response object, make sure we save off any
	// buffered data.
	String partialPageData = respInfo.getPartialOutput();

	//Clear any buffered data in the html writer.
	respInfo.reset();

	// Write the exception and stack trace to the page as XML.
	out.print("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\r\n");
	out.print("<!DOCTYPE HahtXmlError [\r\n");
	out.print("<!ELEMENT HahtXmlError (errortext,PartialOutput?)>\r\n");
	out.print("<!ELEMENT errortext (#PCDATA)>\r\n");
	out.print("<!ELEMENT PartialOutput (#PCDATA)>\r\n");
	out.print(" ]>\r\n");
	out.print("<HahtXmlError>\r\n");
	out.print("<errortext>\r\n");
	out.print("<![CDATA[\r\n");

	out.print(server.getMessage("HANDLE_EXCEPTION_TITLE")+"\r\n");
	out.print(server.getMessage( "HANDLE_EXCEPTION_PAGE" )+": "+pageName+"\r\n");
	out.print(server.getMessage("HANDLE_EXCEPTION_EXCEPTION")+":\r\n");
	out.print(e.toString()+"\r\n");
	out.print(server.getMessage(
		"HANDLE_EXCEPTION_STACKTRACE")+":\r\n");
	// The trace is printed inside the CDATA section opened above, so its angle brackets do not
	// need escaping.
	e.printStackTrace(out);
	out.print("]]>\r\n");
	out.print("</errortext>\r\n");
	
	// PartialOutput is always written, even when nothing was buffered, though the DTD marks it
	// optional.
	out.print("<PartialOutput>\r\n");
	out.print("<![CDATA[\r\n");
	out.print(partialPageData);
	out.print("]]>\r\n");
	out.print("</PartialOutput>\r\n");
	
	out.print("</HahtXmlError>\r\n");

	// Write the page name, exception and stack trace to the session log.
	Object srcData[] = new Object[3];
	srcData[ 0 ] = pageName;
	srcData[ 1 ] = e.toString();
	// The trace is rendered again into a string because the log message takes its arguments as
	// text.
	CharArrayWriter cw = new CharArrayWriter();
	PrintWriter pw = new PrintWriter(cw);
	e.printStackTrace(pw);
	pw.flush();
	srcData[ 2 ] = cw.toString();

	String msg = server.getMessage("HANDLE_EXCEPTION_LOG" , srcData);
	Session session = Haht.getSession();
	session.getLogDestination().writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
}

}
