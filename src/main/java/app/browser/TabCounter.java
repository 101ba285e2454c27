/*
 * Counts open custom tabs. When the count drops to zero or below, it sends plugin event 2 once,
 * through the Browser held in navigation.
 */
package app.browser;

import com.capacitorjs.plugins.browser.BrowserPlugin;

public final class TabCounter {
    public int openTabs;
    public androidx.core.view.inputmethod.Holder navigation;
    public boolean navigationEnded;

    public final void onCustomTabClosed() {
        if (--this.openTabs <= 0) {
            if (!this.navigationEnded) {
                final androidx.core.view.inputmethod.Holder holder = ((Browser)this.navigation.value).listener;
                if (holder != null) {
                    ((BrowserPlugin)holder.value).onBrowserEvent(2);
                }
            }
            // Set whether or not a listener existed, so event 2 is sent at most once.
            this.navigationEnded = true;
        }
    }
}
