#!/bin/sh
# Stand-in for the native part of the application server host: builds the JNI library
# hsjava51 (and the debuggers' hssunjdeb51, the same object) from the headers javac -h
# wrote. Usage: build-native.sh JAVA_HOME JNI_HEADER_DIR OUT_DIR
set -e
here=$(dirname "$0")
mkdir -p "$3"
awk -f "$here/forwarders.awk" "$2"/*.h > "$3/forwarders.c"
gcc -c -fPIC -O -I"$1/include" -I"$1/include/linux" -o "$3/forwarders.o" "$3/forwarders.c"
gcc -shared -o "$3/libhsjava51.so" "$3/forwarders.o"
gcc -shared -o "$3/libhssunjdeb51.so" "$3/forwarders.o"
