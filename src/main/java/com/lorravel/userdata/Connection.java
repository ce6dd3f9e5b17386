/*
 * Models a database connection's settings and its open or closed state, and makes the commands,
 * parameters and errors of this package. Construction writes a line through bugAlert, sets the
 * state to closed and creates the Errors list. Every open overload then sets the state to open,
 * and only open(String) also appends an Error to that list. Commands made through MakeCommand are
 * bound to this instance. The query, transaction, schema and event-registration methods return
 * null, zero or nothing. The setters other than setProvider store their values without checking
 * them.
 */
package com.lorravel.userdata;

import com.lorravel.ado.Abstract.ADOConstants;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The main ADO 2.0 class.
 */

public class Connection extends com.lorravel.ado.Abstract.Connection 
							implements ADOConstants {
	public static final String COPYRIGHT = "(c) 1998 Example Software Corp.";

    protected String mConnectionString;
    protected int mConnectionTimeout;
    protected int mAttributes;
    protected int mIsolationLevel;
    protected int mMode;
    protected int mCursorLocation;
    protected String mDefaultDatabase;
    protected int mState;
    protected String mProvider;
    protected int mCommandTimeout;
    protected Errors mErrors;
    protected Vector mCommitTransEvents;
    protected Vector mExecuteEvents;
    protected Vector mConnectEvents;
    protected Vector mInfoMessageEvents;
    protected Vector mBeginTransEvents;
    protected Vector mRollbackTransEvents;
    protected Vector mDisconnectEvents;
    protected Vector mWillConnectEvents;
    protected Vector mWillExecuteEvents;

	public Connection() {
		super();

    	bugAlert("userdata.Connection declared");
		// Both constructors leave the connection closed until an open overload runs, and both
		// leave mErrors non-null, which getErrors and appendError rely on.
		mState = adStateClosed;

        mErrors = new Errors();

	}

	public Connection(String ConnString) {
		super();
		
    	bugAlert("userdata.Connection(String) declared");
		// The string is only stored here; none of the open overloads reads it.
		mConnectionString = ConnString;
		mState = adStateClosed;

        mErrors = new Errors();

	} 

	protected void appendError( Error err ) {
		mErrors.append( err );		
	}

	protected void appendError( String SQLState, String Description ) {
		// Wraps the two strings in a new Error and adds it to the same list that getErrors
		// returns.
		mErrors.append( new Error( SQLState, Description ) );		
	}

	// write the bug alert out to a file
	static void bugAlert(String AlertText) {
		// The log is opened in append mode, so each call adds one line after any earlier content.
		// writeBytes keeps only the low eight bits of each char, so the file holds one byte per
		// character followed by CR LF. An IOException is swallowed, so a missing or unwritable log
		// never reaches the caller and never stops construction.
		try {
            FileOutputStream stream = 
               new FileOutputStream("\\userdata_alert.log", true);
           
            DataOutputStream output = new DataOutputStream(stream); 
        
            output.writeBytes(AlertText); 
            output.writeBytes("\r\n");
            output.close();
        }
        catch(IOException ex) {

        }
    } 

    public int beginTrans() {
        return 0;
    }

    public void commitTrans() {	
    }

    public void rollbackTrans() {
    }

    public void cancel() {
    }

    public void close() {
    }

    public com.lorravel.ado.Abstract.Recordset execute(String bstrCommandText) {
        return null;
    }

    public com.lorravel.ado.Abstract.Recordset execute(String Command, 
                                     int Options) {
        return null;
    }
    
    public int executeUpdate(String Command) {
        return 0;
    }
    
    public int executeUpdate(String Command, int Options ) {
        return 0;
    }

    public void open() {
		// This overload only changes the state; it does not clear mErrors, so errors recorded by
		// an earlier open stay listed.
		mState = adStateOpen;
	}

    public void open(String ConnectionString) {
        // This overload alone appends an Error with SQLState 01000 before opening, so each call
        // adds one more entry to getErrors(). The connection string argument is not stored.
        mErrors.append( new Error( "01000", "Test warning, Test warning" ));
        mState = adStateOpen;
    }

    public void open(String ConnectionString, String UserId) {
        // The user id, password and options arguments of this overload and the next ones are
        // ignored; only the state changes.
        mState = adStateOpen;
    }

    public void open(String ConnectionString, 
                    String UserId, 
                    String Password) {
        mState = adStateOpen;
    }

    public void open(String ConnectionString, String UserId, String Password, int Options) {
        mState = adStateOpen;
    }

    public com.lorravel.ado.Abstract.Recordset openSchema(int QueryType, Object Criteria[],  String SchemaID ) {
        return null;
    }

    public com.lorravel.ado.Abstract.Recordset openSchema(int QueryType, Object Criteria[] ) {
        return null;
    }

	public com.lorravel.ado.Abstract.Recordset MakeRecordset() {
		return null;
	}

	public com.lorravel.ado.Abstract.Command MakeCommand() {
		Command cmd;

		cmd = new Command();
		// setActiveConnection(Connection) also clears the command's connection string, so the
		// command refers only to this instance.
		cmd.setActiveConnection( this );	
		return cmd;
	}	

	public com.lorravel.ado.Abstract.Command MakeCommand(String CommandText) {
		Command cmd;

		cmd = new Command( CommandText );
		cmd.setActiveConnection( this );	
		return cmd;
	}	

	public com.lorravel.ado.Abstract.Parameter MakeParameter() {
		return new Parameter();
	}

	public com.lorravel.ado.Abstract.Error MakeError(String SqlState, String Description) {
		// Uses the two-argument Error constructor; the one-argument MakeError below lets Error
		// fill in its fixed SQLState.
		return new Error( SqlState, Description );
	}

	public com.lorravel.ado.Abstract.Error MakeError(String Description) {
		return new Error( Description );
	}

    public int getAttributes() {
        return (mAttributes);
    }

    public void setAttributes( int val ) {
        mAttributes = val;
    }
    
    public int getCommandTimeout() {
        return mCommandTimeout;
    }

    public void setCommandTimeout(int val) {
        this.mCommandTimeout = val;
    }

    public String getConnectionString() {
        return mConnectionString;
    }

    public void setConnectionString(String sVal) {
        this.mConnectionString = sVal;
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public void setConnectionTimeout(int NewVal) {
        mConnectionTimeout = NewVal;
    }

    public int getCursorLocation() {
        return mCursorLocation;
    }

    public void setCursorLocation(int NewVal) {
        mCursorLocation = NewVal;
    }

    public String getDefaultDatabase() {
        return mDefaultDatabase;
    }

    public void setDefaultDatabase(String NewVal) {
        mDefaultDatabase = NewVal;
    }

    public int getIsolationLevel() {
        return mIsolationLevel;
    }

    public void setIsolationLevel(int NewVal) {
        mIsolationLevel = NewVal;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int NewVal) {
        mMode = NewVal;
    }

    public int getState() {
        return mState;
    }

    public String getVersion() {
        // The version string is constant and does not depend on any provider or connection string.
        return ("2.00");
    }

    public com.lorravel.ado.Abstract.AdoProperties getProperties() {
        return null;
    }
    
    public com.lorravel.ado.Abstract.Errors getErrors() {
        return this.mErrors;
    }

    
    public String getProvider() {
        // getProvider ignores mProvider and setProvider stores nothing, so the provider is always
        // reported as an empty string.
        return ("");
    }

    public void setProvider(String NewVal) {
    }

    public void addOnWillConnect(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void removeOnWillConnect(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void addOnDisconnect(com.lorravel.ado.Abstract.ConnectionEventHandler handler) {
    }
    public void removeOnDisconnect(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void addOnInfoMessage(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void removeOnInfoMessage(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void addOnConnectComplete(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void removeOnConnectComplete(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void addOnBeginTransComplete(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void removeOnBeginTransComplete(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void addOnCommitTransComplete(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void removeOnCommitTransComplete(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void addOnExecuteComplete(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void removeOnExecuteComplete(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void addOnRollbackTransComplete(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void removeOnRollbackTransCompleteHandler(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void addOnWillExecute(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }
    public void removeOnWillExecute(com.lorravel.ado.Abstract.ConnectionEventHandler Handler) {
    }

    @Override
    public Object getPeer() {
        return null;
    }

    @Override
    public com.lorravel.ado.Abstract.Recordset openSchema(int QueryType) {
        return null;
    }

    @Override
    public String escapeCompareString(int type, String in) {
        // Returns the input unchanged for every type, so callers get no quoting or escaping from
        // this connection.
        return in;
    }

    @Override
    public String formatDate(String isoString, int type) {
        // The ISO date string is passed through as given for every type value.
        return isoString;
    }
}
