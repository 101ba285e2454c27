/*
 * Mutable holder for the activity, root view and plugin holder that KeyboardInsetsCallback reads.
 * The fields start null until assigned.
 */
package app.keyboard;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class KeyboardState {
    public AppCompatActivity activity;
    public View rootView;
    public androidx.core.view.inputmethod.Holder pluginHolder;
}
