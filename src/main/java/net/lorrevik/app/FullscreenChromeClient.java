/*
 * Shows HTML fullscreen content, such as video, by adding the page's custom view to the window's
 * decor view above everything else. While it is shown the system bars are hidden, rotation follows
 * the sensor and a back callback is enabled; hiding reverses each step and returns to portrait.
 * video and closeVideo hold the single active view and its callback.
 */
package net.lorrevik.app;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeWebChromeClient;

import app.backbutton.BackButtonCallback;

public class FullscreenChromeClient extends BridgeWebChromeClient {

    private final AppCompatActivity activity;
    /**
     * Enabled only while a fullscreen view is shown; added with the activity as lifecycle owner,
     * so it is removed when the activity is destroyed.
     */
    private final OnBackPressedCallback exitOnBack = new BackButtonCallback(this);

    private View video;
    private WebChromeClient.CustomViewCallback closeVideo;

    public FullscreenChromeClient(Bridge bridge) {
        super(bridge);
        activity = bridge.getActivity();
        activity.getOnBackPressedDispatcher().addCallback(activity, exitOnBack);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (video != null) {
            // Only one fullscreen view at a time; the new one is dismissed.
            callback.onCustomViewHidden();
            return;
        }

        video = view;
        closeVideo = callback;

        view.setBackgroundColor(Color.BLACK);
        decor().addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The system bars stay hidden and show only briefly on a swipe from the edge.
        var bars = systemBars();
        bars.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        bars.hide(WindowInsetsCompat.Type.systemBars());

        // Lets the video follow the device's rotation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Claim the back button while the fullscreen view is shown.
        exitOnBack.setEnabled(true);
    }

    @Override
    public void onHideCustomView() {
        // Nothing is shown, so repeated hide calls do nothing.
        if (video == null) {
            return;
        }

        decor().removeView(video);
        video = null;

        systemBars().show(WindowInsetsCompat.Type.systemBars());
        // Always returns to portrait, whatever orientation was requested before.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Hands the back button back to the other handlers.
        exitOnBack.setEnabled(false);

        // Tells the page the fullscreen view is gone, only after the window has been restored.
        closeVideo.onCustomViewHidden();
    }

    private ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    private WindowInsetsControllerCompat systemBars() {
        var window = activity.getWindow();
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }
}
