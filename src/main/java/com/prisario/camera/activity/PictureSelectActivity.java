package com.prisario.camera.activity;

import android.os.Bundle;
import android.view.View;

import com.lb.library.AndroidUtil;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.utils.PhotoSelectImp;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

/**
 * Picture picker of the other app version for its module 1 (extras MODULE_ID, OPEN_KEY,
 * OPEN_GROUP_NAME, SELECTED_PATH): it hands over to the editor's picture selection for a collage
 * of up to 9 pictures (function type 2, as home's collage button) and closes. The editor's picker
 * takes no preselected group or pictures, so those extras are not carried.
 */
public class PictureSelectActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        ActivityLauncher.openPhotoSelect(this, 1, new PhotoSelectImp(), new PhotoSelectParams().setFunctionType(2).setMaxCount(9));
        AndroidUtil.end(this);
    }
}
