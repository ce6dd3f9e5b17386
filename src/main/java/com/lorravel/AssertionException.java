package com.lorravel;

/**
 * <CODE>AssertionException<CODE> is the exception resulting from a
 * <A HREF="Assert.html"><CODE>HahtAssert</CODE></A>,
 * or <CODE>postcondition</CODE>, or
 * <A HREF="Assert.html"><CODE>preconditon</CODE></A>,
 * failure.</P>
 *
 * @see Assert
 */

public class AssertionException extends Error {
    public static final String COPYRIGHT = "(c) 1998 HAHT Commerce, Inc.";

    /**
     * Constructs an <CODE>AssertionException<CODE> with the specified detail message.
     *
     * @param   message the detail message.
     */
    public AssertionException(final String message) {
        // Extending Error means no throws clause is needed, and the failure passes through
        // handlers that catch only Exception.
        super(message);
    }
}
