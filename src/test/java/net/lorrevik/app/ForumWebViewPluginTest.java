/*
 * Tests the ForumWebView plugin, which places a second WebView inside a FrameLayout added as the
 * last child of the main WebView's parent. The helpers find it there: host is that layout and
 * forum its first child, so they work only after a show has created it. The tests drive the forum
 * WebView's clients by hand to play page loads, HTTP errors, link clicks, a render crash and file
 * choosing, and read the change and external events sent to the main page.
 */
package net.lorrevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * xhdpi gives a density of 2, so 360 by 500 dp become 720 by 1000 px and the offsets 16 and 100
 * become 32 and 200.
 */
@Config(qualifiers = "xhdpi")
public class ForumWebViewPluginTest extends AppTest {
    private static final String FORUM = "https://forum.site.example/t/1";

    private String show(boolean dark) {
        return call("ForumWebView", "show", "{\"url\":\"" + FORUM + "\",\"dark\":" + dark
            + ",\"background\":\"#1E1E1E\",\"x\":16,\"y\":100,\"width\":360,\"height\":500}");
    }

    /**
     * Relies on the host being the last child of the main WebView's parent.
     */
    private FrameLayout host() {
        ViewGroup parent = (ViewGroup) webView.getParent();
        return (FrameLayout) parent.getChildAt(parent.getChildCount() - 1);
    }

    private WebView forum() {
        return (WebView) host().getChildAt(0);
    }

    private WebViewClient client() {
        return shadowOf(forum()).getWebViewClient();
    }

