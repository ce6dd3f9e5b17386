/*
 * Parses a recordset filter string into a binary tree whose leaves hold a resolved column index, a
 * comparison kind and a value converted to the column's JDBC Java type. parseFilter drives a
 * Parser over the string: parseFilter2 handles parentheses and AND/OR chains, and
 * getColumnComparison builds each leaf, resolving the column through the JDBCRecordset and
 * checking the value against the column's SQL type. The getters expose the finished tree to
 * callers, and LIKE leaves compile their pattern lazily through createRE.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseRecordset;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Internal class implementing a filter tree used in filtering rows
 * in a Recordset.
 */

class Filter {
    public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";

    /**
     * Operand subtrees, set only on AND and OR nodes, with mLeft holding everything parsed before
     * the operator.
     */
    private Filter mLeft;
    private Filter mRight;

    /**
     * Node kind, one of the AND through NOT_NULL constants below.
     */
    private int mType;
    private int mColumn;        // only used for column comparison
    private Object mValue;      // only used for column comparison
    /**
     * Sum of UPPER markers: 1 for the column side and 2 for the value side, so a valid comparison
     * ends at 0 or 3.
     */
    int mUpper;
    /**
     * Compiled LIKE pattern, built once by createRE and reused afterwards.
     */
    RE mRE;

    // Used in the computation of column filters to determine what
    // wrapper function (if any) was used around the column values.
    private static final int FilterUpperNone = 0;
    private static final int FilterUpperLeft = 1;
    private static final int FilterUpperRight = 2;
    private static final int FilterUpperBoth = 3;

                     /*  node types */
    protected static final int AND =        1;
    protected static final int OR =         2;
    protected static final int EQ =         3;
    protected static final int NE =         4;
    protected static final int GT =         5;
    protected static final int GE =         6;
    protected static final int LT =         7;
    protected static final int LE =         8;
    protected static final int LIKE =       9;
    protected static final int NULL =       10;
    protected static final int NOT_NULL =   11;

    private Filter()
    {
    }

    protected int getColumn()
    {
        return mColumn;
    }

    protected Filter getLeft()
    {
        return mLeft;
    }

    protected Filter getRight()
    {
        return mRight;
    }

    protected int getType()
    {
        return mType;
    }

    protected int getUpper()
    {
        return mUpper;
    }

    protected Object getValue()
    {
        return mValue;
    }

    /**
     * Takes the first two entries of the connection's info array as Parser settings and parses the
     * whole string as a top-level expression, where a stray ')' is a parse error.
     */
    protected static Filter parseFilter(String filter, BaseRecordset rs) {
        String[] decQuotedIdentifiers = rs.getHSActiveConnection().getConnInfo();
        return parseFilter2(new Parser(filter, true, true, true,
                decQuotedIdentifiers[0], decQuotedIdentifiers[1]), false, rs);
    }

    /**
     * Combines operands strictly left to right with no precedence between AND and OR, so a=1 OR
     * b=2 AND c=3 becomes AND(OR(a=1, b=2), c=3); parentheses are the only grouping. With
     * expectRightParen set, a ')' is pushed back with backup so the caller that saw '(' consumes
     * and checks it.
     */
    private static Filter parseFilter2(Parser p, boolean expectRightParen,
                                           BaseRecordset rs) {
        Filter left = null;
        Filter right = null;

        p.getToken();
        if (p.getTokenType() == '(')
        {
            left = parseFilter2(p, true, rs);
            p.getToken();
            if (p.getTokenType() != ')')
                throw newParseError(p);
        }
        else
            left = getColumnComparison(p, rs);

        // Lookahead after the first operand: end of input, or a ')' this level expects, finishes
        // without building an operator node.
        p.getToken();
        if (p.getTokenType() == Parser.ENDOFSTRING)
            return left;

        if (p.getTokenType() == ')' && expectRightParen)
        {
            p.backup();
            return left;
        }

        while (true)
        {
            if (p.getTokenType() == Parser.ENDOFSTRING)
                break;
            else if (p.getTokenType() == Parser.AND
                    || p.getTokenType() == Parser.OR)
            {
                Filter filter = new Filter();

                if (p.getTokenType() == Parser.AND)
                    filter.mType = AND;
                else
                    filter.mType = OR;

                filter.mLeft = left;
                right = null;

                p.getToken();
                if (p.getTokenType() == '(') {
                    right = parseFilter2(p, true, rs);
                    p.getToken();
                    if (p.getTokenType() != ')')
                        throw newParseError(p);
                } else {
                    right = getColumnComparison(p, rs);
                }
                filter.mRight = right;

                // The new node becomes the left operand of any following operator, which produces
                // the left-leaning tree.
                left = filter;

            }
            else if (p.getTokenType() == ')' && expectRightParen)
            {
                p.backup();
                break;
            }
            else
                throw newParseError(p);

            // Reads the next operator or end marker for the loop test.
            p.getToken();
        }

        return left;
    }

