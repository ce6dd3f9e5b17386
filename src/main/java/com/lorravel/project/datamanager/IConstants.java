package com.lorravel.project.datamanager;

/**
 * Each group uses its own range (45-46, 55-56, 65-69, 85-88), so no value appears in two groups.
 */
public interface IConstants
{
	// Connection identifier types:
	int CONN_ID_ID = 45;             // Identify by ID
	int CONN_ID_NAME = 46;         // Identify by name

	// Connection Scopes:
	int CONN_SCOPE_SHARED = 55;
	int CONN_SCOPE_PRIVATE = 56;

	// Defaults for the above:
	int DEFAULT_CONN_TIMEOUT = -1;
	/**
	 * By default connections are shared and identified by name.
	 */
	int DEFAULT_CONN_SCOPE = CONN_SCOPE_SHARED;
	int DEFAULT_CONN_ID = CONN_ID_NAME;

	// IConnection State Attributes
	int CONN_STATE_CLOSED = 65;
	int CONN_STATE_OPEN = 66;
	int CONN_STATE_OPENING = 67;
	int CONN_STATE_ERROR = 68;
	int CONN_STATE_UNBOUND = 69;

	// IConnection type attributes
	int CONN_TYPE_ADO = 85;
	int CONN_TYPE_SAP = 86;
	int CONN_TYPE_USER = 87;
	int CONN_TYPE_JDBC = 88;
}
