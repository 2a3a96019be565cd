/*
 * Runs the bottom bar shown after a capture, acting on the held TakenItem through back, share,
 * download, edit-or-cut and filter buttons. setResult stores the item and, once the views exist,
 * switches the edit button between edit and cut and hides the filter button for non-editable
 * items. createRootView re-applies the stored item, so setResult works whether it is called before
 * or after the view is built. attachToWindow builds the root once, pads it for the navigation bar,
 * applies any theme and optionally swallows touches. It then attaches the root and moves the
 * shutter button only when the root has no parent yet.
 */
package com.prisario.faceunity.control.bottom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.base.ActivityHelper;
import com.prisario.base.BaseActivity;
import com.prisario.camera.gallery.util.GalleryActions;
import com.prisario.faceunity.activity.FUEditActivity;
import com.prisario.faceunity.control.taken.TakenItem;
import com.prisario.faceunity.theme.OverlayTheme;
import com.prisario.faceunity.ui.OperationItemView;
import com.prisario.faceunity.ui.TakenButton;
import com.lb.library.DebugFlags;

import photo.beauty.sticker.ar.camera.R;

public class SaveBottomOverlay extends BaseBottomOverlay implements View.OnClickListener
{

    /**
     * The captured item the buttons act on; when it is null, share, download and edit do nothing.
     */
    private TakenItem mBaseTaken;
    private OperationItemView mEditView;
    private OperationItemView mFilterView;

    public SaveBottomOverlay(BaseActivity activity,
                             CameraBottomController cameraBottomController,
                             TakenButton takeButton)
    {
        super(activity, cameraBottomController, takeButton);
    }

    @Override
    public void attachToWindow(FrameLayout parent, boolean animation)
    {
        // The padding is added only when the root is first built, so attaching again does not
        // stack navigationHeight onto the bottom padding more than once.
        if (mRootView == null)
        {
            mRootView = createRootView();
            mRootView.setPadding(mRootView.getPaddingLeft(), mRootView.getPaddingTop(), mRootView.getPaddingRight(),
                    mRootView.getPaddingBottom() + navigationHeight);
            // The theme is applied here only if one was already set.
            if (mTheme != null)
            {
                onThemeChanged();
            }
            if (interceptTouchEvent())
            {
                // Consumes every touch on the bar so that it does not fall through to the views
                // underneath.
                mRootView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        return true;
                    }
                });
            }
        }
        // A root that is already attached is left alone, which avoids adding it to a parent twice.
        if (mRootView.getParent() == null)
        {
            addRootViewToParent(parent, animation);
            if (DebugFlags.DEBUG)
                Log.e("BaseBottomOverlay", "attachToWindow: mTakeButton " + (mTakeButton == null));
            // The shutter button is moved only once it has layout params, that is, once it has
            // been placed in a layout.
            if (mTakeButton != null && mTakeButton.getLayoutParams() != null)
            {
                mTakeButton.setLocation(getTakeButtonLocation(), animation);
            }
        }
    }

    @Override
    public boolean canStayStackWhenBack()
    {
        return false;
    }

    @Override
    protected View createRootView()
    {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_save, null);
        mEditView = (OperationItemView) rootView.findViewById(R.id.camera_save_edit);
        mFilterView = (OperationItemView) rootView.findViewById(R.id.camera_save_filter);
        rootView.findViewById(R.id.camera_save_back).setOnClickListener(this);
        rootView.findViewById(R.id.camera_save_share).setOnClickListener(this);
        rootView.findViewById(R.id.camera_save_download).setOnClickListener(this);
        mEditView.setOnClickListener(this);
        mFilterView.setOnClickListener(this);
        // Applies any result set before the views existed; setResult skips the view updates while
        // mEditView is null.
        setResult(mBaseTaken);
        return rootView;
    }

    @Override
    public void explainTag(OverlayTheme theme, Object tag, View view)
    {
        if ("bottomBackground".equals(tag))
        {
            // Light themes get the drawable background; other themes get a transparent one.
            if (theme.isLightTheme())
            {
                view.setBackground(mActivity.getResources().getDrawable(R.drawable.save_bottom_layout_bg));
            } else
            {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if ("operationItemView".equals(tag))
        {
            OperationItemView operationItemView = (OperationItemView) view;
            androidx.core.widget.ImageViewCompat.setImageTintList(operationItemView.getImageView(), ColorStateList.valueOf(theme.getColor(theme.isLightTheme())));
            operationItemView.getTextView().setTextColor(theme.getColor(theme.isLightTheme()));
        } else if ("expandedBackground".equals(tag))
        {
            view.setBackgroundColor(theme.getExpandedColor());
        }
    }

    public TakenItem getBaseTaken()
    {
        return mBaseTaken;
    }

    @Override
    protected int getOverlayType()
    {
        return 6;
    }

    @Override
    public int[] getTakeButtonLocation()
    {
        // Passed to mTakeButton.setLocation when attachToWindow attaches the root.
        return new int[]{-1, -1, -1, 0};
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.camera_save_back)
        {
            // Back goes through the activity's normal back handling rather than detaching the bar
            // directly.
            mActivity.onBackPressed();
        } else if (v.getId() == R.id.camera_save_share)
        {
            if (mBaseTaken != null)
                GalleryActions.share((Context) mActivity, mBaseTaken.getImageEntity());
        } else if (v.getId() == R.id.camera_save_download)
        {
            if (mBaseTaken != null)
                mBaseTaken.download();
        } else if (v.getId() == R.id.camera_save_edit)
        {
            if (mBaseTaken != null)
            {
                // Editable items open the editor, but only through ActivityHelper.runIfAllowed.
                // Other items send the image back through GalleryActions.returnImageResult,
                // matching the cut label that setResult shows for them.
                if (mBaseTaken.isEditable())
                {
                    ActivityHelper.runIfAllowed(mActivity, false, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            FUEditActivity.start(mActivity, mBaseTaken.getImageEntity());
                        }
                    });
                } else
                {
                    GalleryActions.returnImageResult(mActivity, mBaseTaken.getImageEntity());
                }
            }
        } else if (v.getId() == R.id.camera_save_filter)
        {
            mCameraBottomController.showFilter(true);
        }
    }

    /**
     * Stores the item and updates the edit and filter buttons once they exist; mFilterView is
     * assumed set whenever mEditView is, since createRootView assigns both.
     */
    public void setResult(TakenItem result)
    {
        mBaseTaken = result;
        if (mEditView != null)
        {
            // A null item is treated like an editable one, so the bar shows the edit button and
            // the filter by default.
            if (mBaseTaken == null || mBaseTaken.isEditable())
            {
                mEditView.getImageView().setImageResource(R.drawable.vector_save_edit);
                mEditView.getTextView().setText(R.string.camera_save_edit);
                mFilterView.setVisibility(View.VISIBLE);
            } else
            {
                mEditView.getImageView().setImageResource(R.drawable.vector_save_cut);
                mEditView.getTextView().setText(R.string.camera_save_cut);
                mFilterView.setVisibility(View.GONE);
            }
        }
    }
}
