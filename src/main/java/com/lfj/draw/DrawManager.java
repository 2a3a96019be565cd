package com.lfj.draw;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The states of the drawing, each a cache file: the first is the picture before any stroke, each
 * stroke adds one. Undo and redo move through them; the listener hears how far it can go.
 */
public class DrawManager {
    private static final DrawManager INSTANCE = new DrawManager();

    private final List<String> states = new ArrayList<>();
    private int index = -1;
    private DrawStackListener listener;

    public static DrawManager getInstance() {
        return INSTANCE;
    }

    public void register(DrawStackListener listener) {
        this.listener = listener;
        notifyStackChanged();
    }

    /**
     * Forgets the listener and deletes the cache files.
     */
    public void unregister() {
        listener = null;
        reset(null);
    }

    void reset(String firstState) {
        for (String path : states) {
            new File(path).delete();
        }
        states.clear();
        index = -1;
        if (firstState != null) {
            push(firstState);
        }
    }

    void push(String path) {
        while (states.size() > index + 1) {
            new File(states.remove(states.size() - 1)).delete();
        }
        states.add(path);
        index = states.size() - 1;
        notifyStackChanged();
    }

    public String getUndoCachePath() {
        if (index <= 0) {
            return null;
        }
        index--;
        notifyStackChanged();
        return states.get(index);
    }

    public String getRedoCachePath() {
        if (index >= states.size() - 1) {
            return null;
        }
        index++;
        notifyStackChanged();
        return states.get(index);
    }

    private void notifyStackChanged() {
        if (listener != null) {
            listener.onStackChanged(Math.max(index, 0), Math.max(states.size() - 1 - index, 0));
        }
    }

    public interface DrawStackListener {
        void onStackChanged(int undoCount, int redoCount);
    }
}
