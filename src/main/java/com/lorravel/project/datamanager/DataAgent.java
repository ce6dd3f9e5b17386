package com.lorravel.project.datamanager;

import com.lorravel.Assert;
import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.ado.AdoEnums;
import com.lorravel.ado.Abstract.Command;
import com.lorravel.ado.Abstract.Connection;
import com.lorravel.ado.Abstract.Errors;
import com.lorravel.ado.Abstract.Field;
import com.lorravel.ado.Abstract.Fields;
import com.lorravel.ado.Abstract.Parameter;
import com.lorravel.ado.Abstract.Recordset;
import com.lorravel.com.Variant;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Page;
import com.lorravel.project.Session;
import com.lorravel.project.SessionEvent;
import com.lorravel.project.SessionListener;
import com.ms.wfc.data.AdoException;

import java.util.Vector;

/**
 * This class encapsulates a Recordset and the operations performed on it.
 * <P>
 * The DataAgent uses a connection given directly, by connect string, or as a shared
 * connection by name or ID, and a command which opens a Recordset.  Actions then move
 * through or change that Recordset.
 */
public class DataAgent implements SessionListener
{
	/** Constructor for the Data Agent - registers with the current Session, if there is one */
	public DataAgent()
	{
		mSession = Haht.getSession();
		if ( mSession != null )
		{
			mSession.addSessionListener( this );
		}
		mLogDestination = Haht.getApplication().getLogDestination();
	}

	/** 
	 * Constructor for the Data Agent taking a HAHT Session object.
	 *
	 * @param sesAssociate 		Session this data agent is registered with
	 */
	public DataAgent( Session sesAssociate )
	{
		sesAssociate.addSessionListener( this );
		mSession = sesAssociate;
		mLogDestination = Haht.getApplication().getLogDestination();
	}

	/** Get a field by using the name or ordinal - Field names take precedence over ordinals
	  * @param name		Name of Field to get (name or ordinal) */
	public Field getFieldByNameOrOrdinal(String name)
	{
		String logMsgPrefix = "getFieldByNameOrOrdinal( \"" + name + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		if ((mRS == null) || (mRS.getState() == AdoEnums.ObjectState.CLOSED))
		{
			return null;
		}
		writeLog( logMsgPrefix + "Trying to get the field by name.", -1 );
		Field fldFound = null;
		try
		{
			fldFound = mRS.getField( name );
		}
		catch (Exception e)
		{
			fldFound = null;
		}
		if (fldFound == null)
		{
			int ordinalZBased = -1;
			try
			{
				ordinalZBased = java.lang.Integer.parseInt( name ) - 1; // ado is one-based
			}
			catch (NumberFormatException ignore)
			{
				ordinalZBased = -1;
			}
			writeLog( logMsgPrefix + "Trying by ordinal " + ordinalZBased + ".", -1 );
			Fields flds = null;
			try
			{
				flds = mRS.getFields();
			}
			catch (AdoException e)
			{
				flds = null;
			}
			if (flds == null)
			{
				writeLog( logMsgPrefix + "Recordset had no fields!", -1 );
			}
			else if ((ordinalZBased >= 0) && (ordinalZBased < flds.getCount()))
			{
				fldFound = mRS.getField( ordinalZBased );
			}
			else
			{
				writeLog( logMsgPrefix + "Bad ordinal passed in.", -1 );
			}
		}
		writeLog( logMsgPrefix + (fldFound == null ? "No such field" : "Found the field"), -1 );
		return fldFound;
	}

	/** 
	 * Executes the data agent's settings to return a valid recordset object - assumes any
	 * connection has already been made valid (or set).
	 */
	public void run()
	{
		// Processes one page run: it re-performs the initial action when needed, otherwise reopens
		// or refilters only when filters changed, and optionally throws collected ADO errors. The
		// changed-filter flags are cleared on every run, so each change is acted on only once.
		String logMsgPrefix = "run(): ";
		writeLog( logMsgPrefix + "Entered.  mFieldDataAvailable == " + mFieldDataAvailable + ".", -1 );

		// Check for a few cases in which we should invalidate the recordset and force a requery

		if (mUseRecordset != mRecordset)	// check to see if we should switch recordsets to the one we're supposed to be in
		{
			// mRecordset is 1 after any successful open and grows by one per nextrecordset, so any
			// mismatch with the requested 1-based index forces a fresh initial action, which
			// reopens and walks forward again.
			mInitialActionDone = false;		// if the ordinal of the one we're supposed to be at != the one we're at, do the action again
		}
		writeLog( logMsgPrefix + "mInitialActionDone == " + mInitialActionDone + ".", -1 );

		// Check to see if the page needs to force that a requery be done on the recordset
		// regardless of whether any pre-filters have changed

		boolean fDone = false;			// whether the recordset was already reopened
		// A forced refresh only happens when a recordset already exists. Without one, the initial
		// action below opens it anyway.
		if (mRefreshOnPageRun && (mRS != null))			// see if we need to always refresh!
		{
			writeLog( logMsgPrefix + "Forcing reopening of recordset", -1 );
			Assert.precondition( ((mCommandStr != null) && (mCommandStr.length() > 0)), "DataAgent.run: pre-filters require command or non-null recordset" );
			reOpenRS();
			// Records that the recordset was just reopened, so the pre-filter branch below doesn't
			// reopen it a second time in the same run.
			fDone = true;
		}

		// Check mInitialActionDone to see if we've already been run on this page yet.

		if (!mInitialActionDone)
		{
			// On this path a changed pre-filter needs no handling of its own, because
			// performInitialAction reopens whenever pre-filters are set.
			mFieldDataAvailable = performInitialAction();	// perform the initial action
			mInitialActionDone = true;
		}
		else
		{
			// See if the Post/Pre filters have changed and act accordingly
			if (mPreFiltersChanged || mPostFiltersChanged)
			{
				if (mPreFiltersChanged && !fDone)
				{
					writeLog( logMsgPrefix + "Prefilters changed, reopening recordset.", -1 );
					Assert.precondition( ((mCommandStr != null) && (mCommandStr.length() > 0)), "DataAgent.run: pre-filters require command or non-null recordset" );
					if (mRS == null)
					{
						mFieldDataAvailable = performInitialAction();
					}
					else
					{
						reOpenRS();
					}
				}
				else if (mPostFiltersChanged)
				{
					writeLog( logMsgPrefix + "PostFilters changed, resetting recordset filter conditions.  mFieldDataAvailable == " + mFieldDataAvailable + ".", -1 );
					try
					{
						// A post-filter is applied to the open recordset without requerying.
						// moveFirst is needed because setting a filter leaves the cursor position
						// unspecified for the page. A HahtException from building the filter
						// leaves mFieldDataAvailable as it was.
						mRS.setFilter( getPostFilterString() );
						mRS.moveFirst();
						mNewRecordset = true;
						mFieldDataAvailable = !mRS.getEOF();
						writeLog( logMsgPrefix + "mNewRecordset == " + mNewRecordset + ", mFieldDataAvailable == " + mFieldDataAvailable + ".", -1 );
					}
					catch (HahtException e)
					{
						checkAdoErrors();
						mLastActionErrors.addElement( new com.lorravel.ado.Error( "S1000", e.toString() ) );
					}
				}
			}
		}
		// Cleared even when nothing was reopened, for example when the initial action ran instead.
		mPreFiltersChanged = false;		// reset the filters changed status
		mPostFiltersChanged = false;	// now that we've put things right
		writeLog( logMsgPrefix + "mFieldDataAvailable == " + mFieldDataAvailable + ".", -1 );

		// Loop through the errors if that option is set and report the errors

		if (mDisplayErrorsAtRun && (getErrorCount() > 0))
		{
			String strError = "ADO Error(s): ";
			// getErrorCount reflects only the last checkAdoErrors or clearErrors call, so this
			// reports errors of the final step, not all errors of the run.
			for (int i = 0; i < getErrorCount(); i++)
			{
				com.lorravel.ado.Abstract.Error err = getError( i );
				strError += (String.valueOf( i + 1 ) + ". " +
										  "SQL State=" + err.getSQLState() + ", " +
										  " Native Code=" + err.getNativeError() + ", " +
										  " Description=" + err.getDescription() + " ");
			}
			// The filter flags were already reset above, so throwing here doesn't cause the same
			// refilter to happen again on the next run.
			throw new RuntimeException( strError );
		}

		// Check to see if we need to scrap the recordset and requery just to get newly committed stuff

		if (mRefreshOnPageRun)
		{
			// performInitialAction sets mInitialActionDone again on the next run, so with refresh
			// on, every run repeats the initial action and rereads committed data.
			mInitialActionDone = false;		// we switch initial action done to false so that	
		}									// the next run has to re-query
	}

	/**
	 * This will perform the initial action on the currently loaded recordset, opening the connection
	 * and the recordset first if needed.
	 * <P>
	 * The return value will indicate whether a current record can be accessed.
	 *
	 * @return Returns true if there was no error in getting to a record (i.e. it exists)
	 */
	public boolean performInitialAction()
	{
		int iInitialAction = mInitialAction;
		String logMsgPrefix = "performInitialAction( ";
		// Actions outside 0..16 would index past mNameToAction, so they are logged by number
		// instead.
		if ((iInitialAction >= DMConstants.ACTION_FIRST) && (iInitialAction <= DMConstants.ACTION_LAST))
		{
			logMsgPrefix += mNameToAction[iInitialAction];
		}
		else
		{
			logMsgPrefix += iInitialAction;
		}
		logMsgPrefix += " ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		// Shared connections set by ID or name are resolved only here, lazily, the first time
		// there is no connection.
		if (mConnection == null)			// we need to open the pending connection if it's null
		{
			if (!openPendingConnections())	// try opening any connections that we need to
			{
				return false;				// of course we need a valid connection that is open
			}
		}
		Assert.precondition( (mConnection != null), "Connection not set" );

		// Only open connection if it's not already open
		writeLog( logMsgPrefix + "Opening Connection; ConnStr=\"" + mConnection.getConnectionString() + "\".", -1 );
		// State 1 is an open connection; an already open shared connection is reused as is.
		if (mConnection.getState() != AdoEnums.ObjectState.OPEN)
		{
			writeLog( logMsgPrefix + "Opening Connection; ConnStr=\"" + mConnection.getConnectionString() + "\".", -1 );
			try
			{
				// If open throws but checkAdoErrors finds only warnings (IM006, S1C00 or 01xxx),
				// the method carries on as though the connection had opened.
				mConnection.open();
			}
			catch (AdoException e)
			{

				// Error opening the connection.  It may have had sub-errors.  See if we got
				// any.  If so just return false.

				if (checkAdoErrors())
				{
					writeLog( logMsgPrefix + "Connection.open failed.", -1 );
					return false;
				}
			}
			writeLog( logMsgPrefix + "Connection now open.", -1 );
		}
		clearErrors();
		// Marked done before the action runs, so a failing action still counts as performed and is
		// not retried until something resets the flag.
		mInitialActionDone = true;

		// For action "none", we need to make sure we have a recordset
		if (iInitialAction == DMConstants.ACTION_NONE)
		{
			// Action 0 never opens anything. It only reports whether a recordset exists and is not
			// closed.
			if (mRS == null)
			{
				return false;
			}
			return (mRS.getState() != AdoEnums.ObjectState.CLOSED);
		}
		// The recordset is (re)opened when there is none, it is closed, the action is execcmd, or
		// any pre-filter is set. With pre-filters set, every initial action requeries.
		if ((mRS == null) || (iInitialAction == DMConstants.ACTION_EXEC_COMMAND) || (mRS.getState() == AdoEnums.ObjectState.CLOSED) || arePreFiltersSet())
		{
			// With no command but with pre-filters, the command text is taken from the existing
			// recordset's source, so pre-filters can be applied to a recordset given through
			// setRecordset.
			if (((mCommandStr == null) || (mCommandStr.length() == 0)) && arePreFiltersSet())
			{
				Assert.precondition( (mRS != null), "DataAgent.performInitialAction: pre-filters require command or non-null recordset" );
				mCommandStr = mRS.getSource();
			}
			writeLog( logMsgPrefix + "Opening recordset if non-null command.", -1 );
			if ((mCommandStr != null) && (mCommandStr.length() > 0))
			{
				// Open the recordset
				openRS( mCommandStr );
				if (!mFieldDataAvailable)
				{
					writeLog( logMsgPrefix + "mFieldDataAvailable == false, so returning false.", -1 );
					return false;
				}
				if (checkAdoErrors())
				{
					writeLog( logMsgPrefix + "Errors on recordset open", -1 );
					return false;
				}
			}
			else
			{
				// No command text and no source to reopen from means no record, so the action is
				// not attempted.
				return false;
			}
		}

		// Now that we have a recordset we need to check the mRecordset value to see if
		// we are going to the recordset we are supposed to be on

		if (mUseRecordset > mRecordset)
		{
			// The recordset can only be advanced. For example, mRecordset 1 and mUseRecordset 3
			// makes two nextrecordset calls, ending with mRecordset 3.
			writeLog( logMsgPrefix + "mUseRecordset is " + mUseRecordset + " AND mRecordset is " + mRecordset + ".", -1 );
			int i = mRecordset;
			while (i < mUseRecordset)
			{
				// performAction requires an open connection and a non-null mRS. Once a call finds
				// no further recordset, mRS is null and the remaining calls return false without
				// moving.
				performAction( DMConstants.ACTION_NEXT_RECORDSET );	// nextrecordset
				++i;
			}
			// Set to the target even when the walk ran out early; the null/EOF check below reports
			// that case.
			mRecordset = i;
			writeLog( logMsgPrefix + "mRecordset is now " + mRecordset + ".", -1 );
			if ((mRS == null) || mRS.getEOF())
			{
				writeLog( logMsgPrefix + ((mRS == null) ? "RS null on open." : "EOF true on open."), -1 );
				return false;
			}

			// Apply post-filters and post sort to the newly positioned recordset
			writeLog( logMsgPrefix + "mRS.getState() is " + mRS.getState() + " and com.lorravel.ado.AdoEnums.ObjectState.CLOSED is " + 0 + ".", -1 );
			// nextRecordset returns a different Recordset object than the one openRS configured,
			// so post-filters and post-sort must be set on it again.
			if (arePostFiltersSet())
			{
				try
				{
					String strFilter;
					writeLog( logMsgPrefix + "openRS: setting post-filters on RS to \"" + (strFilter = getPostFilterString()) + "\".", -1 );
					mRS.setFilter( strFilter );
				}
				catch (com.lorravel.HahtException ignore)
				{
					checkAdoErrors();
				}
			}
			if ((mPostSort != null) && (mPostSort.length() > 0))
			{
				writeLog( logMsgPrefix + "openRS: setting post sort (setSort) on RS to \"" + mPostSort + "\".", -1 );
				clearErrors();
				mRS.setSort( mPostSort );
				writeLog( logMsgPrefix + "openRS: finished setting post sort (setSort) on RS to \"" + mPostSort + "\".", -1 );
			}
			writeLog( logMsgPrefix + "After subsequent RS, EOF=" + mRS.getEOF() + ", BOF=" + mRS.getBOF() + ".", -1 );
		}
		else if (mUseRecordset < mRecordset)
		{
			// There is no way back to an earlier recordset without reopening the command.
			writeLog( logMsgPrefix + "openRS: Unable to position back to recordset.", -1 );
			mFieldDataAvailable = false;
			return false;
		}

		// Now perform the appropriate action

		switch (iInitialAction)
		{
			case DMConstants.ACTION_EXEC_COMMAND:		// execcmd
				// execcmd has nothing left to do: the open above already returned false if no data
				// was available.
				mLastPerformedAction = iInitialAction;
				return true;		// the recordset has already been opened above

			case DMConstants.ACTION_MOVE_FIRST:		// movefirst
				try
				{
					writeLog( logMsgPrefix + "Calling moveFirst.", -1 );
					mRS.moveFirst();
					mFieldDataAvailable = !mRS.getEOF();
				}
				catch (AdoException ignore)
				{
					writeLog( logMsgPrefix + "An exception occured.", -1 );
					mFieldDataAvailable = false;
					checkAdoErrors();
				}
				mLastPerformedAction = iInitialAction;
				writeLog( logMsgPrefix + "Returning " + mFieldDataAvailable + ".", -1 );
				return mFieldDataAvailable;

			case DMConstants.ACTION_MOVE_NEXT:		// movenext
				{
					if (!mRS.getEOF())			// move next if we're not at EOF
					{
						try
						{
							mRS.moveNext();
							mFieldDataAvailable = !mRS.getEOF();
						}
						catch (AdoException ignore)
						{
							mFieldDataAvailable = false;
							checkAdoErrors();
						}
					}
					if (mRS.getEOF())			// check if we're now at EOF
					{
						writeLog( logMsgPrefix + "EOF on moveNext.", -1 );
					}
					mLastPerformedAction = iInitialAction;
					return (mFieldDataAvailable);
				}

			case DMConstants.ACTION_MOVE_PREVIOUS:		// moveprevious
				{
					if (!mRS.getBOF())			// if we're already at BOF don't do anything
					{
						try
						{
							mRS.movePrevious();
							mFieldDataAvailable = !mRS.getBOF();
						}
						catch (AdoException ignore)
						{
							mFieldDataAvailable = false;
							checkAdoErrors();
						}
					}
					if (mRS.getBOF())		// check if we're at BOF
					{
						writeLog( logMsgPrefix + "BOF on movePrevious.", -1 );
					}
					mLastPerformedAction = iInitialAction;
					return (mFieldDataAvailable);
				}

			case DMConstants.ACTION_MOVE_LAST:		// movelast
				try
				{
					mRS.moveLast();
					mFieldDataAvailable = !mRS.getBOF();
				}
				catch (AdoException ignore)
				{
					mFieldDataAvailable = false;
					checkAdoErrors();
				}
				mLastPerformedAction = iInitialAction;
				return (mFieldDataAvailable);

			case DMConstants.ACTION_ADD_NEW:		// addnew
				// No current record until the new row is stored by an update.
				mFieldDataAvailable = false;
				mLastPerformedAction = iInitialAction;
				try
				{
					mRS.addNew();
				}
				catch (AdoException ignore)
				{
					checkAdoErrors();
					return false;
				}
				return !checkAdoErrors();

			case DMConstants.ACTION_FIND:	// find
				mLastPerformedAction = DMConstants.ACTION_FIND;

				// Find needs a field name, an operator and a value
				Assert.precondition( ((mFindFieldName != null) && (mFindOperator != null) && (mFindValue != null)), "Missing criteria for performInitialAction(FIND)" );
				String strCriteria;
				try
				{
					strCriteria = makeFindCriteriaString();
				}
				catch (NoSuchFieldException e)
				{				// field does not exist
					// S1000 is added by hand because no ADO error exists for a missing find field.
					// A later checkAdoErrors call discards it.
					mLastActionErrors.addElement( new com.lorravel.ado.Error( "S1000", e.toString() ) );
					mFieldDataAvailable = false;
					return false;
				}

				try
				{
					if (mFindBookmark != null)
					{
						mRS.find( strCriteria, mFindSkipRows, mFindDirection, mFindBookmark );
					}
					else
					{
						mRS.find( strCriteria, mFindSkipRows, mFindDirection );
					}
				}
				catch (AdoException ignore)
				{
					checkAdoErrors();
					mFieldDataAvailable = false;
					return false;
				}

				// Success is determined by if the cursor was properly moved off BOF or EOF

				mFieldDataAvailable = !mRS.getEOF() && !mRS.getBOF();
				return (mFieldDataAvailable && !checkAdoErrors());

			case DMConstants.ACTION_REQUERY:	// requery
				mLastPerformedAction = iInitialAction;
				try
				{
					mRS.requery();
				}
				catch (AdoException ignore)
				{
					checkAdoErrors();
					mFieldDataAvailable = false;
					return false;
				}
				mFieldDataAvailable = !mRS.getEOF();
				return (mFieldDataAvailable && !checkAdoErrors());

			case DMConstants.ACTION_GOTO_RDONLY_BOOKMARK:	// gotobookmark
				// There is no bookmark argument at initial time, so this is recorded as "none" and
				// reports no record.
				mLastPerformedAction = DMConstants.ACTION_NONE;		// can't be done at init time
				return false;

			case DMConstants.ACTION_NEXT_RECORDSET:	// nextrecordset
				mLastPerformedAction = iInitialAction;
				try
				{
					mRS = mRS.nextRecordset();
					if ((mRS == null) || (checkAdoErrors()))
					{
						mFieldDataAvailable = false;
						return false;
					}
					mFieldDataAvailable = !mRS.getEOF();
					return true;
				}
				catch (AdoException ignore)
				{
					checkAdoErrors();
					mFieldDataAvailable = false;
					return false;
				}

			case DMConstants.ACTION_CANCEL_UPDATE:	// cancelupdate
				try
				{
					mRS.cancelUpdate();
				}
				catch (AdoException ignore)
				{
					mFieldDataAvailable = false;
					return false;
				}
				mFieldDataAvailable = true;
				return !checkAdoErrors();

			case DMConstants.ACTION_CLEAR:	// clear
				mFieldDataAvailable = false;
				mLastPerformedAction = iInitialAction;
				return mFieldDataAvailable;

			default:
				// insert, update, delete and query (7, 8, 9, 11) are not performed as initial
				// actions; they only report whether the cursor is on a record.
				return (!mRS.getEOF());
		}
	}

