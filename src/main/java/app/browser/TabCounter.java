/*
 * Counts open custom tabs. When the count drops to zero or below, it sends plugin event 2 once,
 * through the Browser held in navigation.
 */
package app.browser;

import com.capacitorjs.plugins.browser.BrowserPlugin;

public final class TabCounter {
    public int openTabs;
    public androidx.core.view.inputmethod.a_2 navigation;
    public boolean navigationEnded;

    public final void onCustomTabClosed() {
        if (--this.openTabs <= 0) {
            if (!this.navigationEnded) {
                final androidx.core.view.inputmethod.a_2 holder = ((Browser)this.navigation.b).listener;
                if (holder != null) {
                    ((BrowserPlugin)holder.b).onBrowserEvent(2);
                }
            }
            // Set whether or not a listener existed, so event 2 is sent at most once.
            this.navigationEnded = true;
        }
    }
}
