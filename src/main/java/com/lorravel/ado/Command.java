/*
 * Wraps a provider's base command (a com.ms.wfc.data.Command, an HSCommand or a JDBCCommand)
 * behind the abstract ADO Command, keeping text, timeout, type, name, prepared flag and parameters
 * in local fields until a base command exists. The base command is built lazily by setupCommand,
 * or at once when setActiveConnection gets a Connection, and initializeCommand then copies every
 * local setting and parameter onto it. While a base command exists, setters write through to it
 * and parameter and property lookups read from it. Every execute and executeUpdate overload goes
 * through setupCommand2, which raises ADO_CMD_NO_PROV when no provider can be chosen. When the
 * connection changes, saveOutputParams copies output values back into the local parameters before
 * the base command is dropped.
 */
package com.lorravel.ado;

public class Command
	extends com.lorravel.ado.Abstract.Command
{
	public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";

	/**
	 * Local copies of the command settings, kept even while a base command exists so that a
	 * replacement base command can be initialized from them.
	 */
	private int mCommandTimeout;
	private int mCommandType;
	private Parameters mParameters;
	private boolean mPrepared;

	/**
	 * The setters keep at most one of mActiveConnection and mConnectionString set: setting either
	 * clears the other.
	 */
	protected Connection mActiveConnection;
	private String mConnectionString;
	private String mCommandText;
	private String mName;

	/**
	 * Captured only when the 0x40 flag is on and passed along with the finalization traces.
	 */
	private String mStateID;
	/**
	 * Built lazily by toString and then reused, so every trace line of one instance carries the
	 * same name.
	 */
	private String mObjectName;
	// Trace flags: 1 traces calls, 2 traces method completion, 0x40 traces finalization.
	protected int mTracing;

	/**
	 * Null until setupCommand or setActiveConnection creates a base command, and null again after
	 * the connection is cleared or replaced by a string.
	 */
	private com.ms.wfc.data.Command mCommand;

	public Command ()
	{
		super();
		// Defaults of 30 and adCmdUnknown; the constructor that wraps a base command copies these
		// values from the base instead.
		mCommandTimeout = 30;
		mCommandType = CommandTypeEnum.adCmdUnknown;
		// Holds the parameters used while no base command exists; initializeCommand later copies
		// them onto a new base command in order.
		mParameters = new Parameters();
		mTracing = Constants.getTracing();
		// Bit 1 of the trace flags traces calls such as construction.
		if ((mTracing & 1) != 0) {
			Constants.trace ("com.lorravel.ado.Abstract.Command " + toString());
			Constants.trace (toString() + " = " + "new com.lorravel.ado.Command ()");
		}
		// The state ID is only fetched when finalization tracing (0x40) is on, since only finalize
		// uses it.
		if ((mTracing & 0x40) != 0) {
			mStateID = Constants.getStateID();
		}
	}

	public Command (String commandText)
	{
		super();
		mParameters = new Parameters();
		mCommandText = commandText;
		mCommandTimeout = 30;
		mCommandType = CommandTypeEnum.adCmdUnknown;
		mTracing = Constants.getTracing();
		if ((mTracing & 1) != 0) {
			Constants.trace ("com.lorravel.ado.Abstract.Command " + toString());
			Constants.trace (toString() + " = "
					+ "new com.lorravel.ado.Command (\"" + commandText + "\")");
		}
		if ((mTracing & 0x40) != 0) {
			mStateID = Constants.getStateID();
		}
	}

	/**
	 * Copies the base command's settings into the local fields so the getters answer as the base
	 * does; null text or name stays null, which the getters then report as an empty string.
	 */
	Command (com.ms.wfc.data.Command baseCommand)
	{
		super();
		mParameters = new Parameters();
		mCommand = baseCommand;
		if (baseCommand.getActiveConnection() != null)
			mActiveConnection = new Connection (baseCommand.getActiveConnection());
		if (baseCommand.getCommandText() != null)
			mCommandText = baseCommand.getCommandText();
		mCommandTimeout = baseCommand.getCommandTimeout();
		mCommandType = baseCommand.getCommandType();
		if (baseCommand.getName() != null)
			mName = baseCommand.getName();
		mPrepared = baseCommand.getPrepared();
		mTracing = Constants.getTracing();
		if ((mTracing & 1) != 0) {
			Constants.trace ("com.lorravel.ado.Abstract.Command " + toString());
			Constants.trace (toString() + " = "
					+ "new com.lorravel.ado.Command (" + baseCommand + ")");
		}
		if ((mTracing & 0x40) != 0) {
			mStateID = Constants.getStateID();
		}
	}

	/**
	 * Destroys an HSCommand base explicitly and drops the reference to any base command.
	 */
	protected void finalize()
	{
		if ((mTracing & 0x40) != 0)
			Constants.trace ("finalize (" + toString() + ", " + mCommand + ")", mStateID);
		if (mCommand != null) {
			if (mCommand instanceof HSCommand)
				((HSCommand) mCommand).destroy();
			mCommand = null;
		}
		// The end trace needs both 0x40 and 2: with flags 0x42 both traces appear, with 0x40 alone
		// only the opening one.
		if ((mTracing & 0x42) == 0x42)
			Constants.trace ("End finalize " + toString(), mStateID);
	}

	/**
	 * Without a base command there is nothing running, so the call returns silently.
	 */
	public void cancel()
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".cancel ()");

		if (mCommand == null)
			return;

		mCommand.cancel();
	}

	/**
	 * Builds a parameter of the kind the current base command uses: a BaseParameter wrapper for a
	 * BaseCommand, a WFC parameter for any other base command, or a plain local Parameter when no
	 * base command exists.
	 */
	public com.lorravel.ado.Abstract.Parameter createParameter(
			String name,
			int type,
			int direction,
			int size,
			Object value)
	{
		// The trace shows a null value as null and a null Variant as <NULL>, so the two cases can
		// be told apart.
		if ((mTracing & 1) != 0) {
			String msg = toString() + ".createParameter (";
			if (name == null)
				msg += "null";
			else
				msg += "\"" + name + "\"";
			msg += ", " + Field.dataTypeEnumToString(type);
			msg += ", " + parameterDirectionEnumToString(direction);
			msg += ", " + size;
			msg += ", ";
			if (value == null)
				msg += "null";
			else if (value instanceof com.lorravel.com.Variant) {
				com.lorravel.com.Variant v = (com.lorravel.com.Variant)value;
				msg += "com.lorravel.com.Variant (";
				if (v.isNull())
					msg += "<NULL>";
				else
					msg += v;
			}
			else
				msg += value;
			msg += ")";
			Constants.trace (msg);
		}

		com.lorravel.ado.Abstract.Parameter parameter = null;
		if (mCommand != null) {
			if (mCommand instanceof com.lorravel.ado.Abstract.BaseCommand) {
				com.lorravel.ado.Abstract.BaseParameter hParam = null;
				// Any BaseCommand that is not an HSCommand is cast to JDBCCommand here to reach
				// its parameter collection.
				if (mCommand instanceof HSCommand)
					hParam = new HSParameter();
				else {
					JDBCParameters hParams =
							(JDBCParameters)((JDBCCommand)mCommand).getHSParameters();
					hParam = new JDBCParameter (hParams, 0);
				}

				if (name != null)
					hParam.setName (name);
				// The single size argument feeds both precision and size, so size 10 gives
				// precision 10 and size 10.
				hParam.setType (type);
				hParam.setDirection (direction);
				hParam.setPrecision (size);		// precision is the number of digits to the left & right of the dec point.
				hParam.setSize (size);			// size is the number bytes for variable length fields.

				Parameter p = new Parameter (hParam);
				parameter = p;
			}
			else {
				com.ms.wfc.data.Parameter mParam = new com.ms.wfc.data.Parameter();
				if (name != null)
					mParam.setName (name);
				mParam.setType (type);
				mParam.setDirection (direction);
				mParam.setPrecision (size);		// precision is the number of digits to the left & right of the dec point.
				mParam.setSize (size);			// size is the number bytes for variable length fields.

				Parameter p = new Parameter (mParam);
				parameter = p;
			}
		}
		else {
			Parameter p = new Parameter();
			if (name != null)
				p.setName (name);
			p.setType (type);
			p.setDirection (direction);
			p.setPrecision (size);		// precision is the number of digits to the left & right of the dec point.
			p.setSize (size);			// size is the number bytes for variable length fields.
			parameter = p;
		}

		// A null value marks the parameter null through setNull rather than passing null to
		// setValue.
		if (value != null)
			parameter.setValue (value);
		else
			parameter.setNull();

		if (mCommand == null && (mTracing & 1) != 0)
			Constants.trace (toString() + ".createParameter () returns " + parameter);
		
		return parameter;
	}

	// Copies the values of the base parameters back into mParameters,
	// skipping parameters of unknown or input direction.
	void saveOutputParams()
	{
		// Must run while mCommand still holds the old base command: getParameter(i) reads from it,
		// whereas with mCommand null it would just return the local parameter itself.
		for (int i = 0; i < mParameters.getCount(); i++) {
			Parameter p = (Parameter) mParameters.getItem(i);
			// Example: for parameters [input, output], only index 1 is read back from the base
			// command.
			int dir = p.getDirection();
			if (dir != ParameterDirectionEnum.adParamUnknown &&
					dir != ParameterDirectionEnum.adParamInput) {
				// The local parameter has no base of its own; its copy in the base command sits
				// at the same index, as initializeCommand appended them in order.
				Parameter bp = (Parameter) getParameter(i);
				// A null base value is kept as null on the local parameter instead of copying a
				// value.
				if (bp.isNull())
					p.setNull();
				else
					p.setValue (bp.getValue());
			}
		}
	}

	/**
	 * Copies every local setting onto a newly made base command; a Connection object wins over a
	 * connection string when both are set.
	 */
	private void initializeCommand (com.ms.wfc.data.Command baseCommand)
	{
		if (mActiveConnection != null)
			baseCommand.setActiveConnection (mActiveConnection.getBaseConnection());
		else if (mConnectionString != null)
			baseCommand.setActiveConnection (mConnectionString);
		if (mCommandText != null)
			baseCommand.setCommandText (mCommandText);
		baseCommand.setCommandTimeout (mCommandTimeout);
		baseCommand.setCommandType (mCommandType);
		if (mName != null)
			baseCommand.setName (mName);
		baseCommand.setPrepared (mPrepared);
		int i, n = mParameters.getCount();
		// Parameters are appended in local order, so base index i matches local index i, which
		// saveOutputParams relies on.
		for (i = 0; i < n; i++) {
			Parameter p = (Parameter)mParameters.getItem (i);
			if (baseCommand instanceof com.lorravel.ado.Abstract.BaseCommand) {
				com.lorravel.ado.Abstract.BaseParameter hParam = null;
				if (baseCommand instanceof HSCommand)
					hParam = new HSParameter();
				else {
					JDBCParameters hParams =
							(JDBCParameters)((JDBCCommand)baseCommand).getHSParameters();
					hParam = new JDBCParameter (hParams, 0);
				}
				hParam.setName (p.getName());
				hParam.setType (p.getType());
				hParam.setDirection (p.getDirection());
				hParam.setPrecision (p.getPrecision());
				hParam.setSize (p.getSize());
				p.assignValue (hParam);
				((com.lorravel.ado.Abstract.BaseCommand)baseCommand).getHSParameters().append (hParam);
			}
			else {
				com.ms.wfc.data.Parameter bsParam = new com.ms.wfc.data.Parameter();
				bsParam.setName (p.getName());
				bsParam.setType (p.getType());
				bsParam.setDirection (p.getDirection());
				bsParam.setPrecision (p.getPrecision());
				bsParam.setSize (p.getSize());

				p.assignValue (bsParam);

				baseCommand.getParameters().append (bsParam);
			}
		}
	}

	/**
	 * Returns at once when a base command already exists, so repeated calls keep the same base
	 * command and its parameter values.
	 */
	protected void setupCommand()
	{
		if (mCommand != null)
			return;

		int which = msConnection();
		if (which == 1) {
			// A WFC base command is only built when Constants.whichJavaVM reports 0; otherwise
			// ADO_OLE_MS_JAVA is raised.
			if (Constants.whichJavaVM() != 0) {
				Constants.throwException ("ADO_OLE_MS_JAVA");
				return;
			}
			com.ms.wfc.data.Command baseCommand = new com.ms.wfc.data.Command();
			mCommand = baseCommand;
		}
		else if (which == 2) {
			mCommand = new HSCommand();
		}
		else if (which == 3) {
			mCommand = new JDBCCommand();
		}
		else {
			// With no provider the base command stays null; setupCommand2 turns that into an
			// error.
			return;
		}

		// Only a newly built base command is initialized, so local settings are copied exactly
		// once per base command.
		initializeCommand (mCommand);
	}

	/**
	 * The form used by the execute methods: it raises ADO_CMD_NO_PROV instead of leaving mCommand
	 * null.
	 */
	private void setupCommand2()
	{
		setupCommand();

		if (mCommand == null)
			Constants.throwException ("ADO_CMD_NO_PROV");
	}

	// Returns 1 for a Microsoft data command, 2 for an HSCommand, 3 for a
	// JDBCCommand, or 0 when no provider can be determined.
	private int msConnection()
	{
		// Precedence is the active connection, then the connection string, then the OS name: with
		// neither set, os.name "Windows 10" gives 1 and any non-Windows name gives 0.
		int which = 0;
		if (mActiveConnection != null) {
			if (mActiveConnection.getBaseConnection() instanceof HSConnection)
				which = 2;
			else if (mActiveConnection.getBaseConnection() instanceof JDBCConnection)
				which = 3;
			else
				which = 1;
		}
		else if (mConnectionString != null) {
			// Both the ODBC and the native HS providers map to an HSCommand.
			switch (Connection.determineProvider (mConnectionString, null, null)) {
			case Connection.OLE_DB_PROVIDER:
				which = 1;
				break;
			case Connection.HS_ODBC_PROVIDER:
			case Connection.HS_NATIVE_PROVIDER:
				which = 2;
				break;
			case Connection.HS_JDBC_PROVIDER:
				which = 3;
				break;
			default:
				break;
			}
		}
		else if (System.getProperty("os.name").startsWith("Windows"))
			which = 1;

		return which;
	}

	/**
	 * Returns null when the base command yields no recordset, otherwise a new Recordset wrapper
	 * carrying this command's connection and connection string.
	 */
	public com.lorravel.ado.Abstract.Recordset execute (Object[] recordsAffected)
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".execute (" + recordsAffected + ")");

		setupCommand2();

		com.ms.wfc.data.Recordset bsRecordset = null;
		// A failure is traced as ended when flag 2 is set and then rethrown unchanged.
		try {
			bsRecordset = mCommand.execute (recordsAffected);
		}
		catch (RuntimeException eExecute) {
			if ((mTracing & 2) != 0)
				Constants.trace ("End " + toString() + ".execute (fail)");
			throw eExecute;
		}

		/* Return recordset for result of command, or null if there isn't one */
		if (bsRecordset == null)
			return null;
		Recordset recordset = new Recordset (bsRecordset, mActiveConnection, mConnectionString);

		if ((mTracing & 2) != 0)
			Constants.trace ("End " + toString() + ".execute (success)");
		return recordset;
	}

	/**
	 * The options are passed through to the base command and traced as a CommandTypeEnum value.
	 */
	public com.lorravel.ado.Abstract.Recordset execute (Object[] recordsAffected, int options)
	{
		if ((mTracing & 1) != 0) {
			String msg = toString() + ".execute (" + recordsAffected;
			msg += ", " + commandTypeEnumToString(options);
			msg += ")";
			Constants.trace (msg);
		}

		setupCommand2();

		com.ms.wfc.data.Recordset bsRecordset = null;
		try {
			bsRecordset = mCommand.execute (recordsAffected, options);
		}
		catch (RuntimeException eExecute) {
			if ((mTracing & 2) != 0)
				Constants.trace ("End " + toString() + ".execute (fail)");
			throw eExecute;
		}

		/* Return recordset for result of command, or null if there isn't one */
		if (bsRecordset == null)
			return null;
		Recordset recordset = new Recordset (bsRecordset, mActiveConnection, mConnectionString);

		if ((mTracing & 2) != 0)
			Constants.trace ("End " + toString() + ".execute (success)");
		return recordset;
	}

	/**
	 * Same flow as the other execute overloads, with no arguments passed to the base command.
	 */
	public com.lorravel.ado.Abstract.Recordset execute ()
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".execute ()");

		setupCommand2();

		com.ms.wfc.data.Recordset bsRecordset = null;
		try {
			bsRecordset = mCommand.execute();
		}
		catch (RuntimeException eExecute) {
			if ((mTracing & 2) != 0)
				Constants.trace ("End " + toString() + ".execute (fail)");
			throw eExecute;
		}

		/* Return recordset for result of command, or null if there isn't one */
		if (bsRecordset == null)
			return null;
		Recordset recordset = new Recordset (bsRecordset, mActiveConnection, mConnectionString);

		if ((mTracing & 2) != 0)
			Constants.trace ("End " + toString() + ".execute (success)");
		return recordset;
	}

	/**
	 * Returns the base command's result directly; unlike execute, no end trace is written and
	 * failures propagate untraced.
	 */
	public int executeUpdate (Object[] recordsAffected)
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".executeUpdate (" + recordsAffected + ")");

		setupCommand2();

		return mCommand.executeUpdate (recordsAffected);
	}

	/**
	 * The options are handed to the base command as they are.
	 */
	public int executeUpdate (Object[] recordsAffected, int options)
	{
		if ((mTracing & 1) != 0) {
			String msg = toString() + ".executeUpdate (" + recordsAffected;
			msg += ", " + commandTypeEnumToString(options);
			msg += ")";
			Constants.trace (msg);
		}

		setupCommand2();

		return mCommand.executeUpdate (recordsAffected, options);
	}

	/**
	 * Same as the other executeUpdate overloads, with no arguments passed on.
	 */
	public int executeUpdate ()
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".executeUpdate ()");

		setupCommand2();

		return mCommand.executeUpdate();
	}

	public com.lorravel.ado.Abstract.Connection getActiveConnection()
	{
		return mActiveConnection;
	}

	/**
	 * A null argument fails the instanceof test as well, so it also raises ADO_SET_AC_WRONG_INST.
	 */
	public void setActiveConnection (com.lorravel.ado.Abstract.Connection connection)
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".setActiveConnection (" + connection + ")");

		if (!(connection instanceof Connection)) {
			Constants.throwException ("ADO_SET_AC_WRONG_INST");
			return;
		}

		mActiveConnection = (Connection) connection;
		mConnectionString = null;

		// When this command traces calls, it adopts the connection's flags: with 1 here and 3 on
		// the connection, this command switches to 3.
		if ((mTracing & 1) != 0)
			if (mActiveConnection != null)
				if (mActiveConnection.mTracing != mTracing) {
					Constants.trace (toString() + " : changing tracing from "
							+ mTracing + " to " + mActiveConnection.mTracing);
					mTracing = mActiveConnection.mTracing;
				}

		com.ms.wfc.data.Connection conn = null;
		if (mActiveConnection != null)
			conn = mActiveConnection.getBaseConnection();
		// Without a base connection the base command is dropped, after its output values are saved
		// into the local parameters.
		if (conn == null) {
			// There is no connection - no command!
			if (mCommand != null) {
				saveOutputParams();
				mCommand = null;
			}
		}
		else {
			// A new base command is built when none exists or when one of the base command and the
			// connection is HS and the other is not; an HSCommand meeting a JDBCConnection, for
			// example, is replaced by a JDBCCommand.
			boolean newCmd = false;
			if (mCommand == null)
				newCmd = true;
			else if ((mCommand instanceof HSCommand) != (conn instanceof com.lorravel.ado.HSConnection))
				newCmd = true;
			if (newCmd) {
				if (mCommand != null)
					saveOutputParams();
				if (conn instanceof com.lorravel.ado.HSConnection)
					mCommand = new HSCommand();
				else if (conn instanceof JDBCConnection)
					mCommand = new JDBCCommand();
				else {
					if (Constants.whichJavaVM() != 0)
						Constants.throwException ("ADO_OLE_MS_JAVA");
					mCommand = new com.ms.wfc.data.Command();
				}
				
				// The new base command picks up the new connection and all local settings and
				// parameters.
				initializeCommand (mCommand);
			}
			else
				mCommand.setActiveConnection (conn);
		}
	}

	/**
	 * Drops any base command after saving its outputs; the next setupCommand builds one from the
	 * string.
	 */
	public void setActiveConnection (String connectString)
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".setActiveConnection (\"" + connectString + "\")");

		mActiveConnection = null;

		if (mCommand != null) {
			saveOutputParams();
			mCommand = null;
		}

		// A null string is stored as an empty string, so mConnectionString is non-null and
		// msConnection consults determineProvider.
		if (connectString != null)
			mConnectionString = connectString;
		else
			mConnectionString = "";
	}

	/**
	 * A text that was never set is reported as an empty string.
	 */
	public String getCommandText()
	{
		if (mCommandText == null)
			return "";
		else
			return mCommandText;
	}

	/**
	 * Writes through to the base command and also stores the text locally, so a replacement base
	 * command gets the same text.
	 */
	public void setCommandText (String text)
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".setCommandText (\"" + text + "\")");

		if (mCommand != null) {
			mCommand.setCommandText (text);
		}
		mCommandText = text;
	}

	public int getCommandTimeout()
	{
		return mCommandTimeout;
	}

	/**
	 * Same write-through as setCommandText, so a replacement base command keeps the timeout.
	 */
	public void setCommandTimeout (int timeout)
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".setCommandTimeout (" + timeout + ")");

		if (mCommand != null) {
			mCommand.setCommandTimeout (timeout);
		}
		mCommandTimeout = timeout;
	}

	public int getCommandType()
	{
		return mCommandType;
	}

	/**
	 * Same write-through, keeping the type for any replacement base command.
	 */
	public void setCommandType (int type)
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".setCommandType (" + commandTypeEnumToString(type) + ")");

		if (mCommand != null) {
			mCommand.setCommandType (type);
		}
		mCommandType = type;
	}

	/**
	 * A name that was never set is reported as an empty string.
	 */
	public String getName()
	{
		if (mName == null)
			return "";
		else
			return mName;
	}

	/**
	 * Same write-through as the other setters, so a replacement base command keeps the name.
	 */
	public void setName (String name)
	{
		if (mCommand != null) {
			mCommand.setName (name);
		}
		mName = name;
	}

	public boolean getPrepared()
	{
		return mPrepared;
	}

	public void setPrepared (boolean prepared)
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".setPrepared (" + prepared + ")");

		if (mCommand != null) {
			// Keep the prepared state the base command reports.
			mCommand.setPrepared (prepared);
			mPrepared = mCommand.getPrepared();
		}
		else
			mPrepared = prepared;
	}

	/**
	 * Reports closed whenever no base command exists.
	 */
	public int getState()
	{
		int state = ObjectStateEnum.adStateClosed;
		if (mCommand != null) {
			state = mCommand.getState();
		}
		return state;
	}

	/**
	 * With a base command, each call wraps the base parameter in a new Parameter carrying this
	 * command's tracing, and a missing index raises ADO_CMD_NO_PARAM; without one, the local
	 * collection answers.
	 */
	public com.lorravel.ado.Abstract.Parameter getParameter (int index)
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".getParameter (" + index + ")");

		if (mCommand != null) {
			if (mCommand instanceof com.lorravel.ado.Abstract.BaseCommand) {
				com.lorravel.ado.Abstract.BaseParameter hParam = ((com.lorravel.ado.Abstract.BaseCommand)mCommand).getHSParameter(index);
				if (hParam != null) {
					Parameter parameter = new Parameter (hParam);
					parameter.mTracing = mTracing;
					return (com.lorravel.ado.Abstract.Parameter) parameter;
				}
			}
			else {
				com.ms.wfc.data.Parameter bsParam = mCommand.getParameter(index);
				if (bsParam != null) {
					Parameter parameter = new Parameter (bsParam);
					parameter.mTracing = mTracing;
					return (com.lorravel.ado.Abstract.Parameter) parameter;
				}
			}
			Constants.throwException ("ADO_CMD_NO_PARAM", index);
		}

		return mParameters.getItem (index);
	}

	/**
	 * Same lookup order as the index form, using the parameter name.
	 */
	public com.lorravel.ado.Abstract.Parameter getParameter (String name)
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".getParameter (\"" + name + "\")");

		if (mCommand != null) {
			if (mCommand instanceof com.lorravel.ado.Abstract.BaseCommand) {
				com.lorravel.ado.Abstract.BaseParameter hParam = ((com.lorravel.ado.Abstract.BaseCommand)mCommand).getHSParameter(name);
				if (hParam != null) {
					Parameter parameter = new Parameter (hParam);
					parameter.mTracing = mTracing;
					return (com.lorravel.ado.Abstract.Parameter) parameter;
				}
			}
			else {
				com.ms.wfc.data.Parameter bsParam = mCommand.getParameter(name);
				if (bsParam != null) {
					Parameter parameter = new Parameter (bsParam);
					parameter.mTracing = mTracing;
					return (com.lorravel.ado.Abstract.Parameter) parameter;
				}
			}
			Constants.throwException ("ADO_CMD_NO_PARAM", name);
		}

		return mParameters.getItem (name);
	}

	/**
	 * With a base command, returns a new Parameters wrapper over the base collection; otherwise
	 * returns the local collection itself.
	 */
	public com.lorravel.ado.Abstract.Parameters getParameters()
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".getParameters ()");

		if (mCommand != null) {
			if (mCommand instanceof com.lorravel.ado.Abstract.BaseCommand) {
				com.lorravel.ado.Abstract.BaseParameters hParams = ((com.lorravel.ado.Abstract.BaseCommand)mCommand).getHSParameters();
				if (hParams != null) {
					Parameters parameters = new Parameters (hParams);
					parameters.mTracing = mTracing;
					return (com.lorravel.ado.Abstract.Parameters) parameters;
				}
			}
			else {
				com.ms.wfc.data.Parameters bsParams = mCommand.getParameters();
				if (bsParams != null) {
					Parameters parameters = new Parameters (bsParams);
					parameters.mTracing = mTracing;
					return (com.lorravel.ado.Abstract.Parameters) parameters;
				}
			}
			Constants.throwException ("ADO_NO_PARAMS");
		}

		return (com.lorravel.ado.Abstract.Parameters) mParameters;
	}

	/**
	 * Without a base command, a fresh AdoProperties built with no base is returned.
	 */
	public com.lorravel.ado.Abstract.AdoProperties getProperties()
	{
		if ((mTracing & 1) != 0)
			Constants.trace (toString() + ".getProperties ()");

		if (mCommand != null) {
			if (mCommand instanceof com.lorravel.ado.Abstract.BaseCommand) {
				com.lorravel.ado.Abstract.BaseAdoProperties hProps = ((com.lorravel.ado.Abstract.BaseCommand)mCommand).getHSProperties();
				if (hProps != null)
					return (com.lorravel.ado.Abstract.AdoProperties) new AdoProperties (hProps);
			}
			else {
				com.ms.wfc.data.AdoProperties bsProperties = mCommand.getProperties();
				if (bsProperties != null)
					return (com.lorravel.ado.Abstract.AdoProperties) new AdoProperties (bsProperties);
			}
			Constants.throwException ("ADO_NO_PROPS");
		}

		return (com.lorravel.ado.Abstract.AdoProperties) new AdoProperties();
	}

	/**
	 * Returns null while no base command has been built.
	 */
	protected com.ms.wfc.data.Command getBaseCommand() { return mCommand; }

	/**
	 * Formats a direction for traces: adParamOutput gives "ParameterDirectionEnum.adParamOutput",
	 * and an unlisted value 7 gives "ParameterDirectionEnum (7)".
	 */
	static String parameterDirectionEnumToString (int val) {
		String s;
		switch (val) {
		case com.lorravel.ado.ParameterDirectionEnum.adParamUnknown:
			s = ".adParamUnknown";
			break;
		case com.lorravel.ado.ParameterDirectionEnum.adParamInput:
			s = ".adParamInput";
			break;
		case com.lorravel.ado.ParameterDirectionEnum.adParamOutput:
			s = ".adParamOutput";
			break;
		case com.lorravel.ado.ParameterDirectionEnum.adParamInputOutput:
			s = ".adParamInputOutput";
			break;
		case com.lorravel.ado.ParameterDirectionEnum.adParamReturnValue:
			s = ".adParamReturnValue";
			break;
		default:
			s = " (" + val + ")";
		}
		return "ParameterDirectionEnum" + s;
	}

	/**
	 * Formats a command type for traces: adCmdText gives "CommandTypeEnum.adCmdText", and an
	 * unlisted value 9 gives "CommandTypeEnum (9)".
	 */
	static String commandTypeEnumToString (int val) {
		String s;
		switch (val) {
		case com.lorravel.ado.CommandTypeEnum.adCmdUnspecified:
			s = ".adCmdUnspecified";
			break;
		case com.lorravel.ado.CommandTypeEnum.adCmdText:
			s = ".adCmdText";
			break;
		case com.lorravel.ado.CommandTypeEnum.adCmdTable:
			s = ".adCmdTable";
			break;
		case com.lorravel.ado.CommandTypeEnum.adCmdStoredProc:
			s = ".adCmdStoredProc";
			break;
		case com.lorravel.ado.CommandTypeEnum.adCmdUnknown:
			s = ".adCmdUnknown";
			break;
		case com.lorravel.ado.CommandTypeEnum.adCmdFile:
			s = ".adCmdFile";
			break;
		case com.lorravel.ado.CommandTypeEnum.adCmdTableDirect:
			s = ".adCmdTableDirect";
			break;
		default:
			s = " (" + val + ")";
		}
		return "CommandTypeEnum" + s;
	}

	/**
	 * Assigns the name once from the object counter, so if getObjectNum returns 5 the command is
	 * "cmd5" in every trace.
	 */
	public String toString ()
	{
		if (mObjectName == null)
			mObjectName = "cmd" + Constants.getObjectNum();

		if (mObjectName != null)
			return mObjectName;

		return super.toString();
	}
}
