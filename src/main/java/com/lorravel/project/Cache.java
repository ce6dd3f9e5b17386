/*
 * Holds cached page-section output as CacheEntry values keyed by CacheKey, within a byte budget
 * enforced on insert. submitEntry stores an entry only after ensureCapacity has made room: it
 * sweeps timed-out entries and, if still short, evicts from the tail of the priority-ordered key
 * list. getEntry returns a live entry and drops a timed-out one. mTable and mLRU hold the same
 * keys, and mCurrentSize tracks their total bytes; removeEntry updates all three together. Most
 * public operations serialize through lock() and unlock(), a hand-made non-reentrant mutex, and
 * swallow exceptions before unlocking.
 */
package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.HahtObject;
import com.lorravel.io.HtmlWriter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*

 This class is used to implement page caching for EACH Application

 Variables:

	mTable -> Contains CacheKey -> CacheEntry mappings

	mLRU -> Vector containing CacheKeys in LRU order

	mMaxSize -> Current Maximum Size of Cache

	mStats -> Whether cache statistics are recorded
 
 */
class Cache extends HahtObject
{
	//--------------------------------------------------------------------------------------
	//			Instance variables
	//--------------------------------------------------------------------------------------
	private Hashtable mTable;		// Hash table hold all the cache entries

	/**
	 * Keys in non-increasing priority order, as maintained by touchEntry; eviction takes from the
	 * tail, so the last element is the next to go.
	 */
	private Vector mLRU;

	/**
	 * Byte budget; 0 makes submitEntry refuse every entry.
	 */
	private int mMaxSize;
	/**
	 * Sum of getSize() over the entries in mTable, changed only in submitEntry and removeEntry.
	 */
	private int mCurrentSize;

	/**
	 * When true, entry counts, sizes, lookups, hits and removals are reported to the server's
	 * counters.
	 */
	private boolean mStats;
	/**
	 * When true, each cache event is written to mLog at info level; the warning for an entry that
	 * cannot fit is written regardless.
	 */
	private boolean mLogging;

	/**
	 * Thread holding the lock, or null when free; touched only inside the synchronized lock and
	 * unlock.
	 */
	private Thread mLockOwner;

	private Server mServerObj;
	/**
	 * Sub-log under the namespace named by the server message CACHE_LOG_NAMESPACE.
	 */
	private LogDestination mLog;


