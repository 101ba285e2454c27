/*
 * A block that can be started again for a new scope: create makes a copy bound to that scope and
 * completion, and invokeSuspend runs the copy's body with the result of the step before it.
 */
package lambdas;

import coroutine.Completion;

public abstract class SuspendBlock implements Completion {
    /**
     * Number of arguments that invoke takes, the completion included.
     */
    public final int arity;
    public final Completion completion;

    protected SuspendBlock(int arity, Completion completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract Completion create(Object value, Completion completion);

    public abstract Object invokeSuspend(Object result);
}
