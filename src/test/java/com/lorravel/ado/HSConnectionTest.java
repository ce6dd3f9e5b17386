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
    private String events = "";

    @Before
    public void open()
    {
        conn = new Connection();
        conn.addOnConnectComplete(new ConnectionEventHandler(this, "connected"));
        conn.open(CONN_STR);
        conn.executeUpdate("CREATE TABLE person (id INT PRIMARY KEY, name VARCHAR(32), score DOUBLE, born TIMESTAMP)");
        conn.executeUpdate("INSERT INTO person VALUES (1, 'Alice', 1.5, '2001-02-03 04:05:06'), (2, 'Bob', 2.5, NULL), (3, 'Carol', 3.5, NULL)");
    }

    @After
    public void close()
    {
        if (conn.getState() == 1) {
            conn.close();
        }
    }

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

    private Recordset query(String sql, int lockType)
    {
        Recordset rs = new Recordset();
        rs.open(sql, conn, 3, lockType, 1);
        return rs;
    }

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
        assertEquals(2, conn.executeUpdate("UPDATE person SET score = score + 1 WHERE id > 1"));
        Recordset rs = (Recordset) conn.execute("SELECT SUM(score) FROM person");
        assertEquals(9.5, rs.getField(0).getDouble(), 0.0);
        rs.close();
    }

    @Test
    public void walkAndScroll()
    {
        Recordset rs = query("SELECT id FROM person ORDER BY id", 1);
        assertEquals(3, rs.getRecordCount());
        rs.moveLast();
        assertEquals(3, rs.getField(0).getInt());
        assertEquals(3, rs.getAbsolutePosition());
        Object last = rs.getBookmark();
        rs.movePrevious();
        assertEquals(2, rs.getField(0).getInt());
        rs.moveFirst();
        rs.movePrevious();
        assertTrue(rs.getBOF());
        rs.setBookmark(last);
        rs.moveNext();
        assertTrue(rs.getEOF());
        rs.moveFirst();
        assertEquals("1\r2\r3\r", rs.getString(2));    // the format first: every row, not two
        rs.close();
    }

    @Test
    public void getRowsStartsAtTheCurrentRecord()
    {
        Recordset rs = query("SELECT id FROM person ORDER BY id", 1);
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
        assertEquals("SCORE", rs.getField(2).getName());
        assertEquals(DataTypeEnum.adDouble, rs.getField(2).getType());
        assertEquals(2001, rs.getField("born").getDate().getYear() + 1900);
        rs.getField("name").setString("Alicia");
        rs.update();
        rs.moveNext();
        assertTrue(rs.getField("born").isNull());
        rs.close();
        assertEquals("Alicia;Bob;Carol;", names());
    }

    @Test
    public void addUpdateAndDeleteRows()
    {
        Recordset rs = query("SELECT id, name FROM person ORDER BY id", 3);
        rs.addOnRecordChangeComplete(new RecordsetEventHandler(this, "changed"));
        rs.addNew();
        rs.getField("id").setInt(4);
        rs.getField("name").setString("Dave");
        rs.update();
        rs.moveFirst();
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
        assertEquals(2, cmd.executeUpdate());
        cmd.getParameter("min").setValue(Double.valueOf(1.0));
        cmd.getParameter(0).setValue("Y");
        assertEquals(3, cmd.executeUpdate());
        assertEquals("Y;Y;Y;", names());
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
        assertEquals(1, conn.getErrors().getCount());
        assertEquals("42S02", conn.getErrors().getItem(0).getSQLState());
        assertEquals("H2", conn.getProperties().getItem("DBMS Name").getString());
    }

    @Test
    public void events()
    {
        Recordset rs = query("SELECT id FROM person ORDER BY id", 1);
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
        c.addOnInfoMessage(new ConnectionEventHandler(this, "connected"));
        c.open(CONN_STR);
        assertEquals(1, c.getState());
        c.close();
    }

    @Test
    public void closeReleasesTheConnection()
    {
        conn.close();
        assertEquals(0, conn.getState());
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
