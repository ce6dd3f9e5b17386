package com.lorravel.util.classparser;

/** ein Objekt pro Mnemonic
 **/
class Mnemonic {
  String name;
  int    argc;
  
  /**
   * One object per mnemonic, holding its name n and count c.
   */
  public Mnemonic(String n, int c) {
    name = n;
    argc = c;
  }
}
