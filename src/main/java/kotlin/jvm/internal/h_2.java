/*
 * A Kotlin Function that also reports an int count through getArity.
 */
package kotlin.jvm.internal;

import kotlin.Function;

public interface h_2 extends Function
{
    int getArity();
}
