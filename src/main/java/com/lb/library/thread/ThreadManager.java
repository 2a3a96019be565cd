/*
 * Returns com.lb.library.concurrent.TaskExecutor.getInstance(), as TaskExecutor in this package
 * does.
 */
package com.lb.library.thread;

import java.util.concurrent.Executor;

/**
 * Other name of com.lb.library.concurrent.TaskExecutor.
 */
public class ThreadManager {

    public static Executor getExecutor() {
        return com.lb.library.concurrent.TaskExecutor.getInstance();
    }
}
