/*
 * Adapts a JDBC driver connection to the ADO-style connection API. Connect strings are parsed for
 * classname, url and credentials, the driver is loaded and connected through DriverManager, and
 * the ADO isolation level and mode are pushed to the driver and then read back. Transactions
 * toggle auto-commit, tracked by mTransactionActive and the retaining bits of mAttributes.
 * openSchema turns DatabaseMetaData result sets into in-memory JDBCResultSets: catalogMetaData
 * fixes the column layout, addCatalogColumns copies driver columns through a mapping array, and
 * attrFix fills in length and precision. Date text is parsed into seven integers and formatted as
 * SQL literals, and reported driver failures become AdoExceptions through newException, which
 * records them in mErrors.
 */
package com.lorravel.ado;

import com.lorravel.Haht;
import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseAdoProperty;
import com.lorravel.ado.Abstract.BaseConnection;
import com.lorravel.ado.Abstract.BaseErrors;
import com.lorravel.project.Application;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Session;
import com.ms.wfc.data.AdoException;
import com.ms.wfc.data.ConnectionEventHandler;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * Implements the base JDBC connection
 */
class JDBCConnection extends BaseConnection
{
    public final static String COPYRIGHT = "(c) 2000 Example Corp.";

    /**
     * commonOpen sets it and close clears it; getState, checkForOpen and checkForClosed decide
     * open or closed only by whether it is null.
     */
    private java.sql.Connection mConnection; // the underlying JDBC connection

    /**
     * Fetched lazily from mConnection by openSchema, getConnInfo, getMetaData and the open-time
     * logging, then reused until close sets it back to null.
     */
    private DatabaseMetaData   mMetaData;
    /**
     * Identifier quote string, and below it the catalog separator, both cached by getConnInfo on
     * first use and cleared by close so a reopened connection asks the driver again.
     */
    private String             mIdQuote;
    private String             mQualifier;
    /**
     * Attribute bits set by the caller; commitTrans tests 0x20000 and rollbackTrans tests 0x40000
     * to decide whether auto-commit is switched back on after ending a transaction.
     */
    private int                mAttributes;
    /**
     * Built together by initProperties on the first getHSProperties call; getProperty and
     * getPropertyCount read mProperties directly, so getHSProperties has to run before them.
     */
    private JDBCAdoProperties  mAdoProperties;
    private JDBCAdoProperty[]  mProperties;
    Connection hsConnection;
    /**
     * Connect string as last given to parseConnStr or setConnectionString; the no-argument open
     * parses it again.
     */
    String    mConnStr;
    String    mDefaultDB;
    /**
     * ADO isolation code, not a JDBC constant; translateIsolationLevel converts it, and commonOpen
     * replaces it with the level the driver reports after connecting.
     */
    int       mIsolationLevel;
    /**
     * 1 for read-only and 3 for read/write; commonOpen and setMode pass mMode == 1 to setReadOnly.
     */
    int       mMode;
    /**
     * Last error and last warning; setError, setWarning and setWarning2 each clear the other one
     * when they record theirs.
     */
    SQLException mErrors;
    SQLWarning   mWarnings;

    /**
     * The following is used to keep track of the URLs
     * which have already had information written
     * to the log destination.  This is an efficiency
     * hack to avoid spamming the logs.
     */
    private static Hashtable mConnectionsLogged;
    /**
     * Driver flags recomputed from the driver class name on each commonOpen; mInformix changes
     * error text and date literals, mOracle changes parameter type handling in openSchema, and
     * mODBC enables the commit-then-close recovery in close and finalize.
     */
    protected boolean mInformix;
    protected boolean mOracle;
    protected boolean mInetSqlServer;
    protected boolean mSybase;
    protected boolean mODBC;
    /**
     * Set by beginTrans and cleared when a commit or rollback without its retaining bit turns
     * auto-commit back on; close and finalize try the commit-and-close recovery only while it is
     * false.
     */
    protected boolean mTransactionActive;

    /**
     * Constructs a new connection.
     */
    JDBCConnection(Connection hsConnection)
    {
        this.hsConnection = hsConnection;
        // These defaults are only requests: commonOpen sends them to the driver and then
        // overwrites both fields with what the driver reports.
        mIsolationLevel = 4096; // read committed
        mMode = 3; // read/write
    }

    /**
     * Closes the connection, if it is open, in finalize.
     */
    protected void finalize()
    {
        // Some JDBC connections keep some
        // resources open after the last statement
        // is closed; if these connections are 
        // not reclaimed by the application, then
        // this resource will be garbage collected.
        // We handle this by calling close in finalize.
        if (mODBC && mConnection != null) {
            // Reached only when mODBC is set and a connection is still open; connections of other
            // drivers are not closed here.
            try {
                mConnection.close();
                return;
            }
            catch (SQLException ex) {
                // The recovery runs only for mODBC, only while no beginTrans transaction is
                // active, and only when the exception text contains Invalid transaction state; any
                // other close failure is rethrown.
                if (mODBC && !mTransactionActive
                    && ex.toString().indexOf("Invalid transaction state") >= 0)
                {
                    // The application only opened a transaction,
                    // but didn't commit or roll it back.
                    // Try to commit and then close.
                    try {
                        mConnection.commit();
                    }
                    catch (SQLException ex2) {
                        // If the commit fails, turning auto-commit back on is the second way out
                        // of the pending transaction; if that also fails, the first close error is
                        // thrown, not the later ones.
                        try {
                            mConnection.setAutoCommit(true);
                        }
                        catch (SQLException ex3) {
                            throw newException(ex);
                        }
                    }
                    // Second close attempt; its own failure is the one reported.
                    try {
                        mConnection.close();
                    }
                    catch (SQLException ex2) {
                        throw newException(ex2);
                    }
                }
                else {
                    throw newException(ex);
                }
            }
        }
    }

    /**
     * Releases any resources to be garbage collected, and may be called by JDBCRecordsets.
     */
    public void destroy()
    {
        // Runs the same close logic the garbage collector would run, so any AdoException from it
        // reaches the caller of destroy.
        finalize();
    }

    /**
     * A kludgy private method which takes a connect string,
     * searches for a particular attribute/value pair,
     * ignoring case and skipping spaces, and if it finds an
     * instance of the attribute/value pair, returns a
     * two element array with the first element being the
     * connect string without the attribute/value pair,
     * and with the second element containing the value.
     */
    private boolean findAttribute(String connStr, String attr, String[] result)
    {
        // The search runs on a lower-cased copy, so attr must be given in lower case, and it takes
        // the first occurrence anywhere in the string, not only at a pair boundary; any characters
        // between the match and the next = are skipped. Example: ClassName=a.B; url=jdbc:x with
        // attr url matches at 15, the value runs from 19 to the end, result[1] is jdbc:x and
        // result[0] is ClassName=a.B; with its trailing space.
        int i = connStr.toLowerCase().indexOf(attr);
        if (i >= 0) {
            int j = i;
            for (i += attr.length(); i < connStr.length() && connStr.charAt(i) != '='; ++i) ;
            // No = follows the attribute name, so nothing is written into result.
            if (i == connStr.length()) {
                return false;
            }
            i++;
            // Leading spaces of the value are skipped, but spaces before the closing ; are kept as
            // part of it.
            for (; i < connStr.length() && connStr.charAt(i) == ' '; ++i) ;
            int k = i;
            for (; i < connStr.length() && connStr.charAt(i) != ';'; ++i) ;
            // An empty value such as uid=; yields an empty string rather than null.
            if (k == i) {
                result[1] = "";
            }
            else {
                result[1] = connStr.substring(k, i);
            }
            // Steps past the ; so the removed span covers name, value and separator; when the pair
            // ends the string, only the text before it is kept.
            i++;
            if (i < connStr.length()) {
                result[0] = connStr.substring(0, j) + connStr.substring(i);
            }
            else {
                result[0] = connStr.substring(0, j);
            }
            return true;
        }
        return false;
    }

    /**
     * Splits a connect string into result[0] (the string without its provider, user and password
     * pairs), result[1] (user) and result[2] (password). Example: url=jdbc:x;uid=sa;pwd=p gives
     * url=jdbc:x;, sa and p. uid wins over username and pwd over password; only the first
     * occurrence of the chosen pair is removed, and result[1] and result[2] stay untouched when no
     * pair is found.
     */
    private void parseConnStr(String connStr, String[] result)
    {
        // A string without a provider pair is kept whole.
        String[] auxResult = { connStr, null };

        // A null string yields an empty remainder and leaves mConnStr as it was, so commonOpen
        // then fails on the missing classname.
        if (connStr == null) {
            result[0] = "";
            return;
        }
        // Saved before anything is stripped, so each open variant also updates the string that the
        // no-argument open reuses.
        mConnStr = connStr;

        // The provider pair is removed and its value discarded; when there is none, auxResult[0]
        // still holds the whole string.
        findAttribute(connStr, "provider", auxResult);

        result[0] = auxResult[0];
        if (findAttribute(result[0], "uid", auxResult)) {
            result[0] = auxResult[0];
            result[1] = auxResult[1];
        }
        else if (findAttribute(result[0], "username", auxResult)) {
            result[0] = auxResult[0];
            result[1] = auxResult[1];
        }
        if (findAttribute(result[0], "pwd", auxResult)) {
            result[0] = auxResult[0];
            result[2] = auxResult[1];
        }
        else if (findAttribute(result[0], "password", auxResult)) {
            result[0] = auxResult[0];
            result[2] = auxResult[1];
        }
    }

    /**
     * Opens the connection.
     */
    public void open()
    {
        // Credentials come from the saved string only.
        String args[] = new String[3];
        parseConnStr(mConnStr, args);
        commonOpen(args[0], args[1], args[2], 0);
    }

    /**
     * Opens the connection.
     */
    public void open(String connStr)
    {
        String args[] = new String[3];
        parseConnStr(connStr, args);
        commonOpen(args[0], args[1], args[2], 0);
    }

    /**
     * Opens the connection.
     */
    public void open(String connStr, String uid)
    {
        // The explicit uid replaces any user in the string, while the password still comes from
        // the string.
        String args[] = new String[3];
        parseConnStr(connStr, args);
        commonOpen(args[0], uid, args[2], 0);
    }

    /**
     * Opens the connection.
     */
    public void open(String connStr, String uid, String pwd)
    {
        // Explicit uid and pwd replace the string's credentials even when they are null.
        String args[] = new String[3];
        parseConnStr(connStr, args);
        commonOpen(args[0], uid, pwd, 0);
    }

    /**
     * Opens the connection.
     */
    public void open(String connStr, String uid, String pwd, int options)
    {
        String args[] = new String[3];
        parseConnStr(connStr, args);
        commonOpen(args[0], uid, pwd, options);
    }


    /**
     * Synchronized on the class so threads opening their first connections at the same time create
     * a single shared table, which commonOpen then reads and fills.
     */
    private synchronized static void checkConnLog()
    {
        if (mConnectionsLogged == null) {
            mConnectionsLogged = new Hashtable();
        }
    }

