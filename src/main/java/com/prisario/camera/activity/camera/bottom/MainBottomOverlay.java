/*
 * Runs the camera screen's main bottom bar: a photo/video tab strip (AutoCenterLayout) next to
 * gallery, filter, sticker and beauty buttons. Theme styling comes through explainTag, which
 * matches each view by its tag string. The gallery thumbnail is looked up off the main thread in
 * the chosen save album and then drawn on the UI thread. It is loaded again whenever one of three
 * bus events arrives, and the overlay listens for them only between onActivityCreated and
 * onActivityDestroyed. A tab change is passed to ActivityFuCamera, and it sets the take button to
 * record mode for index 1 and to photo mode for any other index.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import executor.BackgroundExecutor;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.scroll.AutoCenterLayout;
import com.prisario.camera.model.ui.scroll.OnCenterIndexChangedListener;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.lb.library.ColorUtil;
import com.lb.library.LibConfig;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;

import java.util.List;

import permission.PermissionHelper;
import permission.PermissionRequestStrategy;
import settings.CameraSettings;
import theme.ThemeInfo;
import album.AlbumIdResolver;
import app.common.ImageLoader;
import bus.Subscribe;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.gallery.module.media.MediaManager;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.prisario.camera.gallery.module.event.ChangeEvent;
import media.MediaDataEvent;
import bus.EventBus;

import photo.beauty.sticker.ar.camera.R;

public class MainBottomOverlay extends BaseBottomOverlay
        implements OnCenterIndexChangedListener, View.OnClickListener {

    private OperationItemView mGalleryItemView;
    private OperationItemView mFilterItemView;
    private OperationItemView mStickerItemView;
    private OperationItemView mBeautyItemView;
    private AutoCenterLayout mAutoCenterLayout;

    /**
     * The database lookup runs on BackgroundExecutor and only the image load is posted to
     * UiHandler, so the view is touched on the UI thread alone. Before createRootView has set
     * mGalleryItemView, calls from events do nothing.
     */
    private void loadGalleryImage() {
        if (mGalleryItemView != null) {
            BackgroundExecutor.getExecutor().execute(() -> {
                int defaultAlbum = AlbumIdResolver.getAlbumId(CameraSettings.getSaveAlbum());
                final String path = ImageDbManager.getInstance().getLatestPath(defaultAlbum);
                UiHandler.getInstance().post(() -> ImageLoader.loadImageFile(mGalleryItemView.getImageView(), path));
            });
        }
    }

    public MainBottomOverlay(BaseActivity activity, BottomOverlayManager controller, TakenButton takenButton) {
        super(activity, controller, takenButton);
    }

    @Override
    protected View createRootView() {
        // The layout is inflated with no parent. All four item views send clicks to this overlay,
        // so onClick tells them apart by view id. The first thumbnail load starts here, once the
        // item view exists.
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_main, null);
        mAutoCenterLayout = view.findViewById(R.id.camera_auto_scroll_view);
        // Swipes and taps on the tab strip reach onCenterIndexChanged through this registration.
        mAutoCenterLayout.setOnCenterIndexChangedListener(this);
        mAutoCenterLayout.setTakenButton(mTakeButton);
        mGalleryItemView = view.findViewById(R.id.camera_gallery);
        mFilterItemView = view.findViewById(R.id.camera_filter);
        mStickerItemView = view.findViewById(R.id.camera_sticker);
        mBeautyItemView = view.findViewById(R.id.camera_beauty);
        mGalleryItemView.setOnClickListener(this);
        mFilterItemView.setOnClickListener(this);
        mStickerItemView.setOnClickListener(this);
        mBeautyItemView.setOnClickListener(this);
        loadGalleryImage();
        return view;
    }

    @Override
    public void explainTag(ThemeInfo theme, Object tag, View view) {
        if ("bottomBackground".equals(tag)) {
            if (theme.getThemeType() == 0) {
                view.setBackground(mActivity.getResources().getDrawable(R.drawable.camera_shutter_layout_bg));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if ("galleryView".equals(tag)) {
            OperationItemView operationItemView = (OperationItemView) view;
            operationItemView.getTextView().setTextColor(theme.getContentColor(theme.isShadowStyle()));
            operationItemView.getTextView().setShadowLayer(1, 1, 1, theme.isShadowStyle() ? 0x99000000 : 0);
        } else if ("operationItemView".equals(tag)) {
            int id = view.getId();
            OperationItemView operationItemView = (OperationItemView) view;
            // Filter, sticker and beauty swap to separate shadow drawables rather than being
            // tinted. Any other item is tinted with the content colour instead. Every item then
            // gets the content colour as its text colour.
            if (R.id.camera_filter == id) {
                operationItemView.getImageView().setImageResource(theme.isShadowStyle() ? R.drawable.vector_filters_shadow : R.drawable.vector_filters);
                operationItemView.getTextView().setShadowLayer(1, 1, 1, theme.isShadowStyle() ? 0x99000000 : 0);
            } else if (R.id.camera_sticker == id) {
                operationItemView.getImageView().setImageResource(theme.isShadowStyle() ? R.drawable.vector_stickers_shadow : R.drawable.vector_stickers);
                operationItemView.getTextView().setShadowLayer(1, 1, 1, theme.isShadowStyle() ? 0x99000000 : 0);
            } else if (R.id.camera_beauty == id) {
                operationItemView.getImageView().setImageResource(theme.isShadowStyle() ? R.drawable.vector_beauty_shadow : R.drawable.vector_beauty);
                operationItemView.getTextView().setShadowLayer(1, 1, 1, theme.isShadowStyle() ? 0x99000000 : 0);
            } else {
                ImageViewCompat.setImageTintList(operationItemView.getImageView(), ColorStateList.valueOf(theme.getContentColor(theme.isShadowStyle())));
            }
            operationItemView.getTextView().setTextColor(theme.getContentColor(theme.isShadowStyle()));
        } else if ("autoCenterChild".equals(tag)) {
            // Tab labels take a selector colour (selected vs. content). It is chosen by
            // hasBackground, not by the shadow style used for the buttons.
            TextView textView = (TextView) view;
            textView.setTextColor(ColorUtil.getSelectorColor(theme.getSelectedColor(theme.hasBackground()), theme.getContentColor(theme.hasBackground())));
        }
    }

    @Override
    protected Animation getInAnimation() {
        // The in and out animations are both 300 ms alpha fades, and they mirror each other.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    @Override
    protected Animation getOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_MAIN;
    }

    @Override
    public void updateString() {
        // Nothing happens until the root view exists. The strip update is posted to the view's
        // queue, so it runs after the tab texts set just above.
        if (mRootView != null) {
            ((TextView) mRootView.findViewById(R.id.camera_photo_tab)).setText(R.string.camera_photo);
            ((TextView) mRootView.findViewById(R.id.camera_video_tab)).setText(R.string.camera_video);
            mAutoCenterLayout.post(new Runnable() {
                @Override
                public void run() {
                    mAutoCenterLayout.update();
                }
            });
            mGalleryItemView.getTextView().setText(R.string.camera_gallery);
            mFilterItemView.getTextView().setText(R.string.camera_filter);
            mStickerItemView.getTextView().setText(R.string.camera_sticker);
            mBeautyItemView.getTextView().setText(R.string.camera_beauty);
        }
    }

    @Override
    public void onCenterIndexChanged(int centerIndex, boolean isClick) {
        if (LibConfig.DEBUG) {
            Log.e("MainBottomOverlay", "onCenterIndexChanged: index: " + centerIndex);
        }
        ((ActivityFuCamera) mActivity).onCenterIndexChanged(centerIndex, isClick);
        if (mTakeButton != null) {
            mTakeButton.setRecordModel(centerIndex == 1);
        }
    }

    /**
     * Uses the same mapping as onCenterIndexChanged: true selects item 1 and false selects item 0.
     * Each step is skipped while its view is null.
     */
    public void setRecordModel(boolean videoModel) {
        if (mAutoCenterLayout != null) {
            mAutoCenterLayout.setCurrentItem(videoModel ? 1 : 0);
        }
        if (mTakeButton != null) {
            mTakeButton.setRecordModel(videoModel);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_gallery) {
            // With no permission, a tap only asks for it. A grant triggers a media rescan but does
            // not open the gallery, so the user must tap again.
            if (!PermissionHelper.hasPermissions(mActivity, BaseActivity.GALLERY_PERMISSIONS) && !mActivity.hasSelectedPermission()) {
                PermissionHelper.with(mActivity).permissions(BaseActivity.GALLERY_PERMISSIONS).strategy(new PermissionRequestStrategy(2)).request((deniedForeverList, deniedList) -> {
                    if (PermissionHelper.hasPermissions(mActivity, BaseActivity.GALLERY_PERMISSIONS) || mActivity.hasSelectedPermission()) {
                        MediaManager.getInstance().rescan();
                    }
                });
            } else {
                // A non-null tag on the thumbnail image view is taken to mean there is media to
                // show; otherwise the tip toast appears right away. The full album list is then
                // read on the background thread. An empty list shows the tip, and otherwise the
                // preview opens at position 0.
                if (mGalleryItemView.getImageView().getTag() != null) {
                    BackgroundExecutor.getExecutor().execute(() -> {
                        int defaultAlbum = AlbumIdResolver.getAlbumId(CameraSettings.getSaveAlbum());
                        List images = ImageDbManager.getInstance().getMediaList(defaultAlbum);
                        if (images.isEmpty()) {
                            ToastUtil.showToast(mActivity, R.string.gallery_btn_tip, 0);
                        } else {
                            PhotoPreviewActivity.openPreviewActivity(mActivity, images, 0, null, true);
                        }
                    });
                } else {
                    ToastUtil.showToast(mActivity, R.string.gallery_btn_tip, 0);
                }
            }
        } else if (v.getId() == R.id.camera_beauty) {
            // Beauty, filter and sticker taps each ask the bottom controller to show their own
            // overlay.
            mCameraBottomController.showBeautyOverlay(true);
        } else if (v.getId() == R.id.camera_filter) {
            mCameraBottomController.showEffectOverlay(true);
        } else if (v.getId() == R.id.camera_sticker) {
            mCameraBottomController.showStickerOverlay("sticker", true);
        }
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Registration comes after super and unregistration comes before super on destroy. This
        // keeps bus delivery inside the activity's lifetime.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        EventBus.getInstance().unregister(this);
        super.onActivityDestroyed();
    }

    @Subscribe
    public void onDataChanged(MediaDataEvent event) {
        loadGalleryImage();
    }

    @Subscribe
    public void onDataChanged(ChangeEvent event) {
        loadGalleryImage();
    }

    @Subscribe
    public void onDataChanged(DataChangeEvent event) {
        loadGalleryImage();
    }
}
