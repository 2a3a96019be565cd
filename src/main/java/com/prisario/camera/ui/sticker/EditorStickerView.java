package com.prisario.camera.ui.sticker;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.camera.activity.MoreActivity;
import com.prisario.camera.activity.PhotoEditorActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.download.DownloadPaths;
import com.prisario.camera.ui.sticker.adapter.StickerPagerAdapter;
import com.prisario.camera.ui.sticker.pager.PagerItem;
import com.prisario.camera.ui.sticker.pager.StickerGroupPagerItem;
import com.prisario.camera.view.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Sticker panel of the photo editor: one tab per downloaded sticker group (the folders under
 * DownloadPaths.rootDir/Sticker that the sticker shop fills). "More" opens the shop, whose result
 * reloads the groups (setData) and selects the group chosen there (setSelectPager).
 */
public class EditorStickerView extends PhotoEditorStickerPanel implements View.OnClickListener {

    private final StickerView mStickerView;
    private final View mView;
    private final ViewPager viewPager;
    private final View mEmptyView;
    private final List<PagerItem> pagerItemList = new ArrayList<>();
    private final StickerPagerAdapter pagerAdapter;

    public EditorStickerView(PhotoEditorActivity activity, StickerView stickerView) {
        super(activity);
        mStickerView = stickerView;
        mView = activity.getLayoutInflater().inflate(R.layout.editor_sticker_view, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.more_btn).setOnClickListener(this);
        mEmptyView = mView.findViewById(R.id.sticker_empty);
        mEmptyView.setOnClickListener(this);
        viewPager = mView.findViewById(R.id.sticker_viewpager);
        pagerAdapter = new StickerPagerAdapter(mActivity, mStickerView, pagerItemList);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) mView.findViewById(R.id.sticker_tab_layout)).setupWithViewPager(viewPager);
        setData();
    }

    @Override
    public void onClick(View v) {
        MoreActivity.openActivity(mActivity, 1, 1, PhotoEditorActivity.REQUEST_MORE_STICKER_CODE);
    }

    /**
     * Reloads the groups from disk.
     */
    public void setData() {
        pagerItemList.clear();
        pagerItemList.addAll(loadGroups(mActivity, mStickerView));
        pagerAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(pagerItemList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * One page per downloaded group folder that holds pictures, by name (the collage's sticker
     * menu lists the same).
     */
    public static List<PagerItem> loadGroups(BaseActivity activity, StickerView stickerView) {
        List<PagerItem> pagerItemList = new ArrayList<>();
        File[] groups = new File(DownloadPaths.rootDir, "Sticker").listFiles();
        if (groups != null) {
            Arrays.sort(groups);
            for (File group : groups) {
                File[] files = group.listFiles();
                if (files == null || files.length == 0) {
                    continue;
                }
                Arrays.sort(files);
                List<String> paths = new ArrayList<>();
                for (File file : files) {
                    paths.add(file.getAbsolutePath());
                }
                pagerItemList.add(new StickerGroupPagerItem(activity, stickerView, group.getName(), paths));
            }
        }
        return pagerItemList;
    }

    public void setSelectPager(String groupName) {
        for (int i = 0; i < pagerItemList.size(); i++) {
            if (((StickerGroupPagerItem) pagerItemList.get(i)).getGroupName().equals(groupName)) {
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    /**
     * The content view is added to the shared group only on the first show; later shows bring it
     * in front of the text panel in that group.
     */
    public void show(boolean anim, boolean isFirstShow) {
        super.show(anim);
        if (isFirstShow) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }
}
