/*
 * Runnable that applies one of three static KeyboardPlugin methods to a plugin and a call, chosen
 * by action, so one class can carry any of the three operations.
 */
package app.keyboard;

import com.capacitorjs.plugins.keyboard.KeyboardPlugin;
import com.getcapacitor.PluginCall;

public final class KeyboardPluginTask implements Runnable {
    public final KeyboardPlugin plugin;
    public final PluginCall call;
    public final int action;

    public KeyboardPluginTask(final KeyboardPlugin plugin, final PluginCall call, final int action) {
        this.action = action;
        this.plugin = plugin;
        this.call = call;
    }

    @Override
    public final void run() {
        // Action 0 runs showOnMainThread and action 1 runs showForFocusedView. Every other value
        // falls through to hideForFocusedView, so an unexpected action never fails but hides.
        switch (this.action) {
            case 0: {
                KeyboardPlugin.showOnMainThread(this.plugin, this.call);
                break;
            }
            case 1: {
                KeyboardPlugin.showForFocusedView(this.plugin, this.call);
                break;
            }
            default: {
                KeyboardPlugin.hideForFocusedView(this.plugin, this.call);
                break;
            }
        }
    }
}
