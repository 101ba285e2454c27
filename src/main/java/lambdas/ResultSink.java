/*
 * Settles a plugin call with the outcome of its work: a response resolves it, a failure rejects
 * it with the failure's message.
 */
package lambdas;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

public final class ResultSink {
    public final PluginCall call;

    public ResultSink(PluginCall call) {
        this.call = call;
    }

    public void resolve(JSObject response) {
        call.resolve(response);
    }

    public void reject(Exception failure) {
        call.reject(failure.getMessage(), failure);
    }
}
