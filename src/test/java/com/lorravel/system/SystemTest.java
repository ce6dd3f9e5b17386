/*
 * Compiles a class, builds a jar from it with JarUtil together with a manifest and a text
 * resource, and then checks this package's ClassLoader and its debug and MS variants against that
 * jar. The checks cover which classes each loader defines itself, which it takes from the shared
 * runtime, and how resources and manifest data come back. Other tests run a process through
 * HahtProcess and read its log lines, look up method signatures with HSClassInspector, and check
 * that SecurityManagerJ2 refuses System.exit. The jar path and the app loader are built once in
 * @BeforeClass and shared by all tests.
 */
package com.lorravel.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorravel.ide.jar.JarUtil;
import com.lorravel.project.HahtManifestInfo;
import com.lorravel.project.LogToVector;
import com.lorravel.project.Session;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The app class loader over a jar written by JarUtil, the process runner, the class inspector
 * and the security manager.
 */
public class SystemTest {
    private static String jar;
    /**
     * ClassLoader is this package's loader class, not java.lang.ClassLoader, which is why the
     * debug-loader test spells that one out in full.
     */
    private static ClassLoader app;

    @BeforeClass
    public static void buildJar() throws Exception {
        File dir = Files.createTempDirectory("systemtest").toFile();
        File src = new File(dir, "Thing.java"), man = new File(dir, "MANIFEST.MF"), res = new File(dir, "hello.txt");
        write(src, "public class Thing { public String toString() { return \"thing\"; } }");
        // HAHTClassLoader sets the loader kind that the first loader test reads back.
        write(man, "Manifest-Version: 1.0\nHAHTName: thing.jar\nHAHTClassLoader: application\n");
        write(res, "hello");
        // The system compiler returns 0 on success and writes Thing.class into the same temporary
        // directory.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath()));
        jar = new File(dir, "thing.jar").getPath();
        JarUtil j = new JarUtil(jar);
        j.addFileWithName(man.getPath(), "META-INF/MANIFEST.MF");
        j.addFileWithName(new File(dir, "Thing.class").getPath(), "Thing.class");
        // The entry name uses a backslash, yet the tests fetch the resource as res/hello.txt.
        j.addFileWithName(res.getPath(), "res\\hello.txt");
        j.addFile(dir.getPath());    // a directory adds nothing
        j.close();
        new ClassLoader("", "");    // the shared loader comes first
        // The app loader reads classes and resources from the jar built above.
        app = new ClassLoader("app", jar);
    }

    private static void write(File f, String text) throws Exception {
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
    }

    @Test
    public void appLoaderDefinesClassesAndGivesResourcesOfItsJar() throws Exception {
        Class thing = app.loadClass("Thing");
        assertSame(app, thing.getClassLoader());
        assertEquals("thing", thing.getDeclaredConstructor().newInstance().toString());
        // An array name in descriptor form resolves through the same loader, and its component
        // type is the loader's own Thing.
        assertSame(thing, app.loadClass("[LThing;").getComponentType());
        try (InputStream in = app.getResource("res/hello.txt").openStream()) {
            assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        }
        assertNotNull(app.getResourceAsStream("res/hello.txt"));
        // Reads the manifest of the jar given by its full path; the value comes from
        // HAHTClassLoader.
        assertEquals("application", HahtManifestInfo.getHahtManifestInfo(app, jar).getHahtClassLoader());
    }

    @Test
    public void manifestInfoOfABareJarNameAsksTheLoaderItself() throws Exception {
        // The loader's own class comes from the JDK's application loader: no Haht class path.
        assertEquals("", HahtManifestInfo.getHahtManifestInfo(app, "thing.jar").getName());
    }

    @Test
    public void runtimeAndJdkPackagesAreSharedAndUtilIsOwn() throws Exception {
        assertSame(Session.class, app.loadClass("com.lorravel.project.Session"));
        // This package is defined by the app loader itself, while Session above comes back as the
        // class that is already loaded.
        assertSame(app, app.loadClass("com.lorravel.util.classparser.ClassFile").getClassLoader());
        assertSame(org.w3c.dom.Node.class, app.loadClass("org.w3c.dom.Node"));
        assertSame(org.xml.sax.InputSource.class, app.loadClass("org.xml.sax.InputSource"));
        // Array names in descriptor form resolve to the JDK's own array classes.
        assertSame(int[].class, app.loadClass("[I"));
        assertSame(String[].class, app.loadClass("[Ljava.lang.String;"));
    }