    /**
     * Static and package-private so MainWebViewTest can reuse it; builds a GET request with a
     * gesture and no headers, varying only the URL and whether it is for the main frame.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void showPlacesTheForumOverThePageAndReportsItsLoad() {
        String change = listen("ForumWebView", "change");
        // The answer to show reports the state before any page has loaded.
        assertTrue(show(true).contains("\"data\":{\"loaded\":false,\"failed\":false,\"canGoBack\":false}"));

        WebView forum = forum();
        assertEquals(FORUM, shadowOf(forum).getLastLoadedUrl());
        // The dark theme reaches the forum as a forced_color_mode cookie on its URL.
        assertTrue(CookieManager.getInstance().getCookie(FORUM).contains("forced_color_mode=dark"));
        // #1E1E1E with full alpha.
        assertEquals(0xFF1E1E1E, shadowOf(forum).getBackgroundColor());
        FrameLayout.LayoutParams bounds = (FrameLayout.LayoutParams) forum.getLayoutParams();
        assertEquals(720, bounds.width);
        assertEquals(1000, bounds.height);
        assertEquals(webView.getLeft() + 32, bounds.leftMargin);
        assertEquals(webView.getTop() + 200, bounds.topMargin);
        // The forum stays invisible until its page commits visible.
        assertEquals(View.INVISIBLE, forum.getVisibility());

        // onPageCommitVisible both reveals the view and sends a change event with loaded true.
        client().onPageCommitVisible(forum, FORUM);
        // idle lets the posted event reach the main WebView.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String event = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(event.contains("\"callbackId\":\"" + change + "\"") && event.contains("\"loaded\":true"));
        assertEquals(View.VISIBLE, forum.getVisibility());
    }

    @Test
    public void aLaterShowReloadsOnlyForTheOtherTheme() {
        show(false);
        client().onPageCommitVisible(forum(), FORUM);
        WebView forum = forum();
        // The same theme keeps the same WebView, still visible, so nothing is reloaded.
        show(false);
        assertSame(forum, forum());
        assertEquals(View.VISIBLE, forum.getVisibility());
        // The other theme hides the page again until the reload commits, with the dark cookie set.
        show(true);
        assertEquals(View.INVISIBLE, forum.getVisibility());
        assertTrue(CookieManager.getInstance().getCookie(FORUM).contains("forced_color_mode=dark"));
        // An empty background keeps the earlier color rather than clearing it.
        call("ForumWebView", "show", "{\"url\":\"" + FORUM + "\",\"dark\":true,\"background\":\"\"}");
        assertEquals(0xFF1E1E1E, shadowOf(forum).getBackgroundColor());
    }

    @Test
    public void theActionsWorkBeforeAndAfterShowAndAfterACrash() {
        // show requires a url.
        assertTrue(call("ForumWebView", "show", "{}").contains("\"message\":\"url is required\""));
        int views = ((ViewGroup) webView.getParent()).getChildCount();
        // Before any show, setBounds and reload succeed without adding a view to the parent.
        assertTrue(call("ForumWebView", "setBounds", "{\"width\":10}").contains("\"success\":true"));
        assertTrue(call("ForumWebView", "reload", "{}").contains("\"success\":true"));
        assertEquals(views, ((ViewGroup) webView.getParent()).getChildCount());

        show(false);
        WebView forum = forum();
        // Two history entries make canGoBack true, so goBack reaches the WebView.
        shadowOf(forum).pushEntryToHistory(FORUM);
        shadowOf(forum).pushEntryToHistory(FORUM + "/2");
        call("ForumWebView", "goBack", "{}");
        assertEquals(1, shadowOf(forum).getGoBackInvocations());
        call("ForumWebView", "hide", "{}");
        // hide makes the host GONE, not the forum WebView, and pauses the forum.
        assertEquals(View.GONE, host().getVisibility());
        assertTrue(shadowOf(forum).wasOnPauseCalled());

        // Returning true marks the crash as handled; the plugin then drops the dead WebView from
        // the host.
        assertTrue(client().onRenderProcessGone(forum, null));
        assertEquals(0, host().getChildCount());
        // After the crash, reload builds a new WebView and loads the last URL.
        call("ForumWebView", "reload", "{}");
        assertNotSame(forum, forum());
        assertEquals(FORUM, shadowOf(forum()).getLastLoadedUrl());

        // Destroying the activity also destroys the forum WebView.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(forum()).wasDestroyCalled());
    }

    @Test
    public void mainFrameFailuresHideThePageAndOtherLinksGoOut() {
        String change = listen("ForumWebView", "change");
        String external = listen("ForumWebView", "external");
        show(false);
        WebView forum = forum();
        forum.setVisibility(View.VISIBLE);
        WebViewClient client = client();

        // A 404 on the main frame and an error on a subresource both leave the page visible; only
        // the 503 below hides it.
        client.onReceivedHttpError(forum, request(FORUM, true), new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        client.onReceivedError(forum, request(FORUM + "/a.png", false), null);
        assertEquals(View.VISIBLE, forum.getVisibility());
        client.onReceivedHttpError(forum, request(FORUM, true), new WebResourceResponse("text/html", "utf-8", 503, "Unavailable", null, null));
        assertEquals(View.INVISIBLE, forum.getVisibility());
        // settle runs the pending work; the change event carries failed true.
        assertTrue(settle().contains("\"callbackId\":\"" + change + "\"") && shadowOf(webView).getLastEvaluatedJavascript().contains("\"failed\":true"));
        // After a failure, a commit of the same URL keeps the page hidden.
        client.onPageCommitVisible(forum, FORUM);
        assertEquals(View.INVISIBLE, forum.getVisibility());
        shadowOf(forum).pushEntryToHistory(FORUM);
        shadowOf(forum).pushEntryToHistory(FORUM + "/x");
        call("ForumWebView", "goBack", "{}");
        // After goBack, the next commit shows the page again.
        client.onPageCommitVisible(forum, FORUM);
        assertEquals(View.VISIBLE, forum.getVisibility());

        // Forum pages and an https login page on another subdomain stay in the forum WebView.
        for (String url : new String[] { FORUM + "/3", "https://www.site.example/login" }) {
            assertFalse(client.shouldOverrideUrlLoading(forum, request(url, true)));
        }
        // A subframe request to another host is not overridden.
        assertFalse(client.shouldOverrideUrlLoading(forum, request("https://ads.example/frame", false)));
        // An http URL to the forum host and an https URL to another host are taken over and sent
        // as external events, with the URL slash-escaped.
        for (String url : new String[] { "http://forum.site.example/t/1", "https://other.site.example/" }) {
            assertTrue(client.shouldOverrideUrlLoading(forum, request(url, true)));
            assertTrue(settle().contains("\"callbackId\":\"" + external + "\",") && shadowOf(webView).getLastEvaluatedJavascript().contains(url.replace("/", "\\/")));
        }
        // A download is sent to the page as well; the event contains the file name.
        shadowOf(forum).getDownloadListener().onDownloadStart("https://forum.site.example/f.zip", "", "", "application/zip", 1);
        assertTrue(settle().contains("f.zip"));
    }

    /**
     * Reads the chooser's result as the device's WebView does: the picked URI, or null on cancel.
     */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        /**
         * Gives the picked URI only for RESULT_OK; any other code gives null.
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK ? new Uri[] { data.getData() } : null;
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void theFileChooserAnswersEachCallbackOnce() {
        // show must run first so the forum WebView and its chrome client exist.
        show(false);
        List<Object> answers = new ArrayList<>();
        ValueCallback<Uri[]> first = answers::add;
        ValueCallback<Uri[]> second = answers::add;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
        WebChromeClient chrome = shadowOf(forum()).getWebChromeClient();
        assertTrue(chrome.onShowFileChooser(forum(), first, params));
        // A second chooser while the first is open answers the second with null at once, so
        // answers holds one null.
        assertTrue(chrome.onShowFileChooser(forum(), second, params));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // Only one picker intent is started.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        // A second result for the same picker is ignored: the first callback gets files/1, once.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/2")));
        assertEquals(2, answers.size());
        assertEquals(Uri.parse("content://files/1"), ((Uri[]) answers.get(1))[0]);
    }
}
