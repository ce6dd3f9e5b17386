// Stand-in for Microsoft's J++ class com.ms.wfc.data.Command (an ADO command of the MS VM). The
// project's BaseCommand extends it, so it is public, non-final and has a public no-arg constructor
// with no side effects. Members a subclass (HSCommand, JDBCCommand) does not override throw
// AdoException, except getState, which reports a closed command (adStateClosed, 0).
package com.ms.wfc.data;

public class Command
{
    public Command()
    {
    }

    private static AdoException na()
    {
        return new AdoException("com.ms.wfc.data.Command is not available on this VM");
    }

    public void cancel() { throw na(); }
    public Recordset execute() { throw na(); }
    public Recordset execute(Object[] parameters) { throw na(); }
    public Recordset execute(Object[] parameters, int options) { throw na(); }
    public int executeUpdate() { throw na(); }
    public int executeUpdate(Object[] parameters) { throw na(); }
    public int executeUpdate(Object[] parameters, int options) { throw na(); }
    public Connection getActiveConnection() { throw na(); }
    public void setActiveConnection(Connection connection) { throw na(); }
    public void setActiveConnection(String connectionString) { throw na(); }
    public String getCommandText() { throw na(); }
    public void setCommandText(String text) { throw na(); }
    public int getCommandTimeout() { throw na(); }
    public void setCommandTimeout(int timeout) { throw na(); }
    public int getCommandType() { throw na(); }
    public void setCommandType(int type) { throw na(); }
    public String getName() { throw na(); }
    public void setName(String name) { throw na(); }
    public boolean getPrepared() { throw na(); }
    public void setPrepared(boolean prepared) { throw na(); }
    public Parameter getParameter(int index) { throw na(); }
    public Parameter getParameter(String name) { throw na(); }
    public Parameters getParameters() { throw na(); }
    public AdoProperties getProperties() { throw na(); }

    /** No command is ever executing here, so the state is always adStateClosed. */
    public int getState()
    {
        return 0;
    }
}
