/*
 * A generic OK/Cancel dialog: its title and message replace the layout's defaults only when
 * non-empty, and OK closes the dialog then forwards the click to the given listener. The shorter
 * constructors chain into the full one, passing null for the title and, in the shortest, for the
 * message too, so the layout text stays.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;

import photo.beauty.sticker.ar.camera.R;

public class ConfirmDialog extends BaseDialog {
    private final String msg;
    private final View.OnClickListener mSuccessListener;
    private final String title;

    public ConfirmDialog(Context context, View.OnClickListener successListener) {
        this(context, null, successListener);
    }

    public ConfirmDialog(Context context, String msg, View.OnClickListener successListener) {
        this(context, null, msg, successListener);
    }

    public ConfirmDialog(Context context, String title, String msg, View.OnClickListener successListener) {
        super(context);
        this.mSuccessListener = successListener;
        this.title = title;
        this.msg = msg;
    }

    protected View getContentView() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_confirm, null);
        // Null or empty title and message leave the layout's own text in place.
        if (!TextUtils.isEmpty(this.title)) {
            ((TextView) view.findViewById(R.id.dialog_title)).setText(this.title);
        }
        if (!TextUtils.isEmpty(this.msg)) {
            ((TextView) view.findViewById(R.id.dialog_message)).setText(this.msg);
        }
        TextView btnOk = view.findViewById(R.id.dialog_button_ok);
        TextView btnCancel = view.findViewById(R.id.dialog_button_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses first, then hands the OK button view to the listener; with a null
                // listener OK just closes.
                dismiss();
                if (mSuccessListener != null) {
                    mSuccessListener.onClick(v);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel closes without notifying anyone.
                dismiss();
            }
        });
        return view;
    }
}
