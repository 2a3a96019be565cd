/*
 * Three factories return dialog builders preset to the app's look: a list dialog, a bottom dialog
 * and a plain dialog. Each creates a builder from the dialog library and fills its public style
 * fields with app drawables, colors and layouts. It then returns the builder for the caller to add
 * content and show. Only the bottom dialog reads app state, the night mode from the shared app
 * config, once per call. So a bottom builder keeps the theme that was current when it was made.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;

import c8.NightModeProvider;

import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.dialog.CommenMaterialListDialog;
import com.lb.library.DensityUtil;

import appconfig.AppConfigHolder;

import photo.beauty.sticker.ar.camera.R;

public abstract class DialogStyles {
    /**
     * 创建符合App主题风格的列表类对话框
     *
     * @param context 上下文环境
     * @return 配置构造器
     */
    public static CommenMaterialListDialog.Builder createMaterialListDialog(Context context) {
        // The second argument is null; the style fields below are then set on this builder, which
        // is returned without being shown.
        CommenMaterialListDialog.Builder dialogBuilder = CommenMaterialListDialog.Builder.create(context, null);
        Resources resources = context.getResources();
        // 整个对话框的背景
        dialogBuilder.backgroundDrawable = resources.getDrawable(R.drawable.camera_dialog_background);
        // 点击Dialog灰色区域 Dialog消失
        dialogBuilder.cancelOnTouchOutside = true;
        // 确认按钮的文字颜色
        dialogBuilder.positiveTextColor = -1;
        // 取消按钮的文字颜色
        dialogBuilder.negativeTextColor = resources.getColor(R.color.dialog_cancel_text_color);
        // 标题的颜色
        dialogBuilder.titleColor = 0xdb000000;
        // 内容的颜色
        dialogBuilder.contentColor = 0xdb000000;
        // 强调色
        dialogBuilder.accentColor = context.getResources().getColor(R.color.colorAccent);
        // 对话框的布局
        dialogBuilder.layoutId = R.layout.camera_material_list_dialog_layout;
        // 列表类里面item的属性布局
        dialogBuilder.itemLayoutId = R.layout.camera_material_list_dialog_item;
        // 确认按钮的背景
        dialogBuilder.positiveBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        // 取消按钮的背景
        dialogBuilder.negativeBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg);
        // 背景的灰度
        dialogBuilder.dimAmount = 0.5f;
        return dialogBuilder;
    }

    /**
     * 创建符合App主题风格的底部对话框
     *
     * @param context 上下文环境
     * @return 配置构造器
     */

    public static CommenMaterialDialog.Builder createBottomDialog(Context context) {
        // The shared config is cast to NightModeProvider, so a config object that does not
        // implement it throws ClassCastException before any builder exists.
        boolean night = ((NightModeProvider) AppConfigHolder.getInstance().getConfig()).isNightMode();
        // Created as a bottom dialog with true as the flag; night then picks the night or day
        // variant of the background, the cancel button and the text colors.
        CommenMaterialDialog.Builder dialogBuilder = CommenMaterialDialog.Builder.createBottom(context, true);
        Resources resources = context.getResources();
        // 整个Dialog的背景
        dialogBuilder.backgroundDrawable = resources.getDrawable(night ? R.drawable.shape_bottom_dialog_night_bg : R.drawable.shape_bottom_dialog_day_bg);
        // 点击灰色区域是否让Dialog消失
        dialogBuilder.cancelOnTouchOutside = true;
        // 确认按钮的文字颜色
        dialogBuilder.positiveTextColor = 0xffffffff;
        // 取消按钮的文字颜色
        dialogBuilder.negativeTextColor = night ? 0xffffffff : resources.getColor(R.color.dialog_cancel_text_color);
        // 内容字体大小
        dialogBuilder.contentTextSize = DensityUtil.dp2px(context, 16);
        // 标题的颜色
        dialogBuilder.titleColor = night ? 0xffffffff : resources.getColor(R.color.black_primary);
        // 内容的颜色
        dialogBuilder.contentColor = night ? 0xffffffff : resources.getColor(R.color.black_primary);
        // 对话框的布局
        dialogBuilder.layoutId = R.layout.bottom_material_dialog_layout;
        // 取消按钮的背景
        dialogBuilder.negativeBackground = resources.getDrawable(night ? R.drawable.dialog_cancel_btn_bg_night : R.drawable.dialog_cancel_btn_bg);
        // 确认按钮的背景
        dialogBuilder.positiveBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        // 背景的灰色背景度
        dialogBuilder.dimAmount = 0.5f;
        // Only the bottom dialog sets these: not full screen, a navigation bar in the night
        // background color or white, light navigation-bar styling only by day, and a medium
        // sans-serif typeface.
        dialogBuilder.fullScreen = false;
        dialogBuilder.navigationBarColor = night ? resources.getColor(R.color.dialog_background_night_color) : Color.WHITE;
        dialogBuilder.lightNavigationBar = !night;
        dialogBuilder.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        return dialogBuilder;
    }

    /**
     * 创建符合App主题风格的对话框
     *
     * @param context 上下文环境
     * @return 配置构造器
     */
    public static CommenMaterialDialog.Builder createCameraDialog(Context context) {
        // Same colors and button backgrounds as the list dialog, without accent color or item
        // layout, plus a neutral button styled like the cancel button.
        CommenMaterialDialog.Builder dialogBuilder = CommenMaterialDialog.Builder.create(context);
        Resources resources = context.getResources();
        // 整个Dialog的背景
        dialogBuilder.backgroundDrawable = resources.getDrawable(R.drawable.camera_dialog_background);
        // 点击灰色区域是否让Dialog消失
        dialogBuilder.cancelOnTouchOutside = true;
        // 确认按钮的文字颜色
        dialogBuilder.positiveTextColor = 0xffffffff;
        // 取消按钮的文字颜色
        dialogBuilder.negativeTextColor = resources.getColor(R.color.dialog_cancel_text_color);
        // 标题的颜色
        dialogBuilder.titleColor = 0xdb000000;
        // 内容的颜色
        dialogBuilder.contentColor = 0xdb000000;
        // 对话框的布局
        dialogBuilder.layoutId = R.layout.camera_material_dialog_layout;
        // 确认按钮的背景
        dialogBuilder.positiveBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        // 取消按钮的背景
        dialogBuilder.negativeBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg);
        // 中性按钮的背景
        dialogBuilder.neutralBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg);
        // 背景的灰色背景度
        dialogBuilder.dimAmount = 0.5f;
        return dialogBuilder;
    }

}
