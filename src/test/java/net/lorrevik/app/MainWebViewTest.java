/*
 * Tests how the main WebView's client routes links, how its chrome client shows fullscreen views,
 * and what the back button does. back goes through the activity's back dispatcher as a system back
 * press does.
 */
package net.lorrevik.app;

import static net.lorrevik.app.ForumWebViewPluginTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;

public class MainWebViewTest extends AppTest {
    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Test
    public void radarLinksLoadInTheMainWebViewAndOthersKeepCapacitorsHandling() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An https radar link on this host loads in place and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://radar.devsite.example/map", true)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The http radar link and another host are taken over and opened as VIEW intents.
        for (String url : new String[] { "http://radar.site.example/map", "https://news.site.example/" }) {
            assertTrue(client.shouldOverrideUrlLoading(webView, request(url, true)));
            assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getData());
        }
    }

    @Test
    public void aFullscreenViewCoversTheWindowUntilBackIsPressed() {
        FullscreenChromeClient chrome = (FullscreenChromeClient) shadowOf(webView).getWebChromeClient();
        int[] hidden = new int[2];
        View video = new View(activity);
        // The callback counts how often the app asks the page to leave fullscreen.
        chrome.onShowCustomView(video, () -> hidden[0]++);
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        // A second custom view while one shows gets its hide callback at once.
        chrome.onShowCustomView(new View(activity), () -> hidden[1]++);
        assertEquals(1, hidden[1]);

        // Even with canGoBack true, back only closes fullscreen: goBack is not called.
        shadowOf(webView).setCanGoBack(true);
        back();
        assertNull(video.getParent());
        // Leaving fullscreen returns to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(1, hidden[0]);
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        // A later onHideCustomView does not call the callback again.
        chrome.onHideCustomView();
        assertEquals(1, hidden[0]);
    }

    @Test
    public void backStepsTheWebViewBackUntilThePageListensForIt() {
        // Back does nothing when the WebView cannot go back.
        back();
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(true);
        back();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        String listener = listen("App", "backButton");
        // With a backButton listener, back no longer calls goBack; the plugin posts events
        // instead.
        back();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // The first task sends the listener's event with canGoBack true; the second fires the
        // document's backbutton event.
        shadowOf(Looper.getMainLooper()).runOneTask();
        String event = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(event.contains("\"callbackId\":\"" + listener + "\"") && event.contains("\"canGoBack\":true"));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("triggerEvent(\"backbutton\", \"document\")"));
    }
}
