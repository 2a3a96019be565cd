package com.prisario.photoeditor.entity;

import android.graphics.Bitmap;

/**
 * A view or configuration whose background is a BgParams (CollageParentView, FreestyleParentView,
 * MultiFitConfigure, FitView): what the shared background panels and loaders call.
 */
public interface BgHost {
    void setColorBg(int color, boolean fromPicker);

    boolean isPickerColor();

    void setBlurBg(Bitmap bitmap);

    void setBlurProgress(int progress);

    void setBlurImagePath(String path);

    void setImageBg(Bitmap bitmap);

    void setShaderBg(int drawableId);

    void setGradientBg(int[] colors);

    Object getBgObject();

    BgParams getBgParams();

    void setBgParams(BgParams params);
}
