/*
 * The splash dialog with its settings; dialog is null until it is first shown.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class DialogHolder {
    public final DialogOptions options;
    public final Context context;
    public Dialog dialog;
    public boolean showing;

    public DialogHolder(Context context, DialogOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * The configured background colour, or null when none is set.
     */
    public Drawable backgroundDrawable() {
        return options.backgroundColor == null ? null : new ColorDrawable(Color.parseColor(options.backgroundColor));
    }
}