    /**
     * Parses one comparison starting at the current token: an optional UPPER(column), the
     * operator, then a value whose accepted spelling and Java type depend on the column's SQL
     * type. Returns a leaf with mColumn, mType and, except for IS forms, mValue set.
     */
    private static Filter getColumnComparison(Parser p, BaseRecordset rs) {
        Filter filter = new Filter();

        if (p.getTokenType() != Parser.UNQUOTEDSTRING
                && p.getTokenType() != Parser.SPECIALQUOTE)
            throw newParseError(p);

        String fieldName = p.getTokenBuf();

        // A special-quoted name that starts with '[' is rejected here.
        if (p.getTokenType() == Parser.SPECIALQUOTE
                && fieldName.charAt(0) == '[')
            throw newParseError(p);

        if (fieldName.toUpperCase().equals("UPPER"))
        {
            p.getToken();
            if (p.getTokenType() == '(')
            {
                filter.mUpper++;
                p.getToken();

                // offset2 trails one token behind, so the substring stops before the closing ')'
                // and UPPER(name) yields just name.
                int offset1 = p.getCurrentOffset(); // offset of token
                int offset2 = offset1;              // offset of next token
                while (p.getTokenType() != Parser.ENDOFSTRING
                        && p.getTokenType() != ')')
                {
                    offset2 = p.getCurrentOffset();
                    p.getToken();
                }
                if (p.getTokenType() == Parser.ENDOFSTRING)
                    throw newParseError(p);

                fieldName = p.getParseString().substring(offset1, offset2);
            }
        }

        // Column lookup requires a JDBCRecordset; a negative result means no such column.
        filter.mColumn = ((JDBCRecordset)rs).findColumn(fieldName);
        if (filter.mColumn < 0)
            throw new RuntimeException("Column not found: " + fieldName);

        p.getToken();

        switch (p.getTokenType())
        {
            case '=':
                filter.mType = EQ;
                break;
            case '>':
                // String-literal mode is on only for this lookahead, because the token after '>'
                // may already be the value.
                p.setStringLiterals(true);
                p.getToken();
                p.setStringLiterals(false);
                if (p.getTokenType() == '=')
                    filter.mType = GE;
                else
                    filter.mType = GT;
                break;
            case '<':
                p.setStringLiterals(true);
                p.getToken();
                p.setStringLiterals(false);
                if (p.getTokenType() == '=')
                    filter.mType = LE;
                else if (p.getTokenType() == '>')
                    filter.mType = NE;
                else
                    filter.mType = LT;
                break;
            case Parser.LIKE:
                filter.mType = LIKE;
                break;
            // IS NULL and IS NOT NULL take no value, so mValue stays null on these leaves.
            case Parser.IS:
                p.getToken();
                if (p.getTokenType() == Parser.NULL)
                    filter.mType = NULL;
                else if (p.getTokenType() == Parser.NOT)
                {
                    p.getToken();
                    if (p.getTokenType() == Parser.NULL)
                        filter.mType = NOT_NULL;
                    else
                        throw newParseError(p);
                }
                else
                    throw newParseError(p);

                return filter;      // note that we've already gotten the
                                    // next token -- don't use the code below
            default:
                throw newParseError(p);
        }

        // for < and > the value token was already read while looking
        // ahead for a second operator character.

        if (filter.mType == LT || filter.mType == GT)
        {
        }
        else
        {
            // Reads the value token in string-literal mode, matching the lookahead used for < and
            // >.
            p.setStringLiterals(true);
            p.getToken();
            p.setStringLiterals(false);
        }

        String fieldValue;

        // A value between # marks is cut from the raw input rather than rebuilt from tokens, so it
        // may span several tokens; a missing closing # runs to the end of the string.
        if (p.getTokenBuf().equals("#"))
        {
            p.getToken();
            if (p.getTokenType() == Parser.ENDOFSTRING)
                throw new RuntimeException("Bad value: #");

            int offset1 = p.getCurrentOffset();     // offset of token
            int offset2 = offset1;                  // offset next of token

            while (p.getTokenType() != Parser.ENDOFSTRING &&
                    ! p.getTokenBuf().equals("#"))
            {
                offset2 = p.getCurrentOffset();
                p.getToken();
            }

            fieldValue = p.getParseString().substring(offset1, offset2);
        }
        else if (p.getTokenBuf().equals("$"))
        {
            // A $ prefix makes the single following token the value.
            p.getToken();
            if (p.getTokenType() == Parser.ENDOFSTRING)
                throw new RuntimeException("Bad value: $");

            fieldValue = p.getTokenBuf();
        }
        else if (p.getTokenType() == '{')
        {
            int offset1 = p.getCurrentOffset() - 1;  // since it points to the next token
            int offset2 = offset1;

            p.getToken();
            if (p.getTokenType() == Parser.ENDOFSTRING)
                throw new RuntimeException("Bad value: {");

            // offset2 advances after each token, so the span runs from the '{' through the token
            // that stops the loop.
            while (p.getTokenType() != Parser.ENDOFSTRING
                    && p.getTokenType() != '}')
            {
                p.getToken();
                offset2 = p.getCurrentOffset();
            }

            fieldValue = p.getParseString().substring(offset1, offset2);
        }
        else if (p.getTokenType() == Parser.UNQUOTEDSTRING)
        {
            // An unquoted value is accepted only as UPPER(literal), which adds 2 to mUpper; with
            // UPPER on the column too the total is 1 + 2 = 3.
            if (! p.getTokenBuf().toUpperCase().equals("UPPER"))
                throw new RuntimeException("Bad value: " + p.getTokenBuf());

            p.getToken();
            if (p.getTokenType() != '(')
                throw new RuntimeException("Bad value: " + p.getTokenBuf());

            p.getToken();
            if (p.getTokenType() != Parser.LITERAL)
                throw new RuntimeException("Bad value: " + p.getTokenBuf());
            fieldValue = p.getTokenBuf();

            p.getToken();
            if (p.getTokenType() != ')')
                throw new RuntimeException("Bad value: " + p.getTokenBuf());

            filter.mUpper += FilterUpperRight;
        }
        else if (p.getTokenType() == Parser.LITERAL
                || p.getTokenType() == Parser.NUMBER)
        {
            // When the tokens after a bare 0 are x or X and one more token, they are rejoined,
            // e.g. 0, x and 1F into 0x1F; otherwise the lookahead token is pushed back.
            if (p.getTokenType() == Parser.NUMBER
                    && p.getTokenBuf().equals("0"))
            {
                fieldValue = "0";

                p.getToken();
                if (p.getTokenType() != Parser.ENDOFSTRING
                        && (p.getTokenBuf().equals("x") || p.getTokenBuf().equals("X")))
                {
                    fieldValue += p.getTokenBuf();

                    p.getToken();
                    if (p.getTokenType() != Parser.ENDOFSTRING)
                        fieldValue += p.getTokenBuf();
                }
                else
                    p.backup();
            }
            else
                fieldValue = p.getTokenBuf();
        }
        else
            throw new RuntimeException("Bad value: " + p.getTokenBuf());

        // UPPER must be applied to both sides of the comparison or to neither.

        if (filter.mUpper == FilterUpperLeft
                || filter.mUpper == FilterUpperRight)
            throw new RuntimeException(
                    "UPPER specified on only one side of an expression");

        // The column's SQL type from its JDBCField decides both which token types are accepted and
        // how the value is converted.
        int jdbcType =
                ((JDBCField)((JDBCRecordset)rs).getHSField(filter.mColumn)).getSqlType();

        // Validation pass on the last token read: numeric columns reject LIKE and need a NUMBER,
        // character and binary columns need a LITERAL, date and time columns accept any form, and
        // every other type throws.
        switch (jdbcType) {
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.BIT:
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.REAL:
            case Types.SMALLINT:
            case Types.TINYINT:
                if (filter.mType == LIKE)
                    throw new RuntimeException(
                            "LIKE not supported with numeric column " + fieldName);
                if (p.getTokenType() != Parser.NUMBER)
                    throw new RuntimeException(
                            "Bad value: " + p.getTokenBuf());
                break;

            case Types.BINARY:
            case Types.CHAR:
            case Types.LONGVARBINARY:
            case Types.LONGVARCHAR:
            case Types.VARBINARY:
            case Types.VARCHAR:
                if (p.getTokenType() != Parser.LITERAL)
                    throw new RuntimeException(
                            "Bad value: " + fieldValue);
                break;

            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                break;

            default:
                throw new RuntimeException(
                        "Unsupported data type: " + jdbcType);
        }

        // Conversion pass building the value that comparisons use; text that does not parse for
        // the target type, such as 300 for TINYINT, fails here with a NumberFormatException.
        switch (jdbcType) {
            case Types.BIGINT:
                filter.mValue = new Long(fieldValue);
                break;

            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                // Characters 1 and 2 must be 0x and the length even; hex pairs are read from index
                // 3, so a six-character value whose characters 3 and 4 are AB gives (6 - 4) / 2 =
                // 1 byte, with the last character unread.
                if (fieldValue.length() < 4
                        || fieldValue.charAt(1) != '0'
                        || fieldValue.charAt(2) != 'x'
                                && fieldValue.charAt(2) != 'X')
                    throw new RuntimeException("Bad value: " + fieldValue);

                if ((fieldValue.length() & 1) != 0)
                    throw new RuntimeException("Bad value: " + fieldValue);

                int i = 3;
                int j = (fieldValue.length() - 4) / 2;
                byte[] buf = new byte[j];
                filter.mValue = buf;

                for (int k = 0; j > 0; j--)
                {
                    buf[k++] = dehexify(fieldValue, i);
                    i += 2;
                }
                break;

            case Types.CHAR:
            case Types.LONGVARCHAR:
            case Types.VARCHAR:
                filter.mValue = fieldValue;
                break;

            case Types.DECIMAL:
            case Types.NUMERIC:
                filter.mValue = new BigDecimal(fieldValue);
                break;

            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
            {
                // Slots 0-2 feed Date, 3-5 feed Time and all seven feed Timestamp, where slot 6 is
                // multiplied by 1000 because that constructor's last argument is nanoseconds.
                int parsed[] = new int[7];

                JDBCConnection.parse(fieldValue, parsed);
                switch (jdbcType)
                {
                    case Types.DATE:
                        filter.mValue = new Date(parsed[0],
                                parsed[1], parsed[2]);
                        break;
                    case Types.TIME:
                        filter.mValue = new Time(parsed[3],
                                parsed[4], parsed[5]);
                        break;
                    case Types.TIMESTAMP:
                        filter.mValue = new Timestamp(parsed[0],
                                parsed[1], parsed[2], parsed[3],
                                parsed[4], parsed[5], parsed[6] * 1000);
                        break;
                }
                break;
            }

            case Types.DOUBLE:
                filter.mValue = new Double(fieldValue);
                break;

            case Types.REAL:
                filter.mValue = new Float(fieldValue);
                break;

            case Types.INTEGER:
                filter.mValue = new Integer(fieldValue);
                break;

            case Types.SMALLINT:
                filter.mValue = new Short(fieldValue);
                break;

            case Types.TINYINT:
                filter.mValue = new Byte(fieldValue);
                break;

            case Types.BIT:
                // BIT is true for any nonzero number: 2 and -1 give true, while 0 and 0.0 give
                // false.
                filter.mValue = new Boolean(new BigDecimal(fieldValue).signum() != 0);
                break;
        }

        return filter;
    }

