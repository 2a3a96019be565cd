package com.prisario.photoeditor.manager.save;

import java.util.List;

/**
 * One save job that SaveManager runs off the main thread. A subclass does the work in run(), keeps
 * the written files in paths and reports to listener on the main thread. progress keeps the last
 * reported percent, so a listener set while the task runs can catch up (100 = done).
 */
public abstract class SaveTask implements Runnable {

    protected volatile int progress;
    protected volatile List<String> paths;
    protected volatile SaveListener listener;

    public int getProgress() {
        return progress;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    public interface SaveListener {

        void onProgressChanged(int progress);

        void onSaveTaskEnd();
    }
}
