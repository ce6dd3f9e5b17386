/*
 * Starts a Host and fetches DBPage with the JDBC driver, URL, user and password as query fields.
 * The page builds table parts, generates its descriptor XML, applies an XML change set, reads the
 * rows back as XML and runs JdbcLookup51 lookups through a JDBC connection kept in the session,
 * then writes all results as one string. The test collapses whitespace between tags and checks
 * descriptor columns and nullability, per-change row counts, the rows, the lookup codes and
 * values, and that every statement created while inserting binary data was closed.
 */
package com.lorravel.xml.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorravel.Haht;
import com.lorravel.ado.Connection;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.xml.library.JdbcLookup51;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.util.Properties;

import org.junit.Test;

import standin.Host;

/**
 * On a page of the stand-in host (H2 in memory): a table's descriptor XML, changes applied from
 * XML through the data-access API, the rows read back as XML, and a lookup through the session's
 * connection.
 */
public class DBTest {

    @Test
    public void descriptorChangesQueryAndLookup() throws Exception {
        Properties p = new Properties();
        p.setProperty("group", "test");
        p.setProperty("app", "db");
        p.setProperty("classpath", "target/test-classes");
        p.setProperty("port", "0");
        p.setProperty("log.dir", "target/host-test");
        Host host = Host.start(p);
        try {
            String url = "jdbc:h2:mem:xmldb";
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.port()
                + "/run/test/db/com.lorravel.xml.database.DBPage?driver=org.h2.Driver&url="
                + URLEncoder.encode(url, "UTF-8") + "&user=sa&password=").openConnection();
            String page;
            try (InputStream in = c.getInputStream()) {
                // Removes whitespace and carriage-return references between tags, so the checks
                // can match runs of adjacent elements.
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(">(\\s|&#xd;)+<", "><");
            }
            assertTrue(page, page.contains("<Column ColumnName=\"ID\" DataType=\"numeric\""));
            assertTrue(page, page.contains("Nullable=\"false\"") && page.contains("Nullable=\"true\""));
            // Delete of id 9 matches no row, so its count is 0.
            assertTrue(page, page.contains("<Insert NumRows=\"1\"/><Update NumRows=\"1\"/><Delete NumRows=\"0\"/>"));
            assertTrue(page, page.contains("<Row><ID>1</ID><NAME>Nut M4</NAME></Row><Row><ID>2</ID><NAME>Bolt</NAME></Row>"));
            // Lookup of id 2 gives code 0 and Bolt; after the name is set to NULL it gives 0 and
            // an empty value; a NULL first key gives 5 and an empty value.
            assertTrue(page, page.endsWith("lookup 0 Bolt 0 [] 5 []"));
            // binary values go through prepared statements, all closed; a '$' in a name is made an XML name
            assertTrue(page, page.contains("<Row><N_ ColName=\"N$\">5</N_></Row></blobs>statements|"));
        } finally {
            host.stop();
        }
    }
}

/** Creates table parts on the database the fields name, changes it from XML and reads it back. */
class DBPage extends Page {
    public void run(Request request, Response response) {
        try {
            Connection conn = new Connection();
            conn.open("Provider=HSJDBC;ClassName=" + request.getURLField("driver") + ";URL=" + request.getURLField("url")
                + ";UID=" + request.getURLField("user") + ";PWD=" + request.getURLField("password"));
            // Dropped first so the table starts from the same rows on every run.
            conn.executeUpdate("DROP TABLE IF EXISTS parts");
            conn.executeUpdate("CREATE TABLE parts (id INT PRIMARY KEY, name VARCHAR(20))");
            conn.executeUpdate("INSERT INTO parts VALUES (1, 'Nut')");
            byte[] def = DB.generateDefinitionXMLByteStream(conn, null, "parts");
            // H2 stores unquoted names in upper case, so when the lower-case name yields no
            // columns the descriptor is generated again for PARTS.
            if (new String(def, "UTF-8").indexOf("<Column") < 0)
                def = DB.generateDefinitionXMLByteStream(conn, null, "PARTS");
            String changes = "<Changes><Insert><id>2</id><name>Bolt</name></Insert>"
                + "<Update><Where><id>1</id></Where><Set><name>Nut M4</name></Set></Update>"
                + "<Delete><id>9</id></Delete></Changes>";
            // The column-name case found in the descriptor decides the element names in the change
            // XML and the column names given to the lookups.
            boolean upper = new String(def, "UTF-8").indexOf("ColumnName=\"ID\"") >= 0;
            if (upper)
                changes = changes.replace("id>", "ID>").replace("name>", "NAME>");
            String results = DB.convertXMLtoString(DB.processChanges(conn, changes.getBytes("UTF-8"), def, DB.ContinueOnError));
            String rows = DB.convertXMLtoString(DB.getXML(conn, "SELECT id, name FROM parts ORDER BY id"));

            java.sql.Connection jdbc = DriverManager.getConnection(request.getURLField("url"),
                request.getURLField("user"), request.getURLField("password"));
            // The session key matches the first argument of the lookups below.
            Haht.getSession().put("parts", jdbc);
            StringBuffer name = new StringBuffer();
            int rc = JdbcLookup51.lookup("parts", "parts", upper ? "NAME" : "name",
                new String[] {upper ? "ID" : "id"}, new String[] {"2"}, name);
            // Makes the looked-up value NULL for the second lookup.
            conn.executeUpdate("UPDATE parts SET name = NULL WHERE id = 2");
            StringBuffer none = new StringBuffer();
            int rcNull = JdbcLookup51.lookup("parts", "parts", upper ? "NAME" : "name",
                new String[] {upper ? "ID" : "id"}, new String[] {"2"}, none);
            StringBuffer nullFirst = new StringBuffer();
            // The key values start with a null, giving the third lookup's result.
            int rcNullFirst = JdbcLookup51.lookup("parts", "parts", upper ? "ID" : "id",
                new String[] {upper ? "NAME" : "name", upper ? "ID" : "id"}, new String[] {null, "1"}, nullFirst);
            jdbc.createStatement().execute("CREATE TABLE blobs (id INT PRIMARY KEY, data VARBINARY(4), \"N$\" INT)");
            java.util.Vector made = new java.util.Vector();
            // The proxy forwards every call to the real connection and records each Statement
            // returned, so their closed state can be checked after processChanges.
            java.sql.Connection spy = (java.sql.Connection) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {java.sql.Connection.class}, (o, m, a) -> {
                    Object r = m.invoke(jdbc, a);
                    if (r instanceof java.sql.Statement)
                        made.addElement(r);
                    return r;
                });
            // The ColName attribute maps element N to the column N$, a name that cannot be an XML
            // element name.
            DB.processChanges(spy, "<Changes><Insert><ID>1</ID><DATA>0A0B</DATA><N ColName=\"N$\">5</N></Insert></Changes>".getBytes("UTF-8"),
                DB.generateDefinitionXMLByteStream(jdbc, null, "BLOBS"), 0);
            String open = "";
            // Each statement still open adds " open", so an empty result means all were closed.
            for (int i = 0; i < made.size(); ++i)
                open += ((java.sql.Statement) made.elementAt(i)).isClosed() ? "" : " open";
            String dollar = DB.convertXMLtoString(DB.getXML(jdbc, "SELECT \"N$\" FROM blobs"));
            jdbc.close();
            conn.close();
            // The N$ rows come first so the test can find them just before the "statements"
            // marker.
            response.write(dollar + "statements" + open + "|" + new String(def, "UTF-8") + results + rows
                + "lookup " + rc + " " + name + " " + rcNull + " [" + none + "] " + rcNullFirst + " [" + nullFirst + "]");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
