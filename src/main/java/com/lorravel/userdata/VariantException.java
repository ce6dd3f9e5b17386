/*
 * Checked exception that Variant.setType throws for an unrecognized column type.
 */
package com.lorravel.userdata;

public class VariantException extends java.lang.Exception {
  public VariantException() {}

  public VariantException( String value ) {
    super( value );
  }
}
