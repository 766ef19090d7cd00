package com.quamelio.sollelix;

/**
 * Binding variable ids of the app module; the values are the app's merged ids.
 */
public class BR {
  public static final int _all = 0;

  public static final int userMainViewModel = 14;
}
