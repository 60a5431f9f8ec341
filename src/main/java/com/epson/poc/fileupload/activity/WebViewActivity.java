/*
 * Shows the page given by the intent's "url" extra in a WebView, with the "title" extra as its
 * heading, and keeps every link inside that WebView. Opening the screen writes isOpen=true to the
 * private "cloudPrint" preferences.
 */
package com.epson.poc.fileupload.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.poc.resourceids.ResourceIds;

public class WebViewActivity extends Activity implements OnClickListener {

    private WebView webView;
    //返回按钮
    private ImageView backButton;
    //标题
    private TextView titleView;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("cloudPrint", MODE_PRIVATE);
        editor = preferences.edit();
        // Nothing in this class sets isOpen back to false.
        editor.putBoolean("isOpen", true);
        editor.commit();
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        setContentView(ResourceIds.getKprint_layout_web_view());
        webView = (WebView) findViewById(ResourceIds.getKprint_webview_containt());
        backButton = (ImageView) findViewById(ResourceIds.getKprint_webview_button_back());
        titleView = (TextView) findViewById(ResourceIds.getKprint_webview_main_title_TextView());
        titleView.setText(title);
        backButton.setOnClickListener(this);
        // JavaScript and file access are turned on for every page this WebView loads, including
        // pages reached through links.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webServiceSettings = webView.getSettings();
		webServiceSettings.setAllowFileAccess(true);
		webServiceSettings.setBuiltInZoomControls(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                  view.loadUrl(url);
                  return true;
			}
        });
        webView.scrollTo(0, 0);
    }

    @Override
    public void onDestroy() {
        // The cache is cleared and the WebView is destroyed before super.onDestroy runs.
        webView.clearCache(true);//清除缓存
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View arg0) {
        this.finish();
    }
}
