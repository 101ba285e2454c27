/*
 * Shows the forum in a second, native WebView placed over a rectangle of the Capacitor page,
 * driven by plugin calls from JavaScript. Each plugin method moves to the UI thread through
 * ForumShowTask or ForumActionRunnable, which call back into the package-private methods here.
 * show creates the view lazily, sets the theme cookie and bounds, and loads the URL only when the
 * view is new. The clients report progress and failures as "change" events carrying loaded, failed
 * and canGoBack, and pass links that leave the forum, and downloads, out as "external" events. A
 * renderer crash destroys the view but keeps the host container, and the next show or reload
 * builds a new view.
 */
package net.lorrevik.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// Shows the forum in a native web view laid over a part of the Capacitor page.
@CapacitorPlugin(name = "ForumWebView")
public class ForumWebViewPlugin extends Plugin {
    // Hosts that stay inside the view besides the forum's own.
    private static final Set<String> SIGN_IN_HOSTS = new HashSet<>(Arrays.asList(
        "site.example",
        "www.site.example"
    ));

    // How long the forced theme cookie lasts, in seconds.
    private static final int FORCED_COLOR_MODE_MAX_AGE = 365 * 24 * 60 * 60;

    /**
     * Chooser callback still waiting for a result; at most one is pending, and it is cleared once
     * answered.
     */
    private ValueCallback<Uri[]> pickedFiles;
    private ActivityResultLauncher<Intent> filePicker;

    /**
     * Full-size container added once to the Capacitor web view's parent; it outlives every forum
     * view placed in it.
     */
    private FrameLayout host;
    /**
     * Null before the first show, after handleOnDestroy and after a renderer crash.
     */
    private WebView forum;
    /**
     * Last computed placement, reused when a new forum view is created so it appears in the same
     * spot.
     */
    private FrameLayout.LayoutParams bounds;

    /**
     * URL from the last show: the cookie target, the host that counts as inside the forum, and the
     * fallback for reloads.
     */
    private String forumUrl;
    /**
     * Boxed so that null means no theme has been applied yet, which keeps the first show from
     * counting as a theme change.
     */
    private Boolean dark;
    private int background = Color.WHITE;
    /**
     * open() resets both flags, goBack clears failed, onPageCommitVisible sets loaded, and fail()
     * or a renderer crash sets failed.
     */
    private boolean loaded;
    private boolean failed;

