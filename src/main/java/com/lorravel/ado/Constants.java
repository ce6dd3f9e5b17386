package com.lorravel.ado;

import com.lorravel.Haht;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Session;
import com.ms.wfc.data.AdoException;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Static helpers shared by the ADO classes: tracing, object numbers, status codes, messages,
 * the native library, field-name hashing and the rewriting of SQL for pre-filters and pre-sorts.
 * Every member is static, and the class is never instantiated.
 */
public class Constants
{
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";

    /**
     * True only when running inside the server. Decided once, when the class loads: the native
     * library must load and the server object must exist. Outside the server it stays false.
     */
    public static boolean InServer = false;

    /**
     * Enables the Field, Fields and field-name caches of the facade classes.
     */
    public static boolean Cache = true;

    /**
     * Trace bits set by the server configuration (setTracing) and by the administrator
     * (_hsSetAdminTracing). getTracing returns both ORed together.
     */
    private static int mTracing = 0;
    private static int mAdminTracing = 0;

    /**
     * Last number handed out by getObjectNum.
     */
    private static int mObjectNum = 0;

    /**
     * Set once loadLibrary has run; mNativeAvailable tells whether the library was found.
     */
    private static boolean mLibraryTried = false;
    private static boolean mNativeAvailable = false;

    /**
     * The message texts, read from com/lorravel/ado/Messages.properties; null if missing.
     */
    private static ResourceBundle mMessages = null;

    static
    {
        try {
            mMessages = ResourceBundle.getBundle("com.lorravel.ado.Messages");
        }
        catch (MissingResourceException e) {
            mMessages = null;
        }
        loadLibrary();
        // Haht is touched only when the native library is there, because its static
        // initializer loads the library without a guard.
        if (mNativeAvailable) {
            try {
                InServer = (Haht.getServer() != null);
            }
            catch (Throwable t) {
                InServer = false;
            }
        }
    }

    private Constants()
    {
    }

    /**
     * Returns the trace bitmask: the configured bits ORed with the administrator's.
     */
    public static int getTracing()
    {
        return mTracing | mAdminTracing;
    }

    /**
     * Sets the configured trace bits (the server passes 11 when EnableADOTracing is 1).
     */
    public static void setTracing(int tracing)
    {
        mTracing = tracing;
    }

    /**
     * Sets the administrator's trace bits (3 for on, 0 for off), kept apart from setTracing.
     */
    public static void _hsSetAdminTracing(int tracing)
    {
        mAdminTracing = tracing;
    }

    /**
     * Writes one trace line: to the server log inside the server, else to System.out.
     * Never throws.
     */
    public static void trace(String msg)
    {
        if (InServer) {
            try {
                Haht.getServer().getLogDestination().writeLog("ADO", msg, LogDestination.LOG_LEVEL_INFO);
                return;
            }
            catch (Throwable t) {
            }
        }
        System.out.println("ADO: " + msg);
    }

    /**
     * Writes one trace line tagged with a state id captured earlier, for example by an object
     * whose finalize runs on another thread.
     */
    public static void trace(String msg, String stateID)
    {
        trace("[" + stateID + "] " + msg);
    }

    /**
     * Returns the state id of the current session inside the server, else the thread name.
     */
    public static String getStateID()
    {
        if (InServer) {
            try {
                Session sess = Haht.getSession();
                if (sess != null) {
                    return sess.getStateId();
                }
            }
            catch (Throwable t) {
            }
        }
        return Thread.currentThread().getName();
    }

    /**
     * Returns a new number on every call: 1, 2, 3...
     */
    public static synchronized int getObjectNum()
    {
        return ++mObjectNum;
    }

    /**
     * The upper 32 bits of a value packed by the natives (the error code).
     */
    public static int upperInt(long value)
    {
        return (int)(value >> 32);
    }

    /**
     * The lower 32 bits of a value packed by the natives (the handle or value).
     */
    public static int lowerInt(long value)
    {
        return (int)value;
    }

    /**
     * Throws AdoException for a failed status (a negative code). Zero and positive codes return.
     */
    public static void checkError(int status)
    {
        if (status < 0) {
            throw new AdoException(getMsg("ADO_STATUS",
                new Object[] { "0x" + Integer.toHexString(status) }));
        }
    }

    /**
     * Always throws AdoException with the message for key.
     */
    public static void throwException(String key)
    {
        throw new AdoException(getMsg(key, null));
    }

    public static void throwException(String key, int arg)
    {
        throw new AdoException(getMsg(key, new Object[] { Integer.toString(arg) }));
    }

