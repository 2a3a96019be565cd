/*
 * Shows the downloadable background or sticker groups and lets the user download one or use a
 * group already downloaded. bindView reads the module index and source from the launch extras and
 * starts DownloadDataLoader. On success, the JSON cached in AppPreferences is parsed into
 * downloadBean and a RecyclerView of GroupHolder rows is built over it. On failure, a toast and a
 * network-error view are shown instead. A tap on a downloaded row's button hands the group name
 * back to the caller or opens PictureSelectActivity, depending on the source. Any other tap opens
 * DownLoadDialog, which shares this activity's bean, module index, source and intent.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.google.gson.Gson;
import com.prisario.common.AppExitHelper;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.camera.model.download.DownloadDataLoader;
import com.prisario.camera.model.download.DownloadPaths;
import com.prisario.camera.model.download.DownloadUrls;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.camera.ui.download.DownLoadDialog;
import com.prisario.camera.utils.AppPreferences;
import com.prisario.camera.utils.CameraUtils;
import com.prisario.camera.utils.CategoryNameUtils;
import com.prisario.camera.utils.DownloadStateUtil;
import com.prisario.camera.utils.ImageLoader;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * 更多，下载
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener, DownloadDataLoader.Callback {
    /**
     * INDEX_KEY and SOURCE_KEY are the launch extras read in bindView; USE_GROUP is the result
     * extra that carries the chosen group name back to callers with source 1 to 3.
     */
    public static final String INDEX_KEY = "INDEX_KEY";
    public static final String SOURCE_KEY = "SOURCE_KEY";
    public static final String USE_GROUP = "USE_GROUP";
    public static final String LOCAL_DATA_CHANGE = "LOCAL_DATA_CHANGE";

    /**
     * 0 selects backgrounds and 1 selects stickers in every switch below. Any other value gets the
     * sticker title but a row count of 0.
     */
    private int mModuleIndex = 0; // 模块
    /**
     * 0 opens PictureSelectActivity when a downloaded group is picked, and 1 to 3 return a result
     * instead. Any other value does neither and leaves the activity open.
     */
    private int mSource = 0; // 来源
    /**
     * One Intent serves as the result data, as the launch intent for PictureSelectActivity and as
     * the intent handed to DownLoadDialog, so extras put on it accumulate across these uses.
     */
    private Intent intent;
    private CircularProgressDrawable mProgressDrawable;
    private FrameLayout contentLayout;
    /**
     * Stays null until onSucceed parses the cached JSON. The adapter dereferences it, which is why
     * the adapter is only created after that parse.
     */
    private ResourceBean downloadBean;
    private GroupAdapter groupAdapter;
    /**
     * Overwritten by every bind call, so it holds the folder of the row bound most recently, not
     * of any particular row.
     */
    private String savePath;


    /**
     * Started for a result so that callers passing source 1 to 3 receive USE_GROUP through
     * onActivityResult.
     */
    public static void openActivity(Activity activity, int moduleIndex, int source, int requestCode) {
        Intent intent = new Intent(activity, MoreActivity.class);
        intent.putExtra(INDEX_KEY, moduleIndex);
        intent.putExtra(SOURCE_KEY, source);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        StatusBarUtil.setupWindow(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected boolean isBlackStatusText() {
        return true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // Missing extras default to 0, which means backgrounds and the PictureSelectActivity
        // route.
        mModuleIndex = getIntent().getIntExtra(INDEX_KEY, 0);
        mSource = getIntent().getIntExtra(SOURCE_KEY, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setTitle(mModuleIndex == 0 ? R.string.background : R.string.sticker);
        contentLayout = findViewById(R.id.content_layout);
        mProgressDrawable = CameraUtils.createProgressDrawable(this);
        // The spinner drawable is the background of the process_progress view; processing() starts
        // or stops its animation.
        findViewById(R.id.process_progress).setBackground(mProgressDrawable);
        intent = new Intent();
        // Completion arrives through onSucceed or onFailed, and both post their work with
        // runOnUiThread so the views are only touched on the main thread.
        DownloadDataLoader.load(this, MoreActivity.this, true);
    }


    @Override
    public void onClick(View v) {
        // The toolbar navigation icon is the only view registered with this listener, so every
        // click here means going back.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppExitHelper.release();
    }

    @Override
    public void onSucceed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                processing(false);
                // The group data is read from the JSON stored in preferences, not from the
                // callback. It is parsed before setData, because the adapter created there reads
                // downloadBean immediately.
                String dataJson = AppPreferences.getInstance().getDataJson();
                downloadBean = new Gson().fromJson(dataJson, ResourceBean.class);
                setData();
            }
        });
    }

    @Override
    public void onFailed(final int errorId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                processing(false);
                ToastUtil.show(MoreActivity.this, errorId);
                // Besides the toast, the page shows the inflated network-error layout in place of
                // the list.
                showNetworkWrong();
            }
        });
    }


    private void setData() {
        processing(false);
        groupAdapter = new GroupAdapter();
        // The list is created in code and appended to contentLayout, so each call to setData adds
        // another RecyclerView.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // Both spacing values are given in dp and converted to pixels for the screen density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dp2px(this, 1), false,
                true, DensityUtil.dp2px(this, 6), 0));
        recyclerView.setAdapter(groupAdapter);
    }

    private void showNetworkWrong() {
        processing(false);
        ViewStub viewStub = findViewById(R.id.network_wrong);
        // The null check skips inflation whenever the stub cannot be found in the layout.
        if (viewStub != null) {
            viewStub.inflate();
        }
    }

    /**
     * Passing true starts the spinner animation and false stops it. Only false is passed in this
     * class.
     */
    public void processing(boolean isRefresh) {
        if (isRefresh) {
            mProgressDrawable.start();
        } else {
            mProgressDrawable.stop();
        }
    }

    /**
     * 数据改变刷新
     */
    public void upDataState() {
        // Before a successful load there is no adapter, so the refresh is skipped instead of
        // failing.
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }


    private class GroupAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater = getLayoutInflater();

        public GroupAdapter() {
        }

        /**
         * createHolder and bindHolder give the untyped adapter callbacks below a GroupHolder-typed
         * form.
         */
        public GroupHolder createHolder(ViewGroup parent, int viewType) {
            return new GroupHolder(inflater.inflate(R.layout.more_group_item, parent, false));
        }

        public void bindHolder(GroupHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            int size = 0;
            // Returns the background count for module 0 and the sticker count for module 1, for
            // example 5 sticker groups give 5 rows.
            switch (mModuleIndex) {
                case 0:
                    List<ResourceBean.GroupBean> backgrounds = downloadBean.getBackgrounds();
                    size = backgrounds.size();
                    break;
                case 1:
                    List<ResourceBean.GroupBean> stickers = downloadBean.getStickers();
                    size = stickers.size();
                    break;
            }
            return size;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((GroupHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mGroupImagePreview;
        private TextView mGroupName;
        private TextView mGroupSize;
        private ButtonProgressView mDownload;

        public GroupHolder(final View itemView) {
            super(itemView);
            mGroupImagePreview = itemView.findViewById(R.id.group_image_preview);
            mGroupName = itemView.findViewById(R.id.group_name);
            mGroupSize = itemView.findViewById(R.id.group_size);
            mDownload = itemView.findViewById(R.id.group_download);
            // The row and its download button share one handler, which tells them apart by view
            // id.
            itemView.setOnClickListener(this);
            mDownload.setOnClickListener(this);
        }

        public void bind(int position) {
            ResourceBean.GroupBean item = null;
            String size = null;
            switch (mModuleIndex) {
                case 0:
                    item = downloadBean.getBackgrounds().get(position);
                    // The size label is the localized string filled with the group's item count,
                    // so a group with 12 entries shows 12.
                    size = String.format(getString(R.string.backgrounds),
                            item.getDataList().size());
                    // The local folder checked for this group is rootDir/Background/<group name>
                    // here and rootDir/Sticker/<group name> for stickers.
                    savePath = DownloadPaths.rootDir + "/Background/" + item.getGroup_name();
                    break;
                case 1:
                    item = downloadBean.getStickers().get(position);
                    size = String.format(getString(R.string.stickers),
                            item.getDataList().size());
                    savePath = DownloadPaths.rootDir + "/Sticker/" + item.getGroup_name();
                    break;
            }


            mGroupName.setText(CategoryNameUtils.getCategoryName(MoreActivity.this,
                    item.getGroup_name()));
            mGroupSize.setText(size);
            List<ResourceBean.GroupBean.DataListBean> filter = item.getDataList();
            // The view is tagged with its position under the group_image_preview key, and the same
            // key and position are passed to ImageLoader.
            mGroupImagePreview.setTag(R.id.group_image_preview, position);
            ImageLoader.loadImage(MoreActivity.this,
                    DownloadUrls.baseUrl + item.getPreview_bg_url(),
                    R.drawable.loading_fail, mGroupImagePreview, R.id.group_image_preview, position);
            // State 2 marks a group whose files DownloadStateUtil finds under savePath; otherwise
            // the button is reset to 0, since holders are reused across rows.
            if (DownloadStateUtil.isDownloaded(filter, savePath)) {
                mDownload.setState(2);
            } else {
                mDownload.setState(0);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder with no adapter position, for instance one being removed, ignores the tap.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            switch (v.getId()) {
                case R.id.group_download:
                    // A button in state 0 falls through to the dialog like a row tap. State 2 uses
                    // the group, and any other non-zero state returns doing nothing.
                    if (mDownload.getState() != 0) {
                        if (mDownload.getState() == 2) {

                            List<ResourceBean.GroupBean> stickers;
                            switch (mModuleIndex) {
                                case 0:
                                    // Unlike getItemCount, any module other than 0 is read from
                                    // the sticker list here.
                                    stickers = downloadBean.getBackgrounds();
                                    break;

                                default:
                                    stickers = downloadBean.getStickers();
                                    break;
                            }
                            String groupName = stickers.get(position).getGroup_name();
                            // Sources 1 to 3 set RESULT_OK with USE_GROUP. Source 0 launches
                            // PictureSelectActivity with MODULE_ID 1 plus the module and group.
                            // Any other source returns before the activity is ended.
                            switch (mSource) {
                                case 1:
                                case 2:
                                case 3:
                                    intent.putExtra(USE_GROUP, groupName);
                                    setResult(RESULT_OK, intent);
                                    break;
                                case 0:
                                    intent.setClass(MoreActivity.this, PictureSelectActivity.class);
                                    intent.putExtra("MODULE_ID", 1);
                                    intent.putExtra("OPEN_KEY", mModuleIndex);
                                    intent.putExtra("OPEN_GROUP_NAME", groupName);
                                    startActivity(intent);
                                    break;
                                default:
                                    return;
                            }
                            // Reached only after one of the two routes above, so the activity
                            // closes once the group has been handed on.
                            AndroidUtil.end(MoreActivity.this);
                        }
                        return;
                    }
                    // an idle download button opens the dialog like the item itself
                default:
                    // Reached by a tap on the row itself or on an idle download button.
                    showDownloadDialog(position);
                    break;
            }
        }

        public void showDownloadDialog(int position) {
            // The dialog receives the shared intent, the parsed bean and the adapter position, so
            // it needs downloadBean to be loaded.
            DownLoadDialog dialog = new DownLoadDialog(MoreActivity.this, mModuleIndex, mSource,
                    downloadBean, position, intent);
            dialog.show();
        }


    }
}
