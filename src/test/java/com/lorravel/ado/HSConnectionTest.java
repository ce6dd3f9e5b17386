/*
 * Runs the same facade classes against the native back end, selected by the HSODBC provider, on an
 * in-memory H2 database named hstest. Before each test, setUp opens a fresh connection with a
 * connect handler registered and fills a three-row person table that includes a born timestamp.
 * The events string collects text from the public handler methods, which the event handler objects
 * name by string. So the sequences the tests compare begin with the connect entry. No table is
 * dropped, because closing the only connection ends the in-memory database, as the last test
 * checks.
 */
package com.lorravel.ado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorravel.ado.Abstract.ConnectionEvent;
import com.lorravel.ado.Abstract.ConnectionEventHandler;
import com.lorravel.ado.Abstract.RecordsetEvent;
import com.lorravel.ado.Abstract.RecordsetEventHandler;
import com.ms.wfc.data.AdoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The native back end (HS classes), reached through the facade with a provider other than HSJDBC
 * and served by the stand-in host's data engine, on H2 in memory.
 */
public class HSConnectionTest
{
    private static final String CONN_STR =
        "Provider=HSODBC;ClassName=org.h2.Driver;URL=jdbc:h2:mem:hstest;UID=sa;PWD=";

    private Connection conn;
    /**
     * Every handler method appends to this string, and nothing clears it within a test. setUp's
     * connect handler adds its entry before the test body runs.
     */
    private String events = "";

    @Before
    public void open()
    {
        conn = new Connection();
        // Registered before open so that the completion of this very open is recorded.
        conn.addOnConnectComplete(new ConnectionEventHandler(this, "connected"));
        conn.open(CONN_STR);
        conn.executeUpdate("CREATE TABLE person (id INT PRIMARY KEY, name VARCHAR(32), score DOUBLE, born TIMESTAMP)");
        conn.executeUpdate("INSERT INTO person VALUES (1, 'Alice', 1.5, '2001-02-03 04:05:06'), (2, 'Bob', 2.5, NULL), (3, 'Carol', 3.5, NULL)");
    }

    @After
    public void close()
    {
        // The state check lets cleanup work whether or not a test left the connection open.
        if (conn.getState() == 1) {
            conn.close();
        }
    }

    /**
     * The handler is bound through the method name given as a string, so renaming the method
     * breaks the binding. It records the status it receives.
     */
    public void connected(Object sender, ConnectionEvent e)
    {
        events += "connect " + e.adStatus + ";";
    }

    public void moved(Object sender, RecordsetEvent e)
    {
        events += "move " + e.adReason + ";";
    }

    public void changed(Object sender, RecordsetEvent e)
    {
        events += "record " + e.adReason + ";";
    }

    /**
     * Opens sql on the shared connection with the options used throughout this class and the
     * caller's lock type. Lock type 3 is passed where rows are edited, and 1 where they are only
     * read.
     */
    private Recordset query(String sql, int lockType)
    {
        Recordset rs = new Recordset();
        rs.open(sql, conn, 3, lockType, 1);
        return rs;
    }

    /**
     * Reads every name in id order through a separate recordset, so it shows what edits reached
     * the table.
     */
    private String names()
    {
        Recordset rs = query("SELECT name FROM person ORDER BY id", 1);
        String s = "";
        while (!rs.getEOF()) {
            s += rs.getField(0).getString() + ";";
            rs.moveNext();
        }
        rs.close();
        return s;
    }

    @Test
    public void executeQueryAndUpdate()
    {
        assertEquals(1, conn.getState());
        // Adds 1 to Bob's and Carol's scores, so the sum becomes 1.5 + 3.5 + 4.5 = 9.5.
        assertEquals(2, conn.executeUpdate("UPDATE person SET score = score + 1 WHERE id > 1"));
        Recordset rs = (Recordset) conn.execute("SELECT SUM(score) FROM person");
        assertEquals(9.5, rs.getField(0).getDouble(), 0.0);
        rs.close();
    }

