package com.lorravel.ide.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Assume;
import org.junit.Test;

/**
 * Hosts an applet, compiled here, in a frame: it gets its parameter and its code base, plays a
 * silent clip, and leaves the frame on shutDown. Needs a display (e.g. Xvfb); skipped headless.
 */
public class AppletHosterTest {
    @Test
    public void hostsAnAppletWithItsParameters() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File dir = Files.createTempDirectory("applettest").toFile();
        File src = new File(dir, "SpeedApplet.java");
        try (FileWriter w = new FileWriter(src)) {
            w.write("public class SpeedApplet extends java.applet.Applet { public String seen;"
                    + " public String[][] getParameterInfo() { return new String[][] {{\"Speed\", \"int\", \"fps\"}}; }"
                    + " public void init() { seen = getParameter(\"speed\") + \" \" + getCodeBase();"
                    + " getAudioClip(getCodeBase(), \"a.au\").play(); } }");
        }
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath()));
        Frame frame = new Frame();
        try {
            AppletHoster h = new AppletHoster(frame, "SpeedApplet", "file:/code/", dir.getPath(), "file:/doc.html");
            h.setParameter("Speed", "25");
            h.startApplet();
            Object applet = frame.getComponent(0);
            assertTrue(applet.getClass().getClassLoader() instanceof AppletLoader);
            assertEquals("25 file:/code/", applet.getClass().getField("seen").get(applet));
            assertEquals("Speed", ((AppletParameterModel) h.getParameterModels().nextElement()).getName());
            h.shutDown();
            assertFalse(h.isAppletRunning());
            assertEquals(0, frame.getComponentCount());
        } finally {
            frame.dispose();
        }
    }
}
