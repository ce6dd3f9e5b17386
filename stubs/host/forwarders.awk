# Stand-in for the native part of the application server host: turns the JNI headers that
# javac -h writes into C functions that forward each native to a static method of
# standin.Natives named <Class>_<method>, with the receiver first for instance natives and
# the same arguments and return. The method is looked up at call time, so a native the
# stand-in does not implement fails with NoSuchMethodError; Java exceptions pass back as
# they are. Usage: awk -f forwarders.awk target/jni/*.h > forwarders.c
BEGIN {
    print "#include <jni.h>"
    print "static jclass host;"
    print "static jmethodID look(JNIEnv *env, const char *name, const char *sig)"
    print "{"
    print "    if (!host) {"
    print "        jclass c = (*env)->FindClass(env, \"standin/Natives\");"
    print "        if (!c) return 0;"
    print "        host = (*env)->NewGlobalRef(env, c);"
    print "    }"
    print "    return (*env)->GetStaticMethodID(env, host, name, sig);"
    print "}"
}
/^ \* Method:/    { meth = $3 }
/^ \* Signature:/ { sig = $3 }
/^JNIEXPORT/ {
    ret = $2; fn = $4
    getline
    gsub(/[ ();]/, ""); n = split($0, t, ",")
    # the class from the function name: Java_com_foo_Bar_00024In_m -> com/foo/Bar$In
    m = meth; gsub(/_/, "_1", m); name = substr(fn, 6)
    p = index(name, "_" m "__")
    name = substr(name, 1, (p ? p : length(name) - length(m)) - 1)
    gsub(/_1/, "\001", name); gsub(/_00024/, "$", name)
    gsub(/_/, "/", name); gsub(/\001/, "_", name)
    simple = name; sub(/.*[\/$]/, "", simple)
    args = ""; decl = "JNIEnv *env"
    for (i = 2; i <= n; i++) {
        decl = decl ", " t[i] " a" i
        if (i > 2 || t[2] == "jobject") args = args ", a" i
    }
    if (t[2] == "jobject") sig = "(L" name ";" substr(sig, 2)
    kind = "Object"
    if (ret == "void") kind = "Void"
    else if (ret ~ /^j(boolean|byte|char|short|int|long|float|double)$/)
        kind = toupper(substr(ret, 2, 1)) substr(ret, 3)
    print ""
    print "JNIEXPORT " ret " JNICALL " fn "(" decl ")"
    print "{"
    print "    jmethodID m = look(env, \"" simple "_" meth "\", \"" sig "\");"
    # a receiver of a class the host can't name (package-private) is taken as an Object
    if (t[2] == "jobject") {
        osig = "(Ljava/lang/Object;" substr(sig, length(name) + 4)
        print "    if (!m) { (*env)->ExceptionClear(env); m = look(env, \"" simple "_" meth "\", \"" osig "\"); }"
    }
    call = "(*env)->CallStatic" kind "Method(env, host, m" args ");"
    if (kind == "Void") {
        print "    if (m) " call
    } else {
        print "    if (!m) return 0;"
        print "    return (" ret ")" call
    }
    print "}"
}
