/*
 * Checked exception with an optional message, built like ClassFileException.
 */
package com.lorravel.util.classparser;

public class ParseError extends Exception
{
    public ParseError()
    {
        super();
    };

    public ParseError(String s)
    {
        super(s);
    };
}
