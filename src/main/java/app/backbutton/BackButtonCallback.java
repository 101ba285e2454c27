/*
 * Handles a system back press in one of two ways, chosen by the constructor used: for the app
 * plugin or for a fullscreen chrome client. The mode field records that choice and target holds
 * the matching object, so handleOnBackPressed casts target according to mode.
 */
package app.backbutton;

import androidx.activity.OnBackPressedCallback;

import com.capacitorjs.plugins.app.AppPlugin;
import com.getcapacitor.JSObject;

import net.lorrevik.app.FullscreenChromeClient;

public final class BackButtonCallback extends OnBackPressedCallback {
    public final int mode;
    public final Object target;

    public BackButtonCallback(AppPlugin plugin, boolean enabled) {
        super(enabled);
        this.mode = 0;
        this.target = plugin;
    }

    public BackButtonCallback(FullscreenChromeClient client) {
        super(false); // initially disabled
        this.mode = 1;
        this.target = client;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.mode) {
            case 0: {
                AppPlugin plugin = (AppPlugin)this.target;
                // With no JS backButton listeners, the web view history is stepped back natively.
                // Otherwise navigation is left to JS, which receives canGoBack along with the
                // event.
                if (!plugin.hasListeners("backButton")) {
                    if (plugin.getBridge().getWebView().canGoBack()) {
                        plugin.getBridge().getWebView().goBack();
                    }
                } else {
                    JSObject ret = new JSObject();
                    ret.put("canGoBack", plugin.getBridge().getWebView().canGoBack());
                    plugin.notifyListeners("backButton", ret, true);
                    // After the plugin listeners are notified, the DOM-style backbutton event is
                    // also fired on document.
                    plugin.getBridge().triggerJSEvent("backbutton", "document");
                }
                return;
            }
            default: {
                FullscreenChromeClient client = (FullscreenChromeClient)this.target;
                // Mode 1: a back press closes the fullscreen custom view instead of navigating.
                client.onHideCustomView();
                break;
            }
        }
    }
}
