package com.lorravel.pdf.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ASCII base-85 decoder, the reverse of Ascii85OutputStream: white space is skipped, 'z' gives
 * four zero bytes, and "~>" or the end of the input ends the data.
 */
public class Ascii85InputStream extends FilterInputStream {
	protected byte[] mBuffer;
	protected int mPosition;
	protected int mLength;
	protected boolean mEnd;

	public Ascii85InputStream(InputStream in) {
		super(in);
		mBuffer = new byte[4];
		mPosition = 0;
		mLength = 0;
		mEnd = false;
	}

	public int read() throws IOException {
		if (mPosition >= mLength && !fill())
			return -1;
		return mBuffer[mPosition++] & 0xFF;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		int i, c;
		for (i = 0; i < len; i++) {
			c = read();
			if (c == -1)
				break;
			b[off + i] = (byte) c;
		}
		return (i == 0 && len > 0) ? -1 : i;
	}

	public boolean markSupported() {
		return false;
	}

	/**
	 * Decodes the next group into mBuffer; a partial group of n digits gives n - 1 bytes.
	 */
	protected boolean fill() throws IOException {
		long tuple = 0;
		int digits = 0;
		int c, i;

		mPosition = 0;
		mLength = 0;
		while (!mEnd && digits < 5) {
			c = in.read();
			if (c == -1 || c == '~') {
				mEnd = true;
			} else if (c == 'z' && digits == 0) {
				mBuffer[0] = mBuffer[1] = mBuffer[2] = mBuffer[3] = 0;
				mLength = 4;
				return true;
			} else if (c >= '!' && c <= 'u') {
				tuple = tuple * 85 + (c - '!');
				digits++;
			}
		}
		if (digits < 2)
			return false;
		mLength = digits - 1;
		for (i = digits; i < 5; i++)
			tuple = tuple * 85 + 84;
		for (i = 0; i < mLength; i++)
			mBuffer[i] = (byte) (tuple >>> (24 - 8 * i));
		return true;
	}
}
