/*
 * The block that runs once the filesystem permission is there: it hands the scope it was launched
 * in to the wrapped Function3.
 */
package app.splash;

import kotlin.Unit;
import concurrent.LaunchScope;
import coroutine.Completion;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import lambdas.SuspendBlock;
import outcome.Outcomes;

public final class PermissionGrantedBlock extends SuspendBlock implements Function1 {
    public final Function3 block;
    public final LaunchScope scope;

    public PermissionGrantedBlock(Function3 block, LaunchScope scope, Completion completion) {
        super(1, completion);
        this.block = block;
        this.scope = scope;
    }

    @Override
    public Completion create(Object value, Completion completion) {
        return new PermissionGrantedBlock(block, scope, completion);
    }

    @Override
    public Object invoke(Object completion) {
        return ((PermissionGrantedBlock) create(null, (Completion) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Outcomes.checkResult(result);
        return block.invoke(scope, result, this);
    }
}