    @Test
    public void walkAndScroll()
    {
        Recordset rs = query("SELECT id FROM person ORDER BY id", 1);
        // This back end gives the count up front, where the JDBC back end gives -1 with the same
        // options.
        assertEquals(3, rs.getRecordCount());
        rs.moveLast();
        assertEquals(3, rs.getField(0).getInt());
        assertEquals(3, rs.getAbsolutePosition());
        // The bookmark of row 3 is restored later. Moving on from it reaches EOF, because it is
        // the last row.
        Object last = rs.getBookmark();
        rs.movePrevious();
        assertEquals(2, rs.getField(0).getInt());
        rs.moveFirst();
        // Moving before the first row sets BOF instead of throwing.
        rs.movePrevious();
        assertTrue(rs.getBOF());
        rs.setBookmark(last);
        rs.moveNext();
        assertTrue(rs.getEOF());
        // The cursor is rewound after the earlier EOF so the dump has rows to read.
        rs.moveFirst();
        assertEquals("1\r2\r3\r", rs.getString(2));    // the format first: every row, not two
        rs.close();
    }

    @Test
    public void getRowsStartsAtTheCurrentRecord()
    {
        Recordset rs = query("SELECT id FROM person ORDER BY id", 1);
        // Each element is one row, holding its own variant array of column values. Reading all the
        // rows leaves the recordset at EOF.
        com.lorravel.com.Variant[] rows = rs.getRows().getVariantArray();
        assertEquals(3, rows.length);
        assertEquals(1, rows[0].getVariantArray()[0].getInt());
        assertTrue(rs.getEOF());
        rs.close();
    }

    @Test
    public void readAndSetFields()
    {
        Recordset rs = query("SELECT id, name, score, born FROM person ORDER BY id", 3);
        assertEquals(4, rs.getFields().getCount());
        // H2 gives unquoted column names in upper case.
        assertEquals("SCORE", rs.getField(2).getName());
        assertEquals(DataTypeEnum.adDouble, rs.getField(2).getType());
        // Date.getYear counts from 1900, hence the added 1900.
        assertEquals(2001, rs.getField("born").getDate().getYear() + 1900);
        // Lock type 3 allows the change. update writes it back, and names() confirms that it
        // reached the table.
        rs.getField("name").setString("Alicia");
        rs.update();
        rs.moveNext();
        // Bob's born value was inserted as NULL.
        assertTrue(rs.getField("born").isNull());
        rs.close();
        assertEquals("Alicia;Bob;Carol;", names());
    }

    @Test
    public void addUpdateAndDeleteRows()
    {
        Recordset rs = query("SELECT id, name FROM person ORDER BY id", 3);
        // Added after open, so only record changes from the edits below are logged. The substring
        // later skips the connect entry from setUp.
        rs.addOnRecordChangeComplete(new RecordsetEventHandler(this, "changed"));
        rs.addNew();
        rs.getField("id").setInt(4);
        rs.getField("name").setString("Dave");
        rs.update();
        rs.moveFirst();
        // After moveFirst and one moveNext the cursor is on Bob, so Bob is deleted, and Dave,
        // added with id 4, sorts last.
        rs.moveNext();
        rs.delete();
        rs.close();
        assertEquals("Alice;Carol;Dave;", names());
        assertEquals("record 1;record 3;record 2;", events.substring(events.indexOf("record")));
    }

    @Test
    public void commandWithParameters()
    {
        Command cmd = new Command();
        cmd.setActiveConnection(conn);
        cmd.setCommandText("UPDATE person SET name = ? WHERE score > ?");
        cmd.getParameters().append(cmd.createParameter("name", DataTypeEnum.adVarChar,
            ParameterDirectionEnum.adParamInput, 32, "X"));
        cmd.getParameters().append(cmd.createParameter("min", DataTypeEnum.adDouble,
            ParameterDirectionEnum.adParamInput, 8, Double.valueOf(2.0)));
        // score > 2.0 matches Bob (2.5) and Carol (3.5). Once the bound drops to 1.0, all three
        // rows match.
        assertEquals(2, cmd.executeUpdate());
        // Parameters can be reached by name or by position and changed between runs without
        // rebuilding the command.
        cmd.getParameter("min").setValue(Double.valueOf(1.0));
        cmd.getParameter(0).setValue("Y");
        assertEquals(3, cmd.executeUpdate());
        assertEquals("Y;Y;Y;", names());
        // A wide-character parameter keeps the non-ASCII character in its value.
        com.lorravel.ado.Abstract.Parameter wide = cmd.createParameter("w", DataTypeEnum.adVarWChar,
            ParameterDirectionEnum.adParamInput, 32, "Zo\u00eb");
        assertEquals("Zo\u00eb", wide.getValue().getString());
    }

