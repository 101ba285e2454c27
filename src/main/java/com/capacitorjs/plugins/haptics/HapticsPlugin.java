/*
 * Haptics plugin: notification {type} vibrates the pattern of that name.
 */
package com.capacitorjs.plugins.haptics;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import app.vibration.pattern.NotificationPattern;
import vibration.VibrationController;

@CapacitorPlugin(name = "Haptics")
public class HapticsPlugin extends Plugin {
    private VibrationController vibration;

    @Override
    public void load() {
        // Set once on load, so notification needs load to have run first.
        vibration = new VibrationController(getContext());
    }

    @PluginMethod
    public void notification(PluginCall call) {
        // A call without a type plays the SUCCESS pattern.
        String type = call.getString("type", "SUCCESS");
        NotificationPattern pattern;
        try {
            // valueOf matches constant names exactly, so a type such as "success" in lower case
            // throws IllegalArgumentException and the call is rejected below.
            pattern = NotificationPattern.valueOf(type);
        } catch (IllegalArgumentException e) {
            call.reject("Unknown pattern " + type);
            return;
        }

        vibration.vibrate(pattern);
        call.resolve();
    }
}
