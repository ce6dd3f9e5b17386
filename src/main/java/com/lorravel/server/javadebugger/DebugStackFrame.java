/*
 * Describes one call stack frame by class name, method name and line number. The values are fixed
 * at construction and read through package-private getters.
 */
package com.lorravel.server.javadebugger;

/*
** Contains info about one stackframe.
*/
public class DebugStackFrame
{
        /**
         * Values are stored as given; null names and any line number are accepted.
         */
        public DebugStackFrame(String className, String methodName, int lineNum)
        {
                mClassName  = className;
                mMethodName = methodName;
                mLineNum    = lineNum;
        }

        String getClassName()
        {
                return mClassName;
        }

        String getMethodName()
        {
                return mMethodName;
        }

        int getLineNum()
        {
                return mLineNum;
        }

        protected String mClassName;
        protected String mMethodName;
        protected int mLineNum;
}
