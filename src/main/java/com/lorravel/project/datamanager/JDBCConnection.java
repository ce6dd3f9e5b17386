/*
 * Wraps one JDBC connection behind the IConnection interface, configured by a connection string of
 * semicolon-separated CLASS, USERNAME, PASSWORD and URL keys. open parses the string, loads the
 * driver class, connects through DriverManager and moves mState from closed to open or error.
 * close and hardClose drop the connection and return the state to closed. SQL exceptions and
 * connection warnings are appended to one shared mErrors vector, which getErrors hands out. Every
 * public method calls checkInit first, and open may only run while the state is closed.
 */
package com.lorravel.project.datamanager;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.project.LogDestination;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.StringTokenizer;
import java.util.Vector;

public class JDBCConnection implements IConnection, IConstants {
    
    /**
     * The field initializer sets initialized to false before this body runs, so each instance
     * built here passes checkInit from then on.
     */
    public JDBCConnection() {
        initialized = true;
        mHaveLoginInfo = false;
    }

    @Override
    public boolean open(String connectionString) throws HahtException {
        checkInit();
        if (mConnection != null) {
            // level 6: warning
            Haht.getApplication().getLogDestination().writeLog("This connection has already been"
                    + " opened.  The open may have failed.  If so, you should call close or hardClose "
                    + "before calling open again.", LogDestination.LOG_LEVEL_WARNING);
        }
        // 65: closed, 66: open, 68: error
        if (mState != CONN_STATE_CLOSED) {
            throw new HahtException("Cannot call open unless state is STATE_CLOSED.");
        }
        // Parsing comes before the driver load because it sets mClass; a bad string throws here
        // and leaves the state closed.
        parseConnectionString(connectionString);
        try {
            // Loading the class lets the driver register itself with DriverManager before
            // getConnection looks it up.
            Class.forName(mClass);
        } catch (ClassNotFoundException ex) {
            mState = CONN_STATE_ERROR;
            throw new HahtException("Error loading JDBC class \"" + mClass + "\": " + ex.toString());
        }
        try {
            if (mHaveLoginInfo) {
                mConnection = DriverManager.getConnection(mUrl, mUsername, mPassword);
            } else {
                mConnection = DriverManager.getConnection(mUrl);
            }
        } catch (SQLException ex) {
            buildErrorVector(ex);
            mState = CONN_STATE_ERROR;
        }
        // Warnings are gathered even after a failed connect; with a null connection the helper
        // returns at once.
        buildWarningVector();
        // Only promote to open if neither the connect nor the warning read set the error state.
        if (mState != CONN_STATE_ERROR) {
            mState = CONN_STATE_OPEN;
        }
        return (mState != CONN_STATE_ERROR);
    }

    /**
     * Walks the connection's warning chain, appends each warning as an entry built with false,
     * then clears the warnings so a later call does not record them twice; a failure while reading
     * or clearing is recorded as an error and sets the error state.
     */
    private void buildWarningVector() {
        
        // The way my method works is:  If the connection is null, that indicates that there are
        // no warnings.
        if (mConnection == null) {
            return;
        }
        SQLWarning warning = null;
        try {
            warning = mConnection.getWarnings();
        } catch (SQLException ex) {
            buildErrorVector(ex);
            mState = CONN_STATE_ERROR;
            return;
        }
        if (warning == null) {
            return;
        } else {
            if (mErrors == null) {
                mErrors = new Vector<Error>();
            }
        }
        do {
            String sState = warning.getSQLState();
            String sDesc = "" + warning.getErrorCode() + ": " + warning.getMessage();
            mErrors.addElement(new Error(false, sState, sDesc));
            warning = warning.getNextWarning();
        } while (warning != null);
        try {
            mConnection.clearWarnings();
        } catch (SQLException ex) {
            buildErrorVector(ex);
            mState = CONN_STATE_ERROR;
            return;
        }
    }

