/*
 * Creates an in-memory H2 table of seven sales rows, then starts one Host for the whole class with
 * Auth as both the authentication and user-profile class. Each test fetches the pages below over
 * HTTP through fetch, which posts a URL-encoded form when given one and sends back the session
 * cookie from the previous response. Pages fetched in one test therefore share a session, which
 * the login and paged report depend on. The checks cover the exact HTML of form controls, sign-in
 * state, report paging with Prev and Next links, and date and ActiveX tags.
 */
package com.lorravel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorravel.Haht;
import com.lorravel.access.Authentication;
import com.lorravel.access.Privileges;
import com.lorravel.access.UserProfile;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.project.Session;
import com.lorravel.project.datamanager.DataAgent;
import com.lorravel.project.form.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/**
 * Runs pages with widgets and form controls on the stand-in host: the controls' HTML and a posted
 * form, a sign-in through the session's authentication, a report paged through a DataAgent on H2.
 */
public class WidgetPagesTest {
    /**
     * Uses the same in-memory database name as start; DB_CLOSE_DELAY=-1 keeps H2's in-memory
     * database alive after start's connection closes, so the pages still find the table.
     */
    static final String DB = "Provider=HSJDBC;ClassName=org.h2.Driver;URL=jdbc:h2:mem:report;DB_CLOSE_DELAY=-1;UID=sa;PWD=";
    private static Host host;
    /**
     * JUnit makes a new instance for each test, so each test begins with no session cookie.
     */
    private String cookie;

