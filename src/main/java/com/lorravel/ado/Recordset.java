/*
 * Wraps a com.ms.wfc.data recordset, or the package's own HSRecordset or JDBCRecordset, behind the
 * Abstract.Recordset API. Settings made before opening are kept in member fields. Each open asks
 * msConnection for a backing kind, builds the object in initializeOpen, copies those settings and
 * the registered event handlers onto it, and rewrites the source for any prefilter or presort. The
 * new object is stored in mRecordset only after the backing open returns. Most other calls forward
 * to mRecordset, first creating an unopened HSRecordset when none exists. Handlers persist in
 * per-event vectors across reopening, and fields are cached by ordinal and by name when
 * Constants.Cache is set.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseConnection;
import com.lorravel.ado.Abstract.BaseField;
import com.lorravel.ado.Abstract.BaseFields;
import com.lorravel.ado.Abstract.BaseRecordset;
import com.lorravel.ado.Abstract.RecordsetEventHandler;
import com.lorravel.com.Variant;
import com.ms.com.IStream;
import com.ms.com.IUnknown;
import com.ms.com._Guid;
import com.ms.wfc.data._ULARGE_INTEGER;

import java.util.Vector;

/**
 * mRecordset is the single backing object; null means nothing has been opened or created yet, and
 * close returns the wrapper to that state. The cursor, lock, source and connection fields hold
 * what the caller asked for, and updateProperties refreshes them from the backing recordset after
 * every successful open.
 */
public class Recordset extends com.lorravel.ado.Abstract.Recordset {
    public final static String COPYRIGHT = "(c) 2000 Example Vendor Co.";

    private static final boolean TrackMove = false;

    /**
     * Sentinel results of msConnection, set well apart from the recordset kinds 0 to 3.
     * msConnection returns InvalidCommand and CommNoConn, which initializeOpen maps back to the
     * platform's kind; CommAndConn is no longer returned.
     */
    private static final int CommAndConn = 999;
    /**
     * Returned by msConnection when the source is neither a String nor a Command, for example an
     * Integer. initializeOpen then picks kind 1 when the os.name property starts with Windows and
     * kind 2 otherwise.
     */
    private static final int InvalidCommand = 998;
    /**
     * Returned when a Command is passed with no connection argument and still has no base command
     * after setupCommand; initializeOpen treats it exactly like InvalidCommand.
     */
    private static final int CommNoConn = 997;

    /**
     * Wrapper connection that msConnection and initializeRS consult before mConnectionString.
     * setActiveConnection(String) clears it and setActiveConnection(Connection) clears the string.
     * The open overloads that take a connection argument leave it unchanged.
     */
    protected Connection mActiveConnection;
    /**
     * Command given through setSource(Command) or opened as a source. getSource and initializeRS
     * prefer it over mSource, and setSource(String) and the string branch of each open overload
     * clear it.
     */
    private Command mSourceCommand;
    /**
     * Position code read by getReadOnlyBookmark: 1, 2, 3 count rows from the first and 0 is before
     * the first; -2, -3 count back from the last and -1 is after the last. moveFirst, moveLast,
     * moveNext, movePrevious, setReadOnlyBookmark and updateProperties keep it in step, while move
     * and find leave it unchanged.
     */
    private int mCurrentRow;
    /**
     * Backing recordset: a com.ms.wfc.data.Recordset, HSRecordset or JDBCRecordset. The open
     * overloads assign it only after the backing open returns, so a failed open leaves the
     * previous value in place.
     */
    private com.ms.wfc.data.Recordset mRecordset;

    /**
     * Connection string from setActiveConnection(String) or from the wrapping constructor.
     * msConnection and initializeRS use it only when mActiveConnection is null.
     */
    protected String mConnectionString;
    /**
     * This and the settings below are copied onto a new backing recordset by initializeRS, and
     * overwritten from it by updateProperties after a successful open.
     */
    private int mCacheSize;
    private int mCursorLocation;
    private int mCursorType;
    /**
     * Cursor type the caller asked for. updateProperties overwrites mCursorType with what the
     * backing reports, and close copies this value back so the next open requests the same type
     * again.
     */
    private int mOriginalCursorType;
    private IUnknown mDataSource;
    /**
     * Filter given to setFilter or read from a wrapped recordset. A null value reads back through
     * getFilter as Integer 0, and close resets it to null.
     */
    private Object mFilter;
    private int mLockType;
    private int mMarshalOptions;
    private int mMaxRecords;
    private int mPageSize;
    /**
     * Filter and sort text that handlePreConditions merges into the query at open time. close does
     * not clear these, so they apply to every later open until they are reset.
     */
    private String mPreFilter;
    private String mPreSort;
    private String mSort;
    private String mSource;

    /**
     * Captured only when tracing bit 0x40 is set; close and finalize pass it to Constants.trace
     * along with their messages.
     */
    private String mStateID;

    protected Field mField;
    /**
     * Name returned by toString, assigned on first use; the trace lines print it to tell recordset
     * objects apart.
     */
    private String mObjectName;

    //tracing information
    protected int mTracing;

    //vectors to manage event handlers
    protected Vector mOnEndOfRecordsetHandlers;
    /**
     * Like the vector above, each Handlers vector holds the caller's Abstract handlers for one
     * event and is created on the first add. They survive close and are registered again on each
     * new backing recordset by setHandlers.
     */
    protected Vector mOnFieldChangeCompleteHandlers;
    protected Vector mOnFetchCompleteHandlers;
    protected Vector mOnFetchProgressHandlers;
    protected Vector mOnMoveCompleteHandlers;
    protected Vector mOnRecordChangeCompleteHandlers;
    protected Vector mOnRecordsetChangeCompleteHandlers;
    protected Vector mOnWillChangeFieldHandlers;
    protected Vector mOnWillChangeRecordHandlers;
    protected Vector mOnWillChangeRecordsetHandlers;
    protected Vector mOnWillMoveHandlers;

    //vectors to manage translations for event handlers
    protected Vector mOnEndOfRecordsetTrans;
    /**
     * Like the one above, each Trans vector holds translators that wrap caller handlers for a
     * plain MS recordset. Element i pairs with element i of the matching MSEvents vector, and the
     * remove methods rely on that pairing to find the MS handler to unregister.
     */
    protected Vector mOnFieldChangeCompleteTrans;
    protected Vector mOnFetchCompleteTrans;
    protected Vector mOnFetchProgressTrans;
    protected Vector mOnMoveCompleteTrans;
    protected Vector mOnRecordChangeCompleteTrans;
    protected Vector mOnRecordsetChangeCompleteTrans;
    protected Vector mOnWillChangeFieldTrans;
    protected Vector mOnWillChangeRecordTrans;
    protected Vector mOnWillChangeRecordsetTrans;
    protected Vector mOnWillMoveTrans;

    //vectors to keep track of handlers added to MS Recordset
    protected Vector mOnEndOfRecordsetMSEvents;
    /**
     * Like the one above, each MSEvents vector holds the MS delegates actually registered with the
     * backing recordset, in the same order as its Trans vector. clearEventTranslators nulls all of
     * them.
     */
    protected Vector mOnFieldChangeCompleteMSEvents;
    protected Vector mOnFetchCompleteMSEvents;
    protected Vector mOnFetchProgressMSEvents;
    protected Vector mOnMoveCompleteMSEvents;
    protected Vector mOnRecordChangeCompleteMSEvents;
    protected Vector mOnRecordsetChangeCompleteMSEvents;
    protected Vector mOnWillChangeFieldMSEvents;
    protected Vector mOnWillChangeRecordMSEvents;
    protected Vector mOnWillChangeRecordsetMSEvents;
    protected Vector mOnWillMoveMSEvents;

    //fields of recordset
    com.lorravel.ado.Abstract.Fields mFields;
    /**
     * Field wrappers by ordinal, sized to mNumFields; indexes at or beyond that count are never
     * cached.
     */
    com.lorravel.ado.Abstract.Field[] mFieldByOrdinal;
    /**
     * Name table of mNumHashFields slots with linear probing, in which a null slot ends a probe.
     */
    HashField[] mFieldByName;
    /**
     * Field count taken from getFields when a cache is built; it bounds mFieldByOrdinal.
     */
    int mNumFields;
    int mNumHashFields;

    /**
     * The created object is the empty object. The recordset must be opened
     * (using the <b>open</b> method) before many of the properties and
     * methods can be used.
     */
    public Recordset (Object connection) {
        // mTracing is not set in this constructor, so it stays 0 and this object writes no trace
        // lines.
        mCacheSize = 1;
        // Read-only locking and a cache size of 1 are the defaults until a setter or an open
        // changes them. mCursorLocation stays 0 here, whereas the no-argument constructor sets
        // adUseServer.
        mLockType = LockTypeEnum.adLockReadOnly;
    }

    /**
     * The created object is the empty object. The recordset must be opened
     * (using the <b>open</b> method) before many of the properties and
     * methods can be used.
     */
    public Recordset () {
        mCacheSize = 1;
        // Same defaults as above; the cursor location set below is pushed to the recordset by
        // initializeRS.
        mLockType = LockTypeEnum.adLockReadOnly;
        //mCursorLocation will be set when we create the recordset
        mCursorLocation = CursorLocationEnum.adUseServer;

        //get this object's originating tracing
        mTracing = Constants.getTracing();
        // Bit 1 of the tracing mask enables entry traces and bit 2 the matching End traces. Here
        // the first trace call to toString also allocates the object name.
        if ((mTracing & 1) != 0) {
            Constants.trace ("com.lorravel.ado.Abstract.Recordset " + this.toString ());
            Constants.trace (this.toString () + " = new com.lorravel.ado.Recordset ()");
        }

        // Bit 0x40 records a state id so that the later close and finalize traces can be matched
        // to this object.
        if ((mTracing & 0x40) != 0) {
            mStateID = Constants.getStateID();
        }
    }

    /**
     * Used to create a wrapping recordset around a Microsoft recordset.
     */
    Recordset (com.ms.wfc.data.Recordset recordset, Connection connection, String connectionString) {
        // Adopts an existing backing recordset: mRecordset is set directly, so the wrapper behaves
        // as open without any call to open, and no kind is chosen through msConnection.
        mRecordset = recordset;
        //set mActiveConnection from connection
        mActiveConnection = connection;
        // A null string keeps mConnectionString null, so later msConnection calls rely on
        // mActiveConnection.
        if (connectionString != null) {
            //set mConnectionString from connectionString
            mConnectionString = connectionString;
        }
        // Data source, filter, sort and source are copied from the backing object, so the getters
        // that read fields report the wrapped recordset's values.
        mDataSource = recordset.getDataSource();
        //set mFilter from filter
        mFilter = recordset.getFilter();
        //set mSort from sort
        mSort = recordset.getSort();
        //set mSource from source
        mSource = recordset.getSource();
        //set mCacheSize mCursorLocation mCursorType mLockType mMarshalOptions mMaxRecords
        //mPageSize (mCurrentRow) from recordset
        updateProperties (recordset);
        //do this after updateProperties, which set mCursorType
        mOriginalCursorType = mCursorType;
        //set up event handlers
        setHandlers (recordset);

        //if we're creating a new MS Recordset, tell it
        //about us (the wrapping recordset)
        if (recordset instanceof BaseRecordset) {
            ((BaseRecordset)recordset).setHSRecordset (this);
        }

        //get this object's originating tracing
        mTracing = Constants.getTracing();
        if ((mTracing & 1) != 0) {
            Constants.trace ("com.lorravel.ado.Abstract.Recordset " + this.toString ());
            Constants.trace (this.toString () + " = new com.lorravel.ado.Recordset (" +
                             recordset + ", " + connection + ", \"" + connectionString + "\")");
        }

        if ((mTracing & 0x40) != 0) {
            mStateID = Constants.getStateID();
        }
    }

    /**
     * Runs when the wrapper is collected. An HSRecordset still held is destroyed and the
     * translator vectors are dropped; a plain MS recordset is only released, not closed.
     */
    protected void finalize () {
        if ((mTracing & 0x40) != 0) {
            Constants.trace ("finalize (" + this.toString () + ", " + mRecordset + ")",
                             mStateID);
        }

        if (mRecordset != null) {
            if (mRecordset instanceof HSRecordset) {
                ((HSRecordset)mRecordset).destroy();
            }

            mRecordset = null;

            //unregister event handlers
            clearEventTranslators();
        }
        // Both bits must be set: 0x40 for state tracking and 2 for End traces.
        if ((mTracing & 0x42) == 0x42) {
            Constants.trace ("End finalize " + this.toString (), mStateID);
        }
    }

    /**
     * Set the internal properties that are reflected back to
     * the user form properties.
     * @param recordset         MS recordset to use to set values
     */
    private void updateProperties (com.ms.wfc.data.Recordset recordset) {
        // Pulls back the values the backing recordset settled on, which may differ from those
        // requested. It is called after every successful open and by the wrapping constructor.
        mCacheSize = recordset.getCacheSize ();
        mCursorLocation = recordset.getCursorLocation ();
        mCursorType = recordset.getCursorType ();
        mLockType = recordset.getLockType ();
        mMarshalOptions = recordset.getMarshalOptions ();
        mMaxRecords = recordset.getMaxRecords ();
        mPageSize = recordset.getPageSize ();

        // For state 1 the row code becomes 1 when a first record exists and 0 when the recordset
        // opened at EOF, that is, empty. Any other state leaves mCurrentRow as it was.
        switch (recordset.getState()) {
        case 1:     //open
            mCurrentRow = (recordset.getEOF ()) ? 0 : 1;
            break;
        default:
            break;
        }
    }

    /**
     * Clear all event translators
     */
    private void clearEventTranslators () {
        // Only the translator and delegate vectors are dropped. The caller handler vectors stay,
        // and the delegates are not removed from the old backing recordset.
        mOnEndOfRecordsetTrans = null;
        mOnFieldChangeCompleteTrans = null;
        mOnFetchCompleteTrans = null;
        mOnFetchProgressTrans = null;
        mOnMoveCompleteTrans = null;
        mOnRecordChangeCompleteTrans = null;
        mOnRecordsetChangeCompleteTrans = null;
        mOnWillChangeFieldTrans = null;
        mOnWillChangeRecordTrans = null;
        mOnWillChangeRecordsetTrans = null;
        mOnWillMoveTrans = null;

        mOnEndOfRecordsetMSEvents = null;
        mOnFieldChangeCompleteMSEvents = null;
        mOnFetchCompleteMSEvents = null;
        mOnFetchProgressMSEvents = null;
        mOnMoveCompleteMSEvents = null;
        mOnRecordChangeCompleteMSEvents = null;
        mOnRecordsetChangeCompleteMSEvents = null;
        mOnWillChangeFieldMSEvents = null;
        mOnWillChangeRecordMSEvents = null;
        mOnWillChangeRecordsetMSEvents = null;
        mOnWillMoveMSEvents = null;
    }

