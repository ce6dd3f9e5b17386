/*
 * Creates an in-memory H2 table of people, Ann and Bob, held open for the whole class by db,
 * writes a tab-separated project map with two connections, a shared query and two pages, and
 * starts the host on it. Each test clears cookie so it starts a new session; get carries the
 * session cookie across its calls and posts form data when given. The page classes run inside the
 * host through the session's DMConnectionManager and write their results, which the tests compare
 * as text, and sessions counts the database's open H2 sessions to show which connections were
 * closed.
 */
package com.lorravel.project.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorravel.Haht;
import com.lorravel.ado.Abstract.Connection;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.project.Session;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/**
 * The session's connection manager reads its connections and shared query from the host's project
 * map (H2): a shared connection by name, taken by a data agent that had its own one and closed
 * at session end, and a connection that needs a
 * login page, refused with a wrong password and opened with the right one, also after a login
 * check that came too early, or opened privately with the user and password given; errors shown
 * on the page are escaped.
 */
public class DMConnectionManagerTest {
    /**
     * No credentials here; each use appends its own UID and PWD.
     */
    static final String CONN = "Provider=HSJDBC;ClassName=org.h2.Driver;URL=jdbc:h2:mem:dm;";
    private static Host host;
    /**
     * Keeps the in-memory database alive between requests and lets sessions count what is still
     * connected.
     */
    private static java.sql.Connection db;
    private static String cookie;

    /**
     * Runs the shared query "People" on the given connection and joins the NAME values, each
     * followed by a space, for example "Ann Bob ".
     */
    static String names(DMConnectionManager cm, Connection c) {
        DataAgent da = new DataAgent();
        da.setConnection(c);
        da.setCommand(cm.getSharedQueryByName("People"));
        da.setInitialAction(DMConstants.ACTION_MOVE_FIRST);
        da.run();
        String s = "";
        // Stops when moving to the next row reports false.
        for (boolean ok = da.isFieldDataAvailable(); ok; ok = da.performAction(DMConstants.ACTION_MOVE_NEXT))
            s += da.getFieldString("NAME") + " ";
        return s;
    }

    public static class SharedPage extends Page {
        public void run(Request request, Response response) {
            Session s = Haht.getSession();
            try {
                Connection shared = s.getConnectionManager().getSharedConnectionByName("Main");
                response.write(names(s.getConnectionManager(), shared));
                DataAgent da = new DataAgent();
                // The agent first opens a connection of its own from a connection string and moves
                // to the last row.
                da.setConnection(CONN + "UID=sa;PWD=");
                da.setCommand("select name from people order by id");
                da.setInitialAction(DMConstants.ACTION_MOVE_LAST);
                da.run();
                da.setConnectionByName("Main");
                // After switching to the shared connection, performInitialAction repeats the move
                // to the last row there, so the expected output is "true true Bob".
                response.write(da.performInitialAction() + " " + (da.getConnection() == shared) + " " + da.getFieldString("NAME"));
            } catch (Exception e) {
                response.write(e.toString());
            }
            // Abandoning the session ends it, so the connections it opened are closed before
            // sessions() counts.
            s.abandon();
        }
    }

    public static class SecuredPage extends Page {
        public void run(Request request, Response response) {
            DMConnectionManager cm = Haht.getSession().getConnectionManager();
            try {
                // Only a result of 0 writes the secured output; otherwise the response the client
                // sees is the login page's, as the tests show.
                if (cm.checkIDForLogin("C2", "P1") == 0)
                    response.write("secured: " + names(cm, cm.getSharedConnectionByID("C2")));
            } catch (Exception e) {
                response.write(e.toString());
            }
        }
    }

    public static class LoginPage extends Page {
        public void run(Request request, Response response) {
            DMConnectionManager cm = Haht.getSession().getConnectionManager();
            response.write("login");
            // Writes " error" once per recorded error, then clears them so a later page does not
            // repeat them.
            for (Enumeration e = cm.getErrors(); e.hasMoreElements(); e.nextElement())
                response.write(" error");
            cm.clearWarningsAndErrors();
        }
    }

    public static class PrivatePage extends Page {
        public void run(Request request, Response response) {
            DMConnectionManager cm = Haht.getSession().getConnectionManager();
            try {
                // C2's map entry names the user nobody; opening privately with sa and an empty
                // password replaces it.
                Connection byID = cm.openPrivateConnectionByID("C2", "sa", "");
                Connection byName = cm.openPrivateConnectionByName("Secure", "sa", "");
                response.write((byID == null ? "null" : names(cm, byID)) + "| " + (byName == null ? "null" : names(cm, byName)));
            } catch (Exception e) {
                response.write(e.toString());
            }
            Haht.getSession().abandon();
        }
    }

