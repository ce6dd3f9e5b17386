/*
 * Wraps a native recordset handle, held in mRecordset as an int, and forwards cursor movement,
 * editing, opening, searching and property access to native calls, most of them on Decrement. Many
 * native calls return a long whose upper int is the error code handed to Constants.checkError and
 * whose lower int is the result or a new handle, which is then wrapped in HSRecordset, HSField,
 * HSFields, HSConnection or HSAdoProperties. Operations that change a record, the recordset or the
 * position first run the registered will-change or will-move handlers, which may cancel them, then
 * call native code and pass the outcome to the matching complete handlers before the error is
 * checked. Handler lists are kept index-aligned with those of the Recordset in hsRecordset, so a
 * handler that opts out is removed from both. The handle is released at most once, under a lock
 * keyed by mObjectNum, by finalize or destroy.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseConnection;
import com.lorravel.ado.Abstract.BaseField;
import com.lorravel.ado.Abstract.BaseFields;
import com.lorravel.ado.Abstract.BaseRecordset;
import com.lorravel.ado.Abstract.RecordsetEvent;
import com.lorravel.ado.Abstract.RecordsetEventHandler;
import com.lorravel.com.Variant;
import com.ms.com.IStream;
import com.ms.com.IUnknown;
import com.ms.com._Guid;
import com.ms.wfc.data._ULARGE_INTEGER;

import java.util.Vector;

/**
 * Owns one native recordset handle; the Recordset wrapper in hsRecordset supplies the tracing mask
 * and has entries removed from its handler lists whenever a handler here opts out.
 */
class HSRecordset extends BaseRecordset {

	public static final String COPYRIGHT = "(c) 2000 Sample Vendor Ltd.";

	/**
	 * Recordset wrapper this object serves; its tracing mask is copied in, and its handler vectors
	 * lose the entry at the same index whenever a handler here opts out, so it must be set before
	 * any handler can return status 5.
	 */
	Recordset		hsRecordset;

	/**
	 * Tracing bit mask: bit 0x100 turns on the finalize trace and the state ID, and the closing
	 * trace needs both bits of 0x102.
	 */
	private int		mTracing;
	/**
	 * State ID passed to Constants.trace; it is fetched only when bit 0x100 was set at
	 * construction and otherwise stays null.
	 */
	String			mStateID;
	/**
	 * Native recordset handle passed to every native call; 0 means no handle, which finalize sets
	 * after releasing it and getState treats as closed.
	 */
	private int		mRecordset;

	/**
	 * Handler lists, one per event kind, created lazily by the addHS methods; null means no
	 * handler was ever added, and every dispatch loop tests for null before iterating.
	 */
	private Vector	mOnEndOfRecordsetHandlers;
	/**
	 * This class only adds to and removes from the two field-event lists; none of its methods
	 * fires events from them.
	 */
	protected Vector	mOnFieldChangeCompleteHandlers;
	private Vector	mOnMoveCompleteHandlers;
	private Vector	mOnRecordChangeCompleteHandlers;
	private Vector	mOnRecordsetChangeCompleteHandlers;
	protected Vector	mOnWillChangeFieldHandlers;
	private Vector	mOnWillChangeRecordHandlers;
	private Vector	mOnWillChangeRecordsetHandlers;
	private Vector	mOnWillMoveHandlers;

	/**
	 * Object number from Constants.getObjectNum, used as the key for Decrement.lock and unlock
	 * around the release in finalize.
	 */
	private int		mObjectNum;

	static {
		// Loads the native library when the class initializes, so it is present before any native
		// method declared here can run.
		Constants.loadLibrary();
	}

	/**
	 * Creates a new native recordset through Decrement.createHSRecordset, whose lower int is the
	 * handle and upper int the error code. Tracing comes from the wrapper when one is given,
	 * otherwise from Constants.
	 */
	HSRecordset(Recordset hsrecset) {
		Constants.checkVersion();

		hsRecordset = hsrecset;
		if (hsRecordset != null) {
			mTracing = hsRecordset.mTracing;
		} else {
			mTracing = Constants.getTracing();
		}
		
		long r = Decrement.createHSRecordset();
		mRecordset = Constants.lowerInt(r);
		// A zero handle means creation failed, and the upper int carries the code passed to
		// throwException.
		if (mRecordset == 0) {
			Constants.throwException("ADO_RECSET_CREATE",Constants.upperInt(r));
		}
		
		// The state ID is fetched only when bit 0x100 is set; the trace calls in finalize test the
		// same bit before using it.
		if ((mTracing & 0x100) != 0) {
			mStateID = Constants.getStateID();
		}

		mObjectNum = Constants.getObjectNum();
	}

	/**
	 * Wraps a handle already produced by native code, as clone and nextRecordset do; no native
	 * object is created here, tracing comes from Constants, and hsRecordset stays null until the
	 * caller assigns it.
	 */
	HSRecordset(int source) {
		Constants.checkVersion();

		mRecordset = source;
		mTracing = Constants.getTracing();
		
		if ((mTracing & 0x100) != 0) {
			mStateID = Constants.getStateID();
		}
		
		mObjectNum = Constants.getObjectNum();
	}

	/**
	 * Replaces the wrapper; the tracing mask is copied from it when it is non-null, and a null
	 * wrapper leaves the current mask in place.
	 */
	public void setHSRecordset(Recordset hsrecset) {
		hsRecordset = hsrecset;
		if (hsRecordset != null) {
			mTracing = hsRecordset.mTracing;
		}
	}

	private native void destroyHSRecordset( int rs );

