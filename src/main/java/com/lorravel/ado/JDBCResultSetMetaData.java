/*
 * Stores per-column descriptions in parallel arrays indexed from 0 and serves them through the
 * 1-based ResultSetMetaData getters. One constructor allocates only the name, precision, scale and
 * type arrays for a given count, to be filled by setColumn. The other copies every value,
 * including the nullability and flag arrays, from an existing JDBC metadata object. The flag
 * getters fall back to fixed defaults when their array was never allocated, and JDBCResultSet
 * sizes each row from getColumnCount.
 */
package com.lorravel.ado;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

class JDBCResultSetMetaData
	implements ResultSetMetaData
{

    //
    // Static Constants
    public static final String COPYRIGHT =
        "(c) 2000 HAHT Commerce, Inc.";

    /**
     * Names start null and numbers start at 0 until setColumn fills each index. The flag arrays
     * stay null, so the is* getters return their defaults.
     */
    JDBCResultSetMetaData(int numColumns) {
	mNumColumns=numColumns;
	mColumnNames = new String[mNumColumns];
	mColumnPrecisions = new int[mNumColumns];
	mColumnScales = new int[mNumColumns];
	mColumnTypes = new int[mNumColumns];
    }

    /**
     * Reads every property of every column once, converting 0-based array slots to the source's
     * 1-based indexes with i + 1. Any SQLException from the source escapes the constructor.
     */
    JDBCResultSetMetaData(java.sql.ResultSetMetaData jdbcMetaData) throws SQLException {
	mNumColumns=jdbcMetaData.getColumnCount();
	mColumnNames = new String[mNumColumns];
	mColumnPrecisions = new int[mNumColumns];
	mColumnScales = new int[mNumColumns];
	mColumnTypes = new int[mNumColumns];
	mIsNullable = new int[mNumColumns];
	mIsReadOnly = new boolean[mNumColumns];
	mIsDefinitelyWritable = new boolean[mNumColumns];
	mIsWritable = new boolean[mNumColumns];
	mIsCurrency = new boolean[mNumColumns];
	mIsAutoIncrement = new boolean[mNumColumns];
	mIsCaseSensitive = new boolean[mNumColumns];
	mIsSearchable = new boolean[mNumColumns];
	mIsSigned = new boolean[mNumColumns];

	for (int i=0 ; i<mNumColumns ; ++i) {
	    mColumnNames[i]=jdbcMetaData.getColumnName(i+1);
	    mColumnPrecisions[i]=jdbcMetaData.getPrecision(i+1);
	    mColumnScales[i]=jdbcMetaData.getScale(i+1);
	    mColumnTypes[i]=jdbcMetaData.getColumnType(i+1);
	    mIsNullable[i]=jdbcMetaData.isNullable(i+1);
	    mIsReadOnly[i]=jdbcMetaData.isReadOnly(i+1);
	    mIsDefinitelyWritable[i]=jdbcMetaData.isDefinitelyWritable(i+1);
	    mIsWritable[i]=jdbcMetaData.isWritable(i+1);
	    mIsCurrency[i]=jdbcMetaData.isCurrency(i+1);
	    mIsAutoIncrement[i]=jdbcMetaData.isAutoIncrement(i+1);
	    mIsCaseSensitive[i]=jdbcMetaData.isCaseSensitive(i+1);
	    mIsSearchable[i]=jdbcMetaData.isSearchable(i+1);
	    mIsSigned[i]=jdbcMetaData.isSigned(i+1);
	}
    }
    
    public java.lang.String getCatalogName(int parm1) {
        return null;
    }

    public java.lang.String getColumnClassName(int parm1) {
        return null;
    }

    public int getColumnCount() {
	return mNumColumns;
    }

    public int getColumnDisplaySize(int parm1) {
        return 0;
    }

    public java.lang.String getColumnLabel(int parm1) {
        return null;
    }

    /**
     * Subtracts 1 to reach the array slot, so index 0, or an index one past the count, throws
     * ArrayIndexOutOfBoundsException.
     */
    public java.lang.String getColumnName(int columnIndex) {
	return mColumnNames[columnIndex-1];
    }

    public int getColumnType(int columnIndex) {
	return mColumnTypes[columnIndex-1];
    }

    public java.lang.String getColumnTypeName(int parm1) {
        return null;
    }

    public int getPrecision(int columnIndex) {
	return mColumnPrecisions[columnIndex-1];
    }

    public int getScale(int columnIndex) {
	return mColumnScales[columnIndex-1];
    }

    public java.lang.String getSchemaName(int parm1) {
        return null;
    }

    public java.lang.String getTableName(int parm1) {
        return null;
    }

    /**
     * The array is null only for instances made by the count constructor, and those get false
     * here.
     */
    public boolean isAutoIncrement(int columnIndex) {
	if (mIsAutoIncrement!=null)
		return mIsAutoIncrement[columnIndex-1];
	else
		return false;
    }

    public boolean isCaseSensitive(int columnIndex) {
	if (mIsCaseSensitive!=null)
		return mIsCaseSensitive[columnIndex-1];
	else
		return true;
    }

    public boolean isCurrency(int columnIndex) {
	if (mIsCurrency!=null)
		return mIsCurrency[columnIndex-1];
	else
		return false;
    }

    public boolean isDefinitelyWritable(int columnIndex) {
	if (mIsDefinitelyWritable!=null)
		return mIsDefinitelyWritable[columnIndex-1];
	else
		return false;
    }

    /**
     * Without copied data, every column is reported as nullable.
     */
    public int isNullable(int columnIndex) {
	if (mIsNullable!=null)
		return mIsNullable[columnIndex-1];
	else
		return ResultSetMetaData.columnNullable;
    }

    /**
     * Defaults to read-only, which agrees with the result set's read-only concurrency.
     */
    public boolean isReadOnly(int columnIndex) {
	if (mIsReadOnly!=null)
		return mIsReadOnly[columnIndex-1];
	else
		return true;
    }

    public boolean isSearchable(int columnIndex) {
	if (mIsSearchable!=null)
		return mIsSearchable[columnIndex-1];
	else
		return true;
    }

    public boolean isSigned(int columnIndex) {
	if (mIsSigned!=null)
		return mIsSigned[columnIndex-1];
	else
		return true;
    }

    public boolean isWritable(int columnIndex) {
	if (mIsWritable!=null)
		return mIsWritable[columnIndex-1];
	else
		return false;
    }

    /**
     * Takes a 0-based index, one below the getters: setColumn(0, ...) is read by getColumnName(1).
     */
    void setColumn(int columnIndex, String columnName, int columnPrecision, int columnScale, int columnType) {
	mColumnNames[columnIndex]=columnName;
	mColumnPrecisions[columnIndex]=columnPrecision;
	mColumnScales[columnIndex]=columnScale;
	mColumnTypes[columnIndex]=columnType;
    }

    /**
     * Derives precision from the type code alone: setColumn(1, "NAME", 200) makes getPrecision(2)
     * return 256, while any other code gives 0. Scale is always 0.
     */
    void setColumn(int columnIndex, String columnName, int columnType) {
	mColumnNames[columnIndex]=columnName;
	// some guesses as to what would be a good value for these
	mColumnPrecisions[columnIndex]=(columnType==200) ? 256 : 0;
	mColumnScales[columnIndex]=0;
	mColumnTypes[columnIndex]=columnType;
    }

    public <T> T unwrap(java.lang.Class<T> parm1) {
	return null;
    }

    public boolean isWrapperFor(java.lang.Class<?> parm1) {
	return false;
    }

    /**
     * Sets the length of every array below. The flag and nullability arrays are allocated only by
     * the copying constructor.
     */
    private	int		mNumColumns;
    private	String[]	mColumnNames;
    private	int[]		mColumnPrecisions;
    private	int[]		mColumnScales;
    private	int[]		mColumnTypes;
    private	int[]		mIsNullable;
    private	boolean[]	mIsReadOnly;
    private	boolean[]	mIsDefinitelyWritable;
    private	boolean[]	mIsWritable;
    private	boolean[]	mIsCurrency;
    private	boolean[]	mIsSearchable;
    private	boolean[]	mIsAutoIncrement;
    private	boolean[]	mIsCaseSensitive;
    private	boolean[]	mIsSigned;

}
