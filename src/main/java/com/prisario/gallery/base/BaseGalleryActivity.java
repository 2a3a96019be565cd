package com.prisario.gallery.base;

import com.prisario.camera.activity.base.BaseActivity;

/**
 * The gallery's screens: the camera's base screen (bus, language, ads), which the gallery's
 * adapters take as their host.
 */
public abstract class BaseGalleryActivity extends BaseActivity {
}
