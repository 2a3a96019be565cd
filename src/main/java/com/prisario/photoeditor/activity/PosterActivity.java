/*
 * Downloads the template list into the cache directory on a background executor, parses it, and
 * posts the categories back to the main thread. setTypes builds one pager page and one text tab
 * per category at the same index. Swiping pages updates the tabs through selectTab, and tapping a
 * tab moves the pager. Bus events link it to the other screens: a selected template opens the
 * photo selection sized to the template's cells, and closing the category sheet refreshes every
 * page.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.StorageUtil;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.camera.utils.CategoryNameUtils;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogTemplateCategory;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.template.pager.TemplatePagerItem;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import bus.Subscribe;
import events.TemplateCategoryDismissEvent;
import events.TemplateSelectedEvent;
import executor.BackgroundExecutor;
import photo.beauty.sticker.ar.camera.R;

/**
 * The template list (ActivityLauncher.openPoster): one page of templates per category of the
 * material server's template list, and the category sheet ("all") of the page shown. A selected
 * template opens the photo selection for its cells, then the template editor.
 */
public class PosterActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private LinearLayout tabLayout;
    /**
     * types and pagers are filled in the same order, so index i in both is the same category and
     * the same page.
     */
    private final List<TemplateBean.Type> types = new ArrayList<>();
    private final List<TemplatePagerItem> pagers = new ArrayList<>();
    /**
     * Created on the first tap of "all" and reused after that.
     */
    private DialogTemplateCategory categoryDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poster;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        findViewById(R.id.poster_back).setOnClickListener(this);
        findViewById(R.id.poster_all).setOnClickListener(this);
        tabLayout = findViewById(R.id.poster_tabs);
        viewPager = findViewById(R.id.poster_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        loadTemplates();
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    /**
     * Fetches the template list from the material server (off the main thread).
     */
    private void loadTemplates() {
        // Each fetch overwrites the same cache file. The file is parsed only when the fetch
        // reports success.
        final File cache = new File(getCacheDir(), "template.json");
        BackgroundExecutor.getExecutor().execute(() -> {
            TemplateBean bean = null;
            try {
                // The progress listener is empty; only the final result is used.
                if (StickerDownloadManager.fetch(StorageUtil.getServerUrl() + TemplateBean.LIST, cache, (loaded, total) -> {
                })) {
                    bean = TemplateBean.parse(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // A read failure is treated like a failed fetch and ends in the network toast.
                bean = null;
            }
            final TemplateBean result = bean;
            // Posted to the main thread because setTypes changes views. Nothing happens if the
            // activity is finishing by then.
            UiHandler.get().post(() -> {
                if (!isFinishing() && result != null) {
                    setTypes(result.getTypes());
                } else if (!isFinishing()) {
                    ToastUtil.show(this, R.string.network_unavailable);
                }
            });
        });
    }

    /**
     * Clears the lists and tabs before rebuilding them, so a second call does not add duplicates.
     */
    private void setTypes(List<TemplateBean.Type> list) {
        types.clear();
        types.addAll(list);
        pagers.clear();
        tabLayout.removeAllViews();
        for (int i = 0; i < types.size(); i++) {
            pagers.add(new TemplatePagerItem(this, types.get(i).getTemplates()));
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_poster_tab, tabLayout, false);
            tab.setText(CategoryNameUtils.getCategoryName(this, types.get(i).getType()));
            // A final copy of i for the lambda: the third tab always moves the pager to page 2.
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabLayout.addView(tab);
        }
        // A new adapter each time. instantiateItem returns the page's own content view as the key,
        // so isViewFromObject compares identities and destroyItem removes exactly that view.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                pagers.get(position).attachToParent(container);
                return pagers.get(position).getContentView();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Marks the first tab to match the first page of the new adapter.
        selectTab(0);
    }

    /**
     * Only the tab at position is selected. A position past the last tab leaves all of them
     * unselected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.poster_back) {
            finish();
        } else if (v.getId() == R.id.poster_all && !types.isEmpty()) {
            if (categoryDialog == null) {
                categoryDialog = new DialogTemplateCategory(this);
            }
            // The current page index also indexes types, because pages and types are built in the
            // same order.
            TemplateBean.Type type = types.get(viewPager.getCurrentItem());
            categoryDialog.show(type, type.getTemplates());
        }
    }

    @Subscribe
    public void onTemplateSelected(TemplateSelectedEvent event) {
        TemplateBean.Template template = event.getTemplate();
        // The cell count read from the unzipped template sets how many pictures may be picked.
        int count = TemplateViewGroup.loadCells(template.getUnzipPath()).size();
        ActivityLauncher.openPhotoSelect(this, 0, new TemplateActivity.PhotoCallback(template),
                new PhotoSelectParams().setMaxCount(Math.max(1, count)));
    }

    @Subscribe
    public void onCategoryDismiss(TemplateCategoryDismissEvent event) {
        // Every page is refreshed, not just the current one.
        for (TemplatePagerItem pager : pagers) {
            pager.refreshData();
        }
    }
}
