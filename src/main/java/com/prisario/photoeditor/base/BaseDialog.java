/*
 * Base for the app's dialogs: subclasses supply a layout and wire its views, then onCreate sizes
 * and styles the window. Width, height, gravity and background can be overridden; dim amount,
 * window animation and cancel-on-outside-touch are private and fixed.
 */
package com.prisario.photoeditor.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.prisario.photoeditor.AppResources;
import com.lb.library.ScreenUtil;

public abstract class BaseDialog extends AppCompatDialog {
    protected AppCompatActivity activity;
    private View contentView;

    protected BaseDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    protected BaseDialog(AppCompatActivity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    /**
     * Called with the inflated root before it becomes the content view, so subclasses look up and
     * wire their views here.
     */
    protected abstract void bindView(View root);

    protected abstract int getLayoutId();


    protected Drawable getBackgroundDrawable() {
        return AppCompatResources.getDrawable(activity, AppResources.drawable.dialogBackground);
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    private float getDimAmount() {
        return 0.5f;
    }

    protected int getWidth() {
        // Default width is 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
        return (int) (ScreenUtil.getScreenWidth(activity) * 0.8f);
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private int getWindowAnimations() {
        return AppResources.style.dialogAnimation;
    }

    private boolean isCanceledOnTouchOutside() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout root's own layout params are dropped and the
        // window attributes below set the size.
        contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        bindView(contentView);
        setContentView(contentView);
        Window window = getWindow();
        // Window settings are applied after setContentView; the attributes read here are changed
        // and written back.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getWidth();
        layoutParams.height = getHeight();
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(getBackgroundDrawable());
        window.setDimAmount(getDimAmount());
        window.setGravity(getGravity());
        window.setWindowAnimations(getWindowAnimations());
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
    }

}
