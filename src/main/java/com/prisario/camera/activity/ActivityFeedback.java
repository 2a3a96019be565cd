/*
 * Runs the feedback screen, where the user picks tags, types a message and attaches images, then
 * submits it. bindView builds a FeedbackManager that holds the content and the attachment list,
 * and connects the tag helper, text watcher and attachment list to it. It then walks the view tree
 * and styles each tagged view through interpretTag. Picked images and the sent result both come
 * back through onActivityResult. A sent result queues a FeedbackCompletedTask, which shows a
 * completion dialog.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.adapter.FeedbackAttachmentAdapter;
import com.lb.library.ViewUtil;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.LibConfig;
import com.lb.library.StatusBarUtil;
import com.lb.library.Callbacks;
import com.lb.library.IntentUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.EditTextUtil;

import feedback.FeedbackManager;
import feedbackui.FeedbackFlexHelper;
import listener.OnItemClickListener;

import photo.beauty.sticker.ar.camera.R;

public class ActivityFeedback extends BaseActivity {

    /**
     * Holds the attachment list that the image callback and the attachment click listener both
     * edit; the adapter is refreshed from this list after each change.
     */
    private FeedbackManager mFeedbackManager;
    private FeedbackFlexHelper mFeedbackFlexHelper;
    private FeedbackAttachmentAdapter mAttachmentAdapter;
    private RecyclerView mAttachmentRecyclerView;
    private EditText mEditText;
    private TextView mSubmitView;

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, ActivityFeedback.class);
        IntentUtil.startActivity(activity, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.setLightStatusBar(this, true);
        StatusBarUtil.fitStatusBarSpace(rootView.findViewById(R.id.status_bar_space));
        changeNavigationBarColor(-1, true);
        rootView.findViewById(R.id.toolbar_back).setOnClickListener(v -> onBackPressed());

        // Built before the flex helper and the listeners below, because each of them calls into
        // this manager.
        mFeedbackManager = new FeedbackManager(this).setAppName(getString(R.string.app_name))
                .setVersionName("3.8.0").setFileProviderAuthority(getString(R.string.file_provider_authorities))
                .setReceiverEmail("feedback@mail.example");

        mFeedbackFlexHelper = new FeedbackFlexHelper(mFeedbackManager, rootView.findViewById(R.id.feedback_tags), rootView.findViewById(R.id.feedback_flex_selected_tags));
        mFeedbackFlexHelper.init();

        mSubmitView = rootView.findViewById(R.id.feedback_submit);
        // Starts disabled and stays so until the text watcher counts at least five non-whitespace
        // characters.
        mSubmitView.setEnabled(false);
        mSubmitView.setOnClickListener(v -> doSubmitOperation());

        mEditText = rootView.findViewById(R.id.feedback_input);
        mEditText.addTextChangedListener(mTextWatcher);

        mAttachmentRecyclerView = rootView.findViewById(R.id.feedback_attachment_recycler);
        mAttachmentRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAttachmentAdapter = new FeedbackAttachmentAdapter(getLayoutInflater(), mAttachmentItemClickListener);
        // Seeded with null before any image is picked; later calls pass the manager's list
        // instead.
        mAttachmentAdapter.setAttachments(null);
        mAttachmentRecyclerView.setAdapter(mAttachmentAdapter);


        // Each view under the root that carries a non-null tag is passed to interpretTag, so its
        // look is chosen by that tag.
        ViewUtil.traverseViews(rootView, new ViewUtil.ViewVisitor() {
            @Override
            public boolean visit(View view, boolean changed) {
                Object tag = view.getTag();
                if (tag != null) {
                    interpretTag(tag, view);
                }
                return false;
            }

        });
    }

    /**
     * Maps a string tag to colors and backgrounds. A tag matching no branch leaves the view
     * unchanged. It is public so TagInterpretCallback can reuse it for the completion dialog's
     * views. The TextView and EditText casts assume a view with that tag is of that type.
     */
    public void interpretTag(Object tag, View target) {
        if ("tagItemText".equals(tag)) {
            int textColor = ContextCompat.getColor(this, R.color.black_primary);
            ((TextView) target).setTextColor(ColorUtil.createSelectedColorList(textColor, -1));
            float radius = DensityUtil.dp2px(target.getContext(), 48);
            Drawable unselected = DrawableUtil.createRippleDrawable(0x0d000000, 0x1a000000, radius);
            Drawable selected = DrawableUtil.createRippleDrawable(ContextCompat.getColor(this, R.color.colorAccent),
                    0x33ffffff, radius);
            target.setBackground(ColorUtil.createSelectedDrawable(unselected, selected, null));
        } else if ("editBackground".equals(tag)) {
            target.setBackground(DrawableUtil.createRoundDrawable(DensityUtil.dp2px(target.getContext(), 12), -1));
        } else if ("inputEdit".equals(tag)) {
            int textColor = ContextCompat.getColor(this, R.color.black_primary);
            int accentColor = ContextCompat.getColor(this, R.color.colorAccent);
            EditText inputEdit = ((EditText) target);
            inputEdit.setTextColor(textColor);
            // An alpha of 77 out of 255, about 30%, dims the hint, the selection highlight and the
            // unfocused tint by the same amount.
            inputEdit.setHintTextColor(ColorUtils.setAlphaComponent(textColor, 77));
            inputEdit.setHighlightColor(ColorUtils.setAlphaComponent(accentColor, 77));
            Drawable drawable = inputEdit.getBackground();
            if (drawable != null) {
                // Wrapping lets the tint list apply through DrawableCompat. The tint is the dimmed
                // text color when unfocused and the accent color when focused.
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTintList(drawable, ColorUtil.createFocusedColorList(ColorUtils.setAlphaComponent(textColor, 77), accentColor));
            }
        } else if ("tagDisplay".equals(tag)) {
            int accentColor = ContextCompat.getColor(this, R.color.colorAccent);
            ((TextView) target).setTextColor(accentColor);
        } else if ("itemTextColor".equals(tag)) {
            int textColor = ContextCompat.getColor(this, R.color.black_primary);
            ((TextView) target).setTextColor(textColor);
        } else if ("activityBackgroundColor".equals(tag)) {
            target.setBackgroundColor(0xfff8f8f8);
        } else if ("buttonConfirm".equals(tag)) {
            int accentColor = ContextCompat.getColor(this, R.color.colorAccent);
            // The enabled and disabled drawables pair with mSubmitView.setEnabled, so the button's
            // look follows the five-character rule in the text watcher.
            Drawable normalDrawable = DrawableUtil.createRippleDrawable(accentColor, 0x33ffffff, 1000);
            Drawable disabledDrawable = DrawableUtil.createRoundDrawable(1000, ColorUtils.setAlphaComponent(accentColor, 77));
            target.setBackground(ColorUtil.createEnabledDrawable(normalDrawable, disabledDrawable));
            ColorStateList enabledColor = ColorUtil.createEnabledColorList(-1, 0x80ffffff);
            ((TextView) target).setTextColor(enabledColor);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LibConfig.DEBUG) {
            Log.e("FeedbackManager", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        }
        // The image check runs first; if the manager claims the result as a picked image,
        // mImageCallback receives the Uri and nothing else here runs.
        if (mFeedbackManager.onImagePicked(requestCode, resultCode, data, this.mImageCallback)) {
            return;
        }
        if (mFeedbackManager.onFeedbackSent(requestCode, resultCode, data)) {
            // The dialog is queued to run once the activity is resumed, because onActivityResult
            // is delivered before onResume.
            runAfterResumed(new FeedbackCompletedTask(this, "showFeedbackDialog"), true);
        } else {
            // Only a result that neither manager call claims reaches the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private final Callbacks.Callback mImageCallback = new Callbacks.Callback() {
        @Override
        public void onResult(Object value) {
            addAttachment((Uri) value);
        }

        public void addAttachment(Uri photoUri) {
            // Adds the Uri to the manager's list, hands the whole list to the adapter, then
            // scrolls to the last item so the new image is in view. With 3 items the scroll target
            // is index 2.
            ActivityFeedback.this.mFeedbackManager.getAttachments().add(photoUri);
            ActivityFeedback.this.mAttachmentAdapter.setAttachments(ActivityFeedback.this.mFeedbackManager.getAttachments());
            ActivityFeedback.this.mAttachmentRecyclerView.scrollToPosition(mAttachmentAdapter.getItemCount() - 1);
        }


    };

    private final TextWatcher mTextWatcher = new TextWatcher() {

        // Skips spaces and newlines so padding doesn't count, and returns 0 for null. For example,
        // "  ab c " gives 3.
        private int countNonWhitespace(CharSequence start) {
            int n = 0;
            if (start == null) {
                return n;
            }
            for (int i = 0; i < start.length(); i++) {
                if (!Character.isWhitespace(start.charAt(i))) {
                    n++;
                }
            }
            return n;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            int length = countNonWhitespace(charSequence);
            // Runs on every edit, so the button always matches the current text: 4 non-whitespace
            // characters keep it disabled and 5 enable it.
            mSubmitView.setEnabled(length >= 5);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private final OnItemClickListener mAttachmentItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object item, View view, int position) {
            onAttachmentClicked((Uri) item, view, position);
        }

        public void onAttachmentClicked(Uri photoUri, View view, int position) {
            // Tapping the adapter's emptyItem opens the picker. Tapping any other item removes
            // that Uri from the manager's list and refreshes the adapter from it.
            if (FeedbackAttachmentAdapter.emptyItem.equals(photoUri)) {
                mFeedbackManager.pickAttachment();
            } else {
                mFeedbackManager.getAttachments().remove(photoUri);
                mAttachmentAdapter.setAttachments(mFeedbackManager.getAttachments());
            }
        }
    };


    private void doSubmitOperation() {
        // Copies the text into the manager just before submit, so the content sent is exactly what
        // the box holds at tap time.
        String input = EditTextUtil.getText(mEditText, true);
        mFeedbackManager.setContent(input);
        mFeedbackManager.submit();
    }


}
