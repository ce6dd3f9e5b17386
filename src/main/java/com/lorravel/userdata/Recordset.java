/*
 * Keeps a small in-memory table. appendField defines columns in mFields, appendRow turns each
 * value array into a row of typed Field objects stored in mRows, and a cursor index walks those
 * rows. moveNext advances the cursor until getEOF reports it has passed the last row, and
 * getField(int) reads a column from the row under the cursor. Columns must be appended before
 * rows, because appendRow compares each array's length against the field count. The connection and
 * source setters keep their paired fields mutually exclusive, and the open overloads that take a
 * cursor type record it so close can restore it.
 */
package com.lorravel.userdata;

import com.lorravel.ado.Abstract.ADOConstants;
import com.lorravel.ado.Abstract.RecordsetEventHandler;
import com.ms.com.IStream;
import com.ms.com.IUnknown;
import com.ms.com._Guid;
import com.ms.wfc.data._ULARGE_INTEGER;

import java.util.Vector;

/**
 * Implementing ADOConstants lets constants such as adChar, adBoolean, adInteger and adEditNone be
 * used unqualified in this class.
 */
public class Recordset extends com.lorravel.ado.Abstract.Recordset implements ADOConstants {

  public static final String COPYRIGHT = "(c) 1998 Example Corp.";
  protected Vector mRows; // Each element of the vector is itself a vector
                          // containing a Field object for each column in the recordset.
  protected int mCurrentRow;

  protected int           mStatus;
  protected int           mState;
  protected Connection    mActiveConnection;
  protected AdoProperties mProperties;
  /**
   * Column definitions, which receive this recordset at construction; appendRow accepts a row only
   * when its value count equals this collection's count.
   */
  protected Fields        mFields = new Fields( this );
  protected Command       mSourceCommand;
  protected String        mConnectionString;

  protected int mCacheSize;
  protected int mCursorType;       // This and
  protected int mOriginalCursorType;  // This are used by close().
  protected IUnknown mDataSource;
  protected Object mFilter;
  protected int mLockType;
  protected int mMarshalOptions;
  protected int mMaxRecords;
  protected int mPageSize;
  protected String mPreFilter;
  protected String mPreSort;
  protected String mSort;
  protected String mSource;

  /**
   * One registration list per event kind, filled and emptied by the add/remove handler pairs near
   * the end of the class; Vector.addElement accepts duplicates, so adding a handler twice keeps
   * two entries.
   */
  protected Vector mEndOfRecordsetHandlers = new Vector();
  protected Vector mFieldChangeCompleteHandlers = new Vector();
  protected Vector mMoveCompleteHandlers = new Vector();
  protected Vector mRecordsetChangeCompleteHandlers = new Vector();
  protected Vector mWillChangeFieldHandlers = new Vector();
  protected Vector mWillChangeRecordHandlers = new Vector();
  protected Vector mWillChangeRecordsetHandlers = new Vector();
  protected Vector mWillMoveHandlers = new Vector();

  /**
   * Starts with no rows and the cursor at 0, so getEOF is true until a row is appended.
   */
  public Recordset() {
    mRows = new Vector();
    mCurrentRow = 0;
  }

  /**
   * Every column must be appended before any rows, since each later appendRow call is checked
   * against the count this produces.
   */
  public void appendField( String name, int type, int definedSize, int attributes ) {
    mFields.append( name, type, definedSize, attributes );
  }

  // Rows whose value count does not match the field count are ignored.
  public void appendRow( Object[] values ) {
    // Example: after two appendField calls, {"a", Boolean.TRUE} becomes a row while a
    // three-element array is dropped without error; a null array throws NullPointerException here.
    if( values.length == mFields.getCount() ) {
      Vector vector = new Vector();
      Field f = null;

      for( int j = 0; j < values.length; j++ ) {
        // A fresh Field is created for each cell, so no two rows share a Field object.
        f = new Field( this );
        // The Field's type is chosen from the value's runtime class; a value of any other class,
        // or null, fails every test and its Field is still added, left as constructed with no type
        // or value set here.
        if( values[j] instanceof String ) {
          // This should be enough for now.  Others to follow...
          f.setType( adChar );
          f.setString( (String) values[j] );
        }
        else if( values[j] instanceof Boolean ) {
          f.setType( adBoolean );
          f.setBoolean( ( (Boolean) values[j] ).booleanValue() );
        }
        else if( values[j] instanceof Integer ) {
          f.setType( adInteger );
          f.setInt( ( (Integer) values[j] ).intValue() );
        }
        // Cells keep the argument order, so position j in the row matches column j in mFields,
        // which getField(int) relies on.
        vector.addElement( f );
      }
      mRows.addElement( vector );
    }
  }

