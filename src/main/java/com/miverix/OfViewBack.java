/*
 * Alternative offer-wall activity that loads the same base page with the publisher user id from
 * the launch extras added. Its layout, WebView and progress bar are looked up by name in the host
 * application's resources, so the host must provide a layout offers_web_view with views
 * offersWebView and OfferProgressBar. Link handling is done by OfferWebClient, which hides the
 * progress bar once a page finishes. There are no download slots or points logic here.
 */
package com.miverix;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class OfViewBack extends Activity {

    private WebView webView = null;
    ProgressBar progressBar;
    private String currentUrl = null;
    Dialog dialog = null;

    private String clientPackage = "";

    final String logTag = "Offers";
    private String baseUrl = "http://sdk.offerwall.example/index.php?";
    private String urlParams = "";
    private String userId = "";

    /**
     * A missing user id becomes empty, so publisher_user_id= is still appended, with no value.
     */
    private void readParams(Bundle metaData) {
        if (metaData != null) {
            this.urlParams = metaData.getString("URL_PARAMS");
            this.userId = metaData.getString("EXT_USERID", "");
            this.urlParams += "&publisher_user_id=" + this.userId;
            Logger.info(logTag, "urlParams: [" + this.urlParams + "]");
            Logger.info(logTag, "clientPackage: [" + this.clientPackage + "]");
        } else {
            Logger.error(logTag, " offers meta data initialization fail.");
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The host package name is taken first because every resource lookup below is made against
        // it.
        this.clientPackage = getPackageName();
        Bundle metaData = getIntent().getExtras();
        readParams(metaData);
        currentUrl = baseUrl + this.urlParams;
        currentUrl = currentUrl.replaceAll(" ", "%20");

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(this.getResources().getIdentifier("offers_web_view", "layout", this.clientPackage));

        webView = (WebView) findViewById(this.getResources().getIdentifier("offersWebView", "id", this.clientPackage));
        webView.setWebViewClient(new OfferWebClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        progressBar = (ProgressBar) findViewById(this.getResources().getIdentifier("OfferProgressBar", "id", this.clientPackage));
        progressBar.setVisibility(View.VISIBLE);

        Logger.info(logTag, "load web url: " + System.currentTimeMillis());
        this.webView.setDownloadListener(new OfferDownloadListener(this));
        this.webView.loadUrl(currentUrl);
        Logger.info(logTag, "Opening URL = [" + currentUrl + "]");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history before leaving the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Reloads the starting URL on every resume; currentUrl is set only in onCreate, so this
        // always returns to the first page.
        super.onResume();
        if (this.currentUrl != null && webView != null) {
            this.webView.loadUrl(this.currentUrl);
        }
    }
}
