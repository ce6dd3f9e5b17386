package com.lorravel.project.datamanager;

import com.lorravel.Assert;
import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.ado.AdoEnums;
import com.lorravel.ado.Abstract.Field;

import java.util.Vector;

/**
 * Ordered set of filter items for one DataAgent, rendered as conditions joined with AND. An item
 * is keyed by type, field and operator. Setting the same key again updates its value instead of
 * adding a second item.
 */
public class DMFilterSet
{
	public final static String COPYRIGHT = "(c) 1998 Example Vendor"; //$NON-NLS-1$
	//------------------------------------------------------------------------------------
	// --Nested - Class:
	//------------------------------------------------------------------------------------
	private class UserFilterItem
	{
		protected int mType;
		protected String mField;
		protected String mOperator;
		protected String mCompareValue;
		/**
		 * Used only in query mode: the last non-empty value of a type 2 item, reused when the
		 * request later gives none.
		 */
		protected String mQueryLast = null;
		protected Object mMaster = null;
		/**
		 * The resolved comparison value seen at the last set or render. setItem compares against
		 * it to decide whether anything changed.
		 */
		protected String mPreviousCompVal = null;
		protected int mDataType;

		public UserFilterItem(int type, String field, String operator, String compareValue, int dataType)
		{
			mType = type;
			mField = field;
			mOperator = operator;
			mCompareValue = compareValue;
			mDataType = dataType;
		}

		public UserFilterItem(int type, String field, String operator, String compareValue, Object master, int dataType)
		{
			mType = type;
			mField = field;
			mOperator = operator;
			mCompareValue = compareValue;
			mMaster = master;
			mDataType = dataType;
		}

		public UserFilterItem(int type, String field, String operator, String compareValue)
		{
			mType = type;
			mField = field;
			mOperator = operator;
			mCompareValue = compareValue;
			// Constructors without a dataType use 200. Only getPreFilterString reads mDataType,
			// when escaping the value.
			mDataType = 200;
		}

		public UserFilterItem(int type, String field, String operator, String compareValue, Object master)
		{
			mType = type;
			mField = field;
			mOperator = operator;
			mCompareValue = compareValue;
			mMaster = master;
			mDataType = 200; // until changed otherwise
		}
	}

	//------------------------------------------------------------------------------------
	// Private Members:
	//------------------------------------------------------------------------------------
	private DataAgent mDA;
	private Vector mFilters;
	private boolean mbQuery;

	//------------------------------------------------------------------------------------
	// Public Methods:
	//------------------------------------------------------------------------------------
	public DMFilterSet(DataAgent da, boolean query)
	{
		mFilters = new Vector();
		mDA = da;
		mbQuery = query;
	}

