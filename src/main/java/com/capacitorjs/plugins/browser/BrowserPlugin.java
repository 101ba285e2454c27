/*
 * Browser plugin: open shows a URL in a Custom Tab; the tab's first finished page load and its
 * closing reach JavaScript as "browserPageLoaded" and "browserFinished".
 */
package com.capacitorjs.plugins.browser;

import android.net.Uri;

import androidx.core.view.inputmethod.Holder;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import app.browser.Browser;

@CapacitorPlugin(name = "Browser")
public class BrowserPlugin extends Plugin {
    private Browser browser;

    @Override
    public void load() {
        browser = new Browser(getActivity());
        browser.listener = new Holder(this);
        browser.bind();
    }

    @PluginMethod
    public void open(PluginCall call) {
        String url = call.getString("url");
        if (url == null) {
            call.reject("Must provide a URL to open");
            return;
        }

        getActivity().runOnUiThread(() -> {
            browser.open(Uri.parse(url));
            call.resolve();
        });
    }

    /**
     * Event 1 is the page loaded, any other the browser finished.
     */
    public void onBrowserEvent(int event) {
        notifyListeners(event == 1 ? "browserPageLoaded" : "browserFinished", new JSObject());
    }
}
