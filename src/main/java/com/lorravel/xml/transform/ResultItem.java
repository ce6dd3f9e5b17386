package com.lorravel.xml.transform;

/**
 * Result of generating one child item: whether it produced real data,
 * whether it is required, and the child offsets it occupies.
 */
  //*************************************************************************
  public class ResultItem
  {
		private boolean						m_bIsRealData;
		private boolean						m_bIsRequired;
		/**
		 * m_nFirst and m_nLast are the parent's child counts before and after the item was
		 * generated. The item's nodes sit at [first, last), and equal values mean it added
		 * nothing.
		 */
		private int								m_nFirst;
		private int								m_nLast;

	  //*************************************************************************
	  public ResultItem(boolean bIsRealData,
							 				boolean bIsRequired,
							 				int iFirstOff,
							 				int iLastOff)
		{
			m_bIsRealData = bIsRealData;
			m_bIsRequired = bIsRequired;
			m_nFirst = iFirstOff;
			m_nLast = iLastOff;
		}

		//*************************************************************************
		public boolean isRealData()	{ return m_bIsRealData; }
		public boolean isRequired()	{ return m_bIsRequired; }
		public int getFirstOff()		{ return m_nFirst; }
		public int getLastOff()			{ return m_nLast; }
	}
