/*
 * Reads javax.servlet class files from the test classpath into ClassFile and checks the parsed
 * header, attributes and method listings. It then assembles methods from text with parse, writes
 * the class into a temporary folder and loads it through a new class loader, so the JVM itself
 * must accept the result before the methods run reflectively. Deleting a method and adding a field
 * are checked the same way. Asking for the method one past the last, and reading this test's own
 * class file, must each raise ClassFileException.
 */
package com.lorravel.util.classparser;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassFileTest {
    /**
     * JUnit gives each test its own folder and deletes it afterwards, so classes written by load
     * never leak between tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A class file of version 45.3 from the servlet 2.2 jar. */
    private static ClassFile servletClass(String name) throws Exception {
        // The leading slash makes the resource path absolute on the classpath rather than relative
        // to this test's package.
        return new ClassFile(new DataInputStream(
            ClassFileTest.class.getResourceAsStream("/javax/servlet/" + name + ".class")));
    }

    /**
     * Returns the first listing whose header names the method, or null when none does; the
     * semicolon after the name keeps "log" from matching "log2".
     */
    private static String method(ClassFile cf, String name) throws Exception {
        for (int i = 0; i < cf.get_methods_count(); i++) {
            // With true the listing includes the instructions, which the invokevirtual and log2
            // checks rely on.
            String m = cf.get_methods(i, true);
            if (m.startsWith("Method: " + name + ";")) return m;
        }
        return null;
    }

    /**
     * The file goes under folders matching the package so the loader finds pkg/Name.class; the
     * null parent skips the application classpath, so the written class is loaded rather than the
     * jar's copy.
     */
    private Class load(ClassFile cf, String pkg, String name) throws Exception {
        File out = new File(dir.getRoot(), pkg.replace('.', '/'));
        out.mkdirs();
        cf.write(out.getPath() + File.separator, name + ".class");
        return new URLClassLoader(new URL[] {dir.getRoot().toURI().toURL()}, null)
            .loadClass(pkg + "." + name);
    }

    @Test
    public void readsAClassFile() throws Exception {
        ClassFile cf = servletClass("GenericServlet");
        assertEquals("javax.servlet.GenericServlet", cf.get_this_class());
        assertEquals("java.lang.Object", cf.get_super_class());
        assertEquals(45, cf.get_major_version());
        assertEquals("SourceFile", cf.get_attributes_name(0));
        // Invoke operands are listed as class.method followed by the parameter and return types.
        assertTrue(method(cf, "destroy").indexOf(
            "invokevirtual javax.servlet.GenericServlet.log: ( java.lang.String ) ->  void;") > 0);
    }

    @Test
    public void assemblesMethodsThatLoadAndRun() throws Exception {
        ClassFile cf = servletClass("ServletException");
        // Doubles its argument: 21 is pushed, multiplied by 2 and returned as 42.
        cf.parse("Method: twice; Access: public static; Descriptor: ( int ) ->  int; max_stack: 2;"
            + " max_locals: 1; iload_0; iconst_2; imul; ireturn;");
        cf.parse("Method: hi; Access: public static; Descriptor: ( ) ->  java.lang.String;"
            + " max_stack: 1; max_locals: 0; ldc \"hi\"; areturn;");
        // Counts down local 0 while incrementing local 1: for 5, ifle falls through five times,
        // then jumps to end with local 1 at 5.
        cf.parse("Method: count; Access: public static; Descriptor: ( int ) ->  int; max_stack: 2;"
            + " max_locals: 2; iconst_0; istore_1; top: iload_0; ifle end; iinc 1 1; iinc 0 -1;"
            + " goto top; end: iload_1; ireturn;");
        // For 2 the tableswitch picks b and returns 2; for 9, outside 1-2, it goes to d, where
        // lookupswitch matches 9 and jumps to a, returning 1; for 5 both defaults lead to e,
        // returning 0.
        cf.parse("Method: pick; Access: public static; Descriptor: ( int ) ->  int; max_stack: 1;"
            + " max_locals: 1; iload_0; tableswitch default: d, 1-2: a, b; a: iconst_1; ireturn;"
            + " b: iconst_2; ireturn; d: iload_0; lookupswitch default: e, 9: a; e: iconst_0; ireturn;");
        // a listing read back in: invokeinterface, new and invoke with class types
        cf.parse(method(servletClass("GenericServlet"), "log")
            .replaceAll("GenericServlet\\.", "ServletException.").replace("Method: log;", "Method: log2;"));
        Class c = load(cf, "javax.servlet", "ServletException");
        assertEquals(42, c.getMethod("twice", int.class).invoke(null, 21));
        assertEquals("hi", c.getMethod("hi").invoke(null));
        assertEquals(5, c.getMethod("count", int.class).invoke(null, 5));
        assertNotNull(c.getMethod("log2", String.class));
        assertEquals(2, c.getMethod("pick", int.class).invoke(null, 2));
        assertEquals(1, c.getMethod("pick", int.class).invoke(null, 9));
        assertEquals(0, c.getMethod("pick", int.class).invoke(null, 5));
    }

    @Test
    public void listsAnAssembledMethod() throws Exception {
        ClassFile cf = servletClass("GenericServlet");
        // The max_stack value is written as ff and must come back in the listing exactly as given.
        cf.parse("Method: hi; Access: public static; Descriptor: ( ) ->  java.lang.String;"
            + " max_stack: ff; max_locals: 0; ldc \"hi\"; areturn;");
        String m = method(cf, "hi");
        assertTrue(m, m.indexOf("max_stack: ff;") > 0 && m.indexOf("ldc \"hi\";") > 0);
    }

    @Test
    public void addsAFieldAfterAMethod() throws Exception {
        ClassFile cf = servletClass("ServletException");
        cf.parse("Method: one; Access: public static final; Descriptor: ( ) ->  int; max_stack: 1;"
            + " max_locals: 0; iconst_1; ireturn;");
        // The field is added after parse has already extended the class; the written class must
        // still load with the field private.
        cf.addField("private", "stock", "int", new Attribute_info[0]);
        assertEquals(java.lang.reflect.Modifier.PRIVATE,
            load(cf, "javax.servlet", "ServletException").getDeclaredField("stock").getModifiers());
    }

    @Test
    public void deletesAMethod() throws Exception {
        ClassFile cf = servletClass("ServletException");
        // Taken before the delete, because the method at index 2 is expected to move down to index
        // 1.
        String next = cf.get_methods(2, false);
        cf.get_methods(1, false);
        assertEquals(4, cf.deleteMethod(1)); // <init>(String), whose descriptor a call still uses
        assertEquals(next, cf.get_methods(1, false));
        Class c = load(cf, "javax.servlet", "ServletException");
        // Three public constructors remain after the deletion.
        assertEquals(3, c.getConstructors().length);
        assertNotNull(c.getConstructor(String.class, Throwable.class).newInstance("x", null));
    }

    @Test
    public void lastStatementNeedsNoSemicolon() throws Exception {
        ClassFile cf = servletClass("ServletException");
        cf.parse("Method: seven; Access: public static; Descriptor: ( ) ->  int; max_stack: 1;"
            + " max_locals: 0; bipush 7; ireturn");
        assertEquals(7, load(cf, "javax.servlet", "ServletException").getMethod("seven").invoke(null));
    }

    @Test(expected = ClassFileException.class)
    public void methodPastTheLastIsAClassFileException() throws Exception {
        ClassFile cf = servletClass("GenericServlet");
        // Method indexes start at 0, so the count itself is one past the last method.
        cf.get_methods(cf.get_methods_count(), false);
    }

    @Test(expected = ClassFileException.class)
    public void rejectsOtherClassFileVersions() throws Exception {
        // This test's own class file has a different version from the 45.3 servlet classes and
        // must be refused.
        new ClassFile(new DataInputStream(
            ClassFileTest.class.getResourceAsStream("ClassFileTest.class")));
    }
}
