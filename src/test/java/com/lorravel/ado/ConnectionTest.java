package com.lorravel.ado;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Opens a Connection on the JDBC back end (H2 in memory), creates and fills a table, then walks a
 * Recordset opened from a query.
 */
public class ConnectionTest
{
    private static final String CONN_STR =
        "Provider=HSJDBC;ClassName=org.h2.Driver;URL=jdbc:h2:mem:adotest;UID=sa;PWD=";

    @Test
    public void openQueryAndWalk()
    {
        Connection conn = new Connection();
        conn.open(CONN_STR);
        try {
            conn.executeUpdate("CREATE TABLE person (id INT PRIMARY KEY, name VARCHAR(32), score DOUBLE)");
            conn.executeUpdate("INSERT INTO person VALUES (1, 'Alice', 1.5)");
            conn.executeUpdate("INSERT INTO person VALUES (2, 'Bob', 2.5)");
            conn.executeUpdate("INSERT INTO person VALUES (3, 'Carol', 3.5)");

            Recordset rs = new Recordset();
            rs.open("SELECT id, name, score FROM person ORDER BY id", conn, 0, 1, 1);
            int n = 0;
            String names = "";
            double total = 0;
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
        }
        finally {
            conn.close();
        }
    }
}
