/*
 * App plugin: handles the back button through BackButtonCallback, which reaches the listeners
 * through the two overrides below.
 */
package com.capacitorjs.plugins.app;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

import app.backbutton.BackButtonCallback;

@CapacitorPlugin(name = "App")
public class AppPlugin extends Plugin {
    @Override
    public void load() {
        getActivity().getOnBackPressedDispatcher().addCallback(getActivity(), new BackButtonCallback(this, true));
    }

    @Override
    public boolean hasListeners(String eventName) {
        return super.hasListeners(eventName);
    }

    @Override
    public void notifyListeners(String eventName, JSObject data, boolean retainUntilConsumed) {
        super.notifyListeners(eventName, data, retainUntilConsumed);
    }
}
