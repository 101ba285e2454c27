/*
 * A FunctionMarker that also reports an int count through getArity.
 */
package kotlin.jvm.internal;

import base.FunctionMarker;

public interface h_2 extends FunctionMarker
{
    int getArity();
}
