/*
 * Defines five short constants, valued 0 through 4, for the outcomes of a comparison: less than,
 * equal, greater than, not equal and not comparable.
 */
package com.lorravel.ado;

/**
 * Comparison result constants.
 */
public class CompareEnum 
{
	public static final String COPYRIGHT =
		"(c) 2000 HAHT Commerce, Inc.";
	
    public static final short adCompareLessThan      = 0x00;
    
    public static final short adCompareEqual         = 0x01;
    
    public static final short adCompareGreaterThan   = 0x02;
    
    public static final short adCompareNotEqual      = 0x03;
    
    public static final short adCompareNotComparable = 0x04;

}