    /**
     * Translates the LIKE value into an anchored regular expression: the any character becomes .*,
     * '_' becomes a single ., the escape character makes the next character literal, and regex
     * metacharacters get a backslash. With any set to '%', a%b_ becomes ^a.*b.$. The result is
     * cached, so the arguments only matter on the first call.
     */
    protected RE createRE(char any, char escape, boolean bIgnoreCase) {
        if (mRE == null)
        {
            String re = (String)mValue;
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < re.length(); i++)
            {
                char ch = re.charAt(i);

                if (ch == any)
                {
                    sb.append('.');
                    sb.append('*');
                }
                else if (ch == escape)
                {
                    // An escape character at the very end, with nothing after it, is dropped.
                    if (++i < re.length())
                    {
                        ch = re.charAt(i);
                        sb.append('\\');
                        sb.append(ch);
                    }
                }
                else
                {
                    switch (ch)
                    {
                        case '.':
                        case '*':
                        case '+':
                        case '?':
                        case '[':
                        case '(':
                        case ')':
                        case '|':
                        case '\\':
                        case '{':
                        case '^':
                        case '$':
                            sb.append('\\');
                            break;
                        case '_':
                            // single-character wildcard
                            sb.append('.');
                            continue;
                    }
                    sb.append(ch);
                }
            }

            try {
                // Anchored, since LIKE matches the whole value.
                if (bIgnoreCase)
                    mRE = new RE("^" + sb + "$", RE.MATCH_CASEINDEPENDENT);
                else
                    mRE = new RE("^" + sb + "$");
            } catch (RESyntaxException exp) {
                throw new RuntimeException(
                        "Internal error (invalid regular expression) : "
                        + sb.toString());
            }
        }

