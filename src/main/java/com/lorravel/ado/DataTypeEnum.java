package com.lorravel.ado;

/**
 * Codes are not contiguous and all fit in a short, with 205 the largest. Compare against the
 * constants, never by order or range.
 */
public class DataTypeEnum {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    public final static short adEmpty =	0;	// Specifies no value (DBTYPE_EMPTY).
    public final static short adTinyInt =	16;	// Indicates a one-byte signed integer (DBTYPE_I1).
    public final static short adSmallInt =	2;	// Indicates a two-byte signed integer (DBTYPE_I2).
    public final static short adInteger =	3;	// Indicates a four-byte signed integer (DBTYPE_I4).
    public final static short adBigInt =	20;	// Indicates an eight-byte signed integer (DBTYPE_I8).
    public final static short adUnsignedTinyInt =	17;	// Indicates a one-byte unsigned integer (DBTYPE_UI1).
    public final static short adUnsignedSmallInt =	18;	// Indicates a two-byte unsigned integer (DBTYPE_UI2).
    public final static short adUnsignedInt =	19;	// Indicates a four-byte unsigned integer (DBTYPE_UI4).
    public final static short adUnsignedBigInt =	21;	// Indicates an eight-byte unsigned integer (DBTYPE_UI8).
    public final static short adSingle =	4;	// Indicates a single-precision floating-point value (DBTYPE_R4).
    public final static short adDouble =	5;	// Indicates a double-precision floating-point value (DBTYPE_R8).
    /**
     * For example, 12.3456 is stored as the integer 123456.
     */
    public final static short adCurrency =	6;	// Indicates a currency value (DBTYPE_CY). Currency is a fixed-point number with four digits to the right of the decimal point. It is stored in an eight-byte signed integer scaled by 10,000.
    public final static short adDecimal =	14;	// Indicates an exact numeric value with a fixed precision and scale (DBTYPE_DECIMAL).
    public final static short adNumeric =	131;	// Indicates an exact numeric value with a fixed precision and scale (DBTYPE_NUMERIC).
    public final static short adBoolean =	11;	// Indicates a Boolean value (DBTYPE_BOOL).
    public final static short adError =	10;	// Indicates a 32-bit error code (DBTYPE_ERROR).
    public final static short adUserDefined =	132;	// Indicates a user-defined variable (DBTYPE_UDT).
    public final static short adVariant =	12;	// Indicates an Automation Variant (DBTYPE_VARIANT).
    public final static short adIDispatch =	9;	// Indicates a pointer to an IDispatch interface on a COM object (DBTYPE_IDISPATCH).
    public final static short adIUnknown =	13;	// Indicates a pointer to an IUnknown interface on a COM object (DBTYPE_IUNKNOWN).
    public final static short adGUID =	72;	// Indicates a globally unique identifier (GUID) (DBTYPE_GUID).
    /**
     * For example, 2.25 is two days after the base date, at 06:00.
     */
    public final static short adDate =	7;	// Indicates a date value (DBTYPE_DATE). A date is stored as a double, the whole part of which is the number of days since December 30, 1899, and the fractional part of which is the fraction of a day.
    public final static short adDBDate =	133;	// Indicates a date value (yyyymmdd) (DBTYPE_DBDATE).
    public final static short adDBTime =	134;	// Indicates a time value (hhmmss) (DBTYPE_DBTIME).
    /**
     * For example, half a second is a fraction of 500000000.
     */
    public final static short adDBTimeStamp =	135;	// Indicates a date/time stamp (yyyymmddhhmmss plus a fraction in billionths) (DBTYPE_DBTIMESTAMP).
    public final static short adBSTR =	8;	// Indicates a null-terminated character string (Unicode) (DBTYPE_BSTR).
    public final static short adChar =	129;	// Indicates a String value (DBTYPE_STR).
    /**
     * Codes 200 to 205 come in pairs: a variable form and a long form for character, wide
     * character and binary data.
     */
    public final static short adVarChar =	200;	// Indicates a String value (Parameter object only).
    public final static short adLongVarChar =	201;	// Indicates a long String value (Parameter object only).
    public final static short adWChar =	130;	// Indicates a null-terminated Unicode character string (DBTYPE_WSTR).
    public final static short adVarWChar =	202;	// Indicates a null-terminated Unicode character string (Parameter object only).
    public final static short adLongVarWChar =	203;	// Indicates a long null-terminated string value (Parameter object only).
    public final static short adBinary =	128;	// Indicates a binary value (DBTYPE_BYTES).
    public final static short adVarBinary =	204;	// Indicates a binary value (Parameter object only).
    public final static short adLongVarBinary =	205;	// Indicates a long binary value (Parameter object only).
    public final static short adChapter =	136;	// Indicates a four byte chapter value that identifies rows in a child rowset (DBTYPE_HCHAPTER).
    /**
     * One second is 10,000,000 intervals of 100 nanoseconds.
     */
    public final static short adFileTime =	64;	// Indicates a 64 bit value representing the number of 100 nanosecond intervals since January 1, 1601 (DBTYPE_FILETIME).
    public final static short adDBFileTime =	137;	// Indicates a 64 bit value representing the number of 100 nanosecond intervals since January 1, 1601 (DBTYPE_DBFILETIME).
    public final static short adPropVariant =	138;	// Indicates an Automation PROPVARIANT (DBTYPE_PROP_VARIANT).
    public final static short adVarNumeric =	139;	// Indicates a numeric value.
}
