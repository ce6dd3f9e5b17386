package com.lorravel;

/**
 *
 * <code>Assert</code> is used to enforce correct programming.  <CODE>HahtAssert</CODE>
 * should be called mainly to enforce assumptions that are made inside of a software unit.
 * <CODE>precondition</CODE> and <CODE>postcondition</CODE> are used when calling methods
 * to ensure that the correct values are being passed in and/or check to see that the
 * return values are correct.  Violation of any of the conditions directly leads to
 * an AssertionException.
 *
 * Assertions SHOULD NOT be used to check user input. They are useful for
 * automatically checking for API and developer errors, bad externals,
 * etc.
 *
 * @see AssertionException
 *
 */

public class Assert {
    public static final String COPYRIGHT = "(c) 1998 HAHT Commerce, Inc.";

    /**
     *
     * Assert.enabled determines if assertions are checked or not.  It is a
     * constant, so assertions are always checked.
     *
     */

    public static final boolean enabled = true;

    /** assert an arbitrary condition. **/
    public static void HahtAssert(final boolean condition, final String message) {
        // enabled is a constant true, so this branch always runs. Every violation throws no matter
        // how the class is compiled or deployed.
        if (enabled) {
            if (!condition) {
                // AssertionException extends Error, so a caller's catch (Exception) block will not
                // swallow a failed assertion.
                throw new AssertionException(message);
            }
        }
    }

    /**
     * Ensure a precondition: a condition which must be true before a block of
     * code can be run.
     */
    public static void precondition(final boolean condition, final String message) {
        if (enabled) {
            if (!condition) {
                // The prefix tells which kind of check failed. The caller's message follows it
                // unchanged.
                throw new AssertionException("precondition violated: " + message);
            }
        }
    }

    /**
     * Ensure a postcondition: a condition which must be true after a block of
     * code has been run.
     */
    public static void postcondition(final boolean condition, final String message) {
        if (enabled) {
            if (!condition) {
                throw new AssertionException("postcondition violated: " + message);
            }
        }
    }
}
