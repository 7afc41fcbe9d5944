package com.norvemex.robot.sdkplugin.common.task;

import java.util.HashMap;
import java.util.Map;

/**
 * The running {@link SingleTask}s: one task of a class at a time.
 *
 */
public class SingleTaskManager {

    private static final SingleTaskManager instance = new SingleTaskManager();

    private final Map<Class<? extends SingleTask>, SingleTask> tasks = new HashMap<>();

    private SingleTaskManager() {
    }

    public static SingleTaskManager getInstance() {
        return instance;
    }

    /**
     * @param task a task about to run
     * @return false if a task of its class is running already
     */
    synchronized boolean register(SingleTask task) {
        return tasks.putIfAbsent(task.getClass(), task) == null;
    }

    public synchronized boolean isRegistered(Class<? extends SingleTask> taskClass) {
        return tasks.containsKey(taskClass);
    }

    public synchronized void unregister(SingleTask task) {
        tasks.remove(task.getClass(), task);
    }
}
