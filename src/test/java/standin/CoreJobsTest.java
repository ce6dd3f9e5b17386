/*
 * Starts one Host for the whole class from properties naming a project map, a jar with a manifest,
 * a log directory and a privilege. The tests then request pages in this package over HTTP under
 * /run/test/t/ and check status, headers and bodies. Each page class below the test class does one
 * job through Request, Response, Session and Haht calls. ServletPage loads and includes the
 * servlets defined in the test class. Some pages keep static state between requests, so the counts
 * a test expects assume no other test uses that page.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorravel.Haht;
import com.lorravel.project.Application;
import com.lorravel.project.HahtManifestInfo;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.RequestEvent;
import com.lorravel.project.RequestListener;
import com.lorravel.project.Response;
import com.lorravel.project.Session;
import com.lorravel.project.SessionEvent;
import com.lorravel.project.SessionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The runtime core's jobs, each run through the stand-in host with a page of its own (below):
 * uploads, servlets, URLs and the project map, Haht's helpers, session life, logging, the
 * section cache, privileges and auditing.
 */
public class CoreJobsTest {
    /**
     * Shared by every test and by open(), which reads its port; start() sets it before any test
     * runs.
     */
    private static Host host;
    /**
     * The file can grow across runs, so the log test reads only what its own request appends.
     */
    private static final File LOG = new File("target/core-test/test.standin.log");

