/*
 * Lets the user pick pictures from the media provider, either from all of them or from one album,
 * and passes the picks to the callback carried in the starting intent. bindView reads the callback
 * and params and wires the grid, the album list and the two tabs, then checkPermission chooses
 * between the permission tip and a load. Each load is keyed by currentAlbum: loadData passes it as
 * the param, loadDataInBackgroundThread builds the result from it, and onDataLoaded keeps that
 * result only if currentAlbum still matches. The ordered selected list is shared by the click
 * handler, the count bar and the badges in the grid, so every change to it is followed by a full
 * rebind and a count refresh.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.MediaDataProvider;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.ArrayList;
import java.util.List;

import bus.Subscribe;
import permission.PermissionHelper;
import photo.beauty.sticker.ar.camera.R;

/**
 * Picks up to the params' count of pictures from the gallery, from all pictures or from one
 * album, and hands them to the callback. With a count of 1 a tap hands the picture over at once;
 * otherwise taps toggle pictures and the done button hands the selection over in tap order.
 * Without read access only the app's permission tip shows.
 */
public class PhotoSelectActivity extends BaseActivity {

    /**
     * Extra keys: the callback is read back as a Serializable and the params as a Parcelable, so
     * the objects put under them must be of those kinds.
     */
    private static final String KEY_CALLBACK = "key_callback";
    private static final String KEY_PARAMS = "key_params";

    private PhotoSelectCallback callback;
    private PhotoSelectParams params;
    private MediaDataProvider mediaSource;
    /**
     * Pictures in the order they were tapped. A picture's position here plus one is its badge
     * number, and the done button hands over a copy in this order.
     */
    private final List<Photo> selected = new ArrayList<>();

    private ConstraintLayout rootLayout;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private LinearLayout permissionTipLayout;
    private RecyclerView photoList;
    private RecyclerView albumList;
    private TextView countText;
    private View doneButton;
    private final PhotoAdapter photoAdapter = new PhotoAdapter();
    private final AlbumAdapter albumAdapter = new AlbumAdapter();
    /** The album whose pictures are listed; null lists all pictures. */
    private Album currentAlbum;
    /**
     * True while the tip is up. It makes onResume retry the permission check and keeps
     * onDataChanged from loading without access.
     */
    private boolean permissionTipShown;