	/**
	 * Performs the given Data Agent action (a pass-through to performAction(int, Object)).
	 *
	 * @param action	This action will be set and performed.
	 * @return Returns true if the action could be performed properly and there is a current record.
	 */
	public boolean performAction(int action)
	{
		// A null argument makes execcmd use the stored command and find build its criteria from
		// the find settings.
		return performAction( action, null );
	}

	/**
	 * This performs the action on the DataAgent recordset.
	 * This must be performed after the object has been constructed and the initial action taken.
	 * Returns true if the recordset is at a valid record.
	 * <P>
	 * @param iAction		An int indicating the action to perform on the recordset (an index into the action names).
	 * @param obj			An object relevant to the action taken
	 * @return Returns true if the action was able to position the recordset at a record.  Returns false otherwise.
	 */
	public boolean performAction(int iAction, Object obj)
	{
		String logMsgPrefix = "performAction( ";
		if ((iAction >= DMConstants.ACTION_FIRST) && (iAction <= DMConstants.ACTION_LAST))
		{
			logMsgPrefix += mNameToAction[iAction];
		}
		else
		{
			logMsgPrefix += iAction;
		}
		logMsgPrefix += " ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mConnection != null), "Connection not set" );
		Assert.precondition( ((iAction >= DMConstants.ACTION_FIRST) && (iAction <= DMConstants.ACTION_LAST)), "Invalid action" );

		if (mConnection == null)
		{
			writeLog( logMsgPrefix + "Null connection.", -1 );
			mFieldDataAvailable = false;
			return false;
		}
		if (mConnection.getState() != AdoEnums.ObjectState.OPEN)
		{
			writeLog( logMsgPrefix + "Connection not open.", -1 );
			mFieldDataAvailable = false;
			return false;
		}

		// Make sure we are not trying to perform a non-newcommand action when we don't have a recordset
		if ((mRS == null) && (iAction != DMConstants.ACTION_EXEC_COMMAND) && (iAction != DMConstants.ACTION_NONE))
		{
			// Only none and execcmd may run without a recordset. Every other action returns false
			// here without touching the cursor.
			writeLog( logMsgPrefix + "Null Recordset with Action not set to EXEC_COMMAND.", -1 );
			mNewRecordset = true;
			mFieldDataAvailable = false;
			writeLog( logMsgPrefix + "(B) mNewRecordset == " + mNewRecordset + ", mFieldDataAvailable == " + mFieldDataAvailable + ".", -1 );
			return false;
		}

		// reset the recordset statistics
		clearErrors();
		// Every case from here on counts as the last performed action, even one that fails. Only
		// opening, insert/update, delete and requery set mNewRecordset back to true.
		mLastPerformedAction = iAction;
		mNewRecordset = false;
		writeLog( logMsgPrefix + "(C) mNewRecordset == " + mNewRecordset + ", mFieldDataAvailable == " + mFieldDataAvailable + ".", -1 );
		switch (iAction)
		{
			case DMConstants.ACTION_NONE:		// none

				// Just don't do anything.
				return (mRS != null) && (mRS.getState() != AdoEnums.ObjectState.CLOSED);
			case DMConstants.ACTION_EXEC_COMMAND:		// execcmd
				{
					if (obj != null)
					{
						writeLog( logMsgPrefix + "EXEC_COMMAND, command=" + String.valueOf( obj ) + ".", -1 );
					}
					else
					{
						writeLog( logMsgPrefix + "EXEC_COMMAND, command=" + String.valueOf( mCommandStr ) + ".", -1 );
					}

					// See if we have a Recordset to close
					if ((mRS != null) && (mRS.getState() == AdoEnums.ObjectState.OPEN))
					{
						// Closing and dropping the open recordset makes openRS allocate a fresh
						// one that this DataAgent owns. A recordset that is already closed is kept
						// and reused.
						mRS.close();
						mRS = null;
					}

					// Determine if we're going to use a command object parameter
					if ((obj == null) || (((String) obj).length() == 0))
					{
						// A null or empty argument falls back to the stored command; with neither
						// there is nothing to execute.
						if ((mCommandStr == null) || (mCommandStr.length() == 0))
						{
							return false;
						}
						openRS( mCommandStr );
					}
					else
					{
						Assert.precondition( (obj instanceof String), "Invalid command argument for performAction(EXEC_CMD)" );
						openRS( (String) obj );
					}
					if (!mFieldDataAvailable)
					{
						writeLog( logMsgPrefix + "mFieldDataAvailable == false, so returning false.", -1 );
						return false;
					}
					writeLog( logMsgPrefix + "Returning true.", -1 );
					return true;
				}
			case DMConstants.ACTION_MOVE_FIRST:		// movefirst
				try
				{
					writeLog( logMsgPrefix + "Calling moveFirst.", -1 );
					mRS.moveFirst();
					mFieldDataAvailable = !mRS.getEOF();
				}
				catch (AdoException ignore)
				{
					writeLog( logMsgPrefix + "An exception occured.", -1 );
					mFieldDataAvailable = false;
					checkAdoErrors();
				}
				writeLog( logMsgPrefix + "Returning " + mFieldDataAvailable + ".", -1 );
				return (mFieldDataAvailable);
			case DMConstants.ACTION_MOVE_NEXT:		// movenext
				{
					if (!mRS.getEOF())		// if we're already at EOF don't do anything
					{
						try
						{
							mRS.moveNext();
							mFieldDataAvailable = !mRS.getEOF();
							if (mRS.getEOF())
							{
								writeLog( logMsgPrefix + "EOF on moveNext.", -1 );
							}
						}
						catch (AdoException ignore)
						{
							mFieldDataAvailable = false;
							checkAdoErrors();
						}
					}
					else
					{
						writeLog( logMsgPrefix + "Already at EOF.", -1 );
						mFieldDataAvailable = false;
					}
					writeLog( logMsgPrefix + "Returning " + mFieldDataAvailable + ".", -1 );
					return mFieldDataAvailable;
				}
			case DMConstants.ACTION_MOVE_PREVIOUS:		// moveprevious
				{
					if (!mRS.getBOF())		// if we're already at BOF don't do anything
					{
						try
						{
							mRS.movePrevious();
							mFieldDataAvailable = !mRS.getEOF();
						}
						catch (AdoException ignore)
						{
							mFieldDataAvailable = false;
							checkAdoErrors();
						}
					}
					boolean bof = mRS.getBOF();		// check if we're at BOF
					if (bof)
					{
						writeLog( logMsgPrefix + "BOF on movePrevious.", -1 );
					}
					mFieldDataAvailable = !bof;
					writeLog( logMsgPrefix + "Returning " + mFieldDataAvailable + ".", -1 );
					return mFieldDataAvailable;
				}
			case DMConstants.ACTION_MOVE_LAST:		// movelast
				try
				{
					mRS.moveLast();
					mFieldDataAvailable = !mRS.getEOF();
				}
				catch (AdoException ignore)
				{
					mFieldDataAvailable = false;
					checkAdoErrors();
				}
				mFieldDataAvailable = !mRS.getBOF();
				writeLog( logMsgPrefix + "Returning " + mFieldDataAvailable + ".", -1 );
				return mFieldDataAvailable;

			// Note: AddNew isn't committed until an Update
			case DMConstants.ACTION_ADD_NEW:		// addnew
				mFieldDataAvailable = false;
				try
				{
					mRS.addNew();
				}
				catch (AdoException ignore)
				{
					checkAdoErrors();
					return false;
				}
				boolean fReturn = !checkAdoErrors();
				writeLog( logMsgPrefix + "Returning " + fReturn + ".", -1 );
				return fReturn;

			case DMConstants.ACTION_INSERT:		// insert
			case DMConstants.ACTION_UPDATE:		// update
				// The trace lists every field's pending value before the update, with database
				// NULL shown as <null>.
				if (mTracing)
				{
					String strTrace = "UPDATE: field values are\r\n";
					Fields flds = mRS.getFields();
					if (flds != null)
					{
						for (int i = 0; i < flds.getCount(); i++)
						{
							Field fld = flds.getItem( i );
							strTrace = strTrace + "   Field " + i + " (\"" + fld.getName() + "\"): Value = ";
							if (fld.isNull())
							{
								strTrace += "<null>";
							}
							else
							{
								strTrace += ("\"" + fld.getString() + "\"");
							}
							strTrace += ("\r\n");
						}
					}
					writeLog( logMsgPrefix + strTrace, -1 );
				}
				try
				{
					// insert and update both store the pending row the same way, since the row was
					// started with addnew or edited in place.
					mRS.update();
				}
				catch (AdoException ignore)
				{
					checkAdoErrors();
					// Discards the pending edits after a failed update so the recordset is not
					// left in edit mode.
					mRS.cancelUpdate();
					return false;
				}
				mFieldDataAvailable = true;		// assume insert/update went well
				mNewRecordset = true;
				writeLog( logMsgPrefix + "(D) mNewRecordset == " + mNewRecordset + ", mFieldDataAvailable == " + mFieldDataAvailable + ".", -1 );
				fReturn = !checkAdoErrors();
				writeLog( logMsgPrefix + "Returning " + fReturn + ".", -1 );
				return fReturn;

			// Delete the current record
			case DMConstants.ACTION_DELETE:		// delete
				// Set before the delete so that even a failed delete reports no current record.
				mFieldDataAvailable = false;
				mNewRecordset = true;
				writeLog( logMsgPrefix + "(E) mNewRecordset == " + mNewRecordset + ", mFieldDataAvailable == " + mFieldDataAvailable + ".", -1 );
				try
				{
					mRS.delete();
				}
				catch (AdoException ignore)
				{
					checkAdoErrors();
					return false;
				}
				return !checkAdoErrors();

			// Find a record using the given or the set criteria
			case DMConstants.ACTION_FIND:	// find
				{
					if (obj != null)
					{	// was there an argument?
						Assert.precondition( (obj instanceof String), "Invalid non-String argument to performAction(FIND)" );
					}
					String strCriteria = "";
					if (obj != null)
					{
						// A caller's criteria string is used verbatim, without the quoting
						// makeFindCriteriaString applies.
						strCriteria = (String) obj;
					}
					else
					{
						try
						{
							strCriteria = makeFindCriteriaString();
						}
						catch (NoSuchFieldException e)
						{
							mLastActionErrors.addElement( new com.lorravel.ado.Error( "S1000", e.toString() ) );
							return (mFieldDataAvailable = false);
						}
					}

					// Here's the special case of FindNext
					// When AtEOF FindNext is ignored
					// When AtBOF FindPrev is ignored
					boolean fDoIt = true;
					// With a positive skip, a forward find starts past the current row, so from
					// EOF (or backwards from BOF) there is nothing left to search and the find is
					// skipped. The result below then reports no record.
					if (
					  mRS.getEOF()
					  && (mFindDirection == AdoEnums.SearchDirection.FORWARD)
					  && (mFindSkipRows > 0)
					  )
					{
						fDoIt = false;
					}
					if (
					  mRS.getBOF()
					  && (mFindDirection == AdoEnums.SearchDirection.BACKWARD)
					  && (mFindSkipRows > 0)
					  )
					{
						fDoIt = false;
					}
					if (fDoIt)
					{
						try
						{
							if (mFindBookmark != null)
							{
								mRS.find( strCriteria, mFindSkipRows, mFindDirection, mFindBookmark );
							}
							else
							{
								mRS.find( strCriteria, mFindSkipRows, mFindDirection );
							}
						}
						catch (AdoException ignore)
						{
							checkAdoErrors();
							mFieldDataAvailable = false;
							return false;
						}
					}
					mFieldDataAvailable = !mRS.getEOF() && !mRS.getBOF();
					fReturn = (mFieldDataAvailable && !checkAdoErrors());
					writeLog( logMsgPrefix + "Returning " + fReturn + ".", -1 );
					return fReturn;
				}

			// Filter the records by the query criteria and post-filters, then move to the first one
			case DMConstants.ACTION_QUERY:	// query
				{
					writeLog( logMsgPrefix + "QUERY", -1 );
					String strQueryFilter = "";
					try
					{
						String strQueryCriteria;
						if (areQueryCriteriaSet())
						{
							strQueryCriteria = getQueryCriteriaString();
						}
						else
						{
							strQueryCriteria = "";
						}

						String strPostFilter;
						if (arePostFiltersSet())
						{
							strPostFilter = getPostFilterString();
						}
						else
						{
							strPostFilter = "";
						}
						// Both parts are joined with "and". For example, criteria "A = 1" and
						// post-filter "B > 2" give "A = 1 and B > 2"; when both are empty, the
						// empty filter clears any filter on the recordset.
						if ((strQueryCriteria.length() > 0) && (strPostFilter.length() > 0))
						{
							strQueryFilter = strQueryCriteria + " and " + strPostFilter;
						}
						else if ((strQueryCriteria.length() == 0) && (strPostFilter.length() > 0))
						{
							strQueryFilter = strPostFilter;
						}
						else if ((strQueryCriteria.length() > 0) && (strPostFilter.length() == 0))
						{
							strQueryFilter = strQueryCriteria;
						}
					}
					catch (com.lorravel.HahtException ignore)
					{
						// A failure to build either part clears the whole filter rather than
						// applying half of it.
						strQueryFilter = "";
						checkAdoErrors();
					}
					writeLog( logMsgPrefix + "QUERY setting query criteria on RS to \"" + strQueryFilter + "\".", -1 );

					// set the filter
					try
					{
						mRS.setFilter( strQueryFilter );

						// now move the cursor
						mRS.moveFirst();
						mFieldDataAvailable = !mRS.getEOF();
					}
					catch (AdoException ignore)
					{
						mFieldDataAvailable = false;
						checkAdoErrors();
					}
					mFieldDataAvailable = !mRS.getBOF();
					return (mFieldDataAvailable);
				}

			// Here's where we use the requery command
			case DMConstants.ACTION_REQUERY:	// requery
				{
					// A requery discards query criteria, so the refreshed rows are limited by the
					// post-filters only.
					clearQueryCriteria();

					// Get the post-filter
					String strPostFilter = "";
					try
					{
						if (arePostFiltersSet())
						{
							strPostFilter = getPostFilterString();
						}
					}
					catch (com.lorravel.HahtException ignore)
					{
						strPostFilter = "";
						checkAdoErrors();
					}
					try
					{
						// The filter is reset before the requery so rows hidden by an earlier
						// query action come back; moveFirst then gives a defined position.
						mRS.setFilter( strPostFilter );
						mRS.requery();
						mRS.moveFirst();
					}
					catch (AdoException ignore)
					{
						checkAdoErrors();		// On ANY error just return false
						return false;
					}
					mNewRecordset = true;
					mFieldDataAvailable = !mRS.getEOF();
					writeLog( logMsgPrefix + "(F) mNewRecordset == " + mNewRecordset + ", mFieldDataAvailable == " + mFieldDataAvailable + ".", -1 );
					fReturn = !checkAdoErrors();
					writeLog( logMsgPrefix + "Returning " + fReturn + ".", -1 );
					return fReturn;
				}

			// This one takes in a bookmark to go to in the DataAgent's recordset
			// and make it the current row.
			case DMConstants.ACTION_GOTO_RDONLY_BOOKMARK:	// gotobookmark
				if (obj != null)
				{
					try
					{
						// obj must be a value from setBookMark on this same recordset.
						mRS.setReadOnlyBookmark( obj );
						if (!checkAdoErrors())
						{
							mFieldDataAvailable = (!mRS.getEOF());
						}
						else
						{
							mFieldDataAvailable = false;
						}
					}
					catch (AdoException ignore)
					{
						mFieldDataAvailable = false;
						checkAdoErrors();
					}
				}
				else
				{
					mFieldDataAvailable = false;
				}
				writeLog( logMsgPrefix + "Returning " + mFieldDataAvailable + ".", -1 );
				return (mFieldDataAvailable);

			// This one moves to the next recordset - note that this is the only
			// way to get to any recordset besides the first.
			case DMConstants.ACTION_NEXT_RECORDSET:	// nextrecordset
				try
				{
					// The previous Recordset reference is replaced and mRecordset is not changed
					// here. A null result means there are no more recordsets, and later actions
					// fail until a new execcmd.
					mRS = mRS.nextRecordset();
					if ((mRS == null) || (checkAdoErrors()))
					{
						mFieldDataAvailable = false;
						writeLog( logMsgPrefix + "Returning false.", -1 );
						return false;
					}
					mFieldDataAvailable = !mRS.getEOF();
					writeLog( logMsgPrefix + "Returning true.", -1 );
					return true;
				}
				catch (AdoException ignore)
				{
					checkAdoErrors();
					mFieldDataAvailable = false;
					writeLog( logMsgPrefix + "Returning false.", -1 );
					return false;
				}

			// Cancel Update will Cancel the current update to the recordset
			case DMConstants.ACTION_CANCEL_UPDATE:	// cancelupdate
				try
				{
					mRS.cancelUpdate();
				}
				catch (AdoException ignore)
				{
					checkAdoErrors();
					mFieldDataAvailable = false;
					return false;
				}
				// After a cancel the cursor is taken to be back on the record that was being
				// edited.
				mFieldDataAvailable = true;
				fReturn = !checkAdoErrors();
				writeLog( logMsgPrefix + "Returning " + fReturn + ".", -1 );
				return fReturn;

			// This one just marks that no field data is available
			case DMConstants.ACTION_CLEAR:	// clear
				mFieldDataAvailable = false;
				writeLog( logMsgPrefix + "Returning " + mFieldDataAvailable + ".", -1 );
				return mFieldDataAvailable;
		}
		// Every case for 0..16 returns, so this is reached only for an action outside that range.
		writeLog( logMsgPrefix + "Returning false.  How did this happen?!?!", -1 );
		return false;
	}