    public static class ErrorsPage extends Page {
        public void run(Request request, Response response) {
            DMConnectionManager cm = Haht.getSession().getConnectionManager();
            // The message contains double quotes so the test can check they come out escaped.
            cm.addError("28P01: FATAL: password authentication failed for user \"ann\"");
            cm.displayWarningsAndErrors();
            Haht.getSession().abandon();
        }
    }

    public static class CheckPage extends Page {
        public void run(Request request, Response response) {
            // Checks the UID and PWD posted with the request.
            Haht.getSession().getConnectionManager().validateLogin();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:dm", "sa", "");
        db.createStatement().execute("create table people(id integer primary key, name varchar(40))");
        db.createStatement().execute("insert into people values (1, 'Ann'), (2, 'Bob')");
        String p = DMConnectionManagerTest.class.getName() + "$";
        new File("target/dm-test").mkdirs();
        // C1 and C2 share the database with different users, and C2's entry also refers to L1, the
        // login page's entry; Q1 holds the query text and P1 the secured page.
        Files.write(new File("target/dm-test/project.map").toPath(), ("C1\t6\t6\tMain\txxMain:C1::|" + CONN + "UID=sa;PWD=\n"
            + "C2\t6\t6\tSecure\txxSecure:C2:L1:|" + CONN + "UID=nobody;PWD=x\n"
            + "Q1\t7\t7\tPeople\txxPeople:Q1::|select name from people order by id\n"
            + "L1\t1\t1\t" + p + "LoginPage\t" + p + "LoginPage\n"
            + "P1\t1\t1\t" + p + "SecuredPage\t" + p + "SecuredPage\n").getBytes("UTF-8"));
        Properties props = new Properties();
        props.setProperty("group", "test");
        props.setProperty("app", "t");
        props.setProperty("classpath", "target/test-classes");
        props.setProperty("map", "target/dm-test/project.map");
        props.setProperty("port", "0");
        props.setProperty("log.dir", "target/dm-test");
        host = Host.start(props);
    }

    @AfterClass
    public static void stop() throws Exception {
        host.stop();
        db.close();
    }

    /**
     * Posts form when given, otherwise a plain GET; the cookie from any response is kept for the
     * next call.
     */
    static String get(String page, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.port() + "/run/test/t/"
            + DMConnectionManagerTest.class.getName() + "$" + page).openConnection();
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes("UTF-8"));
            }
        }
        // Asking for a header sends the request and reads the response headers.
        if (c.getHeaderField("Set-Cookie") != null)
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter reads the whole body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static int sessions() throws Exception {
        ResultSet rs = db.createStatement().executeQuery("select count(*) from information_schema.sessions");
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void sharedConnectionClosedAtSessionEnd() throws Exception {
        cookie = null;
        assertEquals("Ann Bob true true Bob", get("SharedPage", null));
        // Only db's own session remains, so both the shared connection and the agent's own one
        // were closed at session end.
        assertEquals(1, sessions());
    }

    @Test
    public void loginPageOpensTheConnection() throws Exception {
        cookie = null;
        String early = get("CheckPage", "UID=sa&PWD=");    // before any checkIDForLogin
        // The response shows mConnectionData as null because no connection has been checked for
        // login yet.
        assertTrue(early, early.contains("mConnectionData: null"));
        // The first visit to the secured page gets the login page instead.
        assertEquals("login", get("SecuredPage", null));
        // A wrong password returns the login page with one error.
        assertEquals("login error", get("CheckPage", "UID=sa&PWD=wrong"));
        // The right password makes CheckPage's response the secured page's output.
        assertEquals("secured: Ann Bob ", get("CheckPage", "UID=sa&PWD="));
        // Later visits in the same session find the connection already open.
        assertEquals("secured: Ann Bob ", get("SecuredPage", null));
    }

    @Test
    public void privateConnectionOpensWithTheGivenUserAndPassword() throws Exception {
        cookie = null;
        assertEquals("Ann Bob | Ann Bob ", get("PrivatePage", null));
    }

    @Test
    public void errorsAreEscapedInThePage() throws Exception {
        cookie = null;
        assertEquals("<p>28P01: FATAL: password authentication failed for user &quot;ann&quot;</p>\r\n", get("ErrorsPage", null));
    }
}
