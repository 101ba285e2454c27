/*
 * The block that runs once the filesystem permission is there: it hands the scope it was launched
 * in to the wrapped Function3.
 */
package app.splash;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

/**
 * The arity 1 passed to SuspendLambda matches Function1, so invoke takes one argument, which it
 * uses as the completion continuation.
 */
public final class PermissionGrantedBlock extends SuspendLambda implements Function1<Object, Object> {
    public final Function3 block;
    public final CoroutineScope scope;

    public PermissionGrantedBlock(Function3 block, CoroutineScope scope, Continuation completion) {
        super(1, completion);
        this.block = block;
        this.scope = scope;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The value is ignored; the copy keeps the same block and scope and only gets the new
        // completion.
        return new PermissionGrantedBlock(block, scope, completion);
    }

    @Override
    public Object invoke(Object completion) {
        // Each invoke builds a fresh copy and starts it with Unit as its first result.
        return ((PermissionGrantedBlock) create(null, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Rethrows when the result holds a failure; a Unit result passes through.
        ResultKt.throwOnFailure(result);
        // Whatever block returns, such as Unit from the download block, becomes this block's
        // result.
        return block.invoke(scope, result, this);
    }
}