    public static void throwException(String key, int arg0, int arg1)
    {
        throw new AdoException(getMsg(key,
            new Object[] { Integer.toString(arg0), Integer.toString(arg1) }));
    }

    public static void throwException(String key, Object arg)
    {
        throw new AdoException(getMsg(key, new Object[] { arg }));
    }

    public static void throwException(String key, Object arg0, Object arg1)
    {
        throw new AdoException(getMsg(key, new Object[] { arg0, arg1 }));
    }

    /**
     * Returns the message text for key with args put in its {0}, {1}... places. args may be
     * null. A key without text gives the key followed by the arguments. Never throws.
     */
    public static String getMsg(String key, Object[] args)
    {
        int n = (args == null) ? 0 : args.length;
        Object[] strs = new Object[n];
        // Arguments go in as strings, so MessageFormat adds no number grouping.
        for (int i = 0; i < n; i++) {
            strs[i] = String.valueOf(args[i]);
        }
        try {
            return MessageFormat.format(mMessages.getString(key), strs);
        }
        catch (Exception e) {
            StringBuffer buf = new StringBuffer(String.valueOf(key));
            for (int i = 0; i < n; i++) {
                buf.append(", ");
                buf.append(strs[i]);
            }
            return buf.toString();
        }
    }

    /**
     * Returns a new date format in the server's time zone on each call, since callers change its
     * calendar.
     */
    public static DateFormat getDateFormat()
    {
        return DateFormat.getDateTimeInstance();
    }

    /**
     * Loads the native library once. A missing library is remembered, never thrown, because the
     * static initializers of the native classes call this.
     */
    public static synchronized void loadLibrary()
    {
        if (mLibraryTried) {
            return;
        }
        mLibraryTried = true;
        try {
            System.loadLibrary("hsjava" + Haht.HSVERSION);
            mNativeAvailable = true;
        }
        catch (UnsatisfiedLinkError e) {
            mNativeAvailable = false;
        }
        catch (SecurityException e) {
            mNativeAvailable = false;
        }
    }

    /**
     * Throws AdoException when the native library is not available.
     */
    public static void checkVersion()
    {
        loadLibrary();
        if (!mNativeAvailable) {
            throwException("ADO_NO_NATIVE");
        }
    }

    /**
     * Releases the native side at server shutdown, if it was loaded.
     */
    public static void terminate()
    {
        if (mNativeAvailable) {
            try {
                Decrement.terminate();
            }
            catch (LinkageError e) {
            }
        }
    }

