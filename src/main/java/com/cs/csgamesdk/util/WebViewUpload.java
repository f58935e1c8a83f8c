/*
 * Shows the page's load progress on a bar, which is hidden from 100 on, and runs the page's file
 * chooser through the hosting activity. onShowFileChooser keeps the page's callback in a static
 * field and starts the chooser intent. The activity must forward its results to the static
 * onActivityResult, which delivers the parsed uris and clears the field.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The pay page's load progress on its bar, and its file chooser: the file the player picks is
 * handed back through onActivityResult.
 */
public class WebViewUpload extends WebChromeClient {

    public static final int REQUEST_FILE_CHOOSER = 1003;
    private static ValueCallback<Uri[]> pendingCallback;

    private final ProgressBar bar;
    private final Activity activity;

    public WebViewUpload(ProgressBar bar, Activity activity) {
        this.bar = bar;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        bar.setProgress(newProgress);
        bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // A chooser that is still waiting is answered with null first, so the earlier page request
        // is not left without an answer.
        if (pendingCallback != null) {
            pendingCallback.onReceiveValue(null);
        }
        pendingCallback = filePathCallback;
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            // When starting the chooser throws, the field is cleared and the page gets null at
            // once, so it can ask again.
            pendingCallback = null;
            filePathCallback.onReceiveValue(null);
        }
        return true;
    }

    /**
     * Gives the chosen file (or none) to the page that asked.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || pendingCallback == null) {
            return;
        }
        pendingCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        pendingCallback = null;
    }
}
