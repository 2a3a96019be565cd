/*
 * Lists feedback attachment URIs in a RecyclerView, adding a trailing placeholder cell for one
 * more attachment while fewer than five are held. Each holder shows either the Glide-loaded image
 * with a remove button, or only an add button for the placeholder. Clicks on either button go to
 * the AttachmentClickListener with the item's URI, the clicked view and the adapter position.
 */
package com.prisario.camera.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.LibraryApp;

import feedback.AttachmentClickListener;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class FeedbackAttachmentAdapter extends RecyclerView.Adapter {
    /**
     * Sentinel for the add cell. updateViews detects it by reference comparison.
     */
    public static final Uri emptyItem = Uri.EMPTY;
    private final LayoutInflater inflater;
    private final AttachmentClickListener listener;
    /**
     * Null until setAttachments runs, so getItemCount reports 0 before then.
     */
    private List items;
    /**
     * Owns a copy of the caller's URIs. Later changes to the caller's list show only after another
     * setAttachments call.
     */
    private final List attachments = new ArrayList();

    public FeedbackAttachmentAdapter(LayoutInflater layoutInflater, AttachmentClickListener listener) {
        this.inflater = layoutInflater;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        List list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void bindAttachment(FeedbackAttachmentHolder holder, int position) {
        holder.updateViews((Uri) items.get(position));
    }

    @Override
    public FeedbackAttachmentHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new FeedbackAttachmentHolder(this.inflater.inflate(R.layout.activity_feedback_attachment_item, parent, false));
    }

    public void setAttachments(List list) {
        attachments.clear();
        if (list != null) {
            attachments.addAll(list);
        }
        // For example, 3 URIs give 4 items (3 plus the add cell), while 5 or more give no add
        // cell.
        if (attachments.size() < 5) {
            attachments.add(emptyItem);
        }
        this.items = attachments;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAttachment((FeedbackAttachmentHolder) holder, position);
    }

    public class FeedbackAttachmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatImageView mAddView;
        private final View mDeleteView;
        private final ImageView mImageView;
        private Uri item;

        public FeedbackAttachmentHolder(View attachmentView) {
            super(attachmentView);
            mImageView = attachmentView.findViewById(R.id.item_image);
            mDeleteView = attachmentView.findViewById(R.id.item_remove);
            mAddView = attachmentView.findViewById(R.id.item_add);
            // The row itself takes no clicks, so only the add and remove buttons reach onClick.
            attachmentView.setOnClickListener(null);
            mDeleteView.setOnClickListener(this);
            mAddView.setOnClickListener(this);

            mAddView.setBackground(DrawableUtil.createRoundDrawable(0x0d000000, 0x26000000, DensityUtil.dp2px(attachmentView.getContext(), 6f)));
        }

        @Override
        public void onClick(View view) {
            // The clicked view is passed on so the listener can tell add from remove.
            // getAdapterPosition is read at click time, not at bind time.
            listener.onAttachmentClick(item, view, getAdapterPosition());
        }

        public void updateViews(Uri item) {
            this.item = item;
            // The add cell hides the image and remove views. A reused holder must reset both,
            // since an image cell shows them.
            if (item == FeedbackAttachmentAdapter.emptyItem) {
                mImageView.setVisibility(View.GONE);
                mDeleteView.setVisibility(View.GONE);
                mAddView.setVisibility(View.VISIBLE);
                return;
            }
            Glide.with(LibraryApp.getInstance().getContext()).load(item).into(mImageView);
            mImageView.setVisibility(View.VISIBLE);
            mDeleteView.setVisibility(View.VISIBLE);
            mAddView.setVisibility(View.GONE);
        }
    }
}
