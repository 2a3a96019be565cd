package com.prisario.camera.model.operation;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo editor's undo and redo stacks. Adding an operation drops the redo stack; the stack
 * listener hears the sizes after every change.
 */
public class EditHistory {
    private static final EditHistory INSTANCE = new EditHistory();

    private final List<EditOperation> undoList = new ArrayList<>();
    private final List<EditOperation> redoList = new ArrayList<>();
    private OperationStackListener listener;
    private int autoFixHash;

    public static EditHistory getInstance() {
        return INSTANCE;
    }

    public void setOnStackChangedListener(OperationStackListener listener) {
        this.listener = listener;
    }

    public void addOperation(EditOperation operation) {
        undoList.add(operation);
        redoList.clear();
        notifyStackChanged();
    }

    /**
     * An image change that also becomes the source picture (auto fix) marks itself by its
     * after-uri's hash, so undo and redo can tell when they cross it.
     */
    public void addImageOperation(ImageChangeOperation operation, boolean updateSource) {
        if (updateSource) {
            autoFixHash = operation.getAfterUri().hashCode();
        }
        addOperation(operation);
    }

    public EditOperation undo() {
        if (undoList.isEmpty()) {
            return null;
        }
        EditOperation operation = undoList.remove(undoList.size() - 1);
        redoList.add(operation);
        notifyStackChanged();
        return operation;
    }

    public EditOperation redo() {
        if (redoList.isEmpty()) {
            return null;
        }
        EditOperation operation = redoList.remove(redoList.size() - 1);
        undoList.add(operation);
        notifyStackChanged();
        return operation;
    }

    public int getAutoFixHash() {
        return autoFixHash;
    }

    public void clear() {
        undoList.clear();
        redoList.clear();
        autoFixHash = 0;
        notifyStackChanged();
    }

    private void notifyStackChanged() {
        if (listener != null) {
            listener.onStackChanged(undoList.size(), redoList.size());
        }
    }

    public interface OperationStackListener {
        void onStackChanged(int undoSize, int redoSize);
    }
}
