/*
 * Starts the Capacitor activity with the forum plugin registered, then sets up the main web view
 * with default caching, a text zoom of at least 100%, a chrome client for fullscreen content and
 * the app's own web view client.
 */
package net.lorrevik.app;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.getcapacitor.BridgeActivity;

import java.util.Arrays;
import java.util.HashSet;

public class MainActivity extends BridgeActivity {
    public static final HashSet radarHosts = new HashSet(Arrays.asList(
        "radar.site.example",
        "radar.devsite.example"
    ));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which builds the bridge and loads the registered
        // plugins.
        registerPlugin(ForumWebViewPlugin.class);
        super.onCreate(savedInstanceState);

        var bridge = getBridge();
        var webView = bridge.getWebView();
        if (webView == null) {
            return;
        }

        var settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Follows the user's font scale, but never below 100%.
        settings.setTextZoom(Math.max(100, settings.getTextZoom()));
        webView.setWebChromeClient(new FullscreenChromeClient(bridge));
        bridge.setWebViewClient(new AppWebViewClient(this, bridge));
    }
}
