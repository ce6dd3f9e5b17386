/*
 * Stand-in for Microsoft's J++ VM class com.ms.util.cab.CabFileEntry: one file of a cabinet, as
 * CabDecoder hands it to CabDecoderInterface.openOutputStream and closeOutputStream.
 */
package com.ms.util.cab;

public class CabFileEntry {
  private String mName;

  CabFileEntry(String name) {
    mName = name;
  }

  /**
   * The name as stored in the cabinet, with '\' between directories (e.g. "pkg\Hello.class").
   */
  public String getName() {
    return mName;
  }
}
