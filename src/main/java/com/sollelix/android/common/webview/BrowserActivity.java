package com.sollelix.android.common.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollelix.android.delegate.BaseActivity;

/**
 * A web page on its own screen; "from" names the screen that opened it.
 */
public class BrowserActivity extends BaseActivity {

    public static Intent createIntent(Context context, String url, String from) {
        return new Intent(context, BrowserActivity.class).putExtra("url", url).putExtra("from", from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        // Links open in this screen.
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
