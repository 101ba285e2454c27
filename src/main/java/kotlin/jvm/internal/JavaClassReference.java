/*
 * Class reference that wraps a Java Class without Kotlin reflection, with a returning the wrapped
 * class. equals and hashCode both go through ClassMapping.javaClassOf, so two instances match when
 * they map to the same Java class. On class load, the static block pairs each of the interfaces
 * Function0 through Function22 with its position.
 */
package kotlin.jvm.internal;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function12;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function22;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;
import mapping.ClassMapping;
import reflect.TypeRef;

import java.util.ArrayList;

public final class JavaClassReference implements TypeRef, JavaClassDeclaration
{
    public final Class b_2;

    static {
        // The interfaces are listed in order, so each one's index equals the number in its name:
        // Function3 is paired with 3.
        Iterable iterable = CollectionsKt.listOf(new Class[] { Function0.class, Function1.class, Function2.class, Function3.class,
                Function4.class, Function5.class, Function6.class, Function7.class, Function8.class, Function9.class,
                Function10.class, Function11.class, Function12.class, Function13.class, Function14.class, Function15.class,
                Function16.class, Function17.class, Function18.class, Function19.class, Function20.class, Function21.class,
                Function22.class });
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        int i = 0;
        // pairs each class with its position in the list
        for (Object o : iterable) {
            int next = i + 1;
            // i turns negative only if incrementing past Integer.MAX_VALUE wrapped around, and the
            // check turns that into an exception. With 23 entries it is never reached.
            if (i < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            Class type = (Class) o;
            Integer index = i;
            list.add(new Pair(type, index));
            i = next;
        }
        MapsKt.toMap(list);
    }

    public JavaClassReference(final Class jClass) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        b_2 = jClass;
    }

    @Override
    public final Class a() {
        return b_2;
    }

    @Override
    public final boolean equals(final Object o) {
        // Only another JavaClassReference is equal. Another TypeRef, or null, fails instanceof and
        // gives false.
        return o instanceof JavaClassReference && ClassMapping.javaClassOf(this).equals(ClassMapping.javaClassOf((TypeRef) o));
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, since both hash and compare the same mapped Java class.
        return ClassMapping.javaClassOf(this).hashCode();
    }

    @Override
    public final String toString() {
        // Example: wrapping String.class gives "class java.lang.String (Kotlin reflection is not
        // available)".
        return b_2.toString() + " (Kotlin reflection is not available)";
    }
}
