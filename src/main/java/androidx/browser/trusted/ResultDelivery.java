/*
 * Hands an outcome to a ResultSink when run: mode 7 a JSObject response, mode 8 an Exception.
 */
package androidx.browser.trusted;

import com.getcapacitor.JSObject;

import lambdas.ResultSink;

public final class ResultDelivery implements Runnable {
    public final int mode;
    public final ResultSink sink;
    public final Object value;

    public ResultDelivery(int mode, ResultSink sink, Object value) {
        this.mode = mode;
        this.sink = sink;
        this.value = value;
    }

    @Override
    public void run() {
        if (mode == 7) {
            sink.resolve((JSObject) value);
        } else {
            sink.reject((Exception) value);
        }
    }
}
