/*
 * Tests JDep in two roles. The first is parsing Java source bytes into a source entity with its
 * package, import directories, classes, fields, local names, nested and anonymous classes, and
 * referenced types. The second is finding and loading classes along a search path of jars, cabinet
 * files and directories, where a lookup also depends on the requesting package.
 */
package com.lorravel.ide.jdep;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;
import javax.tools.ToolProvider;
import org.junit.Test;

public class JDepTest {

    @Test
    public void parsesSourceIntoPackageImportsClassesAndTypes() throws Exception {
        String src = "package demo;\nimport java.awt.*;\nimport java.util.Vector;\n"
            + "public class Shapes extends Canvas {\n"
            + "  static class Cell { int[] v = {1, 2}; }\n"
            + "  private Vector cells = new Vector();\n"
            + "  public void run(Dimension d) {\n"
            + "    Runnable r = new Runnable() { public void run() {} };\n"
            + "    String s = (String) cells.elementAt(0);\n"
            + "    System.out.println(s);\n  }\n}\n";
        JDepSourceEntity s = new JDep().parse(src.getBytes("UTF-8"));
        assertEquals("demo", s.getPackage());
        // The expected list starts with the file's own package and java.lang, followed only by
        // wildcard imports. The single-type import of Vector does not appear.
        assertEquals("[demo.*, java.lang.*, java.awt.*]", s.getImportDirs().toString());
        assertTrue(s.hasBlockNestedClasses());
        JDepClassEntity shapes = s.getFirstClass();
        assertEquals("Shapes", shapes.getName());
        assertTrue(shapes.getPublic());
        assertEquals("[cells]", shapes.getFields().toString());
        // The method parameter d and the locals r and s are collected, but the field cells is kept
        // separately.
        assertEquals("[d, r, s]", shapes.getVars().toString());
        Vector nested = shapes.getClasses();
        assertEquals("Shapes$Cell", ((JDepClassEntity) nested.elementAt(0)).getName());
        assertTrue(((JDepClassEntity) nested.elementAt(0)).getStatic());
        // The anonymous Runnable gets the outer name plus a bare $. Because that class is declared
        // inside a method, hasBlockNestedClasses is true.
        assertEquals("Shapes$", ((JDepClassEntity) nested.elementAt(1)).getName());
        Vector types = s.getTypes();
        assertTrue(types.contains("Canvas") && types.contains("Dimension") && types.contains("String"));
        // A method called on a qualified name is recorded with a leading colon.
        assertTrue(types.contains(":System.out.println"));
    }

    @Test(expected = ParseException.class)
    public void badSourceIsAParseException() throws Exception {
        new JDep().parse("class A { int; }".getBytes("UTF-8"));
    }

    @Test
    public void findsAndLoadsClassesFromJarAndCabinet() throws Exception {
        // The servlet API jar is located through GenericServlet's code source, so no fixed path is
        // needed.
        String jar = new File(javax.servlet.GenericServlet.class.getProtectionDomain()
            .getCodeSource().getLocation().toURI()).getPath();
        String cab = new File(getClass().getResource("hello.cab").toURI()).getPath();
        JDep jdep = new JDep(jar + File.pathSeparator + cab);
        // findClassFile returns the path element that holds the class; the second argument is the
        // requesting package.
        assertEquals(jar, jdep.findClassFile("javax.servlet.GenericServlet", ""));
        assertEquals(cab, jdep.findClassFile("pkg.Hello", ""));
        Class hello = new JDep(cab).loadClass("pkg.Hello");
        // Creating an instance and calling toString shows the cabinet's class bytes were actually
        // loaded and run.
        assertEquals("hello from cab", hello.getDeclaredConstructor().newInstance().toString());
    }

    @Test
    public void nonPublicClassIsFoundOnlyFromItsOwnPackage() throws Exception {
        File dir = Files.createTempDirectory("jdep").toFile();
        File src = new File(dir, "Helper.java");
        try (FileWriter w = new FileWriter(src)) {
            w.write("package shop; class Helper {}");
        }
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath()));
        JDep jdep = new JDep(dir.getPath());
        String file = dir.getPath() + File.separator + "shop" + File.separator + "Helper.class";
        assertEquals(file, jdep.findClassFile("shop.Helper", "shop"));
        // A package-private class is found from its own package and returns null when requested
        // from another package.
        assertNull(jdep.findClassFile("shop.Helper", "other"));
    }
}
