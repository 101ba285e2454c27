/*
 * Class reference that wraps a Java Class without Kotlin reflection, with a returning the wrapped
 * class. equals and hashCode both go through ClassMapping.javaClassOf, so two instances match when
 * they map to the same Java class. On class load, the static block pairs each of the interfaces
 * Lambda0 through Lambda22 with its position.
 */
package kotlin.jvm.internal;

import base.KeyValue;
import collections.ArrayUtil;
import collections.IterableUtil;
import collections.MapUtil;
import functions.Lambda0;
import functions.Lambda1;
import functions.Lambda10;
import functions.Lambda11;
import functions.Lambda12;
import functions.Lambda13;
import functions.Lambda14;
import functions.Lambda15;
import functions.Lambda16;
import functions.Lambda17;
import functions.Lambda18;
import functions.Lambda19;
import functions.Lambda2;
import functions.Lambda20;
import functions.Lambda21;
import functions.Lambda22;
import functions.Lambda3;
import functions.Lambda4;
import functions.Lambda5;
import functions.Lambda6;
import functions.Lambda7;
import functions.Lambda8;
import functions.Lambda9;
import mapping.ClassMapping;
import reflect.TypeRef;

import java.util.ArrayList;

public final class e_2 implements TypeRef, d
{
    public final Class b_2;

    static {
        // The interfaces are listed in order, so each one's index equals the number in its name:
        // Lambda3 is paired with 3.
        Iterable iterable = ArrayUtil.toList(new Class[] { Lambda0.class, Lambda1.class, Lambda2.class, Lambda3.class,
                Lambda4.class, Lambda5.class, Lambda6.class, Lambda7.class, Lambda8.class, Lambda9.class,
                Lambda10.class, Lambda11.class, Lambda12.class, Lambda13.class, Lambda14.class, Lambda15.class,
                Lambda16.class, Lambda17.class, Lambda18.class, Lambda19.class, Lambda20.class, Lambda21.class,
                Lambda22.class });
        ArrayList list = new ArrayList<>(IterableUtil.sizeOrDefault(iterable));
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
            list.add(new KeyValue(type, index));
            i = next;
        }
        MapUtil.toMap(list);
    }

    public e_2(final Class jClass) {
        k_2.e(jClass, "jClass");
        b_2 = jClass;
    }

    @Override
    public final Class a() {
        return b_2;
    }

    @Override
    public final boolean equals(final Object o) {
        // Only another e_2 can be equal. Any other TypeRef, or null, fails the instanceof test and
        // gives false.
        return o instanceof e_2 && ClassMapping.javaClassOf(this).equals(ClassMapping.javaClassOf((TypeRef) o));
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
