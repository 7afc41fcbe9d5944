// Stand-in for libqi-java's com.aldebaran.qi.TypeToken: subclassed anonymously to capture a generic type.
package com.aldebaran.qi;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