    @Test
    public void debugAndMicrosoftVmLoadersLoadTheJarToo() throws Exception {
        String log = new File(jar).getParent() + File.separator;
        // The shared variants are created first, as with the plain loader.
        new ClassLoaderDBG("", "", log + "dbg.txt");
        new MSClassLoader("", "");
        new MSClassLoaderDBG("", "", log + "msdbg.txt");
        java.lang.ClassLoader[] loaders = {new ClassLoaderDBG("app", jar, log + "dbg.txt"),
                new MSClassLoader("app", jar), new MSClassLoaderDBG("app", jar, log + "msdbg.txt")};
        for (int i = 0; i < loaders.length; i++) {
            assertSame(loaders[i], loaders[i].loadClass("Thing").getClassLoader());
            assertSame(int[].class, loaders[i].loadClass("[I"));
            assertSame(loaders[i], loaders[i].loadClass("[LThing;").getComponentType().getClassLoader());
            assertSame(org.w3c.dom.Node.class, loaders[i].loadClass("org.w3c.dom.Node"));
            // Resources come back as jar: URLs into the jar.
            assertTrue(loaders[i].getResource("res/hello.txt").toString().startsWith("jar:"));
        }
        // The debug loader must have written something to its log.
        assertTrue(new File(log + "dbg.txt").length() > 0);
        String cab = new File(SystemTest.class.getResource("/com/lorravel/ide/jdep/hello.cab").toURI()).getPath();
        java.lang.ClassLoader[] cabLoaders = {new MSClassLoader("app", cab), new MSClassLoaderDBG("app", cab, log + "msdbg.txt")};
        for (int i = 0; i < cabLoaders.length; i++) {
            try (InputStream in = cabLoaders[i].getResourceAsStream("pkg/Hello.class")) {
                // 0xCAFEBABE is the magic number that begins every class file, so reading it as
                // the first four bytes shows the entry came out of the cab whole.
                assertEquals(0xCAFEBABE, new java.io.DataInputStream(in).readInt());
            }
        }
    }

    @Test
    public void processOutputAndErrorsAreLogged() throws Exception {
        Vector lines = new Vector();
        HahtProcess p = new HahtProcess("ls", "ls -d / /no-such-dir", new LogToVector("log", lines));
        p.start();
        p.waitFor();
        // Log lines may arrive after waitFor returns, so this waits up to 50 times 100 ms for at
        // least three of them.
        for (int i = 0; i < 50 && lines.size() < 3; i++)
            Thread.sleep(100);
        // ls exits with 2 when a named path cannot be accessed.
        assertEquals(2, p.exitValue());
        // Each line is the log name, the process name and the text joined by slashes, so ls
        // printing / becomes log/ls//.
        assertTrue(lines.toString(), lines.contains("log/ls/Starting ls") && lines.contains("log/ls//"));
        assertTrue(lines.toString(), lines.toString().contains("no-such-dir"));
    }

    @Test
    public void classInspectorMatchesArrayParameters() throws Exception {
        // The result is the method name, a dot and the full descriptor; in each call here the last
        // argument equals the parameter count.
        assertEquals("asList.([Ljava/lang/Object;)Ljava/util/List;",
                HSClassInspector.getMethodInfo("java.util.Arrays", "asList", "([Ljava/lang/Object;)", 1));
        assertEquals("substring.(II)Ljava/lang/String;",
                HSClassInspector.getMethodInfo("java.lang.String", "substring", "(II)", 2));
        // a parameter class that cannot be loaded matches no method
        assertEquals("", HSClassInspector.getMethodInfo("java.lang.String", "valueOf", "(Lno/Such;)", 1));
        assertEquals("", HSClassInspector.getMethodInfo("java.lang.Math", "max", "(Lno/Such;I)", 2));
    }

    @Test
    public void securityManagerRefusesExit() {
        System.setSecurityManager(new SecurityManagerJ2());
        try {
            System.exit(1);
            fail();
        } catch (SecurityException e) {
            assertTrue(e.getMessage().contains("System.exit()"));
        } finally {
            // Cleared in finally so later tests run without the manager, whether or not exit was
            // refused.
            System.setSecurityManager(null);
        }
    }
}
