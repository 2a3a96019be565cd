/*
 * Runs a photo editor screen: it loads the picture named by the launching intent's data URI with
 * Glide and shows it under a sticker layer. Each tool button opens either a fragment on the back
 * stack or a sticker or text panel. Every image change is written as a JPEG to the editor cache
 * directory on a background executor and recorded in the shared EditHistory as a before and after
 * URI pair. Sticker adds, removals, drags, zooms and text edits are recorded as their own
 * operations, and undo and redo replay them through loadBitmap or the sticker view. A frame is
 * drawn onto the shown and cached picture, and mUnderFrames lets loadBitmap recover the unframed
 * file behind each framed cache file. Saving renders the sticker view at the preview export size,
 * then either returns the file to the caller or hands it to SaveBitmapTask and shares it.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.image.GiftImageUtil;
import com.prisario.appwall.model.picker.GiftPicker;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.camera.fragment.AdjustFragment;
import com.prisario.camera.fragment.BlurFragment;
import com.prisario.photoeditor.fragment.CropFragment;
import com.prisario.camera.fragment.DoodleFragment;
import com.prisario.camera.fragment.EffectFragment;
import com.prisario.camera.fragment.FilterFragment;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.camera.fragment.HDRFragment;
import com.prisario.camera.fragment.MirrorFragment;
import com.prisario.photoeditor.fragment.MosaicFragment;
import com.prisario.gallery.util.AlbumFileUtil;
import com.prisario.gallery.util.ImageNavigator;
import com.prisario.camera.model.filter.AutoFixProcessor;
import com.prisario.camera.model.filter.AutoFixSettings;
import com.prisario.camera.model.operation.EditHistory;
import com.prisario.camera.model.operation.EditOperation;
import com.prisario.camera.model.operation.ImageChangeOperation;
import com.prisario.camera.model.operation.StickerAddOperation;
import com.prisario.camera.model.operation.StickerDeleteOperation;
import com.prisario.camera.model.operation.StickerDragOperation;
import com.prisario.camera.model.operation.TextEditOperation;
import com.prisario.camera.ui.sticker.EditorStickerView;
import com.prisario.camera.ui.sticker.EditorTextStickerView;
import com.prisario.camera.ui.sticker.PhotoEditorStickerPanel;
import com.prisario.camera.utils.AppPreferences;
import com.prisario.camera.utils.CameraUtils;
import com.prisario.camera.utils.ImageSaver;
import com.prisario.camera.utils.KeyboardHeightHelper;
import com.prisario.camera.utils.StoragePaths;
import com.prisario.camera.utils.save.SaveBitmapTask;
import com.prisario.camera.view.EditFrameLayout;
import com.prisario.camera.view.sticker.DeleteStickerListener;
import com.prisario.camera.view.sticker.EditableSticker;
import com.prisario.camera.view.sticker.Sticker;
import com.prisario.camera.view.sticker.StickerCallback;
import com.prisario.camera.view.sticker.StickerEditListener;
import com.prisario.camera.view.sticker.StickerRotateListener;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.camera.view.sticker.TextSticker;
import com.prisario.common.AppExitHelper;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.lb.library.AndroidUtil;
import com.lfj.crop.CropConfig;
import com.lb.library.DensityUtil;
import com.lb.library.FileUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import executor.BackgroundExecutor;

/**
 * Receives tool-button clicks, touches on the compare button, and undo and redo stack-size changes
 * from EditHistory, which enable the undo and redo buttons and decide whether leaving asks to
 * discard changes.
 */
public class PhotoEditorActivity extends BaseEditorActivity implements View.OnClickListener, View.OnTouchListener, EditHistory.OperationStackListener {
    /**
     * 需要刷新贴纸
     */
    public static final int REQUEST_MORE_STICKER_CODE = 17;
    /**
     * Boolean intent extra read once in bindView; when true, saveCurrentBitmap writes a cache file
     * and returns it as this activity's result instead of running SaveBitmapTask.
     */
    public static final String IS_FROM_BEAUTIFY_KEY = "IS_FROM_BEAUTIFY_KEY";
    private boolean isFromBeautify;
    private Toolbar toolbar;
    /**
     * Starts as the intent's data and is replaced by cache-file URIs as edits are saved; it is the
     * before side of the next ImageChangeOperation.
     */
    private Uri mCurrentUri;
    /**
     * Always the unframed picture, even while a frame is shown; null until the first load
     * finishes, and onClick ignores every click while it is null.
     */
    private Bitmap mCurrentBitmap;
    private EditorStickerView editorStickerView;
    private EditorTextStickerView editorTextStickerView;
    /**
     * Created with the before matrix when a sticker is selected and completed when a drag or zoom
     * ends, so a selection callback must come before either of those callbacks; each drag or zoom
     * end adds this same object to the history again.
     */
    private StickerDragOperation stickerDragOperation;
    /**
     * Whichever panel was shown last; it is not cleared on hide, and onBackPressed lets it consume
     * back first.
     */
    private PhotoEditorStickerPanel stickerFunctionView;
    private View mUndoBtn;
    private View mRedoBtn;
    /**
     * True while the undo stack is non-empty (set in onStackChanged) and cleared after a
     * successful save; it alone decides whether back at the top level shows the discard dialog.
     */
    private boolean needPopSaveDialog;
    private View mEditTextLayout;
    private ImageView mEditOkBtn;
    private HorizontalScrollView navigationBar;
    private View mToolbarBtns;
    private AppCompatEditText mEditText;
    private ImageView mImageCurrent;
    private ImageView mImageSource;
    private View mAutoFixBtn;
    private StickerView mStickerView;
    private CircularProgressDrawable mProgressDrawable;
    private EditFrameLayout mEditFrameLayout;
    /**
     * The frame over the picture: mCurrentBitmap is the picture under it, the shown and cached
     * picture has it drawn on. Undo and redo take both back from mUnderFrames.
     */
    private FrameBean.Frame mCurrentFrame;
    /**
     * The framed bitmap last built by onBitmapChanged; the identity check bitmap == mFramedBitmap
     * tells the inner recursive call apart from a new picture coming from a tool.
     */
    private Bitmap mFramedBitmap;
    /**
     * The unframed bitmap and frame behind mFramedBitmap, read by the recursive call so the
     * unframed picture is written next to the framed one.
     */
    private Pair<Bitmap, FrameBean.Frame> mFramedUnder;
    /** For each cached picture with a frame drawn on: the cached picture under it, and the frame. */
    private final Map<Uri, Pair<Uri, FrameBean.Frame>> mUnderFrames = new HashMap<>();



