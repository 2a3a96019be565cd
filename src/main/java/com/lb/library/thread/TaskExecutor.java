/*
 * Returns com.lb.library.concurrent.TaskExecutor.getInstance(), as ThreadManager does.
 */
package com.lb.library.thread;

import java.util.concurrent.Executor;

/**
 * Other name of com.lb.library.concurrent.TaskExecutor.
 */
public class TaskExecutor {

    public static Executor getExecutor() {
        return com.lb.library.concurrent.TaskExecutor.getInstance();
    }
}