    @Test
    public void errorsAndProperties()
    {
        try {
            conn.execute("SELECT * FROM nosuchtable");
            fail("no error");
        }
        catch (AdoException e) {
        }
        // The failed execute leaves exactly one error entry, with H2's table-not-found state.
        assertEquals(1, conn.getErrors().getCount());
        assertEquals("42S02", conn.getErrors().getItem(0).getSQLState());
        // Provider properties are read from the open connection, and the DBMS name comes from H2.
        assertEquals("H2", conn.getProperties().getItem("DBMS Name").getString());
    }

    @Test
    public void events()
    {
        Recordset rs = query("SELECT id FROM person ORDER BY id", 1);
        // Added after open, so only the two moves below are logged, each with its own reason code.
        rs.addOnMoveComplete(new RecordsetEventHandler(this, "moved"));
        rs.moveNext();
        rs.moveLast();
        rs.close();
        assertEquals("connect 1;move 13;move 15;", events);
    }

    @Test
    public void infoMessageHandlerKeepsOpenWorking()
    {
        Connection c = new Connection();
        // The connect method is reused as an InfoMessage handler. The test only requires that
        // registering it does not stop open from succeeding.
        c.addOnInfoMessage(new ConnectionEventHandler(this, "connected"));
        c.open(CONN_STR);
        assertEquals(1, c.getState());
        c.close();
    }

    /**
     * Records the statement text from Source, while executed records the status and the rows
     * affected.
     */
    public void willExecute(Object sender, ConnectionEvent e)
    {
        events += "will " + e.Source + ";";
    }

    public void executed(Object sender, ConnectionEvent e)
    {
        events += "done " + e.adStatus + " " + e.RecordsAffected + ";";
    }

    /**
     * Walks from the current row to EOF, so a second walk needs a moveFirst first.
     */
    private String walk(Recordset rs, String field)
    {
        String s = "";
        while (!rs.getEOF()) {
            s += rs.getField(field).getString() + ";";
            rs.moveNext();
        }
        return s;
    }

    @Test
    public void openSchemaGivesTablesAndColumns()
    {
        // Restrictions are positional and the third is the table name; H2 stores the name as
        // PERSON.
        Recordset tables = (Recordset) conn.openSchema(SchemaEnum.adSchemaTables, new Object[] { null, null, "PERSON", null });
        assertEquals("PERSON;", walk(tables, "TABLE_NAME"));
        Recordset cols = (Recordset) conn.openSchema(SchemaEnum.adSchemaColumns, new Object[] { null, null, "PERSON", null });
        // Columns come in table order. The cursor is then rewound to read ID's type.
        assertEquals("ID;NAME;SCORE;BORN;", walk(cols, "COLUMN_NAME"));
        cols.moveFirst();
        assertEquals(DataTypeEnum.adInteger, cols.getField("DATA_TYPE").getInt());
    }

    @Test
    public void findMovesToTheMatchingRowOrToEof()
    {
        Recordset rs = query("SELECT id, name FROM person ORDER BY id", 1);
        // A forward search from the first row lands on Carol.
        rs.find("name = 'Carol'");
        assertEquals(3, rs.getField("id").getInt());
        // Searching backward from Carol, the pattern with * as its wildcard matches Alice.
        rs.find("name LIKE 'A*'", 0, SearchDirectionEnum.adSearchBackward);
        assertEquals(1, rs.getField("id").getInt());
        // Searching forward from Alice finds no match and leaves the cursor at EOF.
        rs.find("name = 'Zed'");
        assertTrue(rs.getEOF());
    }

    @Test
    public void openWithoutOptionsRunsTheText()
    {
        Recordset rs = new Recordset();
        // With only a text and a connection, the text runs as a query.
        rs.open("SELECT name FROM person ORDER BY id", conn);
        assertEquals("Alice;Bob;Carol;", walk(rs, "name"));
    }

    @Test
    public void cloneWalksTheSameRowsOnItsOwn()
    {
        Recordset rs = query("SELECT name FROM person ORDER BY id", 1);
        // The clone keeps its own position. Moving the original to the last row leaves the copy at
        // the first, and walking the copy to EOF leaves the original on Carol.
        Recordset copy = (Recordset) rs.clone();
        rs.moveLast();
        assertEquals("Alice;Bob;Carol;", walk(copy, "name"));
        assertEquals("Carol", rs.getField(0).getString());
    }

