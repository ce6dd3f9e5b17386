/*
 * Keeps one PageVisit per page name in a Hashtable, separate from the inherited Vector storage.
 * add replaces any earlier entry for that name and carries its count forward, so two visits to
 * "home" with count 1 each leave one entry counting 2.
 */
package com.lorravel.project;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PagesVisited extends Vector implements Serializable
{
	private Hashtable mhPages = null;
	
	public PagesVisited()
	{
		mhPages = new Hashtable();
	}
	
	public void add(PageVisit aPageVisit)
	{
		PageVisit pgPrev;
		
		if ((pgPrev = (PageVisit)mhPages.put(aPageVisit.getName(), aPageVisit)) != null)
			aPageVisit.addCount(pgPrev.getCount());
	}
	
	public void clear()
	{
		mhPages.clear();
	}
	
	public int getCount()
	{
		return mhPages.size();
	}
	
	public PageVisit wasVisited(String sPage)
	{
		return (PageVisit)mhPages.get(sPage);
	}
	
	public Enumeration Enumerate()
	{
		return mhPages.elements();
	}
}
