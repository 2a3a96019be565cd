package com.prisario.photoeditor.manager.save;

import java.util.LinkedList;

import executor.BackgroundExecutor;

/**
 * Runs submitted save tasks one after another on the background executor, oldest first. The
 * latest submitted task is kept for the share screen, which shows its result.
 */
public class SaveManager {

    private static final SaveManager INSTANCE = new SaveManager();

    private final LinkedList<SaveTask> mTasks = new LinkedList<>();
    private SaveTask mLatestTask;
    private boolean mRunning;

    public static SaveManager getInstance() {
        return INSTANCE;
    }

    public void submit(SaveTask task) {
        synchronized (mTasks) {
            mTasks.add(task);
            mLatestTask = task;
            if (mRunning) {
                return;
            }
            mRunning = true;
        }
        BackgroundExecutor.getExecutor().execute(this::runTasks);
    }

    public SaveTask getLatestTask() {
        synchronized (mTasks) {
            return mLatestTask;
        }
    }

    private void runTasks() {
        while (true) {
            SaveTask task;
            synchronized (mTasks) {
                task = mTasks.poll();
                if (task == null) {
                    mRunning = false;
                    return;
                }
            }
            task.run();
        }
    }
}