    /**
     * Set the event handlers for the MS recordset.
     * @param recordset         MS recordset to use to set handlers
     */
    private void setHandlers (com.ms.wfc.data.Recordset recordset) {
        // Registers every stored caller handler again on a newly built backing recordset.
        // initializeRS calls it before open, and the wrapping constructor calls it when adopting a
        // recordset.
        int i;

        // Clearing first means the Trans and MSEvents vectors describe only this recordset, so the
        // remove methods never look up a delegate from an earlier one.
        clearEventTranslators();
        // Package recordsets implement BaseRecordset and take the Abstract handler directly, so no
        // translator or delegate bookkeeping is kept for them.
        if (recordset instanceof BaseRecordset) {
            BaseRecordset baserecordset = (BaseRecordset)recordset;

            // Every event below follows the same pattern. A null vector means no handler was ever
            // added, and handlers are registered in the order they were added.
            if (mOnEndOfRecordsetHandlers != null) {
                for (i = 0; i < mOnEndOfRecordsetHandlers.size(); i++) {
                    baserecordset.addHSOnEndOfRecordset ((RecordsetEventHandler)mOnEndOfRecordsetHandlers.elementAt (i));
                }
            }
            if (mOnFieldChangeCompleteHandlers != null) {
                for (i = 0; i < mOnFieldChangeCompleteHandlers.size(); i++) {
                    baserecordset.addHSOnFieldChangeComplete ((RecordsetEventHandler)mOnFieldChangeCompleteHandlers.elementAt (i));
                }
            }
            if (mOnFetchCompleteHandlers != null) {
                for (i = 0; i < mOnFetchCompleteHandlers.size(); i++) {
                    baserecordset.addHSOnFetchComplete ((RecordsetEventHandler)mOnFetchCompleteHandlers.elementAt (i));
                }
            }
            if (mOnFetchProgressHandlers != null) {
                for (i = 0; i < mOnFetchProgressHandlers.size(); i++) {
                    baserecordset.addHSOnFetchProgress ((RecordsetEventHandler)mOnFetchProgressHandlers.elementAt (i));
                }
            }
            if (mOnMoveCompleteHandlers != null) {
                for (i = 0; i < mOnMoveCompleteHandlers.size(); i++) {
                    baserecordset.addHSOnMoveComplete ((RecordsetEventHandler)mOnMoveCompleteHandlers.elementAt (i));
                }
            }
            if (mOnRecordChangeCompleteHandlers != null) {
                for (i = 0; i < mOnRecordChangeCompleteHandlers.size(); i++) {
                    baserecordset.addHSOnRecordChangeComplete ((RecordsetEventHandler)mOnRecordChangeCompleteHandlers.elementAt (i));
                }
            }
            if (mOnRecordsetChangeCompleteHandlers != null) {
                for (i = 0; i < mOnRecordsetChangeCompleteHandlers.size(); i++) {
                    baserecordset.addHSOnRecordsetChangeComplete ((RecordsetEventHandler)mOnRecordsetChangeCompleteHandlers.elementAt (i));
                }
            }
            if (mOnWillChangeFieldHandlers != null) {
                for (i = 0; i < mOnWillChangeFieldHandlers.size(); i++) {
                    baserecordset.addHSOnWillChangeField ((RecordsetEventHandler)mOnWillChangeFieldHandlers.elementAt (i));
                }
            }
            if (mOnWillChangeRecordHandlers != null) {
                for (i = 0; i < mOnWillChangeRecordHandlers.size(); i++) {
                    baserecordset.addHSOnWillChangeRecord ((RecordsetEventHandler)mOnWillChangeRecordHandlers.elementAt (i));
                }
            }
            if (mOnWillChangeRecordsetHandlers != null) {
                for (i = 0; i < mOnWillChangeRecordsetHandlers.size(); i++) {
                    baserecordset.addHSOnWillChangeRecordset ((RecordsetEventHandler)mOnWillChangeRecordsetHandlers.elementAt (i));
                }
            }
            if (mOnWillMoveHandlers != null) {
                for (i = 0; i < mOnWillMoveHandlers.size(); i++) {
                    baserecordset.addHSOnWillMove ((RecordsetEventHandler)mOnWillMoveHandlers.elementAt (i));
                }
            }
        } else {
            // A plain MS recordset needs one translator per handler plus a delegate aimed at that
            // translator. Both vectors gain one element per handler, so element i of each belongs
            // to handler i.
            if (mOnEndOfRecordsetHandlers != null) {
                mOnEndOfRecordsetTrans = new Vector();
                mOnEndOfRecordsetMSEvents = new Vector();
                for (i = 0; i < mOnEndOfRecordsetHandlers.size(); i++) {
                    RecordsetEventHandler handler = (RecordsetEventHandler)mOnEndOfRecordsetHandlers.elementAt (i);
                    RecordsetEventTranslator translator =
                        new RecordsetEventTranslator (handler);
                    // The delegate is bound to the translator by the method name handler, and the
                    // delegate, not the translator, is what the MS recordset holds.
                    com.ms.wfc.data.RecordsetEventHandler MSHandler =
                        new com.ms.wfc.data.RecordsetEventHandler (translator,
                                                                   "handler");
                    // Registration comes before the bookkeeping, as in the add methods, and the
                    // two addElement calls keep the Trans and MSEvents vectors the same length.
                    recordset.addOnEndOfRecordset (MSHandler);
                    mOnEndOfRecordsetTrans.addElement (translator);
                    mOnEndOfRecordsetMSEvents.addElement (MSHandler);
                }
            }
            // Same translator and delegate pairing as above, for FieldChangeComplete events.
            if (mOnFieldChangeCompleteHandlers != null) {
                mOnFieldChangeCompleteTrans = new Vector();
                mOnFieldChangeCompleteMSEvents = new Vector();
                for (i = 0; i < mOnFieldChangeCompleteHandlers.size(); i++) {
                    RecordsetEventHandler handler = (RecordsetEventHandler)mOnFieldChangeCompleteHandlers.elementAt (i);
                    RecordsetEventTranslator translator =
                        new RecordsetEventTranslator (handler);
                    com.ms.wfc.data.RecordsetEventHandler MSHandler =
                        new com.ms.wfc.data.RecordsetEventHandler (translator,
                                                                   "handler");
                    recordset.addOnFieldChangeComplete (MSHandler);
                    mOnFieldChangeCompleteTrans.addElement (translator);
                    mOnFieldChangeCompleteMSEvents.addElement (MSHandler);
                }
            }
            if (mOnFetchCompleteHandlers != null) {
                mOnFetchCompleteTrans = new Vector();
                mOnFetchCompleteMSEvents = new Vector();
                for (i = 0; i < mOnFetchCompleteHandlers.size(); i++) {
                    RecordsetEventHandler handler = (RecordsetEventHandler)mOnFetchCompleteHandlers.elementAt (i);
                    RecordsetEventTranslator translator =
                        new RecordsetEventTranslator (handler);
                    com.ms.wfc.data.RecordsetEventHandler MSHandler =
                        new com.ms.wfc.data.RecordsetEventHandler (translator,
                                                                   "handler");
                    recordset.addOnFetchComplete (MSHandler);
                    mOnFetchCompleteTrans.addElement (translator);
                    mOnFetchCompleteMSEvents.addElement (MSHandler);
                }
            }
            if (mOnFetchProgressHandlers != null) {
                mOnFetchProgressTrans = new Vector();
                mOnFetchProgressMSEvents = new Vector();
                for (i = 0; i < mOnFetchProgressHandlers.size(); i++) {
                    RecordsetEventHandler handler = (RecordsetEventHandler)mOnFetchProgressHandlers.elementAt (i);
                    RecordsetEventTranslator translator =
                        new RecordsetEventTranslator (handler);
                    com.ms.wfc.data.RecordsetEventHandler MSHandler =
                        new com.ms.wfc.data.RecordsetEventHandler (translator,
                                                                   "handler");
                    recordset.addOnFetchProgress (MSHandler);
                    mOnFetchProgressTrans.addElement (translator);
                    mOnFetchProgressMSEvents.addElement (MSHandler);
                }
            }
            // Same pairing for MoveComplete events; the remove methods later search these vectors
            // by handler identity.
            if (mOnMoveCompleteHandlers != null) {
                mOnMoveCompleteTrans = new Vector();
                mOnMoveCompleteMSEvents = new Vector();
                for (i = 0; i < mOnMoveCompleteHandlers.size(); i++) {
                    RecordsetEventHandler handler = (RecordsetEventHandler)mOnMoveCompleteHandlers.elementAt (i);
                    RecordsetEventTranslator translator =
                        new RecordsetEventTranslator (handler);
                    com.ms.wfc.data.RecordsetEventHandler MSHandler =
                        new com.ms.wfc.data.RecordsetEventHandler (translator,
                                                                   "handler");
                    recordset.addOnMoveComplete (MSHandler);
                    mOnMoveCompleteTrans.addElement (translator);
                    mOnMoveCompleteMSEvents.addElement (MSHandler);
                }
            }
            if (mOnRecordChangeCompleteHandlers != null) {
                mOnRecordChangeCompleteTrans = new Vector();
                mOnRecordChangeCompleteMSEvents = new Vector();
                for (i = 0; i < mOnRecordChangeCompleteHandlers.size(); i++) {
                    RecordsetEventHandler handler = (RecordsetEventHandler)mOnRecordChangeCompleteHandlers.elementAt (i);
                    RecordsetEventTranslator translator =
                        new RecordsetEventTranslator (handler);
                    com.ms.wfc.data.RecordsetEventHandler MSHandler =
                        new com.ms.wfc.data.RecordsetEventHandler (translator,
                                                                   "handler");
                    recordset.addOnRecordChangeComplete (MSHandler);
                    mOnRecordChangeCompleteTrans.addElement (translator);
                    mOnRecordChangeCompleteMSEvents.addElement (MSHandler);
                }
            }
            if (mOnRecordsetChangeCompleteHandlers != null) {
                mOnRecordsetChangeCompleteTrans = new Vector();
                mOnRecordsetChangeCompleteMSEvents = new Vector();
                for (i = 0; i < mOnRecordsetChangeCompleteHandlers.size(); i++) {
                    RecordsetEventHandler handler = (RecordsetEventHandler)mOnRecordsetChangeCompleteHandlers.elementAt (i);
                    RecordsetEventTranslator translator =
                        new RecordsetEventTranslator (handler);
                    com.ms.wfc.data.RecordsetEventHandler MSHandler =
                        new com.ms.wfc.data.RecordsetEventHandler (translator,
                                                                   "handler");
                    recordset.addOnRecordsetChangeComplete (MSHandler);
                    mOnRecordsetChangeCompleteTrans.addElement (translator);
                    mOnRecordsetChangeCompleteMSEvents.addElement (MSHandler);
                }
            }
            if (mOnWillChangeFieldHandlers != null) {
                mOnWillChangeFieldTrans = new Vector();
                mOnWillChangeFieldMSEvents = new Vector();
                for (i = 0; i < mOnWillChangeFieldHandlers.size(); i++) {
                    RecordsetEventHandler handler = (RecordsetEventHandler)mOnWillChangeFieldHandlers.elementAt (i);
                    RecordsetEventTranslator translator =
                        new RecordsetEventTranslator (handler);
                    com.ms.wfc.data.RecordsetEventHandler MSHandler =
                        new com.ms.wfc.data.RecordsetEventHandler (translator,
                                                                   "handler");
                    recordset.addOnWillChangeField (MSHandler);
                    mOnWillChangeFieldTrans.addElement (translator);
                    mOnWillChangeFieldMSEvents.addElement (MSHandler);
                }
            }
            if (mOnWillChangeRecordHandlers != null) {
                mOnWillChangeRecordTrans = new Vector();
                mOnWillChangeRecordMSEvents = new Vector();
                for (i = 0; i < mOnWillChangeRecordHandlers.size(); i++) {
                    RecordsetEventHandler handler = (RecordsetEventHandler)mOnWillChangeRecordHandlers.elementAt (i);
                    RecordsetEventTranslator translator =
                        new RecordsetEventTranslator (handler);
                    com.ms.wfc.data.RecordsetEventHandler MSHandler =
                        new com.ms.wfc.data.RecordsetEventHandler (translator,
                                                                   "handler");
                    recordset.addOnWillChangeRecord (MSHandler);
                    mOnWillChangeRecordTrans.addElement (translator);
                    mOnWillChangeRecordMSEvents.addElement (MSHandler);
                }
            }
            if (mOnWillChangeRecordsetHandlers != null) {
                mOnWillChangeRecordsetTrans = new Vector();
                mOnWillChangeRecordsetMSEvents = new Vector();
                for (i = 0; i < mOnWillChangeRecordsetHandlers.size(); i++) {
                    RecordsetEventHandler handler = (RecordsetEventHandler)mOnWillChangeRecordsetHandlers.elementAt (i);
                    RecordsetEventTranslator translator =
                        new RecordsetEventTranslator (handler);
                    com.ms.wfc.data.RecordsetEventHandler MSHandler =
                        new com.ms.wfc.data.RecordsetEventHandler (translator,
                                                                   "handler");
                    recordset.addOnWillChangeRecordset (MSHandler);
                    mOnWillChangeRecordsetTrans.addElement (translator);
                    mOnWillChangeRecordsetMSEvents.addElement (MSHandler);
                }
            }
            // Same pairing for WillMove events, the last of the eleven event kinds.
            if (mOnWillMoveHandlers != null) {
                mOnWillMoveTrans = new Vector();
                mOnWillMoveMSEvents = new Vector();
                for (i = 0; i < mOnWillMoveHandlers.size(); i++) {
                    RecordsetEventHandler handler = (RecordsetEventHandler)mOnWillMoveHandlers.elementAt (i);
                    RecordsetEventTranslator translator =
                        new RecordsetEventTranslator (handler);
                    com.ms.wfc.data.RecordsetEventHandler MSHandler =
                        new com.ms.wfc.data.RecordsetEventHandler (translator,
                                                                   "handler");
                    recordset.addOnWillMove (MSHandler);
                    mOnWillMoveTrans.addElement (translator);
                    mOnWillMoveMSEvents.addElement (MSHandler);
                }
            }
        }
    }

    /* ========================= begin Methods ========================= */

