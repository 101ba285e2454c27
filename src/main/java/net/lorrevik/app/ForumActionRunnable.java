/*
 * Carries one plugin call to the UI thread and dispatches it by action code: 0 hides, 1 applies
 * bounds, 2 reloads, and any other value goes back.
 */
package net.lorrevik.app;

import com.getcapacitor.PluginCall;

public final class ForumActionRunnable implements Runnable {
    public final PluginCall call;
    /**
     * Codes outside 0 to 2 all fall to goBackForum.
     */
    public final int action;
    public final ForumWebViewPlugin plugin;

    public ForumActionRunnable(ForumWebViewPlugin plugin, PluginCall call, int mode) {
        this.action = mode;
        this.plugin = plugin;
        this.call = call;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                plugin.hideForum(call);
                break;
            case 1:
                plugin.applyBounds(call);
                break;
            case 2:
                plugin.reloadNow(call);
                break;
            default:
                plugin.goBackForum(call);
                break;
        }
    }
}
