package com.quamelio.sollelix.main.activity;

import java.util.List;

/**
 * The main screen's tabs, the one shown first and the one selected (-1 before any).
 */
public class TabConfig {
    public List<TabItem> tabs;
    public int initialPosition;
    public int selectedPosition;
}