    @Override
    public void load() {
        filePicker = getBridge().registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onFilePicked(result)
        );
    }

    @Override
    public void handleOnPause() {
        // Writes the cookies to disk before the app goes to the background.
        CookieManager.getInstance().flush();
    }

    @Override
    public void handleOnDestroy() {
        if (forum != null) {
            forum.destroy();
        }

        forum = null;
    }

    @PluginMethod
    public void show(PluginCall call) {
        var url = call.getString("url");
        if (url == null) {
            call.reject("url is required");
            return;
        }

        // Boolean.TRUE.equals turns a missing or null value into light mode.
        var dark = Boolean.TRUE.equals(call.getBoolean("dark", false));
        var background = call.getString("background", "#FFFFFF");
        getActivity().runOnUiThread(new ForumShowTask(this, url, dark, background, call));
    }

    @PluginMethod
    public void setBounds(PluginCall call) {
        // Code 1 selects applyBounds in ForumActionRunnable; hide, reload and goBack use 0, 2 and
        // 3.
        getActivity().runOnUiThread(new ForumActionRunnable(this, call, 1));
    }

    @PluginMethod
    public void hide(PluginCall call) {
        getActivity().runOnUiThread(new ForumActionRunnable(this, call, 0));
    }

    @PluginMethod
    public void reload(PluginCall call) {
        getActivity().runOnUiThread(new ForumActionRunnable(this, call, 2));
    }

    @PluginMethod
    public void goBack(PluginCall call) {
        getActivity().runOnUiThread(new ForumActionRunnable(this, call, 3));
    }

    /**
     * Runs on the UI thread. A first show creates the view and loads url; a later show with the
     * same theme only moves and reveals the view, keeping its current page even if url changed;
     * switching from light to dark reloads.
     */
    void showForum(String url, boolean dark, String background, PluginCall call) {
        boolean created = forum == null;
        if (created) {
            create();
        }

        forumUrl = url;
        // A changed theme reloads the page so that the new cookie is sent.
        boolean themeChanged = this.dark != null && this.dark.booleanValue() != dark;
        // Must come after create() and after forumUrl is set, since it paints forum and scopes the
        // cookie to forumUrl.
        applyTheme(dark, background);
        place(call);
        host.setVisibility(View.VISIBLE);
        // Resumes the timers and scripts that hideForum paused.
        forum.onResume();

        if (created) {
            open(url);
        } else if (themeChanged) {
            reloadForum();
        }

        // On first creation loading has only begun, so loaded is false here and the page's
        // progress arrives through later "change" events.
        call.resolve(state());
    }

    /**
     * Before the first show there is no view, and the bounds are dropped rather than stored.
     */
    void applyBounds(PluginCall call) {
        if (forum != null) {
            place(call);
        }

        call.resolve();
    }

    /**
     * Keeps the view and its page; only the container is hidden and the view paused.
     */
    void hideForum(PluginCall call) {
        if (host != null) {
            host.setVisibility(View.GONE);
        }

        if (forum != null) {
            forum.onPause();
        }

        call.resolve();
    }

    void reloadNow(PluginCall call) {
        // Rebuilds the view after a renderer crash, provided show has given a URL; with no URL it
        // only resolves.
        if (forum == null && forumUrl != null) {
            create();
        }

        if (forum != null) {
            reloadForum();
        }

        call.resolve();
    }

    void goBackForum(PluginCall call) {
        if (forum != null && forum.canGoBack()) {
            // The earlier page is shown again once it commits, even after a failed navigation.
            failed = false;
            forum.goBack();
        }

        call.resolve();
    }

    private void create() {
        var activity = getActivity();

        if (host == null) {
            host = new FrameLayout(activity);

            // Sits in the Capacitor web view's parent, over the page.
            var parent = (ViewGroup) getBridge().getWebView().getParent();
            parent.addView(host, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        forum = new WebView(activity);
        var settings = forum.getSettings();
        // Keeps a larger system font scale but never lets the text shrink below 100%.
        settings.setTextZoom(Math.max(100, settings.getTextZoom()));
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages can't read local files or content providers, HTTPS pages can't pull HTTP
        // resources, and requests for new windows get no separate window.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSupportMultipleWindows(false);

        forum.setWebViewClient(new ForumWebViewClient());
        forum.setWebChromeClient(new ForumChromeClient());
        // Downloads are handed to JavaScript as an external event instead of being fetched here.
        forum.setDownloadListener((url, agent, disposition, mime, size) -> external(url));
        forum.setBackgroundColor(background);

        // Before any place() call the view fills the host; after that it takes the stored bounds.
        if (bounds == null) {
            host.addView(forum);
        } else {
            host.addView(forum, bounds);
        }
    }

    /**
     * Needs forum and forumUrl set. The cookie lives 365 × 24 × 60 × 60 = 31,536,000 seconds and,
     * being secure, is sent only over HTTPS.
     */
    private void applyTheme(boolean dark, String background) {
        this.dark = dark;
        CookieManager.getInstance().setCookie(forumUrl,
            "forced_color_mode=" + (dark ? "dark" : "light")
                + "; path=/; max-age=" + FORCED_COLOR_MODE_MAX_AGE + "; secure");

        try {
            // Accepts forms such as #RRGGBB; "#1E1E1E" gives 0xFF1E1E1E.
            this.background = Color.parseColor(background);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            // An unreadable or empty colour keeps the previous one.
        }

        forum.setBackgroundColor(this.background);
    }

    private void open(String url) {
        loaded = false;
        failed = false;
        // Revealed once the page first becomes visible.
        forum.setVisibility(View.INVISIBLE);
        forum.loadUrl(url);
    }

    /**
     * Reloads the page in view, but falls back to forumUrl when nothing is loaded yet or the last
     * load failed, so a failure restarts from the start page.
     */
    private void reloadForum() {
        String url = forum.getUrl();
        open(url == null || failed ? forumUrl : url);
    }

    /**
     * Converts CSS pixels with the display density and stores the result for later views. Example:
     * x 16, y 100, width 360, height 500 at density 2.75 give margins of 44 and 275 past the
     * Capacitor view's corner and a 990 × 1375 size. Missing values count as 0.
     */
    private void place(PluginCall call) {
        var reference = getBridge().getWebView();
        float scale = getContext().getResources().getDisplayMetrics().density;

        // Bounds arrive in CSS pixels, relative to the Capacitor web view.
        bounds = new FrameLayout.LayoutParams(
            Math.round(call.getFloat("width", 0f) * scale),
            Math.round(call.getFloat("height", 0f) * scale),
            Gravity.TOP | Gravity.LEFT
        );
        // The host fills the same parent as the Capacitor view, so that view's offset within it is
        // added.
        bounds.leftMargin = reference.getLeft() + Math.round(call.getFloat("x", 0f) * scale);
        bounds.topMargin = reference.getTop() + Math.round(call.getFloat("y", 0f) * scale);

        forum.setLayoutParams(bounds);
    }

    /**
     * Only HTTPS links to forumUrl's host or to a SIGN_IN_HOSTS entry stay; HTTP to the same host,
     * or any other subdomain, goes out.
     */
    private boolean staysInForum(Uri url) {
        if (!"https".equals(url.getScheme())) {
            return false;
        }

        var host = url.getHost();

        return host != null
            && (host.equals(Uri.parse(forumUrl).getHost()) || SIGN_IN_HOSTS.contains(host));
    }

    /**
     * Opening the link is left to JavaScript listeners; nothing is opened natively.
     */
    private void external(String url) {
        var data = new JSObject();
        data.put("url", url);
        notifyListeners("external", data);
    }

    /**
     * Precondition: forum is not null.
     */
    private void fail() {
        // Hidden until the next open() or goBack reveals it again.
        failed = true;
        forum.setVisibility(View.INVISIBLE);
        notifyListeners("change", state());
    }

    private JSObject state() {
        var data = new JSObject();
        data.put("loaded", loaded);
        data.put("failed", failed);
        data.put("canGoBack", forum != null && forum.canGoBack());
        return data;
    }

    private class ForumWebViewClient extends WebViewClient {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean wasReload) {
            // Keeps canGoBack current for the listeners.
            notifyListeners("change", state());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Subframe navigations always load in place; only top-level navigation is checked.
            if (!request.isForMainFrame() || staysInForum(request.getUrl())) {
                return false;
            }

            external(request.getUrl().toString());
            // Returning true cancels the navigation in this view.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of images, scripts or frames don't fail the page.
            if (request.isForMainFrame()) {
                fail();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            // Only status 500 and above counts: a 503 fails the page, a 404 page is still shown.
            if (request.isForMainFrame() && response.getStatusCode() >= 500) {
                fail();
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // Keeps an error page hidden once a failure was reported for this load.
            if (failed) {
                return;
            }

            loaded = true;
            view.setVisibility(View.VISIBLE);
            notifyListeners("change", state());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Without this the whole application dies along with the view.
            host.removeView(view);
            view.destroy();
            // The next show or reload builds a new view; returning true marks the crash as
            // handled.
            forum = null;
            loaded = false;
            failed = true;
            notifyListeners("change", state());
            return true;
        }
    }

    private class ForumChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // An unanswered earlier chooser is answered with null so its page isn't left waiting.
            if (pickedFiles != null) {
                pickedFiles.onReceiveValue(null);
            }

            pickedFiles = callback;
            // The result comes back through onFilePicked.
            filePicker.launch(params.createIntent());
            return true;
        }
    }

    /**
     * parseResult gives null on cancel and the chosen URIs otherwise; clearing pickedFiles makes
     * sure each callback is answered once.
     */
    private void onFilePicked(ActivityResult result) {
        if (pickedFiles == null) {
            return;
        }

        pickedFiles.onReceiveValue(
            WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), result.getData())
        );
        pickedFiles = null;
    }
}
