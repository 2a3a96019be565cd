package task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Named tasks waiting to run, in the order they were added.
 */
public class TaskQueue {

    public static abstract class NamedTask implements Runnable {

        private final String name;

        public NamedTask(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final List<NamedTask> tasks = new ArrayList<>();

    public void add(NamedTask task, boolean replace) {
        if (replace) {
            Iterator<NamedTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                String name = iterator.next().getName();
                if (name == null ? task.getName() == null : name.equals(task.getName())) {
                    iterator.remove();
                }
            }
        }
        tasks.add(task);
    }

    /**
     * Empties the queue before running, so a task may queue new ones.
     */
    public void runAll() {
        List<NamedTask> pending = new ArrayList<>(tasks);
        tasks.clear();
        for (NamedTask task : pending) {
            task.run();
        }
    }
}
