/*
 * Opens URLs in a Custom Tab of the device's browser. Bound to the browser's Custom Tabs service,
 * its tabs share a session whose callback, BrowserCallback, counts the tabs and reports to the
 * plugin held in listener.
 */
package app.browser;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.view.inputmethod.Holder;

public final class Browser {
    public final Context context;
    public Holder listener;
    /**
     * Replaced for each open, so that the counts of an earlier tab don't carry over.
     */
    public TabCounter tabCounter = new TabCounter();
    /**
     * Set by open; the first finished navigation after it is reported once.
     */
    public boolean loadPending;
    private CustomTabsSession session;

    public Browser(Context context) {
        this.context = context;
    }

    /**
     * Without a browser that offers Custom Tabs, tabs open without a session and report nothing.
     */
    public void bind() {
        String browser = CustomTabsClient.getPackageName(context, null);
        if (browser == null) {
            return;
        }

        CustomTabsClient.bindCustomTabsService(context.getApplicationContext(), browser, new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                session = client.newSession(new BrowserCallback(Browser.this));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                session = null;
            }
        });
    }

    public void open(Uri url) {
        tabCounter = new TabCounter();
        tabCounter.navigation = new Holder(this);
        loadPending = true;
        new CustomTabsIntent.Builder(session).build().launchUrl(context, url);
    }
}
