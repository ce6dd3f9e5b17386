package com.lorravel.servlet.http;

import com.lorravel.Haht;
import com.lorravel.project.Request;
import com.lorravel.servlet.HahtServletRequest;

import java.security.Principal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Adapts the HAHT project Request to HttpServletRequest: headers, CGI-style values and URL fields
 * are all read from the current request.
 */
public class HahtHttpServletRequest extends HahtServletRequest
implements HttpServletRequest {
    HahtHttpSession mSession = new HahtHttpSession();

    public String getAuthType() {
        return getRequest().getServerVariable("AUTH_TYPE");
    }

    /**
     * Cookie indices are 1-based, hence i + 1. A cookie whose text has no '=' after a non-empty
     * name leaves its array slot null, so callers must expect null entries.
     */
    public Cookie[] getCookies() {
        int cookieCount = getRequest().getCookieCount();

        Cookie[] cookies = new Cookie[cookieCount];

        for (int i = 0; i < cookieCount; i++) {
            String cookie = getRequest().getCookie(i + 1);
            int index = cookie.indexOf('=');
            if (index > 0) {
                String key = cookie.substring(0, index);
                String value = cookie.substring(index + 1);
                cookies[i] = new Cookie(key, value);
            }
        }
        return cookies;
    }

    /**
     * An absent header comes back as an empty string and maps to -1. Text not in the standard
     * HTTP date format throws IllegalArgumentException.
     */
    public long getDateHeader(String name) throws IllegalArgumentException {
        String dateTimeString = getRequest().getServerVariable("HTTP_" + name.replace('-', '_'));

        if (dateTimeString.equals("")) {
            return -1L;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        Date dateTime;
        try {
            dateTime = dateFormat.parse(dateTimeString);
        } catch (ParseException ex) {
            throw new IllegalArgumentException();
        }

        return dateTime.getTime();
    }

    public String getHeader(String name) {
        return getRequest().getServerVariable("HTTP_" + name.replace('-', '_'));
    }

    /**
     * Server variables arrive as "NAME=value". Entries without '=' are skipped, and only names
     * starting with "HTTP_" are kept, minus the prefix: "HTTP_ACCEPT=text/html" yields "ACCEPT".
     */
    public Enumeration getHeaderNames() {
        Request request = getRequest();
        int variableCount = request.getServerVariableCount();

        // create a vector to add the variable names to
        Vector variableNames = new Vector(1);

        for (int i = 0; i < variableCount; i++) {
            // get the variable
            String variable = request.getServerVariable(i);
            // ensure wellformed variable
            int index = variable.indexOf("=");
            if (-1 == index) {
                continue;
            }

            // get the name of the variable
            String name = variable.substring(0, index);
            // if the variable starts with "HTTP_"
            if ((name.length() >= 5) && name.startsWith("HTTP_")) {
                // add the rest of the variable name
                variableNames.addElement(name.substring(5));
            }
        }

        return variableNames.elements();
    }

    /**
     * The host gives one value per header, so the enumeration holds that value,
     * or nothing when the header is absent.
     */
    public Enumeration getHeaders(String name) {
        Vector values = new Vector(1);
        String value = getHeader(name);
        if (!value.equals("")) {
            values.addElement(value);
        }
        return values.elements();
    }

    /**
     * A missing header gives -1; a non-numeric one makes Integer.valueOf throw NumberFormatException.
     */
    public int getIntHeader(String name) {
        String headerValue = getRequest().getServerVariable("HTTP_" + name.replace('-', '_'));
        if (headerValue.equals("")) {
            return -1;
        }
        return Integer.valueOf(headerValue).intValue();
    }

    public String getMethod() {
        return getRequest().getServerVariable("REQUEST_METHOD");
    }

    public String getPathInfo() {
        return getRequest().getServerVariable("PATH_INFO");
    }

    public String getPathTranslated() {
        return getRequest().getServerVariable("PATH_TRANSLATED");
    }

    public String getQueryString() {
        return getRequest().getServerVariable("QUERY_STRING");
    }

    public String getRemoteUser() {
        return getRequest().getServerVariable("REMOTE_USER");
    }

    /**
     * The user authenticated by the web server, named by REMOTE_USER; null when
     * none is.
     */
    public Principal getUserPrincipal() {
        final String user = getRemoteUser();
        if (user.equals("")) {
            return null;
        }
        return new Principal() {
            public String getName() {
                return user;
            }
        };
    }

    /**
     * Roles are the privileges of the current HAHT session.
     */
    public boolean isUserInRole(String role) {
        return Haht.getSession().hasPrivilege(role);
    }

    /**
     * Goes through getSession(), which creates a session if none is held.
     */
    public String getRequestedSessionId() {
        return getSession().getId();
    }

    /**
     * Joins SERVER_URL, SCRIPT_NAME and PATH_INFO. Where the file separator is '\', backslashes in
     * PATH_INFO become '/': "\a\b" gives "/a/b".
     */
    public String getRequestURI() {
        String url = getRequest().getServerVariable("SERVER_URL");
        String scriptName = getRequest().getServerVariable("SCRIPT_NAME");
        char slash = System.getProperty("file.separator").charAt(0);
        String pathInfo = getRequest().getServerVariable("PATH_INFO");
        if (slash == '\\') {
            pathInfo = pathInfo.replace('\\', '/');
        }
        return url + scriptName + pathInfo;
    }

    /**
     * The application's root, as for its default cookie path: SCRIPT_NAME,
     * server group and application name, e.g. "/cgi-bin/x/g/a".
     */
    public String getContextPath() {
        return getRequest().getServerVariable("SCRIPT_NAME") + "/" +
            Haht.getSession().getServerGroupName() + "/" +
            Haht.getApplication().getName();
    }

    public String getServletPath() {
        return getRequest().getServerVariable("SCRIPT_NAME");
    }

    /**
     * A new session is made only when flag is true and none is held. With flag false the held one
     * is returned as is.
     */
    public HttpSession getSession(boolean flag) {
        if ((flag) && (null == mSession)) {
            mSession = new HahtHttpSession();
        }
        return mSession;
    }

    public HttpSession getSession() {
        return this.getSession(true);
    }

    public boolean isRequestedSessionIdValid() {
        return true;
    }

    /**
     * Exactly one of this and isRequestedSessionIdFromURL is true, following the application's
     * cookie setting.
     */
    public boolean isRequestedSessionIdFromCookie() {
        return Haht.getApplication().isUsingCookies();
    }

    public boolean isRequestedSessionIdFromURL() {
        return !Haht.getApplication().isUsingCookies();
    }

    public boolean isRequestedSessionIdFromUrl() {
        return isRequestedSessionIdFromURL();
    }

    /**
     * URL field indices are 1-based. Fields lacking '=' are skipped, and duplicate names appear
     * once per occurrence.
     */
    public Enumeration getParameterNames() {
        Request request = getRequest();
        int fieldCount = request.getURLFieldCount();

        // create a vector to add the field names to
        Vector fieldNames = new Vector(fieldCount);

        for (int i = 0; i < fieldCount; i++) {
            // get the field
            String variable = request.getURLField(i + 1);
            // ensure wellformed field
            int index = variable.indexOf("=");
            if (-1 == index) {
                continue;
            }

            // get the name of the field
            String name = variable.substring(0, index);
            // add the field name
            fieldNames.addElement(name);
        }

        return fieldNames.elements();
    }

    /**
     * An empty value is returned as null, so a present but empty field looks the same as an absent
     * one.
     */
    public String getParameter(String name) {
        String fields = getRequest().getURLField(name);
        if (fields.equals("")) {
            fields = null;
        }
        return fields;
    }

    /**
     * Returns null, not an empty array, when the field is absent. Values are fetched by 1-based
     * occurrence.
     */
    public String[] getParameterValues(String name) {
        int fieldCount = getRequest().getURLFieldCount(name);
        if (0 == fieldCount) {
            return null;
        }

        String[] values = new String[fieldCount];
        for (int i = 0; i < fieldCount; i++) {
            values[i] = getRequest().getURLField(name, i + 1);
        }
        return values;
    }

    public HahtHttpServletRequest() {
    }
}