    @Test
    public void savedRecordsetOpensAgain() throws Exception
    {
        java.io.File file = java.io.File.createTempFile("saved", ".xml");
        Recordset rs = query("SELECT id, name FROM person ORDER BY id", 1);
        // The rows are saved as XML to a temp file. The file is deleted right after the reopen,
        // and the rows can still be read afterwards.
        rs.save(file.getPath(), PersistFormatEnum.adPersistXML);
        Recordset back = new Recordset();
        back.open(file.getPath());
        file.delete();
        assertEquals("Alice;Bob;Carol;", walk(back, "name"));
    }

    @Test
    public void nextRecordsetEndsWithNull()
    {
        Recordset rs = (Recordset) conn.execute("SELECT name FROM person");
        // There is only one result set, so asking for the next one gives null, where the JDBC back
        // end throws.
        assertEquals(null, rs.nextRecordset());
    }

    @Test
    public void chunksReadOnAndAppend()
    {
        Recordset rs = query("SELECT id, name FROM person ORDER BY id", 3);
        // Chunk reads carry on where the last one stopped: 2 characters give Al, and asking for 9
        // returns only the 3 left, ice.
        assertEquals("Al", rs.getField("name").getStringChunk(2));
        assertEquals("ice", new String(rs.getField("name").getCharChunk(9)));
        // The first appendChunk replaces Alice and the second extends it, giving Anna.
        rs.getField("name").appendChunk("Ann");
        rs.getField("name").appendChunk("a".toCharArray());
        rs.update();
        rs.close();
        assertEquals("Anna;Bob;Carol;", names());
    }

    @Test
    public void pagesAndStayInSync()
    {
        Recordset rs = query("SELECT id FROM person ORDER BY id", 1);
        // Three rows in pages of 2 make two pages, and page 2 begins at the third row, id 3.
        rs.setPageSize(2);
        assertEquals(2, rs.getPageCount());
        rs.setAbsolutePage(2);
        assertEquals(3, rs.getField(0).getInt());
        assertEquals(2, rs.getAbsolutePage());
        rs.setStayInSync(false);
        assertFalse(rs.getStayInSync());
    }

    @Test
    public void appendedFieldsMakeARecordsetOfItsOwn()
    {
        Recordset rs = new Recordset();
        // Fields appended to an unopened recordset define its columns, so open with no source
        // makes an empty recordset of its own. The field gone is removed before open and never
        // appears.
        rs.getFields().append("name", DataTypeEnum.adVarChar, 20, 0x20);
        rs.getFields().append("gone", DataTypeEnum.adInteger);
        rs.getFields().delete("gone");
        // A size set before open is kept, as the read-back below shows.
        rs.getField("name").setDefinedSize(10);
        rs.open();
        rs.addNew();
        rs.getField("name").setString("made");
        rs.update();
        rs.moveFirst();
        assertEquals(10, rs.getField("name").getDefinedSize());
        assertEquals("made;", walk(rs, "name"));
        // Once the recordset is open, a field's type can no longer be changed.
        try {
            rs.getField("name").setType(DataTypeEnum.adInteger);
            fail("type set on an open recordset");
        }
        catch (AdoException e) {
        }
    }

    @Test
    public void propertiesTakeValuesAndDatesFormat()
    {
        com.lorravel.ado.Abstract.AdoProperty p = conn.getProperties().getItem("Connect Timeout");
        // Set as an int, read back as a long.
        p.setInt(5);
        assertEquals(5L, p.getLong());
        // Format 3 gives the timestamp escape form, with the half second padded to .500.
        assertEquals("{ts '2001-02-03 04:05:06.500'}", conn.formatDate("2001-02-03 04:05:06.5", 3));
        // getPeer gives the underlying JDBC connection.
        assertTrue(conn.getPeer() instanceof java.sql.Connection);
    }

    @Test
    public void filterNoneShowsEveryRowAgain()
    {
        Recordset rs = query("SELECT name FROM person ORDER BY id", 1);
        // Bob and Carol sort after Alice, so only they pass. The adFilterNone constant then lifts
        // the filter.
        rs.setFilter("name > 'Alice'");
        assertEquals("Bob;Carol;", walk(rs, "name"));
        rs.setFilter(Integer.valueOf(FilterGroupEnum.adFilterNone));
        assertEquals("Alice;Bob;Carol;", walk(rs, "name"));
    }

