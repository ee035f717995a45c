/*
 * Map key that identifies a method by its name and parameter types alone. equals and hashCode both
 * treat a null parameter array as empty, so keys built either way match and hash alike.
 */
package com.googlecode.syrator.utils;

import java.lang.reflect.Method;

public class MethodSignature {

    // Lazily computed; -1 means not computed yet
    private int hashCode = -1;
    private final String name;
    private final Class<?>[] parameterTypes;

    /**
     * The return type and exception types are accepted but not stored. Two methods that differ
     * only in those therefore count as equal.
     */
    public MethodSignature(Class<?> returnType, String name, Class<?>[] parameterTypes, Class<?> exceptionTypes[]) {
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    public MethodSignature(Method m) {
        this(m.getReturnType(), m.getName(), m.getParameterTypes(), m.getExceptionTypes());
    }

    public String getName() {
        return name;
    }

    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    private int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    @Override
    public int hashCode() {
        if (hashCode == -1) {
            // For a method named "run" with no parameters, the result stays 31 * "run".hashCode().
            // Each parameter type then folds in as 31 * h + its hash.
            hashCode = 31 * name.hashCode();
            final int count = size(parameterTypes);
            for (int i = 0; i < count; i++) {
                hashCode = 31 * hashCode + parameterTypes[i].hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof MethodSignature)) {
            return false;
        }
        MethodSignature ms = (MethodSignature) o;
        if (!name.equals(ms.name)) {
            return false;
        }
        return !mismatch(parameterTypes, ms.parameterTypes);
    }

    private boolean mismatch(Class<?>[] a1, Class<?>[] a2) {
        final int a1Count = size(a1);
        final int a2Count = size(a2);
        if (a1Count != a2Count)
            return true;
        for (int i = 0; i < a1Count; i++)
            if (a1[i] != a2[i])
                return true;
        return false;
    }
}
