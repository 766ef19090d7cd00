package com.module.user;

/**
 * The binding variable ids the user module's screens bind their view models to.
 */
public final class ActivityLayoutIds {
    public static final int labelViewModel = BR.labelViewModel;
    public static final int registerViewModel = BR.registerViewModel;
}
