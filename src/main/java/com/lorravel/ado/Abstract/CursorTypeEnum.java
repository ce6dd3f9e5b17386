package com.lorravel.ado.Abstract;

/**
* These are used to specify the type of {@link Recordset recordset} object while
* the {@link Recordset recordset} is opened. The available cursor types are: adOpenForwardOnly,
* adOpenStatic, adOpenKeyset, adOpenDynamic, adOpenUnspecified.
*/
public class CursorTypeEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adOpenUnspecified = -1;
  public static final short adOpenForwardOnly = 0;
  public static final short adOpenKeyset = 1;
  public static final short adOpenDynamic = 2;
  public static final short adOpenStatic = 3;
}
