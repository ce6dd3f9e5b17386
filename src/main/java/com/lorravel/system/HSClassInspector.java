/*
 * Matches Java reflection against JNI type descriptors. Given a class name, a member name and a
 * descriptor of argument types, it finds the public field, method or constructor that fits best
 * and returns its name or its JNI signature. convertSigToClassArray parses a descriptor into
 * classes, and coercibleParameters scores each candidate position by position.
 * getJNIParmSigFromClass turns the chosen member's types back into descriptor text. A static
 * initializer runs at class load and merges a properties file from the Java home directory into
 * the system properties.
 */
package com.lorravel.system;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

final class HSClassInspector {
    /**
     * Implemented natively. Calling it, directly or through javaCallBack, throws
     * UnsatisfiedLinkError until a native library that provides it is bound.
     */
    public static native void callBack(int parmInt1);

    public static void javaCallBack(int parmInt1) {
        callBack(parmInt1);
    }

    private static String getJNIParmSigFromClass(Class class1) {
        String s = class1.getName();
        String s1 = new String();
        if (class1.isPrimitive()) {
            if (s.equalsIgnoreCase("boolean"))
                s1 = s1 + "Z";
            else if (s.equalsIgnoreCase("byte"))
                s1 = s1 + "B";
            else if (s.equalsIgnoreCase("char"))
                s1 = s1 + "C";
            else if (s.equalsIgnoreCase("short"))
                s1 = s1 + "S";
            else if (s.equalsIgnoreCase("int"))
                s1 = s1 + "I";
            else if (s.equalsIgnoreCase("long"))
                s1 = s1 + "J";
            else if (s.equalsIgnoreCase("float"))
                s1 = s1 + "F";
            else if (s.equalsIgnoreCase("double"))
                s1 = s1 + "D";
            else if (s.equalsIgnoreCase("void"))
                s1 = s1 + "V";
        } else {
            s = s.replace('.', '/');
            if (!s.startsWith("L") && !s.startsWith("["))
                s1 = s1 + "L" + s + ";";
            else
                s1 = s1 + s;
        }
        return s1;
    }

    public static String getFieldType(String s, String s1) {
        try {
            Class.forName(s);
            Field field = findBestFieldMatch(s, s1);
            if (field == null) return "*";
            else
                return getJNIParmSigFromClass(field.getType());
        } catch (ClassNotFoundException classnotfoundexception) {
            return "*";
        }
    }

    /**
     * Parses descriptor s into exactly i classes, reading left to right and skipping parentheses.
     * It stops once i types are read, so a trailing return type is ignored. For
     * (ILjava/lang/String;) with i of 2 it yields int and String. It returns null when i is 0. An
     * entry stays null when its type fails to load or its character hits the default case, and
     * coercibleParameters then rejects that candidate.
     */
    private static Class[] convertSigToClassArray(String s, int i) {
        int j = 0;
        int k = 0;
        if (i == 0) return null;
        Class aclass[] = new Class[i];
        while (j < s.length() && k < i) {
            int l = j;
            try {
                switch (s.charAt(j)) {
                    case 66: // 'B'
                        aclass[k] = Byte.TYPE;
                        k++;
                        break;
                    case 67: // 'C'
                        aclass[k] = Character.TYPE;
                        k++;
                        break;
                    case 68: // 'D'
                        aclass[k] = Double.TYPE;
                        k++;
                        break;
                    case 70: // 'F'
                        aclass[k] = Float.TYPE;
                        k++;
                        break;
                    case 73: // 'I'
                        aclass[k] = Integer.TYPE;
                        k++;
                        break;
                    case 74: // 'J'
                        aclass[k] = Long.TYPE;
                        k++;
                        break;
                    case 83: // 'S'
                        aclass[k] = Short.TYPE;
                        k++;
                        break;
                    case 90: // 'Z'
                        aclass[k] = Boolean.TYPE;
                        k++;
                        break;
                    case 76: // 'L'
                        // The class name lies between the L and the next semicolon. j moves to the
                        // semicolon, so the step at the loop's end lands on the next type. Without
                        // a semicolon nothing is stored and only the L is skipped.
                        l = s.indexOf(";", j);
                        if (l >= 0) {
                            aclass[k] = Class.forName(s.substring(j + 1, l).replace('/', '.'));
                            k++;
                            j = l;
                        }
                        break;
                    case 40: // '('
                    case 41: // ')'
                        break;
                    case 91: // '['
                        l = j;
                        while (s.charAt(l) == '[') l++;
                        if (s.charAt(l) == 'L') {
                            l = s.indexOf(";", j);
                            if (l >= 0) {
                                // Object arrays load by their descriptor with slashes turned to
                                // dots, such as [Ljava.lang.String;, which is the form
                                // Class.forName takes for arrays.
                                aclass[k] = Class.forName(s.substring(j, l + 1).replace('/', '.'));
                                k++;
                                j = l;
                            }
                        } else {
                            // Primitive arrays load by the descriptor itself, such as [[I, taken
                            // up to and including the element letter.
                            aclass[k] = Class.forName(s.substring(j, l + 1));
                            k++;
                            // leave j on the element type; the loop step moves past it
                            j = l;
                        }
                        break;
                    default:
                        System.out.println("Oh no, we hit the default condition with char : " + s.charAt(j));
                        break;
                }
            } catch (ClassNotFoundException classnotfoundexception) {
                System.out.println("Class not found exception.");
                // the entry stays null, and parsing goes on after the type that failed
                k++;
                j = l;
            }
            j++;
        }
        return aclass;
    }

