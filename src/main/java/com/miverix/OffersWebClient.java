/*
 * Drives OfView's WebView: it shows the loading dialog when a page starts, dismisses it when the
 * page finishes, and intercepts every navigation. APK links start a slot download, and a
 * homepagereturn link closes the activity. An installedflag=true link launches the named app when
 * it has a launch intent. Anything else loads in the WebView and becomes OfView.currentUrl, which
 * onResume reloads.
 */
package com.miverix;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OffersWebClient extends WebViewClient {
    final OfView owner;

    OffersWebClient(final OfView offView) {
        super();
        this.owner = offView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.info(owner.logTag, "onPageFinished : " + System.currentTimeMillis());
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (owner.progressDialog != null && !owner.progressDialog.isShowing()) {
            owner.progressDialog.show();
        }
        Logger.info(owner.logTag, "+++++++++++++++++start----------=======");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
        Logger.info(owner.logTag, "URL ================================ [" + newUrl + "]");

        // The dialog is shown for every navigation and cancelled again in each branch that leaves
        // without loading a page.
        if (owner.progressDialog != null && !owner.progressDialog.isShowing()) {
            owner.progressDialog.show();
        }

        if (newUrl.contains(".apk"))
        {

            if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                owner.progressDialog.cancel();
            }

            // APK links never load in the WebView; startDownload either claims a slot or shows the
            // busy toast.
            owner.startDownload(newUrl);
        }
        else if (newUrl.contains("homepagereturn"))
        {
            if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                owner.progressDialog.cancel();
            }
            owner.finish();
        }
        else
        {
            if (newUrl.contains("installedflag"))
            {
                // Only the exact value true counts; e.g. ...installedflag=true&app_pkgname=com.a.b
                // launches com.a.b, while a package without a launch intent falls through to
                // normal loading below.
                if (owner.extractParam(newUrl, "installedflag=").equals("true"))
                {
                    String pkgName = owner.extractParam(newUrl, "app_pkgname=");
                    Logger.info(owner.logTag, "--installedflag=true--app_pkgname ---" + pkgName + "have get pkgname");

                    PackageManager pm = owner.getPackageManager();
                    Intent launchIntent = pm.getLaunchIntentForPackage(pkgName);

                    if (launchIntent != null)
                    {
                        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                            owner.progressDialog.cancel();
                        }

                        Logger.info(owner.logTag, "---app_pkgname ---" + pkgName + "we will start it now!");
                        owner.startActivity(launchIntent);
                        return true;
                    }
                }
            }

            // Storing the URL makes OfView.onResume return to this page instead of the first one.
            owner.currentUrl = newUrl;
            view.loadUrl(newUrl);
        }

        // Returning true in every case means the WebView never follows a link by itself.
        return true;
    }
}
