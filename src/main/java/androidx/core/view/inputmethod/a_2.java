/*
 * Holds one object, b, for the callbacks that report to it.
 */
package androidx.core.view.inputmethod;

public final class a_2 {
    public final Object b;

    public a_2(Object b) {
        this.b = b;
    }
}
