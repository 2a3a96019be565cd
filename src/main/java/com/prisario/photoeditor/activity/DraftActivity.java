/*
 * Lists the saved drafts in a two-column grid. Tapping a draft opens it in the screen that matches
 * its type, and a popup menu on each item can delete, rename or copy it. A long press starts a
 * selection mode in which several drafts can be deleted at once. The activity, its adapter and its
 * holders share three pieces of state: `drafts`, `selectDrafts` and the `select` flag. Selection
 * changes are pushed to the rows as a "check" payload, so only the check icons rebind.
 * `onDraftUpdate` reloads the whole list when a `DraftUpdateEvent` reports a change.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogDraftDelete;
import com.prisario.photoeditor.dialog.DialogDraftRename;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.popup.DraftMenuPopup;
import com.lb.library.DensityUtil;
import com.lfj.common.view.recycler.EmptyRecyclerView;

import utils.DraftPathHelper;
import utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bus.Subscribe;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import draft.DraftManager;
import events.DraftUpdateEvent;

public class DraftActivity extends BaseActivity implements View.OnClickListener {
    private EmptyRecyclerView recyclerView;
    private List<DraftEntity> drafts;
    private DraftAdapter draftAdapter;

    /**
     * True while selection mode is on. Holders read it to show check icons, to block the item
     * menu, and to decide whether a tap selects the draft or opens it.
     */
    private boolean select;
    private ImageView btnAllSelect, btnDelete;

    /**
     * Holds the selected entities. `refreshCheckState`, `remove` and `contains` look them up by
     * equality, and the all-select state compares its size with `drafts.size()`.
     */
    private List<DraftEntity> selectDrafts = new ArrayList<>();

    private DialogDraftDelete dialogDraftDelete;

    private DraftMenuPopup draftMenuPopup;

    /**
     * Clearing the selection before the refresh matters: the rebound rows then show no check
     * marks. `btnAllSelect` and `draftAdapter` are used here, so this must not run before
     * `bindView` has set them.
     */
    private void setSelect(boolean select) {
        this.select = select;
        if (!select) {
            selectDrafts.clear();
            btnAllSelect.setSelected(false);
        }
        // Sends the "check" payload to every row, so only visibility and check state update and no
        // thumbnails reload.
        draftAdapter.refreshAllCheckStates();
        btnAllSelect.setVisibility(select ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(select ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return ResIdsPrimary.activityDraft;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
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
        btnAllSelect = findViewById(ResourceIds.btnAllSelect);
        btnDelete = findViewById(ResourceIds.btnDelete);
        btnAllSelect.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // The adapter reads this field directly. The field is replaced on update events, so
        // holders always go through `drafts` instead of keeping their own copy.
        drafts = DraftManager.getDrafts();

        recyclerView = findViewById(ResourceIds.recyclerView);
        // Uses 8dp as the gap between grid cells, passed to the decoration in pixels.
        int space = DensityUtil.dp2px(this, 8f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, true));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        draftAdapter = new DraftAdapter(this);
        recyclerView.setAdapter(draftAdapter);

        View emptyView = findViewById(ResourceIds.emptyView);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves selection mode. Only a press outside selection mode
        // closes the activity.
        if (select) {
            setSelect(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btnAllSelect) {
            // Acts as a toggle. If every draft is already selected, it clears the selection;
            // otherwise it replaces the selection with all drafts. For example, with 3 drafts and
            // 2 selected, it selects all 3. With no drafts, 0 equals 0 and the selection is
            // cleared.
            if (selectDrafts.size() == drafts.size()) {
                selectDrafts.clear();
                btnAllSelect.setSelected(false);
            } else {
                selectDrafts.clear();
                selectDrafts.addAll(drafts);
                btnAllSelect.setSelected(true);
            }
            draftAdapter.refreshAllCheckStates();
        } else if (id == ResourceIds.btnDelete) {
            // Does nothing while the selection is empty. The dialog is created once and reused,
            // and its listener is set again on every press.
            if (selectDrafts.size() > 0) {
                if (dialogDraftDelete == null) {
                    dialogDraftDelete = new DialogDraftDelete();
                }
                dialogDraftDelete.setListener(new DialogDraftDelete.DeleteListener() {
                    @Override
                    public void onDelete() {
                        // Deletes before `setSelect(false)`, because that call clears
                        // `selectDrafts`. Reversing the order would pass an empty list to
                        // `deleteDrafts`.
                        DraftManager.deleteDrafts(selectDrafts);
                        setSelect(false);
                    }
                });

                // Stops a second tap from showing the same dialog fragment again while it is
                // visible.
                if (!dialogDraftDelete.isVisible()) {
                    dialogDraftDelete.show(getSupportFragmentManager(), DialogDraftDelete.class.getSimpleName());
                }
            }
        }
    }

    @Subscribe
    public void onDraftUpdate(DraftUpdateEvent event) {
        // Replaces the list reference and redraws every row. Events that report no change are
        // ignored.
        if (event.isChanged()) {
            drafts = DraftManager.getDrafts();
            draftAdapter.notifyDataSetChanged();
        }
    }

    public class DraftAdapter extends RecyclerView.Adapter<DraftHolder> {
        private AppCompatActivity activity;

        public DraftAdapter(final AppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * The non-null payload makes `onBindViewHolder` go through `bindItemWithPayloads`, which
         * calls `refreshCheckState` instead of doing a full bind.
         */
        private void refreshAllCheckStates() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DraftHolder(LayoutInflater.from(activity).inflate(ResIdsPrimary.itemDraft, parent, false));
        }

        @Override
        public void onBindViewHolder(DraftHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public void onBindViewHolder(DraftHolder holder, int position, List payloads) {
            bindItemWithPayloads(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list is null, so the recycler shows its empty view.
            return drafts == null ? 0 : drafts.size();
        }

        public void bindItem(DraftActivity.DraftHolder holder, int position) {
            holder.bind(position);
        }

        public void bindItemWithPayloads(DraftActivity.DraftHolder holder, int position, List payloads) {
            // With no payload, the base adapter's three-argument `onBindViewHolder` calls the
            // two-argument one, which falls back to a full `bind`.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // A payload only means the selection state changed
                holder.refreshCheckState(position);
            }
        }

    }

    /**
     * Keeps the `DraftEntity` last bound to it in `draftEntity`. Every click, menu and selection
     * action works on that field.
     */
    class DraftHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private ImageView ivThumb, ivMenu, ivSelect;
        private TextView tvName;
        private DraftEntity draftEntity;

        public DraftHolder(@NonNull View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(ResourceIds.ivThumb);
            ivMenu = itemView.findViewById(ResourceIds.ivMenu);
            ivSelect = itemView.findViewById(ResourceIds.ivSelect);
            tvName = itemView.findViewById(ResourceIds.tvName);

            ivMenu.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Loads the thumbnail from a file named "thumb" inside the draft's directory, then sets
         * the name and the check state.
         */
        public void bind(int position) {
            draftEntity = drafts.get(position);
            ImageLoader.loadImage(DraftActivity.this, draftEntity.getPath().concat(File.separator).concat("thumb"), ivThumb);

            tvName.setText(draftEntity.getName());

            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // The position is captured when the item is clicked. The delete and copy callbacks
            // later use this value even though they run after the popup closes.
            int position = getAdapterPosition();
            if (v.getId() == ResourceIds.ivMenu) {
                // The item menu works only outside selection mode.
                if (!select) {
                    if (draftMenuPopup == null) {
                        draftMenuPopup = new DraftMenuPopup(DraftActivity.this);
                    }
                    // The listener is set again on each click, so the shared popup acts on the
                    // draft of the holder that opened it.
                    draftMenuPopup.setOnDraftMenuListener(new DraftMenuPopup.DraftMenuListener() {
                        @Override
                        public void onDeleteClick() {
                            // Removes the entity from the local list and animates only that row,
                            // without reloading the list from `DraftManager`.
                            DraftManager.deleteDraft(draftEntity, false);
                            drafts.remove(draftEntity);
                            draftAdapter.notifyItemRemoved(position);
                        }

                        @Override
                        public void onRenameClick() {
                            DialogDraftRename dialog = DialogDraftRename.create(draftEntity);
                            dialog.setListener(new DialogDraftRename.RenameListener() {
                                @Override
                                public void onRename(String name) {
                                    // Updates the entity in place, redraws the row at its current
                                    // adapter position, then saves the whole `drafts` list.
                                    draftEntity.setName(name);
                                    draftAdapter.notifyItemChanged(getAdapterPosition());
                                    DraftManager.saveDrafts(drafts);
                                }
                            });
                            dialog.show(getSupportFragmentManager(), DialogDraftRename.class.getSimpleName());
                        }

                        @Override
                        public void onCopyClick() {
                            // Builds the copy with the name "<name> <copy string>" and stores it
                            // in a directory under "Draft" named after the current time in
                            // milliseconds.
                            DraftEntity entity = draftEntity.copy();

                            long time = System.currentTimeMillis();
                            String name = draftEntity.getName() + " " + getString(ResourceIdsPrimary.copy);
                            String path = DraftPathHelper.getDirPath("Draft").concat(File.separator)
                                    .concat(String.valueOf(time));

                            entity.setName(name);
                            entity.setPath(path);

                            // The copy is inserted right after the original, and only if
                            // `copyDraft` succeeds. For example, copying the draft at position 2
                            // inserts the copy at position 3.
                            if (DraftManager.copyDraft(draftEntity, entity)) {
                                drafts.add(position + 1, entity);
                                draftAdapter.notifyItemInserted(position + 1);
                            }
                        }
                    });
                    if (!draftMenuPopup.isShowing()) {
                        draftMenuPopup.show(v);
                    }
                }
            } else {
                if (select) {
                    // Flips this row's check mark and adds or removes its draft. The all-select
                    // button turns on when the selection reaches the list size. For example, with
                    // 4 drafts and 3 selected, checking the fourth turns it on.
                    boolean isChecked = ivSelect.isSelected();
                    ivSelect.setSelected(!isChecked);
                    if (isChecked) {
                        selectDrafts.remove(draftEntity);
                        btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                    } else {
                        selectDrafts.add(draftEntity);
                        btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                    }
                } else {
                    // Type 0 opens the editor, type 1 the collage and type 2 the freestyle screen,
                    // with request codes 17, 18 and 19. Any other type does nothing.
                    if (draftEntity.getType() == 0) {
                        ActivityLauncher.openEditor(DraftActivity.this, 17, new EditorParams()
                                .setDraftEntity(draftEntity).setEditorConfig(ActivityLauncher.getInstance().getEditorConfig()));
                    } else if (draftEntity.getType() == 1) {
                        ActivityLauncher.openCollage(DraftActivity.this, 18, new CollageParams()
                                .setDraftEntity(draftEntity).setEditorConfig(ActivityLauncher.getInstance().getEditorConfig()));
                    } else if (draftEntity.getType() == 2) {
                        ActivityLauncher.openFreestyle(DraftActivity.this, 19, new FreestyleParams()
                                .setDraftEntity(draftEntity).setEditorConfig(ActivityLauncher.getInstance().getEditorConfig()));
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The draft is added before `setSelect(true)`, so the row refresh that follows already
            // shows it checked. Long presses during selection mode are ignored.
            if (!select) {
                selectDrafts.add(draftEntity);
                btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                setSelect(true);
            }
            // Returning true consumes the long press, so the item's `onClick` does not also fire.
            return true;
        }

        /**
         * Reads only the `select` flag and whether `selectDrafts` contains this holder's draft.
         * The position argument is not used.
         */
        public void refreshCheckState(int position) {
            ivSelect.setVisibility(select ? View.VISIBLE : View.GONE);
            ivSelect.setSelected(selectDrafts.contains(draftEntity));
        }

    }
}
