/*
 * Builds the text-sticker editing panel for the Picsew screen and hosts it inside the shared
 * sliding container. Four tab buttons switch a swipe-disabled pager between bubble, font, color
 * and style pages that all act on the given StickerView, and the pressed tab stays marked selected
 * until the panel hides. The OK button releases the current sticker and slides the panel away,
 * while the edit button hands control to the activity's edit layout. The refresh methods forward
 * to the page items so they can reload their content.
 */
package com.prisario.camera.ui.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.prisario.camera.activity.PicsewActivity;
import com.prisario.camera.ui.sticker.adapter.StickerPagerAdapter;
import com.prisario.camera.ui.sticker.pager.PagerItem;
import com.prisario.camera.ui.sticker.pager.TextBubblePagerItem;
import com.prisario.camera.ui.sticker.pager.TextColorPagerItem;
import com.prisario.camera.ui.sticker.pager.TextFontPagerItem;
import com.prisario.camera.ui.sticker.pager.TextStylePagerItem;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.camera.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class PicsewTextStickerView extends PicsewStickerPanel implements View.OnClickListener {

    private ImageView mBubbleBtn;
    private ImageView mFontBtn;
    private ImageView mColorBtn;
    private ImageView mStyleBtn;
    private NoScrollViewPager viewPager;
    private View mCurrentSelectBtn;
    private StickerView mStickerView;
    private View mView;
    private List<PagerItem> pagerItemList;
    private TextBubblePagerItem textBubblePagerItem;
    private TextFontPagerItem textFontPagerItem;
    private TextColorPagerItem textColorPagerItem;
    private TextStylePagerItem textStylePagerItem;

    public PicsewTextStickerView(PicsewActivity activity, StickerView stickerView) {
        super(activity);
        mStickerView = stickerView;
        mView = activity.getLayoutInflater().inflate(R.layout.editor_text_sticker_view, null);
        // Returning true consumes every touch on the panel so it does not fall through to the
        // views beneath it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.edit_btn).setOnClickListener(this);
        mView.findViewById(R.id.ok_btn).setOnClickListener(this);
        mBubbleBtn = mView.findViewById(R.id.bubble_btn);
        mFontBtn = mView.findViewById(R.id.font_btn);
        mColorBtn = mView.findViewById(R.id.color_btn);
        mStyleBtn = mView.findViewById(R.id.style_btn);
        mBubbleBtn.setOnClickListener(this);
        mFontBtn.setOnClickListener(this);
        mColorBtn.setOnClickListener(this);
        mStyleBtn.setOnClickListener(this);

        viewPager = mView.findViewById(R.id.text_sticker_viewpager);
        // With swiping off, the tab buttons are the only way to change pages.
        viewPager.setScrollable(false);
        pagerItemList = new ArrayList<>();
        textBubblePagerItem = new TextBubblePagerItem(mActivity, this, mStickerView, false);
        textFontPagerItem = new TextFontPagerItem(mActivity, mStickerView, false);
        textColorPagerItem = new TextColorPagerItem(mActivity, this, mStickerView, false);
        textStylePagerItem = new TextStylePagerItem(mActivity, mStickerView, false);
        // Insertion order fixes pager positions: bubble 0, font 1, color 2, style 3, matching the
        // indices used in onClick.
        pagerItemList.add(textBubblePagerItem);
        pagerItemList.add(textFontPagerItem);
        pagerItemList.add(textColorPagerItem);
        pagerItemList.add(textStylePagerItem);
        viewPager.setAdapter(new StickerPagerAdapter(mActivity, mStickerView, pagerItemList));
    }

    /**
     * Clears the previous tab's selected state and marks v; a null v only clears, leaving
     * mCurrentSelectBtn pointing at the old button, which does no harm because clearing it again
     * changes nothing.
     */
    private void setSelectBtnState(View v) {
        if (mCurrentSelectBtn != null) {
            mCurrentSelectBtn.setSelected(false);
        }
        if (v != null) {
            mCurrentSelectBtn = v;
            mCurrentSelectBtn.setSelected(true);
        }
    }

    @Override
    public void hide(boolean animate) {
        super.hide(animate);
        // Clears the tab highlight even when super.hide returned early because the panel was
        // already hidden.
        setSelectBtnState(null);
    }

    @Override
    public void onClick(View v) {
        View selectView = null;
        switch (v.getId()) {
            case R.id.edit_btn:
                ((PicsewActivity) mActivity).showEditLayout();
                return;
            case R.id.ok_btn:
                // Dropping the handling sticker and redrawing the view ends editing of the current
                // sticker before the panel slides away.
                mStickerView.setHandlingSticker(null);
                mStickerView.invalidate();
                hide(true);
                return;
            case R.id.bubble_btn:
                // show(false) targets margin zero, so a tab press always expands the panel fully,
                // even from the cancel-bar peek, and the page switch that follows is instant
                // rather than smoothly scrolled.
                show(false);
                viewPager.setCurrentItem(0, false);
                selectView = mBubbleBtn;
                break;
            case R.id.font_btn:
                show(false);
                viewPager.setCurrentItem(1, false);
                selectView = mFontBtn;
                break;
            case R.id.color_btn:
                show(false);
                viewPager.setCurrentItem(2, false);
                selectView = mColorBtn;
                break;
            case R.id.style_btn:
                show(false);
                viewPager.setCurrentItem(3, false);
                selectView = mStyleBtn;
                break;
            default:
                return;
        }
        setSelectBtnState(selectView);
    }

    public void refreshBackgroundData() {
        textColorPagerItem.refreshData();
    }

    public void refreshData() {
        textBubblePagerItem.refreshData();
        textFontPagerItem.refreshData();
        textColorPagerItem.refreshData();
        textStylePagerItem.refreshData();
    }

    public void refreshFontData() {
        textFontPagerItem.refreshData();
    }

    /**
     * isFirstShow must be true only on the first call, because adding mView a second time throws
     * since it already has a parent; later calls just raise it above sibling views in the shared
     * container.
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
