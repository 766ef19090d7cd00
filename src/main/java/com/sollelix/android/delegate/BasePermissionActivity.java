package com.sollelix.android.delegate;

/**
 * Runtime-permission handling for the activities that ask for one.
 */
public class BasePermissionActivity extends BaseActivity {
}
