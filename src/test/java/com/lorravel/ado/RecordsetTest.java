/*
 * Checks Recordset behaviour on the JDBC back end over an in-memory H2 database named rstest.
 * setUp creates table p with four rows whose scores are Alice 30, Bob 10, Carol 20 and Dave 40,
 * and leaves an unopened Recordset in rs. tearDown closes rs if a test left it open, drops all
 * objects and closes the connection. The names helper rewinds rs and joins its names with spaces,
 * so most checks compare a single string.
 */
package com.lorravel.ado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorravel.com.Variant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Recordset jobs on the JDBC back end (H2 in memory): scrolling, field values of each type,
 * editing rows, client filters, sorts and finds, pre-filters and pre-sorts, bookmarks.
 */
public class RecordsetTest
{
    private static final String CONN_STR =
        "Provider=HSJDBC;ClassName=org.h2.Driver;URL=jdbc:h2:mem:rstest;UID=sa;PWD=";

    private Connection conn;
    private Recordset rs;

    @Before
    public void setUp()
    {
        conn = new Connection();
        conn.open(CONN_STR);
        conn.executeUpdate("CREATE TABLE p (id INT PRIMARY KEY, name VARCHAR(20), score INT)");
        conn.executeUpdate("INSERT INTO p VALUES (1, 'Alice', 30), (2, 'Bob', 10), (3, 'Carol', 20), (4, 'Dave', 40)");
        rs = new Recordset();
    }

    @After
    public void tearDown()
    {
        if (rs.isOpen()) {
            rs.close();
        }
        conn.executeUpdate("DROP ALL OBJECTS");
        conn.close();
    }

    private String names()
    {
        String s = "";
        // moveFirst is skipped only when the cursor is at BOF and EOF together, as with no rows.
        if (!rs.getEOF() || !rs.getBOF()) {
            rs.moveFirst();
        }
        while (!rs.getEOF()) {
            s += rs.getField("name").getString() + " ";
            rs.moveNext();
        }
        return s.trim();
    }

    @Test
    public void scroll()
    {
        rs.open("SELECT id FROM p ORDER BY id", conn, 3, 1, 1);
        // This back end reports -1 for the record count with these open options.
        assertEquals(-1, rs.getRecordCount());
        rs.moveLast();
        assertEquals(4, rs.getField(0).getInt());
        rs.movePrevious();
        assertEquals(3, rs.getField(0).getInt());
        rs.moveFirst();
        // From id 1, move(2) lands on id 3, and move(-2) returns to id 1.
        rs.move(2);
        assertEquals(3, rs.getField(0).getInt());
        rs.move(-2);
        assertEquals(1, rs.getField(0).getInt());
        rs.movePrevious();
        assertTrue(rs.getBOF());
        rs.moveLast();
        rs.moveNext();
        assertTrue(rs.getEOF());
    }