    /**
     * The thing that really opens the connection.
     */
    void commonOpen(String connStr, String uid, String pwd, int options)
    {
        // Opening an already open connection is an error rather than a reconnect; close must come
        // first.
        checkForClosed();
        String url = null;

        try {
			String className;
			String[] args = new String[2];

			// classname and url are both looked up in the string left by parseConnStr, and each is
			// required; the missing key goes into the JDBC_NOT_SPECIFIED message. Any other pairs
			// in the string are not passed to the driver.
			if (findAttribute(connStr, "classname", args)) {
				className = args[1];
			}
			else {
				throw newException("JDBC_NOT_SPECIFIED", "className");
			}

			if (findAttribute(connStr, "url", args)) {
				url = args[1];
			}
			else {
				throw newException("JDBC_NOT_SPECIFIED", "url");
			}

			if (Constants.InServer) {
			}

			Class c = null;

			try {
				// Loading the class runs its static initializer, which by JDBC convention
				// registers the driver with DriverManager before getConnection looks it up.
				c = Class.forName(className);
			}
			catch (java.lang.ClassNotFoundException ex) {
				throw newException(ex);
			}

			if (c == null) {
				throw newException(
					new java.lang.ClassNotFoundException(className));
			}

			// Tracing happens only when that bit of Constants.getTracing() is set; the password is
			// printed as stars.
			if ((Constants.getTracing() & 0x400000) != 0) {
				Constants.trace("Opening JDBC connection to "
								+ className + " with " + url + " and user = "
								+ uid + " and password = ****");
			}
			
            // DriverManager picks the driver by url; uid and pwd may be null when neither the
            // string nor the caller supplied them.
            mConnection = DriverManager.getConnection(url, uid, pwd);

            // check that the transaction's isolation level is supported
            try {
                // The requested level is only a hint: a driver that rejects it keeps its own
                // level, and the switch below reads back what is actually in force.
                mConnection.setTransactionIsolation
                    (translateIsolationLevel(mIsolationLevel));
            }
            catch (Exception ex) {
            	// ignore problems getting/setting transaction isolation
            }
			
            // Maps the driver's level back to an ADO code so mIsolationLevel reports what was
            // granted. Example: a stored 1048576 is requested as TRANSACTION_SERIALIZABLE; if the
            // driver keeps READ_COMMITTED, mIsolationLevel becomes 4096. Any level not listed,
            // READ_COMMITTED included, maps to 4096.
            switch (mConnection.getTransactionIsolation()) {
            case java.sql.Connection.TRANSACTION_NONE:
                mIsolationLevel = -1; // unspecified
                break;
            case java.sql.Connection.TRANSACTION_READ_UNCOMMITTED:
                mIsolationLevel = 256; // read uncommitted
                break;
            case java.sql.Connection.TRANSACTION_REPEATABLE_READ:
                mIsolationLevel = 65536; // repeatable read
                break;
            case java.sql.Connection.TRANSACTION_SERIALIZABLE:
                mIsolationLevel = 1048576; // serializable
                break;
            default:
                mIsolationLevel = 4096; // read committed
            }

            // check that the read only mode is supported
            try {
                // Same pattern as the isolation level: read-only is requested only for mode 1,
                // then the driver's real setting is read back, falling back to read/write when it
                // can't be read.
                mConnection.setReadOnly(mMode == 1);
            }
            catch (Exception ex) {
            	// ignore problems setting the read only mode
            }
            try {
                mMode = mConnection.isReadOnly() ? 1 : 3;
            }
            catch (Exception ex) {
            	// ignore problems getting the read only mode
                mMode = 3;
            }

            // The driver flags are plain substring tests on the class name, case-insensitive
            // except mODBC, which needs the exact text JdbcOdbcDriver.
            String lowerName = className.toLowerCase();
            mInformix = lowerName.indexOf("informix") >= 0;
            mOracle = lowerName.indexOf("oracle") >= 0;
            mInetSqlServer = lowerName.indexOf("inet") >= 0
                && lowerName.indexOf("tdsdriver") >= 0;
            mSybase = lowerName.indexOf("sybase") >= 0;
            mODBC = className.indexOf("JdbcOdbcDriver") >= 0;
            // Collects warnings the driver raised while connecting into mWarnings.
            setWarnings();
        }
        catch (SQLException ex) {
            // An SQLException from connecting or from reading the connection settings becomes an
            // AdoException and is recorded in mErrors.
            throw newException(ex);
        }
        // to prevent spamming the logs, the driver info
        // is written only once for a particular URL.
        if (Constants.InServer) {
            checkConnLog();
            if (url != null) {
                if (mConnectionsLogged.containsKey(url)) {
                    return;
                }
                // Only the key is used; the stored value is never read.
                mConnectionsLogged.put(url,"");
            }
            // The log destination is taken from the session, then the application, then the
            // server.
            LogDestination log = null;
            Session sess = Haht.getSession();
            if (sess != null) {
                log = sess.getLogDestination();
            }
            if (log == null) { // no session-related log
                Application app = Haht.getApplication();
                if (app != null) {
                    log = app.getLogDestination();
                }
                else { // no application log, so get the server-level log
                    log = Haht.getServer().getLogDestination();
                }
            }
            // Each of the three metadata reads has its own try, so a failing getter logs its
            // exception text in place of the value and the others are still written.
            try {
                if (mMetaData == null) {
                    mMetaData = mConnection.getMetaData();
                }
                try {
                    log.writeLog("JDBC",
                                 "DriverName : " +
                                 mMetaData.getDriverName(),
                                 LogDestination.LOG_LEVEL_INFO);
                }
                catch (SQLException ex) {
                    log.writeLog("JDBC",
                                 "DriverName : " + ex,
                                 LogDestination.LOG_LEVEL_INFO);
                }
                try {
                    log.writeLog("JDBC",
                                 "DriverVersion : " + 
                                 mMetaData.getDriverVersion(),
                                 LogDestination.LOG_LEVEL_INFO);
                }
                catch (SQLException ex) {
                    log.writeLog("JDBC",
                                 "DriverVersion : " + ex,
                                 LogDestination.LOG_LEVEL_INFO);
                }
                try {
                    log.writeLog("JDBC",
                                 "DatabaseProductVersion : " + 
                                 mMetaData.getDatabaseProductVersion(),
                                 LogDestination.LOG_LEVEL_INFO);
                }
                catch (SQLException ex) {
                    log.writeLog("JDBC",
                                 "DatabaseProductVersion : " + ex,
                                 LogDestination.LOG_LEVEL_INFO);
                }
            }
            catch (SQLException ex) {
                // Reached when the metadata object itself can't be obtained; the open still
                // succeeds.
                log.writeLog("JDBC",
                             "Couldn't retrieve database metadata because of " +
                             ex,
                             LogDestination.LOG_LEVEL_INFO);
            }
        }
    }

    /**
     * Begins a transaction.
     */
    public int beginTrans()
    {
        // Turning auto-commit off starts the transaction; 1 is returned even if a transaction was
        // already active.
        checkForOpen();
        try {
            mConnection.setAutoCommit(false);
            mTransactionActive = true;
            setWarnings();
        }
        catch (SQLException ex) {
            throw newException(ex);
        }
        return 1;
    }

    /**
     * Commits a transaction.
     */
    public void commitTrans()
    {
        checkForOpen();
        try {
            mConnection.commit();
            // With bit 0x20000 set the connection stays in manual-commit mode after the commit, so
            // later statements already run in a new transaction and mTransactionActive stays true.
            if ((mAttributes & 0x20000) == 0) { // commit retaining
                mConnection.setAutoCommit(true);
                mTransactionActive = false;
            }
            setWarnings();
        }
        catch (SQLException ex) {
            throw newException(ex);
        }
    }

    /**
     * Rolls back a transaction.
     */
    public void rollbackTrans() 
    {
        checkForOpen();
        try {
            mConnection.rollback();
            // Same rule as commitTrans, with bit 0x40000 deciding whether manual-commit mode
            // survives the rollback.
            if ((mAttributes & 0x40000) == 0) { // abort retaining
                mConnection.setAutoCommit(true);
                mTransactionActive = false;
            }
            setWarnings();
        }
        catch (SQLException ex) {
            throw newException(ex);
        }
    }

    /**
     * Cancels an open command.
     */
    public void cancel()
    {
    }

    /**
     * Closes the connection.
     */
    public void close()
    {
        // Closing a closed connection throws JDBC_CONNECTION_CLOSED.
        checkForOpen();

        try {
            mConnection.close();
        }
        catch (SQLException ex) {
            // Same recovery as in finalize: only for mODBC, only with no beginTrans transaction
            // active, and only for an exception whose text contains Invalid transaction state.
            if (mODBC && !mTransactionActive
                && ex.toString().indexOf("Invalid transaction state") >= 0)
            {
                // The application only opened a transaction,
                // but didn't commit or roll it back.
                // Try to commit and then close.
                try {
                    mConnection.commit();
                }
                catch (SQLException ex2) {
                    try {
                        mConnection.setAutoCommit(true);
                    }
                    catch (SQLException ex3) {
                        throw newException(ex);
                    }
                }
                try {
                    mConnection.close();
                }
                catch (SQLException ex2) {
                    throw newException(ex2);
                }
            }
            else {
                throw newException(ex);
            }
        }
        // Reached only after a successful close; the caches are cleared so the next open fetches
        // fresh metadata, and commonOpen recomputes all driver flags, including those not reset
        // here.
        mConnection = null;
        mMetaData = null;
        mIdQuote = mQualifier = null;
        mInformix = mOracle = mInetSqlServer = false;
    }

    /**
     * Open a recordset and return it.
     */
    public com.ms.wfc.data.Recordset execute(String query)
    {
    	// -1 is passed as the options value when none is given.
    	return execute(query, -1);
    }

    /**
     * Open a recordset and return it.
     */
    public com.ms.wfc.data.Recordset execute(String query, int options)
    {
        // Each call builds a new JDBCRecordset and has it open the query on this connection.
        JDBCRecordset jrs = new JDBCRecordset(null);
        jrs.open(query, this, 0, 1, options);
        return jrs;
    }

        
    /**
     * Execute a statement
     *
     * <p>This method behaves the same as execute(), but
     * eliminates some of the overhead of opening a recordset.</p>
     */
    public int executeUpdate(String updateStmt)
    {
        // Runs the statement on a plain Statement that is closed on each path, without building a
        // recordset, and returns the driver's update count.
        Statement s = null;
        checkForOpen();
        try {
            // setWarnings inside this try can fail after the statement exists, which is why the
            // catch below closes s when it is set.
            s = mConnection.createStatement();
            setWarnings();
        }
        catch (SQLException ex) {
            if (s != null) {
                try {
                    s.close();
                }
                catch (SQLException ex2) {
                }
            }
            throw newException(ex);
        }
        try {
            int ret = s.executeUpdate(updateStmt);
            // Warnings of the statement replace those of the connection in mWarnings.
            SQLWarning sw = s.getWarnings();
            if (sw != null) {
                setWarning(sw);
            }
            s.close();
            return ret;
        }
        catch (SQLException ex) {
            // A failure to close is ignored so that the update's own error is the one reported.
            try {
                s.close();
            }
            catch (SQLException ex2) {
            }
            throw newException(ex);
        }
    }

    /**
     * Execute a statement
     *
     * <p>This method behaves the same as execute(), but
     * eliminates some of the overhead of opening a recordset.</p>
     */
    public int executeUpdate(String updateStmt, int options)
    {
        // options is ignored.
        return executeUpdate(updateStmt);
    }

