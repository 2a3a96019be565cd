package com.prisario.gallery.dialog;

import com.prisario.photoeditor.dialog.PermissionDialogFactory;

/**
 * The dialog shown before the gallery asks for media access: the permission dialog of type 144;
 * allow requests it, cancel drops it.
 */
public class PermissionDialogCallback extends PermissionDialogFactory {

    public PermissionDialogCallback() {
        super(144);
    }
}