    /**
     * Calls the launcher's activity callback before starting. The result comes back to the caller
     * under requestCode.
     */
    public static void openActivity(Activity activity, int requestCode, PhotoSelectCallback callback, PhotoSelectParams params) {
        ActivityLauncher.getInstance().getActivityCallback().onCallback();
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(KEY_CALLBACK, callback);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected boolean isBlackStatusText() {
        return true;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        callback = (PhotoSelectCallback) getIntent().getSerializableExtra(KEY_CALLBACK);
        params = getIntent().getParcelableExtra(KEY_PARAMS);
        mediaSource = ActivityLauncher.getInstance().getMediaSource();
        // Added to the launcher's activity stack here and removed in onDestroy, so the two calls
        // stay paired.
        ActivityLauncher.getInstance().getActivityStack().add(this);

        rootLayout = findViewById(R.id.photo_select_root);
        toolbar = findViewById(R.id.photo_select_toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        permissionTipLayout = findViewById(R.id.photo_select_permission_tip);
        photoList = findViewById(R.id.photo_select_list);
        // The same span count sets the cell height in onCreateViewHolder.
        photoList.setLayoutManager(new GridLayoutManager(this, params.getSpanCount()));
        photoList.setAdapter(photoAdapter);
        albumList = findViewById(R.id.photo_select_album_list);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumList.setAdapter(albumAdapter);
        countText = findViewById(R.id.photo_select_count);
        doneButton = findViewById(R.id.photo_select_done);
        // The callback gets a new list, so later taps do not change what it was handed.
        // refreshCount keeps this button disabled while nothing is picked.
        doneButton.setOnClickListener(v -> callback.onPhotoSelected(this, new ArrayList<>(selected), params));
        // A single picture is handed over by its tap, so the bottom bar is only for several.
        findViewById(R.id.photo_select_bottom_bar).setVisibility(params.getMaxCount() > 1 ? View.VISIBLE : View.GONE);
        // Run once before any tap, so the count reads 0 of the maximum and done starts disabled.
        refreshCount();

        tabLayout = findViewById(R.id.photo_select_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.photo_select_all));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.photo_select_album));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping "all" again while an album is listed goes back to all pictures.
                if (tab.getPosition() == 0 && currentAlbum != null) {
                    openAlbum(null);
                }
            }
        });
        // Runs last because it switches tabs and lists that are set up above.
        checkPermission();
    }

    private boolean hasReadPermission() {
        // Either the full gallery permissions or the base class's selected-access check counts as
        // read access.
        return PermissionHelper.hasPermissions(this, GALLERY_PERMISSIONS) || hasSelectedPermission();
    }

    /**
     * Shows the permission tip while read access is missing, else loads the pictures.
     */
    private void checkPermission() {
        if (hasReadPermission()) {
            permissionTipShown = false;
            permissionTipLayout.setVisibility(View.GONE);
            // The tip branch hides both lists, so the selected tab's list is shown again here.
            showPage(tabLayout.getSelectedTabPosition());
            // With currentAlbum null this loads all pictures together with the album list.
            loadData(currentAlbum);
        } else {
            permissionTipShown = true;
            ActivityLauncher.getInstance().getUIConfig().addPermissionTip(this, permissionTipLayout);
            permissionTipLayout.setVisibility(View.VISIBLE);
            photoList.setVisibility(View.GONE);
            albumList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Access granted from the tip: the gallery index is rebuilt and the pictures load.
        if (permissionTipShown && hasReadPermission()) {
            mediaSource.refresh();
            checkPermission();
        }
    }

    @Subscribe
    public void onDataChanged(DataChangeEvent event) {
        if (!permissionTipShown) {
            // Sent to the main thread, whatever thread the bus delivers on, because loadData shows
            // the loading view.
            runOnUiThread(() -> loadData(currentAlbum));
        }
    }

    /**
     * Position 0 is the picture grid and position 1 is the album list. The other list is always
     * hidden.
     */
    private void showPage(int position) {
        photoList.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        albumList.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * currentAlbum is set before selectTab. If tab 0 is already selected, selectTab calls
     * onTabReselected, which then sees the new value, so openAlbum(null) does not call itself
     * again.
     */
    private void openAlbum(Album album) {
        currentAlbum = album;
        toolbar.setTitle(album == null ? getString(R.string.photo_select_title) : album.getName());
        tabLayout.selectTab(tabLayout.getTabAt(0));
        // The album object also serves as the key that onDataLoaded compares with currentAlbum.
        loadData(album);
    }

    /**
     * Returns a two-slot array of pictures and albums. For one album the album slot is null, so
     * the album list that was shown before stays as it is.
     */
    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        if (param != null) {
            return new Object[]{mediaSource.getAlbumImages((Album) param), null};
        }
        return new Object[]{mediaSource.getAllImages(), mediaSource.getAllGroups()};
    }

    @Override
    protected void loadData(Object param) {
        // Each load shows the loading view. onDataLoaded hides it before its staleness check, so a
        // dropped result hides it too.
        ActivityLauncher.getInstance().getLoadingCallback().showLoading(this, rootLayout);
        super.loadData(param);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataLoaded(Object param, Object result) {
        ActivityLauncher.getInstance().getLoadingCallback().hideLoading(this, rootLayout);
        // A result for an album left in the meantime is dropped.
        if (param != currentAlbum) {
            return;
        }
        // data[0] always holds the pictures. data[1] holds the albums only on a load of all
        // pictures.
        Object[] data = (Object[]) result;
        photoAdapter.setPhotos((List<Photo>) data[0]);
        if (data[1] != null) {
            albumAdapter.setAlbums((List<Album>) data[1]);
        }
    }

    /**
     * With a maximum of 1, a tap hands that one picture over and selected is left alone. Otherwise
     * a tap toggles the picture. Removing a picture shifts the later badges down: with A, B, C
     * selected, tapping B leaves A, C, and C's badge changes from 3 to 2. This is why the whole
     * grid is rebound.
     */
    private void onPhotoClick(Photo photo) {
        if (params.getMaxCount() == 1) {
            List<Photo> list = new ArrayList<>(1);
            list.add(photo);
            callback.onPhotoSelected(this, list, params);
            return;
        }
        if (selected.contains(photo)) {
            selected.remove(photo);
        } else if (selected.size() >= params.getMaxCount()) {
            Toast.makeText(this, getString(R.string.photo_select_max, params.getMaxCount()), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(photo);
        }
        photoAdapter.notifyDataSetChanged();
        refreshCount();
    }

    /**
     * Shows something like 2 of 9, and enables done only when at least one picture is picked.
     */
    private void refreshCount() {
        countText.setText(getString(R.string.photo_select_count, selected.size(), params.getMaxCount()));
        doneButton.setEnabled(!selected.isEmpty());
    }

    @Override
    public void onBackPressed() {
        // From an album, back first returns to all pictures. Only a second back leaves the screen.
        if (currentAlbum != null) {
            openAlbum(null);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ActivityLauncher.getInstance().getActivityStack().remove(this);
        super.onDestroy();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

        /**
         * setPhotos replaces this list with the one it is given; the list is not copied.
         */
        private List<Photo> photos = new ArrayList<>();

        void setPhotos(List<Photo> photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_select, parent, false);
            // Square cells: the grid's width shared by the columns.
            view.getLayoutParams().height = parent.getWidth() / params.getSpanCount();
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            holder.bind(photos.get(position));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    private class PhotoHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView index;
        /**
         * Updated by every bind, so the click listener set once in the constructor acts on
         * whichever picture the recycled cell shows now.
         */
        private Photo photo;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.photo_select_image);
            index = itemView.findViewById(R.id.photo_select_index);
            itemView.setOnClickListener(v -> onPhotoClick(photo));
        }

        void bind(Photo photo) {
            this.photo = photo;
            Glide.with(PhotoSelectActivity.this).load(photo.getData()).centerCrop().into(image);
            // The badge shows the picture's place in the selection.
            int position = selected.indexOf(photo);
            index.setVisibility(position >= 0 ? View.VISIBLE : View.GONE);
            // For the third picture picked, indexOf gives 2 and the badge reads 3. A picture that
            // is not picked gets -1, so its "0" is set but hidden.
            index.setText(String.valueOf(position + 1));
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {

        private List<Album> albums = new ArrayList<>();

        void setAlbums(List<Album> albums) {
            this.albums = albums;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
            holder.bind(albums.get(position));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    private class AlbumHolder extends RecyclerView.ViewHolder {

        private final ImageView cover;
        private final TextView name;
        private final TextView count;
        /**
         * Updated by every bind for the same reason as PhotoHolder's photo.
         */
        private Album album;

        AlbumHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.album_select_cover);
            name = itemView.findViewById(R.id.album_select_name);
            count = itemView.findViewById(R.id.album_select_count);
            // A tapped album is listed in the picture grid under its own name as the title.
            itemView.setOnClickListener(v -> openAlbum(album));
        }

        void bind(Album album) {
            this.album = album;
            Glide.with(PhotoSelectActivity.this).load(album.getCover()).centerCrop().into(cover);
            name.setText(album.getName());
            count.setText(String.valueOf(album.getCount()));
        }
    }
}
