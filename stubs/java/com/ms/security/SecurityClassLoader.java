/*
 * Stand-in for Microsoft's J++ VM class com.ms.security.SecurityClassLoader: a class loader that
 * defines classes with a permission set. Used by com.lorravel.system.MSClassLoader and
 * MSClassLoaderDBG, which define every class fully trusted. Java 17 has no per-class permission
 * sets of that kind, so defining with one is a plain defineClass.
 */
package com.ms.security;

public abstract class SecurityClassLoader extends ClassLoader {
  /**
   * Defines the class; the permission set and principal are not kept (every caller grants full
   * trust).
   */
  protected final Class defineClass(String name, byte[] data, int offset, int length,
                                    PermissionSet permissions, Object principal) {
    return defineClass(name, data, offset, length);
  }
}
