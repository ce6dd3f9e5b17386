package com.lorravel.pdf.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ASCII base-85 encoder of the PDF ASCII85Decode filter: each group of four bytes becomes five
 * characters from '!' to 'u', a group of four zeros becomes 'z', and a partial last group of n
 * bytes gives n + 1 characters. close() writes the end marker "~>" and a line feed.
 */
public class Ascii85OutputStream extends FilterOutputStream {
	protected long mTuple;
	protected int mCount;
	protected int mLineLength;

	public Ascii85OutputStream(OutputStream out) {
		super(out);
		mTuple = 0;
		mCount = 0;
		mLineLength = 0;
	}

	public void write(int b) throws IOException {
		mTuple = (mTuple << 8) | (b & 0xFF);
		mCount++;
		if (mCount == 4) {
			encodeTuple(4);
			mTuple = 0;
			mCount = 0;
		}
	}

	public void write(byte[] b, int off, int len) throws IOException {
		for (int i = 0; i < len; i++)
			write(b[off + i]);
	}

	/**
	 * Writes the partial last group and the end marker, then closes the underlying stream.
	 */
	public void close() throws IOException {
		if (mCount > 0) {
			mTuple = mTuple << (8 * (4 - mCount));
			encodeTuple(mCount);
		}
		out.write('~');
		out.write('>');
		out.write('\n');
		out.flush();
		out.close();
	}

	/**
	 * Writes the first aBytes + 1 digits of the group, or 'z' for a whole group of zeros. Lines
	 * are broken after 72 characters.
	 */
	protected void encodeTuple(int aBytes) throws IOException {
		char[] digits = new char[5];
		long tuple = mTuple;
		int i;

		if (aBytes == 4 && tuple == 0) {
			put('z');
			return;
		}
		for (i = 4; i >= 0; i--) {
			digits[i] = (char) ('!' + (tuple % 85));
			tuple = tuple / 85;
		}
		for (i = 0; i <= aBytes; i++)
			put(digits[i]);
	}

	protected void put(char c) throws IOException {
		out.write(c);
		mLineLength++;
		if (mLineLength == 72) {
			out.write('\n');
			mLineLength = 0;
		}
	}
}