    @BeforeClass
    public static void start() throws Exception {
        // The directory name is upper-case, and ManifestPage must find the jar inside it.
        new File("target/core-test/Lib").mkdirs();
        // Tab-separated rows: P1 names the page Target with class standin.TargetPage, and C1 gives
        // mydb its connection string. UrlPage reads both back.
        Files.write(new File("target/core-test/project.map").toPath(), ("P1\t0\t1\tTarget\tstandin.TargetPage\n"
                + "C1\t0\t6\tmydb\tProvider=HSJDBC;URL=jdbc:h2:mem:x\n").getBytes(StandardCharsets.UTF_8));
        Manifest m = new Manifest();
        m.getMainAttributes().putValue("Manifest-Version", "1.0");
        m.getMainAttributes().putValue("HAHTName", "acme.jar");
        m.getMainAttributes().putValue("HAHTInterfaceRevision", "5.1");
        // The jar holds only its manifest, whose name and revision ManifestPage is expected to
        // return.
        new JarOutputStream(new FileOutputStream("target/core-test/Lib/acme.jar"), m).close();
        Properties p = new Properties();
        p.setProperty("group", "test");
        p.setProperty("app", "t");
        // test-classes on the class path lets the host load the pages and servlets of this
        // package.
        p.setProperty("classpath", "target/test-classes" + File.pathSeparator + "target/core-test/Lib/acme.jar");
        // The port actually in use is read back through host.port().
        p.setProperty("port", "0");
        p.setProperty("log.dir", "target/core-test");
        p.setProperty("map", "target/core-test/project.map");
        // Ties item P1 to the admin privilege, so UrlPage sees false before adding admin and true
        // after.
        p.setProperty("privileges.P1", "admin");
        host = Host.start(p);
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    @Test
    public void multipartUploadAndRawBody() throws Exception {
        HttpURLConnection c = open("standin.UploadPage", null);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        // One part named doc, with a file name and a type; the page answers with that type and the
        // file's first line.
        send(c, "--XyZ\r\nContent-Disposition: form-data; name=\"doc\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\n"
                + "line one\r\n--XyZ--\r\n");
        assertEquals("text/plain line one", body(c));
        c = open("standin.UploadPage", null);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // A body that is not multipart is read raw from the request's input stream.
        send(c, "{\"a\":1}");
        assertEquals("raw {\"a\":1}", body(c));
    }

    @Test
    public void servletGetsHeaderAndSetsStatus() throws Exception {
        HttpURLConnection c = open("standin.ServletPage?who=Ann", null);
        c.setRequestProperty("User-Agent", "Agent/1");
        // Status 201 is checked directly and the body is read with read(), since body() insists on
        // 200.
        assertEquals(201, c.getResponseCode());
        assertEquals("yes", c.getHeaderField("X-Servlet"));
        // The servlet name is its class name, and the MIME type of a.html is expected to be
        // text/html.
        assertEquals("Ann Agent/1 standin.CoreJobsTest$EchoServlet text/html", read(c));
    }

    @Test
    public void servletIncludesAnotherThroughItsDispatcher() throws Exception {
        // via names IncludingServlet; ServletPage loads EchoServlet first so that the include by
        // name finds it.
        HttpURLConnection c = open("standin.ServletPage?who=Ann&via=standin.CoreJobsTest$IncludingServlet", null);
        c.setRequestProperty("User-Agent", "Agent/1");
        assertEquals("[Ann Agent/1 standin.CoreJobsTest$EchoServlet text/html]", read(c));
    }

    @Test
    public void cookieCountOfTheEmptyNameCountsEveryCookie() throws Exception {
        // Two cookies are sent in all, and one of them is named a.
        assertEquals("2 1", body(open("standin.CookiePage", "a=1; b=2")));
    }

    @Test
    public void servletReadsTheBodyLineByLine() throws Exception {
        HttpURLConnection c = open("standin.ServletPage?via=standin.CoreJobsTest$LinesServlet", null);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/plain");
        // Two newlines give three lines: each returned line keeps its newline, and the last has
        // none.
        send(c, "one\n\nlast");
        assertEquals("[one\n][\n][last]", read(c));
    }

    @Test
    public void pageURLCarriesSessionAndMapGivesItems() throws Exception {
        // Fields in order: URL, page id, connection string, class name, privilege before/after and
        // state id. Splitting on spaces only works if the URL encodes the space in "v w".
        String[] s = body(open("standin.UrlPage", null)).split(" ");
        assertEquals("P1", s[1]);
        assertEquals("Provider=HSJDBC;URL=jdbc:h2:mem:x", s[2]);
        assertEquals("standin.TargetPage", s[3]);
        assertEquals("false/true", s[4]);
        // The path after /run/test/t/ is requested without a cookie, so the session reaches
        // TargetPage through the URL and its state id matches s[5].
        String target = body(open(s[0].substring("/run/test/t/".length()), null));
        assertEquals("target k=v w in " + s[5], target);
    }

    @Test
    public void hahtFindsClassesFormatsAndMakesSessions() throws Exception {
        // forName gives null for an unknown class, and format groups thousands with two decimals.
        assertEquals("standin.TargetPage null 1,234.50 true", body(open("standin.HahtPage", null)));
    }

    @Test
    public void manifestInfoOfAJarInAnUpperCaseDirectory() throws Exception {
        assertEquals("acme.jar 5.1", body(open("standin.ManifestPage", null)));
    }

    @Test
    public void sessionTimesOutWithEventsInOrder() throws Exception {
        HttpURLConnection c = open("standin.LifePage", null);
        assertEquals("1", body(c));
        // Keeps only the name=value part of the session cookie for the later request.
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        // Waits past the 2 s timeout that LifePage sets.
        Thread.sleep(3500);
        // The first request's end is recorded before its session's end.
        assertEquals("[request end, session end 1]", body(open("standin.LifePage?events=1", cookie)));
    }

    @Test
    public void logDestinationsWriteAboveTheirLevel() throws Exception {
        long before = LOG.length();
        body(open("standin.LogPage", null));
        byte[] all = Files.readAllBytes(LOG.toPath());
        // Decodes only the tail appended since the length was taken.
        String added = new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8);
        // The level-6 entry appears under the sub-destination's path, while the entry written
        // without a level must not appear.
        assertTrue(added, added.contains(" 6 /test.standin/t/mine/sub: warn") && !added.contains("dropped"));
    }

    @Test
    public void cachedSectionIsReusedUntilInvalidated() throws Exception {
        // Each distinct p caches its own output. The trace: a runs (1), b runs (2), a is served
        // from cache (1), inv clears the section so a runs again (3), and b, also cleared, runs
        // (4).
        assertEquals("run 1", body(open("standin.CachePage?p=a", null)));
        assertEquals("run 2", body(open("standin.CachePage?p=b", null)));
        assertEquals("run 1", body(open("standin.CachePage?p=a", null)));
        assertEquals("run 3", body(open("standin.CachePage?p=a&inv=1", null)));
        assertEquals("run 4", body(open("standin.CachePage?p=b", null)));
    }

