/*
 * Looks up one column value from a table row whose fields equal given values, returning a status
 * code and writing the value into a caller's buffer. lookup validates the arguments, then resolves
 * a connection by name from the session map, then the application map, and otherwise opens a
 * JDBCConnection itself. It builds the select text with getSql, which quotes identifiers through
 * quoteIdentifier, binds the non-null values and reads at most two rows. Only a connection opened
 * during the call is closed at the end. A connection found in either map is left open.
 */
package com.lorravel.xml.library;

import com.lorravel.Haht;
import com.lorravel.project.LogDestination;
import com.lorravel.project.datamanager.JDBCConnection;
import com.lorravel.xml.transform.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

public class JdbcLookup51 {
    /**
     * Status codes returned by lookup. Conversions.lookupFromDatabaseTable switches on them, so
     * each value must stay distinct.
     */
    static final int SUCCESS = 0;
    static final int INVALID_ARGUMENTS = 1;
    static final int EXCEPTION = 2;
    static final int ERROR_OPENING_CONNECTION = 3;
    static final int ERROR_EXECUTING_SQL = 4;
    static final int NO_MATCHING_ROWS = 5;
    static final int MULTIPLE_MATCHING_ROWS = 6;
    
    
    public static int lookup(String connectName, String tableName, String columnName,
                             String[] newData, String[] staticData, StringBuffer retDataBf) {

        String valErrString = null;
        LogDestination log = Logger.getLogger();
        
        // validateParams returns the first problem found as a message, or null when the arguments
        // are usable.
        if ((valErrString = validateParams(connectName, tableName, columnName,
            	                		   newData, staticData, retDataBf)) != null) {
    		if (log != null) {
    			log.writeLog("JDBCLookup: " + valErrString ,
    				LogDestination.LOG_LEVEL_DEBUG);
    		}   		
            return INVALID_ARGUMENTS;
        }
		
        int rc = SUCCESS;
        JDBCConnection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {

			// A Connection stored under connectName in the session takes precedence over one in
			// the application map.
			Connection session = (Connection)Haht.getSession().get(connectName);
            if (session == null) {
                session = (Connection)Haht.getApplication().get(connectName);
            }
            if (session == null) {
				try {
					conn = new JDBCConnection();
					// On a failed open, each reported error or warning is appended with its code
					// and description and logged at debug level.
					if (conn.open(connectName) == false) {
						Vector currentErrors = conn.getErrors();
						if (currentErrors != null) {
							StringBuffer errString = new StringBuffer();
							errString.setLength(0);
							errString.append("The following errors occured opening the connection.\r\n\r\n");
							for (int i=0; i<currentErrors.size(); ++i) {
								com.lorravel.project.datamanager.Error errs =
									(com.lorravel.project.datamanager.Error)currentErrors.elementAt(i);
								if (errs.isFatal() == true) {
									errString.append("Error (");
								}
								else {
									errString.append("Warning (");
								}
								errString.append(errs.getCode());
								errString.append("): ");
								errString.append(errs.getDescription());
							}
								if (log != null) {
									log.writeLog("JDBCLookup: " + errString.toString(),
										LogDestination.LOG_LEVEL_DEBUG);
								}
						}
						return ERROR_OPENING_CONNECTION;
					}
				}
				catch (Throwable e) {
					if (log != null) {
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						pw.close();

						log.writeLog("JDBCLookup: The following exception was thrown opening the connection " +
									 connectName + ".\r\n\r\n" + sw.toString(),
									 LogDestination.LOG_LEVEL_DEBUG);
					}
					return ERROR_OPENING_CONNECTION;
				}
				// From here conn stays non-null, which marks the connection as opened by this call
				// and due to be closed in the cleanup below.
				session = (Connection)conn.getObject();
			}

            // getSql can throw IllegalArgumentException for an identifier that cannot be used
            // unquoted, and the outer catch turns that into EXCEPTION.
            String sql = getSql(session, tableName, columnName, newData, staticData);
            // The logged SQL shows ? placeholders, not the bound values.
            if (log != null) log.writeLog("JDBCLookup: Using SQL: " + sql,
                LogDestination.LOG_LEVEL_DEBUG);
            st = session.prepareStatement(sql,
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			try
            {
            	// Null values are skipped, as getSql tests them with "is null", so the
            	// placeholders and bound values agree.
            	for (int i=0, p=1; i<staticData.length; i++) {
            		if (staticData[i] != null) {
            			st.setString(p++, staticData[i]);
            		}
            	}
            	rs = st.executeQuery();
            }
            catch (Throwable e)
            {
				if (log != null) {
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					pw.close();

					log.writeLog("JDBCLookup: A " + e.toString() + " occured executing the sql\r\n" +
								 sw.toString(),
								 LogDestination.LOG_LEVEL_DEBUG);
				}
				// Closes the statement and any connection opened here before returning, since this
				// path skips the shared cleanup.
				try { st.close(); } catch (Throwable t) { }
				if (conn != null)
				{
					conn.close();
					conn = null;
				}
				return ERROR_EXECUTING_SQL;
            }

            // With no row, the return buffer is left as the caller passed it.
            if (rs.next() == false) {
                rc = NO_MATCHING_ROWS;
                if (log != null) {
                    log.writeLog("JDBCLookup: No matching rows for SQL statement",
                        LogDestination.LOG_LEVEL_DEBUG);
                }

            } else {
                // The buffer is cleared only once a row exists. A SQL null leaves it empty while
                // the code stays SUCCESS.
                retDataBf.setLength(0);
                String value = rs.getString(columnName);
                if (value != null) {
                    retDataBf.append(value);
                }
                // A second row only changes the code to MULTIPLE_MATCHING_ROWS, and the buffer
                // keeps the first row's value.
                if (rs.next() == true) {
                    rc = MULTIPLE_MATCHING_ROWS;
                    if (log != null) {
                        log.writeLog("JDBCLookup: Multiple matching rows for SQL statement",
                            LogDestination.LOG_LEVEL_DEBUG);
                    }
                }
            }
            

			rs.close();
            // Setting rs to null keeps the cleanup below from closing it a second time.
            rs = null;
        } catch (Throwable e) {
            if (log != null) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				pw.close();

                log.writeLog("JDBCLookup: " + e.toString() + "\r\n\r\n" + sw.toString(),
                    LogDestination.LOG_LEVEL_DEBUG);
            }
            // Any other throwable, including one from getSql or from reading the result, maps to
            // EXCEPTION and still reaches the cleanup.
            rc = EXCEPTION;
        }

		if (rs != null) {
			try { rs.close(); } catch (Throwable t) { }
		}
		if (st != null) {
			try { st.close(); } catch (Throwable t) { }
		}
		// conn is only set when this call opened the connection, so a connection taken from the
		// session or application is not closed.
		if (conn != null) {
			conn.close();
			conn = null;
		}
		
        return rc;
    }