        return mRE;
    }

    /**
     * Returns the cached pattern, which is null until createRE has run.
     */
    protected RE getRE()
    {
        return mRE;
    }

    /**
     * Value of one hex digit in either case; any other character throws.
     */
    private static byte dehexify(char ch)
    {
        if (ch >= '0' && ch <= '9')
            return (byte)(ch - '0');
        if (ch >= 'a' && ch <= 'f')
            return (byte)(ch - 'a' + 10);
        if (ch >= 'A' && ch <= 'F')
            return (byte)(ch - 'A' + 10);
        throw new RuntimeException("Invalid hex character : " + ch);
    }

    /**
     * Combines two hex digits high nibble first: 1F gives 16 + 15 = 31, and FF gives -1 as a
     * signed byte.
     */
    private static byte dehexify(String s, int offset)
    {
        byte bH = (byte)(dehexify(s.charAt(offset)) << 4);
        byte bL = dehexify(s.charAt(offset + 1));
        return (byte)(bH + bL);
    }

    /**
     * Shows the input from the start of the current token (offset minus token length), cut to at
     * most 16 characters.
     */
    private static RuntimeException newParseError(Parser p) {
        String s = p.getParseString().substring(p.getCurrentOffset()
                - p.getTokenBuf().length());

        if (s.length() > 16)
            s = s.substring(0, 16);

        return new RuntimeException ("parse error at offset "
                + p.getCurrentOffset() + " near " + s);
    }

    /**
     * Debug form: AND and OR children are parenthesized, and leaves print as Column #n with
     * operator and value, e.g. (Column #0 = 5) AND (Column #2 IS NULL).
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        switch (mType)
        {
            case AND:
            case OR:
                sb.append("(");
                sb.append(mLeft.toString());
                sb.append(")");
                sb.append((mType == AND) ? " AND " : " OR " );
                sb.append("(");
                sb.append(mRight.toString());
                sb.append(")");
                break;

            case EQ:
            case NE:
            case GT:
            case GE:
            case LT:
            case LE:
            case LIKE:
                sb.append("Column #" + mColumn);
                switch (mType)
                {
                    case EQ:
                        sb.append(" = ");
                        break;
                    case NE:
                        sb.append(" <> ");
                        break;
                    case GT:
                        sb.append(" > ");
                        break;
                    case GE:
                        sb.append(" >= ");
                        break;
                    case LT:
                        sb.append(" < ");
                        break;
                    case LE:
                        sb.append(" <= ");
                        break;
                    case LIKE:
                        sb.append(" LIKE ");
                        break;
                }
                sb.append(mValue.toString());
                break;

            case NULL:
            case NOT_NULL:
                sb.append("Column #" + mColumn + " IS ");
                if (mType == NOT_NULL)
                    sb.append("NOT ");
                sb.append("NULL");
                break;
        }

        return sb.toString();
    }
}
