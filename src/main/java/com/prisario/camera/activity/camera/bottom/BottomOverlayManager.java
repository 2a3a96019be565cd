/*
 * Builds one instance of each bottom panel up front and keeps them in a list. A stack tracks which
 * panels have been shown, and its top is the one on screen. A show call looks a panel up by its
 * integer type, detaches the current top and pushes the new panel when it differs, then attaches
 * it to the shared container and reports the new type to the listener. Back handling pops the
 * stack and reattaches the panel underneath. Lifecycle, theme and string refresh calls go to every
 * panel in the list, not only to those on the stack.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.overlay.WatermarkBottomOverlay;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.ObjectUtil;

import g6.EditResult;

import app.common.FuDataPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import theme.ThemeInfo;
import theme.ThemeUtil;

/**
 * 底部界面的管理和实例创建
 */
public class BottomOverlayManager {
    /**
     * Shared parent view that whichever panel is shown attaches into.
     */
    private final FrameLayout container;
    /**
     * Top entry is the panel on screen. It can hold null if a requested type matches no panel, and
     * getTopOverlay then reports null.
     */
    private final Stack overlayStack;
    /**
     * Filled once in the constructor. findOverlay scans it in insertion order, so the first panel
     * that reports a type wins.
     */
    private final List overlays;
    private OverlayChangeListener overlayChangeListener;

    public BottomOverlayManager(BaseActivity activity, FrameLayout container, int defType, TakenButton takeButton) {
        this.container = container;
        // Panels must exist before the first showOverlay call, because findOverlay searches this
        // list.
        this.overlays = createOverlays(activity, this, takeButton);
        this.overlayStack = new Stack<>();
        // The default type is shown without animation, so the screen opens already on it.
        showOverlay(findOverlay(defType), false);
        // The theme is built from the stored "resize" preference (0 if unset) and from whether the
        // host is anything other than the edit activity. It is applied to every panel, hidden ones
        // included.
        applyTheme(ThemeUtil.createTheme(FuDataPreferences.getInstance().getInt("resize", 0), !(activity instanceof FUEditActivity)));
    }

    /**
     * 当前展示的底层界面对应的类型
     */
    public int getTopOverlayType() {
        // Returns -1 when the stack is empty or its top entry is null.
        BaseBottomOverlay overlay = getTopOverlay();
        return overlay != null ? overlay.getOverlayType() : -1;
    }

    /**
     * Each panel gets this manager and the take button. List order sets lookup priority in
     * findOverlay.
     */
    private List createOverlays(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takeButton) {
        List list = new ArrayList<>();
        list.add(new MainBottomOverlay(activity, overlayManager, takeButton));
        list.add(new BeautyBottomOverlay(activity, overlayManager, takeButton));
        list.add(new BeautyOverlay(activity, overlayManager, takeButton));
        list.add(new StickerBottomOverlay(activity, overlayManager, takeButton));
        list.add(new WatermarkBottomOverlay(activity, overlayManager, takeButton));
        list.add(new CountDownOverlay(activity, overlayManager, takeButton));
        list.add(new RecordOverlay(activity, overlayManager, takeButton));
        list.add(new SaveBottomOverlay(activity, overlayManager, takeButton));
        list.add(new EditBottomOverlay(activity, overlayManager, takeButton));
        list.add(new ContinuousShootOverlay(activity, overlayManager, takeButton));
        return list;
    }

    public void showMainOverlay(boolean withAnim) {
        showOverlayOfType(0, withAnim);
    }

    public void showBeautyOverlay(boolean withAnim) {
        showOverlayOfType(1, withAnim);
    }

    public void showEffectOverlay(boolean withAnim) {
        showOverlayOfType(3, withAnim);
    }

    public void showStickerOverlay(String category, boolean withAnim) {
        // The category is stored before showing, because the panel reads it when its config
        // finishes its first full load.
        StickerBottomOverlay overlay = (StickerBottomOverlay) findOverlay(2);
        overlay.setStickerViewType(category);
        showOverlay(overlay, withAnim);
    }

    public void showWatermarkOverlay(boolean withAnim) {
        showOverlayOfType(4, withAnim);
    }

    public void showAdjustOverlay(boolean withAnim) {
        showOverlayOfType(5, withAnim);
    }

    public void showSaveOverlay(boolean withAnim, EditResult retInfo) {
        // The result is handed over before attaching, so the panel already has it when it appears.
        SaveBottomOverlay saveOverlay = (SaveBottomOverlay) findOverlay(6);
        saveOverlay.setResult(retInfo);
        showOverlay(saveOverlay, withAnim);
    }

    public void showEditOverlay(boolean withAnim, EditResult retInfo) {
        EditBottomOverlay editOverlay = (EditBottomOverlay) findOverlay(7);
        editOverlay.setResult(retInfo);
        showOverlay(editOverlay, withAnim);
    }

    public void showDownloadOverlay() {
        // Always animated, unlike the other show methods, which let the caller choose.
        showOverlayOfType(9, true);
    }

