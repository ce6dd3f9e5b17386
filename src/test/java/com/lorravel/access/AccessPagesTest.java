/*
 * Tests sign-in and privileges end to end. start() seeds an in-memory H2 database from the
 * Privileges.sql resource plus a few rows, then starts an HTTP host whose properties name that
 * database and the Users class. Each test calls session() to pick the authentication and profile
 * types and to drop the cookie, so the next request opens a new session. fetch() then requests one
 * of the page classes at the end of the file and compares the text it writes. Two tests call the
 * privilege classes directly instead.
 */
package com.lorravel.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorravel.Haht;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.project.Session;
import com.lorravel.widget.Login;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/**
 * Signs in through widget.Login on the stand-in host with the OS sign-in, impersonation and a
 * user's class, privileges from the shipped tables on H2.
 */
public class AccessPagesTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the seeding connection closes, so
     * later connections to this URL see the same tables and rows.
     */
    static final String URL = "jdbc:h2:mem:privs;DB_CLOSE_DELAY=-1";
    /**
     * The same database in the connection-string form that the privilege classes parse: Provider,
     * ClassName of the JDBC driver, URL, UID and PWD.
     */
    static final String DB = "Provider=HSJDBC;ClassName=org.h2.Driver;URL=" + URL + ";UID=sa;PWD=";
    private static final Properties p = new Properties();
    private static Host host;
    /**
     * The session cookie as name=value, sent with each request until session() clears it.
     */
    private String cookie;

    @BeforeClass
    public static void start() throws Exception {
        try (java.sql.Connection c = DriverManager.getConnection(URL, "sa", "");
             InputStream in = AccessPagesTest.class.getResourceAsStream("Privileges.sql")) {
            // The "--" comments are stripped before splitting on ';', so a semicolon inside a
            // comment cannot cut a statement in two; blank pieces, such as the one after the last
            // ';', are skipped.
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("--.*", "").split(";"))
                if (!sql.trim().isEmpty())
                    c.createStatement().execute(sql);
            // The doubled quote is the SQL escape for an apostrophe inside a string literal.
            c.createStatement().execute("insert into hsSecurityPrivileges values ('ann','reports'),('ann','Admin'),"
                    + "('o''neil','audit')");
            c.createStatement().execute("insert into hsGlobalPrivileges values ('reports'),('audit')");
        }
        p.setProperty("group", "test");
        p.setProperty("app", "a");
        p.setProperty("classpath", "target/test-classes");
        // Port 0 lets the system pick a free port; fetch reads the chosen one back through
        // host.port().
        p.setProperty("port", "0");
        p.setProperty("log.dir", "target/access-test");
        p.setProperty("userprofile.connection", DB);
        p.setProperty("authentication.class", Users.class.getName());
        p.setProperty("userprofile.class", Users.class.getName());
        // Accounts for the OS sign-in, keyed os.user.<name> with the password as value.
        p.setProperty("os.user.ann", "secret");
        p.setProperty("os.user.o'neil", "x");
        host = Host.start(p);
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    @Test
    public void osSignInTakesThePrivilegesOfTheDatabaseProfile() throws Exception {
        session("1", "1");
        // A wrong password leaves no user and no privileges; the right one yields the rows stored
        // for that user in hsSecurityPrivileges.
        assertEquals("false user= []", fetch("SignInPage", "user=ann&pwd=bad"));
        assertEquals("true user=ann [reports, Admin]", fetch("SignInPage", "user=ann&pwd=secret"));
        // A fresh session, so the second sign-in does not start from the first user's state.
        session("1", "1");
        assertEquals("true user=o'neil [audit]", fetch("SignInPage", "user=o'neil&pwd=x"));
    }

    @Test
    public void impersonationLastsFromSignInToLogoff() throws Exception {
        session("3", "1");
        // The fourth field is the impersonating flag. It is false before sign-in, true after it
        // and on a later request of the same session, and false after logoff, while user and
        // privileges remain.
        assertEquals("false user= [] false", fetch("SignInPage", "user=ann&pwd=bad"));
        assertEquals("true user=ann [reports, Admin] true", fetch("SignInPage", "user=ann&pwd=secret"));
        assertEquals("true user=ann [reports, Admin] true", fetch("SignInPage", ""));
        assertEquals("true user=ann [reports, Admin] false", fetch("SignInPage", "logoff=1"));
    }

    @Test
    public void usersClassIsTheSessionsAuthenticationProfileAndUserManager() throws Exception {
        session("2", "2");
        // Type 2 makes Users both authentication and profile, so the privileges come from
        // Users.lookupPrivileges, not from the database.
        assertEquals("true user=ann [mail]", fetch("SignInPage", "user=ann&pwd=secret&domain=home"));
        // Expected: the last login parameters as user@domain, the attribute built from the
        // signed-in user, and true because the profile is the same object as the authentication.
        assertEquals("ann@home ann@example.org true", fetch("UserPage", ""));
    }

    @Test
    public void authenticationClassMayInheritItsInterface() throws Exception {
        // Both setters accept a subclass that only inherits the interfaces as well as the class
        // that declares them.
        assertEquals("true", fetch("ClassPage", "class=" + SubUsers.class.getName()));
        assertEquals("true", fetch("ClassPage", "class=" + Users.class.getName()));
        assertEquals("true", fetch("ClassPage", "profile=1&class=" + SubUsers.class.getName()));
        assertEquals("true", fetch("ClassPage", "profile=1&class=" + Users.class.getName()));
    }

    @Test
    public void globalPrivilegesAndProfilesReportTheirDatabaseErrors() throws Exception {
        GlobalPrivileges g = new DBGlobalPrivileges(DB);
        g.load();
        // Expected: the two rows seeded into hsGlobalPrivileges in start().
        assertArrayEquals(new String[] {"reports", "audit"}, g.get());
        try {
            // A driver class that cannot be loaded surfaces as PrivilegeDBConnectionException, and
            // its message names that class.
            new DBUserProfile("Provider=HSJDBC;ClassName=no.SuchDriver;URL=jdbc:x:y").lookupPrivileges("ann");
            fail();
        } catch (PrivilegeDBConnectionException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no.SuchDriver"));
        }
        try {
            // A new in-memory database has no tables, so the query fails; the message is
            // upper-cased because H2 reports unquoted identifiers in upper case.
            new DBGlobalPrivileges("Provider=HSJDBC;ClassName=org.h2.Driver;URL=jdbc:h2:mem:empty;UID=sa;PWD=").load();
            fail();
        } catch (PrivilegeDBQueryException e) {
            assertTrue(e.getMessage(), e.getMessage().toUpperCase().contains("HSGLOBALPRIVILEGES"));
        }
    }

    @Test
    public void privilegesCompareWithoutCase() {
        Privileges a = new Privileges(), b = new Privileges();
        assertTrue(a.add("Reports"));
        // A name that differs only in case is refused, and the first spelling is kept, as the
        // array below shows.
        assertFalse(a.add("REPORTS"));
        b.add("reports");
        b.add("audit");
        assertTrue(a.hasOne(b));
        assertFalse(a.hasAll(b));
        assertTrue(a.merge(b));
        assertTrue(a.hasAll(b));
        assertEquals(Arrays.asList("Reports", "audit"), Arrays.asList(a.getStringArray()));
        assertTrue(a.remove(b));
        assertEquals(0, a.getNumPrivileges());
        // Against an empty set, hasAll is true and hasOne is false.
        assertTrue(a.hasAll(new Privileges()));
        assertFalse(a.hasOne(new Privileges()));
    }

    /** The next request starts a session with these types of authentication and profile. */
    private void session(String authentication, String profile) {
        p.setProperty("authentication", authentication);
        p.setProperty("userprofile", profile);
        cookie = null;
    }

    private String fetch(String page, String query) throws Exception {
        // Pages are addressed under /run/<group>/<app>/ by their full class name in this package.
        // Apostrophes are percent-encoded by hand; the rest of the query is sent as written.
        URL url = new URL("http://127.0.0.1:" + host.port() + "/run/test/a/" + getClass().getPackage().getName()
                + "." + page + "?" + query.replace("'", URLEncoder.encode("'", "UTF-8")));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        assertEquals(200, c.getResponseCode());
        // Only the name=value part of Set-Cookie is kept; attributes after the first ';' are
        // dropped.
        if (c.getHeaderField("Set-Cookie") != null)
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A user's class: signs in "ann", holds her attributes and the privilege "mail". */
    public static class Users implements Authentication, UserProfile, UserManager {
        private String mUser, mLast;

        public boolean authorizeUser(String user, String password, String domain) {
            // Recorded on every attempt, whether or not it succeeds.
            mLast = user + "@" + domain;
            mUser = "ann".equals(user) && "secret".equals(password) ? user : null;
            return mUser != null;
        }

        public Privileges lookupPrivileges(String user) {
            Privileges p = new Privileges();
            // Only the user signed in through this same object gets "mail"; any other name gets an
            // empty set.
            if (user.equals(mUser))
                p.add("mail");
            return p;
        }

        public Enumeration getUserAttributes(String user) {
            return null;
        }

        public String getUserAttribute(String name) {
            return mUser + "@example.org";
        }

        public Throwable getLastException() {
            return null;
        }

        public String getLastLoginParams() {
            return mLast;
        }

        public boolean setUserAttribute(String name, String value) {
            return false;
        }
    }

    /** Users by inheritance. */
    public static class SubUsers extends Users {
    }
}