    /**
     * Returns the schema catalogs specified by restrictions
     */
    public com.ms.wfc.data.Recordset openSchema(int schema, Object[] restrictions, String infoFilename)
    {
        // infoFilename is ignored.
        return openSchema(schema, restrictions);
    }

    /**
     * Returns the schema catalogs specified by restrictions
     */
    public com.ms.wfc.data.Recordset openSchema(int schema, Object[] restrictions)
    {
        checkForOpen();
        ResultSet meta;
        // Indices into names for the restriction array; procedure and procParam reuse slots 2 and
        // 3, so restrictions are positional: catalog, schema, object name and a fourth value whose
        // meaning depends on the schema code. Restrictions past the fourth are ignored.
        final int catalog = 0;
        final int schemaName = 1;
        final int tableName = 2;
        final int tableType = 3;
        final int procedure = 2;
        final int procParam = 3;
        final int nameCount = 4;
        String[] names = new java.lang.String[nameCount];
        int[] mapping;

        try {
            if (mMetaData == null) {
                mMetaData = mConnection.getMetaData();
            }
        }
        catch (SQLException ex) {
            throw newException(ex);
        }
        try {
            // we need to fix up all of the names.
            // We need to type convert, and we need
            // to fix up the escape characters in
            // the names.
            if (restrictions != null) {
                // Only the first character of the driver's search string escape is used, and each
                // restriction is rewritten by fixName with it.
                char c =
                    mMetaData.getSearchStringEscape().charAt(0);
                for (int i = 0; i < restrictions.length && i < nameCount; i++) {
                    if (restrictions[i] != null) {
                        // A non-null restriction must be a String; its class name goes into the
                        // JDBC_OPEN_SCHEMA0 message. Null entries stay null in names.
                        if (!(restrictions[i] instanceof String)) {
                            throw newException("JDBC_OPEN_SCHEMA0",
                                               restrictions[i].getClass().getName());
                        }
                        names[i] = fixName((String)restrictions[i], c);
                    }
                }
            }
        }
        catch (SQLException ex) {
            throw newException(ex);
        }
        try {
            // Supported codes are 4 (columns), 16 (procedures), 20 (tables), 22 (provider types)
            // and 26 (procedure parameters); any other code throws JDBC_OPEN_SCHEMA1 with the
            // number. Each case sets meta to a driver result set and mapping to an array whose
            // entry i is the 0-based target column for driver column i, -1 drops that column, and
            // entry 0 is never read.
            switch (schema) {
            default:
                throw newException("JDBC_OPEN_SCHEMA1", schema);
            case 16: // procedures
            case 20: // tables
                {
                    // For tables the fourth restriction is a list of table types split by
                    // getTableTypes. Mapping: TABLE_CAT, TABLE_SCHEM, TABLE_NAME and TABLE_TYPE go
                    // to columns 0 to 3, and REMARKS (driver column 5) goes to DESCRIPTION at 5.
                    if (schema == 20) {
                        String[] tableTypes =
                            getTableTypes(names[tableType]);
                        meta = mMetaData.getTables
                            (names[catalog], names[schemaName],
                             names[tableName], tableTypes);
                        if (meta == null) {
                            throw newException("JDBC_OPEN_SCHEMA_NO_RESULTSET",
                                               "getTables");
                        }
                        mapping = new int[] { -1, 0, 1, 2, 3, 5 };
                    }
                    else {
                        // Procedures use three restrictions. Mapping: driver columns 1 to 3 go to
                        // 0 to 2, columns 4 to 6 are dropped, REMARKS (7) goes to DESCRIPTION at
                        // 5, and PROCEDURE_TYPE (8) lies past the array and is dropped.
                        meta = mMetaData.getProcedures
                            (names[catalog], names[schemaName],
                             names[tableName]);
                        if (meta == null) {
                            throw newException("JDBC_OPEN_SCHEMA_NO_RESULTSET",
                                               "getProcedures");
                        }
                        mapping = new int[] { -1, 0, 1, 2, -1, -1, -1, 5 };
                    }
                }
                break;
            case 4: // columns
                // The four restrictions pass as catalog, schema, table and column patterns.
                // Besides the cases in the comment below, DECIMAL_DIGITS (9) goes to NUMERIC_SCALE
                // at 16, NULLABLE (11) to IS_NULLABLE at 10, COLUMN_DEF (13) to COLUMN_DEFAULT at
                // 8 and CHAR_OCTET_LENGTH (16) to 14; driver columns 6, 8, 10, 14, 15 and any
                // after 17 are dropped.
                meta = mMetaData.getColumns(names[0],
                                            names[1],
                                            names[2],
                                            names[3]);
                if (meta == null) {
                    throw newException("JDBC_OPEN_SCHEMA_NO_RESULTSET",
                                       "getColumns");
                }
                // Columns: entry i names the 0-based target of driver column i. For example,
                // DATA_TYPE (5) goes to 11, COLUMN_SIZE (7) to 13, REMARKS (12) to DESCRIPTION and
                // ORDINAL_POSITION (17) to 6.
                mapping = new int[] {
                    -1,
                    0,
                    1,
                    2,
                    3,
                    11,
                    -1,
                    13,
                    -1,
                    16,
                    -1,
                    10,
                    27,
                    8,
                    -1,
                    -1,
                    14, // offset 16
                    6 
                };
                break;
            case 22: // provider types
                {
                    // Provider types take no restrictions. Each entry is i - 1, so driver columns
                    // 1 to 15 fill columns 0 to 14 in order, from TYPE_NAME to MAXIMUM_SCALE, and
                    // later driver columns are dropped.
                    meta = mMetaData.getTypeInfo();
                    mapping = new int[16];
                    // shift all by one.
                    for (int i = 0; i < mapping.length; i++) {
                        mapping[i] = i - 1;
                    }
                }
                break;
            case 26: // procedure parameters
                {
                    // Restrictions are catalog, schema, procedure name and parameter name.
                    meta = mMetaData.getProcedureColumns
                        (names[catalog], names[schemaName],
                         names[procedure],
                         names[procParam]);
                    if (meta == null) {
                        // assume we have an ODBC driver that doesn't
                        // support calling stored procedures only.
                        meta = new JDBCResultSet
                            (new JDBCResultSetMetaData(0));
                    }
                    
                    // The mapping depends on how many columns the driver returns. In all three,
                    // driver columns 1 to 4 go to 0 to 3, COLUMN_TYPE (5) to PARAMETER_TYPE at 5,
                    // DATA_TYPE (6) to 9, LENGTH (9) to 10, SCALE (10) to 13, NULLABLE (12) to 8
                    // and REMARKS (13) to DESCRIPTION at 14. With more than 16 columns, 14 goes to
                    // PARAMETER_DEFAULT, 17 to CHARACTER_OCTET_LENGTH and 18 to ORDINAL_POSITION;
                    // with 14 to 16 columns, 14 goes to ORDINAL_POSITION and 16 to
                    // PARAMETER_DEFAULT.
                    int length = meta.getMetaData().getColumnCount();
                    if (length > 16) {
                        mapping = new int[] {
                            -1, 0, 1, 2, 3,
                            5, 9, -1, -1, 
                            10, 13, -1, 8, 14, 7,
                            -1, -1, 11, 4 };
                    } else if (length > 13) {
                        mapping = new int[] {
                            -1, 0, 1, 2, 3,
                            5, 9, -1, -1, 
                            10, 13, -1, 8, 14, 4,
                            -1, 7 };
                    }
                    else {
                        mapping = new int[] {
                            -1, 0, 1, 2, 3,
                            5, 9, -1, -1, 
                            10, 13, -1, 8, 14
                        };
                    }
                }
                break;
            }
        }
        catch (SQLException ex) {
            throw newException(ex);
        }

        // Warnings from the metadata calls are collected before the rows are copied.
        setWarnings();

        JDBCResultSet jrs = null;
        // The result layout comes from catalogMetaData; stmtId and baseTableName carry state from
        // one row to the next, which addCatalogColumns uses to number procedure parameters when
        // the driver returns 13 or fewer columns.
        JDBCResultSetMetaData jrsMetaData = catalogMetaData(schema);
        jrs = new JDBCResultSet(jrsMetaData);
        short[] stmtId = new short[1];
        String[] baseTableName = new String[3];
        try {
            // Each driver row first adds an empty row, which addCatalogColumns fills or, for a
            // result-set column of a procedure, deletes again.
            while (meta.next()) {
                jrs.addRow();
                addCatalogColumns(jrs, meta, schema,
                                  mapping, baseTableName, stmtId, mOracle);
            }
            // meta is closed here and again in finally, where close errors are ignored.
            meta.close();
        }
        catch (SQLException ex) {
            throw newException(ex);
        }
        finally {
            try {
                meta.close();
            }
            catch (SQLException ex) {
            }
        }
        com.ms.wfc.data.Recordset retrs = new JDBCRecordset(null, jrs,
                                                             jrsMetaData);
        retrs.moveNext(); // move to front of recordset
        return retrs;
    }

    /**
     * Returns the schema catalogs specified by restrictions
     */
    public com.ms.wfc.data.Recordset openSchema(int schema)
    {
        // No restrictions: every object of that schema kind the driver reports.
        return openSchema(schema, null);
    }

    /**
     * Returns a name where all of the escapes have been systematically
     * processed out of the string.
     */
    private static String fixName(String name, char escapeChar)
    {
        // Doubles every escape character so the driver reads it as a literal; % and _ pass through
        // unchanged and still act as wildcards. Example with escape /: a/b becomes a//b, as the
        // loop copies a/ and then appends a second /.
        StringBuffer sb = new StringBuffer();
        int i = name.indexOf(escapeChar);
        while (i >= 0) {
            i++;
            sb.append(name.substring(0, i));
            if (i < name.length()) {
                name = name.substring(i);
            }
            else {
                name = "";
            }
            sb.append(escapeChar);
            i = name.indexOf(escapeChar);
        }
        // Whatever follows the last escape character is copied as is; a string ending in the
        // escape leaves nothing to copy.
        if (name.length() > 0) {
            sb.append(name);
        }
        return sb.toString();
    }

