// Stand-in for the IntelliJ Platform's Application: the event thread, pooled threads, read and write actions.
package com.intellij.openapi.application;

import javax.swing.SwingUtilities;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Application {

    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ApplicationImpl pooled thread");
        thread.setDaemon(true);
        return thread;
    });

    public void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    public Future<?> executeOnPooledThread(Runnable runnable) {
        return pool.submit(runnable);
    }

    /**
     * Reads are serialized here, unlike the platform's read lock, which lets read actions run
     * concurrently.
     */
    public synchronized void runReadAction(Runnable runnable) {
        runnable.run();
    }

    public synchronized void runWriteAction(Runnable runnable) {
        runnable.run();
    }
}
