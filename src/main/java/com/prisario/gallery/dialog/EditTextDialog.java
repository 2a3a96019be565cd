/*
 * A text-entry dialog for renaming an album, or, with type 2, naming a new folder; it checks input
 * as it is typed and hands the raw text to an EditTextListener. prepareEdit lets the listener
 * preset the field once the filters are installed. onComplete receives the dialog itself and
 * nothing closes it automatically, so the listener decides when to dismiss. Input is capped by
 * length and by a filter that rejects characters CountFormatUtil reports as illegal. Dismissal
 * hides the keyboard and lets dnControl restore the window.
 */
package com.prisario.gallery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.util.CountFormatUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;

import photo.beauty.sticker.ar.camera.R;

public class EditTextDialog extends BaseDialog {
    /**
     * Values for mType; the two-argument constructor passes 1. Only the value 2 changes anything,
     * swapping the title to new_folder.
     */
    public static final int ALBUM_RENAME = 1;
    public static final int NEW_PRIVACY_FOLDER = 2;
    private final com.prisario.gallery.dialog.EditTextDialog.EditTextListener mOnEditCompleteListener;
    private final int mType;
    /**
     * Assigned in getContentView, so it is null until the content is built.
     */
    private EditText mEdit;

    public EditTextDialog(Context context, com.prisario.gallery.dialog.EditTextDialog.EditTextListener onEditCompleteListener) {
        this(context, 1, onEditCompleteListener);
    }

    public EditTextDialog(Context context, int type, com.prisario.gallery.dialog.EditTextDialog.EditTextListener onEditCompleteListener) {
        super(context);
        this.mOnEditCompleteListener = onEditCompleteListener;
        this.mType = type;
    }

    public int getGravity() {
        // Below API 29 the dialog sits at the bottom of the screen; otherwise the base gravity
        // applies.
        return Build.VERSION.SDK_INT < 29 ? Gravity.BOTTOM : super.getGravity();
    }

    protected View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        View view = inflater.inflate(R.layout.dialog_edittext, null);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        if (mType == 2) {
            dialogTitle.setText(R.string.new_folder);
        }
        mEdit = view.findViewById(R.id.dialog_edittext);
        this.mEdit.addTextChangedListener(new TextWatcher() {
            // Holds the same CharSequence passed to onTextChanged, so afterTextChanged reads the
            // length of the current text.
            private CharSequence lastText;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            public void afterTextChanged(Editable s) {
                int selectionStart = mEdit.getSelectionStart();
                int selectionEnd = mEdit.getSelectionEnd();
                // LengthFilter(121) lets the text reach 121 characters, which trips this check.
                // For example, typing the 121st character at the end gives selection 121..121, so
                // delete(120,121) removes it, leaving 120, and the cursor moves to the end. A
                // cursor at 0 is skipped so the index never goes negative.
                if (lastText.length() > 120 && selectionStart != 0) {
                    ToastUtil.show(mContext, R.string.rename_max_length);
                    selectionStart--;
                    s.delete(selectionStart, selectionEnd);
                    // setText runs the watcher again, but the length is then at most 120, so it
                    // does not loop.
                    mEdit.setText(s);
                    mEdit.setSelection(s.length());
                }
            }
        });
        this.mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(121), new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null accepts the inserted text unchanged. Returning "" drops the whole
                // inserted chunk whenever it contains any illegal character, and a toast names
                // those characters.
                String invalidChar = CountFormatUtil.getIllegalChars(source.toString());
                if (invalidChar == null || "".equals(invalidChar)) {
                    return null;
                }
                ToastUtil.showText(mContext, String.format(mContext.getString(R.string.rename_input_fliter), invalidChar));
                return "";
            }
        }});
        // The listener must be non-null, since it is called here without a check.
        this.mOnEditCompleteListener.prepareEdit(this.mEdit);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passes the untrimmed text and leaves the dialog open; closing it is the
                // listener's job.
                mOnEditCompleteListener.onComplete(EditTextDialog.this, mEdit.getText().toString());
            }
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditTextDialog.this.dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtil.hideSoftInput(mEdit, mContext);
                if (dnControl != null) {
                    dnControl.restoreWindow(getWindow());
                }
            }
        });
        return view;
    }

    protected boolean isShowSoftInput() {
        // Tells the base dialog to raise the soft keyboard for this dialog.
        return true;
    }

    public interface EditTextListener {
        void onComplete(Dialog dialog, String name);

        void prepareEdit(EditText editText);
    }
}
