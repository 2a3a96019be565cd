/*
 * Loads the album groups on the background executor and hands them to the list on the UI thread;
 * tapping an album fetches its items the same way and lays the picture grid over the list. The
 * selection in mSelected is shared by the grid cells, the toolbar menu and the copy/move flow, and
 * updateMenu has to run after any change to the selection or to the grid's visibility. Copying,
 * moving and renaming do their file and database work off the UI thread, then post a
 * DataChangeEvent, the same event type the subscriber methods here answer by reloading the list
 * and, while it is shown, the grid.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommenMaterialListDialog;
import com.prisario.camera.gallery.album.GroupManager;
import com.prisario.camera.gallery.module.event.ChangeEvent;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.gallery.util.SettingsManager;
import com.prisario.camera.utils.PhotoSelectImp;
import com.prisario.file.manager.MediaStoreNotifier;
import com.prisario.file.util.FilePathUtil;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.AddToDialog;
import com.prisario.gallery.dialog.CollageDialog;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AlbumFileUtil;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import album.AlbumIdResolver;
import app.common.CoordinateFormat;
import app.common.DialogStyles;
import bus.EventBus;
import bus.Subscribe;
import executor.BackgroundExecutor;
import photo.beauty.sticker.ar.camera.R;

/**
 * Gallery home: the albums as GroupManager gives them (default groups and folder albums, in the
 * chosen album sort). A tap on an album shows its pictures in a grid laid over the list; a tap on a
 * picture opens the preview at it. Back closes the grid first. A long press on a folder album
 * renames it; a long press on a picture starts a selection that the menu adds to an album.
 */
