/*
 * Turns Custom Tabs navigation events into updates of the Browser's tab count and its one-time
 * load notification to the plugin.
 */
package app.browser;

import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;

import com.capacitorjs.plugins.browser.BrowserPlugin;

public final class BrowserCallback extends CustomTabsCallback {
    public final Browser browser;

    public BrowserCallback(final Browser browser) {
        this.browser = browser;
    }

    @Override
    public final void onNavigationEvent(final int navigationEvent, final Bundle bundle) {
        // Code 2 forwards plugin event 1 only while loadPending is set. Code 5 increments
        // openTabs, code 6 runs the close logic, and any other code is ignored.
        if (navigationEvent != NAVIGATION_FINISHED) {
            final TabCounter counter = browser.tabCounter;
            if (navigationEvent != TAB_SHOWN) {
                if (navigationEvent == TAB_HIDDEN) {
                    counter.onCustomTabClosed();
                }
            }
            else {
                ++counter.openTabs;
            }
        }
        else if (browser.loadPending) {
            final androidx.core.view.inputmethod.Holder holder = browser.listener;
            if (holder != null) {
                ((BrowserPlugin)holder.value).onBrowserEvent(1);
            }
            // Cleared even when there is no listener, so later code-2 events do nothing until
            // loadPending is set again.
            browser.loadPending = false;
        }
    }
}
