/*
 * Starts MainActivity under Robolectric, with the WebView package that a device would have, and
 * calls plugin methods as the page's JavaScript does, through the bridge's message handler.
 */
package net.lorrevik.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected Bridge bridge;
    protected WebView webView;
    private MessageHandler handler;
    private int lastCallbackId;

    @Before
    public void start() {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "131.0.6778.39";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        beforeStart();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        bridge = activity.getBridge();
        webView = bridge.getWebView();
        handler = (MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge");
    }

    /**
     * Sets up what the device offers before the app starts.
     */
    protected void beforeStart() {
    }

    /**
     * Returns the script with which the bridge answered, or "" when it sent none.
     */
    protected String call(String plugin, String method, String options) {
        return send(String.valueOf(++lastCallbackId), plugin, method, options);
    }

    /**
     * Adds a listener as JavaScript does; each event then comes back under the returned id.
     */
    protected String listen(String plugin, String event) {
        String id = String.valueOf(++lastCallbackId);
        send(id, plugin, "addListener", "{\"eventName\":\"" + event + "\"}");
        return id;
    }

    private String send(String id, String plugin, String method, String options) {
        webView.evaluateJavascript("", null);
        handler.postMessage("{\"callbackId\":\"" + id + "\",\"pluginId\":\"" + plugin + "\",\"methodName\":\""
            + method + "\",\"options\":" + options + "}");
        return settle();
    }

    /**
     * Waits for the plugin thread, then runs what the main thread has due, twice, for work that
     * moves from one thread to the other.
     */
    protected String settle() {
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            bridge.execute(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(webView).getLastEvaluatedJavascript();
    }
}