  public void addNew( Object[] fields, Object[] values ) {
    if( fields.length != values.length ) {
      return;
    }
  }

  public void addNew( Object[] fields ) {
  }

  public void addNew() {
  }

  public void cancel() {
  }

  public void cancelBatch( int affectRecords ) {
  }

  public void cancelBatch() {
  }

  public void cancelUpdate() {
  }

  public Object clone() {
    return null;
  }

  public Object clone( int cloneOption ) {
    return null;
  }

  public void close() {
    // Restores the cursor type captured by the four- and five-argument open overloads, undoing any
    // setCursorType call since then; e.g. open with cursor type 3, then setCursorType(1), then
    // close leaves getCursorType returning 3. If neither overload ran, the restored value is 0.
    mCursorType = mOriginalCursorType;
  }

  public void delete( int affectRecords ) {
  }

  public void delete() {
  }

  public void find( String criteria ) {
  }

  public void find( String criteria, int skipRows ) {
  }

  public void find( String criteria, int skipRows, int searchDirection ) {
  }

  public void find( String criteria, int skipRows, int searchDirection, Object start ) {
  }

  public com.lorravel.com.Variant getRows( int rows, Object start, Object[] fields ) {
    return null;
  }

  public com.lorravel.com.Variant getRows() {
    return null;
  }

  public com.lorravel.com.Variant getRows( int rows ) {
    return null;
  }

  public com.lorravel.com.Variant getRows( int rows, Object start ) {
    return null;
  }

  public void moveFirst() {
  }

  public void moveLast() {
  }

  public void moveNext() {
    // The cursor stops at mRows.size(): with two rows, calls move it from 0 to 1 to 2, and a third
    // call leaves it at 2, so calls past the end have no effect.
    if( !getEOF() ) {
      mCurrentRow++;
    }
  }

  public void movePrevious() {
  }

  public com.lorravel.ado.Abstract.Recordset nextRecordset( int[] recordsAffected ) {
    return null;
  }

  public com.lorravel.ado.Abstract.Recordset nextRecordset() {
    return null;
  }

  public void open() {
  }

  public void open( Object source ) {
    if( source instanceof String ) {

    }
    else if( source instanceof Command ) {

    }
  }

  public void open( Object source, Object activeConnection ) {
    if( source instanceof String ) {
      // The cast means an activeConnection that is not this package's Connection throws
      // ClassCastException, while null is stored as null.
      mActiveConnection = (Connection) activeConnection;
    }
    else if( source instanceof Command ) {

    }
  }

  public void open( Object source, Object activeConnection, int cursorType ) {
  }

  public void open( Object source, Object activeConnection, int cursorType, int lockType ) {
    // Only the value close restores is recorded; mCursorType itself is left as it was.
    mOriginalCursorType = cursorType;
  }

  public void open( Object source, Object activeConnection, int cursorType, int lockType, int options ) {
    // As in the four-argument overload, just the restore value for close is recorded.
    mOriginalCursorType = cursorType;
  }

  public void release() {
  }

  public void requery() {
  }

  public void requery( int options ) {
  }

  public void resync() {
  }

  public void resync( int affectedRecords, int resyncValues ) {
  }

  public void resync( int affectedRecords ) {
  }

  public void save( String fileName, int persistFormat ) {
  }

  public boolean supports( int cursorOption ) {
    return false;
  }

  public void update() {
  }

  public void update( Object[] fields ) {
  }

  public void update( Object[] fields, Object[] values ) {
  }

  public void updateBatch() {
  }

  public void updateBatch( int affectRecords ) {
  }

  //
  // Accessors for unimplemented properties...
  //
  public int getAbsolutePage() { return 0; }
  public void setAbsolutePage( int absolutePage ) {}

  public int getAbsolutePosition() { return 0; }
  public void setAbsolutePosition( int absolutePosition ) {}

  //
  // Accessors for implemented properties...
  //
  public com.lorravel.ado.Abstract.Command getActiveCommand() { return mSourceCommand; }

  /**
   * A connection string and a Connection object are mutually exclusive: each setActiveConnection
   * overload sets its own field and nulls the other.
   */
  public void setActiveConnection(String connectionString) {
    mActiveConnection = null;
    mConnectionString = connectionString;
  }
  public void setActiveConnection(com.lorravel.ado.Abstract.Connection connection) {
    // The cast accepts only this package's Connection; any other implementation of the abstract
    // type throws ClassCastException.
    mActiveConnection = (com.lorravel.userdata.Connection) connection;
    mConnectionString = null;
  }

  public boolean getBOF() { return true; }

  /**
   * The cursor is a zero-based row index and is past the end once it reaches mRows.size(), so an
   * empty recordset is at EOF from the start.
   */
  public boolean getEOF() { return mCurrentRow >= mRows.size(); }

