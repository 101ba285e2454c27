/*
 * Robolectric tests for the splash screen plugin. A shadow swaps Activity.getSplashScreen for one
 * that stores the exit listener the app registers, so a test can end the launch splash by hand.
 * Plugin calls go through call on the web view bridge; results come back either at once as the
 * returned string or later as JavaScript evaluated on webView. The dialog tests also run
 * ForumShowTask directly to check theme and layout choice.
 */
package net.lorrevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import dialogs.DelayOptions;
import dialogs.DialogHolder;
import dialogs.DialogOptions;

/**
 * Registering the shadow here makes every activity in these tests hand out the capturing
 * SplashScreen.
 */
@Config(shadows = SplashScreenPluginTest.SplashActivity.class)
public class SplashScreenPluginTest extends AppTest {
    /**
     * Keeps the exit listener that the platform would call when it ends the launch splash.
     */
    @Implements(Activity.class)
    public static class SplashActivity extends ShadowActivity {
        /**
         * Static so the test can reach it. The last listener set wins, and clearing resets it to
         * null.
         */
        static SplashScreen.OnExitAnimationListener exit;

        @Implementation
        protected SplashScreen getSplashScreen() {
            // Theme changes are ignored because these tests only need the listener.
            return new SplashScreen() {
                public void setOnExitAnimationListener(OnExitAnimationListener listener) { exit = listener; }
                public void clearOnExitAnimationListener() { exit = null; }
                public void setSplashScreenTheme(int themeId) { }
            };
        }
    }

    @Test
    public void theLaunchSplashFadesOutAndIsRemoved() {
        SplashScreenView splash = new SplashScreenView(activity);
        // This works only if the activity registered its listener during setup.
        SplashActivity.exit.onSplashScreenExit(splash);
        // The fade is posted to the main looper, so the view is untouched until the looper runs.
        assertEquals(1f, splash.getAlpha(), 0f);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Within 250 ms the splash has fully faded and then been taken out of layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(0f, splash.getAlpha(), 0f);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void showShowsTheDialogUntilItHidesByItselfOrOnHide() {
        // With autoHide off, success returns at once and the dialog stays up until hide.
        assertTrue(call("SplashScreen", "show", "{\"autoHide\":false}").contains("\"success\":true"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so only hide or the timer can dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(0x7f0f016c, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
        LinearLayout content = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, content.getOrientation());
        assertTrue(call("SplashScreen", "hide", "{}").contains("\"success\":true"));
        assertFalse(dialog.isShowing());

        // With a duration, the call returns an empty string and its result arrives later through
        // the web view.
        assertEquals("", call("SplashScreen", "show", "{\"showDuration\":1000}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"success\":true"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Runs the show task synchronously and returns the dialog it stored in the holder.
     */
    private Dialog showDialog(boolean immersive, boolean fullScreen, String layoutName) {
        DialogOptions options = new DialogOptions();
        options.immersive = immersive;
        options.fullScreen = fullScreen;
        options.layoutName = layoutName;
        options.backgroundColor = "#336699";
        DialogHolder holder = new DialogHolder(activity, options);
        new ForumShowTask(holder, activity, new DelayOptions(false, 0), false, null).run();
        return holder.dialog;
    }

    @Test
    public void theDialogTakesItsThemeByPriorityAndItsLayoutByName() {
        // Immersive wins over fullScreen: setting both gives a different theme than fullScreen
        // alone.
        assertEquals(0x7f0f016e, ((ContextThemeWrapper) showDialog(true, true, null).getContext()).getThemeResId());
        assertEquals(0x7f0f016d, ((ContextThemeWrapper) showDialog(false, true, null).getContext()).getThemeResId());
        assertNotNull(showDialog(false, false, "no_webview").findViewById(com.getcapacitor.android.R.id.textView));
        // An unknown layout name falls back to a plain view painted with backgroundColor.
        ViewGroup content = showDialog(false, false, "no_such_layout").findViewById(android.R.id.content);
        assertEquals(Color.parseColor("#336699"), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
    }
}
