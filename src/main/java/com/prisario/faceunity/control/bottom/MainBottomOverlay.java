/*
 * Builds the camera screen's main bottom bar: a photo/video tab strip tied to the shutter button,
 * plus gallery, filter, sticker and beauty buttons. createRootView inflates the layout, wires the
 * clicks and the tab listener, then calls loadGalleryImage. That method queries images on a
 * gallery executor and posts back to the main thread to store the list and show the first entry as
 * the gallery thumbnail. The overlay is registered on the event bus between onActivityCreated and
 * onActivityDestroyed, and each gallery or data event reloads that thumbnail. Tab changes go to
 * the activity and the shutter button, and switching to the video tab requires the record
 * permissions first.
 */
package com.prisario.faceunity.control.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.eventbus.annotation.Subscribe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.event.EventBus;
import com.prisario.base.BaseActivity;
import com.prisario.camera.gallery.activity.PhotoPreviewActivity;
import com.prisario.camera.gallery.entity.ImageEntity;
import com.prisario.camera.gallery.module.event.ChangeEvent;
import com.prisario.camera.gallery.module.event.GalleryMediaChangedEvent;
import com.prisario.camera.gallery.module.media.GalleryDataManager;
import com.prisario.camera.gallery.util.ThreadPool;
import com.prisario.camera.model.signature.LastModifiedSignature;
import com.prisario.camera.utils.CameraUtils;
import com.prisario.faceunity.activity.FUCameraActivity;
import com.prisario.faceunity.data.GalleryQuery;
import com.prisario.faceunity.theme.OverlayTheme;
import com.prisario.faceunity.sticker.FaceUnityDataEvent;
import com.prisario.faceunity.ui.OperationItemView;
import com.prisario.faceunity.ui.TakenButton;
import com.prisario.faceunity.ui.scroll.AutoCenterLayout;
import com.prisario.faceunity.ui.scroll.OnCenterIndexChangedListener;
import com.lb.library.ColorUtils;
import com.lb.library.DebugFlags;
import com.lb.library.ListUtil;
import com.lb.library.MainThread;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.request.PermissionRequestBuilder;

