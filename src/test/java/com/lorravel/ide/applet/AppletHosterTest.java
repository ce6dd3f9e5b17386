/*
 * Compiles a small applet with the system Java compiler at class setup and packs its class and
 * source into a jar with JarUtil. The jar path is kept in a static field that every test reads.
 * The tests load from that jar or from a directory with AppletLoader, and one test hosts the
 * applet in an AWT frame through AppletHoster.
 */
package com.lorravel.ide.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorravel.ide.jar.JarUtil;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An applet, compiled here into a jar, loaded by AppletLoader and hosted in a frame: it gets its
 * parameter and code base, plays a silent clip, and leaves the frame on shutDown. The frame needs
 * a display (e.g. Xvfb); headless, that test is skipped.
 */
public class AppletHosterTest {
    private static String jar;

    @BeforeClass
    public static void buildJar() throws Exception {
        File dir = Files.createTempDirectory("applettest").toFile();
        File src = new File(dir, "SpeedApplet.java");
        try (FileWriter w = new FileWriter(src)) {
            // The applet records its speed parameter and code base in the public field seen.
            // getParameterInfo declares Speed with a capital S while init asks for speed, so the
            // hosted test expects the lookup to ignore case.
            w.write("public class SpeedApplet extends java.applet.Applet { public String seen;"
                    + " public String[][] getParameterInfo() { return new String[][] {{\"Speed\", \"int\", \"fps\"}}; }"
                    + " public void init() { seen = getParameter(\"speed\") + \" \" + getCodeBase();"
                    + " getAudioClip(getCodeBase(), \"a.au\").play(); } }");
        }
        // The compiler's run method returns 0 on success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath()));
        jar = new File(dir, "speed.jar").getPath();
        JarUtil j = new JarUtil(jar);
        j.addFileWithName(new File(dir, "SpeedApplet.class").getPath(), "SpeedApplet.class");
        // The source is stored under a name with a backslash, while
        // loaderGivesClassesAndResourcesOfAJar looks it up as src/SpeedApplet.java.
        j.addFileWithName(src.getPath(), "src\\SpeedApplet.java");
        j.close();
    }

    @Test
    public void loaderGivesClassesAndResourcesOfAJar() throws Exception {
        AppletLoader loader = new AppletLoader(jar);
        // The class must be defined by this loader itself, not by a parent loader.
        assertSame(loader, loader.loadClass("SpeedApplet").getClassLoader());
        try (InputStream in = loader.getResource("src/SpeedApplet.java").openStream()) {
            assertTrue(new String(in.readAllBytes()).startsWith("public class SpeedApplet"));
        }
    }

    @Test
    public void loaderGivesResourcesOfARelativeDirectory() throws Exception {
        // The directory is created under target so the loader can be given a relative path.
        File dir = Files.createTempDirectory(new File("target").toPath(), "applet").toFile();
        File note = new File(dir, "note.txt");
        Files.write(note.toPath(), "hello".getBytes());
        note.deleteOnExit();
        dir.deleteOnExit();
        AppletLoader loader = new AppletLoader("target" + File.separator + dir.getName());
        try (InputStream in = loader.getResource("note.txt").openStream()) {
            assertEquals("hello", new String(in.readAllBytes()));
        }
    }

    @Test
    public void hostsAnAppletWithItsParameters() throws Exception {
        // Skipped when there is no display.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Frame frame = new Frame();
        try {
            // The code base argument is what getCodeBase returns, as the expected 25 file:/code/
            // shows.
            AppletHoster h = new AppletHoster(frame, "SpeedApplet", "file:/code/", jar, "file:/doc.html");
            h.setParameter("Speed", "25");
            h.startApplet();
            Object applet = frame.getComponent(0);
            assertTrue(applet.getClass().getClassLoader() instanceof AppletLoader);
            assertEquals("25 file:/code/", applet.getClass().getField("seen").get(applet));
            assertEquals("Speed", ((AppletParameterModel) h.getParameterModels().nextElement()).getName());
            h.shutDown();
            assertFalse(h.isAppletRunning());
            // After shutDown, the applet that was the frame's first component has been removed.
            assertEquals(0, frame.getComponentCount());
        } finally {
            frame.dispose();
        }
    }
}
