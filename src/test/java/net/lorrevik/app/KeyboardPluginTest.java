/*
 * Tests the Keyboard plugin on a 400 by 900 dp screen at 420 dpi. animateKeyboard plays the
 * system's part: it adds an IME inset source 840 px tall to a copy of the insets controller's
 * state, then dispatches prepare, start, progress and end of an IME animation through the decor
 * view, reading the bridge's script after start and after end. The other test focuses a field and
 * checks that show and hide drive the input method manager.
 */
package net.lorrevik.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Insets;
import android.view.InsetsController;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * At 420 dpi each dp is 2.625 px, so the 840 px keyboard is reported as 320 dp.
 */
@Config(qualifiers = "w400dp-h900dp-420dpi")
public class KeyboardPluginTest extends AppTest {
    /**
     * Plays the device's keyboard: sets the IME inset, then animates it, and returns the events.
     */
    private String[] animateKeyboard(boolean visible) {
        View decor = activity.getWindow().getDecorView();
        InsetsController insets = decor.getViewRootImpl().getInsetsController();
        // The true flag copies the sources too, so adding the IME source leaves the controller's
        // own state untouched until onStateChanged.
        InsetsState state = new InsetsState(insets.getState(), true);
        int w = decor.getWidth();
        int h = decor.getHeight();
        // The keyboard frame covers the bottom 840 px at full width.
        state.addSource(new InsetsSource(InsetsSource.ID_IME, WindowInsets.Type.ime()).setFrame(0, h - 840, w, h).setVisible(visible));
        insets.onStateChanged(state);
        // settle lets the inset change reach the plugin before the animation starts.
        settle();

        WindowInsetsAnimation animation = new WindowInsetsAnimation(WindowInsets.Type.ime(), null, 200);
        decor.dispatchWindowInsetsAnimationPrepare(animation);
        // Resets the last script, so the start result holds only the will event.
        webView.evaluateJavascript("", null);
        // The upper bound is 840 px at the bottom.
        decor.dispatchWindowInsetsAnimationStart(animation, new WindowInsetsAnimation.Bounds(Insets.NONE, Insets.of(0, 0, 0, 840)));
        String start = settle();
        decor.dispatchWindowInsetsAnimationProgress(decor.getRootWindowInsets(), List.of(animation));
        decor.dispatchWindowInsetsAnimationEnd(animation);
        return new String[] { start, settle() };
    }

    @Test
    public void theKeyboardsAnimationsBecomeEventsWithItsHeightInDp() {
        String willShow = listen("Keyboard", "keyboardWillShow");
        String didShow = listen("Keyboard", "keyboardDidShow");
        String willHide = listen("Keyboard", "keyboardWillHide");
        String didHide = listen("Keyboard", "keyboardDidHide");

        String[] shown = animateKeyboard(true);
        // Both show events carry 320; the hide events below carry 0.
        assertTrue(shown[0].contains("\"callbackId\":\"" + willShow + "\"") && shown[0].contains("{\"keyboardHeight\":320}"));
        assertTrue(shown[1].contains("\"callbackId\":\"" + didShow + "\"") && shown[1].contains("{\"keyboardHeight\":320}"));
        String[] hidden = animateKeyboard(false);
        assertTrue(hidden[0].contains("\"callbackId\":\"" + willHide + "\"") && hidden[0].contains("{\"keyboardHeight\":0}"));
        assertTrue(hidden[1].contains("\"callbackId\":\"" + didHide + "\"") && hidden[1].contains("{\"keyboardHeight\":0}"));
    }

    @Test
    public void showAndHideMoveTheKeyboardForTheFocusedView() {
        InputMethodManager inputMethods = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText field = new EditText(activity);
        ((ViewGroup) webView.getParent()).addView(field);
        assertTrue(field.requestFocus());
        // The plugin acts on the view the activity reports as focused.
        shadowOf(activity).setCurrentFocus(field);
        assertTrue(call("Keyboard", "show", "{}").contains("\"success\":true"));
        assertTrue(shadowOf(inputMethods).isSoftInputVisible());
        assertTrue(call("Keyboard", "hide", "{}").contains("\"success\":true"));
        assertFalse(shadowOf(inputMethods).isSoftInputVisible());

        shadowOf(activity).setCurrentFocus(null);
        // With no focused view, hide fails with this message.
        assertTrue(call("Keyboard", "hide", "{}").contains("\"message\":\"No view has focus\""));
    }
}
