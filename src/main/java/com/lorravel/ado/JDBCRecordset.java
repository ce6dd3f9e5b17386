package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseAdoProperty;
import com.lorravel.ado.Abstract.BaseConnection;
import com.lorravel.ado.Abstract.BaseField;
import com.lorravel.ado.Abstract.BaseFields;
import com.lorravel.ado.Abstract.BaseParameter;
import com.lorravel.ado.Abstract.BaseParameters;
import com.lorravel.ado.Abstract.BaseRecordset;
import com.lorravel.com.Variant;
import com.ms.com.IStream;
import com.ms.com.IUnknown;
import com.ms.com._Guid;
import com.ms.wfc.data.AdoException;
import com.ms.wfc.data.RecordsetEventHandler;
import com.ms.wfc.data._ULARGE_INTEGER;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import org.apache.regexp.RE;

class JDBCRecordset extends BaseRecordset {


	public static final String COPYRIGHT =
		"(c) 2000 Sample Software Ltd.";

	JDBCRecordset(Recordset rs){
		mRecordset = rs;
		this.mEditMode = 0;
		this.mStatus = 16;
		if (rs == null){
			this.mLockType = 1;
		}
	}
	JDBCRecordset(PreparedStatement stmt, ResultSet rs){
		mStatement = stmt;
		mResultSet = rs;
		this.mEditMode = 0;
		this.mStatus = 16;
	}
	JDBCRecordset(PreparedStatement stmt, ResultSet rs, ResultSetMetaData md){
		mStatement = stmt;
		mResultSet = rs;
		mMetaData = md;
		this.mEditMode = 0;
		this.mStatus = 16;
	}
	public void setHSRecordset(Recordset rs){
		mRecordset = rs;
	}
    protected void finalize() { }

    public void destroy() {
        finalize();
    }

