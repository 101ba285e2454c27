/*
 * Holds one object, value, for the callbacks that report to it.
 */
package androidx.core.view.inputmethod;

public final class Holder {
    public final Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