    /**
     * Builds the result layout for a schema code with 0-based column indexes. The last column is
     * DESCRIPTION, which is why the mapping arrays send REMARKS to columnCount - 1: 27 for
     * columns, 5 for tables and procedures, 14 for procedure parameters.
     */
    private JDBCResultSetMetaData catalogMetaData(int schema)
    {
        JDBCResultSetMetaData jrsMetaData;

        int columnCount = 0;
        switch (schema) {
        case 4: // columns
            columnCount = 28;
            break;
        case 22: // provider types
            columnCount = 20;
            break;
        case 16: // procedures
        case 20: // tables
            columnCount = 6;
            break;
        case 26: // procedure parameters
            columnCount = 15;
            break;
        default:
            columnCount = 4;
            break;
        }

        jrsMetaData = new JDBCResultSetMetaData(columnCount);

        // Columns and tables share the TABLE_ names for their first three columns, procedures and
        // procedure parameters the PROCEDURE_ names; provider types name all their columns below.
        if (schema != 22) {
            if (schema == 4
                || schema == 20) {
                jrsMetaData.setColumn(0, "TABLE_QUALIFIER",
                                      Types.VARCHAR);
                jrsMetaData.setColumn(1, "TABLE_SCHEMA",
                                      Types.VARCHAR);
                jrsMetaData.setColumn(2, "TABLE_NAME",
                                      Types.VARCHAR);
            }
            else {
                jrsMetaData.setColumn(0, "PROCEDURE_QUALIFIER",
                                      Types.VARCHAR);
                jrsMetaData.setColumn(1, "PROCEDURE_SCHEMA",
                                      Types.VARCHAR);
                jrsMetaData.setColumn(2, "PROCEDURE_NAME",
                                      Types.VARCHAR);
            }
        }
        switch (schema) {
        case 4:
            jrsMetaData.setColumn(3, "COLUMN_NAME", Types.VARCHAR);
            jrsMetaData.setColumn(4, "COLUMN_GUID", Types.OTHER);
            jrsMetaData.setColumn(5, "COLUMN_PROPID", Types.INTEGER);
            jrsMetaData.setColumn(6, "ORDINAL_POSITION", Types.INTEGER);
            jrsMetaData.setColumn(7, "COLUMN_HASDEFAULT", Types.BIT);
            jrsMetaData.setColumn(8, "COLUMN_DEFAULT", Types.VARCHAR);
            jrsMetaData.setColumn(9, "COLUMN_FLAGS", Types.INTEGER);
            jrsMetaData.setColumn(10, "IS_NULLABLE", Types.BIT);
            jrsMetaData.setColumn(11, "DATA_TYPE", Types.SMALLINT);
            jrsMetaData.setColumn(12, "TYPE_GUID", Types.OTHER);
            jrsMetaData.setColumn(13, "CHARACTER_MAXIMUM_LENGTH",
                                  Types.INTEGER);
            jrsMetaData.setColumn(14, "CHARACTER_OCTET_LENGTH",
                                  Types.INTEGER);
            jrsMetaData.setColumn(15, "NUMERIC_PRECISION", Types.SMALLINT);
            jrsMetaData.setColumn(16, "NUMERIC_SCALE", Types.SMALLINT);
            jrsMetaData.setColumn(17, "DATETIME_PRECISION", Types.INTEGER);
            jrsMetaData.setColumn(18, "CHARACTER_SET_CATALOG", Types.VARCHAR);
            jrsMetaData.setColumn(19, "CHARACTER_SET_SCHEMA", Types.VARCHAR);
            jrsMetaData.setColumn(20, "CHARACTER_SET_NAME", Types.VARCHAR);
            jrsMetaData.setColumn(21, "COLLATION_CATALOG", Types.VARCHAR);
            jrsMetaData.setColumn(22, "COLLATION_SCHEMA", Types.VARCHAR);
            jrsMetaData.setColumn(23, "COLLATION_NAME", Types.VARCHAR);
            jrsMetaData.setColumn(24, "DOMAIN_CATALOG", Types.VARCHAR);
            jrsMetaData.setColumn(25, "DOMAIN_SCHEMA", Types.VARCHAR);
            jrsMetaData.setColumn(26, "DOMAIN_NAME", Types.VARCHAR);
            break;
        case 20:
            jrsMetaData.setColumn(3, "TABLE_TYPE", Types.VARCHAR);
            jrsMetaData.setColumn(4, "TABLE_GUID", Types.OTHER);
            break;
        case 16:
            jrsMetaData.setColumn(3, "PROCEDURE_TYPE", Types.SMALLINT);
            jrsMetaData.setColumn(4, "PROCEDURE_DEFINITION", Types.VARCHAR);
            break;
        case 22:
            jrsMetaData.setColumn(0, "TYPE_NAME", Types.VARCHAR);
            jrsMetaData.setColumn(1, "DATA_TYPE", Types.SMALLINT);
            jrsMetaData.setColumn(2, "COLUMN_SIZE", Types.INTEGER);
            jrsMetaData.setColumn(3, "LITERAL_PREFIX", Types.VARCHAR);
            jrsMetaData.setColumn(4, "LITERAL_SUFFIX", Types.VARCHAR);
            jrsMetaData.setColumn(5, "CREATE_PARAMS", Types.VARCHAR);
            jrsMetaData.setColumn(6, "IS_NULLABLE", Types.BIT);
            jrsMetaData.setColumn(7, "CASE_SENSITIVE", Types.BIT);
            jrsMetaData.setColumn(8, "SEARCHABLE", Types.INTEGER);
            jrsMetaData.setColumn(9, "UNSIGNED_ATTRIBUTE", Types.BIT);
            jrsMetaData.setColumn(10, "FIXED_PREC_SCALE", Types.BIT);
            jrsMetaData.setColumn(11, "AUTO_UNIQUE_VALUE", Types.BIT);
            jrsMetaData.setColumn(12, "LOCAL_TYPE_NAME", Types.VARCHAR);
            jrsMetaData.setColumn(13, "MINIMUM_SCALE", Types.SMALLINT);
            jrsMetaData.setColumn(14, "MAXIMUM_SCALE", Types.SMALLINT);
            jrsMetaData.setColumn(15, "GUID", Types.OTHER);
            jrsMetaData.setColumn(16, "TYPELIB", Types.VARCHAR);
            jrsMetaData.setColumn(17, "VERSION", Types.VARCHAR);
            jrsMetaData.setColumn(18, "IS_LONG", Types.BIT);
            jrsMetaData.setColumn(19, "BEST_MATCH", Types.BIT);
            break;
        case 26:
            jrsMetaData.setColumn(3, "PARAMETER_NAME", Types.VARCHAR);
            jrsMetaData.setColumn(4, "ORDINAL_POSITION", Types.SMALLINT);
            jrsMetaData.setColumn(5, "PARAMETER_TYPE", Types.SMALLINT);
            jrsMetaData.setColumn(6, "PARAMETER_HASDEFAULT", Types.BIT);
            jrsMetaData.setColumn(7, "PARAMETER_DEFAULT", Types.VARCHAR);
            jrsMetaData.setColumn(8, "IS_NULLABLE", Types.BIT);
            jrsMetaData.setColumn(9, "DATA_TYPE", Types.SMALLINT);
            jrsMetaData.setColumn(10, "CHARACTER_MAXIMUM_LENGTH",
                                  Types.INTEGER);
            jrsMetaData.setColumn(11, "CHARACTER_OCTET_LENGTH",
                                  Types.INTEGER);
            jrsMetaData.setColumn(12, "NUMERIC_PRECISION", Types.SMALLINT);
            jrsMetaData.setColumn(13, "NUMERIC_SCALE", Types.SMALLINT);
            break;
        }
        // Written last, so it replaces any name set earlier at the same index.
        jrsMetaData.setColumn(columnCount - 1,
                              "DESCRIPTION", Types.VARCHAR);
        return jrsMetaData;
    }

    /**
     * Null-aware inequality: two nulls count as equal, null and non-null as different, otherwise
     * String.equals decides.
     */
    private boolean namesDiffer(String n1, String n2)
    {
        if (n1 == null) {
            if (n2 == null) {
                return false;
            }
            else {
                return true;
            }
        }
        else if (n2 == null) {
            return true;
        }
        else {
            return !n1.equals(n2);
        }
    }

