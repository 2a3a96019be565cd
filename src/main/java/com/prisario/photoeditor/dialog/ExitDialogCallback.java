package com.prisario.photoeditor.dialog;

/**
 * Answers of DialogExit. Confirming leaves through onExit; a caller overrides only what it needs.
 */
public abstract class ExitDialogCallback {

    public void onExitConfirm() {
        onExit();
    }

    public void onExitAlternative() {
    }

    public void onExit() {
    }
}
