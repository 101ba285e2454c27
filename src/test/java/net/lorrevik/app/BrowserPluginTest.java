/*
 * Tests the Browser plugin's Custom Tabs flow against a fake device browser. beforeStart registers
 * one package that answers both a plain http view intent and the Custom Tabs service action, and
 * binds that service's component to the in-process TabsService. When the app connects, its session
 * token lands in tabs.session. The test then fires navigation callbacks through that token and
 * reads the script the bridge sends to the page.
 */
package net.lorrevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import org.junit.Test;

import java.util.List;

public class BrowserPluginTest extends AppTest {
    /**
     * One package serves both the browser activity and the Custom Tabs service, so the app's
     * lookup and its bind reach the same fake.
     */
    private static final String BROWSER = "com.browser.example";

    /**
     * The device's browser: its Custom Tabs service keeps the session that the app opens.
     */
    private final class TabsService extends CustomTabsService {
        /**
         * Set by newSession and read by navigation, so it stays null until the app has opened a
         * session.
         */
        CustomTabsSessionToken session;

        /**
         * Only warmup, newSession and mayLaunchUrl answer true; the other methods refuse, because
         * the test uses only the session callback.
         */
        protected boolean warmup(long flags) { return true; }
        protected boolean newSession(CustomTabsSessionToken token) { session = token; return true; }
        protected boolean mayLaunchUrl(CustomTabsSessionToken t, Uri url, Bundle extras, List<Bundle> others) { return true; }
        protected Bundle extraCommand(String name, Bundle args) { return null; }
        protected boolean updateVisuals(CustomTabsSessionToken t, Bundle bundle) { return false; }
        protected boolean requestPostMessageChannel(CustomTabsSessionToken t, Uri origin) { return false; }
        protected int postMessage(CustomTabsSessionToken t, String message, Bundle extras) { return RESULT_FAILURE_DISALLOWED; }
        protected boolean validateRelationship(CustomTabsSessionToken t, int relation, Uri origin, Bundle extras) { return false; }
        protected boolean receiveFile(CustomTabsSessionToken t, Uri uri, int purpose, Bundle extras) { return false; }
    }

    private final TabsService tabs = new TabsService();

    @Override
    protected void beforeStart() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = BROWSER;
        viewer.activityInfo.name = "Main";
        // Registers the browser for http VIEW intents, so the app finds a browser to open tabs in.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), viewer);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = BROWSER;
        service.serviceInfo.name = "Tabs";
        // The service entry is keyed to the Custom Tabs connection action restricted to BROWSER.
        packages.addResolveInfoForIntent(new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(BROWSER), service);
        // Binding the component BROWSER/Tabs returns the binder of tabs, so the connection reaches
        // newSession in this process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            new ComponentName(BROWSER, "Tabs"), tabs.onBind(new Intent()));
    }

    private String navigation(int event) {
        // Evaluating an empty script resets the last evaluated script, so a return of "" means the
        // event sent nothing.
        webView.evaluateJavascript("", null);
        // getCallback gives the callback the app registered with its session; the extras are null.
        tabs.session.getCallback().onNavigationEvent(event, null);
        // Runs the main looper so the plugin's message reaches the WebView before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aTabReportsItsFirstLoadAndItsEnd() {
        // Without a url, open answers with failure.
        assertTrue(call("Browser", "open", "{}").contains("\"success\":false"));
        String loaded = listen("Browser", "browserPageLoaded");
        String finished = listen("Browser", "browserFinished");
        assertTrue(call("Browser", "open", "{\"url\":\"https://help.site.example/\"}").contains("\"success\":true"));
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://help.site.example/"), tab.getData());
        // EXTRA_SESSION ties the started tab to the session the fake service recorded.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        // The two TAB_SHOWN events send nothing the test checks; they only come before the load.
        navigation(CustomTabsCallback.TAB_SHOWN);
        navigation(CustomTabsCallback.TAB_SHOWN);
        // The first NAVIGATION_FINISHED fires browserPageLoaded; the second sends nothing, so the
        // load is reported once.
        assertTrue(navigation(CustomTabsCallback.NAVIGATION_FINISHED).contains("\"callbackId\":\"" + loaded + "\""));
        assertEquals("", navigation(CustomTabsCallback.NAVIGATION_FINISHED));
        // The first TAB_HIDDEN sends nothing and only the second fires browserFinished; a third
        // sends nothing again.
        assertEquals("", navigation(CustomTabsCallback.TAB_HIDDEN));
        assertTrue(navigation(CustomTabsCallback.TAB_HIDDEN).contains("\"callbackId\":\"" + finished + "\""));
        assertEquals("", navigation(CustomTabsCallback.TAB_HIDDEN));
    }
}
