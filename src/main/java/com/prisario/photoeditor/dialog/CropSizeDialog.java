/*
 * Dialog for typing a crop width and height, prefilled with the previous values, that reports the
 * pair through SizeSelectListener only when both lie in range. While the CropImageView keeps a
 * fixed aspect ratio, editing one field rewrites the other from that ratio, and two flags stop the
 * rewritten field's watcher from writing back. On confirm, width must lie between the view's
 * minimum crop result width and the image width, and height likewise; otherwise a toast shows the
 * range and the dialog stays open.
 */
package com.prisario.photoeditor.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BaseDialog;
import com.prisario.photoeditor.view.crop.CropImageView;
import com.lb.library.InputMethodUtils;
import com.lb.library.ToastUtils;

public class CropSizeDialog extends BaseDialog implements View.OnClickListener {
    private AppCompatEditText etWidth, etHeight; //裁切宽高输入框
    private CropImageView cropImageView;
    /**
     * Source image size, used as the upper bound for the confirmed width and height.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Previous crop size, written into the fields in bindView.
     */
    private int oldSetWidth;
    private int oldSetHeight;
    private SizeSelectListener listener;
    // Keep the two text watchers from updating each other in a loop
    private boolean isEtWidthChange, isEtHeightChange;

    public CropSizeDialog(AppCompatActivity activity, int imageWidth, int imageHeight, int oldSetWidth, int oldSetHeight, CropImageView cropImageView) {
        super(activity);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.oldSetWidth = oldSetWidth;
        this.oldSetHeight = oldSetHeight;
        this.cropImageView = cropImageView;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_crop_size;
    }

    @Override
    protected void bindView(View view) {
        etWidth = view.findViewById(R.id.et_width);
        etHeight = view.findViewById(R.id.et_height);
        // These setText calls run before the watchers are added, so the prefilled pair is not
        // rewritten from the ratio.
        etWidth.setText(String.valueOf(oldSetWidth));
        etHeight.setText(String.valueOf(oldSetHeight));
        etWidth.setOnClickListener(this);
        etHeight.setOnClickListener(this);

        etWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEtWidthChange = true;
                String width = s.toString().trim();
                // An emptied field counts as 0, so with a fixed ratio the other field becomes 0
                // too.
                if (width.length() == 0) width = "0";
                if (cropImageView.isFixAspectRatio() && !isEtHeightChange) {
                    Pair<Integer, Integer> ratio = cropImageView.getAspectRatio();
                    float currentAspectRatio = ratio.first * 1.0f / ratio.second;
                    // Height is width divided by the ratio, plus 0.5 and truncated to round: width
                    // 1000 at 4:3 gives 1000 / 1.333 + 0.5 = 750.5, so 750. This setText fires the
                    // height watcher, which sees isEtWidthChange set and leaves the width alone.
                    etHeight.setText(String.valueOf((int) ((float) Double.parseDouble(width) / currentAspectRatio + 0.5f)));
                }
                isEtWidthChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEtHeightChange = true;
                String height = s.toString().trim();
                if (height.length() == 0) height = "0";
                if (cropImageView.isFixAspectRatio() && !isEtWidthChange) {
                    Pair<Integer, Integer> ratio = cropImageView.getAspectRatio();
                    float currentAspectRatio = ratio.first * 1.0f / ratio.second;
                    // Width is height times the ratio, rounded the same way: height 750 at 4:3
                    // gives 1000.5, so 1000.
                    etWidth.setText(String.valueOf((int) ((float) Double.parseDouble(height) * currentAspectRatio + 0.5f)));
                }
                isEtHeightChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et_width) {
            // Moves the cursor to the end of the text before the keyboard opens.
            etWidth.setSelection(etWidth.getText().length());
            InputMethodUtils.showSoftInput(etWidth, activity);
        } else if (v.getId() == R.id.et_height) {
            etHeight.setSelection(etHeight.getText().length());
            InputMethodUtils.showSoftInput(etHeight, activity);
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            int width = 0;
            int height = 0;
            try {
                // If either parse fails, the value not yet parsed keeps 0 and goes through the
                // range checks below as 0.
                width = Integer.parseInt(etWidth.getText().toString());
                height = Integer.parseInt(etHeight.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Both bounds are inclusive; the toast argument is the range as "min*max".
            if (width > imageWidth || width < cropImageView.getMinCropResultWidth()) {
                ToastUtils.show(activity, activity.getString(R.string.crop_width_range, cropImageView.getMinCropResultWidth() + "*" + imageWidth));
                return;
            }
            if (height > imageHeight || height < cropImageView.getMinCropResultHeight()) {
                ToastUtils.show(activity, activity.getString(R.string.crop_height_range, cropImageView.getMinCropResultHeight() + "*" + imageHeight));
                return;
            }
            if (listener != null) {
                // The listener is optional; without one, a valid confirm only closes the dialog.
                listener.onSizeSelected(width, height);
            }
            dismiss();
        }
    }

    public void setListener(SizeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard through the width field on every dismiss, cancel and confirm
        // included.
        InputMethodUtils.hideSoftInput(etWidth, activity);
        super.dismiss();
    }

    public interface SizeSelectListener {
        void onSizeSelected(int width, int height);
    }
}