public class MainActivity extends BaseGalleryActivity {
    private Toolbar mToolbar;
    private View mEmptyView;
    private AlbumAdapter mAlbumAdapter;
    /**
     * The grid's visibility is the mode switch: refresh, updateMenu and onBackPressed all read it
     * to tell the grid from the album list.
     */
    private RecyclerView mPhotoList;
    private PhotoAdapter mPhotoAdapter;
    /**
     * Last album handed to showAlbum; refresh reloads it only while the grid is visible, and
     * hiding the grid leaves it set.
     */
    private GroupEntity mGroup;
    /**
     * Membership tests use List.contains and List.remove, so they rely on ImageEntity's equals;
     * the list survives reloads and is trimmed by showAlbum.
     */
    private final List<ImageEntity> mSelected = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        mToolbar.inflateMenu(R.menu.gallery_main);
        mToolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        mEmptyView = findViewById(R.id.empty_view);
        RecyclerView albumList = findViewById(R.id.gallery_album_list);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        mAlbumAdapter = new AlbumAdapter();
        albumList.setAdapter(mAlbumAdapter);
        mPhotoList = findViewById(R.id.gallery_photo_list);
        // The column count comes from a resource, so it can differ per screen configuration.
        mPhotoList.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.grid_span_count)));
        mPhotoAdapter = new PhotoAdapter();
        mPhotoList.setAdapter(mPhotoAdapter);
        // Runs before any load so the menu already matches the grid's starting visibility.
        updateMenu();
        loadAlbums();
    }

    private void loadAlbums() {
        // The group query runs off the UI thread; only the view updates are posted back, and an
        // empty result shows the empty view.
        BackgroundExecutor.getExecutor().execute(() -> {
            List<GroupEntity> groups = GroupManager.getGroups(this);
            runOnUiThread(() -> {
                mEmptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                mAlbumAdapter.setGroups(groups);
            });
        });
    }

    /**
     * Shows the pictures of an album in the grid and remembers it for refreshes.
     */
    private void showAlbum(GroupEntity group) {
        // Set at once, before the query returns, so a refresh that arrives while the grid is
        // visible reloads this album.
        mGroup = group;
        BackgroundExecutor.getExecutor().execute(() -> {
            // GalleryConfig.sortMode is read on the worker thread when the query runs.
            List<ImageEntity> images = ImageDbManager.getInstance().getImageEntities(group, GalleryConfig.sortMode);
            runOnUiThread(() -> {
                // Drops selected items the reloaded album no longer holds, so the dimming and the
                // add-to item never refer to pictures that are gone.
                mSelected.retainAll(images);
                mPhotoAdapter.setImages(images);
                // Made visible before updateMenu so the menu is computed for grid mode.
                mPhotoList.setVisibility(View.VISIBLE);
                mToolbar.setTitle(group.getBucketName());
                updateMenu();
            });
        });
    }

    @Subscribe
    public void onDataChanged(DataChangeEvent event) {
        refresh();
    }

    @Subscribe
    public void onDataChanged(ChangeEvent event) {
        refresh();
    }

    private void refresh() {
        // Moves to the UI thread so the visibility check and both reloads start there, whatever
        // thread delivers the event.
        runOnUiThread(() -> {
            loadAlbums();
            if (mPhotoList.getVisibility() == View.VISIBLE) {
                showAlbum(mGroup);
            }
        });
    }

    /**
     * The album list offers the sorts, collage and trash; the picture grid adds its selection to an
     * album.
     */
    private void updateMenu() {
        boolean photos = mPhotoList.getVisibility() == View.VISIBLE;
        // Add-to appears only in grid mode with at least one picture selected; the other three
        // items are the album-list actions.
        mToolbar.getMenu().findItem(R.id.gallery_menu_add_to).setVisible(photos && !mSelected.isEmpty());
        mToolbar.getMenu().findItem(R.id.gallery_menu_sort).setVisible(!photos);
        mToolbar.getMenu().findItem(R.id.gallery_menu_collage).setVisible(!photos);
        mToolbar.getMenu().findItem(R.id.gallery_menu_trash).setVisible(!photos);
    }

    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.gallery_menu_add_to) {
            chooseAlbum();
        } else if (item.getItemId() == R.id.gallery_menu_sort) {
            CommenMaterialListDialog.Builder builder = DialogStyles.createMaterialListDialog(this);
            builder.title = getString(R.string.gallery_sort);
            builder.items = Arrays.asList(getResources().getStringArray(R.array.gallery_album_sorts));
            // the rows follow the sort types 0 (custom) to 4; the legacy type sorts as custom
            int sortType = SettingsManager.getInstance().getAlbumSortType();
            // With five rows, a stored type of 5 fails 5 < 5, so the default row is checked
            // instead.
            builder.checkedIndex = sortType < builder.items.size() ? sortType : GalleryConfig.ALBUM_SORT_DEFAULT;
            builder.onItemClickListener = (dialog, which) -> {
                // The tapped row index is stored as the sort type as is, so the array order must
                // match the type numbers.
                SettingsManager.getInstance().setAlbumSortType(which);
                loadAlbums();
            };
            CommenMaterialListDialog.showListDialog(this, builder);
        } else if (item.getItemId() == R.id.gallery_menu_collage) {
            new CollageDialog(this, new CollageDialog.CollageActionListener() {
                @Override
                public boolean onFreestyle() {
                    // Freestyle passes function type 2 with up to 9 pictures; the grid option
                    // below passes type 1 with up to 18, both with request code 1.
                    ActivityLauncher.openPhotoSelect(MainActivity.this, 1, new PhotoSelectImp(), new PhotoSelectParams().setFunctionType(2).setMaxCount(9));
                    return true;
                }

                @Override
                public boolean onGrid() {
                    ActivityLauncher.openPhotoSelect(MainActivity.this, 1, new PhotoSelectImp(), new PhotoSelectParams().setFunctionType(1).setMaxCount(18));
                    return true;
                }
            }).show();
        } else if (item.getItemId() == R.id.gallery_menu_trash) {
            BackgroundExecutor.getExecutor().execute(() -> {
                // Trash items are fetched off the UI thread; an empty result gives a toast instead
                // of opening the preview at index 0.
                List<ImageEntity> trash = ImageDbManager.getInstance().getTrashImages();
                runOnUiThread(() -> {
                    if (trash.isEmpty()) {
                        ToastUtil.show(this, R.string.gallery_trash_empty);
                    } else {
                        PhotoPreviewTrashActivity.openPreviewActivity(this, trash, 0);
                    }
                });
            });
        }
        // Reports every item as handled, including ids not matched above.
        return true;
    }

    /**
     * The folder albums to add the selection to, after "new album".
     */
    private void chooseAlbum() {
        BackgroundExecutor.getExecutor().execute(() -> {
            List<GroupEntity> albums = ImageDbManager.getInstance().getAllAlbumGroups();
            runOnUiThread(() -> {
                List<String> names = new ArrayList<>();
                // Row 0 is "new album", so album rows are offset by one: which = 3 picks
                // albums.get(2).
                names.add(getString(R.string.new_album));
                for (GroupEntity album : albums) {
                    names.add(album.getBucketName());
                }
                CommenMaterialListDialog.Builder builder = DialogStyles.createMaterialListDialog(this);
                builder.title = getString(R.string.add_to_album);
                builder.items = names;
                builder.onItemClickListener = (dialog, which) -> {
                    if (which > 0) {
                        confirmAddTo(albums.get(which - 1));
                        return;
                    }
                    new NewAlbumDialog(this, new NewAlbumDialog.NewAlbumListener() {
                        @Override
                        public void onComplete(Dialog d, String path) {
                            d.dismiss();
                            // The album entity is built from the chosen path alone, named after
                            // its last segment, so ".../Trip" becomes "Trip"; the folder itself is
                            // made later by addToAlbum.
                            GroupEntity album = new GroupEntity(ImageDbManager.GROUP_FOLDER, new File(path).getName());
                            album.setAlbumPath(path);
                            confirmAddTo(album);
                        }

                        @Override
                        public void prepareEdit(EditText editText) {
                        }
                    }).show();
                };
                CommenMaterialListDialog.showListDialog(this, builder);
            });
        });
    }

    private void confirmAddTo(GroupEntity album) {
        // Snapshot of the selection, so toggling pictures while the dialog is open does not change
        // the batch.
        List<ImageEntity> images = new ArrayList<>(mSelected);
        // The dialog's callback supplies the move-or-copy flag.
        new AddToDialog(this, images.size(), album, delete -> addToAlbum(images, album, delete)).show();
    }

    /**
     * Copies the items into the album's folder, or moves them when delete is true: the files, their
     * rows in the gallery database (the first one also saves the album's row) and MediaStore.
     */
    private void addToAlbum(List<ImageEntity> images, GroupEntity album, boolean delete) {
        BackgroundExecutor.getExecutor().execute(() -> {
            File folder = new File(album.getAlbumPath());
            // Total bytes of the batch, compared against free space before any file is touched.
            long size = 0;
            for (ImageEntity image : images) {
                size += image.getSize();
            }
            // the nearest existing folder tells the free space of the album's volume
            File volume = folder;
            // Walks up to the first path that exists, e.g. from a missing ".../Pictures/New" to
            // ".../Pictures".
            while (!volume.exists()) {
                volume = volume.getParentFile();
            }
            // Free space has to exceed the total strictly: a 100 MB batch with exactly 100 MB free
            // is refused.
            if (volume.getUsableSpace() <= size) {
                runOnUiThread(() -> ToastUtil.show(this, R.string.space_is_running_out_of));
                return;
            }
            // Created only after the space check passes; its result is not checked, and if it
            // fails each copy throws and is skipped.
            folder.mkdirs();
            int count = 0;
            for (ImageEntity image : images) {
                String oldPath = image.getPath();
                File target = new File(FilePathUtil.getTargetPath(oldPath, folder.getAbsolutePath()));
                try {
                    // With no copy options Files.copy fails when the target already exists, so
                    // that item is skipped rather than overwritten.
                    Files.copy(new File(oldPath).toPath(), target.toPath());
                } catch (IOException e) {
                    continue;
                }
                // A move is a copy followed by deleting the source; if the delete fails the copy
                // is removed and the item does not count.
                if (delete && !new File(oldPath).delete()) {
                    target.delete();
                    continue;
                }
                // The album row is saved once, on the first success, so a batch where nothing
                // lands leaves no empty album behind.
                if (++count == 1) {
                    ImageDbManager.getInstance().saveGroup(album);
                }
                // A move rewrites the existing row with the new path, a bucket id derived from the
                // folder path and the folder name; updatePath is given the old path alongside the
                // changed entity.
                if (delete) {
                    image.setPath(target.getAbsolutePath());
                    image.setBucketId(AlbumIdResolver.getAlbumId(folder.getAbsolutePath()));
                    image.setBucketName(folder.getName());
                    ImageDbManager.getInstance().updatePath(image, oldPath);
                    MediaStoreNotifier.getInstance().notifyFileMoved(oldPath, target.getAbsolutePath());
                } else {
                    // A copy gets a new row carrying the original's media type, size in pixels and
                    // duration; the date taken is copied as well.
                    ImageEntity copy = AlbumFileUtil.createImageEntity(target.getAbsolutePath(), image.getMediaType(),
                            image.getWidth(), image.getHeight(), image.getDuration());
                    copy.setDateTaken(image.getDateTaken());
                    ImageDbManager.getInstance().insertImage(copy);
                    MediaStoreNotifier.getInstance().notifyFileAdded(target.getAbsolutePath());
                }
            }
            // Effectively final copy of the count for the UI lambda.
            int done = count;
            runOnUiThread(() -> {
                // Partial success still counts: if 3 of 5 land, the toast reports 3 and the
                // selection is cleared.
                if (done > 0) {
                    ToastUtil.showText(this, getString(delete ? R.string.move_file_count : R.string.copy_file_count, "" + done));
                    mSelected.clear();
                    // The event code differs between a move (4) and a copy (5).
                    EventBus.getInstance().post(DataChangeEvent.create(delete ? 4 : 5));
                } else {
                    ToastUtil.show(this, R.string.copy_move_failed);
                }
            });
        });
    }

    /**
     * Renames the album's folder on disk; its items follow in the gallery database and MediaStore.
     */
    private void renameAlbum(Dialog dialog, GroupEntity album, String name) {
        // a blank name is refused as NewAlbumDialog refuses it (an empty one names the parent folder)
        if (TextUtils.isEmpty(name.trim())) {
            // The dialog stays open so the name can be corrected.
            ToastUtil.show(this, R.string.new_album_name);
            return;
        }
        File folder = new File(album.getAlbumPath());
        // The new folder sits beside the old one; keeping the current name also fails here,
        // because the target is then the existing folder itself.
        File target = new File(folder.getParentFile(), name);
        if (target.exists()) {
            ToastUtil.show(this, R.string.already_exists);
            return;
        }
        // Dismissed only once the name has passed both checks.
        dialog.dismiss();
        BackgroundExecutor.getExecutor().execute(() -> {
            // Read before the rename, while the items still carry the old folder paths that the
            // loop below rewrites.
            List<ImageEntity> images = ImageDbManager.getInstance().getMediaList(album.getBucketId());
            boolean renamed = folder.renameTo(target);
            if (renamed) {
                // The database is renamed only after the disk rename succeeds.
                ImageDbManager.getInstance().renameGroup(album, name);
                for (ImageEntity image : images) {
                    // Swaps the folder prefix: "/a/Trip/x.jpg" with target "/a/Rome" becomes
                    // "/a/Rome/x.jpg".
                    MediaStoreNotifier.getInstance().notifyFileMoved(image.getPath(),
                            target.getAbsolutePath() + image.getPath().substring(folder.getAbsolutePath().length()));
                }
            }
            runOnUiThread(() -> {
                if (renamed) {
                    ToastUtil.show(this, R.string.toast_rename_success);
                    // Code 2 marks a rename.
                    EventBus.getInstance().post(DataChangeEvent.create(2));
                } else {
                    ToastUtil.show(this, R.string.rename_failed);
                }
            });
        });
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one layer at a time: the selection first, then the grid, then the activity.
        if (!mSelected.isEmpty()) {
            mSelected.clear();
            // Every cell is rebound so the dimmed ones return to full opacity.
            mPhotoAdapter.notifyDataSetChanged();
            updateMenu();
        } else if (mPhotoList.getVisibility() == View.VISIBLE) {
            // The grid is only hidden; its adapter keeps its list and mGroup stays set.
            mPhotoList.setVisibility(View.GONE);
            mToolbar.setTitle(R.string.gallery_title);
            updateMenu();
        } else {
            super.onBackPressed();
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {
        private List<GroupEntity> groups;

        void setGroups(List<GroupEntity> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.album_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AlbumHolder holder, int position) {
            holder.bind(groups.get(position));
        }

        @Override
        public int getItemCount() {
            // Zero rows until the first load calls setGroups.
            return groups == null ? 0 : groups.size();
        }
    }

    private class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final ImageView mThumb;
        private final TextView mName;
        private final TextView mCount;
        private GroupEntity mGroupEntity;

        AlbumHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.album_thumb);
            mName = itemView.findViewById(R.id.album_name);
            mCount = itemView.findViewById(R.id.album_count);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(GroupEntity group) {
            mGroupEntity = group;
            // The thumbnail loads from the group's path, center-cropped.
            Glide.with(MainActivity.this).load(group.getPath()).centerCrop().into(mThumb);
            mName.setText(group.getBucketName());
            mCount.setText(String.valueOf(group.getCount()));
        }

        @Override
        public void onClick(View v) {
            showAlbum(mGroupEntity);
        }

        /**
         * A folder album (not a default group) can be renamed.
         */
        @Override
        public boolean onLongClick(View v) {
            GroupEntity album = mGroupEntity;
            // Returning false leaves the long press unconsumed for default groups.
            if (album.getId() != ImageDbManager.GROUP_FOLDER) {
                return false;
            }
            new EditTextDialog(MainActivity.this, EditTextDialog.ALBUM_RENAME, new EditTextDialog.EditTextListener() {
                @Override
                public void onComplete(Dialog dialog, String name) {
                    renameAlbum(dialog, album, name);
                }

                @Override
                public void prepareEdit(EditText editText) {
                    // The field starts with the current name and the cursor at its end.
                    editText.setText(album.getBucketName());
                    editText.setSelection(editText.length());
                }
            }).show();
            return true;
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        private List<ImageEntity> images;

        void setImages(List<ImageEntity> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.select_video_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            holder.bind(images.get(position));
        }

        @Override
        public int getItemCount() {
            return images == null ? 0 : images.size();
        }
    }

    private class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final ImageView mImage;
        private final TextView mDuration;

        PhotoHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.select_video);
            mDuration = itemView.findViewById(R.id.item_image_mark_time);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(ImageEntity entity) {
            Glide.with(MainActivity.this).load(entity.getPath()).centerCrop().into(mImage);
            // videos show their length
            mDuration.setVisibility(entity.isVideo() ? View.VISIBLE : View.GONE);
            // The length text is set even when it is hidden for pictures.
            mDuration.setText(CoordinateFormat.formatDuration(entity.getDuration()));
            // selected pictures are dimmed
            mImage.setAlpha(mSelected.contains(entity) ? 0.4f : 1f);
        }

        @Override
        public void onClick(View v) {
            // The position is -1 while the adapter is mid-update; such taps are ignored.
            int position = getAdapterPosition();
            // While anything is selected, a tap toggles selection instead of opening the preview.
            if (position >= 0 && !mSelected.isEmpty()) {
                onLongClick(v);
            } else if (position >= 0) {
                // The preview receives the whole current list and opens at the tapped index.
                PhotoPreviewActivity.openPreviewActivity(MainActivity.this, mPhotoAdapter.images, position, null, false);
            }
        }

        /**
         * Selects the picture, or takes it out of the selection.
         */
        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                ImageEntity entity = mPhotoAdapter.images.get(position);
                // remove returns false when the item was not selected, and only then is it added,
                // which makes the press a toggle.
                if (!mSelected.remove(entity)) {
                    mSelected.add(entity);
                }
                // Only this cell is rebound, which updates its alpha.
                mPhotoAdapter.notifyItemChanged(position);
                updateMenu();
            }
            // The press is always consumed, even at position -1.
            return true;
        }
    }
}