    /**
     * Returns 0 on the Microsoft VM, otherwise 1.
     */
    public static int whichJavaVM()
    {
        String vendor = System.getProperty("java.vendor");
        if (vendor != null && vendor.startsWith("Microsoft")) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns the name of a variant type, for example "VariantInt" for 3, with "Array" and
     * "ByRef" added for the 0x2000 and 0x4000 flags.
     */
    public static String variantTypeName(int vt)
    {
        String name;
        switch (vt & 0xfff) {
            case 0:  name = "VariantEmpty"; break;
            case 1:  name = "VariantNull"; break;
            case 2:  name = "VariantShort"; break;
            case 3:  name = "VariantInt"; break;
            case 4:  name = "VariantFloat"; break;
            case 5:  name = "VariantDouble"; break;
            case 6:  name = "VariantCurrency"; break;
            case 7:  name = "VariantDate"; break;
            case 8:  name = "VariantString"; break;
            case 9:  name = "VariantDispatch"; break;
            case 10: name = "VariantError"; break;
            case 11: name = "VariantBoolean"; break;
            case 12: name = "VariantVariant"; break;
            case 13: name = "VariantObject"; break;
            case 17: name = "VariantByte"; break;
            default: name = Integer.toString(vt & 0xfff); break;
        }
        if ((vt & 0x2000) != 0) {
            name = name + " Array";
        }
        if ((vt & 0x4000) != 0) {
            name = name + " ByRef";
        }
        return name;
    }

    /**
     * Case-sensitive hash of a field name, never negative.
     */
    public static int hashValue(String name)
    {
        return name.hashCode() & 0x7fffffff;
    }

    /**
     * Size of the open-addressed field-name table: the smallest prime of at least
     * 2 * numFields + 1, so the table always has free slots.
     */
    public static int hashSize(int numFields)
    {
        int size = 2 * numFields + 1;
        if (size < 3) {
            return 3;
        }
        while (true) {
            boolean prime = true;
            for (int d = 2; d * d <= size; d++) {
                if (size % d == 0) {
                    prime = false;
                    break;
                }
            }
            if (prime) {
                return size;
            }
            size++;
        }
    }

    /**
     * Returns "SELECT * FROM table". Each part of the name between qualifier separators is put in
     * the identifier quotes unless it is a plain identifier or already quoted.
     */
    public static String buildSelectStar(String table, String qualSep, String idQuote)
    {
        StringBuffer buf = new StringBuffer("SELECT * FROM ");
        String rest = table.trim();
        while (true) {
            int sep = (qualSep != null && qualSep.length() > 0) ? rest.indexOf(qualSep) : -1;
            String part = (sep < 0) ? rest : rest.substring(0, sep);
            if (isPlainName(part) || part.startsWith("[")
                || (idQuote != null && idQuote.length() > 0 && part.startsWith(idQuote))) {
                buf.append(part);
            }
            else {
                buf.append(idQuote).append(part).append(idQuote);
            }
            if (sep < 0) {
                break;
            }
            buf.append(qualSep);
            rest = rest.substring(sep + qualSep.length());
        }
        return buf.toString();
    }

    private static boolean isPlainName(String name)
    {
        if (name.length() == 0 || !Character.isLetter(name.charAt(0)) && name.charAt(0) != '_') {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#') {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds filter to the WHERE clause of sql: "WHERE (old) AND (filter)" when there is one, else
     * " WHERE filter" before the first GROUP BY, HAVING, UNION, ORDER BY or FOR UPDATE, or at the
     * end. Only keywords outside parentheses count.
     */
    public static String applyPreFilter(String sql, String filter, Connection conn)
    {
        Parser parser = newParser(sql, conn);
        int depth = 0;
        int start = 0;
        int whereEnd = -1;
        int whereStart = -1;
        while (true) {
            start = parser.getCurrentOffset();
            parser.getToken();
            int type = parser.getTokenType();
            if (type == Parser.ENDOFSTRING) {
                break;
            }
            if (type == Parser.OPEN) {
                depth++;
            }
            else if (type == Parser.CLOSE) {
                depth--;
            }
            else if (depth == 0 && type == Parser.WHERE && whereStart < 0) {
                whereStart = start;
                whereEnd = parser.getCurrentOffset();
            }
            else if (depth == 0 && (type == Parser.GROUPBY || type == Parser.HAVING
                     || type == Parser.UNION || type == Parser.ORDERBY
                     || type == Parser.FORUPDATE || type == Parser.FORUPDATEOF)) {
                break;
            }
        }
        if (whereStart >= 0) {
            return sql.substring(0, whereStart) + " WHERE (" + sql.substring(whereEnd, start).trim()
                + ") AND (" + filter + ")" + sql.substring(start);
        }
        return sql.substring(0, start) + " WHERE " + filter + sql.substring(start);
    }

    /**
     * Adds sort to the ORDER BY clause of sql: ", sort" after an existing one, else
     * " ORDER BY sort" before FOR UPDATE or at the end. Only keywords outside parentheses count.
     */
    public static String applyPreSort(String sql, String sort, Connection conn)
    {
        Parser parser = newParser(sql, conn);
        int depth = 0;
        int start = 0;
        boolean orderBy = false;
        while (true) {
            start = parser.getCurrentOffset();
            parser.getToken();
            int type = parser.getTokenType();
            if (type == Parser.ENDOFSTRING) {
                break;
            }
            if (type == Parser.OPEN) {
                depth++;
            }
            else if (type == Parser.CLOSE) {
                depth--;
            }
            else if (depth == 0 && type == Parser.ORDERBY) {
                orderBy = true;
            }
            else if (depth == 0 && (type == Parser.FORUPDATE || type == Parser.FORUPDATEOF)) {
                break;
            }
        }
        String head = sql.substring(0, start);
        // Trailing blanks before FOR UPDATE or the end stay after the added text.
        int end = head.length();
        while (end > 0 && (head.charAt(end - 1) == ' ' || head.charAt(end - 1) == '\t')) {
            end--;
        }
        return sql.substring(0, end) + (orderBy ? ", " : " ORDER BY ") + sort + sql.substring(end);
    }

    /**
     * A keyword parser for sql, with the qualifier separator and identifier quote of conn.
     */
    private static Parser newParser(String sql, Connection conn)
    {
        String sep = "";
        String quote = "\"";
        if (conn != null) {
            com.ms.wfc.data.Connection base = conn.getBaseConnection();
            if (base instanceof com.lorravel.ado.Abstract.BaseConnection) {
                String[] info = ((com.lorravel.ado.Abstract.BaseConnection)base).getConnInfo();
                sep = info[0];
                quote = info[1];
            }
            else {
                sep = conn.mQualSeparator;
                quote = conn.mIdQuoteChar;
            }
        }
        return new Parser(sql, true, true, true, sep, quote);
    }
}
