/*
 * Keeps one shared first-in, first-out list of file paths inside a private singleton. Callers
 * queue paths with enqueue and later delete them in order with clean, either all of them or up to
 * a limit.
 */
package com.lorravel.system;

import java.io.File;
import java.util.Vector;

/**
 * Holds a single queue of file names, added via the static
 * enqueue() method; clean() deletes the queued files.
 *
 */
public class HahtFileCleaner
{
   private HahtFileCleaner(){}
   private static HahtFileCleaner mSingleton = new HahtFileCleaner();

   /**
    * Returns null on an empty queue, because firstElement throws there and the exception is
    * swallowed.
    */
   public static String dequeue()
   {
      String ret = null;
      try
      {
         ret = (String)(mSingleton.mList.firstElement());
         mSingleton.mList.removeElementAt(0);
      }
      catch (Exception e) {}

      return ret;
   }
   public static void enqueue(String s)
{
      mSingleton.mList.addElement(s);
   }
   public static void clean()
   {
      String filename = dequeue();
      while (filename != null)
      {
         File f = new File(filename);
         // The result of delete is not checked, and the path has already left the queue.
         f.delete();
         filename = dequeue();
      }
   }
   /**
    * With a limit of 2 and a queue of a, b, c, this deletes a and b and leaves c queued. The check
    * before dequeue avoids taking a name that would never be deleted.
    */
   public static void clean(int maxToDelete)
   {
      String filename = dequeue();
      int i=0;
      while (filename != null && i < maxToDelete)
      {
         File f = new File(filename);
         f.delete();
         i++;
         if (i < maxToDelete)
            filename = dequeue();
      }
   }
   
   private Vector mList = new Vector();   
}
