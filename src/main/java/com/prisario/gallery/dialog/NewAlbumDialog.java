/*
 * Collects a new album name and a target storage, builds the album's absolute path, and hands it
 * to NewAlbumListener.onComplete unless something already exists at that path. When StorageUtil
 * reports at least two storage paths, a phone/SD card picker is shown with each volume's formatted
 * size, with phone preselected. isCheckPhone records that choice and decides how the path is
 * built. The name field has the same 120-character trim and illegal-character filter as the rename
 * dialog. Every button routes through onClick, and confirm never closes the dialog itself. The
 * keyboard is raised 400 ms after the content is built and hidden on dismiss.
 */
package com.prisario.gallery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AlbumFileUtil;
import com.prisario.gallery.util.CountFormatUtil;
import com.prisario.gallery.util.StoragePathUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.StorageUtil;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

import gallerybridge.AlbumFilter;

public class NewAlbumDialog extends BaseDialog implements View.OnClickListener {
    private final NewAlbumDialog.NewAlbumListener mOnEditCompleteListener;
    private EditText mEdit;
    /**
     * Starts true to match the preselected phone check. It stays true when the picker is hidden,
     * so single-storage devices always get the phone path.
     */
    private boolean isCheckPhone = true;
    /**
     * phoneCheck, sdcardCheck and sdCardRoot are assigned only when two or more storage paths
     * exist; otherwise they stay null.
     */
    private ColorImageView phoneCheck;
    private ColorImageView sdcardCheck;
    private String sdCardRoot;

    public NewAlbumDialog(Context context, com.prisario.gallery.dialog.NewAlbumDialog.NewAlbumListener onEditCompleteListener) {
        super(context);
        this.mOnEditCompleteListener = onEditCompleteListener;
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        View view = inflater.inflate(R.layout.dialog_new_album, null);

        View selectPathView = view.findViewById(R.id.select_path_view);
        List<String> storagePaths = StorageUtil.getStoragePaths(mContext);
        // Entry 0 is treated as phone storage and entry 1 as the SD card root; with fewer than two
        // entries the picker is hidden.
        if (storagePaths.size() < 2) {
            selectPathView.setVisibility(View.GONE);
        } else {
            sdCardRoot = storagePaths.get(1);
            StorageUtil.StorageInfo phoneStorage = StorageUtil.getStorageInfo(storagePaths.get(0));
            StorageUtil.StorageInfo sdcardStorage = StorageUtil.getStorageInfo(storagePaths.get(1));

            selectPathView.findViewById(R.id.phone_layout).setOnClickListener(this);
            selectPathView.findViewById(R.id.sdcard_layout).setOnClickListener(this);

            TextView phoneText = selectPathView.findViewById(R.id.phone_text);
            phoneCheck = selectPathView.findViewById(R.id.phone_checked);
            // The volume's size is shown in human-readable form through Formatter.formatFileSize.
            phoneText.setText(mContext.getString(R.string.phone_storage, Formatter.formatFileSize(mContext, phoneStorage.size)));
            phoneCheck.setSelected(true);
            phoneCheck.setColorEnabled(true);

            TextView sdcardTex = selectPathView.findViewById(R.id.sdcard_text);
            sdcardCheck = selectPathView.findViewById(R.id.sdcard_checked);
            // The SD check starts uncoloured and not explicitly selected, leaving phone as the
            // only highlighted option.
            sdcardCheck.setColorEnabled(false);
            sdcardTex.setText(mContext.getString(R.string.sdcard_storage, Formatter.formatFileSize(mContext, sdcardStorage.size)));
        }

        mEdit = view.findViewById(R.id.dialog_edittext);
        mEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            public void afterTextChanged(Editable s) {
                int selectionStart = mEdit.getSelectionStart();
                int selectionEnd = mEdit.getSelectionEnd();
                // Same trim as the rename dialog: reaching 121 characters removes the character
                // before the cursor, unless the cursor is at 0.
                if (lastText.length() > 120 && selectionStart != 0) {
                    ToastUtil.show(mContext, R.string.rename_max_length);
                    selectionStart--;
                    s.delete(selectionStart, selectionEnd);
                    mEdit.setText(s);
                    mEdit.setSelection(s.length());
                }
            }
        });
        this.mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(121), new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any illegal character in an insertion drops the whole insertion and shows a
                // toast listing the characters.
                String invalidChar = CountFormatUtil.getIllegalChars(source.toString());
                if (invalidChar == null || "".equals(invalidChar)) {
                    return null;
                }
                ToastUtil.showText(mContext, String.format(mContext.getString(R.string.rename_input_fliter), invalidChar));
                return "";
            }
        }});
        // Dereferences the listener without a null check, even though onClick tolerates null.
        this.mOnEditCompleteListener.prepareEdit(this.mEdit);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                KeyboardUtil.hideSoftInput(mEdit, mContext);
            }
        });

        // Focus and keyboard are requested through the view's queue 400 ms after the content is
        // created, not immediately.
        final InputMethodManager manager = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.postDelayed(new Runnable() {
            public void run() {
                mEdit.requestFocus();
                manager.showSoftInput(mEdit, 0);
            }
        }, 400);
        return view;
    }

    public void onClick(View view) {
        String path;

        switch (view.getId()) {
            case R.id.dialog_cancel:
                // Any exception from dismiss is swallowed, so cancel always returns quietly.
                try {
                    dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }

            case R.id.dialog_confirm:
                if (mOnEditCompleteListener != null) {
                    path = mEdit.getText().toString();
                    // A whitespace-only name is rejected with a toast, but the untrimmed name is
                    // what goes into the path.
                    if (TextUtils.isEmpty(path.trim())) {
                        ToastUtil.show(mContext, R.string.new_album_name);
                        return;
                    }

                    // Phone builds the path from AlbumFileUtil.getAlbumFile(name). SD card joins
                    // sdCardRoot, getAlbumRootDir() and the name as-is, with a separator added
                    // only before the name.
                    if (isCheckPhone) {
                        path = AlbumFileUtil.getAlbumFile(path).getAbsolutePath();
                    } else {
                        path = sdCardRoot + StoragePathUtil.getAlbumRootDir() + File.separator + path;
                    }
                    // An existing path shows a toast and keeps the dialog open for another name.
                    // Otherwise the listener gets this dialog and the full path.
                    if (AlbumFilter.isPathExists(path)) {
                        ToastUtil.show(mContext, R.string.already_exists);
                        return;
                    } else {
                        mOnEditCompleteListener.onComplete(this, path);
                        return;
                    }
                }

                // Reached only when the listener is null, in which case confirm does nothing.
                break;
            case R.id.phone_layout:
                // Selecting phone or SD card keeps exactly one check selected and coloured, and
                // sets isCheckPhone to match.
                phoneCheck.setSelected(true);
                phoneCheck.setColorEnabled(true);
                sdcardCheck.setSelected(false);
                sdcardCheck.setColorEnabled(false);
                isCheckPhone = true;
                break;
            case R.id.sdcard_layout:
                phoneCheck.setSelected(false);
                phoneCheck.setColorEnabled(false);
                sdcardCheck.setSelected(true);
                sdcardCheck.setColorEnabled(true);
                isCheckPhone = false;
                break;
        }

    }

    @Override
    protected boolean isShowSoftInput() {
        return true;
    }

    public interface NewAlbumListener {
        void onComplete(Dialog dialog, String path);

        void prepareEdit(EditText editText);
    }
}
