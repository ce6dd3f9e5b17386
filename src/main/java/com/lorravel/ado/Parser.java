/*
 * Splits a SQL-style text into tokens and uses them to pull the FROM clause out of a SELECT
 * statement. Each Parser owns a cursor into its input. getToken calls getTokenEx, which skips
 * blanks or returns them, scans one token into the shared buffer mToken and returns its type.
 * getToken then joins GROUP BY, ORDER BY, FOR UPDATE and FOR UPDATE OF into single compound
 * tokens. Before each scan the start offset and the prior type are saved, so backup can undo one
 * token. The keyword table and decimal separator are static and filled once when the class loads.
 */
package com.lorravel.ado;

import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.Locale;

/**
 * This is a utility class that does string parsing.
 */
public class Parser {
    public static final String COPYRIGHT = "(c) 2000 Sample Vendor";

    // input
    private String mParseExpr;
    /**
     * When mSkipSpaces is false, runs of blanks come back as SPACE tokens. mSpecialChar enables
     * reading text wrapped in mIdentifierQuote as one SPECIALQUOTE token. mStringLiterals drops
     * the surrounding quotes from LITERAL tokens.
     */
    private boolean mSkipSpaces, mSpecialChar, mLookingForKeyword, mStringLiterals;
    /**
     * Either may be null or empty. A missing separator disables QUALIFIERSEP tokens, and a missing
     * quote disables special quoting and makes bracketed names come back without quotes.
     */
    private String mQualSeparator, mIdentifierQuote;

    // parser state
    private int mCurrentOffset;
    /**
     * Start of the current token after any skipped blanks, as set by saveState. Compound tokens
     * move it back to the start of their first word, and fromClause reads it directly.
     */
    private int mPreviousOffset; // Remember previous offset.
    private StringBuffer mToken;
    private int mTokenType;
    private int mPreviousTokenType; // Remember previous token type.

    // keywords
    protected static final int OFFSET = 90000; // offset of keywords from ascii codes
    protected static final int SELECT = OFFSET + 601;
    protected static final int ALL = OFFSET + 602;
    protected static final int DISTINCT = OFFSET + 603;
    protected static final int FROM = OFFSET + 604;
    protected static final int WHERE = OFFSET + 305;
    protected static final int ORDER = OFFSET + 606;
    protected static final int GROUP = OFFSET + 607;
    protected static final int BY = OFFSET + 608;
    protected static final int HAVING = OFFSET + 309;
    protected static final int UNION = OFFSET + 310;
    protected static final int FOR = OFFSET + 611;
    protected static final int UPDATE = OFFSET + 612;
    protected static final int OF = OFFSET + 613;
    protected static final int OR = OFFSET + 614;
    protected static final int AS = OFFSET + 615;
    protected static final int AND = OFFSET + 616;
    protected static final int ASC = OFFSET + 617;
    protected static final int DESC = OFFSET + 618;
    protected static final int NOT = OFFSET + 619;
    protected static final int LEFT = OFFSET + 620; // outer join
    protected static final int OUTER = OFFSET + 621;
    protected static final int JOIN = OFFSET + 622;
    protected static final int ON = OFFSET + 623;
    protected static final int VENDOR = OFFSET + 624;
    protected static final int PRODUCT = OFFSET + 625;
    protected static final int ODBC = OFFSET + 626;
    protected static final int LIKE = OFFSET + 627;
    protected static final int IS = OFFSET + 628;
    protected static final int NULL = OFFSET + 629; //used as NULL keyword
    protected static final int BETWEEN = OFFSET + 630;
    protected static final int EXISTS = OFFSET + 631;
    protected static final int IN = OFFSET + 632;
    protected static final int ANY = OFFSET + 633;
    protected static final int RIGHT = OFFSET + 634; // outer join
    protected static final int INNER = OFFSET + 635;


