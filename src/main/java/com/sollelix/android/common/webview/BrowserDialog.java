/*
 * Shows a titled web page in a dialog fragment: the caller sets title and url through chained
 * setters before showing it. onCreateView then inflates the dialog layout, puts the title into its
 * text view and loads the url into its web view.
 */
package com.sollelix.android.common.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sollelix.android.R;

/**
 * A web page with a title, in a dialog.
 */
public class BrowserDialog extends DialogFragment {
    /**
     * The title and url are held in plain fields, not in the fragment's arguments, so they must be
     * set on the same instance that is shown.
     */
    private String title;
    private String url;

    public BrowserDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BrowserDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.base_browser_dialog, container, false);
        ((TextView) view.findViewById(R.id.browser_title)).setText(title);
        ((WebView) view.findViewById(R.id.browser_web)).loadUrl(url);
        return view;
    }
}
