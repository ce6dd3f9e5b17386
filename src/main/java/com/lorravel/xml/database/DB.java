package com.lorravel.xml.database;

import com.lorravel.Haht;
import com.lorravel.ado.Abstract.Command;
import com.lorravel.ado.Abstract.Connection;
import com.lorravel.ado.Abstract.Field;
import com.lorravel.ado.Abstract.Parameters;
import com.lorravel.ado.Abstract.Recordset;
import com.lorravel.ado.Parser;
import com.lorravel.project.Application;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Session;
import com.lorravel.xml.HahtXMLException;
import com.lorravel.xml.XercesDoc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* Static class to handle communication with a JDBC or ADO database.
*/
public class DB
{
	/** Copyright notice. */
	public static final String COPYRIGHT = "(c) 2001 Example Vendor, Inc.";

	/** Values for options parameter of processChanges() */
	public static final int	ContinueOnError		= 0x01;	// continue if a row update fails
	public static final int	CommitOnError		= 0x02;	// commit when an update fails

	public static final int	ReturnRollback		= 0x00;
	public static final int	ReturnCommit		= 0x02;
	public static final int	ContinueRollback	= 0x01;
	public static final int	ContinueCommit		= 0x03;

	/** Null columns are left out of the XML rows */
	private static final boolean OmitNullColumns = true;



/*--------------------------------------------------------------------*/
/* get database table definition XML                                  */
/*--------------------------------------------------------------------*/


/**
* Get XML DOM document describing a database table (column names, etc.), for use with getXML()
* or processChanges().
*
* @param	conn		connection to database
* @param	schema		schema that contains table (may be "" or null)
* @param	table		name of table to get information about
* @return	a DOM document that describes the columns of the table
*/
static public Document generateDefinitionXML(Connection conn, String schema, String table)
throws HahtXMLException
{
	try
	{
		return generateDefinitionXML(conn, null, schema, table);
	}
	catch (SQLException ex)
	{
		// should never happen
		throw new RuntimeException(ex.toString());
	}
}

/**
* Get XML DOM document describing a database table (column names, etc.), for use with getXML()
* or processChanges().
*
* @param	conn		connection to database
* @param	schema		schema that contains table (may be "" or null)
* @param	table		name of table to get information about
* @return	a DOM document that describes the columns of the table
*/
static public Document generateDefinitionXML(java.sql.Connection conn, String schema,
String table) throws HahtXMLException, SQLException
{
	return generateDefinitionXML(null, conn, schema, table);
}

/**
* Get XML DOM document (as a byte stream) describing a database table (column names, etc.),
* for use with getXML() or processChanges().
*
* @param	conn		connection to database
* @param	schema		schema that contains table (may be "" or null)
* @param	table		name of table to get information about
* @return	a byte array that contains the DOM document; encoding is UTF-8
*/
static public byte[] generateDefinitionXMLByteStream(Connection conn, String schema,
String table) throws HahtXMLException, IOException
{
	return toBytes(generateDefinitionXML(conn, schema, table), "UTF-8");
}

/**
* Get XML DOM document (as a byte stream) describing a database table (column names, etc.),
* for use with getXML() or processChanges().
*
* @param	conn		connection to database
* @param	schema		schema that contains table (may be "" or null)
* @param	table		name of table to get information about
* @param	dataEncoding	character encoding of the returned bytes
* @return	a byte array that contains the DOM document in the given encoding
*/
static public byte[] generateDefinitionXMLByteStream(Connection conn,
String schema, String table, String dataEncoding) throws HahtXMLException, IOException
{
	return toBytes(generateDefinitionXML(conn, schema, table), dataEncoding);
}

/**
* Get XML DOM document (as a byte stream) describing a database table (column names, etc.),
* for use with getXML() or processChanges().
*
* @param	conn		connection to database
* @param	schema		schema that contains table (may be "" or null)
* @param	table		name of table to get information about
* @return	a byte array that contains the DOM document; encoding is UTF-8
*/
static public byte[] generateDefinitionXMLByteStream(java.sql.Connection conn,
String schema, String table) throws HahtXMLException, SQLException, IOException
{
	return toBytes(generateDefinitionXML(conn, schema, table), "UTF-8");
}

/**
* Get XML DOM document (as a byte stream) describing a database table (column names, etc.),
* for use with getXML() or processChanges().
*
* @param	conn		connection to database
* @param	schema		schema that contains table (may be "" or null)
* @param	table		name of table to get information about
* @param	dataEncoding	character encoding of the returned bytes
* @return	a byte array that contains the DOM document in the given encoding
*/
static public byte[] generateDefinitionXMLByteStream(java.sql.Connection conn,
String schema, String table, String dataEncoding) throws HahtXMLException, SQLException, IOException
{
	return toBytes(generateDefinitionXML(conn, schema, table), dataEncoding);
}



/*--------------------------------------------------------------------*/
/* send a query and get the result as XML                             */
/*--------------------------------------------------------------------*/


/**
* Open a database query and get the results as XML document. The tag for the table will be the
* table name from the FROM clause, or the SQL query if there is none.
*
* @param	conn		connection to database
* @param	query		SELECT statement to execute
* @return	a DOM document that contains the results of the query
*/
static public Document getXML(Connection conn, String query) throws HahtXMLException
{
	try
	{
		return getXML(conn, null, query);
	}
	catch (SQLException ex)
	{
		// should never happen
		throw new RuntimeException(ex.toString());
	}
}

/**
* Open a database query and get the results as XML document. The tag for the table will be the
* table name from the FROM clause, or the SQL query if there is none.
*
* @param	conn		connection to database
* @param	query		SELECT statement to execute
* @return	a DOM document that contains the results of the query
*/
static public Document getXML(java.sql.Connection conn, String query)
throws HahtXMLException, SQLException
{
	return getXML(null, conn, query);
}

/**
* Read a recordset and add its rows to an XML document.
*
* @param	rs			Recordset to read from (closed when done)
* @param	doc			Document to use to create records
* @param	root		element the rows are added to
*/
static public void getXML(Recordset rs, Document doc, Element root)
throws HahtXMLException
{
	try
	{
		getXML(rs, null, doc, root);
	}
	catch (SQLException ex)
	{
		// should never happen
		throw new RuntimeException(ex.toString());
	}
}

/**
* Read a result set and add its rows to an XML document.
*
* @param	rs			ResultSet to read from (closed when done)
* @param	doc			Document to use to create records
* @param	root		element the rows are added to
*/
static public void getXML(ResultSet rs, Document doc, Element root)
throws HahtXMLException
{
	try
	{
		getXML(null, rs, doc, root);
	}
	catch (SQLException ex)
	{
		// should never happen
		throw new RuntimeException(ex.toString());
	}
}

/**
* Return query results in XML byte stream. The character encoding is UTF-8.
* Binary values are rendered as a sequence of bytes in hex.
*
* @param	conn		connection to database
* @param	query		SELECT statement to execute
* @return	a byte array that contains the DOM document; encoding is UTF-8
*/
static public byte[] getXMLByteStream(Connection conn, String query) throws HahtXMLException, IOException
{
	return toBytes(getXML(conn, query), "UTF-8");
}

/**
* Return query results in XML byte stream in the given character encoding.
* Binary values are rendered as a sequence of bytes in hex.
*
* @param	conn		connection to database
* @param	query		SELECT statement to execute
* @param	dataEncoding	character encoding of the returned bytes
* @return	a byte array that contains the DOM document in the given encoding
*/
static public byte[] getXMLByteStream(Connection conn, String query, String dataEncoding)
throws HahtXMLException, IOException
{
	return toBytes(getXML(conn, query), dataEncoding);
}

/**
* Return query results in XML byte stream. The character encoding is UTF-8.
* Binary values are rendered as a sequence of bytes in hex.
*
* @param	conn		connection to database
* @param	query		SELECT statement to execute
* @return	a byte array that contains the DOM document; encoding is UTF-8
*/
static public byte[] getXMLByteStream(java.sql.Connection conn, String query) throws HahtXMLException, SQLException, IOException
{
	return toBytes(getXML(conn, query), "UTF-8");
}

/**
* Return query results in XML byte stream in the given character encoding.
* Binary values are rendered as a sequence of bytes in hex.
*
* @param	conn		connection to database
* @param	query		SELECT statement to execute
* @param	dataEncoding	character encoding of the returned bytes
* @return	a byte array that contains the DOM document in the given encoding
*/
static public byte[] getXMLByteStream(java.sql.Connection conn, String query, String dataEncoding)
throws HahtXMLException, SQLException, IOException
{
	return toBytes(getXML(conn, query), dataEncoding);
}



/*--------------------------------------------------------------------*/
/* update a table from XML                                            */
/*--------------------------------------------------------------------*/


/**
* Update a table by processing changes in XML.
*
* @param	conn		connection to database (this cannot be in a transaction)
* @param	updateXML	the table updates described in XML
* @param	descriptor	definition of table to update (from generateDefinitionXML)
* @param	options		ContinueOnError | CommitOnError; can also be 0
* @return	XML describing results of update
*/
static public Document processChanges(Connection conn, String updateXML,
DBDescriptor descriptor, int options)
throws HahtXMLException
{
	XercesDoc doc = new XercesDoc();
	doc.createDoc(new StringReader(updateXML));
	try
	{
		return processChanges(conn, null, doc, descriptor, options);
	}
	catch (SQLException ex)
	{
		// should never happen
		throw new RuntimeException(ex.toString());
	}
}

/**
* Update a table by processing changes in XML.
*
* @param	conn		connection to database (this cannot be in a transaction)
* @param	updateXML	the table updates described in XML
* @param	descriptor	definition of table to update (from generateDefinitionXML)
* @param	options		ContinueOnError | CommitOnError; can also be 0
* @return	XML describing results of update
*/
static public Document processChanges(java.sql.Connection conn, String updateXML,
DBDescriptor descriptor, int options)
throws HahtXMLException, SQLException
{
	XercesDoc doc = new XercesDoc();
	doc.createDoc(new StringReader(updateXML));
	return processChanges(null, conn, doc, descriptor, options);
}

/**
* Update a table by processing changes in XML. Both the table updates and the table
* definition are given as XML byte streams.
*
* @param	conn		connection to database (this cannot be in a transaction)
* @param	updateXML	the table updates described in XML
* @param	descriptorXML	definition of table to update (from generateDefinitionXML)
* @param	options		ContinueOnError | CommitOnError; can also be 0
* @return	XML describing results of update
*/
static public Document processChanges(Connection conn, byte[] updateXML,
byte[] descriptorXML, int options)
throws HahtXMLException
{
	XercesDoc doc = new XercesDoc();
	DBDescriptorXML descriptor = new DBDescriptorXML();
	doc.createDoc(new ByteArrayInputStream(updateXML));
	descriptor.processXML(descriptorXML);
	try
	{
		return processChanges(conn, null, doc, descriptor, options);
	}
	catch (SQLException ex)
	{
		// should never happen
		throw new RuntimeException(ex.toString());
	}
}

/**
* Update a table by processing changes in XML. Both the table updates and the table
* definition are given as XML byte streams.
*
* @param	conn		connection to database (this cannot be in a transaction)
* @param	updateXML	the table updates described in XML
* @param	descriptorXML	definition of table to update (from generateDefinitionXML)
* @param	options		ContinueOnError | CommitOnError; can also be 0
* @return	XML describing results of update
*/
static public Document processChanges(java.sql.Connection conn, byte[] updateXML,
byte[] descriptorXML, int options)
throws HahtXMLException, SQLException
{
	XercesDoc doc = new XercesDoc();
	DBDescriptorXML descriptor = new DBDescriptorXML();
	doc.createDoc(new ByteArrayInputStream(updateXML));
	descriptor.processXML(descriptorXML);
	return processChanges(null, conn, doc, descriptor, options);
}



/*--------------------------------------------------------------------*/
/* private static support functions                                   */
/*--------------------------------------------------------------------*/


/**
* Convert an int to a long; negative values are offset by 2^28.
*/
private static long intToLong(int value)
{
	if (value >= 0)
		return (long)value;
	return 67108864L * 4 - (-(long)value);
}

/**
* Write the XML document to bytes in the given encoding with no added white space.
*/
static private byte[] toBytes(Document doc, String dataEncoding) throws IOException
{
	ByteArrayOutputStream stream = new ByteArrayOutputStream();
	OutputFormat format = new OutputFormat(doc, dataEncoding, true);
	format.setLineWidth(0);
	format.setPreserveSpace(true);
	XMLSerializer serializer = new XMLSerializer(stream, format);
	serializer.serialize(doc);
	return stream.toByteArray();
}

/**
* Get XML DOM document describing a database table (column names, etc.) for getXML()
* or processChanges().
* If hahtC != null the HAHT connection is used, otherwise the JDBC connection.
*
* Data type codes: 1 binary, 2 character, 3 date/time, 4 long binary, 5 long character,
* 6 numeric, 7 boolean, 8 other. Nullable codes: 1 not nullable, 2 nullable, 3 unknown.
**/
static private Document generateDefinitionXML(Connection hahtC, java.sql.Connection jdbcC,
String schema, String table)
throws HahtXMLException, SQLException
{
	Recordset rs;
	ResultSet rs2;
	String[] names = new String[1024];
	int[] dataTypes = new int[1024];
	boolean[] keys = new boolean[1024];
	int[] nulls = new int[1024];
	long[] sizes = new long[1024];
	int numCols;
	boolean foundPK;
	String quote;

	foundPK = false;
	numCols = 0;
	if (hahtC != null)
	{
		String[] items = new String[3];
		items[1] = schema;
		items[2] = table;
		rs = hahtC.openSchema(com.lorravel.ado.SchemaEnum.adSchemaColumns, items);
		numCols = 0;
		while (!rs.getEOF())
		{
			names[numCols] = rs.getField(3).getString();
			sizes[numCols] = -1;
			switch (rs.getField(11).getShort())
			{
			// numeric types
			case com.lorravel.ado.DataTypeEnum.adSmallInt:
			case com.lorravel.ado.DataTypeEnum.adInteger:
			case com.lorravel.ado.DataTypeEnum.adSingle:
			case com.lorravel.ado.DataTypeEnum.adDouble:
			case com.lorravel.ado.DataTypeEnum.adDecimal:
			case com.lorravel.ado.DataTypeEnum.adTinyInt:
			case com.lorravel.ado.DataTypeEnum.adUnsignedTinyInt:
			case com.lorravel.ado.DataTypeEnum.adUnsignedSmallInt:
			case com.lorravel.ado.DataTypeEnum.adUnsignedInt:
			case com.lorravel.ado.DataTypeEnum.adBigInt:
			case com.lorravel.ado.DataTypeEnum.adUnsignedBigInt:
			case com.lorravel.ado.DataTypeEnum.adNumeric:
				dataTypes[numCols] = DBDescriptorColumn.Numeric;
				break;
			// date and time types
			case com.lorravel.ado.DataTypeEnum.adDate:
			case com.lorravel.ado.DataTypeEnum.adFileTime:
			case com.lorravel.ado.DataTypeEnum.adDBDate:
			case com.lorravel.ado.DataTypeEnum.adDBTime:
			case com.lorravel.ado.DataTypeEnum.adDBTimeStamp:
			case com.lorravel.ado.DataTypeEnum.adDBFileTime:
				dataTypes[numCols] = DBDescriptorColumn.DateTime;
				break;
			// character types
			case com.lorravel.ado.DataTypeEnum.adBSTR:
			case com.lorravel.ado.DataTypeEnum.adChar:
			case com.lorravel.ado.DataTypeEnum.adWChar:
			case com.lorravel.ado.DataTypeEnum.adVarChar:
			case com.lorravel.ado.DataTypeEnum.adVarWChar:
				sizes[numCols] = intToLong(rs.getField(13).getInt());
				dataTypes[numCols] = DBDescriptorColumn.Character;
				break;
			// boolean
			case com.lorravel.ado.DataTypeEnum.adBoolean:
				dataTypes[numCols] = DBDescriptorColumn.Boolean;
				break;
			// binary and varbinary are treated as character
			case com.lorravel.ado.DataTypeEnum.adBinary:
			case com.lorravel.ado.DataTypeEnum.adVarBinary:
				sizes[numCols] = intToLong(rs.getField(13).getInt());
				dataTypes[numCols] = DBDescriptorColumn.Character;
				break;
			// long character types
			case com.lorravel.ado.DataTypeEnum.adLongVarChar:
			case com.lorravel.ado.DataTypeEnum.adLongVarWChar:
				sizes[numCols] = intToLong(rs.getField(13).getInt());
				dataTypes[numCols] = DBDescriptorColumn.LongCharacter;
				break;
			// long binary
			case com.lorravel.ado.DataTypeEnum.adLongVarBinary:
				sizes[numCols] = intToLong(rs.getField(13).getInt());
				dataTypes[numCols] = DBDescriptorColumn.LongBinary;
				break;
			default:
				dataTypes[numCols] = DBDescriptorColumn.Other;
				break;
			}
			switch (rs.getField(10).getBoolean() ? 1 : 0)		// IS_NULLABLE
			{
			case 0:
				nulls[numCols] = DBDescriptorColumn.NotNullable;
				break;
			case 1:
				nulls[numCols] = DBDescriptorColumn.Nullable;
				break;
			default:
				nulls[numCols] = DBDescriptorColumn.NullableUnknown;
				break;
			}
			rs.moveNext();
			numCols++;
		}
		rs.close();
		try
		{
			rs = hahtC.openSchema(com.lorravel.ado.SchemaEnum.adSchemaPrimaryKeys, items);
			while (!rs.getEOF())
			{
				String colName = rs.getField(3).getString();
				int i;
				for (i = 0; i < numCols; ++i)
				{
					if (names[i].equals(colName))
					{
						keys[i] = true;
						break;
					}
				}
				if (i >= numCols)
					throw new RuntimeException("Key column not in table -- " + colName);
				foundPK = true;
				rs.moveNext();
			}
			rs.close();
		}
		catch (RuntimeException ex)
		{
			// operation not allowed
		}
		if (!foundPK)
		{
			try
			{
				String[] items2 = new String[5];
				items2[1] = schema;
				items2[4] = table;
				rs = hahtC.openSchema(com.lorravel.ado.SchemaEnum.adSchemaIndexes, items2);
				String indexName = null;
				while (!rs.getEOF())
				{
					if (!rs.getField(7).getBoolean())		// unique?
					{
						rs.moveNext();
						continue;
					}
					String name = rs.getString(5);			// index name
					if (name == null)
					{
						rs.moveNext();
						continue;
					}
					if (indexName == null)
						indexName = name;
					else
					{
						if (!indexName.equals(name))
							break;							// only the first unique index is used
					}
					String colName = rs.getField(17).getString();
					int i;
					for (i = 0; i < numCols; ++i)
					{
						if (names[i].equals(colName))
						{
							keys[i] = true;
							break;
						}
					}
					if (i >= numCols)
						throw new RuntimeException("Key column not in table -- " + colName);
					foundPK = true;
					rs.moveNext();
				}
				rs.close();
			}
			catch (RuntimeException ex)
			{
				// operation not allowed
			}
		}
		if (hahtC instanceof com.lorravel.ado.Connection)
			quote = ((com.lorravel.ado.Connection)hahtC).getIdentifierQuoteCharacter();
		else
			quote = null;
	}
	else
	{
		DatabaseMetaData dmd = jdbcC.getMetaData();
		rs2 = dmd.getColumns(null, schema, table, null);
		while (rs2.next())
		{
			names[numCols] = rs2.getString(4);
			switch (rs2.getInt(5))
			{
			case Types.BIT:
				dataTypes[numCols] = DBDescriptorColumn.Boolean;
				break;
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				dataTypes[numCols] = DBDescriptorColumn.Numeric;
				break;
			case Types.LONGVARBINARY:
			case Types.BLOB:
				sizes[numCols] = intToLong(rs2.getInt(7));
				dataTypes[numCols] = DBDescriptorColumn.LongBinary;
				break;
			case Types.VARBINARY:
			case Types.BINARY:
				sizes[numCols] = intToLong(rs2.getInt(7));
				dataTypes[numCols] = DBDescriptorColumn.Binary;
				break;
			case Types.LONGVARCHAR:
			case Types.CLOB:
				sizes[numCols] = intToLong(rs2.getInt(7));
				dataTypes[numCols] = DBDescriptorColumn.LongCharacter;
				break;
			case Types.CHAR:
			case Types.VARCHAR:
				sizes[numCols] = intToLong(rs2.getInt(7));
				dataTypes[numCols] = DBDescriptorColumn.Character;
				break;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				dataTypes[numCols] = DBDescriptorColumn.DateTime;
				break;
			default:
				dataTypes[numCols] = DBDescriptorColumn.Other;
				break;
			}
			switch (rs2.getInt(11))
			{
			case DatabaseMetaData.columnNoNulls:
				nulls[numCols] = DBDescriptorColumn.NotNullable;
				break;
			case DatabaseMetaData.columnNullable:
				nulls[numCols] = DBDescriptorColumn.Nullable;
				break;
			default:
			case DatabaseMetaData.columnNullableUnknown:
				nulls[numCols] = DBDescriptorColumn.NullableUnknown;
				break;
			}
			++numCols;
		}
		rs2.close();

		rs2 = dmd.getPrimaryKeys(null, schema, table);
		while (rs2.next())
		{
			String colName = rs2.getString(4);
			int i;
			for (i = 0; i < numCols; ++i)
			{
				if (names[i].equals(colName))
				{
					keys[i] = true;
					break;
				}
			}
			if (i >= numCols)
				throw new RuntimeException("Key column not in table -- " + colName);
			foundPK = true;
		}
		rs2.close();

		if (!foundPK)
		{
			rs2 = dmd.getIndexInfo(null, schema, table, true, true);
			String indexName = null;
			while (rs2.next())
			{
				String name = rs2.getString(6);
				if (name == null)
					continue;
				if (indexName == null)
					indexName = name;
				else
				{
					if (!indexName.equals(name))
						break;							// only the first unique index is used
				}
				String colName = rs2.getString(9);
				int i;
				for (i = 0; i < numCols; ++i)
				{
					if (names[i].equals(colName))
					{
						keys[i] = true;
						break;
					}
				}
				if (i >= numCols)
					throw new RuntimeException("Index column not in table -- " + colName);
				foundPK = true;
			}
			rs2.close();
		}

		quote = dmd.getIdentifierQuoteString();
	}

	// generate the XML doc
	Document doc = new XercesDoc(false).getDoc();
	Element root = doc.createElement("Table");
	root.setAttribute("TableName", table);
	if (!foundPK)
		root.setAttribute("PrimaryKey", "false");
	if (quote != null && quote.length() > 0)
		root.setAttribute("IdentifierQuote", quote);
	doc.appendChild(root);

	for (int i = 0; i < numCols; ++i)
	{
		root.appendChild(doc.createTextNode("\r\n  "));
		Element col = doc.createElement("Column");
		col.setAttribute("ColumnName", names[i]);
		String dtype;
		switch (dataTypes[i])
		{
		case DBDescriptorColumn.Binary:
			dtype = "binary";
			break;
		case DBDescriptorColumn.Character:
			dtype = "character";
			break;
		case DBDescriptorColumn.DateTime:
			dtype = "date/time";
			break;
		case DBDescriptorColumn.LongBinary:
			dtype = "long binary";
			break;
		case DBDescriptorColumn.LongCharacter:
			dtype = "long character";
			break;
		case DBDescriptorColumn.Numeric:
			dtype = "numeric";
			break;
		case 7:
			dtype = "boolean";
			break;
		default:
			dtype = "other";
			break;
		}
		col.setAttribute("DataType", dtype);
		switch (nulls[i])
		{
		case DBDescriptorColumn.NotNullable:
			dtype = "false";
			break;
		case DBDescriptorColumn.Nullable:
			dtype = "true";
			break;
		default:
			dtype = "maybe";
			break;
		}
		col.setAttribute("Nullable", dtype);
		if (sizes[i] > 0)
			col.setAttribute("MaxSize", Long.toString(sizes[i]));
		if (keys[i])
			col.setAttribute("Key", "true");

		root.appendChild(col);
	}
	root.appendChild(doc.createTextNode("\r\n"));

	return doc;
}

/**
* Send a query and get the result as XML. If hahtC != null then use HAHT classes, otherwise
* use JDBC.
**/
static private Document getXML(Connection hahtC, java.sql.Connection jdbcC, String sql)
throws HahtXMLException, SQLException
{
	Recordset rs;
	ResultSet rs2;
	Statement stmt;

	if (hahtC != null)
	{
		rs = new com.lorravel.ado.Recordset();
		rs.open(sql, hahtC);
		rs2 = null;
		stmt = null;
	}
	else
	{
		stmt = jdbcC.createStatement();
		rs2 = stmt.executeQuery(sql);
		rs = null;
	}

	Document doc = new XercesDoc(false).getDoc();
	Element root;
	String tableName = Parser.fromClause(sql);
	if (tableName == null ? isValidName(sql) : isValidName(tableName))
	{
		if (tableName == null)
			root = doc.createElement(sql);
		else
			root = doc.createElement(tableName);
	}
	else
	{
		String itemName;
		if (tableName == null)
			itemName = fixupName(sql);
		else
			itemName = fixupName(tableName);
		root = doc.createElement(itemName);
		if (tableName == null)
			root.setAttribute("SQL", sql);
		else
			root.setAttribute("TableName", tableName);
	}
	doc.appendChild(root);
	getXML(rs, rs2, doc, root);
	root.appendChild(doc.createTextNode("\r\n"));

	if (hahtC == null)
		stmt.close();

	return doc;
}

/**
* Read the rows of a recordset or result set into the XML document and close it.
* Binary columns are written as hex.
**/
static private void getXML(Recordset rs, ResultSet rs2, Document doc, Element root)
throws HahtXMLException, SQLException
{
	Element row, col;
	String[] colNames;
	String[] hardNames;
	boolean[] boolCols;
	String v;
	byte[] b;
	int i, numCols;
	boolean isNull;
	ResultSetMetaData rsmd;

	b = null;
	v = null;
	if (rs != null)
	{
		numCols = rs.getFields().getCount();
		rsmd = null;
	}
	else
	{
		rsmd = rs2.getMetaData();
		numCols = rsmd.getColumnCount();
	}
	colNames = new String[numCols];
	hardNames = new String[numCols];
	boolCols = new boolean[numCols];

	// do column names once to save overhead; boolCols marks binary columns
	for (i = 0; i < numCols; ++i)
	{
		if (rs != null)
		{
			Field field = rs.getField(i);
			colNames[i] = field.getName();
			switch (field.getType())
			{
			case com.lorravel.ado.DataTypeEnum.adBinary:
			case com.lorravel.ado.DataTypeEnum.adVarBinary:
			case com.lorravel.ado.DataTypeEnum.adLongVarBinary:
				boolCols[i] = true;
				break;
			}
		}
		else
		{
			colNames[i] = rsmd.getColumnName(i + 1);
			switch (rsmd.getColumnType(i + 1))
			{
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
			case Types.BLOB:
				boolCols[i] = true;
				break;
			}
		}
		hardNames[i] = fixColumnName(colNames[i], i);
	}

	while (rs != null ? !rs.getEOF() : rs2.next())
	{
		row = doc.createElement("Row");
		root.appendChild(doc.createTextNode("\r\n  "));
		root.appendChild(row);

		for (i = 0; i < numCols; ++i)
		{
			isNull = false;
			if (rs != null)
			{
				Field field = rs.getField(i);
				if (field.isNull())
				{
					isNull = true;
					v = "";
				}
				else
				{
					if (boolCols[i])
						v = convertBytesToChars(field.getBytes());
					else
						v = field.getString();
				}
			}
			else
			{
				if (boolCols[i])
					b = rs2.getBytes(i + 1);
				else
					v = rs2.getString(i + 1);
				if ((boolCols[i] && b == null) || (!boolCols[i] && v == null) || rs2.wasNull())
				{
					isNull = true;
					v = "";
				}
				else
				{
					if (boolCols[i])
						v = convertBytesToChars(b);
				}
			}

			if (!OmitNullColumns || !isNull)
			{
				row.appendChild(doc.createTextNode("\r\n    "));

				if (hardNames[i] == null)
				{
					col = doc.createElement(colNames[i]);
				}
				else
				{
					col = doc.createElement(hardNames[i]);
					col.setAttribute("ColName", colNames[i]);
				}
				if (isNull)
					col.setAttribute("Null", "true");
				col.appendChild(doc.createTextNode(v));
				row.appendChild(col);
			}
		}

		row.appendChild(doc.createTextNode("\r\n  "));
		if (rs != null)
			rs.moveNext();
	}
	root.appendChild(doc.createTextNode("\r\n"));

	if (rs != null)
		rs.close();
	else
		rs2.close();
}

private static boolean isBinary(DBDescriptorColumn column)
{
	int dt;

	if (column == null)
		return false;

	dt = column.getDataType();
	return dt == DBDescriptorColumn.Binary || dt == DBDescriptorColumn.LongBinary;
}

private static boolean isCharacter(DBDescriptorColumn column)
{
	int dt;

	if (column == null)
		return true;

	dt = column.getDataType();
	return dt == DBDescriptorColumn.Character || dt == DBDescriptorColumn.LongCharacter;
}

private static boolean isDate(DBDescriptorColumn column)
{
	if (column == null)
		return false;

	return column.getDataType() == DBDescriptorColumn.DateTime;
}

private static boolean isKey(DBDescriptorColumn column)
{
	if (column == null)
		return true;

	return column.isKey();
}

private static boolean isLong(DBDescriptorColumn column)
{
	int dt;

	if (column == null)
		return false;

	dt = column.getDataType();
	return dt == 4 || dt == 5;		// long binary or long character
}

private static boolean isNumber(String s)
{
	try
	{
		new java.math.BigDecimal(s);
		return true;
	}
	catch (NumberFormatException ex)
	{
		return false;
	}
}

private static String fixQuotes(String s)
{
	if (s.indexOf('\'') < 0)
		return s;

	StringBuffer b = new StringBuffer();
	char c;

	for (int i = 0; i < s.length(); ++i)
	{
		c = s.charAt(i);
		if (c == '\'')
			b.append(c);
		b.append(c);
	}
	return b.toString();
}

/**
* Convert XML tag to SQL name value. sql and values are both input and output values. sql
* should have the leading part of the statement, like INSERT, in it at entry and values
* should be null for an UPDATE or DELETE. Parameters to the statement are added to parms, which
* will be in the same order as the parameter markers.
*
* @param	dd			DBDescriptor for table that is being modified
* @param	elem		the tag to process
* @param	sql			SQL add to
* @param	values		VALUES part of INSERT statement if both sql and values are not null
* @param	parms		the parameters for the prepared statement
* @param	conn		if != null then connection is DB Connection
*/
private static void columnValue(DBDescriptor dd, Node elem, StringBuffer sql, StringBuffer values,
Vector parms, Connection conn)
{
	String colName, value;
	DBDescriptorColumn ddcol;
	Node att, col;

	NamedNodeMap attList = elem.getAttributes();
	att = attList.getNamedItem("ColName");

	if (att != null)
	{
		colName = att.getNodeValue();
		ddcol = dd.getColumn(colName);
		if (ddcol == null)
			throw new RuntimeException("No such column -- " + colName);
	}
	else
	{
		String n = elem.getNodeName();
		ddcol = dd.getColumn(n);
		if (ddcol == null)
		{
			colName = null;
			boolean found = false;
			for (int i = dd.numColumns() - 1; i >= 0; --i)
			{
				DBDescriptorColumn c = dd.getColumn(i);
				if (n.equals(fixupName(c.getName())))
				{
					if (found)
						throw new RuntimeException("Ambiguous column tag name -- " + n);
					found = true;
					ddcol = c;
					colName = c.getName();
				}
			}
			if (!found)
				throw new RuntimeException("No such column -- " + n);
		}
		else
			colName = n;
	}

	String quote = dd.getIdentifierQuote();
	if (quote != null)
		sql.append(quote);
	sql.append(colName);
	if (quote != null)
		sql.append(quote);
	if (values == null)
	{
		// for updates and deletes
		values = sql;
		values.append(" = ");
	}

	att = attList.getNamedItem("Null");
	if (att != null)
	{
		if (!att.getNodeValue().equals("true"))
			att = null;
	}
	if (att == null)
	{
		col = elem.getFirstChild();
		if (col == null)
			value = "";
		else
			value = col.getNodeValue();
		if (isBinary(ddcol))
		{
			parms.addElement(convertCharsToBytes(value));
			values.append("?");
		}
		else if (isDate(ddcol))
		{
			if (conn != null)
			{
				// date format style chosen by the length of the value
				int style;
				if (value.length() >= 26)
					style = 3;
				else if (value.length() >= 25)
					style = 6;
				else if (value.length() >= 23)
					style = 5;
				else if (value.length() >= 16)
					style = 4;
				else if (value.length() >= 10)
					style = 1;
				else
					style = 2;
				value = conn.formatDate(value, style);
			}
			else
			{
				if (value.length() >= 16)
					value = "{ts '" + fixQuotes(value) + "'}";
				else if (value.length() >= 10)
					value = "{d '" + fixQuotes(value) + "'}";
				else
					value = "{t '" + fixQuotes(value) + "'}";
			}
			values.append(value);
		}
		else if (isCharacter(ddcol))
		{
			values.append("'");
			values.append(fixQuotes(value));
			values.append("'");
		}
		else if (isNumber(value.trim()))
			values.append(value.trim());
		else
		{
			values.append("'");
			values.append(fixQuotes(value));
			values.append("'");
		}
	}
	else
	{
		// tag is <colName Null="true"/>
		values.append("NULL");
	}
}

/**
* Update a table by processing changes in a DOM document tree.
*
* @param	hahtC		if != null then this DB Connection is used, otherwise jdbcC
* @param	jdbcC		JDBC connection used when hahtC is null
* @param	doc			the table updates described in XML
* @param	descriptor	definition of table to update (from generateDefinitionXML)
* @param	options		ContinueOnError | CommitOnError; can also be 0
* @return	DOM document describing results of update
*/
static private Document processChanges(Connection hahtC, java.sql.Connection jdbcC,
XercesDoc doc, DBDescriptor descriptor, int options)
throws HahtXMLException, SQLException
{
	Node change, column, column2, where;
	Element row;
	int recordsAffected;
	NodeList childNodes, childNodes2;
	StringBuffer sql = null;
	Document xml, doc2;
	XercesDoc xml2 = new XercesDoc(false);
	Recordset rs;
	PreparedStatement pstmt;
	Statement stmt = null;
	Parameters parms;
	boolean first, error = false;
	Vector parmValues = new Vector();
	LogDestination logDest = null;

	Session session = Haht.getSession();
	if (session != null)
		logDest = session.getLogDestination();
	if (logDest == null)
	{
		Application app = Haht.getApplication();
		if (app != null)
			logDest = app.getLogDestination();
	}
	if (logDest == null)
		logDest = Haht.getServer().getLogDestination();

	if (hahtC != null)
		hahtC.beginTrans();
	else
	{
		jdbcC.setAutoCommit(false);
		stmt = jdbcC.createStatement();	// just in case we need a statement
	}
	xml = doc.getDoc();
	doc2 = xml2.getDoc();
	Element newRoot = doc2.createElement("Results");
	doc2.appendChild(newRoot);
	Element newRow = null;
	childNodes = xml.getElementsByTagName("*");
	childNodes = childNodes.item(0).getChildNodes();
	for (int j = 0; j < childNodes.getLength(); ++j)
	{
		try
		{
			parmValues.setSize(0);
			change = childNodes.item(j);
			if (change.getNodeType() == Node.TEXT_NODE)
				continue;
			newRow = doc2.createElement(change.getNodeName());
			newRoot.appendChild(doc2.createTextNode("\r\n  "));
			newRoot.appendChild(newRow);

			if (change.getNodeName().equals("Delete"))
			{
				sql = new StringBuffer("DELETE FROM ");
				sql.append(descriptor.getTableName());
				first = true;
				childNodes2 = change.getChildNodes();
				for (int i = 0; i < childNodes2.getLength(); ++i)
				{
					column = childNodes2.item(i);
					if (column.getNodeType() == Node.TEXT_NODE)
						continue;
					if (first)
					{
						first = false;
						sql.append(" WHERE ");
					}
					else
						sql.append(" AND ");
					columnValue(descriptor, column, sql, null, parmValues, hahtC);
				}
			}
			else if (change.getNodeName().equals("Insert"))
			{
				StringBuffer values = new StringBuffer("(");
				sql = new StringBuffer("INSERT INTO ");
				sql.append(descriptor.getTableName());
				first = true;
				childNodes2 = change.getChildNodes();
				for (int i = 0; i < childNodes2.getLength(); ++i)
				{
					column = childNodes2.item(i);
					if (column.getNodeType() == Node.TEXT_NODE)
						continue;
					if (first)
					{
						first = false;
						sql.append(" (");
					}
					else
					{
						sql.append(", ");
						values.append(", ");
					}
					columnValue(descriptor, column, sql, values, parmValues, hahtC);
				}
				sql.append(") VALUES ").append(values).append(")");
			}
			else if (change.getNodeName().equals("Update"))
			{
				sql = new StringBuffer("UPDATE ");
				sql.append(descriptor.getTableName());
				first = true;
				childNodes2 = change.getChildNodes();
				// first element child holds the WHERE values, the second one the SET values
				int i = 0;
				for (column2 = childNodes2.item(i); column2.getNodeType() == Node.TEXT_NODE; column2 = childNodes2.item(++i))
					;
				for (where = childNodes2.item(++i); where.getNodeType() == Node.TEXT_NODE; where = childNodes2.item(++i))
					;
				childNodes2 = where.getChildNodes();
				for (i = 0; i < childNodes2.getLength(); ++i)
				{
					column = childNodes2.item(i);
					if (column.getNodeType() == Node.TEXT_NODE)
						continue;
					if (first)
					{
						first = false;
						sql.append(" SET ");
					}
					else
						sql.append(", ");
					columnValue(descriptor, column, sql, null, parmValues, hahtC);
				}
				first = true;
				childNodes2 = column2.getChildNodes();
				for (i = 0; i < childNodes2.getLength(); ++i)
				{
					column = childNodes2.item(i);
					if (column.getNodeType() == Node.TEXT_NODE)
						continue;
					if (first)
					{
						first = false;
						sql.append(" WHERE ");
					}
					else
						sql.append(" AND ");
					columnValue(descriptor, column, sql, null, parmValues, hahtC);
				}
			}
			else
				continue;
			// execute the sql

			logDest.writeLog("XML DB", sql.toString(), LogDestination.LOG_LEVEL_DEBUG);

			if (hahtC != null)
			{
				if (parmValues.size() > 0)
				{
					Command cmd = new com.lorravel.ado.Command(sql.toString());
					cmd.setCommandType(com.lorravel.ado.CommandTypeEnum.adCmdText);
					cmd.setActiveConnection(hahtC);
					parms = cmd.getParameters();
					for (int i = 0; i < parmValues.size(); ++i)
					{
						byte[] value = (byte[])parmValues.elementAt(i);
						parms.append(cmd.createParameter("", com.lorravel.ado.DataTypeEnum.adVarBinary, com.lorravel.ado.ParameterDirectionEnum.adParamInput, value.length, value));
					}
					rs = new com.lorravel.ado.Recordset();
					rs.open(cmd);
					recordsAffected = rs.getRecordCount();
				}
				else
					recordsAffected = hahtC.executeUpdate(sql.toString());
			}
			else
			{
				if (parmValues.size() > 0)
				{
					pstmt = jdbcC.prepareStatement(sql.toString());
					try
					{
						for (int i = 0; i < parmValues.size(); ++i)
						{
							byte[] value = (byte[])parmValues.elementAt(i);
							pstmt.setBytes(i + 1, value);
						}
						recordsAffected = pstmt.executeUpdate();
					}
					finally
					{
						pstmt.close();
					}
				}
				else
					recordsAffected = stmt.executeUpdate(sql.toString());
			}
			row = newRow;
			row.setAttribute("NumRows", Integer.toString(recordsAffected));
		}
		catch (RuntimeException ex)
		{
			// failed
			if ((options & ContinueOnError) == 0)
			{
				if (hahtC != null)
				{
					if ((options & CommitOnError) != 0)
						hahtC.commitTrans();
					else
						hahtC.rollbackTrans();
				}
				else
				{
					if ((options & CommitOnError) != 0)
						jdbcC.commit();
					else
						jdbcC.rollback();
					jdbcC.setAutoCommit(true);
					stmt.close();
				}
				throw ex;
			}
			error = true;
			// failed but continue on error
			row = newRow;
			row.setAttribute("Error", ex.toString());
			if (sql != null)
				row.setAttribute("SQL", sql.toString());
		}
		catch (SQLException ex)
		{
			// failed
			if ((options & ContinueOnError) == 0)
			{
				if (hahtC != null)
				{
					if ((options & CommitOnError) != 0)
						hahtC.commitTrans();
					else
						hahtC.rollbackTrans();
				}
				else
				{
					if ((options & CommitOnError) != 0)
						jdbcC.commit();
					else
						jdbcC.rollback();
					jdbcC.setAutoCommit(true);
					stmt.close();
				}
				throw ex;
			}
			error = true;
			// failed but continue on error
			row = newRow;
			row.setAttribute("Error", ex.toString());
			if (sql != null)
				row.setAttribute("SQL", sql.toString());
		}
	}

	if (hahtC != null)
	{
		if (error && (options & CommitOnError) == 0)
			hahtC.rollbackTrans();
		else
			hahtC.commitTrans();
	}
	else
	{
		if (error && (options & CommitOnError) == 0)
			jdbcC.rollback();
		else
			jdbcC.commit();
		jdbcC.setAutoCommit(true);
		stmt.close();
	}

	newRoot.appendChild(doc2.createTextNode("\r\n"));
	return doc2;
}

/**
* Converts column names to XML element names; result is null if name is already
* valid.
**/
private static String fixColumnName(String s, int col)
{
	if (isValidName(s))
		return null;

	return fixupName(s);
}

/**
* Return true if the name starts with a letter or '_' and continues with
* letters, digits or '_'.
**/
private static boolean isValidName(String s)
{
	if (s.length() > 0)
	{
		char c = s.charAt(0);
		if (Character.isLetter(c) || c == '_')
		{
			int i;

			for (i = 1; i < s.length(); ++i)
			{
				c = s.charAt(i);
				if (!Character.isLetterOrDigit(c) && c != '_')
					break;
			}
			if (i >= s.length())
				return true;
		}
	}
	return false;
}

/**
* Return string with identifier invalid characters changed to _
*/
private static String fixupName(String s)
{
	if (s.length() <= 0)
		return "_";

	char c = s.charAt(0);
	StringBuffer b = new StringBuffer();

	if (!Character.isLetter(c) && c != '_')
		b.append('_');
	for (int i = 0; i < s.length(); ++i)
	{
		c = s.charAt(i);
		if (!Character.isLetterOrDigit(c) && c != '_')
			b.append('_');
		else
			b.append(c);
	}
	return b.toString();
}

private static char byteToHex(int v)
{
	switch (v)
	{
	case 0:
		return '0';
	case 1:
		return '1';
	case 2:
		return '2';
	case 3:
		return '3';
	case 4:
		return '4';
	case 5:
		return '5';
	case 6:
		return '6';
	case 7:
		return '7';
	case 8:
		return '8';
	case 9:
		return '9';
	case 10:
		return 'a';
	case 11:
		return 'b';
	case 12:
		return 'c';
	case 13:
		return 'd';
	case 14:
		return 'e';
	case 15:
		return 'f';
	default:
		throw new RuntimeException("Invalid hex digit -- " + v);
	}
}

static private void byteToHex(byte b, char[] c)
{
	int i;

	i = (b & 0x000000f0) >> 4;
	c[0] = byteToHex(i);
	i = b & 0x0000000f;
	c[1] = byteToHex(i);
}

/**
* Convert byte array to string, using 2 characters for every byte.
*/
static private String convertBytesToChars(byte[] b)
{
	StringBuffer b2 = new StringBuffer(b.length * 2);
	char[] c = new char[2];

	for (int i = 0; i < b.length; ++i)
	{
		byteToHex(b[i], c);
		b2.append(c);
	}
	return b2.toString();
}

private static int hexToByte(int v)
{
	switch (v)
	{
	case '0':
		return 0;
	case '1':
		return 1;
	case '2':
		return 2;
	case '3':
		return 3;
	case '4':
		return 4;
	case '5':
		return 5;
	case '6':
		return 6;
	case '7':
		return 7;
	case '8':
		return 8;
	case '9':
		return 9;
	case 'a':
	case 'A':
		return 10;
	case 'b':
	case 'B':
		return 11;
	case 'c':
	case 'C':
		return 12;
	case 'd':
	case 'D':
		return 13;
	case 'e':
	case 'E':
		return 14;
	case 'f':
	case 'F':
		return 15;
	default:
		throw new RuntimeException("Invalid hex string -- " + v);
	}
}

static private byte hexToByte(char[] c)
{
	byte b;
	int i;

	i = hexToByte(c[0]);
	b = (byte)(i << 4);
	i = hexToByte(c[1]);
	b += i;
	return b;
}

/**
* Convert hex string to byte array.
*/
static private byte[] convertCharsToBytes(String s)
{
	int len = s.length();

	if (len % 2 != 0)
		throw new RuntimeException("Odd length -- " + len);
	byte[] b = new byte[len / 2];
	char[] c = new char[2];

	for (int i = 0; i < b.length; ++i)
	{
		c[0] = s.charAt(i * 2);
		c[1] = s.charAt(i * 2 + 1);
		b[i] = hexToByte(c);
	}
	return b;
}

/**
* Convert XML document into a string with no reformatting.
*/
static public String convertXMLtoString(Document doc) throws HahtXMLException
{
	StringWriter w = new StringWriter();
	XercesDoc xdoc = new XercesDoc(doc);
	xdoc.writeDoc(w);
	StringBuffer b = w.getBuffer();
	return b.toString();
}

/**
Format string into HTML. '<' and '>' are converted to entities and line breaks to
<br>. Runs of spaces following a <br> are converted to &nbsp; so they do not disappear in the
browser. Characters between double quotes are not converted, so XML fragments remain intact.

@param s the string to convert
*/
public static String stringToHtml(String s)
{
	StringBuffer b;
	boolean	inQuotes = false;
	char	ch;

	b = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); ++i)
	{
		ch = s.charAt(i);
		if (inQuotes)
		{
			if (ch == '"')
				inQuotes = false;
		}
		else
		{
			if (ch == '\n')
			{
				b.append("<br>");
				// convert leading spaces
				for (++i; i < s.length() && s.charAt(i) == ' '; ++i)
					b.append("&nbsp;");
				if (i >= s.length())
					break;
				--i;
				continue;
			}
			if (ch == '\r')
			{
				if (i + 1 < s.length())
				{
					if (s.charAt(i + 1) == '\n')
					{
						b.append("<br>");
						// convert leading spaces
						for (i += 2; i < s.length() && s.charAt(i) == ' '; ++i)
							b.append("&nbsp;");
						if (i >= s.length())
							break;
						--i;
						continue;
					}
				}
			}
			if (ch == '<')
			{
				b.append("&lt;");
				continue;
			}
			if (ch == '>')
			{
				b.append("&gt;");
				continue;
			}
			if (ch == '"')
				inQuotes = true;
			// don't 'fix up' quotes
		}
		b.append(ch);
	}
	return b.toString();
}

/**
* Convert XML document into a string.
**/
static String formatXML(Document doc) throws HahtXMLException
{
	StringWriter w = new StringWriter();
	XercesDoc xdoc = new XercesDoc(doc);
	xdoc.writeDoc(w);
	StringBuffer b = w.getBuffer();
	return b.toString();
}

/**
* Format XML by adding carriage returns and leading spaces. This assumes that the tags are well
* formed. Quoted data is left as is.
**/
private static StringBuffer formatXML(StringBuffer in)
{
	int level = 0;
	boolean	inQuotes = false;
	char	ch;
	StringBuffer b = new StringBuffer();

	for (int i = 0; i < in.length(); ++i)
	{
		ch = in.charAt(i);
		if (inQuotes)
		{
			b.append(ch);
			if (ch == '"')
				inQuotes = false;
		}
		else
		{
			switch (ch)
			{
			case '"':
				inQuotes = true;
				break;
			case '<':
				if (i + 1 >= in.length() || in.charAt(i + 1) != '/')
				{
					if (level > 0)
					{
						b.append("\r\n");
						for (int j = 0; j < level * 2; ++j)
							b.append(' ');
					}
					++level;
				}
				break;
			}
			b.append(ch);
		}
	}
	return b;
}



}
