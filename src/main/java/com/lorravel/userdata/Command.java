/*
 * Holds the settings of a command: its text, timeout, type, name and prepared flag, and either a
 * connection object or a connection string. Each instance also creates its own Parameters
 * collection, which the parameter getters read. createParameter builds Parameter objects from its
 * arguments. The execute and executeUpdate overloads return a new Recordset or zero without using
 * the command text or their arguments.
 */
package com.lorravel.userdata;

public class Command extends com.lorravel.ado.Abstract.Command {
	public static final String COPYRIGHT = "(c) 1998 Example Software Corp.";

    protected String mConnectionString;
    /**
     * Timeout starts at 30; setCommandTimeout stores any int without checking its range.
     */
    protected int mCommandTimeout = 30;
    protected int mCommandType;
    protected int mState;
    protected boolean mPrepared;
    protected String mName;
    protected String mCommandText;
    protected com.lorravel.ado.Abstract.Connection mActiveConnection;
    protected com.lorravel.ado.Abstract.Parameters mParameters 
        = new Parameters();

    public Command() {
    }

    public Command(String CommandText) {
        mCommandText = CommandText;
    }
	
    public void cancel() {
    }
    
    public com.lorravel.ado.Abstract.Parameter createParameter(String name, 
                                    int type , 
                                    int direction , 
                                    int size , 
                                    java.lang.Object value ) {
		Parameter p;

		p = new Parameter();
		p.setName( name );
		p.setType( type );
		p.setDirection( direction );
		p.setSize( size );
		// A null value is recorded through setNull rather than passed to setValue. The new
		// parameter is only returned and is not added to mParameters.
		if( value != null )
			p.setValue( value );
		else
			p.setNull();

		return p;
	}
    
    
    public com.lorravel.ado.Abstract.Recordset execute(Object Parameters[]) {
        return new Recordset();
    }

    public com.lorravel.ado.Abstract.Recordset execute(Object Parameters[], 
                                    int Options) {
        return new Recordset();
    }

    public com.lorravel.ado.Abstract.Recordset execute() {
        return new Recordset();
    }

    public int executeUpdate(Object Parameters[]) {
        return 0;
    }

    public int executeUpdate(Object Parameters[], 
                                    int Options ) {
        return 0;
    }

    public int executeUpdate( ) {
        return 0;
    }

    public com.lorravel.ado.Abstract.Connection getActiveConnection() {
        return (mActiveConnection);
    }

    public void setActiveConnection(com.lorravel.ado.Abstract.Connection 
        newActiveConnection) {
        // The two setActiveConnection overloads exclude each other: setting a connection object
        // clears the stored string, and setting a string clears the connection object.
        mActiveConnection = newActiveConnection;
        mConnectionString = null;
    }
    
    public void setActiveConnection(String ConnString) {
        mActiveConnection = null;
        mConnectionString = ConnString;
    }
    
    public String getCommandText() {
        return (mCommandText);
    }
    
    public void setCommandText(String Newval) {
        mCommandText = Newval;
    }

    public int getCommandTimeout() {
        return (mCommandTimeout);
    }

    public void setCommandTimeout(int NewVal) {
        mCommandTimeout = NewVal;
    }

    public int getCommandType() {
        return (mCommandType);
    }

    public void setCommandType(int NewVal) {
        mCommandType = NewVal;
    }

    public String getName() {
        // new String(mName) throws NullPointerException until setName has been called, and setName
        // likewise throws when given null.
        return (new String(mName));
    }

    public void setName(String NewVal) {
        mName = new String(NewVal);
    }

    public boolean getPrepared() {
        return (mPrepared);
    }

    public void setPrepared(boolean NewVal) {
        mPrepared = NewVal;
    }

    public int getState() {
        return (mState);
    }

    public com.lorravel.ado.Abstract.Parameter getParameter(int ndx) {
        // Lookups go straight to mParameters, so they see whatever was appended to the collection
        // returned by getParameters.
        return mParameters.getItem(ndx);
    }

    public com.lorravel.ado.Abstract.Parameter getParameter(String Name) {
        return mParameters.getItem(Name);
    }

    public com.lorravel.ado.Abstract.Parameters getParameters() {
        return (mParameters);
    }

    public com.lorravel.ado.Abstract.AdoProperties getProperties() {
        return null;
    }

}
