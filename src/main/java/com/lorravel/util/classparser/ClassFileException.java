/*
 * Checked exception that Cp_info, Field_info and Method_info throw for invalid tags or indexes.
 */
package com.lorravel.util.classparser;

public class ClassFileException extends Exception
{
    public ClassFileException()
    {
        super();
    };

    public ClassFileException(String s)
    {
        super(s);
    };
};
