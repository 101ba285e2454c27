/*
 * Maps class references to the Java classes they stand for.
 */
package mapping;

import kotlin.jvm.internal.JavaClassDeclaration;

import reflect.TypeRef;

public final class ClassMapping {
    private ClassMapping() {
    }

    public static Class javaClassOf(TypeRef type) {
        return ((JavaClassDeclaration) type).a();
    }
}
