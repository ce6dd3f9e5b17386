/*
 * Exercises the facade's Connection, Command and Recordset on the JDBC back end against an
 * in-memory H2 database. Each test gets a fresh connection from setUp, which creates and fills a
 * three-row person table. tearDown drops every object before closing, so the next setUp can create
 * the table again. Results are checked through the count helper, which runs a COUNT query on the
 * same connection. The last test scans the main sources for message keys and checks that each one
 * has a text in the resource bundle.
 */
package com.lorravel.ado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ms.wfc.data.AdoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Connection and Command jobs on the JDBC back end (H2 in memory): open from the string, queries
 * and updates, parameterised and prepared commands, stored procedures, transactions, schema
 * catalogs, properties and errors.
 */
public class ConnectionTest
{
    /**
     * The string holds the provider, driver class, URL and credentials. HSJDBC selects the JDBC
     * back end, and the named mem URL lets a second connection in the same JVM reach the same
     * database.
     */
    private static final String CONN_STR =
        "Provider=HSJDBC;ClassName=org.h2.Driver;URL=jdbc:h2:mem:adotest;UID=sa;PWD=";

    private Connection conn;

    @Before
    public void setUp()
    {
        conn = new Connection();
        conn.open(CONN_STR);
        conn.executeUpdate("CREATE TABLE person (id INT PRIMARY KEY, name VARCHAR(32), score DOUBLE)");
        conn.executeUpdate("INSERT INTO person VALUES (1, 'Alice', 1.5), (2, 'Bob', 2.5), (3, 'Carol', 3.5)");
    }

    @After
    public void tearDown()
    {
        // Dropping everything leaves the named in-memory database empty; otherwise the next
        // setUp's CREATE TABLE would fail on the existing person table.
        conn.executeUpdate("DROP ALL OBJECTS");
        conn.close();
    }

    /**
     * Returns how many person rows match a raw SQL condition. The caller's text is pasted after
     * WHERE, so it must be valid SQL. The one-row result is read from column 0 and then closed.
     */
    private int count(String where)
    {
        com.lorravel.ado.Abstract.Recordset rs =
            conn.execute("SELECT COUNT(*) FROM person WHERE " + where, 1);
        int n = rs.getField(0).getInt();
        rs.close();
        return n;
    }

    @Test
    public void openQueryAndWalk()
    {
        Recordset rs = new Recordset();
        rs.open("SELECT id, name, score FROM person ORDER BY id", conn, 0, 1, 1);
        int n = 0;
        String names = "";
        double total = 0;
        // ORDER BY id makes the ids come back as 1, 2, 3, and the scores sum to 1.5 + 2.5 + 3.5 =
        // 7.5.
        while (!rs.getEOF()) {
            n++;
            assertEquals(n, rs.getField(0).getInt());
            names += rs.getField("name").getString() + ";";
            total += rs.getField(2).getDouble();
            rs.moveNext();
        }
        rs.close();
        assertEquals(3, n);
        assertEquals("Alice;Bob;Carol;", names);
        assertEquals(7.5, total, 0.0);
        // Only Bob and Carol have id > 1, so two rows change.
        assertEquals(2, conn.executeUpdate("UPDATE person SET score = 0 WHERE id > 1"));
        assertEquals(1, count("score = 0 AND name = 'Carol'"));
    }

    @Test
    public void openWithProviderProperty()
    {
        Connection other = new Connection();
        other.setProvider("HSJDBC");
        // The provider comes from the property rather than the string, and the user and password
        // come as arguments. The URL names the same database that setUp opened.
        other.open("ClassName=org.h2.Driver;URL=jdbc:h2:mem:adotest", "sa", "");
        assertEquals(1, other.getState());
        other.close();
        assertEquals(0, other.getState());
    }

    @Test
    public void commandWithParameters()
    {
        Command cmd = new Command();
        cmd.setActiveConnection(conn);
        cmd.setCommandText("SELECT name FROM person WHERE id = ?");
        cmd.setCommandType(1);
        cmd.setPrepared(true);
        // Integer 2 binds to the single placeholder and selects Bob.
        cmd.getParameters().append(cmd.createParameter("id", 3, 1, 4, new Integer(2)));
        com.lorravel.ado.Abstract.Recordset rs = cmd.execute();
        assertEquals("Bob", rs.getField(0).getString());
        rs.close();
        // A prepared command runs again after its recordset closed.
        cmd.getParameter(0).setValue(new com.lorravel.com.Variant(3));
        rs = cmd.execute();
        assertEquals("Carol", rs.getField(0).getString());
        rs.close();
        // A Recordset can also be opened from the Command itself, which runs it again with the
        // current parameter value 3.
        Recordset opened = new Recordset();
        opened.open(cmd, conn, 3, 1);
        assertEquals("Carol", opened.getField(0).getString());
        opened.close();

        Command up = new Command();
        up.setActiveConnection(conn);
        up.setCommandText("UPDATE person SET name = ? WHERE id >= ?");
        up.setCommandType(1);
        up.getParameters().append(up.createParameter("n", 200, 1, 32, "X"));
        up.getParameters().append(up.createParameter("i", 3, 1, 4, new Integer(2)));
        // id >= 2 matches Bob and Carol, so two rows are updated.
        assertEquals(2, up.executeUpdate());
        assertEquals(2, count("name = 'X'"));
        // The first chunk replaces the earlier value X and the second is appended to it, so both
        // rows become YZ.
        up.getParameter(0).appendChunk("Y");
        up.getParameter(0).appendChunk("Z");
        assertEquals(2, up.executeUpdate());
        assertEquals(2, count("name = 'YZ'"));
    }

