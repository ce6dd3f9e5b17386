/*
 * Starts one Host for the whole class on a loopback port it picks, then drives NamePage and
 * FailPage over HTTP at /run/test/t/<class name>. The tests check the pages' answers, the session
 * cookie, the error log and the server's preloaded copies. The host field is shared: start sets it
 * before any test and stop ends it after all of them, so the tests need no order among themselves.
 * Tests reach a page through open, or through body, which checks for status 200 and reads the text
 * as UTF-8.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorravel.Haht;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.project.Server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the stand-in host on a free loopback port and runs NamePage (below, loaded by the app's
 * class loader from target/test-classes): a form field kept in a session variable is there on
 * the same browser's next request and not on another browser's.
 */
public class HostTest {
    private static Host host;

    @BeforeClass
    public static void start() throws Exception {
        Properties p = new Properties();
        p.setProperty("group", "test");
        p.setProperty("app", "t");
        p.setProperty("classpath", "target/test-classes");
        // Port 0 lets the host take a free port, and host.port() puts it into every URL built
        // here.
        p.setProperty("port", "0");
        // The error report test reads its log from this directory.
        p.setProperty("log.dir", "target/host-test");
        host = Host.start(p);
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    @Test
    public void formFieldAndSessionVariable() throws Exception {
        URL url = new URL("http://127.0.0.1:" + host.port() + "/run/test/t/standin.NamePage");
        HttpURLConnection post = (HttpURLConnection) url.openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = post.getOutputStream()) {
            // The body is form-encoded UTF-8: + is a space and %C3%A9 is é, so the page must
            // decode it as UTF-8 to answer Ann Lée.
            o.write("name=Ann+L%C3%A9e".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("POST name=Ann Lée", body(post));
        String cookie = post.getHeaderField("Set-Cookie");
        assertNotNull(cookie);

        HttpURLConnection again = (HttpURLConnection) url.openConnection();
        // Only the name=value part before the first semicolon goes back, as a browser sends it.
        // The third request carries no cookie, so its new session has no name and prints null.
        again.setRequestProperty("Cookie", cookie.split(";")[0]);
        assertEquals("GET name=Ann Lée", body(again));
        assertEquals("GET name=null", body((HttpURLConnection) url.openConnection()));
    }

    @Test
    public void thrownExceptionGetsErrorReport() throws Exception {
        java.io.File log = new java.io.File("target/host-test/test.standin.log");
        // Only text added to the log after this length is checked, so earlier runs appending to
        // the same file don't count.
        long before = log.length();
        String page = body(open("standin.FailPage"));
        assertTrue(page, page.contains("java.lang.IllegalStateException: no stock"));
        assertTrue(page.contains("standin.FailPage"));
        byte[] all = java.nio.file.Files.readAllBytes(log.toPath());
        String added = new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8);
        assertTrue(added, added.contains(" 7 ") && added.contains("failed with java.lang.IllegalStateException: no stock"));
    }

    @Test
    public void redirectAndStatusErrorReachTheClient() throws Exception {
        HttpURLConnection c = open("standin.FailPage?to=Elsewhere");
        // Redirects are not followed, so the 302 and its Location header stay visible.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        assertEquals("Elsewhere", c.getHeaderField("Location"));
        assertEquals(403, open("standin.FailPage?deny=1").getResponseCode());
    }

    @Test
    public void preloadedLibraryIsCopiedOnceAndItsCopyGivenAgain() throws Exception {
        String lib = java.io.File.createTempFile("lib", ".so").getPath();
        Server server = Haht.getServer();
        String copy = server.preloadApplicationFile(lib, "t");
        // The copy is a different, existing file, and asking again for the same file and app gives
        // the same path rather than a new copy.
        assertTrue(copy, !copy.equals(lib) && new java.io.File(copy).exists());
        assertEquals(copy, server.preloadApplicationFile(lib, "t"));
    }

    /**
     * Returns an unsent connection: the request goes out at the first status or body read, so
     * callers can still change settings such as redirect following.
     */
    private static HttpURLConnection open(String page) throws Exception {
        URL url = new URL("http://127.0.0.1:" + host.port() + "/run/test/t/" + page);
        return (HttpURLConnection) url.openConnection();
    }

    private static String body(HttpURLConnection c) throws Exception {
        // Every page read through here must answer 200, so the report page for a thrown exception
        // comes with that status too.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

/** Keeps the form field "name" in the session and writes it back. */
class NamePage extends Page {
    public void run(Request request, Response response) {
        if (request.getURLFieldExists("name"))
            Haht.getSession().put("name", request.getURLField("name"));
        // A GET without the field keeps the stored name, and the method in front tells the POST
        // answer from the later ones.
        response.write(request.getServerVariable("REQUEST_METHOD") + " name=" + Haht.getSession().get("name"));
    }
}

/** Redirects, denies or throws, as its fields say. */
class FailPage extends Page {
    public void run(Request request, Response response) {
        // A to field wins over deny; with neither, the page throws, which the host turns into the
        // report page and the log entry.
        if (request.getURLFieldExists("to"))
            response.sendRedirect(request.getURLField("to"));
        else if (request.getURLFieldExists("deny"))
            response.sendHttpStatusError(403, "Forbidden");
        else
            throw new IllegalStateException("no stock");
    }
}
