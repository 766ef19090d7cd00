/*
 * Shows the tabs passed in the "tabs" extra as one editable line. On save it splits that line back
 * into a list and returns it as the "tabs" extra of a RESULT_OK intent, then closes.
 */
package com.module.user.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.module.user.R;
import com.sollelix.android.delegate.BaseActivity;

import java.util.ArrayList;

/**
 * Edits the "tabs" as one comma-separated line; Save returns them with RESULT_OK.
 */
public class ShinyEditTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_activity_edit_tab);
        EditText input = findViewById(R.id.tab_input);
        // Tabs are joined with a comma and a space, so ["a", "b"] shows as "a, b".
        input.setText(TextUtils.join(", ", getIntent().getStringArrayListExtra("tabs")));
        findViewById(R.id.tab_save).setOnClickListener(v -> {
            ArrayList<String> tabs = new ArrayList<>();
            // Splitting on commas and trimming each part drops blank entries: " a, ,b," gives
            // ["a", "b"].
            for (String tab : input.getText().toString().split(",")) {
                if (!tab.trim().isEmpty()) {
                    tabs.add(tab.trim());
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("tabs", tabs));
            finish();
        });
    }
}