    /**
     * Walks the getNextException chain and appends each exception as an entry built with true;
     * mErrors keeps growing across calls and is never reset here.
     */
    private void buildErrorVector(SQLException ex) {
        
        // If the exception is null, there are no errors to record.
        if (ex == null) {
            return;
        } else {
            if (mErrors == null) {
                mErrors = new Vector<Error>();
            }
        }
        do {
            String sState = ex.getSQLState();
            String sDesc = "" + ex.getErrorCode() + ": " + ex.getMessage();
            mErrors.addElement(new Error(true, sState, sDesc));
            ex = ex.getNextException();
        } while (ex != null);
    }
    /**
     * Example: "CLASS=a.Driver;USERNAME=u;PASSWORD=p;URL=jdbc:x:db;opt=1" sets mClass to
     * "a.Driver", the login to u and p, and mUrl to "jdbc:x:db;opt=1". Unknown keys are ignored,
     * and for a repeated key the last one wins.
     */
    private void parseConnectionString(String connectionString) throws HahtException {
        
        // split up connectionstring and set variables.
        if (connectionString.trim().length() == 0) {
            throw new HahtException("Bad connection string.  Connection string cannot be empty.");
        }
        StringTokenizer tokenizer = new StringTokenizer(connectionString, ";", false);
        String token;
        boolean gotUsername = false;
        boolean gotPassword = false;
        while (tokenizer.hasMoreElements()) {
            token = tokenizer.nextToken();
            String upper = token.toUpperCase();
            // Keys are matched on an upper-case copy, but values come from the original token, so
            // their case is kept; 6 is the length of "CLASS=".
            if (upper.startsWith("CLASS=")) {
                mClass = token.substring(6);
            } else if (upper.startsWith("URL=")) {
                // Tokens after the URL key are not read as keys, so semicolons inside the URL
                // survive.
                break;
            } else if (upper.startsWith("USERNAME=")) {
                mUsername = token.substring(9);
                gotUsername = true;
            } else if (upper.startsWith("PASSWORD=")) {
                mPassword = token.substring(9);
                gotPassword = true;
            }
        }
        // A username and a password must come together or not at all.
        if (gotUsername != gotPassword) {
            if (gotUsername) {
                throw new HahtException("Connection string is not valid because "
                        + "a username is specified, but a password is not.");
            } else {
                throw new HahtException("Connection string is not valid because "
                        + "a password is specified, but a username is not.");
            }
        }
        // the URL is everything after the URL key, including any further semicolons
        mUrl = connectionString.substring(connectionString.toUpperCase().indexOf(";URL=") + 5);
        // After the check above, gotUsername also means a password was given.
        mHaveLoginInfo = gotUsername;
    }

    // Returns true if an error occurred while closing.
    @Override
    public boolean close() {
        checkInit();
        boolean failed = false;
        try {
            if (mConnection != null && !mConnection.isClosed()) {
                mConnection.close();
            }
            mConnection = null;
            mState = CONN_STATE_CLOSED;
        } catch (SQLException ex) {
            failed = true;
            buildErrorVector(ex);
        }
        // After a successful close, mConnection is already null, so warnings are read here only
        // when the close failed.
        buildWarningVector();
        return failed;
    }

    // Returns true if an error occurred while closing; the connection is dropped either way.
    @Override
    public boolean hardClose() {
        checkInit();
        boolean failed = false;
        // Warnings are read while the connection is still open. The state is set to 65 afterwards,
        // so a failure here cannot leave it at 68.
        buildWarningVector();
        try {
            if (mConnection != null && !mConnection.isClosed()) {
                mConnection.close();
            }
        } catch (SQLException ex) {
            failed = true;
            buildErrorVector(ex);
        }
        // The connection is dropped and the state reset even on failure, so open can always be
        // called next.
        mConnection = null;
        mState = CONN_STATE_CLOSED;
        return failed;
    }

    /**
     * Returns the field itself, shared with later error recording; it is null until the first
     * error or warning.
     */
    @Override
    public Vector getErrors() {
        checkInit();
            return mErrors;
    }

    @Override
    public Object getObject() {
        // The raw java.sql.Connection, or null when no open has succeeded.
        checkInit();
        return mConnection;
    }

    @Override
    public boolean ping() {
        checkInit();
        // Only an open connection that still answers passes; the pool bounces the others.
        try {
            // The state is tested first, so isValid is not called on a connection that never
            // opened; a timeout of 0 means no time limit in JDBC.
            return mState == CONN_STATE_OPEN && mConnection.isValid(0);
        } catch (SQLException ex) {
            return false;
        }
    }

    @Override
    public int getConnectionType() {
        checkInit();
        // JDBC connection type
        return CONN_TYPE_JDBC;
    }
    @Override
    public int getState() {
        checkInit();
            return mState;
    }
    private Connection mConnection = null;

    /**
     * Starts closed so that the first open passes its state check.
     */
    private int mState = CONN_STATE_CLOSED;

    /**
     * Holds both error and warning entries for getErrors.
     */
    private Vector mErrors = null;
    /**
     * mClass, mUrl, mUsername and mPassword are set only by parseConnectionString.
     */
    private String mClass;

    private String mUrl;

    private String mUsername;

    private String mPassword;

    private boolean mHaveLoginInfo;
    
    /**
     * Guards every public method against an instance whose initialized flag is still false.
     */
    private final void checkInit() {
        if (!initialized) {
            throw new RuntimeException("ADOConnection was not properly initialized.");
        }
    }

    private boolean initialized = false;

}
