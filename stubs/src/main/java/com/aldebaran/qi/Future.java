// Stand-in for libqi-java's com.aldebaran.qi.Future: the result of an asynchronous call, a value or an error.
// Continuations run on a pool thread once the result is there (never on the thread that reads the robot's answers).
// hasError() and getError() wait for the result, as libqi's do.
package com.aldebaran.qi;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class Future<T> implements java.util.concurrent.Future<T> {

    static final ExecutorService CALLBACKS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "qi-callback");
        t.setDaemon(true);
        return t;
    });

    final CompletableFuture<T> result;

    Future(CompletableFuture<T> result) {
        this.result = result;
    }

    public static <T> Future<T> of(T value) {
        return new Future<>(CompletableFuture.completedFuture(value));
    }

    public static <T> Future<T> fromError(String message) {
        return new Future<>(CompletableFuture.failedFuture(new RuntimeException(message)));
    }

    /** Runs the function on this future once it is done (value or error); the result is the future it returns. */
    public <R> Future<R> thenCompose(Function<Future<T>, Future<R>> function) {
        CompletableFuture<R> next = new CompletableFuture<>();
        result.whenCompleteAsync((v, e) -> {
            try {
                Future<R> f = function.execute(this);
                if (f == null) next.complete(null);
                else f.result.whenComplete((v2, e2) -> settle(next, v2, e2));
            } catch (Throwable t) {
                next.completeExceptionally(t);
            }
        }, CALLBACKS);
        return new Future<>(next);
    }

    /** Gives the value to the consumer if there is one; an error passes through. */
    public Future<Void> andThenConsume(Consumer<T> consumer) {
        CompletableFuture<Void> next = new CompletableFuture<>();
        result.whenCompleteAsync((v, e) -> {
            if (e != null) {
                next.completeExceptionally(cause(e));
                return;
            }
            try {
                consumer.consume(v);
                next.complete(null);
            } catch (Throwable t) {
                next.completeExceptionally(t);
            }
        }, CALLBACKS);
        return new Future<>(next);
    }

    /** Gives this future to the consumer once it is done, value or error. */
    public Future<Void> thenConsume(Consumer<Future<T>> consumer) {
        return thenCompose(f -> {
            consumer.consume(f);
            return Future.<Void>of(null);
        });
    }

    public boolean hasError() {
        return getError() != null;
    }

    /** The error, with the robot's or the connection's message as its message; null if there is a value. */
    public ExecutionException getError() {
        try {
            result.join();
            return null;
        } catch (CompletionException | java.util.concurrent.CancellationException e) {
            Throwable c = cause(e);
            return c instanceof ExecutionException ? (ExecutionException) c : new ExecutionException(c.getMessage(), c);
        }
    }

    @Override
    public T get() throws ExecutionException {
        ExecutionException error = getError();
        if (error != null) throw error;
        return result.join();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws ExecutionException, TimeoutException {
        try {
            result.get(timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ExecutionException("Interrupted", e);
        } catch (ExecutionException e) {
            // reported below with the plain message
        }
        return get();
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        return result.cancel(mayInterrupt);
    }

    @Override
    public boolean isCancelled() {
        return result.isCancelled();
    }

    @Override
    public boolean isDone() {
        return result.isDone();
    }

    static <T> void settle(CompletableFuture<T> f, T value, Throwable error) {
        if (error != null) f.completeExceptionally(cause(error));
        else f.complete(value);
    }

    private static Throwable cause(Throwable e) {
        while ((e instanceof CompletionException || e instanceof ExecutionException && e.getMessage() == null)
                && e.getCause() != null) {
            e = e.getCause();
        }
        return e;
    }
}