    @Test
    public void storedProcedureReturnValue()
    {
        // The alias maps ABSVAL to Math.abs(int), so it can be called as a stored procedure.
        conn.executeUpdate("CREATE ALIAS ABSVAL FOR 'java.lang.Math.abs(int)'");
        Command sp = new Command();
        sp.setActiveConnection(conn);
        sp.setCommandText("ABSVAL");
        sp.setCommandType(4);
        // The return-value parameter is appended before the input, so it takes the first slot;
        // abs(-42) comes back in it as 42.
        sp.getParameters().append(sp.createParameter("ret", 3, 4, 4, null));
        sp.getParameters().append(sp.createParameter("x", 3, 1, 4, new Integer(-42)));
        sp.execute();
        assertEquals(42, sp.getParameter("ret").getInt());
    }

    @Test
    public void transactions()
    {
        conn.setIsolationLevel(0x100000);
        assertEquals(0x100000, conn.getIsolationLevel());
        conn.beginTrans();
        conn.executeUpdate("DELETE FROM person WHERE id = 3");
        // The count runs on the same connection, so it already sees the uncommitted delete.
        assertEquals(0, count("id = 3"));
        // Rollback restores Carol. The second delete is committed and stays.
        conn.rollbackTrans();
        assertEquals(1, count("id = 3"));
        conn.beginTrans();
        conn.executeUpdate("DELETE FROM person WHERE id = 3");
        conn.commitTrans();
        assertEquals(0, count("id = 3"));
    }

    @Test
    public void schemaAndProperties()
    {
        // The column comment shows up below as DESCRIPTION. H2 stores unquoted names in upper
        // case, so the restrictions use PERSON and NAME.
        conn.executeUpdate("COMMENT ON COLUMN person.name IS 'the name'");
        com.lorravel.ado.Abstract.Recordset rs =
            conn.openSchema(20, new Object[] { null, null, "PERSON", null });
        assertEquals("PERSON", rs.getField("TABLE_NAME").getString());
        rs.moveNext();
        assertTrue(rs.getEOF());
        rs.close();
        rs = conn.openSchema(4, new Object[] { null, null, "PERSON", "NAME" });
        // NAME is the second column of person.
        assertEquals(2, rs.getField("ORDINAL_POSITION").getInt());
        assertEquals("the name", rs.getField("DESCRIPTION").getString());
        rs.close();
        assertEquals("\"", conn.getProperties().getItem("Identifier Quote Character")
                     .getValue().toString());
    }

    @Test
    public void errors()
    {
        try {
            conn.execute("SELECT * FROM no_such_table", 1);
            fail();
        }
        catch (AdoException e) {
            assertTrue(e.getMessage().indexOf("NO_SUCH_TABLE") >= 0);
        }
        // The failed execute leaves its details in the connection's Errors collection, where item
        // 0 carries H2's SQL state and native code.
        com.lorravel.ado.Abstract.Error err = conn.getErrors().getItem(0);
        assertEquals("42S02", err.getSQLState());
        assertEquals(42102, err.getNativeError());

        Recordset rs = new Recordset();
        rs.open("SELECT id FROM person WHERE id = 1", conn, 0, 1, 1);
        // One moveNext already passes the single row, so the second one runs past EOF and throws.
        rs.moveNext();
        try {
            rs.moveNext();
            fail();
        }
        catch (AdoException e) {
            assertTrue(e.getMessage().endsWith("The recordset is past its last row."));
        }
        try {
            // With only one result, asking for another one throws on this back end.
            rs.nextRecordset();
            fail();
        }
        catch (AdoException e) {
            assertTrue(e.getMessage().endsWith("There are no more results."));
        }
        rs.close();
    }

    @Test
    public void everyKeyTheCodeReadsHasItsText() throws java.io.IOException
    {
        // The path is relative to the working directory, so the test must run from the project
        // root. More than 100 key uses must be found.
        assertTrue(checkKeys(new java.io.File("src/main/java/com/lorravel"),
                             java.util.ResourceBundle.getBundle("com.lorravel.ado.Messages")) > 100);
    }

    /**
     * Asserts that every quoted ADO_ or JDBC_ key in the sources under dir has a message text,
     * and returns how many keys were read.
     */
    private static int checkKeys(java.io.File dir, java.util.ResourceBundle texts)
        throws java.io.IOException
    {
        // Matches only string literals, quotes included, whose text starts with ADO_ or JDBC_
        // followed by capitals, digits or underscores. Group 1 is the key without its quotes.
        java.util.regex.Pattern key = java.util.regex.Pattern.compile("\"((ADO|JDBC)_[A-Z0-9_]+)\"");
        java.io.File[] files = dir.listFiles();
        int n = 0;
        // Subdirectories are searched recursively and their counts added. Every occurrence is
        // counted, so a key used twice counts twice.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                n += checkKeys(files[i], texts);
            }
            else if (files[i].getName().endsWith(".java")) {
                java.util.regex.Matcher m = key.matcher(
                    new String(java.nio.file.Files.readAllBytes(files[i].toPath()), "UTF-8"));
                while (m.find()) {
                    // The failure message names the file and the key that has no text.
                    assertTrue(files[i] + ": " + m.group(1), texts.containsKey(m.group(1)));
                    n++;
                }
            }
        }
        return n;
    }
}
