/*
 * Translates encoding names written in the Java runtime's older style, such as "CP1252" or
 * "ISO8859_1", into the standard names used elsewhere, such as "Windows-1252" or "ISO-8859-1". The
 * table is filled once when the class loads, and nameOf looks a name up after upper-casing it.
 */
package com.lorravel.io;

import java.util.Hashtable;

public class Charset
{
	/**
	 * Keys must be upper case, because nameOf upper-cases its argument before the lookup. Several
	 * keys share one value, e.g. "MS874" and "CP874" both give "Windows-874". The table is public
	 * and mutable, so entries added later are seen by nameOf.
	 */
	public static Hashtable charsetNames = new Hashtable();
	static
	{
		charsetNames.put("UNICODEBIG",    "UTF-16");
		charsetNames.put("UNICODELITTLE", "UTF-16");
		charsetNames.put("MS874",         "Windows-874");
		charsetNames.put("CP1258",        "Windows-1258");
		charsetNames.put("CP1257",        "Windows-1257");
		charsetNames.put("CP1256",        "Windows-1256");
		charsetNames.put("CP1255",        "Windows-1255");
		charsetNames.put("CP1254",        "Windows-1254");
		charsetNames.put("CP1253",        "Windows-1253");
		charsetNames.put("CP1252",        "Windows-1252");
		charsetNames.put("CP1251",        "Windows-1251");
		charsetNames.put("CP1250",        "Windows-1250");
		charsetNames.put("CP874",         "Windows-874");
		charsetNames.put("ASCII",         "US-ASCII");
		charsetNames.put("ISO8859_9",     "ISO-8859-9");
		charsetNames.put("ISO8859_8",     "ISO-8859-8");
		charsetNames.put("ISO8859_7",     "ISO-8859-7");
		charsetNames.put("ISO8859_6",     "ISO-8859-6");
		charsetNames.put("ISO8859_5",     "ISO-8859-5");
		charsetNames.put("ISO8859_4",     "ISO-8859-4");
		charsetNames.put("ISO8859_3",     "ISO-8859-3");
		charsetNames.put("ISO8859_2",     "ISO-8859-2");
		charsetNames.put("ISO8859_1",     "ISO-8859-1");
		charsetNames.put("UTF8",          "UTF-8");
		charsetNames.put("EUC_JP",        "EUC-JP");
		charsetNames.put("EUC_CN",        "GB2312");
		charsetNames.put("EUC_KR",        "EUC-KR");
		charsetNames.put("CP949",         "Windows-949");
		charsetNames.put("MS949",         "Windows-949");
		charsetNames.put("BIG5",          "Big5");
		charsetNames.put("MS932",         "SHIFT_JIS");
		charsetNames.put("CP037",         "IBM037");
		charsetNames.put("CP273",         "IBM273");
		charsetNames.put("CP280",         "IBM280");
		charsetNames.put("CP285",         "IBM285");
		charsetNames.put("CP297",         "IBM297");
		charsetNames.put("ISO2022JP", "ISO-2022-JP");
		charsetNames.put("ISO2022-JP", "ISO-2022-JP");
		charsetNames.put("KOI8_R",        "KOI8-R");
		charsetNames.put("SJIS",        "SHIFT_JIS");
		charsetNames.put("JIS",         "ISO-2022-JP");
		charsetNames.put("EUCJIS",         "EUC-JP");
		charsetNames.put("JOHAB",         "KS_C_5601-1992");
	}
	
	/**
	 * The lookup ignores the argument's case: "utf8" finds "UTF8" and returns "UTF-8". An unknown
	 * name returns null, and a null argument throws NullPointerException from toUpperCase.
	 */
	public static String nameOf(String charsetName)
	{
		return (String)charsetNames.get(charsetName.toUpperCase());
	}
}
