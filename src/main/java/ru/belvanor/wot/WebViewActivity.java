/*
 * Shows the URL passed in the KEY_URL extra in a full-screen WebView with JavaScript on. Every
 * page link goes through processUrl: Play Store detail links and .apk links go to an external app,
 * and all other links stay in this view. The back key walks the page history before leaving the
 * activity.
 */
package ru.belvanor.wot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.belvanor.wot.utils.Log;

public class WebViewActivity extends Activity {
    private static final String TAG = "WebViewActivity";

    public static final String KEY_URL = "URL";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);

        // Remote debugging of web content is turned on only for debuggable builds, and only on API
        // 19 and up, where this WebView call exists.
        if ((Build.VERSION.SDK_INT >= 19)
                && ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never loads a link on its own: processUrl
                // either sends it to another app or it is loaded here.
                if (!processUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        setContentView(webView);

        String url = getIntent().getStringExtra(KEY_URL);
        Log.d(TAG, url);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // Back first moves through the WebView's history; only when there is nothing left does the
        // default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    final boolean processUrl(String url) {
        boolean result = false;

        boolean finishActivity = false;
        if (url.contains("play.google.com/store/apps/details?id=")) {
            String[] buffer = url.split("\\?");
            for (String buf : buffer)
                if (buf.contains("id")) {
                    url = "market://details?" + buf;
                    finishActivity = true;
                }

        }
        Uri uri = Uri.parse(url);
        if (url.startsWith("market://") || url.endsWith(".apk")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
                if (finishActivity) finish();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            result = true;
        }

        return result;
    }
}
