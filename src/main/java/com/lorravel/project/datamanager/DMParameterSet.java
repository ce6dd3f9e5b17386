/*
 * Collects command parameters, each identified either by ordinal or by name, and later turns them
 * into ADO parameters on a Command. Items are kept in insertion order, and
 * applyParametersToCommand creates and appends one parameter per item in that same order. The set
 * is not emptied after being applied, so clear() must be called before it is reused for a
 * different command.
 */
package com.lorravel.project.datamanager;

import com.lorravel.ado.Abstract.Command;
import com.lorravel.ado.Abstract.Parameter;

import java.util.Vector;

public class DMParameterSet
{
	public final static String COPYRIGHT = "(c) 1998 Example Vendor"; //$NON-NLS-1$
	//------------------------------------------------------------------------------------
	// --Nested - Class
	//------------------------------------------------------------------------------------
	private class ParameterItem
	{
		private String mName = null;
		/**
		 * -1 marks an item added by name, and applyParametersToCommand checks for this value to
		 * choose which identifier to pass.
		 */
		private int mOrdinal = -1;
		private int mDirection = 0;
		private int mDataType;
		private int mWidth = 0;
		/**
		 * 0 means no precision was given, and the parameter's precision is then left as
		 * createParameter set it.
		 */
		private int mPrec = 0;
		private Object mValue = null;

		public ParameterItem(int ordinal, int direction, int dataType, int width, int prec, Object value)
		{
			mOrdinal = ordinal;
			mDirection = direction;
			mDataType = dataType;
			mWidth = width;
			mPrec = prec;
			mValue = value;
		}

		/**
		 * mOrdinal keeps its -1 default here, which is what marks the item as named.
		 */
		public ParameterItem(String name, int direction, int dataType, int width, int prec, Object value)
		{
			mName = name;
			mDirection = direction;
			mDataType = dataType;
			mWidth = width;
			mPrec = prec;
			mValue = value;
		}
	}

	//------------------------------------------------------------------------------------
	// Private Members:
	//------------------------------------------------------------------------------------
	private Vector mParameters;

	//------------------------------------------------------------------------------------
	// Public Methods:
	//------------------------------------------------------------------------------------
	public DMParameterSet()
	{
		mParameters = new Vector();
	}

	//------------------------------------------------------------------------------------
	protected void add(int ordinal, int direction, int dataType, int width, int prec, Object value)
	{
		ParameterItem item = new ParameterItem(ordinal, direction, dataType, width, prec, value);
		mParameters.addElement(item);
	}

	//------------------------------------------------------------------------------------
	protected void add(String name, int direction, int dataType, int width, int prec, Object value)
	{
		ParameterItem item = new ParameterItem(name, direction, dataType, width, prec, value);
		mParameters.addElement(item);
	}

	//------------------------------------------------------------------------------------
	protected void clear()
	{
		mParameters.removeAllElements();
	}

	//------------------------------------------------------------------------------------
	protected int count()
	{
		return mParameters.size();
	}

	//------------------------------------------------------------------------------------
	protected void applyParametersToCommand(Command command)
	{
		// An empty set returns before touching the command, so the command's parameter collection
		// is left exactly as it was.
		if (mParameters.size() < 1)
		{
			return;
		}

		for (int i = 0; i < mParameters.size(); i++)
		{
			ParameterItem item = (ParameterItem) mParameters.elementAt(i);
			Parameter param = null;

			if (item.mOrdinal == -1)
			{
				param = command.createParameter(item.mName, item.mDataType, item.mDirection, item.mWidth, item.mValue);
			}
			else
			{
				// The ordinal is passed as the parameter name in text form, so ordinal 2 gives the
				// name "2".
				param = command.createParameter(String.valueOf(item.mOrdinal), item.mDataType, item.mDirection, item.mWidth, item.mValue);
			}

			// apply precision only when one was given
			if (item.mPrec != 0)
			{
				param.setPrecision(item.mPrec);
			}

			// Each parameter is appended after any the command already holds, so applying the same
			// set twice adds every parameter twice.
			command.getParameters().append(param);
		}
	}
}
