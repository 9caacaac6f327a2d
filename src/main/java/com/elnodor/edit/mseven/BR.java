/*
 * Data-binding id table; it declares only _all, with the value 0.
 */
package com.elnodor.edit.mseven;

public class BR {
  public static final int _all = 0;
}
