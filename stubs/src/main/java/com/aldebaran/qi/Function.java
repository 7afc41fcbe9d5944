// Stand-in for libqi-java's com.aldebaran.qi.Function: the continuation given to Future.thenCompose.
package com.aldebaran.qi;

@FunctionalInterface
public interface Function<T, R> {

    R execute(T value) throws Throwable;
}