    /**
     * Adds a row to the catalog.
     *
     */
    private void addCatalogColumns(JDBCResultSet jrsSchema,
                                   ResultSet meta,
                                   int schema,
                                   int[] mapping,
                                   String[] baseTable,
                                   short[] orderNum,
                                   boolean isOracle
                                   )
    {
        // Copies one driver row into the current row of jrsSchema, then adjusts it per schema
        // code. The getters of jrsSchema and both metadata objects take 1-based indexes while
        // setColumn takes 0-based ones, which is why reads use target + 1. baseTable and orderNum
        // persist across calls for the whole openSchema loop.
        try {
            ResultSetMetaData rsmd = meta.getMetaData();
            ResultSetMetaData jrsmd = jrsSchema.getMetaData();
            // Starts at 1 because driver columns are 1-based and mapping[0] is unused; driver
            // columns past the end of mapping are never read.
            for (int i = 1; i < mapping.length; i++) {
                if (mapping[i] < 0) {
                    continue;
                }
                // a constant value: column in the upper half, value in the lower 16 bits
                if ((mapping[i] & 0x40000000) != 0) {
                    // Example: an entry of 0x40000000 | (3 << 16) | 1 gives m = 3 and n = 1,
                    // writing the constant 1 into target column 3 as a Short or an Integer
                    // depending on that column's declared type.
                    int m = mapping[i] & 0x3fffffff;
                    int n = m & 0xffff;
                    m >>= 16;
                    // check whether the column is short or int;
                    // use the jrsMetaData for this.
                    if (jrsmd.getColumnType(m + 1) == Types.SMALLINT) {
                        jrsSchema.setColumn(m, new Short((short)n));
                    }
                    else {
                        jrsSchema.setColumn(m, new Integer(n));
                    }
                    continue;
                }
                // Only character, numeric and BIT driver columns are copied; a column of any other
                // JDBC type leaves its target unset.
                int javaType = rsmd.getColumnType(i);
                switch (javaType) {
                case Types.CHAR:
                case Types.LONGVARCHAR:
                case Types.VARCHAR:
                    String tmp = meta.getString(i);
                    // A null string leaves the target unset.
                    if (tmp != null) {
                        jrsSchema.setColumn(mapping[i], tmp);
                    }
                    break;
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.SMALLINT:
                case Types.INTEGER:
                    {
                        int n;

                        if (javaType == Types.SMALLINT) {
                            n = meta.getShort(i);
                        }
                        else {
                            n = meta.getInt(i);
                        }
                        // wasNull is asked only for 0, the value a SQL NULL comes back as, so NULL
                        // leaves the target unset while a real 0 is stored.
                        if (n == 0 && meta.wasNull()) {
                            continue;
                        }
                        // The wrapper follows the declared type of the target: Short for SMALLINT
                        // targets, Integer for all others, BIT targets included.
                        if (jrsmd.getColumnType(mapping[i] + 1) ==
                            Types.SMALLINT) {
                            jrsSchema.setColumn(mapping[i], new Short((short)n));
                        }
                        else {
                            jrsSchema.setColumn(mapping[i], new Integer(n));
                        }
                    }
                    break;
                case Types.BIT:
                    {
                        boolean b = meta.getBoolean(i);
                        // Same null test as above: only false can come from a NULL.
                        if (!b && meta.wasNull()) {
                            continue;
                        }
                        jrsSchema.setColumn(mapping[i],
                                            new Boolean(b));
                    }
                    break;
                }
            }

            switch (schema) {
            default:
                break;
            case 4: // columns
                {
                    // Reads DATA_TYPE (0-based 11) and, unless it is NULL, replaces the JDBC type
                    // code with the ADO one from JDBCField.sqlToADOType before attrFix adjusts the
                    // size columns 13 to 17. COLUMN_HASDEFAULT then tells whether COLUMN_DEFAULT
                    // is non-null, and IS_NULLABLE turns the driver's NULLABLE number into a
                    // Boolean that is true for any non-zero value.
                    short sqlCode = jrsSchema.getShort(12);
                    if (sqlCode != 0 || !jrsSchema.wasNull()) {
                        sqlCode = JDBCField.sqlToADOType(sqlCode);
                        jrsSchema.setColumn(11, new Short(sqlCode));
                        attrFix(jrsSchema, sqlCode, 14, 15, 16, 17, 18);
                    }
                    String tmpStr = jrsSchema.getString(9);
                    jrsSchema.setColumn(7, new Boolean(tmpStr != null));
                    sqlCode = jrsSchema.getShort(11);
                    jrsSchema.setColumn(10, new Boolean(sqlCode != 0));
                }
                break;
            case 22: // provider types
                {
                    // DATA_TYPE (0-based 1) is converted to its ADO code unless NULL; IS_LONG is
                    // true only for codes 201, 203 and 205, and IS_NULLABLE becomes true for any
                    // non-zero driver NULLABLE value.
                    short sqlCode = jrsSchema.getShort(2);
                    boolean isLong = false;
                    if (sqlCode != 0 || !jrsSchema.wasNull()) {
                        sqlCode = JDBCField.sqlToADOType(sqlCode);
                        jrsSchema.setColumn(1, new Short(sqlCode));
                    }
                    // long var wchar, long var char, long var binary
                    if (sqlCode == 203 ||
                        sqlCode == 201 ||
                        sqlCode == 205) {
                        isLong = true;
                    }
                    jrsSchema.setColumn(18, new Boolean(isLong));

                    sqlCode = jrsSchema.getShort(7);
                    jrsSchema.setColumn(6, new Boolean(sqlCode != 0));
                }
                break;
            case 26: // procedure parameters
                {
                    // PARAMETER_TYPE (0-based 5) still holds the driver's COLUMN_TYPE; it becomes
                    // the ADO direction code 1 for in, 2 for out, 3 for in/out, 4 for a return
                    // value, or 0 when unknown.
                    int sqlCode = jrsSchema.getShort(6);
                    // translate the JDBC column kind into an ADO parameter direction
                    switch (sqlCode) {
                    case DatabaseMetaData.procedureColumnIn:
                        sqlCode = 1;
                        break;
                    case DatabaseMetaData.procedureColumnInOut:
                        sqlCode = 3;
                        break;
                    case DatabaseMetaData.procedureColumnOut:
                        sqlCode = 2;
                        break;
                    case DatabaseMetaData.procedureColumnReturn:
                        sqlCode = 4;
                        break;
                    // A result-set column is not a parameter, so the row just added is removed and
                    // the remaining adjustments are skipped.
                    case DatabaseMetaData.procedureColumnResult:
                        jrsSchema.deleteRow();
                        return;
                    default:
                        sqlCode = 0;
                        break;
                    }

                    jrsSchema.setColumn(5, new Short((short)sqlCode));
                    // parameterName is read from 0-based column 2, PROCEDURE_NAME; it loses a ;1
                    // suffix below and is compared with baseTable[2] for ordinal numbering.
                    String parameterName = jrsSchema.getString(3);
                    short dataType = jrsSchema.getShort(10);
                    if (dataType != 0 || !jrsSchema.wasNull()) {
                        // With mOracle set, a Types.OTHER parameter is refined by the driver's
                        // TYPE_NAME (driver column 7): a record with no COLUMN_NAME (driver column
                        // 4) is named PL/SQL RECORD and raises a warning, REF CURSOR becomes -10
                        // and FLOAT becomes Types.DOUBLE before the ADO conversion.
                        if (mOracle && dataType == Types.OTHER) {
                            String typeName = meta.getString(7);
                            if (typeName != null) {
                                if (typeName.equals("PL/SQL RECORD")
                                    && meta.getString(4) == null)
                                {
                                    // there is no type name; this is not
                                    // supported
                                    jrsSchema.setColumn(3, "PL/SQL RECORD");
                                    setWarning2
                                        ("JDBC_SP_NOT_SUPPORTED", 
                                         parameterName);
                                }
                                else if (typeName.equals("REF CURSOR")) {
                                    dataType = -10; // Oracle cursor type
                                }
                                else if (typeName.equals("FLOAT")) {
                                    dataType = Types.DOUBLE;
                                }
                            }
                        }
                        // attrFix gets 0 for the datetime column because this layout has none, so
                        // a date or time type writes its datetime precision into NUMERIC_PRECISION
                        // instead.
                        short adoType = JDBCField.sqlToADOType(dataType);
                        jrsSchema.setColumn(9, new Short(adoType));
                        attrFix(jrsSchema, adoType, 11, 12, 13, 14, 0);
                    }
                    // PARAMETER_HASDEFAULT tells whether PARAMETER_DEFAULT is non-null, and
                    // IS_NULLABLE turns the driver's NULLABLE number into a Boolean.
                    String defaultValue = jrsSchema.getString(8);
                    jrsSchema.setColumn(6, new Boolean(defaultValue != null));
                    
                    int isNullable = jrsSchema.getShort(9);
                    jrsSchema.setColumn(8, new Boolean(isNullable != 0));
                    // Drops a trailing ;1 from the procedure name, so proc;1 becomes proc; names
                    // of two characters or fewer are left alone.
                    int len = parameterName.length();
                    if (len > 2 && parameterName.charAt(len - 1) == '1'
                        && parameterName.charAt(len - 2) == ';') {
                        parameterName = parameterName.substring(0, len - 2);
                        jrsSchema.setColumn(2, parameterName);
                    }
                    // With 13 or fewer driver columns the mapping fills no ORDINAL_POSITION, so
                    // one is counted: orderNum restarts at 0 whenever catalog, schema or procedure
                    // name differs from the previous row's, then is incremented, so the first
                    // parameter of each procedure gets 1.
                    if (rsmd.getColumnCount() <= 13) {
                        // we have an older jdbc edition
                        // ProcedureCatalog, -Schema, and -Name together
                        // form a unique key.
                        String catalog = jrsSchema.getString(1);
                        String schemaName = jrsSchema.getString(2);
                        if (namesDiffer(baseTable[2], parameterName)
                            || namesDiffer(baseTable[1], schemaName)
                            || namesDiffer(baseTable[0], catalog)) {
                            orderNum[0] = 0;
                            baseTable[0] = catalog;
                            baseTable[1] = schemaName;
                            baseTable[2] = parameterName;
                        }
                        orderNum[0]++;
                        jrsSchema.setColumn(4, new Short(orderNum[0]));
                    }
                }
                break;
            case 16: // procedures
                // Each procedure row gets PROCEDURE_TYPE 1, since the procedures mapping drops the
                // driver's value; the name then loses a trailing ;1 as for parameters.
                jrsSchema.setColumn
                    (3, new Short((short) 1));
                String tmpStr = jrsSchema.getString(3);
                int len = tmpStr.length();
                if (len > 2 && tmpStr.charAt(len - 1) == '1'
                    && tmpStr.charAt(len - 2) == ';') {
                    jrsSchema.setColumn(2, tmpStr.substring(0, len - 2));
                }
                break;
            }
        }
        catch (SQLException ex) {
            throw newException(ex);
        }
    }

    /**
     * Rewrites the size columns of one row from its ADO type. Column arguments are 1-based, as the
     * getters expect, and each write goes to index - 1. Each branch decides which of length, octet
     * length, precision, scale and datetime precision are written and which become null. Example:
     * ADO type 3 writes precision 9 and scale 0 and nulls both lengths and the datetime precision.
     */
    private void attrFix(JDBCResultSet jrss,
                         short adoType,
                         int lengthColumn,
                         int octetLengthColumn,
                         int precisionColumn,
                         int scaleColumn,
                         int datetimePrecisionColumn)
    {
        int length = jrss.getInt(lengthColumn);
        boolean lengthNull = jrss.wasNull();
        int octetLength = jrss.getInt(octetLengthColumn);
        boolean octetLengthNull = jrss.wasNull();
        short precision = jrss.getShort(precisionColumn);
        boolean precisionNull = jrss.wasNull();
        short scale = jrss.getShort(scaleColumn);
        boolean scaleNull = jrss.wasNull();
        short datetimePrecision = 0;
        boolean datetimePrecisionNull = true;

        // A datetimePrecisionColumn of 0 means the row has no datetime-precision column.
        // datetimePrecision then stays null unless a date or time type sets it.
        if (datetimePrecisionColumn > 0) {
            datetimePrecision = jrss.getShort(datetimePrecisionColumn);
            datetimePrecisionNull = jrss.wasNull();
        }

        boolean setPrecisionNull;
        boolean setDatetimePrecisionNull;

        switch(adoType) {
        case 2:   // small int
        case 3:   // integer
        case 14:  // decimal
        case 16:  // tiny int
        case 20:  // big int
        case 131: // numeric
            switch (adoType) {
            case 2:
                precision = 5;
                scale = 0;
                break;
            case 3:
                precision = 9;
                scale = 0;
                break;
            case 14:
            case 131:
                // Decimal and numeric keep the driver's precision; when it is NULL the length is
                // used, so a length of 12 becomes precision 12. Their scale keeps the value read
                // but is always written as non-null.
                if (precisionNull && !lengthNull) {
                    precision = (short)length;
                }
                break;
            case 16:
                precision = 3;
                scale = 0;
                break;
            case 20:
                precision = 18;
                scale = 0;
                break;
            default:
                break;
            }
            // All exact numeric types end with no length or octet length, a non-null precision and
            // a non-null scale.
            lengthNull = octetLengthNull = true;
            setPrecisionNull = false;
            scaleNull = false;
            setDatetimePrecisionNull = true;
            break;
        case 4: // single
        case 5: // double
            switch (adoType) {
            case 4:
                precision = 7;
                break;
            case 5:
                precision = 15;
                break;
            default:
                break;
            }
            // Floating types get a fixed precision of 7 or 15 and a null scale.
            lengthNull = octetLengthNull = true;
            setPrecisionNull = false;
            scaleNull = true;
            setDatetimePrecisionNull = true;
            break;
        case 11: // boolean
            precision = 1;
            lengthNull = octetLengthNull = true;
            setPrecisionNull = false;
            scaleNull = true;
            setDatetimePrecisionNull = true;
            break;
        case 130: // wchar
        case 202: // var wchar
        case 204: // var binary
            // Character and binary types keep their length and copy it into a missing octet
            // length, so length 40 with no octet length writes 40 to both.
            if (octetLengthNull && !lengthNull) {
                octetLength = length;
                octetLengthNull = false;
            }
            setPrecisionNull = true;
            scaleNull = true;
            setDatetimePrecisionNull = true;
            break;
        case 132: // user defined
            // User-defined types get no null lengths; missing or non-positive values become 0.
            if (lengthNull || length <= 0) {
                length = 0;
            }
            if (octetLengthNull || octetLength <= 0) {
                octetLength = 0;
            }
            lengthNull = false;
            octetLengthNull = false;
            setPrecisionNull = true;
            scaleNull = true;
            setDatetimePrecisionNull = true;
            break;
        case 133: // date
        case 134: // time
        case 135: // timestamp
            switch (adoType) {
            case 133:
                datetimePrecision = 10;
                scaleNull = true;
                break;
            case 134:
                datetimePrecision = 8;
                scaleNull = true;
                break;
            case 135:
                // Timestamp precision comes from the datetime column, else from precision, else
                // 19, and is raised to at least 19; from 21 up, the excess becomes the scale.
                // Example: a precision of 23 gives datetime precision 23 and scale 3, while 20
                // gives scale 0.
                if (datetimePrecisionNull) {
                    if (precisionNull) {
                        datetimePrecision = 19;
                    }
                    else {
                        datetimePrecision = precision;
                    }
                }
                if (datetimePrecision < 19) {
                    datetimePrecision = 19;
                }
                scaleNull = false;
                if (datetimePrecision >= 21) {
                    scale = (short)(datetimePrecision - 20);
                }
                else {
                    scale = 0;
                }
                break;
            }
            // Date and time types null both lengths and the precision column and write their
            // datetime precision; with no datetime column it goes to the precision column below.
            lengthNull = octetLengthNull = true;
            setPrecisionNull = true;
            setDatetimePrecisionNull = false;
            break;
        case 203: // long var wchar
        case 205: // long var binary
            // Long types report Integer.MAX_VALUE for any missing or non-positive length.
            if (lengthNull || length <= 0) {
                length = Integer.MAX_VALUE;
            }
            if (octetLengthNull || octetLength <= 0) {
                octetLength = Integer.MAX_VALUE;
            }
            lengthNull = false;
            octetLengthNull = false;
            setPrecisionNull = true;
            scaleNull = true;
            setDatetimePrecisionNull = true;
            break;
        // Any other ADO type gets zero lengths and null precision, scale and datetime precision.
        default:
            length = 0;
            octetLength = 0;
            lengthNull = false;
            octetLengthNull = false;
            setPrecisionNull = true;
            scaleNull = true;
            setDatetimePrecisionNull = true;
            break;
        }

        // Writes back with 0-based indexes; a set null flag writes null instead of the value.
        jrss.setColumn(lengthColumn - 1, lengthNull ? (Object) null : new Integer(length));
        jrss.setColumn(octetLengthColumn - 1, octetLengthNull ? (Object) null : new Integer(octetLength));
        jrss.setColumn(precisionColumn - 1, setPrecisionNull ? (Object) null : new Short(precision));
        jrss.setColumn(scaleColumn - 1, scaleNull ? (Object) null : new Short(scale));
        if (datetimePrecisionColumn > 0) {
            jrss.setColumn(datetimePrecisionColumn - 1, setDatetimePrecisionNull ? (Object) null : new Short(datetimePrecision));
        }
        else if (!setDatetimePrecisionNull) {
            jrss.setColumn(precisionColumn - 1, new Short(datetimePrecision));
        }
    }