    // token types
    protected static final int ASTERIX = 42; // token types are ascii
    protected static final int QUESTION = 63;
    protected static final int PERIOD = 46;
    protected static final int COMMA = 44;
    protected static final int OPENCURLY = 123;
    protected static final int OPEN = 40;
    protected static final int CLOSE = 41;
    protected static final int CLOSECURLY = 125;
    protected static final int DIVIDE = 47;
    protected static final int PLUS = 43;
    protected static final int MINUS = 45;
    protected static final int LESSTHAN = 60;
    protected static final int GREATERTHAN = 62;
    protected static final int EQUAL = 61;
    protected static final int COLON = 58;
    protected static final int LBRACKET = 91;
    protected static final int RBRACKET = 93;
    protected static final int SEMICOLON = 59;

    // other token types
    protected static final int UNQUOTEDSTRING = OFFSET + 334;
    protected static final int SPACE = OFFSET + 335;
    protected static final int ENDOFSTRING = OFFSET + 336;
    protected static final int SPECIALQUOTE = OFFSET + 337;
    protected static final int QUALIFIERSEP = OFFSET + 338;
    protected static final int OPENESCAPE = OFFSET + 339;
    protected static final int NUMBER = OFFSET + 340;
    protected static final int LITERAL = OFFSET + 341;
    protected static final int CLOSEESCAPE = OFFSET + 342;

    // compound tokens "GROUP BY", "ORDER BY", etc.
    protected static final int GROUPBY = OFFSET + 343;
    protected static final int ORDERBY = OFFSET + 344;
    protected static final int FORUPDATEOF = OFFSET + 345;
    protected static final int FORUPDATE = OFFSET + 346;

    // static
    private static Hashtable mKeywords; // list of keywords in the language
    /**
     * Set once when the class loads, independent of the default locale, as SQL text always uses
     * the same separator.
     */
    protected static char mDecimalSeparator;
    
    /**
     * Runs once when the class loads, so mKeywords and mDecimalSeparator are set before any Parser
     * scans.
     */
    static
    {
    	generateKeywordTable();
    }

    /**
     * The cursor starts at offset 0, and mStringLiterals stays false until setStringLiterals is
     * called.
     */
    Parser(String parseExpr, boolean skipSpaces, boolean specialChar, boolean lookingForKeyword, String qualSeparator, String identifierQuote) {
        mParseExpr = parseExpr;
        mSkipSpaces = skipSpaces;
        mSpecialChar = specialChar;
        mLookingForKeyword = lookingForKeyword;
        mQualSeparator = qualSeparator;
        mIdentifierQuote = identifierQuote;

        mToken = new StringBuffer();
    }

    protected int getTokenType() {
        return mTokenType;
    }

