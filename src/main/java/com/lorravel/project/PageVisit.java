/*
 * Records one page name with its type and a visit count that starts at 1; PagesVisited merges
 * repeat visits by adding an earlier entry's count through addCount.
 */
package com.lorravel.project;

import java.io.Serializable;

public class PageVisit implements Serializable
{
	private String msPage;
	private int miType;
	private int miCount;
	
	public static final int PAGEVISIT_TYPE_DYNAMIC = 1;
	public static final int PAGEVISIT_TYPE_SECURE_STATIC = 2;
	public static final int PAGEVISIT_TYPE_STATIC = 3;
	/**
	 * The status values 1, 2 and 4 are each a distinct bit.
	 */
	public static final int PAGEVISIT_STATUS_RAN = 1;
	public static final int PAGEVISIT_STATUS_ERROR = 2;
	public static final int PAGEVISIT_STATUS_NOPRIVS = 4;
	
	public PageVisit(String sPage, int iType)
	{
		msPage = sPage;
		miType = iType;
		miCount = 1;
	}
	
	public String getName()
	{
		return msPage;
	}
	
	public int getType()
	{
		return miType;
	}
	
	public int getCount()
	{
		return miCount;
	}
	
	protected void addCount(int count)
	{
		miCount += count;
	}
}
