package com.module.recommend;

/**
 * Binding variable ids of the recommend module; the values are the app's merged ids.
 */
public class BR {
  public static final int _all = 0;

  public static final int recommendViewModel = 3;

  public static final int conditionSelectViewModel = 4;
}
