/*
 * Declaration that exposes the Java Class it refers to through a.
 */
package kotlin.jvm.internal;

import reflect.Declaration;

public interface d extends Declaration
{
    Class a();
}
