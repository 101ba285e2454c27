/*
 * Declaration that exposes the Java Class it refers to through a.
 */
package kotlin.jvm.internal;

import reflect.Declaration;

public interface JavaClassDeclaration extends Declaration
{
    Class a();
}
