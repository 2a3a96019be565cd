/*
 * Hands the editor a callback that initializes ads for whichever activity LibraryApp reports as
 * current at the moment it fires.
 */
package com.prisario.camera.config.peditor;

import com.lb.library.LibraryApp;

import app.common.AdHelper;

public class CurrentActivityCallback implements com.prisario.photoeditor.manager.ActivityCallback {
    @Override
    public void onCallback() {
        AdHelper.initAds(LibraryApp.getInstance().getCurrentActivity());
    }
}
