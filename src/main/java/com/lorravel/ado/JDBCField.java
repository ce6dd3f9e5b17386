/*
 * Gives one column of a JDBCRecordset's current row a typed read and write interface. Getters pull
 * values from the recordset's ResultSet and ResultSetMetaData. Setters push values through the
 * ResultSet update methods and then call setColumnModified on the recordset. All accessors share
 * per-row state: mNull says whether the value is known to be null, mValue caches the last value
 * read when the connection's mODBC flag is set, and mStream, mReader and the chunk lists carry
 * partial reads and appends from one call to the next. resetNull clears that per-row state, leaves
 * the cached metadata (SQL type, ADO type, attributes, case sensitivity, column name) as it is,
 * and must run before the field is read for another row, because every getter consults mNull and
 * mValue before asking the driver. getValue and setValue translate between Variant values,
 * including day-count dates, and the typed accessors.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseAdoProperty;
import com.lorravel.ado.Abstract.BaseField;
import com.lorravel.com.Variant;
import com.ms.com.IUnknown;
import com.ms.wfc.app.Time;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * This is the JDBC version of Field.
 *
 * @see Field
 */
class JDBCField extends BaseField {
    public static final String COPYRIGHT = "(c) 2000 Example Vendor, Inc.";

    /**
     * Owning recordset. It supplies the ResultSet, the metadata, the connection flags and every
     * exception this class throws.
     */
    private JDBCRecordset mRecordset;
    /**
     * JDBC column index, counted from 1. It is always one more than the index given to the
     * constructor.
     */
    private int mColNum;
    /**
     * ADO type cached by getType from sqlToADOType. It holds -1 until the first lookup.
     */
    private int mType;
    /**
     * JDBC type code cached by getSqlType, with BOOLEAN already folded into BIT. It holds -1 until
     * the first lookup.
     */
    private int mSqlType;
    /**
     * Sum of attribute flags built by getAttributes. It holds -1 until that first runs, and
     * resetNull does not clear it.
     */
    private int mAttributes;

    /**
     * Property collection and its backing array. initProperties fills both together; getProperty
     * and getPropertyCount read the array.
     */
    private JDBCAdoProperties mAdoProperties;
    private JDBCAdoProperty[] mProperties;

    /**
     * Set by whichever getter first reads the column and by every setter. resetNull puts it back
     * to -1.
     */
    private int mNull; // -1=unknown, 0=not-null, 1=null
    /**
     * Binary stream opened by the first getByteChunk call. Later chunk calls and getBytes read on
     * from the same position.
     */
    private InputStream mStream;
    /**
     * Character stream shared by getCharChunk and getStringChunk, so mixing the two continues one
     * read position.
     */
    private java.io.Reader mReader;
    /**
     * Every byte chunk appended since the last setBytes or resetNull. Each append sends the whole
     * accumulated value again.
     */
    private java.util.Vector mByteChunks;
    /**
     * Lengths matching mByteChunks element by element, taken from the array length or from the
     * explicit size argument.
     */
    private IntVector mByteChunkLens;
    /**
     * Character chunks and their lengths, kept the same way as the byte lists for the char[] and
     * String appends.
     */
    private java.util.Vector mStringChunks;
    private IntVector mStringChunkLens;
    private String mColName;

    /**
     * Only getByteChunk sets this flag. From then on, getByteChunk and getBytes return empty
     * arrays until resetNull clears it.
     */
    private boolean mNoData; // if we've been told that there's no more data

    // caching parts
    private boolean mCaseSensitivityKnown;
    private boolean mCaseSensitive;
    /**
     * Filled only when the connection's mODBC flag is set. Once filled, the getters answer from it
     * and parse it when it is a String.
     */
    private Object mValue; // for Variant (or Object) handling

    /**
     * The column index is 0-based here; every metadata value starts as the -1 sentinel, so it is
     * fetched on first use.
     */
    JDBCField(JDBCRecordset rs, int colNum) {
        mRecordset = rs;
        // JDBC columns count from 1, so passing 0 addresses JDBC column 1.
        mColNum = colNum + 1;
        mType = -1;
        mSqlType = -1;
        mNull = -1;
        mAttributes = -1;
    }

    protected void finalize() {
    }

    public void destroy() {
        finalize();
    }

    /**
     * Sizes the array from available() and fills it with a single read, so the result holds only
     * what that read delivered.
     */
    private byte[] getBytes(InputStream is) throws IOException {
        byte[] bytes = new byte[is.available()];
        is.read(bytes);
        return bytes;
    }

