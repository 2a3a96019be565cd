/*
 * Lets the user rename a draft. create puts the DraftEntity into the fragment arguments,
 * onCreateView reads it back and prefills the text field with its name, and confirm passes the new
 * name to a RenameListener. Cancel closes the dialog without calling the listener.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.lb.library.DensityUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.DrawableUtil;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

public class DialogDraftRename extends BDialog<BaseActivity> implements View.OnClickListener {

    private static final String KEY_DRAFT_ENTITY = "key_draft_entity";

    private DraftEntity draftEntity;
    private EditText etRename;
    private RenameListener listener;

    public static DialogDraftRename create(DraftEntity draftEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DRAFT_ENTITY, draftEntity);
        DialogDraftRename dialog = new DialogDraftRename();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(RenameListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The entity is read from the arguments and its name is used right away, so this dialog
        // must be built through create with an entity whose name is set.
        if (getArguments() != null) {
            draftEntity = getArguments().getParcelable(KEY_DRAFT_ENTITY);
        }
        View layoutView = LayoutInflater.from(getContext()).inflate(ResIdsPrimary.dialogDraftRename, null);
        etRename = layoutView.findViewById(ResourceIds.etRename);
        layoutView.findViewById(ResourceIds.cancel).setOnClickListener(this);
        layoutView.findViewById(ResourceIds.confirm).setOnClickListener(this);
        etRename.setText(draftEntity.getName());
        // The caret is placed after the last character, so typing extends the current name.
        etRename.setSelection(draftEntity.getName().length());

        // The keyboard opens after a 400 ms delay rather than at once.
        etRename.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(etRename, mActivity);
            }
        }, 400);
        return layoutView;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams windowParams) {
        super.resetWindowLayoutParams(windowParams);
        windowParams.y = -DensityUtil.dpToPx(mActivity, 32);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dpToPx(mActivity, 14), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.cancel) {
            dismiss();
        } else if (id == ResourceIds.confirm) {
            // Confirm does nothing while no listener is set or the text is blank after trimming,
            // and the dialog then stays open. The listener gets the text untrimmed, so "  draft "
            // arrives with its spaces.
            if (listener != null && !TextUtils.isEmpty(etRename.getText().toString().trim())) {
                listener.onRename(etRename.getText().toString());
                dismiss();
            }
        }
    }

    /**
     * Receives the name as typed, and only when it has at least one non-whitespace character.
     */
    public interface RenameListener {
        void onRename(String name);
    }
}
