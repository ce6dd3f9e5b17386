/*
 * Declares an abstract cursor over rows that is opened from a source and an active connection,
 * then moved through, edited, read and persisted. Rows are read in bulk as a Variant or a String,
 * and single columns through Field and Fields. Edits go through addNew, update and cancelUpdate,
 * or through the batch versions. The capitalised methods follow a COM calling style with stream
 * and GUID arguments. Listeners are RecordsetEventHandler objects, registered and removed in add
 * and remove pairs for each event kind.
 */
package com.lorravel.ado.Abstract;

import com.lorravel.com.Variant;
import com.ms.com.IStream;
import com.ms.com.IUnknown;
import com.ms.com._Guid;
import com.ms.wfc.data._ULARGE_INTEGER;

abstract public class Recordset
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";

	/**
	 * The three addNew overloads differ only in how many of the fields and values arrays the
	 * caller supplies.
	 */
	abstract public void				addNew( Object [] fields, Object [] values );
	abstract public void				addNew( Object [] fields );
	abstract public void				addNew();
	abstract public void				cancel();
	/**
	 * cancelBatch and delete each have a form with an affectRecords int and a form without one.
	 */
	abstract public void				cancelBatch( int affectRecords );
	abstract public void				cancelBatch();
	abstract public void				cancelUpdate();
	/**
	 * Overrides Object.clone as public and abstract, without the checked
	 * CloneNotSupportedException, and returns Object, so callers must cast the result.
	 */
	abstract public Object				clone();
	abstract public  Object				clone( int lockType);
	abstract public void				close();
	/**
	 * Compares two bookmarks passed as plain Objects and reports the result as an int.
	 */
	abstract public int					compareBookmarks( Object bookmark1, Object bookmark2 );
	abstract public void				delete( int affectRecords );
	abstract public void				delete();
	/**
	 * The find overloads form a ladder, each adding one argument: skipRecords, then
	 * searchDirection, then a start bookmark.
	 */
	abstract public void				find( String criteria );
	abstract public void				find( String criteria, int skipRecords );
	abstract public void				find( String criteria, int skipRecords, int searchDirection );
	abstract public void				find( String criteria, int skipRecords, int searchDirection, Object start );
	/**
	 * getRows returns all requested rows packed in a single Variant; later overloads add a row
	 * count, a start position and a field list.
	 */
	abstract public Variant				getRows();
	abstract public Variant				getRows( int rows );
	abstract public Variant				getRows( int rows, Object start );
	abstract public Variant				getRows( int rows, Object start, Object [] fields );
	abstract public boolean				isOpen();
	abstract public void				move( int numRecords );
	abstract public void				move( int numRecords, Object start );
	abstract public void				moveFirst();
	abstract public void				moveLast();
	abstract public void				moveNext();
	abstract public void				movePrevious();
	/**
	 * Takes an int array rather than an int, because a Java method can hand a count back to its
	 * caller only through an array or object, not through an int parameter.
	 */
	abstract public Recordset			nextRecordset( int [] recordsAffected );
	abstract public Recordset			nextRecordset();
	/**
	 * The open overloads add, in order, source, activeConnection, cursorType, lockType and
	 * options; the no-argument form takes all of these from the object itself.
	 */
	abstract public void				open();
	abstract public void				open( Object source );
	abstract public void				open( Object source, Object activeConnection );
	abstract public void				open( Object source, Object activeConnection, int cursorType );
	abstract public void				open( Object source, Object activeConnection, int cursorType, int lockType );
	abstract public void				open( Object source, Object activeConnection, int cursorType, int lockType, int options );
	/**
	 * release and close are declared as separate operations.
	 */
	abstract public void				release();
	abstract public void				requery();
	abstract public void				requery( int options );
	abstract public void				resync();
	/**
	 * resync with no arguments and with explicit affectRecords and resyncValues codes.
	 */
	abstract public void				resync( int affectRecords, int resyncValues );
	/**
	 * Persists to a named file in a given format; the stream-based Save further down is a separate
	 * method.
	 */
	abstract public void				save( String fileName, int persistFormat );
	abstract public boolean				supports( int cursorOptions );
	abstract public void				update();
	abstract public void				update( Object [] fields );
	abstract public void				update( Object [] fields, Object [] values );
	abstract public void				updateBatch();
	abstract public void				updateBatch( int affectRecords );
	/**
	 * Paging properties: absolute page and position each have a getter and setter, while page
	 * count is read-only.
	 */
	abstract public int					getAbsolutePage();
		abstract public void				setAbsolutePage( int page );
		abstract public int					getAbsolutePosition();
		abstract public void				setAbsolutePosition( int position );
		abstract public Command				getActiveCommand();
		abstract public Connection			getActiveConnection();
		/**
		 * The active connection can be set from a connection string or from a Connection object,
		 * but the getter always returns a Connection.
		 */
		abstract public void				setActiveConnection( String connectionString );
		abstract public void				setActiveConnection( Connection connection );
		abstract public boolean				getBOF();
		abstract public boolean				getEOF();
		/**
		 * Bookmarks have two separate property pairs, a read-only one and an ordinary one.
		 */
		abstract public Object				getReadOnlyBookmark();
		abstract public void				setReadOnlyBookmark( Object bookmark );
		abstract public Object				getBookmark();
		abstract public void				setBookmark( Object bookmark );
		abstract public int					getCacheSize();
		abstract public void				setCacheSize( int cacheSize );
		abstract public Command				getCommand();
		abstract public void				setCommand( Command command );
		abstract public int					getCursorLocation();
		abstract public void				setCursorLocation( int cursorLocation );
		abstract public int					getCursorType();
		abstract public void				setCursorType( int cursorType );
		abstract public String				getDataMember();
		/**
		 * The overload with a name and a _Guid returns an IUnknown, unlike the no-argument form,
		 * which returns the data member name as a String.
		 */
		abstract public IUnknown			getDataMember( String data, _Guid riid );
		abstract public void				setDataMember( String data );
		abstract public IUnknown			getDataSource();
		abstract public void				setDataSource( IUnknown unknown );
		abstract public int					getEditMode();
		abstract public Object				getFilter();
		abstract public void				setFilter( Object filter );
		/**
		 * The pre-filter and pre-sort strings can only be set; no getters are declared for them.
		 */
		abstract public void				setPreFilter( String filter );
		abstract public void				setPreSort( String sort );
		abstract public int					getLockType();
		abstract public void				setLockType( int lockType );
		abstract public int					getMarshalOptions();
		abstract public void				setMarshalOptions( int marshalOptions );
		abstract public int					getMaxRecords();
		abstract public void				setMaxRecords( int maxRecords );
		abstract public int					getPageCount();
		abstract public int					getPageSize();
		abstract public void				setPageSize( int pageSize );
		abstract public int					getRecordCount();
		abstract public String				getSort();
		abstract public void				setSort( String sort );
		abstract public String				getSource();
		/**
		 * The getString overloads grow from format only, to a row count, to column and row
		 * delimiters, to a text used for nulls.
		 */
		abstract public String				getString( int stringFormat );
		abstract public String				getString( int stringFormat, int numRows );
		abstract public String				getString( int stringFormat, int numRows, String columnDelimiter, String rowDelimiter );
		abstract public String				getString( int stringFormat, int numRows, String columnDelimiter, String rowDelimiter, String nullExpr );
		/**
		 * The source can be set as a String or as a Command, but getSource always returns a
		 * String.
		 */
		abstract public void				setSource( String source );
		abstract public void				setSource( Command command );
		abstract public int					getState();
		abstract public int					getStatus();
		abstract public boolean				getStayInSync();
		abstract public void				setStayInSync( boolean stayInSync );
		/**
		 * A single Field can be fetched by position or by name; getFields returns the whole
		 * collection.
		 */
		abstract public Field				getField( int index );
		abstract public Field				getField( String fieldName );
		abstract public Fields				getFields();
		abstract public AdoProperties		getProperties();
		abstract public int					getDataMemberCount();
		abstract public String				getDataMemberName( int index );
		/**
		 * These methods follow COM conventions: results come back by filling a passed object or a
		 * one-element array, such as the _Guid in GetClassID, ppv in UnmarshalInterface and pSize
		 * in GetMarshalSizeMax.
		 */
		abstract public void				DisconnectObject( int dwReserved );
		abstract public void				GetClassID( _Guid pClassID );
		abstract public void				GetUnmarshalClass( _Guid riid, byte [] pv, int dwDestContext, byte [] pvDestContext, int MSHLFLAGS, _Guid pCid );
		abstract public void				IsDirty();
		abstract public void				Load( IStream p );
		abstract public void				MarshalInterface( IStream p, _Guid riid, byte [] pv, int dwDestContext, byte [] pvDestContext, int MSHLFLAGS );
		abstract public void				ReleaseMarshalData( IStream p );
		abstract public void				Save( IStream p, int fClearDirty );
		abstract public void				UnmarshalInterface( IStream p, _Guid riid, IUnknown [] ppv );
		abstract public void				GetMarshalSizeMax( _Guid riid, byte [] pv, int dwDestContext, byte [] pvDestContext, int MSHLFLAGS, int [] pSize );
		abstract public void				GetSizeMax( _ULARGE_INTEGER pcbSize );
		/**
		 * Eleven event kinds each get an add and a remove method taking a RecordsetEventHandler;
		 * the handler later receives a sender and a RecordsetEvent.
		 */
		abstract public void				addOnEndOfRecordset( RecordsetEventHandler eventHandler );
		abstract public void				removeOnEndOfRecordset( RecordsetEventHandler eventHandler );
		abstract public void				addOnFieldChangeComplete( RecordsetEventHandler eventHandler );
		abstract public void				removeOnFieldChangeComplete( RecordsetEventHandler eventHandler );
		abstract public void				addOnFetchComplete( RecordsetEventHandler eventHandler );
		abstract public void				removeOnFetchComplete( RecordsetEventHandler eventHandler );
		abstract public void				addOnFetchProgress( RecordsetEventHandler eventHandler );
		abstract public void				removeOnFetchProgress( RecordsetEventHandler eventHandler );
		abstract public void				addOnMoveComplete( RecordsetEventHandler eventHandler );
		abstract public void				removeOnMoveComplete( RecordsetEventHandler eventHandler );
		abstract public void				addOnRecordChangeComplete( RecordsetEventHandler eventHandler );
		abstract public void				removeOnRecordChangeComplete( RecordsetEventHandler eventHandler );
		abstract public void				addOnRecordsetChangeComplete( RecordsetEventHandler eventHandler );
		abstract public void				removeOnRecordsetChangeComplete( RecordsetEventHandler eventHandler );
		abstract public void				addOnWillChangeField( RecordsetEventHandler eventHandler );
		abstract public void				removeOnWillChangeField( RecordsetEventHandler eventHandler );
		abstract public void				addOnWillChangeRecord( RecordsetEventHandler eventHandler );
		abstract public void				removeOnWillChangeRecord( RecordsetEventHandler eventHandler );
		abstract public void				addOnWillChangeRecordset( RecordsetEventHandler eventHandler );
		abstract public void				removeOnWillChangeRecordset( RecordsetEventHandler eventHandler );
		abstract public void				addOnWillMove( RecordsetEventHandler eventHandler );
		abstract public void				removeOnWillMove( RecordsetEventHandler eventHandler );
	}