    @Test
    public void fieldsOfEachType()
    {
        conn.executeUpdate("CREATE TABLE t (id INT PRIMARY KEY, b BIGINT, d DOUBLE, bo BOOLEAN, dt DATE,"
                           + " ts TIMESTAMP, tx VARCHAR(100), by VARBINARY(10))");
        conn.executeUpdate("INSERT INTO t VALUES (1, 9000000000, 2.5, TRUE, '2024-03-05', "
                           + conn.formatDate("2024-03-05 13:14:15", 0) + ", 'long text', X'0102ff')");
        conn.executeUpdate("INSERT INTO t (id) VALUES (2)");
        rs.open("SELECT * FROM t ORDER BY id", conn, 3, 3, 1);
        assertEquals(9000000000L, rs.getField("b").getLong());
        assertEquals(11, rs.getField("bo").getType());
        assertTrue(rs.getField("bo").getValue().getBoolean());
        com.ms.wfc.data.Timestamp t = new com.ms.wfc.data.Timestamp();
        rs.getField("ts").getTimestamp(t);
        // March reads as month 3, so months start at 1 in this structure.
        assertEquals("2024-3-5 13", t.year + "-" + t.month + "-" + t.day + " " + t.hour);
        assertEquals(2024, rs.getField("ts").getTime().getYear());
        // Chunk reads carry on: 4 characters give long, and asking for 100 returns the 5 that
        // remain.
        assertEquals("long", rs.getField("tx").getStringChunk(4));
        assertEquals(" text", rs.getField("tx").getStringChunk(100));
        // X'0102ff' is three bytes.
        assertEquals(3, rs.getField("by").getBytes().length);

        // Row 2 has only its id set, so every other column is null before the edits.
        rs.moveNext();
        assertTrue(rs.getField("bo").isNull());
        rs.getField("d").setValue(new Variant(9.75));
        rs.getField("bo").setBoolean(true);
        // java.util.Date counts years from 1900 and months from 0, so (124, 0, 31) is 2024-01-31.
        // Time takes 7 as July, as the read-back 2023-07-08 shows.
        rs.getField("dt").setDate(new java.util.Date(124, 0, 31));
        rs.getField("ts").setTime(new com.ms.wfc.app.Time(2023, 7, 8, 9, 10, 11));
        // Two chunks on a null value join to abcdef, and the two appended bytes give a length of
        // 2.
        rs.getField("tx").appendChunk("abc");
        rs.getField("tx").appendChunk("def");
        rs.getField("by").appendChunk(new byte[] { 1, 2 });
        rs.update();
        rs.close();
        // Reopened with casts so that every column reads back as text in one string.
        rs.open("SELECT d, bo, CAST(dt AS VARCHAR), CAST(ts AS VARCHAR), tx, LENGTH(by) FROM t WHERE id = 2",
                conn, 0, 1, 1);
        String s = "";
        for (int i = 0; i < 6; i++) {
            s += rs.getField(i).getString() + "|";
        }
        assertEquals("9.75|TRUE|2024-01-31|2023-07-08 09:10:11|abcdef|2|", s);
    }

    @Test
    public void addUpdateDeleteCancel()
    {
        rs.open("SELECT id, name FROM p", conn, 3, 3, 1);
        rs.addNew();
        rs.getField("id").setInt(5);
        rs.getField("name").setString("Eve");
        rs.update();
        // addNew with name and value arrays adds the row without a separate update call. The next
        // form names the fields by ordinals 0 and 1.
        rs.addNew(new Object[] { "id", "name" }, new Object[] { new Integer(6), "Fay" });
        rs.addNew(new Object[] { new Integer(0), new Integer(1) }, new Object[] { new Integer(7), "Gil" });
        // The first row is Alice, who is renamed. Bob's rename is cancelled, and the next row,
        // Carol, is deleted, so the reread list lacks Carol.
        rs.moveFirst();
        rs.getField("name").setString("Alicia");
        rs.update();
        rs.moveNext();
        rs.getField("name").setString("Robert");
        rs.cancelUpdate();
        rs.moveNext();
        rs.delete();
        rs.close();
        rs.open("SELECT id, name FROM p ORDER BY id", conn, 3, 1, 1);
        assertEquals("Alicia Bob Dave Eve Fay Gil", names());
    }

    @Test
    public void cancelledAddNewLeavesTheInsertRow()
    {
        rs.open("SELECT id, name FROM p ORDER BY id", conn, 3, 3, 1);
        rs.moveLast();
        rs.addNew();
        rs.getField("id").setInt(5);
        rs.getField("name").setString("Eve");
        // Cancelling a pending addNew returns to the row that was current before it, Dave, and
        // adds nothing.
        rs.cancelUpdate();
        assertEquals("Dave", rs.getField("name").getString());
        assertEquals("Alice Bob Carol Dave", names());
    }