    /** Writes its parameter, header, name and a MIME type, with a status and a header of its own. */
    public static class EchoServlet extends HttpServlet {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            // Status and header are set before anything is written, while they can still change.
            resp.setStatus(201);
            resp.setHeader("X-Servlet", "yes");
            resp.getWriter().print(req.getParameter("who") + " " + req.getHeader("User-Agent") + " " + getServletName()
                    + " " + getServletContext().getMimeType("a.html"));
            resp.getWriter().flush();
        }
    }

    /** Writes EchoServlet's output, included through the request's dispatcher, between brackets. */
    public static class IncludingServlet extends HttpServlet {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException {
            resp.getWriter().print("[");
            // Flushes "[" to the response before the included servlet writes.
            resp.getWriter().flush();
            req.getRequestDispatcher("standin.CoreJobsTest$EchoServlet").include(req, resp);
            resp.getWriter().print("]");
            resp.getWriter().flush();
        }
    }

    /** Writes each line that readLine gives of the body between brackets, at most ten. */
    public static class LinesServlet extends HttpServlet {
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            byte[] b = new byte[100];
            int n;
            // Reads into b from offset 1, up to 99 bytes. n is the byte count, -1 ends the loop,
            // and at most ten lines are read.
            for (int i = 0; i < 10 && (n = req.getInputStream().readLine(b, 1, 99)) != -1; i++)
                resp.getWriter().print("[" + new String(b, 1, n, StandardCharsets.UTF_8) + "]");
            resp.getWriter().flush();
        }
    }

    private static HttpURLConnection open(String page, String cookie) throws IOException {
        // Every page is reached under the app path /run/test/t/ on the host's port, and the Cookie
        // header is set only when one is given.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.port() + "/run/test/t/" + page).openConnection();
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        return c;
    }

    private static void send(HttpURLConnection c, String body) throws IOException {
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String body(HttpURLConnection c) throws IOException {
        // Fails the test on any status other than 200 before reading.
        assertEquals(200, c.getResponseCode());
        return read(c);
    }

    private static String read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

/** The stored upload's type and first line, or the raw body. */
class UploadPage extends Page {
    public void run(Request request, Response response) {
        try {
            // The attachment value is used as a file path, and the first line of that file is
            // written back.
            if (request.getURLAttachmentExists("doc"))
                response.write(request.getURLAttachmentType("doc") + " "
                        + Files.readAllLines(new File(request.getURLAttachment("doc")).toPath()).get(0));
            else
                response.write("raw " + new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // I/O failures come back in the body, where the test's assertion shows them.
            response.write(e.toString());
        }
    }
}

/** Includes CoreJobsTest.EchoServlet, or the servlet named by "via". */
class ServletPage extends Page {
    public void run(Request request, Response response) {
        try {
            // EchoServlet is loaded every time because IncludingServlet includes it by name; the
            // chosen servlet is then loaded and included.
            String via = request.getURLFieldExists("via") ? request.getURLField("via") : "standin.CoreJobsTest$EchoServlet";
            Haht.getApplication().loadServlet("standin.CoreJobsTest$EchoServlet");
            Haht.getApplication().loadServlet(via);
            Haht.getApplication().includeServlet(via);
        } catch (Exception e) {
            response.write(e.toString());
        }
    }
}

/** A page URL with a key field, map lookups, item privileges, the session's state id. */
class UrlPage extends Page {
    public void run(Request request, Response response) {
        Session s = Haht.getSession();
        String id = s.getPageProjIDByName("Target", Session.URLFLAG_DYNAMIC);
        // Checked before addPrivilege, so it reports the state without admin.
        String priv = "" + s.hasPrivilegesForItem(id);
        s.addPrivilege("admin");
        response.write(s.getURL(id, "k", "v w") + " " + id + " " + s.getAdoConnStrByName("mydb") + " "
                + s.returnHAHTPageObjectByProjID(id).getClass().getName() + " " + priv + "/"
                + s.hasPrivilegesForItemByName("Target") + " " + s.getStateId());
    }
}

/** Its key field and its session's state id. */
class TargetPage extends Page {
    public void run(Request request, Response response) {
        // k arrives through the URL built by UrlPage.
        response.write("target k=" + request.getURLField("k") + " in " + Haht.getSession().getStateId());
    }
}

/** A class through the app's loader, a number format, a session without a request. */
class HahtPage extends Page {
    public void run(Request request, Response response) {
        // The session is made without a request, and its getApplication is compared with the
        // current one.
        Session s = Haht.createApplicationSession("t");
        response.write(Haht.forName("standin.TargetPage").getName() + " " + Haht.forName("NoSuch") + " "
                + Haht.format("1234.5", "#,##0.00") + " " + (s.getApplication() == Haht.getApplication()));
    }
}

/** The name and revision in the manifest of acme.jar on the app's class path. */
class ManifestPage extends Page {
    public void run(Request request, Response response) {
        // Looks up the manifest of the named jar on the app's class path, starting from this page.
        HahtManifestInfo i = HahtManifestInfo.getHahtManifestInfo(this, "acme.jar");
        response.write(i.getName() + " " + i.getHahtInterfaceRevision());
    }
}

/** Sets a 2 s timeout and records the session's and the requests' events. */
class LifePage extends Page implements SessionListener, RequestListener {
    /**
     * Static, so the later request reads the events that the first one recorded, whichever
     * instance runs it.
     */
    static Vector events = new Vector();

    /**
     * The empty start handlers fill out both listener interfaces; only ends are recorded.
     */
    public void onStart(SessionEvent e) {
    }

    public void onEnd(SessionEvent e) {
        events.addElement("session end " + e.getReason());
    }

    public void onStart(RequestEvent e) {
    }

    public void onEnd(RequestEvent e) {
        events.addElement("request end");
    }

    public void run(Request request, Response response) {
        // The events request returns before adding listeners, so it registers nothing more.
        if (request.getURLFieldExists("events")) {
            response.write(events.toString());
            return;
        }
        Application app = Haht.getApplication();
        // Listens to every request in the application and to this session.
        app.addRequestListener(this);
        Haht.getSession().addSessionListener(this);
        Haht.getSession().setTimeout(2);
        // Writes getTimeout() divided by 2, which the test expects to be 1 after the timeout is
        // set to 2.
        response.write("" + Haht.getSession().getTimeout() / 2);
    }
}

/** Records below, at and above the severity level, in a sub-destination. */
class LogPage extends Page {
    public void run(Request request, Response response) {
        // The sub-destination named mine sits under the application's destination; the log line
        // shows its path ending in /mine/sub.
        LogDestination sub = Haht.getApplication().getLogDestination().createSubLogDestination("mine");
        sub.writeLog("sub", "warn", 6);
        // Written without a level, and the test expects this entry to be left out.
        sub.writeLog("dropped", 1);
    }
}

/** A cached section that counts its runs; inv invalidates the section's entries first. */
class CachePage extends Page {
    /**
     * Counts runs across requests, so the expected numbers depend on the order of requests in the
     * test.
     */
    static int runs;

    public void run(Request request, Response response) {
        Vector parms = new Vector();
        parms.addElement(request.getURLField("p"));
        if (request.getURLFieldExists("inv"))
            response.invalidateCacheEntries("CachePage", 1);
        // startCache is called only when outputCacheEntry returns false. What is written before
        // endCache is then stored for these parameters.
        if (!response.outputCacheEntry("CachePage", 1, parms) && response.startCache("CachePage", 1, parms, 60, 1)) {
            response.write("run " + ++runs);
            response.endCache("CachePage", 1);
        }
    }
}

/** Counts the request's cookies of any name and those named "a", in a thread given 3 seconds. */
class CookiePage extends Page {
    public void run(final Request request, Response response) {
        final StringBuffer counts = new StringBuffer();
        // Counting runs on another thread, and StringBuffer's methods are synchronized.
        Thread t = new Thread(() -> counts.append(request.getCookieCount("") + " " + request.getCookieCount("a")));
        // Daemon, so a thread that never ends cannot keep the JVM running.
        t.setDaemon(true);
        t.start();
        try {
            // Waits at most 3 s; if the thread has not finished by then, the response is empty and
            // the test fails.
            t.join(3000);
        } catch (InterruptedException e) {
        }
        response.write(counts.toString());
    }
}
