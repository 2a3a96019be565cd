package com.prisario.camera.model.operation;

import android.net.Uri;

/**
 * The picture replaced: the files before and after the change.
 */
public class ImageChangeOperation extends EditOperation {
    private final Uri beforeUri;
    private final Uri afterUri;

    public ImageChangeOperation(Uri beforeUri, Uri afterUri) {
        this.beforeUri = beforeUri;
        this.afterUri = afterUri;
    }

    public Uri getBeforeUri() {
        return beforeUri;
    }

    public Uri getAfterUri() {
        return afterUri;
    }
}
