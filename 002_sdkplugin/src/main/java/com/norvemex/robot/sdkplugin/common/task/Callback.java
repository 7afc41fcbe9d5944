package com.norvemex.robot.sdkplugin.common.task;

/**
 * Called back with a value.
 *
 * @param <T> the type of the value
 */
@FunctionalInterface
public interface Callback<T> {

    void call(T value);
}
