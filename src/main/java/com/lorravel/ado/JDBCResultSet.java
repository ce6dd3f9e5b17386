/*
 * Keeps a table of rows in memory and serves it through the JDBC ResultSet interface as a
 * forward-only, read-only cursor. Package code builds the table first. addRow appends an empty
 * Vector sized from the metadata's column count and makes it the current row, setColumn fills its
 * zero-based slots, and deleteRow drops the last row. Readers then call next, which loads the row
 * at mCurrentRowNum into mCurrentRow. Only then can they use the index-based getters for boolean,
 * int, short and String, which read that shared row and set the flag that wasNull reports. Most of
 * the remaining methods return fixed values or do nothing.
 */
package com.lorravel.ado;

import java.sql.ResultSet;

class JDBCResultSet
	implements ResultSet
{

    //
    // Static Constants
    public static final String COPYRIGHT =
        "(c) 2000 HAHT Commerce, Inc.";

    /**
     * Starts empty, with both counters at 0 and no current row, so any index-based getter called
     * before addRow or next throws NullPointerException on mCurrentRow. The metadata must be
     * non-null before addRow runs, since its column count sizes every row.
     */
    JDBCResultSet(JDBCResultSetMetaData metaData) {
        mMetaData=metaData;
        mRows = new java.util.Vector();
    }

    /**
     * Returns false without moving. next is the only method that changes mCurrentRowNum, so first,
     * last, previous, relative and the before/after moves leave the cursor where it was.
     */
    public boolean absolute(int param) {
        return false;
    }

    public void afterLast() {
    }

    public void beforeFirst() {
    }

    public void cancelRowUpdates() {
    }

    public void clearWarnings() {
    }

    public void close()  {
    }

    /**
     * Answers 0 for any name, which no 1-based getter accepts. The getters keyed by column name
     * likewise return defaults without reading the row.
     */
    public int findColumn(java.lang.String parm1) {
        return 0;
    }

    public boolean first() {
        return false;
    }

    public java.sql.Array getArray(int parm1) {
        return null;
    }

    public java.sql.Array getArray(java.lang.String parm1) {
        return null;
    }

    public java.io.InputStream getAsciiStream(int parm1) {
        return null;
    }

    public java.io.InputStream getAsciiStream(java.lang.String parm1) {
        return null;
    }

    public java.math.BigDecimal getBigDecimal(int parm1) {
        return null;
    }

    public java.math.BigDecimal getBigDecimal(int parm1, int parm2) {
        return null;
    }

    public java.math.BigDecimal getBigDecimal(java.lang.String parm1) {
        return null;
    }

    public java.math.BigDecimal getBigDecimal(java.lang.String parm1, int parm2) {
        return null;
    }

    public java.io.InputStream getBinaryStream(int parm1) {
        return null;
    }

    public java.io.InputStream getBinaryStream(java.lang.String parm1) {
        return null;
    }

    public java.sql.Blob getBlob(int parm1) {
        return null;
    }

    public java.sql.Blob getBlob(java.lang.String parm1) {
        return null;
    }

    /**
     * The column index is 1-based and mapped to the row Vector's 0-based slot, so getBoolean(1)
     * reads slot 0, and an index outside 1 to the column count throws from the Vector. The cast
     * means a slot holding anything but a Boolean throws ClassCastException; a null slot gives
     * false with wasNull true.
     */
    public boolean getBoolean(int columnIndex) {
	Boolean b=(Boolean)mCurrentRow.elementAt(columnIndex-1);
        if (b==null) {
	    mWasNull=true;
            return false;
        } else {
	    mWasNull=false;
            return b.booleanValue();
        }
    }

    public boolean getBoolean(java.lang.String parm1) {
        return false;
    }

    public byte getByte(int parm1) {
        return (byte) 0;
    }

    public byte getByte(java.lang.String parm1) {
        return (byte) 0;
    }

    public byte[] getBytes(int parm1) {
        return null;
    }

    public byte[] getBytes(java.lang.String parm1) {
        return null;
    }

    public java.io.Reader getCharacterStream(int parm1) {
        return null;
    }

    public java.io.Reader getCharacterStream(java.lang.String parm1) {
        return null;
    }

    public java.sql.Clob getClob(int parm1) {
        return null;
    }

    public java.sql.Clob getClob(java.lang.String parm1) {
        return null;
    }

    /**
     * Read-only agrees with the update methods, all of which leave the rows unchanged.
     */
    public int getConcurrency() {
        return ResultSet.CONCUR_READ_ONLY;
    }

    public java.lang.String getCursorName() {
        return null;
    }

    public java.sql.Date getDate(int parm1) {
        return null;
    }

    public java.sql.Date getDate(int parm1, java.util.Calendar parm2) {
        return null;
    }

    public java.sql.Date getDate(java.lang.String parm1) {
        return null;
    }

    public java.sql.Date getDate(java.lang.String parm1, java.util.Calendar parm2) {
        return null;
    }

    public double getDouble(int parm1) {
        return 0.0d;
    }

    public double getDouble(java.lang.String parm1) {
        return 0.0d;
    }

    public int getFetchDirection() {
        return ResultSet.FETCH_FORWARD;
    }

    public int getFetchSize() {
        return 1;
    }

    public float getFloat(int parm1) {
        return 0.0f;
    }

    public float getFloat(java.lang.String parm1) {
        return 0.0f;
    }

    /**
     * Widens Short or Integer values. A null slot and a value of any other type are treated alike,
     * so a slot holding the String "5" yields 0 with wasNull true rather than an error.
     */
    public int getInt(int columnIndex) {
	Object o=mCurrentRow.elementAt(columnIndex-1);
	if (o!=null) {
		if (o instanceof Short) {
			Short s=(Short)o;
			mWasNull=false;
			return s.intValue();
		} else if (o instanceof Integer) {
			Integer i=(Integer)o;
			mWasNull=false;
			return i.intValue();
		}
	}
	// Reached for a null slot or for an unsupported type.
	mWasNull=true;
	return 0;
    }

    public int getInt(java.lang.String parm1) {
        return 0;
    }

    public long getLong(int parm1) {
        return 0l;
    }

    public long getLong(java.lang.String parm1) {
        return 0l;
    }

    public java.sql.ResultSetMetaData getMetaData() {
        return mMetaData;
    }

    public java.lang.Object getObject(int parm1) {
        return null;
    }

    public java.lang.Object getObject(int parm1, java.util.Map parm2) {
        return null;
    }

    public java.lang.Object getObject(java.lang.String parm1) {
        return null;
    }

    public java.lang.Object getObject(java.lang.String parm1, java.util.Map parm2) {
        return null;
    }

    public java.sql.Ref getRef(int parm1) {
        return null;
    }

    public java.sql.Ref getRef(java.lang.String parm1) {
        return null;
    }

    public int getRow() {
        return 0;
    }

    /**
     * Follows the same type rules as getInt, but an Integer is narrowed with shortValue, which
     * keeps only the low 16 bits: a stored 70000 comes back as 4464 with wasNull false.
     */
    public short getShort(int columnIndex) {
	Object o=mCurrentRow.elementAt(columnIndex-1);
	if (o!=null) {
		if (o instanceof Short) {
			Short s=(Short)o;
			mWasNull=false;
			return s.shortValue();
		} else if (o instanceof Integer) {
			Integer i=(Integer)o;
			mWasNull=false;
			return i.shortValue();
		}
	}
	mWasNull=true;
	return 0;
    }

    public short getShort(java.lang.String parm1) {
        return (short) 0;
    }

    public java.sql.Statement getStatement() {
        return null;
    }

    /**
     * Converts any non-null value with toString, so a Boolean true yields "true" and a Short 7
     * yields "7". Unlike getInt, no type is rejected. A null slot returns null and sets wasNull.
     */
    public java.lang.String getString(int columnIndex) {
	Object o=mCurrentRow.elementAt(columnIndex-1);
	if (o==null) {
	    mWasNull=true;
	    return null;
	} else {
	    mWasNull=false;
	    if (o instanceof Boolean) {
		    return ((Boolean)o).toString();
	    } else if (o instanceof Short) {
		    return ((Short)o).toString();
	    } else if (o instanceof Integer) {
		    return ((Integer)o).toString();
	    } else if (o instanceof String) {
		    return (String)o;
	    }
	    // Catch-all for values outside the checked types; it gives the same text the branches
	    // above would.
	    return o.toString();
	}
    }

    public java.lang.String getString(java.lang.String parm1) {
        return null;
    }

    public java.sql.Time getTime(int parm1) {
        return null;
    }

    public java.sql.Time getTime(int parm1, java.util.Calendar parm2) {
        return null;
    }

    public java.sql.Time getTime(java.lang.String parm1) {
        return null;
    }

    public java.sql.Time getTime(java.lang.String parm1, java.util.Calendar parm2) {
        return null;
    }

    public java.sql.Timestamp getTimestamp(int parm1) {
        return null;
    }

    public java.sql.Timestamp getTimestamp(int parm1, java.util.Calendar parm2) {
        return null;
    }

    public java.sql.Timestamp getTimestamp(java.lang.String parm1) {
        return null;
    }

    public java.sql.Timestamp getTimestamp(java.lang.String parm1, java.util.Calendar parm2) {
        return null;
    }

    public int getType() {
        return 0;
    }

    public java.io.InputStream getUnicodeStream(int parm1) {
        return null;
    }

    public java.io.InputStream getUnicodeStream(java.lang.String parm1) {
        return null;
    }

    public java.sql.SQLWarning getWarnings() {
        return null;
    }

    public void insertRow() {
    }

    /**
     * True only once next has stepped past the end. With two rows, next returns true twice
     * (counter 0 to 1 to 2), then returns false while moving the counter to 3, and isAfterLast
     * becomes 3 > 2. With no rows, the first call to next already makes it true.
     */
    public boolean isAfterLast() {
	return mCurrentRowNum>mNumRows;
    }

    public boolean isBeforeFirst() {
        return false;
    }

    public boolean isFirst() {
        return false;
    }

    public boolean isLast() {
        return false;
    }

    public boolean last() {
        return false;
    }

    public void moveToCurrentRow() {
    }

    public void moveToInsertRow() {
    }

    /**
     * mCurrentRowNum is the zero-based index of the row to load next; after loading, it equals the
     * 1-based number of the current row. The row Vector is shared, not copied, so a setColumn
     * after next writes into the row just read.
     */
    public boolean next() {
	if(mCurrentRowNum>=mNumRows) {
	    // Moves the counter one past the end only on the first failed call, so repeated calls stay
	    // at mNumRows + 1 and keep returning false.
	    if (mCurrentRowNum==mNumRows)
		++mCurrentRowNum;
	    // mCurrentRow is left on the last row read, so the getters still read that row after next
	    // returns false.
	    return false;
	} else {
	    mCurrentRow=(java.util.Vector)mRows.elementAt(mCurrentRowNum);
	    ++mCurrentRowNum;
	    return true;
	}
    }

    public boolean previous() {
        return false;
    }

    public void refreshRow() {
    }

    public boolean relative(int parm1) {
        return false;
    }

    public boolean rowDeleted() {
        return false;
    }

    public boolean rowInserted() {
        return false;
    }

    public boolean rowUpdated() {
        return false;
    }

    public void setFetchDirection(int parm1) {
    }

    public void setFetchSize(int parm1) {
    }

    public void updateAsciiStream(int parm1, java.io.InputStream parm2, int parm3) {
    }

    public void updateAsciiStream(java.lang.String parm1, java.io.InputStream parm2, int parm3) {
    }

    public void updateBigDecimal(int parm1, java.math.BigDecimal parm2) {
    }

    public void updateBigDecimal(java.lang.String parm1, java.math.BigDecimal parm2) {
    }

    public void updateBinaryStream(int parm1, java.io.InputStream parm2, int parm3) {
    }

    public void updateBinaryStream(java.lang.String parm1, java.io.InputStream parm2, int parm3) {
    }

    public void updateBoolean(int parm1, boolean parm2) {
    }

    public void updateBoolean(java.lang.String parm1, boolean parm2) {
    }

    public void updateByte(int parm1, byte parm2) {
    }

    public void updateByte(java.lang.String parm1, byte parm2) {
    }

    public void updateBytes(int parm1, byte[] parm2) {
    }

    public void updateBytes(java.lang.String parm1, byte[] parm2) {
    }

    public void updateCharacterStream(int parm1, java.io.Reader parm2, int parm3) {
    }

    public void updateCharacterStream(java.lang.String parm1, java.io.Reader parm2, int parm3) {
    }

    public void updateDate(int parm1, java.sql.Date parm2) {
    }

    public void updateDate(java.lang.String parm1, java.sql.Date parm2) {
    }

    public void updateDouble(int parm1, double parm2) {
    }

    public void updateDouble(java.lang.String parm1, double parm2) {
    }

    public void updateFloat(int parm1, float parm2) {
    }

    public void updateFloat(java.lang.String parm1, float parm2) {
    }

    public void updateInt(int parm1, int parm2) {
    }

    public void updateInt(java.lang.String parm1, int parm2) {
    }

    public void updateLong(int parm1, long parm2) {
    }

    public void updateLong(java.lang.String parm1, long parm2) {
    }

    public void updateNull(int parm1) {
    }

    public void updateNull(java.lang.String parm1) {
    }

    public void updateObject(int parm1, java.lang.Object parm2) {
    }

    public void updateObject(int parm1, java.lang.Object parm2, int parm3) {
    }

    public void updateObject(java.lang.String parm1, java.lang.Object parm2) {
    }

    public void updateObject(java.lang.String parm1, java.lang.Object parm2, int parm3) {
    }

    public void updateRow() {
    }

    public void updateShort(int parm1, short parm2) {
    }

    public void updateShort(java.lang.String parm1, short parm2) {
    }

    public void updateString(int parm1, java.lang.String parm2) {
    }

    public void updateString(java.lang.String parm1, java.lang.String parm2) {
    }

    public void updateTime(int parm1, java.sql.Time parm2) {
    }

    public void updateTime(java.lang.String parm1, java.sql.Time parm2) {
    }

    public void updateTimestamp(int parm1, java.sql.Timestamp parm2) {
    }

    public void updateTimestamp(java.lang.String parm1, java.sql.Timestamp parm2) {
    }


    /**
     * Reflects only the most recent getBoolean, getInt, getShort or getString by index. Other
     * getters never update it, so calling one of them afterwards leaves the earlier answer in
     * place.
     */
    public boolean wasNull() {
        return mWasNull;
    }


    public java.net.URL getURL(int columnIndex) {
    	return null;
    }

    public java.net.URL getURL(java.lang.String columnName) {
    	return null;
    }

    public void updateRef(int columnIndex, java.sql.Ref x) {
    }

    public void updateRef(java.lang.String columnName, java.sql.Ref x) {
    }

    public void updateBlob(int columnIndex, java.sql.Blob x) {
    }

    public void updateBlob(java.lang.String columnName, java.sql.Blob x) {
    }

    public void updateClob(int columnIndex, java.sql.Clob x) {
    }

    public void updateClob(java.lang.String columnName, java.sql.Clob x) {
    }

    public void updateArray(int columnIndex, java.sql.Array x) {
    }

    public void updateArray(java.lang.String columnName, java.sql.Array x) {
    }

    public <T> T unwrap(java.lang.Class<T> parm1) {
        return null;
    }

    public boolean isWrapperFor(java.lang.Class<?> parm1) {
        return false;
    }

    public <T> T getObject(int parm1, java.lang.Class<T> parm2) {
        return null;
    }

    public <T> T getObject(java.lang.String parm1, java.lang.Class<T> parm2) {
        return null;
    }

    public boolean isClosed() {
        return false;
    }

    public int getHoldability() {
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    public java.lang.String getNString(int parm1) {
        return null;
    }

    public java.lang.String getNString(java.lang.String parm1) {
        return null;
    }

    public java.io.Reader getNCharacterStream(int parm1) {
        return null;
    }

    public java.io.Reader getNCharacterStream(java.lang.String parm1) {
        return null;
    }

    public java.sql.NClob getNClob(int parm1) {
        return null;
    }

    public java.sql.NClob getNClob(java.lang.String parm1) {
        return null;
    }

    public java.sql.RowId getRowId(int parm1) {
        return null;
    }

    public java.sql.RowId getRowId(java.lang.String parm1) {
        return null;
    }

    public java.sql.SQLXML getSQLXML(int parm1) {
        return null;
    }

    public java.sql.SQLXML getSQLXML(java.lang.String parm1) {
        return null;
    }

    public void updateNString(int parm1, java.lang.String parm2) {
    }

    public void updateNClob(int parm1, java.sql.NClob parm2) {
    }

    public void updateNClob(int parm1, java.io.Reader parm2) {
    }

    public void updateNClob(int parm1, java.io.Reader parm2, long parm3) {
    }

    public void updateRowId(int parm1, java.sql.RowId parm2) {
    }

    public void updateSQLXML(int parm1, java.sql.SQLXML parm2) {
    }

    public void updateAsciiStream(int parm1, java.io.InputStream parm2) {
    }

    public void updateAsciiStream(int parm1, java.io.InputStream parm2, long parm3) {
    }

    public void updateBinaryStream(int parm1, java.io.InputStream parm2) {
    }

    public void updateBinaryStream(int parm1, java.io.InputStream parm2, long parm3) {
    }

    public void updateCharacterStream(int parm1, java.io.Reader parm2) {
    }

    public void updateCharacterStream(int parm1, java.io.Reader parm2, long parm3) {
    }

    public void updateNCharacterStream(int parm1, java.io.Reader parm2) {
    }

    public void updateNCharacterStream(int parm1, java.io.Reader parm2, long parm3) {
    }

    public void updateBlob(int parm1, java.io.InputStream parm2) {
    }

    public void updateBlob(int parm1, java.io.InputStream parm2, long parm3) {
    }

    public void updateClob(int parm1, java.io.Reader parm2) {
    }

    public void updateClob(int parm1, java.io.Reader parm2, long parm3) {
    }

    public void updateNString(java.lang.String parm1, java.lang.String parm2) {
    }

    public void updateNClob(java.lang.String parm1, java.sql.NClob parm2) {
    }

    public void updateNClob(java.lang.String parm1, java.io.Reader parm2) {
    }

    public void updateNClob(java.lang.String parm1, java.io.Reader parm2, long parm3) {
    }

    public void updateRowId(java.lang.String parm1, java.sql.RowId parm2) {
    }

    public void updateSQLXML(java.lang.String parm1, java.sql.SQLXML parm2) {
    }

    public void updateAsciiStream(java.lang.String parm1, java.io.InputStream parm2) {
    }

    public void updateAsciiStream(java.lang.String parm1, java.io.InputStream parm2, long parm3) {
    }

    public void updateBinaryStream(java.lang.String parm1, java.io.InputStream parm2) {
    }

    public void updateBinaryStream(java.lang.String parm1, java.io.InputStream parm2, long parm3) {
    }

    public void updateCharacterStream(java.lang.String parm1, java.io.Reader parm2) {
    }

    public void updateCharacterStream(java.lang.String parm1, java.io.Reader parm2, long parm3) {
    }

    public void updateNCharacterStream(java.lang.String parm1, java.io.Reader parm2) {
    }

    public void updateNCharacterStream(java.lang.String parm1, java.io.Reader parm2, long parm3) {
    }

    public void updateBlob(java.lang.String parm1, java.io.InputStream parm2) {
    }

    public void updateBlob(java.lang.String parm1, java.io.InputStream parm2, long parm3) {
    }

    public void updateClob(java.lang.String parm1, java.io.Reader parm2) {
    }

    public void updateClob(java.lang.String parm1, java.io.Reader parm2, long parm3) {
    }

    /**
     * Number of rows in mRows, kept in step by addRow and deleteRow. next compares mCurrentRowNum
     * against this count, not against mRows.size().
     */
    int				mNumRows;
    /**
     * Zero-based index of the next row for next to load; next stops raising it at mNumRows + 1.
     */
    int				mCurrentRowNum;
    /**
     * Each element is a Vector holding one row's column values in 0-based order.
     */
    java.util.Vector		mRows;
    /**
     * Row read by the getters and written by setColumn; it is set by both addRow and next,
     * whichever ran last.
     */
    java.util.Vector		mCurrentRow;
    JDBCResultSetMetaData 	mMetaData;
    /**
     * Set by the typed index getters and returned by wasNull; it is false until one of them runs.
     */
    boolean			mWasNull;

    /**
     * Each slot starts null and so reads as SQL NULL until setColumn fills it. Making the new row
     * current is what lets the following setColumn calls target it, so a row's columns must be set
     * right after its addRow and before the next addRow.
     */
    protected void addRow() {
    	mCurrentRow = new java.util.Vector();
    	mCurrentRow.setSize(mMetaData.getColumnCount());
    	++mNumRows;
    	mRows.addElement(mCurrentRow);
    }
    
    /**
     * Removes the last row added, whatever the current row is. On an empty set,
     * removeElementAt(-1) throws ArrayIndexOutOfBoundsException after mNumRows has already been
     * lowered to -1.
     */
    public void deleteRow() {
    	--mNumRows;
    	mRows.removeElementAt(mNumRows);
    }
    
    /**
     * Takes a 0-based index, one less than the getters use: setColumn(0, v) is read back by
     * getString(1). It writes into whatever row is current, and an index at or past the column
     * count throws from the Vector.
     */
    protected void setColumn(int columnIndex, Object value) {
    	mCurrentRow.setElementAt(value, columnIndex);
    }
}
