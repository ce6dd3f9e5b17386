/*
 * Reports a parse failure. The three-argument constructor stores the last consumed token, the
 * token sequences that would have been accepted (as indexes into tokenImage) and the token image
 * table, and getMessage turns these into a multi-line text on demand. The other constructors leave
 * specialConstructor false, so getMessage returns the plain exception message.
 */
package com.lorravel.ide.jdep;

public class ParseException extends Exception
{
  protected boolean specialConstructor;

  public Token currentToken;
  public int[][] expectedTokenSequences;
  public String[] tokenImage;

  public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal)
  {
    super("");
    specialConstructor = true;
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  public ParseException()
  {
    specialConstructor = false;
  }

  public ParseException(String s)
  {
    super(s);
    specialConstructor = false;
  }
  
  public String getMessage()
  {
    if (!specialConstructor) {
      return super.getMessage();
    }
    String expected = "";
    // maxSize becomes the longest expected sequence, and that many tokens after currentToken are
    // echoed back; e.g. sequences {4} and {6,9} echo two tokens.
    int maxSize = 0;
    for (int beg = 0; beg < expectedTokenSequences.length; beg++) {
      if (maxSize < expectedTokenSequences[beg].length)
        maxSize = expectedTokenSequences[beg].length;
      for (int pos = 0; pos < expectedTokenSequences[beg].length; pos++) {
        expected = expected + tokenImage[expectedTokenSequences[beg][pos]] + " ";
      }
      // A sequence that doesn't end in kind 0, which the echo loop below treats as the end of the
      // token chain, gets "..." to show that more input could follow.
      if (expectedTokenSequences[beg][(expectedTokenSequences[beg].length - 1)] != 0)
        expected = expected + "...";
      expected = expected + this.eol + "    ";
    }
    String retval = "Encountered \"";
    // currentToken is the last token accepted, so the offending text and its line and column come
    // from currentToken.next.
    Token tok = currentToken.next;
    for (int i = 0; i < maxSize; i++) {
      if (i != 0) retval = retval + " ";
      if (tok.kind == 0) {
        retval = retval + tokenImage[0];
        break;
      }
      retval = retval + add_escapes(tok.image);
      tok = tok.next;
    }
    retval = retval + "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn + "." + this.eol;
    if (expectedTokenSequences.length == 1)
      retval = retval + "Was expecting:" + this.eol + "    ";
    else
      retval = retval + "Was expecting one of:" + this.eol + "    ";
    retval = retval + expected;
    return retval;
  }
  
  protected String eol = System.getProperty("line.separator", "\n");

  /**
   * Makes a token image printable: it drops NUL, writes control characters, quotes and backslash
   * as Java escapes, and writes other characters outside ' '..'~' as a four-digit hex escape. For
   * example 'é' (0xE9) gives "0000e9", cut to the last four digits, so the output is backslash-u
   * followed by 00e9.
   */
  protected String add_escapes(String str)
  {
    StringBuffer retval = new StringBuffer();
    for (int i = 0; i < str.length(); i++) {
      switch (str.charAt(i))
      {
      case '\000':
        break;
      case '\b':
        retval.append("\\b");
        break;
      case '\t':
        retval.append("\\t");
        break;
      case '\n':
        retval.append("\\n");
        break;
      case '\f':
        retval.append("\\f");
        break;
      case '\r':
        retval.append("\\r");
        break;
      case '"':
        retval.append("\\\"");
        break;
      case '\'':
        retval.append("\\'");
        break;
      case '\\':
        retval.append("\\\\");
        break;
      default:
        char ch;
        if (((ch = str.charAt(i)) < ' ') || (ch > '~')) {
          String s = "0000" + Integer.toString(ch, 16);
          retval.append("\\u" + s.substring(s.length() - 4, s.length()));
        } else {
          retval.append(ch);
        }
      }

    }

    return retval.toString();
  }
}
