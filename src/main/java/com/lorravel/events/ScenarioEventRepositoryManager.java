package com.lorravel.events;

import com.lorravel.Haht;
import com.lorravel.project.Application;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Server;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Static helpers shared by the repositories: configuration lookup, SQL quoting and logging. The
 * private constructor prevents instances.
 */
public class ScenarioEventRepositoryManager
{
    public static final String COPYRIGHT = "(c) 2000 Example Corp.";

    private ScenarioEventRepositoryManager()
    {
    }

    /**
     * getScenarioEventRepository returns an instance of the scenario repository 
     * from the current server.
     * 
     * <BR>
     * 
     * Returns a Scenario Event Repository instance, or null when not running
     * in a server process.
     * 
     * <P>
     * 
     * @return ScenarioEventRepository instance
     * 
     * @exception ClassNotFoundException, InstancationException, IllegalAccessException
     * @exception IllegalArgumentException, NoSuchMethodException, SecurityException
     * @exception Throwable
     * 
     */
    public static ScenarioEventRepository getScenarioEventRepository() 
        throws ClassNotFoundException,
        IllegalAccessException,
        IllegalArgumentException,
        InstantiationException,
        NoSuchMethodException,
        SecurityException, Throwable
    {
        Server server = Haht.getServer();
        if( server == null )
        {
                                    //  No server is defined (not running in a server
                                    //  process)
            return null;
        }
        ScenarioEventRepository sr = server.getScenarioEventRepository();

        return sr;
    }

    /**
     * getScenarionEventRepository returns an instance of the scenario 
     * repository for the named ScenarioEventRepository class from the
     * current server.
     * <BR>
     * 
     * Returns a Scenario Event Repository instance, or null when not running
     * in a server process.
     * <P>
     * 
     * @param name The name of the ScenarioEventRepository class to instantiate.
     * <P>
     * 
     * @return ScenarioEventRepository instance
     * 
     * @exception ClassNotFoundException, InstancationException, IllegalAccessException
     * @exception IllegalArgumentException, NoSuchMethodException, SecurityException
     * @exception Throwable
     */
    public static ScenarioEventRepository getScenarioEventRepository( String name ) 
        throws ClassNotFoundException,
        IllegalAccessException,
        IllegalArgumentException,
        InstantiationException,
        NoSuchMethodException,
        SecurityException, Throwable
    {
        Server server = Haht.getServer();
        if( server == null )
        {
                                    //  No server is defined (not running in a server
                                    //  process)
            return null;
        }
        ScenarioEventRepository sr = server.getScenarioEventRepository(
            server.getServerConfigValue("ScenarioEventRepositoryConnectionString"), name);

        return sr;
    }

    /**
     * getScenarionEventRepository returns an instance of the Scenario 
     * Event repository for the named ScenarioEventRepository class and 
     * the named connection from the current server.
     * <P>
     * 
     * Returns a Scenario Event Repository instance, or null when not running
     * in a server process.
     * 
     * <P>
     * 
     * @param name      The name of the ScenarioEventRepository class to instantiate.
     * @param connname  The name of the Scenario Event repository named connection.
     * 
     * @return ScenarioEventRepository instance
     * 
     * @exception ClassNotFoundException, InstancationException, IllegalAccessException
     * @exception IllegalArgumentException, NoSuchMethodException, SecurityException
     * @exception Throwable
     * 
     */
    public static ScenarioEventRepository getScenarioEventRepository( String name, 
                                                                      String connname )
        throws ClassNotFoundException,
        IllegalAccessException,
        IllegalArgumentException,
        InstantiationException,
        NoSuchMethodException,
        SecurityException, Throwable
    {
        Server server = Haht.getServer();
        if( server == null )
        {
                                    //  No server is defined (not running in a server
                                    //  process)
            return null;
        }
        ScenarioEventRepository sr = server.getScenarioEventRepository(connname, name);

        return sr;
    }

