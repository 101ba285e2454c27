/*
 * Filesystem plugin: downloadFile fetches a URL into a file behind the storage permission check,
 * sending "progress" events while it reads when asked to.
 */
package com.capacitorjs.plugins.filesystem;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import app.splash.FilesystemInvoker;
import app.splash.FilesystemPermissionJob;
import app.splash.FilesystemRequestTask;
import app.splash.PermissionGrantedBlock;
import app.splash.RequestExecutor;
import app.splash.SplashFilesystemHandler;
import concurrent.PermissionScope;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import lambdas.ResultSink;

@CapacitorPlugin(
    name = "Filesystem",
    permissions = @Permission(
        strings = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
        alias = "publicStorage"
    )
)
public class FilesystemPlugin extends Plugin {
    /**
     * Made on first use, through FilesystemInvoker.
     */
    private CoroutineScope scope;
    /**
     * Waits here while the permission is asked for.
     */
    private PermissionGrantedBlock pending;

    public static CoroutineScope newScope() {
        return CoroutineScopeKt.MainScope();
    }

    /**
     * Sends a "progress" event for the call's URL.
     */
    public static void emitProgress(PluginCall call, FilesystemPlugin plugin, Integer bytes, Integer contentLength) {
        JSObject data = new JSObject();
        data.put("url", call.getString("url"));
        data.put("bytes", bytes);
        data.put("contentLength", contentLength);
        plugin.notifyListeners("progress", data);
    }

    @PluginMethod
    public void downloadFile(PluginCall call) {
        String url = call.getString("url");
        if (url == null || call.getString("path") == null) {
            call.reject("url and path are required");
            return;
        }

        // Runs the download on its own thread; the outcome settles the call on the main thread.
        Function3 download = (scope, result, completion) -> {
            FilesystemRequestTask task = new FilesystemRequestTask(new RequestExecutor(), url, call, getBridge(),
                new SplashFilesystemHandler(call, this), new Handler(Looper.getMainLooper()), new ResultSink(call));
            new Thread(task::invoke).start();
            return Unit.INSTANCE;
        };
        if (scope == null) {
            scope = (CoroutineScope) new FilesystemInvoker().invoke();
        }
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new FilesystemPermissionJob(this, PermissionScope.PUBLIC_STORAGE, call, download, null));
    }

    /**
     * Runs block at once where the permission is granted or, from Android 11 on, not needed; else
     * asks for it first.
     */
    public void runWithPermission(PermissionScope permission, PluginCall call, PermissionGrantedBlock block) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || getPermissionState(permission.alias) == PermissionState.GRANTED) {
            block.invoke(null);
            return;
        }

        pending = block;
        requestPermissionForAlias(permission.alias, call, "permissionCallback");
    }

    @PermissionCallback
    private void permissionCallback(PluginCall call) {
        if (getPermissionState(PermissionScope.PUBLIC_STORAGE.alias) != PermissionState.GRANTED) {
            call.reject("Permission denied");
            return;
        }

        pending.invoke(null);
    }
}
