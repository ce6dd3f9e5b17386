/*
 * Static helpers that reformat string values: unit conversion by a fixed factor table, date
 * reformatting with SimpleDateFormat, phone and number reformatting driven by small pattern
 * strings, summing numeric strings, and a single-value database lookup that delegates to
 * JdbcLookup51. The phone and number converters first check the value against the input pattern
 * through private validators. On a mismatch they log an error through the shared Logger and hand
 * back the value unchanged. Phone conversion parses the value into a PhoneNumber holder, then
 * rebuilds text from that holder using the output pattern. The only shared state is the conversion
 * table, which is filled once and then only read.
 */
package com.lorravel.xml.library;

import com.lorravel.project.LogDestination;
import com.lorravel.xml.transform.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class Conversions {
	
	/**
	 * Maps "input-output" unit pairs to the factor the input value is multiplied by. Only the
	 * listed directions exist, so for example hectares-acres has no entry.
	 */
	private static Hashtable htConversions = new Hashtable();
	
	
	static {
		htConversions.put("acres-hectares",new Double(0.4047));
		
		htConversions.put("hectares-sqkilometers",new Double(0.01));
		
		htConversions.put("sqkilometers-sqmiles",new Double(0.3861));
		
		htConversions.put("sqkilometers-sqmeters",new Double(1000000));
		
		htConversions.put("sqmeters-sqkilometers",new Double(0.000001));

	}
	public static String convertUnits(String value,
									  String inputUnit,
									  String outputUnit)	{
		// The key is built the same way as the table keys: sqkilometers and sqmeters give
		// "sqkilometers-sqmeters" and factor 1000000, so "2" becomes "2000000.0".
		Double factor = (Double)htConversions.get(inputUnit + "-" + outputUnit);
		// An unknown pair returns the input text untouched. A known pair with non-numeric text
		// throws NumberFormatException from parseDouble.
		if (factor == null)
			return value;
		return String.valueOf(Double.parseDouble(value) * factor.doubleValue());
	}

	public static String convertDateTime(String value,
										 String inputFormat,
										 String outputFormat)	{
		String sOutput = null;
		
		try {
			
			// Both formatters use the default locale, so month and day names in either pattern are
			// read and written in that locale.
			SimpleDateFormat formatter = new SimpleDateFormat(inputFormat);
			Date date = formatter.parse(value);
			sOutput = new SimpleDateFormat(outputFormat).format(date);
			
		} catch (ParseException pe) {
			// A value that does not fit inputFormat is reported on standard error, and the method
			// then returns null.
			pe.printStackTrace();
		}
		
		return sOutput;
	}
	
	/**
	 * Input format letters C, A, P, N and X mark runs of country code, area code, prefix, number
	 * and extension, and a run of n equal letters takes n value characters. Quoted text counts as
	 * one value character, and any other character consumes one value character. Only the first
	 * run of each letter is captured, and the output pattern uses the same letters to place the
	 * captured parts.
	 */
	public static String convertPhoneNumber(String value,
										 String inputFormat,
										 String outputFormat)	{
		String sOutput = new String();
		int kInop = -1;
		int kOutop = -1;
		int inlen = 0;
		int outlen = 0;
		int jIn = 0;
		int j = 0;
		int numberRead = 0;
		PhoneNumber rawPhone = new PhoneNumber();
		
		// Validation runs before the parse, so a mismatched value comes back unchanged. The parse
		// below relies on the value lining up position by position with the format.
		if (!validateInputPhoneNumber(value, inputFormat)) {
			logFormatError("Phone", value, inputFormat);
			sOutput = value;
			return sOutput;
		}
		
		if (value == null || inputFormat == null || outputFormat == null) return sOutput;
		if (value.length() > inputFormat.length()) return sOutput;
		
		while (jIn < inputFormat.length()) {
			kInop = -1;
			inlen = 0;
			// j counts the quote characters skipped so far, so this is the offset into the value
			numberRead = jIn-j;
			int start = jIn;
			char curChar = inputFormat.charAt(start);

			// Advances jIn over the whole run of the same character, so inlen ends as the run
			// length and jIn points at the next run.
			while (++jIn < inputFormat.length() && inputFormat.charAt(jIn) == curChar) {
				inlen++;
			}
			inlen++;

			switch (inputFormat.charAt(start)) {
			case '"':
			case '\'':
				// Skips to the closing quote. The literal occupies three format characters but
				// only one value character, so j grows by two to keep numberRead aligned. With
				// "AAA'-'NNNN" and "555-1234", the N run starts at format index 6 and reads from
				// value index 6 - 2 = 4, giving "1234".
				while (inputFormat.charAt(++jIn) != curChar && jIn < inputFormat.length()) {
				}
				jIn++;
				j += 2;
				break;
			case 'C':
				// The null test keeps the first run of a letter. A run that reaches past the end
				// of the value takes whatever is left.
				if (rawPhone.sCountryCode == null && numberRead < value.length()) {
					if (numberRead+inlen < value.length())
						rawPhone.sCountryCode = value.substring(numberRead, numberRead+inlen);
					else
						rawPhone.sCountryCode = value.substring(numberRead);
				}
				break;
			case 'A':
				if (rawPhone.sAreaCode == null && numberRead < value.length()) {
					if (numberRead+inlen < value.length())
						rawPhone.sAreaCode = value.substring(numberRead, numberRead+inlen);
					else
						rawPhone.sAreaCode = value.substring(numberRead);
				}
				break;
			case 'P':
				if (rawPhone.sPrefix == null && numberRead < value.length()) {
					if (numberRead+inlen < value.length())
						rawPhone.sPrefix = value.substring(numberRead, numberRead+inlen);
					else
						rawPhone.sPrefix = value.substring(numberRead);
				}
				break;
			case 'N':
				if (rawPhone.sNumber == null && numberRead < value.length()) {
					if (numberRead+inlen < value.length())
						rawPhone.sNumber = value.substring(numberRead, numberRead+inlen);
					else
						rawPhone.sNumber = value.substring(numberRead);
				}
				break;
			case 'X':
				if (rawPhone.sExtension == null && numberRead < value.length()) {
					if (numberRead+inlen < value.length())
						rawPhone.sExtension = value.substring(numberRead, numberRead+inlen);
					else
						rawPhone.sExtension = value.substring(numberRead);
				}
				break;
			default:
				break;
			}
		}

		// The output pass reuses jIn as the format cursor. Here j marks the start of each run, so
		// its first character can be compared with the closing quote.
		j = jIn = 0;
		while (jIn < outputFormat.length()) {
			kOutop = -1;
			outlen = 0;
			numberRead = jIn-j;
			char curChar = outputFormat.charAt(jIn);
			j = jIn;

			while (++jIn < outputFormat.length() && outputFormat.charAt(jIn) == curChar) {
				outlen++;
			}
			char quoteDelim = outputFormat.charAt(j);
			outlen++;

			switch (outputFormat.charAt(j)) {
			case '"':
			case '\'':
				// Copies the quoted text literally up to the closing quote or the end of the
				// pattern, so "'('AAA')'" with area 555 gives "(555)".
				while (true) {
					if (outputFormat.charAt(jIn) != quoteDelim)
						sOutput = sOutput + outputFormat.charAt(jIn);
					jIn++;
					if (jIn >= outputFormat.length()) break;
					if (outputFormat.charAt(jIn) == outputFormat.charAt(j)) break;
				}
				jIn++;
				j += 2;
				break;
			// Each field is cut to the run length when longer and written whole when shorter. With
			// area code 555, a run "AA" writes "55" and "AAAA" writes "555".
			case 'C':
				if (rawPhone.sCountryCode != null)	{
					if (rawPhone.sCountryCode.length() < outlen) {
						sOutput = sOutput + rawPhone.sCountryCode;
					}
					else {
						sOutput = sOutput + rawPhone.sCountryCode.substring(0, outlen);
					}
				}
				break;
			case 'A':
				if (rawPhone.sAreaCode != null)	{
					if (outlen < rawPhone.sAreaCode.length()) {
						sOutput = sOutput + rawPhone.sAreaCode.substring(0, outlen);
					}
					else {
						sOutput = sOutput + rawPhone.sAreaCode;
					}
				}
				break;
			case 'P':
				if (rawPhone.sPrefix != null)	{
					if (outlen < rawPhone.sPrefix.length()) {
						sOutput = sOutput + rawPhone.sPrefix.substring(0, outlen);
					}
					else {
						sOutput = sOutput + rawPhone.sPrefix;
					}
				}
				break;
			case 'N':
				if (rawPhone.sNumber != null)	{
					if (outlen < rawPhone.sNumber.length()) {
						sOutput = sOutput + rawPhone.sNumber.substring(0, outlen);
					}
					else {
						sOutput = sOutput + rawPhone.sNumber;
					}
				}
				break;
			case 'X':
				if (rawPhone.sExtension != null)	{
					if (outlen < rawPhone.sExtension.length()) {
						sOutput = sOutput + rawPhone.sExtension.substring(0, outlen);
					}
					else {
						sOutput = sOutput + rawPhone.sExtension;
					}
				}
				break;
			// Unquoted characters other than the five letters write nothing, so punctuation must
			// be quoted to appear in the output.
			default:
				break;
			}
		}
		
		return sOutput;
	}
	
	/**
	 * Formats are a thousands separator, a decimal separator, then a digit count or "Unlimited",
	 * and '&' in a separator position means none. Example: value "1,234.50" with input ",.2" and
	 * output ".,3" strips the comma to "1234", regroups it to "1.234" and pads the fraction,
	 * giving "1.234,500".
	 */
	public static String convertNumber(String value,
									   String inputFormat,
									   String outputFormat)	{
		if (!validateInputNumber(value, inputFormat)) {
			logFormatError("Number", value, inputFormat);
			return value;
		}
		
		StringBuffer sbOutput = new StringBuffer();

		if (inputFormat == null ||
			outputFormat == null)	{
			return sbOutput.toString();
		}

		int iDecimalIn = 0;
		int iDecimalOut = 0;
		String sThousandsIn = "&";
		String sDecimalIn = ".";
		String sThousandsOut = "&";
		String sDecimalOut = ".";
		
		if (outputFormat.length()>=1)	{
			sThousandsOut = outputFormat.substring(0,1);
		}
		if (outputFormat.length()>=2)	{
			sDecimalOut = outputFormat.substring(1,2);
		}			
		if (outputFormat.length()>=3)	{
			String s = outputFormat.substring(2);
			if (s.equals("Unlimited"))	{
				// -1 stands for Unlimited, and the fraction is then copied as read, without
				// cutting or padding.
				iDecimalOut = -1;
			}
			else	{
				iDecimalOut = Integer.parseInt(s);
			}
		}
		
		if (inputFormat.length()>=1)	{
			sThousandsIn = inputFormat.substring(0,1);
		}
		if (inputFormat.length()>=2)	{
			sDecimalIn = inputFormat.substring(1,2);
		}
		if (inputFormat.length()>=3)	{
			String s = inputFormat.substring(2);
			if (s.equals("Unlimited"))	{
				iDecimalIn = -1;
			}
			else	{
				iDecimalIn = Integer.parseInt(s);
			}
		}
		
		if (value == null || value.length() < 0) {
			return sbOutput.toString();
		}
			
		int iDecimalPoint = 0;
		StringBuffer sbWhole = null;
		StringBuffer sbFraction = new StringBuffer();

		if (!sDecimalIn.equals("&")) {
			iDecimalPoint = value.indexOf(sDecimalIn);
			if (iDecimalPoint != -1) {
				sbWhole = new StringBuffer(value.substring(0, iDecimalPoint));
				if (iDecimalPoint < value.length() - 1) {
					sbFraction = new StringBuffer(value.substring(iDecimalPoint + 1));
					// The fraction is padded with zeros up to the input digit count. A value
					// ending in the decimal separator keeps an empty fraction.
					if (iDecimalIn > 0) {
						if (sbFraction.length() < iDecimalIn) {
							int remain = iDecimalIn - sbFraction.length();
							for (int i = 0; i < remain; i++)
							sbFraction.append('0');
						}
					}
				}
			}
			else {
				sbWhole = new StringBuffer(value);
			}
		}
		else {
			sbWhole = new StringBuffer(value);
		}
		
		if (!sThousandsIn.equals("&")) {
			int i = -1, j = -1;
			// Deletes every occurrence of the input thousands separator. Searching again from the
			// deleted index catches a separator that has moved into that spot.
			while ((j = sbWhole.toString().indexOf(sThousandsIn, i)) != -1) {
				sbWhole.deleteCharAt(j);
				i = j;
			}
		}
		
		if (!sThousandsOut.equals("&")) {
			// Inserts a separator every three digits counting from the right, stopping before the
			// first digit: for "1234567" the inserts are at 4 and then at 1, giving "1,234,567".
			int i = sbWhole.length() - 3;
			while (i > 0) {
				sbWhole.insert(i, sThousandsOut.charAt(0));
				i -= 3;
			}
		}
		
		sbOutput.append(sbWhole);
		// With '&' as the output decimal separator, the fraction is dropped entirely.
		if (!sDecimalOut.equals("&")) {
			sbOutput.append(sDecimalOut);
		
			if (iDecimalOut != -1) {
				// The fraction is truncated, not rounded, so "567" with 2 digits becomes "56".
				if (sbFraction.length() > iDecimalOut) {
					sbFraction = new StringBuffer(sbFraction.substring(0, iDecimalOut));
				}
				else if (sbFraction.length() < iDecimalOut) {
					int remain = iDecimalOut - sbFraction.length();
					for (int i = 0; i < remain; i++)
						sbFraction.append('0');
				}
			}
			sbOutput.append(sbFraction);
		}

		return sbOutput.toString();
	}
	
	/**
	 * Gets the current time by parsing Date.toString back into a Date and formatting it with the
	 * given pattern. On a parse failure it prints the stack trace and returns null.
	 */
	public static String getCurrentDateTime(String format)	{
		String sDate = new Date().toString();
		try {
			// Date.toString always writes English names and a 24-hour clock.
			Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(sDate);
			return new SimpleDateFormat(format).format(date);
		} catch (ParseException pe) {
			pe.printStackTrace();
			return null;
		}
	}

	public static String addValues(String value0, String value1)	{
		// Adds as doubles and returns Double.toString, so "1.5" and "2" give "3.5", and whole sums
		// keep a trailing ".0". Non-numeric text throws NumberFormatException.
		return Double.toString(Double.parseDouble(value0) + Double.parseDouble(value1));
	}

	public static String addValues(String[] values)	{
		int iValues = values.length;
		// An empty array yields "0.0".
		double dOutput = 0.0;
		for (int i=0; i<iValues; i++)	{
			dOutput = dOutput + Double.parseDouble(values[i]);
		}
		return Double.toString(dOutput);
	}

	public static String lookupFromDatabaseTable(String connectionName,
	                              String tableName,
	                              String columnName,
	                              String[] newData,
	                              String[] staticData) {
	    
	    Vector fields = new Vector();
	    Vector data = new Vector();
	    String returnValue = "";
	    StringBuffer retString = new StringBuffer();
	    
	    int rc = JdbcLookup51.lookup(connectionName, tableName, columnName,
	                                 newData, staticData, retString);
	    switch (rc) {
			// SUCCESS falls through into MULTIPLE_MATCHING_ROWS, so both return the first row's
			// value. Every failure code leaves the result as the empty string.
			case JdbcLookup51.SUCCESS:
		    
		    case JdbcLookup51.MULTIPLE_MATCHING_ROWS:
		        returnValue = retString.toString();
		        break;
		    case JdbcLookup51.ERROR_EXECUTING_SQL:
			case JdbcLookup51.ERROR_OPENING_CONNECTION:
			case JdbcLookup51.INVALID_ARGUMENTS:
			case JdbcLookup51.EXCEPTION:
		    case JdbcLookup51.NO_MATCHING_ROWS:
	    }
		return returnValue;
	}

	/**
	 * Reads the separators from the first two format characters and parses the rest as a digit
	 * count unless it is "Unlimited", matching the layout convertNumber uses.
	 */
	private static boolean validateInputNumber(String value, String inputFormat) {
		int offsetDot = -1;
		int decimalIn = -1;

		char thousandsIn = inputFormat.charAt(0);
		char decimalSeparatorIn = inputFormat.charAt(1);
		String s = inputFormat.substring(2);
		if (!s.equals("Unlimited"))	decimalIn = Integer.valueOf(s).intValue();
		
		// A '.' or ',' in the value is allowed only when the format names it as one of the two
		// separators.
		if (decimalSeparatorIn != '.' && thousandsIn != '.' && value.indexOf('.') != -1) return false;
		if (decimalSeparatorIn != ',' && thousandsIn != ',' && value.indexOf(',') != -1) return false;
		
		// Rejects a value containing more than one decimal separator.
		if (value.indexOf(decimalSeparatorIn) != value.lastIndexOf(decimalSeparatorIn)) return false;

		offsetDot = value.indexOf(decimalSeparatorIn);
		String fraction = "";
		String left = "";
		if (offsetDot != -1) {
			fraction = value.substring(offsetDot + 1);
			left = value.substring(0, offsetDot);
		}
		else {
			left = value;
		}
		
		for (int i = 0; i < fraction.length(); i++) {
			char c = fraction.charAt(i);
			if (c < '0' || c > '9') return false;
		}
		
		for (int i = 0; i < left.length(); i++) {
			char c = left.charAt(i);
			if ((c < '0' || c > '9') && c != thousandsIn) return false;
		}
		
		// A fixed digit count must match exactly, so with ",.2" the value "1.5" fails while "1.50"
		// passes.
		if (decimalIn > -1 && decimalSeparatorIn != '&') {
			if (fraction.length() != decimalIn) return false;
		}

		// Walks the whole part from the right in groups of three digits. With a thousands
		// separator, each full group must be preceded by the separator unless it begins the
		// string. Under ',' "1,234" passes, while "1234" and "12,34" fail.
		offsetDot = left.length() - 1;
		while (offsetDot >= 0) {
			int cntDigit = 0;
			while (cntDigit < 3 && offsetDot >= 0) {
				char c = left.charAt(offsetDot);
				if (c < '0' || c > '9') return false;
				offsetDot--;
				cntDigit++;
			}
			if (offsetDot == 0 && thousandsIn != '&') return false;
			if (offsetDot > 0 && thousandsIn != '&')
				if (left.charAt(offsetDot) != thousandsIn) return false;
				else offsetDot--;
		}

		return true;
	}
	
	/**
	 * Each format character stands for one value character. A quoted 'x' or "x" counts as one
	 * position, and any other character matches anything. Example: "AAA'-'NNNN" has eight
	 * positions, so "555-1234" passes and "555 1234" fails.
	 */
	private static boolean validateInputPhoneNumber(String value, String format) {
		// k counts positions consumed from the format, and match holds the expected character at
		// each value position, with -1 meaning any character.
		int k = 0;
		int length = value.length();
		int match[] = new int[length];
		
		for (int i=0; i<format.length(); i++) {
			int b = -1;
			char c = format.charAt(i);
			// a quoted literal ('x') must appear unchanged in the value
			if ((c == '\'' || c == '"') && i < format.length()-2) {
				char d = format.charAt(i+1);
				char e = format.charAt(i+2);
				i += 2;
				// An opening quote without the same quote two characters later makes the value
				// fail.
				if (c != e) {
					return false;
				}
				b = d;
			}
			// More format positions than value characters fails at once, and fewer is caught after
			// the loop.
			if (k == length) return false;
			match[k++] = b;
		}
		
		if (k != length) {
			return false;
		}
		
		for (int i=0; i<match.length; i++) {
			if (match[i] == -1) continue;
			if ((char)match[i] != value.charAt(i)) return false;
		}
		
		return true;
	}

	/**
	 * Writes at error level only when a logger is available; otherwise the mismatch goes
	 * unrecorded.
	 */
	private static void logFormatError(String type, String data, String format) {
		LogDestination log = Logger.getLogger();
		if (log != null) {
			log.writeLog("Convert " + type + ": Input data format error: " +
						 " data=" + data +
						 "  format=" + format,
						 LogDestination.LOG_LEVEL_ERROR);
		}		
	}
	
	/**
	 * Holds the parts captured by convertPhoneNumber. A null field means that part has not been
	 * read yet, which is how the first run of a letter wins.
	 */
	static public class PhoneNumber {
		String sCountryCode;
		String sAreaCode;
		String sPrefix;
		String sNumber;
		String sExtension;
	}
}
