package com.lorravel.ado;

/**
 * Cursor types run from 0 to 3. Zero is forward-only, so a zero-initialized field already selects
 * that type.
 */
public class CursorTypeEnum {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    /**
     * Sits below the 0 to 3 range so it can never be mistaken for a real cursor type.
     */
    public final static short adOpenUnspecified =	-1;	// Does not specify the type of cursor.
    public final static short adOpenForwardOnly = 0;	// Default. Uses a forward-only cursor. Identical to a static cursor, except that you can only scroll forward through records. This improves performance when you need to make only one pass through a Recordset.
    public final static short adOpenKeyset =	1;	// Uses a keyset cursor. Like a dynamic cursor, except that you can't see records that other users add, although records that other users delete are inaccessible from your Recordset. Data changes by other users are still visible.
    public final static short adOpenDynamic =	2;	// Uses a dynamic cursor.Additions, changes, and deletions by other users are visible, and all types of movement through the Recordset are allowed, except for bookmarks if the provider doesn't support them.
    public final static short adOpenStatic =	3;	// Uses a static cursor. A static copy of a set of records that you can use to find data or generate reports. Additions, changes, or deletions by other users are not visible.
}
