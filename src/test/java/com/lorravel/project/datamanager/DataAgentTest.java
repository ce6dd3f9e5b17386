/*
 * Runs three Page subclasses through an embedded Host over HTTP and checks the text each one
 * writes back. Each page drives DataAgent objects against one in-memory H2 database. The
 * @BeforeClass method creates and fills the people and pets tables on a JDBC connection that it
 * keeps open, and then starts the host. Each test fetches one page by its class name and compares
 * the whole body, and one test also reads the people table back to see what the agents wrote.
 */
package com.lorravel.project.datamanager;

import static org.junit.Assert.assertEquals;

import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/**
 * A page's data agents on H2: navigation and a counted page move, a pre-filter with a pre-sort,
 * a typed parameter, a row added, updated and deleted through the agent, and a pre-filter on the
 * current row of a master recordset.
 */
public class DataAgentTest {
    /**
     * The URL part names the same in-memory database that start() opens, so the agents see its
     * tables and rows.
     */
    static final String CONN = "Provider=HSJDBC;ClassName=org.h2.Driver;URL=jdbc:h2:mem:agent;UID=sa;PWD=";
    private static Host host;
    private static Connection db;

    public static class AgentPage extends Page {
        public void run(Request request, Response response) {
            DataAgent da = agent("select id, name from people order by id", DMConstants.ACTION_MOVE_FIRST);
            String s = da.getFieldString("NAME");
            da.performAction(DMConstants.ACTION_MOVE_LAST);
            s += " " + da.getFieldString("NAME");
            da.performAction(DMConstants.ACTION_MOVE_PREVIOUS);
            s += " " + da.getFieldString("NAME") + " |";
            da.performAction(DMConstants.ACTION_MOVE_FIRST);
            da.setIterationAction(DMConstants.ACTION_MOVE_NEXT);
            da.setTerminationCondition(DMConstants.TERMCOND_EOF);
            // iterate() applies the iteration action before the body first runs, so from Ann it
            // moves to Bob. This loop adds Bob Cy Dee and stops at EOF without repeating Ann.
            for (da.iterate(); da.isFieldDataAvailable(); da.iterate())
                s += " " + da.getFieldString("NAME");

            DataAgent f = new DataAgent();
            f.setConnection(CONN);
            f.setCommand("select id, name from people");
            // Keeps names greater than B, which drops Ann and keeps Bob; with the descending
            // pre-sort the loop writes Dee Cy Bob.
            f.setPreFilter(0, "NAME", ">", "B");
            f.setPreSort("NAME desc");
            // The initial action can also be given by its name instead of a constant.
            f.setInitialAction("movefirst");
            f.run();
            s += " |";
            // performAction returns false once there is no next row, which ends the loop after the
            // last filtered row.
            for (boolean ok = f.isFieldDataAvailable(); ok; ok = f.performAction(DMConstants.ACTION_MOVE_NEXT))
                s += " " + f.getFieldString("NAME");

            DataAgent p = new DataAgent();
            p.setConnection(CONN);
            p.setCommand("select name from people where id = ?");
            // The value 2 is bound to the single placeholder, so the command returns Bob.
            p.setParameter(0, 3, 1, 4, 0, "2");
            p.setInitialAction(DMConstants.ACTION_EXEC_COMMAND);
            p.run();
            s += " | " + p.getFieldString("NAME");

            // A second agent on the same query. Its changes leave the table as 1 Ann2, 2 Bob, 3
            // Cy, 9 Fay, which the navigation test reads back over JDBC.
            DataAgent u = agent("select id, name from people order by id", DMConstants.ACTION_MOVE_FIRST);
            u.setFieldString("NAME", "Ann2");
            u.performAction(DMConstants.ACTION_UPDATE);
            u.performAction(DMConstants.ACTION_MOVE_LAST);
            // Deletes Dee, the last row by id.
            u.performAction(DMConstants.ACTION_DELETE);
            u.performAction(DMConstants.ACTION_ADD_NEW);
            u.setFieldString("ID", "9");
            u.setFieldString("NAME", "Fay");
            // Writes the result of the insert and the error count, expected as true 0.
            s += " | " + u.performAction(DMConstants.ACTION_INSERT) + " " + u.getErrorCount();
            da.close();
            f.close();
            p.close();
            u.close();
            response.write(s);
        }

        /**
         * Builds an agent on CONN with the given command and runs it, so the agent already sits
         * where its initial action put it.
         */
        static DataAgent agent(String sql, int action) {
            DataAgent da = new DataAgent();
            da.setConnection(CONN);
            da.setCommand(sql);
            da.setInitialAction(action);
            da.run();
            return da;
        }
    }

