/*
 * Shows a crop screen for the photo editor activity. The bitmap and any saved crop settings load
 * on a background executor, and CropLoadDone then fills the CropView and picks the ratio. Ratio
 * chips set the crop aspect, buttons rotate or flip the image, and tapping the size text opens a
 * dialog for exact pixel sizes. Save hands the cropped bitmap and a CropConfig (ratio index plus
 * crop info) to the activity. Transform crops first and opens a TransformFragment; the transformed
 * bitmap comes back through setTransformBitmap.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import executor.BackgroundExecutor;

import com.prisario.camera.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogCropSizeSet;
import com.prisario.photoeditor.entity.RatioEntity;
import com.lb.library.ClickUtil;
import com.lfj.crop.CropConfig;
import com.lfj.crop.CropView;

import utils.RatioUtils;

import java.util.List;

public class CropFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, CropView.OnCropSizeChangeListener, CropView.OnClickCropTextListener {
    /**
     * Package-private fields are read by CropLoadDone when loading completes.
     */
    PhotoEditorActivity mActivity;
    List<RatioEntity> ratios;
    RatioAdapter ratioAdapter;
    CropView cropView;
    private RecyclerView rvRatio;
    private RatioEntity currentRatio;
    Bitmap currentBitmap;
    /**
     * Set once a transformed bitmap comes back; after that, save passes null instead of a
     * CropConfig.
     */
    private boolean isTransform;
    /**
     * Crop result read through getCropBitmap by the transform step; it is cleared when the
     * transformed bitmap arrives.
     */
    private Bitmap cropBitmap;


    /**
     * The config travels in the fragment arguments and is read back in onBindView.
     */
    public static CropFragment create(CropConfig cropConfig) {
        CropFragment cropFragment = new CropFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_crop_config", cropConfig);
        cropFragment.setArguments(bundle);
        return cropFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected int getViewLayoutId() {
        return ResIdsPrimary.fragment_crop;
    }

    @Override
    protected void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        CropConfig cropConfig = getArguments().getParcelable("key_crop_config");
        // onTouch returns true, so every touch on the root view is consumed there.
        contentView.setOnTouchListener(this);
        contentView.findViewById(ResourceIds.btn_cancel).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_save).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_cancel).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_save).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_rotate).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_flip_vertical).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_flip_horizontal).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_transform).setOnClickListener(this);
        ratios = RatioUtils.getRatios(mActivity);
        rvRatio = contentView.findViewById(ResourceIds.rv_ratio);
        rvRatio.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(mActivity, ratios, new RatioAdapter.RatioListener() {
            @Override
            public boolean isRatioSelected(RatioEntity entity) {
                // RatioEntity.equals decides both the highlight and the early return when the
                // selected chip is tapped again.
                return entity.equals(currentRatio);
            }

            @Override
            public void onRatioSelected(RatioEntity entity) {
                if (entity.equals(currentRatio)) {
                    return;
                }
                setCropRatio(entity, true);
                ratioAdapter.refreshRatios();
            }
        });
        rvRatio.setAdapter(ratioAdapter);
        cropView = contentView.findViewById(ResourceIds.crop_view);
        cropView.setOnCropSizeChangeListener(this);
        cropView.setOnClickCropTextListener(this);
        // The activity stays in its processing state until CropLoadDone turns it off.
        mActivity.processing(true);
        BackgroundExecutor.getExecutor().execute(new CropLoadTask(this, cropConfig));
    }

    @Override
    public void onCropSizeChange(int width, int height) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btn_cancel) {
            onBackPressed();
        } else if (id == ResourceIds.btn_save) {
            // Presses while the crop view is animating are dropped; the same guard applies to
            // transform.
            if (!cropView.isAnimationRunning()) {
                cropView.getCropResult(new CropView.OnCropResultListener() {
                    @Override
                    public void onCropFailed() {

                    }

                    @Override
                    public void onCropResult(Bitmap resultBitmap, CropView.CropInfo cropInfo) {
                        // The ratio is stored by its index in ratios, which is how CropLoadDone
                        // looks it up through getRatioIndex.
                        CropConfig cropConfig = new CropConfig(ratios.indexOf(currentRatio), cropInfo);
                        mActivity.onBitmapChanged(resultBitmap, false, true, isTransform ? null : cropConfig);
                        onBackPressed();
                    }
                });
            }
        } else if (id == ResourceIds.btn_rotate) {
            cropView.rotateRight();
        } else if (id == ResourceIds.btn_flip_vertical) {
            cropView.flipVertical();
        } else if (id == ResourceIds.btn_flip_horizontal) {
            cropView.flipHorizontal();
        } else if (id == ResourceIds.btn_transform) {
            if (!cropView.isAnimationRunning()) {
                cropView.getCropResult(new CropView.OnCropResultListener() {
                    @Override
                    public void onCropFailed() {
                    }

                    @Override
                    public void onCropResult(Bitmap resultBitmap, CropView.CropInfo cropInfo) {
                        cropBitmap = resultBitmap;
                        // TransformFragment receives this fragment, which exposes getCropBitmap
                        // and setTransformBitmap.
                        mActivity.startFragment(new TransformFragment(CropFragment.this));
                    }
                });
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClickCropText() {
        if (ClickUtil.isValidClick()) {
            // The second dialog argument is true when the current ratio's width is negative.
            DialogCropSizeSet dialog = new DialogCropSizeSet(cropView, currentRatio.getWidth() < 0);
            dialog.setListener(new DialogCropSizeSet.SizeSetListener() {
                @Override
                public void onSizeSet(int widthDigit, int heightDigit) {
                    cropView.setCropPixelSize(widthDigit, heightDigit);
                }
            });
            dialog.show(mActivity.getSupportFragmentManager(), DialogCropSizeSet.class.getSimpleName());
        }
    }

    public void setCropRatio(RatioEntity ratio, boolean animation) {
        currentRatio = ratio;
        // The ratio at position 1 maps to a crop ratio of 0 instead of width over height.
        if (ratio.getPosition() == 1)
            cropView.setCropRatio(0, animation);
        else
            cropView.setCropRatio(ratio.getWidth() / ratio.getHeight(), animation);
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
        cropView.setBitmap(currentBitmap);
        // Each new bitmap resets the crop to the first ratio without animation, before any saved
        // settings are applied.
        setCropRatio(ratios.get(0), false);
        ratioAdapter.refreshRatios();
    }

    public Bitmap getCropBitmap() {
        return cropBitmap;
    }

    public void setTransformBitmap(Bitmap transformBitmap) {
        this.currentBitmap = transformBitmap;
        cropView.setBitmap(currentBitmap);
        setCropRatio(ratios.get(0), false);
        ratioAdapter.refreshRatios();
        // From here on, save no longer passes crop settings, and the earlier crop bitmap is
        // dropped.
        isTransform = true;
        cropBitmap = null;
    }
}
