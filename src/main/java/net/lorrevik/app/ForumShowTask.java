/*
 * Runnable with two modes, fixed by the constructor used. Mode 0 passes a show request to
 * ForumWebViewPlugin.showForum on the UI thread. Mode 1 builds and shows a dialog for a
 * DialogHolder that back can't dismiss, using a named layout or a plain vertical LinearLayout,
 * then completes at once or schedules a delayed task. The fields are typed Object and shared
 * between modes, so what each holds depends on mode.
 */
package net.lorrevik.app;

import callbacks.Completion;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.HideDialogTask;

import com.getcapacitor.Logger;
import com.getcapacitor.PluginCall;

import dialogs.DialogHolder;
import dialogs.DialogOptions;
import dialogs.DelayOptions;

public final class ForumShowTask implements Runnable {
    public final int mode;
    /**
     * By mode, owner, value, options and callback hold the plugin, url, background string and
     * PluginCall for 0, or the DialogHolder, activity, DelayOptions and Completion for 1.
     */
    public final Object owner;
    public final Object value;
    /**
     * In mode 1 this is only the flag passed on to the delayed task.
     */
    public final boolean dark;
    public final Object options;
    public final Object callback;

    public ForumShowTask(ForumWebViewPlugin owner, String url, boolean dark, String background, PluginCall call) {
        this.mode = 0;
        this.owner = owner;
        this.value = url;
        this.dark = dark;
        this.options = background;
        this.callback = call;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PluginCall call = (PluginCall) this.callback;
                ((ForumWebViewPlugin) this.owner).showForum((String) this.value, this.dark, (String) this.options, call);
                return;
            default:
                DialogHolder dialogHolder = (DialogHolder) this.owner;
                DialogOptions dialogOptions = dialogHolder.options;
                // The dialog theme is chosen by priority: immersive first, then fullScreen, then
                // the default.
                boolean immersive = dialogOptions.immersive;
                AppCompatActivity appCompatActivity = (AppCompatActivity) this.value;
                if (immersive) {
                    dialogHolder.dialog = new Dialog(appCompatActivity, R.style.capacitor_immersive_style);
                } else if (dialogOptions.fullScreen) {
                    dialogHolder.dialog = new Dialog(appCompatActivity, R.style.capacitor_full_screen_style);
                } else {
                    dialogHolder.dialog = new Dialog(appCompatActivity, R.style.capacitor_default_style);
                }
                int layoutId = 0;
                String layoutName = dialogOptions.layoutName;
                Context context = dialogHolder.context;
                if (layoutName != null) {
                    // getIdentifier returns 0 for an unknown name, which falls through to the
                    // built-in layout.
                    layoutId = context.getResources().getIdentifier(dialogOptions.layoutName, "layout", context.getPackageName());
                    if (layoutId == 0) {
                        Logger.warn("Layout not found, using default");
                    }
                }
                Completion completion = (Completion) this.callback;
                if (layoutId != 0) {
                    dialogHolder.dialog.setContentView(layoutId);
                } else {
                    Drawable background = dialogHolder.backgroundDrawable();
                    LinearLayout linearLayout = new LinearLayout(context);
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; orientation 1 is
                    // vertical.
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    linearLayout.setOrientation(1);
                    if (background != null) {
                        linearLayout.setBackground(background);
                    }
                    dialogHolder.dialog.setContentView(linearLayout);
                }
                dialogHolder.dialog.setCancelable(false);
                // Calls show only when the dialog isn't already showing.
                if (!dialogHolder.dialog.isShowing()) {
                    dialogHolder.dialog.show();
                }
                dialogHolder.showing = true;
                DelayOptions delayOptions = (DelayOptions) this.options;
                // Without autoHide the completion runs right away; a null completion is allowed.
                if (!delayOptions.autoHide) {
                    if (completion != null) {
                        completion.complete();
                        return;
                    }
                    return;
                }
                // With autoHide, a task made from the holder, activity, flag and completion runs
                // after duration milliseconds on the context's main looper.
                new Handler(context.getMainLooper()).postDelayed(new HideDialogTask(dialogHolder, appCompatActivity, this.dark, completion, 1), delayOptions.duration.intValue());
                return;
        }
    }

    public ForumShowTask(DialogHolder dialogHolder, AppCompatActivity appCompatActivity, DelayOptions delayOptions, boolean forwardedFlag, Completion completion) {
        this.mode = 1;
        this.owner = dialogHolder;
        this.value = appCompatActivity;
        this.options = delayOptions;
        this.dark = forwardedFlag;
        this.callback = completion;
    }
}
