/*
 * Starts an in-process host whose Listener, when the application starts, builds an
 * ApplicationConnectionManager over one H2 in-memory connection description and stores it in the
 * application; start then polls the host's log for up to 20 seconds until the connections are
 * open. The first test has three private containers contend for the single private connection,
 * with waiting, handing over and a timeout, then queries through a shared container, checks the
 * server's connection listing and bounces the connection. The second builds its own pool of two
 * private connections to show a container waiting for the connection it had before. The third
 * opens JDBC and ADO connections after a failed open.
 */
package com.lorravel.project.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorravel.Haht;
import com.lorravel.project.Application;
import com.lorravel.project.ApplicationEvent;
import com.lorravel.project.ApplicationListener;
import com.lorravel.project.SessionEvent;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;

/**
 * The project's application listener builds a pool of one shared and one private H2 connection;
 * the host starts it with the application, and connections are taken, waited for (also again by
 * the same private container), timed out and bounced through the manager it stored.
 */
public class ApplicationConnectionManagerTest {
    /**
     * The connection ID, which appears at the start of each row of the server's connection
     * listing.
     */
    static final String ID = "0123456789ABCDEF0123456789ABCDEF";
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive when its connections close, so bounces
     * and reopens see the same database.
     */
    static final String H2 = "CLASS=org.h2.Driver;USERNAME=sa;PASSWORD=;URL=jdbc:h2:mem:pool;DB_CLOSE_DELAY=-1";
    private static Host host;

    public static class Listener implements ApplicationListener {
        public void onStart(ApplicationEvent e) {
            Vector infos = new Vector();
            infos.addElement(new ConnectionInfo("H2", ID, H2, 88, 1, 1, "", 0));
            ApplicationConnectionManager m = new ApplicationConnectionManager(infos);
            // Stored under this key and also registered as a listener, so the manager receives the
            // application's events.
            Haht.getApplication().put("HAHT_ApplicationConnectionManager", m);
            Haht.getApplication().addApplicationListener(m);
        }
        public void onEnd(ApplicationEvent e) {}
        public void onSessionStart(SessionEvent e) {}
        public void onSessionEnd(SessionEvent e) {}
    }

