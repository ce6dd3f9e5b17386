/*
 * Stand-in for Microsoft's J++ VM class com.ms.security.PermissionSet: the permissions handed to
 * SecurityClassLoader.defineClass, built from a PermissionDataSet.
 */
package com.ms.security;

public class PermissionSet {
  private PermissionDataSet mData;

  public PermissionSet(PermissionDataSet data) {
    mData = data;
  }
}
