/*
 * Reads a Vector of byte-array chunks as one continuous stream. Each chunk's length comes from the
 * matching IntVector entry. read steps through the current chunk and then moves to the next. reset
 * rewinds to the first chunk and recomputes the byte total reported by available.
 */
package com.lorravel.ado;

import java.io.InputStream;
import java.util.Vector;

class JDBCInputStream extends InputStream {

  public static final String COPYRIGHT = "(c) 2000 Example Software Ltd.";

  Vector mValues;
  IntVector mLengths;
  int mWhichValue;

  byte[] mCurrentValue;
  int mCurrentSize;
  int mCurrentOffset;
  /**
   * Bytes not yet read, counted down by read and returned by available.
   */
  int mLeft;

  JDBCInputStream(Vector values, IntVector lengths) throws java.sql.SQLException, java.io.IOException {
    mValues = values;
    mLengths = lengths;
    reset();
  }

  public boolean markSupported() {
    return false;
  }

  public int read() {

    int result;

    if (mCurrentOffset < mCurrentSize) {
      mLeft--;
      result = (int)mCurrentValue[mCurrentOffset++];
      // Maps a signed byte into 0 to 255, so byte -1 reads as 255 and -1 is left to mean end of
      // stream.
      if (result < 0) {
        result = 256 + result;
      }
      return result;
    }

    // current chunk exhausted, move on to the next one
    mWhichValue++;
    if (mWhichValue >= mValues.size()) {
      return -1;
    }
    mCurrentValue = (byte[])mValues.elementAt(mWhichValue);
    mCurrentSize = mLengths.elementAt(mWhichValue);
    mCurrentOffset = 0;
    // The recursive call moves past chunks of length zero, one call per empty chunk.
    return read();
  }

  public int read(byte[] b) {
    return read(b,0,b.length);
  }

  public int read(byte[] b, int off, int len) {

    int read = 0;

    for (; len-- > 0; ) {
      int c;
      if ((c = read()) == -1) {
        // -1 comes back only when no byte was read at all; a short read returns its count.
        if (read == 0) {
          return -1;
        }
        break;
      }
      b[off] = (byte)c;
      off++;
      read++;
    }
    return read;
  }

  public long skip(long lo) {
    long skipped = 0;
    for (; lo-- > 0; ) {
      if (read() == -1) {
        break;
      }
      skipped++;
    }
    return skipped;
  }

  public void reset() {

    // Needs at least one chunk, since elementAt(0) throws on an empty Vector.
    mCurrentValue = (byte[])mValues.elementAt(0);
    mCurrentSize = mLengths.elementAt(0);
    mCurrentOffset = 0;
    int avail = mCurrentSize;

    for (int i=1; i<mValues.size(); i++) {
      int len = mLengths.elementAt(i);
      avail += len;
    }
    mLeft = avail;

    mWhichValue = 0;
  }

  public int available() {
    return mLeft;
  }
}
