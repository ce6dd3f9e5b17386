/*
 * Replaces a failed page's output with a WML error deck and logs the failure. handleException
 * takes the response writer, resets the response, sets the WML content type, and writes a two-card
 * deck. The first card shows a title and a link to the second card, which holds the page name, the
 * exception text and the stack trace. It then logs the same details to the session's log at error
 * level.
 */
package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.io.HtmlWriter;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * 
 * <p>Page that reports exceptions as a WML deck.</p>
 * @see com.lorravel.project.Page */
 
public class WMLPage extends Page
{

    protected void handleException(Throwable exception, String currentPage, Request req, 
                                          Response resp) 
    {
        // Taking the writer before reset() is fine because Response.reset() flushes and clears the
        // stream but keeps the same HtmlWriter.
        HtmlWriter writer = resp.getWriter();
    
        // Get the server for its messages
        Server srv = Haht.getServer();
        
        // Reset any data that has already been written
        resp.reset();
    
        // Generate new error message
        resp.setContentType("text/vnd.wap.wml");
        // Since reset() discarded earlier output, the XML declaration is the first text in the
        // body.
        writer.print("<?xml version=\"1.0\"?>\r\n");
        writer.print("<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\r\n");         
        writer.print("<wml>\r\n");
        writer.print("<template>\r\n");
        writer.print("<do type=\"accept\" label=\"Back\">\r\n");
        writer.print("<prev/>\r\n");
        writer.print("</do>\r\n");
        writer.print("</template>\r\n");        
        writer.print("<card>\r\n");
        writer.print("<p mode=\"wrap\">\r\n");
        writer.print(srv.getMessage("HANDLE_EXCEPTION_TITLE") + "\r\n");
        writer.print("<select>\r\n");
        // Picking this option jumps to the card whose id is MoreInfo, opened further down.
        writer.print("<option onpick=\"#MoreInfo\">" + srv.getMessage("HANDLE_EXCEPTION_DIAGNOSTICS") + "</option>\r\n");
        writer.print("</select>\r\n");
    	writer.print("</p>\r\n");
        writer.print("</card>\r\n");
        writer.print("<card id=\"MoreInfo\">\r\n");
        
        
        writer.print("<p mode=\"wrap\">\r\n");
        // HTMLEncode escapes <, > and & (and "), so page names and exception text cannot break the
        // deck's markup. A null page name becomes an empty string.
        writer.print(srv.getMessage("HANDLE_EXCEPTION_PAGE") + ": " + Response.HTMLEncode(currentPage) + "\r\n");
        writer.print(srv.getMessage("HANDLE_EXCEPTION_EXCEPTION") + ":" + Response.HTMLEncode(exception.toString()) + "\r\n");
        writer.print(srv.getMessage("HANDLE_EXCEPTION_STACKTRACE") + ":\r\n");
        CharArrayWriter  trace = new CharArrayWriter();
        PrintWriter      trace_pw = new PrintWriter(trace);
        exception.printStackTrace(trace_pw);
        trace_pw.flush();
        writer.print(Response.HTMLEncode(trace.toString()));
    	writer.print("</p>\r\n");
        writer.print("</card>\r\n");
        writer.print("</wml>\r\n");
        
        // log error message
        Object [] oargs = new Object[3];
        
        oargs[0] = currentPage;
        oargs[1] = exception.toString();
        
        // The stack trace is captured again, without encoding, for the log message.
        CharArrayWriter  ca = new CharArrayWriter();
        PrintWriter      ex_pw = new PrintWriter(ca);
        
        exception.printStackTrace(ex_pw);
        ex_pw.flush();
        oargs[2] = ca.toString();

        // The message takes the page as argument 0, the exception text as argument 1 and the trace
        // as argument 2.
        String msg = srv.getMessage("HANDLE_EXCEPTION_LOG", oargs);
        
        // Write an error to the log
        Session ses = Haht.getSession();
        LogDestination sls = ses.getLogDestination();

        sls.writeLog(msg, LogDestination.LOG_LEVEL_ERROR);    
    }

}
