// Stand-in for libqi-java's com.aldebaran.qi.Consumer: the continuation given to Future.andThenConsume / thenConsume.
package com.aldebaran.qi;

@FunctionalInterface
public interface Consumer<T> {

    void consume(T value) throws Throwable;
}
