/*
 * Exercises a file-backed configuration manager against a directory that is rebuilt before each
 * test. The directory holds XML definitions per locale, a base properties file that names its
 * definition, and an override file that names both its definition and its base configuration.
 * Every test goes through the manager m, which setup authorizes. Values come back as typed
 * properties gathered into display groupings. A fresh unauthorized manager and deliberately broken
 * files show which requests the manager is expected to refuse.
 */
package com.lorravel.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorravel.HahtException;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** A file configuration manager over a config directory the test writes under target/. */
public class FileConfigurationManagerTest {
    /**
     * Definition template whose TITLE placeholder is replaced per locale file, so a grouping's
     * title reveals which file was read. General has three properties: a String with a default; an
     * Int with a Min attribute and two legal values, one with a Name attribute and one with only
     * text; and an untyped one defaulting to 1. Mail has one multi-valued property that defaults
     * to two values.
     */
    public static final String DEFINITION = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE Configuration SYSTEM \"classpath://com/lorravel/config/ConfigDefinition.dtd\">\n"
            + "<Configuration><DisplayGrouping Name=\"General\"><Description><Title>TITLE</Title></Description>"
            + "<Property Name=\"Title\" Type=\"String\"><DefaultValue>My Store</DefaultValue></Property>"
            + "<Property Name=\"PageSize\" Type=\"Int\"><Attrib Name=\"Min\">1</Attrib><LegalValue Name=\"10\">Ten</LegalValue>"
            + "<LegalValue>20</LegalValue><DefaultValue>10</DefaultValue></Property>"
            + "<Property Name=\"Open\"><DefaultValue>1</DefaultValue></Property></DisplayGrouping>"
            + "<DisplayGrouping Name=\"Mail\"><MultiProperty Name=\"Admins\">"
            + "<MultiDefaultValue><Value>root</Value><Value>ops</Value></MultiDefaultValue></MultiProperty></DisplayGrouping>"
            + "</Configuration>\n";
    File dir = new File("target/config-test");
    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own manager over
     * the same directory path.
     */
    ConfigurationManager m = new FileConfigurationManager(dir.getPath());

    static void write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    @Before
    public void directory() throws Exception {
        // mkdirs runs first so that listFiles does not return null on the first run. The loop then
        // removes files left by earlier tests' create calls, so each test starts from the same
        // four files.
        dir.mkdirs();
        for (File f : dir.listFiles())
            f.delete();
        // The default-locale and French files differ only in title, so an assertion on the title
        // shows which locale was chosen.
        write(new File(dir, "Store.default.xml"), DEFINITION.replace("TITLE", "General settings"));
        write(new File(dir, "Store.fr.xml"), DEFINITION.replace("TITLE", "Settings"));
        // The first key names the definition, and the remaining keys replace the Title and
        // PageSize defaults. Open and Admins keep their definition defaults.
        write(new File(dir, "Acme.properties"), "com.lorravel.config.ConfigDefinition=Store\nTitle=Corner Shop\nPageSize=20\n");
        // Admins is written as a count key (1) followed by indexed keys, so Admins0 is the single
        // value. PageSize 50 replaces the base value of 20.
        write(new File(dir, "Acme.Night.properties"), "com.lorravel.config.ConfigDefinition=Store\n"
                + "com.lorravel.config.BaseConfiguration=Acme\nPageSize=50\nAdmins=1\nAdmins0=night\n");
        // Authorization must come before any other call; refusesWhatTheRulesForbid shows that an
        // unauthorized manager throws.
        m.authorize("admin", "pw");
    }

    @Test
    public void readsDefinitionsConfigurationsAndOverrides() throws Exception {
        // Definitions are listed by file stem. The locales include null for the default file,
        // configurations are listed per definition, and overrides are listed per base
        // configuration.
        assertEquals(Arrays.asList("Store"), m.getConfigurationDefinitions());
        assertTrue(m.getConfigurationDefinitionLocales("Store").containsAll(Arrays.asList(null, Locale.FRENCH)));
        assertEquals(Arrays.asList("Acme"), m.getConfigurations("Store"));
        assertEquals(Arrays.asList("Night"), m.getConfigurationOverrides("Acme"));
        // A French request reads Store.fr.xml, so the title is Settings and not General settings.
        Configuration c = m.getConfiguration("Acme", Locale.FRENCH);
        DisplayGrouping general = c.getDisplayGrouping("General");
        assertEquals("Settings", general.getTitle());
        assertEquals(3, general.getProperties().size());
        // Values from Acme.properties win over the definition defaults: Title is Corner Shop, and
        // PageSize is 20 instead of 10.
        assertEquals("Corner Shop", c.getProperty("Title").getString());
        assertEquals(20, c.getProperty("PageSize").getInt());
        // Open has no Type attribute and a default of 1, which reads as true. It counts as default
        // because Acme never sets it.
        assertTrue(c.getProperty("Open").getBoolean());
        assertTrue(c.getProperty("Open").isDefault());
        assertEquals(Arrays.asList("root", "ops"), c.getProperty("Admins").getStrings());
        assertEquals("1", c.getProperty("PageSize").getAttribute("Min"));
        // The second legal value has no Name attribute, so the test expects its text, 20, to serve
        // as its name.
        LegalValue twenty = (LegalValue) c.getProperty("PageSize").getLegalValues().elementAt(1);
        assertEquals("20", twenty.getName());
        // A null locale falls back to the default file. In the override, PageSize (50) is marked
        // overridden and not default. Title is inherited from Acme, and Admins is replaced
        // entirely by its single indexed value.
        Configuration night = m.getConfiguration("Acme", "Night", null);
        assertEquals("General settings", night.getDisplayGrouping("General").getTitle());
        assertEquals(50, night.getProperty("PageSize").getInt());
        assertTrue(night.getProperty("PageSize").isOverriden());
        assertFalse(night.getProperty("PageSize").isDefault());
        assertEquals("Corner Shop", night.getProperty("Title").getString());
        assertEquals(Arrays.asList("night"), night.getProperty("Admins").getStrings());
    }

