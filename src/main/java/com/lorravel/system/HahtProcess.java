/*
 * Runs an external command on its own thread, copies its output and error streams line by line
 * into a log, and can relaunch it after it exits. start spawns a _Runnable that execs the command,
 * starts two _LoggerThread readers, waits for the process and calls onThreadFinished.
 * onThreadFinished either restarts, up to _maxRestarts times, and notifies listeners, or marks the
 * run finished. stop runs a separate stop command as its own HahtProcess and waits for it. With a
 * positive timeout it then uses a _WatchDog to destroy the process if it has not finished in time.
 */
package com.lorravel.system;

import com.lorravel.HahtException;
import com.lorravel.project.LogDestination;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class HahtProcess
{
   public interface ProcessListener
   {
   	public void processRestarted();
   }

   /**
    * Synchronized because the runner thread sets this flag while the watchdog thread reads it.
    */
   private synchronized void setThreadFinished(boolean f) {_isThreadFinished = f;}
   private synchronized boolean isThreadFinished() {return _isThreadFinished;}

   public HahtProcess(String name, String startCmd, LogDestination logDest){
   	this(name, startCmd, logDest, null);
   }

   /**
    * No stop command and no restart. A timeout of -1 means stop never starts a watchdog. A
    * non-null env replaces the child's environment with name=value entries, as Runtime.exec
    * defines.
    */
   public HahtProcess(String name, String startCmd, LogDestination logDest, String[] env){
   	_name      = name;
      _startCmd  = startCmd;
      _logDest   = logDest;
      
      _stopCmd        = null;
      _restart        = false;
      _restarting     = false;
      _stopTimeout    = -1;
      _env            = env;
   }
   public HahtProcess(String name, String startCmd, 
                      String stopcmd, LogDestination logDest,
                      boolean restart, int numRestarts, int timeout){
   	this(name, startCmd, stopcmd, logDest, restart, numRestarts, timeout, null);
   }

   public HahtProcess(String name, String startCmd, 
                      String stopcmd, LogDestination logDest,
                      boolean restart, int numRestarts, int timeout, String[] env){
   	_name      = name;
      _startCmd  = startCmd;
      _stopCmd   = stopcmd;
      _restart   = restart;
      _logDest   = logDest;
      _stopTimeout = timeout;
      _maxRestarts = numRestarts;
      _env        = env;
   }

   
   public synchronized void addProcessListener(ProcessListener pl)
   {
   	_listeners.addElement(pl);
   }
   
   public synchronized void removeProcessListener(ProcessListener pl)
   {
   	_listeners.removeElement(pl);
   }
   
   public synchronized void start()
   {
   	// A second call while a run is active does nothing, since _thread or _process is still set.
   	if (_thread == null && _process == null)
      {
      	_runnable = new _Runnable();
         _thread = new Thread(_runnable);
         _thread.start();
         
         // Listeners hear of a restart only after the new thread has started. The flag is then
         // reset, so an ordinary start notifies no one.
         if (_restarting)
         {
         	for (int i=0;i<_listeners.size();i++)
            {
            	((ProcessListener)_listeners.elementAt(i)).processRestarted();
            }
            _restarting = false;
         }
      }
   }
     
   public void stop() throws HahtException
   {
   	// Acts only when started and when a stop command exists. Clearing _restart first keeps the
   	// exit that the stop command causes from triggering a relaunch.
   	if (_thread != null && _stopCmd != null)
      {
         try
         {
         	_restart = false;
            HahtProcess stopProcess = new HahtProcess("Shutdown_" + _name, _stopCmd, _logDest, _env);
            stopProcess.start();
            
				// Joins the stop command's runner thread, which ends only after that command's
				// process has exited.
				stopProcess.waitFor();
            
            if (_stopTimeout > 0)
            {
            	Thread wd = new Thread(new _WatchDog());
               wd.start();
               // Blocks until the watchdog sees the run finished or the timeout passes. Errors are
               // logged, not thrown.
               wd.join();
            }
         }
         catch (Exception e)
         {
	      	_logDest.writeLog(
               "Caught exception stopping HahtProcess " + _name,
                                                            LogDestination.LOG_LEVEL_ERROR);
         }
      }
   }
   
   public void destroy()
   {
   	// Does nothing until the runner thread has execed the command, because _process is assigned
   	// there and not in start.
   	if (_process != null)
      {
      	_restart = false;
      	_process.destroy();
      }
   }
   
   public int  exitValue() throws IllegalThreadStateException, HahtException
   {
   	int ret = -1;
      
      if (_process == null)
         throw new HahtException("HahtProcess " + _name + "has not yet been started");

   	// Process.exitValue throws IllegalThreadStateException while the child is still running.
   	ret = _process.exitValue();
      
      return ret;
   }
   
   public void waitFor() throws InterruptedException, HahtException
   {
   	if (_thread == null)
      	throw new HahtException("HahtProcess " + _name + "has not yet been started");

      // Joins the thread captured at call time. After a restart a new thread runs, so this returns
      // when the earlier run ends.
      _thread.join();
   }

   private class _Runnable implements Runnable
   {
      public void run()
      {
      	LogDestination logDest = _logDest.createSubLogDestination(_name);
      	try
         {
            // Both branches log the same start message and differ only in whether env is passed to
            // exec.
            if (_env != null) {
	      	logDest.writeLog("Starting " + _name,          LogDestination.LOG_LEVEL_INFO);
	         _process = Runtime.getRuntime().exec(_startCmd, _env);
            }
            else {
	      	logDest.writeLog("Starting " + _name,          LogDestination.LOG_LEVEL_INFO);
	         _process = Runtime.getRuntime().exec(_startCmd);
            }
            
            
            try
            {
            	// Standard output is logged at level 5 and standard error at level 7. Both streams
            	// must be drained, or the child can block once a pipe buffer fills.
            	new Thread(new _LoggerThread(_process.getInputStream(), logDest,
                                              5)).start();
               new Thread(new _LoggerThread(_process.getErrorStream(), logDest,
                                              7)).start();
            }
            catch (Exception e)
            {
            	logDest.writeLog("Caught exception " + e + " starting logging threads HahtProcess " + _name,
                              LogDestination.LOG_LEVEL_ERROR);
            }
            _process.waitFor();
            // Runs on this runner thread, so any restart's start call comes from here.
            onThreadFinished();
         }
         catch (Exception e)
         {
            // When exec or waitFor fails, onThreadFinished is not reached. The finished flag stays
            // false and no restart happens.
            logDest.writeLog("Caught exception " + e + " in HahtProcess " + _name,
                              LogDestination.LOG_LEVEL_ERROR);
			}
      }
   }
   
   private class _LoggerThread implements Runnable
   {
   	public _LoggerThread(InputStream inputStream, LogDestination logDest, int logLevel)
      {
      	_is = inputStream;
         _log= logDest;
         _logLevel = logLevel;
      }
      
      public void run()
      {
      	BufferedReader logRdr = null;
         String line = null;
      	try
         {
         	logRdr = new BufferedReader(new InputStreamReader(_is));
            
            // Reads until end of stream, which comes when the child closes the pipe.
            while ((line = logRdr.readLine()) != null)
            {
            	_log.writeLog(line, _logLevel);
            }
         }
         catch (Exception e)
         {
         	_log.writeLog("Caught exception " + e + " during logging",
                            LogDestination.LOG_LEVEL_ERROR);
         }
         finally
         {
         	try
            {
            	// Errors on close are ignored, so a failed close never masks the logging result.
            	logRdr.close();   
            }
            catch(Exception e){}
         }
      }
      private InputStream _is = null;
      private LogDestination _log = null;
      private int _logLevel = -1;
   }

   private class _WatchDog implements Runnable
	{
   
      /**
       * Polls every 500 ms from the time the watchdog starts. With a 3000 ms timeout, a process
       * still running is destroyed after about 3000 to 3500 ms. The loop ends early once the run
       * is marked finished.
       */
      public void run()
      {
      	long startTime = System.currentTimeMillis();
         long nowTime = 0l;
      	do
         {
         	try{Thread.sleep(500);}catch(Exception e){}
            
            nowTime = System.currentTimeMillis();
            
            if ((nowTime - startTime) > _stopTimeout)
            {
            	if (!isThreadFinished())
               {
               	_logDest.writeLog(
                     "Forced to destroy HahtProcess " + _name,
                                                                  LogDestination.LOG_LEVEL_ERROR);
               	destroy();
               }
               break;
            }
               
         }while (!isThreadFinished());
      }
   }
   
   /**
    * When restarting, it clears _thread and _process so the guard in start passes, counts the
    * restart and sets _restarting so listeners are told. Only the non-restart path sets the
    * finished flag the watchdog waits for.
    */
   private void onThreadFinished()
   {
   	if (_restart)
      {
      	if (_restartCount < _maxRestarts)
         {
            _logDest.writeLog(
               "Forced to restart HahtProcess " + _name,
                                                            LogDestination.LOG_LEVEL_ERROR);
                                                                  	
      	   _thread = null;
            _process = null;
            _restartCount++;
            _restarting = true;
            start();
         }
         else
         {
         	_logDest.writeLog(
               "Exeeded max restarts, not restarting HahtProcess " + _name,
                                                                  LogDestination.LOG_LEVEL_ERROR);
         }
      }
      else
      	setThreadFinished(true);
   }
   
   private String _name;
   private String _startCmd;
   private String _stopCmd;

   private boolean _restart;
   private boolean _restarting;
   
   /**
    * Milliseconds, compared against elapsed wall-clock time in _WatchDog.
    */
   private int     _stopTimeout = 0;
   private int     _maxRestarts = 0;
   
   private String []_env = null;

   private LogDestination _logDest;

   private Process _process;
   private Thread  _thread;
   
   private _Runnable _runnable;
   
   private Vector _listeners = new Vector();
   /**
    * Counts every relaunch and is never reset, so _maxRestarts caps restarts over the object's
    * whole life.
    */
   private int    _restartCount = 0;
   private boolean _isThreadFinished = false;
}
