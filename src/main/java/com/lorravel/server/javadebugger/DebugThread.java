/*
 * Describes one thread of the debugged program by name, numeric id, and the class and method it
 * was in. The values are fixed at construction and read through package-private getters.
 */
package com.lorravel.server.javadebugger;

/*
** Contains info about one thread.
*/
public class DebugThread
{
        /**
         * The argument order is name, id, class, method. Values are stored as given, nulls
         * included.
         */
        public DebugThread(String name, int threadId, String className, String methodName)
        {
                mThreadName = name;
                mThreadId   = threadId;
                mClassName  = className;
                mMethodName = methodName;
        }

        String getThreadName()
        {
                return mThreadName;
        }

        String getClassName()
        {
                return mClassName;
        }

        String getMethodName()
        {
                return mMethodName;
        }

        int getThreadId()
        {
                return mThreadId;
        }

        protected String mThreadName;
        protected String mClassName;
        protected String mMethodName;
        protected int mThreadId;
}
