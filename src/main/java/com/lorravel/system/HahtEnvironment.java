/*
 * Holds a process-wide flag that stays false until setRunningUnderAppServer is called;
 * isRunningUnderAppServer reads it.
 */
package com.lorravel.system;

import com.lorravel.HahtObject;

public class HahtEnvironment extends HahtObject
{
   public static void setRunningUnderAppServer(){mRunningUnderAppServer = true;}
   public static boolean isRunningUnderAppServer(){return mRunningUnderAppServer;}
   private static boolean mRunningUnderAppServer = false;
}
