/*
 * Writes a two-locale binary NLS resource file into the test classpath and a configuration folder,
 * then starts one Host that points at them and reads four pages over HTTP. The files must exist
 * before Host.start, which is given the resource file's name and the install path. Each test
 * compares a page's whole text with what the resource file and configuration hold, with the
 * request's Accept-Language or Accept-Charset choosing the locale or the charsets.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorravel.Haht;
import com.lorravel.NLS.Locales;
import com.lorravel.NLS.ResourceFile;
import com.lorravel.NLS.ResourceSession;
import com.lorravel.config.Configuration;
import com.lorravel.config.ConfigurationManager;
import com.lorravel.config.FileConfigurationManagerTest;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.widget.NLS;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The host's application "standin" loads the NLS resource file NlsHostTest.hrl (written here) from
 * its root; this class holds its symbolic names, as the resource compiler generates them. The
 * server's configuration manager reads target/nls-test/install/config/test.
 */
public class NlsHostTest {
    /**
     * The session maps a text name to the field of that name here: GREETING gives the same text as
     * id 1, while NONE, which has no field, fails with NoSuchFieldException.
     */
    public static int GREETING = 1, CART = 2, BYE = 10;
    private static Host host;

    @BeforeClass
    public static void start() throws Exception {
        Files.write(new File("target/test-classes/NlsHostTest.hrl").toPath(), resourceFile());
        File config = new File("target/nls-test/install/config/test");
        config.mkdirs();
        Files.write(new File(config, "Store.default.xml").toPath(),
                FileConfigurationManagerTest.DEFINITION.replace("TITLE", "General").getBytes(StandardCharsets.UTF_8));
        // Acme uses the Store definition and sets only PageSize, so ConfigPage's Title comes from
        // the definition's default, which the test expects to be My Store.
        Files.write(new File(config, "Acme.properties").toPath(), "com.lorravel.config.ConfigDefinition=Store\nPageSize=20\n".getBytes());
        Properties p = new Properties();
        p.setProperty("group", "test");
        p.setProperty("app", "standin");
        p.setProperty("classpath", "target/test-classes");
        p.setProperty("port", "0");
        p.setProperty("log.dir", "target/nls-test");
        // The configuration manager reads install.path/config/test, and the admin password must
        // match the second authorize in ConfigPage.
        p.setProperty("install.path", "target/nls-test/install");
        p.setProperty("admin.user", "admin");
        p.setProperty("admin.password", "secret");
        p.setProperty("nls", "NlsHostTest.hrl");
        host = Host.start(p);
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    /**
     * The resource file: a header, a table of contents at byte 84 and, per locale, its id ranges
     * and strings; en-US (1033, the default, UTF-8) and fr-FR (1036, ISO-8859-1), ids 1-2 and 10.
     */
    static byte[] resourceFile() throws Exception {
        String[][][] texts = {{{"Hello%0", "%1 has %2 items (50%% off)%0"}, {"Goodbye%0"}},
            {{"Bonjour%0", "%1 a %2 articles (50%% de remise)%0"}, {"Au revoir à bientôt%0"}}};
        String[] names = {"en-US", "fr-FR"}, charsets = {"UTF-8", "ISO-8859-1"};
        int[] ids = {1033, 1036}, firsts = {1, 10};
        ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        // The header is 84 bytes: four ints (16), 32 zero bytes, the default locale id (4) and its
        // charset in 32 bytes; the table of contents follows at 84.
        b.putInt(1).putInt(0).putInt(2).putInt(0).put(new byte[32]).putInt(1033).put(fixed("UTF-8"));
        // Each table entry is 72 bytes (id 4, name 32, charset 32, offset 4), so with two entries
        // the locale data starts at 84 + 144 = 228.
        b.position(84 + 2 * 72);
        for (int l = 0; l < 2; l++) {
            int at = b.position();
            // The entry is filled with absolute puts once the block's start, at, is known, which
            // leaves the relative position on the block.
            b.putInt(84 + 72 * l, ids[l]).put(84 + 72 * l + 4, fixed(names[l])).put(84 + 72 * l + 36, fixed(charsets[l]))
                    .putInt(84 + 72 * l + 68, at);
            // A block holds its range count and two 12-byte ranges (first id, last id, offset of
            // the range's strings from the block start), followed by the strings from at + 28.
            b.putInt(2).position(at + 4 + 2 * 12);
            for (int r = 0; r < 2; r++) {
                // For en-US the ranges are 1 to 1 + 2 - 1 = 2 and 10 to 10; the first offset is
                // 28, since the strings begin right after the ranges.
                b.putInt(at + 4 + 12 * r, firsts[r]).putInt(at + 8 + 12 * r, firsts[r] + texts[l][r].length - 1)
                        .putInt(at + 12 + 12 * r, b.position() - at);
                for (String s : texts[l][r]) {
                    byte[] t = s.getBytes(charsets[l]);
                    // Each string carries its byte length plus the 4 bytes of the length itself:
                    // Hello%0 is 7 bytes, written as 11 and then the bytes. French texts are
                    // ISO-8859-1, so à takes one byte.
                    b.putInt(t.length + 4).put(t);
                }
            }
        }
        byte[] all = new byte[b.position()];
        // flip sets the limit to the bytes written, so only those of the 1024 reach the file.
        b.flip().get(all);
        return all;
    }

    private static byte[] fixed(String s) {
        byte[] f = new byte[32];
        // Copies s.length() bytes, which equals the byte count for the ASCII names used here; the
        // rest of the 32 bytes stays zero.
        System.arraycopy(s.getBytes(StandardCharsets.US_ASCII), 0, f, 0, s.length());
        return f;
    }

    private static String get(String page, String language) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.port() + "/run/test/standin/" + page)
                .openConnection();
        if (language != null)
            c.setRequestProperty("Accept-Language", language);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // Carriage returns are dropped so that expected texts can use \n alone, whatever line
            // ends the page writes.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\r", "");
        }
    }

    @Test
    public void textsInTheBrowsersLanguage() throws Exception {
        // fr-FR first in Accept-Language picks 1036; BYE, asked for in FR_FR, stays French, and %%
        // in the file comes out as one %.
        assertEquals("1036 Bonjour|Bonjour|Ann a 3 articles (50% de remise)|Au revoir à bientôt\nAu revoir à bientôt\nBonjour\n",
                get("standin.NlsPage", "fr-FR,fr;q=0.8"));
        // With no header the default 1033 applies to every text except BYE, which is fixed to
        // French, while displayText(BYE) follows the session locale and gives Goodbye.
        assertEquals("1033 Hello|Hello|Ann has 3 items (50% off)|Au revoir à bientôt\nGoodbye\nHello\n",
                get("standin.NlsPage", null));
        assertTrue(get("standin.NlsPage", "sr").startsWith("2074 "));
    }

    @Test
    public void browserCharsets() throws Exception {
        URLConnection c = new URL("http://127.0.0.1:" + host.port() + "/run/test/standin/standin.NlsBrowserPage").openConnection();
        c.setRequestProperty("Accept-Charset", "utf-8, iso-8859-1;q=0.5");
        try (InputStream in = c.getInputStream()) {
            // The session and the widget both hand back the Accept-Charset header as it was sent.
            assertEquals("utf-8, iso-8859-1;q=0.5|utf-8, iso-8859-1;q=0.5", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void localeURLKeepsItsParameter() throws Exception {
        // The default locale en_US is added to the page name with .run, and lang=de stays as a
        // query parameter.
        assertEquals("/run/test/standin/standin.NlsPageen_US.run?lang=de", get("standin.NlsBrowserPage?url=1", null));
    }

    @Test
    public void lookupRules() throws Exception {
        // Under de-DE, which the file lacks, the locale stays 1033. %1 is filled with Bob and the
        // missing %2 stays as it is; the French text maps to 10 and CART's text to 2, and the
        // three failures follow in loop order.
        assertEquals("Bob has %2 items (50% off)|1033|10|2|Resource 3 is not defined.|Could not map the name NONE: "
                + "java.lang.NoSuchFieldException: NONE|The message could not be found.",
                get("standin.NlsRulesPage", "de-DE"));
    }

    @Test
    public void configurationThroughTheServer() throws Exception {
        // The wrong password fails; the right one then gives PageSize 20 and the default title,
        // and setting a property is refused.
        assertEquals("Authorization failed for user admin|20 My Store|The configuration manager is read-only",
                get("standin.ConfigPage", null));
    }
}

/** Texts by id and name, with parameters, shown by the resource session and the NLS widget. */
class NlsPage extends Page {
    public void run(Request request, Response response) {
        try {
            ResourceSession rs = Haht.getSession().getResourceSession();
            // Id 1 and the name GREETING give the same text, and CART's %1 and %2 take Ann and 3.
            response.write(rs.getLocaleID() + " " + rs.getText(1) + "|" + rs.getText("GREETING") + "|"
                    + rs.getFormattedText("CART", new Object[] {"Ann", Integer.valueOf(3)}) + "|" + rs.getText("BYE", Locales.FR_FR) + "\n");
            rs.displayText(NlsHostTest.BYE);
            // The response writer is flushed before the widget writes, which keeps the widget's
            // line after the displayText line in the compared output.
            response.getWriter().flush();
            NLS.getHandle().DisplayText(1, rs.getLocaleID());
        } catch (Exception e) {
            // run declares no checked exceptions, so any checked exception is wrapped.
            throw new RuntimeException(e);
        }
    }
}

/** The browser's character sets through the resource session and the NLS widget, or a page's locale URL. */
class NlsBrowserPage extends Page {
    public void run(Request request, Response response) {
        try {
            ResourceSession rs = Haht.getSession().getResourceSession();
            // The url field switches the page from the charsets to the locale URL of NlsPage.
            if (request.getURLFieldExists("url"))
                response.write(rs.getLocaleURL("standin.NlsPage", "lang", "de"));
            else
                response.write(rs.getBrowserCharsets() + "|" + NLS.getHandle().getBrowserCharsets());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/** A missing parameter, an unknown locale, text to id in ranges, and the three lookup failures. */
class NlsRulesPage extends Page {
    public void run(Request request, Response response) {
        try {
            ResourceSession rs = Haht.getSession().getResourceSession();
            ResourceFile file = Haht.getApplication().getResourceFile();
            rs.setLocaleID(rs.getLocaleID());
            response.write(rs.getFormattedText(2, new Object[] {"Bob"}) + "|" + rs.getLocaleID() + "|"
                    + file.mapMsgTextToId("Au revoir à bientôt%0", -1, -1, Locales.FR_FR, false) + "|"
                    + file.mapMsgTextToId("%1 has %2 items (50%% off)%0", 2, -1, Locales.EN_US, false));
            for (int i = 0; i < 3; i++) {
                // Each failure is caught on its own, so all three messages are written, in order:
                // undefined id, unmapped name, text not found.
                try {
                    if (i == 0)
                        rs.getText(3);
                    else if (i == 1)
                        rs.getText("NONE");
                    else
                        file.mapMsgTextToId("Hello%0", 2, -1, Locales.EN_US, false);
                } catch (RuntimeException e) {
                    response.write("|" + e.getMessage());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/** The server's read-only configuration manager: authorization, a value and a default, no writes. */
class ConfigPage extends Page {
    public void run(Request request, Response response) {
        try {
            ConfigurationManager m = Haht.getConfigurationManager();
            try {
                // The manager is authorized with the right password only after this failed try.
                m.authorize("admin", "wrong");
            } catch (Exception e) {
                response.write(e.getMessage());
            }
            m.authorize("admin", "secret");
            Configuration c = (Configuration) m.getConfiguration("Acme", null);
            response.write("|" + c.getProperty("PageSize").getInt() + " " + c.getProperty("Title").getString());
            try {
                // The manager is read-only, so setting Title throws and its message is written.
                c.getProperty("Title").setString("x");
            } catch (RuntimeException e) {
                response.write("|" + e.getMessage());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
