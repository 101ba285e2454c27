/*
 * Keeps https links to the radar hosts in the main web view; every other link is handled as
 * Capacitor handles it.
 */
package net.lorrevik.app;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeWebViewClient;

public class AppWebViewClient extends BridgeWebViewClient {
    public AppWebViewClient(MainActivity activity, Bridge bridge) {
        super(bridge);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        // Returning false lets the main web view load the link itself.
        if ("https".equals(url.getScheme()) && MainActivity.radarHosts.contains(url.getHost())) {
            return false;
        }

        return super.shouldOverrideUrlLoading(view, request);
    }
}