    @Test
    public void storedFunctionGivesItsReturnValue()
    {
        // Math.incrementExact(int) turns 41 into 42, which comes back through the return-value
        // parameter appended first.
        conn.executeUpdate("CREATE ALIAS ADDONE FOR 'java.lang.Math.incrementExact(int)'");
        Command cmd = new Command();
        cmd.setActiveConnection(conn);
        cmd.setCommandText("ADDONE");
        cmd.setCommandType(CommandTypeEnum.adCmdStoredProc);
        cmd.getParameters().append(cmd.createParameter("ret", DataTypeEnum.adInteger,
            ParameterDirectionEnum.adParamReturnValue, 4, null));
        cmd.getParameters().append(cmd.createParameter("i", DataTypeEnum.adInteger,
            ParameterDirectionEnum.adParamInput, 4, Integer.valueOf(41)));
        cmd.execute();
        assertEquals(42, cmd.getParameter("ret").getInt());
    }

    @Test
    public void returnValueOutlivesTheConnection()
    {
        conn.executeUpdate("CREATE ALIAS ADDONE FOR 'java.lang.Math.incrementExact(int)'");
        // The command text comes from the constructor, and the connection is set only after the
        // parameters. Afterwards the active connection is replaced by a connection string, and the
        // return value is still read as 42.
        Command cmd = new Command("ADDONE");
        cmd.setCommandType(CommandTypeEnum.adCmdStoredProc);
        cmd.getParameters().append(cmd.createParameter("ret", DataTypeEnum.adInteger,
            ParameterDirectionEnum.adParamReturnValue, 4, null));
        cmd.getParameters().append(cmd.createParameter("i", DataTypeEnum.adInteger,
            ParameterDirectionEnum.adParamInput, 4, Integer.valueOf(41)));
        cmd.setActiveConnection(conn);
        cmd.execute();
        cmd.setActiveConnection(CONN_STR);
        assertEquals(42, cmd.getParameter("ret").getInt());
    }

    /**
     * Sets adStatus to 5 on its first call. The test shows it is not called again, while the
     * handler after it still is.
     */
    public void willExecuteOnce(Object sender, ConnectionEvent e)
    {
        events += "once;";
        e.adStatus = 5;
    }

    @Test
    public void unwantedHandlerLeavesTheNextOne()
    {
        conn.addOnWillExecute(new ConnectionEventHandler(this, "willExecuteOnce"));
        conn.addOnWillExecute(new ConnectionEventHandler(this, "willExecute"));
        // For two statements, willExecuteOnce logs only the first and willExecute logs both.
        conn.executeUpdate("DELETE FROM person WHERE id = 3");
        conn.executeUpdate("DELETE FROM person WHERE id = 2");
        assertEquals("connect 1;once;will DELETE FROM person WHERE id = 3;will DELETE FROM person WHERE id = 2;", events);
    }

    @Test
    public void executeEventsSurroundTheStatement()
    {
        conn.addOnWillExecute(new ConnectionEventHandler(this, "willExecute"));
        conn.addOnExecuteComplete(new ConnectionEventHandler(this, "executed"));
        // Deletes Bob and Carol, so the completion reports 2 rows. The failing statement still
        // gets a will and a done event, with another status and 0 rows.
        conn.executeUpdate("DELETE FROM person WHERE id > 1");
        try {
            conn.executeUpdate("DELETE FROM nosuchtable");
        }
        catch (AdoException e) {
        }
        assertEquals("connect 1;will DELETE FROM person WHERE id > 1;done 1 2;will DELETE FROM nosuchtable;done 2 0;", events);
    }

    @Test
    public void closeReleasesTheConnection()
    {
        conn.close();
        assertEquals(0, conn.getState());
        // Reopening reaches a new, empty database, so person no longer exists and the error names
        // it.
        conn.open(CONN_STR);
        try {
            conn.execute("SELECT * FROM person");
            fail("the in-memory database outlived its connection");
        }
        catch (AdoException e) {
            assertFalse(conn.getErrors().getItem(0).getDescription().indexOf("PERSON") < 0);
        }
    }
}
