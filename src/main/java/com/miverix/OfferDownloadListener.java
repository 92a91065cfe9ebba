/*
 * Logs the URL, user agent, content disposition and MIME type of each download the WebView offers
 * for OfViewBack, then a separator line; the content length is not logged and no download is
 * started.
 */
package com.miverix;

import android.webkit.DownloadListener;

class OfferDownloadListener implements DownloadListener {

    final OfViewBack owner;

    OfferDownloadListener(final OfViewBack offerBack) {
        this.owner = offerBack;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String type, long contentLength) {
        Logger.info(owner.logTag, url);
        Logger.info(owner.logTag, userAgent);
        Logger.info(owner.logTag, contentDisposition);
        Logger.info(owner.logTag, type);
        Logger.info(owner.logTag, "========================");
    }
}
