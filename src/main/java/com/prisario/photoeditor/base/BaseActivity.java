package com.prisario.photoeditor.base;

/**
 * Base of the photo editor's screens (shop, drafts, the editors); it is one of the app's screens, so it
 * rests on the app's base screen.
 */
public abstract class BaseActivity extends com.prisario.camera.activity.base.BaseActivity {
}