	//------------------------------------------------------------------------------------
	protected boolean setItem(int type, String field, String operator, String compareValue, Object master, int dataType)
	{
		// Adds or updates an item and returns true if the set changed. Returns false when a
		// matching item exists and its resolved value equals the previous one. Type must be 0..3,
		// and type 3 needs a Recordset or DataAgent master.
		Assert.precondition(type >= DMConstants.USER_FILTER_FIRST && type <= DMConstants.USER_FILTER_LAST, "Invalid Filter Type"); //$NON-NLS-1$

		if (type == DMConstants.USER_FILTER_MASTER_RS_FLD)
		{
			Assert.precondition(master != null && (master instanceof com.lorravel.ado.Recordset || master instanceof DataAgent), "Invalid/null Master Recordset/Agent for user filter"); //$NON-NLS-1$
		}

		UserFilterItem filterItem = null;
		String itemComparisonValue = null;

		//search for a matching entry
		for (int i = 0; i < mFilters.size(); i++)
		{
			UserFilterItem tempFilterItem = (UserFilterItem) mFilters.elementAt(i);
			// The key match is case-sensitive, so "isnull" and "ISNULL" become separate items.
			if (tempFilterItem.mType == type && tempFilterItem.mField.equals(field)
				&& tempFilterItem.mOperator.equals(operator))
			{
				filterItem = tempFilterItem;
				break;
			}
		}

		// if the filter is either 'ISNULL' or 'ISNOTNULL' then we don't need to check if we
		// it was like this before (mLastValue is not used in this type of a filter)
		if (filterItem != null)
		{
			// Null tests carry no value, so an existing match is always reported as unchanged.
			if (operator.equalsIgnoreCase("isnull") || operator.equalsIgnoreCase("isnotnull")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				// this filter string has already been set...
				if (mDA.getTracing())
				{
					mDA.writeLog("    SetFilter item found: " + field + " " + operator, -1); //$NON-NLS-1$	//$NON-NLS-2$
				}
				return (false);
			}

			// This particular search / compare value may have already been set.  (previously performed by this SetFilter method.)
			// Create a temporary filter item so we may call getItemComparisonValue()
			UserFilterItem tempFilterItem = new UserFilterItem(type, field, operator, compareValue, master, dataType);
			itemComparisonValue = getItemComparisonValue(tempFilterItem);

			// Null now and null before means unchanged. Null now after a non-null value falls
			// through as a change.
			if (itemComparisonValue == null)
			{
				if (filterItem.mPreviousCompVal == null)
				{
					// this filter string has already been set...
					if (mDA.getTracing())
					{
						mDA.writeLog("    SetFilter item found: " + field + " " + operator + "last and current comp values null", -1); //$NON-NLS-1$ //$NON-NLS-2$
					}

					return (false);
				}
			}
			else
			{
				if (filterItem.mPreviousCompVal != null && itemComparisonValue.equals(filterItem.mPreviousCompVal))
				{
					// this filter string has already been set...
					if (mDA.getTracing())
					{
						mDA.writeLog("    SetFilter item found: " + field + " " + operator + " LastValue was " + itemComparisonValue, -1); //$NON-NLS-1$ //$NON-NLS-2$
					}

					return (false);
				}
			}
		}

		// if we didnt find a matching entry, add the value as a new one
		if (filterItem == null)
		{
			filterItem = new UserFilterItem(type, field, operator, compareValue, master, dataType);
			mFilters.addElement(filterItem);

			// write to the log the fact that we have added this value
			if (mDA.getTracing())
			{
				mDA.writeLog("    SetFilter item added: " + field + " " + operator + " " + compareValue, -1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		else
		{
			// filterItem has been previously have a value given within the list.
			// this is a different value From last time, set compare value to equal new value and
			// return stating this filter string has been changed.
			filterItem.mCompareValue = compareValue;
			// write to the log the fact that we have re-specified a value for
			// this filter item
			if (mDA.getTracing())
			{
				mDA.writeLog("    SetFilter Changing Value: " + field + " " + operator + "New Comparison Value " + compareValue, -1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		// Stores the resolved value so a repeat call with the same value returns false.
		filterItem.mPreviousCompVal = getItemComparisonValue(filterItem);

		return (true);
	}

	//------------------------------------------------------------------------------------
	protected void clear()
	{
		mFilters.removeAllElements();
	}

	//------------------------------------------------------------------------------------
	protected int count()
	{
		return mFilters.size();
	}

	//------------------------------------------------------------------------------------
	public String getPostFilterString(com.lorravel.ado.Abstract.Recordset rs) throws HahtException
	{
		//build the filter string, to be used in an ADO Recordset FILTER property
		String filterString = ""; //$NON-NLS-1$
		// Builds the string for a Recordset filter. Field names get the identifier quote only when
		// the connection is a com.lorravel.ado.Connection. Example: (name,=,a) then (age,isnull) with
		// quote " gives "name" = <escaped a> AND "age" IS NULL.
		String idQuoteChar = ""; //$NON-NLS-1$
		com.lorravel.ado.Recordset rs2 = null;
		com.lorravel.ado.Abstract.Connection rsConn = rs.getActiveConnection();
		if (rsConn != null && (rsConn instanceof com.lorravel.ado.Connection))
		{
			idQuoteChar = ((com.lorravel.ado.Connection) rsConn).getIdentifierQuoteCharacter();
		}

		for (int i = 0; i < mFilters.size(); i++)
		{
			// Get Filter.
			UserFilterItem item = (UserFilterItem) mFilters.elementAt(i);

			// Get Field To Filter On.
			String seperator = ""; //$NON-NLS-1$
			// Every item, including null tests, must name a field the agent can find, or the whole
			// call throws.
			Field fld = mDA.getFieldByNameOrOrdinal(item.mField);
			if (fld == null)
			{
				throw new HahtException("DataAgent.getFilterString: field not in Recordset: " + item.mField); //$NON-NLS-1$
			}

			// Get Seperator, (" And " if we have some filters)
			if (filterString.length() > 0)
			{
				seperator = " AND "; //$NON-NLS-1$
			}

			// Apply isNull, and isNotNull Filters
			if (item.mOperator.equalsIgnoreCase("isnull")) //$NON-NLS-1$
			{
				filterString += seperator + idQuoteChar + item.mField + idQuoteChar + " IS NULL"; //$NON-NLS-1$
				continue;
			}
			else if (item.mOperator.equalsIgnoreCase("isnotnull")) //$NON-NLS-1$
			{
				filterString += seperator + idQuoteChar + item.mField + idQuoteChar + " IS NOT NULL"; //$NON-NLS-1$
				continue;
			}
			else
			{
				// Apply Master/Detail userfilters, (the first part)
				if (item.mType == DMConstants.USER_FILTER_MASTER_RS_FLD)
				{
					// The master is a DataAgent or a Recordset
					com.lorravel.ado.Abstract.Recordset mrs = (item.mMaster instanceof DataAgent) ? ((DataAgent) item.mMaster).getRecordset() : (com.lorravel.ado.Abstract.Recordset) item.mMaster;

					if (mrs == null || mrs.getState() != AdoEnums.ObjectState.OPEN || mrs.getEOF())
					{
						filterString += seperator + idQuoteChar + item.mField + idQuoteChar + "<>" + idQuoteChar + item.mField + idQuoteChar; //field <> field is never true //$NON-NLS-1$
						continue;
					}
				}
			}

			// Get Next Filter, Test Validity
			String itemComparisonValue = getItemComparisonValue(item);
			// Rendering also refreshes the previous value, so a later setItem with the same value
			// reports no change.
			item.mPreviousCompVal = itemComparisonValue;

			// If the comparevalue is blank, then make this something similar to null.
			// note: if this is isnull function, then we already set the query string to
			//       reflect this.
			if (itemComparisonValue == null && !mbQuery)
			{
				if (item.mOperator.equals("=")) //$NON-NLS-1$
				{
					filterString += seperator + idQuoteChar + item.mField + idQuoteChar + " IS NULL"; //$NON-NLS-1$
				}
				else if (item.mOperator.equals("<>")) //$NON-NLS-1$
				{
					filterString += seperator + idQuoteChar + item.mField + idQuoteChar + " IS NOT NULL"; //$NON-NLS-1$
				}
			}
			else
			{
				// In query mode the last queried value is reused when no value is given,
				// or added as an extra comparison otherwise.
				if (mbQuery && (itemComparisonValue == null || itemComparisonValue.length() == 0))
				{
					if (item.mQueryLast != null && item.mQueryLast.length() > 0 )
					{
						itemComparisonValue = item.mQueryLast;
						filterString += seperator + idQuoteChar + item.mField + idQuoteChar + " " + item.mOperator + " ";
					}
					else
					{
						continue;
					}
				}
				// Format complete filter, Apply it, and we're done.
				else if (mbQuery && (itemComparisonValue != null || itemComparisonValue.length() > 0) && item.mQueryLast != null && item.mQueryLast.length() > 0 )
				{
					filterString += seperator + idQuoteChar + item.mField + idQuoteChar + " " + item.mOperator + " ";
					// Escaping here uses the recordset field's type, not mDataType.
					filterString += rs.getActiveConnection().escapeCompareString(fld.getType(), item.mQueryLast);
					filterString += " AND ";
					filterString += idQuoteChar + item.mField + idQuoteChar + " " + item.mOperator + " ";
				}
				else
				{
					filterString += seperator + idQuoteChar + item.mField + idQuoteChar + " " + item.mOperator + " ";
				}

				filterString += rs.getActiveConnection().escapeCompareString(fld.getType(), itemComparisonValue);

				//  Save mQueryLast for call on next query.
				if( item.mType == DMConstants.USER_FILTER_URLFIELD && mbQuery)
				{
					// Only non-empty values are remembered, so an empty value never erases
					// mQueryLast.
					if (itemComparisonValue.length() > 0)
					{
						item.mQueryLast = itemComparisonValue;
					}
				}
			}
		}
		return (filterString);
	}

	// Builds the filter for a single table or a join query.
	// Field names containing a "." (table.field or alias.field) are not quoted.
	public String getPreFilterString(com.lorravel.ado.Abstract.Recordset rs) throws HahtException
	{
		//build the filter string
		String filterString = ""; //$NON-NLS-1$
		// Unlike getPostFilterString, this does no field lookup, so unknown names are not rejected
		// here. It escapes with item.mDataType, and a master without a current row yields "0 = 1".
		String FieldFJoinedTo = ""; //$NON-NLS-1$
		String idQuoteChar = ""; //$NON-NLS-1$
		com.lorravel.ado.Abstract.Connection rsConn = rs.getActiveConnection();
		if (rsConn != null && (rsConn instanceof com.lorravel.ado.Connection))
		{
			idQuoteChar = ((com.lorravel.ado.Connection) rsConn).getIdentifierQuoteCharacter();
		}

		for (int i = 0; i < mFilters.size(); i++)
		{

			// Get Filter.
			UserFilterItem item = (UserFilterItem) mFilters.elementAt(i);

			// Get AttachedTo Field, or use idQuote
			// Assume there is no reason to use both. (irrelevant)
			String qChar = idQuoteChar;
			// A dotted name is left bare, because quoting "t.f" as a whole would name a single
			// column.
			if (item.mField.indexOf(".") >= 0) //$NON-NLS-1$
			{
				qChar = ""; //$NON-NLS-1$
			}

			// Get Seperator, (" And " if we have some filters)
			String seperator = ""; //$NON-NLS-1$
			if (filterString.length() > 0)
			{
				seperator = " AND "; //$NON-NLS-1$
			}

			// Apply isNull, and isNotNull Filters
			if (item.mOperator.equalsIgnoreCase("isnull")) //$NON-NLS-1$
			{
				filterString += seperator + qChar + item.mField + qChar + " IS NULL"; //$NON-NLS-1$
				continue;
			}
			else if (item.mOperator.equalsIgnoreCase("isnotnull")) //$NON-NLS-1$
			{
				filterString += seperator + qChar + item.mField + qChar + " IS NOT NULL"; //$NON-NLS-1$
				continue;
			}
			else
			{
				// Apply Master/Detail userfilters, (the first part)
				if (item.mType == DMConstants.USER_FILTER_MASTER_RS_FLD)
				{
					// The master is a DataAgent or a Recordset
					com.lorravel.ado.Abstract.Recordset mrs = (item.mMaster instanceof DataAgent) ? ((DataAgent) item.mMaster).getRecordset() : (com.lorravel.ado.Abstract.Recordset) item.mMaster;

					if (mrs == null || mrs.getState() != AdoEnums.ObjectState.OPEN || mrs.getEOF())
					{
						// always-false condition when the master has no current row
						filterString += seperator + "0 = 1";
						continue;
					}
				}
			}

			// Get Next Filter, Test Validity
			String itemComparisonValue = getItemComparisonValue(item);
			item.mPreviousCompVal = itemComparisonValue;

			// If the comparevalue is blank, then make this something similar to null.
			// note: if this is isnull function, then we already set the query string to
			//       reflect this.
			if (itemComparisonValue == null && !mbQuery)
			{
				if (item.mOperator.equals("=")) //$NON-NLS-1$
				{
					filterString += seperator + qChar + item.mField + qChar + " IS NULL"; //$NON-NLS-1$
				}
				else if (item.mOperator.equals("<>")) //$NON-NLS-1$
				{
					filterString += seperator + qChar + item.mField + qChar + " IS NOT NULL"; //$NON-NLS-1$
				}
			}
			else
			{
				// In query mode the last queried value is reused when no value is given,
				// or added as an extra comparison otherwise.
				if (mbQuery && (itemComparisonValue == null || itemComparisonValue.length() == 0))
				{
					if (item.mQueryLast != null && item.mQueryLast.length() > 0)
					{
						itemComparisonValue = item.mQueryLast;
						filterString += seperator + qChar + item.mField + qChar + " " + item.mOperator + " ";
					}
					else
					{
						continue;
					}
				}
				else if (mbQuery && (itemComparisonValue != null || itemComparisonValue.length() > 0) && item.mQueryLast != null && item.mQueryLast.length() > 0)
				{
					filterString += seperator + qChar + item.mField + qChar + " " + item.mOperator + " ";
					filterString += rs.getActiveConnection().escapeCompareString(item.mDataType, item.mQueryLast);
					filterString += " AND ";
					filterString += qChar + item.mField + qChar + " " + item.mOperator + " ";

				}
				else
				{
					filterString += seperator + qChar + item.mField + qChar + " " + item.mOperator + " ";
				}

				// Format complete filter, Apply it, and we're done.
				filterString += rs.getActiveConnection().escapeCompareString(item.mDataType, itemComparisonValue);

				//  Save mQueryLast for call on next query.
				if( item.mType == DMConstants.USER_FILTER_URLFIELD && mbQuery)
				{
					if (itemComparisonValue.length() > 0)
					{
						item.mQueryLast = itemComparisonValue;
					}
				}
			}
		}
		return (filterString);
	}

	//------------------------------------------------------------------------------------
	// Private Methods:
	//------------------------------------------------------------------------------------
	private String getItemComparisonValue(UserFilterItem item)
	{
		// Type 2 reads the request URL field named by mCompareValue. Type 3 reads the master's
		// field named by mCompareValue, giving null when the master has no current row or the
		// field is null. Other types return the literal value.
		String itemComparsonValue;
		if (item.mType == DMConstants.USER_FILTER_URLFIELD)
		{
			itemComparsonValue = Haht.getRequest().getURLField(item.mCompareValue);
		}
		else if (item.mType == DMConstants.USER_FILTER_MASTER_RS_FLD)
		{
			// The master is a DataAgent or a Recordset
			com.lorravel.ado.Abstract.Recordset mrs = (item.mMaster instanceof DataAgent) ? ((DataAgent) item.mMaster).getRecordset() : (com.lorravel.ado.Abstract.Recordset) item.mMaster;
			// only read from the master when its recordset is open and on a row
			if (mrs != null && mrs.getState() == AdoEnums.ObjectState.OPEN && !mrs.getEOF())
			{
				Field fld = mrs.getField(item.mCompareValue);
				if (fld != null && !fld.isNull())
				{
					itemComparsonValue = fld.getString();
				}
				else
				{
					itemComparsonValue = null;
				}
			}
			else
			{
				itemComparsonValue = null;
			}
		}
		else
		{
			itemComparsonValue = item.mCompareValue;
		}
		return itemComparsonValue;
	}
}
