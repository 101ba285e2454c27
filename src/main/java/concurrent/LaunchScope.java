/*
 * Runs blocks on the main thread, each started with this scope and no completion to report to.
 */
package concurrent;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function2;

public final class LaunchScope {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void launch(Function2 block) {
        main.post(() -> block.invoke(this, null));
    }
}
