/*
 * Adapts the servlet HTTP response API to the HAHT response from getResponse(). Every header
 * method, set or add, ends in addHeader, which appends a "name: value" line to the host response
 * and records the name in mHeaders for containsHeader. Cookies, errors and redirects pass straight
 * to the host response, and URL encoding goes to the current HAHT session.
 */
package com.lorravel.servlet.http;

import com.lorravel.Haht;
import com.lorravel.servlet.HahtServletResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class HahtHttpServletResponse extends HahtServletResponse
    implements HttpServletResponse {
    private Vector mHeaders = null;

    public HahtHttpServletResponse() {
        mHeaders = new Vector();
    }

    public void addCookie(Cookie cookie) {
        getResponse().setCookie(cookie.getName(), cookie.getDomain(), cookie.
                                getMaxAge(), cookie.getPath(), cookie.
                                getSecure(), cookie.getValue(), true);
    }

    /**
     * Matches exactly, case included, against names passed to addHeader only.
     */
    public boolean containsHeader(String name) {
        return mHeaders.contains(name);
    }

    /**
     * Encodes the specified URL as a page URL of the current session.
     * @param url the specified URL
     * @return the encoded URL as a String
     */
    public String encodeURL(java.lang.String url) {
        return Haht.getSession().createPageURL(url);
    }

    public String encodeRedirectURL(String url) {
        String redirectURL = url;

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            redirectURL = Haht.getSession().createPageURL(url, true);
        }

        return redirectURL;
    }

    public String encodeUrl(String url) {
        return encodeURL(url);
    }

    public String encodeRedirectUrl(String url) {
        return encodeRedirectURL(url);
    }

    public void sendError(int errorCode, String message) {
        getResponse().sendHttpStatusError(errorCode, message);
    }

    public void sendError(int errorCode) {
        getResponse().sendHttpStatusError(errorCode);
    }

    public void sendRedirect(String location) {
        getResponse().sendRedirect(location);
    }

    public void setDateHeader(String name, long date) {
        addHeader(name, formatHttpDate(date));
    }

    public void addDateHeader(String name, long date) {
        addHeader(name, formatHttpDate(date));
    }

    /**
     * Formats in GMT with US day and month names whatever the default locale and zone, e.g. 0
     * gives "Thu, 01 Jan 1970 00:00:00 GMT"; a new formatter per call avoids sharing
     * SimpleDateFormat across threads.
     */
    private static String formatHttpDate(long date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(date));
    }

    public void addIntHeader(String name, int value) {
        addHeader(name, Integer.toString(value));
    }

    public void setHeader(String name, String value) {
        addHeader(name, value);
    }

    public void setIntHeader(String name, int value) {
        addHeader(name, Integer.toString(value));
    }

    public void setStatus(int status) {
        addHeader("Status", Integer.toString(status));
    }

    /**
     * Writes code and message as one Status header, e.g. 404 and "Not Found" give "Status: 404 Not
     * Found".
     */
    public void setStatus(int sc, String sm) {
        addHeader("Status", new StringBuffer().append(sc).append(" ").append(sm).
                  toString());
    }

    public void addHeader(String name, String value) {
        getResponse().addHeaderLine(new StringBuffer().append(name).append(": ").
                                    append(value).toString());

        // The line is always written, but each name is recorded once, so mHeaders holds no
        // duplicates.
        if (mHeaders.contains(name) == false) {
            mHeaders.addElement(name);
        }
    }
}
