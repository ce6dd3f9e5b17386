/*
 * Stand-in for Microsoft's J++ VM class com.ms.util.cab.CabException: the checked exception
 * CabDecoder.extract() throws for a cabinet it cannot read.
 */
package com.ms.util.cab;

public class CabException extends Exception {
  public CabException(String message) {
    super(message);
  }
}
