/*
 * Lets the user crop an image file whose path comes in the launching intent, then returns the
 * saved crop's path and bitmap size as the activity result. bindView wires every control and
 * starts an asynchronous Glide decode that fills the CropImageView and records the image size.
 * Preset buttons lock the view to a width:height ratio, or unlock it for free cropping. The width
 * and height labels follow the crop window through onCropWindowSizeChanged, and can also be typed
 * through a keyboard-backed input panel whose text is mirrored live into the labels. Pressing OK
 * checks the window's proportion and then saves asynchronously, and onCropImageComplete builds the
 * result.
 */
package com.prisario.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.utils.KeyboardHeightHelper;
import com.prisario.camera.utils.StoragePaths;
import com.prisario.camera.view.crop.CropImageView;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.io.File;

import photo.beauty.sticker.ar.camera.R;

/**
 * Acts as the listener for its own clicks, for text edits in the size input, for crop completion
 * and for crop-window resizes, so all of those callbacks land in the methods below.
 */
public class CropActivity extends BaseActivity implements TextWatcher, View.OnClickListener, CropImageView.OnCropImageCompleteListener, CropImageView.OnCropWindowSizeChangeListener {
    /**
     * Extra key used twice: on the incoming intent it holds the source image path, and on the
     * result intent it holds the path of the saved crop.
     */
    public static final String CROP_PATH = "CROP_PATH";
    /**
     * Result-intent extra carrying whatever CropResult.getBitmapSize returns for the saved crop.
     */
    public static final String CROP_BITMAP_SIZE = "CROP_BITMAP_SIZE";

    private ImageView mIvCancel;
    private ImageView mIvOk;
    private LinearLayout mLayoutWidth;
    private LinearLayout mLayoutHeight;
    private LinearLayout mLayoutRatioSwitch;
    private TextView mTvCropWidth;
    private TextView mTvCropHeight;
    private ImageView mIvRatioSwitch;
    private FrameLayout mLayoutInput;
    private EditText mEtInput;

    /**
     * Last size that was either reported by the crop window or confirmed from the input panel;
     * onKeyboardHidden writes it back into the labels, which drops any typed value that was never
     * confirmed.
     */
    private int oldSetWidth;
    private int oldSetHeight;

    private int themeColor;

    private CropImageView mCropImageView;
    private LinearLayout mCurrentSelectedView;
    /**
     * Pixel size of the decoded bitmap, used as the upper bound when typed sizes are checked; both
     * stay 0 until Glide delivers the image, so before that any positive typed value fails the
     * check.
     */
    private int imageWidth;
    private int imageHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mIvCancel = findViewById(R.id.cancel_btn);
        mIvOk = findViewById(R.id.ok_btn);
        mLayoutWidth = findViewById(R.id.layout_width);
        mLayoutHeight = findViewById(R.id.layout_height);
        mLayoutRatioSwitch = findViewById(R.id.layout_ratio_switch);
        mLayoutWidth.setOnClickListener(this);
        mLayoutHeight.setOnClickListener(this);
        mLayoutRatioSwitch.setOnClickListener(this);
        mTvCropWidth = findViewById(R.id.tv_crop_width);
        mTvCropHeight = findViewById(R.id.tv_crop_height);
        mIvRatioSwitch = findViewById(R.id.iv_ratio_switch);

        mLayoutInput = findViewById(R.id.layout_input);
        mEtInput = findViewById(R.id.input_et);
        mEtInput.addTextChangedListener(this);

