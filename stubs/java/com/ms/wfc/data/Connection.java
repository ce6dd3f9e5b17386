// Stand-in for Microsoft's J++ class com.ms.wfc.data.Connection (an ADO connection of the MS VM).
// The project's BaseConnection extends it, so it is public, non-final and has a public no-arg
// constructor with no side effects. Without the MS VM there is no ADO engine: every other member
// throws AdoException unless a subclass (HSConnection, JDBCConnection) overrides it.
package com.ms.wfc.data;

/**
 * Only the constructor succeeds: every other member throws a fresh AdoException from na naming
 * this class, so open, execute, the transaction calls and the addOn/removeOn event hooks all fail
 * here, whereas the J++ class opens and drives a real ADO connection; getState throws as well,
 * unlike the Command class, which returns 0.
 */
public class Connection
{
    public Connection()
    {
    }

    private static AdoException na()
    {
        return new AdoException("com.ms.wfc.data.Connection is not available on this VM");
    }

    public int beginTrans() { throw na(); }
    public void commitTrans() { throw na(); }
    public void rollbackTrans() { throw na(); }
    public void cancel() { throw na(); }
    public void close() { throw na(); }
    public Recordset execute(String commandText) { throw na(); }
    public Recordset execute(String commandText, int options) { throw na(); }
    public int executeUpdate(String commandText) { throw na(); }
    public int executeUpdate(String commandText, int options) { throw na(); }
    public int getAttributes() { throw na(); }
    public void setAttributes(int attributes) { throw na(); }
    public int getCommandTimeout() { throw na(); }
    public void setCommandTimeout(int timeout) { throw na(); }
    public int getConnectionTimeout() { throw na(); }
    public void setConnectionTimeout(int timeout) { throw na(); }
    public int getCursorLocation() { throw na(); }
    public void setCursorLocation(int location) { throw na(); }
    public int getIsolationLevel() { throw na(); }
    public void setIsolationLevel(int level) { throw na(); }
    public int getMode() { throw na(); }
    public void setMode(int mode) { throw na(); }
    public String getDefaultDatabase() { throw na(); }
    public void setDefaultDatabase(String database) { throw na(); }
    public void setProvider(String provider) { throw na(); }
    public void setConnectionString(String connectionString) { throw na(); }
    public Errors getErrors() { throw na(); }
    public AdoProperties getProperties() { throw na(); }
    public Object getPeer() { throw na(); }
    public int getState() { throw na(); }
    public String getVersion() { throw na(); }
    public void open() { throw na(); }
    public void open(String connectionString) { throw na(); }
    public void open(String connectionString, String userID) { throw na(); }
    public void open(String connectionString, String userID, String password) { throw na(); }
    public void open(String connectionString, String userID, String password, int options) { throw na(); }
    public Recordset openSchema(int schema) { throw na(); }
    public Recordset openSchema(int schema, Object[] restrictions) { throw na(); }
    public Recordset openSchema(int schema, Object[] restrictions, String schemaID) { throw na(); }

    public void addOnBeginTransComplete(ConnectionEventHandler handler) { throw na(); }
    public void removeOnBeginTransComplete(ConnectionEventHandler handler) { throw na(); }
    public void addOnCommitTransComplete(ConnectionEventHandler handler) { throw na(); }
    public void removeOnCommitTransComplete(ConnectionEventHandler handler) { throw na(); }
    public void addOnConnectComplete(ConnectionEventHandler handler) { throw na(); }
    public void removeOnConnectComplete(ConnectionEventHandler handler) { throw na(); }
    public void addOnDisconnect(ConnectionEventHandler handler) { throw na(); }
    public void removeOnDisconnect(ConnectionEventHandler handler) { throw na(); }
    public void addOnExecuteComplete(ConnectionEventHandler handler) { throw na(); }
    public void removeOnExecuteComplete(ConnectionEventHandler handler) { throw na(); }
    public void addOnInfoMessage(ConnectionEventHandler handler) { throw na(); }
    public void removeOnInfoMessage(ConnectionEventHandler handler) { throw na(); }
    public void addOnRollbackTransComplete(ConnectionEventHandler handler) { throw na(); }
    public void removeOnRollbackTransComplete(ConnectionEventHandler handler) { throw na(); }
    public void addOnWillConnect(ConnectionEventHandler handler) { throw na(); }
    public void removeOnWillConnect(ConnectionEventHandler handler) { throw na(); }
    public void addOnWillExecute(ConnectionEventHandler handler) { throw na(); }
    public void removeOnWillExecute(ConnectionEventHandler handler) { throw na(); }
}