    /**
     * Checks run in order, and the first failing one supplies the message. The table name must
     * also pass isPlainName because getSql appends it without quoting.
     */
    private static String validateParams(String connectName, String tableName, String columnName,
                                         String[] newData, String[] staticData, StringBuffer retDataBf) {

        String errMsg = null;
        if (connectName == null || connectName.length() == 0) {
            errMsg = "Connection name was not specified";
        }
        else if (tableName == null || tableName.length() == 0) {
            errMsg = "Table name was not specified";
        }
        else if (!isPlainName(tableName)) {
            errMsg = "Table name is not a valid identifier";
        }
        else if (columnName == null || columnName.length() == 0) {
            errMsg = "Column name was not specified";
        }
        else if (newData == null || staticData == null) {
            errMsg = "Search fields were not specified";
        }
		else if (newData.length != staticData.length) {
			errMsg = "Search field name array length differs from value array";
		}
        else if (newData.length < 1) {
            errMsg = "Search field arrays must have at least one entry";
        }
        else if (retDataBf == null) {
            errMsg = "Return buffer parameter is null";
        }

        if (errMsg == null) {
            // Every search field name must be non-empty. Null values are allowed and become "is
            // null" tests.
            for (int i=0; i< newData.length; i++) {
                if (newData[i] == null || newData[i].length() == 0) {
                    errMsg = "Search field name cannot be empty";
                }
            }
        }

        return (errMsg);
    }

    /**
     * Accepts only letters, digits and the characters _ $ # and '.', so a dotted name passes. An
     * empty string also passes, but validateParams rules it out earlier.
     */
    private static boolean isPlainName(String name) {
        for (int i=0; i<name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#' && c != '.') {
                return false;
            }
        }
        return true;
    }

    /**
     * Without a driver quote string, the name must be plain or IllegalArgumentException is thrown.
     * Otherwise the name is wrapped in the quote and each embedded quote is doubled: with quote "
     * the name a"b becomes "a""b".
     */
    private static String quoteIdentifier(String quote, String name) {
        if (quote.length() == 0) {
            if (!isPlainName(name)) {
                throw new IllegalArgumentException("Invalid identifier: " + name);
            }
            return name;
        }
        StringBuffer sb = new StringBuffer(quote);
        int start = 0, pos;
        while ((pos = name.indexOf(quote, start)) != -1) {
            sb.append(name.substring(start, pos)).append(quote).append(quote);
            start = pos + quote.length();
        }
        sb.append(name.substring(start)).append(quote);
        return sb.toString();
    }

    private static String getSql(Connection conn, String tableName, String columnName,
        String[] newData, String[] staticData) {

        StringBuffer sql = new StringBuffer("select ");
		String quote = "";
		try {
			// A driver that does not support quoting reports a space, which trim turns into the
			// empty string. If the metadata call fails, the empty default stays, so identifiers
			// must then be plain names.
			quote = conn.getMetaData().getIdentifierQuoteString();
			quote = quote.trim();
		}
		catch(Throwable t) {
		}

		sql.append(quoteIdentifier(quote, columnName));
		sql.append(" from ");
		// The table name goes in unquoted, because validateParams has already limited it to
		// plain-name characters.
		sql.append(tableName);
		sql.append(" where ");

        for (int i=0; i<newData.length; i++) {
            if (i>0) sql.append(" AND ");
			sql.append(quoteIdentifier(quote, newData[i]));
			// A null value is tested with "is null". Unquoted, fields {a, b, c} with values {x,
			// null, z} give "a = ? AND b is null AND c = ?".
			if (staticData[i] == null) {
				sql.append(" is null");
			}
			else {
				sql.append(" = ?");
			}
		}
        return sql.toString();
    }
}
