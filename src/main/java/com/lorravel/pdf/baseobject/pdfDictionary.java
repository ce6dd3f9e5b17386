package com.lorravel.pdf.baseobject;

import com.lorravel.pdf.structureobject.pdfDocument;

import java.util.Vector;

/**
 * <p>Description: pdfDictionary represent the dictionary object in PDF Document.
 *  It contains set of methods to manage its objects.</p>
*/
public class pdfDictionary extends pdfBaseObject
{
/**
 * mList contains object as pairs ( key, object )
 */
	protected Vector mList;
	/**
	 * this value must be given as unlocked to can add new objects
	 */
	protected boolean mLocked;

	/**
	 * Constructor
	 */
	public pdfDictionary()
	{
		super();

		//create list
		mList = new Vector();
		mType = "Dictionary";
		mLocked = false;
	}
	/**
	 * Constructs pdfDictionary with given pdfDocument object
	 * @param doc pdfDocument Object
	 */
	public pdfDictionary(pdfDocument doc)
	{
		super(doc);

		//create list
		mList = new Vector();
		mType = "Dictionary";
		mLocked = false;
	}
	/**
	 * Adds pdfBaseObject to dictionary
	 * @param base As pdfBaseObject Object
	 */
	public void addElement(pdfBaseObject base) 
	{
		// Adding to a locked dictionary is silently ignored. No error is raised.
		if(!mLocked)
			mList.addElement(base);
	}

	/**
	 * Returns pdfBaseObject from dictionary
	 * @param index As integer
	 * @return As pdfBaseObject
	 */
	public pdfBaseObject elementAt(int index)
	{
		// addElement accepts any pdfBaseObject, but the lookups and toOut cast every entry to
		// pdfPair. Only pairs should be added.
		return (pdfBaseObject)mList.elementAt(index);
	}
	/**
	 * Returns child pair</br>
	 * @param key As string of dictionary key
	 * @return As pdfPair
	 */
	public pdfPair getElement(String key)
	{
		int listSize = 0, i = 0;
		pdfPair pair = null;

		listSize = mList.size();

		for (i = 0; i < listSize; i++)
		{
			pair = (pdfPair)mList.elementAt(i);
			// addElement does not check for duplicates, so the first pair with this key wins.
			if (pair.getKey().equals(key))
				return pair;
		}
		return null;
	}
	/**
	 * Returns locked status of dictionary
	 * @return As boolean
	 */
	public boolean getLocked()
	{
		return mLocked;
	}
	/**
	 * Sets locked status of dictionary</br>
	 * @param locked As boolean
	 */
	public void setLocked(boolean locked)
	{
		mLocked = locked;
	}
	/**
	 * Sets locked status of dictionary
	 */
	public void lock()
	{
		mLocked = true;
	}
	/**
	 * Reset locked status of dictionary
	 */
	public void unlock()
	{
		mLocked = false;
	}
	/**
	 * Returns list of pairs of dictionary
	 * @return As vector Object
	 */
	public Vector getList()
	{
		return mList;
	}
	/**
	 * Sets list of pairs of dictionary</br>
	 * @param list As vector Object
	 */
	public void setList(Vector list)
	{
		mList = list;
	}
	/**
	 * Returns Value of given key in dictionary
	 * @param key As string of key
	 * @return As pdfBaseObject
	 */
	public pdfBaseObject getKeyValue(String key)
	{
		int listSize = 0, i = 0;
		pdfPair pair = null;

		listSize = mList.size();

		for (i = 0; i < listSize; i++)
		{
			pair = (pdfPair)mList.elementAt(i);
			if (pair.getKey().equals(key))
				return (pair.getValue());
		}
		return null;
	}
	/**
	 * Sets pair of given key and value to dictionary
	 * @param key As string of key
	 * @param obj As pdfBaseObject
	 */
	public void setKeyValue(String key, pdfBaseObject obj)
	{
		int listSize = 0, i = 0;
		pdfPair pair = null;
		boolean exists = false;

		listSize = mList.size();
		// Every pair with a matching key gets the new value, even when the dictionary is locked.
		// The lock only blocks adding a new key.
		for (i = 0; i < listSize; i++)
		{
			pair = (pdfPair)mList.elementAt(i);
			if (pair.getKey().equals(key))
			{
				exists = true;
				pair.setValue(obj);
			}
		}

		if (exists == false && !mLocked)
		{
			pair = new pdfPair(key, obj);
			mList.addElement(pair);
		}
		return;
	}
	/**
	 * String representation of the object value
	 * @param compression output mode: 1 full object, 2 reference, otherwise inline
	 * @return As StringBuffer
	 */
	public StringBuffer toOut(int compression)
	{
		char tmp[] = new char[1];
		tmp[0] = 0x0A;
		String crln = new String(tmp);
		String out = "";
		int listSize = 0, i = 0;
		pdfPair obj = null;
		StringBuffer str = new StringBuffer();

		// A dictionary flagged as a reference is written as "N G R" unless its full object (mode
		// 1) is requested.
		if (mRef == true && compression != 1)
			compression = 2;

		if (compression == 2)
		{
			if (mNumber == 0 && mGeneration == 0)
				return new StringBuffer();
			else
			{
				str.append(new StringBuffer().append(new Long(mNumber).toString()).
					append(" ").append(new Long(mGeneration).toString()).append(" R"));
			}
			return str;
		}

		if (compression == 1)
		{
			str.append(new StringBuffer().append(new Long(mNumber).toString()).
					append(" ").append(new Long(mGeneration).toString()).append(" obj").append(crln));
		}

		listSize = mList.size();
		if (listSize > 0)
		{
			for (i = 0; i < listSize; i++)
			{
				obj = (pdfPair)mList.elementAt(i);
				int copression;

				if (obj.isRef())
					copression = 2;
				else
					copression = 0;

				String temp = obj.toOut(copression).toString();
				// Entries whose output is empty, such as unset values, are skipped without leaving
				// a blank line.
				if (!temp.equals(""))
				{
					out += temp;
					out += crln;
				}
			}
		}

		// A full object always writes "/Type /" + mType, even with no entries. An inline
		// dictionary with no written entries produces nothing at all.
		if (compression == 1)
		{
			str.append(new StringBuffer().append("<<").append(crln));
			str.append(new StringBuffer().append("/Type /").append(mType).append(crln));
			// trim drops the line feed after the last entry. The closing line then supplies its
			// own.
			str.append(out.trim());
			str.append(new StringBuffer().append(crln).append(" >>").append(crln));
		}
		else if (!out.trim().equals(""))
		{
			str.append(new StringBuffer().append("<<").append(crln));
			str.append(out.trim());
			str.append(new StringBuffer().append(crln).append(" >>").append(crln));
		}

		if (compression == 1)
			str.append(new StringBuffer().append("endobj").append(crln));
		return str;
	}
	/**
	 * Returns presence of given key in dictionary
	 * @param key As string of key
	 * @return As boolean
	 */
	public boolean isIn(String key)
	{
		int listSize = 0, i = 0;
		pdfPair pair = null;

		listSize = mList.size();
		if (listSize > 0)
		{
			for (i = 0; i < listSize; i++)
			{
				pair = (pdfPair)mList.elementAt(i);
				if (pair.getKey().equals(key))
					return true;
			}
			return false;
		}
		return false;
	}
}