    /**
     * Appends a byte chunk and immediately rewrites the column with the concatenation of every
     * chunk appended so far. Repeated calls therefore grow the value rather than replace it.
     */
    public void appendChunk(byte[] val) {
        if (mByteChunks == null) {
            mByteChunks = new java.util.Vector();
            mByteChunkLens = new IntVector();
        }
        mByteChunkLens.addElement(val.length);
        mByteChunks.addElement(val);

        try {
            // A fresh stream over the full chunk list is built on each call, so the driver always
            // receives the complete value from its first byte.
            InputStream is = new JDBCInputStream(mByteChunks, mByteChunkLens);
            // When the connection's mInformix flag is set, the value is sent as one byte array.
            // Otherwise it goes as a binary stream whose length is whatever available() reports.
            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mInformix) {
                byte[] binary = getBytes(is);
                mRecordset.getResultSet().updateBytes(mColNum, binary);
            }
            else {
                mRecordset.getResultSet().updateBinaryStream(mColNum, is,
                                                             is.available());
            }
            // A successful append makes the column known non-null and marks the row as changed.
            mNull = 0;
            mRecordset.setColumnModified();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
        catch (IOException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * Same as the single-argument form, except that size, not val.length, is recorded as this
     * chunk's length for the combined stream.
     */
    public void appendChunk(byte[] val, int size) {
        if (mByteChunks == null) {
            mByteChunks = new java.util.Vector();
            mByteChunkLens = new IntVector();
        }
        mByteChunkLens.addElement(size);
        mByteChunks.addElement(val);

        try {
            InputStream is = new JDBCInputStream(mByteChunks, mByteChunkLens);
            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mInformix) {
                byte[] binary = getBytes(is);
                mRecordset.getResultSet().updateBytes(mColNum, binary);
            }
            else {
                mRecordset.getResultSet().updateBinaryStream(mColNum, is,
                                                             is.available());
            }
            mNull = 0;
            mRecordset.setColumnModified();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
        catch (IOException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * Character counterpart of the byte append. It always sends the accumulated text as a
     * character stream, with no mInformix branch.
     */
    public void appendChunk(char[] val) {
        if (mStringChunks == null) {
            mStringChunks = new java.util.Vector();
            mStringChunkLens = new IntVector();
        }
        mStringChunkLens.addElement(val.length);
        mStringChunks.addElement(val);

        try {
            JDBCReader jdbcReader = new JDBCReader(mStringChunks,
                                                   mStringChunkLens);
            mRecordset.getResultSet().updateCharacterStream(mColNum,
                jdbcReader, jdbcReader.available());
            mNull = 0;
            mRecordset.setColumnModified();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * Records size instead of val.length as this chunk's length in the combined reader.
     */
    public void appendChunk(char[] val, int size) {
        if (mStringChunks == null) {
            mStringChunks = new java.util.Vector();
            mStringChunkLens = new IntVector();
        }
        mStringChunkLens.addElement(size);
        mStringChunks.addElement(val);

        try {
            JDBCReader jdbcReader = new JDBCReader(mStringChunks,
                                                   mStringChunkLens);
            mRecordset.getResultSet().updateCharacterStream(mColNum,
                jdbcReader, jdbcReader.available());
            mNull = 0;
            mRecordset.setColumnModified();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * Stores the string as a char array, so String and char[] appends can be mixed into one
     * accumulated value.
     */
    public void appendChunk(String val) {
        if (mStringChunks == null) {
            mStringChunks = new java.util.Vector();
            mStringChunkLens = new IntVector();
        }
        mStringChunkLens.addElement(val.length());
        mStringChunks.addElement(val.toCharArray());

        try {
            JDBCReader jdbcReader = new JDBCReader(mStringChunks,
                                                   mStringChunkLens);
            mRecordset.getResultSet().updateCharacterStream(mColNum,
                jdbcReader, jdbcReader.available());
            mNull = 0;
            mRecordset.setColumnModified();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    // internal version that allows caller to determine if null
    // values are allowed.
    private byte[] getByteChunk(int size, boolean throwIfNull) {
        // After the stream has reported end of data, each further call returns an empty array
        // without reading.
        if (mNoData) {
            return new byte[0];
        }
        int bytes;

        // The stream is opened only on the first call. Its null or non-null result settles mNull,
        // but only when mNull is still unknown.
        if (mStream == null) {
            try {
                mStream =
                        mRecordset.getResultSet().getBinaryStream(mColNum);
                if (mNull == -1) { // determine if it's true or false
                    if (mStream == null) {
                        mNull = 1;
                        // With throwIfNull false, a null column returns null instead of an
                        // exception; isNull relies on this.
                        if (!throwIfNull) {
                            return null;
                        }
                    }
                    else {
                        mNull = 0;
                    }
                }

                setWarnings();

            }
            catch (SQLException se) {
                throw mRecordset.newException(se);
            }
        }

        // Also stops reads when an earlier getter or setNull has already marked the column null.
        if (mNull != 0) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }

        // Example: a size of 4096 and a read of 1000 bytes give a 1000-byte result. A size of 0
        // reads nothing and gives an empty array.
        byte[] buf = new byte[size];
        try {
            bytes = mStream.read(buf);
        }
        catch (IOException io) {
            throw mRecordset.newException(io.toString());
        }
        if (bytes < 0) {
            // once the stream reports EOF, remember it and return
            // empty chunks from then on instead of -1
            mNoData = true;
            bytes = 0;
        }
        if (bytes < size) {
            // underflow, so we must copy the bytes we got,
            // into a buffer the right size and return that instead.
            byte[] bv = new byte[bytes];
            for (int i = 0; i < bytes; i++) {
                bv[i] = buf[i];
            }
            buf = bv;
        }
        return buf;
    }

    // internal version that allows caller to determine if null
    // values are allowed.
    private char[] getCharChunk(int size, boolean throwIfNull) {
        // Opens the reader the same way as the byte version but keeps no end-of-data flag. An
        // exhausted reader simply yields empty chunks on every later call, because -1 is mapped to
        // 0.
        int chars;
        if (mReader == null) {
            try {
                mReader =
                        mRecordset.getResultSet().getCharacterStream(mColNum);
                if (mNull == -1) { // determine if it's true or false
                    if (mReader == null) {
                        mNull = 1;
                        if (!throwIfNull) {
                            return null;
                        }
                    }
                    else {
                        mNull = 0;
                    }
                }
                setWarnings();
            }
            catch (SQLException se) {
                throw mRecordset.newException(se);
            }
        }

        if (mNull != 0) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }

        char[] buf = new char[size];
        try {
            chars = mReader.read(buf);
        }
        catch (IOException io) {
            throw mRecordset.newException(io.toString());
        }
        if (chars < 0) {
            chars = 0;
        }
        if (chars < size) {
            // Trims the buffer to the characters actually read; for example, 3 characters read
            // into a size-10 buffer give a 3-element array.
            buf = new String(buf, 0, chars).toCharArray();
        }

        return buf;
    }

    // internal version that allows caller to determine if null
    // values are allowed.
    private String getStringChunk(int size, boolean throwIfNull) {
        // Like getCharChunk, but builds a String from the characters read, so an exhausted reader
        // gives an empty string.
        int chars;
        if (mReader == null) {
            try {
                mReader =
                        mRecordset.getResultSet().getCharacterStream(mColNum);
                if (mNull == -1) { // determine if it's true or false
                    if (mReader == null) {
                        mNull = 1;
                        if (!throwIfNull) {
                            return null;
                        }
                    }
                    else {
                        mNull = 0;
                    }
                }
                setWarnings();
            }
            catch (SQLException se) {
                throw mRecordset.newException(se);
            }
        }

        if (mNull != 0) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        char[] chunk = new char[size];
        try {
            chars = mReader.read(chunk);
        }
        catch (IOException ioe) {
            throw mRecordset.newException(ioe.toString());
        }
        if (chars < 0) {
            chars = 0;
        }
        return new String(chunk, 0, chars);
    }

    /**
     * The public chunk readers throw for a null column instead of returning null.
     */
    public byte[] getByteChunk(int size) {
        return getByteChunk(size, true);
    }

    public char[] getCharChunk(int size) {
        return getCharChunk(size, true);
    }

    public String getStringChunk(int size) {
        return getStringChunk(size, true);
    }

    public int getActualSize() {
        return 0; // TODO: should really implement this
    }

    /**
     * Built once from the column metadata by adding flag values. For example, a nullable column
     * (32) that is not read-only and is definitely writable (+4), and that also holds currency
     * (+16), gives 52.
     */
    public int getAttributes() {
        if (mAttributes == -1) {
            mRecordset.checkForOpen();

            try {
                ResultSetMetaData metaData = mRecordset.getMetaData();
                // Exactly one of 0, 32 or 64 is chosen here as the starting value, so the later
                // additions never collide with it.
                switch (metaData.isNullable(mColNum)) {
                case ResultSetMetaData.columnNoNulls:
                    mAttributes = 0; // not nullable
                    break;
                case ResultSetMetaData.columnNullable:
                    mAttributes = 32; // nullable
                    break;
                case ResultSetMetaData.columnNullableUnknown:
                default:
                    mAttributes = 64; // unknown nullability
                    break;
                }
                // whether the column is updatable, definitely updatable,
                // or has unknown updatability
                if (!metaData.isReadOnly(mColNum)) {
                    // A column that is not read-only adds 4 when it is definitely writable, and 8
                    // otherwise.
                    mAttributes +=
                            (metaData.isDefinitelyWritable(mColNum) ? 4 : 8);
                }

                // writable columns count as updatable as well
                if (metaData.isWritable(mColNum) && (mAttributes & 12) == 0) {
                    // The mask 12 covers both the 4 and the 8 flags, so a writable column adds 4
                    // only if neither was added above.
                    mAttributes += 4;
                }

                // currency columns
                if (metaData.isCurrency(mColNum)) {
                    mAttributes += 16;
                }

                // long columns.  This isn't actually part of the JDBC
                // mapping, and in fact could get it wrong (as some drivers
                // may use -1, some -4 for this, and then there's any other
                // large blob possibility)
                switch (getSqlType()) {
                case Types.LONGVARBINARY: // -4
                case Types.LONGVARCHAR: // -1
                    mAttributes += 128;
                    break;

                default:
                    break;
                }

                // auto-increment columns
                if (metaData.isAutoIncrement(mColNum)) {
                    mAttributes += 512;
                }
            }
            catch (SQLException e) {
                throw mRecordset.newException(e);
            }
        }
        // Later calls return the cached sum without touching the metadata again.
        return mAttributes;
    }

    public void setAttributes(int attrval) {
        // No-Op on JDBC
    }

    public IUnknown getDataFormat() {
        return null; // TODO: is there a way to get a DataFormat thingie
        // these days?
    }

    public void setDataFormat(IUnknown value) {
        // No-Op on JDBC
    }

    /**
     * Reports the metadata precision as the defined size.
     */
    public int getDefinedSize() {
        return getPrecision();
    }

    public void setDefinedSize(int defSize) {
        // No-Op on JDBC: because we cant
    }

    /**
     * Asks the metadata on every call, unlike colName, which caches the name for error messages.
     */
    public String getName() {
        try {
            String colName = mRecordset.getMetaData().getColumnName(mColNum);
            setWarnings();
            return colName;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * Like getName and getPrecision, this reads the metadata on each call and forwards any
     * warnings.
     */
    public int getNumericScale() {
        try {
            int scale = mRecordset.getMetaData().getScale(mColNum);
            setWarnings();
            return scale;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public void setNumericScale(byte scale) {
        // No-OP under JDBC
    }

    public Variant getOriginalValue() {
        return null; // TODO: Should this actually be implimented or not?
    }

    public int getPrecision() {
        try {
            int precision =
                    mRecordset.getMetaData().getPrecision(mColNum);
            setWarnings();
            return precision;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public void setPrecision(int precision) {
        // No-OP under JDBC
    }

    /**
     * Cached after the first successful lookup that yields a value other than -1. Mapping BOOLEAN
     * to BIT lets every switch on the SQL type treat both the same way.
     */
    protected int getSqlType() {
        if (mSqlType == -1) {
            try {
                mSqlType =
                        mRecordset.getMetaData().getColumnType(mColNum);
                // BOOLEAN (JDBC 3) is read as BIT.
                if (mSqlType == Types.BOOLEAN) {
                    mSqlType = Types.BIT;
                }
                setWarnings();
            }
            catch (SQLException e) {
                throw mRecordset.newException(e);
            }
        }
        return mSqlType;
    }

    public int getType() {
        // if we know it, and haven't cached it already, do the cache!
        if (mType == -1) {
            // Derives the ADO type from the cached SQL type; for example, INTEGER maps to
            // adInteger.
            mType = sqlToADOType(getSqlType());
        }
        return mType;
    }


    /**
     * Note that thie method is No-Op under JDBC as the type is computed from
     * the metadata on demand, rather than being settable
     *
     **/
    public void setType(int type) {
        // No Op on JDBC
    }

    public Variant getUnderlyingValue() {
        return null; // TODO
    }

    /**
     * Chooses the typed getter from getType and wraps its result in a Variant. For example, an
     * INTEGER column goes through getInt into an int Variant. Any ADO type not listed returns
     * null.
     */
    public Variant getValue() {
        Variant value = null;

        switch (getType()) {
        case DataTypeEnum.adSmallInt:
        case DataTypeEnum.adTinyInt:
        case DataTypeEnum.adUnsignedTinyInt:
        case DataTypeEnum.adUnsignedSmallInt:
            // All small integer types are read through getShort, including the unsigned tiny type.
            value = new Variant(getShort());
            break;

        case DataTypeEnum.adInteger:
        case DataTypeEnum.adUnsignedInt:
            value = new Variant(getInt());
            break;

        case DataTypeEnum.adBigInt:
            value = new Variant(getLong());
            break;

        case DataTypeEnum.adSingle:
            value = new Variant(getFloat());
            break;

        case DataTypeEnum.adDouble:
        case DataTypeEnum.adDecimal:
        case DataTypeEnum.adUnsignedBigInt:
        case DataTypeEnum.adNumeric:
            // Decimal, numeric and unsigned 64-bit values are all carried as doubles, so digits
            // beyond double precision are lost.
            value = new Variant(getDouble());
            break;

        case DataTypeEnum.adCurrency:
            value = new Variant();
            // The currency Variant is filled from the column's long value.
            value.putCurrency(getLong());
            break;

        case DataTypeEnum.adDate:
            {
                value = new Variant();
                Date d = getDate();
                // Splits the column's Date into calendar fields so that dateToVariant can build
                // the day-count double.
                Calendar c = Constants.getDateFormat().getCalendar();
                c.setTime(d);
                // Calendar months run from 0 to 11
                double val = HSField.dateToVariant(c.get(Calendar.YEAR),
                                                   c.get(Calendar.MONTH) + 1,
                                                   c.get(Calendar.DAY_OF_MONTH),
                                                   c.get(Calendar.HOUR_OF_DAY),
                                                   c.get(Calendar.MINUTE),
                                                   c.get(Calendar.SECOND),
                                                   c.get(Calendar.MILLISECOND));
                value.putDate(val);
            }
            break;

        case DataTypeEnum.adBSTR:
        case DataTypeEnum.adChar:
        case DataTypeEnum.adWChar:
        case DataTypeEnum.adDBDate:
        case DataTypeEnum.adDBTime:
        case DataTypeEnum.adDBTimeStamp:
        case DataTypeEnum.adVarChar:
        case DataTypeEnum.adLongVarChar:
        case DataTypeEnum.adVarWChar:
        case DataTypeEnum.adLongVarWChar:
            // Text columns, and the DATE, TIME and TIMESTAMP types that sqlToADOType maps to
            // adDBDate, adDBTime and adDBTimeStamp, come back as their string form.
            value = new Variant(getString());
            break;

        case DataTypeEnum.adBoolean:
            value = new Variant(getBoolean());
            break;

        case DataTypeEnum.adBinary:
        case DataTypeEnum.adVarBinary:
        case DataTypeEnum.adLongVarBinary:
            value = new Variant();
            // Binary values are taken whole through getBytes rather than in chunks.
            value.putByteArray(getBytes());
            break;
        default:
            return null;
        }
        return value;
    }

    /**
     * Dispatches on the Variant's type tag to the matching typed setter. Tags that are not listed,
     * such as an empty Variant, end in badVariant.
     */
    public void setValue(Variant value, Field field) {
        // TODO: should this work on the empty variant as well as it
        // does now?
        switch (value.getvt()) {
        case Variant.VariantByte:
            setByte(value.getByte());
            break;
        case Variant.VariantShort:
            setShort(value.getShort());
            break;
        case Variant.VariantInt:
            setInt(value.getInt());
            break;

        case Variant.VariantFloat:
            // Float values are widened and written as doubles, so setFloat is never reached from
            // here.
            setDouble(value.getFloat());
            break;
        case Variant.VariantDouble:
            setDouble(value.getDouble());
            break;

        case Variant.VariantCurrency:
            // A currency value goes to the column as its long representation.
            setLong(value.getCurrency());
            break;

        case Variant.VariantString:
            // Goes through setString, so a timestamp-shaped string on a TIMESTAMP column is
            // written as a Timestamp.
            setString(value.getString(), field);
            break;

        case Variant.VariantBoolean:
            setBoolean(value.getBoolean());
            break;

        case Variant.VariantNull:
            setNull();
            break;

        case Variant.VariantObject:
            setObject(value.getObject(), field);
            break;

        case Variant.VariantDate:
            {
                // The day-count double is turned into calendar fields here: the whole part gives
                // the date, and the fraction gives the time of day.
                Calendar cal = Constants.getDateFormat().getCalendar();
                double d = value.getDate();
                if (d > 2958465.0 || d < -657434.0) // covers "January 1, 100" thru
                // "December 31, 9999"
                    throw mRecordset.newException("ADO_DATE_ERR");
                // Floor, not truncation, keeps the fraction non-negative. For example, -0.25 gives
                // days = -1 and a fraction of 0.75, which is 18:00 on that earlier day.
                int days = (int) Math.floor(d);
                // The fraction of a day becomes seconds. For example, 2.75 gives days = 2 and
                // 64800 seconds, which becomes 18:00:00 below.
                double fract = (d - days) * 86400.0;
                int ssmin = (int) fract;
                fract -= (double) ssmin;

                // Rounds to whole milliseconds. A remainder of 0.9996 s gives 1000, which is then
                // carried into the next second and, at 86400 seconds, into the next day.
                int millis = (int) (fract * 1000.0 + 0.499);
                if (millis >= 1000) {
                    millis = 0;
                    ssmin++;
                    if (ssmin == 24 * 3600) {
                        ssmin = 0;
                        days++;
                    }
                }
                else if (millis < 0) {
                    millis = 0;
                }
                cal.set(Calendar.MILLISECOND, millis);

                // Breaks the seconds into hours, minutes and seconds. For example, 3725 seconds
                // give 1 hour, 2 minutes and 5 seconds.
                if (ssmin >= 0) {
                    int hours = ssmin / 3600;
                    cal.set(Calendar.HOUR_OF_DAY, hours);
                    ssmin -= hours * 3600;
                    int minutes = ssmin / 60;
                    cal.set(Calendar.MINUTE, minutes);
                    ssmin -= minutes * 60;
                    cal.set(Calendar.SECOND, ssmin);
                }

                // rebase the day count onto 1 January of year 1
                days += 693593;

                // set the year, month, day of month
                int daysInCentury,
                        cycles, daysInFourYears, blocks;
                // Whole 400-year spans of 146097 days are removed first, then 100-year spans of
                // 36524 days, then 4-year spans of 1461 days, adding 400, 100 or 4 to the year for
                // each span counted.
                daysInFourYears = 1461;
                cycles = HSField.lfloor(days, 146097);
                daysInCentury= 36524;
                int year = 400 * cycles;
                days -= 146097 * cycles;
                boolean centuryEnd = false;
                if (days > 0) {
                    blocks = HSField.lfloor(days, daysInCentury);
                        // daysInCentury = 36524
                    year+= 100 * blocks;
                    days -= daysInCentury * blocks;
                    // A remainder of exactly zero after removing the century spans is flagged, and
                    // the day then becomes day 366 below.
                    centuryEnd = (days == 0);

                    if (days > 0) {
                        blocks = HSField.lfloor(days, daysInFourYears);
                        year += 4 * blocks;
                        days -= daysInFourYears * blocks;

                        if (days > 0) {
                            // Single 365-day years are then peeled off, at most three of them.
                            cycles = 0;
                            // at most three plain years precede the leap year
                            while (days > 365 && ++cycles < 4) {
                                ++year;
                                days -= 365;
                            }
                        }
                    }
                }

                if (centuryEnd) {
                    days = 366;
                }
                else { // it's not actually a leap year
                    year++;
                    days++;
                }
                int jj=1;
                // The lock is needed because the shared static month table is written, with
                // February set to 28 or 29 for this year, and then read during the walk.
                synchronized (HSField.monlens) {
                HSField.monlens[2] = 28 +
                        (HSField.IsLeapYear(year) ? 1 : 0);
                // walk the month lengths until the day fits
                while (jj < 13 &&
                       days > HSField.monlens[jj]) {
                    days -= HSField.monlens[jj++];
                }
                }
                // ran past December: roll over into the next year
                if (jj == 13) {
                    // A day count one past the year's length, as centuryEnd's 366 gives in a 365-day
                    // year, leaves jj at 13 with days = 1. That is 1 January of the next year.
                    jj = 1;
                    year++;
                }
                cal.set(Calendar.YEAR, year);
                // jj counts months from 1 to 12, while Calendar.MONTH counts from 0 to 11.
                cal.set(Calendar.MONTH, jj - 1);
                cal.set(Calendar.DATE, days);

                // Goes through setDate and setTimestamp, so the column's own DATE, TIME or
                // TIMESTAMP type picks the update call.
                setDate(cal.getTime());
            }
            break;

        default:
            throw badVariant("setValue (<value>)", value);
        }

    }

    /**
     * Properties are built on first request. getProperty and getPropertyCount read the array this
     * fills, so they depend on this having run first.
     */
    public BaseAdoProperties getProperties() {
        if (mAdoProperties == null) {
            initProperties();
        }
        return mAdoProperties;
    }

    protected BaseAdoProperty getProperty(int index) {
        // An out-of-range index returns null rather than throwing.
        if (index < 0 || index >= mProperties.length) {
            return null;
        }
        return mProperties[index];
    }

    protected BaseAdoProperty getProperty(String name) {
        // The name is upper-cased because every property name is stored in upper case, which makes
        // the lookup case-insensitive.
        name = name.toUpperCase();
        for (int i = 0; i < mProperties.length; i++) {
            if (name.equals(mProperties[i].getName())) {
                return mProperties[i];
            }
        }
        return null;
    }

    protected int getPropertyCount() {
        return mProperties.length;
    }

    private void initProperties() {
        try {
            ResultSetMetaData metaData = mRecordset.getMetaData();
            // Called for its side effect: it guarantees that mAttributes is filled before the
            // auto-increment bit is tested below.
            getAttributes();
            mProperties = new JDBCAdoProperty[3];
            // attributes 512 (required), type 11 (boolean)
            mProperties[0] = new JDBCAdoProperty(
                512,
                11,
                "ISAUTOINCREMENT",
                new Boolean((mAttributes & 0x200) != 0));

            mProperties[1] = new JDBCAdoProperty(
                512,
                11,
                "ISCASESENSITIVE",
                new Boolean(isCaseSensitive()));

            mProperties[2] = new JDBCAdoProperty(
                512,
                11,
                "ISSEARCHABLE",
                new Boolean(metaData.isSearchable(mColNum)));

            mAdoProperties = new JDBCAdoProperties(this);
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * Every typed getter follows the same order. It first checks that the recordset is open, then
     * throws on a known null, then answers from mValue, and only then reads the driver, settles
     * mNull and caches the value when the connection's mODBC flag is set.
     */
    public boolean getBoolean() {
        mRecordset.checkForOpen();
        if (mNull == 1) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        if (mValue != null) {
            if (mValue instanceof Boolean) {
                return ((Boolean) mValue).booleanValue();
            }
            else if (mValue instanceof String) {
                return Boolean.valueOf((String) mValue).booleanValue();
            }
            else {
                throw mRecordset.badClass("getBoolean", mValue);
            }
        }
        try {
            ResultSet rs = mRecordset.getResultSet();
            boolean val = rs.getBoolean(mColNum);
            if (mNull == -1) {
                // A true value proves the column is not null, so wasNull is consulted only when
                // false comes back.
                mNull = (!val && rs.wasNull()) ? 1 : 0;
            }
            setWarnings();
            // values are only cached for ODBC connections
            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mODBC) {
                mValue = new Boolean(val);
            }
            return val;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public void setBoolean(boolean val) {
        mRecordset.checkForOpen();
        try {
            // A numeric column takes 1 or 0, which some drivers require.
            if (getSqlType() == Types.SMALLINT || getSqlType() == Types.INTEGER || getSqlType() == Types.TINYINT) {
                mRecordset.getResultSet().updateShort(mColNum, (short) (val ? 1 : 0));
            }
            else {
                mRecordset.getResultSet().updateBoolean(mColNum, val);
            }
            // Setters mark the column known non-null and the row modified only after the driver
            // accepted the update.
            mNull = 0;
            mRecordset.setColumnModified();
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public byte getByte() {
        mRecordset.checkForOpen();
        if (mNull == 1) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        if (mValue != null) {
            if (mValue instanceof Byte) {
                return ((Byte) mValue).byteValue();
            }
            else if (mValue instanceof String) {
                // A cached string is parsed, so a value that does not fit a byte raises
                // NumberFormatException.
                return Byte.parseByte((String) mValue);
            }
            else {
                throw mRecordset.badClass("getByte", mValue);
            }
        }

        try {
            ResultSet rs = mRecordset.getResultSet();
            byte val = rs.getByte(mColNum);
            if (mNull == -1) {
                // A non-zero value settles the question without wasNull. For example, 5 is not
                // null, while 0 is null only if wasNull says so.
                mNull = (val != 0 || !rs.wasNull()) ? 0 : 1;
            }
            setWarnings();
            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mODBC) {
                mValue = new Byte(val);
            }
            return val;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public void setByte(byte val) {
        mRecordset.checkForOpen();
        try {
            mRecordset.getResultSet().updateByte(mColNum, val);
            mNull = 0;
            mRecordset.setColumnModified();
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * Returns the whole binary value. When getByteChunk has already opened a stream, this reads
     * the remainder of that stream; otherwise it reads the column directly.
     */
    public byte[] getBytes() {
        mRecordset.checkForOpen();
        byte[] array;
        // After end of data has been reached through the chunk reads, nothing remains, so an empty
        // array is returned.
        if (mNoData) {
            return new byte[0];
        }

        if (mStream != null) {
            int NBUFS = 1000; // 100 megabytes is the max!
            // Each of up to 1000 buffers of 100000 bytes is filled with repeated reads until it is
            // full or a read returns no data. A further buffer is started only after a full one.
            int CHUNK = 100000;
            byte[][] bufs = new byte[NBUFS][];
            int b = 0;
            int bytes;
            do {
                bufs[b] = new byte[CHUNK];
                try {
                    bytes = 0;
                    int n;
                    while (bytes < CHUNK &&
                           (n = mStream.read(bufs[b], bytes, CHUNK - bytes)) > 0) {
                        bytes += n;
                    }
                    b++;
                }
                catch (IOException ioe) {
                    throw mRecordset.newException(ioe.toString());
                }
                if (bytes < 0) {
                    bytes = 0;
                }
            }
            while (bytes >= CHUNK);
            // b then indexes the last, partly filled buffer. For example, 250000 bytes fill
            // buffers of 100000, 100000 and 50000, so b becomes 2 and the array size is 50000 + 2
            // * 100000.
            b--;
            array = new byte[bytes + b * CHUNK];
            for (int i = 0; i < b; i++) {
                for (int j = 0; j < CHUNK; j++)
                    array[(i * CHUNK) + j] = bufs[i][j];
            }
            for (int i = 0; i < bytes; i++) {
                array[(b * CHUNK) + i] = bufs[b][i];
            }
        }
        else {
            // With no stream open, the driver returns the whole value, and a null result marks the
            // column null.
            try {
                array = mRecordset.getResultSet().getBytes(mColNum);
                if (mNull == -1) {
                    mNull = (array == null) ? 1 : 0;
                }
                setWarnings();
            }
            catch (SQLException se) {
                throw mRecordset.newException(se);
            }
        }
        return array;
    }

    /**
     * Clears earlier chunks so the new value replaces, rather than extends, what was appended
     * before.
     */
    public void setBytes(byte[] value) {
        mRecordset.checkForOpen();
        mByteChunks = null;
        mByteChunkLens = null;
        appendChunk(value);
    }

    public double getDouble() {
        mRecordset.checkForOpen();
        if (mNull == 1) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        if (mValue != null) {
            // A cached Double is returned directly, a cached String is parsed, and any other
            // cached class is rejected through badClass.
            if (mValue instanceof Double) {
                return ((Double) mValue).doubleValue();
            }
            else if (mValue instanceof String) {
                return Double.parseDouble((String) mValue);
            }
            else {
                throw mRecordset.badClass("getDouble", mValue);
            }

        }
        try {
            ResultSet rs = mRecordset.getResultSet();
            double val = rs.getDouble(mColNum);
            if (mNull == -1) {
                mNull = (val != 0 || !rs.wasNull()) ? 0 : 1;
            }
            setWarnings();
            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mODBC) {
                mValue = new Double(val);
            }
            return val;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public void setDouble(double val) {
        mRecordset.checkForOpen();
        try {
            mRecordset.getResultSet().updateDouble(mColNum, val);
            mNull = 0;
            mRecordset.setColumnModified();
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public float getFloat() {
        mRecordset.checkForOpen();
        if (mNull == 1) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        if (mValue != null) {
            // Same cache and null rules as getDouble, with Float as the accepted cached class.
            if (mValue instanceof Float) {
                return ((Float) mValue).floatValue();
            }
            else if (mValue instanceof String) {
                return Float.parseFloat((String) mValue);
            }
            else {
                throw mRecordset.badClass("getFloat", mValue);
            }
        }
        try {
            ResultSet rs = mRecordset.getResultSet();
            float val = rs.getFloat(mColNum);
            if (mNull == -1) {
                mNull = (val != 0 || !rs.wasNull()) ? 0 : 1;
            }
            setWarnings();

            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mODBC) {
                mValue = new Float(val);
            }
            return val;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public void setFloat(float val) {
        mRecordset.checkForOpen();
        try {
            mRecordset.getResultSet().updateFloat(mColNum, val);
            mNull = 0;
            mRecordset.setColumnModified();
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public int getInt() {
        mRecordset.checkForOpen();
        if (mNull == 1) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }

        if (mValue != null) {
            if (mValue instanceof Integer) {
                return ((Integer) mValue).intValue();
            }
            else if (mValue instanceof String) {
                return Integer.parseInt((String) mValue);
            }
            else {
                // The badClass label used here is "getInteger".
                throw mRecordset.badClass("getInteger", mValue);
            }
        }
        try {
            ResultSet rs = mRecordset.getResultSet();
            int val = rs.getInt(mColNum);
            if (mNull == -1) {
                mNull = (val != 0 || !rs.wasNull()) ? 0 : 1;
            }
            setWarnings();
            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mODBC) {
                mValue = new Integer(val);
            }
            return val;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public void setInt(int val) {
        mRecordset.checkForOpen();
        try {
            mRecordset.getResultSet().updateInt(mColNum, val);
            mNull = 0;
            mRecordset.setColumnModified();
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public long getLong() {
        mRecordset.checkForOpen();
        if (mNull == 1) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        if (mValue != null) {
            // Same pattern with Long. Note that getValue's currency branch reads through here.
            if (mValue instanceof Long) {
                return ((Long) mValue).longValue();
            }
            else if (mValue instanceof String) {
                return Long.parseLong((String) mValue);
            }
            else {
                throw mRecordset.badClass("getLong", mValue);
            }
        }
        try {
            ResultSet rs = mRecordset.getResultSet();
            long val = rs.getLong(mColNum);
            if (mNull == -1) {
                mNull = (val != 0 || !rs.wasNull()) ? 0 : 1;
            }
            setWarnings();
            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mODBC) {
                mValue = new Long(val);
            }
            return val;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public void setLong(long val) {
        mRecordset.checkForOpen();
        try {
            mRecordset.getResultSet().updateLong(mColNum, val);
            mNull = 0;
            mRecordset.setColumnModified();
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public short getShort() {
        mRecordset.checkForOpen();
        if (mNull == 1) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        if (mValue != null) {
            // Same pattern with Short, used by getValue for every small integer type.
            if (mValue instanceof Short) {
                return ((Short) mValue).shortValue();
            }
            else if (mValue instanceof String) {
                return Short.parseShort((String) mValue);
            }
            else {
                throw mRecordset.badClass("getShort", mValue);
            }
        }

        try {
            ResultSet rs = mRecordset.getResultSet();
            short val = rs.getShort(mColNum);
            if (mNull == -1) {
                mNull = (val != 0 || !rs.wasNull()) ? 0 : 1;
            }
            setWarnings();
            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mODBC) {
                mValue = new Short(val);
            }
            return val;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public void setShort(short val) {
        mRecordset.checkForOpen();
        try {
            mRecordset.getResultSet().updateShort(mColNum, val);
            mNull = 0;
            mRecordset.setColumnModified();
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * A cached value of another class is turned into text with toString. For example, after getInt
     * has cached 42, this returns "42".
     */
    public String getString() {
        mRecordset.checkForOpen();
        if (mNull == 1) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        if (mValue != null) {
            if (mValue instanceof String) {
                return (String) mValue;
            }
            else {
                return mValue.toString();
            }
        }

        try {
            String s = mRecordset.getResultSet().getString(mColNum);
            if (mNull == -1) {
                // The driver's null string is the only sign of a null column here.
                mNull = (s == null) ? 1 : 0;
            }
            setWarnings();
            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mODBC) {
                mValue = s;
            }
            return s;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public void setString(String val, Field field) {
        // A timestamp column takes a Timestamp made from "yyyy-mm-dd hh:mm:ss", which some drivers
        // require; any other string goes on to the driver as it is.
        if (val != null && getSqlType() == Types.TIMESTAMP) {
            try {
                setTimestamp(java.sql.Timestamp.valueOf(val));
                return;
            }
            catch (IllegalArgumentException e) {
            }
        }
        // Reached for columns of other types, for null values, and for strings that
        // Timestamp.valueOf rejects.
        mRecordset.checkForOpen();
        try {
            mRecordset.getResultSet().updateString(mColNum, val);
            mNull = 0;
            mRecordset.setColumnModified();
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * Wraps the milliseconds from getDate in a Time.
     */
    public Time getTime() {
        Date date = getDate();
        return new Time(date.getTime());
    }

    public void setTime(long val) {
        setTimestamp(new Timestamp(val));
    }

    /**
     * Converts to the Timestamp constructor's ranges: the year less 1900, the month from 0 to 11,
     * and nanoseconds. For example, 250 ms becomes 250000000 ns.
     */
    public void setTime(Time val) {
        setTimestamp(new Timestamp(
                val.getYear() - 1900, val.getMonth() - 1, val.getDay(),
                val.getHour(), val.getMinute(), val.getSecond(),
                val.getMillis() * 1000000));
    }

    /**
     * Allocates a Timestamp and fills it through the overload below.
     */
    public com.ms.wfc.data.Timestamp getTimestamp() {
        com.ms.wfc.data.Timestamp ts = new com.ms.wfc.data.Timestamp();
        getTimestamp(ts);
        return ts;
    }

    /**
     * Fills the caller's object field by field, either from a cached Timestamp or from the
     * driver's value.
     */
    public void getTimestamp(com.ms.wfc.data.Timestamp ts) {
        mRecordset.checkForOpen();
        if (mNull == 1) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        if (mValue != null) {
            if (mValue instanceof com.ms.wfc.data.Timestamp) {
                com.ms.wfc.data.Timestamp val =
                        (com.ms.wfc.data.Timestamp) mValue;
                ts.year = val.year;
                ts.month = val.month;
                ts.day = val.day;
                ts.hour = val.hour;
                ts.minute = val.minute;
                ts.second = val.second;
                ts.nanos = val.nanos;
            }
            else {
                throw mRecordset.badClass("getTimestamp", mValue);
            }
            return;
        }

        java.sql.Timestamp val;
        try {
            val = mRecordset.getResultSet().getTimestamp(mColNum);
            if (mNull == -1) {
                mNull = (val == null) ? 1 : 0;
            }
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
        // Unlike getDate, a null value here always ends in an exception.
        if (val == null) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        // These deprecated getters give year minus 1900 and month 0 to 11; the Timestamp holds
        // the full year and month 1 to 12.
        ts.year = val.getYear() + 1900;
        ts.month = val.getMonth() + 1;
        ts.day = val.getDate();
        ts.hour = val.getHours();
        ts.minute = val.getMinutes();
        ts.second = val.getSeconds();
        ts.nanos = val.getNanos();

        if (mRecordset.mActiveConnection != null &&
            mRecordset.mActiveConnection.mODBC) {
            mValue = ts;
        }
    }

    /**
     * Converts the full year and the month from 1 to 12 back into the year-minus-1900 and 0-to-11
     * values the constructor takes. Nanoseconds pass through unchanged.
     */
    public void setTimestamp(com.ms.wfc.data.Timestamp val) {
        setTimestamp(new java.sql.Timestamp(
                val.year - 1900, val.month - 1, val.day, val.hour, val.minute,
                val.second, val.nanos));
    }

    /**
     * Common write path for setDate, both setTime forms, both setTimestamp forms and
     * timestamp-shaped strings.
     */
    private void setTimestamp(java.sql.Timestamp val) {
        mRecordset.checkForOpen();
        try {
            // A DATE or TIME column takes its own type, which some drivers require.
            if (getSqlType() == Types.DATE) {
                mRecordset.getResultSet().updateDate(mColNum, new java.sql.Date(val.getTime()));
            }
            else if (getSqlType() == Types.TIME) {
                mRecordset.getResultSet().updateTime(mColNum, new java.sql.Time(val.getTime()));
            }
            else {
                mRecordset.getResultSet().updateTimestamp(mColNum, val);
            }
            mNull = 0;
            mRecordset.setColumnModified();
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * Reads the value as a Timestamp and returns a java.sql.Date carrying its milliseconds. A null
     * column gives null here rather than an exception.
     */
    public Date getDate() {
        mRecordset.checkForOpen();
        if (mNull == 1) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        if (mValue != null) {
            if (mValue instanceof java.sql.Date) {
                return (java.sql.Date) mValue;
            }
            else if (mValue instanceof String) {
                int[] comps = new int[7];
                JDBCConnection.parse((String) mValue, comps);
                Calendar c = Calendar.getInstance();
                c.set(comps[0], comps[1], comps[2], comps[3], comps[4],
                      comps[5]);
                comps[6] = comps[6] / 1000; // convert to milliseconds
                if (comps[6] >= 1000) {
                    comps[6] = 999;
                } // safety
                c.set(Calendar.MILLISECOND, comps[6]);
                return c.getTime();
            }
            else {
                throw mRecordset.badClass("getDate", mValue);
            }
        }
        try {
            Timestamp ts =
                    mRecordset.getResultSet().getTimestamp(mColNum);

            if (mNull == -1) {
                mNull = (ts == null) ? 1 : 0;
            }

            if (ts == null) {
                setWarnings();
                return null;
            }

            // The whole milliseconds of the nanosecond field are first taken off and then, when
            // non-zero, added back. For example, 500000000 ns removes 500 ms and restores 500 ms.
            java.sql.Date result = new java.sql.Date(ts.getTime() - ts.getNanos() / 1000000);

            // make up for how java.sql.Timestamp subclasses, changes
            // the behaviour of java.util.Date
            int ns = ts.getNanos();
            if (ns != 0) {
                int ms = ns / 1000000;
                result.setTime(result.getTime() + ms);
            }

            setWarnings();

            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mODBC) {
                mValue = result;
            }
            return result;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * Goes through setTimestamp, so the column's SQL type decides which update call is used.
     */
    public void setDate(Date val) {
        setTimestamp(new java.sql.Timestamp(val.getTime()));
    }

    /**
     * When nullness is still unknown, the getter matching the SQL type is called only for its side
     * effect of setting mNull.
     */
    public boolean isNull() {
        if (mNull == -1) { // force a value fetch to learn nullness
            switch (getSqlType()) {
            case Types.BIT:
                getBoolean();
                break;
            case Types.TINYINT:
                getByte();
                break;
            case Types.BIGINT:
                getLong();
                break;
            case Types.LONGVARBINARY:
                // Zero-sized chunk reads with throwIfNull false open the stream and settle mNull
                // without consuming data or throwing.
                getByteChunk(0, false);
                break;
            case Types.VARBINARY:
            case Types.BINARY:
                getBytes();
                break;
            case Types.LONGVARCHAR:
                getCharChunk(0, false);
                break;
            case Types.CHAR:
            case Types.VARCHAR:
                getString();
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
                // NUMERIC and DECIMAL values are read as strings, which avoids any numeric
                // conversion just to learn nullness.
                getString();
                break;
            case Types.INTEGER:
                getInt();
                break;
            case Types.SMALLINT:
                getShort();
                break;
            case Types.REAL:
                getFloat();
                break;
            case Types.DOUBLE:
                getDouble();
                break;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                getDate();
                break;
            default:
                break;
            }
        }

        switch (mNull) {
        case 0:
            return false;

        case 1:
            return true;

        // SQL types with no case above leave mNull at -1, and those columns are reported as null.
        case -1:
        default:
            return true;
        }
    }

    /**
     * After this, every typed getter throws immediately, because mNull is 1.
     */
    public void setNull() {
        try {
            mRecordset.getResultSet().updateNull(mColNum);
            mNull = 1;
            mRecordset.setColumnModified();
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    public Object getObject() {
        mRecordset.checkForOpen();
        if (mNull == 1) {
            throw mRecordset.newException("JDBC_COLUMN_IS_NULL", colName());
        }
        // Returns the cached value whatever its class.
        if (mValue != null) {
            return mValue;
        }

        try {
            Object object = mRecordset.getResultSet().getObject(mColNum);
            if (mNull == -1) {
                mNull = (object == null) ? 1 : 0;
            }
            setWarnings();

            if (mRecordset.mActiveConnection != null &&
                mRecordset.mActiveConnection.mODBC) {
                mValue = object;
            }
            return object;
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }

    }

    /**
     * Eventually figure out what we whould or should return if this is called
     *
     **/
    public Object getObject(Class valueType) {
        return null;
    }

    /**
     * The driver decides how the object maps onto the column type.
     */
    public void setObject(Object val, Field field) {
        try {
            mRecordset.getResultSet().updateObject(mColNum, val);
            mNull = 0;
            mRecordset.setColumnModified();
            setWarnings();
        }
        catch (SQLException e) {
            throw mRecordset.newException(e);
        }
    }

    /**
     * Cached after the first lookup in a separate flag, because false is a valid answer.
     */
    protected boolean isCaseSensitive() {
        if (!mCaseSensitivityKnown) {
            try {
                mCaseSensitive =
                        mRecordset.getMetaData().isCaseSensitive(mColNum);
                mCaseSensitivityKnown = true;
            }
            catch (SQLException e) {
                throw mRecordset.newException(e);
            }
        }

        return mCaseSensitive;
    }

    /**
     * Forgets the cached null state, the cached value, the open streams
     * and any pending chunks.
     *
     **/
    protected void resetNull() {
        mNull = -1;
        mNoData = false;
        mByteChunks = null;
        mByteChunkLens = null;
        mStringChunks = null;
        mStringChunkLens = null;
        mReader = null;
        mStream = null;
        mValue = null;
    }

    //
    // Utilities
    //
    private void setWarnings() {
        // Called after each driver call so that the recordset can collect any warnings the driver
        // raised.
        mRecordset.setWarnings();
    }

    private RuntimeException badVariant(String s, Variant v) {
        return mRecordset.badVariant(s, v);
    }

    private RuntimeException badClass(String s, Object o) {
        return mRecordset.badClass(s, o);
    }

    //
    // Looked up lazily and cached; used for error messages.
    //
    private String colName() {
        // Looked up at most once. A metadata failure is kept as descriptive text, so building an
        // error message never throws.
        if (mColName == null) {
            try {
                mColName = mRecordset.getMetaData().getColumnName(mColNum);
            }
            catch (SQLException e) {
                mColName = "unknown [" + e + "]";
            }
        }
        return mColName;
    }

    //
    // Static helpers
    //
    protected static short sqlToADOType(int jdbcType) {
        // Maps JDBC type codes to ADO type codes. Codes that are not listed become adUserDefined,
        // and BOOLEAN never arrives here because getSqlType turns it into BIT.
        int adoType;
        switch (jdbcType) {
        case Types.BIT:
            adoType = DataTypeEnum.adBoolean;
            break;
        case Types.TINYINT:
            adoType = DataTypeEnum.adTinyInt;
            break;
        case Types.BIGINT:
            adoType = DataTypeEnum.adBigInt;
            break;
        case Types.LONGVARBINARY:
            adoType = DataTypeEnum.adLongVarBinary;
            break;
        case Types.VARBINARY:
            adoType = DataTypeEnum.adVarBinary;
            break;
        case Types.BINARY:
            adoType = DataTypeEnum.adBinary;
            break;
        case Types.LONGVARCHAR:
            // Character types map to the wide-character ADO types: CHAR to adWChar, VARCHAR to
            // adVarWChar and LONGVARCHAR to adLongVarWChar.
            adoType = DataTypeEnum.adLongVarWChar;
            break;
        case Types.NULL:
            adoType = DataTypeEnum.adEmpty;
            break;
        case Types.CHAR:
            adoType = DataTypeEnum.adWChar;
            break;
        case Types.NUMERIC:
            adoType = DataTypeEnum.adNumeric;
            break;
        case Types.DECIMAL:
            adoType = DataTypeEnum.adDecimal;
            break;
        case Types.INTEGER:
            adoType = DataTypeEnum.adInteger;
            break;
        case Types.SMALLINT:
            adoType = DataTypeEnum.adSmallInt;
            break;
        case Types.REAL:
            adoType = DataTypeEnum.adSingle;
            break;
        case Types.DOUBLE:
            adoType = DataTypeEnum.adDouble;
            break;
        case Types.VARCHAR:
            adoType = DataTypeEnum.adVarWChar;
            break;
        case Types.DATE:
            adoType = DataTypeEnum.adDBDate;
            break;
        case Types.TIME:
            adoType = DataTypeEnum.adDBTime;
            break;
        case Types.TIMESTAMP:
            adoType = DataTypeEnum.adDBTimeStamp;
            break;
        default:
            // getValue returns null for this type, because it has no case there.
            adoType = DataTypeEnum.adUserDefined;
            break;
        }
        return (short) adoType;
    }


}
