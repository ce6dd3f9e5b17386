/*
 * Stores Error items, each holding a text and a type, in an inner Vector, and lets callers count,
 * clear and walk them by type, where an empty type or "*" means every type. getFirst and getNext
 * share the cursor m_nCurPos: getFirst sets it just past its match, getNext resumes from it, and
 * both clears reset it to zero. add appends without moving the cursor. Running past the end of the
 * list gives null.
 */
package com.lorravel.project;

import java.util.Vector;

/**
  *
  *  This class is to handle all the messages that can be stored as a Vector
  *
  **/

public class Errors extends Vector
{
	private Vector m_vErrors = null;  
	/**
	 * Index where getNext next looks; one past the last match returned.
	 */
	private int m_nCurPos = 0;

	/////////////////////////////////////////////////////////////////////////////////////////
	public Errors()
	{
		m_vErrors = new Vector(10,10);
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void clear()
	{
		this.m_vErrors.removeAllElements();
		m_nCurPos = 0;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void clear(String messageType)
	{
		boolean bLoopAgain;
		int nCount = 0;
		int nIndex = 0;

		if(messageType.compareTo("") == 0 || messageType.compareTo("*") == 0)
		{
			this.clear();
			return;
		}

		// Each removal shifts later elements down while nCount stays fixed, so a pass that removed
		// anything is repeated. An index past the shrunken end throws and ends that pass through
		// the catch, and passes stop once one removes nothing.
		do
		{
			bLoopAgain = false;
			try
			{
				nCount = this.getCount();
				for(nIndex = 0; nIndex < nCount; nIndex++)
				{
					Error err = (Error)m_vErrors.elementAt(nIndex);
					if(err.getErrorType().compareTo(messageType) == 0)
					{
						m_vErrors.removeElementAt(nIndex);
						bLoopAgain = true;
					}				
				}
			}
			catch(Exception e)
			{
			}
		}
		while(bLoopAgain == true);
        
		// The cursor is reset because removals shift indices.
		m_nCurPos = 0;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public int getCount()
	{
		return m_vErrors.size();
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public int getCount(String messageType)
	{
		int nCount = 0;
		int nMatches = 0;
		int nIndex = 0;

		if (messageType.compareTo("") == 0 || messageType.compareTo("*") == 0)
		{
			return this.getCount();
		}

		try
		{
			nCount = getCount();
			for(nIndex = 0; nIndex < nCount; nIndex++)
			{
				Error err = (Error)m_vErrors.elementAt(nIndex);
				if(err.getErrorType().compareTo(messageType) == 0)
				{
					nMatches++;
				}				
			}

			return nMatches;
		}
		catch(Exception e)
		{
			return nMatches;
		}

	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public Error getFirst(String messageType)
	{
		int nIndex = 0;
		int nCount = 0;

		if (messageType.compareTo("") == 0 || messageType.compareTo("*") == 0)
		{
			try
			{
				Error err = (Error)m_vErrors.firstElement();
				// The cursor lands one past the match so that getNext starts after it.
				m_nCurPos = 1;
				return err;
			}
			catch(Exception e)
			{
				return null;
			}
		}

		try
		{
			nCount = m_vErrors.size();
			for(nIndex = 0; nIndex < nCount; nIndex++)
			{
				Error err = (Error)(m_vErrors.elementAt(nIndex));
				if (err.getErrorType().compareTo(messageType) == 0)
				{
					m_nCurPos = nIndex + 1;
					return err;
				}
			}
		}
		catch(Exception e)
		{
			return null;
		}

		return null;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public Error getNext(String messageType)
	{
		int nIndex = 0;
		int nCount = 0;

		if (messageType.compareTo("") == 0 || messageType.compareTo("*") == 0)
		{
			try
			{
				// With no earlier getFirst this starts at index 0; past the end elementAt throws
				// and null is returned.
				Error err = (Error)m_vErrors.elementAt(m_nCurPos);
				m_nCurPos++;
				return err;
			}
			catch(Exception e)
			{
				return null;
			}
		}

		try
		{
			nCount = m_vErrors.size();
			for(nIndex = m_nCurPos; nIndex < nCount; nIndex++)
			{
				Error err = (Error)(m_vErrors.elementAt(nIndex));
				if(err.getErrorType().compareTo(messageType) == 0)
				{
					m_nCurPos = nIndex+1;
					return err;
				}
			}
		}
		catch(Exception e)
		{
			return null;
		}

		return null;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void add(String errString, String typeString)
	{
		Error err = new Error(errString, typeString);
		m_vErrors.addElement(err);
	}
}
