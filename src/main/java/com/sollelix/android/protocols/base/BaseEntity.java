package com.sollelix.android.protocols.base;

/**
 * Marks the classes that protocol JSON is read into.
 */
public interface BaseEntity {
}