    public static class CommandAndFindPage extends Page {
        public void run(Request request, Response response) {
            DataAgent da = AgentPage.agent("select name from pets order by name desc", DMConstants.ACTION_MOVE_FIRST);
            String s = da.getFieldString("NAME");
            // Replaces the agent's command with a query for Rex and moves onto its result.
            da.performAction(DMConstants.ACTION_EXEC_COMMAND, "select name from pets where name = 'Rex'");
            s += " " + da.getFieldString("NAME");
            // An unknown column makes the command fail, and the false result is written out.
            s += " " + da.performAction(DMConstants.ACTION_EXEC_COMMAND, "select nosuch from pets");
            DataAgent f = AgentPage.agent("select name from pets order by name desc", DMConstants.ACTION_MOVE_FIRST);
            // The value holds an apostrophe; the expected true O'Neil shows that the find matches
            // it and lands on that row.
            f.setFindCriteria("NAME", "=", "O'Neil");
            s += " " + f.performAction(DMConstants.ACTION_FIND) + " " + f.getFieldString("NAME");
            da.close();
            f.close();
            response.write(s);
        }
    }

    public static class MasterRecordsetPage extends Page {
        public void run(Request request, Response response) {
            com.lorravel.ado.Connection conn = new com.lorravel.ado.Connection();
            conn.open(CONN);
            com.lorravel.ado.Recordset master = new com.lorravel.ado.Recordset();
            // The master's current row is Cy's, with id 3.
            master.open("select id from people where name = 'Cy'", conn);
            DataAgent d = new DataAgent();
            d.setConnection(CONN);
            d.setCommand("select name from people");
            // Filters the agent's ID field against the ID field of the master's current row, so
            // only Cy is returned.
            d.setPreFilter(DMConstants.USER_FILTER_MASTER_RS_FLD, "ID", "=", "ID", master);
            d.setInitialAction(DMConstants.ACTION_MOVE_FIRST);
            d.run();
            response.write(d.getFieldString("NAME"));
            d.close();
            master.close();
            conn.close();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // This connection stays open until stop(). An H2 in-memory database is dropped when its
        // last connection closes, and the pages reach it through the same URL.
        db = DriverManager.getConnection("jdbc:h2:mem:agent", "sa", "");
        db.createStatement().execute("create table people(id integer primary key, name varchar(40))");
        db.createStatement().execute("insert into people values (1, 'Ann'), (2, 'Bob'), (3, 'Cy'), (4, 'Dee')");
        db.createStatement().execute("create table pets(name varchar(20))");
        // The doubled quote stores the name O'Neil, which the find test searches for.
        db.createStatement().execute("insert into pets values ('Rex'), ('O''Neil'), ('Tom')");
        Properties p = new Properties();
        p.setProperty("group", "test");
        p.setProperty("app", "t");
        // Points the host at the compiled test classes so it can load the page classes above.
        p.setProperty("classpath", "target/test-classes");
        // Port 0 lets the host take a free port, which the tests read back through host.port().
        p.setProperty("port", "0");
        p.setProperty("log.dir", "target/agent-test");
        host = Host.start(p);
    }

    @AfterClass
    public static void stop() throws Exception {
        // The host stops before the database connection closes.
        host.stop();
        db.close();
    }

    @Test
    public void execCommandRunsTheGivenCommandAndFindQuotesTheValue() throws Exception {
        // The path carries the group and app set in start(), followed by the page's class name.
        URL url = new URL("http://127.0.0.1:" + host.port() + "/run/test/t/" + CommandAndFindPage.class.getName());
        try (InputStream in = url.openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body.
            assertEquals("Tom Rex false true O'Neil", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void navigateFilterParameterAndChange() throws Exception {
        URL url = new URL("http://127.0.0.1:" + host.port() + "/run/test/t/" + AgentPage.class.getName());
        try (InputStream in = url.openStream()) {
            assertEquals("Ann Dee Cy | Bob Cy Dee | Dee Cy Bob | Bob | true 0",
                new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        String rows = "";
        // Reads the table on the test's own connection to confirm that the update, the delete and
        // the insert reached the database.
        ResultSet rs = db.createStatement().executeQuery("select id, name from people order by id");
        while (rs.next())
            rows += rs.getInt(1) + rs.getString(2) + " ";
        assertEquals("1Ann2 2Bob 3Cy 9Fay ", rows);
    }

    @Test
    public void preFilterOnAMasterRecordset() throws Exception {
        URL url = new URL("http://127.0.0.1:" + host.port() + "/run/test/t/" + MasterRecordsetPage.class.getName());
        try (InputStream in = url.openStream()) {
            assertEquals("Cy", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
