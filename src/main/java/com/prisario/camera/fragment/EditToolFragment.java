package com.prisario.camera.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;

import com.lb.library.UiHandler;
import com.prisario.camera.activity.PhotoEditorActivity;

import executor.BackgroundExecutor;
import photo.beauty.sticker.ar.camera.R;

/**
 * One tool of the single-photo editor. It shows the editor's current picture, lets the user
 * change it, and on confirm hands the changed copy to the editor through onBitmapChanged. Cancel
 * or back closes the tool and leaves the picture as it was. The source bitmap is never changed.
 */
public abstract class EditToolFragment extends Fragment implements View.OnClickListener {

    protected PhotoEditorActivity mActivity;
    protected Bitmap mSourceBitmap;
    protected ImageView mPreviewView;
    /**
     * Counts preview requests, so a slow render that was overtaken by a newer one is dropped.
     */
    private int previewVersion;

    protected abstract int getLayoutId();

    protected abstract void onBindView(View root);

    /**
     * The source with the tool's current settings applied, as a new bitmap. Runs off the main
     * thread.
     */
    protected abstract Bitmap createResultBitmap(Bitmap source);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // The tool covers the editor: touches must not reach the views below it.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        root.findViewById(R.id.tool_cancel).setOnClickListener(this);
        root.findViewById(R.id.tool_confirm).setOnClickListener(this);
        mPreviewView = root.findViewById(R.id.tool_preview);
        mSourceBitmap = mActivity.getCurrentBitmap();
        mPreviewView.setImageBitmap(mSourceBitmap);
        mActivity.hideOperationBar();
        onBindView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        mActivity.showOperationBar();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_cancel) {
            close();
        } else if (v.getId() == R.id.tool_confirm) {
            save();
        }
    }

    /**
     * Renders the preview in the background; the newest request wins.
     */
    protected void updatePreview() {
        final int version = ++previewVersion;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = createResultBitmap(mSourceBitmap);
                UiHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if (version == previewVersion && mPreviewView != null && isAdded()) {
                            mPreviewView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * The window stays untouchable while the full result is made; the editor then takes it as
     * its new picture and the tool closes.
     */
    protected void save() {
        mActivity.processing(true);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = createResultBitmap(mSourceBitmap);
                UiHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        if (isAdded()) {
                            mActivity.onBitmapChanged(bitmap);
                            close();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills the tool's option strip with one label per name; the selected one is drawn in the
     * selection colour and a click reports its index to onOptionSelected.
     */
    protected void setupOptions(View root, int[] names, int selected) {
        final LinearLayout layout = root.findViewById(R.id.tool_options);
        for (int i = 0; i < names.length; i++) {
            TextView option = (TextView) getLayoutInflater().inflate(R.layout.editor_tool_option, layout, false);
            option.setText(names[i]);
            final int index = i;
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOption(layout, index);
                    onOptionSelected(index);
                }
            });
            layout.addView(option);
        }
        selectOption(layout, selected);
    }

    private void selectOption(LinearLayout layout, int index) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            ((TextView) layout.getChildAt(i)).setTextColor(ContextCompat.getColor(mActivity,
                    i == index ? R.color.colorSelected : R.color.editor_tool_text));
        }
    }

    protected void onOptionSelected(int index) {
    }

    protected void close() {
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }
}
