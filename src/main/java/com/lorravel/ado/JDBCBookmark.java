/*
 * Keeps a position as BOF and EOF flags plus a row number, set once by the constructor and read
 * back through three getters, with no setters.
 */
package com.lorravel.ado;

class JDBCBookmark {

    public static final String COPYRIGHT = "(c) 2000 Sample Software Ltd.";

    private boolean mBOF;
    private boolean mEOF;
    private int mRowNum;

    JDBCBookmark(boolean bof, boolean eof, int rowNum) {
        mBOF = bof;
        mEOF = eof;
        mRowNum = rowNum;
    }

    protected boolean isBOF() {
        return mBOF;
    }

    protected boolean isEOF() {
        return mEOF;
    }

    protected int getRowNum() {
        return mRowNum;
    }

}