    /**
     * Create a new record in an updatable Recordset object.
     */
    public void addNew (Object[] fieldList, Object[] values) {
        // The entry trace prints the two arrays with their default toString, not their elements.
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".addNew (" +
                             fieldList + ", " + values + ")");
        }
        // With no backing object yet, an unopened HSRecordset is created and kept. A later open
        // then reuses it through initializeOpen instead of choosing a kind from the connection, so
        // calling this before open fixes the backing type.
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // The new record is built by the backing recordset, and mCurrentRow is not adjusted.
        mRecordset.addNew (fieldList, values);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".addNew");
        }
    }

    /**
     * Create a new record in an updatable Recordset object.
     */
    public void addNew (Object[] fieldList) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".addNew (" + fieldList + ")");
        }
        if (mRecordset == null) {
            // Same lazy HSRecordset creation as the three-argument form; the object is kept in
            // mRecordset.
            mRecordset = new HSRecordset (this);
        }
        mRecordset.addNew (fieldList);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".addNew");
        }
    }

    /**
     * Create a new record in an updatable Recordset object.
     */
    public void addNew () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".addNew ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.addNew ();
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".addNew");
        }
    }

    /**
     * Cancel execution of a pending asynchronous Open, AddNew, Update,
     * Delete, Requery, Resync, or Move operation.
     */
    public void cancel () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".cancel ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // Forwarded unchanged; the handling of any pending operation belongs to the backing
        // recordset.
        mRecordset.cancel ();
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".cancel");
        }
    }

    /**
     * Cancels a pending batch update.
     */
    public void cancelBatch (int affect) {
        if ((mTracing & 1) != 0) {
            // affectEnumToString renders the numeric argument as an AffectEnum name for the trace.
            Constants.trace (this.toString () + ".cancelBatch (" + affectEnumToString (affect) + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.cancelBatch (affect);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".cancelBatch");
        }
    }

    /**
     * Cancels a pending batch update.
     */
    public void cancelBatch () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".cancelBatch ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.cancelBatch ();
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".cancelBatch");
        }
    }

    /**
     * Cancels changes made to the current record or to the Fields collection
     * of an updatable Recordset object.
     */
    public void cancelUpdate () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".cancelUpdate ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.cancelUpdate ();
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".cancelUpdate");
        }
    }

    /**
     * Create a duplicate Recordset object from an existing Recordset object.
     */
    public Object clone () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".clone ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // The backing clone is wrapped in a new Recordset that shares this object's connection and
        // string. That wrapper starts with empty handler vectors, so handlers added here are not
        // registered on the clone.
        com.ms.wfc.data.Recordset clonedRS = (com.ms.wfc.data.Recordset)mRecordset.clone ();
        // A null backing clone yields null rather than an empty wrapper.
        return (clonedRS == null) ? null : new Recordset (clonedRS, mActiveConnection, mConnectionString);
    }

    /**
     * Create a duplicate Recordset object from an existing Recordset object.
     */
    public Object clone (int lockType) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".clone (" + lockTypeEnumToString (lockType) + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // lockType goes only to the backing clone; the new wrapper reads the resulting lock type
        // back through updateProperties.
        com.ms.wfc.data.Recordset clonedRS = (com.ms.wfc.data.Recordset)mRecordset.clone (lockType);
        return (clonedRS == null) ? null : new Recordset (clonedRS, mActiveConnection, mConnectionString);
    }

    /**
     * Close an open object and any dependent objects.
     */
    public void close () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".close (" + mRecordset + ")", mStateID);
        }

        // Closing twice, or closing an object that was never opened, only writes the End trace and
        // returns.
        if (mRecordset == null) {
            if ((mTracing & 2) != 0) {
                Constants.trace ("End " + this.toString () + ".close", mStateID);
            }
            return;
        }

        //close the MS recordset
        mRecordset.close ();

        // restore the cursor type requested before the recordset was opened
        mCursorType = mOriginalCursorType;

        //free our reference
        if (mRecordset instanceof HSRecordset) {
            ((HSRecordset)mRecordset).destroy();
        }
        // From here the object is closed. Getters that test mRecordset return their closed
        // defaults, and the next open builds a fresh backing recordset.
        mRecordset = null;
        mFilter = null;

        // Cache teardown: each HSFields and HSField is destroyed before the references are
        // dropped, so getField and getFields rebuild them after the next open.
        if (Constants.Cache) {
            if (mFields != null) {
                // A Fields of another class is left in mFields.
                if (mFields instanceof Fields) {
                    BaseFields fields = ((Fields)mFields).getBaseFields ();
                    if (fields instanceof HSFields) {
                        ((HSFields)fields).destroy ();
                    }
                    mFields = null;
                }
            }

            if (mFieldByOrdinal != null) {
                // Slots that were never requested are null and are skipped.
                for (int i=0; i<mFieldByOrdinal.length; i++) {
                    if (mFieldByOrdinal[i] != null) {
                        if (mFieldByOrdinal[i] instanceof Field) {
                            BaseField field = ((Field)mFieldByOrdinal[i]).getBaseField ();
                            if (field instanceof HSField) {
                                ((HSField)field).destroy ();
                            }
                        }
                    }
                }
                mFieldByOrdinal = null;
            }

            if (mFieldByName != null) {
                // Name table slots hold HashField entries, and the Field inside each is unwrapped
                // to reach its base field.
                for (int i=0; i<mFieldByName.length; i++) {
                    if (mFieldByName[i] != null) {
                        if (mFieldByName[i].mField instanceof Field) {
                            BaseField field = ((Field)mFieldByName[i].mField).getBaseField ();
                            if (field instanceof HSField) {
                                ((HSField)field).destroy ();
                            }
                        }
                    }
                }
                mFieldByName = null;
            }
        }

        //unregister event handlers
        clearEventTranslators();

        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".close", mStateID);
        }
    }

    /**
     * Indicates relative positions of two Bookmark values.
     */
    public int compareBookmarks (Object bookmark1, Object bookmark2) {
        // No trace is written; the comparison is done entirely by the backing recordset.
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        return mRecordset.compareBookmarks (bookmark1, bookmark2);
    }

    /**
     * Delete the current record or group of records
     */
    public void delete (int affect) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".delete (" + affectEnumToString (affect) + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // Unlike delete(), a failure here propagates without an End (fail) trace.
        mRecordset.delete (affect);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".delete");
        }
    }

    /**
     * Delete the current record or group of records
     */
    public void delete () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".delete ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // The catch only adds an End (fail) trace and rethrows the same exception, so callers see
        // the backing failure unchanged.
        try {
            mRecordset.delete ();
        } catch (RuntimeException e) {
            if ((mTracing & 2) != 0) {
                Constants.trace ("End " + this.toString () + ".delete (fail)");
            }
            throw e;
        }
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".delete");
        }
    }

    /**
     * Search for a record in a Recordset that satisfies the specified
     * criteria and make that record the current record.
     */
    public void find (String criteria) {
        if ((mTracing & 1) != 0) {
            // The criteria string appears in the trace in quotes, exactly as passed.
            Constants.trace (this.toString () + ".find (\"" + criteria + "\")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // The current record moves, but mCurrentRow is not updated, so getReadOnlyBookmark still
        // reports the earlier position code.
        mRecordset.find (criteria);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".find");
        }
    }

    /**
     * Search for a record in a Recordset that satisfies the specified
     * criteria and make that record the current record.
     */
    public void find (String criteria, int skipRows) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".find (\"" + criteria + "\", " + skipRows + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.find (criteria, skipRows);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".find");
        }
    }

    /**
     * Search for a record in a Recordset that satisfies the specified
     * criteria and make that record the current record.
     */
    public void find (String criteria, int skipRows, int direction) {
        if ((mTracing & 1) != 0) {
            // searchDirectionEnumToString renders 1 and -1 by name and any other value as its
            // number.
            Constants.trace (this.toString () + ".find (\"" + criteria + "\", " + skipRows + ", " + searchDirectionEnumToString (direction) + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.find (criteria, skipRows, direction);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".find");
        }
    }

    /**
     * Search for a record in a Recordset that satisfies the specified
     * criteria and make that record the current record.
     */
    public void find (String criteria, int skipRows, int direction, Object start) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".find (\"" + criteria + "\", " + skipRows + ", " + searchDirectionEnumToString (direction) + ", " + start + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // start is passed through untouched; how it is interpreted is up to the backing recordset.
        mRecordset.find (criteria, skipRows, direction, start);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".find");
        }
    }

    /**
     * Return record(s) from a Recordset object into a two-dimensional
     * Variant array.
     */
    public Variant getRows (int rows, Object start, Object[] fields) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".getRows (" + rows + ", " +
                             start + ", " + fields + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        Variant rowset;
        // Package recordsets build the Variant themselves through getHSRows, while an MS recordset
        // returns a raw value that is wrapped in a new Variant.
        if (mRecordset instanceof BaseRecordset) {
            rowset = ((BaseRecordset)mRecordset).getHSRows (rows, start, fields);
        } else {
            rowset = new Variant (mRecordset.getRows (rows, start, fields));
        }
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".getRows");
        }
        return rowset;
    }

    /**
     * Return record(s) from a Recordset object into a two-dimensional
     * Variant array.
     */
    public Variant getRows (int rows, Object start) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".getRows (" + rows + ", " +
                             start + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        Variant rowset;
        // Same split as the three-argument form, without a field list.
        if (mRecordset instanceof BaseRecordset) {
            rowset = ((BaseRecordset)mRecordset).getHSRows (rows, start);
        } else {
            rowset = new Variant (mRecordset.getRows (rows, start));
        }
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".getRows");
        }
        return rowset;
    }

    /**
     * Return record(s) from a Recordset object into a two-dimensional
     * Variant array.
     */
    public Variant getRows (int rows) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".getRows (" + rows + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        Variant rowset;
        // Same split, with only the row count passed on.
        if (mRecordset instanceof BaseRecordset) {
            rowset = ((BaseRecordset)mRecordset).getHSRows (rows);
        } else {
            rowset = new Variant (mRecordset.getRows (rows));
        }
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".getRows");
        }
        return rowset;
    }

    /**
     * Return record(s) from a Recordset object into a two-dimensional
     * Variant array.
     */
    public Variant getRows () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".getRows ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        Variant rowset;
        // Same split, with no arguments passed on.
        if (mRecordset instanceof BaseRecordset) {
            rowset = ((BaseRecordset)mRecordset).getHSRows ();
        } else {
            rowset = new Variant (mRecordset.getRows());
        }
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".getRows");
        }
        return rowset;
    }

    /**
     * Return True if the object is open, or False if the object is closed
     */
    public boolean isOpen () {
        // Asking whether a never-opened object is open creates and keeps an HSRecordset, which
        // later open calls then reuse.
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        boolean open = mRecordset.isOpen();
        // Bit 0x8000000 traces the result, the same bit that getState uses.
        if ((mTracing & 0x8000000) != 0) {
            Constants.trace (this.toString () + ".isOpen () == " + open);
        }
        return open;
    }

    /**
     * Move to the first record in a Recordset
     */
    public void moveFirst () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".moveFirst ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.moveFirst ();
        // moveFirst on an empty recordset leaves BOF set, so the code becomes 0; otherwise the
        // first row is 1.
        mCurrentRow = mRecordset.getBOF () ? 0 : +1;
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".moveFirst");
        }
    }

    /**
     * Move to the last record in a Recordset
     */
    public void moveLast () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".moveLast ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.moveLast ();
        // EOF after moveLast means there are no rows, giving -1 (after last). Otherwise the last
        // row is -2, and one movePrevious from there gives -3.
        mCurrentRow = mRecordset.getEOF () ? -1 : -2;
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".moveLast");
        }
    }

    /**
     * Move to the next record in a Recordset
     */
    public void moveNext () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".moveNext ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.moveNext ();
        // Worked case: from row 2, moveNext gives 3. From the last row, stepping onto EOF leaves
        // the code as it was.
        if (! mRecordset.getEOF ()) {
            mCurrentRow ++;
        }
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".moveNext");
        }
    }

    /**
     * Move to the previous record in a Recordset
     */
    public void movePrevious () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".movePrevious ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.movePrevious ();

        // Worked case: from -2 (last), movePrevious gives -3. Stepping onto BOF leaves the code
        // unchanged.
        if (! mRecordset.getBOF ()) {
            mCurrentRow --;
        }
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".movePrevious");
        }
    }

    /**
     * Move the position of the current record.
     */
    public void move (int rows) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".move (" + rows + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // Relative moves are not reflected in mCurrentRow.
        mRecordset.move (rows);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".move");
        }
    }

    /**
     * Move the position of the current record.
     */
    public void move (int rows, Object start) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".move (" + rows + ", " + start + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.move (rows, start);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".move");
        }
    }

    /**
     * Clear the current Recordset object and return the next Recordset
     * by advancing through a series of commands.
     */
    public com.lorravel.ado.Abstract.Recordset nextRecordset (int[] recordsAffected) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".nextRecordset (" + recordsAffected + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // A null result means there are no further results; it is returned without an End trace.
        com.ms.wfc.data.Recordset nextrs = mRecordset.nextRecordset (recordsAffected);
        if (nextrs == null) {
            return null;
        } else {
            // Each further result gets its own wrapper, which shares this object's connection and
            // connection string but none of its handlers.
            Recordset rs = new Recordset (nextrs, mActiveConnection, mConnectionString);
            if ((mTracing & 2) != 0) {
                Constants.trace ("End " + this.toString () + ".nextRecordset");
            }
            return rs;
        }
    }

    /**
     * Clear the current Recordset object and return the next Recordset
     * by advancing through a series of commands.
     */
    public com.lorravel.ado.Abstract.Recordset nextRecordset () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".nextRecordset ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        com.ms.wfc.data.Recordset nextrs = mRecordset.nextRecordset ();
        if (nextrs == null) {
            return null;
        } else {
            Recordset rs = new Recordset (nextrs, mActiveConnection, mConnectionString);
            if ((mTracing & 2) != 0) {
                Constants.trace ("End " + this.toString () + ".nextRecordset");
            }
            return rs;
        }
    }

    /**
     * Utility method to create MS Java Recordset object or Java Recordset object
     * as necessary
     */
    private com.ms.wfc.data.Recordset needRecordset () {
        // The kind is chosen by Constants.whichJavaVM alone: 0 gives an MS recordset and any other
        // value an HSRecordset. getFields uses this when no backing object exists.
        if (Constants.whichJavaVM () != 0) {
            return new HSRecordset (this);
        } else {
            return new com.ms.wfc.data.Recordset();
        }
    }

    /**
     * determine which type of connection we are using to access the database
     * @param command       open method command or source
     * @param connection    open method connection
     **/
    private int msConnection (Object command, Object connection) {
        // Returns 1 for an MS recordset, 2 for HSRecordset, 3 for JDBCRecordset, 0 when no kind
        // can be determined, or one of the InvalidCommand and CommNoConn sentinels. Only the open
        // methods call it, and initializeOpen turns every result into 1, 2 or 3.
        int connType;
        com.ms.wfc.data.Command comm;
        com.ms.wfc.data.Connection conn;

        int command_type;           //type of command
        int conn_type;              //type of connection

        // A null source goes straight to the connection checks, which is what open() relies on by
        // passing two nulls.
        if (command != null) {
            // A Command with an explicit connection takes its kind from the connection below.
            if (command instanceof Command && connection == null) {
                // setupCommand runs only when no base command exists yet; if it still cannot make
                // one, the command has no connection to use.
                if (((Command)command).getBaseCommand () == null) {
                    ((Command)command).setupCommand ();
                }
                comm = ((Command)command).getBaseCommand ();
                if (comm == null) {
                    return CommNoConn;      //have a valid command but no connection
                }
                // The kind follows the class of the base command; any class other than HSCommand
                // or JDBCCommand yields 1.
                if (comm instanceof HSCommand) {
                    command_type = 2;
                } else if (comm instanceof JDBCCommand) {
                    command_type = 3;
                } else if (comm instanceof com.ms.wfc.data.Command) {
                    command_type = 1;
                } else {
                    command_type = 1;
                }
                return command_type;
            }
            // Strings and Commands fall through to the connection checks; any other source type
            // is reported as InvalidCommand.
            if (! (command instanceof String) && ! (command instanceof Command)) {
                return InvalidCommand;
            }
        }

        //check to see which type of connection we have
        if (connection != null) {
            // A connection string is classified by Connection.determineProvider. For example, a
            // string reported as HS_JDBC_PROVIDER gives 3, and an unrecognized provider gives 0.
            if (connection instanceof String) {
                connType = Connection.determineProvider ((String)connection,
                                                         null, null);
                switch (connType) {
                case Connection.OLE_DB_PROVIDER:
                    conn_type = 1;      //com.ms.wfc.data.Recordset
                    break;
                case Connection.HS_ODBC_PROVIDER:
                case Connection.HS_NATIVE_PROVIDER:
                    conn_type = 2;      //HSRecordset
                    break;
                case Connection.HS_JDBC_PROVIDER:
                    conn_type = 3;      //JDBCRecordSet
                    break;
                default:
                    conn_type = 0;
                    break;
                }
            } else if (connection instanceof Connection) {
                // A wrapper whose base connection is null gives 0.
                conn = ((Connection)connection).getBaseConnection ();
                if (conn == null) {
                    conn_type = 0;  //error -- return null recordset
                } else {
                    if (conn instanceof HSConnection) {
                        conn_type = 2;  //HSRecordset
                    } else if (conn instanceof JDBCConnection) {
                        conn_type = 3;  //JDBCRecordSet
                    } else {
                        conn_type = 1;      //com.ms.wfc.data.Recordset
                    }
                }
            } else {
                // Any other connection object, such as an Integer, gives 0.
                conn_type = 0;      //error -- return null recordset
            }
        } else if (mActiveConnection != null) {
            // With no connection argument, the stored wrapper is tried first and then the stored
            // string, the same order initializeRS uses when it attaches a connection.
            conn = mActiveConnection.getBaseConnection ();
            if (conn == null) {
                conn_type = 0;      //error -- return null recordset
            } else {
                if (conn instanceof HSConnection) {
                    conn_type = 2;      //HSRecordset
                } else if (conn instanceof JDBCConnection) {
                    conn_type = 3;      //JDBCRecordSet
                } else {
                    conn_type = 1;      //com.ms.wfc.data.Recordset
                }
            }
        } else if (mConnectionString != null) {
            connType = Connection.determineProvider (mConnectionString, null, null);
            switch (connType) {
            case Connection.OLE_DB_PROVIDER:
                conn_type = 1;      //com.ms.wfc.data.Recordset
                break;
            case Connection.HS_ODBC_PROVIDER:
            case Connection.HS_NATIVE_PROVIDER:
                conn_type = 2;      //HSRecordset
                break;
            case Connection.HS_JDBC_PROVIDER:
                conn_type = 3;      //JDBCRecordSet
                break;
            default:
                conn_type = 0;
                break;
            }
        } else {
            //no connection information
            if (System.getProperty ("os.name").startsWith ("Windows")) {
                //check java vm for execution
                if (Constants.whichJavaVM() == 0) {
                    // With no connection information on Windows, whichJavaVM returning 0 selects
                    // the MS recordset.
                    conn_type = 1;
                } else {
                    conn_type = 2;      //if we are not using microsoft java,
                                        //we must be using hsrecordset, which
                                        //uses default jdbc connections
                }
            } else {
                // Outside Windows with no connection information the result is 0, which
                // initializeOpen turns into an HSRecordset.
                conn_type = 0;
            }
        }
        return conn_type;
    }

    /**
     * Utility function to initialize the MS Recordset to have the same
     * values as this class.
     */
    private void initializeRS (com.ms.wfc.data.Recordset recordset) {
        //set recordset to have same values as the current class
        //set common properties
        recordset.setCursorLocation (mCursorLocation);
        // mCursorType is the value close reset to mOriginalCursorType, so a reopened recordset
        // asks for the type originally requested rather than the one the provider granted.
        recordset.setCursorType (mCursorType);
        if (mDataSource != null) {
            recordset.setDataSource (mDataSource);
        }
        recordset.setLockType (mLockType);
        // A stored Command takes precedence over the source string and is passed as its base
        // command.
        if (mSourceCommand != null) {
            recordset.setSource (mSourceCommand.getBaseCommand ());
        } else if (mSource != null) {
            recordset.setSource (mSource);
        }

        // Cache size, marshal options and page size are set only on a plain MS recordset. An
        // exception from any one of these setters is ignored, so the others still run.
        if (! (recordset instanceof BaseRecordset)) {
            //set props that Java Recordset doesn't have
            try {
                recordset.setCacheSize (mCacheSize);
            } catch (Exception e) {
                //do nothing -- not supported
            }
            try {
                recordset.setMarshalOptions (mMarshalOptions);
            } catch (Exception e) {
                //do nothing -- not supported
            }
            try {
                recordset.setPageSize (mPageSize);
            } catch (Exception e) {
                //do nothing -- not supported
            }
        }

        // Max records is tried on every kind of recordset, with failures ignored.
        try {
            recordset.setMaxRecords (mMaxRecords);
        } catch (Exception e) {
            //do nothing -- not supported
        }

        // Handlers are attached before any open call on the new object.
        setHandlers (recordset);
        // A source Command supplies its own connection, so none is set here in that case.
        // Otherwise the wrapper connection wins over the string, and a wrapper with a null base
        // connection sets nothing.
        if (mSourceCommand == null) {
            if (mActiveConnection != null) {
                com.ms.wfc.data.Connection conn = mActiveConnection.getBaseConnection ();
                if (conn != null) {
                    recordset.setActiveConnection (conn);
                }
            } else if (mConnectionString != null) {
                recordset.setActiveConnection (mConnectionString);
            }
        }
    }

    /** Used to determine if we need to handle preconditions.
     *  Basically, we will handle one of two cases:
     *  -- a command
     *  If the string is a command
     *    - append a prefilter to the command text
     *    - append a presort to the command text
     *  otherwise (string is not a command)
     *  - if cmdType is AdCmdTable a select * from will be prepended
     *  - append a prefilter to the command text
     *  - append a presort to the command text
     *
     * @param value     Object representing a command or string
     * @param sql       receives the original source text
     * @param cmdType    type of source, (AdCmdUnknown, AdCmdText,
     *                   AdCmdTable, or AdCmdStoredProc)
     * @param newCmdType receives the original command type
     * @returns new command, with fixups
     */
    Object handlePreConditions (Object value, String[] sql, int cmdType, int[] newCmdType, Connection connection) {
        // Without a prefilter or presort nothing is rewritten and sql[0] stays null, which tells
        // the open methods there is no original text to restore.
        if ( (mPreFilter == null) && (mPreSort == null)) {
            return value;                   //pass value to done with strategy
        } else if (value instanceof Command) {
            // A Command is rewritten in place. Its text goes through the String branch using the
            // command's own type and connection, and sql[0] and newCmdType[0] receive its original
            // text and type.
            Command temp = (Command)value;
            String text = temp.getCommandText ();
            if (text == null) {
                //a null command -- pass value and done
                return value;
            } else {
                int cmdtype = temp.getCommandType ();
                text = (String)handlePreConditions (text, sql, cmdtype,
                                                    newCmdType, temp.mActiveConnection);
                // The command object now holds the rewritten text; the open methods put the
                // original text and type back after a successful open.
                temp.setCommandText (text);
                //if its a table, change it to text
                if (cmdtype == CommandTypeEnum.adCmdTable) {
                    temp.setCommandType (CommandTypeEnum.adCmdText);
                }
                return value;
            }
        } else if (value instanceof String) {
            // sql[0] keeps the text as given, before any rewriting, so the caller can restore
            // mSource to it.
            String query = (String)value;
            sql[0] = query;
            // A table name becomes a select-all query built by Constants.buildSelectStar, using
            // the connection's qualifier separator and identifier quote character.
            if (cmdType == CommandTypeEnum.adCmdTable) {
                String separator;
                String quoteChar;

                // With no connection, an empty separator and a double quote are used.
                if (connection == null) {
                    separator = "";
                    quoteChar = "\"";
                } else {
                    com.ms.wfc.data.Connection conn = connection.getBaseConnection ();
                    // A package connection reports both values through getConnInfo, with element 0
                    // the separator and element 1 the quote character. Other connections supply
                    // them from fields of the wrapper.
                    if (conn instanceof BaseConnection) {
                        String[] info = ((BaseConnection)conn).getConnInfo ();
                        separator = info[0];
                        quoteChar = info[1];
                    } else {
                        separator = connection.mQualSeparator;
                        quoteChar = connection.mIdQuoteChar;
                    }
                }
                query = Constants.buildSelectStar (query, separator, quoteChar);
                // Records that the original was a table so the type can be restored after open.
                // Other types are passed back as given, including the -1 used by the open
                // overloads without options.
                newCmdType[0] = CommandTypeEnum.adCmdTable;
            } else {
                newCmdType[0] = cmdType;
            }
            // The filter is applied before the sort, so the sort is added to text that already
            // carries the filter.
            if (mPreFilter != null) {
                query = Constants.applyPreFilter (query, mPreFilter,
                                                  connection);
            }
            if (mPreSort != null) {
                query = Constants.applyPreSort (query, mPreSort,
                                                connection);
            }
            // Worked case: table Orders with a prefilter becomes the select-all text for Orders
            // with the filter added, while sql[0] still holds Orders and newCmdType[0] holds
            // adCmdTable.
            return query;
        } else {
            // Sources of any other type are returned unchanged and leave sql[0] null.
            return value;
        }
    }

    /**
     * Utility function -- PRIVATE -- Creates a new MS recordset
     * mRecordset if none already exists.
     */
    private com.ms.wfc.data.Recordset initializeOpen (int kind) {
        // An existing backing object, such as one created lazily by another method, is reused and
        // kind is ignored. initializeRS is not run for it, so stored settings and handlers are not
        // applied again.
        if (mRecordset != null) {
            return mRecordset;
        } else {
            // 0 (no kind determined) becomes an HSRecordset.
            if (kind == 0) {
                kind = 2;
            } else if ((kind == InvalidCommand) || (kind == CommNoConn)) {
                // Sentinels fall back by platform: Windows gives an MS recordset and anything else
                // an HSRecordset.
                if (System.getProperty ("os.name").startsWith ("Windows")) {
                    kind = 1;
                } else {
                    kind = 2;
                }
            } else if ((kind != 1) && (kind != 2) &&
                    (kind != 3)) {
                // Any other unexpected value gets the same platform fallback.
                if (System.getProperty ("os.name").startsWith ("Windows")) {
                    kind = 1;
                } else {
                    kind = 2;
                }
            }

            com.ms.wfc.data.Recordset recordset;
            if (kind == 1) {
                // Kind 1 requires Constants.whichJavaVM to return 0; otherwise the ADO_OLE_MS_JAVA
                // error is raised through Constants.throwException.
                if (Constants.whichJavaVM () != 0) {
                    Constants.throwException ("ADO_OLE_MS_JAVA");
                }
                recordset = new com.ms.wfc.data.Recordset ();
            } else if (kind == 3) {
                recordset = new JDBCRecordset (this);
            } else {
                recordset = new HSRecordset (this);
            }
            // The new object is returned without being stored; the caller assigns mRecordset only
            // after its open succeeds.
            initializeRS (recordset);
            return recordset;
        }
    }

    /**
     * Open a cursor. Since there is no Command, use
     * mSource or mActiveCommand as appropriate.
     */
    public void open () {
        // The kind comes from the stored connection or string only, since neither a source nor a
        // connection is passed.
        int kind = msConnection (null, null);

        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".open ()");
        }

        com.ms.wfc.data.Recordset recordset = initializeOpen (kind);

        // newSource[0] receives the original source text from handlePreConditions, or stays null
        // when nothing was rewritten.
        String[] newSource = new String[1];

        // check for precondition information
        if (mSource != null) {
            int[] newType = new int[1];
            // Passing -1 as the command type means the source is never treated as a table name
            // here.
            mSource = (String)handlePreConditions (mSource, newSource, -1,
                                                   newType, mActiveConnection);
        }
        try {
            // The no-argument open relies on the source and connection already set on the backing
            // object.
            recordset.open();
        } catch (RuntimeException e) {
            if ((mTracing & 2) != 0) {
                Constants.trace ("End " + this.toString () + ".open (fail)");
            }
            throw e;
        }

        // Properties are read back only after success, so a failed open leaves the requested
        // values in the fields.
        updateProperties (recordset);

        // mSource is set back to the text as given, so getSource does not show the prefilter or
        // presort additions.
        if (mSource != null) {
            if (newSource[0] != null) {
                mSource = newSource[0];
            }
        }
        // reset members if we were successful after setting them this way
        mRecordset = recordset;

        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".open (success)");
        }
    }

    /**
     * Open a cursor on the given source.
     */
    public void open (Object source) {
        // A Command with no connection argument decides the kind itself; a String falls through to
        // the stored connection or string.
        int kind = msConnection (source, null);

        if ((mTracing & 1) != 0) {
            if (source instanceof String) {
                Constants.trace (this.toString () + ".open (\"" + source + "\")");
            } else {
                Constants.trace (this.toString () + ".open (" + source + ")");
            }
        }

        com.ms.wfc.data.Recordset recordset = initializeOpen (kind);
        String[] newSource = new String[1];
        int[] newType = new int[1];

        // A String is quoted using mActiveConnection, while a Command uses its own connection for
        // the rewrite.
        source = handlePreConditions (source, newSource, -1, newType,
                                      mActiveConnection);

        try {
            // A Command is opened through its base command and remembered as mSourceCommand. Any
            // other source is passed on as is, and it is kept in mSource only when it is a String.
            if (source instanceof Command) {
                Command comm = (Command)source;
                recordset.open (comm.getBaseCommand ());
                mSourceCommand = comm;
                mSource = null;
            } else {
                recordset.open (source);
                if (source instanceof String) {
                    mSource = (String)source;
                }
                mSourceCommand = null;
            }
        } catch (RuntimeException e) {
            if ((mTracing & 2) != 0) {
                Constants.trace ("End " + this.toString () + ".open (fail)");
            }
            throw e;
        }

        updateProperties (recordset);

        // After success the original text is restored to mSource and, for a Command, to its text
        // and type, undoing the in-place rewrite.
        if (newSource[0] != null) {
            mSource = newSource[0];
            if (source instanceof Command) {
                ((Command)source).setCommandText (newSource[0]);
                ((Command)source).setCommandType (newType[0]);
            }
        }
        // reset members if we were successful after setting them this way
        mRecordset = recordset;

        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".open (success)");
        }
    }

    /**
     * Open a cursor on the given source and connection.
     */
    public void open (Object source, Object connection) {
        // The entry trace quotes whichever of source and connection are strings.
        com.ms.wfc.data.Recordset recordset;

        if ((mTracing & 1) != 0) {
            if (source instanceof String) {
                if (connection instanceof String) {
                    Constants.trace (this.toString () + ".open (\"" + source + "\", \"" + connection + "\")");
                } else {
                    Constants.trace (this.toString () + ".open (\"" + source + "\", " + connection + ")");
                }
            } else {
                if (connection instanceof String) {
                    Constants.trace (this.toString () + ".open (" + source + ", \"" + connection + "\")");
                } else {
                    Constants.trace (this.toString () + ".open (" + source + ", " + connection + ")");
                }
            }
        }

        // The kind is decided before the connection argument is unwrapped below, so msConnection
        // sees the wrapper object.
        int kind = msConnection (source, connection);

        recordset = initializeOpen (kind);
        String[] newSource = new String[1];
        int[] newType = new int[1];

        Connection conn;
        // A Connection wrapper is replaced by its base connection for the backing open, while the
        // wrapper itself is kept in conn for quoting. A null base connection raises
        // ADO_CONN_CLOSED.
        if (connection instanceof Connection) {
            conn = (Connection)connection;
            connection = conn.getBaseConnection ();
            if (connection == null) {
                Constants.throwException ("ADO_CONN_CLOSED");
            }
        } else if (mActiveConnection != null) {
            // Without a wrapper argument, quoting falls back to mActiveConnection, even when a
            // connection string was passed.
            conn = mActiveConnection;
        } else {
            conn = null;
        }

        source = handlePreConditions (source, newSource, -1,
                                      newType, conn);

        try {
            if (source instanceof Command) {
                Command comm = (Command)source;
                // Both the base command and the connection argument go to the backing open; this
                // overload does not change mActiveConnection.
                recordset.open (comm.getBaseCommand (), connection);
                mSourceCommand = comm;
                mSource = null;
            } else {
                recordset.open (source, connection);
                if (source instanceof String) {
                    mSource = (String)source;
                }
                mSourceCommand = null;
            }
        } catch (RuntimeException e) {
            if ((mTracing & 2) != 0) {
                Constants.trace ("End " + this.toString () + ".open (fail)");
            }
            throw e;
        }

        updateProperties (recordset);

        if (newSource[0] != null) {
            mSource = newSource[0];
            if (source instanceof Command) {
                ((Command)source).setCommandText (newSource[0]);
                ((Command)source).setCommandType (newType[0]);
            }
        }
        // reset members if we were successful after setting them this way
        mRecordset = recordset;

        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".open (success)");
        }
    }

    /**
     * Open a cursor on the given source and connection.
     */
    public void open (Object source, Object connection, int cursorType) {
        com.ms.wfc.data.Recordset recordset;

        if ((mTracing & 1) != 0) {
            if (source instanceof String) {
                if (connection instanceof String) {
                    Constants.trace (this.toString () + ".open (\"" + source + "\", \"" + connection + "\", " + cursorTypeEnumToString (cursorType) + ")");
                } else {
                    Constants.trace (this.toString () + ".open (\"" + source + "\", " + connection + ", " + cursorTypeEnumToString (cursorType) + ")");
                }
            } else {
                if (connection instanceof String) {
                    Constants.trace (this.toString () + ".open (" + source + ", \"" + connection + "\", " + cursorTypeEnumToString (cursorType) + ")");
                } else {
                    Constants.trace (this.toString () + ".open (" + source + ", " + connection + ", " + cursorTypeEnumToString (cursorType) + ")");
                }
            }
        }

        int kind = msConnection (source, connection);

        recordset = initializeOpen (kind);
        String[] newSource = new String[1];
        int[] newType = new int[2];

        Connection conn;
        if (connection instanceof Connection) {
            conn = (Connection)connection;
            connection = conn.getBaseConnection ();
            if (connection == null) {
                Constants.throwException ("ADO_CONN_CLOSED");
            }
        } else if (mActiveConnection != null) {
            conn = mActiveConnection;
        } else {
            conn = null;
        }

        source = handlePreConditions (source, newSource, -1,
                                      newType, conn);

        try {
            if (source instanceof Command) {
                Command comm = (Command)source;
                recordset.open (comm.getBaseCommand (), connection, cursorType);
                mSourceCommand = comm;
                mSource = null;
            } else {
                // cursorType goes straight to the backing open, and mCursorType then holds
                // whatever updateProperties reads back.
                recordset.open (source, connection, cursorType);
                if (source instanceof String) {
                    mSource = (String)source;
                }
                mSourceCommand = null;
            }
        } catch (RuntimeException e) {
            if ((mTracing & 2) != 0) {
                Constants.trace ("End " + this.toString () + ".open (fail)");
            }
            throw e;
        }

        // mOriginalCursorType is replaced only after success, so close restores the type passed
        // here, and a failed open keeps the earlier requested type.
        updateProperties (recordset);

        if (newSource[0] != null) {
            mSource = newSource[0];
            if (source instanceof Command) {
                ((Command)source).setCommandText (newSource[0]);
                ((Command)source).setCommandType (newType[0]);
            }
        }
        // reset members if we were successful after setting them this way
        mOriginalCursorType = cursorType;
        mRecordset = recordset;

        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".open (success)");
        }
    }

    /**
     * Open a cursor on the given source and connection.
     */
    public void open (Object source, Object connection, int cursorType, int lockType) {
        com.ms.wfc.data.Recordset recordset;

        if ((mTracing & 1) != 0) {
            if (source instanceof String) {
                if (connection instanceof String) {
                    Constants.trace (this.toString () + ".open (\"" + source + "\", \"" + connection + "\", " + cursorTypeEnumToString (cursorType) + ", " + lockTypeEnumToString (lockType) + ")");
                } else {
                    Constants.trace (this.toString () + ".open (\"" + source + "\", " + connection + ", " + cursorTypeEnumToString (cursorType) + ", " + lockTypeEnumToString (lockType) + ")");
                }
            } else {
                if (connection instanceof String) {
                    Constants.trace (this.toString () + ".open (" + source + ", \"" + connection + "\", " + cursorTypeEnumToString (cursorType) + ", " + lockTypeEnumToString (lockType) + ")");
                } else {
                    Constants.trace (this.toString () + ".open (" + source + ", " + connection + ", " + cursorTypeEnumToString (cursorType) + ", " + lockTypeEnumToString (lockType) + ")");
                }
            }
        }

        int kind = msConnection (source, connection);

        recordset = initializeOpen (kind);
        String[] newSource = new String[1];
        int[] newType = new int[1];

        Connection conn;
        if (connection instanceof Connection) {
            conn = (Connection)connection;
            connection = conn.getBaseConnection ();
            if (connection == null) {
                Constants.throwException ("ADO_CONN_CLOSED");
            }
        } else if (mActiveConnection != null) {
            conn = mActiveConnection;
        } else {
            conn = null;
        }

        source = handlePreConditions (source, newSource, -1,
                                      newType, conn);

        try {
            if (source instanceof Command) {
                Command comm = (Command)source;
                recordset.open (comm.getBaseCommand (), connection, cursorType, lockType);
                mSourceCommand = comm;
                mSource = null;
            } else {
                // lockType is passed only to the backing open; getLockType reports the value read
                // back afterwards.
                recordset.open (source, connection, cursorType, lockType);
                if (source instanceof String) {
                    mSource = (String)source;
                }
                mSourceCommand = null;
            }
        } catch (RuntimeException e) {
            if ((mTracing & 2) != 0) {
                Constants.trace ("End " + this.toString () + ".open (fail)");
            }
            throw e;
        }

        updateProperties (recordset);

        if (newSource[0] != null) {
            mSource = newSource[0];
            if (source instanceof Command) {
                ((Command)source).setCommandText (newSource[0]);
                ((Command)source).setCommandType (newType[0]);
            }
        }
        // reset members if we were successful after setting them this way
        mOriginalCursorType = cursorType;
        mRecordset = recordset;

        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".open (success)");
        }
    }

    /**
     * Open a cursor on the given source and connection.
     */
    public void open (Object source, Object connection, int cursorType, int lockType, int options) {
        com.ms.wfc.data.Recordset recordset;

        if ((mTracing & 1) != 0) {
            if (source instanceof String) {
                if (connection instanceof String) {
                    Constants.trace (this.toString () + ".open (\"" + source + "\", \"" + connection + "\", " + cursorTypeEnumToString (cursorType) + ", " + lockTypeEnumToString (lockType) + ", " +
                        Command.commandTypeEnumToString (options) + ")");
                } else {
                    Constants.trace (this.toString () + ".open (\"" + source + "\", " + connection + ", " + cursorTypeEnumToString (cursorType) + ", " + lockTypeEnumToString (lockType) + ", " +
                        Command.commandTypeEnumToString (options) + ")");
                }
            } else {
                if (connection instanceof String) {
                    Constants.trace (this.toString () + ".open (" + source + ", \"" + connection + "\", " + cursorTypeEnumToString (cursorType) + ", " + lockTypeEnumToString (lockType) + ", " +
                        Command.commandTypeEnumToString (options) + ")");
                } else {
                    Constants.trace (this.toString () + ".open (" + source + ", " + connection + ", " + cursorTypeEnumToString (cursorType) + ", " + lockTypeEnumToString (lockType) + ", " +
                        Command.commandTypeEnumToString (options) + ")");
                }
            }
        }

        int kind = msConnection (source, connection);

        recordset = initializeOpen (kind);
        String[] newSource = new String[1];
        int[] newType = new int[1];

        Connection conn;
        if (connection instanceof Connection) {
            conn = (Connection)connection;
            connection = conn.getBaseConnection ();
            if (connection == null) {
                Constants.throwException ("ADO_CONN_CLOSED");
            }
        } else if (mActiveConnection != null) {
            conn = mActiveConnection;
        } else {
            conn = null;
        }

        // options is passed as the command type, so with adCmdTable a table name can be turned
        // into a select-all query.
        source = handlePreConditions (source, newSource, options,
                                      newType, conn);
        //a table source was rewritten to a select statement
        if ((newSource[0] != null) && (options == CommandTypeEnum.adCmdTable)) {
            // Worked case: source Orders, options adCmdTable and a presort set. The text passed on
            // is a sorted select-all query with adCmdText, and afterwards mSource is Orders again.
            options = CommandTypeEnum.adCmdText;
        }

        try {
            if (source instanceof Command) {
                Command comm = (Command)source;
                recordset.open (comm.getBaseCommand (), connection, cursorType, lockType, options);
                mSourceCommand = comm;
                mSource = null;
            } else {
                // options is the possibly changed value, so the rewritten select text reaches the
                // backing open as adCmdText rather than adCmdTable.
                recordset.open (source, connection, cursorType, lockType, options);
                if (source instanceof String) {
                    mSource = (String)source;
                }
                mSourceCommand = null;
            }
        } catch (RuntimeException e) {
            if ((mTracing & 2) != 0) {
                Constants.trace ("End " + this.toString () + ".open (fail)");
            }
            throw e;
        }

        updateProperties (recordset);

        if (newSource[0] != null) {
            mSource = newSource[0];
            if (source instanceof Command) {
                ((Command)source).setCommandText (newSource[0]);
                ((Command)source).setCommandType (newType[0]);
            }
        }
        // reset members if we were successful after setting them this way
        mOriginalCursorType = cursorType;
        mRecordset = recordset;

        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".open (success)");
        }
    }

    /**
     * Release resources held by a server-side cursor.
     */
    public void release () {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.release ();
    }

    /**
     * Re-execute the query used to find the records in a Recordset
     */
    public void requery () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".requery ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // The backing recordset runs its stored source again, and mCurrentRow is left as it was.
        mRecordset.requery ();
    }

    /**
     * Re-execute the query used to find the records in a Recordset
     */
    public void requery (int options) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".requery (" + Command.commandTypeEnumToString (options) + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.requery (options);
    }

    /**
     * Refresh (update) the contents of a Recordset with data
     * from the underlying database.
     */
    public void resync () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".resync ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.resync ();
    }

    /**
     * Refresh (update) the contents of a Recordset with data
     * from the underlying database.
     */
    public void resync (int affect, int resyncValues) {
        if ((mTracing & 1) != 0) {
            // resyncValues is traced as a bare number, while affect is traced by name.
            Constants.trace (this.toString () + ".resync (" + affectEnumToString (affect) + ", " + resyncValues + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.resync (affect, resyncValues);
    }

    /**
     * Save the Recordset in a file or Stream object.
     */
    public void save (String filename, int persistformat) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".save (\"" + filename + "\", " + persistformat + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // persistformat is passed on unchecked.
        mRecordset.save (filename, persistformat);
    }

    /**
     * Return whether a provider supports a Recordset object’s locktype, cursortype,
     * or other functions.
     */
    public boolean supports (int cursorOptions) {
        // Unlike most forwarders, this does not create a backing object; a closed wrapper supports
        // nothing.
        if (mRecordset == null) {
            return false;
        } else {
            return mRecordset.supports (cursorOptions);
        }
    }

    /**
     * Save any changes made to the current record of an updatable Recordset object.
     */
    public void update () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".update ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        // Same failure tracing as delete(): the exception is rethrown unchanged after an End
        // (fail) trace.
        try {
            mRecordset.update ();
        } catch (RuntimeException e) {
            if ((mTracing & 2) != 0) {
                Constants.trace ("End " + this.toString () + ".update (fail)");
            }
            throw e;
        }
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".update");
        }
    }

    /**
     * Save any changes made to the current record of an updatable Recordset object.
     */
    public void update (Object[] fieldList) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".update (" + fieldList + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.update (fieldList);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".update");
        }
    }

    /**
     * Save any changes made to the current record of an updatable Recordset object.
     */
    public void update (Object[] fieldList, Object[] values) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".update (" + fieldList + ", " + values + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.update (fieldList, values);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".update");
        }
    }

    /**
     * Save all pending changes in a batch update.
     */
    public void updateBatch () {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".updateBatch ()");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.updateBatch ();
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".updateBatch");
        }
    }

    /**
     * Save all pending changes in a batch update.
     */
    public void updateBatch (int affect) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".updateBatch (" + affectEnumToString (affect) + ")");
        }
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.updateBatch (affect);
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".updateBatch");
        }
    }

    /* ============================ End Methods ============================ */

    /* ========================= begin Properties ========================= */

    /**
     * Specify the absolute page number of the current record
     */
    public int getAbsolutePage () {
        // A closed wrapper reports page 0 and ignores setAbsolutePage.
        if (mRecordset == null) {
            return 0;
        } else {
            return mRecordset.getAbsolutePage ();
        }
    }

    /**
     * Specify the absolute page number of the current record
     */
    public void setAbsolutePage (int page) {
        if (mRecordset == null) {
            return;
        } else {
            mRecordset.setAbsolutePage (page);
        }
    }

    /**
     * Specify the absolute record number of the current record.
     */
    public int getAbsolutePosition () {
        // Same pattern: 0 when closed, and setAbsolutePosition does nothing then. Position changes
        // made here do not update mCurrentRow.
        if (mRecordset == null) {
            return 0;
        } else {
            return mRecordset.getAbsolutePosition ();
        }
    }

    /**
     * Specify the absolute record number of the current record.
     */
    public void setAbsolutePosition (int position) {
        if (mRecordset == null) {
            return;
        } else {
            mRecordset.setAbsolutePosition (position);
        }
    }

    /**
     * Return object reference to the associated Command object.
     */
    public com.lorravel.ado.Abstract.Command getActiveCommand () {
        // Same field as getCommand; null when the source is a string.
        return mSourceCommand;
    }

    /**
     * Return an object reference to the open connection with which
     * the Recordset object is associated.
     */
    public com.lorravel.ado.Abstract.Connection getActiveConnection () {
        // Returns null after setActiveConnection(String).
        return mActiveConnection;
    }

    /**
     * Indicate to which Connection object the specified Recordset
     * object currently belongs.
     */
    public void setActiveConnection (String connstring) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setActiveConnection (\"" + connstring + "\")");
        }
        // A closed wrapper only records the string, which initializeRS attaches to the next
        // backing recordset.
        if (mRecordset != null) {
            mRecordset.setActiveConnection (connstring);
        }
        mActiveConnection = null;
        mConnectionString = connstring;
    }

    /**
     * Indicate to which Connection object the specified Recordset
     * object currently belongs.
     */
    public void setActiveConnection (com.lorravel.ado.Abstract.Connection connection) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setActiveConnection (" + connection + ")");
        }
        // Only this package's Connection can be attached; any other Abstract.Connection raises
        // ADO_SET_AC_WRONG_INST.
        if (! (connection instanceof Connection)) {
            Constants.throwException ("ADO_SET_AC_WRONG_INST");
        }
        Connection conn = (Connection)connection;
        if (mRecordset != null) {
            com.ms.wfc.data.Connection baseconn = conn.getBaseConnection ();
            // A wrapper with no base connection yet is stored but not passed to the open backing
            // recordset.
            if (baseconn != null) {
                mRecordset.setActiveConnection (baseconn);
            }
        }
        mActiveConnection = conn;
        mConnectionString = null;
    }

    /**
     * Return the ActiveConnection of the current Recordset object.
     */
    public String getActiveConnectionString () {
        // Empty string, not null, when no connection string is set, including after
        // setActiveConnection(Connection).
        return (mConnectionString == null) ? "" : mConnectionString;
    }

    /**
     * Return True if the current record position is before the first record, or
     * False if the current record is at or after the first record.
     */
    public boolean getBOF () {
        // A closed wrapper reports both BOF and EOF as true, as an empty recordset would.
        if (mRecordset == null) {
            return true;
        } else {
            boolean bof = mRecordset.getBOF ();
            // Bit 0x20000000 traces BOF and EOF reads.
            if ((mTracing & 0x20000000) != 0) {
                Constants.trace (this.toString () + ".getBOF (" + bof + ")");
            }
            return bof;
        }
    }

    /**
     * Return True if the current record position is after the last record, or
     * False if the current record is at or before the last record.
     */
    public boolean getEOF () {
        if (mRecordset == null) {
            return true;
        } else {
            boolean eof = mRecordset.getEOF ();
            if ((mTracing & 0x20000000) != 0) {
                Constants.trace (this.toString () + ".getEOF (" + eof + ")");
            }
            return eof;
        }
    }

    /**
     * Return a bookmark that uniquely identifies the current record in a Recordset.
     */
    public Object getBookmark () {
        // null when closed; otherwise the backing recordset's own bookmark, unlike
        // getReadOnlyBookmark.
        if (mRecordset == null) {
            return null;
        } else {
            return mRecordset.getBookmark ();
        }
    }

    /**
     * Return a bookmark that uniquely identifies the current record in a Recordset.
     * Returns an Integer.
     */
    public Object getReadOnlyBookmark () {
        if (mRecordset == null) {
            // A closed wrapper raises ADO_GET_BOOKMARK_NO_RS.
            Constants.throwException ("ADO_GET_BOOKMARK_NO_RS");
        }
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".getReadOnlyBookmark (" + mCurrentRow + ")");
        }
        // The bookmark is the position code, not a backing bookmark. After moveFirst and two
        // moveNext calls it is Integer 3, and after moveLast it is -2.
        return new Integer (mCurrentRow);
    }

    /**
     * Move to the record identified by a bookmark.
     */
    public void setBookmark (Object bookmark) {
        // A closed wrapper ignores the request.
        if (mRecordset == null) {
            return;
        } else {
            mRecordset.setBookmark (bookmark);
        }
    }

    /**
     * Move to the record identified by a read-only bookmark.
     * Accepts Integer.
     */
    public void setReadOnlyBookmark (Object bookmark) {
        // Anything but an Integer, or a closed wrapper, raises ADO_SET_BOOKMARK_NO_RS.
        if ((mRecordset == null) || (! (bookmark instanceof Integer))) {
            Constants.throwException ("ADO_SET_BOOKMARK_NO_RS");
        }
        // Positive rows move from the first record with start 1 (adBookmarkFirst), negative rows
        // from the last with start 2 (adBookmarkLast). Row 3 becomes move(2, first); row -3
        // becomes move(-1, last), one record before the last.
        int newRow = ((Integer)bookmark).intValue ();
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setReadOnlyBookmark (" + newRow + ")");
        }
        // 0 means before the first record: moveFirst, then one step back unless the recordset is
        // already at BOF.
        if (newRow == 0) {
            mRecordset.moveFirst ();
            // This path calls the wrapper's movePrevious, which traces and adjusts mCurrentRow;
            // the assignment after the branches sets the final code either way.
            if (! mRecordset.getBOF ()) {
                movePrevious ();
            }
        } else if (newRow == -1) {
            // -1 means after the last record: moveLast, then one step forward unless already at
            // EOF.
            mRecordset.moveLast ();
            if (! getEOF ()) {
                mRecordset.moveNext ();
            }
        } else if (newRow > 0) {
            //count forward from the first record
            mRecordset.move (newRow - 1, new Integer (1));
        } else {
            //count backward from the last record
            mRecordset.move (newRow + 2, new Integer (2));
        }
        // The stored code is the one requested, so a later getReadOnlyBookmark returns it
        // unchanged. -2 works out as move(0) from the last record, which is the last record
        // itself.
        mCurrentRow = newRow;
        if ((mTracing & 2) != 0) {
            Constants.trace ("End " + this.toString () + ".setReadOnlyBookmark");
        }
    }

    /**
     * Specify the number of records the provider caches into local memory
     * from a Recordset.
     */
    public int getCacheSize () {
        // Returns 0 when closed, even though the stored default is 1.
        if (mRecordset == null) {
            return 0;
        } else {
            return mCacheSize;
        }
    }

    /**
     * Specify the number of records the provider caches into local memory
     * from a Recordset.
     */
    public void setCacheSize (int cacheSize) {
        // The value is stored in any case and applied to the next backing recordset by
        // initializeRS, which sets it only on an MS recordset.
        if (mRecordset != null) {
            mRecordset.setCacheSize (cacheSize);
        }
        mCacheSize = cacheSize;
    }

    /**
     * Specify the location of the cursor engine
     */
    public int getCursorLocation () {
        // An open backing object answers directly; otherwise the stored value is returned.
        if (mRecordset != null) {
            return mRecordset.getCursorLocation ();
        } else {
            return mCursorLocation;
        }
    }

    /**
     * Specify the location of the cursor engine
     */
    public void setCursorLocation (int location) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setCursorLocation (" + Connection.cursorLocationEnumToString (location) + ")");
        }
        if (mRecordset != null) {
            mRecordset.setCursorLocation (location);
        }
        mCursorLocation = location;
    }

    /**
     * Indicate the type of cursor used in a Recordset object
     */
    public int getCursorType () {
        // 0 when closed, not the stored mCursorType.
        if (mRecordset == null) {
            return 0;
        } else {
            return mRecordset.getCursorType ();
        }
    }

    /**
     * Indicate the type of cursor used in a Recordset object
     */
    public void setCursorType (int cursorType) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setCursorType (" + cursorTypeEnumToString (cursorType) + ")");
        }
        if (mRecordset != null) {
            mRecordset.setCursorType (cursorType);
        }
        // Both the current and the original value are set, so the requested type survives close.
        mCursorType = cursorType;
        mOriginalCursorType = cursorType;
    }

    /**
     * Return the interface of a control receiving data from this Recordset
     * object as a dynamic source.
     */
    public IUnknown getDataMember (String name, _Guid iid) {
        // null when closed, without creating a backing object.
        if (mRecordset == null) {
            return null;
        } else {
            return mRecordset.getDataMember (name, iid);
        }
    }

    /**
     * Return/set a string indicating the name of a data member within an object
     * returned by the DataSource property of an attached intrinsic control.
     */
    public String getDataMember () {
        // Unlike the two-argument form, this creates and keeps an HSRecordset when closed.
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        return mRecordset.getDataMember ();
    }

    /**
     * Return/set a string indicating the name of a data member within an object
     * returned by the DataSource property of an attached intrinsic control.
     */
    public void setDataMember (String name) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.setDataMember (name);
    }

    /**
     * Return an IUnknown reference to the data source.
     */
    public IUnknown getDataSource () {
        // Returns the stored value, which setDataSource keeps in step with the backing recordset.
        return mDataSource;
    }

    /**
     * Associate a Recordset object with a persistent data source.
     */
    public void setDataSource (IUnknown datasource) {
        if (mRecordset != null) {
            mRecordset.setDataSource (datasource);
        }
        mDataSource = datasource;
    }

    /**
     * Indicate the editing status of the current record
     */
    public int getEditMode () {
        // 0 when closed.
        if (mRecordset == null) {
            return 0;
        } else {
            return mRecordset.getEditMode ();
        }
    }

    /**
     * Indicate the filter for a Recordset object.
     */
    public Object getFilter () {
        // No filter reads back as Integer 0.
        if (mFilter == null) {
            return new Integer (0);
        } else {
            return mFilter;
        }
    }

    /**
     * Indicate the filter for a Recordset object.
     */
    public void setFilter (Object filter) {
        if ((mTracing & 1) != 0) {
            if (filter instanceof String) {
                Constants.trace (this.toString () + ".setFilter (\"" + filter + "\")");
            } else {
                Constants.trace (this.toString () + ".setFilter (" + filter + ")");
            }
        }
        // Filtering needs an open backing object; a closed wrapper raises ADO_OBJECT_CLOSED.
        if (mRecordset != null) {
            mRecordset.setFilter (filter);
        } else {
            Constants.throwException ("ADO_OBJECT_CLOSED");
        }
        mFilter = filter;
    }

    /**
     * Indicate the predefined filter for a Recordset object.
     */
    public void setPreFilter (String preFilter) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setPreFilter (\"" + preFilter + "\")");
        }
        // Only stored here. It takes effect at the next open through handlePreConditions, and an
        // already open recordset is not changed.
        mPreFilter = preFilter;
    }

    /**
     * Indicate the predefined sort for a Recordset object.
     */
    public void setPreSort (String preSort) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setPreSort (\"" + preSort + "\")");
        }
        // Like setPreFilter, applied at the next open, after the prefilter.
        mPreSort = preSort;
    }

    /**
     * Indicate what type of locks are placed on records
     * during editing.
     */
    public int getLockType () {
        // Stored value, refreshed from the backing recordset after each open.
        return mLockType;
    }

    /**
     * Set the lock type
     */
    public void setLockType (int lockType) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setLockType (" + lockTypeEnumToString (lockType) + ")");
        }
        if (mRecordset != null) {
            mRecordset.setLockType (lockType);
        }
        mLockType = lockType;
    }

    /**
     * Indicate whether records are to be returned to the
     * server or only updated records.
     */
    public int getMarshalOptions () {
        // Stored value only. An MS backing recordset receives it at open, but package recordsets
        // never do.
        return mMarshalOptions;
    }

    /**
     * Set whether records are to be returned to the
     * server or only updated records.
     */
    public void setMarshalOptions (int marshalOptions) {
        if (mRecordset != null) {
            mRecordset.setMarshalOptions (marshalOptions);
        }
        mMarshalOptions = marshalOptions;
    }

    /**
     * Indicate the maximum number of records to return to a Recordset.
     */
    public int getMaxRecords () {
        return mMaxRecords;
    }

    /**
     * Set the maximum number of records to return to a Recordset.
     */
    public void setMaxRecords (int maxRecords) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setMaxRecords (" + maxRecords + ")");
        }
        if (mRecordset != null) {
            mRecordset.setMaxRecords (maxRecords);
        }
        mMaxRecords = maxRecords;
    }

    /**
     * Return the number of pages in the Recordset object.
     */
    public int getPageCount () {
        // -1 when closed.
        if (mRecordset == null) {
            return -1;
        } else {
            return mRecordset.getPageCount ();
        }
    }

    /**
     * Return/set the number of records that constitute one page in the Recordset.
     */
    public int getPageSize () {
        // Stored value; like the marshal options, it reaches only an MS backing recordset at open.
        return mPageSize;
    }

    /**
     * Return/set the number of records that constitute one page in the Recordset.
     */
    public void setPageSize (int pageSize) {
        if (mRecordset != null) {
            mRecordset.setPageSize (pageSize);
        }
        mPageSize = pageSize;
    }

    /**
     * Return the number of records in a Recordset object.
     */
    public int getRecordCount () {
        // Counting needs an open backing object; a closed wrapper raises ADO_OBJECT_CLOSED.
        if (mRecordset == null) {
            Constants.throwException ("ADO_OBJECT_CLOSED");
        }
        return mRecordset.getRecordCount ();
    }

    /**
     * Return a string indicating one or more field names, separated by commas,
     * and optionally specify ascending or descending order.
     */
    public String getSort () {
        // Stored value filled by the wrapping constructor and setSort; open does not refresh it.
        return mSort;
    }

    /**
     * Set a string indicating one or more field names, separated by commas,
     * and optionally specify ascending or descending order.
     */
    public void setSort (String sort) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setSort (\"" + sort + "\")");
        }
        // Like setFilter, sorting needs an open backing object.
        if (mRecordset != null) {
            mRecordset.setSort (sort);
        } else {
            Constants.throwException ("ADO_OBJECT_CLOSED");
        }
        mSort = sort;
    }

    /**
     * Return the Command used as the source of the Recordset object.
     */
    public com.lorravel.ado.Abstract.Command getCommand () {
        return mSourceCommand;
    }

    /**
     * Set the Command used as the source of the Recordset object.
     */
    public void setCommand (com.lorravel.ado.Abstract.Command command) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setCommand (" + command + ")");
        }
        // Routed through setSource so the same type check and clearing of mSource apply.
        setSource (command);
    }

    /**
     * Return and set a string related to the Recordset object.
     */
    public String getSource () {
        // A Command source reports its current text, which open restores to the original after any
        // rewrite.
        if (mSourceCommand != null) {
            return mSourceCommand.getCommandText ();
        } else {
            return mSource;
        }
    }

    /**
     * Return and set a string related to the Recordset object.
     */
    public void setSource (String source) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setSource (\"" + source + "\")");
        }
        // A string source replaces any Command; the backing recordset is updated only when one
        // exists.
        if (mRecordset != null) {
            mRecordset.setSource (source);
        }
        mSource = source;
        mSourceCommand = null;
    }

    /**
     * Set the Command used as the source of the Recordset object.
     */
    public void setSource (com.lorravel.ado.Abstract.Command source) {
        if ((mTracing & 1) != 0) {
            Constants.trace (this.toString () + ".setSource (" + source + ")");
        }
        // Only this package's Command is accepted; others raise ADO_SET_SOURCE.
        if (! (source instanceof Command)) {
            Constants.throwException ("ADO_SET_SOURCE");
        }
        Command comm = (Command)source;
        if (mRecordset != null) {
            com.ms.wfc.data.Command command = comm.getBaseCommand ();
            // A Command without a base command is stored but not passed to the backing recordset.
            if (command != null) {
                mRecordset.setSource (command);
            }
        }
        mSourceCommand = comm;
        mSource = null;
    }

    /**
     * Return the MS recordset in a string.
     */
    public String getString (int format) {
        // Same lazy HSRecordset creation as the other forwarders; format and the optional
        // delimiters are passed on unchanged.
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        return mRecordset.getString (format);
    }

    /**
     * Return the MS recordset in a string.
     */
    public String getString (int format, int numRow) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        return mRecordset.getString (format, numRow);
    }

    /**
     * Return the MS recordset in a string.
     */
    public String getString (int format, int numRow, String columndel, String rowdel) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        return mRecordset.getString (format, numRow, columndel, rowdel);
    }

    /**
     * Return the MS recordset in a string.
     */
    public String getString (int format, int numRow, String columndel, String rowdel, String nullexpr) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        return mRecordset.getString (format, numRow, columndel, rowdel, nullexpr);

    }

    /**
     * Describe whether the Recordset object is open, closed, or whether it
     * is executing an asynchronous operation.
     */
    public int getState () {
        int state;
        // No backing object is created here; a closed wrapper reports adStateClosed.
        if (mRecordset == null) {
            state = ObjectStateEnum.adStateClosed;
        } else {
            state = mRecordset.getState ();
        }
        if ((mTracing & 0x8000000) != 0) {
            Constants.trace (this.toString () + ".getState () == " + state);
        }
        return state;
    }

    /**
     * Return the status of the current record with regard to batch updates
     * or other bulk operations.
     */
    public int getStatus () {
        // 0 when closed.
        if (mRecordset == null) {
            return 0;
        } else {
            return mRecordset.getStatus ();
        }
    }

    /**
     * Specify whether, when a Connection to the data source is changed for a
     * disconnected Recordset, the Recordset can still be updated, even though
     * this Connection has changed. The data source must support this feature
     * for this property to be set.
     */
    public boolean getStayInSync () {
        // Creates and keeps an HSRecordset when closed, as setStayInSync does.
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        return mRecordset.getStayInSync ();
    }

    /**
     * Specify whether, when a Connection to the data source is changed for a
     * disconnected Recordset, the Recordset can still be updated, even though
     * this Connection has changed. The data source must support this feature
     * for this property to be set.
     */
    public void setStayInSync (boolean stayInSync) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.setStayInSync (stayInSync);
    }
    /**
     * Return a single Field object from a Recordset
     */
    public com.lorravel.ado.Abstract.Field getField (int index) {
        // Bit 0x2000000 traces field access.
        if ((mTracing & 0x2000000) != 0) {
            Constants.trace (this.toString () + ".getField (" + index + ")");
        }
        // Fields need an open backing object; a closed wrapper raises ADO_OBJECT_CLOSED.
        if (mRecordset == null) {
            Constants.throwException ("ADO_OBJECT_CLOSED");
        }

        if (Constants.Cache) {
            // A cache hit needs the array built and the index below mNumFields; an uncached slot
            // falls through to create the field.
            if ((mFieldByOrdinal != null) && (index < mNumFields)) {
                if (mFieldByOrdinal[index] != null) {
                    return mFieldByOrdinal[index];      //retrieve from our cache
                }
            }
        }

        //need to create new field
        com.lorravel.ado.Abstract.Field field;
        // Package recordsets hand out a BaseField through getHSField and MS recordsets a raw
        // Field; both are wrapped with the ordinal and no name.
        if (mRecordset instanceof BaseRecordset) {
            BaseField basefield = ((BaseRecordset)mRecordset).getHSField (index);
            field = new Field (basefield, this, index, null);
        } else {
            com.ms.wfc.data.Field rawfield = mRecordset.getField (index);
            field = new Field (rawfield, this, index, null);
        }

        if (Constants.Cache) {
            // The ordinal array is sized from the Fields collection, which is fetched and cached
            // first if needed. Example: with 5 fields, getField(2) fills slot 2 and a second
            // getField(2) returns the same object, while getField(7) creates a new wrapper each
            // time.
            if (mFieldByOrdinal == null) {
                if (mFields == null) {
                    mFields = getFields ();
                    mNumFields = mFields.getCount ();
                }
                mFieldByOrdinal = new com.lorravel.ado.Abstract.Field[mNumFields];
            }
            if (index < mNumFields) {
                mFieldByOrdinal[index] = field; //keep this field for later
            }
        }
        return field;
    }

    /**
     * Return a single Field object from a Recordset
     */
    public com.lorravel.ado.Abstract.Field getField (String name) {
        int fieldnum = -1;
        int hval = 0;
        if ((mTracing & 0x2000000) != 0) {
            Constants.trace (this.toString () + ".getField (\"" + name + "\")");
        }
        if (mRecordset == null) {
            Constants.throwException ("ADO_OBJECT_CLOSED");
        }

        if (Constants.Cache) {
            // Lookups compare the stored hash before the name, so only entries with equal hashes
            // reach String.equals, and matching is case-sensitive.
            hval = Constants.hashValue (name);
            if (mFieldByName != null) {
                // Probing starts at hval modulo the table size and walks forward until it reaches
                // a null slot. A miss leaves fieldnum on that null slot, which the insert below
                // reuses.
                fieldnum = hval % mNumHashFields;

                //search for the correct field based on name
                while (mFieldByName[fieldnum] != null) {
                    //check for the proper name
                    if ((mFieldByName[fieldnum].mHashValue == hval) && name.equals (mFieldByName[fieldnum].mName)) {
                        //found the correct field
                        return mFieldByName[fieldnum].mField;
                    }
                    //didn't find it yet, check the next hash elements
                    fieldnum++;
                    // Wrapping to slot 0 lets a probe cover the whole table. Both probe loops stop
                    // only at a null slot, so the table must keep at least one slot free.
                    if (fieldnum == mNumHashFields) {
                        fieldnum = 0;       //wrap around if necessary
                    }
                }
            }
            //we couldn't find the hashname. add it later
        }

        //need to create new field
        com.lorravel.ado.Abstract.Field field;
        if (mRecordset instanceof BaseRecordset) {
            // The field is wrapped with ordinal -1 and the requested name.
            BaseField basefield = ((BaseRecordset)mRecordset).getHSField (name);
            field = new Field (basefield, this, -1, name);
        } else {
            com.ms.wfc.data.Field rawfield = mRecordset.getField (name);
            field = new Field (rawfield, this, -1, name);
        }

        if (Constants.Cache) {
            if (mFieldByName == null) {
                if (mFields == null) {
                    mFields = getFields ();
                    mNumFields = mFields.getCount ();
                }
                // The table size comes from Constants.hashSize for the field count, and it is
                // fixed once the table is built.
                mNumHashFields = Constants.hashSize (mNumFields);
                mFieldByName = new HashField[mNumHashFields];
            }
            //start at the hash position unless the search above left us at a free slot
            if (fieldnum == -1) {
                fieldnum = hval % mNumHashFields;
            }

            //find a free slot
            while (mFieldByName[fieldnum] != null) {
                // Example: with 7 slots and hash value 10 the probe starts at slot 3. If slot 3
                // holds another name and slot 4 is empty, the new entry goes to slot 4.
                fieldnum++;
                if (fieldnum == mNumHashFields) {
                    fieldnum = 0;       //wrap around if necessary
                }
            }
            mFieldByName[fieldnum] = new HashField (hval, name, field);
        }
        return field;
    }

    /**
     * Return the collection of Fields
     */
    public com.lorravel.ado.Abstract.Fields getFields () {
        if ((mTracing & 0x2000000) != 0) {
            Constants.trace (this.toString () + ".getFields ()");
        }
        // A cached collection is returned without checking whether the object is open.
        if (Constants.Cache) {
            if (mFields != null) {
                return mFields;
            }
        }
        // Unlike the other forwarders, this picks the backing kind through needRecordset, so an MS
        // recordset can be created here.
        if (mRecordset == null) {
            mRecordset = needRecordset ();
        }
        com.lorravel.ado.Abstract.Fields fields;
        if (mRecordset instanceof BaseRecordset) {
            BaseFields basefields = ((BaseRecordset)mRecordset).getHSFields ();
            fields = new Fields (basefields, this);
        } else {
            com.ms.wfc.data.Fields msfields = mRecordset.getFields ();
            fields = new Fields (msfields, this);
        }
        //cache the fields
        if (Constants.Cache) {
            // Caching the collection also records mNumFields, which sizes both field caches.
            mNumFields = fields.getCount ();
            mFields = fields;
        }
        return fields;
    }

    /**
     * Return the AdoProperties collection of a Connection, Recordset, or
     * Field object.
     */
    public com.lorravel.ado.Abstract.AdoProperties getProperties () {
        // A closed wrapper gets a new empty collection, not one tied to any recordset.
        if (mRecordset == null) {
            return new AdoProperties();
        }
        com.lorravel.ado.Abstract.AdoProperties props;
        if (mRecordset instanceof BaseRecordset) {
            BaseAdoProperties baseprops = ((BaseRecordset)mRecordset).getHSProperties ();
            props = new AdoProperties (baseprops);
        } else {
            com.ms.wfc.data.AdoProperties msprops = mRecordset.getProperties ();
            props = new AdoProperties (msprops);
        }
        // Bit 0x800000 traces property collection requests.
        if ((mTracing & 0x800000) != 0) {
            Constants.trace (props + " = " + this.toString () + ".getProperties ()");
        }
        return props;
    }

    /**
     * Return the number of data members
     */
    public int getDataMemberCount () {
        // 0 when closed; getDataMemberName returns the empty string in that case.
        if (mRecordset == null) {
            return 0;
        }
        return mRecordset.getDataMemberCount ();
    }

    /**
     * Return the name of the <em>number</em>th data member
     */
    public String getDataMemberName (int number) {
        if (mRecordset == null) {
            return "";
        }
        return mRecordset.getDataMemberName (number);
    }

    /**
     * This and the persistence and marshaling methods below forward straight to the backing
     * recordset, creating and keeping an HSRecordset when none exists.
     */
    public void DisconnectObject (int status) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.DisconnectObject (status);
    }

    public void GetClassID (_Guid classid) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.GetClassID (classid);
    }

    public void GetUnmarshalClass (_Guid riid, byte[] data, int length, byte[] context, int contextLength, _Guid cid) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.GetUnmarshalClass (riid, data, length, context, contextLength, cid);
    }

    public void IsDirty () {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.IsDirty ();
    }

    /**
     * Load feeds the stream to the backing object; the wrapper's stored fields are not refreshed
     * from it.
     */
    public void Load (IStream istream) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.Load (istream);
    }

    public void MarshalInterface (IStream stream, _Guid riid, byte[] data, int length, byte[] context, int contextLength) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.MarshalInterface (stream, riid, data, length, context, contextLength);
    }

    public void ReleaseMarshalData (IStream stream) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.ReleaseMarshalData (stream);
    }

    public void Save (IStream stream, int fClearDirty) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.Save (stream, fClearDirty);
    }

    public void UnmarshalInterface (IStream stream, _Guid riid, IUnknown[] p) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.UnmarshalInterface (stream, riid, p);
    }

    public void GetMarshalSizeMax (_Guid riid, byte[] data, int length, byte[] context, int contextLength, int[] pCb) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.GetMarshalSizeMax (riid, data, length, context, contextLength, pCb);
    }

    public void GetSizeMax (_ULARGE_INTEGER uli) {
        if (mRecordset == null) {
            mRecordset = new HSRecordset (this);
        }
        mRecordset.GetSizeMax (uli);
    }

    /**
     * Adds an event handler to be called whenever the
     * OnEndOfRecordset event occurs.
     */
    public void addOnEndOfRecordset (RecordsetEventHandler handler) {
        // With an open backing object the handler is registered at once. Either way it is appended
        // to the caller vector, so setHandlers registers it again on the next open.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).addHSOnEndOfRecordset (handler);
            } else {
                // An MS recordset gets a translator and delegate pair, appended at the same index
                // of the two vectors.
                RecordsetEventTranslator trans = new RecordsetEventTranslator (handler);
                com.ms.wfc.data.RecordsetEventHandler MShandler =
                    new com.ms.wfc.data.RecordsetEventHandler (trans,
                                                               "handler");
                mRecordset.addOnEndOfRecordset (MShandler);
                if (mOnEndOfRecordsetTrans == null) {
                    mOnEndOfRecordsetTrans = new Vector();
                }
                mOnEndOfRecordsetTrans.addElement (trans);
                if (mOnEndOfRecordsetMSEvents == null) {
                    mOnEndOfRecordsetMSEvents = new Vector();
                }
                mOnEndOfRecordsetMSEvents.addElement (MShandler);
            }
        }
        // Adding the same handler twice stores it twice in the caller vector.
        if (mOnEndOfRecordsetHandlers == null) {
            mOnEndOfRecordsetHandlers = new Vector();
        }
        mOnEndOfRecordsetHandlers.addElement (handler);
    }

    /**
     * Removes an OnEndOfRecordset event handler.
     */
    public void removeOnEndOfRecordset (RecordsetEventHandler handler) {
        // Removal mirrors add: a package recordset removes the handler itself, while an MS
        // recordset needs the delegate found through the translator vectors.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).removeHSOnEndOfRecordset (handler);
            } else {
                com.ms.wfc.data.RecordsetEventHandler MShandler = null;
                int i = 0;
                // Searches the translators by identity of the wrapped handler and stops at the
                // first match, so i indexes the pair to drop.
                if (mOnEndOfRecordsetTrans != null) {
                    for (i = 0; i < mOnEndOfRecordsetTrans.size(); i++) {
                        if (((RecordsetEventTranslator)mOnEndOfRecordsetTrans.elementAt (i)).mHandler == handler) {
                            MShandler = (com.ms.wfc.data.RecordsetEventHandler)mOnEndOfRecordsetMSEvents.elementAt (i);
                            break;
                        }
                    }
                }
                mRecordset.removeOnEndOfRecordset (MShandler);
                //if we removed an element, we need to remove it from the translation vectors as well
                if (MShandler != null) {
                    // removeElementAt uses the index left by the break, which keeps the two
                    // vectors aligned.
                    mOnEndOfRecordsetTrans.removeElementAt (i);
                    mOnEndOfRecordsetMSEvents.removeElementAt (i);
                }
            }
        }
        // The caller vector loses its first equal entry, so a handler added twice needs two
        // removals.
        if (mOnEndOfRecordsetHandlers != null) {
            mOnEndOfRecordsetHandlers.removeElement (handler);
        }
    }

    /**
     * Adds an event handler to be called whenever the
     * OnFieldChangeComplete event occurs.
     */
    public void addOnFieldChangeComplete (RecordsetEventHandler handler) {
        // Same registration as addOnEndOfRecordset, for FieldChangeComplete events, with the
        // handler always kept in the caller vector.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).addHSOnFieldChangeComplete (handler);
            } else {
                RecordsetEventTranslator trans = new RecordsetEventTranslator (handler);
                com.ms.wfc.data.RecordsetEventHandler MShandler =
                    new com.ms.wfc.data.RecordsetEventHandler (trans,
                                                               "handler");
                mRecordset.addOnFieldChangeComplete (MShandler);
                if (mOnFieldChangeCompleteTrans == null) {
                    mOnFieldChangeCompleteTrans = new Vector();
                }
                mOnFieldChangeCompleteTrans.addElement (trans);
                if (mOnFieldChangeCompleteMSEvents == null) {
                    mOnFieldChangeCompleteMSEvents = new Vector();
                }
                mOnFieldChangeCompleteMSEvents.addElement (MShandler);
            }
        }
        if (mOnFieldChangeCompleteHandlers == null) {
            mOnFieldChangeCompleteHandlers = new Vector();
        }
        mOnFieldChangeCompleteHandlers.addElement (handler);
    }

    /**
     * Removes an OnFieldChangeComplete event handler.
     */
    public void removeOnFieldChangeComplete (RecordsetEventHandler handler) {
        // Same identity search and paired removal as removeOnEndOfRecordset, using the
        // FieldChangeComplete vectors.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).removeHSOnFieldChangeComplete (handler);
            } else {
                com.ms.wfc.data.RecordsetEventHandler MShandler = null;
                int i = 0;
                if (mOnFieldChangeCompleteTrans != null) {
                    for (i = 0; i < mOnFieldChangeCompleteTrans.size(); i++) {
                        if (((RecordsetEventTranslator)mOnFieldChangeCompleteTrans.elementAt (i)).mHandler == handler) {
                            MShandler = (com.ms.wfc.data.RecordsetEventHandler)mOnFieldChangeCompleteMSEvents.elementAt (i);
                            break;
                        }
                    }
                }
                mRecordset.removeOnFieldChangeComplete (MShandler);
                //if we removed an element, we need to remove it from the translation vectors as well
                if (MShandler != null) {
                    mOnFieldChangeCompleteTrans.removeElementAt (i);
                    mOnFieldChangeCompleteMSEvents.removeElementAt (i);
                }
            }
        }
        if (mOnFieldChangeCompleteHandlers != null) {
            mOnFieldChangeCompleteHandlers.removeElement (handler);
        }
    }

    /**
     * Adds an event handler to be called whenever the
     * OnFetchComplete event occurs.
     */
    public void addOnFetchComplete (RecordsetEventHandler handler) {
        // Same registration pattern for FetchComplete events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).addHSOnFetchComplete (handler);
            } else {
                RecordsetEventTranslator trans = new RecordsetEventTranslator (handler);
                com.ms.wfc.data.RecordsetEventHandler MShandler =
                    new com.ms.wfc.data.RecordsetEventHandler (trans,
                                                               "handler");
                mRecordset.addOnFetchComplete (MShandler);
                if (mOnFetchCompleteTrans == null) {
                    mOnFetchCompleteTrans = new Vector();
                }
                mOnFetchCompleteTrans.addElement (trans);
                if (mOnFetchCompleteMSEvents == null) {
                    mOnFetchCompleteMSEvents = new Vector();
                }
                mOnFetchCompleteMSEvents.addElement (MShandler);
            }
        }
        if (mOnFetchCompleteHandlers == null) {
            mOnFetchCompleteHandlers = new Vector();
        }
        mOnFetchCompleteHandlers.addElement (handler);
    }

    /**
     * Removes an OnFetchComplete event handler.
     */
    public void removeOnFetchComplete (RecordsetEventHandler handler) {
        // Same paired removal for FetchComplete; only the first translator wrapping this handler
        // is dropped.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).removeHSOnFetchComplete (handler);
            } else {
                com.ms.wfc.data.RecordsetEventHandler MShandler = null;
                int i = 0;
                if (mOnFetchCompleteTrans != null) {
                    for (i = 0; i < mOnFetchCompleteTrans.size(); i++) {
                        if (((RecordsetEventTranslator)mOnFetchCompleteTrans.elementAt (i)).mHandler == handler) {
                            MShandler = (com.ms.wfc.data.RecordsetEventHandler)mOnFetchCompleteMSEvents.elementAt (i);
                            break;
                        }
                    }
                }
                mRecordset.removeOnFetchComplete (MShandler);
                //if we removed an element, we need to remove it from the translation vectors as well
                if (MShandler != null) {
                    mOnFetchCompleteTrans.removeElementAt (i);
                    mOnFetchCompleteMSEvents.removeElementAt (i);
                }
            }
        }
        if (mOnFetchCompleteHandlers != null) {
            mOnFetchCompleteHandlers.removeElement (handler);
        }
    }

    /**
     * Adds an event handler to be called whenever the
     * OnFetchProgress event occurs.
     */
    public void addOnFetchProgress (RecordsetEventHandler handler) {
        // Same registration pattern for FetchProgress events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).addHSOnFetchProgress (handler);
            } else {
                RecordsetEventTranslator trans = new RecordsetEventTranslator (handler);
                com.ms.wfc.data.RecordsetEventHandler MShandler =
                    new com.ms.wfc.data.RecordsetEventHandler (trans,
                                                               "handler");
                mRecordset.addOnFetchProgress (MShandler);
                if (mOnFetchProgressTrans == null) {
                    mOnFetchProgressTrans = new Vector();
                }
                mOnFetchProgressTrans.addElement (trans);
                if (mOnFetchProgressMSEvents == null) {
                    mOnFetchProgressMSEvents = new Vector();
                }
                mOnFetchProgressMSEvents.addElement (MShandler);
            }
        }
        if (mOnFetchProgressHandlers == null) {
            mOnFetchProgressHandlers = new Vector();
        }
        mOnFetchProgressHandlers.addElement (handler);
    }

    /**
     * Removes an OnFetchProgress event handler.
     */
    public void removeOnFetchProgress (RecordsetEventHandler handler) {
        // Same paired removal for FetchProgress events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).removeHSOnFetchProgress (handler);
            } else {
                com.ms.wfc.data.RecordsetEventHandler MShandler = null;
                int i = 0;
                if (mOnFetchProgressTrans != null) {
                    for (i = 0; i < mOnFetchProgressTrans.size(); i++) {
                        if (((RecordsetEventTranslator)mOnFetchProgressTrans.elementAt (i)).mHandler == handler) {
                            MShandler = (com.ms.wfc.data.RecordsetEventHandler)mOnFetchProgressMSEvents.elementAt (i);
                            break;
                        }
                    }
                }
                mRecordset.removeOnFetchProgress (MShandler);
                //if we removed an element, we need to remove it from the translation vectors as well
                if (MShandler != null) {
                    mOnFetchProgressTrans.removeElementAt (i);
                    mOnFetchProgressMSEvents.removeElementAt (i);
                }
            }
        }
        if (mOnFetchProgressHandlers != null) {
            mOnFetchProgressHandlers.removeElement (handler);
        }
    }

    /**
     * Adds an event handler to be called whenever the
     * OnMoveComplete event occurs.
     */
    public void addOnMoveComplete (RecordsetEventHandler handler) {
        // Same registration pattern for MoveComplete events; the wrapper's own mCurrentRow
        // tracking does not depend on these handlers.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).addHSOnMoveComplete (handler);
            } else {
                RecordsetEventTranslator trans = new RecordsetEventTranslator (handler);
                com.ms.wfc.data.RecordsetEventHandler MShandler =
                    new com.ms.wfc.data.RecordsetEventHandler (trans,
                                                               "handler");
                mRecordset.addOnMoveComplete (MShandler);
                if (mOnMoveCompleteTrans == null) {
                    mOnMoveCompleteTrans = new Vector();
                }
                mOnMoveCompleteTrans.addElement (trans);
                if (mOnMoveCompleteMSEvents == null) {
                    mOnMoveCompleteMSEvents = new Vector();
                }
                mOnMoveCompleteMSEvents.addElement (MShandler);
            }
        }
        if (mOnMoveCompleteHandlers == null) {
            mOnMoveCompleteHandlers = new Vector();
        }
        mOnMoveCompleteHandlers.addElement (handler);
    }

    /**
     * Removes an OnMoveComplete event handler.
     */
    public void removeOnMoveComplete (RecordsetEventHandler handler) {
        // Same paired removal for MoveComplete events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).removeHSOnMoveComplete (handler);
            } else {
                com.ms.wfc.data.RecordsetEventHandler MShandler = null;
                int i = 0;
                if (mOnMoveCompleteTrans != null) {
                    for (i = 0; i < mOnMoveCompleteTrans.size(); i++) {
                        if (((RecordsetEventTranslator)mOnMoveCompleteTrans.elementAt (i)).mHandler == handler) {
                            MShandler = (com.ms.wfc.data.RecordsetEventHandler)mOnMoveCompleteMSEvents.elementAt (i);
                            break;
                        }
                    }
                }
                mRecordset.removeOnMoveComplete (MShandler);
                //if we removed an element, we need to remove it from the translation vectors as well
                if (MShandler != null) {
                    mOnMoveCompleteTrans.removeElementAt (i);
                    mOnMoveCompleteMSEvents.removeElementAt (i);
                }
            }
        }
        if (mOnMoveCompleteHandlers != null) {
            mOnMoveCompleteHandlers.removeElement (handler);
        }
    }

    /**
     * Adds an event handler to be called whenever the
     * OnRecordChangeComplete event occurs.
     */
    public void addOnRecordChangeComplete (RecordsetEventHandler handler) {
        // Same registration pattern for RecordChangeComplete events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).addHSOnRecordChangeComplete (handler);
            } else {
                RecordsetEventTranslator trans = new RecordsetEventTranslator (handler);
                com.ms.wfc.data.RecordsetEventHandler MShandler =
                    new com.ms.wfc.data.RecordsetEventHandler (trans,
                                                               "handler");
                mRecordset.addOnRecordChangeComplete (MShandler);
                if (mOnRecordChangeCompleteTrans == null) {
                    mOnRecordChangeCompleteTrans = new Vector();
                }
                mOnRecordChangeCompleteTrans.addElement (trans);
                if (mOnRecordChangeCompleteMSEvents == null) {
                    mOnRecordChangeCompleteMSEvents = new Vector();
                }
                mOnRecordChangeCompleteMSEvents.addElement (MShandler);
            }
        }
        if (mOnRecordChangeCompleteHandlers == null) {
            mOnRecordChangeCompleteHandlers = new Vector();
        }
        mOnRecordChangeCompleteHandlers.addElement (handler);
    }

    /**
     * Removes an OnRecordChangeComplete event handler.
     */
    public void removeOnRecordChangeComplete (RecordsetEventHandler handler) {
        // Same paired removal for RecordChangeComplete events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).removeHSOnRecordChangeComplete (handler);
            } else {
                com.ms.wfc.data.RecordsetEventHandler MShandler = null;
                int i = 0;
                if (mOnRecordChangeCompleteTrans != null) {
                    for (i = 0; i < mOnRecordChangeCompleteTrans.size(); i++) {
                        if (((RecordsetEventTranslator)mOnRecordChangeCompleteTrans.elementAt (i)).mHandler == handler) {
                            MShandler = (com.ms.wfc.data.RecordsetEventHandler)mOnRecordChangeCompleteMSEvents.elementAt (i);
                            break;
                        }
                    }
                }
                mRecordset.removeOnRecordChangeComplete (MShandler);
                //if we removed an element, we need to remove it from the translation vectors as well
                if (MShandler != null) {
                    mOnRecordChangeCompleteTrans.removeElementAt (i);
                    mOnRecordChangeCompleteMSEvents.removeElementAt (i);
                }
            }
        }
        if (mOnRecordChangeCompleteHandlers != null) {
            mOnRecordChangeCompleteHandlers.removeElement (handler);
        }
    }

    /**
     * Adds an event handler to be called whenever the
     * OnRecordsetChangeComplete event occurs.
     */
    public void addOnRecordsetChangeComplete (RecordsetEventHandler handler) {
        // Same registration pattern for RecordsetChangeComplete events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).addHSOnRecordsetChangeComplete (handler);
            } else {
                RecordsetEventTranslator trans = new RecordsetEventTranslator (handler);
                com.ms.wfc.data.RecordsetEventHandler MShandler =
                    new com.ms.wfc.data.RecordsetEventHandler (trans,
                                                               "handler");
                mRecordset.addOnRecordsetChangeComplete (MShandler);
                if (mOnRecordsetChangeCompleteTrans == null) {
                    mOnRecordsetChangeCompleteTrans = new Vector();
                }
                mOnRecordsetChangeCompleteTrans.addElement (trans);
                if (mOnRecordsetChangeCompleteMSEvents == null) {
                    mOnRecordsetChangeCompleteMSEvents = new Vector();
                }
                mOnRecordsetChangeCompleteMSEvents.addElement (MShandler);
            }
        }
        if (mOnRecordsetChangeCompleteHandlers == null) {
            mOnRecordsetChangeCompleteHandlers = new Vector();
        }
        mOnRecordsetChangeCompleteHandlers.addElement (handler);
    }

    /**
     * Removes an OnRecordsetChangeComplete event handler.
     */
    public void removeOnRecordsetChangeComplete (RecordsetEventHandler handler) {
        // Same paired removal for RecordsetChangeComplete events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).removeHSOnRecordsetChangeComplete (handler);
            } else {
                com.ms.wfc.data.RecordsetEventHandler MShandler = null;
                int i = 0;
                if (mOnRecordsetChangeCompleteTrans != null) {
                    for (i = 0; i < mOnRecordsetChangeCompleteTrans.size(); i++) {
                        if (((RecordsetEventTranslator)mOnRecordsetChangeCompleteTrans.elementAt (i)).mHandler == handler) {
                            MShandler = (com.ms.wfc.data.RecordsetEventHandler)mOnRecordsetChangeCompleteMSEvents.elementAt (i);
                            break;
                        }
                    }
                }
                mRecordset.removeOnRecordsetChangeComplete (MShandler);
                //if we removed an element, we need to remove it from the translation vectors as well
                if (MShandler != null) {
                    mOnRecordsetChangeCompleteTrans.removeElementAt (i);
                    mOnRecordsetChangeCompleteMSEvents.removeElementAt (i);
                }
            }
        }
        if (mOnRecordsetChangeCompleteHandlers != null) {
            mOnRecordsetChangeCompleteHandlers.removeElement (handler);
        }
    }

    /**
     * Adds an event handler to be called whenever the
     * OnWillChangeField event occurs.
     */
    public void addOnWillChangeField (RecordsetEventHandler handler) {
        // Same registration pattern for WillChangeField events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).addHSOnWillChangeField (handler);
            } else {
                RecordsetEventTranslator trans = new RecordsetEventTranslator (handler);
                com.ms.wfc.data.RecordsetEventHandler MShandler =
                    new com.ms.wfc.data.RecordsetEventHandler (trans,
                                                               "handler");
                mRecordset.addOnWillChangeField (MShandler);
                if (mOnWillChangeFieldTrans == null) {
                    mOnWillChangeFieldTrans = new Vector();
                }
                mOnWillChangeFieldTrans.addElement (trans);
                if (mOnWillChangeFieldMSEvents == null) {
                    mOnWillChangeFieldMSEvents = new Vector();
                }
                mOnWillChangeFieldMSEvents.addElement (MShandler);
            }
        }
        if (mOnWillChangeFieldHandlers == null) {
            mOnWillChangeFieldHandlers = new Vector();
        }
        mOnWillChangeFieldHandlers.addElement (handler);
    }

    /**
     * Removes an OnWillChangeField event handler.
     */
    public void removeOnWillChangeField (RecordsetEventHandler handler) {
        // Same paired removal for WillChangeField events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).removeHSOnWillChangeField (handler);
            } else {
                com.ms.wfc.data.RecordsetEventHandler MShandler = null;
                int i = 0;
                if (mOnWillChangeFieldTrans != null) {
                    for (i = 0; i < mOnWillChangeFieldTrans.size(); i++) {
                        if (((RecordsetEventTranslator)mOnWillChangeFieldTrans.elementAt (i)).mHandler == handler) {
                            MShandler = (com.ms.wfc.data.RecordsetEventHandler)mOnWillChangeFieldMSEvents.elementAt (i);
                            break;
                        }
                    }
                }
                mRecordset.removeOnWillChangeField (MShandler);
                //if we removed an element, we need to remove it from the translation vectors as well
                if (MShandler != null) {
                    mOnWillChangeFieldTrans.removeElementAt (i);
                    mOnWillChangeFieldMSEvents.removeElementAt (i);
                }
            }
        }
        if (mOnWillChangeFieldHandlers != null) {
            mOnWillChangeFieldHandlers.removeElement (handler);
        }
    }

    /**
     * Adds an event handler to be called whenever the
     * OnWillChangeRecord event occurs.
     */
    public void addOnWillChangeRecord (RecordsetEventHandler handler) {
        // Same registration pattern for WillChangeRecord events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).addHSOnWillChangeRecord (handler);
            } else {
                RecordsetEventTranslator trans = new RecordsetEventTranslator (handler);
                com.ms.wfc.data.RecordsetEventHandler MShandler =
                    new com.ms.wfc.data.RecordsetEventHandler (trans,
                                                               "handler");
                mRecordset.addOnWillChangeRecord (MShandler);
                if (mOnWillChangeRecordTrans == null) {
                    mOnWillChangeRecordTrans = new Vector();
                }
                mOnWillChangeRecordTrans.addElement (trans);
                if (mOnWillChangeRecordMSEvents == null) {
                    mOnWillChangeRecordMSEvents = new Vector();
                }
                mOnWillChangeRecordMSEvents.addElement (MShandler);
            }
        }
        if (mOnWillChangeRecordHandlers == null) {
            mOnWillChangeRecordHandlers = new Vector();
        }
        mOnWillChangeRecordHandlers.addElement (handler);
    }

    /**
     * Removes an OnWillChangeRecord event handler.
     */
    public void removeOnWillChangeRecord (RecordsetEventHandler handler) {
        // Same paired removal for WillChangeRecord events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).removeHSOnWillChangeRecord (handler);
            } else {
                com.ms.wfc.data.RecordsetEventHandler MShandler = null;
                int i = 0;
                if (mOnWillChangeRecordTrans != null) {
                    for (i = 0; i < mOnWillChangeRecordTrans.size(); i++) {
                        if (((RecordsetEventTranslator)mOnWillChangeRecordTrans.elementAt (i)).mHandler == handler) {
                            MShandler = (com.ms.wfc.data.RecordsetEventHandler)mOnWillChangeRecordMSEvents.elementAt (i);
                            break;
                        }
                    }
                }
                mRecordset.removeOnWillChangeRecord (MShandler);
                //if we removed an element, we need to remove it from the translation vectors as well
                if (MShandler != null) {
                    mOnWillChangeRecordTrans.removeElementAt (i);
                    mOnWillChangeRecordMSEvents.removeElementAt (i);
                }
            }
        }
        if (mOnWillChangeRecordHandlers != null) {
            mOnWillChangeRecordHandlers.removeElement (handler);
        }
    }

    /**
     * Adds an event handler to be called whenever the
     * OnWillChangeRecordset event occurs.
     */
    public void addOnWillChangeRecordset (RecordsetEventHandler handler) {
        // Same registration pattern for WillChangeRecordset events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).addHSOnWillChangeRecordset (handler);
            } else {
                RecordsetEventTranslator trans = new RecordsetEventTranslator (handler);
                com.ms.wfc.data.RecordsetEventHandler MShandler =
                    new com.ms.wfc.data.RecordsetEventHandler (trans,
                                                               "handler");
                mRecordset.addOnWillChangeRecordset (MShandler);
                if (mOnWillChangeRecordsetTrans == null) {
                    mOnWillChangeRecordsetTrans = new Vector();
                }
                mOnWillChangeRecordsetTrans.addElement (trans);
                if (mOnWillChangeRecordsetMSEvents == null) {
                    mOnWillChangeRecordsetMSEvents = new Vector();
                }
                mOnWillChangeRecordsetMSEvents.addElement (MShandler);
            }
        }
        if (mOnWillChangeRecordsetHandlers == null) {
            mOnWillChangeRecordsetHandlers = new Vector();
        }
        mOnWillChangeRecordsetHandlers.addElement (handler);
    }

    /**
     * Removes an OnWillChangeRecordset event handler.
     */
    public void removeOnWillChangeRecordset (RecordsetEventHandler handler) {
        // Same paired removal for WillChangeRecordset events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).removeHSOnWillChangeRecordset (handler);
            } else {
                com.ms.wfc.data.RecordsetEventHandler MShandler = null;
                int i = 0;
                if (mOnWillChangeRecordsetTrans != null) {
                    for (i = 0; i < mOnWillChangeRecordsetTrans.size(); i++) {
                        if (((RecordsetEventTranslator)mOnWillChangeRecordsetTrans.elementAt (i)).mHandler == handler) {
                            MShandler = (com.ms.wfc.data.RecordsetEventHandler)mOnWillChangeRecordsetMSEvents.elementAt (i);
                            break;
                        }
                    }
                }
                mRecordset.removeOnWillChangeRecordset (MShandler);
                //if we removed an element, we need to remove it from the translation vectors as well
                if (MShandler != null) {
                    mOnWillChangeRecordsetTrans.removeElementAt (i);
                    mOnWillChangeRecordsetMSEvents.removeElementAt (i);
                }
            }
        }
        if (mOnWillChangeRecordsetHandlers != null) {
            mOnWillChangeRecordsetHandlers.removeElement (handler);
        }
    }

    /**
     * Adds an event handler to be called whenever the
     * OnWillMove event occurs.
     */
    public void addOnWillMove (RecordsetEventHandler handler) {
        // Same registration pattern for WillMove events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).addHSOnWillMove (handler);
            } else {
                RecordsetEventTranslator trans = new RecordsetEventTranslator (handler);
                com.ms.wfc.data.RecordsetEventHandler MShandler =
                    new com.ms.wfc.data.RecordsetEventHandler (trans,
                                                               "handler");
                mRecordset.addOnWillMove (MShandler);
                if (mOnWillMoveTrans == null) {
                    mOnWillMoveTrans = new Vector();
                }
                mOnWillMoveTrans.addElement (trans);
                if (mOnWillMoveMSEvents == null) {
                    mOnWillMoveMSEvents = new Vector();
                }
                mOnWillMoveMSEvents.addElement (MShandler);
            }
        }
        if (mOnWillMoveHandlers == null) {
            mOnWillMoveHandlers = new Vector();
        }
        mOnWillMoveHandlers.addElement (handler);
    }

    /**
     * Removes an OnWillMove event handler.
     */
    public void removeOnWillMove (RecordsetEventHandler handler) {
        // Same paired removal for WillMove events.
        if (mRecordset != null) {
            if (mRecordset instanceof BaseRecordset) {
                ((BaseRecordset)mRecordset).removeHSOnWillMove (handler);
            } else {
                com.ms.wfc.data.RecordsetEventHandler MShandler = null;
                int i = 0;
                if (mOnWillMoveTrans != null) {
                    for (i = 0; i < mOnWillMoveTrans.size(); i++) {
                        if (((RecordsetEventTranslator)mOnWillMoveTrans.elementAt (i)).mHandler == handler) {
                            MShandler = (com.ms.wfc.data.RecordsetEventHandler)mOnWillMoveMSEvents.elementAt (i);
                            break;
                        }
                    }
                }
                mRecordset.removeOnWillMove (MShandler);
                //if we removed an element, we need to remove it from the translation vectors as well
                if (MShandler != null) {
                    mOnWillMoveTrans.removeElementAt (i);
                    mOnWillMoveMSEvents.removeElementAt (i);
                }
            }
        }
        if (mOnWillMoveHandlers != null) {
            mOnWillMoveHandlers.removeElement (handler);
        }
    }

    /**
     * Trace helper: known AffectEnum values print by name and any other by number, so 7 gives
     * AffectEnum (7).
     */
    static String affectEnumToString (int op) {
        String value;
        switch (op) {
        case 3:
            value = ".adAffectAll";
            break;
        case 4:
            value = ".adAffectAllChapters";
            break;
        case 1:
            value = ".adAffectCurrent";
            break;
        case 2:
            value = ".adAffectGroup";
            break;
        default:
            value = " (" + op + ")";
            break;
        }
        return "AffectEnum" + value;
    }

    /**
     * Names -1 through 4; an unknown value prints as LockTypeEnum followed by the number in
     * parentheses.
     */
    static String lockTypeEnumToString (int type) {
        String value;
        switch (type) {
        case 3:
            value = ".adLockOptimistic";
            break;
        case 1:
            value = ".adLockReadOnly";
            break;
        case 4:
            value = ".adLockBatchOptimistic";
            break;
        case 2:
            value = ".adLockPessimistic";
            break;
        case -1:
            value = ".adLockUnspecified";
            break;
        default:
            value = " (" + type + ")";
            break;
        }
        return "LockTypeEnum" + value;
    }

    /**
     * Only 1 and -1 have names; other directions print as numbers.
     */
    static String searchDirectionEnumToString (int dir) {
        String value;
        switch (dir) {
        case -1:
            value = ".adSearchBackward";
            break;
        case 1:
            value = ".adSearchForward";
            break;
        default:
            value = " (" + dir + ")";
            break;
        }
        return "SearchDirectionEnum" + value;
    }

    /**
     * Names 0 to 3 and -1; used by the open traces and setCursorType.
     */
    static String cursorTypeEnumToString (int type) {
        String value;
        switch (type) {
        case 0:
            value = ".adOpenForwardOnly";
            break;
        case 2:
            value = ".adOpenDynamic";
            break;
        case 1:
            value = ".adOpenKeyset";
            break;
        case 3:
            value = ".adOpenStatic";
            break;
        case -1:
            value = ".adOpenUnspecified";
            break;
        default:
            value = " (" + type + ")";
            break;
        }
        return "CursorTypeEnum" + value;
    }

    /**
     * Return the Java object name
     */
    public String toString () {
        // The name is made once from Constants.getObjectNum, so every trace line for this object
        // carries the same rs name.
        if (mObjectName == null) {
            mObjectName = "rs" + Constants.getObjectNum();
        }
        if (mObjectName != null) {
            return mObjectName;
        } else {
            return super.toString ();
        }
    }
}
