/*
 * Suspend block that runs a Function3 behind a filesystem permission check. invoke builds a fresh
 * copy bound to the launch scope and runs it at once. invokeSuspend wraps the block in a
 * PermissionGrantedBlock and hands it to runWithPermission.
 */
package app.splash;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.PluginCall;

import concurrent.PermissionScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class FilesystemPermissionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FilesystemPlugin plugin;
    public final PermissionScope coroutineScope;
    public final PluginCall call;
    public final Function3 block;

    /**
     * Set by create on the new copy, not by the constructor, so invokeSuspend must run on an
     * instance returned by create.
     */
    public Object scope;

    public FilesystemPermissionJob(FilesystemPlugin plugin, PermissionScope coroutineScope,
                                   PluginCall call, Function3 block, Continuation completion) {
        super(2, completion);
        this.plugin = plugin;
        this.coroutineScope = coroutineScope;
        this.call = call;
        this.block = block;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        FilesystemPlugin plugin = this.plugin;
        PermissionScope coroutineScope = this.coroutineScope;
        PluginCall call = this.call;
        Function3 block = this.block;
        FilesystemPermissionJob job = new FilesystemPermissionJob(plugin, coroutineScope, call, block, completion);
        job.scope = scope;
        return job;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        // Each invocation builds a new job, so separate launches never share the scope field. The
        // value of invokeSuspend is discarded and Unit is returned.
        FilesystemPermissionJob job = (FilesystemPermissionJob) create(o1, (Continuation) o2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        // The incoming result is checked before any permission work is started.
        ResultKt.throwOnFailure(result);
        PermissionGrantedBlock job = new PermissionGrantedBlock(this.block, scope, null);
        // Whether and when the block runs is left to runWithPermission, which receives the wrapper
        // rather than the raw block.
        this.plugin.runWithPermission(this.coroutineScope, this.call, job);
        return Unit.INSTANCE;
    }
}
