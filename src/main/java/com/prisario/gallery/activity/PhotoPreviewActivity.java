package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ObjectCacheUtil;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Swipes through a list of pictures and videos (an album), starting at a given item. The list is
 * passed through ObjectCacheUtil. A tap shows or hides the top bar; a video's play icon opens the
 * player (PhotoPreviewAdapter).
 */
public class PhotoPreviewActivity extends BaseGalleryActivity {
    private static final String DATA = "preview_data";
    private static final String POSITION_IMAGE = "preview_position";

    private List<ImageEntity> mImageList;
    private ViewPager2 mViewPager;
    private View mTopLayout;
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
        getWindow().setStatusBarColor(0xcc000000);
        mTopLayout = findViewById(R.id.preview_top_layout);
        mTitle = findViewById(R.id.preview_title);
        mViewPager = findViewById(R.id.preview_view_pager);
        findViewById(R.id.imagePager_back).setOnClickListener(v -> finish());
        // this screen only browses: no menu, actions, info line or banner
        findViewById(R.id.imagePager_more).setVisibility(View.GONE);
        findViewById(R.id.bottombar_layout).setVisibility(View.GONE);

        mImageList = (List<ImageEntity>) ObjectCacheUtil.get(DATA, false);
        // nothing to preview: close
        if (mImageList == null) {
            finish();
            return;
        }
        ImageEntity item = getIntent().getParcelableExtra(POSITION_IMAGE);
        int position = Math.max(0, mImageList.indexOf(item));
        mViewPager.setAdapter(new PhotoPreviewAdapter(this, mImageList));
        mViewPager.setCurrentItem(position, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        updateTitle(position);
    }

    private void updateTitle(int position) {
        mTitle.setText((position + 1) + "/" + mImageList.size());
    }

    /**
     * Shows or hides the top bar.
     */
    public void changeViewShowHide() {
        mTopLayout.setVisibility(mTopLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