    /**
     * Gets the next token from the input parse expression.
     * 
     * Tokens are returned in mToken, mTokenType.
     */
    protected void getToken() {
        // The lookahead below forces blank skipping so that words separated by several blanks
        // still pair up. The caller's setting is restored at the end of each case.
        boolean skipSpaces = mSkipSpaces;

        mTokenType = getTokenEx();

        switch (mTokenType) {
            case GROUP:
                // possible compound tokens: GROUP BY
                mSkipSpaces = true;

                // Start of the keyword's text, found by subtracting its length from the offset
                // after it. With "x GROUP y" the word spans 2 to 7, so origOffset is 2.
                int origOffset = mCurrentOffset - mToken.length();
                mTokenType = getTokenEx();
                if (mTokenType == BY) {
                    mToken.setLength(0);
                    mToken.append("GROUP BY");
                    mTokenType = GROUPBY;
                    // Makes backup and fromClause see the compound token as starting at GROUP
                    // rather than at BY.
                    mPreviousOffset = origOffset;
                } else {
                    // The lookahead overwrote mToken and the offset. Rescanning from the start of
                    // GROUP restores its text and the offset just past it, and the word comes back
                    // as the GROUP keyword again.
                    mCurrentOffset = origOffset; // put it back
                    mLookingForKeyword = false;
                    mTokenType = getTokenEx(); // just use "GROUP"
                    mLookingForKeyword = true;
                }

                mSkipSpaces = skipSpaces;
                break;

            case ORDER:
                // compound tokens: ORDER BY
                mSkipSpaces = true;

                origOffset = mCurrentOffset - mToken.length();
                mTokenType = getTokenEx();
                if (mTokenType == BY) {
                    mToken.setLength(0);
                    mToken.append("ORDER BY");
                    mTokenType = ORDERBY;
                    mPreviousOffset = origOffset;
                } else {
                    // Same rewind as for GROUP: the word after ORDER was not BY, so ORDER alone is
                    // rescanned.
                    mCurrentOffset = origOffset; // put it back
                    mLookingForKeyword = false;
                    mTokenType = getTokenEx(); // just use "ORDER"
                    mLookingForKeyword = true;
                }

                mSkipSpaces = skipSpaces;
                break;

            case FOR:
                // compound tokens: FOR UPDATE OF
                mSkipSpaces = true;

                // FOR may start a two- or three-word compound, so up to two more tokens are read
                // ahead.
                origOffset = mCurrentOffset - mToken.length();
                mTokenType = getTokenEx();
                if (mTokenType == UPDATE) {
                    mTokenType = getTokenEx();
                    if (mTokenType == OF) {
                        mToken.setLength(0);
                        mToken.append("FOR UPDATE OF");
                        mTokenType = FORUPDATEOF;
                    } else {
                        // backup returns the offset to the start of the token read after UPDATE,
                        // leaving that token for the next call.
                        backup(); // only got "FOR UPDATE" 
                        mTokenType = FORUPDATE;
                        mToken.setLength(0);
                        mToken.append("FOR UPDATE");
                    }
                    // Both FOR UPDATE forms report their start as the offset of FOR.
                    mPreviousOffset = origOffset;
                } else {
                    // FOR is not followed by UPDATE, so FOR alone is rescanned, as in the GROUP
                    // case.
                    mCurrentOffset = origOffset; // put it back
                    mLookingForKeyword = false;
                    mTokenType = getTokenEx(); // just use "FOR"
                    mLookingForKeyword = true;
                }

                mSkipSpaces = skipSpaces;
                break;
        }
    }

    /**
     * Returns the parser buffer of the token.
     */
    protected String getTokenBuf() {
        return mToken.toString();
    }

    /**
     * Replaces only the text; the token type and offset stay as they are.
     */
    protected void setTokenBuf(String tok) {
        mToken.setLength(0);
        mToken.append(tok);
    }

    /**
     * Returns the current offset into the string being parsed.
     */
    protected int getCurrentOffset() {
        return mCurrentOffset;
    }

    /**
     * Returns the input string being parsed.
     */
    protected String getParseString() {
        return mParseExpr;
    }


    /**
     * Set the flag for parsing string literals.
     */
    protected void setStringLiterals(boolean flag) {
        mStringLiterals = flag;
    }

    /**
     * Called at the start of every scan. There is one saved slot, not a stack.
     */
    private void saveState() {
        mPreviousOffset = mCurrentOffset;
        mPreviousTokenType = mTokenType;
    }

    /**
     * Undo last getToken().
     */
    protected void backup() {
        // Only one step back is possible. Calling backup twice restores the same saved state, and
        // mToken keeps the text of the undone token.
        mCurrentOffset = mPreviousOffset;
        mTokenType = mPreviousTokenType;
    }