  public Object getBookmark() { return null; }
  public void setBookmark( Object bookmark ) {}

  public int getCacheSize() { return mCacheSize; }
  public void setCacheSize( int cacheSize ) { mCacheSize = cacheSize; }

  public void setCursorLocation( int cursorLocation ) {}

  public int getCursorType() { return mCursorType; }
  public void setCursorType( int cursorType ) { mCursorType = cursorType; }

  public String getDataMember() { return ""; }
  public IUnknown getDataMember( String dataMember, _Guid iid ) { return null; }
  public void setDataMember( String dataMember ) {}

  public IUnknown getDataSource() { return null; }
  public void setDataSource( IUnknown dataSource ) { mDataSource = dataSource; }

  public int getEditMode() { return adEditNone; }

  public Object getFilter() { return mFilter; }
  public void setFilter( Object filter ) { mFilter = filter; }

  public void setPreFilter( String value ) {}

  public int getLockType() { return mLockType; }
  public void setLockType( int lockType ) {}

  public int getMarshalOptions() { return mMarshalOptions; }
  public void setMarshalOptions( int marshalOptions ) { mMarshalOptions = marshalOptions; }

  public int getMaxRecords() { return mMaxRecords; }
  public void setMaxRecords( int maxRecords ) { mMaxRecords = maxRecords; }

  public int getPageCount() { return 0; }

  public int getPageSize() { return mPageSize; }
  public void setPageSize( int pageSize ) { mPageSize = pageSize; }

  public int getRecordCount() { return 0; }

  public String getSort() { return mSort; }
  public void setSort( String value ) { mSort = value; }

  public String getSource() { return mSource; }
  /**
   * Setting a source string drops any Command, and the Command overload below does the reverse, so
   * at most one of mSource and mSourceCommand is non-null after either setter.
   */
  public void setSource( String source ) { mSource = source; mSourceCommand = null; }

  public void setSource(com.lorravel.ado.Abstract.Command command) {
    // Same cast rule as setActiveConnection: a Command from another implementation of the abstract
    // type throws ClassCastException.
    mSourceCommand = (com.lorravel.userdata.Command) command;
    mSource = null;
  }

  public int getState() { return mState; }

  public int getStatus() { return mStatus; }

  public com.lorravel.ado.Abstract.Field getField( int fieldIndex ) {
    Field field = null;

    // At EOF there is no current row, so null is returned instead of indexing past the end of
    // mRows.
    if( !getEOF() ) {
      // Each row Vector is indexed by column position as laid out by appendRow; a fieldIndex
      // outside 0 to count-1 makes Vector.elementAt throw ArrayIndexOutOfBoundsException. The
      // stored Field object itself is returned.
      field = (Field) ((Vector) (mRows.elementAt( mCurrentRow ))).elementAt( fieldIndex );
    }

    return field;
  }

  public com.lorravel.ado.Abstract.Field getField( String fieldName ) { return null; }

  public com.lorravel.ado.Abstract.Fields getFields() { return null; }

  public com.lorravel.ado.Abstract.AdoProperties getProperties() { return mProperties; }

  //
  // Unimplemented (unknown use)
  //
  public int getDataMemberCount() { return 0; }
  public String getDataMemberName( int index ) { return ""; }

  //
  // Add/Remove methods that are unimplemented...
  //
  public void addOnWillChangeField( RecordsetEventHandler handler ) {}
  public void removeOnWillChangeField( RecordsetEventHandler handler ) {}

  public void addOnWillChangeRecord( RecordsetEventHandler handler ) {}
  public void removeOnWillChangeRecord( RecordsetEventHandler handler ) {}


