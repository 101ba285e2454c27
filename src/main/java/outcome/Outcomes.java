/*
 * Checks the outcome that one step of a block hands to the next.
 */
package outcome;

public final class Outcomes {
    private Outcomes() {
    }

    /**
     * A failed step hands on its Throwable, which is thrown again here; any other value passes.
     */
    public static void checkResult(Object result) {
        if (result instanceof RuntimeException) {
            throw (RuntimeException) result;
        }
        if (result instanceof Throwable) {
            throw new IllegalStateException((Throwable) result);
        }
    }
}
