/*
 * Keyboard plugin: reports the soft keyboard's show and hide animations with its height in dp,
 * and shows or hides it on request through KeyboardPluginTask.
 */
package com.capacitorjs.plugins.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.Holder;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import app.keyboard.KeyboardInsetsCallback;
import app.keyboard.KeyboardPluginTask;
import app.keyboard.KeyboardState;

@CapacitorPlugin(name = "Keyboard")
public class KeyboardPlugin extends Plugin {
    @Override
    public void load() {
        // One state object gives the insets callback the activity, the root view and, through the
        // Holder, this plugin to report to.
        KeyboardState state = new KeyboardState();
        state.activity = getActivity();
        state.rootView = getActivity().getWindow().getDecorView();
        state.pluginHolder = new Holder(this);
        // The callback goes on the window's decor view, which receives the keyboard's inset
        // animations for the whole window.
        ViewCompat.setWindowInsetsAnimationCallback(state.rootView, new KeyboardInsetsCallback(state, getActivity(), false));
    }

    /**
     * Listeners of the named event get an object whose only key is keyboardHeight.
     */
    public void onKeyboardEvent(String event, int height) {
        JSObject data = new JSObject();
        data.put("keyboardHeight", height);
        notifyListeners(event, data);
    }

    @PluginMethod
    public void show(PluginCall call) {
        // show starts through execute with mode 0, while hide goes straight to the main thread
        // with mode 2; showOnMainThread posts mode 1.
        execute(new KeyboardPluginTask(this, call, 0));
    }

    @PluginMethod
    public void hide(PluginCall call) {
        getBridge().executeOnMainThread(new KeyboardPluginTask(this, call, 2));
    }

    /**
     * Moves the show to the main thread.
     */
    public static void showOnMainThread(KeyboardPlugin plugin, PluginCall call) {
        plugin.getBridge().executeOnMainThread(new KeyboardPluginTask(plugin, call, 1));
    }

    /**
     * Shows the keyboard for the focused view, if any.
     */
    public static void showForFocusedView(KeyboardPlugin plugin, PluginCall call) {
        // getCurrentFocus returns null when no view in the window has focus; the show then does
        // nothing but still resolves, unlike hide, which rejects.
        View focused = plugin.getActivity().getCurrentFocus();
        if (focused != null) {
            // Flags of 0 request neither SHOW_IMPLICIT nor SHOW_FORCED.
            inputMethods(plugin).showSoftInput(focused, 0);
        }
        call.resolve();
    }

    public static void hideForFocusedView(KeyboardPlugin plugin, PluginCall call) {
        View focused = plugin.getActivity().getCurrentFocus();
        if (focused == null) {
            call.reject("No view has focus");
            return;
        }

        // Hiding needs the focused view's window token to name the window, which is why hide
        // rejects without a focused view.
        inputMethods(plugin).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        call.resolve();
    }

    private static InputMethodManager inputMethods(KeyboardPlugin plugin) {
        // Looked up from the activity on every call rather than kept in a field.
        return (InputMethodManager) plugin.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
