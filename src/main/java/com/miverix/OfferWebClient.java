package com.miverix;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes every link clicked in OfViewBack's WebView: store links go to the market app, links on
 * one redirect host stay in the WebView, and all others open in an external viewer.
 * shouldOverrideUrlLoading returns true in every case, so the WebView never loads a link on its
 * own.
 */
class OfferWebClient extends WebViewClient {

    final OfViewBack owner;

    OfferWebClient(final OfViewBack offerBack) {
        super();
        this.owner = offerBack;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.info(owner.logTag, "onPageFinished : " + System.currentTimeMillis());
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Logger.info(owner.logTag, "URL = [" + url + "]");
        // A link counts as a store link when it contains both market and id=; the text between the
        // first id= and any later id= becomes the details id, e.g. ...?id=com.a.b gives com.a.b.
        if (url.indexOf("market") > -1 && url.indexOf("id=") > -1) {
            Logger.info(owner.logTag, "Market URL = [" + url + "]");
            try {
                String appId = url.split("id=")[1];
                String appUrl = "market://details?id=" + appId;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                owner.startActivity(intent);
                Logger.info(owner.logTag, "Open URL of application = [" + appUrl + "]");
            } catch (Exception e) {
                // Any failure, including having no app that handles market links, shows an alert;
                // showing it is guarded separately so that failure is only printed.
                owner.dialog = new AlertDialog.Builder(owner).setTitle("")
                        .setMessage("Android market is unavailable at this device. To view this link install market.")
                        .setPositiveButton("确定", new MarketDialogClickListener(this)).create();
                try {
                    owner.dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Logger.info(owner.logTag, "Android market is unavailable at this device. To view this link install market.");
            }

        } else if (url.contains("app.dwap.com") ) {
            Logger.info(owner.logTag, "Open redirecting URL = [" + url + "]");
            // Only this branch keeps the page inside the WebView, by loading it explicitly.
            view.loadUrl(url);
        } else {

            Logger.info(owner.logTag, "Opening URL in new browser = [" + url + "]");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                owner.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no handler available, the link is logged and dropped.
                Logger.error(owner.logTag, "No application can open URL = [" + url + "]");
            }
        }
        return true;
    }
}