	/**
	 * This performs the action on the DataAgent recordset.
	 * An unknown action name performs "none".
	 * <P>
	 * @param strAction		The name of the action to perform on the recordset.
	 * @param obj			An object relevant to the action taken
	 */
	public boolean performAction(String strAction, Object obj)
	{
		int iActionIndex = DMConstants.ACTION_NONE;
		// Case-insensitive lookup; an unknown or null name leaves index 0, so the action becomes
		// "none" rather than failing.
		for (int i = 0; i <= DMConstants.ACTION_LAST; i++)
		{
			if (mNameToAction[i].equalsIgnoreCase( strAction ))
			{
				iActionIndex = i;
				break;
			}
		}
		return performAction( iActionIndex, obj );
	}

	/** Checks the termination condition, then increments the iteration count and performs the current iteration action
	  */
	public void iterate()
	{
		// Runs one step of a loop: test the termination condition on the current position, then
		// count and perform the iteration action. mFieldDataAvailable tells the caller whether to
		// keep going.
		clearErrors();
		String logMsgPrefix = "iterate(): ";
		writeLog( logMsgPrefix + "++count=" + (mIterationCount + 1) + ".", -1 );
		Assert.precondition( (mConnection != null), "Connection not set" );

		// Check the Termination Condition (3: count, 1: EOF, 2: BOF)
		if (mTerminationCondition == DMConstants.TERMCOND_COUNT)
		{
			// The count is checked before it is incremented and starts at 1. For example, with a
			// maximum of 5 the counts 1 to 4 pass, so the action runs 4 times. Under this
			// condition, EOF also ends the loop, or BOF when the action is moveprevious.
			if (mIterationCount >= mIterationMax)
			{
				writeLog( logMsgPrefix + "Termination on count, max=" + mIterationMax + ", count=" + mIterationCount + ".", -1 );
				mFieldDataAvailable = false;
				return;
			}
			else if (
			  (mIterationAction != DMConstants.ACTION_MOVE_PREVIOUS)
			  && mRS.getEOF()
			  )
			{
				writeLog( logMsgPrefix + "Termination on EOF.", -1 );
				mFieldDataAvailable = false;
				return;
			}
			else if (
			  (mIterationAction == DMConstants.ACTION_MOVE_PREVIOUS)
			  && mRS.getBOF()
			  )
			{
				writeLog( logMsgPrefix + "Termination on MovePrev into BOF.", -1 );
				mFieldDataAvailable = false;
				return;
			}
		}
		else
		{
			// Condition 0 matches neither test, so only the action's own result ends the loop. The
			// EOF/BOF tests need a non-null recordset.
			if ((mTerminationCondition == DMConstants.TERMCOND_EOF)
			  && mRS.getEOF()
			  )
			{
				writeLog( logMsgPrefix + "Termination on EOF.", -1 );
				mFieldDataAvailable = false;
				return;
			}
			else if ((mTerminationCondition == DMConstants.TERMCOND_BOF)
			  && mRS.getBOF()
			  )
			{
				writeLog( logMsgPrefix + "Termination on BOF.", -1 );
				mFieldDataAvailable = false;
				return;
			}
		}
		// Counted before the action runs, so a failing action still uses up an iteration.
		++mIterationCount;

		// Perform the action
		if (performAction( mIterationAction ))
		{
			writeLog( logMsgPrefix + "Action performed, data available.", -1 );
			mFieldDataAvailable = true;
		}
		else
		{
			writeLog( logMsgPrefix + "Action failed.", -1 );
			mFieldDataAvailable = false;
		}
	}