    /**
     * Checks run in a fixed order that settles overlaps: blanks, end of input, bracketed name,
     * special quote, qualifier separator, quoted string, "*)--", sign or number (including
     * "--(*"), period, word, then any single character. So a qualifier separator that is also a
     * digit or the decimal separator is read as QUALIFIERSEP.
     */
    private int getTokenEx() {

        // Only spaces and tabs count as blanks. A newline falls through to the single-character
        // case and is returned as its own token.
        while (mCurrentOffset < mParseExpr.length() && (mParseExpr.charAt(mCurrentOffset) == ' ' || mParseExpr.charAt(mCurrentOffset) == '\t')) { // whitespace
            saveState();

            // The whole run becomes one SPACE token with each tab turned into a space, so its text
            // length equals the number of characters consumed.
            if (!mSkipSpaces) // return space token when skipSpaces is turned off
            {
                mToken.setLength(0);

                while (mCurrentOffset < mParseExpr.length() && (mParseExpr.charAt(mCurrentOffset) == ' ' || mParseExpr.charAt(mCurrentOffset) == '\t')) {
                    mToken.append(' ');
                    ++mCurrentOffset;
                }

                return SPACE;
            } else {
                // Skip spaces
                while (mCurrentOffset < mParseExpr.length() && (mParseExpr.charAt(mCurrentOffset) == ' ' || mParseExpr.charAt(mCurrentOffset) == '\t')) {
                    ++mCurrentOffset;
                }
            }
        }

        // The offset is saved for backup, and mToken keeps the previous token's text.
        if (mCurrentOffset >= mParseExpr.length()) {
            saveState();
            return ENDOFSTRING;
        }

        // A bracketed name is returned with the identifier quote on both sides, so with quote "
        // the text [Order Details] becomes "Order Details". A missing closing bracket takes the
        // rest of the input.
        if (mParseExpr.charAt(mCurrentOffset) == '[') { // escaped ODBC name
            int c = 0;

            mToken.setLength(0);

            saveState();

            // ODBC escapes always return the quote
            if (mIdentifierQuote != null && mIdentifierQuote.length() > 0) {
                mToken.append(mIdentifierQuote);
                // c starts at the quote length, so the 1024 limit counts the opening quote. With a
                // one-character quote at most 1023 name characters are copied, and any beyond that
                // are left for the next scan.
                c = mToken.length();
            }

            // open square bracket
            ++mCurrentOffset;

            // read up to the closing square bracket, at most 1024 characters
            while (mCurrentOffset < mParseExpr.length() && mParseExpr.charAt(mCurrentOffset) != ']' && c < 1024) {
                mToken.append(mParseExpr.charAt(mCurrentOffset));
                ++c;
                ++mCurrentOffset;
            }

            // closing square bracket, if exists
            if (mCurrentOffset < mParseExpr.length() && mParseExpr.charAt(mCurrentOffset) == ']') {
                ++mCurrentOffset;
            }

            // ODBC escapes always return the quote
            if (mIdentifierQuote != null && mIdentifierQuote.length() > 0) {
                mToken.append(mIdentifierQuote);
                c += mToken.length();
            }

            return SPECIALQUOTE;
        } else if (mSpecialChar) {
            // Text starting with the identifier quote runs to the quote's next occurrence, with
            // both quotes included. There is no doubled-quote escape, so the first repeat closes
            // it.
            int idQuoteLen = mIdentifierQuote != null ? mIdentifierQuote.length() : 0;
            if (idQuoteLen > 0 && mParseExpr.length() - mCurrentOffset >= idQuoteLen && mParseExpr.substring(mCurrentOffset, mCurrentOffset + idQuoteLen).equals(mIdentifierQuote)) {
                // string quoted by the special char.
                saveState();

                mToken.setLength(0);
                mToken.append(mIdentifierQuote);
                mCurrentOffset += idQuoteLen;

                // Last offset at which a whole closing quote still fits. With a one-character
                // quote and no closing quote, the loop copies the rest of the input.
                int endQuoteSearch = mParseExpr.length() - idQuoteLen;

                while (mCurrentOffset <= endQuoteSearch) {
                    if (mIdentifierQuote.equals(mParseExpr.substring(mCurrentOffset, mCurrentOffset + idQuoteLen))) {
                        mToken.append(mIdentifierQuote);
                        mCurrentOffset += idQuoteLen;
                        break;
                    }

                    mToken.append(mParseExpr.charAt(mCurrentOffset));
                    ++mCurrentOffset;
                }

                return SPECIALQUOTE;
            }

        }

        int qualifierSepLen = mQualSeparator != null ? mQualSeparator.length() : 0;
        // The separator is compared as a whole string, so multi-character separators work. A
        // remainder shorter than the separator cannot match.
        if (qualifierSepLen > 0 && mParseExpr.length() - mCurrentOffset >= qualifierSepLen && mParseExpr.substring(mCurrentOffset, mCurrentOffset + qualifierSepLen).equals(mQualSeparator)) {
            // qualifier sep
            mToken.setLength(0);
            saveState();

            mToken.append(mQualSeparator);
            mCurrentOffset += qualifierSepLen;

            return QUALIFIERSEP;
        }

        // Save state in case we need to back up.
        saveState();

        /*
         *  Quoted string.
         */
        if (mParseExpr.charAt(mCurrentOffset) == '\'') {
            // Doubled quotes inside a literal stand for one quote. With mStringLiterals off,
            // 'it''s' is kept as written, including both quotes of the pair. With it on, the outer
            // quotes are dropped and the pair collapses, giving it's. An unclosed literal takes
            // the rest of the input.
            mToken.setLength(0);

            // Leave out the quotes when mStringLiterals is set.
            if (!mStringLiterals) {
                mToken.append('\'');
            }
            ++mCurrentOffset;

            while (mCurrentOffset < mParseExpr.length()) {
                if (mParseExpr.charAt(mCurrentOffset) == '\'') {
                    // closing quote, or the first of a doubled quote
                    if (!mStringLiterals) {
                        mToken.append('\'');
                    }
                    ++mCurrentOffset;
                    if (mCurrentOffset >= mParseExpr.length()) {
                        // get a ending quote
                        break;
                    }

                    if (mParseExpr.charAt(mCurrentOffset) != '\'') {
                        // get a ending quote
                        break;
                    }

                    // must be two quotes, continue
                    mToken.append('\'');
                    ++mCurrentOffset;
                } else {
                    mToken.append(mParseExpr.charAt(mCurrentOffset++));
                }
            }

            return LITERAL;
        } else if (mParseExpr.length() - mCurrentOffset >= 4 && mParseExpr.charAt(mCurrentOffset) == '*' && mParseExpr.charAt(mCurrentOffset + 1) == ')' && mParseExpr.charAt(mCurrentOffset + 2) == '-' && mParseExpr.charAt(mCurrentOffset + 3) == '-') {
            // The four characters are read as one CLOSEESCAPE token; otherwise '*' would come back
            // alone.
            mToken.setLength(0);
            mToken.append("*)--");
            mCurrentOffset += 4;
            return CLOSEESCAPE;
        } else if (mParseExpr.charAt(mCurrentOffset) == '-' || mParseExpr.charAt(mCurrentOffset) == '+' || mParseExpr.charAt(mCurrentOffset) == mDecimalSeparator || (mParseExpr.charAt(mCurrentOffset) >= '0') && (mParseExpr.charAt(mCurrentOffset) <= '9')) {
            // A sign, digit or the decimal separator starts a possible number. A sign not followed
            // by a digit or the separator turns out to be a plain operator.
            int len = 0;

            mToken.setLength(0);

            // possibly signed
            if (mParseExpr.charAt(mCurrentOffset) == '-' || mParseExpr.charAt(mCurrentOffset) == '+') {
                mToken.append(mParseExpr.charAt(mCurrentOffset++));
                ++len;
            }

            // check for beginning of escape sequence
            if (len == 1 && mParseExpr.length() - mCurrentOffset >= 3 && mParseExpr.charAt(mCurrentOffset - 1) == '-' && mParseExpr.charAt(mCurrentOffset) == '-' && mParseExpr.charAt(mCurrentOffset + 1) == '(' && mParseExpr.charAt(mCurrentOffset + 2) == '*') {
                // A minus followed by "-(*" forms the four-character OPENESCAPE token "--(*",
                // which pairs with "*)--".
                mToken.append("-(*");
                mCurrentOffset += 3;
                return OPENESCAPE;
            }

            // The next character must be a digit or the decimal separator. Otherwise, or at end of
            // input, the sign just read is returned as a single-character token: in "a - b" the
            // '-' comes back typed 45, which equals MINUS.
            if (mCurrentOffset >= mParseExpr.length() || (mParseExpr.charAt(mCurrentOffset) != mDecimalSeparator) && (mParseExpr.charAt(mCurrentOffset) < '0') || (mParseExpr.charAt(mCurrentOffset) > '9')) {
                /*
                 * Not a number: a sign that is not followed by a digit or a decimal
                 * separator, e.g. the '-' or '+' operator. Return the single char.
                 */
                return mToken.charAt(0);
            }

            // Records whether the number opened with the separator. That limits it to one
            // separator and decides the PERIOD case below.
            boolean separatorAtStart = mParseExpr.charAt(mCurrentOffset) == mDecimalSeparator;

            // number
            mToken.append(mParseExpr.charAt(mCurrentOffset++));
            ++len;

            while (mParseExpr.length() > mCurrentOffset && (mParseExpr.charAt(mCurrentOffset) >= '0' && mParseExpr.charAt(mCurrentOffset) <= '9')) {
                mToken.append(mParseExpr.charAt(mCurrentOffset++));
                ++len;
            }

            // A lone separator with no sign and no digits after it is returned as PERIOD, with the
            // separator as its text.
            if (len == 1 && separatorAtStart) {
                // No number after a decimal point here.
                return PERIOD;
            }

            // Allowed, decimal separator only once and only once after a digit. 
            if (mParseExpr.length() > mCurrentOffset && (mParseExpr.charAt(mCurrentOffset) == mDecimalSeparator)) {
                // Only one separator is taken. A number that already began with one stops before a
                // second, so ".5.1" reads as ".5" and leaves ".1" for the next scan, while "12.50"
                // is one token.
                if (separatorAtStart) {
                    return NUMBER;
                }
                mToken.append(mParseExpr.charAt(mCurrentOffset++));
            }

            // decimals
            while (mParseExpr.length() > mCurrentOffset && (mParseExpr.charAt(mCurrentOffset) >= '0' && mParseExpr.charAt(mCurrentOffset) <= '9')) {
                mToken.append(mParseExpr.charAt(mCurrentOffset++));
            }

            // exponent
            if (mParseExpr.length() > mCurrentOffset && (mParseExpr.charAt(mCurrentOffset) == 'E' || mParseExpr.charAt(mCurrentOffset) == 'e')) {
                mToken.append(mParseExpr.charAt(mCurrentOffset++));

                // exponent sign
                if (mParseExpr.length() > mCurrentOffset && (mParseExpr.charAt(mCurrentOffset) == '-' || mParseExpr.charAt(mCurrentOffset) == '+')) {
                    mToken.append(mParseExpr.charAt(mCurrentOffset++));
                }

                // exponent value
                while (mParseExpr.length() > mCurrentOffset && (mParseExpr.charAt(mCurrentOffset) >= '0' && mParseExpr.charAt(mCurrentOffset) <= '9')) {
                    mToken.append(mParseExpr.charAt(mCurrentOffset++));
                }
            }

            // The token text keeps the sign and exponent as written, e.g. "-1.5E-3". It is never
            // converted to a numeric value here.
            return NUMBER;
        } else if (mParseExpr.charAt(mCurrentOffset) == '.') {
            // Reached only when '.' is neither the decimal separator nor a qualifier separator
            // matched earlier.
            mToken.setLength(0);
            mToken.append(mParseExpr.charAt(mCurrentOffset++));
            return PERIOD;
        } else if (hsIsAlpha(mParseExpr.charAt(mCurrentOffset)) || (mParseExpr.charAt(mCurrentOffset) == '_')) {
            Object resultObj;

            /*
             * scan for regular identifier or keyword
             */
            mToken.setLength(0);
            // A word starts with a Java letter, a class that includes '_' and '$', and continues
            // with Java letters or digits.
            while (mCurrentOffset < mParseExpr.length() && (hsIsAlNum(mParseExpr.charAt(mCurrentOffset)) || mParseExpr.charAt(mCurrentOffset) == '_')) {
                mToken.append(mParseExpr.charAt(mCurrentOffset++));
            }

            // Keyword lookup ignores case because the word is upper-cased with Locale.ROOT, while
            // mToken keeps the word as written. Any listed word, such as NULL or ODBC, is returned
            // as its keyword code rather than as UNQUOTEDSTRING.
            if ((resultObj = mKeywords.get(mToken.toString().toUpperCase(Locale.ROOT))) != null) {
                return ((Integer) resultObj).intValue();
            } else {
                return UNQUOTEDSTRING;
            }
        } else {
            /*
             * Must be some single char, like '(', ')', '{', '}', etc.
             */
            mToken.setLength(0);
            // Any other character, including ')', ']', '{' and newline, becomes a one-character
            // token typed by its character code.
            mToken.append(mParseExpr.charAt(mCurrentOffset++));

            // single char.
            return mToken.charAt(0);
        }
    }

