/*
 * Stand-in for the JDK 1.1 interface sun.tools.java.Constants (compiler and debugger constants,
 * gone from current JDKs). Only the type codes that com.lorravel.server.SunJavaDebugger switches
 * on are kept; RemoteValue.getType() returns one of them.
 */
package sun.tools.java;

public interface Constants {
  int TC_BOOLEAN = 0;
  int TC_BYTE    = 1;
  int TC_CHAR    = 2;
  int TC_SHORT   = 3;
  int TC_INT     = 4;
  int TC_LONG    = 5;
  int TC_FLOAT   = 6;
  int TC_DOUBLE  = 7;
}
