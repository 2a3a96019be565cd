package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ObjectCacheUtil;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Swipes through a list of pictures and videos (an album), starting at a given item. The list is
 * passed through ObjectCacheUtil. A tap shows or hides the bars; a video's play icon opens the
 * player (PhotoPreviewAdapter). The bottom bar, the more menu and a swipe up act on the page shown
 * (BasePreviewActivity).
 */
public class PhotoPreviewActivity extends BasePreviewActivity {
    private static final String DATA = "preview_data";
    private static final String POSITION_IMAGE = "preview_position";

    private View mTopLayout;
    private View mBottomLayout;
    private TextView mTitle;

    /**
     * selector (a picker's selection) and fromCamera are taken for the callers; this screen shows
     * the same for every value.
     */
    public static void openPreviewActivity(Activity activity, List<ImageEntity> imageList, int position, Object selector, boolean fromCamera) {
        ObjectCacheUtil.put(DATA, new ArrayList<>(imageList));
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(POSITION_IMAGE, imageList.get(position));
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        super.bindView(contentView, savedInstanceState);
        mTopLayout = findViewById(R.id.preview_top_layout);
        mBottomLayout = findViewById(R.id.bottombar_layout);
        mTitle = findViewById(R.id.preview_title);
        mViewPager = findViewById(R.id.preview_view_pager);
        findViewById(R.id.imagePager_back).setOnClickListener(v -> finish());
        setSlideUpListener();

        List<ImageEntity> images = (List<ImageEntity>) ObjectCacheUtil.get(DATA, false);
        // nothing to preview: close
        if (images == null) {
            finish();
            return;
        }
        mImageList = images;
        ImageEntity item = getIntent().getParcelableExtra(POSITION_IMAGE);
        mCurrentPosition = Math.max(0, mImageList.indexOf(item));
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                changePageShowInfo();
            }
        });
        changePageShowInfo();
    }

    /**
     * The title: the page's number out of the pages left.
     */
    @Override
    protected void changePageShowInfo() {
        parseCurrentImageEntity();
        mTitle.setText((mCurrentPosition + 1) + "/" + mImageList.size());
    }

    /**
     * Shows or hides the top and bottom bars.
     */
    public void changeViewShowHide() {
        int visibility = mTopLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mTopLayout.setVisibility(visibility);
        mBottomLayout.setVisibility(visibility);
    }
}
