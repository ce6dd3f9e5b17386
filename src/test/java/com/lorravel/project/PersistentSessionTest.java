/*
 * Runs the host twice as separate processes against one H2 file database, created fresh from
 * PersistentSession.sql, with persistent sessions of type 1 configured through an ADO-style
 * connection string. CountPage adds one to a "visits" value on each request and writes the new
 * count. The cookie from the first response is sent to both hosts, so reading 3 after the restart
 * shows the count was stored in the database and restored. start launches a host and sets base,
 * the URL root that get and the first request use.
 */
package com.lorravel.project;

import static org.junit.Assert.assertEquals;

import com.lorravel.Haht;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.Scanner;

import org.junit.Test;

/**
 * PersistentSessionType 1: a session's persistent values outlive the host. Each run of the host
 * is a JVM of its own (one Server per JVM); the second run restores the first run's session from
 * the browser's old state id.
 */
public class PersistentSessionTest {
    /**
     * A file database relative to the working directory; its file is deleted at the start of the
     * test so counting begins again.
     */
    static final String URL = "jdbc:h2:./target/ps-test/db";

    /** Counts the visits in the persistent session. */
    public static class CountPage extends Page {
        public void run(Request request, Response response) {
            PersistentSession ps = Haht.getSession().getPersistentSession();
            // The first visit answers 1, so a value not yet stored reads as 0.
            int n = ps.getIntValue("visits") + 1;
            ps.putIntValue("visits", n);
            response.write(String.valueOf(n));
        }
    }

    @Test
    public void sessionSurvivesAHostRestart() throws Exception {
        new File("target/ps-test/db.mv.db").delete();
        Connection db = DriverManager.getConnection(URL, "sa", "");
        InputStream in = Server.class.getResourceAsStream("PersistentSession.sql");
        // The \A delimiter reads the whole script as one token; line comments are removed before
        // it runs as a single statement batch.
        db.createStatement().execute(new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("--[^\n]*", ""));
        db.close();
        Properties p = new Properties();
        p.setProperty("group", "test");
        p.setProperty("app", "t");
        p.setProperty("classpath", "target/test-classes");
        // Port 0 lets the host pick a free port; its URL is read from the host's first line of
        // output.
        p.setProperty("port", "0");
        p.setProperty("log.dir", "target/ps-test");
        p.setProperty("config.PersistentSessionType", "1");
        p.setProperty("config.PersistentSessionADOConnectionString",
            "Provider=HSJDBC;ClassName=org.h2.Driver;URL=" + URL + ";UID=sa;PWD=");
        File props = new File("target/ps-test/host.properties");
        try (FileWriter w = new FileWriter(props)) {
            p.store(w, null);
        }
        Process host = start(props);
        String page = "/run/test/t/com.lorravel.project.PersistentSessionTest$CountPage";
        HttpURLConnection first = (HttpURLConnection) new URL(base + page).openConnection();
        assertEquals("1", body(first));
        // Keeps only the name=value part of the cookie, dropping its attributes.
        String cookie = first.getHeaderField("Set-Cookie").split(";")[0];
        assertEquals("2", body(get(page, cookie)));
        // Waiting for the first host to exit ensures it is gone before the second opens the same
        // database file.
        host.destroy();
        host.waitFor();
        host = start(props);
        try {
            assertEquals("3", body(get(page, cookie)));
        } finally {
            host.destroy();
            host.waitFor();
        }
    }

    static String base;

    /**
     * A child JVM with the same java, library path and class path, output and errors merged into
     * one stream.
     */
    static Process start(File props) throws Exception {
        Process host = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), "standin.Host", props.getPath())
            .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(host.getInputStream())).readLine();
        base = line.substring(line.indexOf("http://"), line.indexOf("/run/"));
        return host;
    }

    static HttpURLConnection get(String page, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + page).openConnection();
        c.setRequestProperty("Cookie", cookie);
        return c;
    }

    /**
     * Reading the body sends the request; it is decoded as UTF-8.
     */
    static String body(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