        findViewById(R.id.input_cancel_btn).setOnClickListener(this);
        findViewById(R.id.input_ok_btn).setOnClickListener(this);
        KeyboardHeightHelper.register(this, new KeyboardHeightHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // Bottom padding equal to the keyboard height lifts the input panel so it sits
                // just above the keyboard; the main cancel and OK buttons are hidden while typing.
                mLayoutInput.setPadding(0, 0, 0, keyboardHeight);
                mLayoutInput.setVisibility(View.VISIBLE);
                mIvCancel.setVisibility(View.GONE);
                mIvOk.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                mLayoutInput.setVisibility(View.GONE);
                // Clears the width/height highlight and restores the last reported or confirmed
                // size, whether the panel was closed by its own buttons or by dismissing the
                // keyboard.
                changeBtnSelectState(false, false);
                mTvCropWidth.setText(String.valueOf(oldSetWidth));
                mTvCropHeight.setText(String.valueOf(oldSetHeight));
                mIvCancel.setVisibility(View.VISIBLE);
                mIvOk.setVisibility(View.VISIBLE);
            }
        });

        mCropImageView = findViewById(R.id.crop_image_view);
        mCropImageView.setOnCropImageCompleteListener(this);
        mCropImageView.setOnCropWindowSizeChangeListener(this);

        String path = getIntent().getStringExtra(CROP_PATH);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Decodes the file with both Glide caches bypassed, so every visit reads the
                // current file contents, and asks for ARGB_8888 output.
                Glide.with(CropActivity.this).asBitmap().load(path)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                mCropImageView.setImageBitmap(resource);
                                // Stores the bitmap's size for the bounds check on typed sizes.
                                imageWidth = resource.getWidth();
                                imageHeight = resource.getHeight();
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // Without a bitmap there is nothing to crop, so the activity is
                                // closed.
                                finish();
                            }
                        });
            }
        });

        // Highlight colour for the selected preset; unselected presets use the fixed grey in
        // setSelectedView.
        themeColor = getResources().getColor(R.color.this_blue);
        LinearLayout btn_crop_free = findViewById(R.id.btn_crop_free);
        btn_crop_free.setOnClickListener(this);
        // Free crop starts as the selected preset, which matches the CropImageView starting
        // without a fixed ratio until a preset is tapped.
        mCurrentSelectedView = btn_crop_free;
        setupImageBtn(btn_crop_free, R.drawable.vector_crop_free, R.string.photoeditor_crop_free);
        setSelectedView(mCurrentSelectedView, true);
        LinearLayout btn_crop_1 = findViewById(R.id.btn_crop_1);
        btn_crop_1.setOnClickListener(this);
        setupImageBtn(btn_crop_1, R.drawable.vector_crop_ig_1_1, "IG 1:1");
        LinearLayout btn_crop_2 = findViewById(R.id.btn_crop_2);
        btn_crop_2.setOnClickListener(this);
        setupImageBtn(btn_crop_2, R.drawable.vector_crop_ig_4_5, "IG 4:5");
        LinearLayout btn_crop_3 = findViewById(R.id.btn_crop_3);
        btn_crop_3.setOnClickListener(this);
        setupImageBtn(btn_crop_3, R.drawable.vector_crop_igs_story, "Ins Story");
        LinearLayout btn_crop_4 = findViewById(R.id.btn_crop_4);
        btn_crop_4.setOnClickListener(this);
        setupImageBtn(btn_crop_4, R.drawable.vector_crop_movie, "Movie");
        LinearLayout btn_crop_5 = findViewById(R.id.btn_crop_5);
        btn_crop_5.setOnClickListener(this);
        setupImageBtn(btn_crop_5, R.drawable.vector_crop_5_4, "5:4");
        LinearLayout btn_crop_6 = findViewById(R.id.btn_crop_6);
        btn_crop_6.setOnClickListener(this);
        setupImageBtn(btn_crop_6, R.drawable.vector_crop_3_4, "3:4");
        LinearLayout btn_crop_7 = findViewById(R.id.btn_crop_7);
        btn_crop_7.setOnClickListener(this);
        setupImageBtn(btn_crop_7, R.drawable.vector_crop_4_3, "4:3");
        LinearLayout btn_crop_8 = findViewById(R.id.btn_crop_8);
        btn_crop_8.setOnClickListener(this);
        setupImageBtn(btn_crop_8, R.drawable.vector_crop_post_f, "Post");
        LinearLayout btn_crop_9 = findViewById(R.id.btn_crop_9);
        btn_crop_9.setOnClickListener(this);
        setupImageBtn(btn_crop_9, R.drawable.vector_crop_cover_f, "Cover");
        LinearLayout btn_crop_10 = findViewById(R.id.btn_crop_10);
        btn_crop_10.setOnClickListener(this);
        setupImageBtn(btn_crop_10, R.drawable.vector_crop_post_p, "Post");
        LinearLayout btn_crop_11 = findViewById(R.id.btn_crop_11);
        btn_crop_11.setOnClickListener(this);
        setupImageBtn(btn_crop_11, R.drawable.vector_crop_3_2, "3:2");
        LinearLayout btn_crop_12 = findViewById(R.id.btn_crop_12);
        btn_crop_12.setOnClickListener(this);
        setupImageBtn(btn_crop_12, R.drawable.vector_crop_2_3, "2:3");
        LinearLayout btn_crop_13 = findViewById(R.id.btn_crop_13);
        btn_crop_13.setOnClickListener(this);
        setupImageBtn(btn_crop_13, R.drawable.vector_crop_9_16, "9:16");
        LinearLayout btn_crop_14 = findViewById(R.id.btn_crop_14);
        btn_crop_14.setOnClickListener(this);
        setupImageBtn(btn_crop_14, R.drawable.vector_crop_16_9, "16:9");
        LinearLayout btn_crop_15 = findViewById(R.id.btn_crop_15);
        btn_crop_15.setOnClickListener(this);
        setupImageBtn(btn_crop_15, R.drawable.vector_crop_1_2, "1:2");
        LinearLayout btn_crop_16 = findViewById(R.id.btn_crop_16);
        btn_crop_16.setOnClickListener(this);
        setupImageBtn(btn_crop_16, R.drawable.vector_crop_cover_v, "Cover");
        LinearLayout btn_crop_17 = findViewById(R.id.btn_crop_17);
        btn_crop_17.setOnClickListener(this);
        setupImageBtn(btn_crop_17, R.drawable.vector_crop_post_r, "Post");
        LinearLayout btn_crop_18 = findViewById(R.id.btn_crop_18);
        btn_crop_18.setOnClickListener(this);
        setupImageBtn(btn_crop_18, R.drawable.vector_crop_header_r, "Header");
        LinearLayout btn_crop_19 = findViewById(R.id.btn_crop_19);
        btn_crop_19.setOnClickListener(this);
        setupImageBtn(btn_crop_19, R.drawable.vector_crop_a_4, "A4");
        LinearLayout btn_crop_20 = findViewById(R.id.btn_crop_20);
        btn_crop_20.setOnClickListener(this);
        setupImageBtn(btn_crop_20, R.drawable.vector_crop_a_5, "A5");
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.r_rotate_btn).setOnClickListener(this);
        findViewById(R.id.v_flip_btn).setOnClickListener(this);
        findViewById(R.id.h_flip_btn).setOnClickListener(this);
    }

    /**
     * Overload for labels given as string resources; the String overload below serves the literal
     * preset names.
     */
    private void setupImageBtn(LinearLayout view, int icon, int text) {
        ((AppCompatImageView) view.findViewById(R.id.btn_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.btn_name)).setText(text);
    }

    /**
     * Assumes each preset layout has its icon as child 0 and its label as child 1; both are tinted
     * themeColor when selected and grey 0xff646464 otherwise, and the layout's selected flag is
     * what onCropViewClick checks.
     */
    private void setSelectedView(LinearLayout view, boolean isSelected) {
        AppCompatImageView icon = (AppCompatImageView) view.getChildAt(0);
        icon.setColorFilter(isSelected ? themeColor : 0xff646464);
        TextView name = (TextView) view.getChildAt(1);
        name.setTextColor(isSelected ? themeColor : 0xff646464);
        view.setSelected(isSelected);
    }

    private void setupImageBtn(LinearLayout view, int icon, String text) {
        ((AppCompatImageView) view.findViewById(R.id.btn_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.btn_name)).setText(text);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the preset branches pass width:height pairs to onCropViewClick,
        // and several pairs repeat, such as 4:3 for presets 7 and 8 and 2:3 for presets 10 and 12.
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            onBackPressed();
        } else if (id == R.id.ok_btn) {
            Rect rect = mCropImageView.getCropRect();
            // Height over width of the current crop window, for example 1080 wide by 1920 high
            // gives 1.78, which is saved, while 300 wide by 1500 high gives 5.0 and shows the
            // unsupported-proportion toast; the bounds are exclusive, so exactly 1:4 or 4:1 is
            // rejected too.
            float cropRate = rect.height() * 1.0f / rect.width();
            // Only crop windows between 1:4 and 4:1 (height to width) are saved
            if (cropRate > 0.25f && cropRate < 4.0f) {
                Uri outputUri = getOutputUri();
                // Saving runs asynchronously and its outcome arrives in onCropImageComplete, which
                // sets the result.
                mCropImageView.saveCroppedImageAsync(outputUri);
            } else {
                ToastUtil.show(this, R.string.proportion_is_not_supported_tip);
            }
        } else if (id == R.id.layout_width) {
            changeBtnSelectState(true, false);
            // Seeds the input with the current label and puts the cursor at the end; the selected
            // state set just before tells onTextChanged which label the typing edits.
            mEtInput.setText(mTvCropWidth.getText());
            mEtInput.setSelection(mEtInput.getText().length());
            showInput();
        } else if (id == R.id.layout_height) {
            changeBtnSelectState(false, true);
            mEtInput.setText(mTvCropHeight.getText());
            mEtInput.setSelection(mEtInput.getText().length());
            showInput();
        } else if (id == R.id.layout_ratio_switch) {
            // Toggles based on the layout's selected flag, which onRatioSwitchChange then updates.
            boolean checked = !mLayoutRatioSwitch.isSelected();
            onRatioSwitchChange(checked);
        } else if (id == R.id.input_cancel_btn) {
            changeBtnSelectState(false, false);
            hideInput();
        } else if (id == R.id.input_ok_btn) {
            // Reads the labels rather than the EditText, because onTextChanged has already copied
            // the typed text, and any value it derived, into them.
            int width = Integer.parseInt(mTvCropWidth.getText().toString());
            int height = Integer.parseInt(mTvCropHeight.getText().toString());
            String text;
            // Width must lie between the view's minimum crop result width and the image width,
            // inclusive; the toast shows the allowed range as "min*max".
            if (width > imageWidth || width < mCropImageView.getMinCropResultWidth()) {
                text = getString(R.string.photoeditor_crop_set_width_failed,
                        mCropImageView.getMinCropResultWidth() + "*" + imageWidth);
                ToastUtil.show(this, text);
                return;
            }
            if (height > imageHeight || height < mCropImageView.getMinCropResultHeight()) {
                text = getString(R.string.photoeditor_crop_set_height_failed,
                        mCropImageView.getMinCropResultHeight() + "*" + imageHeight);
                ToastUtil.show(this, text);
                return;
            }
            changeBtnSelectState(false, false);
            // Only reached when both sizes pass, and it updates oldSetWidth/oldSetHeight so the
            // keyboard-hidden callback shows the confirmed size.
            setCropFreeSize(width, height);
            hideInput();
        } else if (id == R.id.btn_crop_free) {
            onCropViewClick(v, false, 0, 0);
        } else if (id == R.id.btn_crop_1) {
            onCropViewClick(v, true, 1, 1);
        } else if (id == R.id.btn_crop_2) {
            onCropViewClick(v, true, 4, 5);
        } else if (id == R.id.btn_crop_3) {
            onCropViewClick(v, true, 76, 135);
        } else if (id == R.id.btn_crop_4) {
            onCropViewClick(v, true, 40, 17);
        } else if (id == R.id.btn_crop_5) {
            onCropViewClick(v, true, 5, 4);
        } else if (id == R.id.btn_crop_6) {
            onCropViewClick(v, true, 3, 4);
        } else if (id == R.id.btn_crop_7) {
            onCropViewClick(v, true, 4, 3);
        } else if (id == R.id.btn_crop_8) {
            onCropViewClick(v, true, 4, 3);
        } else if (id == R.id.btn_crop_9) {
            onCropViewClick(v, true, 45, 17);
        } else if (id == R.id.btn_crop_10) {
            onCropViewClick(v, true, 2, 3);
        } else if (id == R.id.btn_crop_11) {
            onCropViewClick(v, true, 3, 2);
        } else if (id == R.id.btn_crop_12) {
            onCropViewClick(v, true, 2, 3);
        } else if (id == R.id.btn_crop_13) {
            onCropViewClick(v, true, 9, 16);
        } else if (id == R.id.btn_crop_14) {
            onCropViewClick(v, true, 16, 9);
        } else if (id == R.id.btn_crop_15) {
            onCropViewClick(v, true, 1, 2);
        } else if (id == R.id.btn_crop_16) {
            onCropViewClick(v, true, 135, 76);
        } else if (id == R.id.btn_crop_17) {
            onCropViewClick(v, true, 2, 1);
        } else if (id == R.id.btn_crop_18) {
            onCropViewClick(v, true, 3, 1);
        } else if (id == R.id.btn_crop_19) {
            onCropViewClick(v, true, 210, 297);
        } else if (id == R.id.btn_crop_20) {
            onCropViewClick(v, true, 148, 210);
        } else if (id == R.id.r_rotate_btn) {
            // Each press rotates a further 90 degrees.
            mCropImageView.rotateImage(90);
        } else if (id == R.id.v_flip_btn) {
            mCropImageView.flipImageVertically();
        } else if (id == R.id.h_flip_btn) {
            mCropImageView.flipImageHorizontally();
        }
    }

    /**
     * Focus is requested before showing the soft keyboard so the keyboard attaches to this
     * EditText; the panel itself becomes visible in onKeyboardShown.
     */
    private void showInput() {
        mEtInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtInput, 0);
    }

    private void hideInput() {
        mLayoutInput.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) mEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token so the keyboard is hidden whichever view currently
        // has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Selects the width label, the height label or neither; onTextChanged reads mLayoutWidth's
     * flag to decide which label the typed text is for.
     */
    private void changeBtnSelectState(boolean isWidthSelected, boolean isHeightSelected) {
        mLayoutWidth.setSelected(isWidthSelected);
        mLayoutHeight.setSelected(isHeightSelected);
        mTvCropWidth.setSelected(isWidthSelected);
        mTvCropHeight.setSelected(isHeightSelected);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = s.toString().trim();
        if (input.length() == 0) {
            input = "0";
        }
        TextView textView = null;
        // With a fixed ratio the other side is derived and rounded to the nearest integer. For
        // example, at 4:5 the ratio is 0.8, so typing width 400 sets height to (int)(400 / 0.8 +
        // 0.5) = 500, and typing height 500 sets width to (int)(500 * 0.8 + 0.5) = 400.
        if (mCropImageView.isFixAspectRatio()) {
            Pair<Integer, Integer> aspectRatio = mCropImageView.getAspectRatio();
            float ratio = aspectRatio.first * 1.0f / aspectRatio.second;
            if (mLayoutWidth.isSelected()) {
                mTvCropWidth.setText(input);
                textView = mTvCropHeight;
                // In the width-selected case, the derived height replaces input so the shared
                // setText below writes it into the height label.
                input = String.valueOf((int) (Integer.parseInt(input) / ratio + 0.5f));
            } else {
                mTvCropWidth.setText(String.valueOf((int) (Integer.parseInt(input) * ratio + 0.5f)));
                textView = mTvCropHeight;
            }
        } else if (mLayoutWidth.isSelected()) {
            textView = mTvCropWidth;
        } else {
            textView = mTvCropHeight;
        }
        // Every branch sets textView, so one call writes either the typed value or the derived
        // height.
        textView.setText(input);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    protected Uri getOutputUri() {
        // A millisecond timestamp in the name gives each save its own file in the Crop directory
        // under the storage base path.
        String fileName = "Crop" + System.currentTimeMillis() + ".tmp";
        File outFile = new File(StoragePaths.resolveInBaseDir("Crop"), fileName);
        File parent = outFile.getParentFile();
        // The directory is created on first use so the asynchronous save has a place to write.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return Uri.fromFile(outFile);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Any error in the result gives RESULT_CANCELED, but the output path and bitmap size are
        // still put into the intent in both cases.
        int code = result.getError() == null ? RESULT_OK : RESULT_CANCELED;
        Intent intent = new Intent();
        intent.putExtra(CROP_PATH, result.getUri().getPath());
        intent.putExtra(CROP_BITMAP_SIZE, result.getBitmapSize());
        setResult(code, intent);
        // Hands the activity to AndroidUtil.end once the result is set.
        AndroidUtil.end(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCropImageView != null) {
            // Detaches this activity as the completion listener so the view no longer calls back
            // into it after destruction.
            mCropImageView.setOnCropImageCompleteListener(null);
        }
    }

    /**
     * Turning the switch on locks the crop window to the ratio of the sizes currently shown, for
     * example labels 1200 and 800 lock it to 1200:800; turning it off frees the window again. The
     * switch is visible only while the free-crop preset is selected.
     */
    public void onRatioSwitchChange(boolean checked) {
        mLayoutRatioSwitch.setSelected(checked);
        mIvRatioSwitch.setSelected(checked);
        int width = Integer.parseInt(mTvCropWidth.getText().toString());
        int height = Integer.parseInt(mTvCropHeight.getText().toString());
        mCropImageView.setFixedAspectRatio(checked);
        if (checked) {
            mCropImageView.setAspectRatio(width, height);
        }
    }

    /**
     * Tapping the preset that is already selected returns at once, so the current ratio and switch
     * state stay as they are. Otherwise the ratio switch is reset to off and shown only for free
     * crop, the highlight moves from the old preset to the new one, and for a fixed preset
     * points[0]:points[1] becomes the locked width:height; the free-crop branch passes 0, 0, which
     * are not read.
     */
    public void onCropViewClick(View v, boolean isFixAspectRatio, int... points) {
        if (v.isSelected()) {
            return;
        }
        mLayoutRatioSwitch.setVisibility(isFixAspectRatio ? View.GONE : View.VISIBLE);
        mLayoutRatioSwitch.setSelected(false);
        mIvRatioSwitch.setSelected(false);
        setSelectedView(mCurrentSelectedView, false);
        mCurrentSelectedView = (LinearLayout) v;
        mCropImageView.setFixedAspectRatio(isFixAspectRatio);
        if (isFixAspectRatio) {
            mCropImageView.setAspectRatio(points[0], points[1]);
        }
        setSelectedView(mCurrentSelectedView, true);
    }

    /**
     * Records the typed size as the baseline that keyboard dismissal restores, then asks the crop
     * view to apply it.
     */
    public void setCropFreeSize(int width, int height) {
        oldSetWidth = width;
        oldSetHeight = height;
        mCropImageView.setCropFreeSize(width, height);
    }

    @Override
    public void onCropWindowSizeChanged(int width, int height) {
        oldSetWidth = width;
        oldSetHeight = height;
        mTvCropWidth.setText(String.valueOf(width));
        mTvCropHeight.setText(String.valueOf(height));
    }
}