    @Test
    public void definitionIsReadInTheEncodingItDeclares() throws Exception {
        // The French file is rewritten in ISO-8859-1 with a declaration that says so. The accented
        // title survives only if the declared encoding, not UTF-8, is used to read it.
        String text = DEFINITION.replace("<?xml version=\"1.0\"?>", "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>")
                .replace("TITLE", "R\u00e9glages");
        Files.write(new File(dir, "Store.fr.xml").toPath(), text.getBytes("ISO-8859-1"));
        assertEquals("R\u00e9glages", m.getConfiguration("Acme", Locale.FRENCH).getDisplayGrouping("General").getTitle());
        // Here the definition arrives as characters through a Reader, and the test expects the
        // German title to come back unchanged.
        m.createConfigurationDefinition("Store", Locale.GERMAN, new StringReader(text.replace("R\u00e9glages", "\u00c4nderungen")));
        assertEquals("\u00c4nderungen", m.getConfiguration("Acme", Locale.GERMAN).getDisplayGrouping("General").getTitle());
    }

    @Test
    public void createsChangesAndDeletes() throws Exception {
        m.createConfiguration("Store", "Kiosk");
        m.createConfigurationOverride("Kiosk", "Sunday");
        // Kiosk starts with no values of its own, and Sunday is an override layered on top of it.
        Configuration kiosk = m.getConfiguration("Kiosk", null), sunday = m.getConfiguration("Kiosk", "Sunday", null);
        final Vector events = new Vector();
        // The listener is registered on the override, yet the changes below are made to the base,
        // so the recorded events show that base changes reach overrides.
        sunday.addListener(new ConfigurationListener() {
            public void propertyChanged(PropertyChangedEvent e) {
                events.addElement(e.getProperty().getName());
            }

            public void configurationChanged(ConfigurationChangedEvent e) {
                events.addElement("configuration");
            }
        });
        kiosk.getProperty("Title").setString("Kiosk");
        kiosk.getProperty("Admins").setStrings(new Vector(Arrays.asList("anna", "bert")));
        // The test expects one event per changed property and then one configuration event, three
        // in all, with the configuration event last.
        kiosk.flush();
        assertEquals(3, events.size());
        assertTrue(events.containsAll(Arrays.asList("Title", "Admins")));
        assertEquals("configuration", events.lastElement());
        // Reading the file directly checks the on-disk form of a multi-value: a count key Admins=2
        // and indexed keys, where Admins1 holds the second value.
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "Kiosk.properties"))) {
            p.load(in);
        }
        assertEquals("Kiosk", p.getProperty("Title"));
        assertEquals("2", p.getProperty("Admins"));
        assertEquals("bert", p.getProperty("Admins1"));
        // The override value is flushed and then cleared in memory only. refresh reloads from
        // disk, so the flushed value Closed comes back.
        sunday.getProperty("Title").setString("Closed");
        sunday.flush();
        sunday.getProperty("Title").clearOverride();
        sunday.refresh();
        assertEquals("Closed", sunday.getProperty("Title").getString());
        // The two groupings are General and Mail.
        assertEquals(2, sunday.getDisplayGroupings().size());
        // The override is deleted before its base. The no-argument getConfigurations then lists
        // only Acme across all definitions.
        m.deleteConfigurationOverride("Kiosk", "Sunday");
        m.deleteConfiguration("Kiosk");
        assertEquals(Arrays.asList("Acme"), m.getConfigurations());
        // A second definition is created from the template before Store is removed, which leaves
        // Till as the only one listed.
        m.createConfigurationDefinition("Till", null, new StringReader(DEFINITION));
        m.deleteConfigurationDefinition("Store");
        assertEquals(Arrays.asList("Till"), m.getConfigurationDefinitions());
    }

    @Test
    public void refusesWhatTheRulesForbid() throws Exception {
        try {
            // This manager was never authorized, and the expected message must match exactly,
            // including the trailing space.
            new FileConfigurationManager(dir.getPath()).getConfigurations();
            fail("not authorized");
        } catch (HahtException e) {
            assertEquals("Access denied: ", e.getMessage());
        }
        // Removing the required Name attribute makes the definition invalid against its DTD. The
        // error is expected only when a configuration built on it is read.
        write(new File(dir, "Bad.default.xml"), DEFINITION.replace("<Attrib Name=\"Min\">", "<Attrib>"));
        write(new File(dir, "Bad.properties"), "com.lorravel.config.ConfigDefinition=Bad\n");
        try {
            m.getConfiguration("Bad", null);
            fail("invalid definition");
        } catch (HahtException e) {
            assertTrue(e.getMessage().contains("Attribute \"Name\" is required"));
        }
        try {
            // Night already exists as an override of Acme.
            m.createConfigurationOverride("Acme", "Night");
            fail("exists");
        } catch (HahtException e) {
            assertTrue(e.getMessage().startsWith("The configuration already exists"));
        }
        try {
            // Title is single-valued, so setStrings is expected to be refused.
            m.getConfiguration("Acme", null).getProperty("Title").setStrings(new Vector());
            fail("single value");
        } catch (HahtException e) {
            assertEquals("Illegal operation on this property", e.getMessage());
        }
    }
}
