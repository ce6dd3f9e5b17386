/*
 * Starts a Host on a free port with the test classes and a Wiser SMTP server on loopback, whose
 * port reaches Smtp through a system property. It then drives MailFormPage over HTTP: a GET
 * returns the form; a multipart POST is saved as comma-separated text and mailed with the upload
 * attached; a URL-encoded POST that also names Html saves an HTML file. MailFormPage writes to the
 * file paths held in this class's static fields, which the test then reads. A second test runs
 * Form directly with a save path inside a folder nothing creates.
 */
package com.lorravel.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorravel.HahtException;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.subethamail.smtp.server.SMTPServer;
import org.subethamail.wiser.Wiser;

import standin.Host;

/**
 * MailFormPage (below) on the stand-in host shows its form; a multipart submit is saved to a file and
 * mailed with its upload through Smtp to an SMTP server on 127.0.0.1 (a free port); a save that
 * fails is reported.
 */
public class FormTest {
    /**
     * Shared with MailFormPage, which saves the submitted fields here.
     */
    static final File SAVED = new File("target/form-test/saved.txt");
    static final File SAVED_HTML = new File("target/form-test/saved.html");

    @Test
    public void submitIsSavedAndMailedWithItsAttachment() throws Exception {
        // Deleted first so the later reads can only see files written during this run.
        SAVED.delete();
        SAVED_HTML.delete();
        Properties p = new Properties();
        p.setProperty("group", "test");
        p.setProperty("app", "form");
        p.setProperty("classpath", "target/test-classes");
        // Port 0 lets the host pick a free port; host.port() reports the one it chose.
        p.setProperty("port", "0");
        p.setProperty("log.dir", "target/form-test");
        Host host = Host.start(p);
        Wiser wiser = Wiser.create(SMTPServer.port(0).bindAddress(InetAddress.getByName("127.0.0.1")));
        wiser.start();
        // Set before any submit, since Smtp takes its port from this JVM-wide property.
        System.setProperty("com.lorravel.net.mail.Smtp.port", String.valueOf(wiser.getServer().getPortAllocated()));
        try {
            // The path segments test and form match the group and app properties given to the
            // host.
            URL url = new URL("http://127.0.0.1:" + host.port() + "/run/test/form/com.lorravel.widget.MailFormPage");
            HttpURLConnection get = (HttpURLConnection) url.openConnection();
            // A GET carries no Form1 field, so the page writes the form instead of processing it.
            assertTrue(body(get).contains("<INPUT TYPE=submit NAME=\"Form1\" VALUE=\"Send\">"));

            byte[] upload = {0, 1, 2, (byte) 250, 10, 13, 65};
            // Parts are separated by "--" plus the boundary, and the body ends with "--" plus the
            // boundary plus "--".
            String b = "----b7";
            HttpURLConnection post = (HttpURLConnection) url.openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            try (OutputStream o = post.getOutputStream()) {
                // Form1 is sent so the page takes its submit branch.
                String[][] fields = {{"To_Address", "bob@inbox.example"}, {"From_Address", "ann@mailer.example"},
                    {"Subject", "Feedback"}, {"Comment", "Fine work"}, {"Form1", "Send"}};
                for (String[] f : fields)
                    o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
                o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"Attachment\"; filename=\"data.bin\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                o.write(upload);
                o.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, post.getResponseCode());
            assertTrue(post.getContentType(), post.getContentType().startsWith("text/html"));
            assertNull(post.getHeaderField("Context-type"));
            // Saving and mailing write nothing to the response, so the body is empty.
            assertEquals("", body(post));

            String saved = new String(Files.readAllBytes(SAVED.toPath()), StandardCharsets.UTF_8);
            // With headers and COMMAS, each field is written quoted as name=value in posting
            // order; the submit button Form1 is left out.
            assertTrue(saved, saved.startsWith("\"To_Address=bob@inbox.example\",\"From_Address=ann@mailer.example\",\"Subject=Feedback\",\"Comment=Fine work\""));
            assertFalse(saved, saved.contains("Form1="));

            assertEquals(1, wiser.getMessages().size());
            MimeMessage msg = wiser.getMessages().get(0).getMimeMessage();
            assertEquals("Feedback", msg.getSubject());
            // Part 0 holds the field text and part 1 the upload, which must keep its file name and
            // arrive byte for byte.
            Multipart mp = (Multipart) msg.getContent();
            String text = String.valueOf(mp.getBodyPart(0).getContent());
            assertTrue(text, text.contains("Comment=Fine work"));
            assertFalse(text, text.contains("Form1="));
            assertEquals("data.bin", mp.getBodyPart(1).getFileName());
            assertArrayEquals(upload, mp.getBodyPart(1).getInputStream().readAllBytes());

            HttpURLConnection html = (HttpURLConnection) url.openConnection();
            html.setDoOutput(true);
            try (OutputStream o = html.getOutputStream()) {
                // With no Content-Type set, HttpURLConnection sends the body as
                // application/x-www-form-urlencoded; the encoded @, comma and & are decoded by the
                // server, and the trailing comma still leaves a single recipient.
                o.write("To_Address=carol%40inbox.example%2C&From_Address=ann%40mailer.example&Comment=Salt+%26+pepper&Html=1&Form1=Send".getBytes(StandardCharsets.UTF_8));
            }
            assertEquals("", body(html));
            assertEquals("carol@inbox.example", wiser.getMessages().get(1).getEnvelopeReceiver());
            String page = new String(Files.readAllBytes(SAVED_HTML.toPath()), StandardCharsets.UTF_8);
            // The & in the comment is escaped as &amp; in the saved HTML.
            assertTrue(page, page.contains("<B>Comment: </B>Salt &amp; pepper<BR>"));
        } finally {
            // Stopped in finally so both ports are released even when an assertion fails.
            wiser.stop();
            host.stop();
        }
    }

