/*
 * Loads the sticker groups into a shared list that backs a ViewPager, whose tabs follow the pages.
 * The list is cleared and refilled each time the menu is shown. The more button and the empty view
 * both open the sticker shop with the photo editor's request code.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.camera.activity.MoreActivity;
import com.prisario.camera.activity.PhotoEditorActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.ui.sticker.EditorStickerView;
import com.prisario.camera.ui.sticker.adapter.StickerPagerAdapter;
import com.prisario.camera.ui.sticker.pager.PagerItem;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.photoeditor.ui.base.BaseMenu;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Sticker menu of the collage: the downloaded sticker groups, one page each, as the photo
 * editor's sticker panel shows them; a tapped picture goes onto the sticker layer over the
 * collage. "More" opens the sticker shop; the groups are read again at each show and on its result.
 */
public class CollageStickerMenu extends BaseMenu implements View.OnClickListener {

    private final BaseActivity mActivity;
    private final StickerView mStickerView;
    private final View mEmptyView;
    /**
     * The adapter holds this same list, so it must be refilled in place and followed by
     * notifyDataSetChanged.
     */
    private final List<PagerItem> pagerItemList = new ArrayList<>();
    private final StickerPagerAdapter pagerAdapter;

    public CollageStickerMenu(BaseActivity activity, StickerView stickerView) {
        super(activity);
        mActivity = activity;
        mStickerView = stickerView;
        view.findViewById(R.id.more_btn).setOnClickListener(this);
        mEmptyView = view.findViewById(R.id.sticker_empty);
        // The empty view takes the same click as the more button and also opens the shop.
        mEmptyView.setOnClickListener(this);
        ViewPager viewPager = view.findViewById(R.id.sticker_viewpager);
        pagerAdapter = new StickerPagerAdapter(activity, stickerView, pagerItemList);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) view.findViewById(R.id.sticker_tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_sticker_view;
    }

    @Override
    public int getHeight() {
        return mActivity.getResources().getDimensionPixelSize(R.dimen.sticker_function_view_height);
    }

    @Override
    public void show() {
        setData();
    }

    public void setData() {
        // Clearing first keeps repeated shows from adding the groups twice.
        pagerItemList.clear();
        pagerItemList.addAll(EditorStickerView.loadGroups(mActivity, mStickerView));
        pagerAdapter.notifyDataSetChanged();
        // The empty view shows only when no group is loaded.
        mEmptyView.setVisibility(pagerItemList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        MoreActivity.openActivity(mActivity, 1, 1, PhotoEditorActivity.REQUEST_MORE_STICKER_CODE);
    }
}
