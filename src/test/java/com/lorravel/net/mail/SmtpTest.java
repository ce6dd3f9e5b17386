/*
 * Tests Smtp against Wiser, an in-process SMTP server bound to loopback on a port the system
 * picks, and in one case against a hand-written socket server. Each test points Smtp at its server
 * by setting the port system property after the server starts and before sending. The cases cover
 * a multipart message with two attachments, reuse of one Smtp for a second message, a refused
 * recipient followed by a retry, line endings and lone-dot lines in text, and a greeting spread
 * over several lines.
 */
package com.lorravel.net.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.subethamail.smtp.server.SMTPServer;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

/**
 * Smtp sends a text and two base64 attachments to an SMTP server on 127.0.0.1 (a free port), then one
 * message after another, a refused recipient and text lines that SMTP must escape.
 */
public class SmtpTest {

    /** A Wiser on a free loopback port, where Smtp sends. */
    private static Wiser start(Wiser.Accepter accepter) throws Exception {
        // The accepter decides for each sender and recipient whether Wiser takes the message. Port
        // 0 gives a free port, which getPortAllocated reports.
        Wiser wiser = Wiser.accepter(accepter).server(SMTPServer.port(0).bindAddress(InetAddress.getByName("127.0.0.1")));
        wiser.start();
        System.setProperty("com.lorravel.net.mail.Smtp.port", String.valueOf(wiser.getServer().getPortAllocated()));
        return wiser;
    }

    @Test
    public void sendsTextAndAttachments() throws Exception {
        File dir = Files.createTempDirectory("smtp").toFile();
        File txt = new File(dir, "note.txt");
        Files.write(txt.toPath(), "first line\r\nsecond line\r\n".getBytes(StandardCharsets.US_ASCII));
        // 7 shares no factor with 256, so the 1000 values cover every byte value. For example, i =
        // 37 gives 259, which is stored as byte 3. Any base64 corruption therefore shows up.
        byte[] bin = new byte[1000];
        for (int i = 0; i < bin.length; i++)
            bin[i] = (byte) (i * 7);
        // The file is stored as upload123.bin but sent under the name report.pdf. The test still
        // expects the type application/octet-stream.
        File data = new File(dir, "upload123.bin");
        Files.write(data.toPath(), bin);

        Wiser wiser = Wiser.create(SMTPServer.port(0).bindAddress(InetAddress.getByName("127.0.0.1")));
        wiser.start();
        System.setProperty("com.lorravel.net.mail.Smtp.port", String.valueOf(wiser.getServer().getPortAllocated()));
        try {
            Smtp smtp = new Smtp("127.0.0.1");
            smtp.setFrom("Ann Lee", "ann@mailer.example");
            smtp.addTo("bob@inbox.example");
            smtp.addCc("cy@inbox.example");
            smtp.addBcc("dee@inbox.example");
            smtp.addReplyTo("ann@mailer.example");
            smtp.setSubject("Order 7");
            smtp.addText("Hello Bob");
            smtp.addAttachment(txt.getPath());
            smtp.addAttachment(data.getPath(), "report.pdf");
            smtp.sendMail();

            // The to, cc and bcc recipients each receive a copy, so Wiser records three messages.
            assertEquals(3, wiser.getMessages().size());
            WiserMessage m = wiser.getMessages().get(0);
            assertEquals("ann@mailer.example", m.getEnvelopeSender());
            String raw = new String(m.getData(), StandardCharsets.ISO_8859_1);
            // Once every CRLF is removed, any remaining LF is a bare line feed.
            assertFalse("bare LF in " + raw, raw.replace("\r\n", "").contains("\n"));
            // The bcc address must not appear anywhere in the sent data.
            assertFalse(raw.contains("dee@"));
            MimeMessage msg = m.getMimeMessage();
            assertEquals("Order 7", msg.getSubject());
            Multipart mp = (Multipart) msg.getContent();
            assertEquals(3, mp.getCount());
            assertTrue(String.valueOf(mp.getBodyPart(0).getContent()).startsWith("Hello Bob"));
            assertEquals("note.txt", mp.getBodyPart(1).getFileName());
            // The text attachment must come back byte for byte, CRLFs included.
            assertEquals("first line\r\nsecond line\r\n", new String(mp.getBodyPart(1).getInputStream().readAllBytes(), StandardCharsets.US_ASCII));
            Part pdf = mp.getBodyPart(2);
            assertEquals("report.pdf", pdf.getFileName());
            assertTrue(pdf.isMimeType("application/octet-stream"));
            assertArrayEquals(bin, pdf.getInputStream().readAllBytes());
        } finally {
            wiser.stop();
        }
    }

