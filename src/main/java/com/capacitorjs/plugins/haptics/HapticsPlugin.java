/*
 * Haptics plugin: impact {style} and notification {type} vibrate the pattern of that name.
 */
package com.capacitorjs.plugins.haptics;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import app.vibration.pattern.ImpactPattern;
import app.vibration.pattern.NotificationPattern;
import app.vibration.pattern.VibrationPattern;
import vibration.VibrationController;

@CapacitorPlugin(name = "Haptics")
public class HapticsPlugin extends Plugin {
    private VibrationController vibration;

    @Override
    public void load() {
        vibration = new VibrationController(getContext());
    }

    @PluginMethod
    public void impact(PluginCall call) {
        vibrate(call, ImpactPattern.class, call.getString("style", "HEAVY"));
    }

    @PluginMethod
    public void notification(PluginCall call) {
        vibrate(call, NotificationPattern.class, call.getString("type", "SUCCESS"));
    }

    private <T extends Enum<T> & VibrationPattern> void vibrate(PluginCall call, Class<T> kind, String name) {
        T pattern;
        try {
            pattern = Enum.valueOf(kind, name);
        } catch (IllegalArgumentException e) {
            call.reject("Unknown pattern " + name);
            return;
        }

        vibration.vibrate(pattern);
        call.resolve();
    }
}