    /**
     * Gets the attributes set on the connection.
     */
    public int getAttributes()
    {
        return mAttributes;
    }

    /**
     * Sets the attributes set on the connection.
     */
    public void setAttributes(int attrs)
    {
        mAttributes = attrs;
    }

    /**
     * Gets the command timeout value.
     */
    public int getCommandTimeout()
    {
        return 0; // no timeout ever implemented
    }

    /**
     * Sets the command timeout value.
     */
    public void setCommandTimeout(int timeout)
    {
    }

    /**
     * Gets the connection timeout value.
     */
    public int getConnectionTimeout()
    {
        return 0; // no timeout ever implemented
    }

    /**
     * Sets the connection string.
     */
    public void setConnectionString(String connStr)
    {
        mConnStr = connStr;
    }


    /**
     * Sets the connection timeout value.
     */
    public void setConnectionTimeout(int timeout)
    {
    }

    /**
     * Gets the cursor location.
     */
    public int getCursorLocation()
    {
        return 3; // client side
    }

    /**
     * Sets the cursor location.
     */
    public void setCursorLocation(int location)
    {
    }

    /**
     * Gets the default database.
     */
    public String getDefaultDatabase()
    {
        return mDefaultDB;
    }

    /**
     * Sets the default database.
     */
    public void setDefaultDatabase(String defaultDB)
    {
        mDefaultDB = defaultDB;
    }

    /**
     * Gets the isolation level.
     */
    public int getIsolationLevel()
    {
        return mIsolationLevel;
    }

    /**
     * Sets the isolationlevel.
     */
    public void setIsolationLevel(int il)
    {
        // While open, the level is applied at once and a driver failure throws, leaving
        // mIsolationLevel unchanged; while closed, it is only stored and applied by the next open.
        // Unlike commonOpen, the value stored here is the requested one, not read back.
        if (mConnection != null) {
            try {
                mConnection.setTransactionIsolation
                    (translateIsolationLevel(il));
            }
            catch (SQLException ex) {
                throw newException(ex);
            }
        }
        mIsolationLevel = il;
    }

    /**
     * Gets the mode.
     */
    public int getMode()
    {
        return mMode;
    }

    /**
     * Sets the mode.
     */
    public void setMode(int mode)
    {
        // Same as setIsolationLevel: applied immediately when open, otherwise kept for commonOpen;
        // only mode 1 asks for read-only.
        if (mConnection != null) {
            try {
                mConnection.setReadOnly(mode == 1);
            }
            catch (SQLException ex) {
                throw newException(ex);
            }
        }
        mMode = mode;
    }

    /**
     * Returns the connection peer.
     */
    public Object getPeer()
    {
        return null;
    }

    /**
     * Accepts a provider, which is ignored.
     */
    public void setProvider(String sProv)
    {
    }

    /**
     * Gets the current state of the object.
     */
    public int getState()
    {
        if (mConnection == null) {
            return 0; // closed
        }
		
        return 1; // open
    }

    public String getVersion()
    {
        return "2.00";
    }

    /**
     * Gets the ADO properties.
     */
    public BaseAdoProperties getHSProperties()
    {
        // Needs an open connection on first call, since initProperties reads the quote string
        // through getConnInfo.
        if (mAdoProperties == null) {
            initProperties();
        }
        return mAdoProperties;
    }
    
    /**
     * Gets the ADO properties.
     */
    public com.ms.wfc.data.AdoProperties getProperties()
    {
        return (com.ms.wfc.data.AdoProperties) null;
    }

    public BaseAdoProperty getProperty(int i)
    {
        // An out-of-range index gives null instead of throwing.
        if (i >= 0 && i < mProperties.length) {
            return mProperties[i];
        }
        else {
            return null;
        }
    }

    public BaseAdoProperty getProperty(String name)
    {
        // Case-insensitive match on the property name; null when none matches.
        name = name.toUpperCase();
        for (int i = 0; i < mProperties.length; i++) {
            if (name.equals(mProperties[i].getName().toUpperCase())) {
                return mProperties[i];
            }
        }
        return null;
    }

    public int getPropertyCount()
    {
        return mProperties.length;
    }

    private void initProperties()
    {
        // One property, holding the identifier quote string from getConnInfo.
        mProperties = new JDBCAdoProperty[1];
        String[] connInfo = getConnInfo();
        mProperties[0] =
            new JDBCAdoProperty(512,
                                200,
                                "Identifier Quote Character",
                                connInfo[1]);
        mAdoProperties = new JDBCAdoProperties(this);
    }

    public BaseErrors getHSErrors()
    {
        // A new JDBCErrors bound to this connection on each call.
        return new JDBCErrors(this);
    }

    public com.ms.wfc.data.Errors getErrors()
    {
        return (com.ms.wfc.data.Errors) null;
    }


    /**
     * Parses the digits of s from startOffset to stopOffset inclusive into array[position] and
     * returns false at the first non-digit, leaving the partial value there. Example: s = ab42
     * with offsets 2 and 3 stores 42. A long run of digits overflows int without notice.
     */
    static boolean numeric(String s, int startOffset, int stopOffset,
                            int[] array, int position)
    {
        array[position] = 0;
        for (int i = startOffset; i <= stopOffset; i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            array[position] = array[position] * 10 + (c - '0');
        }
        return true;
    }

    /**
     * Parses a date given in one of the following formats:
     *
     * yyyy-mm-dd
     * yyyy-mm-dd HH:MM:SS
     * yyyy-mm-dd HH:MM:SS.f...
     * HH:MM:SS
     * HH:MM
     * {d 'yyyy-mm-dd'} (the space may be missing)
     * {t 'HH:MM:SS'} (the space may be missing)
     * {ts 'yyyy-mm-dd HH:MM:SS.f...'} (the space may be missing)
     * #...# (the enclosed value in one of the formats above)
     *
     * Anything else is parsed with java.util.Date.
     *
     * The array is filled with
     *
     * year, month, day, hour, minute, second, fraction of a second.
     *
     * Fields that the format does not contain are set to zero.
     */
    static void parse(String s, int[] array)
    {
        // The escape forms are at least 13 characters, the length of {t'HH:MM:SS'}; each matched
        // prefix and the closing '} are cut off and the inside is parsed again by the layouts
        // below.
        if (s.length() >= 13 && s.charAt(0) == '{' 
            && s.charAt(s.length() - 1) == '}'
            && s.charAt(s.length() - 2) == '\'') 
        {
            // get rid of the braces and quotes.
            if (s.charAt(1) == 'd' && s.charAt(2) == '\'') { // {d'
                parse(s.substring(3, s.length() - 2), array);
                return;
            }
            if (s.charAt(1) == 'd' && s.charAt(2) == ' ' && s.charAt(3) == '\'') { // {d '
                parse(s.substring(4, s.length() - 2), array);
                return;
            }
            if (s.charAt(1) == 't' && s.charAt(2) == '\'') { // {t'
                parse(s.substring(3, s.length() - 2), array);
                return;
            }
            if (s.charAt(1) == 't' && s.charAt(2) == ' ' && s.charAt(3) == '\'') { // {t '
                parse(s.substring(4, s.length() - 2), array);
                return;
            }
            if (s.charAt(1) == 't' && s.charAt(2) == 's' && s.charAt(3) == '\'') { // {ts'
                parse(s.substring(4, s.length() - 2), array);
                return;
            }
            if (s.charAt(1) == 't' && s.charAt(2) == 's' && s.charAt(3) == ' ' 
                && s.charAt(4) == '\'') { // {ts '
                parse(s.substring(5, s.length() - 2), array);
                return;
            }
        }
        // #...# needs at least 3 characters; the inside is parsed again.
        if (s.length() >= 3 && s.charAt(0) == '#' && s.charAt(s.length() - 1) == '#') { // #
            // remove leading and trailing pound signs.
            parse(s.substring(1, s.length() - 1), array);
            return;
        }
        // yyyy-mm-dd: the time fields and fraction are zeroed.
        if (s.length() == 10 && s.charAt(4) == '-' && s.charAt(7) == '-' 
            && numeric(s, 0, 3, array, 0) && numeric(s, 5, 6, array, 1)
            && numeric(s, 8, 9, array, 2)) {
            // got year, month, and day.
            array[3] = array[4] = array[5] = array[6] = 0;
            return;
        }
        if (s.length() == 19 && s.charAt(4) == '-' && s.charAt(7) == '-' 
            && s.charAt(10) == ' ' && s.charAt(13) == ':' && s.charAt(16) == ':'
            && numeric(s, 0, 3, array, 0) && numeric(s, 5, 6, array, 1)
            && numeric(s, 8, 9, array, 2) && numeric(s, 11, 12, array, 3)
            && numeric(s, 14, 15, array, 4) && numeric(s, 17, 18, array, 5)) {
            // have everything
            array[6] = 0;
            return;
        }
        // The fraction test runs before the separator checks and already writes array[6], but the
        // matching branch recomputes it: the digits are padded with zeros and cut to six, so the
        // fraction is in millionths of a second. Example: .5 gives 500000 and .1234567 gives
        // 123456.
        if (((s.length() == 19 || (s.length() >= 20 && s.charAt(19) == '.'
                                   && numeric(s, 20, s.length() - 1, array, 6)))
            && s.charAt(4) == '-' && s.charAt(7) == '-' && s.charAt(10) == ' ' 
            && s.charAt(13) == ':' && s.charAt(16) == ':'
            && numeric(s, 0, 3, array, 0) && numeric(s, 5, 6, array, 1)
            && numeric(s, 8, 9, array, 2) && numeric(s, 11, 12, array, 3)
            && numeric(s, 14, 15, array, 4) && numeric(s, 17, 18, array, 5))) {
            // have everything
            if (s.length() >= 20) {
                numeric(s + "000000", 20, 25, array, 6);
            }
            else {
                // force fraction to 0
                array[6] = 0;
            }
            return;
        }
        // HH:MM:SS alone zeroes the date fields and the fraction.
        if (s.length() == 8 && s.charAt(2) == ':' && s.charAt(5) == ':'
            && numeric(s, 0, 1, array, 3) && numeric(s, 3, 4, array, 4)
            && numeric(s, 6, 7, array, 5)) {
            // have a time.
            array[0] = array[1] = array[2] = array[6] = 0;
            return;
        }
        // HH:MM alone also zeroes the seconds.
        if (s.length() == 5 && s.charAt(2) == ':' && numeric(s, 0, 1, array, 3) 
            && numeric(s, 3, 4, array, 4)) {
            // the date is only hours and minutes
            array[0] = array[1] = array[2] = array[5] = array[6] = 0;
            return;
        }
        Date d;
        try {
            // Any text not matching the fixed layouts is handed to the lenient java.util.Date
            // parser. Its failure is rethrown as an AdoException carrying the localized
            // JDBC_INVALID_DATE message.
            d = new Date(s);
        }
        catch (Exception ex) {
            Object[] args = new Object[1];
            args[0] = ex.toString();
            String errmsg = Constants.getMsg("JDBC_INVALID_DATE",args);
            throw new AdoException(errmsg);
        }
        // The calendar of Constants.getDateFormat() decides the time zone the fields are read in;
        // Calendar months are 0-based, hence the + 1.
        Calendar date = Constants.getDateFormat().getCalendar();
        date.setTime(d);
        array[0] = date.get(Calendar.YEAR);
        array[1] = date.get(Calendar.MONTH) + 1;
        array[2] = date.get(Calendar.DATE);
        array[3] = date.get(Calendar.HOUR_OF_DAY);
        array[4] = date.get(Calendar.MINUTE);
        array[5] = date.get(Calendar.SECOND);
        // we set the array value to milliseconds * 1000, since we
        // want to preserve a millisecond granularity.
        array[6] = date.get(Calendar.MILLISECOND) * 1000;
    }