    /**
     * Returns the From clause of the select statement.  On failure
     * returns null.
     */
    public static String fromClause(String selectStatement) {
        // Returns the text from the first token after the first FROM up to the first clause-ending
        // token, trimmed of spaces and tabs. It returns null when the first token is not SELECT or
        // no FROM appears. With a null identifier quote only bracketed names are read as quoted
        // units, so a keyword inside brackets does not end the clause. "SELECT a FROM" yields an
        // empty string.
        Parser parser = new Parser(selectStatement, true, true, // do return special quoted strings
                true, null, null);

        parser.getToken();

        if (parser.getTokenType() != SELECT) {
            return null;
        }

        // Do a not-very-smart scan to find the "from" clause.
        while (parser.getTokenType() != FROM && parser.getTokenType() != ENDOFSTRING) {
            parser.getToken();
        }

        if (parser.getTokenType() == ENDOFSTRING) {
            return null;
        }

        parser.getToken();
        // From here on, blanks come back as SPACE tokens, so the end offset found below can
        // include trailing blanks, which the trims below remove.
        parser.mSkipSpaces = false;

        // The offset is just past that first token; its start is the offset saved before it was
        // scanned.
        int start = parser.getCurrentOffset();
        int end, endQuad;
        String sub;

        // fromStart will find the token starting offset, instead of the end offset.
        int fromStart = parser.mPreviousOffset;
        // In "SELECT a FROM t1, t2 WHERE x=1", fromStart is 14 at t1. The loop steps through ',',
        // a SPACE, t2 and another SPACE, leaving start at 21 when WHERE is read, so the substring
        // is "t1, t2 " and the result is "t1, t2".
        while (!endOfClause(parser.getTokenType())) {
            start = parser.getCurrentOffset();
            parser.getToken();
        }

        // Get rid of white space from the beginning and end of the clause.
        sub = selectStatement.substring(fromStart, start);

        // Remove any leading whitespace.
        while ((end = sub.length()) > 0) {
            endQuad = sub.charAt(0);
            if (endQuad == ' ' || endQuad == '\t') {
                if (end > 1) {
                    sub = sub.substring(1);
                } else {
                    // All spaces.
                    sub = "";
                }
            } else {
                break;
            }
        }

        // Remove any trailing whitespace.
        while ((end = sub.length()) > 0) {
            endQuad = sub.charAt(end - 1);
            if (endQuad == ' ' || endQuad == '\t') {
                if (end > 1) {
                    sub = sub.substring(0, end - 1);
                } else {
                    // All spaces.
                    sub = "";
                }
            } else {
                break;
            }
        }

        return sub;
    }