    public void addNew(Object[] fieldList, Object[] values) {
		checkForOpen();
		if (fieldList.length != values.length)
			throw newException("JDBC_ADDNEW_LENGTHS",
							   fieldList.length, values.length);
		for (int i = 0; i < fieldList.length; i += 1) {
			if (!(fieldList[i] instanceof String) &&
				!(fieldList[i] instanceof Integer) &&
				(fieldList[i] instanceof Variant)) {
				Variant f = (Variant)(fieldList[i]);
				if (f.getvt() != 8 && f.getvt() != 3)
					throw badVariant("addNew", f);
			}
		}
		try {
			this.mResultSet.moveToInsertRow();
			for (int i = 0; i < fieldList.length; i += 1) {
				if (fieldList[i] instanceof String)
					mResultSet.updateObject((String)(fieldList[i]), values[i]);
				else if (fieldList[i] instanceof Integer)
					mResultSet.updateObject(((Integer)fieldList[i]).intValue()+1,
											values[i]);
				else {
					Variant f = (Variant)(fieldList[i]);
					if (f.getvt() == 8) {  // "BSTR"
						mResultSet.updateObject(f.getString(), values[i]);
					}else {  // "I4"
						mResultSet.updateObject(f.getInt()+1, values[i]);
					}
				}
			}
			mResultSet.insertRow();
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void addNew(Object[] values) {
		checkForOpen();
		try {
			this.mResultSet.moveToInsertRow();
			for (int i = 0; i < values.length; i++)
				mResultSet.updateObject(i+1, values[i]);
			mResultSet.insertRow();
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void addNew() {
		checkForOpen();
		try {
			this.mResultSet.moveToInsertRow();
			this.mEditMode = 2;
			this.mPrevStatus = this.mStatus;
			this.mStatus = 1;
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void cancel() {
		checkForOpen();
		throw notImplemented("cancel");
	}
    public void cancelBatch(int affectRecords) {
		checkForOpen();
		throw notImplemented("cancelBatch");
	}
    public void cancelBatch() {
		checkForOpen();
		throw notImplemented("cancelBatch");
	}
    public void cancelUpdate() {
		checkForOpen();
		try {
			if (this.mEditMode == 2) {
				this.mResultSet.moveToCurrentRow();
				this.mStatus = mPrevStatus;
			}
			else
				this.mResultSet.cancelRowUpdates();
			this.mEditMode = 0;
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public Object clone() {
		checkForOpen();
		throw notImplemented("clone");
	}
    public Object clone(int lockType) {
		checkForOpen();
		throw notImplemented("clone");
	}
    public void close() {
		try {
			if (mResultSet != null)
				mResultSet.close();
			// A prepared command's statement stays open for its next execute.
			if (mStatement != null &&
				(mCommand == null || mCommand.getBaseCommand() != mStatement))
				mStatement.close();
			mResultSet = null;
			mStatement = null;
			mColumns = null;
			mFields = null;
			mMetaData = null;
            mCursorParamNum = -1;
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void delete(int affectRecords) {
		checkForOpen();
		if (affectRecords != 1)
			throw newException("JDBC_NOT_SUPPORTED",
							   "delete (" + affectRecords + ")");
		try {
			mResultSet.deleteRow();
			removeRow();
			this.mStatus = 4;
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void delete() {
		checkForOpen();
		try {
			mResultSet.deleteRow();
			removeRow();
			this.mStatus = 4;
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
          public void find(String  criteria) {
               find(criteria, 0);
          }
          public void find(String  criteria, int skipRecords) {
               find(criteria, skipRecords, 1);
          }
          public void find(String  criteria,
                           int skipRecords, int searchDirection) {
               find(criteria, skipRecords, searchDirection, new Integer(0));
          }
          public void find(String  criteria,
                           int skipRecords, int searchDirection,
                           Object start) {
          	checkForOpen();
          	
          	int si;
          	if (start == null)
          		si = 0;
          	else if (start instanceof Integer)
          		si = ((Integer)(start)).intValue();
          	else
          		throw newException("JDBC_CLASS_NOT_SUPPORTED",
          				 		   "find (..., <bmkStart>)",
          				 		   start.getClass().getName());
          	// 0 = current record, 1 = first record, otherwise last record
          	if (si == 0)
          		;
          	else if (si == 1)
          		moveFirst();
          	else
          		moveLast();
          	
          	Filter f = Filter.parseFilter(criteria, this);
          	if (searchDirection == 1) {
          		for (int i = 0; i < skipRecords; i += 1)
          			moveNext();
          		while (!getEOF() && rowMatchesFilter(f) != 1)
          			moveNext();
          	}
          	else {
          		for (int i = 0; i < skipRecords; i += 1)
          			movePrevious();
          		while (!getBOF() && rowMatchesFilter(f) != 1)
          			movePrevious();
          	}
          }

		public com.ms.com.Variant getRows(int rows, Object start, Object[] fields) {
			throw notImplemented("getRows");
		}
		public com.ms.com.Variant getRows(int rows, Object start) {
			return getRows(rows, null, null);
		}
		public com.ms.com.Variant getRows(int rows) {
			return getRows(rows, null);
		}
		public com.ms.com.Variant getRows() {
			return getRows(-1, null);
		}

		public Variant getHSRows(int rows, Object start, Object[] fields) {
			throw notImplemented("getHSRows");
		}
		public Variant getHSRows(int rows, Object start) {
			return getHSRows(rows, start, null);
		}
		public Variant getHSRows(int rows) {
			return getHSRows(rows, null, null);
		}
		public Variant getHSRows() {
			return getHSRows(-1, null, null);
		}


    public boolean isOpen() {
		return(getState() == 1);
	}
    public void moveFirst() {
		checkForOpen();
		resetColumns();
		try {
			boolean ok;
			if (mFilterSort == NoSortFilter)
				ok = mResultSet.first();
			else
				ok = mResultSet.absolute(resultSetRow(1));
			if (ok) {
    			this.mCurrentRow = 1;
				mStatus = 0;
			}
			else
				mStatus = 16;
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void moveLast() {
		checkForOpen();
		resetColumns();
		try {
			boolean ok;
			if (mFilterSort == NoSortFilter) {
				ok = mResultSet.last();
				if (ok)  this.mCurrentRow = -1;
			}
			else {
				ok = mResultSet.absolute(resultSetRow(-1));
				if (ok)  this.mCurrentRow = lastRowNum();
			}
			if (ok)
				mStatus = 0;
			else
				mStatus = 16;
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void moveNext() {
		checkForOpen();
		if (getEOF())
			throw newException("JDBC_EOR");
		resetColumns();
		try {
			boolean ok;
			if (mFilterSort == NoSortFilter) {
				ok = mResultSet.next();
				if (ok) {
					if (this.mCurrentRow >= 0) {
						if (this.mStatus == 16)
							;
						else
							this.mCurrentRow += 1;
					}
					else
						this.mCurrentRow += 1;
				}
			}
			else {
				int n = getCurrentRowNum(true);
				n += 1;
				ok = mResultSet.absolute(resultSetRow(n));
				if (ok)  this.mCurrentRow = n;
			}
			if (ok)
				this.mStatus = 0;
			else
				this.mStatus = 16;
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void movePrevious() {
		checkForOpen();
		if (getBOF())
			throw newException("JDBC_BOR");
		resetColumns();
		try {
			boolean ok;
			if (mFilterSort == NoSortFilter) {
				ok = mResultSet.previous();
				if (ok) {
					if (this.mCurrentRow >= 0)
						this.mCurrentRow -= 1;
					else {
						if (this.mStatus == 16)
							;
						else
							this.mCurrentRow -= 1;
					}
				}
			}
			else {
				int n = getCurrentRowNum(false);
				n -= 1;
				ok = mResultSet.absolute(resultSetRow(n));
				if (ok)  this.mCurrentRow = n;
			}
			if (ok)
				this.mStatus = 0;
			else
				this.mStatus = 16;
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void move(int records) {
		checkForOpen();
		resetColumns();
		if (records > 0) {
			while(records-- > 0)
				moveNext();
		}
		else {
			while (records++ < 0)
				movePrevious();
		}
	}
    public void move(int records, Object start) {
		int si;
		if (start instanceof Variant) {
			Variant sv = (Variant)(start);
			switch (sv.getvt()) {
				case 2:
					si = sv.getShort();
				break;
				case 3:
					si = sv.getInt();
				break;
				default:
					throw badVariant("move", sv);
			}
		}
		else if (start instanceof Integer)
			si = ((Integer)(start)).intValue();
		else if (start instanceof Short)
			si = ((Short)(start)).shortValue();
		else {
			throw newException("JDBC_CLASS_NOT_SUPPORTED",
							   "move (" + records + ", <start>)",
							   start.getClass().getName());
		}
		switch (si) {
			case 1:
				this.moveFirst();
				this.move(records);
				break;
			case 0:
				this.move(records);
				break;
			case 2:
				this.moveLast();
				this.move(records);
				break;
		}

    }
    public com.ms.wfc.data.Recordset nextRecordset(int[] recordsAffected) {
    	return nextRecordset();
	}
	
    public com.ms.wfc.data.Recordset nextRecordset() {
    	checkForOpen();
        if(this.mCursorParamNum >= 0){
            // Already processed result set.  Check for an OUT cursor.
            BaseParameters parms = mCommand.getHSParameters();
            int numParms = parms.getCount();
            int curNum = mCursorParamNum;
            mCursorParamNum = -1;
            for (curNum++; curNum < numParms; curNum++) {
                BaseParameter p = parms.getItem(curNum);
                if (p.getType() == 132 &&
                    (p.getDirection() == 2 ||
                     p.getDirection() == 3))
                    break;
            }
            if(curNum < numParms) {
            	Class stClass = mStatement.getClass();
            	Class[] fArgs =  { Integer.TYPE };
            	try {
            		Method m = stClass.getMethod("getCursor", fArgs);
            		Object[] args = { new Integer(curNum + 1) };
            		ResultSet rs = (ResultSet)(m.invoke(mStatement, args));
            		JDBCRecordset rset = new JDBCRecordset(mStatement, rs);
            		rset.mMetaData = new JDBCResultSetMetaData(rs.getMetaData());
            		if (rs.next()) {
            			rset.mStatus = 0;
            			rset.mEmpty = false;
            		}
            		else {
            			rset.mStatus = 16;
            			rset.mEmpty = true;
            		}
                    rset.mCursorParamNum = curNum;
            		rset.mCommand = this.mCommand;
            		rset.mActiveConnection = this.mActiveConnection;
            		this.mStatement = null;
            		this.mResultSet = null;
            		return(rset);
            	}
            	catch (SQLException e) {
            		throw newException(e);
            	}
            	catch (NoSuchMethodException | IllegalAccessException |
            		   InvocationTargetException e) {
            		// Don't throw exception because of getCursor() detail;
            		// just fall through.
            		// But set this to null to avoid closing the result set.
            		this.mResultSet = null;
            	}
            }
            throw newException("JDBC_NO_MORE_RESULTS");
        }
    	if (mStatement != null) {
    		try {
    			// getMoreResults closes this result set, so its warnings are taken first.
    			if (this.mActiveConnection == null ||
    				!this.mActiveConnection.mSybase)
    				this.setWarnings();
    			if (mStatement.getMoreResults()) {
    				ResultSet rs = mStatement.getResultSet();
    				JDBCRecordset rset = new JDBCRecordset(mStatement, rs);
    				if (rs.next()) {
    					rset.mStatus = 0;
    					rset.mEmpty = false;
    				}
    				else {
    					rset.mStatus = 16;
    					rset.mEmpty = true;
	    			}
    				rset.mActiveConnection = this.mActiveConnection;
    				rset.mCommand = this.mCommand;
    				rset.setWarnings();
    				this.mStatement = null;
    				this.mResultSet = null;
        			return(rset);
    			}
    			// No further result sets: fetch the OUT params of SQL Server
    			// and Sybase stored procedures.
    			if (mCommand != null &&
    				this.mActiveConnection != null &&
    				(this.mActiveConnection.mInetSqlServer ||
    				 this.mActiveConnection.mSybase) &&
    				(mStatement instanceof CallableStatement))
    				this.updateParams(mCommand, (CallableStatement)mStatement);
    		}
    		catch (SQLException e) {
    			throw newException(e);
    		}
    	}
        throw newException("JDBC_NO_MORE_RESULTS");
	}
	private static String formSP(JDBCCommand command, String quote,
								 boolean[] hasReturn) {
		boolean retParam = false;
		BaseParameters parms = command.getHSParameters();
		int numParms = parms.getCount();
		for (int i = 0; i < numParms; i++) {
			if (parms.getItem(i).getDirection() == 4) {
				retParam = true;
				numParms--;
				break;
			}
		}
		StringBuffer sb = new StringBuffer("{");
		if (retParam)
			sb.append("?=");
		sb.append("call ");
		sb.append(quote);
		sb.append(command.getCommandText());
		sb.append(quote);
		if (numParms > 0) {
			sb.append(" (");
			for (int i = 0; i < numParms; i++) {
				if (i > 0)
					sb.append(",");
				sb.append("?");
			}
			sb.append(")");
		}
		sb.append("}");
		hasReturn[0] = retParam;
		return sb.toString();
	}
	private void bindParams(JDBCCommand command, PreparedStatement stmt,
							boolean hasReturn) {
		int offset = hasReturn ? 2 : 1;
		BaseParameters parms = command.getHSParameters();
		int numParms = parms.getCount();
		try {
			for (int i = 0; i < numParms; i++) {
				JDBCParameter p = (JDBCParameter)parms.getItem(i);
				p.setParamNum(i + offset);
				if (stmt instanceof CallableStatement) {
					CallableStatement cs = (CallableStatement)stmt;
					switch (p.getDirection()) {
						case 2:
						case 3:
							// Oracle cursor parameter
							if (command.mActiveConnection != null &&
								command.mActiveConnection.mOracle &&
								p.getType() == 132) {
								cs.registerOutParameter(i + offset, -10);
								break;
							}
							if (p.getDirection() == 2)
								cs.registerOutParameter(i + offset,
														p.getSqlType(),
														p.getNumericScale());
						break;
						case 4:
							// Return value is always the first marker
							p.setParamNum(1);
							cs.registerOutParameter(1, p.getSqlType(),
													p.getNumericScale());
							offset = 1;
						break;
					}
				}
			}
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
	private void setParams(JDBCCommand command, PreparedStatement stmt) {
		BaseParameters parms = command.getHSParameters();
		Object[] execParams = command.getExecParams();
		int numParms = parms.getCount();
		for (int i = 0; i < numParms; i++) {
			JDBCParameter p = (JDBCParameter)parms.getItem(i);
			switch (p.getDirection()) {
				case 3:
					if (command.mActiveConnection != null &&
						command.mActiveConnection.mOracle &&
						p.getType() == 132)
						break;
					// fall through
				case 1:
					{
						Object value;
						if (execParams != null && i < execParams.length)
							value = execParams[i];
						else
							value = null;
						p.setParam(stmt, value);
					}
				break;
			}
		}
	}
	private void updateParams(JDBCCommand command, CallableStatement stmt) {
		BaseParameters parms = command.getHSParameters();
		int numParms = parms.getCount();
		for (int i = 0; i < numParms; i++) {
			JDBCParameter p = (JDBCParameter)parms.getItem(i);
			switch (p.getDirection()) {
				case 2:
				case 3:
					if (command.mActiveConnection != null &&
						command.mActiveConnection.mOracle &&
						p.getType() == 132)
						break;
					// fall through
				case 4:
					p.updateParam(stmt);
				break;
			}
		}
	}
	private void open2(JDBCCommand command, String source,
					   JDBCConnection conn, String connStr,
					   int cursorType, int lockType, int options) {
		checkForClosed();
		this.mCurrentRow = 1;
		this.mCursorType = cursorType;
		int rsType;
		switch (cursorType) {
			case 0:
				rsType = 1003;  // ResultSet.TYPE_FORWARD_ONLY
			break;
			case 3:
				rsType = 1004;  // ResultSet.TYPE_SCROLL_INSENSITIVE
			break;
			default:
				rsType = 1005;  // ResultSet.TYPE_SCROLL_SENSITIVE
			break;
		}
		this.mLockType = lockType;
		int concurrency;
		switch (lockType) {
			case 1:
				concurrency = 1007;  // ResultSet.CONCUR_READ_ONLY
			break;
			default:
				concurrency = 1008;  // ResultSet.CONCUR_UPDATABLE
			break;
		}
		try {
			if (command != null) {
				JDBCConnection cmdConn = command.getJDBCConnection();
				if (cmdConn != null)
					conn = cmdConn;
			}
			if (conn != null)
				this.mActiveConnection = conn;
			else if (connStr != null) {
				conn = new JDBCConnection(null);
				conn.open(connStr);
				this.mActiveConnection = conn;
			}
			String[] connInfo = conn.getConnInfo();
			if (command != null) {
				boolean[] hasReturn = new boolean[1];
				mStatement = null;
				int cmdType = command.getCommandType();
				String cmdText = command.getCommandText();
				if (command.getPrepared())
					mStatement = command.getBaseCommand();
				// With an unknown command type, try plain text, table and
				// stored procedure, unquoted and then quoted.
				for (int attempt = 0; attempt < 5; attempt++) {
					try {
						int type;
						if (cmdType == -1 && mStatement == null) {
							switch (attempt) {
								case 1:
								case 3:
									type = 2;
								break;
								case 2:
								case 4:
									type = 4;
								break;
								default:
									type = 1;
								break;
							}
						}
						else {
							attempt = 5;
							type = cmdType;
						}
						if (mStatement == null) {
							String sql;
							switch (type) {
								case 2:
									if (attempt == 3) {
										if (connInfo[1].length() > 0 &&
											cmdText.length() > 0 &&
											connInfo[1].charAt(0) == cmdText.charAt(0)) {
											attempt = 4;
											continue;
										}
										sql = "SELECT * FROM " + connInfo[1] +
											  cmdText + connInfo[1];
										break;
									}
									sql = "SELECT * FROM " + cmdText;
								break;
								case 4:
									sql = formSP(command,
												 attempt == 4 ? connInfo[1] : "",
												 hasReturn);
								break;
								default:
									sql = cmdText;
								break;
							}
							switch (type) {
								case 1:
								case 2:
									mStatement = conn.getBaseConnection().
										prepareStatement(sql, rsType, concurrency);
								break;
								default:
									mStatement = conn.getBaseConnection().
										prepareCall(sql, rsType, concurrency);
								break;
							}
							bindParams(command, mStatement, hasReturn[0]);
						}
						setParams(command, mStatement);
						if (conn.mInetSqlServer && concurrency != 1007 &&
							type != 4)
							mResultSet = mStatement.executeQuery();
						else if (mStatement.execute())
							mResultSet = mStatement.getResultSet();
						else if (conn != null && conn.mOracle) {
							// Look for an OUT cursor parameter.
							BaseParameters parms = command.getHSParameters();
							int numParms = parms.getCount();
							int curNum;
							for (curNum = 0; curNum < numParms; curNum++) {
								BaseParameter p = parms.getItem(curNum);
								if (p.getType() == 132 &&
									(p.getDirection() == 2 ||
									 p.getDirection() == 3))
									break;
							}
							if (curNum < numParms) {
								Class stClass = mStatement.getClass();
								Class[] fArgs = { Integer.TYPE };
								try {
									Method m = stClass.getMethod("getCursor", fArgs);
									Object[] args = { new Integer(curNum + 1) };
									mResultSet = (ResultSet)(m.invoke(mStatement, args));
									mCursorParamNum = curNum;
								}
								catch (NoSuchMethodException | IllegalAccessException |
									   InvocationTargetException e) {
									mResultSet = null;
								}
								if (mResultSet != null)
									mMetaData = new JDBCResultSetMetaData(mResultSet.getMetaData());
							}
							else
								mResultSet = null;
						}
						else
							mResultSet = null;
						if (!conn.mInetSqlServer && !conn.mSybase &&
							(mStatement instanceof CallableStatement))
							updateParams(command, (CallableStatement)mStatement);
						break;
					}
					catch (SQLException e) {
						if (mStatement != null && mStatement != command.getBaseCommand()) {
							try { mStatement.close(); } catch (SQLException ex) { }
						}
						mStatement = null;
						mResultSet = null;
						if (attempt == 4) {
							// Last resort: plain text
							cmdType = 1;
							attempt = -1;
						}
						if (attempt >= 5)
							throw newException(e);
					}
				}
				if (command.getPrepared())
					command.setBaseCommand(mStatement);
				this.mCommand = command;
				this.mSource = null;
			}
			else {
				for (int attempt = 0; attempt < 5; attempt++) {
					try {
						int type;
						if (options == -1) {
							switch (attempt) {
								case 1:
								case 3:
									type = 2;
								break;
								case 2:
								case 4:
									type = 4;
								break;
								default:
									type = 1;
								break;
							}
						}
						else {
							attempt = 5;
							type = options;
						}
						String sql;
						switch (type) {
							case 2:
								if (attempt == 3) {
									if (connInfo[1].length() > 0 &&
										source.length() > 0 &&
										connInfo[1].charAt(0) == source.charAt(0)) {
										attempt = 4;
										continue;
									}
									sql = "SELECT * FROM " + connInfo[1] +
										  source + connInfo[1];
									break;
								}
								sql = "SELECT * FROM " + source;
							break;
							case 4:
								if (attempt == 4) {
									sql = "{call " + connInfo[1] + source +
										  connInfo[1] + "}";
									break;
								}
								sql = "{call " + source + "}";
							break;
							default:
								sql = source;
							break;
						}
						mStatement = this.mActiveConnection.getBaseConnection().
							prepareStatement(sql, rsType, concurrency);
						if (conn.mInetSqlServer && concurrency != 1007 &&
							type != 4)
							mResultSet = mStatement.executeQuery();
						else if (mStatement.execute())
							mResultSet = mStatement.getResultSet();
						else if (this.mActiveConnection.mInformix)
							mResultSet = mStatement.getResultSet();
						else
							mResultSet = null;
						this.mSource = source;
						this.mCommand = null;
						break;
					}
					catch (SQLException e) {
						if (mStatement != null) {
							try { mStatement.close(); } catch (SQLException ex) { }
						}
						mStatement = null;
						if (attempt == 4) {
							// Last resort: plain text
							options = 1;
							attempt = -1;
						}
						if (attempt >= 5)
							throw newException(e);
					}
				}
			}
			if (mResultSet != null) {
				if (mResultSet.next()) {
					mStatus = 0;
					mEmpty = false;
				}
				else {
					mStatus = 16;
					mEmpty = true;
				}
			}
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
	          public void open() {
	          	open2(this.mCommand, this.mSource, this.mActiveConnection,
						this.mConnStr, this.mCursorType, this.mLockType, -1);
	          }
	          public void open(Object source) {
					if (source instanceof JDBCCommand)
						open2((JDBCCommand)source, null, this.mActiveConnection,
							this.mConnStr, this.mCursorType, this.mLockType, -1);
					else if (source instanceof String)
						open2(null, (String)source, this.mActiveConnection,
							this.mConnStr, this.mCursorType, this.mLockType, -1);
					else if (source instanceof Variant) {
						Variant v = (Variant)source;
						if (v.getvt() == 13) {
								open(v.getObject());
						}
						else if (v.getvt() == 8)
							open(v.getString());
						else
							throw badVariant("open (<source>)", v);
					}
					else
						throw badClass("open (<source>)", source);
	          }
	          public void open(Object source, Object activeConnection) {
					JDBCConnection c = null;
					String cstr = null;
					if (activeConnection instanceof JDBCConnection)
						c = (JDBCConnection)activeConnection;
					else if (activeConnection instanceof String)
						cstr = (String)activeConnection;
					else if (activeConnection instanceof Variant) {
						Variant v = (Variant)activeConnection;
						if (v.getvt() == 13)
							open(source, v.getObject());
						else if (v.getvt() == 8)
							open(source, v.getString());
						else
							throw badVariant("open " +
											 "(<source>, " +
											 "<**activeConnection**>)", v);
						return;
					}
					else {
						throw badClass("open " +
									   "(<source>, " +
									   "<**activeConnection**>)",
									   activeConnection);
					}
					if (source instanceof JDBCCommand)
						open2((JDBCCommand)source, null, c, cstr,
							  this.mCursorType, this.mLockType, -1);
					else if (source instanceof String)
						open2(null, (String)source, c, cstr,
							  this.mCursorType, this.mLockType, -1);
					else if (source instanceof Variant) {
						Variant v = (Variant)source;
						if (v.getvt() == 13)
							open(v.getObject(), activeConnection);
						else if (v.getvt() == 8)
							open(v.getString(), activeConnection);
						else {
							throw badVariant("open " +
											 "(<**source**>, " +
											 "<activeConnection>)", v);
						}
					}
					else {
						throw badClass("open " +
									   "(<**source**>, " +
									   "<activeConnection>)",
									   source);
					}
	        }
	          public void open(Object source, Object activeConnection,
			  					int cursorType) {
					JDBCConnection c = null;
					String cstr = null;
					if (activeConnection instanceof JDBCConnection)
						c = (JDBCConnection)activeConnection;
					else if (activeConnection instanceof String)
						cstr = (String)activeConnection;
					else if (activeConnection instanceof Variant) {
						Variant v = (Variant)activeConnection;
						if (v.getvt() == 13)
							open(source, v.getObject(), cursorType);
						else if (v.getvt() == 8)
							open(source, v.getString(), cursorType);
						else {
							throw badVariant("open (<source>, " +
											 "<**activeConnection**>, " +
											 "<cursorType>)", v);
						}
						return;
					}
					else {
						throw badClass("open (<source>, " +
									   "<**activeConnection**>, " +
									   "<cursorType>)",
									   activeConnection);
					}
					if (source instanceof JDBCCommand)
						open2((JDBCCommand)source, null, c, cstr,
							  cursorType, this.mLockType, -1);
					else if (source instanceof String)
						open2(null, (String)source, c, cstr,
							  cursorType, this.mLockType, -1);
					else if (source instanceof Variant) {
						Variant v = (Variant)source;
						if (v.getvt() == 13)
							open(v.getObject(), activeConnection, cursorType);
						else if (v.getvt() == 8)
							open(v.getString(), activeConnection, cursorType);
						else {
							throw badVariant("open " +
											 "(<**source**>, " +
											 "<activeConnection>, " +
											 "<cursorType>)", v);
						}
					}
					else {
						throw badClass("open " +
									   "(<**source**>, " +
									   "<activeConnection>, " +
									   "<cursorType>)",
									   source);
					}
	        }
	          public void open(Object source, Object activeConnection,
			  					int cursorType, int lockType) {
					JDBCConnection c = null;
					String cstr = null;
					if (activeConnection instanceof JDBCConnection)
						c = (JDBCConnection)activeConnection;
					else if (activeConnection instanceof String)
						cstr = (String)activeConnection;
					else if (activeConnection instanceof Variant) {
						Variant v = (Variant)activeConnection;
						if (v.getvt() == 13)
							open(source, v.getObject(), cursorType, lockType);
						else if (v.getvt() == 8)
							open(source, v.getString(), cursorType, lockType);
						else
							throw badVariant("open " +
											 "(<source>, " +
											 "<**activeConnection**>, " +
											 "<cursorType>, " +
											 "<lockType>)", v);
						return;
					}
					else {
						throw badClass("open " +
									   "(<source>, " +
									   "<**activeConnection**>, " +
									   "<cursorType>, " +
									   "<lockType>)",
									   activeConnection);
					}
					if (source instanceof JDBCCommand)
						open2((JDBCCommand)source, null, c, cstr,
							  cursorType, lockType, -1);
					else if (source instanceof String)
						open2(null, (String)source, c, cstr,
							  cursorType, lockType, -1);
					else if (source instanceof Variant) {
						Variant v = (Variant)source;
						if (v.getvt() == 13)
							open(v.getObject(), activeConnection,
								 cursorType, lockType);
						else if (v.getvt() == 8)
							open(v.getString(), activeConnection,
								 cursorType, lockType);
						else {
							throw badVariant("open " +
											 "(<**source**>, " +
											 "<activeConnection>, " +
											 "<cursorType>, " +
											 "<lockType>)", v);
						}
					}
					else {
						throw badClass("open " +
									   "(<**source**>, " +
									   "<activeConnection>, " +
									   "<cursorType>, " +
									   "<lockType>)",
									   source);
					}
	        }
	          public void open(Object source, Object activeConnection,
			  					int cursorType, int lockType, int options) {
					JDBCConnection c = null;
					String cstr = null;
					if (activeConnection instanceof JDBCConnection)
						c = (JDBCConnection)activeConnection;
					else if (activeConnection instanceof String)
						cstr = (String)activeConnection;
					else if (activeConnection instanceof Variant) {
						Variant v = (Variant)activeConnection;
						if (v.getvt() == 13)
							open(source, v.getObject(), cursorType,
															lockType, options);
						else if (v.getvt() == 8)
							open(source, v.getString(), cursorType,
															lockType, options);
						else
							throw badVariant("open " +
											 "(<source>, " +
											 "<**activeConnection**>, " +
											 "<cursorType>, " +
											 "<lockType>, " +
											 "<options>)", v);
						return;
					}
					else {
						throw badClass("open " +
									   "(<source>, " +
									   "<**activeConnection**>, " +
									   "<cursorType>, " +
									   "<lockType>, " +
									   "<options>)",
									   activeConnection);
					}
					if (source instanceof JDBCCommand)
						open2((JDBCCommand)source, null, c, cstr,
							cursorType, lockType, options);
					else if (source instanceof String)
						open2(null, (String)source, c, cstr,
							cursorType, lockType, options);
					else if (source instanceof Variant) {
						Variant v = (Variant)source;
						if (v.getvt() == 13)
							open(v.getObject(), activeConnection,
								 cursorType, lockType, options);
						else if (v.getvt() == 8)
							open(v.getString(), activeConnection,
								 cursorType, lockType, options);
						else {
							throw badVariant("open " +
											 "(<**source**>, " +
											 "<activeConnection>, " +
											 "<cursorType>, " +
											 "<lockType>, " +
											 "<options>)", v);
						}
					}
					else {
						throw badClass("open " +
									   "(<**source**>, " +
									   "<activeConnection>, " +
									   "<cursorType>, " +
									   "<lockType>, " +
									   "<options>)",
									   source);
					}
	        }
    public void release() {
		checkForOpen();
		throw notImplemented("release");
	}
    public void requery() {
		this.close();
		this.open();
	}
    public void requery(int options) {
		checkForOpen();
		throw notImplemented("requery");
	}
    public void resync() {
		checkForOpen();
		throw notImplemented("resync");
	}
    public void resync(int affectRecords) {
		checkForOpen();
		throw notImplemented("resync");
	}
    public void save(String fileName, int persistFormat) {
		checkForOpen();
		throw notImplemented("save");
	}
	public boolean  supports(int cursorOptions) {
		return false;
	}
    public void update() {
		checkForOpen();
		try {
			if (this.mEditMode == 2) {
				this.mResultSet.insertRow();
				this.mStatus = mPrevStatus;
			} 
			else {
				this.mResultSet.updateRow();
				this.mStatus = 2;
			} 
			this.mEditMode = 0;
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void update(Object[] fieldValues) {
		checkForOpen();
		try {
			for (int i = 0; i < fieldValues.length; i++)
				mResultSet.updateObject(i+1, fieldValues[i]);
			mResultSet.updateRow();
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void update(Object[] fieldList, Object[] values) {
		checkForOpen();
		if (fieldList.length != values.length)
			throw newException("JDBC_UPDATE_LENGTHS",
							   fieldList.length, values.length);
		for (int i = 0; i < fieldList.length; i += 1) {
			if (!(fieldList[i] instanceof String) &&
				!(fieldList[i] instanceof Integer) &&
				(fieldList[i] instanceof Variant)) {
				Variant f = (Variant)(fieldList[i]);
				if (f.getvt() != 8 && f.getvt() != 3)
					throw badVariant("update (<fieldList>, <valueList>", f);
			}
		}
		try {
			for (int i = 0; i < fieldList.length; i += 1) {
				if (fieldList[i] instanceof String)
					this.mResultSet.updateObject((String)(fieldList[i]),
												 values[i]);
				else if (fieldList[i] instanceof Integer)
					this.mResultSet.updateObject(((Integer)fieldList[i]).intValue()+1,
												 values[i]);
				else {
					Variant f = (Variant)(fieldList[i]);
					if (f.getvt() == 8)
						this.mResultSet.updateObject(f.getString(), values[i]);
					else
						this.mResultSet.updateObject(f.getInt()+1, values[i]);
				}
			}
			this.mResultSet.updateRow();
			this.setWarnings();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
    public void updateBatch() {
		checkForOpen();
		throw notImplemented("updateBatch");
	}
    public void updateBatch(int affectRecords) {
		checkForOpen();
		throw notImplemented("updateBatch");
	}
    public int getAbsolutePage() {
		return 0;
	}
    public void setAbsolutePage(int absolutePage) {
		throw notImplemented("setAbsolutePage");
	}
    public int getAbsolutePosition() {
		return 0;
	}
    public void setAbsolutePosition(int absolutePosition) {
		throw notImplemented("setAbsolutePosition");
	}
    public com.ms.wfc.data.Connection getActiveConnection() {
        return null;
	}
	public BaseConnection getHSActiveConnection() {
		return mActiveConnection;
	}
    public void setActiveConnection(String cn) {
        mConnStr = cn;
		mActiveConnection = null;
	}
    public void setActiveConnection(com.ms.wfc.data.Connection activeConnection) {
        if (activeConnection instanceof JDBCConnection) {
			mActiveConnection = (JDBCConnection)activeConnection;
			mConnStr = null;
		}
		else
			throw badClass("setActiveConnection (<c>)", activeConnection);
	}
    public boolean getBOF() {
		checkForOpen();
		if (mEmpty)  return true;
		if (this.mActiveConnection != null &&
			(this.mActiveConnection.mInformix ||
			 (this.mActiveConnection.mODBC &&
			  this.mCursorType == 0)))
			 return (mStatus == 16);
		else {
			boolean b;
			try {
				b = mResultSet.isBeforeFirst();
				this.setWarnings();
			}
			catch (SQLException e) {
				throw newException(e);
			}
			return b;
		}
	}
    public boolean getEOF() {
		checkForOpen();
		if (mEmpty)  return true;
		if (this.mActiveConnection != null &&
			(this.mActiveConnection.mInformix ||
			 (this.mActiveConnection.mODBC &&
			  this.mCursorType == 0)))
			 return (mStatus == 16);
		else {
			boolean ok;
			try {
				ok = mResultSet.isAfterLast();
				this.setWarnings();
			}
			catch (SQLException e) {
				// Informix reports "cursor not positioned on a row" here
				// after moveLast(); fall back on the status.
				if (e.getSQLState().equals("IX000") &&
					e.getErrorCode() == -79767 &&
					(this.mActiveConnection == null ||
					 this.mActiveConnection.mInformix)) {
					return (this.mStatus == 16);
				}
				throw newException(e);
			}
			return ok;
		}
	}
    public Object getBookmark() {
		checkForOpen();
		try {
			return new JDBCBookmark(mResultSet.isBeforeFirst(),
									mResultSet.isAfterLast(),
									this.mCurrentRow);
		} catch ( SQLException e ) {
			throw newException(e);
		}
	}
    /**
     * Compares the positions of two bookmarks (CompareEnum). Rows counted from the first row
     * and rows counted back from the last one cannot be compared.
     */
    public int compareBookmarks(Object bookmark1, Object bookmark2) {
		checkForOpen();
		if (!(bookmark1 instanceof JDBCBookmark))
			throw badClass("compareBookmarks", bookmark1);
		if (!(bookmark2 instanceof JDBCBookmark))
			throw badClass("compareBookmarks", bookmark2);
		JDBCBookmark b1 = (JDBCBookmark)bookmark1;
		JDBCBookmark b2 = (JDBCBookmark)bookmark2;
		int r1 = b1.isBOF() ? Integer.MIN_VALUE : b1.isEOF() ? Integer.MAX_VALUE : b1.getRowNum();
		int r2 = b2.isBOF() ? Integer.MIN_VALUE : b2.isEOF() ? Integer.MAX_VALUE : b2.getRowNum();
		if (r1 != r2 && r1 != Integer.MIN_VALUE && r1 != Integer.MAX_VALUE &&
			r2 != Integer.MIN_VALUE && r2 != Integer.MAX_VALUE && (r1 < 0) != (r2 < 0))
			return CompareEnum.adCompareNotComparable;
		if (r1 == r2)
			return CompareEnum.adCompareEqual;
		return r1 < r2 ? CompareEnum.adCompareLessThan : CompareEnum.adCompareGreaterThan;
	}
    public void setBookmark(Object bookmark) {
		checkForOpen();
		if (!(bookmark instanceof JDBCBookmark))
			throw badClass("setBookmark", bookmark);
		JDBCBookmark b = (JDBCBookmark)bookmark;
		int rn = b.getRowNum();
		if (b.isBOF() || rn == 0) {
			this.moveFirst();
			if (!this.getBOF())
				this.movePrevious();
		}
		else if (b.isEOF()) {
			this.moveLast();
			if (!this.getEOF())
				this.moveNext();
		}
		else if (rn > 0) {
			this.moveFirst();
			this.move(rn-1);
		}
		else {  // rn < 0
			this.moveLast();
			for (rn += 1; rn < 0; rn += 1)
				this.movePrevious();
		}
	}
    public int getCacheSize() {
		return 1;
	}
    public void setCacheSize(int cacheSize) {
		throw notImplemented("setCacheSize");
	}
    public int getCursorLocation() {
		return 3;
	}
    public void setCursorLocation(int cl) {
	}
    public int getCursorType() {
		return this.mCursorType;
	}
    public void setCursorType(int cursorType) {
		this.mCursorType = cursorType;
	}
    public IUnknown getDataMember(String member, _Guid iid) {
		throw notImplemented("getDataMember");
	}
    public String getDataMember() {
		throw notImplemented("getDataMember");
	}
    public void setDataMember(String member) {
		throw notImplemented("setDataMember");
	}
    public IUnknown getDataSource() {
		return null;
	}
    public void setDataSource(IUnknown dataSource) {
		throw notImplemented("setDataSource");
	}
    public int getEditMode() {
		return(this.mEditMode);
	}
	protected void setColumnModified() {
		if (this.mEditMode != 2)
			this.mEditMode = 1;
	}
    public Object getFilter() {
		if (mFilter == null)
			return new Integer(0);
		else
			return mFilter;
	}
	          public void setFilter(Object filter) {
				checkForOpen();
				if (filter == null) {
					setFilter("");
					return;
				}
				if (filter instanceof Integer) {
					Integer filterType = (Integer)filter;
					if (filterType.intValue() == 0) {
						setFilter("");
						return;
					}
					throw newException("JDBC_NOT_SUPPORTED",
									   "setFilter (" +
									   	filterType.intValue() + ")");
				}
				if (!(filter instanceof String))
					throw badClass("setFilter", filter);
				String filterStr = (String)filter;
				if (filterStr.length() > 0) {
					mFilterExpr = Filter.parseFilter(filterStr, this);
					mFilter = filterStr;
					filter();
				}
				else {
					mFilteredRows = null;
					switch (mFilterSort) {
						case NoSortFilter:
						case SortOnly:
						break;
						case FilterThenSort:
							this.mFilterSort = SortOnly;
							sort();
						break;
						case SortThenFilter:
							this.mFilterSort = SortOnly;
						break;
						default:
							this.mFilterSort = NoSortFilter;
						break;
					}
					moveFirst();
				}
	        }
    public int getLockType() {
		return this.mLockType;
	}
    public void setLockType(int lockType) {
		this.mLockType = lockType;
	}
    public int getMarshalOptions() {
		return 0;
	}
    public void setMarshalOptions(int marshalOptions) {
		throw notImplemented("setMarshalOptions");
	}
    public int getMaxRecords() {
		return 0;
	}
    public void setMaxRecords(int maxRecords) {
		throw notImplemented("setMaxRecords");
	}
    public int getPageCount() {
		return -1;
	}
    public int getPageSize() {
		return 1;
	}
    public void setPageSize(int pageSize) {
		throw notImplemented("setPageSize");
	}
    public int getRecordCount() {
		return -1;
	}
    public String getSort() {
		return mSort;
	}
	          public void setSort(String sort) {
				checkForOpen();
				mSort = sort;
				if (sort == null || sort.length() == 0) {
					mSortedRows = null;
					switch (mFilterSort) {
						case NoSortFilter:
						case FilterOnly:
						break;
						case FilterThenSort:
							mFilterSort = FilterOnly;
						break;
						case SortThenFilter:
							mFilterSort = FilterOnly;
							filter();
						break;
						default:
							this.mFilterSort = NoSortFilter;
						break;
					}
					moveFirst();
					return;
				}
				parseSort(sort);
				sort();
	        }
    public String getSource() {
		return mSource;
    }
    public void setSource(String source) {
		mSource= source;
    }
    public void setSource(com.ms.wfc.data.Command command) {
		if (command instanceof JDBCCommand)
			mCommand= (JDBCCommand)command;
		else
			throw newException("JDBC_NOT_SUPPORTED",
							   "setSource (" +
							   command.getClass().getName() + ")");
    }
    public int getState() {
		if (mResultSet == null)
			return 0;
		return 1;
	}
    public String getString(int stringFormat) {
		throw notImplemented("getString");
	}
    public String getString(int stringFormat,
							int records) {
		throw notImplemented("getString");
	}
    public String getString(int stringFormat,
							int records, String columnDelimeter,
							String rowDelimeter) {
		throw notImplemented("getString");
	}
    public String getString(int stringFormat,
							int records, String columnDelimeter,
							String rowDelimeter,
							String nullExpr) {
		throw notImplemented("getString");
    }
    public int getStatus() {
		return(this.mStatus);
	}
    public boolean getStayInSync() {
		return false;
	}
    public void setStayInSync(boolean stayInSync) {
		throw notImplemented("setStayInSync");
	}
    public BaseField getHSField(int columnNum) {
		checkForOpen();
		if (mColumns == null) {
			ResultSetMetaData md = getMetaData();
			try {
				mColumns = new JDBCField[md.getColumnCount()];
			}
			catch (SQLException e) {
    				throw newException(e);
			}
		}
		if (columnNum >= mColumns.length || columnNum < 0) {
			throw newException("JDBC_NO_COLUMN", columnNum);
		}
		if (mColumns[columnNum] == null)
			mColumns[columnNum] = new JDBCField(this, columnNum);
		return mColumns[columnNum];
	}
    public com.ms.wfc.data.Field getField(int columnNum) {
		throw notImplemented("getField");
	}
    public BaseField getHSField(String name) {
		checkForOpen();
		int n = this.findColumn(name);
		if (n < 0)
			throw newException("JDBC_NO_COLUMN", name);
		return getHSField(n);
	}
    public com.ms.wfc.data.Field getField(String name) {
		throw notImplemented("getField");
	}
    public BaseFields getHSFields() {
		if (mFields == null) mFields = new JDBCFields(this);
		return mFields;
	}
    public com.ms.wfc.data.Fields getFields() {
		throw notImplemented("getFields");
	}
    public BaseAdoProperties getHSProperties() {
		if (mAdoProperties == null)
			initProperties();
		return mAdoProperties;
	}
    public com.ms.wfc.data.AdoProperties getProperties() {
		throw notImplemented("getProperties");
	}
	protected BaseAdoProperty getProperty(int i) {
		if (i >= 0 && i < mProperties.length)
			return mProperties[i];
		else
			return null;
	}
	protected BaseAdoProperty getProperty(String name) {
		name = name.toUpperCase();
		for (int i = 0; i < mProperties.length; i++) {
			if (name.equals(mProperties[i].getName().toUpperCase()))
				return mProperties[i];
		}
		return null;
	}
	protected int getPropertyCount() {
		return mProperties.length;
	}
	private void initProperties() {
		mProperties = new JDBCAdoProperty[2];
		mProperties[0] = new JDBCAdoProperty(512,
											  11,
											  "Bookmarkable",
											  new Boolean(true));
		mProperties[1] = new JDBCAdoProperty(512,
											  11,
											  "Fetch Backwards",
											  new Boolean(this.mCursorType !=
														  0));
		mAdoProperties = new JDBCAdoProperties(this);
	}
    public int getDataMemberCount() {
		throw notImplemented("getDataMemberCount");
	}
	public String getDataMemberName(int nIndex) {
		throw notImplemented("getDataMemberName");
	}
	public void DisconnectObject(int dwReserved) {
		throw notImplemented("DisconnectObject");
	}
	public void GetClassID(_Guid guid) {
		throw notImplemented("GetClassID");
	}
	public void GetUnmarshalClass(_Guid extRef, byte[] exportBuffer,
								  int dwExportBufSize, byte[] exportContext,
								  int marshalType, _Guid guidPtr) {
		throw notImplemented("GetUnmarshalClass");
	}
	public void IsDirty() {
		throw notImplemented("IsDirty");
	}
	public void Load(IStream stream) {
		throw notImplemented("Load");
	}
	public void MarshalInterface(IStream stream, _Guid guid,
								 byte[] exportBuffer, int dwExportBufSize,
								 byte[] exportContext, int marshalType) {
		throw notImplemented("MarshalInterface");
	}
	public void ReleaseMarshalData(IStream stream) {
		throw notImplemented("ReleaseMarshalData");
	}
	public void Save(IStream stream, int clearDirty) {
		throw notImplemented("Save");
	}
	public void UnmarshalInterface(IStream stream, _Guid guid,
								   IUnknown[] unkPtr) {
		throw notImplemented("UnmarshalInterface");
	}
	public void GetMarshalSizeMax(_Guid extRef, byte[] exportBuffer,
								  int dwExportBufSize, byte[] exportContext,
								  int marshalType, int[] pSize) {
		throw notImplemented("GetMarshalSizeMax");
	}
	public void GetSizeMax(_ULARGE_INTEGER cbSize) {
		throw notImplemented("GetSizeMax");
	}

	public void addOnEndOfRecordset(RecordsetEventHandler event) {
		throw notImplemented("addOnEndOfRecordset");
	}
	public void addHSOnEndOfRecordset(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("addHSOnEndOfRecordset");
	}
	public void removeOnEndOfRecordset(RecordsetEventHandler event) {
		throw notImplemented("removeOnEndOfRecordset");
	}
	public void removeHSOnEndOfRecordset(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("removeHSOnEndOfRecordset");
	}
	public void addOnFieldChangeComplete(RecordsetEventHandler event) {
		throw notImplemented("addOnFieldChangeComplete");
	}
	public void addHSOnFieldChangeComplete(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("addHSOnFieldChangeComplete");
	}
	public void removeOnFieldChangeComplete(RecordsetEventHandler event) {
		throw notImplemented("removeOnFieldChangeComplete");
	}
	public void removeHSOnFieldChangeComplete(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("removeHSOnFieldChangeComplete");
	}
	public void addOnFetchComplete(RecordsetEventHandler event) {
		throw notImplemented("addOnFetchComplete");
	}
	public void addHSOnFetchComplete(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("addHSOnFetchComplete");
	}
	public void removeOnFetchComplete(RecordsetEventHandler event) {
		throw notImplemented("removeOnFetchComplete");
	}
	public void removeHSOnFetchComplete(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("removeHSOnFetchComplete");
	}
	public void addOnFetchProgress(RecordsetEventHandler event) {
		throw notImplemented("addOnFetchProgress");
	}
	public void addHSOnFetchProgress(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("addHSOnFetchProgress");
	}
	public void removeOnFetchProgress(RecordsetEventHandler event) {
		throw notImplemented("removeOnFetchProgress");
	}
	public void removeHSOnFetchProgress(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("removeHSOnFetchProgress");
	}
	public void addOnMoveComplete(RecordsetEventHandler event) {
		throw notImplemented("addOnMoveComplete");
	}
	public void addHSOnMoveComplete(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("addHSOnMoveComplete");
	}
	public void removeOnMoveComplete(RecordsetEventHandler event) {
		throw notImplemented("removeOnMoveComplete");
	}
	public void removeHSOnMoveComplete(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("removeHSOnMoveComplete");
	}
	public void addOnRecordChangeComplete(RecordsetEventHandler event) {
		throw notImplemented("addOnRecordChangeComplete");
	}
	public void addHSOnRecordChangeComplete(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("addHSOnRecordChangeComplete");
	}
	public void removeOnRecordChangeComplete(RecordsetEventHandler event) {
		throw notImplemented("removeOnRecordChangeComplete");
	}
	public void removeHSOnRecordChangeComplete(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("removeHSOnRecordChangeComplete");
	}
	public void addOnRecordsetChangeComplete(RecordsetEventHandler event) {
		throw notImplemented("addOnRecordsetChangeComplete");
	}
	public void addHSOnRecordsetChangeComplete(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("addHSOnRecordsetChangeComplete");
	}
	public void removeOnRecordsetChangeComplete(RecordsetEventHandler event) {
		throw notImplemented("removeOnRecordsetChangeComplete");
	}
	public void removeHSOnRecordsetChangeComplete(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("removeHSOnRecordsetChangeComplete");
	}
	public void addOnWillChangeField(RecordsetEventHandler event) {
		throw notImplemented("addOnWillChangeField");
	}
	public void addHSOnWillChangeField(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("addHSOnWillChangeField");
	}
	public void removeOnWillChangeField(RecordsetEventHandler event) {
		throw notImplemented("removeOnWillChangeField");
	}
	public void removeHSOnWillChangeField(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("removeHSOnWillChangeField");
	}
	public void addOnWillChangeRecord(RecordsetEventHandler event) {
		throw notImplemented("addOnWillChangeRecord");
	}
	public void addHSOnWillChangeRecord(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("addHSOnWillChangeRecord");
	}
	public void removeOnWillChangeRecord(RecordsetEventHandler event) {
		throw notImplemented("removeOnWillChangeRecord");
	}
	public void removeHSOnWillChangeRecord(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("removeHSOnWillChangeRecord");
	}
	public void addOnWillChangeRecordset(RecordsetEventHandler event) {
		throw notImplemented("addOnWillChangeRecordset");
	}
	public void addHSOnWillChangeRecordset(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("addHSOnWillChangeRecordset");
	}
	public void removeOnWillChangeRecordset(RecordsetEventHandler event) {
		throw notImplemented("removeOnWillChangeRecordset");
	}
	public void removeHSOnWillChangeRecordset(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("removeHSOnWillChangeRecordset");
	}
	public void addOnWillMove(RecordsetEventHandler event) {
		throw notImplemented("addOnWillMove");
	}
	public void addHSOnWillMove(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("addHSOnWillMove");
	}
	public void removeOnWillMove(RecordsetEventHandler event) {
		throw notImplemented("removeOnWillMove");
	}
	public void removeHSOnWillMove(
						com.lorravel.ado.Abstract.RecordsetEventHandler event) {
		throw notImplemented("removeHSOnWillMove");
	}

	protected RuntimeException newException(SQLException e) {
		if (mActiveConnection != null)
			return mActiveConnection.newException(e);
		if (mActiveConnection != null && mActiveConnection.mInformix)
			return (new AdoException(e + "; ErrorCode == " + e.getErrorCode()));
		return (new AdoException(e.toString()));
	}
	protected RuntimeException newException(String key) {
		if (mActiveConnection != null)
			return mActiveConnection.newException(key);
		return new AdoException(Constants.getMsg(key, null));
	}
	protected RuntimeException newException(String key, String arg) {
		if (mActiveConnection != null)
			return mActiveConnection.newException(key, arg);
		return new AdoException(Constants.getMsg(key, new Object[] {arg}));
	}
	protected RuntimeException newException(String key, int arg) {
		if (mActiveConnection != null)
			return mActiveConnection.newException(key, arg);
		return new AdoException(Constants.getMsg(key,
									new Object[] {Integer.toString(arg)}));
	}
	protected RuntimeException newException(String key,
											String arg1, String arg2) {
		if (mActiveConnection != null)
			return mActiveConnection.newException(key, arg1, arg2);
		return new AdoException(Constants.getMsg(key,
									new Object[] {arg1, arg2}));
	}
	protected RuntimeException newException(String key, String arg1, int arg2) {
		if (mActiveConnection != null)
			return mActiveConnection.newException(key, arg1, arg2);
		return new AdoException(Constants.getMsg(key,
									new Object[] {
										arg1, Integer.toString(arg2) }));
	}
	protected RuntimeException newException(String key, int arg1, int arg2) {
		if (mActiveConnection != null)
			return mActiveConnection.newException(key, arg1, arg2);
		return new AdoException(Constants.getMsg(key,
							new Object[] {
								Integer.toString(arg1),
								Integer.toString(arg2) }));
	}
	protected RuntimeException newException(IOException e) {
		if (mActiveConnection != null)
			mActiveConnection.setError(new SQLException(e.toString()));
		return new AdoException(e.toString());
	}
	protected RuntimeException newException(ClassNotFoundException e) {
		if (mActiveConnection != null)
			mActiveConnection.setError(new SQLException(e.toString()));
		return new AdoException(e.toString());
	}
	protected ResultSetMetaData getMetaData() {
		try {
			if (mMetaData == null && mResultSet != null)
				mMetaData = mResultSet.getMetaData();
		}
		catch (SQLException e) {
			throw newException(e);
		}
		return mMetaData;
	}
	protected ResultSet getResultSet() {
		return mResultSet;
	}
	int getUpdateCount() {
		try {
			return mStatement.getUpdateCount();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
	private void resetColumns() {
		try {
			ResultSetMetaData md = getMetaData();
			for (int i = md.getColumnCount()-1; i >= 0; i--)
				((JDBCField)(getHSField(i))).resetNull();
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
	private RuntimeException notImplemented(String method) {
		return
			newException("JDBC_NOT_IMPLEMENTED",
						 method);
	}
	protected RuntimeException badClass(String method, Object value) {
		return
			newException("JDBC_CLASS_NOT_SUPPORTED",
						 method, value.getClass().getName());
	}
	protected RuntimeException badVariant(String method, Variant value) {
		return
			newException("JDBC_UNSUPPORTED_VARIANT",
						 method, value.getvt());
	}
	protected void setWarnings() {
		try {
			SQLWarning w = mResultSet.getWarnings();
			if (w != null) {
				if (this.mActiveConnection != null)
					this.mActiveConnection.setWarning(w);
				mResultSet.clearWarnings();
			} 
			else if (mStatement != null) {
				w = mStatement.getWarnings();
				if (w != null) {
					if (this.mActiveConnection != null)
						this.mActiveConnection.setWarning(w);
					mStatement.clearWarnings();
				}
			}
		}
		catch (SQLException e) {
			throw newException(e);
		}
	}
	private void checkForClosed() {
		if (this.isOpen())
			throw newException("JDBC_RECORDSET_OPEN");
	}
	protected void checkForOpen() {
		if (!isOpen())
			throw newException("JDBC_RECORDSET_CLOSED");
	}
	private int rowMatchesFilter(Filter filter) {
		if (filter.getType() == 1) {  // AND
			int res = rowMatchesFilter(filter.getLeft());
			if (res != 1)
				return res;
			return(rowMatchesFilter(filter.getRight()));
		}
		if (filter.getType() == 2) {  // OR
			int res = rowMatchesFilter(filter.getLeft());
			if (res != 1)
				return(rowMatchesFilter(filter.getRight()));
			return res;
		}
		JDBCField col = (JDBCField)getHSField(filter.getColumn());
		if (filter.getType() == 10)  // IS NULL
			return col.isNull() ? 1 : 0;
		if (filter.getType() == 11)  // IS NOT NULL
			return col.isNull() ? 0 : 1;
		if (col.isNull() || filter.getValue() == null)
			return -1;
		int colType = col.getSqlType();
		boolean caseInsens =
			(colType == Types.CHAR || colType == Types.VARCHAR ||
			 colType == Types.LONGVARCHAR) &&
			!col.isCaseSensitive();
		if (filter.getUpper() != 0)  caseInsens = true;
		switch (filter.getType()) {
			case 3:  // =
				switch (colType) {
					case Types.DATE:
						{
							Date colDate = col.getDate();
							return new java.sql.Date(colDate.getTime()).
									equals((java.sql.Date)(filter.getValue())) ? 1 : 0;
						}
					case Types.TIME:
						{
							Date colDate = col.getDate();
							return new Time(colDate.getTime()).
									equals((Time)(filter.getValue())) ? 1 : 0;
						}
					case Types.TIMESTAMP:
						{
							Date colDate = col.getDate();
							return new Timestamp(colDate.getTime()).
									equals((Timestamp)(filter.getValue())) ? 1 : 0;
						}
					case Types.BIT:
						return col.getBoolean() ==
								((Boolean)(filter.getValue())).booleanValue() ? 1 : 0;
					case Types.TINYINT:
						return col.getByte() ==
								((Byte)(filter.getValue())).byteValue() ? 1 : 0;
					case Types.SMALLINT:
						return col.getShort() ==
								((Short)(filter.getValue())).shortValue() ? 1 : 0;
					case Types.INTEGER:
						return col.getInt() ==
								((Integer)(filter.getValue())).intValue() ? 1 : 0;
					case Types.BIGINT:
						return col.getLong() ==
								((Long)(filter.getValue())).longValue() ? 1 : 0;
					case Types.REAL:
						return col.getFloat() ==
								((Float)(filter.getValue())).floatValue() ? 1 : 0;
					case Types.DOUBLE:
						return col.getDouble() ==
								((Double)(filter.getValue())).doubleValue() ? 1 : 0;
					case Types.NUMERIC:
					case Types.DECIMAL:
						return((new BigDecimal(col.getString())).
								equals((BigDecimal)(filter.getValue()))) ? 1 : 0;
					case Types.BINARY:
					case Types.VARBINARY:
					case Types.LONGVARBINARY:
						return(compareBinaries
									(col.getBytes(),
									 (byte[])(filter.getValue())) == 0) ? 1 : 0;
					case Types.LONGVARCHAR:
					case Types.VARCHAR:
					case Types.CHAR:
						return((col.getString()).
								equals((String)(filter.getValue()))) ? 1 : 0;
				}
			break;
			case 4:  // <>
				switch (colType) {
					case Types.DATE:
						{
							Date colDate = col.getDate();
							return new java.sql.Date(colDate.getTime()).
									equals((java.sql.Date)(filter.getValue())) ? 0 : 1;
						}
					case Types.TIME:
						{
							Date colDate = col.getDate();
							return new Time(colDate.getTime()).
									equals((Time)(filter.getValue())) ? 0 : 1;
						}
					case Types.TIMESTAMP:
						{
							Date colDate = col.getDate();
							return new Timestamp(colDate.getTime()).
									equals((Timestamp)(filter.getValue())) ? 0 : 1;
						}
					case Types.BIT:
						return col.getBoolean() !=
								((Boolean)(filter.getValue())).booleanValue() ? 1 : 0;
					case Types.TINYINT:
						return col.getByte() !=
								((Byte)(filter.getValue())).byteValue() ? 1 : 0;
					case Types.SMALLINT:
						return col.getShort() !=
								((Short)(filter.getValue())).shortValue() ? 1 : 0;
					case Types.INTEGER:
						return col.getInt() !=
								((Integer)(filter.getValue())).intValue() ? 1 : 0;
					case Types.BIGINT:
						return col.getLong() !=
								((Long)(filter.getValue())).longValue() ? 1 : 0;
					case Types.REAL:
						return col.getFloat() !=
								((Float)(filter.getValue())).floatValue() ? 1 : 0;
					case Types.DOUBLE:
						return col.getDouble() !=
								((Double)(filter.getValue())).doubleValue() ? 1 : 0;
					case Types.NUMERIC:
					case Types.DECIMAL:
						return((new BigDecimal(col.getString())).
								equals((BigDecimal)(filter.getValue()))) ? 0 : 1;
					case Types.BINARY:
					case Types.VARBINARY:
					case Types.LONGVARBINARY:
						return(compareBinaries
									(col.getBytes(),
									 (byte[])(filter.getValue())) != 0) ? 1 : 0;
					case Types.LONGVARCHAR:
					case Types.VARCHAR:
					case Types.CHAR:
						return((col.getString()).
								equals((String)(filter.getValue()))) ? 0 : 1;
				}
			break;
			case 5:  // >
				switch (colType) {
					case Types.DATE:
						{
							Date colDate = col.getDate();
							return new java.sql.Date(colDate.getTime()).
									after((java.sql.Date)(filter.getValue())) ? 1 : 0;
						}
					case Types.TIME:
						{
							Date colDate = col.getDate();
							return new Time(colDate.getTime()).
									after((Time)(filter.getValue())) ? 1 : 0;
						}
					case Types.TIMESTAMP:
						{
							Date colDate = col.getDate();
							return new Timestamp(colDate.getTime()).
									after((Timestamp)(filter.getValue())) ? 1 : 0;
						}
					case Types.BIT:
						return (col.getBoolean() ? 1 : 0) >
							   (((Boolean)(filter.getValue())).booleanValue() ? 1 : 0) ? 1 : 0;
					case Types.TINYINT:
						return col.getByte() >
							   ((Byte)(filter.getValue())).byteValue() ? 1 : 0;
					case Types.SMALLINT:
						return col.getShort() >
							   ((Short)(filter.getValue())).shortValue() ? 1 : 0;
					case Types.INTEGER:
						return col.getInt() >
							   ((Integer)(filter.getValue())).intValue() ? 1 : 0;
					case Types.BIGINT:
						return col.getLong() >
							   ((Long)(filter.getValue())).longValue() ? 1 : 0;
					case Types.REAL:
						return col.getFloat() >
							   ((Float)(filter.getValue())).floatValue() ? 1 : 0;
					case Types.DOUBLE:
						return col.getDouble() >
							   ((Double)(filter.getValue())).doubleValue() ? 1 : 0;
					case Types.NUMERIC:
					case Types.DECIMAL:
						return((new BigDecimal(col.getString())).
								compareTo((BigDecimal)(filter.getValue())) > 0) ? 1 : 0;
					case Types.BINARY:
					case Types.VARBINARY:
					case Types.LONGVARBINARY:
						return(compareBinaries
									(col.getBytes(),
									 (byte[])(filter.getValue())) > 0) ? 1 : 0;
					case Types.LONGVARCHAR:
					case Types.VARCHAR:
					case Types.CHAR:
						return((col.getString()).
								compareTo((String)(filter.getValue())) > 0) ? 1 : 0;
				}
			break;
			case 6:  // >=
				switch (colType) {
					case Types.DATE:
						{
							Date colDate = col.getDate();
							java.sql.Date thisDate = new java.sql.Date(colDate.getTime());
							return(thisDate.after((java.sql.Date)(filter.getValue())) ||
								   thisDate.equals((java.sql.Date)(filter.getValue()))) ? 1 : 0;
						}
					case Types.TIME:
						{
							Date colDate = col.getDate();
							Time thisTime = new Time(colDate.getTime());
							return(thisTime.after((Time)(filter.getValue())) ||
								   thisTime.equals((Time)(filter.getValue()))) ? 1 : 0;
						}
					case Types.TIMESTAMP:
						{
							Date colDate = col.getDate();
							Timestamp thisStamp = new Timestamp(colDate.getTime());
							return(thisStamp.after((Timestamp)(filter.getValue())) ||
								   thisStamp.equals((Timestamp)(filter.getValue()))) ? 1 : 0;
						}
					case Types.BIT:
						return (col.getBoolean() ? 1 : 0) >=
							   (((Boolean)(filter.getValue())).booleanValue() ? 1 : 0) ? 1 : 0;
					case Types.TINYINT:
						return col.getByte() >=
							   ((Byte)(filter.getValue())).byteValue() ? 1 : 0;
					case Types.SMALLINT:
						return col.getShort() >=
							   ((Short)(filter.getValue())).shortValue() ? 1 : 0;
					case Types.INTEGER:
						return col.getInt() >=
							   ((Integer)(filter.getValue())).intValue() ? 1 : 0;
					case Types.BIGINT:
						return col.getLong() >=
							   ((Long)(filter.getValue())).longValue() ? 1 : 0;
					case Types.REAL:
						return col.getFloat() >=
							   ((Float)(filter.getValue())).floatValue() ? 1 : 0;
					case Types.DOUBLE:
						return col.getDouble() >=
							   ((Double)(filter.getValue())).doubleValue() ? 1 : 0;
					case Types.NUMERIC:
					case Types.DECIMAL:
						return((new BigDecimal(col.getString())).
								compareTo((BigDecimal)(filter.getValue())) >= 0) ? 1 : 0;
					case Types.BINARY:
					case Types.VARBINARY:
					case Types.LONGVARBINARY:
						return(compareBinaries
									(col.getBytes(),
									 (byte[])(filter.getValue())) >= 0) ? 1 : 0;
					case Types.LONGVARCHAR:
					case Types.VARCHAR:
					case Types.CHAR:
						return((col.getString()).
							   compareTo((String)(filter.getValue())) >= 0) ? 1 : 0;
				}
			break;
			case 7:  // <
				switch (colType) {
					case Types.DATE:
						{
							Date colDate = col.getDate();
							return new java.sql.Date(colDate.getTime()).
									before((java.sql.Date)(filter.getValue())) ? 1 : 0;
						}
					case Types.TIME:
						{
							Date colDate = col.getDate();
							return new Time(colDate.getTime()).
									before((Time)(filter.getValue())) ? 1 : 0;
						}
					case Types.TIMESTAMP:
						{
							Date colDate = col.getDate();
							return new Timestamp(colDate.getTime()).
									before((Timestamp)(filter.getValue())) ? 1 : 0;
						}
					case Types.BIT:
						return (col.getBoolean() ? 1 : 0) <
							   (((Boolean)(filter.getValue())).booleanValue() ? 1 : 0) ? 1 : 0;
					case Types.TINYINT:
						return col.getByte() <
							   ((Byte)(filter.getValue())).byteValue() ? 1 : 0;
					case Types.SMALLINT:
						return col.getShort() <
							   ((Short)(filter.getValue())).shortValue() ? 1 : 0;
					case Types.INTEGER:
						return col.getInt() <
							   ((Integer)(filter.getValue())).intValue() ? 1 : 0;
					case Types.BIGINT:
						return col.getLong() <
							   ((Long)(filter.getValue())).longValue() ? 1 : 0;
					case Types.REAL:
						return col.getFloat() <
							   ((Float)(filter.getValue())).floatValue() ? 1 : 0;
					case Types.DOUBLE:
						return col.getDouble() <
							   ((Double)(filter.getValue())).doubleValue() ? 1 : 0;
					case Types.NUMERIC:
					case Types.DECIMAL:
						return((new BigDecimal(col.getString())).
								compareTo((BigDecimal)(filter.getValue())) < 0) ? 1 : 0;
					case Types.BINARY:
					case Types.VARBINARY:
					case Types.LONGVARBINARY:
						return(compareBinaries
									(col.getBytes(),
									 (byte[])(filter.getValue())) < 0) ? 1 : 0;
					case Types.LONGVARCHAR:
					case Types.VARCHAR:
					case Types.CHAR:
						return((col.getString()).
							   compareTo((String)(filter.getValue())) < 0) ? 1 : 0;
				}
			break;
			case 8:  // <=
				switch (colType) {
					case Types.DATE:
						{
							Date colDate = col.getDate();
							java.sql.Date thisDate = new java.sql.Date(colDate.getTime());
							return(thisDate.before((java.sql.Date)(filter.getValue())) ||
								   thisDate.equals((java.sql.Date)(filter.getValue()))) ? 1 : 0;
						}
					case Types.TIME:
						{
							Date colDate = col.getDate();
							Time thisTime = new Time(colDate.getTime());
							return(thisTime.before((Time)(filter.getValue())) ||
								   thisTime.equals((Time)(filter.getValue()))) ? 1 : 0;
						}
					case Types.TIMESTAMP:
						{
							Date colDate = col.getDate();
							Timestamp thisStamp = new Timestamp(colDate.getTime());
							return(thisStamp.before((Timestamp)(filter.getValue())) ||
								   thisStamp.equals((Timestamp)(filter.getValue()))) ? 1 : 0;
						}
					case Types.BIT:
						return (col.getBoolean() ? 1 : 0) <=
							   (((Boolean)(filter.getValue())).booleanValue() ? 1 : 0) ? 1 : 0;
					case Types.TINYINT:
						return col.getByte() <=
							   ((Byte)(filter.getValue())).byteValue() ? 1 : 0;
					case Types.SMALLINT:
						return col.getShort() <=
							   ((Short)(filter.getValue())).shortValue() ? 1 : 0;
					case Types.INTEGER:
						return col.getInt() <=
							   ((Integer)(filter.getValue())).intValue() ? 1 : 0;
					case Types.BIGINT:
						return col.getLong() <=
							   ((Long)(filter.getValue())).longValue() ? 1 : 0;
					case Types.REAL:
						return col.getFloat() <=
							   ((Float)(filter.getValue())).floatValue() ? 1 : 0;
					case Types.DOUBLE:
						return col.getDouble() <=
							   ((Double)(filter.getValue())).doubleValue() ? 1 : 0;
					case Types.NUMERIC:
					case Types.DECIMAL:
						return((new BigDecimal(col.getString())).
								compareTo((BigDecimal)(filter.getValue())) <= 0) ? 1 : 0;
					case Types.BINARY:
					case Types.VARBINARY:
					case Types.LONGVARBINARY:
						return(compareBinaries
									(col.getBytes(),
									 (byte[])(filter.getValue())) <= 0) ? 1 : 0;
					case Types.LONGVARCHAR:
					case Types.VARCHAR:
					case Types.CHAR:
						return((col.getString()).
							   compareTo((String)(filter.getValue())) <= 0) ? 1 : 0;
				}
			break;
			case 9:  // LIKE
				{
					RE re = filter.getRE();
					if (re == null) {
						try {
							String esc = mActiveConnection.getMetaData().
								getSearchStringEscape();
							char escChar = esc.length() > 0 ?
								esc.charAt(0) : '\u0000';
							re = filter.createRE('%', escChar,
												 caseInsens);
						}
						catch (SQLException e) {
							throw newException(e);
						}
					}
					return re.match(col.getString()) ? 1 : 0;
				}
		}
		return 0;
	}
	private static int compareBinaries(byte[] left, byte[] right) {
		int ll = left.length < right.length ? left.length : right.length;
		int i;
		for (i = 0; i < ll; i++) {
			if (left[i] != right[i]) {
				if (left[i] < right[i])
					return -1;
				return 1;
			}
		}
		for (; i < left.length; i++) {
			if (left[i] != 0)
				return 1;
		}
		for (; i < right.length; i++) {
			if (right[i] != 0)
				return -1;
		}
		return 0;
	}
	private static char hexify(byte n) {
		switch (n) {
			case  0:  return('0');
			case  1:  return('1');
			case  2:  return('2');
			case  3:  return('3');
			case  4:  return('4');
			case  5:  return('5');
			case  6:  return('6');
			case  7:  return('7');
			case  8:  return('8');
			case  9:  return('9');
			case 10:  return('a');
			case 11:  return('b');
			case 12:  return('c');
			case 13:  return('d');
			case 14:  return('e');
			case 15:  return('f');
		}
		throw new AdoException(Constants.getMsg("JDBC_INVALID_HEX",
											new Object[] {
												Integer.toString(n) }));
	}
	private static void hexify(byte n, char[] s) {
		s[0] = hexify((byte)((n & 0xf0) >> 4));
		s[1] = hexify((byte)(n & 0xf));
	}
	private static String twoChar(int n) {
		String s = Integer.toString(n);
		if (n < 10)
			return "0" + s;
		return s;
	}
	private static String threeChar(int n) {
		String s = Integer.toString(n);
		if (n < 10)
			return "00" + s;
		if (n < 100)
			return "0" + s;
		return s;
	}
	private static String fourChar(int n) {
		String s = Integer.toString(n);
		if (n < 10)
			return "000" + s;
		if (n < 100)
			return "00" + s;
		if (n < 1000)
			return "0" + s;
		return s;
	}
	private String appendNull(String v) {
		return v;
	}
	private void buildColumnKey(int colNum, int nullCollation, boolean ascending,
								int keyPos, Object[] columnKey, short[] keyFlags) {
		JDBCField col = (JDBCField)(getHSField(colNum));
		if (col.isNull()) {
			switch (nullCollation) {
				case SQL_NC_START:
					keyFlags[keyPos] = 0;
				break;
				case SQL_NC_END:
					keyFlags[keyPos] = 4;
				break;
				default:
					keyFlags[keyPos] = ascending ? (short)4 : (short)0;
				break;
				case SQL_NC_LOW:
					keyFlags[keyPos] = ascending ? (short)0 : (short)4;
				break;
			}
			return;
		}
		switch (col.getSqlType()) {
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				columnKey[keyPos] = col.getDate();
			break;
			case Types.BIT:
				columnKey[keyPos] = col.getBoolean() ?
									new Byte((byte)1) :
									new Byte((byte)0);
			break;
			case Types.TINYINT:
				columnKey[keyPos] = new Byte(col.getByte());
			break;
			case Types.SMALLINT:
				columnKey[keyPos] = new Short(col.getShort());
			break;
			case Types.INTEGER:
				columnKey[keyPos] = new Integer(col.getInt());
			break;
			case Types.BIGINT:
				columnKey[keyPos] = new Long(col.getLong());
			break;
			case Types.REAL:
				columnKey[keyPos] = new Float(col.getFloat());
			break;
			case Types.DOUBLE:
				columnKey[keyPos] = new Double(col.getDouble());
			break;
			case Types.NUMERIC:
			case Types.DECIMAL:
				columnKey[keyPos] = new BigDecimal(col.getString());
			break;
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				columnKey[keyPos] = col.getBytes();
			break;
			case Types.LONGVARCHAR:
			case Types.VARCHAR:
			case Types.CHAR:
				columnKey[keyPos] = col.getString();
			break;
		}
		keyFlags[keyPos] = 2;  // normal
	}
	private void buildRowKey(int[] cols, boolean[] order, int nullCollation,
							 Object[] rowKey, short[] keyFlags) {
		for (int i = 0; i < cols.length; i++)
			buildColumnKey(cols[i], nullCollation, order[i], i, rowKey, keyFlags);
	}
	private int getNullCollation() {
		if (mNullCollation == -1) {
			try {
				DatabaseMetaData md = mActiveConnection.getMetaData();
				if (md.nullsAreSortedAtEnd())
					mNullCollation = SQL_NC_END;
				else if (md.nullsAreSortedAtStart())
					mNullCollation = SQL_NC_START;
				else if (md.nullsAreSortedHigh())
					mNullCollation = SQL_NC_HIGH;
				else if (md.nullsAreSortedLow())
					mNullCollation = SQL_NC_LOW;
				else
					throw newException("JDBC_NULL_COLLATION");
			} catch ( SQLException e ) {
				throw newException(e);
			}
		}
		return mNullCollation;
	}
	static int abs(int n) {
		if (n >= 0)  return n;
		return -n;
	}
	private void filter() {
		mFilteredRows = null;
		switch (mFilterSort) {
			case NoSortFilter:
			case SortOnly:  break;
			case FilterThenSort:
				mFilterSort = SortOnly;
				sort();
				break;
			case SortThenFilter:
				mFilterSort = SortOnly;
				break;
			default:  mFilterSort = NoSortFilter;  break;
		}
		mFilteredRows = new IntVector();
		moveFirst();
		int n = 0;
		while (!this.getEOF()) {
			n += 1;
			if (rowMatchesFilter(mFilterExpr) == 1)
				mFilteredRows.addElement(n);
			moveNext();
		}
		switch (mFilterSort) {
			case SortOnly:
				mFilterSort = SortThenFilter;
				break;
			default:  mFilterSort = FilterOnly;  break;
		}
		moveFirst();
	}
	private void sort() {
		ObjectsVector keyCache = new ObjectsVector();
		ShortsVector keysUsed = new ShortsVector();
		int nullCollation = getNullCollation();
		mSortedRows = null;
		switch (mFilterSort) {
			case NoSortFilter:
			case FilterOnly:  break;
			case FilterThenSort:
				mFilterSort = FilterOnly;
				break;
			case SortThenFilter:
				mFilterSort = FilterOnly;
				filter();
				break;
			default:  mFilterSort = NoSortFilter;  break;
		}
		keyCache.addElement(null);  // keys[0] not used
		keysUsed.addElement(null);  // keysUsed[0] not used
		moveFirst();
		while (!this.getEOF()) {
			Object[] key = new Object[mSortCols.length];
			short[] keyFlags = new short[mSortCols.length];
			buildRowKey(mSortCols, mSortOrders, nullCollation,
						key, keyFlags);
			keyCache.addElement(key);
			keysUsed.addElement(keyFlags);
			moveNext();
		}
		if (keyCache.size() <= 2) {  // No need to sort one or zero
			mSortedRows = new IntVector();
			if (keyCache.size() > 1)
				mSortedRows.addElement(1);
			return;
		}
		int[] keyTypes = new int[mSortCols.length];
		for (int i = 0; i < mSortCols.length; i += 1)
			keyTypes[i] =
				(((JDBCField)(getHSField(mSortCols[i]))).getSqlType());
		int[] cIdx =
			sort(keyCache.getObjects(),
				 keysUsed.getShorts(),
				 keyCache.size()-1, keyTypes, mSortOrders);
		mSortedRows = new IntVector(keyCache.size()-1);
		int i = 0;
		while ((i = cIdx[i]) > 0)
			mSortedRows.addElement(i);
		switch (mFilterSort) {
			case FilterOnly:  mFilterSort = FilterThenSort;  break;
			default:  mFilterSort = SortOnly;  break;
		}
		moveFirst();
	}
	// List merge sort: returns the links, starting at cIdx[0], of the rows
	// in sorted order.
	private static int[] sort(Object[][] keys,
							  short[][] keysUsed, int nRows,
							  int[] keyTypes, boolean[] ascending) {
		int[] cIdx = new int[nRows+2];  // Row 0 not used
		cIdx[0] = 1;
		cIdx[nRows+1] = 2;
		cIdx[nRows] = 0;
		cIdx[nRows-1] = 0;
		for (int i = 1; i <= nRows-2; i++)
			cIdx[i] = -(i+2);
		while (true) {
			int pos = 0;
			int l = nRows+1;
			int la = cIdx[pos];
			int lb = cIdx[l];
			if (lb == 0)
				return cIdx;
			while (true) {
				if (keyCompare(keys[la], keysUsed[la],
							   keys[lb], keysUsed[lb],
							   keyTypes, ascending) <= 0) {
					if (cIdx[pos] >= 0)
						cIdx[pos] = abs(la);
					else
						cIdx[pos] = -abs(la);
					pos = la;
					la = cIdx[la];
					if (la > 0)  continue;
					cIdx[pos] = lb;
					pos = l;
					while (lb > 0) {
						l = lb;
						lb = cIdx[lb];
					}
				}
				else {
					if (cIdx[pos] >= 0)
						cIdx[pos] = abs(lb);
					else
						cIdx[pos] = -abs(lb);
					pos = lb;
					lb = cIdx[lb];
					if (lb > 0)  continue;
					cIdx[pos] = la;
					pos = l;
					while (la > 0) {
						l = la;
						la = cIdx[la];
					}
				}
				la = -la;
				lb = -lb;
				if (lb == 0) {
					if (cIdx[pos] >= 0)
						cIdx[pos] = abs(la);
					else
						cIdx[pos] = -abs(la);
					cIdx[l] = 0;
					break;
				}
			}
		}
	}
	private static int keyCompare(Object[] left, short[] leftUsed,
								  Object[] right, short[] rightUsed,
								  int[] keyTypes,
								  boolean[] ascending) {
		int res = 0;
		for (int i = 0; i < left.length; i += 1) {
			if (leftUsed[i] != rightUsed[i]) {
				if (leftUsed[i] < rightUsed[i])
					return -1;
				else
					return 1;
			}
			if (leftUsed[i] == 2) {  // 2 means normal
				switch (keyTypes[i]) {
					case Types.DATE:
					case Types.TIME:
					case Types.TIMESTAMP:
						{
							Date l = (Date)(left[i]);
							Date r = (Date)(right[i]);
							if (!l.equals(r)) {
								if (l.before(r))
									res = -1;
								else
									res = 1;
							}
						}
					break;
					case Types.BIT:
						{
							byte l = ((Byte)(left[i])).byteValue();
							byte r = ((Byte)(right[i])).byteValue();
							if (l != r) {
								if (l < r)
									res = -1;
								else
									res = 1;
							}
						}
					break;
					case Types.TINYINT:
						{
							byte l = ((Byte)(left[i])).byteValue();
							byte r = ((Byte)(right[i])).byteValue();
							if (l != r) {
								if (l < r)
									res = -1;
								else
									res = 1;
							}
						}
					break;
					case Types.SMALLINT:
						{
							short l = ((Short)(left[i])).shortValue();
							short r = ((Short)(right[i])).shortValue();
							if (l != r) {
								if (l < r)
									res = -1;
								else
									res = 1;
							}
						}
					break;
					case Types.INTEGER:
						{
							int l = ((Integer)(left[i])).intValue();
							int r = ((Integer)(right[i])).intValue();
							if (l != r) {
								if (l < r)
									res = -1;
								else
									res = 1;
							}
						}
					break;
					case Types.BIGINT:
						{
							long l = ((Long)(left[i])).longValue();
							long r = ((Long)(right[i])).longValue();
							if (l != r) {
								if (l < r)
									res = -1;
								else
									res = 1;
							}
						}
					break;
					case Types.REAL:
						{
							float l = ((Float)(left[i])).floatValue();
							float r = ((Float)(right[i])).floatValue();
							if (l != r) {
								if (l < r)
									res = -1;
								else
									res = 1;
							}
						}
					break;
					case Types.DOUBLE:
						{
							double l, r;
							l = ((Double)(left[i])).doubleValue();
							r = ((Double)(right[i])).doubleValue();
							if (l != r) {
								if (l < r)
									res = -1;
								else
									res = 1;
							}
						}
					break;
					case Types.NUMERIC:
					case Types.DECIMAL:
						{
							BigDecimal l, r;
							l = (BigDecimal)(left[i]);
							r = (BigDecimal)(right[i]);
							res = l.compareTo(r);
						}
					break;
					case Types.BINARY:
					case Types.VARBINARY:
					case Types.LONGVARBINARY:
						{
							byte[] l, r;
							l = (byte[])(left[i]);
							r = (byte[])(right[i]);
							res = compareBinaries(l, r);
						}
					break;
					case Types.LONGVARCHAR:
					case Types.VARCHAR:
					case Types.CHAR:
						{
							String l = (String)(left[i]);
							String r = (String)(right[i]);
							res = l.compareTo(r);
						}
					break;
				}
				if (res != 0) {
					return(ascending[i] ? res : -res);
				}
			}
		}
		return res;
	}
	// Maps a logical row number through the sort and filter tables to a
	// result set row number.
	private int resultSetRow(int i) {
		int n = i;
		for (int passes = 0; passes < 2; passes++) {
			switch (mFilterSort) {
				case FilterThenSort:
				case SortThenFilter:
				case FilterOnly:
					// With FilterThenSort the sort table is applied first.
					if ((mFilterSort == FilterThenSort) == (passes == 0))
						break;
					if (n == -1) {
						// No rows: use 1 rather than 0.
						if (mFilteredRows.size() == 0)
							n = 1;
						else
							n = mFilteredRows.elementAt(mFilteredRows.size()-1);
					}
					else if (n > mFilteredRows.size())
						// A value beyond the number of rows.
						n = 1073676288;
					else if (n > 0)
						n = mFilteredRows.elementAt(n-1);
					continue;
				case SortOnly:
					break;
				default:
					continue;
			}
			switch (mFilterSort) {
				case FilterThenSort:
				case SortThenFilter:
				case SortOnly:
					// With SortThenFilter the filter table is applied first.
					if ((mFilterSort == SortThenFilter) == (passes == 0))
						break;
					if (n == -1) {
						// No rows: use 1 rather than 0.
						if (mSortedRows.size() == 0)
							n = 1;
						else
							n = mSortedRows.elementAt(mSortedRows.size()-1);
					}
					else if (n > mSortedRows.size())
						// A value beyond the number of rows.
						return(1073676288);
					else if (n > 0)
						n = mSortedRows.elementAt(n-1);
				break;
			}
		}
		if (mFilterSort != NoSortFilter) { }
		return n;
	}
	private int lastRowNum() {
		switch (mFilterSort) {
			case SortThenFilter:
			case FilterOnly:
				return(mFilteredRows.size());
			case SortOnly:
			case FilterThenSort:
				return(mSortedRows.size());
			default:
				// No sort or filter
				return 0;
		}
	}
	private int getCurrentRowNum(boolean forward) {
		int n = mCurrentRow;
		if (forward) {
			if (this.mStatus == 4)  // current row was deleted
				n -= 1;
		}
		return n;
	}
	private void removeRow() {
		switch (mFilterSort) {
			case SortThenFilter:
			case FilterOnly:
				mFilteredRows.removeElementAt(mCurrentRow-1);
			break;
			case SortOnly:
			case FilterThenSort:
				mSortedRows.removeElementAt(mCurrentRow-1);
			break;
		}
	}
	private void parseSort(String sort) {
        StringBuffer col = new StringBuffer();
		String[] connInfo = this.mActiveConnection.getConnInfo();
		Parser p = new Parser(sort, true, true, true, connInfo[0], connInfo[1]);
		int n = 0;
		int[] cols = new int[128];
		boolean[] dirs = new boolean[128];
		p.getToken();
		while (p.getTokenType() != Parser.ENDOFSTRING) {
			boolean ascending = true;
			boolean isNum = false;
			if (p.getTokenType() == Parser.SPECIALQUOTE &&
					connInfo[1].length() > 0 &&
					p.getTokenBuf().charAt(0) == connInfo[1].charAt(0)) {
				col.setLength(0);
				col.append(p.getTokenBuf().substring(1, p.getTokenBuf().length()-1));
			}
			else {
				col.setLength(0);
				col.append(p.getTokenBuf());
				if (p.getTokenType() == Parser.NUMBER)
					isNum = true;
			}
			p.getToken();
			if (p.getTokenType() != Parser.ENDOFSTRING) {
				while (p.getTokenType() == Parser.QUALIFIERSEP ||
					   p.getTokenType() == '.') {
					col.append(p.getTokenBuf());
					p.getToken();
					if (p.getTokenType() != Parser.ENDOFSTRING) {
						if (p.getTokenType() == Parser.SPECIALQUOTE &&
							connInfo[1].length() > 0 &&
							p.getTokenBuf().charAt(0) == connInfo[1].charAt(0)) {
							col.append(p.getTokenBuf().substring(1, p.getTokenBuf().length()-1));
						}
						else
							col.append(p.getTokenBuf());
						p.getToken();
					}
				}
				if (p.getTokenType() == ',') {
					p.getToken();
				}
				else {
					if (p.getTokenType() == Parser.ASC) {
						p.getToken();
					}
					else if (p.getTokenType() == Parser.DESC) {
						ascending = false;
						p.getToken();
					}
					else if (p.getTokenType() == Parser.UNQUOTEDSTRING) {
						if (p.getTokenBuf().equalsIgnoreCase("DESCENDING"))
							ascending = false;
						p.getToken();
					}
					if (p.getTokenType() == ',')
						p.getToken();
				}
			}
			int cnum;
			if (isNum)
				cnum = Integer.parseInt(col.toString()) - 1;  // 1-based column number
			else
				cnum = findColumn(col.toString());
			try {
				if (cnum < 0 || cnum >= getMetaData().getColumnCount())
					throw newException("JDBC_INVALID_SORT", sort, col.toString());
			} catch ( SQLException e ) {
				throw newException(e);
			}
			cols[n] = cnum;
			dirs[n++] = ascending;
		}
		mSortCols = new int[n];
		mSortOrders = new boolean[n];
		for (n -= 1; n >= 0; n--) {
			mSortCols[n] = cols[n];
			mSortOrders[n] = dirs[n];
		}
	}
	protected int findColumn(String colName) {
		int good = -1;
		String colNameLC = null;
		boolean delimited = false;
		if (mActiveConnection != null) {
			String[] connInfo = this.mActiveConnection.getConnInfo();
			if (connInfo[1].length() > 0 &&
				colName.length() > 0 &&
				colName.charAt(0) == connInfo[1].charAt(0) &&
				colName.charAt(colName.length()-1) == connInfo[1].charAt(0)) {
				if (colName.length() > 1)
					colName = colName.substring(1, colName.length()-1);
				else
					colName = "";
				delimited = true;
			}
		}
		try {
			ResultSetMetaData md = getMetaData();
			int nCols = md.getColumnCount();
			for (int i = 0; i < nCols; i++) {
				String s = md.getColumnName(i+1);
				if (s.equals(colName))
					return i;
				if (!delimited) {
					if (colNameLC == null)
						colNameLC = colName.toLowerCase();
					// A case-insensitive match counts only if it is unique.
					if (good != -2 && s.toLowerCase().equals(colNameLC)) {
						if (good == -1)
							good = i;
						else
							good = -2;
					}
				}
			}
			if (good >= 0)
				return good;
		}
		catch (SQLException e) {
			throw newException(e);
		}
		return -1;
	}
	private static String typeName(int type) {
		switch(type) {
			case Types.BIT:  return "BIT";
			case Types.TINYINT:  return "TINYINT";
			case Types.SMALLINT:  return "SMALLINT";
			case Types.INTEGER:  return "INTEGER";
			case Types.BIGINT:  return "BIGINT";
			case Types.REAL:  return "REAL";
			case Types.DOUBLE:  return "DOUBLE";
			case Types.NUMERIC:  return "NUMERIC";
			case Types.DECIMAL:  return "DECIMAL";
			case Types.CHAR:  return "CHAR";
			case Types.VARCHAR:  return "VARCHAR";
			case Types.LONGVARCHAR:  return "LONGVARCHAR";
			case Types.DATE:  return "DATE";
			case Types.TIME:  return "TIME";
			case Types.TIMESTAMP:  return "TIMESTAMP";
			case Types.BINARY:  return "BINARY";
			case Types.VARBINARY:  return "VARBINARY";
			case Types.LONGVARBINARY:  return "LONGVARBINARY";
			case Types.NULL:  return "NULL";
			default:
			  return ("Unknown type (" + type + ")");
		}
	}


    Recordset mRecordset;
	private int mCursorType;
	private int mLockType;
	protected JDBCConnection mActiveConnection;
	private String mConnStr;
	private String mSource;
	private JDBCCommand mCommand;
	private int mStatus;
	private int mEditMode;
	private String mFilter;
	private JDBCAdoProperties mAdoProperties;
	private JDBCAdoProperty[] mProperties;
	private int mPrevStatus;

	private PreparedStatement mStatement;
	private ResultSet mResultSet;
	private ResultSetMetaData mMetaData;
	private JDBCField[] mColumns;
	private JDBCFields mFields;

	private String mSort;
	private int[] mSortCols;
	private boolean[] mSortOrders;
	private IntVector mFilteredRows;
	private IntVector mSortedRows;
	private int mCurrentRow = 1;  // rows from 1 (from -1 backwards from the last)
	private int mNullCollation = -1;
	private Filter mFilterExpr;
	private int mFilterSort;
	private static final int NoSortFilter = 0;
	private static final int FilterOnly = 1;
	private static final int SortOnly = 2;
	private static final int FilterThenSort = 3;
	private static final int SortThenFilter = 4;

	private static final int SQL_NC_START = 0x0004;
	private static final int SQL_NC_END = 0x0010;
	private static final int SQL_NC_LOW = 0x0100;
	private static final int SQL_NC_HIGH = 0x0400;

	private boolean mEmpty;

	// Index of the OUT cursor parameter the result set came from, or -1
	private int mCursorParamNum = -1;
    
}