    /**
     * Builds "cache" plus the current milliseconds plus ".tmp" in the editor cache directory,
     * creating the directory first if it is missing; for example, at 1700 milliseconds the file is
     * cache1700.tmp. It runs on background threads.
     */
    private File getOutputFile() {
        String fileName = "cache" + System.currentTimeMillis() + ".tmp";
        if (!StoragePaths.getEditorCacheDir(this).exists()) {
            StoragePaths.getEditorCacheDir(this).mkdirs();
        }
        return new File(StoragePaths.getEditorCacheDir(this), fileName);
    }

    /**
     * Wires every view and listener, registers the keyboard helper, starts the first load and adds
     * the optional gift button; bindView calls it after mCurrentUri is taken from the intent,
     * which the first loadBitmap needs.
     */
    private void initView() {
        mProgressDrawable = CameraUtils.createProgressDrawable(this);
        findViewById(photo.beauty.sticker.ar.camera.R.id.process_progress).setBackground(mProgressDrawable);
        toolbar = findViewById(photo.beauty.sticker.ar.camera.R.id.toolbar);
        toolbar.setNavigationOnClickListener(this);

        findViewById(photo.beauty.sticker.ar.camera.R.id.save_btn).setOnClickListener(this);

        mToolbarBtns = findViewById(photo.beauty.sticker.ar.camera.R.id.toolbar_btns);
        navigationBar = findViewById(photo.beauty.sticker.ar.camera.R.id.bottom_navigation_bar);
        mUndoBtn = findViewById(photo.beauty.sticker.ar.camera.R.id.main_undo_btn);
        mUndoBtn.setOnClickListener(this);
        // Both history buttons start disabled at 0.4 alpha, the same look onStackChanged gives an
        // empty stack.
        mUndoBtn.setEnabled(false);
        mUndoBtn.setAlpha(0.4f);
        mRedoBtn = findViewById(photo.beauty.sticker.ar.camera.R.id.main_redo_btn);
        mRedoBtn.setOnClickListener(this);
        mRedoBtn.setEnabled(false);
        mRedoBtn.setAlpha(0.4f);
        // Registers this activity so every history change reaches onStackChanged, which updates
        // the buttons and needPopSaveDialog.
        EditHistory.getInstance().setOnStackChangedListener(this);

        mEditFrameLayout = findViewById(photo.beauty.sticker.ar.camera.R.id.edit_layout);
        // When the container changes size, the sticker view is fitted again to keep the picture's
        // aspect ratio.
        mEditFrameLayout.setOnViewSizeChangeListener(new EditFrameLayout.ViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int width, int height) {
                resetLayoutSize();
            }
        });


        mStickerView = findViewById(photo.beauty.sticker.ar.camera.R.id.sticker_view);
        // The three sticker handles share a 10dp icon radius.
        int actionWidth = DensityUtil.dp2px(this, 10f);
        // Each handle is built the same way: a vector drawable, the integer the EditableSticker
        // constructor takes, the shared radius, and the listener run when that icon is used.
        EditableSticker deleteEditableSticker = new EditableSticker(VectorDrawableCompat.create(getResources(), photo.beauty.sticker.ar.camera.R.drawable.vector_sticker_delete, null), 0);
        deleteEditableSticker.setIconRadius(actionWidth);
        deleteEditableSticker.setIconEvent(new DeleteStickerListener());
        EditableSticker tattooEditableSticker = new EditableSticker(VectorDrawableCompat.create(getResources(), photo.beauty.sticker.ar.camera.R.drawable.vector_sticker_edit, null), 2);
        tattooEditableSticker.setIconRadius(actionWidth);
        tattooEditableSticker.setIconEvent(new StickerEditListener(this));
        EditableSticker flipEditableSticker = new EditableSticker(VectorDrawableCompat.create(getResources(), photo.beauty.sticker.ar.camera.R.drawable.vector_sticker_rotate, null), 3);
        flipEditableSticker.setIconRadius(actionWidth);
        flipEditableSticker.setIconEvent(new StickerRotateListener());
        mStickerView.setIcons(Arrays.asList(deleteEditableSticker, tattooEditableSticker, flipEditableSticker));
        mStickerView.setLocked(false);
        mStickerView.setConstrained(true);
        // Sticker events become history entries. An added sticker is recorded as a
        // StickerDeleteOperation, whose undo in onClick calls restore with mode 1 and redo with
        // mode 0. A removed sticker is recorded as a StickerAddOperation, which uses the reverse
        // modes.
        mStickerView.setOnStickerOperationListener(new StickerCallback() {

            @Override
            public void onTouchEvent(MotionEvent event) {
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
            }

            @Override
            public void onStickerRemoved(Sticker sticker) {
                showTextStickerFunctionView(false);
                EditHistory.getInstance().addOperation(new StickerAddOperation(sticker));
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
                EditHistory.getInstance().addOperation(new StickerDeleteOperation(sticker));
            }

            @Override
            public void onStickerSelected(Sticker sticker, boolean isSelected) {
                // Selection decides which panel shows and snapshots the matrix as the before state
                // of a possible drag; isSelected is not read.
                showTextStickerFunctionView(sticker instanceof TextSticker);
                stickerDragOperation = new StickerDragOperation(sticker);
                stickerDragOperation.setBeforeMatrix(sticker.getMatrix());
            }

            @Override
            public void onStickerDragged(Sticker sticker) {
                // A drag and a zoom end the same way: the after matrix is taken and the operation
                // is added to the history.
                stickerDragOperation.setAfterMatrix(sticker.getMatrix());
                EditHistory.getInstance().addOperation(stickerDragOperation);
            }

            @Override
            public void onStickerZoomed(Sticker sticker) {
                stickerDragOperation.setAfterMatrix(sticker.getMatrix());
                EditHistory.getInstance().addOperation(stickerDragOperation);
            }
        });

        mImageCurrent = findViewById(photo.beauty.sticker.ar.camera.R.id.image_current);
        mImageSource = findViewById(photo.beauty.sticker.ar.camera.R.id.image_source);


        mEditTextLayout = findViewById(photo.beauty.sticker.ar.camera.R.id.edit_text_layout);
        mEditOkBtn = findViewById(photo.beauty.sticker.ar.camera.R.id.edit_ok_btn);
        findViewById(photo.beauty.sticker.ar.camera.R.id.edit_cancel_btn).setOnClickListener(this);
        findViewById(photo.beauty.sticker.ar.camera.R.id.edit_ok_btn).setOnClickListener(this);
        mEditText = findViewById(photo.beauty.sticker.ar.camera.R.id.edit_text);
        // The watcher only toggles the OK button, hiding it while the field is empty, so the OK
        // button is never offered for empty text.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 控制按钮显示
                mEditOkBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The keyboard's visibility drives the text input: when the keyboard shows, the input
        // layout is padded by the keyboard's height and the toolbar is hidden; when it hides, the
        // typed text is applied.
        KeyboardHeightHelper.register(this, new KeyboardHeightHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // Show the text input above the keyboard
                mEditTextLayout.setPadding(0, 0, 0, height);
                mEditTextLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onKeyboardHidden(int height) {
                // Hide the text input and apply the entered text
                mEditTextLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                // Empty text is dropped. Otherwise a selected text sticker gets the new text,
                // wrapped in a TextEditOperation that records state before and after setText so
                // undo and redo can apply either state; the same text returns early and records
                // nothing.
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    Sticker sticker = mStickerView.getCurrentSticker();
                    if (sticker instanceof TextSticker) {
                        String inputText = mEditText.getText().toString();
                        TextSticker textSticker = (TextSticker) sticker;
                        if (inputText.equals(textSticker.getText())) {
                            return;
                        }
                        TextEditOperation textEditOperation = new TextEditOperation(textSticker);
                        textEditOperation.recordBefore();
                        textSticker.setText(mEditText.getText().toString()).updateLayout();
                        mStickerView.invalidate();
                        textEditOperation.recordAfter();
                        EditHistory.getInstance().addOperation(textEditOperation);
                    } else {
                        // Without a selected text sticker, a new white, centred sticker is added,
                        // which fires onStickerAdded, records a StickerDeleteOperation and opens
                        // the text panel.
                        mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                    }
                }
            }
        });

        // The first load passes updateSource true so mImageSource keeps the picture as it was
        // before editing, for the compare button.
        loadBitmap(mCurrentUri, true);

        mAutoFixBtn = findViewById(photo.beauty.sticker.ar.camera.R.id.auto_fix_btn);
        mAutoFixBtn.setOnClickListener(this);
        // The compare button uses a touch listener rather than a click listener so the source is
        // shown only while it is held.
        findViewById(photo.beauty.sticker.ar.camera.R.id.compare_btn).setOnTouchListener(this);


        // Picks the first available gift meant for the photo editor
        GiftEntity giftEntity = AppWallManager.getInstance().getGiftSource().pickGift(new GiftPicker() {
            // Returns the first entry that is available, not installed and in the "photoeditor"
            // group, or null when none matches, in which case no gift button is added.
            public GiftEntity findEditorGift(List<GiftEntity> list) {

                for (GiftEntity entity : list) {
                    if (entity.isAvailable() && !entity.isInstalled() && "photoeditor".equals(entity.getGroup())) {
                        return entity;
                    }
                }
                return null;
            }

            @Override
            public Object pick(List list) {
                return findEditorGift(list);
            }
        });
        // The gift button is inserted first in the bottom bar with the standard button width and a
        // fixed "Editor" label, and its icon falls back to the default drawable.
        if (giftEntity != null) {
            ViewGroup bottomBar = findViewById(photo.beauty.sticker.ar.camera.R.id.editor_bottom_bar);
            Context context = bottomBar.getContext();
            View giftView = LayoutInflater.from(context).inflate(photo.beauty.sticker.ar.camera.R.layout.photo_editor_gift_layout, null, false);
            ImageView iconView = giftView.findViewById(photo.beauty.sticker.ar.camera.R.id.btn_icon);
            TextView nameView = giftView.findViewById(photo.beauty.sticker.ar.camera.R.id.btn_name);
            nameView.setText("Editor");
            GiftImageUtil.loadImage(iconView, giftEntity.getIconPath(), context.getResources().getDrawable(photo.beauty.sticker.ar.camera.R.drawable.gift_default_icon));
            bottomBar.addView(giftView, 0, new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(photo.beauty.sticker.ar.camera.R.dimen.image_button_w), LinearLayout.LayoutParams.MATCH_PARENT));
            giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppWallManager.getInstance().openGift(giftEntity);
                }
            });
        }
        // Every tool button shares the same btn_icon and btn_name child layout, which
        // setupImageBtn fills; each button click goes to onClick.
        LinearLayout layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.sticker_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_sticker, photo.beauty.sticker.ar.camera.R.string.photoeditor_main_stickers);

        layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.sticker_text_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_sticker_text, photo.beauty.sticker.ar.camera.R.string.photoeditor_main_text);
        layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.filter_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_filter, photo.beauty.sticker.ar.camera.R.string.photoeditor_main_filters);

        layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.blur_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_blur, photo.beauty.sticker.ar.camera.R.string.photoeditor_main_blur);

        layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.crop_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_crop, photo.beauty.sticker.ar.camera.R.string.photoeditor_main_crop);

        layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.effect_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_effect, photo.beauty.sticker.ar.camera.R.string.photoeditor_main_effect);

        layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.hdr_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_hdr, photo.beauty.sticker.ar.camera.R.string.photoeditor_main_hdr);

        layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.adjust_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_adjust, photo.beauty.sticker.ar.camera.R.string.photoeditor_main_adjust);

        layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.mosaic_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_mosaic, photo.beauty.sticker.ar.camera.R.string.photoeditor_main_mosaic);

        layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.doodle_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_doodle, photo.beauty.sticker.ar.camera.R.string.photoeditor_main_doodle);

        layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.mirror_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_mirror, photo.beauty.sticker.ar.camera.R.string.photoeditor_mirror);

        layout_item = findViewById(photo.beauty.sticker.ar.camera.R.id.frame_btn);
        layout_item.setOnClickListener(this);
        setupImageBtn(layout_item, photo.beauty.sticker.ar.camera.R.drawable.vector_main_frame, photo.beauty.sticker.ar.camera.R.string.photoeditor_frame);

        // Starts false so back does not offer to discard changes before any edit; onStackChanged
        // sets it from then on.
        needPopSaveDialog = false;
    }

    /**
     * Expects layout_item to contain a btn_icon image view and a btn_name text view.
     */
    private void setupImageBtn(LinearLayout layout_item, int img_id, int text_id) {
        AppCompatImageView btnIconView = layout_item.findViewById(photo.beauty.sticker.ar.camera.R.id.btn_icon);
        btnIconView.setImageResource(img_id);
        TextView nameView = layout_item.findViewById(photo.beauty.sticker.ar.camera.R.id.btn_name);
        nameView.setText(text_id);
    }

    /**
     * Adds the tool fragment over fragment_view, tagged with its class's simple name and put on
     * the back stack, so back pops it before onBackPressed considers the discard dialog.
     */
    public void startFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack("");
        fragmentTransaction.add(photo.beauty.sticker.ar.camera.R.id.fragment_view, fragment, fragment.getClass().getSimpleName()).commit();
    }

    /**
     * Removes the saved fragment state before the superclass's onCreate, so tool fragments are not
     * recreated from a saved instance state.
     */
    @Override
    protected void setFeatureBeforeSuperOnCreate(Bundle savedInstanceState) {
        super.setFeatureBeforeSuperOnCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The intent is read only while mCurrentUri is unset; after that, mCurrentUri is kept.
        if (mCurrentUri == null) {
            Intent intent = getIntent();
            isFromBeautify = intent.getBooleanExtra(IS_FROM_BEAUTIFY_KEY, false);
            mCurrentUri = intent.getData();
        }
        initView();
    }

    public TextSticker createTextStickerWithColor(String text) {
        // A white 24-size centred sticker; updateLayout comes last so the layout reflects all the
        // settings above it.
        return new TextSticker(this, 0)
                .setText(text)
                .setTextColor(Color.WHITE)
                .setTextSize(24f)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .updateLayout();
    }

    /**
     * Returns the unframed picture, which the tools work on even while a frame is displayed.
     */
    public Bitmap getCurrentBitmap() {
        return mCurrentBitmap;
    }

    @Override
    protected int getLayoutId() {
        return photo.beauty.sticker.ar.camera.R.layout.photoeditor_main;
    }

    /**
     * Tool fragments hide the toolbar buttons and bottom bar with this; showOperationBar brings
     * them back.
     */
    public void hideOperationBar() {
        mToolbarBtns.setVisibility(View.INVISIBLE);
        navigationBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        StatusBarUtil.initStatusBar(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    /**
     * Blocks touches while loading. When uri is a framed cache file recorded in mUnderFrames, the
     * unframed file is decoded instead and the frame is drawn again for display. Both bounds are
     * the preview export size, and the disk and memory caches are skipped, so every load decodes
     * the file again.
     */
    public void loadBitmap(final Uri uri, final boolean updateSource) {
        processing(true);
        int size = AppPreferences.getInstance().getPreviewExportSize();
        final Pair<Uri, FrameBean.Frame> under = mUnderFrames.get(uri);
        Glide.with(this)
                .asBitmap()
                .load(under == null ? uri : under.first)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new SimpleTarget<Bitmap>(size, size) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The requested uri is kept even when the unframed file was decoded, so
                        // the next image change records the framed file as its before side and
                        // undo maps it back through mUnderFrames again.
                        mCurrentUri = uri;
                        mCurrentBitmap = resource;
                        mCurrentFrame = under == null ? null : under.second;
                        mImageCurrent.setImageBitmap(mCurrentFrame == null ? mCurrentBitmap : FrameView.createFramedBitmap(mCurrentBitmap, mCurrentFrame));
                        // Undo and redo pass false so the compare image keeps the original
                        // picture.
                        if (updateSource) {
                            mImageSource.setImageBitmap(mCurrentBitmap);
                        }
                        resetLayoutSize();
                        processing(false);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed decode closes the editor; touches stay blocked until it
                        // finishes.
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sticker request with RESULT_OK is handled, and only once the sticker panel has
        // been created: LOCAL_DATA_CHANGE reloads its data and USE_GROUP selects a page by group
        // name.
        if (requestCode == REQUEST_MORE_STICKER_CODE && RESULT_OK == resultCode) {
            if (editorStickerView != null) {
                if (data.getBooleanExtra("LOCAL_DATA_CHANGE", false)) {
                    editorStickerView.setData();
                }
                String groupName = data.getStringExtra("USE_GROUP");
                if (groupName != null) {
                    editorStickerView.setSelectPager(groupName);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open panel consumes back first, then the discard dialog is shown only
        // at the top level with unsaved edits, and otherwise the default pops the tool fragment or
        // ends the activity.
        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && needPopSaveDialog) {
            CameraUtils.showDiscardChangesDialog(this, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AndroidUtil.end(PhotoEditorActivity.this);
                }
            });
            return;
        }
        super.onBackPressed();
    }

    /**
     * Records an image change without telling EditHistory to update the source.
     */
    public void onBitmapChanged(final Bitmap bitmap) {
        onBitmapChanged(bitmap, false);
    }

    public void onBitmapChanged(final Bitmap bitmap, final boolean updateSource) {
        // A picture under a frame is shown and cached with the frame drawn on; it stays the
        // current picture.
        if (mCurrentFrame != null && bitmap != mFramedBitmap) {
            // With a frame F set and a new picture B from a tool: B differs from mFramedBitmap, so
            // B is framed into FB and (B, F) is kept. The recursive call with FB then shows and
            // caches FB together with B. mCurrentBitmap is set back to B afterwards so the tools
            // keep working on the unframed picture.
            mFramedBitmap = FrameView.createFramedBitmap(bitmap, mCurrentFrame);
            mFramedUnder = Pair.create(bitmap, mCurrentFrame);
            onBitmapChanged(mFramedBitmap, updateSource);
            mCurrentBitmap = bitmap;
            return;
        }
        // The picture under a frame is cached beside the framed one, for undo and redo.
        final Pair<Bitmap, FrameBean.Frame> under = bitmap == mFramedBitmap ? mFramedUnder : null;
        // Inside the recursion, mCurrentBitmap briefly holds the framed picture; the outer call
        // replaces it after this call returns.
        mCurrentBitmap = bitmap;
        mImageCurrent.setImageBitmap(bitmap);

        resetLayoutSize();
        // Writing happens off the UI thread; the ".under" path is always computed but written only
        // when a framed picture has an unframed one behind it.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final File file = getOutputFile();
                ImageSaver.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, false);
                final File underFile = new File(file.getPath() + ".under");
                if (under != null) {
                    ImageSaver.saveBitmap(under.first, underFile, Bitmap.CompressFormat.JPEG, false);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // History bookkeeping is back on the UI thread: the mUnderFrames entry
                        // goes in first so loadBitmap can resolve the URI, the operation records
                        // mCurrentUri as it is at this point, and only then does mCurrentUri move
                        // to the new file.
                        Uri uri = Uri.fromFile(file);
                        if (under != null) {
                            mUnderFrames.put(uri, Pair.create(Uri.fromFile(underFile), under.second));
                        }
                        ImageChangeOperation operation = new ImageChangeOperation(mCurrentUri, uri);
                        EditHistory.getInstance().addImageOperation(operation, updateSource);
                        mCurrentUri = uri;
                    }
                });
            }
        });
    }

    /**
     * The crop tool's form: the crop and the config to restore it are not kept here (the crop tool
     * always opens on the current picture), so this is the plain image change.
     */
    public void onBitmapChanged(Bitmap bitmap, boolean updateSource, boolean crop, CropConfig cropConfig) {
        // crop and cropConfig are not read; the call is the plain two-argument image change.
        onBitmapChanged(bitmap, updateSource);
    }

    public FrameBean.Frame getCurrentFrame() {
        return mCurrentFrame;
    }

    /**
     * A frame saved by the frame tool replaces the current one over the picture (none takes it
     * off), as one image change.
     */
    public void onFrameChanged(FrameBean.Frame frame) {
        // Frames are compared by identity, so passing the current frame does nothing. A new frame
        // is drawn over the unframed mCurrentBitmap and recorded; null leaves mCurrentFrame null,
        // so the unframed picture is cached as is.
        if (frame != mCurrentFrame) {
            mCurrentFrame = frame;
            onBitmapChanged(mCurrentBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // Until the first picture has loaded, every click is ignored, including back, undo and
        // redo.
        if (mCurrentBitmap == null) {
            return;
        }
        switch (v.getId()) {
            case photo.beauty.sticker.ar.camera.R.id.save_btn:
                // The sticker panel is hidden before saving.
                if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                    stickerFunctionView.hide(false);
                }
                saveCurrentBitmap();
                break;
            case photo.beauty.sticker.ar.camera.R.id.auto_fix_btn:
                // Processes the current picture on the UI thread and records the result with
                // updateSource true, which is passed on to EditHistory.addImageOperation. The
                // button stays disabled until undo finds the stored auto hash and enables it
                // again.
                AutoFixSettings settings = new AutoFixSettings();
                AutoFixProcessor processor = new AutoFixProcessor(this);
                processor.setImage(mCurrentBitmap);
                processor.setSettings(settings);
                onBitmapChanged(processor.getResultBitmap(), true);
                v.setEnabled(false);
                v.setAlpha(0.4f);
                break;
            // -1 equals View.NO_ID, so a click from a view without an id acts as back.
            case -1:
                onBackPressed();
                break;
            case photo.beauty.sticker.ar.camera.R.id.edit_cancel_btn:
                // 控制editText内容
                Sticker sticker = mStickerView.getCurrentSticker();
                if (sticker instanceof TextSticker) {
                    String text = ((TextSticker) sticker).getText();
                    if (!TextUtils.isEmpty(text)) {
                        mEditText.setText(text);
                        mEditText.setSelection(text.length());
                    }
                } else {
                    mEditText.setText("");
                }
                KeyboardUtil.hideKeyboard(mEditText, this);
                break;
            case photo.beauty.sticker.ar.camera.R.id.edit_ok_btn:
                // OK only hides the keyboard; the text is applied in onKeyboardHidden.
                KeyboardUtil.hideKeyboard(mEditText, this);
                break;
            case photo.beauty.sticker.ar.camera.R.id.sticker_btn:
                showStickerFunctionView(true);
                break;
            case photo.beauty.sticker.ar.camera.R.id.sticker_text_btn:
                // Text input opens only while there are fewer than 7 stickers: with 6 it opens,
                // with 7 or more the tips dialog is shown.
                if (mStickerView.getStickerCount() >= 7) {
                    CameraUtils.showStickerTipsDialog(this);
                } else {
                    showEditLayout();
                }
                break;
            case photo.beauty.sticker.ar.camera.R.id.filter_btn:
                startFragment(new FilterFragment());
                break;
            case photo.beauty.sticker.ar.camera.R.id.crop_btn:
                startFragment(CropFragment.create(null));
                break;
            case photo.beauty.sticker.ar.camera.R.id.mosaic_btn:
                startFragment(new MosaicFragment());
                break;
            case photo.beauty.sticker.ar.camera.R.id.doodle_btn:
                startFragment(new DoodleFragment());
                break;
            case photo.beauty.sticker.ar.camera.R.id.adjust_btn:
                startFragment(new AdjustFragment());
                break;
            case photo.beauty.sticker.ar.camera.R.id.blur_btn:
                startFragment(new BlurFragment());
                break;
            case photo.beauty.sticker.ar.camera.R.id.hdr_btn:
                startFragment(new HDRFragment());
                break;
            case photo.beauty.sticker.ar.camera.R.id.effect_btn:
                startFragment(new EffectFragment());
                break;
            case photo.beauty.sticker.ar.camera.R.id.mirror_btn:
                startFragment(new MirrorFragment());
                break;
            case photo.beauty.sticker.ar.camera.R.id.frame_btn:
                startFragment(new FrameFragment());
                break;
            case photo.beauty.sticker.ar.camera.R.id.main_undo_btn:
                // undo returns the operation it reverts, and each type is reversed here. Sticker
                // operations go through restore with the mode integers shown, and drags with the
                // before matrix. An image change reloads the before URI without touching the
                // compare image, and mAutoFixBtn is enabled again when the undone change's after
                // URI hash matches the stored auto hash.
                EditOperation editOperation = EditHistory.getInstance().undo();
                if (editOperation instanceof StickerDeleteOperation) {
                    mStickerView.restore(((StickerDeleteOperation) editOperation).getSticker(), 1, null);
                } else if (editOperation instanceof StickerAddOperation) {
                    mStickerView.restore(((StickerAddOperation) editOperation).getSticker(), 0, null);
                } else if (editOperation instanceof StickerDragOperation) {
                    StickerDragOperation dragOperation = (StickerDragOperation) editOperation;
                    mStickerView.restore(dragOperation.getSticker(), 2, dragOperation.getBeforeMatrix());
                } else if (editOperation instanceof TextEditOperation) {
                    TextEditOperation textEditOperation = (TextEditOperation) editOperation;
                    TextSticker textSticker = textEditOperation.getSticker();
                    textSticker.applyState(textEditOperation.getBeforeState());
                    mStickerView.invalidate();
                } else if (editOperation instanceof ImageChangeOperation) {
                    ImageChangeOperation operation = (ImageChangeOperation) editOperation;
                    loadBitmap(operation.getBeforeUri(), false);
                    if (operation.getAfterUri().hashCode() == EditHistory.getInstance().getAutoFixHash()) {
                        mAutoFixBtn.setAlpha(1f);
                        mAutoFixBtn.setEnabled(true);
                    }
                }
                break;
            case photo.beauty.sticker.ar.camera.R.id.main_redo_btn:
                // Redo mirrors undo with the restore modes swapped, the after matrix, the after
                // text state and the after URI, and it disables mAutoFixBtn again when the redone
                // change matches the auto hash.
                editOperation = EditHistory.getInstance().redo();
                if (editOperation instanceof StickerDeleteOperation) {
                    mStickerView.restore(((StickerDeleteOperation) editOperation).getSticker(), 0, null);
                } else if (editOperation instanceof StickerAddOperation) {
                    mStickerView.restore(((StickerAddOperation) editOperation).getSticker(), 1, null);
                } else if (editOperation instanceof StickerDragOperation) {
                    StickerDragOperation dragOperation = (StickerDragOperation) editOperation;
                    mStickerView.restore(dragOperation.getSticker(), 2, dragOperation.getAfterMatrix());
                } else if (editOperation instanceof TextEditOperation) {
                    TextEditOperation textEditOperation = (TextEditOperation) editOperation;
                    TextSticker textSticker = textEditOperation.getSticker();
                    textSticker.applyState(textEditOperation.getAfterState());
                    mStickerView.invalidate();
                } else if (editOperation instanceof ImageChangeOperation) {
                    ImageChangeOperation operation = (ImageChangeOperation) editOperation;
                    loadBitmap(operation.getAfterUri(), false);
                    if (operation.getAfterUri().hashCode() == EditHistory.getInstance().getAutoFixHash()) {
                        mAutoFixBtn.setAlpha(0.4f);
                        mAutoFixBtn.setEnabled(false);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the history and deleting the editor cache directory run on the background
        // executor, and every history URI points into that directory; the release and unregister
        // calls run on the UI thread before the superclass's onDestroy.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EditHistory.getInstance().clear();
                System.gc();
                CameraUtils.clearEditCache();
                FileUtil.delete(StoragePaths.getEditorCacheDir(PhotoEditorActivity.this));
            }
        });
        AppExitHelper.release();
        KeyboardHeightHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStackChanged(final int undoSize, final int redoSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUndoBtn.setEnabled(undoSize > 0);
                mUndoBtn.setAlpha(undoSize > 0 ? 1f : 0.4f);
                mRedoBtn.setEnabled(redoSize > 0);
                mRedoBtn.setAlpha(redoSize > 0 ? 1f : 0.4f);
                if (undoSize <= 0 && redoSize <= 0) {
                    mUndoBtn.setVisibility(View.INVISIBLE);
                    mRedoBtn.setVisibility(View.INVISIBLE);
                } else {
                    mUndoBtn.setVisibility(View.VISIBLE);
                    mRedoBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        needPopSaveDialog = undoSize > 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the compare button is held, the sticker layer is hidden and the source picture
        // shown; up, cancel or outside restores both. It returns true for every event on this
        // button, so no click is produced.
        if (v.getId() == photo.beauty.sticker.ar.camera.R.id.compare_btn) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mStickerView.setVisibility(View.INVISIBLE);
                mImageSource.setVisibility(View.VISIBLE);
                v.setPressed(true);
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE) {
                mStickerView.setVisibility(View.VISIBLE);
                mImageSource.setVisibility(View.GONE);
                v.setPressed(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Starts or stops the spinner and toggles FLAG_NOT_TOUCHABLE, so the window ignores touches
     * between a true call and a false call; callers must pair them.
     */
    public void processing(boolean process) {
        if (process) {
            mProgressDrawable.start();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            mProgressDrawable.stop();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void resetLayoutSize() {
        // Posted so the container's size is read after layout and after mCurrentBitmap is set. It
        // fits the picture's aspect ratio into the container: a 1000x2000 picture (ratio 2.0) in a
        // 1080x1620 container (ratio 1.5) gives 810x1620, and a 2000x1000 picture (ratio 0.5)
        // gives 1080x540.
        mStickerView.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentBitmap == null) {
                    return;
                }
                float heightWidthRatio = (float) mCurrentBitmap.getHeight() / mCurrentBitmap.getWidth();
                int containerWidth = mEditFrameLayout.getWidth();
                int containerHeight = mEditFrameLayout.getHeight();
                float containerHeightWidthRatio = containerHeight * 1f / containerWidth;
                ViewGroup.LayoutParams layoutParams = mStickerView.getLayoutParams();
                if (heightWidthRatio >= containerHeightWidthRatio) {
                    layoutParams.width = (int) (containerHeight / heightWidthRatio);
                    layoutParams.height = containerHeight;
                } else if (heightWidthRatio < containerHeightWidthRatio) {
                    layoutParams.width = containerWidth;
                    layoutParams.height = (int) (containerWidth * heightWidthRatio);
                }
                mStickerView.setLayoutParams(layoutParams);
            }
        });
    }

    public void saveCurrentBitmap() {
        // Saving stops with a toast when CameraUtils.getAvailableStorageSize reports 50000000 or
        // less.
        if (CameraUtils.getAvailableStorageSize() <= 50000000L) {
            ToastUtil.showLong(this, photo.beauty.sticker.ar.camera.R.string.space_is_running_out_of);
            return;
        }
        processing(true);
        // The scale divides the export size by the view's shorter side: a 810x1620 sticker view
        // with an export size of 1080 gives a scale of 1080 / 810, about 1.333, for both axes.
        float outputParam = (mStickerView.getWidth() >= mStickerView.getHeight() ? mStickerView.getHeight() : mStickerView.getWidth());
        float scale = AppPreferences.getInstance().getPreviewExportSize() / outputParam;
        final Bitmap bitmap = mStickerView.createBitmap(scale, scale);
        // A null render unblocks touches and shows an error toast; a recycled bitmap on the return
        // path does nothing further.
        if (bitmap == null) {
            processing(false);
            ToastUtil.show(this, photo.beauty.sticker.ar.camera.R.string.save_error_message);
        } else if (isFromBeautify) {
            if (!bitmap.isRecycled()) {
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        final File file = getOutputFile();
                        ImageSaver.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The caller gets an image entity built from the cache file's path
                                // and the rendered size, with RESULT_OK, and the editor ends.
                                Intent intent = new Intent();
                                intent.putExtra("PHOTO_EDITOR_ENTITY", AlbumFileUtil.createImageEntity(file.getAbsolutePath(), 1, bitmap.getWidth(), bitmap.getHeight(), 0L));
                                setResult(Activity.RESULT_OK, intent);
                                AndroidUtil.end(PhotoEditorActivity.this);
                            }
                        });
                    }
                });
            }
        } else {
            // SaveBitmapTask runs on a new cached thread pool; touches are unblocked whatever the
            // outcome, and only a non-null uri clears needPopSaveDialog and opens sharing for the
            // saved path.
            new SaveBitmapTask((Application) getApplicationContext(), bitmap, new SaveBitmapTask.SaveBitmapCallback() {
                @Override
                public void onSaved(Uri uri, String filePath) {
                    processing(false);
                    if (uri != null) {
                        needPopSaveDialog = false;
                        ImageNavigator.shareFile(PhotoEditorActivity.this, filePath);
                    }
                }
            }).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    public void showEditLayout() {
        // Prefills the field from a selected text sticker with the cursor at the end, or clears it
        // otherwise, then focuses it and shows the keyboard; the keyboard listener then shows the
        // input layout.
        Sticker sticker = mStickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            String text = ((TextSticker) sticker).getText();
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText(text);
                mEditText.setSelection(text.length());
            }
        } else {
            mEditText.setText("");
        }
        mEditText.requestFocus();
        KeyboardUtil.showKeyboard(mEditText, this);
    }

    public void showOperationBar() {
        mToolbarBtns.setVisibility(View.VISIBLE);
        navigationBar.setVisibility(View.VISIBLE);
        // Clearing the handled sticker and redrawing leaves no sticker selected when the bars
        // return.
        mStickerView.setHandlingSticker(null);
        mStickerView.invalidate();
    }

    public void showStickerFunctionView(boolean show) {
        // The panel is created on first use, which passes true as the second argument to show.
        // Hiding happens only when the last shown panel is this kind, so closing the sticker panel
        // does not close the text panel.
        PhotoEditorStickerPanel view = stickerFunctionView;
        if (show) {
            if (editorStickerView == null) {
                editorStickerView = new EditorStickerView(this, mStickerView);
                editorStickerView.show(false, true);
            } else {
                editorStickerView.show(false, false);
            }
            stickerFunctionView = editorStickerView;
        } else {
            if (editorStickerView != null && view instanceof EditorStickerView) {
                editorStickerView.hide(true);
            }
        }
    }

    public void showTextStickerFunctionView(boolean show) {
        PhotoEditorStickerPanel view = stickerFunctionView;
        // Same as the sticker panel, except a panel shown again also refreshes its data for the
        // newly selected text sticker.
        if (show) {
            if (editorTextStickerView == null) {
                editorTextStickerView = new EditorTextStickerView(this, mStickerView);
                editorTextStickerView.show(true, true);
            } else {
                editorTextStickerView.show(true, false);
                editorTextStickerView.refreshData();
            }
            stickerFunctionView = editorTextStickerView;
        } else {
            if (editorTextStickerView != null && view instanceof EditorTextStickerView) {
                editorTextStickerView.hide(true);
            }
        }
    }



}
