/*
 * Performs one request through RequestExecutor on the calling thread, then delivers the outcome to
 * a ResultSink on the Handler's thread. A response and a failure both go back through a posted
 * runnable.
 */
package app.splash;

import android.os.Handler;

import androidx.browser.trusted.ResultDelivery;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lambdas.ResultSink;

public final class FilesystemRequestTask implements Function0 {
    public final RequestExecutor executor;
    public final String url;
    public final PluginCall call;
    public final Bridge bridge;
    public final SplashFilesystemHandler emitter;
    public final Handler handler;
    public final ResultSink callback;

    public FilesystemRequestTask(RequestExecutor executor, String url, PluginCall call,
                                 Bridge bridge, SplashFilesystemHandler emitter,Handler handler, ResultSink callback) {
        this.executor = executor;
        this.url = url;
        this.call = call;
        this.bridge = bridge;
        this.emitter = emitter;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        try {
            JSObject response = this.executor.execute(this.url, this.call, this.bridge, this.emitter);
            // Both outcomes are posted as ResultDelivery runnables, tagged 7 for a
            // response and 8 for an exception, so the callback runs on the handler's thread and
            // never on the worker's.
            this.handler.post(new ResultDelivery(7, this.callback, response));
        }
        catch (Exception failure) {
            this.handler.post(new ResultDelivery(8, this.callback, failure));
        }
        // Unit is returned in both branches; the real result travels only through the posted
        // runnable.
        return Unit.INSTANCE;
    }
}
