/*
 * Describes one error entry. The constructors put the SQLState and description into inherited
 * fields. Help context, help file, native error, number and source are plain fields with getters
 * and setters, and they start at zero or null.
 */
package com.lorravel.userdata;

public class Error extends com.lorravel.ado.Abstract.Error {
	public static final String COPYRIGHT = "(c) 1998 Example Software Corp.";

    public Error(){
		super();
	}

    protected int mNumber;
    protected String mHelpFile;
    protected int mHelpContext;
    protected String mSource;
    protected int mNativeError;

	public Error(java.lang.String SqlState, java.lang.String Description){
		super();
		mSqlState = SqlState;
		mDescription = Description;
	}

	public Error(java.lang.String Description){
		super();
		// Without an explicit SQLState, the one-argument constructor stores the fixed code S1000.
		mSqlState = "S1000";
		mDescription = Description;
	}

    public int getHelpContext() {
        return (mHelpContext);
    }

    public void setHelpContext(int NewVal) {
        mHelpContext = NewVal;
    }

    public String getHelpFile() {
        return (mHelpFile);
    }

    public void setHelpFile(String NewVal) {
        mHelpFile = NewVal;
    }

    public int getNativeError() {
        return (mNativeError);
    }

    public void setNativeError(int NewVal) {
        mNativeError = NewVal;
    }

    public int getNumber() {
        return (mNumber);
    }

    public void setNumber(int NewVal) {
        mNumber = NewVal;
    }

    public String getSource() {
        return (mSource);
    }

    public void setSource(String NewVal) {
        mSource = NewVal;
    }

}