    @BeforeClass
    public static void start() throws Exception {
        Properties p = new Properties();
        p.setProperty("group", "test");
        p.setProperty("app", "t");
        p.setProperty("classpath", "target/test-classes");
        p.setProperty("listener", Listener.class.getName());
        p.setProperty("port", "0");
        p.setProperty("log.dir", "target/pool-test");
        new File("target/pool-test/test.standin.log").delete();
        host = Host.start(p);
        // At most 200 waits of 100 ms; the loop ends without failing if the line never appears.
        for (int i = 0; i < 200 && !log().contains("Finished opening connections."); i++)
            Thread.sleep(100);
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    static String log() throws Exception {
        return new String(Files.readAllBytes(new File("target/pool-test/test.standin.log").toPath()), "UTF-8");
    }

    /**
     * Releases on another thread after 500 ms, so the caller's blocking getObject can receive the
     * object; exceptions there are dropped.
     */
    static void releaseLater(final ConnectionContainer c, final Object o) {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(500);
                    c.releaseObject(o);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    @Test
    public void sharedAndPrivateConnectionsWaitTimeoutAndBounce() throws Exception {
        ApplicationConnectionManager m = Haht.getServer().getApplication(0).getConnectionManager();
        ConnectionContainer c1 = m.getContainer("H2", IConstants.CONN_ID_NAME, IConstants.CONN_SCOPE_PRIVATE);
        Connection a = (Connection) c1.getObject(1);
        ConnectionContainer c2 = m.getContainer("H2", IConstants.CONN_ID_NAME, IConstants.CONN_SCOPE_PRIVATE);
        releaseLater(c1, a);
        // c2 blocks until c1 releases and gets the very same connection, as there is only one
        // private connection.
        assertSame(a, c2.getObject(5, "waited"));
        releaseLater(c2, a);
        // The connection goes back the other way, to the container that first held it.
        assertSame(a, c1.getObject(5));
        ConnectionContainer c3 = m.getContainer("H2", IConstants.CONN_ID_NAME, IConstants.CONN_SCOPE_PRIVATE);
        try {
            // c1 holds the only private connection again, so c3 must time out.
            c3.getObject(1);
            fail("no timeout");
        } catch (TimeoutException e) {
        }
        // The connection is released before the containers are, so all three can be handed back.
        c1.releaseObject(a);
        m.releaseContainer(c1);
        m.releaseContainer(c2);
        m.releaseContainer(c3);

        ConnectionContainer s = m.getContainer("H2", IConstants.CONN_ID_NAME, IConstants.CONN_SCOPE_SHARED);
        Connection shared = (Connection) s.getObject(1, "query");
        assertTrue(shared.createStatement().executeQuery("select 1").next());
        s.releaseObject(shared);
        String info = Haht.getServer().getConnectionInfo();
        // Each row is comma-separated, with &nbsp; for empty cells and the scope last; the shared
        // and private connections each have their own row.
        assertTrue(info, info.contains(ID + ",H2,JDBC,1,0,&nbsp;,OPEN,&nbsp;,Shared\n"));
        assertTrue(info, info.contains(ID + ",H2,JDBC,0,0,&nbsp;,OPEN,&nbsp;,Private\n"));

        Haht.getServer().bounceConnectionById(ID);
        // After a bounce the shared container is handed a different connection object.
        assertNotSame(shared, s.getObject(1));
        s.releaseObject(null);
        m.releaseContainer(s);
    }

    @Test
    public void relockWaitsForItsOwnPrivateConnection() throws Exception {
        ApplicationConnectionManager m = Haht.getServer().getApplication(0).getConnectionManager();
        ConnectionPool pool = new ConnectionPool(new ConnectionInfo("H2two", ID, H2, 88, 0, 2, "", 0), m);
        pool.init();
        pool.openIfClosed(IConstants.CONN_SCOPE_PRIVATE, 0);
        pool.openIfClosed(IConstants.CONN_SCOPE_PRIVATE, 1);
        pool.mInitialOpensComplete = true;
        ConnectionContainer a = new ConnectionContainer(pool, IConstants.CONN_SCOPE_PRIVATE);
        // a takes one connection and hands it back, which makes it a's own connection.
        a.releaseObject(a.getObject(1));
        final ConnectionContainer b = new ConnectionContainer(pool, IConstants.CONN_SCOPE_PRIVATE);
        final Object pb = b.getObject(1);
        final ConnectionContainer c = new ConnectionContainer(pool, IConstants.CONN_SCOPE_PRIVATE);
        // b and c now hold both of the pool's private connections.
        final Object pc = c.getObject(1);
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(500);
                    b.releaseObject(pb);
                    Thread.sleep(500);
                    c.releaseObject(pc);
                } catch (Exception e) {
                }
            }
        }.start();
        // b's connection, released first, is not a's; a waits for c to release its own
        assertSame(pc, a.getObject(5));
        // b has released its connection, so its use count is back to 0, while a holds pc.
        assertEquals(0, b.getStatus().getUseCount());
        assertEquals(1, a.getStatus().getUseCount());
        Thread.sleep(600);
        a.releaseObject(pc);
        a.release();
        b.release();
        c.release();
        // This pool was made outside the manager's own list, so the test closes its connections
        // itself.
        pool.closeAll();
    }

    @Test
    public void failedOpenClosesAndOpensAgain() throws Exception {
        JDBCConnection c = new JDBCConnection();
        // An unknown URL scheme makes open return false and leaves the connection in the error
        // state.
        assertFalse(c.open("CLASS=org.h2.Driver;URL=jdbc:nosuch:db"));
        assertEquals(IConstants.CONN_STATE_ERROR, c.getState());
        assertFalse(c.ping());
        assertFalse(c.hardClose());
        assertTrue(c.open(H2));
        assertTrue(c.ping());
        assertFalse(c.hardClose());
        // The error from the failed open is still recorded after the later successful open.
        assertEquals(1, c.getErrors().size());
        ADOConnection ado = new ADOConnection();
        assertFalse(ado.open("Provider=HSJDBC;ClassName=org.h2.Driver;URL=jdbc:nosuch:db"));
        assertFalse(ado.ping());
        ado.hardClose();
        // UID and PWD in the ADO string give the same credentials and the same in-memory database
        // as H2.
        assertTrue(ado.open("Provider=HSJDBC;ClassName=org.h2.Driver;URL=jdbc:h2:mem:pool;UID=sa;PWD="));
        assertTrue(ado.ping());
    }
}
