/*
 * Checks of the arguments that a method receives.
 */
package kotlin.jvm.internal;

public final class k_2 {
    private k_2() {
    }

    /**
     * Throws NullPointerException naming the parameter when value is null.
     */
    public static void e(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }
}