    public void showNoOverlay(boolean withAnim) {
        showOverlayOfType(10, withAnim);
    }

    private void showOverlayOfType(int type, boolean withAnim) {
        showOverlay(findOverlay(type), withAnim);
    }

    /**
     * Does nothing when the requested panel is already attached. Otherwise the top is replaced
     * only if it differs from the request, or if the stack is empty and null was requested; the
     * old top is detached first. Asking again for the current top while it is detached skips the
     * push but reattaches it. Back navigation relies on this to restore the panel beneath.
     */
    private void showOverlay(BaseBottomOverlay newOverlay, boolean withAnim) {
        if (newOverlay == null || !newOverlay.isAttached()) {
            BaseBottomOverlay overlay = getTopOverlay();
            if (newOverlay == null && overlayStack.empty() || !ObjectUtil.isEqual(overlay, newOverlay)) {
                if (overlay != null) {
                    overlay.detachFromWindow();
                }
                overlayStack.push(newOverlay);
            }
            if (newOverlay != null) {
                newOverlay.attachToWindow(container, withAnim);
            }
            if (overlayChangeListener != null) {
                overlayChangeListener.onBottomOverlayChanged(newOverlay.getOverlayType());
            }
        }
    }

    private BaseBottomOverlay getTopOverlay() {
        // Stack.peek throws on an empty stack, so emptiness is checked first.
        return overlayStack.empty() ? null : (BaseBottomOverlay) overlayStack.peek();
    }

    public void dispatchActivityDestroyed() {
        for (BaseBottomOverlay overlay : (List<BaseBottomOverlay>) overlays) {
            overlay.onActivityDestroyed();
        }
    }

    public void dispatchActivityCreated() {
        for (BaseBottomOverlay overlay : (List<BaseBottomOverlay>) overlays) {
            overlay.onActivityCreated();
        }
    }

    // back 时从栈中弹出当前界面
    public boolean handleBackPressed() {
        // With one entry or fewer left, this returns false so the activity handles back itself.
        if (overlayStack.size() > 1) {
            BaseBottomOverlay overlay = getTopOverlay();
            if (overlay != null) {
                // The panel refuses back, so the event is consumed and nothing changes.
                if (!overlay.canBack()) {
                    return true;
                }

                // 动画可能还没有退出
                Animation animation = overlay.mRootView.getAnimation();
                if (animation != null && !animation.hasEnded()) {
                    // 将返回键事件消耗
                    return true;
                }
                overlay.detachFromWindow();
            }
            // The pop runs even when the top is null. showOverlay then reattaches whatever lies
            // underneath, with animation.
            overlayStack.pop();
            showOverlay(getTopOverlay(), true);
            return true;
        }
        return false;
    }

    /**
     * Unwinds without animation until one entry remains, the top is null, or the top asks to stay.
     * Each pop reattaches the panel below. For example, with a stack of [A, B, C] where C may not
     * stay and B may, C is detached and popped, B is attached, and the loop stops at B.
     */
    public void popOverlaysOnBack() {
        while (overlayStack.size() > 1) {
            BaseBottomOverlay overlay = getTopOverlay();
            if (overlay == null || overlay.canStayStackWhenBack()) {
                break;
            }
            overlay.detachFromWindow();
            overlayStack.pop();

            // 回退到上一层
            showOverlay(getTopOverlay(), false);
        }
    }

    public void applyTheme(ThemeInfo themeInfo) {
        for (BaseBottomOverlay overlay : (List<BaseBottomOverlay>) overlays) {
            overlay.setTheme(themeInfo);
        }
    }

    public void setOverlayChangeListener(OverlayChangeListener overlayChangeListener) {
        this.overlayChangeListener = overlayChangeListener;
    }

    public void updateStrings() {
        for (BaseBottomOverlay overlay : (List<BaseBottomOverlay>) overlays) {
            overlay.updateString();
        }
    }

    /**
     * Uses the same type 9 that showDownloadOverlay shows. The cast requires the panel found for
     * that type to be a ContinuousShootOverlay.
     */
    public void updateDownloadProgress(EditResult mediaInfo, long progress) {
        ((ContinuousShootOverlay) findOverlay(9)).updateCount(mediaInfo, progress);
    }

    /**
     * Linear scan over all panels. Returns null when none reports the requested type.
     */
    public BaseBottomOverlay findOverlay(int type) {
        for (BaseBottomOverlay overlay : (List<BaseBottomOverlay>) overlays) {
            if (overlay.getOverlayType() == type) {
                return overlay;
            }
        }
        return null;
    }

    public void updateOverlayValue(long filterId, float value) {
        RecordOverlay recordOverlay = (RecordOverlay) findOverlay(5);
        // Forwards only while the panel is attached, so a hidden panel receives no time updates.
        if (recordOverlay.isAttached()) {
            recordOverlay.updateRecordTime(filterId, value);
        }
    }

    public MainBottomOverlay getMainOverlay() {
        return (MainBottomOverlay) findOverlay(0);
    }
}
