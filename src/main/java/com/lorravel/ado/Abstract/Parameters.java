/*
 * Abstract ordered collection of Parameter objects that can be appended, read, deleted, counted
 * and refreshed; getItem and delete each address an entry either by int index or by name.
 */
package com.lorravel.ado.Abstract;

abstract public class Parameters
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";

	abstract public void		append( Parameter obj );
	abstract public void		delete( int index );
	abstract public void		delete( String name );
	abstract public void		refresh();
	abstract public Parameter	getItem( int index );
	abstract public Parameter	getItem( String name );
	abstract public int			getCount();
}
