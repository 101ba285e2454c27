/*
 * Exposes a Kotlin Function through getFunctionDelegate to whatever holds an instance.
 */
package kotlin.jvm.internal;

import kotlin.Function;

public interface g_2
{
    Function getFunctionDelegate();
}