    @Test(expected = HahtException.class)
    public void aFailedSaveIsReported() throws Exception {
        Form form = new Form("Form1", null);
        // Nothing creates no-such-folder, so the save fails and run must raise HahtException.
        form.setSaveFileName("target/form-test/no-such-folder/saved.txt");
        form.setFunctionName("form_SaveToFile");
        form.run(null, null);
    }

    /**
     * Reading the input stream sends the request; HttpURLConnection throws for an error status
     * instead of returning its body.
     */
    private static String body(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

/** Shows a form on GET; on a submit saves the fields to a file and mails them with the upload. */
class MailFormPage extends Page {
    /**
     * One Form is reconfigured and run in turn: save as text, optionally save as HTML when Html is
     * posted, then mail; each setFunctionName before run chooses what that run does.
     */
    public void run(Request request, Response response) {
        Form form = new Form("Form1", this);
        form.setCaption("Send");
        if (!request.getURLFieldExists("Form1")) {
            response.write("<FORM METHOD=post ENCTYPE=\"multipart/form-data\"><INPUT NAME=\"To_Address\">"
                + "<INPUT NAME=\"From_Address\"><INPUT NAME=\"Subject\"><INPUT NAME=\"Comment\">"
                + "<INPUT TYPE=file NAME=\"Attachment\"><INPUT TYPE=submit NAME=\"" + form.getName()
                + "\" VALUE=\"" + form.getCaption() + "\"></FORM>");
            return;
        }
        try {
            // Creates the save folder so the text save can succeed.
            FormTest.SAVED.getParentFile().mkdirs();
            form.setSaveFileName(FormTest.SAVED.getPath());
            form.setFileHeaders(true);
            form.setFileFormat(Form.COMMAS);
            form.setFunctionName("form_SaveToFile");
            form.run(request, response);
            if (request.getURLFieldExists("Html")) {
                form.setSaveFileName(FormTest.SAVED_HTML.getPath());
                form.setFunctionName("form_SaveToHTML");
                form.run(request, response);
            }
            // Only the host is set here; the port comes from the system property the test sets.
            form.setSMTPServer("127.0.0.1");
            form.setFunctionName("form_SendEMail");
            form.run(request, response);
        } catch (Exception e) {
            // run declares no checked exceptions, so failures are wrapped to reach the host
            // unchecked.
            throw new RuntimeException(e);
        }
    }
}