    @Test
    public void filterSortFind()
    {
        rs.open("SELECT id, name, score FROM p ORDER BY id", conn, 3, 1, 1);
        String[] filters = { "name > 'B'", "name >= 'Bob'", "name < 'C'", "name <= 'Bob'",
                             "name LIKE 'C%'", "score > 15 AND name < 'D'" };
        String[] expected = { "Bob Carol Dave", "Bob Carol Dave", "Alice Bob", "Alice Bob",
                              "Carol", "Alice Carol" };
        // name > 'B' keeps Bob, because Bob sorts after the single letter B. The last filter keeps
        // Alice (30) and Carol (20), the scores above 15 among names before D.
        for (int i = 0; i < filters.length; i++) {
            rs.setFilter(filters[i]);
            assertEquals(filters[i], expected[i], names());
        }
        rs.setFilter(new Integer(0));
        // Scores in descending order are 40, 30, 20, 10. The quoted column name sorts the same
        // way, and an empty sort restores the query's order.
        rs.setSort("score DESC");
        assertEquals("Dave Alice Carol Bob", names());
        rs.setSort("\"SCORE\" DESC");
        assertEquals("Dave Alice Carol Bob", names());
        rs.setSort("");

        rs.moveFirst();
        // From the first row, the first score above 25 is Alice's 30. With skip 1 the search
        // starts past Alice, passes Bob (10) and Carol (20), and stops at Dave (40).
        rs.find("score > 25");
        assertEquals("Alice", rs.getField("name").getString());
        rs.find("score > 25", 1);
        assertEquals("Dave", rs.getField("name").getString());
        rs.moveFirst();
        rs.find("name = 'Zed'");
        assertTrue(rs.getEOF());
        rs.moveLast();
        // Searching backward from the last row for a missing name ends at BOF.
        rs.find("name = 'Zed'", 0, -1);
        assertTrue(rs.getBOF());
    }

    @Test
    public void preFilterAndPreSort()
    {
        // Rows with id > 1 and score < 40 are Bob (10) and Carol (20). The expected order Carol
        // Bob follows the query's score DESC.
        rs.setPreFilter("score < 40");
        rs.setPreSort("name");
        rs.open("SELECT id, name, score FROM p WHERE id > 1 ORDER BY score DESC", conn, 3, 1, 1);
        assertEquals("Carol Bob", names());
        rs.close();
        rs = new Recordset();
        rs.setPreFilter("score > 10");
        rs.setPreSort("name DESC");
        // Opened from a table name, the pre-filter score > 10 drops Bob, and the pre-sort on name
        // descending gives Dave, Carol, Alice.
        rs.open("p", conn, 3, 1, 2);
        assertEquals("Dave Carol Alice", names());
        // Identifiers are wrapped in the given quote character. The pre-filter goes before GROUP
        // BY and the pre-sort before FOR UPDATE.
        assertEquals("SELECT * FROM \"my table\"", Constants.buildSelectStar("my table", ".", "\""));
        assertEquals("SELECT a FROM t WHERE a > 1 GROUP BY a",
                     Constants.applyPreFilter("SELECT a FROM t GROUP BY a", "a > 1", conn));
        assertEquals("SELECT a FROM t ORDER BY a FOR UPDATE",
                     Constants.applyPreSort("SELECT a FROM t FOR UPDATE", "a", conn));
    }

    @Test
    public void bookmarks()
    {
        rs.open("SELECT id FROM p ORDER BY id", conn, 3, 1, 1);
        Object first = rs.getBookmark();
        rs.moveNext();
        rs.moveNext();
        // Two moves from id 1 put the cursor on id 3, so this is the bookmark of id 3.
        Object third = rs.getBookmark();
        rs.moveFirst();
        rs.setBookmark(third);
        assertEquals(3, rs.getField(0).getInt());
        rs.setBookmark(first);
        assertEquals(1, rs.getField(0).getInt());
        // first comes before third, so the comparison is less-than, and greater-than when
        // reversed.
        assertEquals(CompareEnum.adCompareLessThan, rs.compareBookmarks(first, third));
        assertEquals(CompareEnum.adCompareGreaterThan, rs.compareBookmarks(third, first));
        assertEquals(CompareEnum.adCompareEqual, rs.compareBookmarks(first, rs.getBookmark()));
        rs.moveLast();
        assertEquals(CompareEnum.adCompareNotComparable, rs.compareBookmarks(first, rs.getBookmark()));
        assertFalse(rs.getEOF());
    }

    @Test
    public void readOnlyBookmarkCountedFromTheLast()
    {
        rs.open("SELECT id FROM p ORDER BY id", conn, 3, 1, 1);
        rs.moveLast();
        // One step back from the last row is id 3, and its read-only bookmark brings the cursor
        // back there from the first row.
        rs.movePrevious();
        Object third = rs.getReadOnlyBookmark();
        rs.moveFirst();
        rs.setReadOnlyBookmark(third);
        assertEquals(3, rs.getField(0).getInt());
    }
}
