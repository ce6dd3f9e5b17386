/*
 * Runs a background thread that asks for garbage collection and finalization, then sleeps for a
 * pause set by a system property (15000 ms by default, at least 5 ms). The constructor starts the
 * thread. Clearing bStillAlive ends the loop after the current sleep, and a value that does not
 * parse keeps the default.
 */
package com.lorravel.system;

class HSGC
implements Runnable
{

    private int m_iSleepTime;
    Thread gcThread;
    public volatile boolean bStillAlive;

    public HSGC()
    {
        m_iSleepTime = 15000;
        bStillAlive = true;
        String s = System.getProperty("HAHTsite.GCSleep", "15000");
        try
        {
            m_iSleepTime = (new Integer(s)).intValue();
            if(m_iSleepTime < 5)
                m_iSleepTime = 5;
        }
        catch(Exception _ex) { }
        gcThread = new Thread(this, "HAHTsite Garbage Collector Thread");
        gcThread.start();
    }

    public void run()
    {
        while(bStillAlive) 
            gc();
    }

    public void gc()
    {
        System.gc();
        System.runFinalization();
        try
        {
            Thread.sleep(m_iSleepTime, 1);
        }
        catch(Exception exception) { }
    }
}