    /**
     * Traces the seven parsed fields of array with s as a label.
     */
    static void printDate(String s, int[] array)
    {
        Constants.trace(s + " -- "
                        + "year: " + array[0]
                        + ", month: " + array[1]
                        + ", day: " + array[2]
                        + ", hour: " + array[3]
                        + ", minute : " + array[4]
                        + ", second: " + array[5]
                        + ", fraction : " + array[6]);
    }

    /**
     * Left-pads with zeros up to len; longer numbers come back unchanged, so 7 with len 2 gives 07
     * and 12345 with len 4 stays 12345.
     */
    private String fmtNumber(int num, int len)
    {
        String s = Integer.toString(num);
        while (s.length() < len) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * formats a time into a SQL string.
     */
    public String formatDate(String dateVal, int formatType)
    {
        // formatType 1 gives a date literal, 2 a time literal and any other value a timestamp;
        // fields the input lacked print as zeros. mInformix selects its own literal forms,
        // otherwise the JDBC escape syntax is used.
        int[] array = new int[7];
        parse(dateVal, array);
        if (mInformix) {
            switch (formatType) {
            default:
                // Timestamps use a DATETIME literal whose qualifier ends at SECOND, or at
                // FRACTION(5) when array[6] is non-zero.
                StringBuffer sb = new StringBuffer(" DATETIME (");
                sb.append(fmtNumber(array[0], 4));
                sb.append("-");
                sb.append(fmtNumber(array[1], 2));
                sb.append("-");
                sb.append(fmtNumber(array[2], 2));
                sb.append(" ");
                sb.append(fmtNumber(array[3], 2));
                sb.append(":");
                sb.append(fmtNumber(array[4], 2));
                sb.append(":");
                sb.append(fmtNumber(array[5], 2));
                if (array[6] == 0) {
                    sb.append(") YEAR TO SECOND ");
                }
                else {
                    // we have to truncate the fraction to 5 digits.
                    if (array[6] > 0) {
                        // array[6] is in millionths; dividing by 10 leaves five digits, so 500000
                        // becomes 50000, with 99999 as the cap.
                        array[6] /= 10;
                        if (array[6] > 99999) {
                            array[6] = 99999;
                        }
                    }
                    sb.append(fmtNumber(array[6], 5));
                    sb.append(") YEAR TO FRACTION(5) ");
                }
                return sb.toString();
            // With mInformix set, date and time literals are plain quoted strings, the date in
            // mm/dd/yyyy order.
            case 1: // date
                return "'" 
                    + fmtNumber(array[1], 2)
                    + "/" 
                    + fmtNumber(array[2], 2) 
                    + "/"
                    + fmtNumber(array[0], 4)
                    + "'";
            case 2: // time
                return "'"
                    + fmtNumber(array[3], 2) 
                    + ":" 
                    + fmtNumber(array[4], 2) 
                    + ":"
                    + fmtNumber(array[5], 2) 
                    + "'";
            }
        }
        switch (formatType) {
        default:
            // Millionths become milliseconds: 123456 gives 123, printed as .123; a fraction under
            // 1000 becomes 0 and no fractional part is printed.
            if (array[6] > 0) {
                // we have to compute milliseconds and truncate to 3 digits.
                array[6] /= 1000;
                if (array[6] > 999) {
                    array[6] = 999;
                }
            }
            return "{ts '"
                + fmtNumber(array[0], 4) 
                + "-"
                + fmtNumber(array[1], 2)
                + "-"
                + fmtNumber(array[2], 2) 
                + " "
                + fmtNumber(array[3], 2) 
                + ":"
                + fmtNumber(array[4], 2) 
                + ":"
                + fmtNumber(array[5], 2) 
                + (array[6] == 0 ? "" : "." + fmtNumber(array[6], 3))
                + "'}";
        case 1: // date
            return "{d '"
                + fmtNumber(array[0], 4) 
                + "-"
                + fmtNumber(array[1], 2)
                + "-"
                + fmtNumber(array[2], 2) 
                + "'}";
        case 2: // time
            return "{t '" 
                + fmtNumber(array[3], 2) 
                + ":" 
                + fmtNumber(array[4], 2) 
                + ":"
                + fmtNumber(array[5], 2) 
                + "'}";
        }
    }

    /**
     * Add the onBeginTransComplete event handler
     */
    public void addOnBeginTransComplete(ConnectionEventHandler handler)
    {
        // Each event-handler registration, here and below, throws JDBC_NOT_SUPPORTED carrying the
        // method name through addNotSupported; no handler is stored.
        addNotSupported("addOnBeginTransComplete");
    }

    /**
     * Remove the onBeginTransComplete event handler
     */
    public void removeOnBeginTransComplete(ConnectionEventHandler handler)
    {
        addNotSupported("removeOnBeginTransComplete");
    }

    /**
     * Add the onCommitTransComplete event handler
     */
    public void addOnCommitTransComplete(ConnectionEventHandler handler)
    {
        addNotSupported("addOnCommitTransComplete");
    }

    /**
     * Remove the onCommitTransComplete event handler
     */
    public void removeOnCommitTransComplete(ConnectionEventHandler handler)
    {
        addNotSupported("removeOnCommitTransComplete");
    }

    /**
     * Add the onConnectComplete event handler
     */
    public void addOnConnectComplete(ConnectionEventHandler handler)
    {
        addNotSupported("addOnConnectComplete");
    }

    /**
     * Remove the onConnectComplete event handler
     */
    public void removeOnConnectComplete(ConnectionEventHandler handler)
    {
        addNotSupported("removeOnConnectComplete");
    }

    /**
     * Add the onDisconnect event handler
     */
    public void addOnDisconnect(ConnectionEventHandler handler)
    {
        addNotSupported("addOnDisconnect");
    }

    /**
     * Remove the onDisconnect event handler
     */
    public void removeOnDisconnect(ConnectionEventHandler handler)
    {
        addNotSupported("removeOnDisconnect");
    }

    /**
     * Add the onExecuteComplete event handler
     */
    public void addOnExecuteComplete(ConnectionEventHandler handler)
    {
        addNotSupported("addOnExecuteComplete");
    }

    /**
     * Remove the onExecuteComplete event handler
     */
    public void removeOnExecuteComplete(ConnectionEventHandler handler)
    {
        addNotSupported("removeOnExecuteComplete");
    }

    /**
     * Add the onInfoMessage event handler
     */
    public void addOnInfoMessage(ConnectionEventHandler handler)
    {
        addNotSupported("addOnInfoMessage");
    }

    /**
     * Remove the onInfoMessage event handler
     */
    public void removeOnInfoMessage(ConnectionEventHandler handler)
    {
        addNotSupported("removeOnInfoMessage");
    }

    /**
     * Add the onRollbackTransComplete event handler
     */
    public void addOnRollbackTransComplete(ConnectionEventHandler handler)
    {
        addNotSupported("addOnRollbackTransComplete");
    }

    /**
     * Remove the onRollbackTransCompleteHandler event handler
     */
    public void removeOnRollbackTransCompleteHandler(ConnectionEventHandler handler)
    {
        addNotSupported("removeOnRollbackTransCompleteHandler");
    }

    /**
     * Add the onWillConnect event handler
     */
    public void addOnWillConnect(ConnectionEventHandler handler)
    {
        addNotSupported("addOnWillConnect");
    }

    /**
     * Remove the onWillConnect event handler
     */
    public void removeOnWillConnect(ConnectionEventHandler handler)
    {
        addNotSupported("removeOnWillConnect");
    }

    /**
     * Add the onWillExecute event handler
     */
    public void addOnWillExecute(ConnectionEventHandler handler)
    {
        addNotSupported("addOnWillExecute");
    }

    /**
     * Remove the onWillExecute event handler
     */
    public void removeOnWillExecute(ConnectionEventHandler handler)
    {
        addNotSupported("removeOnWillExecute");
    }

    /**
     * Add the onBeginTransComplete event handler
     */
    public void addHSOnBeginTransComplete(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        // The HS variants for the package's own handler type throw the same way.
        addNotSupported("addHSOnBeginTransComplete");       
    }

    /**
     * Remove the onBeginTransComplete event handler
     */
    public void removeHSOnBeginTransComplete(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("removeHSOnBeginTransComplete");
    }

    /**
     * Add the onCommitTransComplete event handler
     */
    public void addHSOnCommitTransComplete(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("addHSOnCommitTransComplete");
    }

    /**
     * Remove the onCommitTransComplete event handler
     */
    public void removeHSOnCommitTransComplete(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("removeHSOnCommitTransComplete");
    }

    /**
     * Add the onConnectComplete event handler
     */
    public void addHSOnConnectComplete(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("addHSOnConnectComplete");
    }

    /**
     * Remove the onConnectComplete event handler
     */
    public void removeHSOnConnectComplete(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("removeHSOnConnectComplete");
    }

    /**
     * Add the onDisconnect event handler
     */
    public void addHSOnDisconnect(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("addHSOnDisconnect");
    }

    /**
     * Remove the onDisconnect event handler
     */
    public void removeHSOnDisconnect(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("removeHSOnDisconnect");
    }

    /**
     * Add the onExecuteComplete event handler
     */
    public void addHSOnExecuteComplete(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("addHSOnExecuteComplete");    
    }

    /**
     * Remove the onExecuteComplete event handler
     */
    public void removeHSOnExecuteComplete(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("removeHSOnExecuteComplete");
    }

    /**
     * Add the onInfoMessage event handler
     */
    public void addHSOnInfoMessage(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("addHSOnInfoMessage");
    }

    /**
     * Remove the onInfoMessage event handler
     */
    public void removeHSOnInfoMessage(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("removeHSOnInfoMessage");
    }

    /**
     * Add the onRollbackTransComplete event handler
     */
    public void addHSOnRollbackTransComplete(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("addHSOnRollbackTransComplete");
    }

    /**
     * Remove the onRollbackTransCompleteHandler event handler
     */
    public void removeHSOnRollbackTransCompleteHandler(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("removeHSOnRollbackTransCompleteHandler");
    }

    /**
     * Add the onWillConnect event handler
     */
    public void addHSOnWillConnect(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("addHSOnWillConnect");        
    }

    /**
     * Remove the onWillConnect event handler
     */
    public void removeHSOnWillConnect(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("removeHSOnWillConnect");
    }

    /**
     * Add the onWillExecute event handler
     */
    public void addHSOnWillExecute(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("addHSOnWillExecute");
    }

    /**
     * Remove the onWillExecute event handler
     */
    public void removeHSOnWillExecute(com.lorravel.ado.Abstract.ConnectionEventHandler handler)
    {
        addNotSupported("removeHSOnWillExecute");
    }


    public String[] getConnInfo()
    {
        String[] retStr = new String[2];
        try {
            if (mMetaData == null) {
                // Requires an open connection, as the metadata is fetched from mConnection.
                mMetaData = mConnection.getMetaData();
            }
            // The catalog separator and quote string are fetched once and cached until the
            // connection is closed. Slot 0 holds the separator and slot 1 the quote string.
            if (mQualifier == null) {
                mQualifier = mMetaData.getCatalogSeparator();
            }
            if (mIdQuote == null) {
                mIdQuote = mMetaData.getIdentifierQuoteString();
            }
        }
        catch (SQLException ex) {
            throw newException(ex);
        }
        retStr[0] = mQualifier;
        retStr[1] = mIdQuote;
        // Warnings raised by the metadata calls are moved into mWarnings; a new array is returned
        // on each call.
        setWarnings();
        return retStr;
    }

    protected DatabaseMetaData getMetaData()
    {
        // Fetched lazily and cached; needs an open connection the first time.
        if (mMetaData == null) {
            try {
                mMetaData = mConnection.getMetaData();
            }
            catch (SQLException ex) {
                throw newException(ex);
            }
        }
        return mMetaData;
    }

    /**
     * Always throws; newException returns the exception so it can be thrown here.
     */
    private void addNotSupported(String fn)
    {
        throw newException("JDBC_NOT_SUPPORTED", fn);
    }

    /**
     * Returns the underlying JDBC connection.
     */
    protected java.sql.Connection getBaseConnection()
    {
        // Null when the connection is closed.
        return mConnection;
    }

    protected void setError(SQLException newError)
    {
        // Recording an error clears the warning, and setWarning below does the reverse.
        mErrors = newError;
        mWarnings = null;
    }

    protected void setWarning(SQLWarning warning)
    {
        mErrors = null;
        mWarnings = warning;
    }

    protected void setWarning(String errKey, String arg0)
    {
        Object args[] =  new Object[1];
        args[0] = arg0;
        String ret = Constants.getMsg(errKey,args);

        // The message comes from Constants.getMsg with arg0 as its single argument; SQLState 01000
        // marks it as a warning.
        mWarnings = new SQLWarning(ret, "01000");
        mErrors = null;
    }

    protected void setWarning2(String errKey, String arg0)
    {
        // Inside the server the localized message is used; outside it the text is built here.
        // Example: key K with argument p gives K, p, a null argument gives the key alone, and
        // JDBC_SP_NOT_SUPPORTED gets a fixed English sentence naming arg0.
        if (Constants.InServer) {
            setWarning(errKey, arg0);
            return;
        }
        String ret = errKey;
        if (errKey.equals("JDBC_SP_NOT_SUPPORTED")) {
            ret = "Stored procedure " + arg0 + " is not supported because PL/SQL TABLE and PL/SQL RECORD are not supported.";
        }
        else if (arg0 != null) {
            ret = errKey + ", " + arg0;
        }
        mWarnings = new SQLWarning(ret, "01000");
        mErrors = null;
    }

    private void setWarnings()
    {
        try {
            // Moves the connection's pending warnings into mWarnings and clears them on the driver
            // so the same chain isn't reported again; with no new warnings the previous mWarnings
            // stays.
            SQLWarning sqlw = mConnection.getWarnings();
            if (sqlw != null) {
                setWarning(sqlw);
                mConnection.clearWarnings();
            }
        }
        catch (SQLException ex) {
            throw newException(ex);
        }
    }

    protected SQLException getConnErrors()
    {
        return mErrors;
    }

    protected SQLWarning getConnWarnings()
    {
        return mWarnings;
    }


    protected RuntimeException newException(SQLException sqle)
    {
        // Records the error and returns, not throws, the AdoException, so callers write throw
        // newException(...). With mInformix set, the driver's vendor error code is appended to the
        // message.
        setError(sqle);
        if (mInformix) {
            return new AdoException(sqle + "; ErrorCode == "
                                        + sqle.getErrorCode());
        }
        else {
            return new AdoException(sqle.toString());
        }
    }

    protected RuntimeException newException(ClassNotFoundException e)
    {
        // Driver-loading failures are wrapped with SQLState S1000.
        return newException(new SQLException(e.toString(), "S1000"));
    }

    protected RuntimeException newException(String errKey)
    {
        // The message-key overloads fetch a localized text from Constants.getMsg, wrap it in a
        // SQLException with SQLState S1000 and pass it to newException(SQLException), so it is
        // recorded in mErrors too.
        String errText = Constants.getMsg(errKey, null);
        return newException(new SQLException(errText, "S1000"));
    }

    protected RuntimeException newException(String errKey, String value1)
    {
        Object args[] =  new Object[1];
        args[0] = value1;
        String ret = Constants.getMsg(errKey,args);
        return newException(new SQLException(ret, "S1000"));
    }

    protected RuntimeException newException(String errKey, int value1)
    {
        // int arguments are turned into decimal strings before formatting.
        return newException(errKey, Integer.toString(value1));
    }

    /**
     * Creates a new exception
     */
    protected RuntimeException newException(String errKey,
                                            String value0,
                                            String value1)
    {
        Object args[] = new Object[2];
        args[0] = value0;
        args[1] = value1;
        String ret = Constants.getMsg(errKey,args);
        return newException(new SQLException(ret, "S1000"));
    }

    /**
     * Creates a new exception
     */
    protected RuntimeException newException(String errKey,
                                            String value0,
                                            int value1)
    {
        Object args[] = new Object[2];
        args[0] = value0;
        args[1] = Integer.toString(value1);
        String ret = Constants.getMsg(errKey,args);
        return newException(new SQLException(ret, "S1000"));
    }

    /**
     * Creates a new exception
     */
    protected RuntimeException newException(String errKey,
                                            int value0,
                                            int value1)
    {
        Object args[] = new Object[2];
        args[0] = Integer.toString(value0);
        args[1] = Integer.toString(value1);
        String ret = Constants.getMsg(errKey,args);
        return newException(new SQLException(ret, "S1000"));
    }

    private static String[] getTableTypes(String tableName)
    {
        // Splits a dot-separated list of table types for getTables and strips one pair of
        // surrounding single quotes from each. Example: 'TABLE'.'VIEW' gives TABLE and VIEW. Null
        // or empty input returns null, which getTables takes as all types; a.b. yields a and b,
        // and a..b yields a, an empty string and b.
        if (tableName == null) {
            return null;
        }
        String[] names = null;
        while (tableName.length() > 0) {
            if (names != null) {
                // The array grows by one per element, copying the earlier entries.
                String[] others = new String[names.length + 1];
                for (int i = 0; i < names.length; i++) {
                    others[i] = names[i];
                }
                names = others;
            } else {
                names = new String[1];
            }
            int start = tableName.indexOf('.');
            if (start < 0) {
                // The last piece, or a string with no dot, ends the loop.
                names[names.length - 1] = tableName;
                tableName = "";
            } else {
                names[names.length - 1] = tableName.substring(0, start);
                if (++start < tableName.length()) {
                    tableName = tableName.substring(start);
                } else {
                    tableName = "";
                }
            }
            // strip out quotes if one exists
            if (names[names.length - 1].length() >= 2
                && names[names.length - 1].charAt(0) == '\''
                && names[names.length - 1].charAt(names[names.length - 1].length() - 1) == '\'')
            {
                names[names.length - 1] =
                    names[names.length - 1].substring(1, names[names.length - 1].length() - 1);
            }
        }
        return names;
    }

    /**
     * Translates an ADO isolation level into a JDBC one.
     */
    private static int translateIsolationLevel(int isolationLevel)
    {
            // Codes -1, 16 and 256 all map to READ_UNCOMMITTED; 4096 and any unknown code fall to
            // READ_COMMITTED.
            switch (isolationLevel) {
            case -1:  // unspecified
            case 16:  // chaos
            case 256: // read uncommitted
                return java.sql.Connection.TRANSACTION_READ_UNCOMMITTED;
            case 65536: // repeatable read
                return java.sql.Connection.TRANSACTION_REPEATABLE_READ;
            case 1048576: // serializable
                return java.sql.Connection.TRANSACTION_SERIALIZABLE;
            default:
                return java.sql.Connection.TRANSACTION_READ_COMMITTED;
            }
    }

    private void checkForClosed()
    {
        // Precondition of commonOpen; the error is also recorded in mErrors through newException.
        if (mConnection != null) {
            throw newException("JDBC_CONNECTION_OPEN");
        }
    }

    protected void checkForOpen()
    {
        // Precondition checked by the transaction methods, close, executeUpdate and openSchema
        // before they use mConnection.
        if (mConnection == null) {
            throw newException("JDBC_CONNECTION_CLOSED");
        }
    }
}
