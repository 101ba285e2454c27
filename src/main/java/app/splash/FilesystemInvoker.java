/*
 * Zero-argument function that returns the result of the static FilesystemPlugin.newScope(), so
 * that call can be passed wherever a Function0 is expected.
 */
package app.splash;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;

import kotlin.jvm.functions.Function0;

public final class FilesystemInvoker implements Function0 {
    @Override
    public final Object invoke() {
        return FilesystemPlugin.newScope();
    }
}