/** Signs in from the fields user, pwd and domain, and tells who is signed in and impersonated. */
class SignInPage extends Page {
    public void run(Request request, Response response) {
        Session s = Haht.getSession();
        Login login = new Login("login", this, "user", "pwd", "domain", new String[0], true, true, true, false);
        if (request.getURLFieldExists("user"))
            login.doLogin(s, request);
        // Only the impersonation test sends logoff, under session type 3.
        if (request.getURLFieldExists("logoff"))
            s.getImpersonation().unauthorizeUser();
        // The impersonating flag is appended only when the session has an impersonation, which is
        // why only the type 3 test expects a fourth field.
        response.write(login.isLoggedIn() + " user=" + s.getUsername() + " "
                + Arrays.asList(s.getPrivileges().getStringArray())
                + (s.getImpersonation() == null ? "" : " " + s.getImpersonation().getImpersonatingUser()));
    }
}

/** Reads the signed-in user through the session's authentication as a UserManager, also its profile. */
class UserPage extends Page {
    public void run(Request request, Response response) {
        Session s = Haht.getSession();
        UserManager m = (UserManager) s.getAuthentication();
        // The cast requires the session's authentication to implement UserManager, as Users does.
        response.write(m.getLastLoginParams() + " " + m.getUserAttribute("mail") + " " + (s.getUserProfile() == m));
    }
}

/** Makes the class named by the field "class" the app's authentication class, or with "profile" its profile class. */
class ClassPage extends Page {
    public void run(Request request, Response response) {
        String c = request.getURLField("class");
        // The response is the boolean returned by whichever setter the "profile" field selects.
        response.write("" + (request.getURLFieldExists("profile") ? Haht.getApplication().setUserProfileClassByName(c)
                : Haht.getApplication().setAuthenticationClassByName(c)));
    }
}
