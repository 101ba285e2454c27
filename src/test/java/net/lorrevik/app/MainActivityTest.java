/*
 * Checks that after launch the bridge has each of the seven plugins registered, and that the main
 * WebView uses default caching, a text zoom of at least 100, and the app's own chrome and WebView
 * clients.
 */
package net.lorrevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;

import org.junit.Test;

public class MainActivityTest extends AppTest {
    @Test
    public void startsWithThePluginsAndTheMainWebViewSetUp() {
        for (String plugin : new String[] { "ForumWebView", "App", "Browser", "Keyboard", "Filesystem", "SplashScreen", "Haptics" }) {
            assertNotNull(plugin, bridge.getPlugin(plugin));
        }
        WebSettings settings = webView.getSettings();
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        assertTrue(settings.getTextZoom() >= 100);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof FullscreenChromeClient);
        assertTrue(shadowOf(webView).getWebViewClient() instanceof AppWebViewClient);
    }
}
