package listener;

import android.net.Uri;
import android.view.View;

import feedback.AttachmentClickListener;

/**
 * Item click of a list; as an attachment listener it hands the attachment on as the item.
 */
public interface OnItemClickListener extends AttachmentClickListener {

    void onItemClick(Object item, View view, int position);

    @Override
    default void onAttachmentClick(Uri uri, View view, int position) {
        onItemClick(uri, view, position);
    }
}
