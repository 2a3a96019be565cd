package executor;

import com.lb.library.concurrent.TaskExecutor;

import java.util.concurrent.Executor;

/**
 * Runs work off the main thread, on the library's task pool. The three accessors return the same
 * executor.
 */
public class BackgroundExecutor {

    public static Executor getExecutor() {
        return TaskExecutor.getInstance();
    }

    public static Executor getInstance() {
        return TaskExecutor.getInstance();
    }

    public static Executor get() {
        return TaskExecutor.getInstance();
    }
}
