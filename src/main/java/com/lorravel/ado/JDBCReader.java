/*
 * Reads characters in order across a list of char arrays, taking from each only as many chars as
 * its entry in the parallel length list, and counts what is left for available().
 */
package com.lorravel.ado;

import java.io.Reader;
import java.util.Vector;

class JDBCReader extends Reader
{
  public static final String COPYRIGHT =
  "(c) 2000 Sample Software Co.";

  Vector mValues;
  IntVector mLengths;
  int mWhichValue;
  char[] mCurrentValue;
  int mCurrentSize;
  int mCurrentOffset;
  int mLeft;

  JDBCReader(Vector values, IntVector lengths)
  {
    mValues = values;
    mLengths = lengths;
    // reset reads element 0, so at least one chunk must be present.
    reset();
  }

  public void close()
  {
  }

  public boolean markSupported()
  {
    return false;
  }

  public int read()
  {
    if (mCurrentOffset < mCurrentSize)
    {
      mLeft--;
      return mCurrentValue[mCurrentOffset++];
    }
    else
    {
      // When a chunk is used up, read moves to the next one and tries again, so zero-length chunks
      // are skipped; for example, lengths 2, 0 and 3 yield 5 chars and then -1.
      mWhichValue++;
      if (mWhichValue >= mValues.size())
        return -1;
      mCurrentValue = (char[])mValues.elementAt(mWhichValue);
      mCurrentSize = mLengths.elementAt(mWhichValue);
      mCurrentOffset = 0;
      return read();
    }
  }

  public int read(char[] ch)
  {
    return read(ch, 0, ch.length);
  }

  public int read(char[] ch, int start, int length)
  {
    int n = 0;
    for (int stop = (start + length), i = start; i < stop; i++)
    {
      int c = read();

      // At end of data it returns the count read so far, or -1 if none was read.
      if (c == -1)
        return (n == 0) ? -1 : n;
      ch[i] = (char)c;
      n++;
    }
    return n;
  }

  public long skip(long num)
  {
    long i = 0;
    for (; num-- > 0; i++)
    {
      if (read() == -1)
        return i;
    }
    return i;
  }

  public void reset()
  {
    mCurrentValue = (char[])mValues.elementAt(0);
    mCurrentSize = mLengths.elementAt(0);
    mCurrentOffset = 0;
    // mLeft starts as the sum of all lengths, and read() lowers it by one for each char.
    mLeft = mCurrentSize;
    for (int i = 1; i < mValues.size(); i++)
      mLeft += mLengths.elementAt(i);
    mWhichValue = 0;
  }

  public int available()
  {
    return mLeft;
  }
}
