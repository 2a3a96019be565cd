package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Badge on the settings "hot apps" row showing how many new apps the app wall has.
 */
public class AppWallSettingCountView extends AppCompatTextView {

    public AppWallSettingCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