    private static boolean endOfClause(int token) {
        // Only the compound codes are listed, so GROUP or ORDER without BY, or FOR alone, does not
        // end the clause.
        if (token == WHERE || token == GROUPBY || token == HAVING || token == UNION || token == ORDERBY || token == ENDOFSTRING || token == FORUPDATEOF || token == FORUPDATE) {
            return true;
        }

        return false;
    }

    private static boolean hsIsAlpha(char c) {
    	// Delegates to Character.isJavaLetter, so letters of any script, '_' and '$' can start a
    	// word.
    	return Character.isJavaLetter(c); 
    }

    private static boolean hsIsAlNum(char c) {
    	return Character.isJavaLetterOrDigit(c);
    }

    /**
     * This method initializes the static table of keywords.
     */
    synchronized private static void generateKeywordTable() {
        // The null check under the class lock keeps a second call from replacing the table. To add
        // a keyword, define a code constant and add an entry here keyed in upper case, since
        // lookups upper-case the word first.
        if (mKeywords != null) {
            // don't overwrite if another thread got here first
            return;
        }

        mDecimalSeparator = (new DecimalFormatSymbols(Locale.ROOT)).getDecimalSeparator();

        mKeywords = new Hashtable();

        mKeywords.put("SELECT", new Integer(SELECT));
        mKeywords.put("ALL", new Integer(ALL));
        mKeywords.put("DISTINCT", new Integer(DISTINCT));
        mKeywords.put("FROM", new Integer(FROM));
        mKeywords.put("WHERE", new Integer(WHERE));
        mKeywords.put("ORDER", new Integer(ORDER));
        mKeywords.put("GROUP", new Integer(GROUP));
        mKeywords.put("BY", new Integer(BY));
        mKeywords.put("HAVING", new Integer(HAVING));
        mKeywords.put("UNION", new Integer(UNION));
        mKeywords.put("FOR", new Integer(FOR));
        mKeywords.put("UPDATE", new Integer(UPDATE));
        mKeywords.put("OF", new Integer(OF));
        mKeywords.put("OR", new Integer(OR));
        mKeywords.put("AS", new Integer(AS));
        mKeywords.put("AND", new Integer(AND));
        mKeywords.put("ASC", new Integer(ASC));
        mKeywords.put("DESC", new Integer(DESC));
        mKeywords.put("NOT", new Integer(NOT));
        mKeywords.put("LEFT", new Integer(LEFT));
        mKeywords.put("OUTER", new Integer(OUTER));
        mKeywords.put("JOIN", new Integer(JOIN));
        mKeywords.put("ON", new Integer(ON));
        mKeywords.put("VENDOR", new Integer(VENDOR));
        mKeywords.put("PRODUCT", new Integer(PRODUCT));
        mKeywords.put("ODBC", new Integer(ODBC));
        mKeywords.put("LIKE", new Integer(LIKE));
        mKeywords.put("IS", new Integer(IS));
        mKeywords.put("NULL", new Integer(NULL));
        mKeywords.put("BETWEEN", new Integer(BETWEEN));
        mKeywords.put("EXISTS", new Integer(EXISTS));
        mKeywords.put("IN", new Integer(IN));
        mKeywords.put("ANY", new Integer(ANY));
        mKeywords.put("RIGHT", new Integer(RIGHT));
        mKeywords.put("INNER", new Integer(INNER));
    }
}
