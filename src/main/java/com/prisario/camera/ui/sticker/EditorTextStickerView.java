/*
 * Builds the text-sticker panel from its inflated layout. Four tab buttons map to fixed pages of a
 * pager that cannot be swiped, and two action buttons either hand off to the activity's edit
 * layout or deselect the sticker and hide the panel. The four pager items are kept as fields so
 * that refreshData and refreshBackgroundData can push the selected sticker's values into them.
 * mCurrentSelectBtn holds the one highlighted tab: hide clears it, and a tab click opens the
 * panel, switches the page, then highlights the tab. The content view only joins the shared group
 * through a show call with isFirstShow true.
 */
package com.prisario.camera.ui.sticker;

import android.view.MotionEvent;
import android.view.View;

import com.prisario.camera.activity.PhotoEditorActivity;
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

/**
 * Text sticker panel of the photo editor with bubble, font, color and style tabs. Shown with
 * only its tab bar when a text sticker is selected; a tab opens the panel fully. Each change is
 * recorded in the edit history.
 */
public class EditorTextStickerView extends PhotoEditorStickerPanel implements View.OnClickListener {

    private View mBubbleBtn;
    private View mFontBtn;
    private View mColorBtn;
    private View mStyleBtn;
    private NoScrollViewPager viewPager;
    private View mCurrentSelectBtn;
    private StickerView mStickerView;
    private View mView;
    private List<PagerItem> pagerItemList;
    private TextBubblePagerItem textBubblePagerItem;
    private TextFontPagerItem textFontPagerItem;
    private TextColorPagerItem textColorPagerItem;
    private TextStylePagerItem textStylePagerItem;

    public EditorTextStickerView(PhotoEditorActivity activity, StickerView stickerView) {
        super(activity);
        mStickerView = stickerView;
        mView = activity.getLayoutInflater().inflate(R.layout.editor_text_sticker_view, null);
        // Consumes every touch on the panel, so taps on its empty areas do not fall through to the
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
        // Swiping is off, so pages change only through the tab buttons, which keeps the
        // highlighted button matched to the visible page.
        viewPager.setScrollable(false);
        pagerItemList = new ArrayList<>();
        // The bubble and color items also receive this panel; the font and style items get only
        // the activity and sticker view.
        textBubblePagerItem = new TextBubblePagerItem(mActivity, this, mStickerView, true);
        textFontPagerItem = new TextFontPagerItem(mActivity, mStickerView, true);
        textColorPagerItem = new TextColorPagerItem(mActivity, this, mStickerView, true);
        textStylePagerItem = new TextStylePagerItem(mActivity, mStickerView, true);
        // Page indexes used in onClick: bubble 0, font 1, color 2, style 3.
        pagerItemList.add(textBubblePagerItem);
        pagerItemList.add(textFontPagerItem);
        pagerItemList.add(textColorPagerItem);
        pagerItemList.add(textStylePagerItem);
        viewPager.setAdapter(new StickerPagerAdapter(mActivity, mStickerView, pagerItemList));
    }

    /**
     * Unselects the old tab before selecting the new one. With null it only unselects, and
     * mCurrentSelectBtn still points at the old, now unselected button, so a later call unselects
     * it again harmlessly.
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
        // After hiding, no tab stays highlighted, so the panel reappears with its tab bar in a
        // neutral state.
        setSelectBtnState(null);
    }

    @Override
    public void onClick(View v) {
        View selectView;
        int page;
        switch (v.getId()) {
            // Edit and ok return early, so they never open the panel or change the page or
            // highlight.
            case R.id.edit_btn:
                ((PhotoEditorActivity) mActivity).showEditLayout();
                return;
            case R.id.ok_btn:
                // Clearing the handling sticker before invalidating removes its border and corner
                // icons from the next draw, then the panel hides with animation.
                mStickerView.setHandlingSticker(null);
                mStickerView.invalidate();
                hide(true);
                return;
            case R.id.bubble_btn:
                page = 0;
                selectView = mBubbleBtn;
                break;
            case R.id.font_btn:
                page = 1;
                selectView = mFontBtn;
                break;
            case R.id.color_btn:
                page = 2;
                selectView = mColorBtn;
                break;
            case R.id.style_btn:
                page = 3;
                selectView = mStyleBtn;
                break;
            // Clicks from any other view are ignored, leaving the panel and page unchanged.
            default:
                return;
        }
        // show(false) opens the panel fully; show(true) only lifts it by the tab bar.
        show(false);
        // The false argument switches the page without a slide animation.
        viewPager.setCurrentItem(page, false);
        setSelectBtnState(selectView);
    }

    public void refreshBackgroundData() {
        // Refreshes only the color page; refreshData refreshes all four pages from the selected
        // sticker.
        textColorPagerItem.refreshData();
    }

    public void refreshData() {
        textBubblePagerItem.refreshData();
        textFontPagerItem.refreshData();
        textColorPagerItem.refreshData();
        textStylePagerItem.refreshData();
    }

    /**
     * The content view is added to the shared group only on the first show; later shows bring it
     * in front of the sticker panel in that group.
     */
    public void show(boolean anim, boolean isFirstShow) {
        super.show(anim);
        // A second addView of the same view would fail because it already has a parent, hence the
        // split between the first and later shows.
        if (isFirstShow) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }
}
