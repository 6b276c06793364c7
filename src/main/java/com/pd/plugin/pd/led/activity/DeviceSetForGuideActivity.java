/*
 * Shows a help page in a WebView. By default it loads a bundled HTML asset, and the page and title
 * can be overridden by the "localUrl" and "title" intent extras. JavaScript and file access are
 * enabled. The nested client keeps ordinary links inside the same WebView and hands tel: links to
 * the system.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ui.statusbar.StatusBarUtil;
import com.pd.plugin.pd.led.R;

public class DeviceSetForGuideActivity extends BaseActivity {
    /**
     * This points into the APK's assets folder, so the default page loads from inside the app.
     */
    private final String defaultUrl = "file:///android_asset/zhinan.html";
    private WebView webView;
    private String localUrl;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_for_guide;
    }

    @Override
    protected void beforeInit() {
        webView = (WebView) findView(R.id.web_guild);
    }

    @Override
    protected void initData() {
        StatusBarUtil.setStatusBar(activity);
        localUrl = getIntent().getStringExtra("localUrl");
        title = getIntent().getStringExtra("title");
        // Either extra may be missing on its own, and each falls back to its own default.
        if (localUrl == null) {
            localUrl = defaultUrl;
        }
        if (title == null) {
            title = getResources().getString(R.string.devide_set_uestip);
        }
        TextView tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText(title);
        GuideWebViewClient guideWebViewClient = new GuideWebViewClient();
        webView.setWebViewClient(guideWebViewClient);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setBuiltInZoomControls(true);
        webView.loadUrl(localUrl);
        //背景透明
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new GuideWebViewClient());
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Only link handling is changed; the page start and finish hooks just call the base class.
     */
    class GuideWebViewClient extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: URL is not loaded as a page. It is sent out as an ACTION_VIEW intent for the
            // system to resolve, while every other URL is loaded in this same WebView.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            // Returning true tells the WebView that this method handled the URL itself, in both
            // branches.
            return true;
        }
    }
}
