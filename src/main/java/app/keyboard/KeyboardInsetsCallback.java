/*
 * Reports the soft keyboard's appearance to KeyboardPlugin by following IME inset animations.
 * onStart sends keyboardWillShow or keyboardWillHide, and onEnd sends the matching did event. Each
 * reads the current root insets of state.rootView and converts the IME bottom inset from pixels to
 * density-independent units. KeyboardState must supply the root view and the plugin holder before
 * any animation starts, or these reads fail.
 */
package app.keyboard;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import com.capacitorjs.plugins.keyboard.KeyboardPlugin;

import java.util.List;

public final class KeyboardInsetsCallback extends WindowInsetsAnimationCompat.Callback {
    public final KeyboardState state;
    public final AppCompatActivity activity;

    public KeyboardInsetsCallback(final KeyboardState state, final AppCompatActivity activity, final boolean b) {
        // Dispatch mode 0 is DISPATCH_MODE_STOP, so the animation is not passed on to child views.
        super(0);
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final void onEnd(final WindowInsetsAnimationCompat windowInsetsAnimationCompat) {
        super.onEnd(windowInsetsAnimationCompat);
        final boolean visible = ViewCompat.getRootWindowInsets(this.state.rootView).isVisible(WindowInsetsCompat.Type.ime());
        // Example: a bottom inset of 840 pixels at density 2.625 is sent as 320 after rounding.
        final int bottom = ViewCompat.getRootWindowInsets(this.state.rootView).getInsets(WindowInsetsCompat.Type.ime()).bottom;
        final float density = this.activity.getResources().getDisplayMetrics().density;
        // Hide events always carry a height of 0, whatever inset remains.
        if (visible) {
            ((KeyboardPlugin) this.state.pluginHolder.value).onKeyboardEvent("keyboardDidShow", Math.round(bottom / density));
        }
        else {
            ((KeyboardPlugin) this.state.pluginHolder.value).onKeyboardEvent("keyboardDidHide", 0);
        }
    }

    @Override
    public final WindowInsetsCompat onProgress(final WindowInsetsCompat windowInsetsCompat, final List list) {
        // Insets pass through unchanged; no per-frame events are sent.
        return windowInsetsCompat;
    }

    @Override
    public final WindowInsetsAnimationCompat.BoundsCompat onStart(final WindowInsetsAnimationCompat windowInsetsAnimationCompat, final WindowInsetsAnimationCompat.BoundsCompat boundsCompat) {
        // The visible flag chooses the event name, and the height uses the same pixel-to-dp
        // rounding as onEnd.
        final boolean visible = ViewCompat.getRootWindowInsets(this.state.rootView).isVisible(WindowInsetsCompat.Type.ime());
        final int bottom = ViewCompat.getRootWindowInsets(this.state.rootView).getInsets(WindowInsetsCompat.Type.ime()).bottom;
        final float density = this.activity.getResources().getDisplayMetrics().density;
        if (visible) {
            ((KeyboardPlugin) this.state.pluginHolder.value).onKeyboardEvent("keyboardWillShow", Math.round(bottom / density));
        }
        else {
            ((KeyboardPlugin) this.state.pluginHolder.value).onKeyboardEvent("keyboardWillHide", 0);
        }
        // The bounds are returned through the superclass, unchanged by this callback.
        return super.onStart(windowInsetsAnimationCompat, boundsCompat);
    }
}
