package com.module.user;

/**
 * Binding variable ids of the user module; the values are the app's merged ids.
 */
public class BR {
  public static final int _all = 0;

  public static final int TaskCallNewVipVM = 9;

  public static final int registerViewModel = 11;

  public static final int labelViewModel = 12;
}
