/*
 * Checks that scenario events land in the shipped tables on in-memory H2. One test starts a Host
 * configured to use the JDBC repository and requests a page over HTTP, then queries the class-wide
 * database. The other tests open repository classes directly with their own connection strings.
 * Three of them use separately named databases, so their row counts are not mixed with the shared
 * one.
 */
package com.lorravel.events;

import static org.junit.Assert.assertEquals;

import com.lorravel.Haht;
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
 * The server builds the configured repository; a page's completion event and events logged
 * through the prepared-JDBC and ADO repositories reach the shipped tables on H2.
 */
public class ScenarioEventRepositoryTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections. That lets the
     * host's repository, the repositories under test and db all see the same tables.
     */
    static final String URL = "jdbc:h2:mem:events;DB_CLOSE_DELAY=-1";
    private static Host host;
    private static Connection db;

    /** A page that turns page events on for its application. */
    public static class EventPage extends Page {
        public void run(Request request, Response response) {
            Haht.getApplication().setPageScenarioEventsEnabled(true);
            response.write("ok");
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // The connection is opened and the tables are created before the host starts, so the
        // repository finds the schema when it connects.
        db = DriverManager.getConnection(URL, "sa", "");
        createTables(db);
        Properties p = new Properties();
        p.setProperty("group", "test");
        p.setProperty("app", "t");
        p.setProperty("classpath", "target/test-classes");
        p.setProperty("port", "0");
        p.setProperty("log.dir", "target/host-test");
        // Properties prefixed with config. configure the repository. Its connection string is
        // driver, user, an empty password between the two colons, and then the URL.
        p.setProperty("config.EnableScenarioEventRepository", "1");
        p.setProperty("config.ScenarioEventRepositoryClass", "com.lorravel.events.ScenarioEventRepositoryJDBC");
        p.setProperty("config.ScenarioEventRepositoryConnectionString", "org.h2.Driver:sa::" + URL);
        p.setProperty("config.ScenarioEventRepositoryFlushInterval", "0");
        // Port 0 lets the host pick a free port, which is read back through host.port().
        host = Host.start(p);
    }

    static void createTables(Connection c) throws Exception {
        InputStream in = ScenarioEventRepository.class.getResourceAsStream("ScenarioEventRepository.sql");
        // The \A delimiter makes the whole script a single token. Comments running to the end of
        // the line are stripped before splitting on semicolons, so a semicolon inside a comment
        // cannot split a statement. Empty pieces, such as the tail after the last semicolon, are
        // skipped.
        for (String sql : new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("--[^\n]*", "").split(";"))
            if (sql.trim().length() > 0)
                c.createStatement().execute(sql);
    }

    @AfterClass
    public static void stop() throws Exception {
        host.stop();
        db.close();
    }

    /**
     * Returns the first column of the first row, or null when the query yields no rows.
     */
    static String one(String sql) throws Exception {
        ResultSet rs = db.createStatement().executeQuery(sql);
        return rs.next() ? rs.getString(1) : null;
    }

    @Test
    public void pageCompletedReachesTheDatabase() throws Exception {
        // The page is addressed by group, application and class name. Opening and closing the
        // stream is enough to run it.
        new URL("http://127.0.0.1:" + host.port() + "/run/test/t/com.lorravel.events.ScenarioEventRepositoryTest$EventPage")
            .openStream().close();
        assertEquals("com.lorravel.events.ScenarioEventRepositoryTest$EventPage", one("select p.HSPS_Value from HS_EVENT e"
            + " join HS_STRING_PARAMETER p on p.HSPS_E_ID = e.HSE_ID where e.HSE_Name = 'PAGE_COMPLETED' and p.HSPS_Name = 'TARGET_PAGE'"));
        assertEquals("test", one("select HSS_ServerGroupName from HS_SERVER_INSTANCE"));
    }

    @Test
    public void preparedAndAdoRepositoriesWriteTheirEvents() throws Exception {
        // The two connection string formats are paired with the repositories by index. The ADO
        // string uses key=value pairs separated by semicolons.
        ScenarioEventRepository[] kinds = {new ScenarioEventRepositoryJDBCPrep(), new ScenarioEventRepositoryADO()};
        String[] strings = {"org.h2.Driver:sa::" + URL, "Provider=HSJDBC;ClassName=org.h2.Driver;URL=" + URL + ";UID=sa;PWD="};
        for (int i = 0; i < kinds.length; i++) {
            kinds[i].open(strings[i]);
            // The event names ORDER0 and ORDER1 keep each pass's rows apart. The apostrophe must
            // be stored literally, and 12.5 must come back from the number parameter table.
            ScenarioEvent event = new ScenarioEvent("t", "ORDER" + i);
            event.addParameter("CUSTOMER", "it's");
            event.addParameter("TOTAL", 12.5);
            kinds[i].logEvent(event);
            kinds[i].flush();
            kinds[i].close();
            assertEquals("it's", one("select p.HSPS_Value from HS_EVENT e join HS_STRING_PARAMETER p"
                + " on p.HSPS_E_ID = e.HSE_ID where e.HSE_Name = 'ORDER" + i + "'"));
            assertEquals("12.5", one("select p.HSPN_Value from HS_EVENT e join HS_NUMBER_PARAMETER p"
                + " on p.HSPN_E_ID = e.HSE_ID where e.HSE_Name = 'ORDER" + i + "'"));
        }
    }

    @Test
    public void serversOpenedOneAfterAnotherGetTheirOwnIds() throws Exception {
        // A separate database means only these two repositories' server rows are counted. Each
        // open is expected to register its own server instance, so there are 2 distinct ids.
        String url = "jdbc:h2:mem:servers;DB_CLOSE_DELAY=-1";
        Connection c = DriverManager.getConnection(url, "sa", "");
        createTables(c);
        ScenarioEventRepository prep = new ScenarioEventRepositoryJDBCPrep(), ado = new ScenarioEventRepositoryADO();
        prep.open("org.h2.Driver:sa::" + url);
        ado.open("Provider=HSJDBC;ClassName=org.h2.Driver;URL=" + url + ";UID=sa;PWD=");
        prep.close();
        ado.close();
        ResultSet rs = c.createStatement().executeQuery("select count(distinct HSS_ID) from HS_SERVER_INSTANCE");
        rs.next();
        assertEquals(2, rs.getInt(1));
        c.close();
    }

    @Test
    public void serverRowIsInsertedOnTheNextTryAfterAFailedOne() throws Exception {
        String url = "jdbc:h2:mem:retry;DB_CLOSE_DELAY=-1";
        Connection c = DriverManager.getConnection(url, "sa", "");
        createTables(c);
        // Hiding the server table makes the first logEvent fail, and its exception is ignored.
        // Once the table is restored, both FIRST and SECOND are expected to join a server row,
        // which shows the server row is inserted on a later attempt.
        c.createStatement().execute("ALTER TABLE HS_SERVER_INSTANCE RENAME TO HS_AWAY");
        ScenarioEventRepository jdbc = new ScenarioEventRepositoryJDBC();
        jdbc.open("org.h2.Driver:sa::" + url);
        try {
            jdbc.logEvent(new ScenarioEvent("t", "FIRST"));
        } catch (RuntimeException e) {
        }
        c.createStatement().execute("ALTER TABLE HS_AWAY RENAME TO HS_SERVER_INSTANCE");
        jdbc.logEvent(new ScenarioEvent("t", "SECOND"));
        jdbc.flush();
        jdbc.close();
        ResultSet rs = c.createStatement().executeQuery("select count(*) from HS_EVENT e"
            + " join HS_SERVER_INSTANCE s on s.HSS_ID = e.HSE_S_ID where e.HSE_Name in ('FIRST', 'SECOND')");
        rs.next();
        assertEquals(2, rs.getInt(1));
        c.close();
    }

    @Test
    public void longStringIsCutWhereNamesAreStoredInLowerCase() throws Exception {
        // DATABASE_TO_LOWER stores unquoted identifiers in lower case, and the query below uses
        // lower-case names.
        String url = "jdbc:h2:mem:lower;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1";
        Connection lower = DriverManager.getConnection(url, "sa", "");
        createTables(lower);
        ScenarioEventRepository[] kinds = {new ScenarioEventRepositoryJDBC(), new ScenarioEventRepositoryJDBCPrep(),
            new ScenarioEventRepositoryADO()};
        String[] strings = {"org.h2.Driver:sa::" + url, "org.h2.Driver:sa::" + url,
            "Provider=HSJDBC;ClassName=org.h2.Driver;URL=" + url + ";UID=sa;PWD="};
        for (int i = 0; i < kinds.length; i++) {
            kinds[i].open(strings[i]);
            ScenarioEvent event = new ScenarioEvent("t", "NOTE");
            // new char[300] holds 300 NUL characters, and replacing them gives a 300-character
            // string of x.
            event.addParameter("TEXT", new String(new char[300]).replace('\0', 'x'));
            kinds[i].logEvent(event);
            kinds[i].logEvent(new ScenarioEvent("t", "PAGE_COMPLETED"));
            kinds[i].flush();
            kinds[i].close();
        }
        ResultSet rs = lower.createStatement().executeQuery("select count(*), min(length(hsps_value)),"
            + " (select count(*) from hs_event where hse_name = 'PAGE_COMPLETED') from hs_string_parameter");
        rs.next();
        // The expected values are 3 string rows, one from each repository, a shortest value of 255
        // (so every 300-character value was cut), and 3 PAGE_COMPLETED events. They are joined
        // into one string so a single assertion reports all three.
        assertEquals("3 255 3", rs.getInt(1) + " " + rs.getInt(2) + " " + rs.getInt(3));
        lower.close();
    }
}
