/*
 * Holds the same four short values as AdoEnums.Affect, from current (1) to all chapters (4).
 */
package com.lorravel.ado;

public class AffectEnum
{
  public static final String COPYRIGHT = "(c) 2000 Sample Software, Inc.";

  public static final short adAffectCurrent      = 0x0001;
  public static final short adAffectGroup        = 0x0002;
  public static final short adAffectAll          = 0x0003;
  public static final short adAffectAllChapters  = 0x0004;
}
