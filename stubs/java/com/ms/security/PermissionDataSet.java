/*
 * Stand-in for Microsoft's J++ VM class com.ms.security.PermissionDataSet: the data a
 * PermissionSet is built from. Only the fully trusted flag is used (com.lorravel.system.MSClassLoader
 * and MSClassLoaderDBG set it before defining a class).
 */
package com.ms.security;

public class PermissionDataSet {
  private boolean mFullyTrusted = false;

  public void setFullyTrusted(boolean fullyTrusted) {
    mFullyTrusted = fullyTrusted;
  }
}