	/**
	 * The DataAgent's recordset is opened to the database using the command string
	 * and all pre-set filters and options are set upon the Recordset object.
	 *
	 * @param commandToOpen		The Command to be executed to open the recordset.
	 */
	protected void openRS(String commandToOpen)
	{
		Assert.precondition( ((commandToOpen != null) && (commandToOpen.length() != 0)), "DataAgent.openRS: null or empty command text" );

		String logMsgPrefix = "openRS( \"" + commandToOpen + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		// Set first so the flag is true even if the open below fails.
		mNewRecordset = true;
		mFieldDataAvailable = false;

		// Create the Recordset (close the old)
		if (mRS == null)
		{
			// Only a recordset created here is marked as owned, so close() will close it. A
			// recordset reused from setRecordset keeps its ownership flag.
			writeLog( logMsgPrefix + "Allocating new recordset.", -1 );
			mRSisMine = true;
			mRS = mConnection.MakeRecordset();
		}
		else if (mRS.getState() != AdoEnums.ObjectState.CLOSED)
		{
			writeLog( logMsgPrefix + "Closing old recordset.", -1 );
			mRS.close();
		}
		mRS.setCursorType( mCursorType );
		// Stored procedures (type 4) and read-only agents always get lock type 1 regardless of
		// mLockType.
		if (!mReadOnly && (mCommandType != AdoEnums.CommandType.STOREDPROC))
		{
			mRS.setLockType( mLockType );
		}
		else
		{
			mRS.setLockType( AdoEnums.LockType.READONLY );		// read-only
		}

		// Create the Command object
		mCommandObj = mConnection.MakeCommand( commandToOpen );
		mCommandObj.setCommandType( mCommandType );

		// Apply any parameters
		if (areParametersSet())
		{
			writeLog( logMsgPrefix + "Applying parameters to command.", -1 );
			mParametersHaveBeenApplied = true;
			try
			{
				// The parameters stay in place after they are applied; the flag set above makes
				// the next setParameter start a new set.
				mParameters.applyParametersToCommand( mCommandObj );
			}
			catch (AdoException e)
			{	// failed to apply parameters
				writeLog( logMsgPrefix + "Exception on applyParameters: " + e.toString() + ".", -1 );
				checkAdoErrors();
				// Dropping the recordset makes later actions other than none and execcmd return
				// false, until an open succeeds.
				mRS = null;
				return;
			}
		}

		// Set up pre-filters if applicable (not for stored procedures or non-standard SQL)

		if (
		  arePreFiltersSet()
		  && (mCommandType != AdoEnums.CommandType.STOREDPROC)
		  && mIsStandardSQL
		  )
		{
			// mRS is non-null here, which getPreFilterString requires. An invalid filter is only
			// logged, and the command then opens unfiltered.
			try
			{
				String strFilter;
				writeLog( logMsgPrefix + "Setting preFilter on mRS to \"" + (strFilter = getPreFilterString()) + "\".", -1 );
				mRS.setPreFilter( strFilter );
			}
			catch (com.lorravel.HahtException e)
			{
				writeLog( logMsgPrefix + "Prefilter specified, invalid filter: " + e.toString() + ".", -1 );
			}
		}
		clearErrors();
		if (mTracing)
		{
			String strType = (mIsStandardSQL ? "StandardSQL" : "NonStandardSQL") + ", Command Type: ";
			String strInfoMsg;
			String strHdr;
			if (mCommandType == AdoEnums.CommandType.TABLE)
			{
				strHdr = "adCmdTable";
			}
			else if (mCommandType == AdoEnums.CommandType.TABLEDIRECT)
			{
				strHdr = "adCmdTableDirect";
			}
			else if (mCommandType == AdoEnums.CommandType.TEXT)
			{
				strHdr = "adCmdText";
			}
			else if (mCommandType == AdoEnums.CommandType.UNKNOWN)
			{
				strHdr = "adCmdUnknown";
			}
			else if (mCommandType == AdoEnums.CommandType.FILE)
			{
				strHdr = "adCmdFile";
			}
			else if (mCommandType == AdoEnums.CommandType.STOREDPROC)
			{
				strHdr = "adCmdStoredProc";
			}
			else if (mCommandType == AdoEnums.CommandType.UNSPECIFIED)
			{
				strHdr = "adCmdUnspecified";
			}
			else
			{
				strHdr = " unable to map to ado type enum";
			}
			strInfoMsg = strType + strHdr;
			writeLog( logMsgPrefix + strInfoMsg + ".", -1 );
		}

		// Set up the presort
		// A pre-sort is only applied to table or text commands on standard SQL;
		// otherwise it is turned into a post-sort.
		if ((mPreSort != null) && (mPreSort.length() > 0))
		{
			if ((mCommandType == AdoEnums.CommandType.TABLE || mCommandType == AdoEnums.CommandType.TABLEDIRECT || mCommandType == AdoEnums.CommandType.TEXT) && mIsStandardSQL)
			{
				writeLog( logMsgPrefix + "Setting PreSort on RS to \"" + mPreSort + "\".", -1 );
				mRS.setPreSort( mPreSort );
				writeLog( logMsgPrefix + "PreSort set to \"" + mPreSort + "\".", -1 );
			}
			else
			{
				writeLog( logMsgPrefix + "PreSort not allowed on this command, changing to post-sort.", -1 );
				// The conversion is permanent: mPreSort is cleared, so later opens sort after
				// opening without checking the command type again.
				mPostSort = mPreSort;
				mPreSort = null;		// after moving presort data to post, null the pre-sort
			}
		}
		// Errors from setting the filter and sort are discarded so that they are not counted as
		// errors of the open.
		clearErrors();		// make sure we start clean from the sort stuff
		// -1 means no limit, and then the recordset's own setting is left alone.
		if (mMaxRecords != -1)
		{
			writeLog( logMsgPrefix + "Setting Max Records to " + mMaxRecords + ".", -1 );
			mRS.setMaxRecords( mMaxRecords );
		}

		// Open the recordset
		boolean fRSIsOpen;
		try
		{
			// A command that returns no rows can still open without an exception, with isOpen
			// false. That case is reported as no field data rather than as an error.
			mRS.open( mCommandObj );
			fRSIsOpen = mRS.isOpen();
		}
		catch (AdoException ignore)
		{
			writeLog( logMsgPrefix + "Recordset.open( " + mCommandObj + " ) failed.", LogDestination.LOG_LEVEL_ERROR );
			checkAdoErrors();
			mRS = null;		// invalidate the recordset...
			return;
		}
		// Set the 'current DataAgent Recordset' identifier for this command
		mRecordset = 1;

		// if the call to open is successful we go ahead and see if there
		// is any data in the recordset

		mFieldDataAvailable = (fRSIsOpen && !mRS.getEOF());

		// Apply post-filters
		if (arePostFiltersSet())
		{
			// Post-filters and post-sort are applied only after opening; getPostFilterString
			// requires an open recordset.
			try
			{
				String strFilter;
				writeLog( logMsgPrefix + "Setting post-filters on RS to \"" + (strFilter = getPostFilterString()) + "\".", -1 );
				mRS.setFilter( strFilter );
			}
			catch (com.lorravel.HahtException e)
			{
				checkAdoErrors();
			}
		}
		if ((mPostSort != null) && (mPostSort.length() > 0))
		{
			writeLog( logMsgPrefix + "Setting post sort (setSort) on RS to \"" + mPostSort + "\".", -1 );
			clearErrors();
			mRS.setSort( mPostSort );
			writeLog( logMsgPrefix + "Finished setting post sort (setSort) on RS to \"" + mPostSort + "\".", -1 );
		}

		if (fRSIsOpen)
		{
			writeLog( logMsgPrefix + "After calling open, EOF=" + mRS.getEOF() + ", BOF=" + mRS.getBOF() + ".", -1 );
		}
		else
		{
			writeLog( logMsgPrefix + "After calling open, the recordset is closed.  Maybe this is a stored procedure that does not return a resultset.", -1 );
		}
	}

	/**
	 * The DataAgent's existing recordset is reopened using the command string
	 * and all pre-set filters and options are set upon the Recordset object.
	 *
	 */
	public void reOpenRS()
	{
		// Reuses the existing mRS, so it must not be null. Unlike openRS, it neither allocates a
		// recordset nor clears errors before opening.
		String logMsgPrefix = "reOpenRS(): ";
		mNewRecordset = true;
		// Cleared up front so that every early return reports no current record.
		mFieldDataAvailable = false;
		writeLog( logMsgPrefix + "Entered.", -1 );

		// Set up pre-filters if applicable (not for stored procedures or non-standard SQL)

		String strFilter = null;
		if (
		  arePreFiltersSet()
		  && (mCommandType != AdoEnums.CommandType.STOREDPROC)
		  && mIsStandardSQL
		  )
		{
			try
			{
				strFilter = getPreFilterString();
			}
			catch (com.lorravel.HahtException e)
			{
				writeLog( logMsgPrefix + "Prefilter specified, invalid filter: " + e.toString() + ".", -1 );
			}
		}

		// close any old recordset
		if (mRS.getState() != AdoEnums.ObjectState.CLOSED)
		{
			writeLog( logMsgPrefix + "Closing old recordset.", -1 );
			mRS.close();
			// A closed recordset has no current recordset index until the open below sets it back
			// to 1.
			mRecordset = 0;
		}
		mRS.setCursorType( mCursorType );
		if (!mReadOnly && (mCommandType != AdoEnums.CommandType.STOREDPROC))
		{
			mRS.setLockType( mLockType );
		}
		else
		{
			mRS.setLockType( AdoEnums.LockType.READONLY );		// read-only
		}
		// The pre-filter string was built while the old recordset still existed; it is applied
		// only after the lock and cursor settings.
		if (strFilter != null)
		{
			mRS.setPreFilter( strFilter );
		}

		// Set up the presort
		if ((mPreSort != null) && (mPreSort.length() > 0))
		{
			if ((mCommandType == AdoEnums.CommandType.TABLE || mCommandType == AdoEnums.CommandType.TABLEDIRECT || mCommandType == AdoEnums.CommandType.TEXT) && mIsStandardSQL)
			{
				mRS.setPreSort( mPreSort );
			}
			else
			{
				mPostSort = mPreSort;				// the pre-sort can't be used for this command type
				mPreSort = null;				// so after moving presort data to post, null the pre-sort
			}
		}
		if (mMaxRecords != -1)
		{
			writeLog( logMsgPrefix + "Setting Max Records to " + mMaxRecords + ".", -1 );
			mRS.setMaxRecords( mMaxRecords );
		}
		mCommandObj = mConnection.MakeCommand( mCommandStr );
		mCommandObj.setCommandType( mCommandType );
		writeLog( logMsgPrefix + "Command created - is " + ((mCommandObj == null) ? "<null>" : "non-null") + ".", -1 );
		if (areParametersSet())
		{
			writeLog( logMsgPrefix + "Applying parameters to new command.", -1 );
			mParametersHaveBeenApplied = true;		// indicate that we've used the params (so they are cleared on the next setParameter)
			try
			{
				mParameters.applyParametersToCommand( mCommandObj );
			}
			catch (AdoException e)
			{	// failed to apply parameters
				writeLog( logMsgPrefix + "Exception on applyParameters: " + e.toString() + ".", -1 );
				checkAdoErrors();
				mRS = null;
				return;
			}
		}
		try
		{
			mRS.open( mCommandObj );		// activate command object
		}
		catch (AdoException ignore)
		{
			writeLog( logMsgPrefix + "Recordset.open( cmd ) failed.", -1 );
			checkAdoErrors();
			mRS = null;		// invalidate the recordset...
			return;
		}
		mRecordset = 1;		// set the 'current DataAgent Recordset' identifier for this command

		// if the call to open is successful we go ahead and see if there
		// is any data in the recordset

		mFieldDataAvailable = !mRS.getEOF();

		// Apply post-filters and post sort
		if (arePostFiltersSet())
		{
			try
			{
				mRS.setFilter( getPostFilterString() );
			}
			catch (com.lorravel.HahtException e)
			{
				checkAdoErrors();
			}
		}
		if ((mPostSort != null) && (mPostSort.length() > 0))
		{
			mRS.setSort( mPostSort );
		}
		writeLog( logMsgPrefix + "after open, EOF=" + mRS.getEOF() + ", BOF=" + mRS.getBOF() + ".", -1 );
	}

	/**
	 * This constructs a Find criteria string used to find items in the Recordset.
	 * <P>
	 * The format is FindField + FindOp + FindValue, where FindValue is quoted with ' for
	 * string fields and # for date fields, and an empty value is "0" for other fields.
	 */
	protected String makeFindCriteriaString()
	throws NoSuchFieldException
	{
		// Builds field + operator + value for a find. Example: field Name, operator "=", value
		// Smith and identifier quote character " give "Name"='Smith' for a string field. A numeric
		// field with an empty value gives Name=0.
		String logMsgPrefix = "makeFindCriteriaString(): ";
		String strCriteria = null;

		// try to get the strQuoteCharacter from the connection object
		String strQuoteCharacter = "";
		com.lorravel.ado.Connection con = null;
		Connection vcCon = mRS.getActiveConnection();
		// Only a com.lorravel.ado.Connection supplies an identifier quote character; with any other
		// connection the field name is not quoted.
		if ((vcCon != null) && vcCon instanceof com.lorravel.ado.Connection)
		{
			con = (com.lorravel.ado.Connection) vcCon;
			strQuoteCharacter = con.getIdentifierQuoteCharacter();
		}
		writeLog( logMsgPrefix + "mFindFieldName = \"" + (mFindFieldName == null ? "--null--" : mFindFieldName) + "\"" +
								  ", mFindOperator = \"" + (mFindOperator == null ? "--null--" : mFindOperator) + "\"" +
								  ", mFindValue = \"" + (mFindValue == null ? "--null--" : mFindValue) + "\".", -1 );
		Field fldSearchField = getFieldByNameOrOrdinal( mFindFieldName );
		if (fldSearchField == null)
		{
			writeLog( logMsgPrefix + "No such field.", -1 );
			throw new NoSuchFieldException( "Data Agent(" + mDAName + "): Find-Field " + mFindFieldName + " not found in Recordset" );
		}
		// The name is used exactly as given, quoted with the connection's identifier quote
		// character. The field lookup above only decides how the value is quoted.
		String strOp = strQuoteCharacter + mFindFieldName + strQuoteCharacter + mFindOperator;
		switch (fldSearchField.getType())
		{
			// string types
			case AdoEnums.DataType.BSTR:
			case AdoEnums.DataType.CHAR:
			case AdoEnums.DataType.VARCHAR:
			case AdoEnums.DataType.LONGVARCHAR:
			case AdoEnums.DataType.WCHAR:
			case AdoEnums.DataType.VARWCHAR:
			case AdoEnums.DataType.LONGVARWCHAR:
				{
					// A value already wrapped in single quotes is used as is, so callers can pass
					// pre-quoted text without getting doubled quotes.
					if (
					  mFindValue.startsWith( "'" )
					  && mFindValue.endsWith( "'" ))
					{
						strCriteria = strOp + mFindValue;
					}
					else
					{
						strCriteria = strOp + "'" + doubleSingleQuotes( mFindValue ) + "'";
					}
					break;
				}

			// date/time types
			case AdoEnums.DataType.DBDATE:
			case AdoEnums.DataType.DBTIME:
			case AdoEnums.DataType.DBTIMESTAMP:
				// Date and time values are wrapped in # as the find syntax expects, unless they
				// already are.
				if (
				  mFindValue.startsWith( "#" )
				  && mFindValue.endsWith( "#" ))
				{
					strCriteria = strOp + mFindValue;
				}
				else
				{
					strCriteria = strOp + "#" + mFindValue + "#";
				}
				break;

			default:
				// An empty value would leave "Name=" with nothing after it, so 0 is used instead.
				if (mFindValue.length() == 0)
				{
					strCriteria = strOp + "0";
				}
				else
				{
					strCriteria = strOp + mFindValue;
				}
		}
		writeLog( logMsgPrefix + "CriteriaString=\"" + strCriteria + "\".", -1 );
		return (strCriteria);
	}