  //
  // Unimplemented...
  //
  public void UnmarshalInterface( IStream value, _Guid Riid, IUnknown[] Ipp ) {}
  public void addOnFetchComplete( RecordsetEventHandler handler ) {}
  public void removeOnFetchComplete( RecordsetEventHandler handler ) {}
  public void addOnMoveComplete( RecordsetEventHandler handler ) {}
  public void removeOnMoveComplete( RecordsetEventHandler handler ) {}
  public void addOnRecordChangeComplete( RecordsetEventHandler handler ) {}
  public void removeOnRecordChangeComplete( RecordsetEventHandler handler ) {}
  public void addOnRecordsetChangeComplete( RecordsetEventHandler handler ) {}
  public void removeOnRecordsetChangeComplete( RecordsetEventHandler handler ) {}
  public void IsDirty() {}
  public void GetMarshalSizeMax( _Guid rclsid, byte[] pvDestContext, int mshlflag, byte[] pvReserved, int mshlflags, int[] size ) {}
  public void GetSizeMax( _ULARGE_INTEGER larger ) {}
  public com.lorravel.ado.Abstract.Connection getActiveConnection() { return null; }
  public void addOnFetchProgress( RecordsetEventHandler handler ) {}
  public void removeOnFetchProgress( RecordsetEventHandler handler ) {}
  public void addOnWillMove( RecordsetEventHandler handler ) {}
  public void removeOnWillMove( RecordsetEventHandler handler ) {}
  public void addOnEndOfRecordset( RecordsetEventHandler handler ) {}
  public void removeOnEndOfRecordset( RecordsetEventHandler handler ) {}
  public void addOnWillChangeRecordset( RecordsetEventHandler handler ) {}
  public void GetClassID( _Guid clsid ) {}
  public void GetUnmarshalClass( _Guid rclsid, byte[] pvDestContext, int mshlflag, byte[] pvReserved, int mshlflags, _Guid value ) {}
  public void MarshalInterface( IStream value, _Guid Riid, byte[] pvDestContext, int mshlflag, byte[] pvReserved, int mshlflags ) {}
  public void addOnFieldChangeComplete( RecordsetEventHandler handler ) {}
  public void removeOnFieldChangeComplete( RecordsetEventHandler handler ) {}
  public int getCursorLocation() { return 0; }
  public com.lorravel.ado.Abstract.Command getCommand() { return null; }
  public void setCommand( com.lorravel.ado.Abstract.Command command ) {}
  public void move( int numRows ) {}
  public void move( int numRows, Object start ) {}
  public boolean isOpen() { return true; }
  public void removeOnWillChangeRecordset( RecordsetEventHandler handler ) {}
  public void DisconnectObject( int dwReserved ) {}
  public void Load( IStream value ) {}
  public String getString( int format ) { return ""; }
  public String getString( int stringFormat, int numRows ) { return ""; }
  public String getString( int stringFormat, int numRows, String columnDelimiter, String rowDelimiter ) { return ""; }
  public String getString( int stringFormat, int numRows, String columnDelimiter, String rowDelimiter, String nullExpr ) { return ""; }
  public int compareBookmarks( Object bookmark1, Object bookmark2 ) { return 0; }
  public void Save( IStream value, int fClearDirty ) {}
  public boolean getStayInSync() { return true; }
  public void setStayInSync( boolean stayInSync ) {}
  public void ReleaseMarshalData( IStream value ) {}

  /**
   * Every add/remove pair below follows this pattern on its own Vector.
   */
  public void addEndOfRecordsetHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mEndOfRecordsetHandlers.addElement( handler );
  }
  public void removeEndOfRecordsetHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    // removeElement drops only the first matching entry, so a handler added twice must be removed
    // twice.
    mEndOfRecordsetHandlers.removeElement( handler );
  }

  public void addFieldChangeCompleteHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mFieldChangeCompleteHandlers.addElement( handler );
  }
  public void removeFieldChangeCompleteHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mFieldChangeCompleteHandlers.removeElement( handler );
  }

  public void addMoveCompleteHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mMoveCompleteHandlers.addElement( handler );
  }
  public void removeMoveCompleteHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mMoveCompleteHandlers.removeElement( handler );
  }

  public void addRecordsetChangeCompleteHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mRecordsetChangeCompleteHandlers.addElement( handler );
  }
  public void removeRecordsetChangeCompleteHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mRecordsetChangeCompleteHandlers.removeElement( handler );
  }

  public void addWillChangeFieldHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mWillChangeFieldHandlers.addElement( handler );
  }
  public void removeWillChangeFieldHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mWillChangeFieldHandlers.removeElement( handler );
  }

  public void addWillChangeRecordHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mWillChangeRecordHandlers.addElement( handler );
  }
  public void removeWillChangeRecordHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mWillChangeRecordHandlers.removeElement( handler );
  }

  public void addWillChangeRecordsetHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mWillChangeRecordsetHandlers.addElement( handler );
  }
  public void removeWillChangeRecordsetHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mWillChangeRecordsetHandlers.removeElement( handler );
  }

  public void addWillMoveHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mWillMoveHandlers.addElement( handler );
  }
  public void removeWillMoveHandler( com.ms.wfc.data.RecordsetEventHandler handler ) {
    mWillMoveHandlers.removeElement( handler );
  }


  public void setPreSort(String value) {
    // Stores a copy made with new String; a null value throws NullPointerException rather than
    // clearing the pre-sort.
    mPreSort = new String( value );
  }

  void handleRecordsetEvents( Vector handlers ) {
  }

  public Object getReadOnlyBookmark() { return null; }
  public void setReadOnlyBookmark( Object value ) {}
}
