/*
 * Holds one breakpoint position as a class name and a line number, in public fields that the
 * constructor sets.
 */
package com.lorravel.server.javadebugger;

/*
** Storage class for breakpoints.
*/
class Breakpoint
{
        /*
        ** Constructor
        */
        public Breakpoint(String className, int lineNumber)
        {
                mClass = className;
                mLine  = lineNumber;
        }

        public String mClass;
        public int    mLine;
}