    @Test
    public void secondMessageSendsOnlyItsOwn() throws Exception {
        // Attaching this empty file makes the first message multipart.
        File txt = File.createTempFile("note", ".txt");
        Wiser wiser = start((from, to) -> true);
        try {
            Smtp smtp = new Smtp("127.0.0.1");
            smtp.setFrom("ann@mailer.example");
            smtp.addTo("bob@inbox.example");
            smtp.addMiscField("X-Order: 7");
            smtp.addText("First text");
            smtp.addAttachment(txt.getPath());
            smtp.sendMail();
            // The test expects sendMail to clear everything from the first message, so the raw
            // second message has no earlier text, no X-Order header and no multipart structure.
            smtp.setFrom("ann@mailer.example");
            smtp.addTo("cy@inbox.example");
            smtp.addText("Second text");
            smtp.sendMail();

            assertEquals(2, wiser.getMessages().size());
            WiserMessage m = wiser.getMessages().get(1);
            // Only the newly added recipient is on the envelope.
            assertEquals("cy@inbox.example", m.getEnvelopeReceiver());
            String raw = new String(m.getData(), StandardCharsets.ISO_8859_1);
            assertTrue(raw, raw.contains("Second text") && !raw.contains("First") && !raw.contains("X-Order") && !raw.contains("multipart"));
        } finally {
            wiser.stop();
        }
    }

    @Test
    public void refusedRecipientThrows() throws Exception {
        // The accepter refuses any recipient that starts with nobody@, and the test expects the
        // failure message to carry the server's 553 reply code.
        Wiser wiser = start((from, to) -> !to.startsWith("nobody@"));
        try {
            Smtp smtp = new Smtp("127.0.0.1");
            smtp.setVerify(true);
            smtp.setFrom("ann@mailer.example");
            smtp.addTo("nobody@inbox.example");
            smtp.addText("Hello");
            try {
                smtp.sendMail();
                fail();
            } catch (SmtpException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("553"));
            }
            // The second send reaches only the newly added recipient, so the refused one was not
            // kept after the failure.
            smtp.addTo("bob@inbox.example");
            smtp.sendMail();
            assertEquals(1, wiser.getMessages().size());
            assertEquals("bob@inbox.example", wiser.getMessages().get(0).getEnvelopeReceiver());
        } finally {
            wiser.stop();
        }
    }

    @Test
    public void textLinesEndInCrlfAndALoneDotStaysText() throws Exception {
        Wiser wiser = start((from, to) -> true);
        try {
            Smtp smtp = new Smtp("127.0.0.1");
            smtp.setFrom("ann@mailer.example");
            smtp.addTo("bob@inbox.example");
            // A line holding only a dot would end the data under SMTP, so it must be sent escaped.
            // The stored data then shows the original lines, with each LF turned into CRLF.
            smtp.addText("Name: Ann\n.\n.5 kg\nEnd\n");
            smtp.sendMail();

            String raw = new String(wiser.getMessages().get(0).getData(), StandardCharsets.ISO_8859_1);
            // The blank line before Name is the boundary between headers and body.
            assertTrue(raw, raw.contains("\r\n\r\nName: Ann\r\n.\r\n.5 kg\r\nEnd\r\n"));
        } finally {
            wiser.stop();
        }
    }

    /** A server on 127.0.0.1 that greets in two lines and accepts what it is sent. */
    @Test
    public void multiLineGreetingIsOneReply() throws Exception {
        // Backlog 1 is enough because a single client connects.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("com.lorravel.net.mail.Smtp.port", String.valueOf(server.getLocalPort()));
        StringBuffer got = new StringBuffer();
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.US_ASCII);
                // A hyphen after 220 means more reply lines follow. Smtp has to read both lines
                // before sending its first command, or the second line would be taken as the reply
                // to that command.
                out.write("220-mail.example ready\r\n220 mail.example\r\n");
                out.flush();
                // After DATA, body lines are recorded without a reply until the lone dot. The dot
                // then reaches the reply branch, resets data to false and gets 250 ok.
                boolean data = false;
                String line;
                while ((line = in.readLine()) != null) {
                    got.append(line).append('\n');
                    if (data && !line.equals("."))
                        continue;
                    data = line.equals("DATA");
                    out.write(data ? "354 go on\r\n" : line.equals("QUIT") ? "221 bye\r\n" : "250 ok\r\n");
                    out.flush();
                }
            } catch (Exception e) {
                got.append(e);
            }
        });
        t.start();
        try {
            Smtp smtp = new Smtp("127.0.0.1");
            smtp.setFrom("ann@mailer.example");
            smtp.addTo("bob@inbox.example");
            smtp.addText("Hello");
            smtp.sendMail();
            // The timeout stops a stuck server thread from hanging the test.
            t.join(5000);
            // The expected tail is the body Hello, a blank line, the terminating dot, and then
            // QUIT.
            assertTrue(got.toString(), got.toString().contains("\nHello\n\n.\nQUIT\n"));
            assertEquals("", smtp.getReturnOutput());
        } finally {
            server.close();
        }
    }
}