    /**
     * getCurrentScenarioEventRepository returns the current Scenario Event 
     * Repository of the current server.
     * <P>
     * 
     * Returns current ScenarioEventRepository instance, or null when not
     * running in a server process.
     * <P>
     * 
     * @return ScenarioEventRepository instance
     */
    public static ScenarioEventRepository getCurrentScenarioEventRepository()
    {
        Server server = Haht.getServer();
        if( server == null )
        {
                                    //  No server is defined (not running in a server
                                    //  process)
            return null;
        }
        ScenarioEventRepository sr = server.getCurrentScenarioEventRepository();

        return sr;
    }

    /**
     * getFlushInterval returns the ScenarioEventRepositoryFlushInterval value that's 
     * set in the server definition.
     * 
     * Returns the number of seconds between flushes to the Scenario Event Repository,
     * or 30 if the value isn't set.
     * <P>
     * 
     * @return int
     */
    public static int getFlushInterval()
    {
        // -1 means not read yet. A value read from the configuration is cached for the life of the
        // process, so later configuration changes are not seen. While the setting is empty, the
        // server is asked again on every call, and 30 seconds are used meanwhile. A non-numeric
        // value makes parseInt throw NumberFormatException.
        if( mFlushInterval == -1 )
        {
            Server server = Haht.getServer();
            String value = server.getServerConfigValue("ScenarioEventRepositoryFlushInterval");
            if( (value == null) || (value.length() == 0) )
            {
                return 30;
            }
            else
            {
                mFlushInterval = Integer.parseInt(value);
            }
        }
        return mFlushInterval;
    }

    private static int mFlushInterval = -1;

                                    //  Doubles every single quote for use in an SQL literal
    protected static String fixEmbeddedQuotes( String value )
    {
        int iPos = value.indexOf('\'', 0);
        String result;

        if( iPos < 0 )
        {
            result = value;
        }
        else
        {
            StringBuffer sb = new StringBuffer();

            while( true )
            {
                // Copies up to and including the quote, then adds a second quote.
                sb.append(value.substring(0, iPos + 1));
                sb.append('\'');

                // The quote was the last character, so nothing is left to copy.
                if( (iPos + 1) >= value.length() )
                {
                    break;
                }
                value = value.substring(iPos + 1);
                iPos = value.indexOf('\'', 0);
                if( iPos < 0 )
                {
                    sb.append(value);
                    break;
                }
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Cached once found. While it is null, every call asks the server again.
     */
    private static LogDestination mLogDest;

    protected static void writeLog( String app, String msg, int level )
    {
        if( mLogDest == null )
        {
            Server server = Haht.getServer();
            if( server != null )
            {
                mLogDest = server.getLogDestination();
            }
        }
        if( mLogDest != null )
        {
            mLogDest.writeLog(app, msg, level);
        }
        else
        {
                                    //  Fall back to the application log
            Application application = Haht.getApplication();
            if( application != null )
            {
                // In both fallbacks the level is not used, and every message is written.
                application.writeLog(app + " \\ " + msg);
                return;
            }

                                    //  Otherwise append to a log file
            FileOutputStream stream;
            String logFilename;
            try
            {
                logFilename = "\\ADOEvent.log";
                // Opened in append mode. If it cannot be opened, the message is dropped without
                // notice.
                stream = new FileOutputStream(logFilename, true);
            }
            catch (Exception e)
            {
                return;
            }

            OutputStreamWriter osw = new OutputStreamWriter(stream);
            BufferedWriter bw = new BufferedWriter(osw);
            try
            {
                bw.write(app);
                bw.write(" \\ ");
                bw.write(msg);
                bw.newLine();
                bw.flush();
                osw.flush();
                stream.flush();
            }
            catch( Exception e )
            {
            }
            finally
            {
                try
                {
                    // Closing the BufferedWriter also closes the wrapped writer and the file
                    // stream.
                    bw.close();
                }
                catch( Exception e )
                {
                }
            }
        }
    }
}
