package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's sign-in screen: signs in the local test account at once and
 * hands its access token back as the activity result.
 */
public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String TEST_TOKEN = "EAAB-local-test-account";
    public static final String TEST_USER_ID = "100000000000001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, TEST_TOKEN).putExtra(EXTRA_USER_ID, TEST_USER_ID));
        finish();
    }
}
