/*
 * Shows a screen for picking a video. It has two pager pages, a grid of videos and a list of
 * albums, and an album video grid that appears over them when an album row is tapped. Database
 * queries run on BackgroundExecutor and their results reach the adapters through runOnUiThread.
 * The last album opened is kept in a field, so either bus event can reload both pages and refresh
 * the open album grid. Back first closes the album grid and only then leaves the screen, and
 * notifyAddPath hands a chosen entity to VideoCutActivity.
 */
package com.prisario.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bus.Subscribe;
import com.google.android.material.tabs.TabLayout;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.adapter.VideoAdapter;
import com.prisario.camera.adapter.SelectPagerAdapter;
import com.prisario.camera.entity.Album;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.camera.gallery.module.event.ChangeEvent;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.camera.utils.ImageLoader;
import com.lb.library.DensityUtil;
import com.lb.library.StatusBarUtil;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class VideoSelectActivity extends BaseActivity {
    private Toolbar mToolBar;
    private RecyclerView mAllVideoRecyclerView;
    private ViewPager mSelectViewPager;
    private SelectPagerAdapter mPagerAdapter;
    private GridLayoutManager mAllVideoLayoutManager;
    private RecyclerView mAllAlbumRecyclerView;
    private VideoAdapter mAllVideoAdapter;
    private RecyclerView mAlbumVideoRecyclerView;
    private GridLayoutManager mAlbumVideoLayoutManager;
    private VideoAdapter mAlbumVideoAdapter;
    private View videoEmptyView;
    private AlbumAdapter mAllAlbumAdapter;
    private View albumEmptyView;
    /**
     * Last album passed to show; it stays null until a row is tapped, so a data-change refresh
     * before then does nothing because show returns early on null.
     */
    private Album album;

    /**
     * Starts the screen with no extras, so every list is built from the database on creation.
     */
    public static void open(BaseActivity activity) {
        activity.startActivity(new Intent(activity, VideoSelectActivity.class));
    }

    @Override
    protected boolean isBlackStatusText() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // The status bar is styled before the base class sets the content view.
        StatusBarUtil.applyStatusBar(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    /**
     * The two pager pages come from inflating the same recycler_view layout twice with no parent,
     * so each page gets its own list and empty view. The pages are handed to SelectPagerAdapter in
     * the order videos, then albums. The album video grid instead lives in the activity layout and
     * shares the span count and spacing of the videos page.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        int spanCount = this.getResources().getInteger(R.integer.grid_span_count);
        int spacing = DensityUtil.dp2px(this, 2.0F);
        View view = getLayoutInflater().inflate(R.layout.recycler_view, null);
        videoEmptyView = view.findViewById(R.id.empty_view);
        mAllVideoRecyclerView = view.findViewById(R.id.recycler_view);
        mAllVideoLayoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
        mAllVideoRecyclerView.setLayoutManager(mAllVideoLayoutManager);
        mAllVideoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, true, true));
        mAllVideoAdapter = new VideoAdapter(this);
        mAllVideoRecyclerView.setAdapter(mAllVideoAdapter);
        View albumView = getLayoutInflater().inflate(R.layout.recycler_view, null);
        albumEmptyView = albumView.findViewById(R.id.empty_view);
        mAllAlbumRecyclerView = albumView.findViewById(R.id.recycler_view);
        mAllAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAllAlbumAdapter = new AlbumAdapter();
        mAllAlbumRecyclerView.setAdapter(mAllAlbumAdapter);
        // Must stay after both adapters and both empty views exist, because the UI-thread callback
        // in loadData writes to all four.
        loadData();
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        mSelectViewPager = findViewById(R.id.select_pager);
        tabLayout.setupWithViewPager(mSelectViewPager);
        ArrayList<View> views = new ArrayList<>();
        views.add(view);
        views.add(albumView);
        mPagerAdapter = new SelectPagerAdapter(this, views);
        mSelectViewPager.setAdapter(mPagerAdapter);
        mAlbumVideoRecyclerView = findViewById(R.id.album_photo_list);
        mAlbumVideoLayoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
        mAlbumVideoRecyclerView.setLayoutManager(mAlbumVideoLayoutManager);
        mAlbumVideoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, true, true));
        mAlbumVideoAdapter = new VideoAdapter(this);
        mAlbumVideoRecyclerView.setAdapter(mAlbumVideoAdapter);
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    /**
     * Both queries run on the background thread and only their results touch views. Both empty
     * views follow the video list alone: if no videos come back (null or empty), both pages show
     * their empty view, even when albums were found.
     */
    protected void loadData() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Called with 0 here, while show passes an album's bucket id to the same query.
                List<ImageEntity> imageEntities = ImageDbManager.getInstance().getVideos(0);
                List<Album> albums = ImageDbManager.getInstance().getAlbums(3);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int res;
                        if (imageEntities != null && !imageEntities.isEmpty()) {
                            res = View.GONE;
                        } else {
                            res = View.VISIBLE;
                        }
                        videoEmptyView.setVisibility(res);
                        albumEmptyView.setVisibility(res);
                        mAllVideoAdapter.setVideos(imageEntities);
                        mAllAlbumAdapter.setAlbums(albums);
                    }
                });
            }
        });
    }

    /**
     * Bus handler for DataChangeEvent. It takes the same reload path as the ChangeEvent handler at
     * the end of the class.
     */
    @Subscribe
    public void onDataChanged(DataChangeEvent event) {
        onDataChanged();

    }

    /**
     * Raw adapter with a single view type, so onBindViewHolder can cast every holder to
     * AlbumHolder. Its albums field is also read directly by AlbumHolder.onClick.
     */
    private class AlbumAdapter extends RecyclerView.Adapter {

        private List<Album> albums;

        public AlbumHolder createAlbumHolder(ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(VideoSelectActivity.this).inflate(R.layout.album_item, parent, false));
        }

        public void bindAlbumHolder(AlbumHolder holder, int position) {
            holder.bind(albums.get(position));
        }

        /**
         * Replaces the list reference and redraws every row. A null list is allowed and shows zero
         * rows through getItemCount.
         */
        public void setAlbums(List<Album> albums) {
            this.albums = albums;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return albums == null ? 0 : albums.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAlbumHolder((AlbumHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createAlbumHolder(parent, viewType);
        }
    }

    /**
     * Passes the chosen entity and the value 1 to VideoCutActivity.open.
     */
    public void notifyAddPath(ImageEntity entity) {
        VideoCutActivity.open(this, entity, 1);
    }

    /**
     * The whole row is the click target; the listener is set once per holder, not on each bind.
     */
    private class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mAlbumThumb;
        private final TextView mAlumName;
        private final TextView mAlbumCount;

        public AlbumHolder(View itemView) {
            super(itemView);
            mAlbumThumb = itemView.findViewById(R.id.album_thumb);
            mAlumName = itemView.findViewById(R.id.album_name);
            mAlbumCount = itemView.findViewById(R.id.album_count);
            itemView.setOnClickListener(this);
        }

        public void bind(Album album) {
            ImageLoader.loadImage(VideoSelectActivity.this, album.getImage(), mAlbumThumb);
            mAlumName.setText(album.getName());
            // Appending "" turns the count into text, so the setText overload that takes a
            // resource id is not used.
            mAlbumCount.setText(album.getCount() + "");
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder whose row was removed or is still waiting for layout reports NO_POSITION,
            // and such a click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // turn is true here so a newly opened album starts scrolled to its first video.
            show(mAllAlbumAdapter.albums.get(position), true);
        }
    }

    /**
     * Reloads both pages. If the album grid is on screen, the current album is reloaded with turn
     * false, which keeps the user's scroll position.
     */
    public void onDataChanged() {
        loadData();
        if (mAlbumVideoRecyclerView.isShown()) {
            show(album, false);
        }
    }

    /**
     * Stores the album before starting the query, so a data change that arrives meanwhile
     * refreshes the same album. On the UI thread the grid is filled, made visible if hidden, and
     * the toolbar shows the album name.
     */
    public void show(Album selectedAlbum, boolean turn) {
        if (selectedAlbum == null) {
            return;
        }
        album = selectedAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<ImageEntity> imageEntities = ImageDbManager.getInstance().getVideos(selectedAlbum.getBucketId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAlbumVideoAdapter.setVideos(imageEntities);
                        if (mAlbumVideoRecyclerView.getVisibility() != View.VISIBLE) {
                            mAlbumVideoRecyclerView.setVisibility(View.VISIBLE);
                        }
                        if (turn) {
                            mAlbumVideoRecyclerView.scrollToPosition(0);
                        }
                        mToolBar.setTitle(selectedAlbum.getName());
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The toolbar back arrow also lands here through the listener set in bindView. Hiding the
        // grid keeps its adapter contents; the next show replaces them.
        if (mAlbumVideoRecyclerView.isShown()) {
            mAlbumVideoRecyclerView.setVisibility(View.GONE);
            mToolBar.setTitle(R.string.select_videos_title);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bus handler for ChangeEvent, routed to the same refresh as DataChangeEvent.
     */
    @Subscribe
    public void onDataChanged(ChangeEvent event) {
        onDataChanged();
    }
}
