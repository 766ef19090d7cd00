/*
 * One shared cached thread pool: each task starts at once, on an idle thread or a new one, with no
 * cap on threads.
 */
package com.sollelix.android.common.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor for file and network work.
 */
public final class TaskManager {
    private static final TaskManager instance = new TaskManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskManager getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
