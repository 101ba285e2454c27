/*
 * Hides the splash dialog of a DialogHolder, then completes. Run after the show duration when the
 * dialog hides by itself, and for a hide call. The flag and mode only follow the callers' form.
 */
package androidx.fragment.app;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.Completion;
import dialogs.DialogHolder;

public final class HideDialogTask implements Runnable {
    public final DialogHolder holder;
    public final AppCompatActivity activity;
    public final Completion completion;

    public HideDialogTask(DialogHolder holder, AppCompatActivity activity, boolean flag, Completion completion, int mode) {
        this.holder = holder;
        this.activity = activity;
        this.completion = completion;
    }

    @Override
    public void run() {
        // A dialog can't be dismissed once its activity is going away.
        if (holder.dialog != null && holder.dialog.isShowing() && !activity.isFinishing()) {
            holder.dialog.dismiss();
        }
        holder.showing = false;
        if (completion != null) {
            completion.complete();
        }
    }
}