    /**
     * Returns the descriptor of the best matching method's return type, or an empty string when
     * findBestMethodMatch finds none. A void method yields V through the primitive mapping.
     */
    public static String getMethodReturnType(String s, String s1, String s2, int i) throws ClassNotFoundException {
        String s3 = new String();
        Method method = findBestMethodMatch(s, s1, s2, i);
        if (method != null) {
            method.getParameterTypes();
            Class class1 = method.getReturnType();
            if (class1 == null)
                s3 = s3 + "V";
            else
                s3 = s3 + getJNIParmSigFromClass(class1);
        }
        return s3;
    }

    /**
     * Decides from a fixed table whether supplied type class1 may stand for a differing declared
     * primitive class2. Declared long accepts boolean, short, int or long, and declared int
     * accepts boolean or short. Declared boolean accepts short, int or long; declared byte accepts
     * short or byte; declared short accepts boolean. Declared double accepts float, declared char
     * accepts java.lang.String, and declared float accepts nothing.
     */
    public static boolean isCoerciblePrimitive(Class class1, Class class2) {
        String s = class2.getName();
        if (s.equalsIgnoreCase("boolean")) {
            if (class1 == Short.TYPE || class1 == Integer.TYPE || class1 == Long.TYPE) return true;
        } else if (s.equalsIgnoreCase("byte")) {
            if (class1 == Short.TYPE || class1 == Byte.TYPE) return true;
        } else if (s.equalsIgnoreCase("char")) {
            if (class1.getName().equals("java.lang.String")) return true;
        } else if (s.equalsIgnoreCase("short")) {
            if (class1 == Boolean.TYPE) return true;
        } else if (s.equalsIgnoreCase("int")) {
            if (class1 == Boolean.TYPE || class1 == Short.TYPE) return true;
        } else if (s.equalsIgnoreCase("long")) {
            if (class1 == Boolean.TYPE || class1 == Short.TYPE || class1 == Integer.TYPE || class1 == Long.TYPE)
                return true;
        } else if (s.equalsIgnoreCase("float"))
            return false;
        else if (s.equalsIgnoreCase("double") && class1 == Float.TYPE) return true;
        return false;
    }

    /**
     * Returns EXACTMATCH (2) when every type name is equal and ALMOSTMATCH (1) when at least one
     * differs but is coercible or assignable. Returns NOMATCH (0) as soon as one position fails.
     * Both arrays must be the same length. A null entry of the first, a class that could not be
     * loaded, matches nothing.
     */
    public static int coercibleParameters(Class aclass[], Class aclass1[]) {
        boolean flag = false;
        for (int i = 0; i < aclass.length; i++)
            if (aclass[i] == null) return NOMATCH;
            else if (!aclass[i].getName().equals(aclass1[i].getName()))
                if (aclass1[i].isPrimitive()) {
                    if (!isCoerciblePrimitive(aclass[i], aclass1[i])) return NOMATCH;
                    flag = true;
                } else {
                    // Reference parameters accept any subtype, so an argument of type String fits
                    // a declared Object.
                    if (!aclass1[i].isAssignableFrom(aclass[i])) return NOMATCH;
                    flag = true;
                }
        if (flag)
            return ALMOSTMATCH;
        else
            return EXACTMATCH;
    }

    /**
     * Looks up a public field, inherited ones included, in two passes: first by exact name, then
     * ignoring case. A field spelled exactly as s1 therefore wins over one that differs only in
     * case. Returns null when nothing matches or the class cannot be loaded.
     */
    public static Field findBestFieldMatch(String s, String s1) {
        try {
            Class class1 = Class.forName(s);
            Field afield[] = class1.getFields();
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < afield.length; j++) {
                    if (i == 0 && s1.equals(afield[j].getName()) || i == 1 && s1.equalsIgnoreCase(afield[j].getName()))
                        return afield[j];
                }

            }