	/** Doubles each single quote so the value can be placed inside single quotes. */
	private static String doubleSingleQuotes(String value)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt( i );
			sb.append( c );
			if (c == '\'')
			{
				sb.append( c );
			}
		}
		return sb.toString();
	}

	/**
	 * Returns a bookmark that represents the current position in the currently set DataAgent's recordset 
	 */
	public Object setBookMark()
	{
		// The bookmark is only meaningful for this recordset and is the value gotoBookMark and
		// gotobookmark accept.
		if (mRS == null)
		{
			return null;
		}
		return mRS.getReadOnlyBookmark();
	}

	/**
	 * Attempts to set the DataAgent recordset to the bookmark indicated by <code>readOnlyBookmark</code>
	 * Returns true if the recordset is placed at a valid position.  
	 * Otherwise, it returns false and no record is current.
	 *
	 * @param readOnlyBookmark		A value returned by setBookMark
	 */
	public boolean gotoBookMark(Object readOnlyBookmark)
	{
		if (readOnlyBookmark != null)
		{
			try
			{
				// A non-null bookmark requires a non-null recordset. Errors reported after
				// positioning count as a failed move even without an exception.
				mRS.setReadOnlyBookmark( readOnlyBookmark );
				if (!checkAdoErrors())
				{
					mFieldDataAvailable = (!mRS.getEOF());
				}
				else
				{
					mFieldDataAvailable = false;
				}
			}
			catch (AdoException ignore)
			{
				mFieldDataAvailable = false;
				checkAdoErrors();
			}
		}
		else
		{
			mFieldDataAvailable = false;
		}
		return mFieldDataAvailable;
	}

	/**
	 * Returns a String containing HTML to display the DataAgent trace; empty in this class
	 * <P>
	 */
	protected String getTraceHtml()
	{
		return "";
	}

	/// Closes out the active Recordset and Connection (if owned) and resets the DataAgent's state.
	public void close()
	{
		String sMsg = "close(): called, state=";
		if (mRS != null)
		{
			sMsg += java.lang.Integer.toString( mRS.getState() );
		}
		else
		{
			sMsg += "--null recordset--";
		}
		sMsg += ".";
		writeLog( sMsg, -1 );
		mLastActionErrors.removeAllElements();
		clearParameters();			// remove the parameters (this can free any object references they may hold)
		// Only a recordset and connection this DataAgent created are closed; shared or supplied
		// ones are left open for their owners. References are dropped either way.
		if ((mRS != null) && mRSisMine && (mRS.getState() == AdoEnums.ObjectState.OPEN))
		{
			mRS.close();
		}
		mRS = null;
		if ((mConnection != null) && mConnectionIsMine && (mConnection.getState() == AdoEnums.ObjectState.OPEN))
		{
			mConnection.close();
		}
		mConnection = null;

		// member objects are garbage collected
		mCommandObj = null;
		mPreSort = null;
		mPostSort = null;
		mPreFilters = null;
		mPostFilters = null;
		// The values below match the field initializers, so a closed DataAgent behaves like a new
		// one for the next run. The command text and type, read-only flag, tracing and name are
		// kept.
		mIsStandardSQL = true;

		// reset the scalar values to defaults
		mInitialActionDone = false;
		mFieldDataAvailable = false;
		mRefreshOnPageRun = false;
		mLastPerformedAction = DMConstants.ACTION_NONE;		// no last action yet, so point at "none"

		// Iteration counting starts at 1; see iterate for how that affects the maximum.
		mIterationCount = 1;

		// Reset find defaults 
		mFindFieldName = null;
		mFindOperator = null;
		mFindValue = null;
		mFindSkipRows = 0;
		mFindDirection = AdoEnums.SearchDirection.FORWARD;
		mFindBookmark = null;
		mCursorType = AdoEnums.CursorType.KEYSET;
		mLockType = AdoEnums.LockType.OPTIMISTIC;
		mRecordset = 0;
		mUseRecordset = 1;
	}

	/**
	 * This attempts to open any pending connection that has been specified by ID or name through the
	 * Session's connection manager.  Returns true if a connection was obtained.
	 */
	protected boolean openPendingConnections()
	{
		String logMsgPrefix = "openPendingConnections(";
		writeLog( logMsgPrefix + "): Entered.", -1 );
		// An ID takes precedence over a name. Without a session nothing can be resolved, and false
		// is returned.
		if ((mConnectionIDToOpen != null) && (mConnectionIDToOpen.length() > 0))
		{
			try
			{
				if (mSession != null)
				{
					// The shared connection is not owned: setConnectionByID already cleared
					// mConnectionIsMine, so close() won't close it.
					mConnection = mSession.getConnectionManager().getSharedConnectionByID( mConnectionIDToOpen );
				}
			}
			catch (com.lorravel.HahtException e)
			{
				writeLog( logMsgPrefix + "ID): Exception on getShared: " + e.toString() + ".", -1 );
				mConnection = null;
			}
			writeLog( logMsgPrefix + "ID): Connection is " + (mConnection != null ? "non-null" : "null") + ".", -1 );
			return (mConnection != null);
		}
		else if ((mConnectionNameToOpen != null) && (mConnectionNameToOpen.length() > 0))
		{
			try
			{
				if (mSession != null)
				{
					mConnection = mSession.getConnectionManager().getSharedConnectionByName( mConnectionNameToOpen );
				}
			}
			catch (com.lorravel.HahtException e)
			{
				writeLog( logMsgPrefix + "Name): Exception on getShared: " + e.toString() + ".", -1 );
				mConnection = null;
			}
			writeLog( logMsgPrefix + "Name): Connection is " + (mConnection != null ? "non-null" : "null") + ".", -1 );
			return (mConnection != null);
		}
		writeLog( logMsgPrefix + "): No pending connections to open.", -1 );
		return false;
	}

	/** 
	 * Returns true if the given fields value is the database NULL
	 * If the name returns a Field that is not found in the recordset, this returns true 
	 * <P>
	 * @param fieldName		The abstract ADO field name of the field to check value for 
	 */
	public boolean isFieldNull(String fieldName)
	{
		writeLog( "isFieldNull( \"" + fieldName + "\" ): Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		// True is also returned when there is no current record (EOF) or no such field, so true
		// does not prove a database NULL.
		boolean fieldNull = true;
		if ((mRS != null) && !mRS.getEOF())
		{
			Field fldToCheck = mRS.getField( fieldName );
			if (fldToCheck != null)
			{
				fieldNull = fldToCheck.isNull();
			}
		}
		return fieldNull;
	}

	/** 
	 * Returns true if the given fields value is the database NULL
	 * If no field is found at the ordinal, this returns true 
	 * <P>
	 * @param fieldOrdinal	The ordinal of the field to check value for 
	 */
	public boolean isFieldNull(int fieldOrdinal)
	{
		writeLog( "isFieldNull( " + fieldOrdinal + " ): Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		boolean fieldNull = true;
		if ((mRS != null) && !mRS.getEOF())
		{
			Field fld = mRS.getField( fieldOrdinal );
			if (fld != null)
			{
				fieldNull = fld.isNull();
			}
		}
		return fieldNull;
	}

	/** 
	 * Returns a string value of the requested field
	 * If the field name is not valid, a zero-length string is returned. 
	 * Also, if the database value is NULL, a zero-length string is returned.
	 * Check the isFieldNull method to determine if the return value truly is the database value
	 * <P>
	 * @param strFieldName		The abstract ADO field name of the field to check value for 
	 * @return strValue		String value for the field given by the name or the empty String
	 */
	public String getFieldString(String strFieldName)
	{
		String logMsgPrefix = "getFieldString( \"" + strFieldName + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		String dbValue = "";		// initialize the value
		// No current record, an unknown field and a NULL value all give "", so only isFieldNull
		// can tell them apart.
		if ((mRS != null) && !mRS.getEOF())
		{
			Field fldToCheck = mRS.getField( strFieldName );
			if (fldToCheck != null)
			{			// must be a valid field name
				if (fldToCheck.isNull())
				{
					writeLog( logMsgPrefix + "value=<NULL>.", -1 );
				}
				else
				{
					dbValue = fldToCheck.getString();
					writeLog( logMsgPrefix + "value=\"" + dbValue + "\".", -1 );
				}
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
			}
		}
		return (dbValue);
	}

	/** 
	 * Returns a string value of the requested field by resolving the
	 * given identifier into the name or ordinal of a field.  Names take precedence over
	 * ordinals.
	 *
	 * If the field name is not valid, a zero-length string is returned. 
	 * Also, if the database value is NULL, a zero-length string is returned.
	 * Check the isFieldNull method to determine if the return value truly is the database value
	 * <P>
	 * @param nameOrOrdinal	The name of the field, or the ordinal value
	 * @return strValue		String value for the field given by the name or the empty String
	 */
	public String getFieldStringByNameOrOrdinal(String nameOrOrdinal)
	{
		String logMsgPrefix = "getFieldStringByNameOrOrdinal( \"" + nameOrOrdinal + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		String dbValue = "";		// initialize the value
		if ((mRS != null) && !mRS.getEOF())
		{
			Field fldToCheck = getFieldByNameOrOrdinal( nameOrOrdinal );	// must be a valid field name or ordinal
			if (fldToCheck != null)
			{
				if (!fldToCheck.isNull())
				{
					dbValue = fldToCheck.getString();
					writeLog( logMsgPrefix + "value=\"" + dbValue + "\".", -1 );
				}
				else
				{
					writeLog( logMsgPrefix + "value=\"<null>\".", -1 );
				}
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
			}
		}
		else
		{
			writeLog( logMsgPrefix + "Recordset is null.", -1 );
		}
		return (dbValue);
	}

	/** 
	 * Returns a string value of the requested field
	 * If the field ordinal is not valid, a zero-length string is returned. 
	 * Also, if the database value is NULL, a zero-length string is returned.
	 * Check the isFieldNull method to determine if the return value truly is the database value
	 * <P>
	 * @param	fieldOrdinal The ordinal position of the field to check value for 
	 * @return String value for the field or the empty String
	 */
	public String getFieldString(int fieldOrdinal)
	{
		String logMsgPrefix = "getFieldString( " + fieldOrdinal + " ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		String dbValue = "";		// initialize the value
		if ((mRS != null) && !mRS.getEOF())
		{
			Field fldToCheck = mRS.getField( fieldOrdinal );	// must be a valid field ordinal
			if (fldToCheck != null)
			{
				writeLog( logMsgPrefix + "value=" + ((fldToCheck.isNull()) ? "null" : ("\"" + fldToCheck.getString() + "\"")) + ".", -1 );
				if (!fldToCheck.isNull())
				{			// null is one of the fields possibility
					dbValue = fldToCheck.getString();
				}
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
			}
		}
		return (dbValue);
	}

	/** 
	 * Returns a variant with the value of the field
	 * If the field name is not valid or there is no current record, a new empty Variant is returned. 
	 * <P>
	 * @param fieldName		The name of the field to check value for 
	 */
	public Variant getFieldVariant(String fieldName)
	{
		String logMsgPrefix = "getFieldVariant( \"" + fieldName + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		Variant v;
		if ((mRS != null) && !mRS.getEOF())
		{
			Field fldToCheck = mRS.getField( fieldName );
			if (fldToCheck != null)
			{
				writeLog( logMsgPrefix + "value=" + ((fldToCheck.isNull()) ? "<null>" : ("\"" + fldToCheck.getString() + "\"")) + ".", -1 );
				v = fldToCheck.getValue();
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
				v = new Variant();
			}
		}
		else
		{
			v = new Variant();
		}
		return v;
	}

	/** 
	 * Returns a variant with the value of the field
	 * If the field ordinal is not valid or there is no current record, a new empty Variant is returned. 
	 * <P>
	 * @param fieldOrdinal		The ordinal of the field to check value for 
	 */
	public Variant getFieldVariant(int fieldOrdinal)
	{
		String logMsgPrefix = "getFieldVariant( " + fieldOrdinal + " ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		Variant v;
		if ((mRS != null) && !mRS.getEOF())
		{
			Field fldToCheck = mRS.getField( fieldOrdinal );
			if (fldToCheck != null)
			{
				writeLog( logMsgPrefix + "value=" + (fldToCheck.isNull() ? "<null>" : fldToCheck.getString()) + ".", -1 );
				v = fldToCheck.getValue();
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
				v = new Variant();
			}
		}
		else
		{
			v = new Variant();
		}
		return v;
	}

	/** 
	 * Returns a variant with the value of the field.
	 * This first tries to resolve the identifier as a field name and then as an ordinal.
	 * If no field is found or there is no current record, a new empty Variant is returned.
	 * <P>
	 * @param nameOrOrdinal		The name/ordinal of the field to check value for 
	 */
	public Variant getFieldVariantByNameOrOrdinal(String nameOrOrdinal)
	{
		String logMsgPrefix = "getFieldVariantByNameOrOrdinal( \"" + nameOrOrdinal + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		Variant v;
		if ((mRS != null) && !mRS.getEOF())
		{
			Field fldToCheck = getFieldByNameOrOrdinal( nameOrOrdinal );
			if (fldToCheck != null)
			{
				writeLog( logMsgPrefix + "value=" + (fldToCheck.isNull() ? "<null>" : ("\"" + fldToCheck.getString() + "\"")) + ".", -1 );
				v = fldToCheck.getValue();
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
				v = new Variant();
			}
		}
		else
		{
			v = new Variant();
		}
		return v;
	}

	/** 
	 * Sets the value of the given field name to the string value 
	 * <P>
	 * @param fieldName			The name of the field to set the value for
	 * @param newValue			The string value to write to the requested field
	 */
	public void setFieldString(String fieldName, String newValue)
	{
		String logMsgPrefix = "setFieldString( \"" + fieldName + "\", \"" + newValue + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		if (mRS == null)
		{
			writeLog( logMsgPrefix + "Recordset is null, cannot comply!", -1 );
		}
		else
		{
			Field fldToSet = mRS.getField( fieldName );
			if (fldToSet != null)
			{
				fldToSet.setString( newValue );
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
			}
		}
	}

	/**
	 * Sets the value of the given field ordinal to the string value 
	 * <P>
	 * @param fieldOrdinal			The ordinal position of the field to set the value for
	 * @param newValue				The string value to write to the field
	 */
	public void setFieldString(int fieldOrdinal, String newValue)
	{
		String logMsgPrefix = "setFieldString( " + fieldOrdinal + ", \"" + newValue + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		if (mRS == null)
		{
			writeLog( logMsgPrefix + "Recordset is null, cannot comply!", -1 );
		}
		else
		{
			Field fldToSet = mRS.getField( fieldOrdinal );
			if (fldToSet != null)
			{
				fldToSet.setString( newValue );
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
			}
		}
	}

	/** 
	 * Sets the value of the given field name to newValue 
	 * <P>
	 * @param fieldName			The name of the field to set the value for
	 * @param newValue			The new value 
	 */
	public void setFieldVariant(String fieldName, Variant newValue)
	{
		String logMsgPrefix = "setFieldVariant( \"" + fieldName + "\", \"" + newValue.toString() + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		if (mRS == null)
		{
			writeLog( logMsgPrefix + "Recordset is null, cannot comply!", -1 );
		}
		else
		{
			Field fldToSet = mRS.getField( fieldName );
			if (fldToSet != null)
			{
				fldToSet.setValue( newValue );
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
			}
		}
	}

	/** 
	 * Sets the value of the given field ordinal to newValue 
	 * <P>
	 * @param fieldOrdinal			Ordinal position of the field to set value for
	 * @param newValue			The new value to write to the field
	 */
	public void setFieldVariant(int fieldOrdinal, Variant newValue)
	{
		String logMsgPrefix = "setFieldVariant( " + fieldOrdinal + ", \"" + newValue.toString() + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		if (mRS == null)
		{
			writeLog( logMsgPrefix + "Recordset is null, cannot comply!", -1 );
		}
		else
		{
			Field fldToSet = mRS.getField( fieldOrdinal );
			if (fldToSet != null)
			{
				fldToSet.setValue( newValue );
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
			}
		}
	}

	/** 
	 * Given a fields name it will return the 1-based ordinal of that
	 * field as a string.  
	 * 
	 * If the field can not be mapped, the given name is returned.
	 * <P>
	 * @param fieldName		The name of the field to return the ordinal of as a string
	 */
	public String mapFieldToOrdinal(String fieldName)
	{
		String logMsgPrefix = "mapFieldToOrdinal( \"" + fieldName + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );

		String returnValue = fieldName;		// default return value

		Assert.precondition( (mRS != null), "Recordset null" );
		if ((mRS == null) || (mRS.getState() == AdoEnums.ObjectState.CLOSED))
		{
			writeLog( logMsgPrefix + "RS null or closed, returning " + returnValue + ".", -1 );
			return (returnValue);
		}

		// Get the fields
		Fields allFields = mRS.getFields();
		if (allFields == null)
		{		// No fields?
			writeLog( logMsgPrefix + "No fields, returning " + returnValue + ".", -1 );
			return (returnValue);
		}
		com.lorravel.ado.Abstract.Field fldFound = null;
		try
		{
			fldFound = allFields.getItem( fieldName );
		}
		catch (AdoException ignore)
		{
			fldFound = null;
		}
		if (fldFound != null)
		{
			writeLog( logMsgPrefix + "Field will get mapped.", -1 );
			// Both the getItem lookup and the exact, case-sensitive name comparison must succeed;
			// otherwise the name comes back unchanged. With duplicate names the last match wins.
			int iMatchingOrdinal = -1;
			for (int i = 0; i < allFields.getCount(); i++)
			{
				com.lorravel.ado.Abstract.Field fld = allFields.getItem( i );	// get the next item in
				if (fieldName.compareTo( fld.getName() ) == 0)
				{
					iMatchingOrdinal = i;
				}
			}
			if (iMatchingOrdinal < 0)
			{
				returnValue = fieldName;
				writeLog( logMsgPrefix + "Map failed returning " + returnValue + ".", -1 );
				return (returnValue);
			}
			// ADO ordinals here are 1-based, so the third field (index 2) gives "3", matching
			// getFieldByNameOrOrdinal.
			returnValue = (new Integer( iMatchingOrdinal + 1 )).toString();		// return the matching field ordinal
			writeLog( logMsgPrefix + "Map suceeded returning " + returnValue + ".", -1 );
			return (returnValue);
		}
		writeLog( logMsgPrefix + "Returning " + returnValue + ".", -1 );
		return (returnValue);
	}

	/** 
	 * Sets the value of the given field name to null
	 * <P>
	 * @param fieldName			The name of the field to set to null
	 */
	public void setFieldToNull(String fieldName)
	{
		String logMsgPrefix = "setFieldToNull( \"" + fieldName + "\" ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		if (mRS == null)
		{
			writeLog( logMsgPrefix + "Null recordset, cannot comply!", -1 );
		}
		else
		{
			Field fldNull = null;
			fldNull = mRS.getField( fieldName );
			if (fldNull != null)
			{
				fldNull.setNull();
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
			}
		}
	}

	/** 
	 * Sets the value of the given field ordinal to null
	 * <P>
	 * @param fieldOrdinal			The ordinal position of the field to set to null
	 */
	public void setFieldToNull(int fieldOrdinal)
	{
		String logMsgPrefix = "setFieldToNull( " + fieldOrdinal + " ): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		Assert.precondition( (mRS != null), "Recordset null" );
		if (mRS == null)
		{
			writeLog( logMsgPrefix + "Null recordset, cannot comply!", -1 );
		}
		else
		{
			Field fldNull = null;
			fldNull = mRS.getField( fieldOrdinal );
			if (fldNull != null)
			{
				fldNull.setNull();
			}
			else
			{
				writeLog( logMsgPrefix + "No such field.", -1 );
			}
		}
	}

	/** Resets the error state - call this at the start of an Action to reset the errors from the previous action. */
	public void clearErrors()
	{
		// Clearing the connection's Errors matters because checkAdoErrors rereads that whole
		// collection; without it, old errors would be reported again for the next action.
		if (mConnection != null)
		{
			Errors theErrors = mConnection.getErrors();
			if ((theErrors != null) && (theErrors.getCount() > 0))
			{
				theErrors.clear();
			}
		}
		mLastActionErrors.removeAllElements();
	}

	/** Returns how many errors resulted from the last Action.  
	 * The return value is the number that will have to be traversed to display information about the error.
	 */
	public int getErrorCount()
	{
		return mLastActionErrors.size();
	}

	/** 
	 * Returns an Error object containing error information for the specified error.
	 * 
	 * The first error has index 0.  The number of errors is specified by the getErrorCount() method.
	 */
	public com.lorravel.ado.Abstract.Error getError(int ordinal)
	{
		// Index 0 is the first error. An index at or past the count gives null.
		if (ordinal >= mLastActionErrors.size())
		{
			return null;
		}
		return (com.lorravel.ado.Abstract.Error) mLastActionErrors.elementAt( ordinal );
	}

	/**
	 * Collects the errors of the Connection's error collection into the last action errors, skipping
	 * warnings.  Returns true if any errors were found.
	 */
	protected boolean checkAdoErrors()
	{
		// Rebuilds the list from the connection's Errors collection, dropping anything added to it
		// by hand. That collection is not cleared here, so calling twice gives the same result
		// until clearErrors runs.
		String logMsgPrefix = "checkAdoErrors(): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		mLastActionErrors.removeAllElements();		// reset the last action errors
		if (mConnection != null)
		{
			Errors errLast = mConnection.getErrors();
			if ((errLast != null) && (errLast.getCount() > 0))
			{
				com.lorravel.ado.Abstract.Error err = null;

				// dump the errors to the logfile
				writeLog( logMsgPrefix + errLast.getCount() + " errors/warnings found. Any errors found will be listed below:", -1 );
				for (int index = 0; index < errLast.getCount(); index++)
				{

					// dump to log file
					err = errLast.getItem( index );
					String sqlState = err.getSQLState();

					// IM006, S1C00 and any state starting with "01" are treated as warnings,
					// everything else as an error
					if (sqlState.equalsIgnoreCase( "IM006" ))
					{
						writeLog( logMsgPrefix + "-- Warning " + (index + 1) + ": SQLState=" + sqlState + ", Native= " + err.getNativeError() + ". Description= " + err.getDescription() + ".", -1 );
					}
					else if (sqlState.equalsIgnoreCase( "S1C00" ))
					{
						writeLog( logMsgPrefix + "-- Warning " + (index + 1) + ": SQLState=" + sqlState + ", Native= " + err.getNativeError() + ". Description= " + err.getDescription() + ".", -1 );
					}
					else if (sqlState.startsWith( "01" ))
					{
						// any other codes starting with "01" are warnings
						writeLog( logMsgPrefix + "-- Warning " + (index + 1) + ": SQLState=" + sqlState + ", Native= " + err.getNativeError() + ". Description= " + err.getDescription() + ".", -1 );
					}
					else
					{
						// by now we can only have an error condition!
						writeLog( logMsgPrefix + "-- Error " + (index + 1) + ": SQLState=" + sqlState + ", Native= " + err.getNativeError() + ". Description= " + err.getDescription() + ".", -1 );
						// Only errors are kept; warnings appear in the log but never make an
						// action fail.
						mLastActionErrors.addElement( err );		// add this entry to our list
					}
				}
			}
		}
		return (mLastActionErrors.size() > 0);
	}

	/**
	 * This adds the filter to the currently set DataAgent's recordset on the indicated column using the supplied
	 * filter operator and value.  A set Filter can only be set on a DataAgent that has a SQL statement.
	 * <P>
	 * @param index		A integer value corresponding to where the filter should be set.
	 * @param column	A string column name for the filter.
	 * @param operator	A string operator for the filter.
	 * @param value		A string containing the value for the filter.
	 */
	public void setPreFilter(int index, String column, String operator, String value)
	{
		// Datatype 200 is one of the codes makeFindCriteriaString treats as a string type, so an
		// untyped pre-filter value is handled as text.
		setPreFilter( index, column, operator, value, 200 );
	}

	/**
	 * This adds a filter that contains an object value to the currently set DataAgent's recordset on the indicated
	 * column using the supplied filter operator and value.  A set Filter can only be set on a
	 * DataAgent that has a SQL statement.
	 * <P>
	 * @param index			An integer which denotes the position of the filter.
	 * @param column		A string column name for the filter.
	 * @param operator	A string operator for the filter.
	 * @param value			A string containing the value for the filter.
	 * @param objValue	An object containing the value for the filter.
	 */
	public void setPreFilter(int index, String column, String operator, String value, Object objValue)
	{
		setPreFilter( index, column, operator, value, objValue, 200 );
	}

	/**
	 * This adds the filter to the currently set DataAgent's recordset on the indicated column in the
	 * given datatype using the supplied filter operator and value.  A set Filter can only be set on a DataAgent that has a SQL statement.
	 * <P>
	 * The value is converted from a string to the datatype specified by eDataType (see com.lorravel.ado.AdoEnums.DataTypeEnum for valid types).
	 * <P>
	 * @param index		An integer which denotes the position of the filter.
	 * @param column	A string column name for the filter.
	 * @param operator	A string operator for the filter.
	 * @param value		A string containing the value for the filter.
	 * @param eDataType	An com.lorravel.ado.AdoEnums.DataTypeEnum.XXX value which is automatically applied to the value property.
	 */
	public void setPreFilter(int index, String column, String operator, String value, int eDataType)
	{
		if (mPreFilters == null)
		{
			mPreFilters = new DMFilterSet( this, false );
		}
		// The flag holds only the result of the most recent setItem, and run reads it to decide
		// whether to reopen the recordset.
		mPreFiltersChanged = mPreFilters.setItem( index, column, operator, value, null, eDataType );
	}

	/**
	 * This adds the filter to the currently set DataAgent's recordset on the indicated column in the
	 * given datatype using the supplied filter operator and value.  A set Filter can only be set on a DataAgent that has a SQL statement.
	 * <P>
	 * The value is coerced into the datatype specified by eDataType (see com.lorravel.ado.AdoEnums.DataTypeEnum for valid types).
	 * <P>
	 * @param index			An integer which denotes the position of the filter.
	 * @param column		A string column name for the filter.
	 * @param operator	A string operator for the filter.
	 * @param value			A string containing the value for the filter.
	 * @param objValue	An object containing the value for the filter.
	 * @param eDataType	An com.lorravel.ado.AdoEnums.DataTypeEnum.XXX
	 *	value that will be converted to.  NOTE: objValue can be null if Value is being used as the filter value.
	 */
	public void setPreFilter(int index, String column, String operator, String value, Object objValue, int eDataType)
	{
		if (mPreFilters == null)
		{
			mPreFilters = new DMFilterSet( this, false );
		}
		mPreFiltersChanged = mPreFilters.setItem( index, column, operator, value, objValue, eDataType );
	}

	/**
	 * This adds a filter to the currently set DataAgent's recordset on the indicated column using 
	 * the specified filter operator and value.  A set Filter can only be set on a DataAgent that has a SQL statement.
	 * <P>
	 * @param index			An integer which denotes the position of the filter.
	 * @param column		A string column name for the filter.
	 * @param operator	A string operator for the filter.
	 * @param value			A string containing the value for the filter.
	 */
	public void setPostFilter(int index, String column, String operator, String value)
	{
		if (mPostFilters == null)
		{
			mPostFilters = new DMFilterSet( this, false );
		}
		// Post-filters pass -1 as the datatype; they are applied to an open recordset rather than
		// to the command text.
		mPostFiltersChanged = mPostFilters.setItem( index, column, operator, value, null, -1 );
	}

	/**
	 * This adds a query criteria to the data agent in the specified index point.  These settings are
	 * used on the recordset when you execute the query action.
	 * <P>
	 * @param index		An integer which denotes the position of the filter.
	 * @param column		A string column name for the filter.
	 * @param operator	A string operator for the filter.
	 * @param value		A string containing the value for the filter.
	 */
	public void setQueryCriteria(int index, String column, String operator, String value)
	{
		if (mQueryCriteria == null)
		{
			mQueryCriteria = new DMFilterSet( this, true );
		}
		mQueryCriteriaChanged = mQueryCriteria.setItem( index, column, operator, value, null, -1 );
	}

	/**
	 * This adds a filter that contains an object value to the currently set DataAgent's 
	 * recordset on the indicated column using the supplied filter operator and value.  
	 * A set Filter can only be set on a DataAgent that has a SQL statement.
	 * <P>
	 * @param index		An integer which denotes the position of the filter.
	 * @param column		A string column name for the filter.
	 * @param operator	A string operator for the filter.
	 * @param value		A string containing the value for the filter.
	 * @param objValue	An object containing the value for the filter.
	 */
	public void setPostFilter(int index, String column, String operator, String value, Object objValue)
	{
		if (mPostFilters == null)
		{
			mPostFilters = new DMFilterSet( this, false );
		}
		mPostFiltersChanged = mPostFilters.setItem( index, column, operator, value, objValue, -1 );
	}

	/** Removes all external filters on the DataAgent's recordset */
	public void clearPreFilters()
	{
		if (mPreFilters != null)
		{
			mPreFilters.clear();
		}
	}

	/** Removes all local filters on the DataAgent's recordset */
	public void clearPostFilters()
	{
		if (mPostFilters != null)
		{
			mPostFilters.clear();
		}
	}

	/** Removes all set Query Criteria */
	public void clearQueryCriteria()
	{
		if (mQueryCriteria != null)
		{
			mQueryCriteria.clear();
		}
	}

	/**
	 * Returns true if one or more filters are currently set as the "External" filters.
	 */
	public boolean arePreFiltersSet()
	{
		return ((mPreFilters != null) && (mPreFilters.count() > 0));
	}

	/**
	 * Returns true if one or more filters are currently set as the "Local" filters.
	 */
	public boolean arePostFiltersSet()
	{
		return ((mPostFilters != null) && (mPostFilters.count() > 0));
	}

	/** Returns true if there are any filter's set for the Query Criteria otherwise false */
	public boolean areQueryCriteriaSet()
	{
		return ((mQueryCriteria != null) && (mQueryCriteria.count() > 0));
	}

	/**
	 * Takes the Pre-Filters and turns them into a filter string
	 * to use in the set PreFilter command.
	 *
	 * Formulates a filter string of the form:
	 * _Key like '45234' and Address like '%Broadway%'
	 */
	private String getPreFilterString()
	throws com.lorravel.HahtException
	{
		Assert.precondition( (mRS != null), "DataAgent.getPreFilterString: no recordset" );
		// Needs a non-null recordset but not an open one, so pre-filters can be built before the
		// command is opened.
		return (mPreFilters.getPreFilterString( (com.lorravel.ado.Recordset) mRS ));
	}

	/**
	 * Takes the Post-filters and turns them into a filter string to use in the set Filter command.
	 *
	 * Formulates a filter string of the form:
	 * _Key like '45234' and Address like '%Broadway%'
	 */
	private String getPostFilterString()
	throws com.lorravel.HahtException
	{
		// Post-filters need an open recordset.
		Assert.precondition( (mRS != null) && (mRS.getState() != AdoEnums.ObjectState.CLOSED), "DataAgent.getPostFilterString: no recordset, or recordset not open" );
		return (mPostFilters.getPostFilterString( (com.lorravel.ado.Recordset) mRS ));
	}

	/**
	 * This takes the criteria set and turns it into a string that can be used as 
	 * the filter for a query.  
	 *
	 * It formulates a filter string of the form:
	 * _Key like '45234' and Address like '%Broadway%'
	 */
	private String getQueryCriteriaString()
	throws com.lorravel.HahtException
	{
		Assert.precondition( ((mRS != null) && (mRS.getState() != AdoEnums.ObjectState.CLOSED)), "DataAgent.getQueryCriteriaString: no recordset" );
		return (mQueryCriteria.getPostFilterString( (com.lorravel.ado.Recordset) mRS ));
	}

	/**
	 * This adds a parameter that is applied to the command object when the recordset is opened.
	 * The parameter information must match up with the parameters that are used in the SQL
	 * query calls exactly in order.
	 * Once the parameters have been applied, the next call to setParameter clears them first.
	 * <P>
	 * @param index		The index or position number of the parameter.
	 * @param type		A com.lorravel.ado.AdoEnums.DataTypeEnum value that denotes the parameter's type.
	 * @param direction		A value that denotes the parameter's direction.
	 * @param size		A integer which denotes the size of the parameter if applicable to the type (such as for a char field 20).
	 * @param precision		An integer that indicates the precision of the parameter.  
	 * @param value		A string value to set for the parameter.
	 */
	public void setParameter(int index, int type, int direction, int size, int precision, String value)
	{
		writeLog( "setParameter( " + index + ", " + type + ", " + direction + ", " + size + ", " + precision + ", \"" + value + "\"): Entered.", -1 );
		// Parameters used by one open are discarded by the first setParameter after it. A reopen
		// therefore needs the full set again, not just the changed values.
		if (mParameters == null)
		{
			mParameters = new DMParameterSet();
		}
		else if (mParametersHaveBeenApplied)
		{
			clearParameters();
			mParametersHaveBeenApplied = false;		// so we don't get in here next time
		}
		mParameters.add( index, direction, type, size, precision, value );
	}

	/**
	 * This adds a named parameter that is applied to the command object when the recordset is opened.
	 * <P>
	 * @param name , The name of the parameter
	 * @param type ,
	 * @param direction , 
	 * @param size ,
	 * @param precision ,
	 * @param value ,
	 */
	public void setParameter(String name, int type, int direction, int size, int precision, String value)
	{
		writeLog( "setParameter( \"" + name + "\", " + type + ", " + direction + ", " + size + ", " + precision + ", \"" + value + "\"): Entered.", -1 );
		if (mParameters == null)
		{
			mParameters = new DMParameterSet();
		}
		else if (mParametersHaveBeenApplied)
		{
			clearParameters();
			mParametersHaveBeenApplied = false;		// so we don't get in here next time
		}
		mParameters.add( name, direction, type, size, precision, value );
	}

	/**
	 * This returns the value of the parameter by using the index to pass back the string value.
	 * Throws AdoException if there is not currently a command object.
	 */
	public String getParameterString(int nIndex)
	{
		String sValue = null;
		// Throws before the first open or after close(), when there is no command object. Returns
		// null when the command has no such parameter.
		if (mCommandObj != null)
		{
			Parameter param = mCommandObj.getParameter( nIndex );
			if (param != null)
			{
				sValue = param.getString();
			}
		}
		else
		{
			throw new AdoException( "No such parameter" );
		}
		return sValue;
	}

	/**
	 * This returns the value of the parameter by using the name to pass back the string value.
	 * Throws AdoException if there is not currently a command object. 
	 */
	public String getParameterString(String name)
	{
		String sValue = null;
		if (mCommandObj != null)
		{
			Parameter param = mCommandObj.getParameter( name );
			if (param != null)
			{
				sValue = param.getString();
			}
		}
		else
		{
			throw new AdoException( "No such parameter" );
		}
		return sValue;
	}

	/**
	 * This returns the value of the parameter by using the index to pass back the variant value.
	 * Throws AdoException if there is not any command object
	 */
	public Variant getParameterVariant(int nIndex)
	{
		if (mCommandObj == null)
		{
			throw new AdoException( "No such parameter" );
		}
		Variant varValue = null;
		Parameter param = mCommandObj.getParameter( nIndex );
		if (param != null)
		{
			varValue = param.getValue();
		}
		return varValue;
	}

	/**
	 * This returns the value of the parameter by using the name to pass back the variant value.
	 * Throws AdoException if there is not any command object 
	 */
	public Variant getParameterVariant(String name)
	{
		if (mCommandObj == null)
		{
			throw new AdoException( "No such parameter" );
		}
		Variant varValue = null;
		Parameter param = mCommandObj.getParameter( name );
		if (param != null)
		{
			varValue = param.getValue();
		}
		return varValue;
	}

	/**
	 * This resets the parameter set.
	 */
	public void clearParameters()
	{
		if (mParameters != null)
		{
			mParameters.clear();
		}
	}

	/**
	 * Returns true if the command object has parameters assigned.  False if not.
	 */
	public boolean areParametersSet()
	{
		return ((mParameters != null) && (mParameters.count() > 0));
	}

	/**
	 * Define the finalize method so we can make sure everything is cleaned up.
	 */
	protected void finalize()
	{
		// close() tolerates already-null members, so a DataAgent closed explicitly or at session
		// end can be finalized safely.
		close();
	}

	/**
	 * Performed when the Session receives its start event.
	 *
	 * Runs the DataAgent if it is a session DataAgent set to load on session start.
	 * @param e reference to the SessionEvent
	 */
	public void onStart(SessionEvent e)
	{
		String logMsgPrefix = "onStart(SessionEvent): ";
		writeLog( logMsgPrefix + "Entered.", -1 );
		// Only a session DataAgent with load-on-start set runs here; other DataAgents are run by
		// their page.
		if (mRSisSession && mLoadOnStart)
		{	
			writeLog( logMsgPrefix + "Performing SessionDA's run.", -1 );
			run();
		}
	}

	/**
	 * Performed when the Session which contains this DataAgent is ending.
	 */
	public void onEnd(SessionEvent e)
	{
		writeLog( "onEnd( " + e.getReason() + " ): Entered.", -1 );
		close();
	}

	/**
	 * Returns the page this DataAgent belongs to.
	 */
	public Page getParentPage()
	{
		return mParentPage;
	}

	/**
	 * Sets the page this DataAgent belongs to.
	 */
	public void setParentPage(Page pgParent)
	{
		mParentPage = pgParent;
	}

	/** 
	 * Returns whether tracing is turned on or not. 
	 * 
	 * @see setTracing
	 * @see getTracer 
	 */
	public boolean getTracing()
	{
		return mTracing;
	}

	/**
	 * Returns the tracer; null in this class.
	 * @see getTracing()
	 * @see setTracing(boolean)
	 */
	public com.lorravel.project.datamanager.DMTracer getTracer()
	{
		return null;
	}

	/** 
	 * Sets whether this data agent is to automatically write trace information to the log during operations. 
	 *
	 * @see getTracing
	 * @see getTracer 
	 */
	public void setTracing(boolean fSet)
	{
		mTracing = fSet;
	}

	/** Returns the data agent's initial action, an index into the action names */
	public int getInitialAction()
	{
		return mInitialAction;
	}

	/**
	 * Sets the data agent's initial action, an index into the action names
	 * <P>
	 * This must be legal action integer in order to set the action.
	 */
	public void setInitialAction(int action)
	{
		Assert.precondition( ((action >= DMConstants.ACTION_FIRST) && (action <= DMConstants.ACTION_LAST)), "Invalid initial action" );
		// The range is asserted first because an out-of-range action would index past
		// mNameToAction.
		writeLog( "setInitialAction( " + mNameToAction[action] + " ): Entered.", -1 );
		mInitialAction = action;
	}

	/**
	 * Sets the data agent's initial action.  See the mNameToAction array for the action strings.
	 * <P>
	 * An unknown action string sets the action "none".
	 */
	public void setInitialAction(String action)
	{
		// An unknown or null name leaves 0, so the initial action becomes "none".
		int iAction = DMConstants.ACTION_NONE;		// If it's invalid it can be a NoOp
		for (int i = 0; i <= DMConstants.ACTION_LAST; i++)
		{
			if (mNameToAction[i].equalsIgnoreCase( action ))
			{
				iAction = i;
				break;
			}
		}
		mInitialAction = iAction;
	}

	public boolean getInitialActionHasCompleted()
	{
		return mInitialActionDone;
	}

	/// Returns the last action performed, this value can change between page runs.
	public int getLastPerformedAction()
	{
		return mLastPerformedAction;
	}

	/** Returns the command string that will be used to open a new recordset when the opening operation is done */
	public String getCommand()
	{
		return mCommandStr;
	}

	/** Sets the command string to be used when performing a database operation requiring one */
	public void setCommand(String strSQL)
	{
		mCommandStr = strSQL;
	}

	/** 
	 * Returns the connection object currently set for this DataAgent.
	 */
	public Connection getConnection()
	{
		return mConnection;
	}

	/** 
	 * Sets the connection of the DataAgent directly using the passed in connection object.
	 * <P>
	 * If the DataAgent owns its current connection, that connection (and any open recordset) is closed first.
	 */
	public void setConnection(Connection connectTo)
	{
		// An owned connection is closed before being replaced; an open recordset on it is closed
		// and dropped. A connection that is not owned is left alone.
		if (mConnection != null)
		{
			if (mConnectionIsMine)
			{
				if (mRS != null)
				{
					if (mRS.getState() != AdoEnums.ObjectState.CLOSED)
					{
						mRS.close();
						mRS = null;
					}
				}
				mConnection.close();
			}
		}
		mConnection = connectTo;
		// A connection passed in is never owned, so close() leaves it open.
		mConnectionIsMine = false;
	}

	/**
	 * Creates a new connection using the passed in connect string.  In the event that the connect string is
	 * wrong the next time a command is executed the DataAgent will pass back errors.
	 */
	public void setConnection(String strConnectTo)
	{
		if (mConnection != null)
		{
			if (mConnectionIsMine)
			{
				if (mRS != null)
				{
					if (mRS.getState() != AdoEnums.ObjectState.CLOSED)
					{
						mRS.close();
						mRS = null;
					}
				}
				mConnection.close();
			}
		}
		// The new connection is owned but not yet opened; performInitialAction opens it, and a bad
		// connect string shows up there as errors.
		mConnection = new com.lorravel.ado.Connection( strConnectTo );
		mConnectionIsMine = true;
	}

	/**
	 * This sets a connection based upon the connection id of the shared connection.  The shared
	 * connection is obtained when the initial action is performed.
	 */
	public void setConnectionByID(String strID)
	{
		String logMsgPrefix = "setConnectionByID( " + strID + " ): Entered.";
		writeLog( logMsgPrefix, -1 );
		if (mConnection != null)
		{
			if (mConnectionIsMine)
			{
				if (mRS != null)
				{
					if (mRS.getState() != AdoEnums.ObjectState.CLOSED)
					{
						mRS.close();
						mRS = null;
					}
				}
				mConnection.close();
			}
		}
		// Only records the ID; the shared connection is looked up in performInitialAction.
		mConnection = null;
		mConnectionIsMine = false;
		mConnectionIDToOpen = strID;
		mConnectionNameToOpen = null;
	}

	/**
	 * This sets a connection based upon the connection name of the shared connection.  The shared
	 * connection is obtained when the initial action is performed.
	 */
	public void setConnectionByName(String strName)
	{
		String logMsgPrefix = "setConnectionByName( \"" + strName + "\" ): Entered.";
		writeLog( logMsgPrefix, -1 );
		if (mConnection != null)
		{
			if (mConnectionIsMine)
			{
				if (mRS != null)
				{
					if (mRS.getState() != AdoEnums.ObjectState.CLOSED)
					{
						mRS.close();
						mRS = null;
					}
				}
				mConnection.close();
			}
		}
		mConnection = null;
		mConnectionIsMine = false;
		mConnectionNameToOpen = strName;
		mConnectionIDToOpen = null;
	}

	/** Returns a boolean denoting if the connection to the database being used by the DataAgent is null */
	public boolean isConnectionNull()
	{
		return (mConnection == null);
	}

	/** 
	 * Gets the recordset currently set to the DataAgent as the recordset it is presently working with 
	 */
	public Recordset getRecordset()
	{
		return mRS;
	}

	/** 
	 * Sets the currently loaded recordset into the DataAgent 
	 */
	public void setRecordset(Recordset newRecordset)
	{
		mRS = newRecordset;
		// A supplied recordset is not owned, so close() drops it without closing it.
		mRSisMine = false;
	}

	/** 
	 * The useRecordset for a command allows indication a recordset to position to, after executing a statement.
	 * For example executing a series of statements such as "Select * from a; select * from b" would net this: 
	 *
	 * 1st recordset would contain all columns from 'a' and be pointing at UseRecordset() = 1 index.
	 * 2nd recordset would be pointing at UseRecordset() = 2 index.
	 */
	public int getUseRecordset()
	{
		return mUseRecordset;
	}

	/**
	 * The useRecordset for a command allows indication a recordset to position to, after executing a statement.
	 * For example executing a series of statements such as "Select * from a; select * from b" would net this: 
	 *
	 * With UseRecordset =1, 1st recordset would contain all columns from 'a' and be pointing at UseRecordset() = 1 index.
	 * With UseRecordset =2, 2nd recordset would contain all columns from 'b' and be pointing at UseRecordset() = 2 index.
	 *
	 * @param nIndex , the 1 based index of the recordset to position to after the recordset is opened.
	 */
	public void setUseRecordset(int nIndex)
	{
		mUseRecordset = nIndex;
	}

	/**
	 * Returns the recordset cursor type for the data agent.  See the com.lorravel.ado.AdoEnums.CursorTypeEnum values for possible cursor types
	 */
	public short getCursorType()
	{
		return mCursorType;
	}

	/**
	 * Sets the recordset cursor type for the data agent.  See the com.lorravel.ado.AdoEnums.CursorTypeEnum values for possible cursor types
	 */
	public void setCursorType(short nCursorType)
	{
		mCursorType = nCursorType;
	}

	/**
	 * Returns the recordset lock type for the data agent.  See the com.lorravel.ado.AdoEnums.LockTypeEnum values for possible lock types
	 */
	public short getLockType()
	{
		return mLockType;
	}

	/**
	 * Sets the recordset lock type for the data agent.  See the com.lorravel.ado.AdoEnums.LockTypeEnum values for possible lock types
	 */
	public void setLockType(short nLockType)
	{
		mLockType = nLockType;
	}

	/**
	 * Returns the maximum number of records that may be returned by a recordset being run.  If this value is
	 * -1 then it is not applied.  Otherwise it is applied to the Recordset.
	 */
	public int getMaxRecords()
	{
		return mMaxRecords;
	}

	/**
	 * Sets the maximum number of records that may be returned by a recordset being run.  If this value is
	 *  -1 then it is not applied when opening.  Otherwise it is applied to the Recordset.
	 */
	public void setMaxRecords(int nMaxRecords)
	{
		mMaxRecords = nMaxRecords;
		// The limit also applies to the current recordset at once, not just to the next open.
		if (mRS != null)
		{
			mRS.setMaxRecords( mMaxRecords );
		}
	}

	public boolean getReadOnly()
	{
		return mReadOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		mReadOnly = readOnly;
		// The lock type of the current recordset changes at once; a later open chooses it again
		// from mReadOnly and the command type.
		if (mRS != null)
		{
			if (mReadOnly)
				mRS.setLockType( AdoEnums.LockType.READONLY );		// read-only
			else
				mRS.setLockType( mLockType );
		}
	}

	/**
	 * When a DataAgent is run or iterated this is set to whether the data agent has a current record or not.  This
	 * generally gets used to indicate whether the data agent should execute what is below it or not.
	 */
	public boolean isFieldDataAvailable()
	{
		return mFieldDataAvailable;
	}

	/**
	 * returns true if there is no recordset currently loaded into the DataAgent
	 *
	 */
	public boolean isRecordsetNull()
	{
		return (mRS == null);
	}

	/**
	 * returns true if the DataAgent's recordset is currently at EOF, or if there is no recordset
	 *
	 */
	public boolean isEOF()
	{
		if (mRS == null)
		{
			return true;
		}
		return (mRS.getEOF());
	}

	/**
	 * returns true if the DataAgent's recordset is currently at BOF, or if there is no recordset
	 *
	 */
	public boolean isBOF()
	{
		if (mRS == null)
		{
			return true;
		}
		return (mRS.getBOF());
	}

	/**
	 * returns the number of records in the DataAgent's recordset
	 *
	 */
	public int getRecordCount()
	{
		if (mRS == null)
		{
			return 0;
		}
		return (mRS.getRecordCount());
	}

	/**
	 * DataAgent flag indicating whether a new
	 * recordset has been opened by the last method/property call.  The flag is true whenever a recordset
	 * is opened, a record is deleted, and an update is done.  The flag is false after
	 * a move, get, etc.  i.e. any call that does not forcibly create a new recordset.
	 *
	 */
	public boolean isNewRecordset()
	{
		return mNewRecordset;
	}

	/**
	 * Returns the name denoting how this DataAgent should be referred to in error messages
	 *
	 */
	public String getName()
	{
		return mDAName;
	}

	/**
	 * sets the name denoting how this DataAgent should be referred to in error messages
	 *
	 */
	public void setName(String newName)
	{
		// Replaces the application log destination chosen in the constructor with one labelled
		// with this name.
		mDAName = newName;
		// create a new LogDestination to this DataAgent
		mLogDestination = Haht.getApplication().getLogDestination().createSubLogDestination( "DataAgent(\"" + mDAName + "\")" );
	}

	/** Returns whether the data agent throws any recordset errors automatically upon running */
	public boolean isDisplayErrorsAtRun()
	{
		return mDisplayErrorsAtRun;
	}

	/** Sets whether the data agent throws any recordset errors automatically upon running */
	public void setDisplayErrorsAtRun(boolean display)
	{
		mDisplayErrorsAtRun = display;
	}

	/** Returns the string containing the current presort statement - this may return null if none is set */
	public String getPreSort()
	{
		return mPreSort;
	}

	/** Sets the presort statement to be used at query run time */
	public void setPreSort(String strPreSort)
	{
		writeLog( "setPreSort( \"" + strPreSort + "\" ): Entered.", -1 );
		mPreSort = strPreSort;
	}

	/**
	 * Returns true if the SQL statement set on this DataAgent is a Standard SQL statement.  NOTE: If
	 * this is set to true, PreFilters, and PreSort will be set, otherwise this will not happen.
	 */
	public boolean getIsStandardSQL()
	{
		return mIsStandardSQL;
	}

	/**
	 * Sets if this DataAgent should try to use "Standard SQL" methods set upon recordsets for the purposes of
	 * filtering and sorting a recordset. NOTE: If
	 * this is set to true, PreFilters, and PreSort will be set, otherwise this will not happen.
	 */
	public void setIsStandardSQL(boolean stdSQL)
	{
		writeLog( "setIsStandardSQL( " + stdSQL + " ): Entered.", -1 );
		mIsStandardSQL = stdSQL;
	}

	public boolean getIsSession()
	{
		return mRSisSession;
	}

	/**
	 * If this property is set to true, it denotes that this DataAgent is a session dataagent.  That means that
	 * it lasts for a whole session.  This value defaults to false.
	 */
	public void setIsSession(boolean isSession)
	{
		writeLog( "setIsSession( " + isSession + " ): Entered.", -1 );
		mRSisSession = isSession;
	}

	public boolean getLoadOnSessionStart()
	{
		return mLoadOnStart;
	}

	/** 
	 * When this property and IsSession are set, the DataAgent runs when the session starts.
	 */
	public void setLoadOnSessionStart(boolean loadAtStart)
	{
		writeLog( "setLoadOnSessionStart( " + loadAtStart + " ): Entered.", -1 );
		mLoadOnStart = loadAtStart;
	}

	public boolean getRefreshOnPageRun()
	{
		return mRefreshOnPageRun;
	}

	/**
	 * When set to true this dataagent will reopen its recordset on every run.
	 */
	public void setRefreshOnPageRun(boolean indeed)
	{
		writeLog( "setRefreshOnPageRun( " + indeed + " ): Entered.", -1 );
		mRefreshOnPageRun = indeed;
	}

	/** Returns the string containing the current post-sort statement - this may return null if none is set */
	public String getPostSort()
	{
		return mPostSort;
	}

	/** 
	 * Sets a new, post query sort statement
	 * 
	 * This sort will override any sort set during the query.
	 * 
	 * So if the query is set to sort by 'A,B' and you set a post-query sort of only 'B' then only 'B' will be applied.  
	 * Passing this an empty string will cause no sort to be set upon the recordset.
	 */
	public void setPostSort(String strPostSort)
	{
		writeLog( "setPostSort( \"" + strPostSort + "\" ): Entered.", -1 );
		mPostSort = strPostSort;
	}

	/** Sets the command type: text, stored procedure, table and so on */
	public void setCommandType(int newType)
	{
		writeLog( "setCommandType( " + newType + " ): Entered.", -1 );
		// Accepted values are -1, 128, or any value with at least one of the bits 1, 2, 4, 8,
		// 0x100 or 0x200 set.
		if ((newType != -1) && (newType != 128) && (newType & 8) == 0 && (newType & 1) == 0 && (newType & 2) == 0 && (newType & 4) == 0 && (newType & 0x100) == 0 && (newType & 0x200) == 0)
		{
			Assert.HahtAssert( false, "setCommandType: invalid command type specified" );
		}
		// 128 is combined with the current type instead of replacing it
		if (newType == 128)
		{
			// For example, setCommandType(1) followed by setCommandType(128) leaves 129. Checks
			// elsewhere compare for equality (such as == 4 or == 1), so a combined value matches
			// none of them.
			mCommandType |= newType;
		}
		else
		{
			mCommandType = newType;
		}
	}

	/** Returns the type of the command executed to open the current recordset */
	public int getCommandType()
	{
		return mCommandType;
	}

	/**
	 * Returns the field name currently set to use in the FindX operations.
	 * This will be null if there is no field name set.
	 */
	public String getFindFieldName()
	{
		return mFindFieldName;
	}

	/**
	 * Returns the operator currently set to use in the FindX operations.
	 * This will be null if there is no operator set
	 */
	public String getFindOperator()
	{
		return mFindOperator;
	}

	/**
	 * Returns the value currently set to use in the FindX operations.
	 * This will be null if there is no value set.
	 */
	public String getFindValue()
	{
		return mFindValue;
	}

	/** Sets the criteria to be used in a Find Action from performAction */
	public void setFindCriteria(String findField, String findOp, String findVal)
	{
		writeLog( "setFindCriteria( \"" + findField + "\", \"" + findOp + "\", \"" + findVal + "\" ): Entered.", -1 );
		mFindFieldName = findField;
		mFindOperator = findOp;
		mFindValue = findVal;
	}

	/**
	 * Returns the value of skip rows set to be used in the FindX operations.
	 * This will return 0, by default, if never set.
	 */
	public int getFindSkipRows()
	{
		return mFindSkipRows;
	}

	/**
	 * Sets the number of rows to skip forward to begin the next search.
	 * @param setTo This must be greater or equal to zero.
	 */
	public void setFindSkipRows(int setTo)
	{
		mFindSkipRows = setTo;
	}

	/**
	 * Returns the value of search direction to be used in the FindX operations.
	 * Returns 1 (FORWARD) if never set.
	 */
	public int getFindDirection()
	{
		return mFindDirection;
	}

	/**
	 * Sets the direction of the search.  Must be 1 or -1 .
	 * @param setTo This must be either 1 (forward) or -1 (backward)
	 */
	public void setFindDirection(int setTo)
	{
		mFindDirection = setTo;
	}

	/**
	 * Returns the bookmark to be used in the FindX operations.
	 */
	public Object getFindBookmark()
	{
		return mFindBookmark;
	}

	/**
	 * Sets the bookmark to be used in FindX operations.
	 */
	public void setFindBookmark(Object setTo)
	{
		mFindBookmark = setTo;
	}

	/**
	 * Returns the current action for an iteration of the data agent.
	 */
	public int getIterationAction()
	{
		return mIterationAction;
	}

	/**
	 * Sets the iteration action from the default.  The default is "movenext" (3)
	 * <P>
	 * This must be legal action integer in order to set the action.
	 */
	public void setIterationAction(int action)
	{
		Assert.precondition( ((action >= DMConstants.ACTION_FIRST) && (action <= DMConstants.ACTION_LAST)), "Invalid iteration action" );
		mIterationAction = action;
	}

	/**
	 * Returns the current iteration termination condition for the data agent
	 * (1: EOF, 2: BOF, 3: iteration count)
	 */
	public int getTerminationCondition()
	{
		return mTerminationCondition;
	}

	/**
	 * Sets the iteration termination condition for the data agent
	 * <P>
	 * This must be a value from 0 to 3 (1: EOF, 2: BOF, 3: iteration count)
	 */
	public void setTerminationCondition(int cond)
	{
		// 0 is accepted, and iterate then applies no EOF, BOF or count check.
		Assert.precondition( (cond >= DMConstants.TERMCOND_FIRST) && (cond <= DMConstants.TERMCOND_LAST), "Invalid termination condition" );
		mTerminationCondition = cond;
	}

	/**
	 * Returns DataAgent's current iteration count
	 *
	 */
	public int getIterationCount()
	{
		return mIterationCount;
	}

	/** Returns the maximum number of allowed iterations of the data agent */
	public int getMaxIterations()
	{
		return mIterationMax;
	}

	/** Sets a maximum number of allowed iterations of the data agent */
	public void setMaxIterations(int max)
	{
		mIterationMax = max;
	}

	/** Returns the logs destination used for sending message to the log file */
	public LogDestination getLogDestination()
	{
		return mLogDestination;
	}

	/**
	 * This is the central location for all output from the DataAgent
	 *
	 * @param message , the string to log
	 * @param logLevel , the logging level; -1 logs at level 5 only when tracing is on
	 */
	final public void writeLog(String message, int logLevel)
	{
		if (mLogDestination == null)
		{
			throw new RuntimeException( "DataAgent.writeLog not ready" );
		}
		// -1 marks trace output: it is written at level 5 only when tracing is on and dropped
		// otherwise. Callers still build the message string either way.
		if (logLevel == -1)
		{
			if (mTracing)
			{
				logLevel = 5;
			}
			else
			{
				return;
			}
		}
		mLogDestination.writeLog( message, logLevel );
	}

	public final static String COPYRIGHT = "(c) 2000 Example Vendor, Inc.";

	// The page this DataAgent belongs to
	protected Page mParentPage = null;

	/// This is the Recordset that the DataAgent is working with.
	protected Recordset mRS = null;

	/// 1-based index of the recordset the DataAgent should point at.
	protected int mUseRecordset = 1;

	/// This value is used to denote the CursorType of the Recordset to be used in the operations.
	protected short mCursorType = AdoEnums.CursorType.KEYSET;

	/// This value is used to denote the LockType of the Recordset to be used in the operations.
	protected short mLockType = AdoEnums.LockType.OPTIMISTIC;

	/// used to indicate that this is a session DataAgent
	protected boolean mRSisSession = false;

	/// used to indicate that this session DataAgent should be run on session start
	protected boolean mLoadOnStart = false;

	/// used to indicate that the recordset was created by this DataAgent and should be closed by it
	protected boolean mRSisMine = false;

	/**
	 * True only after setConnection(String), and it decides whether close() and the setConnection
	 * methods close the connection.
	 */
	protected boolean mConnectionIsMine = false;

	/// The command string used to open the recordset.
	protected String mCommandStr = null;

	/// This is the command type that is currently set for the DataAgent.
	protected int mCommandType = AdoEnums.CommandType.TEXT;

	/// Reference to the Command object Used
	protected Command mCommandObj = null;

	/// This value is used to indicate the active connection to the database.
	protected Connection mConnection = null;

	/// This string allows us to denote a connection to be opened by id.
	protected String mConnectionIDToOpen = null;

	/// This string allows us to denote a connection to be opened by name.
	protected String mConnectionNameToOpen = null;

	protected Object mFilter = null;

	/// This allows us to set the maximum number of records that should be returned
	///
	protected int mMaxRecords = -1;		// use all possible records.

	/**
	 * This notifies us if the current command is standard SQL, in which case
	 * pre-filters and pre-sorts are applied.
	 */
	protected boolean mIsStandardSQL = true;

	/// Used to hold the external filters - these are set at the time that the command is executed
	protected DMFilterSet mPreFilters = null;

	/// Used to hold the local filters - these are set on the recordset after it has been opened
	protected DMFilterSet mPostFilters = null;

	/// Used to hold the query criteria for the query action.
	protected DMFilterSet mQueryCriteria = null;

	protected int mApplyPreFiltersWhen = 1;

	/// flag - indicates that the pre filters have changed since the last run
	protected boolean mPreFiltersChanged = false;

	/// flag - indicates that the post filters have changed since the last run
	protected boolean mPostFiltersChanged = false;

	/// flag - indicates that the query criteria have changed
	protected boolean mQueryCriteriaChanged = false;

	/// The parameters that are applied to the command object when the recordset is opened
	protected DMParameterSet mParameters = null;

	/**
	 * Set by each open that applies parameters; the next setParameter clears the set and resets
	 * it.
	 */
	private boolean mParametersHaveBeenApplied = false;

	/// This is the sort string set on the recordset before it is opened.
	///
	protected String mPreSort = null;

	/// This is a post query sort string set on the recordset after it is opened.
	///
	protected String mPostSort = null;

	/// This is a find Field Name used in the findX functions.
	///
	protected String mFindFieldName = null;

	/// This is a string of the operator symbols used in the findX functions.
	///
	protected String mFindOperator = null;

	/// This is a string of the comparison value used in the findX functions.  This string will
	/// be formatted properly for the data type of the fields column prior to use in the find
	///
	protected String mFindValue = null;

	/**
	 * The find settings are passed to the recordset's find; a positive skip with direction 1
	 * (forward) or -1 (backward) is what makes find skip at EOF or BOF.
	 */
	protected int mFindSkipRows = 0;
	protected int mFindDirection = AdoEnums.SearchDirection.FORWARD;
	protected Object mFindBookmark = null;

	/// read-only flag - used to indicate that the recordset should use read-only locking
	///
	protected boolean mReadOnly = false;

	/// field data available flag - whether there is a current record.  false by default.
	protected boolean mFieldDataAvailable = false;

	/// Used to notify the page if a new recordset was opened or not.
	protected boolean mNewRecordset = false;

	/// by default this is "none", an index into the action names
	protected int mInitialAction = DMConstants.ACTION_NONE;

	/// flag indicating that the initial action has been performed
	protected boolean mInitialActionDone = false;

	/// hold the last action performed - this value can change between page runs.
	protected int mLastPerformedAction = DMConstants.ACTION_NONE;

	/// This Vector contains all of the errors associated directly with the last performed action or recordset operation
	///
	protected Vector mLastActionErrors = new Vector();

	/// When set, errors of the run are thrown as a RuntimeException
	protected boolean mDisplayErrorsAtRun = false;

	/// This notifies that the dataagent that on a run it should always
	/// do a refresh.
	protected boolean mRefreshOnPageRun = false;
    
	////////////////////////////////////////////////////////
	// Iteration defaults
	////////////////////////////////////////////////////////

	/// default iteration action is move next
	///
	private int mIterationAction = DMConstants.ACTION_MOVE_NEXT;

	/// Starting iteration count
	///
	private int mIterationCount = 1;

	/// Ending iteration count (for the count termination condition)
	///
	private int mIterationMax = 0;

	/// Denotes the type of checking needed before iterating over the data agents rowset.
	private int mTerminationCondition = DMConstants.TERMCOND_EOF;

	/**
	 * Null when the DataAgent was created outside a session; then shared connections can't be
	 * resolved and no session events arrive.
	 */
	private Session mSession = null;		/// < This is a reference to the HAHT session object
	// 1-based number of the recordset this DataAgent is currently operating against; 0 when closed.
	// Incremented by moving to the next recordset.
	private int mRecordset = 0;

	// This is the name to action conversion for returning the string Name of an action.
	// The index of a name is the action's integer value.
	private static String[] mNameToAction = 
	{
		"none",
		"execcmd",
		"movefirst",
		"movenext",
		"moveprevious",
		"movelast",
		"addnew",
		"insert",
		"update",
		"delete",
		"find",
		"query",
		"requery",
		"gotobookmark",
		"nextrecordset",
		"cancelupdate",
		"clear"
	};

	/// flag - To notify the DataAgent to trace itself to the log
	///
	protected boolean mTracing = false;

	/// Name to reference the DataAgent in error messages
	protected String mDAName = "";

	/// Log destination info for this data manager
	protected LogDestination mLogDestination;
};