	/////////////////////////////////////////////////////////////////////////////////////////
	public Cache()
	{
		initialize();
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public Cache(int maxSize)
	{
		initialize();

		// Runs after initialize, so the given budget replaces the one-megabyte default.
		mMaxSize = maxSize;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public Cache(int maxSize, boolean logging, boolean stats)
	{
		initialize();

		mMaxSize = maxSize;
		mStats = stats;
		mLogging = logging;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	protected void initialize()
	{
		// Every constructor calls this first and then overwrites whichever defaults it takes as
		// arguments.
		mMaxSize = 1024 * 1024;							// Default to 1 Meg
		mStats = true;
		mLogging = false;

		// A server must be available from Haht.getServer() at construction; it supplies messages,
		// the log and the stat counters.
		mServerObj = Haht.getServer();
		mLog = mServerObj.getLogDestination().createSubLogDestination(mServerObj.getMessage("CACHE_LOG_NAMESPACE"));

		mLockOwner = null;

		mCurrentSize = 0;

		mLRU = new Vector(1);
		mTable = new Hashtable(1);
	}

	/////////////////////////////////////////////////////////////////////////////////////////
 	public void submitEntry(CacheKey key, CacheEntry buffer)
	{
		// For a key already present, the stored entry is kept; the new buffer's priority only
		// decides where the key is re-placed in mLRU, and its size is not counted.
		try
		{
			lock();

			// A zero budget disables caching: the entry is dropped and, when logging, that is
			// noted.
			if (0 == mMaxSize)
			{
				// Early returns unlock here themselves, since return skips the unlock at the end
				// of the method.
				unlock();

				if(mLogging)
					mLog.writeLog(mServerObj.getMessage("CACHE_ENTRY_DISABLED", new Object[] {key.getPageId(), (new Integer(key.getSectionNumber())).toString()}), LogDestination.LOG_LEVEL_INFO);

				return;
			}

			//  See if the entry is already in cache.  If so, just retouch it.
			if (!mTable.containsKey(key))
			{			//  If no room and can't make room, fail quietly
				// ensureCapacity may already have swept timed-out entries and evicted
				// lower-priority ones; when it returns false the entry is not stored.
				if (!ensureCapacity(buffer))
				{
					unlock();

					mLog.writeLog(mServerObj.getMessage("CACHE_ENTRY_NOT_ENOUGH_SPACE", new Object[] {key.getPageId(), (new Integer(key.getSectionNumber())).toString()}), LogDestination.LOG_LEVEL_WARNING);

					return;
				}

				//  Account for the new entry, drop into Hashtable
				mCurrentSize = mCurrentSize + buffer.getSize();
				// The key must enter the table as well as the list, since touchEntry and the
				// eviction code read priorities from mTable for every listed key.
				mTable.put (key, buffer);

				//  Put it in LRU list
				touchEntry(key, buffer);

				if(mLogging)
					mLog.writeLog(mServerObj.getMessage("CACHE_ENTRY_SUBMIT", new Object[] {key.getPageId(), (new Integer(key.getSectionNumber())).toString()}), LogDestination.LOG_LEVEL_INFO);

				if(mStats)
				{
					mServerObj.updateCounterStat(STAT_NUM_ENTRIES,1);
					mServerObj.updateCounterStat(STAT_SIZE, buffer.getSize());
					mServerObj.updateStat(STAT_ENTRY_SIZE, buffer.getSize());
				}
			}
			else
				touchEntry(key, buffer);
		}
		catch(Exception e)
		{
		}

		// Reached on the normal path and after a swallowed exception, so the lock is released
		// either way.
		unlock();
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	private void removeEntry (CacheKey key)
	{
		// Size is reduced only when the key had an entry; the key then leaves both the list and
		// the table.
		CacheEntry bufferToRemove = (CacheEntry) mTable.get(key);

		if (null != bufferToRemove)
		{
			mCurrentSize -= bufferToRemove.getSize();
		}

		mLRU.removeElement (key);
		mTable.remove(key);

		// Negative deltas mirror the positive updates made in submitEntry.
		if(mStats)
		{
			mServerObj.updateCounterStat(STAT_NUM_ENTRIES,-1);
			mServerObj.updateCounterStat(STAT_SIZE, 0 - bufferToRemove.getSize());
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	private void touchEntry (CacheKey key, CacheEntry buffer)
	{
		// Removing first means the key is placed afresh rather than listed twice.
		if (mLRU.contains(key))
		{
			mLRU.removeElement (key);
		}

		//  Go through LRU, and see if we can find something with a lower priority.
		//  If we can, this is more important.  Insert before it so that it is trimmed later.

		Enumeration keyEnum = mLRU.elements();

		// Scans from the head for the first entry of strictly lower priority and inserts in front
		// of it, so the key lands after every entry of equal or higher priority. Example:
		// priorities [5,3,1] and a touched priority-3 key give [5,3,new,1]; trimming from the tail
		// then takes the 1 first and the new key next.
		int priority = buffer.getPriority();
		boolean inserted = false;

		while ( keyEnum.hasMoreElements() && (!inserted) )
		{
			CacheKey listKey = (CacheKey) keyEnum.nextElement();
			// Every listed key needs an entry in mTable, since its priority is read here.
			CacheEntry listBuffer = (CacheEntry) mTable.get(listKey);

			if (listBuffer.getPriority() < priority)
			{
				int index = mLRU.indexOf(listKey);

				// The loop ends right after this insertion, so the shifted list is not enumerated
				// further.
				mLRU.insertElementAt (key, index);
				inserted = true;
			}
		}

		//  If no entries with a lower priority, just stick it at the end
		if (!inserted)
		{
			// Reached when the list is empty or holds no lower-priority entry.
			mLRU.addElement (key);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public CacheEntry getEntry(CacheKey key)
	{
		CacheEntry ret = null;

		try
		{
			lock();

			// Every call counts as a lookup, whether or not it hits.
			if(mStats)
				mServerObj.updateCounterStat(STAT_LOOKUPS, 1);

			ret = (CacheEntry) mTable.get(key);

			if (null != ret)
			{
				// A timed-out entry is removed on the spot and reported as a miss; only live
				// entries are re-touched and counted as hits.
				if (!ret.isTimedOut())
				{
					touchEntry(key, ret);

					if(mLogging)
						mLog.writeLog(mServerObj.getMessage("CACHE_ENTRY_FOUND", new Object[] {key.getPageId(), (new Integer(key.getSectionNumber())).toString()}), LogDestination.LOG_LEVEL_INFO);

					if(mStats)
						mServerObj.updateCounterStat(STAT_HITS, 1);
				}
				else
				{
					if(mLogging)
						mLog.writeLog(mServerObj.getMessage("CACHE_ENTRY_TIMEOUT", new Object[] {key.getPageId(), (new Integer(key.getSectionNumber())).toString()}), LogDestination.LOG_LEVEL_INFO);

					removeEntry (key);
					ret = null;
				}
			}
		}
		catch(Exception e)
		{
			// Any exception makes the lookup return null.
			ret = null;
		}

		unlock();

		return ret;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void clearApplicationEntries (Application app)
	{
		try
		{
			lock();

			// Matches on publication id, the value each CacheKey took from the application current
			// when it was built.
			String id = app.getPublicationId();
			// Iterates over a copy because removeEntry deletes from mLRU during the loop.
			Enumeration keyEnum = ((Vector) mLRU.clone()).elements();

			while (keyEnum.hasMoreElements ())
			{
				CacheKey key = (CacheKey) keyEnum.nextElement();

				// Compares the id strings by value, so any equal String returned by getAppId matches.
				if (id == key.getAppId() || (id != null && id.equals(key.getAppId())))
				{
					if(mLogging)
						mLog.writeLog(mServerObj.getMessage("CACHE_ENTRY_REMOVE_APP_TIMEOUT", new Object[] {key.getPageId(), (new Integer(key.getSectionNumber())).toString()}), LogDestination.LOG_LEVEL_INFO);

					removeEntry (key);
				}
			}
		}
		catch(Exception e)
		{
		}

		unlock();
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void sweep ()
	{
		// Takes no lock itself; ensureCapacity and getCacheInfo call it while holding the lock.
		// The copy of mLRU lets removeEntry shrink the real list mid-loop.
		Enumeration keyEnum = ((Vector) mLRU.clone()).elements();
		CacheKey key;

		while (keyEnum.hasMoreElements ())
		{
			key = (CacheKey) keyEnum.nextElement();

			CacheEntry buffer = (CacheEntry) mTable.get(key);
			if (buffer.isTimedOut())
			{
				if(mLogging)
					mLog.writeLog(mServerObj.getMessage("CACHE_ENTRY_TIMEOUT", new Object[] {key.getPageId(), (new Integer(key.getSectionNumber())).toString()}), LogDestination.LOG_LEVEL_INFO);

				removeEntry (key);
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void dump()
	{
		try
		{
			lock();

			// Writes HTML to the current request's response: each key in mLRU order with its
			// entry, then every entry in mTable.
			HtmlWriter writer = Haht.getResponse().getWriter();

			Enumeration keyEnum = mLRU.elements();

			writer.println("LRU ENTRIES:<BR>");

			while (keyEnum.hasMoreElements())
			{
				CacheKey key = (CacheKey) keyEnum.nextElement();
				CacheEntry entry = (CacheEntry) mTable.get(key);

				writer.println("-----------------------------------------------------------------------<BR>");
				writer.println("CACHE ENTRY: <BR>");
				writer.println("    Key: " + key.toString() + "<BR>");
				writer.println("    Key Hash Code: " + key.hashCode() + "<BR>");
				// entry.toString() decodes the bytes and swaps in the current session's state id.
				writer.println("    Buffer: " + entry.toString());
			}

			writer.println("HASHTABLE ENTRIES:<BR>");

			Enumeration entryEnum = mTable.elements();

			while (entryEnum.hasMoreElements())
			{
				CacheEntry entry = (CacheEntry) entryEnum.nextElement();

				writer.println("-----------------------------------------------------------------------<BR>");
				writer.println("CACHE ENTRY: <BR>");
				writer.println("    Buffer: " + entry.toString());
			}
		}
		catch(Exception e)
		{
		}

		unlock();
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void flush()
	{
		try
		{
			lock();

			if(mLogging)
				mLog.writeLog(mServerObj.getMessage("CACHE_FLUSH"), LogDestination.LOG_LEVEL_INFO);

			// Removing each table key through removeEntry brings mCurrentSize and the entry
			// counters down with it.
			Enumeration keyEnum = mTable.keys();

			while(keyEnum.hasMoreElements ())
				removeEntry((CacheKey) keyEnum.nextElement());

			// Clears the list as well, covering any key left in it.
			mLRU.removeAllElements();
		}
		catch(Exception e)
		{
		}

		unlock();
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void invalidateEntries(String pageId, int sectionNumber)
	{
		try
		{
			lock();

		// Takes the cache lock. It matches every parameter variation of the page section, whatever the
		// application.
		Enumeration keyEnum = ((Vector) mLRU.clone()).elements();

		while(keyEnum.hasMoreElements())
		{
			CacheKey key = (CacheKey) keyEnum.nextElement();

			if(key.getPageId().equals(pageId))
				if(key.getSectionNumber() == sectionNumber)
				{
					if(mLogging)
						mLog.writeLog(mServerObj.getMessage("CACHE_ENTRY_INVALIDATE", new Object[] {pageId, (new Integer(sectionNumber)).toString()}), LogDestination.LOG_LEVEL_INFO);

					removeEntry(key);
				}
		}
		}
		catch(Exception e)
		{
		}

		unlock();
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	private void trimToSize (int targetSize)
	{
		// Evicts from the tail of mLRU, the lowest-priority end, until the cached bytes fit
		// targetSize; unlike ensureCapacity it ignores the priority of anything new and does not
		// sweep first. Each eviction counts as a removal.
		while (mCurrentSize > targetSize)
		{
			if(mLogging)
				mLog.writeLog(mServerObj.getMessage("CACHE_ENTRY_REMOVE_TRIM", new Object[] {((CacheKey)mLRU.lastElement()).getPageId(), (new Integer(((CacheKey)mLRU.lastElement()).getSectionNumber())).toString()}), LogDestination.LOG_LEVEL_INFO);

			if(mStats)
				mServerObj.updateCounterStat(STAT_REMOVED, 1);

			removeEntry((CacheKey) mLRU.lastElement());
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	private boolean ensureCapacity (CacheEntry buffer)
	{
		// Decides, and if needed makes, room for buffer without storing it; returns false when
		// room cannot be made.
		int sizeNeeded = buffer.getSize();
		boolean result = true;

		//  Projected cache size once the selected entries are removed
		int newSize = mCurrentSize;

		Vector entriesToRemove = new Vector();

		int index = mLRU.size() - 1;

		//  Give up now if the buffer is too big to fit into the cache by itself
		if (sizeNeeded > mMaxSize)
			return false;

		// Strict <: an entry that would exactly fill the budget still takes the sweep path, which
		// sweeps timed-out entries but then evicts nothing else.
		if (mCurrentSize + sizeNeeded < mMaxSize)
		{
			//  If there is enough room, don't attempt to sweep.
			result = true;
		}
		else
		{
			int priority = buffer.getPriority();

			//  If it is not in the cache, and no more room, try to sweep out old entries.
			boolean elementIsImportant = true;

			//  Try to sweep out any timeout entries first
			sweep();

			//  Sweeping may have removed entries, so start from the current state
			newSize = mCurrentSize;
			index = mLRU.size() - 1;

			//  Walk the LRU from the end, collecting entries of equal or lower priority
			while ((newSize + sizeNeeded > mMaxSize) && (elementIsImportant) && (index >= 0))
			{
				// Example: budget 100, 90 bytes cached, 30 needed, and tail entries of 15 and 10
				// bytes with priority not above the new one: newSize goes 90, 75, 60, and 60 + 30
				// fits, so both are collected.
				CacheKey key = (CacheKey) mLRU.elementAt(index);
				CacheEntry bufferToRemove = (CacheEntry) mTable.get(key);

				// The walk from the tail stops at the first entry whose priority is above the new
				// entry's.
				if (bufferToRemove.getPriority() <= priority)
				{
					index--;

					newSize -= bufferToRemove.getSize();

					entriesToRemove.addElement (key);
				}
				else
					elementIsImportant = false;
			}

			//  If removing the collected entries makes enough room...
			if (newSize + sizeNeeded <= mMaxSize) 
			{
				//  Cull all of the elements in our list
				Enumeration keyEnum = entriesToRemove.elements();

				// Nothing is evicted until the whole plan is known to fit, so a failed attempt
				// leaves every non-expired entry in place.
				while (keyEnum.hasMoreElements ())
				{
					CacheKey key = (CacheKey) keyEnum.nextElement();

					if(mLogging)
						mLog.writeLog(mServerObj.getMessage("CACHE_ENTRY_REMOVE_SPACE", new Object[] {key.getPageId(), (new Integer(key.getSectionNumber())).toString()}), LogDestination.LOG_LEVEL_INFO);

					if(mStats)
						mServerObj.updateCounterStat(STAT_REMOVED, 1);

					removeEntry (key);
				}

				result = true;
			}
			else  //  There was not enough room and we couldn't make any more...
				result = false;
		}

		return result;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public int getMaxSize()
	{
		return mMaxSize;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void setMaxSize(int size)
	{
		// An unchanged size returns without taking the lock.
		if(mMaxSize == size)
			return;

		try
		{
			lock();

			mMaxSize = size;

			if(mLogging)
				mLog.writeLog(mServerObj.getMessage("CACHE_SIZE_CHANGE", new Object[] {(new Integer(size)).toString()}), LogDestination.LOG_LEVEL_INFO);
			
			// Shrinking below the cached total evicts at once; growing only raises the budget.
			if (mCurrentSize > mMaxSize)
				trimToSize(mMaxSize);
		}
		catch(Exception e)
		{
		}

		unlock();
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void setLogging(boolean onOrOff)
	{
		if(mLogging == onOrOff)
			return;

		// Both notices are written whatever mLogging was, since these writeLog calls are not
		// guarded by it.
		if(onOrOff)
		{
			mLogging = true;
			mLog.writeLog(mServerObj.getMessage("CACHE_LOGGING_ENABLED"), LogDestination.LOG_LEVEL_INFO);
		}
		else
		{
			mLog.writeLog(mServerObj.getMessage("CACHE_LOGGING_DISABLED"), LogDestination.LOG_LEVEL_INFO);
			mLogging = false;
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void setStats(boolean onOrOff)
	{
		if(mStats == onOrOff)
			return;

		if(onOrOff)
			mLog.writeLog(mServerObj.getMessage("CACHE_STATS_ENABLED"), LogDestination.LOG_LEVEL_INFO);
		else
			mLog.writeLog(mServerObj.getMessage("CACHE_STATS_DISABLED"), LogDestination.LOG_LEVEL_INFO);

		mStats = onOrOff;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	protected synchronized void lock()
	{
		// The loop re-checks ownership after each wait, because a woken thread may find that
		// another thread took the lock first. The lock is not reentrant: an owner calling lock()
		// again waits until some thread calls unlock. Interrupts are ignored and the wait resumes.
		while(true)
		{
			if(null == mLockOwner)
			{
				mLockOwner = Thread.currentThread();
				return;
			}

			try { this.wait(); } catch (InterruptedException e) {} 
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	protected synchronized void unlock()
	{
		// Wakes one waiter, which then re-tests mLockOwner in lock().
		mLockOwner = null;
		notify();
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	protected static int STAT_NUM_ENTRIES = 11;
	protected static int STAT_SIZE = 12;
	protected static int STAT_LOOKUPS = 13;
	protected static int STAT_HITS = 14;
	protected static int STAT_REMOVED = 15;
	/**
	 * Stat ids passed to the server: STAT_ENTRY_SIZE is recorded per entry with updateStat, and
	 * the rest are running counters changed by deltas.
	 */
	protected static int STAT_ENTRY_SIZE = 10;

	/////////////////////////////////////////////////////////////////////////////////////////
	public String getCacheInfo()
	{
		_PageSection section;
		// Groups cached keys by application id, page id and section into _PageSection rows, then
		// renders them as CSV text under a header line.
		Hashtable table = new Hashtable();
		Enumeration listEnum;

		// lock is taken before try, so finally only releases a lock this call holds; sweeping
		// first keeps timed-out entries out of the report.
		lock();
		try
		{
		sweep();

		listEnum = mTable.keys();
		while(listEnum.hasMoreElements())
		{
			CacheKey key = (CacheKey) listEnum.nextElement();

			// Keys that differ only in parameters share one row. Example: two parameter variations
			// of section 2 of page p give one row with Variations 2 and their sizes summed.
			String rtHashKey = key.getAppId() + key.getPageId() + key.getSectionNumber();

			if(table.containsKey(rtHashKey))
				((_PageSection)table.get(rtHashKey)).addEntry(key);
			else
				table.put(rtHashKey, new _PageSection(key));
		}

		}
		finally
		{
			unlock();
		}

		String infoString = "Server Process,Application Name,Page ID,Section,Variations,Size\n";

		// Rows are formatted after unlock, since _PageSection.toString reads only its own fields
		// and the server process number.
		listEnum = table.elements();
		while(listEnum.hasMoreElements())
		{
			section = (_PageSection) listEnum.nextElement();
			infoString += (section.toString() + "\n");
		}

		return infoString;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	private class _PageSection
	{
		/**
		 * Per-section totals; as an inner class it reads the outer mTable in addEntry, which
		 * getCacheInfo calls under the cache lock.
		 */
		private String mPageId;
		private String mAppName;
		private int mSize = 0;
		private int mSectionNumber = 0;
		private int mCount = 0;

		public _PageSection(CacheKey key)
		{
			// Commas become '-' so each row keeps six CSV columns.
			mPageId = key.getPageId().trim().replace(',', '-');
			mAppName = key.getAppName().replace(',', '-');
			mSectionNumber = key.getSectionNumber();

			// The constructor counts the first key, so a new row starts at Variations 1.
			addEntry(key);
		}

		public void addEntry(CacheKey key)
		{
			CacheEntry entry = (CacheEntry) mTable.get(key);

			mSize += entry.getSize();
			mCount++;
		}

		public String toString()
		{
			int serverProcNum = Haht.getServer().getServerProcessNumber();

			String retString = serverProcNum + "," + mAppName + "," + mPageId + "," + mSectionNumber + "," + mCount + "," + mSize;

			return retString;
		}
	}
}
