/*
 * Shows one material group's pictures in a three-column grid and drives one button through three
 * states: 0 starts a download of every picture URL into the group's save path, 1 shows progress,
 * and 2 hands the group name back to the caller. refreshState maps DownloadManager.checkState onto
 * the button and redraws the grid. It runs when the screen opens and again after each download
 * ends, so the button and the cells follow what is on disk. Download callbacks reach this screen
 * through the DownloadListener methods, registered under the group name.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.lb.library.StorageUtil;
import com.prisario.camera.model.download.DownloadPaths;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.camera.utils.CategoryNameUtils;
import com.prisario.camera.utils.DownloadStateUtil;
import com.prisario.download.DownloadListener;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;
import utils.ImageLoader;
import w6.DownloadObserver;

/**
 * One material group of the shop: its pictures, and one button that downloads the group from the
 * material server (showing the progress) and, once it is on disk, uses it: the result extra
 * "key_use_group" names the group.
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, DownloadListener {
    /**
     * Extra keys written by createIntent and read back in bindView; the two must match, or
     * bindView gets a null group.
     */
    private static final String KEY_MODULE = "key_module";
    private static final String KEY_GROUP_BEAN = "key_group_bean";

    /**
     * Read once in bindView and used by every later method, so it must be set before refreshState
     * or the adapter runs.
     */
    private ResourceBean.GroupBean group;
    /**
     * Computed once from the module and the group name; the download target and the adapter's disk
     * lookup both use it.
     */
    private String savePath;
    private ButtonProgressView button;
    private ItemAdapter adapter;

    public static void openActivity(Activity activity, int module, ResourceBean.GroupBean group, int requestCode) {
        // The caller's onActivityResult receives the requestCode with RESULT_OK, either after a
        // finished download or with "key_use_group" after a tap on the use state.
        activity.startActivityForResult(createIntent(activity, module, group), requestCode);
    }

    public static void openActivity(Fragment fragment, int module, ResourceBean.GroupBean group, int requestCode) {
        // The fragment's hosting activity serves as the intent's context.
        fragment.startActivityForResult(createIntent(fragment.getActivity(), module, group), requestCode);
    }

    private static Intent createIntent(Activity activity, int module, ResourceBean.GroupBean group) {
        return new Intent(activity, ShopDetailsActivity.class).putExtra(KEY_MODULE, module).putExtra(KEY_GROUP_BEAN, group);
    }

    /**
     * Where a group's files go: backgrounds (module 0) under Background, stickers and decorations
     * under Sticker.
     */
    public static String getSavePath(int module, String groupName) {
        // Example: module 0 and group "Spring" give rootDir + "/Background/Spring"; any other
        // module, say 2, gives rootDir + "/Sticker/Spring".
        return DownloadPaths.rootDir + (module == 0 ? "/Background/" : "/Sticker/") + groupName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected boolean isBlackNavigationIcon() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        group = getIntent().getParcelableExtra(KEY_GROUP_BEAN);
        // A missing module extra defaults to 0, so the path then falls under Background.
        savePath = getSavePath(getIntent().getIntExtra(KEY_MODULE, 0), group.getGroup_name());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(CategoryNameUtils.getCategoryName(this, group.getGroup_name()));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 8 dp of spacing between the grid cells, converted to pixels for this screen.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dp2px(this, 8f), true, true));
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);

        button = findViewById(R.id.shopDetailsButton);
        button.setOnClickListener(this);
        // Registering under the group name lets a download already running for this group, started
        // on an earlier visit, report its progress and end to this screen.
        DownloadManager.addListener(group.getGroup_name(), this);
        // Runs last because it uses both the button and the adapter, which are created just above.
        refreshState();
    }

    /**
     * The download goes on; a later visit follows it again.
     */
    @Override
    protected void onDestroy() {
        DownloadObserver.detach(this);
        super.onDestroy();
    }

    /**
     * Each relative item url gets the server URL as a prefix, in dataList order; an empty dataList
     * gives an empty list.
     */
    private List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean bean : group.getDataList()) {
            urls.add(StorageUtil.getServerUrl() + bean.getUrl());
        }
        return urls;
    }

    private void refreshState() {
        int state = DownloadManager.checkState(group.getGroup_name(), savePath, getUrls());
        // checkState 3 maps to button state 2 (use), 0 to 0 (download), and any other value to 1
        // (in progress).
        button.setState(state == 3 ? 2 : state == 0 ? 0 : 1);
        // Rebinding lets cells whose file is now on disk switch from the server URL to the local
        // file.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // A tap while in state 1 falls through both branches and does nothing.
        if (button.getState() == 0) {
            // State 1 is set before the download starts, so a second tap cannot reach the download
            // branch again.
            button.setState(1);
            DownloadManager.download(group.getGroup_name(), getUrls(), savePath, this);
        } else if (button.getState() == 2) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("key_use_group", group.getGroup_name()));
            finish();
        }
    }

    @Override
    public void onDownloadStart(String key) {
    }

    @Override
    public void onDownloadProgress(String key, long loaded, long total) {
        // State 1 is forced here so the bar shows even when this screen opened on a download that
        // was already running.
        button.setState(1);
        // Fraction from 0 to 1; 512 of 2048 bytes gives 0.25. A total of 0 or less gives 0 and
        // avoids dividing by zero.
        button.setProgress(total > 0 ? loaded / (float) total : 0f);
    }

    /**
     * A finished group is marked for the caller too, which refreshes its list.
     */
    @Override
    public void onDownloadEnd(String key, int state) {
        // Refreshed first, so the button shows the state on disk whether the download succeeded or
        // not.
        refreshState();
        // State 0 counts as success: RESULT_OK with no group name. Any other state keeps the
        // result unchanged and shows the error dialog.
        if (state == 0) {
            setResult(Activity.RESULT_OK, new Intent());
        } else {
            DownloadHelper.showErrorDialog(this);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return group.getDataList().size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ShopDetailsActivity.this).inflate(R.layout.item_shop_details, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated cell.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * A downloaded picture is shown from disk, else from the server.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String url = group.getDataList().get(position).getUrl();
            // The local copy is looked up under savePath by the name DownloadStateUtil derives
            // from the url. isFile is false for a missing path or a directory, and both cases fall
            // back to the server URL.
            File file = new File(savePath, DownloadStateUtil.getFileName(url));
            ImageLoader.loadImage(ShopDetailsActivity.this, file.isFile() ? file.getAbsolutePath() : StorageUtil.getServerUrl() + url,
                    (ImageView) holder.itemView);
        }
    }
}