import java.io.File;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class MainBottomOverlay extends BaseBottomOverlay
        implements View.OnClickListener, OnCenterIndexChangedListener
{

    private AutoCenterLayout mAutoCenterLayout;
    private OperationItemView mGalleryItemView;
    private OperationItemView mFilterItemView;
    private OperationItemView mStickerItemView;
    private OperationItemView mBeautyItemView;
    /**
     * Result of the latest gallery query, written only on the main thread by loadGalleryImage and
     * read by the gallery click; null until the first query posts back.
     */
    private List<ImageEntity> mImageEntityList;

    public MainBottomOverlay(BaseActivity activity,
                             CameraBottomController cameraBottomController,
                             TakenButton takeButton)
    {
        super(activity, cameraBottomController, takeButton);
    }

    /**
     * Refreshes the gallery thumbnail and mImageEntityList: the query runs on a background
     * executor, and the result is applied on the main thread.
     */
    private void loadGalleryImage()
    {
        // Before createRootView has run there is no view to draw into, so an event arriving that
        // early does nothing.
        if (mGalleryItemView != null)
        {
            ThreadPool.GalleryExecutors.getExecutor().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    final List<ImageEntity> entities = GalleryDataManager.getInstance().queryImages(GalleryQuery.build());
                    MainThread.getInstance().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The activity can be destroyed while the query runs; touching its
                            // views or calling Glide.with on a destroyed activity must be avoided,
                            // so the result is dropped.
                            if (mActivity.isDestroyed())
                            {
                                return;
                            }

                            mImageEntityList = entities;
                            // With no images the path is empty, so the Glide chain still runs on a
                            // File that names no image.
                            String path = entities.isEmpty() ? "" : entities.get(0).getPath();
                            File file = new File(path);
                            // Loads the first image at an 80 by 80 override size, with the cache
                            // signature built from the file's modification time.
                            Glide.with(mActivity).load(file).a(R.drawable.default_gallery_albums)
                                    .b(R.drawable.default_gallery_albums)
                                    .n()
                                    .signature(new LastModifiedSignature(file.lastModified()))
                                    .override(80, 80)
                                    .l()
                                    .into(new com.bumptech.glide.request.target.g<Drawable>()
                                    {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
                                        {
                                            // The loaded drawable replaces whatever the gallery
                                            // item showed before.
                                            mGalleryItemView.getImageView().setImageDrawable(resource);
                                        }

                                        @Override
                                        public void c(Drawable placeholder)
                                        {
                                            mGalleryItemView.getImageView().setImageDrawable(placeholder);
                                        }
                                    });
                        }
                    });
                }
            });
        }
    }

    @Override
    protected View createRootView()
    {
        // Inflated with no parent; the base class attaches the view later.
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_main, null);

        mAutoCenterLayout = rootView.findViewById(R.id.camera_auto_scroll_view);
        mAutoCenterLayout.setOnCenterIndexChangedListener(this);
        // The tab layout gets the shutter button so the two can work together.
        mAutoCenterLayout.setTakenButton(mTakeButton);

        mGalleryItemView = rootView.findViewById(R.id.camera_gallery);
        mFilterItemView = rootView.findViewById(R.id.camera_filter);
        mStickerItemView = rootView.findViewById(R.id.camera_sticker);
        mBeautyItemView = rootView.findViewById(R.id.camera_beauty);

        mGalleryItemView.setOnClickListener(this);
        mFilterItemView.setOnClickListener(this);
        mStickerItemView.setOnClickListener(this);
        mBeautyItemView.setOnClickListener(this);

        // Called only after mGalleryItemView is set, because loadGalleryImage skips the load while
        // that view is null.
        loadGalleryImage();
        return rootView;
    }

    @Override
    public void explainTag(OverlayTheme theme, Object tag, View view)
    {
        // Styles one themed view at a time; the tag string set in the layout selects which branch
        // applies.
        if ("bottomBackground".equals(tag))
        {
            // Only theme type 0 gets the drawable background; every other type gets a transparent
            // one.
            if (theme.getType() == 0)
            {
                view.setBackground(mActivity.getResources().getDrawable(R.drawable.camera_shutter_layout_bg));
            } else
            {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if ("galleryView".equals(tag))
        {
            OperationItemView operationItemView = (OperationItemView) view;
            operationItemView.getTextView().setTextColor(theme.getColor(theme.isLightTheme()));
            operationItemView.getTextView()
                    .setShadowLayer(1, 1, 1, theme.isLightTheme() ? Color.BLACK - 0x66000000 : Color.TRANSPARENT);
        } else if ("operationItemView".equals(tag))
        {
            int id = view.getId();
            OperationItemView operationItemView = (OperationItemView) view;
            // Filter, sticker and beauty swap the whole icon resource, using a pre-shadowed
            // variant in light themes; any other id keeps its icon and only has it tinted.
            if (R.id.camera_filter == id)
            {
                operationItemView.getImageView().setImageResource(theme.isLightTheme() ? R.drawable.vector_filters_shadow : R.drawable.vector_filters);
                operationItemView.getTextView()
                        .setShadowLayer(1, 1, 1, theme.isLightTheme() ? Color.BLACK - 0x66000000 : Color.TRANSPARENT);
            } else if (R.id.camera_sticker == id)
            {
                operationItemView.getImageView().setImageResource(theme.isLightTheme() ? R.drawable.vector_stickers_shadow : R.drawable.vector_stickers);
                operationItemView.getTextView()
                        .setShadowLayer(1, 1, 1, theme.isLightTheme() ? Color.BLACK - 0x66000000 : Color.TRANSPARENT);
            } else if (R.id.camera_beauty == id)
            {
                operationItemView.getImageView().setImageResource(theme.isLightTheme() ? R.drawable.vector_beauty_shadow : R.drawable.vector_beauty);
                operationItemView.getTextView()
                        .setShadowLayer(1, 1, 1, theme.isLightTheme() ? Color.BLACK - 0x66000000 : Color.TRANSPARENT);
            } else
            {
                androidx.core.widget.ImageViewCompat.setImageTintList(operationItemView.getImageView(), ColorStateList.valueOf(theme.getColor(theme.isLightTheme())));
            }
            // The text colour is applied to every operation item, whatever branch ran above.
            operationItemView.getTextView().setTextColor(theme.getColor(theme.isLightTheme()));
        } else if ("autoCenterChild".equals(tag))
        {
            ((TextView) view).setTextColor(ColorUtils.createColorStateList(theme.getStateColor(theme.getCurrentIndex()), theme.getColor(theme.getCurrentIndex())));
        }
    }

    @Override
    protected Animation getInAnimation()
    {
        // The bar fades in over 300 ms; getOutAnimation mirrors this with a 300 ms fade out.
        AlphaAnimation in = new AlphaAnimation(0.0F, 1.0F);
        in.setDuration(300L);
        return in;
    }

    @Override
    protected Animation getOutAnimation()
    {
        AlphaAnimation out = new AlphaAnimation(1.0F, 0.0F);
        out.setDuration(300L);
        return out;
    }


    @Override
    protected int getOverlayType()
    {
        return 0;
    }


    @Override
    public void onActivityCreated()
    {
        super.onActivityCreated();
        // Registered after the base setup so that the @Subscribe handlers below receive gallery
        // and data events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityDestroyed()
    {
        // Unregistered before the base teardown, in reverse of onActivityCreated, so no event
        // reaches the overlay during or after destruction.
        EventBus.getDefault().unregister(this);
        super.onActivityDestroyed();
    }

    @Override
    public void onCenterIndexChanged(int index, boolean fromUser)
    {
        // Switching to the video tab needs the record permissions first
        if (fromUser && index == 1 && !PermissionManager
                .hasPermissions(mActivity, FUCameraActivity.PERMISSIONS_RECORD))
        {
            // When permission is missing, the tab switch is not forwarded: the dialog message is
            // set, the request is started, and the method returns, leaving the activity and the
            // shutter button unchanged.
            CommenMaterialDialog.MaterialDialogBuilder dialogBuilder = CameraUtils.getMaterialDialogBuilder(mActivity);
            dialogBuilder.message = mActivity.getString(R.string.m_permissions_camera_ask);
            PermissionManager.request(
                    new PermissionRequestBuilder(mActivity, 2, FUCameraActivity.PERMISSIONS_RECORD)
                            .setDialogBuilder(dialogBuilder).build());
            return;
        }

        // Only reached when the tab is not the video one, or when it is but the permissions are
        // already held, or when the change did not come from the user.
        if (DebugFlags.DEBUG) Log.e("MainBottomOverlay", "onCenterIndexChanged: index: " + index);
        ((FUCameraActivity) mActivity).onCenterIndexChanged(index, fromUser);
        if (mTakeButton != null)
        {
            // Index 1 is the video tab, so the shutter enters record mode only for that index.
            mTakeButton.setRecordModel(index == 1);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.camera_gallery)
        {
            // Opens the preview only when at least one image was loaded, starting at position 0 of
            // the same list used for the thumbnail.
            if (ListUtil.size(mImageEntityList) > 0)
            {
                PhotoPreviewActivity.openPreviewActivity(mActivity, mImageEntityList, 0, null, true);
            }
        } else if (v.getId() == R.id.camera_beauty)
        {
            mCameraBottomController.showBeauty(true);
        } else if (v.getId() == R.id.camera_filter)
        {
            mCameraBottomController.showFilter(true);
        } else if (v.getId() == R.id.camera_sticker)
        {
            mCameraBottomController.showPanel(3, true);
        }
    }


    /**
     * All three event types trigger the same thumbnail reload, so any gallery or data change
     * refreshes it.
     */
    @Subscribe
    public void onDataChanged(GalleryMediaChangedEvent galleryMediaChangedEvent)
    {
        loadGalleryImage();
    }

    @Subscribe
    public void onDataChanged(ChangeEvent changeEvent)
    {
        loadGalleryImage();
    }

    @Subscribe
    public void onDataChanged(FaceUnityDataEvent event)
    {
        loadGalleryImage();
    }

    /**
     * Sets the mode from code rather than from a user swipe: record maps to tab index 1 and photo
     * to index 0. Both views are null-checked because this can run before createRootView.
     */
    public void setRecordModel(boolean record)
    {
        if (mAutoCenterLayout != null)
        {
            mAutoCenterLayout.setCurrentItem(record ? 1 : 0);
        }
        if (mTakeButton != null)
        {
            mTakeButton.setRecordModel(record);
        }
    }

    /**
     * Has no null checks, so it must only run after createRootView has assigned the four item
     * views.
     */
    public void uiRotate(int orientation, boolean animated)
    {
        mGalleryItemView.uiRotate(orientation, animated);
        mFilterItemView.uiRotate(orientation, animated);
        mStickerItemView.uiRotate(orientation, animated);
        mBeautyItemView.uiRotate(orientation, animated);
    }

    public void updateStrings()
    {
        if (mRootView != null)
        {
            ((TextView) mRootView.findViewById(R.id.camera_photo_tab)).setText(R.string.camera_photo);
            ((TextView) mRootView.findViewById(R.id.camera_video_tab)).setText(R.string.camera_video);
            // Posted so that the layout recomputes after the new tab texts are set and the current
            // main-thread work has finished.
            mAutoCenterLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mAutoCenterLayout.update();
                }
            });
            // The item labels are reset from resources, so they follow a language change without
            // rebuilding the view.
            mGalleryItemView.getTextView().setText(R.string.camera_gallery);
            mFilterItemView.getTextView().setText(R.string.camera_filter);
            mStickerItemView.getTextView().setText(R.string.camera_sticker);
            mBeautyItemView.getTextView().setText(R.string.camera_beauty);
        }
    }
}