    @BeforeClass
    public static void start() throws Exception {
        try (java.sql.Connection c = DriverManager.getConnection("jdbc:h2:mem:report;DB_CLOSE_DELAY=-1", "sa", "")) {
            c.createStatement().execute("create table sales(city varchar(20), name varchar(20), amount int)");
            // Ordered by city and name these are a to g; three to a page gives pages a b c, d e f
            // and g.
            c.createStatement().execute("insert into sales values ('Bergen','a',1),('Bergen','b',2),('Oslo','c',3),"
                    + "('Oslo','d',4),('Oslo','e',5),('Rome','f',6),('Rome','g',7)");
        }
        Properties p = new Properties();
        p.setProperty("group", "test");
        p.setProperty("app", "w");
        p.setProperty("classpath", "target/test-classes");
        p.setProperty("port", "0");
        p.setProperty("log.dir", "target/widget-test");
        p.setProperty("authentication", "2");
        p.setProperty("userprofile", "2");
        // Auth serves both roles, signing users in and supplying their privileges.
        p.setProperty("authentication.class", Auth.class.getName());
        p.setProperty("userprofile.class", Auth.class.getName());
        host = Host.start(p);
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    @Test
    public void controlsRenderAndPostedFieldsComeBack() throws Exception {
        String html = fetch("FormPage", "who=Carl&size=L&colors=r&colors=b");
        // Posted fields come back as name=value, numbered from 1 in posting order, with the
        // repeated colors field kept twice.
        assertTrue(html, html.startsWith("who=Carl|size=L|colors=r|colors=b|"));
        assertTrue(html, html.contains("<INPUT type=text name=\"who\" id=\"who\" value=\"Carl\" size=20 maxlength=256>"));
        // The radio is checked because the posted size L equals its value.
        assertTrue(html, html.contains("<INPUT type=radio haht-name=\"r2\" id=\"r2\" value=\"L\" checked name=\"size\">"));
        // The TextArea escapes the & of its value.
        assertTrue(html, html.contains("<TEXTAREA  name=\"note\" id=\"note\" rows=3 cols=20>a &amp; b</TEXTAREA>"));
        // The static Oslo element comes before the run option Rome, which selectIfInternalValueIs
        // marks selected by its value rom.
        assertTrue(html, html.contains("<SELECT name=\"city\" id=\"city\" size=1><OPTION value=\"osl\">Oslo</OPTION>"
                + "<OPTION value=\"rom\" selected>Rome</OPTION></SELECT>"));
        // The image link is built from the page ID with ".run" and the query x=1.
        assertTrue(html, html.contains("<A href=\"/run/test/w/" + FormPage.class.getName() + ".run?x=1\" name=\"linklogo\""));
        // the List of a listbox rendered twice gives its options once each time
        String select = "<SELECT name=\"colors\" id=\"colors\" size=3 multiple><OPTION value=\"b\" selected>Blue</OPTION>"
                + "<OPTION value=\"r\">Red</OPTION><OPTION value=\"g\">Green</OPTION></SELECT>";
        // Blue, added as a run option, is listed before the Red and Green taken from List and
        // ItemData.
        assertTrue(html, html.contains(select + select));
    }

    @Test
    public void loginSignsInThroughTheSessionsAuthentication() throws Exception {
        // A wrong password leaves the session without a user or privileges.
        assertEquals("false user= []", fetch("LoginPage", "user=ann&pwd=bad"));
        assertEquals("true user=ann [reports]", fetch("LoginPage", "user=ann&pwd=secret"));
        // With no form posted the page skips doLogin, so the state comes from the session the
        // cookie of the previous fetch names.
        assertEquals("true user=ann [reports]", fetch("LoginPage", null));
    }

    @Test
    public void reportPagesThroughTheDataAgentAndNextPrevMoveIt() throws Exception {
        String link = "<A HREF=\"/run/test/w/" + ReportPage.class.getName() + ".run?rpt=";
        // Page 1 of 3 shows a, b and c, and only a Next link.
        assertEquals("1/3 a b c |" + link + "2\">Next</A>", fetch("ReportPage", null));
        // Fetching ReportPage.run, the form the links use, reaches the same page.
        assertEquals("2/3 d e f " + link + "1\">Prev</A>|" + link + "3\">Next</A>", fetch("ReportPage.run", "rpt=2"));
        assertEquals("3/3 g " + link + "2\">Prev</A>|", fetch("ReportPage", "rpt=3"));
        // Page 4 of 3 gives an error page, still with status 200 since fetch asserts it.
        assertTrue(fetch("ReportPage", "rpt=4").startsWith("<H1>Error: Invalid page index</H1>"));
    }

    @Test
    public void dateTimeAndActiveXWriteTheirTags() throws Exception {
        String html = fetch("TagPage", null);
        // The date part matches a month name, day, four-digit year and hh:mm with AM or PM; the
        // ActiveX attribute is escaped and its parameter and alternative HTML appear inside
        // OBJECT.
        assertTrue(html, html.matches("[A-Z][a-z]+ \\d+, \\d{4} \\d\\d:\\d\\d [AP]M\\s+<OBJECT ID=\"cal\" NAME=\"cal\" "
                + "CLASSID=\"clsid:8E27C92B\" WIDTH=\"30\" HEIGHT=\"20\" title=\"Cal &amp; co\"> "
                + "<PARAM NAME=\"Month\" VALUE=\"5\">none</OBJECT>\\s*"));
    }

    /** Signs in "ann" with password "secret", who holds the privilege "reports". */
    public static class Auth implements Authentication, UserProfile {
        /**
         * The domain argument is ignored.
         */
        public boolean authorizeUser(String user, String password, String domain) {
            return "ann".equals(user) && "secret".equals(password);
        }

        /**
         * Gives the same single privilege whatever the user name.
         */
        public Privileges lookupPrivileges(String user) {
            Privileges p = new Privileges();
            p.add("reports");
            return p;
        }
    }

    /**
     * Page names resolve against this test's package under /run/test/w/, matching the host's group
     * and app.
     */
    private String fetch(String page, String form) throws Exception {
        URL url = new URL("http://127.0.0.1:" + host.port() + "/run/test/w/" + getClass().getPackage().getName()
                + "." + page);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Asserted before reading, so an error status fails here rather than as an exception from
        // getInputStream.
        assertEquals(200, c.getResponseCode());
        if (c.getHeaderField("Set-Cookie") != null)
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

/** Writes back the posted fields, then the form's controls. */
class FormPage extends Page {
    public void run(Request request, Response response) {
        // Field indexes run from 1 up to and including the count.
        for (int i = 1; i <= request.getURLFieldCount(); i++)
            response.write(request.getURLField(i) + "|");
        Textbox who = new Textbox("who");
        who.setValue(request.getURLField("who"));
        TextArea note = new TextArea("note");
        note.setValue("a & b");
        Radiobutton r2 = new Radiobutton("r2");
        r2.setGroupName("size");
        r2.setValue("L");
        r2.setCheckedIfValueIs(request.getURLField("size"));
        Listbox colors = new Listbox("colors");
        colors.setMultiple(true);
        // List and ItemData are parallel comma lists, pairing Red with r and Green with g.
        colors.List = "Red,Green";
        colors.ItemData = "r,g";
        colors.addRunOption("Blue", "b", true);
        Combo city = new Combo("city");
        city.addElement(new ListElement("Oslo", "osl", false, ListElement.STATIC_ELEMENT));
        city.addRunOption("Rome", "rom", false);
        city.selectIfInternalValueIs("rom");
        Image logo = new Image("logo");
        logo.setSrc("logo.gif");
        logo.setLinkID(getClass().getName());
        logo.setHREF("");
        logo.setQuery("x=1");
        // Renders colors once through toString, then again through displayHtml, giving the doubled
        // select the test checks.
        response.write(who.toString() + note + r2 + colors);
        colors.displayHtml(response);
        response.write(city.toString() + logo);
    }
}

/** Signs in from the fields user and pwd; writes whether logged in, the user, the privileges. */
class LoginPage extends Page {
    /**
     * A new Login is made on each request; after a successful doLogin, later requests still report
     * logged in, so that state comes from the session.
     */
    public void run(Request request, Response response) {
        Session s = Haht.getSession();
        Login login = new Login("login", this, "user", "pwd", "dom", new String[0], true, true, true, false);
        // Only a post with a user field attempts the sign-in.
        if (request.getURLFieldExists("user"))
            login.doLogin(s, request);
        response.write(login.isLoggedIn() + " user=" + s.getUsername() + " "
                + Arrays.asList(s.getPrivileges().getStringArray()));
    }
}

/** A report of three rows a page over the table sales, kept in the session, with Prev and Next. */
class ReportPage extends Page {
    /**
     * The first request builds the DataAgent and report and keeps the report in the session; later
     * requests on that session reuse it and only move between pages.
     */
    public void run(Request request, Response response) {
        Session s = Haht.getSession();
        ADOReport rpt = (ADOReport) s.get("rpt");
        if (rpt == null) {
            DataAgent da = new DataAgent();
            da.setConnection(WidgetPagesTest.DB);
            da.setCommand("select city, name, amount from sales order by city, name");
            da.setInitialAction(2);
            rpt = new ADOReport("rpt", this);
            rpt.setDataAgent(da);
            rpt.setRecLimit(3);
            // These settings are made before da.run, which executes the query, and setupFirstPage
            // follows once the count is reset.
            rpt.setPrePaginate(true);
            da.run();
            rpt.setRecCount(1);
            rpt.setupFirstPage();
            s.put("rpt", rpt);
        }
        // The page number comes from the rpt field, and jumpToPage moves the data to the first row
        // of that page.
        rpt.setCurPageByURLField("rpt");
        rpt.jumpToPage();
        // Resetting the count to 1 lets the loop read up to RecLimit rows: counts 1, 2 and 3 give
        // three names, while on page 3 EOF stops it after g.
        rpt.setRecCount(1);
        StringBuffer b = new StringBuffer(rpt.getCurPageNum() + "/" + rpt.getPageCount() + " ");
        while (!rpt.getEOF() && rpt.getRecCount() <= rpt.getRecLimit()) {
            b.append(rpt.getDataAgent().getFieldString("name") + " ");
            rpt.readNextRec();
        }
        response.write(b.toString());
        // prev is switched to the Prev type; next keeps the type it is constructed with.
        ADONextPrev prev = new ADONextPrev("prev", this), next = new ADONextPrev("next", this);
        prev.setWidgType(ADONextPrev.NEXTPREV_WIDGTYPE_PREV);
        prev.setText("Prev");
        next.setText("Next");
        for (ADONextPrev w : new ADONextPrev[] {prev, next}) {
            w.setPageID(getClass().getName());
            w.setReportName("rpt");
            try {
                // Each widget gets the current page and whether it is the last; per the test, Prev
                // writes nothing on page 1 and Next nothing on page 3.
                w.run(request, response, rpt.getCurPageNum(), rpt.getCurPageNum() >= rpt.getPageCount());
            } catch (com.lorravel.HahtException e) {
                throw new RuntimeException(e);
            }
            // Writes "no page" if the widget does not report this page, and a "|" after Prev to
            // separate the links.
            response.write((w.getPage() == this ? "" : "no page") + (w == prev ? "|" : ""));
        }
    }
}

/** A date and time, and an ActiveX object tag. */
class TagPage extends Page {
    /**
     * Writes the current date and time, then an OBJECT tag with its class ID, size, an extra
     * attribute, a parameter and alternative HTML.
     */
    public void run(Request request, Response response) {
        try {
            new DateTime("now", this).run(request, response);
        } catch (com.lorravel.HahtException e) {
            throw new RuntimeException(e);
        }
        ActiveX ax = new ActiveX("cal", this);
        ax.setClassID("8E27C92B");
        ax.setWidth("30");
        ax.setHeight("20");
        // The double-parenthesised name=value becomes an attribute, with its & escaped on output.
        ax.setExtendedAttrs("((title=Cal & co))");
        ax.setHTMLParameters("((Month=5))");
        ax.setAltHTML("none");
        try {
            ax.run(request, response);
        } catch (com.lorravel.HahtException e) {
            throw new RuntimeException(e);
        }
    }
}
