/*
 * Splits a double, truncated to a long, into its high 32 bits as an error value and its low 32
 * bits as a pointer value.
 */
package com.lorravel.ado;

public class Utility
{
	public static int decodeErr(double var)
	{
		long vlong = (long)var;
		int err = (int)(vlong >> 32);
		
		return err;
	}
	
	public static int decodePtr(double var)
	{
		long vlong = (long)var;
		int ptr = (int)(vlong & 0xFFFFFFFF);
		
		return ptr; 
	}
}
