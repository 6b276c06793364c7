/*
 * Shows the bundled help page from the app's assets in a WebView with JavaScript, file access and
 * zoom enabled and a transparent background. HelpWebViewClient hands tel: links to the system
 * through ACTION_VIEW and loads every other link inside the same view.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pd.plugin.pd.led.R;
import com.statusbar.util.StatusBarUtil;

public class CommonProblemActivity extends BaseActivity {

    private WebView webView;
    /**
     * Loaded once, from initData.
     */
    private final String helpUrl="file:///android_asset/lamp_manger_help.html";
    @Override
    public int getLayoutId() {
        return R.layout.activity_common_problem;
    }
    @Override
    protected void beforeInit() {

        webView = (WebView) findViewById2(R.id.web_guild);
        StatusBarUtil.setStatusBarColor(this,
                ContextCompat.getColor(this,
                        R.color.color_121212));

    }

    @Override
    protected void initData() {


        WebViewClient client = new HelpWebViewClient();
        webView.setWebViewClient(client);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);


        webView.loadUrl(helpUrl);

        //设置背景色透明，否则的话网页默认的背景色为白色
        webView.setBackgroundColor(0x00000000);
        // Replaces the client set earlier in initData with a new instance of the same class, so
        // link handling does not change.
        webView.setWebViewClient(new HelpWebViewClient());
    }

    public void onclickBackView(View view) {
        finish();
    }

    class HelpWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL returns true, so the WebView never navigates by itself. tel: links go out
            // as an ACTION_VIEW intent, and any other link is loaded here explicitly.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
