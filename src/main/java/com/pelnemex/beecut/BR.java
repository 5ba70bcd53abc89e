/*
 * Ids for binding variables: 0 is _all, model is 1 and presenter is 2.
 */
package com.pelnemex.beecut;

public class BR {
  public static final int _all = 0;

  public static final int model = 1;

  public static final int presenter = 2;
}
