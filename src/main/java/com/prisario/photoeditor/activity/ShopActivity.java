/*
 * Runs the resource shop. It shows either a tabbed pager of six category fragments or a single
 * page for one category, as chosen by the extras `openActivity` puts in the intent. When a
 * fragment calls one of the use methods, the `key_open_module` value decides what happens. With -1
 * the activity starts photo selection for the chosen item; with 0, 1, 2, 4 or 5 it returns the
 * item to the caller and finishes. `useLayout` always starts photo selection.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.ColorRes;
import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment;
import com.prisario.photoeditor.fragment.pager.ShopDecorateFragment;
import com.prisario.photoeditor.fragment.pager.ShopFrameFragment;
import com.prisario.photoeditor.fragment.pager.ShopLayoutFragment;
import com.prisario.photoeditor.fragment.pager.ShopStickerFragment;
import com.prisario.photoeditor.fragment.pager.ShopTextFragment;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.template.Template;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;
import com.lfj.common.view.viewpager.TabMediator;

import ui.TabLayoutUtil;

public class ShopActivity extends BaseActivity {
    /**
     * Page indexes. Each is a pager position in the six-page mode and a value of the
     * "key_shop_open_pager" extra.
     */
    public static final int PAGER_LAYOUT = 0;
    public static final int PAGER_STICKER = 1;
    public static final int PAGER_DECORATE = 2;
    public static final int PAGER_TEXT = 3;
    public static final int PAGER_BACKGROUND = 4;
    public static final int PAGER_FRAME = 5;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    /**
     * Holds the caller's module id read from the intent, or -1 when the extra is missing. The use
     * methods branch on it.
     */
    private int mOpenModule;

    /**
     * Starts the shop for a result. `bindView` reads the three extras back, and the caller
     * receives the outcome in its result callback under `requestCode`.
     */
    public static void openActivity(Activity context, int moduleId, int pagerIndex, boolean showAllPager, int requestCode) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("key_open_module", moduleId);
        intent.putExtra("key_shop_open_pager", pagerIndex);
        intent.putExtra("key_shop_show_all_pager", showAllPager);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as the `Activity` variant, but the result is delivered to the fragment because
     * the fragment starts the activity.
     */
    public static void openActivity(Fragment context, int moduleId, int pagerIndex, boolean showAllPager, int requestCode) {
        Intent intent = new Intent(context.getActivity(), ShopActivity.class);
        intent.putExtra("key_open_module", moduleId);
        intent.putExtra("key_shop_open_pager", pagerIndex);
        intent.putExtra("key_shop_show_all_pager", showAllPager);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return ResIdsPrimary.activityShop;
    }

    @Override
    protected boolean isBlackNavigationIcon() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The defaults are no module (-1), first page (0) and all pages shown (true).
        mOpenModule = getIntent().getIntExtra("key_open_module", -1);
        int openShop = getIntent().getIntExtra("key_shop_open_pager", 0);
        boolean showAllPager = getIntent().getBooleanExtra("key_shop_show_all_pager", true);
        viewPager = findViewById(ResourceIds.viewPager);
        tabLayout = findViewById(ResourceIds.tabLayout);

        // Keeps three pages on each side of the current one alive when the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                // Six pages in tabbed mode. Otherwise there is a single page, whose fragment is
                // chosen by `openShop` instead of the position.
                return showAllPager ? 6 : 1;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Any position above 4 falls through to the frame fragment.
                if (showAllPager) {
                    if (position == PAGER_LAYOUT) {
                        return new ShopLayoutFragment();
                    } else if (position == PAGER_STICKER) {
                        return new ShopStickerFragment();
                    } else if (position == PAGER_DECORATE) {
                        return new ShopDecorateFragment();
                    } else if (position == PAGER_TEXT) {
                        return new ShopTextFragment();
                    } else if (position == PAGER_BACKGROUND) {
                        return new ShopBackgroundFragment();
                    } else {
                        return new ShopFrameFragment();
                    }
                } else {
                    // In single-page mode the only page, at position 0, shows the `openShop`
                    // category. For example, `openShop` 3 gives the text fragment, and any value
                    // outside 0 to 4 gives the frame fragment.
                    if (openShop == PAGER_LAYOUT) {
                        return new ShopLayoutFragment();
                    } else if (openShop == PAGER_STICKER) {
                        return new ShopStickerFragment();
                    } else if (openShop == PAGER_DECORATE) {
                        return new ShopDecorateFragment();
                    } else if (openShop == PAGER_TEXT) {
                        return new ShopTextFragment();
                    } else if (openShop == PAGER_BACKGROUND) {
                        return new ShopBackgroundFragment();
                    } else {
                        return new ShopFrameFragment();
                    }
                }
            }
        });

        // With a single page, the tabs are hidden and no page jump is needed.
        if (!showAllPager) {
            tabLayout.setVisibility(View.GONE);
        } else {
            TabMediator tabLayoutMediator = new TabMediator(tabLayout, viewPager, new TabMediator.TabConfigurator() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    View layout = LayoutInflater.from(ShopActivity.this).inflate(ResIdsPrimary.itemShopTab, tab.view, false);
                    TextView textView = layout.findViewById(ResourceIds.tabTitle);
                    // Uses the normal colour for unselected tabs and the selected colour for the
                    // current tab, through a color state list.
                    textView.setTextColor(ColorUtil.createColorStateList(androidx.core.content.ContextCompat.getColor(ShopActivity.this, ColorRes.tabText), androidx.core.content.ContextCompat.getColor(ShopActivity.this, ColorRes.tabTextSelected)));
                    if (position == PAGER_LAYOUT) {
                        textView.setText(ResourceIdsPrimary.layout);
                    } else if (position == PAGER_STICKER) {
                        textView.setText(ResourceIdsPrimary.sticker);
                    } else if (position == PAGER_DECORATE) {
                        textView.setText(ResourceIdsPrimary.decorate);
                    } else if (position == PAGER_TEXT) {
                        textView.setText(ResourceIdsPrimary.text);
                    } else if (position == PAGER_BACKGROUND) {
                        textView.setText(ResourceIdsPrimary.background);
                    } else {
                        textView.setText(ResourceIdsPrimary.frame);
                    }
                    tab.setCustomView(layout);
                }
            });
            tabLayoutMediator.attach();
            // Sets a custom tab indicator 30dp wide and 4dp high.
            tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(this, DensityUtil.dp2px(this, 30f), DensityUtil.dp2px(this, 4f)));
            TabLayoutUtil.setup(tabLayout);
            // Jumps to the requested category without a scroll animation.
            viewPager.setCurrentItem(openShop, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns `RESULT_OK` with an intent that carries none of the use keys.
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * With no module, starts photo selection for up to 18 photos with the font attached. For
     * modules 0, 1, 2, 4 and 5 it returns the font under "key_use_font" and finishes. Any other
     * module value leaves the shop open.
     */
    public void useFont(FontEntity fontEntity) {
        if (mOpenModule == -1) {
            ActivityLauncher.openPhotoSelect(this, 0, ActivityLauncher.getInstance().getPhotoSelectConfig(), new PhotoSelectParams()
                    .setSelectMode(-1).setMaxCount(18).setFontEntity(fontEntity));
        } else if (mOpenModule == 0 || mOpenModule == 1
                || mOpenModule == 2 || mOpenModule == 4 || mOpenModule == 5) {
            Intent intent = new Intent();
            intent.putExtra("key_use_font", fontEntity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * A null url is ignored. The photo limit is 1 when `resType` is 2, otherwise 18, and a module
     * caller receives the url under "key_use_group".
     */
    public void useResource(int resType, String url) {
        if (url == null) {
            return;
        }
        if (mOpenModule == -1) {
            ActivityLauncher.openPhotoSelect(this, 0, ActivityLauncher.getInstance().getPhotoSelectConfig(), new PhotoSelectParams()
                    .setSelectMode(-1).setMaxCount(resType == 2 ? 1 : 18)
                    .setResourceType(resType).setResourceGroup(url));
        } else if (mOpenModule == 0 || mOpenModule == 1
                || mOpenModule == 2 || mOpenModule == 4 || mOpenModule == 5) {
            Intent intent = new Intent();
            intent.putExtra("key_use_group", url);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Follows the same branching as `useFont`, returning the frame under "key_use_frame".
     */
    public void useFrame(FrameBean.Frame frame) {
        if (mOpenModule == -1) {
            ActivityLauncher.openPhotoSelect(this, 0, ActivityLauncher.getInstance().getPhotoSelectConfig(), new PhotoSelectParams()
                    .setSelectMode(-1).setMaxCount(18).setFrame(frame));
        } else if (mOpenModule == 0 || mOpenModule == 1
                || mOpenModule == 2 || mOpenModule == 4 || mOpenModule == 5) {
            Intent intent = new Intent();
            intent.putExtra("key_use_frame", frame);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Ignores the module id and always starts photo selection, with the photo limit set to the
     * template's amount.
     */
    public void useLayout(Template template) {
        ActivityLauncher.openPhotoSelect(this, 0, ActivityLauncher.getInstance().getPhotoSelectConfig(), new PhotoSelectParams()
                .setSelectMode(-1).setMaxCount(template.getAmount()).setTemplate(template));
    }
}
