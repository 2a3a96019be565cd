package com.prisario.camera.model.operation;

/**
 * One undoable change of the photo editor. The editor applies the before or after side itself.
 */
public abstract class EditOperation {
}
