/*
 * Offers the grid and freestyle collage modes and forwards the choice to a CollageActionListener.
 * Each listener method returns whether the dialog should close, so the caller can keep it open.
 * Both tiles use this dialog as their click handler. The no-colour app setting turns off tinting
 * on both tile layouts, and dismissal hands the window to dnControl when one is set.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorLinearLayout;

import appconfig.AppConfigHolder;

import photo.beauty.sticker.ar.camera.R;

public class CollageDialog extends BaseDialog implements View.OnClickListener {
    private final CollageActionListener mActionListener;

    public CollageDialog(Context context, com.prisario.gallery.dialog.CollageDialog.CollageActionListener actionListener) {
        super(context);
        this.mActionListener = actionListener;
    }

    /**
     * Same as the other constructor, but passes a theme resource to the base dialog.
     */
    public CollageDialog(Context context, int themeResId, CollageActionListener actionListener) {
        super(context, themeResId);
        this.mActionListener = actionListener;
    }

    protected View getContentView() {
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_collage, null);

        contentView.findViewById(R.id.collage_grid).setOnClickListener(this);
        contentView.findViewById(R.id.collage_freestyle).setOnClickListener(this);

        ColorLinearLayout gridLayout = contentView.findViewById(R.id.collage_grid_layout);
        ColorLinearLayout freestyleLayout = contentView.findViewById(R.id.collage_freestyle_layout);
        // With the no-colour setting on, both tile layouts are left untinted.
        if (AppConfigHolder.getInstance().getConfig().isNoColor()) {
            gridLayout.setColorEnabled(false);
            freestyleLayout.setColorEnabled(false);
        }
        // The dismiss listener is registered while building the content, so it exists only once
        // getContentView has run.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (dnControl != null) {
                    dnControl.restoreWindow(getWindow());
                }
            }
        });

        return contentView;
    }

    public void onClick(View view) {
        if (this.mActionListener != null) {
            boolean dismiss;
            // Only collage_freestyle is matched by id; any other view routed here, including
            // collage_grid, calls onGrid.
            if (view.getId() == R.id.collage_freestyle) {
                dismiss = this.mActionListener.onFreestyle();
            } else {
                dismiss = this.mActionListener.onGrid();
            }
            // The dialog closes only when the listener returns true. With a null listener, clicks
            // do nothing and the dialog stays open.
            if (dismiss) {
                dismiss();
            }
        }
    }

    public interface CollageActionListener {
        boolean onFreestyle();

        boolean onGrid();
    }
}
