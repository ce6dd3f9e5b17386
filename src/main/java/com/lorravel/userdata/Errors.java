/*
 * Keeps appended Error objects in insertion order and exposes them by index and by count.
 */
package com.lorravel.userdata;

import java.util.Vector;

/**
 * Contains ADO Error objects
 */

public class Errors extends com.lorravel.ado.Abstract.Errors {
	public static final String COPYRIGHT = "(c) 1998 Example Software Corp.";

	protected Vector mErrors;

	public Errors() {
		super();	
    	mErrors = new Vector();
	}

	public void append( Error obj ) {
    	mErrors.addElement( obj );
	}

	public void clear() {
		int i;

		i = mErrors.size();

		// remove from the front until the original count is gone
		while( i>0 ) {
			// Removing index 0 once per original element empties the list; for example, a size of
			// three gives three removals.
			mErrors.removeElementAt( 0 );
			i--;
		}
    }

    public void refresh() {
    }

    public com.lorravel.ado.Abstract.Error getItem(int ndx ) {
        return( (Error)mErrors.elementAt(ndx));
    }

	public int getCount() {
		return( mErrors.size() );
	}

}
