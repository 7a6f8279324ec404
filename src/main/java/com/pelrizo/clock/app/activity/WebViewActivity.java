package com.pelrizo.clock.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;

/**
 * Shows the "title" extra and loads the "url" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.tv_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // A missing title extra leaves the title empty, since setText(null) shows nothing.
        WebView webView = findViewById(R.id.webview);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript stays off, the WebView default.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