            return null;
        } catch (ClassNotFoundException classnotfoundexception) {
            return null;
        }
    }

    /**
     * Returns the matched field's real name, which corrects the case of the caller's spelling, or
     * an empty string when none matches.
     */
    public static String findBestFieldMatchString(String s, String s1) {
        String s2 = new String();
        Field field = findBestFieldMatch(s, s1);
        if (field != null) s2 = field.getName();
        return s2;
    }

    /**
     * Returns the descriptor, such as (I)V, of the public constructor of class s that best fits
     * argument descriptor s1 with i arguments. The first exact match returns at once. Otherwise
     * the first coercible one is returned, and if there is none the result is empty. For (I), a
     * (long) constructor seen first is kept as (J)V, but a later (int) constructor returns (I)V.
     */
    public static String findBestConstructorMatch(String s, String s1, int i) {
        String s2 = new String();
        String s3 = new String();
        boolean flag = false;
        try {
            if (m_bTrace)
                m_Tracer.println("findBestConstructorMatch: Looking for constructor on " + s + s1);
            Class aclass[] = convertSigToClassArray(s1, i);
            Class class1 = Class.forName(s);
            do {
                // class1 becomes null once every constructor of the class has been checked, which
                // ends the search.
                if (class1 == null) break;
                Constructor aconstructor[] = class1.getConstructors();
                if (aconstructor.length > 0) {
                    boolean flag1 = true;
                    int j = 0;
                    while (flag1) {
                        int k = 0;
                        Class aclass1[] = aconstructor[j].getParameterTypes();
                        if (i == aclass1.length) {
                            // With no arguments the first parameterless constructor matches, since
                            // convertSigToClassArray returns null for zero.
                            if (i == 0 || (k = coercibleParameters(aclass, aclass1)) == EXACTMATCH) {
                                s2 = s2 + "(";
                                for (int l = 0; l < i; l++)
                                    s2 = s2 + getJNIParmSigFromClass(aclass1[l]);

                                s2 = s2 + ")";
                                // Constructors return void, hence the fixed V.
                                s2 = s2 + "V";
                                return s2;
                            }
                            // flag keeps only the first coercible candidate, so later ones never
                            // overwrite s3.
                            if (k == ALMOSTMATCH && !flag) {
                                flag1 = true;
                                flag = true;
                                s3 = s3 + "(";
                                for (int i1 = 0; i1 < i; i1++)
                                    s3 = s3 + getJNIParmSigFromClass(aclass1[i1]);

                                s3 = s3 + ")";
                                s3 = s3 + "V";
                            }
                        }
                        if (flag1) {
                            j++;
                            if (j >= aconstructor.length) {
                                flag1 = false;
                                class1 = null;
                            }
                        }
                    }
                } else {
                    // The search moves to the superclass only when a class has no public
                    // constructors. A null superclass ends the loop.
                    class1 = class1.getSuperclass();
                }
            } while (true);
        } catch (ClassNotFoundException classnotfoundexception) {
            // A class that fails to load is logged when tracing is on, and the result is empty.
            if (m_bTrace) m_Tracer.println("Class not found exception");
        }
        if (flag) return s3; else return s2;
    }

    /**
     * Finds the public method, inherited ones included, named s1 on class s that best fits
     * descriptor s2 with i arguments. It scans the methods twice, first requiring the exact name
     * and then ignoring case. The first exact parameter match in either pass returns immediately,
     * so an exact match in the second pass beats a coercible one from the first. Otherwise the
     * first coercible method is returned, else null. A class that cannot be loaded is rethrown.
     */
    public static Method findBestMethodMatch(String s, String s1, String s2, int i) throws ClassNotFoundException {
        String s3 = new String(); // empty String s3
        try {
            if (m_bTrace)
                m_Tracer.println("findBestMethodSigMatch: Looking for " + s + "." + s1 + s2);
            Class aclass[] = convertSigToClassArray(s2, i);
            Class class1 = Class.forName(s);
            Method amethod[] = class1.getMethods();
            boolean flag = amethod.length > 0;
            boolean flag1 = true;
            int j = 0;
            int k = -1;
            while (flag) {
                int l = 0;
                if (flag1 && s1.equals(amethod[j].getName()) || !flag1 && s1.equalsIgnoreCase(amethod[j].getName())) {
                    Class aclass1[] = amethod[j].getParameterTypes();
                    if (i == aclass1.length) {
                        if (i == 0 || (l = coercibleParameters(aclass, aclass1)) == EXACTMATCH)
                            return amethod[j];
                        // k holds the index of the first coercible candidate and is never replaced
                        // by later ones.
                        if (l == ALMOSTMATCH && k == -1) k = j;
                    }
                }
                if (flag) {
                    j++;
                    // The end of the array switches from the exact-name pass to the
                    // case-insensitive pass by resetting j. The end of the second pass stops the
                    // loop.
                    if (j >= amethod.length)
                        if (flag1) {
                            flag1 = false;
                            j = 0;
                        } else {
                            flag = false;
                        }
                }
            }
            if (k != -1)
                return amethod[k];
            else
                return null;
        } catch (ClassNotFoundException classnotfoundexception) {
            if (m_bTrace) m_Tracer.println("Class not found exception");
            throw classnotfoundexception;
        }
    }

    /**
     * Builds a method's full JNI signature, so int f(String, long) gives (Ljava/lang/String;J)I.
     */
    public static String signatureForMethod(Method method) {
        String s = new String();
        Class aclass[] = method.getParameterTypes();
        s = s + "(";
        for (int i = 0; i < aclass.length; i++)
            s = s + getJNIParmSigFromClass(aclass[i]);

        s = s + ")";
        Class class1 = method.getReturnType();
        if (class1 == null)
            s = s + "V";
        else
            s = s + getJNIParmSigFromClass(class1);
        return s;
    }

    public static String findBestMethodSigMatch(String s, String s1, String s2, int i) throws ClassNotFoundException {
        String s3 = new String();
        Method method = findBestMethodMatch(s, s1, s2, i);
        if (method != null) s3 = signatureForMethod(method);
        return s3;
    }

    /**
     * Returns the matched method's real name, which may differ in case from s1, or an empty
     * string.
     */
    public static String findBestMethodMatchString(String s, String s1, String s2, int i) throws ClassNotFoundException {
        String s3 = new String(); // empty String s3
        Method method = findBestMethodMatch(s, s1, s2, i);
        if (method != null) s3 = method.getName();
        return s3;
    }

    /**
     * Joins name and signature as name.(args)return, such as f.(J)I, or returns an empty string
     * when no method matches.
     */
    public static String getMethodInfo(String s, String s1, String s2, int i) throws ClassNotFoundException {
        String s3 = new String();
        Method method = findBestMethodMatch(s, s1, s2, i);
        if (method != null) s3 = method.getName() + "." + signatureForMethod(method);
        return s3;
    }

    /**
     * findBestConstructorMatch never returns null, so the <init>. prefix is always added. When
     * nothing matches the result is just <init>.
     */
    public static String getConstructorInfo(String s, String s1, int i) throws ClassNotFoundException {
        String s2 = new String(); // empty String s2
        s2 = findBestConstructorMatch(s, s1, i);
        if (s2 != null) s2 = "<init>." + s2;
        return s2;
    }

    /**
     * When true, the lookups write progress lines to m_Tracer, which must be set before this is
     * turned on.
     */
    public static boolean m_bTrace = false;
    public static PrintWriter m_Tracer;
    public static FileOutputStream m_oStream;
    private static final HSClassInspector instance = new HSClassInspector();
    /**
     * Scores returned by coercibleParameters; a higher value means a better fit.
     */
    private static final int NOMATCH = 0;
    private static final int ALMOSTMATCH = 1;
    private static final int EXACTMATCH = 2;

    static {
        String s = "1";
        String s1;
        try {
            String s2 = System.getProperty("java.home", "");
            // Trims a trailing .. from the Java home path, so /opt/jre.. becomes /opt/jre, and
            // then makes sure the path ends with a separator.
            if (s2.indexOf("..") == s2.length() - 2) s2 = s2.substring(0, s2.length() - 2);
            if (!s2.endsWith(File.separator)) s2 = s2 + File.separator;
            s1 = s2 + "HAHTsite.properties";
            File file = new File(s1);
            if (file.exists()) {
                // The current system properties become defaults beneath the loaded file. Entries
                // in the file override existing keys, while lookups of other keys still fall back
                // to the old values.
                Properties properties = new Properties(System.getProperties());
                FileInputStream fileinputstream = new FileInputStream(file);
                try {
                    properties.load(new BufferedInputStream(fileinputstream));
                } finally {
                    fileinputstream.close();
                }
                System.setProperties(properties);
            }
        } catch (Throwable throwable) {
            // Any failure is printed rather than thrown, so loading the class still succeeds.
            System.out.print(throwable.getMessage());
            throwable.printStackTrace();
        }
    }
}
