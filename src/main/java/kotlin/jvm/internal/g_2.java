/*
 * Exposes a FunctionMarker through getFunctionDelegate to whatever holds an instance.
 */
package kotlin.jvm.internal;

import base.FunctionMarker;

public interface g_2
{
    FunctionMarker getFunctionDelegate();
}