	/**
	 * Releases the native handle at most once: the outer test skips locking when the handle is
	 * already 0, and the second test under the lock keyed by mObjectNum stops a concurrent or
	 * repeated call from decrementing the same handle twice. Zeroing mRecordset afterwards makes
	 * later calls, including the collector's after destroy, skip the native release and only
	 * trace.
	 */
	protected void finalize() {
		
		if ((mTracing & 0x100) != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("finalize (");
			buffer.append(this);
			buffer.append(", ");
			buffer.append(mRecordset);
			buffer.append(")");
			Constants.trace(buffer.toString(), mStateID);
		}

		if (mRecordset != 0) {
			Decrement.lock(mObjectNum);
			if (mRecordset != 0) {
				Decrement.decrementHSRecordset(mRecordset);
				mRecordset = 0;
			}
			Decrement.unlock(mObjectNum);
		}

		// Anything thrown by the superclass finalize is swallowed so the closing trace still runs.
		try {
			super.finalize();
		} catch (Throwable t) {
		}

		// Both bits of 0x102 must be set: a mask of 0x102 or 0x1FF traces the end, while 0x100
		// alone traces only the start.
		if ((mTracing & 0x102) == 0x102) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("End finalize (");
			buffer.append(this);
			buffer.append(")");
			Constants.trace(buffer.toString(), mStateID);
		}
	}

	/**
	 * Releases the handle now instead of waiting for the collector; because finalize zeroes
	 * mRecordset, a second destroy or the collector's later finalize performs no second release.
	 */
	public void destroy() {
		finalize();
	}

	/**
	 * Adds a record and fills chosen fields in one step. Every entry of fields is checked before
	 * the record is added, so a rejected reference, anything other than a String, an Integer or a
	 * Variant of vt 8 or 3, records error 8012 and adds nothing. Fields and values are paired by
	 * index, so a length mismatch records error 9021 with both lengths instead.
	 */
	public void addNew(Object[] fields, Object[] values) {

		if ( fields.length != values.length ) {
			addErrorII( 9021, fields.length, values.length );
		} else {
			// This first pass only validates; the empty branches accept a type and move on to the
			// next entry.
			for (int i=0; i<fields.length; i++) {
				if (fields[i] instanceof String) {
				} else if (fields[i] instanceof Integer) {
				} else if (fields[i] instanceof Variant) {
					Variant vnt = (Variant) fields[i];
					if (vnt.getvt() == 8 ||
						vnt.getvt() == 3) {
					} else {
						addErrorSS( 8012, "addNew (<fieldList>, <valueList>)", fields[i].getClass().getName() );
						return;
					}
				} else {
					addErrorSS( 8012, "addNew (<fieldList>, <valueList>)", fields[i].getClass().getName() );
					return;
				}
			}
			
			// Runs the will-change and complete handler stages of the add before any value is
			// written.
			addNew();
			
			// One Field wrapper around hsRecordset is built once and passed to every setObject
			// call.
			Field field = new com.lorravel.ado.Field(hsRecordset);
			
			BaseField f;
			for (int i=0; i<fields.length; i++) {
				if (fields[i] instanceof String) {
					f = getHSField((String) fields[i]);
				} else if (fields[i] instanceof Integer) {
					f = getHSField(((Integer) fields[i]).intValue());
				} else {
					// Only a Variant of vt 8 or 3 can reach this branch after the first pass; vt 8
					// is read as a field name and vt 3 as a position.
					Variant vnt = (Variant) fields[i];
					if (vnt.getvt() == 8) {
						f = getHSField(vnt.getString());
					} else {
						f = getHSField(vnt.getInt());
					}
				}
				
	 			f.setObject(values[i], field);
	 		}

			// Commits through nativeUpdate directly rather than update, so handlers see only the
			// events fired by addNew, not the ones update would raise.
			Constants.checkError(Decrement.nativeUpdate(mRecordset));
		}
	}

	/**
	 * Adds a record and sets values by position, values[0] into field 0, values[1] into field 1
	 * and so on, so the array must not be longer than the field count. The record is committed
	 * with nativeUpdate, without update's handler stages.
	 */
	public void addNew(Object[] values) {
		
		Field field = new com.lorravel.ado.Field(hsRecordset);
		
		addNew();
		BaseField f;
		for (int i=0; i<values.length; i++) {
			f = getHSField(i);
 			f.setObject(values[i], field);
 		}

 		Constants.checkError(Decrement.nativeUpdate(mRecordset));
	}

	/**
	 * Runs the three stages the change operations share: each will-change-record handler gets
	 * reason 1, cRecords 1 and status 1 and may opt out or cancel, then native code adds the
	 * record, then each complete handler receives the outcome. Constants.checkError runs last so
	 * handlers see a failure before it is reported.
	 */
	public void addNew() {
		
		if (mOnWillChangeRecordHandlers != null) {
			for (int i=0; i<mOnWillChangeRecordHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnWillChangeRecordHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 1;
				e.cRecords = 1;
				e.adStatus = 1;
				handler.invoke(this, e);
				// Status 5 removes the handler here and at the same index in the wrapper's list,
				// and i steps back so the handler that slid into slot i is not skipped; with
				// handlers A, B and C where A opts out, B moves to slot 0 and is invoked next.
				if (e.adStatus == 5) {
					mOnWillChangeRecordHandlers.removeElementAt(i);
					hsRecordset.mOnWillChangeRecordHandlers.removeElementAt(i);
					i--;
				} else if (e.adStatus == 4) {
					addError(8016);
					return;
				}
			}
		}

		// Native result code: 0 on success, anything else marks failure for the complete handlers
		// and for checkError.
		int r = Decrement.nativeAddNew(mRecordset);

		if (mOnRecordChangeCompleteHandlers != null) {
			for (int i=0; i<mOnRecordChangeCompleteHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnRecordChangeCompleteHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 1;
				e.cRecords = 1;
				// A failure sends status 2 and attaches the first entry of the active connection's
				// error collection; success sends status 1.
				if (r != 0) {
					e.adStatus = 2;
					BaseConnection c = getHSActiveConnection(); 
					if (c != null) {
						e.error = new Error(c.getHSErrors().getItem(0));
					}
				} else {
					e.adStatus = 1;
				}
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnRecordChangeCompleteHandlers.removeElementAt(i);
					hsRecordset.mOnRecordChangeCompleteHandlers.removeElementAt(i);
					i--;
				}
			}
		}

		Constants.checkError(r);
	}

	/**
	 * Forwards to the native cancel with no handler stages.
	 */
	public void cancel() {
		Constants.checkError(Decrement.nativeRecordsetCancel(mRecordset));
	}
	
	/**
	 * Same three stages as addNew for a batch cancel. The reason is read from the record status
	 * for each handler, 5 when getStatus returns 1 and 4 otherwise. The parameter r first carries
	 * the affected-records argument, -666 when cancelBatch is called without one, and is then
	 * overwritten with the native result.
	 */
	private void cancelBatch2(int r) {
		int reason = 0;
		if (mOnWillChangeRecordHandlers != null) {
			for (int i=0; i<mOnWillChangeRecordHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnWillChangeRecordHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				if (getStatus() == 1) {
					reason= 5;
				} else {
					reason= 4;
				}
				e.adReason = reason;
				e.cRecords = 1;
				e.adStatus = 1;
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnWillChangeRecordHandlers.removeElementAt(i);
					hsRecordset.mOnWillChangeRecordHandlers.removeElementAt(i);
					i--;
				} else if (e.adStatus == 4) {
					addError(8016);
					return;
				}
			}
		}
		
		// From here r holds the native result code that the complete handlers and checkError test,
		// no longer the affected-records argument.
		r = Decrement.nativeCancelBatch(mRecordset, r);

		if (mOnRecordChangeCompleteHandlers != null) {
			for (int i=0; i<mOnRecordChangeCompleteHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnRecordChangeCompleteHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = reason;
				e.cRecords = 1;
				if (r != 0) {
					e.adStatus = 2;
					BaseConnection c = getHSActiveConnection(); 
					if (c != null) {
						e.error = new Error(c.getHSErrors().getItem(0));
					}
				} else {
					e.adStatus = 1;
				}
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnRecordChangeCompleteHandlers.removeElementAt(i);
					hsRecordset.mOnRecordChangeCompleteHandlers.removeElementAt(i);
					i--;
				}
			}
		}

		Constants.checkError(r);
	}
	
	public void cancelBatch(int affectedRecords) {
		cancelBatch2(affectedRecords);
	}

	// -666 stands for an omitted optional argument
	public void cancelBatch() {
		cancelBatch2(-666);
	}

	/**
	 * Undoes edits to the current record with the same handler stages; the reason is 5 when
	 * getStatus reports 1 and 4 otherwise, and the complete handlers reuse the last reason chosen
	 * by the will-change loop.
	 */
	public void cancelUpdate() {
		int reason = 0;
		if (mOnWillChangeRecordHandlers != null) {
			for (int i=0; i<mOnWillChangeRecordHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnWillChangeRecordHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				if (getStatus() == 1) {
					reason= 5;
				} else {
					reason= 4;
				}
				e.adReason = reason;
				e.cRecords = 1;
				e.adStatus = 1;
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnWillChangeRecordHandlers.removeElementAt(i);
					hsRecordset.mOnWillChangeRecordHandlers.removeElementAt(i);
					i--;
				} else if (e.adStatus == 4) {
					addError(8016);
					return;
				}
			}
		}

		int r = Decrement.nativeCancelUpdate(mRecordset);

		if (mOnRecordChangeCompleteHandlers != null) {
			for (int i=0; i<mOnRecordChangeCompleteHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnRecordChangeCompleteHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = reason;
				e.cRecords = 1;
				if (r != 0) {
					e.adStatus = 2;
					BaseConnection c = getHSActiveConnection(); 
					if (c != null) {
						e.error = new Error(c.getHSErrors().getItem(0));
					}
				} else {
					e.adStatus = 1;
				}
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnRecordChangeCompleteHandlers.removeElementAt(i);
					hsRecordset.mOnRecordChangeCompleteHandlers.removeElementAt(i);
					i--;
				}
			}
		}

		Constants.checkError(r);
	}

	/**
	 * Clones with the lock type left out (-666). The new HSRecordset wraps the lower-int handle
	 * and shares this wrapper but starts with empty handler lists, so handlers registered here do
	 * not fire on the clone; a nonzero code returns null after checkError has seen it.
	 */
	public Object clone() {
		long r = Decrement.nativeClone(mRecordset, -666);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			HSRecordset hsRecord = new HSRecordset( Constants.lowerInt(r) );
			hsRecord.hsRecordset = hsRecordset;
			return hsRecord;
		} else {
			return null;
		}
	}

	/**
	 * Same as the no-argument clone with an explicit lock type passed to native code.
	 */
	public Object clone(int lockType) {
		long r = Decrement.nativeClone(mRecordset, lockType);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			HSRecordset hsRecord = new HSRecordset( Constants.lowerInt(r) );
			hsRecord.hsRecordset = hsRecordset;
			return hsRecord;
		} else {
			return null;
		}
	}

	/**
	 * Closes with reason 9 through the recordset-level lists, will-change-recordset before and
	 * recordset-change-complete after, not the record-level ones; a cancel returns before the
	 * native close runs.
	 */
	public void close() {
		
		if (mOnWillChangeRecordsetHandlers != null) {
			for (int i=0; i<mOnWillChangeRecordsetHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnWillChangeRecordsetHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 9;
				e.adStatus = 1;
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnWillChangeRecordsetHandlers.removeElementAt(i);
					hsRecordset.mOnWillChangeRecordsetHandlers.removeElementAt(i);
					i--;
				} else if (e.adStatus == 4) {
					addError(8016);
					return;
				}
			}
		}
		
		int r = Decrement.nativeRecordsetClose(mRecordset);

		if (mOnRecordsetChangeCompleteHandlers != null) {
			for (int i=0; i<mOnRecordsetChangeCompleteHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnRecordsetChangeCompleteHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 9;
				if (r != 0) {
					e.adStatus = 2;
					BaseConnection c = getHSActiveConnection(); 
					if (c != null) {
						e.error = new Error(c.getHSErrors().getItem(0));
					}
				} else {
					e.adStatus = 1;
				}
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnRecordsetChangeCompleteHandlers.removeElementAt(i);
					hsRecordset.mOnRecordsetChangeCompleteHandlers.removeElementAt(i);
					i--;
				}
			}
		}

		Constants.checkError(r);
	}

	/**
	 * Deletes with reason 2 and cRecords 1 through the record-level handler stages; affectRecords
	 * reaches native code unchanged, -666 when delete is called with no argument.
	 */
	private void delete2(int affectRecords) {
		
		if (mOnWillChangeRecordHandlers != null) {
			for (int i=0; i<mOnWillChangeRecordHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnWillChangeRecordHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 2;
				e.cRecords = 1;
				e.adStatus = 1;
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnWillChangeRecordHandlers.removeElementAt(i);
					hsRecordset.mOnWillChangeRecordHandlers.removeElementAt(i);
					i--;
				} else if (e.adStatus == 4) {
					addError(8016);
					return;
				}
			}
		}

		int r = Decrement.nativeRecordsetDelete(mRecordset, affectRecords);

		if (mOnRecordChangeCompleteHandlers != null) {
			for (int i=0; i<mOnRecordChangeCompleteHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnRecordChangeCompleteHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 2;
				e.cRecords = 1;
				if (r != 0) {
					e.adStatus = 2;
					BaseConnection c = getHSActiveConnection(); 
					if (c != null) {
						e.error = new Error(c.getHSErrors().getItem(0));
					}
				} else {
					e.adStatus = 1;
				}
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnRecordChangeCompleteHandlers.removeElementAt(i);
					hsRecordset.mOnRecordChangeCompleteHandlers.removeElementAt(i);
					i--;
				}
			}
		}

		Constants.checkError(r);
	}
	
	public void delete(int affectRecords) {
		delete2(affectRecords);
	}
	
	public void delete() {
		delete2(-666);
	}

	/**
	 * The last argument equals the number of arguments the calling find overload took, 1 to 4, so
	 * native code can tell which of skipRows, searchDirection and the start bookmark were
	 * supplied; the omitted ones are sent as -666 or 0.
	 */
	native int nativeFind(int recordset, String criteria, int skipRows, int searchDirection, int startBmkParam, int startBmkType);

	public void find(String criteria) {
		Constants.checkError(
			nativeFind(mRecordset, criteria, -666, -666, 0, 1));
	}
	
	public void find(String criteria, int skipRows) {
		Constants.checkError(
			nativeFind(mRecordset, criteria, skipRows, -666, 0, 2));
	}

	public void find(String criteria, int skipRows, int searchDirection) {
		Constants.checkError(
			nativeFind(mRecordset, criteria, skipRows, searchDirection, 0, 3));
	}

	/**
	 * The start bookmark must be an Integer or a Variant of vt 3; any other type records error
	 * 8012 and no search runs.
	 */
	public void find(String criteria, int skipRows, int searchDirection, Object startBmk) {
		int startBmkParam;
		if (startBmk instanceof Integer) {
			startBmkParam = ((Integer) startBmk).intValue();
		} else if (startBmk instanceof Variant) {
			Variant v = (Variant) startBmk;
			if (v.getvt() == 3) {
				startBmkParam = v.getInt();
			} else {
				addErrorSS (8012, "find (..., <bmkStart>)", startBmk.getClass().getName());
				return;
			}
		} else {
			addErrorSS (8012, "find (..., <bmkStart>)", startBmk.getClass().getName());
			return;
		}
		
		Constants.checkError(
			nativeFind(mRecordset, criteria, skipRows, searchDirection, startBmkParam, 4));
	}

	/**
	 * Records error 8005 naming getRows and returns null; the getHSRows overloads hold the working
	 * row reader.
	 */
	public com.ms.com.Variant getRows(int rows, Object start, Object[] fields) {
		addErrorS(8005,"getRows");
		return null;
	}

	public com.ms.com.Variant getRows(int rows, Object start) {
		return getRows(rows, null, null);
	}

	public com.ms.com.Variant getRows(int rows) {
		return getRows(rows, null);
	}

	/**
	 * Passes -1 rows, which getHSRows would treat as all rows, through the chain to the
	 * three-argument form.
	 */
	public com.ms.com.Variant getRows() {
		return getRows(-1, null);
	}

	/**
	 * Builds a Variant holding an array of rows, each row itself a Variant array of field values.
	 * start picks where reading begins, rows caps how many are read, and fields chooses columns by
	 * Integer position, vt 3 Variant position, other Variant name or String name; null fields
	 * takes every field in order. Reading stops early at EOF or BOF, and null comes back when no
	 * row is read.
	 */
	public Variant getHSRows(int rows, Object start, Object[] fields) {
		
		int startbmk = 0;
		
		// An Integer, a Short, or a Variant of vt 3 or 2 supplies the start value; any other type
		// records an error and start stays 0, so reading begins at the current record.
		if (start != null) {
			if (start instanceof Integer) {
				startbmk = ((Integer) start).intValue();
			} else if (start instanceof Variant) {
				Variant s = (Variant) start;
				switch (s.getvt()) {
				case 3:
					startbmk = s.getInt();
					break;
				case 2:
					startbmk = s.getShort();
					break;
				default:
					addErrorSS( 8065, "getRows (<rows>, <bmkStart>)", Constants.variantTypeName(s.getvt()) );
					break;
				}
			} else if (start instanceof Short) {
				startbmk = ((Short) start).shortValue();
			} else {
				addErrorSS (8012, "getRows (<rows>, <bmkStart>)", start.getClass().getName());
			}
		}
		
		// -1 means all rows
		if (rows == -1) {
			// Replacing -1 by 2000000000 leaves EOF or BOF as the practical end of the loop.
			rows = 2000000000;
		}

		int count;
		if (fields == null) {
			// count fixes the width of every row; with fields null it is read once from the field
			// collection.
			count = getHSFields().getCount();
		} else {
			count = fields.length;
		}

		int r = 0;
		
		// Start 0 reads from the current record, 1 goes to the first record and 2 to the last. Any
		// other value records error 8004 and leaves r at 0, so reading starts from the current
		// position.
		switch (startbmk) {
		case 0:
			// Moving 0 records from the chosen start positions the cursor without skipping a
			// record.
			r = Decrement.nativeMove(mRecordset, 0, 0);
			break;
			
		case 1:
			r = Decrement.nativeMove(mRecordset, 0, 1);
			break;
			
		case 2:
			r = Decrement.nativeMove(mRecordset, 0, 2);
			break;
			
		default:
			addErrorIS( 8004, startbmk, "bmkStart" );
			break;
		}
		
		// A failed positioning move is checked before any row is read.
		Constants.checkError(r);
		
		Variant result = null;
		for (int i=0; i<rows; i++) {
			// Checking BOF as well as EOF stops the backward walk that start 2 performs once it
			// passes the first record.
			if (getEOF() || getBOF()) {
				break;
			}
			Variant[] vnt = new Variant[count];
			if (fields == null) {
				for (int j=0; j<count; j++) {
					BaseField f = getHSFields().getItem(j);
					vnt[j] = f.getValue();
				}
			} else {
				for (int j=0; j<count; j++) {
					BaseField f;
					if (fields[j] instanceof Integer) {
						f = getHSField(((Integer) fields[j]).intValue());
					} else if (fields[j] instanceof Variant && ((Variant) fields[j]).getvt() == 3) {
						f = getHSField(((Variant) fields[j]).getInt());
					} else if (fields[j] instanceof Variant) {
						f = getHSField(((Variant) fields[j]).getString());
					} else {
						// Any element that is neither an Integer nor a Variant must be a String
						// here, because it is cast directly.
						f = getHSField((String) fields[j]);
					}
					vnt[j] = f.getValue();
				}
			}
			
			// create safearray object
			Variant sfArray = new Variant();
			sfArray.putVariantArray( vnt );
			// The array of rows is rebuilt one larger on each pass: the new row goes at index i
			// and the i rows already in result are copied into slots 0 to i-1. On the third pass,
			// for example, i is 2, allRows has length 3, row 2 is set, and getVariants copies rows
			// 0 and 1 from the previous safe array.
			Variant[] allRows = new Variant[i+1];
			allRows[i] = sfArray;
			
			if (result != null) {
				result.toSafeArray().getVariants(0,i,allRows,0);
			} else {
				// On the first pass there is nothing to copy, so result is only created and
				// allRows holds just row 0.
				result = new Variant();
			}
			
			result.putVariantArray( allRows );
			
			// Start 2 began at the last record, so the walk goes back one record per row; every
			// other start moves forward one.
			r = Decrement.nativeMove(mRecordset, (startbmk == 2 ? -1 : 1), 0 );
			Constants.checkError(r);
		}
		
		return result;
	}
	
	public Variant getHSRows(int rows, Object start) {
		return getHSRows(rows, start, null);
	}

	public Variant getHSRows(int rows) {
		return getHSRows(rows, null, null);
	}

	/**
	 * Reads every row from the current record with every field.
	 */
	public Variant getHSRows() {
		return getHSRows(-1, null, null);
	}

	/**
	 * Open means getState returns exactly 1, so a released handle, which getState reports as 0,
	 * never counts as open.
	 */
	public boolean isOpen() {
		if (getState() == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Core of every move method: numRecords is the offset, start the origin handed to nativeMove
	 * (0 current, 1 first, 2 last, as getHSRows uses it) and reason the code given to the
	 * will-move and move-complete handlers. End-of-recordset handlers fire only when the native
	 * move succeeded and the cursor now sits at EOF.
	 */
	public void move(int numRecords, int start, int reason) {
		if (mOnWillMoveHandlers != null) {
			for (int i=0; i<mOnWillMoveHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnWillMoveHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = reason;
				e.adStatus = 1;
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnWillMoveHandlers.removeElementAt(i);
					hsRecordset.mOnWillMoveHandlers.removeElementAt(i);
					i--;
				} else if (e.adStatus == 4) {
					addError(8016);
					return;
				}
			}
		}

		int r = Decrement.nativeMove(mRecordset, numRecords, start);
		
		if (r == 0 && mOnEndOfRecordsetHandlers != null && getEOF()) {
			for (int i=0; i<mOnEndOfRecordsetHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnEndOfRecordsetHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adStatus = 1;
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnEndOfRecordsetHandlers.removeElementAt(i);
					hsRecordset.mOnEndOfRecordsetHandlers.removeElementAt(i);
					i--;
				} else if (e.fMoreData) {
					move(numRecords, start, reason);
					return;
				}
			}
		}

		if (mOnMoveCompleteHandlers != null) {
			for (int i=0; i<mOnMoveCompleteHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnMoveCompleteHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = reason;
				if (r != 0) {
					e.adStatus = 2;
					BaseConnection c = getHSActiveConnection(); 
					if (c != null) {
						e.error = new Error(c.getHSErrors().getItem(0));
					}
				} else {
					e.adStatus = 1;
				}
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnMoveCompleteHandlers.removeElementAt(i);
					hsRecordset.mOnMoveCompleteHandlers.removeElementAt(i);
					i--;
				}
			}
		}

		Constants.checkError(r);
	}

	public void moveFirst() {
		// Moves 0 records from the first record; each named move passes its own reason code to the
		// handlers.
		move(0, 1, 12);
	}
	
	public void moveLast() {
		// Moves 0 records from the last record.
		move(0, 2, 15);
	}
	
	public void moveNext() {
		// Moves one record forward from the current one.
		move(1, 0, 13);
	}
	
	public void movePrevious() {
		// Moves one record back from the current one.
		move(-1, 0, 14);
	}

	/**
	 * Offset from the current record, reported to handlers with the same reason, 13, as moveNext.
	 */
	public void move(int numRecords) {
		move(numRecords, 0, 13);
	}
	
	/**
	 * The origin may be an Integer, a Short, or a Variant of vt 2 or 3, and the move is reported
	 * with reason 10, unlike the named moves; any other origin records an error and nothing moves.
	 */
	public void move(int numRecords, Object start) {
		int startparam;
		if (start instanceof Variant) {
			Variant v = (Variant) start;
			switch (v.getvt()) {
			case 2:
				startparam = (int) v.getShort();
				break;
			case 3:
				startparam = v.getInt();
				break;
			default:
				addErrorSS (8065, "move (<numRows>, <start>)", Constants.variantTypeName(v.getvt()));
				return;
			}
		} else if (start instanceof Integer) {
			startparam = ((Integer) start).intValue();
		} else if (start instanceof Short) {
			startparam = (int) ((Short) start).shortValue();
		} else {
			addErrorSS (8012, "open (<source>)", start.getClass().getName());
			return;
		}
		move(numRecords, startparam, 10);
	}

	/**
	 * layer tells native code whether aff was supplied: 1 together with the array, 0 together with
	 * null.
	 */
	native long nativeNextRecordset(int recordset, int[] aff, int layer);

	/**
	 * A zero handle in the lower int means there is no further result set, so null is returned;
	 * otherwise the new HSRecordset shares this wrapper but not its handlers.
	 */
	public com.ms.wfc.data.Recordset nextRecordset(int[] aff) {
		long r = nativeNextRecordset(mRecordset, aff, 1);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			int rs = Constants.lowerInt(r);
			if (rs == 0) {
				return null;
			}
			HSRecordset hsRecord = new HSRecordset(rs);
			hsRecord.hsRecordset = hsRecordset;
			return hsRecord;
		} else {
			return null;
		}
	}

	/**
	 * Same as the other overload without an affected-records array.
	 */
	public com.ms.wfc.data.Recordset nextRecordset() {
		long r = nativeNextRecordset(mRecordset, null, 0);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			if (Constants.lowerInt(r) == 0) {
				return null;
			}
			HSRecordset hsRecord = new HSRecordset( Constants.lowerInt(r) );
			hsRecord.hsRecordset = hsRecordset;
			return hsRecord;
		} else {
			return null;
		}
	}

	/**
	 * mode tells native code which open form was called, since the unused arguments arrive as 0,
	 * null or -666.
	 */
	native int nativeOpen(int recordset, int source, String sourceString, int connection, String connectionString, int cursorType, int lockType, int options, int mode);

	/**
	 * Every open overload ends here; the result is checked, and no will-change or complete
	 * handlers run for an open.
	 */
	private void open2(int source, String sourceString, int connection, String connectionString, int cursorType, int lockType, int options, int mode) {
		Constants.checkError(nativeOpen(mRecordset, source, sourceString, connection, connectionString, cursorType, lockType, options, mode));
	}
	
	public void open() {
		// Sends no source, no connection, -666 for cursor type, lock type and options, and mode 0.
		open2(0, null, 0, null, -666, -666, -666, 0);
	}

	/**
	 * A command passes its base command handle with mode 1 and a string passes the source text
	 * with mode 2. A Variant of vt 13 is unwrapped with getObject and one of vt 8 with getString,
	 * and the call repeats with the unwrapped value; other Variants and other types record error
	 * 8012.
	 */
	public void open(Object source) {
		if (source instanceof HSCommand) {
			open2(		
						((HSCommand) source).getBaseCommand(),
						null, 
						0, 
						null, 
						-666, 
						-666, 
						-666, 
						1);
		} else if (source instanceof String) {
			open2(
						0, 
						(String) source, 
						0, 
						null, 
						-666, 
						-666, 
						-666, 
						2);
		} else if (source instanceof Variant) {
			Variant v = (Variant) source;
			if (v.getvt() == 13) {
				open(v.getObject());
			} else if (v.getvt() == 8) {
				open(v.getString());
			} else {
				addErrorSS( 8012, "open (<source>)", source.getClass().getName() );
			}
		} else {
			addErrorSS( 8012, "open (<source>)", source.getClass().getName() );
		}
	}

	/**
	 * The connection is resolved first: an HSConnection gives its handle, a String gives a
	 * connection string and null gives neither. A Variant connection is unwrapped and the whole
	 * call restarted, so the source is examined only in the nested call. Mode is 2 for a command
	 * source and 4 for a string source, and a command source passes null in place of any
	 * connection string.
	 */
	public void open(Object source, Object activeConnection) {
		int c;
		String cs;
		
		if (activeConnection instanceof HSConnection) {
			c = ((HSConnection) activeConnection).getBaseConnection();
			cs = null;
		} else if (activeConnection instanceof String) {
			c = 0;
			cs = (String) activeConnection;
		} else if (activeConnection instanceof Variant) {
			Variant v = (Variant) activeConnection;
			if (v.getvt() == 13) {
				open(source, v.getObject());
			} else if (v.getvt() == 8) {
				open(source, v.getString());
			} else {
				addErrorSS( 8012, "open (<source>, <**activeConnection**>)", source.getClass().getName() );
			}
			// The nested call has already opened or recorded an error, so this call stops; c and
			// cs are never assigned on this path.
			return;
		} else if ( activeConnection == null ) {
			c = 0;
			cs = null;
		} else {
			addErrorSS( 8012, "open (<source>, <**activeConnection**>)", activeConnection.getClass().getName() );
			return;
		}
		
		if (source instanceof HSCommand) {
			open2(		
						((HSCommand) source).getBaseCommand(),
						null, 
						c, 
						null, 
						-666, 
						-666, 
						-666, 
						2);
		} else if (source instanceof String) {
			open2(
						0, 
						(String) source, 
						c, 
						cs, 
						-666, 
						-666, 
						-666, 
						4);
		} else if (source instanceof Variant) {
			Variant v = (Variant) source;
			if (v.getvt() == 13) {
				open(v.getObject(), activeConnection);
			} else if (v.getvt() == 8) {
				open(v.getString(), activeConnection);
			} else {
				addErrorSS( 8012, "open (<**source**>, <activeConnection>)", source.getClass().getName() );
			}
		} else {
			addErrorSS( 8012, "open (<**source**>, <activeConnection>)", source.getClass().getName() );
		}
	}

	/**
	 * Resolves the connection the same way as the two-argument form and passes cursorType through;
	 * mode is 3 for a command source and 5 for a string source.
	 */
	public void open(Object source, Object activeConnection, int cursorType) {

		int c;
		String cs;
		
		if (activeConnection instanceof HSConnection) {
			c = ((HSConnection) activeConnection).getBaseConnection();
			cs = null;
		} else if (activeConnection instanceof String) {
			c = 0;
			cs = (String) activeConnection;
		} else {
			if (activeConnection instanceof Variant) {
				Variant v = (Variant) activeConnection;
				if (v.getvt() == 13) {
					open(source, v.getObject(), cursorType);
				} else if (v.getvt() == 8) {
					open(source, v.getString(), cursorType);
				} else {
					addErrorSS( 8012, "open (<source>, <**activeConnection**>, <cursorType>)", source.getClass().getName() );
				}
				return;
			} else if (activeConnection == null) {
				c = 0;
				cs = null;
			} else {
				addErrorSS( 8012, "open (<source>, <**activeConnection**>, <cursorType>)", activeConnection.getClass().getName() );
				return;
			}
		}
		
		if (source instanceof HSCommand) {
			open2(		
						((HSCommand) source).getBaseCommand(),
						null, 
						c, 
						null, 
						cursorType, 
						-666, 
						-666, 
						3);
		} else if (source instanceof String) {
			open2(
						0, 
						(String) source, 
						c, 
						cs, 
						cursorType, 
						-666, 
						-666, 
						5);
		} else if (source instanceof Variant) {
			Variant v = (Variant) source;
			if (v.getvt() == 13) {
				open(v.getObject(), activeConnection, cursorType);
			} else if (v.getvt() == 8) {
				open(v.getString(), activeConnection, cursorType);
			} else {
				addErrorSS( 8012, "open (<**source**>, <activeConnection>)", source.getClass().getName() );
			}
		} else {
			addErrorSS( 8012, "open (<**source**>, <activeConnection>)", source.getClass().getName() );
		}
	}

	/**
	 * Adds lockType to the three-argument form; mode is 4 for a command source and 6 for a string
	 * source.
	 */
	public void open(Object source, Object activeConnection, int cursorType, int lockType) {

		int c;
		String cs;
		
		if (activeConnection instanceof HSConnection) {
			c = ((HSConnection) activeConnection).getBaseConnection();
			cs = null;
		} else if (activeConnection instanceof String) {
			c = 0;
			cs = (String) activeConnection;
		} else {
			if (activeConnection instanceof Variant) {
				Variant v = (Variant) activeConnection;
				if (v.getvt() == 13) {
					open(source, v.getObject(), cursorType, lockType);
				} else if (v.getvt() == 8) {
					open(source, v.getString(), cursorType, lockType);
				} else {
					addErrorSS( 8012, "open (<source>, <**activeConnection**>, <cursorType>, <lockType>)", activeConnection.getClass().getName() );
				}
				return;
			} else if (activeConnection == null) {
				c = 0;
				cs = null;
			} else {
				addErrorSS( 8012, "open (<source>, <**activeConnection**>, <cursorType>, <lockType>)", activeConnection.getClass().getName() );
				return;
			}
		}
		
		if (source instanceof HSCommand) {
			open2(		
						((HSCommand) source).getBaseCommand(),
						null, 
						c, 
						null, 
						cursorType, 
						lockType, 
						-666, 
						4);
		} else if (source instanceof String) {
			open2(
						0, 
						(String) source, 
						c, 
						cs, 
						cursorType, 
						lockType, 
						-666, 
						6);
		} else if (source instanceof Variant) {
			Variant v = (Variant) source;
			if (v.getvt() == 13) {
				open(v.getObject(), activeConnection, cursorType, lockType);
			} else if (v.getvt() == 8) {
				open(v.getString(), activeConnection, cursorType, lockType);
			} else {
				addErrorSS( 8012, "open (<**source**>, <activeConnection>, <cursorType>, <lockType>)", activeConnection.getClass().getName() );
			}
		} else {
			addErrorSS( 8012, "open (<**source**>, <activeConnection>, <cursorType>, <lockType>)", activeConnection.getClass().getName() );
		}
	}
	
	/**
	 * Adds options, so every value comes from the caller and none is replaced by -666; mode is 5
	 * for a command source and 7 for a string source.
	 */
	public void open(Object source, Object activeConnection, int cursorType, int lockType, int options) {

		int c;
		String cs;
		
		if (activeConnection instanceof HSConnection) {
			c = ((HSConnection) activeConnection).getBaseConnection();
			cs = null;
		} else if (activeConnection instanceof String) {
			c = 0;
			cs = (String) activeConnection;
		} else {
			if (activeConnection instanceof Variant) {
				Variant v = (Variant) activeConnection;
				if (v.getvt() == 13) {
					open(source, v.getObject(), cursorType, lockType, options);
				} else if (v.getvt() == 8) {
					open(source, v.getString(), cursorType, lockType, options);
				} else {
					addErrorSS( 8012, "open (<source>, <**activeConnection**>, <cursorType>, <lockType>, <options>)", activeConnection.getClass().getName() );
				}
				return;
			} else if (activeConnection == null) {
				c = 0;
				cs = null;
			} else {
				addErrorSS( 8012, "open (<source>, <**activeConnection**>, <cursorType>, <lockType>, <options>)", activeConnection.getClass().getName() );
				return;
			}
		}
		
		if (source instanceof HSCommand) {
			open2(		
						((HSCommand) source).getBaseCommand(),
						null, 
						c, 
						null, 
						cursorType, 
						lockType, 
						options, 
						5);
		} else if (source instanceof String) {
			open2(
						0, 
						(String) source, 
						c, 
						cs, 
						cursorType, 
						lockType, 
						options, 
						7);
		} else if (source instanceof Variant) {
			Variant v = (Variant) source;
			if (v.getvt() == 13) {
				open(v.getObject(), activeConnection, cursorType, lockType, options);
			} else if (v.getvt() == 8) {
				open(v.getString(), activeConnection, cursorType, lockType, options);
			} else {
				addErrorSS( 8012, "open (<**source**>, <activeConnection>, <cursorType>, <lockType>, <options>)", activeConnection.getClass().getName() );
			}
		} else {
			addErrorSS( 8012, "open (<**source**>, <activeConnection>, <cursorType>, <lockType>, <options>)", activeConnection.getClass().getName() );
		}
	}

	/**
	 * Forwards to nativeRelease without changing mRecordset, so finalize still passes the handle
	 * to decrementHSRecordset later.
	 */
	public void release() {
		Constants.checkError(Decrement.nativeRelease(mRecordset));
	}

	private native int nativeRequery(int recordset, int options);
	
	/**
	 * Re-runs the query with reason 7 through the recordset-level handler stages; options is -666
	 * when requery is called without one.
	 */
	private void requery2(int options) {
		if (mOnWillChangeRecordsetHandlers != null) {
			for (int i=0; i<mOnWillChangeRecordsetHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnWillChangeRecordsetHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 7;
				e.adStatus = 1;
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnWillChangeRecordsetHandlers.removeElementAt(i);
					hsRecordset.mOnWillChangeRecordsetHandlers.removeElementAt(i);
					i--;
				} else if (e.adStatus == 4) {
					addError(8016);
					return;
				}
			}
		}

		int r = nativeRequery(mRecordset, options);
		
		if (mOnRecordsetChangeCompleteHandlers != null) {
			for (int i=0; i<mOnRecordsetChangeCompleteHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnRecordsetChangeCompleteHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 7;
				if (r != 0) {
					e.adStatus = 2;
					BaseConnection c = getHSActiveConnection(); 
					if (c != null) {
						e.error = new Error(c.getHSErrors().getItem(0));
					}
				} else {
					e.adStatus = 1;
				}
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnRecordsetChangeCompleteHandlers.removeElementAt(i);
					hsRecordset.mOnRecordsetChangeCompleteHandlers.removeElementAt(i);
					i--;
				}
			}
		}

		Constants.checkError(r);
	}

	public void requery() {
		requery2(-666);
	}

	public void requery(int options) {
		requery2(options);
	}

	/**
	 * Resynchronizes with reason 8 through the recordset-level handler stages; affectRecords
	 * reaches nativeResync unchanged.
	 */
	private void resync2(int affectRecords) {
		if (mOnWillChangeRecordsetHandlers != null) {
			for (int i=0; i<mOnWillChangeRecordsetHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnWillChangeRecordsetHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 8;
				e.adStatus = 1;
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnWillChangeRecordsetHandlers.removeElementAt(i);
					hsRecordset.mOnWillChangeRecordsetHandlers.removeElementAt(i);
					i--;
				} else if (e.adStatus == 4) {
					addError(8016);
					return;
				}
			}
		}

		int r = Decrement.nativeResync(mRecordset, affectRecords);

		if (mOnRecordsetChangeCompleteHandlers != null) {
			for (int i=0; i<mOnRecordsetChangeCompleteHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnRecordsetChangeCompleteHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 8;
				if (r != 0) {
					e.adStatus = 2;
					BaseConnection c = getHSActiveConnection(); 
					if (c != null) {
						e.error = new Error(c.getHSErrors().getItem(0));
					}
				} else {
					e.adStatus = 1;
				}
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnRecordsetChangeCompleteHandlers.removeElementAt(i);
					hsRecordset.mOnRecordsetChangeCompleteHandlers.removeElementAt(i);
					i--;
				}
			}
		}
		
		Constants.checkError(r);
	}

	public void resync() {
		resync2(-666);
	}

	public void resync(int affectRecords) {
		resync2(affectRecords);
	}

	native int nativeSave(int recordset, String fileName, int persistOptions);

	/**
	 * Writes the recordset to fileName with the given persist options; no handlers run.
	 */
	public void save(String fileName, int persistOptions) {
		Constants.checkError(nativeSave(mRecordset, fileName, persistOptions));
	}

	/**
	 * The upper int is the error code and any nonzero lower int means the options are supported,
	 * so a lower int of 1 returns true and 0 returns false.
	 */
	public boolean supports(int cursorOptions) {
		long r = Decrement.nativeSupports(mRecordset, cursorOptions);
		Constants.checkError(Constants.upperInt(r));
		return (Constants.lowerInt(r) != 0);
	}

	/**
	 * Commits the current record with reason 3 and cRecords 1 through the record-level handler
	 * stages.
	 */
	public void update() {
		
		if (mOnWillChangeRecordHandlers != null) {
			for (int i=0; i<mOnWillChangeRecordHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnWillChangeRecordHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 3;
				e.cRecords = 1;
				e.adStatus = 1;
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnWillChangeRecordHandlers.removeElementAt(i);
					hsRecordset.mOnWillChangeRecordHandlers.removeElementAt(i);
					i--;
				} else if (e.adStatus == 4) {
					addError(8016);
					return;
				}
			}
		}

		int r = Decrement.nativeUpdate(mRecordset);

		if (mOnRecordChangeCompleteHandlers != null) {
			for (int i=0; i<mOnRecordChangeCompleteHandlers.size(); i++) {
				RecordsetEventHandler handler = (RecordsetEventHandler) mOnRecordChangeCompleteHandlers.elementAt(i);
				RecordsetEvent e = new RecordsetEvent();
				e.adReason = 3;
				e.cRecords = 1;
				if (r != 0) {
					e.adStatus = 2;
					BaseConnection c = getHSActiveConnection(); 
					if (c != null) {
						e.error = new Error(c.getHSErrors().getItem(0));
					}
				} else {
					e.adStatus = 1;
				}
				handler.invoke(this, e);
				if (e.adStatus == 5) {
					mOnRecordChangeCompleteHandlers.removeElementAt(i);
					hsRecordset.mOnRecordChangeCompleteHandlers.removeElementAt(i);
					i--;
				}
			}
		}

		Constants.checkError(r);
	}

	/**
	 * Writes values by position, values[i] into field i, then commits through update so the
	 * will-change and complete handlers fire, unlike the addNew overloads that take values.
	 */
	public void update(Object[] values) {
		
		Field field = new com.lorravel.ado.Field(hsRecordset);
		
		BaseField f;
		for (int i=0; i<values.length; i++) {
			f = getHSField(i);
 			f.setObject(values[i], field);
 		}

 		update();
	}

	/**
	 * Validates every field reference before writing any value, under the same rules and error
	 * codes as addNew with a field list, then writes each value into its field and commits through
	 * update.
	 */
	public void update(Object[] fields, Object[] values) {
		
		if ( fields.length != values.length ) {
			addErrorII(9021, fields.length, values.length);
		} else {
			for (int i=0; i<fields.length; i++) {
				if (fields[i] instanceof String) {
				} else if (fields[i] instanceof Integer) {
				} else if (fields[i] instanceof Variant) {
					Variant vnt = (Variant) fields[i];
					if (vnt.getvt() == 8 ||
						vnt.getvt() == 3) {
					} else {
						addErrorSS(8012, "update (<fieldList>, <valueList>", fields[i].getClass().getName());
						return;
					}
				} else {
					addErrorSS(8012, "update (<fieldList>, <valueList>", fields[i].getClass().getName());
					return;
				}
			}
			
			Field field = new com.lorravel.ado.Field(hsRecordset);
			
			BaseField f;
			for (int i=0; i<fields.length; i++) {
				if (fields[i] instanceof String) {
					f = getHSField((String) fields[i]);
				} else if (fields[i] instanceof Integer) {
					f = getHSField(((Integer) fields[i]).intValue());
				} else {
					Variant vnt = (Variant) fields[i];
					if (vnt.getvt() == 8) {
						f = getHSField(vnt.getString());
					} else {
						f = getHSField(vnt.getInt());
					}
				}
				
	 			f.setObject(values[i], field);
	 		}

			update();
		}
	}

	/**
	 * Commits pending batch changes with no handler stages; -666 leaves out the affected-records
	 * argument.
	 */
	public void updateBatch() {
		Constants.checkError(Decrement.nativeUpdateBatch(mRecordset, -666));
	}

	public void updateBatch(int affectRecords) {
		Constants.checkError(Decrement.nativeUpdateBatch(mRecordset, affectRecords));
	}

	/**
	 * Returns the page from the lower int, or 0 when the code is nonzero after checkError has seen
	 * it.
	 */
	public int getAbsolutePage() {
		int code;
		long r = Decrement.nativeGetAbsolutePage(mRecordset);
		code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return Constants.lowerInt(r);
		} else {
			return 0;
		}
	}

	public void setAbsolutePage(int pgIndex) {
		Constants.checkError(Decrement.nativeSetAbsolutePage(mRecordset, pgIndex));
	}

	/**
	 * Returns the position from the lower int, or 0 on a nonzero code.
	 */
	public int getAbsolutePosition() {
		int code;
		long r = Decrement.nativeGetAbsolutePosition(mRecordset);
		code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return Constants.lowerInt(r);
		} else {
			return 0;
		}
	}

	public void setAbsolutePosition(int position) {
		Constants.checkError(Decrement.nativeSetAbsolutePosition(mRecordset, position));
	}


	/**
	 * Builds a new HSConnection around the lower-int handle on every call, so two calls yield two
	 * wrapper objects for one handle.
	 */
	public com.ms.wfc.data.Connection getActiveConnection() {
		long r = Decrement.nativeGetActiveConnection(mRecordset);
		Constants.checkError(Constants.upperInt(r));
		return new HSConnection(Constants.lowerInt(r));
	}

	/**
	 * Same native call as getActiveConnection typed as BaseConnection; the event stages use it to
	 * fetch the first error for a failed operation.
	 */
	public BaseConnection getHSActiveConnection() {
		long r = Decrement.nativeGetActiveConnection(mRecordset);
		Constants.checkError(Constants.upperInt(r));
		return new HSConnection(Constants.lowerInt(r));
	}
	
	/**
	 * options tells native code which argument holds the connection: 1 for the connection string,
	 * 2 for the handle.
	 */
	native int nativeSetActiveConnection(int recordset, String conn, int handle, int options);

	public void setActiveConnection(String con) {
		Constants.checkError(nativeSetActiveConnection(mRecordset, con, 0, 1));
	}

	/**
	 * Only an HSConnection is accepted, passed by its base handle; any other connection class
	 * records error 8012.
	 */
	public void setActiveConnection(com.ms.wfc.data.Connection con) {
		if (con instanceof HSConnection) {
			HSConnection connection = ((HSConnection) con);
			Constants.checkError(nativeSetActiveConnection(mRecordset, null, connection.getBaseConnection(), 2));
		} else {
			addErrorSS( 8012, "setActiveConnection (<c>)", con.getClass().getName() );
		}
	}

	/**
	 * A nonzero code returns true, so a loop that stops at BOF or EOF, such as the one in
	 * getHSRows, ends instead of reading on after a failed query.
	 */
	public boolean getBOF() {
		int code;
		long r = Decrement.nativeGetBOF(mRecordset);
		code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return (Constants.lowerInt(r) != 0);
		} else {
			return true;
		}
	}

	/**
	 * As with getBOF, a failed query reads as EOF, which also keeps move from firing
	 * end-of-recordset handlers only when r is 0.
	 */
	public boolean getEOF() {
		int code;
		long r = Decrement.nativeGetEOF(mRecordset);
		code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return (Constants.lowerInt(r) != 0);
		} else {
			return true;
		}
	}
	
	private native int nativeGetBookmark(int recordset, Object bmk[]);

	/**
	 * Native code fills the one-slot array; null is returned when the result code is nonzero.
	 */
	public Object getBookmark() {
		Object bmk[] = new Object[1];
		int r = nativeGetBookmark(mRecordset, bmk);
		Constants.checkError(r);
		if (r == 0) {
			return bmk[0];
		} else {
			return null;
		}
	}

	native int nativeSetBookmark(int recordset, Object bmk);

	public void setBookmark(Object bmk) {
		Constants.checkError(nativeSetBookmark(mRecordset, bmk));
	}

	/**
	 * Returns 1 without asking native code, while setCacheSize still passes the size down.
	 */
	public int getCacheSize() {
		return 1;
	}

	public void setCacheSize(int size) {
		Constants.checkError(Decrement.nativeSetCacheSize(mRecordset, size));
	}

	/**
	 * Returns the lower int whatever the code, unlike getCursorType, which falls back to 0 on a
	 * nonzero code.
	 */
	public int getCursorLocation() {
		long r = Decrement.nativeRecordsetGetCursorLocation(mRecordset);
		Constants.checkError(Constants.upperInt(r));
		return Constants.lowerInt(r);
	}

	public void setCursorLocation(int location) {
		Constants.checkError(Decrement.nativeRecordsetSetCursorLocation(mRecordset, location));
	}

	public int getCursorType() {
		int code;
		long r = Decrement.nativeGetCursorType(mRecordset);
		code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return Constants.lowerInt(r);
		} else {
			return 0;
		}
	}

	public void setCursorType(int cursorType) {
		Constants.checkError(Decrement.nativeSetCursorType(mRecordset, cursorType));
	}
	
	private native int nativeGetDataMember(int recordset, String dataMember, _Guid iid, IUnknown[] unknown);
	
	/**
	 * Requests the named data member as interface iid; native code fills the one-slot array, and
	 * null comes back on a nonzero code.
	 */
	public IUnknown getDataMember(String dataMember, _Guid iid) {
		IUnknown[] unknown = new IUnknown[1];
		int r = nativeGetDataMember(mRecordset, dataMember, iid, unknown);
		Constants.checkError(r);
		if (r == 0) {
			return unknown[0];
		} else {
			return null;
		}
	}

	private native int nativeGetDataMember2(int recordset, String[] member);

	/**
	 * Reads the data member name through a one-slot array; null on a nonzero code.
	 */
	public String getDataMember() {
		String[] member = new String[1];
		int r = nativeGetDataMember2(mRecordset, member);
		Constants.checkError(r);
		if (r == 0) {
			return member[0];
		} else {
			return null;
		}
	}

	private native int nativeSetDataMember(int recordset, String member);

	public void setDataMember(String member) {
		Constants.checkError(nativeSetDataMember(mRecordset, member));
	}

	/**
	 * Returns null without asking native code, while setDataSource still passes its argument down.
	 */
	public IUnknown getDataSource() {
		return null;
	}

	native int nativeSetDataSource(int recordset, IUnknown unknown);
	
	public void setDataSource(IUnknown unknown) {
		Constants.checkError(nativeSetDataSource(mRecordset, unknown));
	}

	/**
	 * Returns the edit mode from the lower int, or 0 on a nonzero code.
	 */
	public int getEditMode() {
		int code;
		long r = Decrement.nativeGetEditMode(mRecordset);
		code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return Constants.lowerInt(r);
		} else {
			return 0;
		}
	}

	private native long nativeGetFilter( int recordset, int criteriaIDs[], String criteriaStrings[] );

	/**
	 * A lower int of 1 means the filter is numeric and is returned as an Integer from criteriaIDs;
	 * any other lower int returns the criteria string.
	 */
	public Object getFilter() {
		int criteriaIDs[] = new int[1];
		String criteriaStrings[] = new String[1];
		long r = nativeGetFilter( mRecordset, criteriaIDs, criteriaStrings );
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			if (Constants.lowerInt(r) == 1) {
				return new Integer(criteriaIDs[0]);
			} else {
				return criteriaStrings[0];
			}
		} else {
			return null;
		}
	}

	private native int nativeSetFilter( int recordset, int id, String criteria, int flag );

	/**
	 * Flag 2 sends a criteria string and flag 1 a numeric filter ID; a Variant of vt 8 or 3 is
	 * unwrapped and re-dispatched as a String or an Integer, and other types record error 8012.
	 */
	public void setFilter(Object criteria) {
		if (criteria instanceof String) {
			Constants.checkError( nativeSetFilter( mRecordset, 0, (String) criteria, 2 ) );
		} else if (criteria instanceof Integer) {
			Constants.checkError( nativeSetFilter( mRecordset, ((Integer) criteria).intValue(), null, 1 ) );
		} else if (criteria instanceof Variant) {
			Variant v = (Variant) criteria;
			if (v.getvt() == 8) {
				setFilter(v.getString());
			} else if (v.getvt() == 3) {
				setFilter(new Integer(v.getInt()));
			} else {
				addErrorSS( 8012, "setFilter (<filter>)", criteria.getClass().getName() );
			}
		} else {
			addErrorSS( 8012, "setFilter (<filter>)", criteria.getClass().getName() );
		}
	}

	/**
	 * Returns the lower int whatever the code, like getCursorLocation.
	 */
	public int getLockType() {
		long r = Decrement.nativeGetLockType(mRecordset);
		Constants.checkError(Constants.upperInt(r));
		return Constants.lowerInt(r);
	}

	public void setLockType(int lockType) {
		Constants.checkError(Decrement.nativeSetLockType(mRecordset, lockType));
	}

	/**
	 * Returns 0 without asking native code, while setMarshalOptions still passes the options down.
	 */
	public int getMarshalOptions() {
		return 0;
	}

	public void setMarshalOptions( int options ) {
		Constants.checkError(Decrement.nativeSetMarshalOptions(mRecordset, options));
	}

	/**
	 * Returns the lower int whatever the code.
	 */
	public int getMaxRecords() {
		long r = Decrement.nativeGetMaxRecords(mRecordset);
		Constants.checkError(Constants.upperInt(r));
		return Constants.lowerInt(r);
	}

	public void setMaxRecords(int max) {
		Constants.checkError(Decrement.nativeSetMaxRecords(mRecordset, max));
	}

	/**
	 * Falls back to -1 on a nonzero code, unlike most getters here, which fall back to 0.
	 */
	public int getPageCount() {
		long r = Decrement.nativeGetPageCount(mRecordset);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return Constants.lowerInt(r);
		} else {
			return -1;
		}
	}

	/**
	 * Returns 1 without asking native code, while setPageSize still passes the size down.
	 */
	public int getPageSize() {
		return 1;
	}

	public void setPageSize(int pgSize) {
		Constants.checkError(Decrement.nativeSetPageSize(mRecordset, pgSize));
	}

	/**
	 * Returns the record count from the lower int, or 0 on a nonzero code.
	 */
	public int getRecordCount() {
		long r = Decrement.nativeGetRecordCount(mRecordset);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return Constants.lowerInt(r);
		} else {
			return 0;
		}
	}
	
	private native String nativeGetSort( int recordset );

	/**
	 * The native string is returned directly, with no error check.
	 */
	public String getSort() {
		return nativeGetSort(mRecordset);
	}

	native int nativeSetSort( int recordset, String sort );
	
	public void setSort(String sort) {
		Constants.checkError( nativeSetSort( mRecordset, sort ) );
	}

	private native String nativeGetSource( int recordset );
	
	/**
	 * The native string is returned directly, with no error check.
	 */
	public String getSource() {
		return nativeGetSource( mRecordset );
	}

	/**
	 * options tells native code which source is set: 1 for src, 2 for the base command handle.
	 */
	native int nativeSetSource( int recordset, String src, int baseCommand, int options );

	public void setSource(String src) {
		Constants.checkError( nativeSetSource( mRecordset, src, 0, 1 ) );
	}

	/**
	 * Only an HSCommand is accepted, passed by its base command handle; any other command class
	 * records error 8012.
	 */
	public void setSource(com.ms.wfc.data.Command comm) {
		if ( comm instanceof HSCommand ) {
			HSCommand command = (HSCommand) comm;
			Constants.checkError( nativeSetSource( mRecordset, null, command.getBaseCommand(), 2 ) );
		} else {
			addErrorSS( 8012, "setSource (<command>)", comm.getClass().getName() );
		}
	}

	/**
	 * A released handle reports state 0 without a native call, so isOpen stays usable after
	 * destroy or finalize.
	 */
	public int getState() {
		
		if (mRecordset == 0) {
			return 0;
		}
		
		long r = Decrement.nativeRecordsetGetState(mRecordset);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return Constants.lowerInt(r);
		} else {
			return 0;
		}
	}
	
	private native int nativeGetString(int recordset, int numRows, int strFormat, String colDel, String rowDel, String nullExpr, int options, String[] theString);

	/**
	 * The option argument marks which optional arguments were given: 1, 2, 4 or 5 across these
	 * overloads, which take the string format first, as the Recordset interface does; -1 rows is
	 * all the rest.
	 */
	public String getString(int strFormat) {
		String[] s = new String[1];
		int code = nativeGetString(mRecordset, -1, strFormat, null, null, null, 1, s);
		Constants.checkError(code);
		// The text comes back through the one-slot array and is returned only when the code is 0.
		if (code == 0) {
			return s[0];
		} else {
			return null;
		}
	}

	public String getString(int strFormat, int numRows) {
		String[] s = new String[1];
		int code = nativeGetString(mRecordset, numRows, strFormat, null, null, null, 2, s);
		Constants.checkError(code);
		if (code == 0) {
			return s[0];
		} else {
			return null;
		}
	}

	/**
	 * Column and row delimiters are passed as given, and option 4 marks that the null expression
	 * is left out.
	 */
	public String getString(int strFormat, int numRows, String colDel, String rowDel) {
		String[] s = new String[1];
		int code = nativeGetString(mRecordset, numRows, strFormat, colDel, rowDel, null, 4, s);
		Constants.checkError(code);
		if (code == 0) {
			return s[0];
		} else {
			return null;
		}
	}

	/**
	 * All five arguments are given, marked by option 5.
	 */
	public String getString(int strFormat, int numRows, String colDel, String rowDel, String nullExpr) {
		String[] s = new String[1];
		int code = nativeGetString(mRecordset, numRows, strFormat, colDel, rowDel, nullExpr, 5, s);
		Constants.checkError(code);
		if (code == 0) {
			return s[0];
		} else {
			return null;
		}
	}

	/**
	 * The status read here also decides the reason in cancelBatch2 and cancelUpdate; 0 on a
	 * nonzero code.
	 */
	public int getStatus() {
		long r = Decrement.nativeGetStatus(mRecordset);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return Constants.lowerInt(r);
		} else {
			return 0;
		}
	}

	/**
	 * Any nonzero lower int means true; false on a nonzero code.
	 */
	public boolean getStayInSync() {
		long r = Decrement.nativeGetStayInSync(mRecordset);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return (Constants.lowerInt(r) != 0);
		} else {
			return false;
		}
	}

	public void setStayInSync(boolean option) {
		Constants.checkError(Decrement.nativeSetStayInSync(mRecordset, option));
	}
	
	private native long nativeGetField(int recordset, String field);

	/**
	 * Looks a field up by position through Decrement.nativeGetField and wraps the lower-int handle
	 * in a new HSField owned by this recordset; null on a nonzero code. The value-writing methods
	 * and getHSRows use it for each field they touch.
	 */
	public BaseField getHSField(int position) {
		long r = Decrement.nativeGetField(mRecordset, position);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return new HSField(Constants.lowerInt(r), this);
		} else {
			return null;
		}
	}

	/**
	 * Returns null; field access goes through the getHSField overloads.
	 */
	public com.ms.wfc.data.Field getField(int position) {
		return null;
	}

	/**
	 * Name lookup uses this class's own native method instead of Decrement's, with the same packed
	 * result and the same null on a nonzero code.
	 */
	public BaseField getHSField(String fieldName) {
		long r = nativeGetField(mRecordset, fieldName);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return new HSField(Constants.lowerInt(r), this);
		} else {
			return null;
		}
	}

	public com.ms.wfc.data.Field getField(String fieldName) {
		return null;
	}

	/**
	 * Builds a new HSFields wrapper on each call; getHSRows calls it for the field count and, with
	 * no field list, once per value read.
	 */
	public BaseFields getHSFields() {
		long r = Decrement.nativeGetFields(mRecordset);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return new HSFields(Constants.lowerInt(r), this);
		} else {
			return null;
		}
	}

	/**
	 * Returns null; the field collection is reached through getHSFields.
	 */
	public com.ms.wfc.data.Fields getFields() {
		return null;
	}

	/**
	 * Wraps the lower-int handle in a new HSAdoProperties on each call; null on a nonzero code.
	 */
	public BaseAdoProperties getHSProperties() {
		long r = Decrement.nativeRecordsetGetProperties(mRecordset);
		int code = Constants.upperInt(r);
		Constants.checkError(code);
		if (code == 0) {
			return new HSAdoProperties(Constants.lowerInt(r));
		} else {
			return null;
		}
	}

	/**
	 * Returns null; properties are reached through getHSProperties.
	 */
	public com.ms.wfc.data.AdoProperties getProperties() {
		return null;
	}

	/**
	 * Records error 8005 and returns 0; every method from here to GetSizeMax records 8005 with its
	 * own name and does nothing else.
	 */
	public int getDataMemberCount() {
		addErrorS(8005,"getDataMemberCount");
		return 0;
	}
	
	public String getDataMemberName(int i) {
		addErrorS(8005,"getDataMemberName");
		return "";
	}
		
	public void DisconnectObject(int dwReserved) {
		addErrorS(8005,"DisconnectObject");
	}
		
	public void GetClassID(_Guid p1) {
		addErrorS(8005,"GetClassID");
	}
		
	public void GetUnmarshalClass(_Guid p1, byte[] p2, int p3, byte[] p4, int p5, _Guid p6) {
		addErrorS(8005,"GetUnmarshalClass");
	}
		
	public void IsDirty() {
		addErrorS(8005,"IsDirty");
	}

	public void Load(IStream stream) {
		addErrorS(8005,"Load");
	}
		
	public void MarshalInterface(IStream stm, _Guid p2, byte[] p3, int p4, byte[] p5, int p6) {
		addErrorS(8005,"MarshalInterface");
	}
			
	public void ReleaseMarshalData(IStream stm) {
		addErrorS(8005,"ReleaseMarshalData");
	}
		
	public void Save(IStream stream, int clearDirty) {
		addErrorS(8005,"Save");
	}

	public void UnmarshalInterface(IStream stm, _Guid p2, IUnknown[] p3) {
		addErrorS(8005,"UnmarshalInterface");
	}
	
	public void GetMarshalSizeMax(_Guid p1, byte[] p2, int p3, byte[] p4, int p5, int[] p6) {
		addErrorS(8005,"GetMarshalSizeMax");
	}

	public void GetSizeMax(_ULARGE_INTEGER v) {
		addErrorS(8005,"GetSizeMax");
	}

	/**
	 * The non-HS registrations record error 8005; only the addHS and removeHS methods change the
	 * handler lists.
	 */
	public void addOnEndOfRecordset(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"addOnEndOfRecordset");
	}

	/**
	 * Creates the list on first use and appends, so a handler added twice is invoked twice. Only
	 * this object's list grows, yet a handler opting out later is removed from this list and the
	 * wrapper's at the same index.
	 */
	public void addHSOnEndOfRecordset(RecordsetEventHandler handler) {
		if (mOnEndOfRecordsetHandlers == null) {
			mOnEndOfRecordsetHandlers = new Vector();
		}
		mOnEndOfRecordsetHandlers.addElement(handler);
	}
	
	public void removeOnEndOfRecordset(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"removeOnEndOfRecordset");
	}

	/**
	 * removeElement drops only the first equal entry, so a handler added twice needs two removals;
	 * on a list never created this does nothing.
	 */
	public void removeHSOnEndOfRecordset(RecordsetEventHandler handler) {
		if (mOnEndOfRecordsetHandlers != null) {
			mOnEndOfRecordsetHandlers.removeElement(handler);
		}
	}
	
	public void addOnFieldChangeComplete(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"addOnFieldChangeComplete");
	}

	/**
	 * Field-change-complete handlers are stored and removed here, but no method of this class
	 * invokes them.
	 */
	public void addHSOnFieldChangeComplete(RecordsetEventHandler handler) {
		if (mOnFieldChangeCompleteHandlers == null) {
			mOnFieldChangeCompleteHandlers = new Vector();
		}
		mOnFieldChangeCompleteHandlers.addElement(handler);
	}
	
	public void removeOnFieldChangeComplete(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"removeOnFieldChangeComplete");
	}

	public void removeHSOnFieldChangeComplete(RecordsetEventHandler handler) {
		if (mOnFieldChangeCompleteHandlers != null) {
			mOnFieldChangeCompleteHandlers.removeElement(handler);
		}
	}

	/**
	 * Fetch events are accepted and ignored: these add and remove methods have empty bodies and no
	 * list exists for them.
	 */
	public void addOnFetchComplete(com.ms.wfc.data.RecordsetEventHandler handler) {
	}

	public void addHSOnFetchComplete(RecordsetEventHandler handler) {
	}
	
	public void removeOnFetchComplete(com.ms.wfc.data.RecordsetEventHandler handler) {
	}

	public void removeHSOnFetchComplete(RecordsetEventHandler handler) {
	}

	public void addOnFetchProgress(com.ms.wfc.data.RecordsetEventHandler handler) {
	}

	public void addHSOnFetchProgress(RecordsetEventHandler handler) {
	}

	public void removeOnFetchProgress(com.ms.wfc.data.RecordsetEventHandler handler) {
	}

	public void removeHSOnFetchProgress(RecordsetEventHandler handler) {
	}

	public void addOnMoveComplete(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"addOnMoveComplete");
	}

	/**
	 * Move-complete handlers get the move's reason and status 1 on success or 2 with the first
	 * connection error on failure.
	 */
	public void addHSOnMoveComplete(RecordsetEventHandler handler) {
		if (mOnMoveCompleteHandlers == null) {
			mOnMoveCompleteHandlers = new Vector();
		}
		mOnMoveCompleteHandlers.addElement(handler);
	}
	
	public void removeOnMoveComplete(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"removeOnMoveComplete");
	}
	
	public void removeHSOnMoveComplete(RecordsetEventHandler handler) {
		if (mOnMoveCompleteHandlers != null) {
			mOnMoveCompleteHandlers.removeElement(handler);
		}
	}
	
	public void addOnRecordChangeComplete(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"addOnRecordChangeComplete");
	}
	
	/**
	 * Record-change-complete handlers are invoked after addNew, cancelBatch2, cancelUpdate,
	 * delete2 and update.
	 */
	public void addHSOnRecordChangeComplete(RecordsetEventHandler handler) {
		if (mOnRecordChangeCompleteHandlers == null) {
			mOnRecordChangeCompleteHandlers = new Vector();
		}
		mOnRecordChangeCompleteHandlers.addElement(handler);
	}
	
	public void removeOnRecordChangeComplete(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"removeOnRecordChangeComplete");
	}
	
	public void removeHSOnRecordChangeComplete(RecordsetEventHandler handler) {
		if (mOnRecordChangeCompleteHandlers != null) {
			mOnRecordChangeCompleteHandlers.removeElement(handler);
		}
	}
	
	public void addOnRecordsetChangeComplete(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"addOnRecordsetChangeComplete");
	}
	
	/**
	 * Recordset-change-complete handlers are invoked after close, requery2 and resync2.
	 */
	public void addHSOnRecordsetChangeComplete(RecordsetEventHandler handler) {
		if (mOnRecordsetChangeCompleteHandlers == null) {
			mOnRecordsetChangeCompleteHandlers = new Vector();
		}
		mOnRecordsetChangeCompleteHandlers.addElement(handler);
	}
	
	public void removeOnRecordsetChangeComplete(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"removeOnRecordsetChangeComplete");
	}
	
	public void removeHSOnRecordsetChangeComplete(RecordsetEventHandler handler) {
		if (mOnRecordsetChangeCompleteHandlers != null) {
			mOnRecordsetChangeCompleteHandlers.removeElement(handler);
		}
	}
	
	public void addOnWillChangeField(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"addOnWillChangeField");
	}
	
	/**
	 * Will-change-field handlers are only stored here; no method of this class invokes them.
	 */
	public void addHSOnWillChangeField(RecordsetEventHandler handler) {
		if (mOnWillChangeFieldHandlers == null) {
			mOnWillChangeFieldHandlers = new Vector();
		}
		mOnWillChangeFieldHandlers.addElement(handler);
	}
	
	public void removeOnWillChangeField(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"removeOnWillChangeField");
	}
	
	public void removeHSOnWillChangeField(RecordsetEventHandler handler) {
		if (mOnWillChangeFieldHandlers != null) {
			mOnWillChangeFieldHandlers.removeElement(handler);
		}
	}
	
	public void addOnWillChangeRecord(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"addOnWillChangeRecord");
	}
	
	/**
	 * Will-change-record handlers run before addNew, cancelBatch2, cancelUpdate, delete2 and
	 * update and can stop any of them by setting status 4.
	 */
	public void addHSOnWillChangeRecord(RecordsetEventHandler handler) {
		if (mOnWillChangeRecordHandlers == null) {
			mOnWillChangeRecordHandlers = new Vector();
		}
		mOnWillChangeRecordHandlers.addElement(handler);
	}
	
	public void removeOnWillChangeRecord(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"removeOnWillChangeRecord");
	}
	
	public void removeHSOnWillChangeRecord(RecordsetEventHandler handler) {
		if (mOnWillChangeRecordHandlers != null) {
			mOnWillChangeRecordHandlers.removeElement(handler);
		}
	}
	
	public void addOnWillChangeRecordset(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"addOnWillChangeRecordset");
	}
	
	/**
	 * Will-change-recordset handlers run before close, requery2 and resync2 and can stop them by
	 * setting status 4.
	 */
	public void addHSOnWillChangeRecordset(RecordsetEventHandler handler) {
		if (mOnWillChangeRecordsetHandlers == null) {
			mOnWillChangeRecordsetHandlers = new Vector();
		}
		mOnWillChangeRecordsetHandlers.addElement(handler);
	}
	
	public void removeOnWillChangeRecordset(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"removeOnWillChangeRecordset");
	}
	
	public void removeHSOnWillChangeRecordset(RecordsetEventHandler handler) {
		if (mOnWillChangeRecordsetHandlers != null) {
			mOnWillChangeRecordsetHandlers.removeElement(handler);
		}
	}
	
	public void addOnWillMove(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"addOnWillMove");
	}
	
	/**
	 * Will-move handlers run before every move, again for each repeat that fMoreData triggers, and
	 * can stop a move by setting status 4.
	 */
	public void addHSOnWillMove(RecordsetEventHandler handler) {
		if (mOnWillMoveHandlers == null) {
			mOnWillMoveHandlers = new Vector();
		}
		mOnWillMoveHandlers.addElement(handler);
	}
	
	public void removeOnWillMove(com.ms.wfc.data.RecordsetEventHandler handler) {
		addErrorS(8005,"removeOnWillMove");
	}
	
	public void removeHSOnWillMove(RecordsetEventHandler handler) {
		if (mOnWillMoveHandlers != null) {
			mOnWillMoveHandlers.removeElement(handler);
		}
	}

	private native int nativeAddError(int recordset, int e);
	
	private void addError(int e) {
		Constants.checkError( nativeAddError( mRecordset, e ) );
	}

	private native int nativeAddErrorII(int recordset, int e, int i1, int i2);
	
	private void addErrorII(int e, int i1, int i2) {
		Constants.checkError( nativeAddErrorII( mRecordset, e, i1, i2 ) );
	}

	private native int nativeAddErrorIS(int recordset, int e, int i, String s);
	
	private void addErrorIS(int e, int i, String s) {
		Constants.checkError( nativeAddErrorIS( mRecordset, e, i, s ) );
	}

	private native int nativeAddErrorS(int recordset, int e, String s);

	private void addErrorS(int e, String s) {
		Constants.checkError( nativeAddErrorS( mRecordset, e, s ) );
	}

	private native int nativeAddErrorSS(int recordset, int e, String s1, String s2);

	private void addErrorSS(int e, String s1, String s2) {
		Constants.checkError( nativeAddErrorSS( mRecordset, e, s1, s2 ) );
	}
}
