/*
 * Parameter direction codes. Input (1) and output (2) are bits whose OR equals the input-output
 * code 3, while the return-value code 4 and unknown 0 stand apart.
 */
package com.lorravel.ado;

public class ParameterDirectionEnum 
{
    public static final String COPYRIGHT =
        "(c) 2000 HAHT Commerce, Inc.";

    // ADO ParameterDirection Enumeration Values
    public static final short adParamUnknown =       0x0000; 
    public static final short adParamInput =         0x0001; 
    public static final short adParamOutput =        0x0002; 
    public static final short adParamInputOutput =   0x0003; 
    public static final short adParamReturnValue =   0x0004; 

}
